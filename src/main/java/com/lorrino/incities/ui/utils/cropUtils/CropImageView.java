package com.lorrino.incities.ui.utils.cropUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image, fitted to the view, under a crop window the user moves by its inside and
 * resizes by its edges and corners. The image loads off the main thread, scaled down to at most
 * MAX_SIZE pixels a side and turned upright by its EXIF orientation. getCroppedImage returns the
 * part of the (rotated) image under the window.
 */
public class CropImageView extends View {

    /**
     * Whether the window shows rule-of-thirds lines.
     */
    public enum Guidelines {
        ON
    }

    public interface OnCropWindowChangedListener {
        void onCropWindowChanged();
    }

    private static final int MAX_SIZE = 2048;
    private static final int NONE = 0, MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float touchRadius;
    private final float minCropSize;
    private final float margin;

    private Bitmap loadedBitmap;
    private Bitmap shownBitmap;
    private int rotatedDegrees = 0;
    private Guidelines guidelines;
    private OnCropWindowChangedListener cropWindowChangedListener;
    private int loadToken = 0;

    /** The shown image and the crop window, in view coordinates. */
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();

    private int touchEdges = NONE;
    private float lastX;
    private float lastY;
    private boolean windowMoved;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minCropSize = 42 * density;
        margin = 12 * density;
        dimPaint.setColor(0xAA000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xAAFFFFFF);
        borderPaint.setStrokeWidth(2 * density);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(0xFFFFFFFF);
        cornerPaint.setStrokeWidth(4 * density);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setColor(0x77FFFFFF);
        guidelinePaint.setStrokeWidth(density);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setOnCropWindowChangedListener(OnCropWindowChangedListener listener) {
        cropWindowChangedListener = listener;
    }

    /**
     * Turns the loaded image to the given clockwise angle (0, 90, 180 or 270) and resets the crop
     * window to the whole image. A newly loaded image starts again at 0.
     */
    public void setRotatedDegrees(int degrees) {
        rotatedDegrees = ((degrees % 360) + 360) % 360;
        updateShownBitmap();
    }

