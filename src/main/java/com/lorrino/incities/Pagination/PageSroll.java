package com.lorrino.incities.Pagination;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page of a list once its last row comes into view, unless a page is already
 * on its way. The list's owner says how to load and whether it is loading.
 */
public abstract class PageSroll extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    public PageSroll(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Also runs after each layout of the list, so a first page too short to fill the screen asks
     * for the next one without a scroll.
     */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (lastVisible != RecyclerView.NO_POSITION && !isLoading()
                && lastVisible >= layoutManager.getItemCount() - 1) {
            captureEvent();
            loadMoreItems();
        }
    }

    /**
     * Starts loading the next page. Must make isLoading() true until that page has arrived.
     */
    protected abstract void loadMoreItems();

    public abstract boolean isLoading();

    /**
     * Called each time a next page is asked for, before loadMoreItems.
     */
    protected abstract void captureEvent();
}
