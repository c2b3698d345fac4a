/*
 * Checks that HeightWidth.getHieghtWidth sets a view's layout height from the screen width. An
 * image with both sizes keeps its proportions, and a missing size or any other post type gives a
 * square.
 */
package com.lorrino.incities.others;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** A post's media area: the picture's proportions at full width, else a square. */
@RunWith(RobolectricTestRunner.class)
public class HeightWidthTest {

    @Test
    public void imagesKeepTheirProportionsOthersAreSquare() {
        Context context = RuntimeEnvironment.getApplication();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        View view = new View(context);
        HeightWidth heightWidth = new HeightWidth();

        heightWidth.getHieghtWidth("640", "360", "image", view);
        // On a screen 720 px wide, 640×360 gives 720 × 360 / 640 = 405.
        assertEquals(Math.round(width * 360 / 640.0), view.getLayoutParams().height);
        // A width of "null" gives a square, as a "text" post does.
        heightWidth.getHieghtWidth("null", "360", "image", view);
        assertEquals(width, view.getLayoutParams().height);
        heightWidth.getHieghtWidth("640", "360", "text", view);
        assertEquals(width, view.getLayoutParams().height);
    }
}
