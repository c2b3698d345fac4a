package com.lorrino.incities.model;

/**
 * Base of every row in a feed list. The view type tells FeedAdapter which holder and layout the
 * row gets: 0 text, 2 video, 3 photos, 4 native ad, 5 banner ad, 6 loading footer, 7 YouTube.
 */
public abstract class BaseItem {

    private final int viewType;

    public BaseItem(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }
}
