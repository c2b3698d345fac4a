package com.lorrino.incities.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.content.ContextCompat;

import com.lorrino.incities.R;

/**
 * The floating upload button: a raised rounded square with a white plus, darker while pressed.
 * Its colour is the plain colour background the layout gives it, or else the accent colour; it
 * always measures square, at most as large as its smaller given side.
 */
public class SquareFloatButton extends View {

    private static final int DEFAULT_SIZE_DP = 52;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float density;
    private final int color;

    public SquareFloatButton(Context context) {
        this(context, null);
    }

    public SquareFloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // A colour background would show square corners around the rounded box, so it becomes
        // the box's colour instead.
        if (getBackground() instanceof ColorDrawable) {
            color = ((ColorDrawable) getBackground()).getColor();
            setBackground(null);
        } else {
            color = ContextCompat.getColor(context, R.color.textHighlighter);
        }
        plusPaint.setColor(Color.WHITE);
        plusPaint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
        setFocusable(true);
        setElevation(6 * density);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius());
            }
        });
    }

    private float cornerRadius() {
        return Math.min(getWidth(), getHeight()) * 0.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = Math.round(DEFAULT_SIZE_DP * density);
        int width = resolveSize(preferred, widthMeasureSpec);
        int height = resolveSize(preferred, heightMeasureSpec);
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        box.set(0, 0, getWidth(), getHeight());
        fillPaint.setColor(isPressed() ? darker(color) : color);
        float radius = cornerRadius();
        canvas.drawRoundRect(box, radius, radius, fillPaint);

        float arm = getWidth() * 0.2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        plusPaint.setStrokeWidth(Math.max(2 * density, getWidth() * 0.06f));
        canvas.drawLine(cx - arm, cy, cx + arm, cy, plusPaint);
        canvas.drawLine(cx, cy - arm, cx, cy + arm, plusPaint);
    }

    private static int darker(int color) {
        return Color.argb(Color.alpha(color), Math.round(Color.red(color) * 0.8f),
                Math.round(Color.green(color) * 0.8f), Math.round(Color.blue(color) * 0.8f));
    }
}
