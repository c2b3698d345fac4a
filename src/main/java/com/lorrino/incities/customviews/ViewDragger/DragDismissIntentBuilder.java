package com.lorrino.incities.customviews.ViewDragger;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

/**
 * Puts the options of a DragDismissActivity screen into the intent that starts it: theme,
 * primary colour, toolbar, full width on tablets and how elastic the drag is.
 */
public class DragDismissIntentBuilder {

    public static final String EXTRA_THEME = "drag_dismiss_theme";
    public static final String EXTRA_PRIMARY_COLOR = "drag_dismiss_primary_color";
    public static final String EXTRA_SHOW_TOOLBAR = "drag_dismiss_show_toolbar";
    public static final String EXTRA_FULLSCREEN_ON_TABLETS = "drag_dismiss_fullscreen_tablets";
    public static final String EXTRA_DRAG_ELASTICITY = "drag_dismiss_elasticity";

    /**
     * The colour behind the content.
     */
    public enum Theme {
        LIGHT(Color.WHITE);

        public final int backgroundColor;

        Theme(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }
    }

    /**
     * How far the content follows the finger (a share of the finger's way) and how far it must
     * be pulled, in dp, before letting go dismisses the screen.
     */
    public enum DragElasticity {
        XXLARGE(0.8f, 180);

        public final float dragFactor;
        public final int dismissDistanceDp;

        DragElasticity(float dragFactor, int dismissDistanceDp) {
            this.dragFactor = dragFactor;
            this.dismissDistanceDp = dismissDistanceDp;
        }
    }

    private final Context context;
    private Theme theme = Theme.LIGHT;
    private int primaryColor = Color.BLACK;
    private boolean showToolbar = true;
    private boolean fullscreenOnTablets = false;
    private DragElasticity dragElasticity = DragElasticity.XXLARGE;

    public DragDismissIntentBuilder(Context context) {
        this.context = context;
    }

    public DragDismissIntentBuilder setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public DragDismissIntentBuilder setPrimaryColorResource(int colorRes) {
        this.primaryColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public DragDismissIntentBuilder setShowToolbar(boolean showToolbar) {
        this.showToolbar = showToolbar;
        return this;
    }

    public DragDismissIntentBuilder setFullscreenOnTablets(boolean fullscreenOnTablets) {
        this.fullscreenOnTablets = fullscreenOnTablets;
        return this;
    }

    public DragDismissIntentBuilder setDragElasticity(DragElasticity dragElasticity) {
        this.dragElasticity = dragElasticity;
        return this;
    }

    public Intent build(Intent intent) {
        intent.putExtra(EXTRA_THEME, theme.name());
        intent.putExtra(EXTRA_PRIMARY_COLOR, primaryColor);
        intent.putExtra(EXTRA_SHOW_TOOLBAR, showToolbar);
        intent.putExtra(EXTRA_FULLSCREEN_ON_TABLETS, fullscreenOnTablets);
        intent.putExtra(EXTRA_DRAG_ELASTICITY, dragElasticity.name());
        return intent;
    }
}
