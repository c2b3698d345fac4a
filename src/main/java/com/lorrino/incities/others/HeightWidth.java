package com.lorrino.incities.others;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a post's media area before its content loads, so the card does not jump when it does.
 */
public class HeightWidth {

    /**
     * Gives the view the height that a picture of width x height has at the screen's full width.
     * Text cards ("text"), and pictures whose size is missing or not a number, get a square.
     *
     * @param kind "image" or "text"
     */
    public void getHieghtWidth(String width, String height, String kind, View view) {
        int viewWidth = view.getResources().getDisplayMetrics().widthPixels;
        int viewHeight = viewWidth;
        if ("image".equals(kind)) {
            double w = size(width);
            double h = size(height);
            if (w > 0 && h > 0) {
                viewHeight = (int) Math.round(viewWidth * h / w);
            }
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
        } else {
            params.height = viewHeight;
        }
        view.setLayoutParams(params);
    }

    /**
     * The number in the text, or 0 when there is none (null, "" or "null").
     */
    private double size(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
