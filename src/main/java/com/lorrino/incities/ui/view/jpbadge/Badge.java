package com.lorrino.incities.ui.view.jpbadge;

import android.view.View;

/**
 * A count badge drawn over a target view.
 */
public interface Badge {

    int STATE_START = 1;
    int STATE_DRAGGING = 2;
    int STATE_DRAGGING_OUT_OF_RANGE = 3;
    int STATE_CANCELED = 4;
    int STATE_SUCCEED = 5;

    /**
     * Told how a drag of the badge goes: it starts, moves within or beyond the dismiss range,
     * and ends canceled (back in place) or succeeded (the badge is dismissed).
     */
    interface OnDragStateChangedListener {
        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }

    /**
     * A number above 0 is shown, above 99 as "99+"; 0 hides the badge.
     */
    Badge setBadgeNumber(int number);

    /**
     * Distance of the badge from the target's top-right corner, in dp when isDpValue is true,
     * otherwise in pixels.
     */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge bindTarget(View targetView);

    /**
     * A listener makes the badge draggable; dragged far enough and let go, it is dismissed.
     */
    Badge setOnDragStateChangedListener(OnDragStateChangedListener listener);

    void hide(boolean animate);
}