    /**
     * Loads the image in the background; the view shows it when the load is done. A later call
     * replaces an earlier load still running.
     */
    public void setImageUriAsync(Uri uri) {
        final int token = ++loadToken;
        final Context context = getContext().getApplicationContext();
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decodeUpright(context, uri);
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
            }
            final Bitmap result = bitmap;
            post(() -> {
                if (token != loadToken)
                    return;
                loadedBitmap = result;
                rotatedDegrees = 0;
                updateShownBitmap();
            });
        }).start();
    }

    /**
     * The part of the shown image under the crop window, in image pixels, as a bitmap of the
     * caller's own; null while no image is loaded.
     */
    public Bitmap getCroppedImage() {
        if (shownBitmap == null || imageRect.isEmpty())
            return null;
        float scale = shownBitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        int right = Math.min(shownBitmap.getWidth(), Math.round((cropRect.right - imageRect.left) * scale));
        int bottom = Math.min(shownBitmap.getHeight(), Math.round((cropRect.bottom - imageRect.top) * scale));
        if (right - left <= 0 || bottom - top <= 0)
            return null;
        Bitmap cropped = Bitmap.createBitmap(shownBitmap, left, top, right - left, bottom - top);
        // A window over the whole image gives back the shown bitmap itself; callers own (and may
        // recycle) what they get, so they get a copy then.
        return cropped == shownBitmap ? shownBitmap.copy(shownBitmap.getConfig(), false) : cropped;
    }

    private static Bitmap decodeUpright(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > MAX_SIZE || bounds.outHeight / options.inSampleSize > MAX_SIZE)
            options.inSampleSize *= 2;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null)
            return null;
        int orientation = readOrientation(context, uri);
        if (orientation == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * EXIF rotation in degrees. Content uris can be read for EXIF only from API 24 on.
     */
    private static int readOrientation(Context context, Uri uri) {
        try {
            ExifInterface exif;
            if ("file".equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    exif = new ExifInterface(in);
                }
            } else {
                return 0;
            }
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
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private void updateShownBitmap() {
        if (loadedBitmap == null) {
            shownBitmap = null;
        } else if (rotatedDegrees == 0) {
            shownBitmap = loadedBitmap;
        } else {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotatedDegrees);
            shownBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), matrix, true);
        }
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /**
     * Fits the image into the view, inside a margin that leaves room for the handles, and sets
     * the crop window to the whole image.
     */
    private void layoutImage() {
        imageRect.setEmpty();
        cropRect.setEmpty();
        if (shownBitmap == null || getWidth() == 0 || getHeight() == 0)
            return;
        float availableWidth = getWidth() - 2 * margin;
        float availableHeight = getHeight() - 2 * margin;
        float scale = Math.min(availableWidth / shownBitmap.getWidth(), availableHeight / shownBitmap.getHeight());
        float width = shownBitmap.getWidth() * scale;
        float height = shownBitmap.getHeight() * scale;
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        imageRect.set(left, top, left + width, top + height);
        cropRect.set(imageRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shownBitmap == null || imageRect.isEmpty())
            return;
        canvas.drawBitmap(shownBitmap, null, imageRect, bitmapPaint);

        // Dims the image outside the window.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, dimPaint);

        if (guidelines == Guidelines.ON) {
            float thirdWidth = cropRect.width() / 3f;
            float thirdHeight = cropRect.height() / 3f;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(cropRect.left + thirdWidth * i, cropRect.top, cropRect.left + thirdWidth * i, cropRect.bottom, guidelinePaint);
                canvas.drawLine(cropRect.left, cropRect.top + thirdHeight * i, cropRect.right, cropRect.top + thirdHeight * i, guidelinePaint);
            }
        }
        canvas.drawRect(cropRect, borderPaint);

        float corner = 16 * density;
        float inset = cornerPaint.getStrokeWidth() / 2f;
        float l = cropRect.left + inset, t = cropRect.top + inset, r = cropRect.right - inset, b = cropRect.bottom - inset;
        canvas.drawLine(l, t, l + corner, t, cornerPaint);
        canvas.drawLine(l, t, l, t + corner, cornerPaint);
        canvas.drawLine(r, t, r - corner, t, cornerPaint);
        canvas.drawLine(r, t, r, t + corner, cornerPaint);
        canvas.drawLine(l, b, l + corner, b, cornerPaint);
        canvas.drawLine(l, b, l, b - corner, cornerPaint);
        canvas.drawLine(r, b, r - corner, b, cornerPaint);
        canvas.drawLine(r, b, r, b - corner, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropRect.isEmpty())
            return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchEdges = edgesAt(x, y);
                if (touchEdges == NONE)
                    return false;
                windowMoved = false;
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchEdges == NONE)
                    return false;
                moveWindow(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchEdges != NONE && windowMoved && cropWindowChangedListener != null)
                    cropWindowChangedListener.onCropWindowChanged();
                touchEdges = NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return false;
    }

    /**
     * The edges near the point (a corner gives two), MOVE inside the window, NONE elsewhere.
     */
    private int edgesAt(float x, float y) {
        boolean withinX = x > cropRect.left - touchRadius && x < cropRect.right + touchRadius;
        boolean withinY = y > cropRect.top - touchRadius && y < cropRect.bottom + touchRadius;
        if (!withinX || !withinY)
            return NONE;
        int edges = NONE;
        if (Math.abs(x - cropRect.left) < touchRadius)
            edges |= LEFT;
        else if (Math.abs(x - cropRect.right) < touchRadius)
            edges |= RIGHT;
        if (Math.abs(y - cropRect.top) < touchRadius)
            edges |= TOP;
        else if (Math.abs(y - cropRect.bottom) < touchRadius)
            edges |= BOTTOM;
        if (edges == NONE && cropRect.contains(x, y))
            edges = MOVE;
        return edges;
    }

    /**
     * Moves the window or the touched edges, keeping the window inside the image and at least
     * minCropSize a side (or the image's size if that is smaller).
     */
    private void moveWindow(float dx, float dy) {
        RectF before = new RectF(cropRect);
        float minWidth = Math.min(minCropSize, imageRect.width());
        float minHeight = Math.min(minCropSize, imageRect.height());
        if (touchEdges == MOVE) {
            dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
            dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
        } else {
            if ((touchEdges & LEFT) != 0)
                cropRect.left = Math.max(imageRect.left, Math.min(cropRect.right - minWidth, cropRect.left + dx));
            if ((touchEdges & RIGHT) != 0)
                cropRect.right = Math.min(imageRect.right, Math.max(cropRect.left + minWidth, cropRect.right + dx));
            if ((touchEdges & TOP) != 0)
                cropRect.top = Math.max(imageRect.top, Math.min(cropRect.bottom - minHeight, cropRect.top + dy));
            if ((touchEdges & BOTTOM) != 0)
                cropRect.bottom = Math.min(imageRect.bottom, Math.max(cropRect.top + minHeight, cropRect.bottom + dy));
        }
        if (!before.equals(cropRect)) {
            windowMoved = true;
            invalidate();
        }
    }
}
