/*
 * Keeps the dot state in step with a ViewPager and paints it. setViewPager registers this view for
 * page and adapter changes, and updateCount reads the count and current item from the pager.
 * Scroll callbacks set scrollPosition and scrollOffset, selection callbacks set selectedPosition,
 * and each change invalidates so that onDraw repaints from those fields alone. onMeasure and
 * centerX both compute the row width as count dots of 2·radius plus (count−1) spacings, so a
 * change to one must be made in the other. The data-set observer is registered only while
 * dynamicCount is true, through observeAdapter.
 */
package com.lorrino.incities.sliderLayout.IndicatorView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrino.incities.sliderLayout.IndicatorView.animation.type.AnimationType;

/**
 * A row of dots, one per page of the bound ViewPager, with the dot of the shown page in the
 * selected colour. While the pager scrolls the selection moves towards the next dot as the
 * animation type draws it. The indicator follows adapter changes of the pager; with a dynamic
 * count it also follows data changes of the adapter.
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener,
        ViewPager.OnAdapterChangeListener {

    /**
     * The radius fraction of the small dot. An unselected SCALE dot and a selected SCALE_DOWN dot
     * are each drawn at 0.7 of radius.
     */
    private static final float SCALE_FACTOR = 0.7f;

    /**
     * One paint and one rect are shared by every draw call, so each draw helper sets the style and
     * colour it needs before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * These pixel sizes are fixed at construction from the display density. At density 2, radius
     * is 6, spacing (the gap between dots) is 12 and the FILL ring stroke is 2.
     */
    private final int radius;
    private final int spacing;
    private final int strokeWidth;

    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private AnimationType animationType = AnimationType.NONE;
    /**
     * With false, only setViewPager and a change of the pager's adapter refresh the count.
     */
    private boolean dynamicCount = false;

    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    /**
     * The number of dots drawn and measured. With 0, onDraw draws nothing and the content width is
     * 0.
     */
    private int count = 0;
    private int selectedPosition = 0;
    /**
     * scrollPosition is the page that onPageScrolled reports. scrollOffset is the fraction, from 0
     * to under 1, of the way to scrollPosition + 1, and is 0 when no move is under way.
     */
    private int scrollPosition = 0;
    private float scrollOffset = 0f;

    /**
     * Registered only by observeAdapter while dynamicCount is true. Any data change re-reads the
     * count and resets the selection.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = Math.round(3 * density);
        spacing = Math.round(6 * density);
        // The ring stroke is kept at least 1 px, so a low-density screen still shows the FILL
        // rings.
        strokeWidth = Math.max(1, Math.round(density));
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setAnimationType(AnimationType type) {
        // Null falls back to NONE, so the switch in onDraw never receives null. requestLayout is
        // needed because DROP measures taller than the other types.
        animationType = type == null ? AnimationType.NONE : type;
        requestLayout();
        invalidate();
    }

    /**
     * With true the dot count follows data changes of the pager's adapter.
     */
    public void setDynamicCount(boolean dynamicCount) {
        this.dynamicCount = dynamicCount;
        // Registers on, or unregisters from, the current adapter at once, so toggling after the
        // pager is bound needs no rebind.
        observeAdapter(viewPager != null ? viewPager.getAdapter() : null);
    }

    /**
     * Binds the indicator to the pager, or unbinds it with null. Binding the same pager again
     * only refreshes the count.
     */
    public void setViewPager(@Nullable ViewPager pager) {
        // Detaching from the old pager first stops it from driving this view. For the same pager,
        // the remove-then-add leaves a single registration.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            pager.addOnAdapterChangeListener(this);
        }
        // The observer moves to the new adapter before the count is read.
        observeAdapter(pager != null ? pager.getAdapter() : null);
        updateCount();
    }

    private void observeAdapter(@Nullable PagerAdapter adapter) {
        // Any previous registration is always dropped first. With a null adapter or dynamicCount
        // false, afterwards no adapter is observed.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
            observedAdapter = null;
        }
        if (dynamicCount && adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
            observedAdapter = adapter;
        }
    }

    private void updateCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        int newCount = adapter != null ? adapter.getCount() : 0;
        // Clamps the pager's current item into 0..newCount−1. For example, current item 5 with a
        // new count of 3 gives 2, and a count of 0 gives 0. The scroll state is cleared so that no
        // half-finished move is drawn.
        selectedPosition = viewPager != null ? Math.min(viewPager.getCurrentItem(), Math.max(newCount - 1, 0)) : 0;
        scrollPosition = selectedPosition;
        scrollOffset = 0f;
        // Only a change of count changes the measured width, so only that requests layout. The
        // redraw happens anyway, because the selection may have moved.
        if (newCount != count) {
            count = newCount;
            requestLayout();
        }
        invalidate();
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
        // The data observer follows the pager to its new adapter before the count is refreshed.
        observeAdapter(newAdapter);
        updateCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        // On the last page there is no dot at position + 1 to move towards, so the offset is
        // zeroed there.
        scrollOffset = position + 1 < count ? positionOffset : 0f;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // onDraw reads selectedPosition only while scrollOffset is 0, so a selection reported
        // mid-scroll shows once the scroll settles.
        selectedPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // At rest, the position is re-read from the pager and any leftover offset, such as a last
        // reported 0.98, is cleared.
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            selectedPosition = viewPager.getCurrentItem();
            scrollPosition = selectedPosition;
            scrollOffset = 0f;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 dots with radius 6 and spacing 12 give 3·12 + 2·12 = 60, plus padding.
        // DROP is measured one radius taller. resolveSize applies the parent's measure spec.
        int width = count == 0 ? 0 : count * 2 * radius + (count - 1) * spacing;
        int height = animationType == AnimationType.DROP ? 3 * radius : 2 * radius;
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float centerX(int position) {
        float rowWidth = count * 2 * radius + (count - 1) * spacing;
        // Centres the row inside the padded width. With width 100, no padding and a row width of
        // 60, the row starts at 20, so the dots sit at 26, 50 and 74.
        float start = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        return start + radius + position * (2 * radius + spacing);
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0)
            return;
        // During a scroll the selection is between scrollPosition and the next dot, scrollOffset
        // of the way there.
        int from = scrollOffset > 0f ? scrollPosition : selectedPosition;
        int to = scrollOffset > 0f ? scrollPosition + 1 : selectedPosition;
        // For example, scrollPosition 1 with offset 0.25 gives from 1, to 2 and f 0.25. At rest,
        // from and to are both selectedPosition and f is 0.
        float f = scrollOffset > 0f ? scrollOffset : 0f;
        float cy = centerY();
        paint.setStyle(Paint.Style.FILL);

        switch (animationType) {
            case NONE:
                // NONE ignores the scroll and colours only the selected page's dot.
                for (int i = 0; i < count; i++)
                    drawDot(canvas, centerX(i), cy, radius, i == selectedPosition ? selectedColor : unselectedColor);
                break;
            case COLOR:
            case SCALE:
            case SCALE_DOWN:
                for (int i = 0; i < count; i++) {
                    // The from dot gets weight 1−f, the to dot f, and every other dot 0. At rest
                    // the selected dot therefore gets 1. At f 0.25 the from dot is three quarters
                    // of the way to the selected colour.
                    float weight = i == from ? 1f - f : (i == to ? f : 0f);
                    float r = radius;
                    if (animationType == AnimationType.SCALE)
                        r = radius * (SCALE_FACTOR + (1f - SCALE_FACTOR) * weight);
                    else if (animationType == AnimationType.SCALE_DOWN)
                        r = radius * (1f - (1f - SCALE_FACTOR) * weight);
                    drawDot(canvas, centerX(i), cy, r, blend(unselectedColor, selectedColor, weight));
                }
                break;
            case FILL:
                for (int i = 0; i < count; i++) {
                    float weight = i == from ? 1f - f : (i == to ? f : 0f);
                    // FILL passes the same weight, so the from ring empties while the to ring
                    // fills.
                    drawFillDot(canvas, centerX(i), cy, weight);
                }
                break;
            case SLIDE:
                // The selected dot is drawn after the full unselected row, so it covers whichever
                // dots it passes.
                drawUnselected(canvas, cy);
                drawDot(canvas, lerp(centerX(from), centerX(to), f), cy, radius, selectedColor);
                break;
            case WORM:
            case THIN_WORM:
                drawUnselected(canvas, cy);
                // The worm is likewise painted over the full unselected row.
                drawWorm(canvas, from, to, f, cy);
                break;
            case SWAP:
                for (int i = 0; i < count; i++) {
                    // The two dots in motion are skipped here and drawn moving past each other
                    // below.
                    if (i == from || i == to)
                        continue;
                    drawDot(canvas, centerX(i), cy, radius, unselectedColor);
                }
                // The unselected dot travels from `to` back to `from`. At rest from equals to, so
                // only the selected dot is drawn there.
                if (from != to)
                    drawDot(canvas, lerp(centerX(to), centerX(from), f), cy, radius, unselectedColor);
                drawDot(canvas, lerp(centerX(from), centerX(to), f), cy, radius, selectedColor);
                break;
            case DROP:
                // Worked example of the lift: at f 0.25, sin(π·0.25) ≈ 0.707, so the dot is raised
                // about 0.35 radius and drawn at about 0.65 radius.
                drawUnselected(canvas, cy);
                // The selected dot rises half a radius and shrinks to half size at the midpoint.
                float lift = (float) Math.sin(Math.PI * f);
                drawDot(canvas, lerp(centerX(from), centerX(to), f), cy - radius * 0.5f * lift,
                        radius * (1f - 0.5f * lift), selectedColor);
                break;
        }
    }

    private void drawUnselected(Canvas canvas, float cy) {
        for (int i = 0; i < count; i++)
            drawDot(canvas, centerX(i), cy, radius, unselectedColor);
    }

    private void drawDot(Canvas canvas, float cx, float cy, float r, int color) {
        // The style is reset because drawFillDot switches the shared paint to STROKE.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, r, paint);
    }

    /**
     * A ring whose stroke widens until, at weight 1, it is a filled dot in the selected colour.
     */
    private void drawFillDot(Canvas canvas, float cx, float cy, float weight) {
        // The stroke grows from strokeWidth to radius. Drawing the circle at radius − stroke/2
        // keeps the outer edge at radius. With radius 6 and stroke 2, weight 0.5 gives stroke 4 at
        // circle radius 4. Weight 1 gives stroke 6 at radius 3, which covers the whole disc.
        float stroke = strokeWidth + (radius - strokeWidth) * weight;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(blend(unselectedColor, selectedColor, weight));
        canvas.drawCircle(cx, cy, radius - stroke / 2f, paint);
        // Leaves the shared paint in FILL for later calls.
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * In the first half of the scroll the head reaches the next dot, in the second half the tail
     * follows it.
     */
    private void drawWorm(Canvas canvas, int from, int to, float f, float cy) {
        float fromX = centerX(from);
        float toX = centerX(to);
        // At f 0.25 the head is halfway to the next dot and the tail is still at the start. At f
        // 0.75 the head is at the next dot and the tail is halfway there.
        float head = f < 0.5f ? lerp(fromX, toX, f * 2f) : toX;
        float tail = f < 0.5f ? fromX : lerp(fromX, toX, (f - 0.5f) * 2f);
        float half = radius;
        if (animationType == AnimationType.THIN_WORM)
            half = radius * (1f - 0.5f * (float) Math.sin(Math.PI * f));
        // The rect reaches one radius past both ends, so at rest it covers exactly one dot. A
        // corner radius equal to the half height rounds the ends into caps.
        rect.set(Math.min(head, tail) - radius, cy - half, Math.max(head, tail) + radius, cy + half);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selectedColor);
        canvas.drawRoundRect(rect, half, half, paint);
    }

    /**
     * f 0 gives a and f 1 gives b, with values in between proportional.
     */
    private static float lerp(float a, float b, float f) {
        return a + (b - a) * f;
    }

    /**
     * Interpolates each ARGB channel separately, alpha included, and rounds it. For example,
     * Color.WHITE and Color.GRAY at 0.5 give red round(255 + (136−255)·0.5) = 196.
     */
    private static int blend(int from, int to, float f) {
        int a = Math.round(lerp(Color.alpha(from), Color.alpha(to), f));
        int r = Math.round(lerp(Color.red(from), Color.red(to), f));
        int g = Math.round(lerp(Color.green(from), Color.green(to), f));
        int b = Math.round(lerp(Color.blue(from), Color.blue(to), f));
        return Color.argb(a, r, g, b);
    }
}
