package com.lorrino.incities;

import android.content.res.Resources;

/**
 * Size conversions that need no Context.
 */
public class Utils {

    private Utils() {
    }

    /**
     * Density-independent pixels to pixels, at the screen's density, rounded.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
