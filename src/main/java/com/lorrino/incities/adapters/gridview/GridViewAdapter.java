/*
 * Backs the category grid with the given tag list, using positions both as item ids and as the
 * keys in selectedPositions. getView reuses a GridItemView when one is offered, sets its name, and
 * has it draw itself filled or outlined in the tag's colour depending on whether its position is
 * listed.
 */
package com.lorrino.incities.adapters.gridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrino.incities.model.TagModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Category grid of the upload preview: one GridItemView per category, shown selected when its
 * position is in selectedPositions. The caller adds and removes positions on taps.
 */
public class GridViewAdapter extends BaseAdapter {

    /**
     * Holds boxed positions, so removing one by value needs remove(Integer.valueOf(p));
     * remove(int) would drop by index.
     */
    public List<Integer> selectedPositions = new ArrayList<>();
    private final Context context;
    private final ArrayList<TagModel> tags;

    public GridViewAdapter(Context context, ArrayList<TagModel> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow the tag list's order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a GridItemView can be reused; any other recycled view is replaced by a new cell.
        GridItemView itemView = convertView instanceof GridItemView ? (GridItemView) convertView : new GridItemView(context);
        TagModel tag = tags.get(position);
        itemView.setText(tag.getTag_name());
        // Color.parseColor throws on a malformed colour string, so each tag must carry a valid
        // colour.
        itemView.display(selectedPositions.contains(position), tag.getGrid_color());
        return itemView;
    }
}
