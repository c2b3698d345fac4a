package com.lorrino.incities.visibility.scroll;

import com.lorrino.incities.visibility.items.ListItem;

/**
 * The list whose rows the active-item calculator looks at.
 */
public interface ItemsProvider {

    /**
     * The row at this adapter position, or null when it is not laid out or does not react to
     * being active.
     */
    ListItem getListItem(int position);

    int listItemSize();
}
