package com.lorrino.incities.model;

/**
 * The loading footer row. Its view type is the 6 that FeedAdapter keeps for the footer.
 */
public class LoadType extends BaseItem {

    public LoadType() {
        super(6);
    }
}
