package com.lorrino.incities.visibility.scroll;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells which adapter positions of a vertical RecyclerView are on screen and how much of a row's
 * view shows inside the list.
 */
public class RecyclerViewItemPositionGetter {

    private final LinearLayoutManager mLayoutManager;
    private final RecyclerView mRecyclerView;

    public RecyclerViewItemPositionGetter(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        mLayoutManager = layoutManager;
        mRecyclerView = recyclerView;
    }

    /**
     * RecyclerView.NO_POSITION when nothing is laid out.
     */
    public int getFirstVisiblePosition() {
        return mLayoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return mLayoutManager.findLastVisibleItemPosition();
    }

    /**
     * The laid-out view of this position, or null.
     */
    public View getView(int position) {
        return mLayoutManager.findViewByPosition(position);
    }

    /**
     * The share of the view's height, 0 to 100, that lies inside the list's padded area. A view
     * without height counts as 0.
     */
    public int getVisibilityPercents(View view) {
        int height = view.getHeight();
        if (height <= 0) {
            return 0;
        }
        int listTop = mRecyclerView.getPaddingTop();
        int listBottom = mRecyclerView.getHeight() - mRecyclerView.getPaddingBottom();
        int visible = Math.min(view.getBottom(), listBottom) - Math.max(view.getTop(), listTop);
        return visible <= 0 ? 0 : visible * 100 / height;
    }
}
