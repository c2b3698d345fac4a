/*
 * Computes where an ImageView's drawable is shown on screen, as left, top, width and height in a
 * four-element int array.
 */
package com.lorrino.incities.ui.utils;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewUtil {


    /**
     * Returns all zeros for a null view or drawable. Size is the intrinsic size times the matrix
     * scale, and position assumes the image is centered in the view, ignoring the matrix
     * translation. Example: a 200x100 drawable at scale 2 in a 600x300 view at (0, 50) gives {100,
     * 100, 400, 200}.
     */
    public static int[] getDisplayedImageLocation(final ImageView imageview) {

        int[] displayedImageLocation = new int[4];

        if (imageview == null || imageview.getDrawable() == null) {
            return displayedImageLocation;
        }

        float imgScaleX;
        float imgScaleY;

        float[] f = new float[9];
        imageview.getImageMatrix().getValues(f);

        imgScaleX = f[Matrix.MSCALE_X];
        imgScaleY = f[Matrix.MSCALE_Y];

        final Drawable d = imageview.getDrawable();
        int origW = d.getIntrinsicWidth();
        int origH = d.getIntrinsicHeight();

        int actW = Math.round(origW * imgScaleX);
        int actH = Math.round(origH * imgScaleY);

        displayedImageLocation[2] = actW;
        displayedImageLocation[3] = actH;


        int imgViewW = imageview.getWidth();
        int imgViewH = imageview.getHeight();

        int top = (imgViewH - actH) / 2;
        int left = (imgViewW - actW) / 2;

        int[] pos = new int[2];

        imageview.getLocationOnScreen(pos);

        left = pos[0] + left;
        top = pos[1] + top;

        displayedImageLocation[0] = left;
        displayedImageLocation[1] = top;

        return displayedImageLocation;
    }
}
