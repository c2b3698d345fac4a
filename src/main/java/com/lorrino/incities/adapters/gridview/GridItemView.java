package com.lorrino.incities.adapters.gridview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One category cell of the upload grid: the name in a rounded box of the category's colour,
 * outlined when not selected and filled (with white text) when selected.
 */
public class GridItemView extends AppCompatTextView {

    private final float density;

    public GridItemView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        int horizontal = Math.round(8 * density);
        int vertical = Math.round(10 * density);
        setPadding(horizontal, vertical, horizontal, vertical);
    }

    /**
     * @param color the category colour, e.g. "#FF0000"
     */
    public void display(boolean isSelected, String color) {
        int tint = Color.parseColor(color);
        GradientDrawable box = new GradientDrawable();
        box.setCornerRadius(6 * density);
        box.setStroke(Math.round(1.5f * density), tint);
        if (isSelected) {
            box.setColor(tint);
            setTextColor(Color.WHITE);
        } else {
            box.setColor(Color.TRANSPARENT);
            setTextColor(tint);
        }
        setBackground(box);
    }
}
