package com.lorrino.incities.visibility.calculator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrino.incities.visibility.items.ListItem;
import com.lorrino.incities.visibility.scroll.ItemsProvider;
import com.lorrino.incities.visibility.scroll.RecyclerViewItemPositionGetter;

/**
 * Keeps one row of a list active: the one that shows most. Whenever the list scrolls or settles,
 * the on-screen rows are measured; when another row shows most, the active one is deactivated and
 * the new one, if it reacts to being active, gets setActive. On a tie the upper row wins. This is
 * what starts a feed video as it comes into view and stops it as it leaves.
 */
public class SingleListViewItemActiveCalculator {

    private final ItemsProvider mItemsProvider;
    private final RecyclerViewItemPositionGetter mPositionGetter;

    /**
     * The row last made active, kept with its view and position so that it can still be
     * deactivated after it scrolls out of the list.
     */
    private ListItem mActiveItem;
    private View mActiveView;
    private int mActivePosition = RecyclerView.NO_POSITION;

    public SingleListViewItemActiveCalculator(ItemsProvider itemsProvider, RecyclerViewItemPositionGetter positionGetter) {
        mItemsProvider = itemsProvider;
        mPositionGetter = positionGetter;
    }

    /**
     * Called on every scroll step with the list's last scroll state. During a fling the rows only
     * fly past, so nothing changes until the list comes to rest. With the state still idle, as
     * after a new page is laid out, the first row to show most becomes active at once.
     */
    public void onScrolled(int scrollState) {
        if (scrollState != RecyclerView.SCROLL_STATE_SETTLING) {
            calculateActiveItem();
        }
    }

    /**
     * Called when the list comes to rest.
     */
    public void onScrollStateIdle() {
        calculateActiveItem();
    }

    private void calculateActiveItem() {
        int first = mPositionGetter.getFirstVisiblePosition();
        int last = mPositionGetter.getLastVisiblePosition();
        if (first == RecyclerView.NO_POSITION || mItemsProvider.listItemSize() == 0) {
            return;
        }

        int bestPosition = RecyclerView.NO_POSITION;
        View bestView = null;
        int bestPercents = 0;
        for (int position = first; position <= last; position++) {
            View view = mPositionGetter.getView(position);
            if (view == null) {
                continue;
            }
            int percents = mPositionGetter.getVisibilityPercents(view);
            if (percents > bestPercents) {
                bestPercents = percents;
                bestPosition = position;
                bestView = view;
            }
        }
        if (bestView == null) {
            return;
        }

        ListItem bestItem = mItemsProvider.getListItem(bestPosition);
        if (bestPosition == mActivePosition && bestItem == mActiveItem) {
            return;
        }
        if (mActiveItem != null) {
            mActiveItem.deactivate(mActiveView, mActivePosition);
        }
        mActiveItem = bestItem;
        mActiveView = bestView;
        mActivePosition = bestPosition;
        if (bestItem != null) {
            bestItem.setActive(bestView, bestPosition);
        }
    }
}
