package com.lorrino.incities.customviews.tagflowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tags of a TagFlowLayout: one view per list entry, and whether an entry starts out
 * selected.
 */
public abstract class TagAdapter<T> {

    private final List<T> tagData;

    public TagAdapter(List<T> data) {
        this.tagData = data;
    }

    public int getCount() {
        return tagData == null ? 0 : tagData.size();
    }

    public T getItem(int position) {
        return tagData.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Asked once per entry when the adapter is set: true shows the entry selected.
     */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
