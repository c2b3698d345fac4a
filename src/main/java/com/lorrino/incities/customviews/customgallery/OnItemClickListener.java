package com.lorrino.incities.customviews.customgallery;

import android.view.View;

/**
 * A tap on one cell of the gallery grid.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
