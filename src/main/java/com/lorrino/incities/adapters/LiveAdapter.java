/*
 * Shows a list of LiveVideoType items as circular image cards and changes its layout and click
 * behaviour depending on whether the hosting context is MainActivity or PlayerYView. In
 * MainActivity, tapping an image logs an analytics event and opens PlayerYView with a
 * shared-element transition, passing the item's id, name, image and title as extras. In
 * PlayerYView the adapter tracks one selected row. Tapping a different row tells the host the new
 * position, moves the highlight, rebinds every row, releases the host's current player and hands
 * the new item to onPlayerReady. The host can also move the selection itself through
 * selectedPosition.
 */
package com.lorrino.incities.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.lorrino.incities.R;
import com.lorrino.incities.model.LiveVideoType;
import com.lorrino.incities.others.CircularTransform;
import com.lorrino.incities.others.InsLoadingView;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PlayerYView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.LiveViewHolder> {

    private Context mContext;
    private List<LiveVideoType> mDataSet;
    /**
     * Marks the highlighted row. Every change puts the new index and deletes the old one, so after
     * a tap on a different row the old key is gone.
     */
    private SparseBooleanArray sSelectedItems;
    /**
     * Index of the row currently selected. Taps are compared against it so that a tap on the row
     * already playing does nothing in PlayerYView.
     */
    private int postion;

    /**
     * The list is kept by reference, not copied. The starting position is marked selected straight
     * away, so the first bind in PlayerYView highlights that row.
     */
    public LiveAdapter(Context context, List<LiveVideoType> dataSet, int postion) {
        mDataSet = dataSet;
        mContext = context;
        this.postion = postion;
        sSelectedItems = new SparseBooleanArray();
        sSelectedItems.put(postion, true);
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public LiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View view;
        // The host activity decides which card layout is inflated. Any context other than
        // MainActivity gets the second layout.
        if (mContext instanceof MainActivity) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circular_card_view_animation, null);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circular_card_view_animation2, null);
        }

        return new LiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveViewHolder liveViewHolder, @SuppressLint("RecyclerView") final int position) {

        // MainActivity shows only the source name. PlayerYView shows the title, category and
        // language. In any other context the texts are left as inflated.
        if (mContext instanceof MainActivity) {
            liveViewHolder.textView.setVisibility(View.VISIBLE);
            liveViewHolder.textView.setText(mDataSet.get(position).getSrcName());
        } else if (mContext instanceof PlayerYView) {
            liveViewHolder.textView.setVisibility(View.VISIBLE);
            liveViewHolder.textView.setText(mDataSet.get(position).getLiveTitle());
            liveViewHolder.liveCat.setText(mDataSet.get(position).getLiveCat());
            liveViewHolder.liveLang.setText(mDataSet.get(position).getLiveLang());
        }

        // An IllegalArgumentException from Picasso for a bad image source is caught and printed,
        // so the rest of the row still binds.
        try {
            Picasso.with(liveViewHolder.imageView.getContext()).load
                    (mDataSet.get(position).getSrcImage()).resize(200, 200).transform(new CircularTransform()).into(liveViewHolder.imageView);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (mContext instanceof PlayerYView) {
            // The default of false clears the highlight on recycled views whose position is not
            // the selected one.
            liveViewHolder.relativeLayout.setSelected(sSelectedItems.get(position, false));
        }

        liveViewHolder.imageView.setStatus(InsLoadingView.Status.LOADING);
        liveViewHolder.imageView.setCircleDuration(10000);
        liveViewHolder.imageView.setRotateDuration(100000);

        // The listener captures the position from this bind. That value stays current because
        // every selection change calls notifyDataSetChanged, which rebinds all rows.
        liveViewHolder.imageView.setOnClickListener(v -> {

            Map<String, String> articleParams = new HashMap<>();
            articleParams.put("Channel Name", mDataSet.get(position).getSrcName());
            FlurryAgent.logEvent("Live Video", articleParams);

            if (mContext instanceof MainActivity) {


                // The transition name is set from the source name before it is read back for the
                // extra and the scene transition. Without it, requireNonNull below would throw.
                ViewCompat.setTransitionName(liveViewHolder.imageView, mDataSet.get(position).getSrcName());

                Intent intent = new Intent(mContext, PlayerYView.class);
                intent.putExtra("position", position);
                intent.putExtra("liveVideoId", mDataSet.get(position).getLiveId());
                intent.putExtra("channelName", mDataSet.get(position).getSrcName());
                intent.putExtra("channelImage", mDataSet.get(position).getSrcImage());
                intent.putExtra("videoTitle", mDataSet.get(position).getLiveTitle());
                intent.putExtra("SharedElement", ViewCompat.getTransitionName(liveViewHolder.imageView));

                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        (MainActivity) mContext, liveViewHolder.imageView, Objects.requireNonNull(ViewCompat.getTransitionName(liveViewHolder.imageView)));
                mContext.startActivity(intent, options.toBundle());

            } else if (mContext instanceof PlayerYView && position != postion) {
                ((PlayerYView) mContext).setPosition(position);

                // The new index is put before the old one is deleted. This order is only safe
                // because the guard above excludes equal positions.
                sSelectedItems.put(position, true);
                sSelectedItems.delete(postion);
                postion = position;
                // Rebinding every row lets the old row lose its highlight and the new row gain it
                // through the setSelected call in onBindViewHolder.
                notifyDataSetChanged();

                // The current player is released before the new item's id and details go to
                // onPlayerReady.
                if (((PlayerYView) mContext).player != null) {
                    ((PlayerYView) mContext).player.release();
                }

                ((PlayerYView) mContext).onPlayerReady(mDataSet.get(position).getLiveId(),
                        mDataSet.get(position).getSrcName(), mDataSet.get(position).getSrcImage(),
                        mDataSet.get(position).getLiveTitle(), null);
            }
        });

        // Only PlayerYView gets a row-wide click listener. It follows the same steps as an image
        // tap, except that it logs the event only when the row differs, whereas the image listener
        // logs before checking.
        if (mContext instanceof PlayerYView)
            liveViewHolder.relativeLayout.setOnClickListener(v -> {

                if (position != postion) {

                    Map<String, String> articleParams = new HashMap<>();
                    articleParams.put("Channel Name", mDataSet.get(position).getSrcName());
                    FlurryAgent.logEvent("Live Video", articleParams);

                    ((PlayerYView) mContext).setPosition(position);

                    sSelectedItems.put(position, true);
                    sSelectedItems.delete(postion);
                    postion = position;

                    notifyDataSetChanged();

                    if (((PlayerYView) mContext).player != null) {
                        ((PlayerYView) mContext).player.release();
                    }

                    ((PlayerYView) mContext).onPlayerReady(mDataSet.get(position).getLiveId(),
                            mDataSet.get(position).getSrcName(), mDataSet.get(position).getSrcImage(),
                            mDataSet.get(position).getLiveTitle(), null);
                }

            });
    }

    /**
     * Moves the selection to pos and starts that item, but only in PlayerYView. Unlike the tap
     * handlers, it does not compare pos with the current selection, call setPosition or release
     * the player.
     */
    public void selectedPosition(int pos) {

        if (mContext instanceof PlayerYView) {

            sSelectedItems.put(pos, true);
            sSelectedItems.delete(postion);
            postion = pos;
            notifyDataSetChanged();

            ((PlayerYView) mContext).onPlayerReady(mDataSet.get(pos).getLiveId(),
                    mDataSet.get(pos).getSrcName(), mDataSet.get(pos).getSrcImage(),
                    mDataSet.get(pos).getLiveTitle(), null);

        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Looks up each child view once per inflated card so that binding doesn't search the view tree
     * again.
     */
    static class LiveViewHolder extends RecyclerView.ViewHolder {
        InsLoadingView imageView;
        TextView textView;
        TextView liveCat, liveLang;
        RelativeLayout relativeLayout;

        LiveViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            textView = itemView.findViewById(R.id.linkname);
            liveCat = itemView.findViewById(R.id.categoryName);
            liveLang = itemView.findViewById(R.id.language);
            relativeLayout = itemView.findViewById(R.id.relative_layout);
        }
    }

}
