/*
 * The animation runs only while the status is LOADING and the view is attached. updateAnimator is
 * the single place that starts or stops it: setStatus and onAttachedToWindow call it, and
 * onDetachedFromWindow stops the loop directly. The frame runnable only invalidates and reposts
 * itself, while onDraw works out the arc from the time since startTime. Because of that, the
 * ring's position depends on the clock and not on how many frames actually ran.
 */
package com.lorrino.incities.others;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round image inside a ring. While the status is LOADING the ring is a coloured arc that
 * turns once per rotate duration and grows and shrinks once per circle duration.
 */
public class InsLoadingView extends AppCompatImageView {

    public enum Status {
        LOADING
    }

    /**
     * The first colour is repeated at the end so that the gradient has no visible seam where 360
     * degrees meets 0.
     */
    private static final int[] RING_COLORS = {0xFFFEDA75, 0xFFFA7E1E, 0xFFD62976, 0xFF962FBF, 0xFF4F5BD5, 0xFFFEDA75};

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF ringRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private Status status;
    /**
     * onDraw reads both durations on every frame, so a new value takes effect on the next frame.
     */
    private int circleDuration = 2000;
    private int rotateDuration = 10000;
    private static final long FRAME_MS = 16;
    /**
     * A value of -1 means the animation has not started yet. It is set on the first start and
     * never reset, so a restart continues the same timeline instead of beginning again at zero.
     */
    private long startTime = -1;
    private boolean animating;
    /** Redraws once a frame while loading; timed posts (not vsync callbacks) keep it cheap. */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (animating)
                postDelayed(this, FRAME_MS);
        }
    };

    public InsLoadingView(Context context) {
        this(context, null);
    }

    public InsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStatus(Status status) {
        this.status = status;
        updateAnimator();
        invalidate();
    }

    /**
     * Time in ms for the arc to grow to nearly a full ring and shrink back.
     */
    public void setCircleDuration(int duration) {
        circleDuration = duration;
    }

    /**
     * Time in ms for one turn of the arc.
     */
    public void setRotateDuration(int duration) {
        rotateDuration = duration;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        animating = false;
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    private void updateAnimator() {
        // A status set before the view is attached only takes effect when onAttachedToWindow calls
        // this method again.
        boolean run = status == Status.LOADING && isAttachedToWindow();
        if (run && !animating) {
            animating = true;
            if (startTime < 0)
                startTime = SystemClock.uptimeMillis();
            // The animating flag stops a second post of frame, which would double the redraw rate.
            postDelayed(frame, FRAME_MS);
        } else if (!run && animating) {
            animating = false;
            removeCallbacks(frame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring uses the smaller content side so that it fits; nothing is drawn until layout
        // gives a positive size.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0)
            return;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // For example, size 100 gives a stroke of 4, a ring radius of 48 and an image radius of
        // 40, leaving a 6 px gap between the image and the ring's inner edge.
        float stroke = Math.max(2f, size * 0.04f);
        float ringRadius = size / 2f - stroke / 2f;
        float imageRadius = ringRadius - stroke * 2f;

        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The image is scaled to fill the inner circle and clipped to it.
            int save = canvas.save();
            clipPath.reset();
            clipPath.addCircle(cx, cy, imageRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            float w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 2 * imageRadius;
            float h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 2 * imageRadius;
            // The drawable is scaled by its shorter side so that it covers the circle; a drawable
            // with no intrinsic size is treated as exactly the circle's square.
            float scale = 2 * imageRadius / Math.min(w, h);
            int halfW = Math.round(w * scale / 2f);
            int halfH = Math.round(h * scale / 2f);
            drawable.setBounds(Math.round(cx) - halfW, Math.round(cy) - halfH, Math.round(cx) + halfW, Math.round(cy) + halfH);
            drawable.draw(canvas);
            // The clip is restored first so that the ring, which lies outside the image circle, is
            // not cut away.
            canvas.restoreToCount(save);
        }

        ringPaint.setStrokeWidth(stroke);
        ringRect.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        SweepGradient gradient = new SweepGradient(cx, cy, RING_COLORS, null);
        if (status == Status.LOADING) {
            long elapsed = startTime < 0 ? 0 : SystemClock.uptimeMillis() - startTime;
            // Math.max(1, ...) keeps a zero or negative duration from dividing by zero.
            float rotation = 360f * (elapsed % Math.max(1, rotateDuration)) / Math.max(1, rotateDuration);
            float phase = (float) (elapsed % Math.max(1, circleDuration)) / Math.max(1, circleDuration);
            // The sweep rises from 20 to 340 degrees and falls back again: phase 0.25 gives 20 +
            // 320 * 0.5 = 180 degrees, and phase 0.5 gives 340.
            float sweep = 20f + 320f * (phase < 0.5f ? phase * 2f : (1f - phase) * 2f);
            // The shader turns with the arc, so the colours stay in the same place along the arc
            // while it rotates.
            shaderMatrix.setRotate(rotation, cx, cy);
            gradient.setLocalMatrix(shaderMatrix);
            ringPaint.setShader(gradient);
            // Subtracting 90 degrees puts rotation 0 at the top of the ring.
            canvas.drawArc(ringRect, rotation - 90f, sweep, false, ringPaint);
        } else {
            ringPaint.setShader(null);
            // Any other status, including null, draws a full light grey ring with no gradient.
            ringPaint.setColor(Color.LTGRAY);
            canvas.drawOval(ringRect, ringPaint);
        }
    }
}
