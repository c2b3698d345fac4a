package com.lorrino.incities.ui.utils.cropUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorrino.incities.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The crop window of CropImageView: edge, corner and move drags, and their bounds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CropImageViewTest {

    @Test
    public void dragsKeepTheWindowInsideTheImageAndAboveTheMinimumSize() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageView view = new CropImageView(activity);
        activity.setContentView(view);
        File file = new File(activity.getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
        boolean[] changed = {false};
        view.setOnCropWindowChangedListener(() -> changed[0] = true);
        view.setImageUriAsync(Uri.fromFile(file));
        assertTrue(Screens.settle(5000, () -> view.getCroppedImage() != null));
        // The whole image comes as a bitmap of the caller's own, which it may recycle (GalleryActivity does).
        view.getCroppedImage().recycle();
        assertSize(800, 600, view.getCroppedImage());
        assertFalse(view.getCroppedImage().isRecycled());

        // The image is fitted inside a 12dp margin: 672 px wide on this 720 px screen, 1.19 image px a view px.
        float density = activity.getResources().getDisplayMetrics().density;
        float left = 12 * density, top = (view.getHeight() - 504) / 2f, right = left + 672, bottom = top + 504;
        float scale = 800 / 672f;

        // A touch outside the window, or a tap without a move, changes nothing and tells no one.
        drag(view, left / 2, top - 100, left / 2 + 50, top);
        drag(view, 360, top + 252, 360, top + 252);
        assertSize(800, 600, view.getCroppedImage());
        assertFalse(changed[0]);

        // The top-left corner dragged in leaves a 200 px window at the bottom right.
        drag(view, left, top, right - 200, bottom - 200);
        assertSize(Math.round(200 * scale), Math.round(200 * scale), view.getCroppedImage());
        assertTrue(changed[0]);
        // Moved far off the image, the window stops at its top-left corner, keeping its size ...
        drag(view, right - 100, bottom - 100, -2000, -2000);
        assertSize(Math.round(200 * scale), Math.round(200 * scale), view.getCroppedImage());
        // ... and its bottom-right corner dragged out stops at the image's edges.
        drag(view, left + 200, top + 200, right + 300, bottom + 300);
        assertSize(800, 600, view.getCroppedImage());
        // The left edge dragged past the right one stops at the minimum width of 42dp.
        drag(view, left, top + 252, right + 500, top + 252);
        assertSize(Math.round(42 * density * scale), 600, view.getCroppedImage());

        // Turning the image resets the window to the whole turned image.
        view.setRotatedDegrees(90);
        assertSize(600, 800, view.getCroppedImage());
    }

    /** Sizes match to within a pixel of rounding. */
    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertTrue(width + "x" + height + " expected, got " + bitmap.getWidth() + "x" + bitmap.getHeight(),
                Math.abs(bitmap.getWidth() - width) <= 1 && Math.abs(bitmap.getHeight() - height) <= 1);
    }

    /** A finger down at one point, moved to another in one step, and lifted. */
    public static void drag(CropImageView view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
