/*
 * onCreate reads the options, builds the view tree (scrim, then DragLayout, then a column holding
 * toolbar, content frame and bottom bar), shows it, and only then asks the subclass for its
 * content. DragLayout works on two objects that onCreate passes in: the column, which it
 * translates and scales, and the scrim drawable, whose alpha it fades. Its intercept and touch
 * handlers share the gesture state, which is the start point, lastY, dragging and offset. A drag
 * can only start after an ACTION_DOWN has recorded the start point. Because onCreateContent runs
 * after setContentView, the subclass can already look up R.id.bottom_bar there.
 */
package com.lorrino.incities.customviews.ViewDragger.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrino.incities.R;
import com.lorrino.incities.customviews.ViewDragger.DragDismissIntentBuilder;

/**
 * A screen the user pulls down to close. The subclass gives its content in onCreateContent; it is
 * shown between an optional toolbar and a bottom bar (R.id.bottom_bar, an empty vertical
 * LinearLayout the subclass may fill), over a dark scrim. A downward drag that no view under the
 * finger can scroll moves the content with it; let go past the dismiss distance the screen is
 * closed through onBackPressed, otherwise it springs back. Options come from the extras that
 * DragDismissIntentBuilder puts into the starting intent.
 */
public abstract class DragDismissActivity extends AppCompatActivity {

    /**
     * Serves two purposes: it is the smallest-width threshold that counts as a tablet, and it is
     * also the capped content width in dp (at density 2 that is 1200 px).
     */
    private static final int TABLET_MIN_WIDTH_DP = 600;
    /**
     * Full scrim alpha out of 255 while the content is at rest; setOffset and springBack scale it
     * down from here.
     */
    private static final int SCRIM_ALPHA = 0x99;

