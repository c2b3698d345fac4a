/*
 * The badge's look comes from two shared paints and the rect that updateBadgeRect fills from the
 * text, offsets and scale. onDraw paints that rect while the badge rests. A touch that starts on
 * the badge moves drawing into a BadgeDrawable on the root view's overlay, which paints at
 * dragCenter until endDrag removes it. Setting the number, hiding and the end of a drag all go
 * through setBadgeNumber, which also resets the scale.
 */
package com.lorrino.incities.ui.view.jpbadge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A red count badge laid over the top-right corner of a target view. bindTarget puts the target
 * and the badge into one FrameLayout in the target's place. With a drag listener the badge can be
 * dragged over the whole window; let go beyond its range it is dismissed, otherwise it goes back.
 */
public class QBadgeView extends View implements Badge {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    /**
     * Pixels per dp, used to turn the dp sizes and offsets into pixels.
     */
    private final float density;

    private View targetView;
    private String badgeText;
    private float offsetX;
    private float offsetY;
    /**
     * Size factor of the resting badge, 1 except while hide's animation runs it down toward 0.
     */
    private float scale = 1f;
    private OnDragStateChangedListener dragListener;

    // Drag state: the badge is drawn by dragDrawable in the window's overlay while dragged.
    private boolean dragging;
    /**
     * Set by every move, and read when the finger lifts to decide between dismissing the badge and
     * sending it back.
     */
    private boolean outOfRange;
    /**
     * Badge center during a drag, in the root view's coordinates so the overlay can paint it
     * anywhere in the window.
     */
    private final PointF dragCenter = new PointF();
    private final PointF startCenter = new PointF();
    private BadgeDrawable dragDrawable;
    private ViewGroupOverlay dragOverlay;

