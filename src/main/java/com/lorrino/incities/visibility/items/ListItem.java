package com.lorrino.incities.visibility.items;

import android.view.View;

/**
 * A list row that reacts to becoming the most visible row of its list (a feed video starts) and
 * to losing that place (it stops).
 */
public interface ListItem {

    void setActive(View newActiveView, int newActiveIndex);

    void deactivate(View currentView, int position);
}