    /**
     * Called once, at the end of onCreate, with the content frame as parent; the returned view is
     * added to that frame, and null adds nothing. The view must not already have a parent, because
     * addView would then throw.
     */
    public abstract View onCreateContent(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        DragDismissIntentBuilder.Theme theme = DragDismissIntentBuilder.Theme.LIGHT;
        DragDismissIntentBuilder.DragElasticity elasticity = DragDismissIntentBuilder.DragElasticity.XXLARGE;
        // valueOf throws IllegalArgumentException for a name that is not a constant of the enum; a
        // missing extra keeps the default.
        if (intent.getStringExtra(DragDismissIntentBuilder.EXTRA_THEME) != null)
            theme = DragDismissIntentBuilder.Theme.valueOf(intent.getStringExtra(DragDismissIntentBuilder.EXTRA_THEME));
        if (intent.getStringExtra(DragDismissIntentBuilder.EXTRA_DRAG_ELASTICITY) != null)
            elasticity = DragDismissIntentBuilder.DragElasticity.valueOf(intent.getStringExtra(DragDismissIntentBuilder.EXTRA_DRAG_ELASTICITY));
        // These defaults match the builder's defaults, so an intent built without the builder
        // looks the same.
        int primaryColor = intent.getIntExtra(DragDismissIntentBuilder.EXTRA_PRIMARY_COLOR, Color.BLACK);
        boolean showToolbar = intent.getBooleanExtra(DragDismissIntentBuilder.EXTRA_SHOW_TOOLBAR, true);
        boolean fullscreenOnTablets = intent.getBooleanExtra(DragDismissIntentBuilder.EXTRA_FULLSCREEN_ON_TABLETS, false);

        getWindow().setStatusBarColor(primaryColor);

        FrameLayout scrim = new FrameLayout(this);
        // The same drawable object is handed to DragLayout, so changing its alpha there fades the
        // scrim behind the content.
        ColorDrawable scrimColor = new ColorDrawable(Color.BLACK);
        scrimColor.setAlpha(SCRIM_ALPHA);
        scrim.setBackground(scrimColor);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(theme.backgroundColor);

        if (showToolbar) {
            Toolbar toolbar = new Toolbar(this);
            toolbar.setBackgroundColor(primaryColor);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setTitle(getTitle());
            TypedValue actionBarSize = new TypedValue();
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // If the theme has no actionBarSize, the toolbar falls back to wrapping its content.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBarSize, true))
                height = TypedValue.complexToDimensionPixelSize(actionBarSize.data, getResources().getDisplayMetrics());
            column.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }

        FrameLayout contentFrame = new FrameLayout(this);
        // Height 0 with weight 1 lets the content frame take all the height that the toolbar and
        // bottom bar leave free.
        column.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bottomBar = new LinearLayout(this);
        bottomBar.setId(R.id.bottom_bar);
        bottomBar.setOrientation(LinearLayout.VERTICAL);
        column.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        float density = getResources().getDisplayMetrics().density;
        // The dismiss distance becomes pixels here; for example, XXLARGE's 180 dp at density 3
        // gives 540 px.
        DragLayout dragLayout = new DragLayout(this, column, scrimColor,
                elasticity.dragFactor, elasticity.dismissDistanceDp * density);
        dragLayout.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // On a tablet the content keeps a phone's width unless the screen asks for full width.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Example: smallestScreenWidthDp 720 at density 2 gives a 1200 px column centred in the
        // window, with scrim showing at both sides.
        if (!fullscreenOnTablets && getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP)
            width = Math.round(TABLET_MIN_WIDTH_DP * density);
        scrim.addView(dragLayout, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
        setContentView(scrim);

        // The subclass receives a parent that is already attached, so inflating with this parent
        // gets proper layout params.
        View content = onCreateContent(getLayoutInflater(), contentFrame, savedInstanceState);
        if (content != null)
            contentFrame.addView(content);
    }

    /**
     * Takes over a downward drag when no view under the finger can scroll up, moves the content
     * with it and fades the scrim; on release it closes the screen or springs back.
     */
    private class DragLayout extends FrameLayout {

        private final View content;
        private final ColorDrawable scrimColor;
        /**
         * Share of the finger's movement that the content follows.
         */
        private final float dragFactor;
        private final float dismissDistance;
        private final int touchSlop;
        private float downX;
        private float downY;
        /**
         * Y of the previous handled move; each move adds only the distance travelled since that
         * event.
         */
        private float lastY;
        private boolean dragging;
        /**
         * The content's current downward translation in pixels, kept at 0 or above.
         */
        private float offset;

        DragLayout(Context context, View content, ColorDrawable scrimColor, float dragFactor, float dismissDistance) {
            super(context);
            this.content = content;
            this.scrimColor = scrimColor;
            this.dragFactor = dragFactor;
            this.dismissDistance = dismissDistance;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Returning dragging steals the rest of the gesture from the children once a drag has
            // begun; they then get a cancel, and further events go to onTouchEvent.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && startsDrag(ev))
                        beginDrag(ev);
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                // This is reached when no child took the down; returning true keeps the later
                // events of the gesture coming here.
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && startsDrag(ev))
                        beginDrag(ev);
                    if (dragging) {
                        // Example: with a factor of 0.8, a finger move of 100 px moves the content
                        // 80 px. The clamp at 0 stops an upward drag from lifting the content
                        // above where it rests.
                        setOffset(Math.max(0f, offset + (ev.getY() - lastY) * dragFactor));
                        lastY = ev.getY();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        // A cancel always springs back, even past the dismiss distance; only a
                        // real release there closes the screen.
                        if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= dismissDistance)
                            onBackPressed();
                        else
                            springBack();
                    }
                    return true;
            }
            return false;
        }

        private boolean startsDrag(MotionEvent ev) {
            float dy = ev.getY() - downY;
            float dx = ev.getX() - downX;
            // Example with slop 24: dy 30 and dx 10 starts a drag, but dx 40 does not. The scroll
            // test uses the down point, so a list under the finger that is not at its top keeps
            // the gesture.
            return dy > touchSlop && dy > Math.abs(dx) && !canScrollUpAt(this, downX, downY);
        }

        private void beginDrag(MotionEvent ev) {
            dragging = true;
            lastY = ev.getY();
            // Stops a running spring-back, so the drag continues from where the content is now;
            // the animation's listener has kept offset in step with it.
            content.animate().cancel();
            ViewGroup parent = (ViewGroup) getParent();
            // Keeps ancestors from taking the gesture over while the content is being dragged.
            if (parent != null)
                parent.requestDisallowInterceptTouchEvent(true);
        }

        /**
         * True when a view under the point, in the group's coordinates, can still scroll up, so
         * the drag belongs to it.
         */
        private boolean canScrollUpAt(ViewGroup group, float x, float y) {
            // Goes from last to first, so the children drawn on top are checked first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE)
                    continue;
                // Moves the point into the child's coordinates by applying the group's scroll and
                // the child's position and translation.
                float localX = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float localY = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (localX < 0 || localY < 0 || localX >= child.getWidth() || localY >= child.getHeight())
                    continue;
                // A view that can scroll in direction -1 is not at its top yet, so an upward
                // scroll still belongs to it.
                if (child.canScrollVertically(-1))
                    return true;
                if (child instanceof ViewGroup && canScrollUpAt((ViewGroup) child, localX, localY))
                    return true;
            }
            return false;
        }

        private void setOffset(float value) {
            offset = value;
            content.setTranslationY(value);
            // Example: at half the dismiss distance, progress is 0.5, scale is 0.975 and alpha is
            // 77. Past the distance, progress stays at 1: the scale is 0.95 and the scrim is fully
            // clear.
            float progress = Math.min(1f, value / dismissDistance);
            float scale = 1f - 0.05f * progress;
            content.setScaleX(scale);
            content.setScaleY(scale);
            scrimColor.setAlpha(Math.round(SCRIM_ALPHA * (1f - progress)));
        }

        private void springBack() {
            // Returns translation and scale to rest over 200 ms. The listener keeps offset and the
            // scrim alpha following the translation, so a new drag picks up from the right place.
            content.animate().translationY(0f).scaleX(1f).scaleY(1f).setDuration(200)
                    .setUpdateListener(animation -> {
                        offset = content.getTranslationY();
                        float progress = Math.min(1f, offset / dismissDistance);
                        scrimColor.setAlpha(Math.round(SCRIM_ALPHA * (1f - progress)));
                    })
                    .start();
        }
    }
}
