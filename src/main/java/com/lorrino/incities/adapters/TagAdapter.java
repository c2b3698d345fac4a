/*
 * Lists tag names as tappable "#tag" labels. A tap opens TagsActivity with the bare name in the
 * "tagname" extra and logs a "TagClicked" Flurry event that carries the same name.
 */
package com.lorrino.incities.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.lorrino.incities.R;
import com.lorrino.incities.ui.activity.TagsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.MyViewHolder> {

    private List<String> tagsList;
    private Context mContext;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tagTextView);
        }
    }

    private void onTagClickListener(String tagName) {
        Intent intent = new Intent(mContext, TagsActivity.class);
        intent.putExtra("tagname",tagName);
        mContext.startActivity(intent);
    }

    /**
     * Package-private, so only classes in this package can create the adapter; the list is kept by
     * reference.
     */
    TagAdapter(Context mContext,List<String> tags) {
        this.mContext = mContext;
        this.tagsList = tags;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_tags_list, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {

        // The click listener captures index i and reads the list when the tap happens, so the name
        // sent is whatever sits at that index at that moment.
        if (myViewHolder.title != null){
            myViewHolder.title.setOnClickListener(v -> {
                onTagClickListener(tagsList.get(i));
                Map<String, String> fleryParams = new HashMap<>();
                fleryParams.put("TagClicked", tagsList.get(i));
                FlurryAgent.logEvent("TagClicked", fleryParams);
            });
        }
        // The "#" is added for display only; taps pass the name without it.
        String tag = "#"+tagsList.get(i);
        myViewHolder.title.setText(tag);
    }

    @Override
    public int getItemCount() {
        return tagsList.size();
    }
}
