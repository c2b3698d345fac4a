/*
 * Robolectric tests of the gallery picker. Before each test, DeviceMedia is registered as the
 * MediaStore provider, and it serves the paths of real JPEG files that image() writes with
 * distinct sizes. GalleryActivity lists those files, shows the current image in CropImageView, and
 * on Next returns a list of MultipleUploadArray. Because every file has its own size, the helpers
 * shows and sizes identify an image by its width and height. The first test starts from
 * UploadActivity's permission flow and goes through rotate, crop, the multi-select limit and
 * publishing, and the second covers deselect renumbering and leaving multi-select.
 */
package com.lorrino.incities.jobs;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.customviews.customgallery.GalleryActivity;
import com.lorrino.incities.model.MultipleUploadArray;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.UploadActivity;
import com.lorrino.incities.ui.utils.cropUtils.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the gallery picker UploadActivity opens: device images, crop, rotate, multi-select, Next. */
public class GalleryTest extends AppTest {

    /**
     * The lists are static, so they are cleared before each test; otherwise rows from one test
     * would carry over into the next.
     */
    @Before
    public void deviceImages() {
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        DeviceMedia.images.clear();
        DeviceMedia.videos.clear();
    }

    @Test
    public void picksAreCroppedRotatedNumberedAndPostedTogether() throws IOException {
        signInRavi();
        // Six photos, oldest first as MediaStore lists them; IMG_i is (300 + 20i) x (200 + 20i).
        for (int i = 0; i < 6; i++)
            DeviceMedia.images.add(jpeg(new File(context.getFilesDir(), "DCIM/IMG_" + i + ".jpg"), 300 + 20 * i, 200 + 20 * i).getPath());
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, new Intent(context, UploadActivity.class)).setup().get();
        upload.findViewById(R.id.upload_gallery).performClick();
        // Reports READ_EXTERNAL_STORAGE as granted for request code 123 by calling the result
        // method directly, after which UploadActivity starts GalleryActivity for a result.
        upload.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), started.intent.getComponent().getClassName());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started.intent).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        CropImageView crop = gallery.findViewById(R.id.cropImageView);
        // The newest photo comes first and is shown in the crop view; rotate turns it a quarter.
        assertTrue(Screens.settle(8000, () -> grid.getChildCount() == 6 && shows(crop, 400, 300)));
        gallery.findViewById(R.id.rotate_button).performClick();
        assertTrue(shows(crop, 300, 400));
        // The turned image fills the view's height inside the 12dp margin; its left edge is dragged in.
        float margin = 12 * gallery.getResources().getDisplayMetrics().density;
        // Fits the 300x400 image inside the view less a margin on each side. For example, an
        // 800x600 px view at density 1 gives scale min(776/300, 576/400) = 1.44 and left edge (800
        // - 432) / 2 = 184.
        float scale = Math.min((crop.getWidth() - 2 * margin) / 300f, (crop.getHeight() - 2 * margin) / 400f);
        float left = (crop.getWidth() - 300 * scale) / 2;
        // Drags the left edge 30 image pixels inward at mid-height, so the crop becomes 270x400.
        drag(crop, left, crop.getHeight() / 2f, left + 30 * scale, crop.getHeight() / 2f);
        assertTrue(shows(crop, 270, 400));

        // Multi-select numbers the picks up to max_image_selection; one more gets the limit toast.
        gallery.findViewById(R.id.multiple_button).performClick();
        Screens.settle(200);
        String limit = String.format(gallery.getString(R.string.img_max_selection), 5);
        assertEquals(limit, ShadowToast.getTextOfLatestToast());
        // The already shown image is pick 1, and position p holds IMG_(5 - p). For example, p = 1
        // gives size 80, so IMG_4 at 380x280, and p = 4 gives size 20, so IMG_1 at 320x220; each
        // new pick becomes the shown image.
        for (int position = 1; position <= 4; position++) {
            int size = 20 * (5 - position);
            grid.getChildAt(position).performClick();
            assertTrue(Screens.settle(5000, () -> shows(crop, 300 + size, 200 + size)));
        }
        // Clearing the toasts first means the assertion below can pass only on a toast raised by
        // the sixth pick.
        ShadowToast.reset();
        grid.getChildAt(5).performClick();
        assertEquals(limit, ShadowToast.getTextOfLatestToast());
        Screens.settle(200);
        // With five picks, the only text in the grid is the pick numbers 1 to 5, in grid order.
        assertEquals(List.of("1", "2", "3", "4", "5"), Screens.texts(grid));

        gallery.findViewById(R.id.nextButton).performClick();
        assertTrue(gallery.isFinishing());
        @SuppressWarnings("unchecked")
        List<MultipleUploadArray> picked = (List<MultipleUploadArray>) shadowOf(gallery).getResultIntent().getSerializableExtra("ImageList");
        assertEquals(5, picked.size());
        // The first pick keeps its rotation and crop as 270x400, and the others keep their file
        // sizes, in pick order.
        assertEquals(List.of("270x400", "380x280", "360x260", "340x240", "320x220"), sizes(picked));
        for (MultipleUploadArray image : picked)
            assertTrue(new File(image.getImgLink()).isFile());

        // UploadActivity previews the last pick with the several-images mark, and publishes them all.
        shadowOf(upload).receiveResult(started.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        FrameLayout preview = upload.findViewById(R.id.img_frame);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(3, preview.getChildCount());
        upload.edt_content.setText("Five photos");
        // The post type, its tags and the first image's height show what the backend received.
        PublishTest.chooseTagAndPublish(upload, 2, 0);
        JsonObject post = PublishTest.awaitPost(PublishTest.MY_POSTS, p -> "Five photos".equals(p.get("post_title").getAsString()));
        assertEquals("UserPostTypePhotoMultiple", post.get("post_type").getAsString());
        assertEquals("[\"Cricket\"]", post.get("tags").toString());
        JsonArray images = post.getAsJsonArray("post_main_img_link");
        assertEquals(5, images.size());
        assertEquals(400, images.get(0).getAsJsonObject().get("height").getAsInt());
        for (int i = 0; i < 5; i++)
            assertTrue(new File(Uri.parse(images.get(i).getAsJsonObject().get("url").getAsString()).getPath()).isFile());
    }

    @Test
    public void deselectRenumbersAndLeavingMultiSelectKeepsTheShownImage() throws IOException {
        // Three images with widths 300, 320 and 340 and height 200; IMG_2 at 340x200 is the newest
        // and is shown first.
        for (int i = 0; i < 3; i++)
            DeviceMedia.images.add(jpeg(new File(context.getFilesDir(), "DCIM/IMG_" + i + ".jpg"), 300 + 20 * i, 200).getPath());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        CropImageView crop = gallery.findViewById(R.id.cropImageView);
        assertTrue(Screens.settle(8000, () -> grid.getChildCount() == 3 && shows(crop, 340, 200)));
        gallery.findViewById(R.id.multiple_button).performClick();
        Screens.settle(200);
        // Picks 320 and then 300; tapping 320 again brings it back into view without dropping it,
        // so there are still three picks numbered 1 to 3.
        grid.getChildAt(1).performClick();
        assertTrue(Screens.settle(5000, () -> shows(crop, 320, 200)));
        grid.getChildAt(2).performClick();
        assertTrue(Screens.settle(5000, () -> shows(crop, 300, 200)));
        grid.getChildAt(1).performClick();
        assertTrue(Screens.settle(5000, () -> shows(crop, 320, 200)));
        Screens.settle(200);
        assertEquals(List.of("1", "2", "3"), Screens.texts(grid));

        // Tapping the shown pick again drops it; the later number closes the gap.
        grid.getChildAt(1).performClick();
        Screens.settle(200);
        assertEquals(List.of("1", "2"), Screens.texts(grid));
        // After 320 is dropped, the picks keep their order: 340, then 300.
        assertEquals(List.of("340x200", "300x200"), sizes(gallery.selectedFiles));

        // Leaving multi-select forgets the picks; Next returns the image shown.
        gallery.findViewById(R.id.multiple_button).performClick();
        assertTrue(Screens.settle(5000, () -> shows(crop, 320, 200)));
        gallery.findViewById(R.id.nextButton).performClick();
        @SuppressWarnings("unchecked")
        List<MultipleUploadArray> picked = (List<MultipleUploadArray>) shadowOf(gallery).getResultIntent().getSerializableExtra("ImageList");
        assertEquals(List.of("320x200"), sizes(picked));
    }

    /**
     * False until the crop view has a bitmap; otherwise it compares exact dimensions.
     */
    private static boolean shows(CropImageView crop, int width, int height) {
        Bitmap shown = crop.getCroppedImage();
        return shown != null && shown.getWidth() == width && shown.getHeight() == height;
    }

    /**
     * Formats each image as "WxH" in list order, for a compare against a list of strings.
     */
    private static List<String> sizes(List<MultipleUploadArray> images) {
        List<String> sizes = new ArrayList<>();
        for (MultipleUploadArray image : images)
            sizes.add(image.getImgWidth() + "x" + image.getImgHeight());
        return sizes;
    }

    static File jpeg(File file, int width, int height) throws IOException {
        return image(file, width, height, "jpg");
    }

    /** A real image file of the given size and format, as a camera or download leaves it. */
    static File image(File file, int width, int height, String format) throws IOException {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | 0x40);
        if (!ImageIO.write(image, format, file))
            throw new IOException("No writer for " + format);
        return file;
    }

    /** The device's MediaStore: the image rows (their DATA paths) and the video rows, by index as id. */
    public static class DeviceMedia extends ContentProvider {

        /**
         * Shared with the tests, which fill these lists directly and clear them before each test.
         */
        static final List<String> images = new ArrayList<>();
        static final List<String> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Serves video rows when the path has a video segment, and image rows otherwise.
            List<String> rows = uri.getPathSegments().contains("video") ? videos : images;
            // Each row holds one value, so MatrixCursor needs exactly one column in the
            // projection; with a different number of columns, addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            String last = uri.getLastPathSegment();
            // A numeric last segment is an index into the list, so id 2 returns the third path
            // added; an index past the end throws. Without one, every path is returned in the
            // order added, oldest first, whatever the selection or sort order.
            if (last != null && last.matches("\\d+")) {
                cursor.addRow(new Object[]{rows.get((int) ContentUris.parseId(uri))});
            } else {
                for (String path : rows)
                    cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The MIME type depends only on the video segment, so every non-video uri gets
            // image/jpeg.
            return uri.getPathSegments().contains("video") ? "video/mp4" : "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, delete and update change nothing and report nothing done.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
