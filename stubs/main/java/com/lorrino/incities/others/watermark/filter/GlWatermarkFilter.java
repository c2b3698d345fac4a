// Stand-in for the vendored Mp4Composer library (GlWatermarkFilter): the logo, text and corner of a watermark; only a renderer could draw it.
package com.lorrino.incities.others.watermark.filter;

import android.graphics.Bitmap;

public class GlWatermarkFilter {

    private final Bitmap bitmap;
    private final String text;
    private final Position position;

    public GlWatermarkFilter(Bitmap bitmap, String text, Position position) {
        this.bitmap = bitmap;
        this.text = text;
        this.position = position;
    }

    public enum Position {
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP
    }
}