    public QBadgeView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        offsetX = 1 * density;
        offsetY = 1 * density;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        // For example, 150 shows "99+", 7 shows "7", and 0 or a negative number clears the text,
        // which stops drawing and touch handling.
        if (number > 99)
            badgeText = "99+";
        else if (number > 0)
            badgeText = String.valueOf(number);
        else
            badgeText = null;
        // Restores full size, so a badge shown again after an animated hide is not left shrunk.
        scale = 1f;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        invalidate();
        return this;
    }

    /**
     * Replaces the target in its parent by a FrameLayout holding the target and this badge, with
     * the target's layout params and index. Binding another target first unbinds the old one.
     */
    @Override
    public Badge bindTarget(View target) {
        // Leaves any earlier container, including when the badge is bound again to a target it
        // already shares a container with.
        if (getParent() instanceof ViewGroup)
            ((ViewGroup) getParent()).removeView(this);
        targetView = target;
        if (target == null)
            return this;
        // A target already wrapped by an earlier binding gets the badge added to its existing
        // container rather than a second wrapper.
        if (target.getParent() instanceof BadgeContainer) {
            ((BadgeContainer) target.getParent()).addView(this, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return this;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        BadgeContainer container = new BadgeContainer(getContext());
        container.addView(target, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Reusing the old index and layout params puts the container exactly where the target was
        // in its parent.
        parent.addView(container, index, params);
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        dragListener = listener;
        return this;
    }

    /**
     * With animate the badge shrinks away before it is cleared.
     */
    @Override
    public void hide(boolean animate) {
        if (animate && badgeText != null) {
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setDuration(200);
            animator.addUpdateListener(a -> {
                scale = (float) a.getAnimatedValue();
                invalidate();
                // The last frame clears the text, and setBadgeNumber puts scale back to 1.
                if (a.getAnimatedFraction() >= 1f)
                    setBadgeNumber(0);
            });
            animator.start();
        } else {
            setBadgeNumber(0);
        }
    }

    private float badgeHeight() {
        // With density and scaledDensity of 2, the 11sp text is 22px, so the badge is 34px tall.
        return textPaint.getTextSize() + 6 * density;
    }

    private float badgeWidth() {
        // The height is a floor, so a short number gives a circle and a longer one gives a pill
        // padded 10dp wider than its text.
        return Math.max(badgeHeight(), textPaint.measureText(badgeText) + 10 * density);
    }

    /**
     * The badge's right edge sits offsetX in from the right and its top offsetY down from the top.
     */
    private void updateBadgeRect() {
        float w = badgeWidth();
        float h = badgeHeight();
        // The center is fixed first and the scale applied around it, so the badge shrinks toward
        // its own center. With a view 100px wide, offsetX of 2 and w of 34, cx is 81; at scale 0.5
        // the rect spans 72.5 to 89.5.
        float cx = getWidth() - offsetX - w / 2f;
        float cy = offsetY + h / 2f;
        badgeRect.set(cx - w / 2f * scale, cy - h / 2f * scale, cx + w / 2f * scale, cy + h / 2f * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While dragging, the overlay drawable paints the badge, so it is not painted again in
        // place.
        if (badgeText == null || dragging)
            return;
        updateBadgeRect();
        drawBadge(canvas, badgeRect, scale);
    }

    private void drawBadge(Canvas canvas, RectF rect, float textScale) {
        float radius = rect.height() / 2f;
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        float size = textPaint.getTextSize();
        // textPaint also measures the width, so its size is changed only for this draw and
        // restored right after.
        textPaint.setTextSize(size * textScale);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent centers the glyphs
        // vertically in the rect.
        canvas.drawText(badgeText, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2f, textPaint);
        textPaint.setTextSize(size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragListener == null || badgeText == null)
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateBadgeRect();
                // A touch outside the badge returns false so that the target under this full-size
                // view still gets it.
                if (!badgeRect.contains(event.getX(), event.getY()))
                    return false;
                startDrag(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging)
                    return false;
                moveDrag(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging)
                    return false;
                // A cancel always sends the badge back, even when it was out of range.
                endDrag(event.getActionMasked() == MotionEvent.ACTION_UP && outOfRange);
                return true;
        }
        return false;
    }

    private void startDrag(MotionEvent event) {
        // Keeps scrolling parents from taking over the gesture while the badge is held.
        getParent().requestDisallowInterceptTouchEvent(true);
        View root = getRootView();
        int[] location = new int[2];
        getLocationInWindow(location);
        int[] rootLocation = new int[2];
        root.getLocationInWindow(rootLocation);
        // Converts the badge center to root coordinates, the space the overlay draws in.
        startCenter.set(location[0] - rootLocation[0] + badgeRect.centerX(), location[1] - rootLocation[1] + badgeRect.centerY());
        dragCenter.set(startCenter);
        dragging = true;
        outOfRange = false;
        // The overlay drawable is added only when the root is a ViewGroup.
        if (root instanceof ViewGroup) {
            dragOverlay = ((ViewGroup) root).getOverlay();
            dragDrawable = new BadgeDrawable(root.getWidth(), root.getHeight());
            dragOverlay.add(dragDrawable);
        }
        // Redraws this view so the resting badge disappears while the overlay copy is shown.
        invalidate();
        dragListener.onDragStateChanged(STATE_START, this, targetView);
    }

    /**
     * The range is four badge heights from where the badge sat.
     */
    private void moveDrag(MotionEvent event) {
        // startCenter minus the badge center is this view's origin in root coordinates, so
        // dragCenter ends up at the finger's position in the root.
        dragCenter.set(startCenter.x + event.getX() - (badgeRect.centerX()), startCenter.y + event.getY() - (badgeRect.centerY()));
        float distance = PointF.length(dragCenter.x - startCenter.x, dragCenter.y - startCenter.y);
        // With a 34px badge the range is 136px from the starting center.
        outOfRange = distance > badgeHeight() * 4;
        if (dragDrawable != null)
            dragDrawable.invalidateSelf();
        dragListener.onDragStateChanged(outOfRange ? STATE_DRAGGING_OUT_OF_RANGE : STATE_DRAGGING, this, targetView);
    }

    private void endDrag(boolean dismiss) {
        dragging = false;
        if (dragOverlay != null && dragDrawable != null)
            dragOverlay.remove(dragDrawable);
        dragOverlay = null;
        dragDrawable = null;
        if (dismiss) {
            // Clearing the number also redraws the view, which now has nothing to show.
            setBadgeNumber(0);
            dragListener.onDragStateChanged(STATE_SUCCEED, this, targetView);
        } else {
            invalidate();
            dragListener.onDragStateChanged(STATE_CANCELED, this, targetView);
        }
    }

    /**
     * Holds a bound target and its badge.
     */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }

    /**
     * Draws the dragged badge at the finger, over the whole window.
     */
    private class BadgeDrawable extends Drawable {

        private final RectF rect = new RectF();

        BadgeDrawable(int width, int height) {
            // Bounds cover the whole root so the badge can be painted anywhere in the window.
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            float w = badgeWidth();
            float h = badgeHeight();
            rect.set(dragCenter.x - w / 2f, dragCenter.y - h / 2f, dragCenter.x + w / 2f, dragCenter.y + h / 2f);
            drawBadge(canvas, rect, 1f);
        }

        @Override
        public void setAlpha(int alpha) {
            // The paint is shared, so alpha also changes the badge drawn in place.
            backgroundPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            backgroundPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The rounded badge leaves its corners and everything around it unpainted, so the
            // drawable is never opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
