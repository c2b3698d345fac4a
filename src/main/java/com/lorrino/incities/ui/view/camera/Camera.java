package com.lorrino.incities.ui.view.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo through the device's camera app. takePicture starts the camera app for
 * REQUEST_TAKE_PHOTO with a file of its own as output; once the activity gets that result,
 * getCameraBitmap reads the photo upright (if asked), scaled to the set height, and writes it
 * back to the file in the set format and compression. The file sits in the cache's "images"
 * folder, which the app's "<package>.fileprovider" shares with the camera app.
 */
public class Camera {

    public static final int REQUEST_TAKE_PHOTO = 368;

    private final Activity activity;
    private final String directory;
    private final String name;
    private final String imageFormat;
    private final int compression;
    private final int imageHeight;
    private final boolean correctOrientation;
    private File imageFile;
    private Bitmap cameraBitmap;

    private Camera(Builder builder, Activity activity) {
        this.activity = activity;
        this.directory = builder.directory;
        this.name = builder.name;
        this.imageFormat = builder.imageFormat;
        this.compression = builder.compression;
        this.imageHeight = builder.imageHeight;
        this.correctOrientation = builder.correctOrientation;
    }

    /**
     * Creates the output file and starts the camera app. Throws when the file cannot be made;
     * without a camera app startActivityForResult throws ActivityNotFoundException.
     */
    public void takePicture() throws IOException {
        File folder = new File(new File(activity.getCacheDir(), "images"), directory);
        if (!folder.isDirectory() && !folder.mkdirs())
            throw new IOException("Cannot create " + folder);
        imageFile = new File(folder, name + "_" + System.currentTimeMillis() + "." + imageFormat);
        cameraBitmap = null;
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * The photo taken, made once per picture; null if there is none.
     */
    public Bitmap getCameraBitmap() {
        if (cameraBitmap != null)
            return cameraBitmap;
        if (imageFile == null || !imageFile.exists() || imageFile.length() == 0)
            return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bounds);
        int rotation = correctOrientation ? readRotation() : 0;
        int uprightHeight = rotation == 90 || rotation == 270 ? bounds.outWidth : bounds.outHeight;

        // Decodes at the smallest power-of-two reduction that keeps at least the target height.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (imageHeight > 0 && uprightHeight / (options.inSampleSize * 2) >= imageHeight)
            options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null)
            return null;

        Matrix matrix = new Matrix();
        if (rotation != 0)
            matrix.postRotate(rotation);
        float height = rotation == 90 || rotation == 270 ? bitmap.getWidth() : bitmap.getHeight();
        if (imageHeight > 0 && height != imageHeight) {
            float scale = imageHeight / height;
            matrix.postScale(scale, scale);
        }
        cameraBitmap = matrix.isIdentity() ? bitmap
                : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        Bitmap.CompressFormat format = "png".equalsIgnoreCase(imageFormat) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            cameraBitmap.compress(format, compression, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cameraBitmap;
    }

    /**
     * Deletes the photo file, if one was made.
     */
    public void deleteImage() {
        if (imageFile != null && imageFile.exists())
            imageFile.delete();
    }

    private int readRotation() {
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static class Builder {

        private String directory = "camera";
        private String name = "IMG";
        private String imageFormat = "jpeg";
        private int compression = 75;
        private int imageHeight = 0;
        private boolean correctOrientation = false;

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * "png" writes PNG; anything else writes JPEG. It is also the file extension.
         */
        public Builder setImageFormat(String imageFormat) {
            this.imageFormat = imageFormat;
            return this;
        }

        /**
         * Quality 0 to 100 of the written image.
         */
        public Builder setCompression(int compression) {
            this.compression = compression;
            return this;
        }

        /**
         * Height in pixels of the returned photo; 0 keeps the camera's size.
         */
        public Builder setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        /**
         * true turns the photo upright by its EXIF orientation.
         */
        public Builder resetToCorrectOrientation(boolean correctOrientation) {
            this.correctOrientation = correctOrientation;
            return this;
        }

        public Camera build(Activity activity) {
            return new Camera(this, activity);
        }
    }
}
