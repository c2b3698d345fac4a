/*
 * Backs the gallery grid and keeps two kinds of state: one highlighted tile (selectedPosition,
 * whose image is in the crop view) and, in multi mode, a selection number per tile in
 * MultiImageModel.selectNum. ImageViewHolder clicks reach GalleryActivity's listener, which calls
 * notifyDataSetChanged(int, String). That method decides whether to crop and store the previous
 * image, load the tapped one, change selectionCount and renumber the tiles. Entries are replaced
 * with new MultiImageModel objects rather than edited in place, inside the list the activity
 * passed in. The list overload must be called before any click or mode change, since the other
 * paths index mAlbumFiles. Every change ends in a full rebind.
 */
package com.lorrino.incities.customviews.customgallery;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrino.incities.R;
import com.lorrino.incities.model.MultiImageModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<MultiImageModel> mAlbumFiles;
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    private Context context;
    /**
     * True in multi mode; it shows the number badges and picks the multi-select branch on clicks.
     */
    private boolean viewVisibility = false;
    private int selectedPosition = 0;

    ImageAdapter(Context context,
                 OnItemClickListener itemClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mItemClickListener = itemClickListener;
    }

    /**
     * Stores the caller's list itself, not a copy, and marks entry 0 with the current
     * selectionCount and highlights it. An empty list throws here.
     */
    void notifyDataSetChanged(ArrayList<MultiImageModel> albumFiles) {
        mAlbumFiles = albumFiles;
        selectedPosition = 0;
        MultiImageModel item = new MultiImageModel();
        item.setImgLink(mAlbumFiles.get(0).getImgLink());
        item.setSelectNum(String.valueOf(((GalleryActivity) context).selectionCount));
        mAlbumFiles.set(0, item);
        super.notifyDataSetChanged();
    }

    /**
     * In single mode the number moves from the old tile to the tapped one. In multi mode a tap
     * either moves the highlight, adds a tile, removes the highlighted one, or at the limit only
     * saves the current crop. The previous image is cropped and stored only if its tile carries a
     * number.
     */
    void notifyDataSetChanged(int position, String type) {
        if (viewVisibility) {
            Log.d("INUNIMULTISELECT", type);
            if (position != selectedPosition) {
                // At the limit a numbered tile can still be switched to, after the current crop is
                // saved; an unnumbered tile stays unselected and the limit message is shown.
                if (((GalleryActivity) context).selectionCount == context.getResources().getInteger(R.integer.max_image_selection)) {
                    if ("added".equals(type)) {
                        ((GalleryActivity) context).addImageToArrayList();
                        ((GalleryActivity) context).loadNewImage(mAlbumFiles.get(position).getImgLink());
                        selectedPosition = position;
                        Log.d("ImageReselected", "Do nothing");
                    } else {
                        ((GalleryActivity) context).addImageToArrayList();
                        ((GalleryActivity) context).showToast(String.format(context.getString(R.string.img_max_selection), (context.getResources().getInteger(R.integer.max_image_selection))));
                    }
                } else {
                    // Adds a new tile: for example, with count 2, tapping an empty tile makes it 3
                    // and highlights it.
                    if ("selected".equals(type)) {
                        if (mAlbumFiles.get(selectedPosition).getSelectNum() != null) {
                            ((GalleryActivity) context).addImageToArrayList();
                        }
                        ((GalleryActivity) context).loadNewImage(mAlbumFiles.get(position).getImgLink());
                        ((GalleryActivity) context).selectionCount++;
                        MultiImageModel item = new MultiImageModel();
                        item.setImgLink(mAlbumFiles.get(position).getImgLink());
                        item.setSelectNum(String.valueOf(((GalleryActivity) context).selectionCount));
                        mAlbumFiles.set(position, item);
                        selectedPosition = position;
                    } else if ("added".equals(type)) {
                        if (mAlbumFiles.get(selectedPosition).getSelectNum() != null) {
                            ((GalleryActivity) context).addImageToArrayList();
                        }
                        ((GalleryActivity) context).loadNewImage(mAlbumFiles.get(position).getImgLink());
                        selectedPosition = position;
                        Log.d("Position!=selected", "Do nothing");
                    }
                }
            } else {
                ((GalleryActivity) context).loadNewImage(mAlbumFiles.get(position).getImgLink());
                // A second tap on the highlighted, numbered tile deselects it; its number is read
                // before the entry is replaced, so updateCounter can close the gap.
                if ("added".equals(type)) {
                    ((GalleryActivity) context).removeImageToArrayList(mAlbumFiles.get(selectedPosition).getImgLink());
                    ((GalleryActivity) context).selectionCount--;
                    MultiImageModel item = new MultiImageModel();
                    item.setImgLink(mAlbumFiles.get(position).getImgLink());
                    item.setSelectNum(null);
                    updateCounter(mAlbumFiles.get(position).getSelectNum());
                    mAlbumFiles.set(position, item);
                } else if ("selected".equals(type)) {
                    if (mAlbumFiles.get(selectedPosition).getSelectNum() != null) {
                        ((GalleryActivity) context).addImageToArrayList();
                    }
                    ((GalleryActivity) context).selectionCount++;
                    MultiImageModel item = new MultiImageModel();
                    item.setImgLink(mAlbumFiles.get(position).getImgLink());
                    item.setSelectNum(String.valueOf(((GalleryActivity) context).selectionCount));
                    mAlbumFiles.set(position, item);
                }
                selectedPosition = position;
            }
        } else {
            ((GalleryActivity) context).loadNewImage(mAlbumFiles.get(position).getImgLink());
            // Single mode: the old tile loses its number and the tapped tile takes selectionCount,
            // which stays 1 there.
            MultiImageModel item1 = new MultiImageModel();
            item1.setImgLink(mAlbumFiles.get(selectedPosition).getImgLink());
            item1.setSelectNum(null);
            mAlbumFiles.set(selectedPosition, item1);

            MultiImageModel item = new MultiImageModel();
            item.setImgLink(mAlbumFiles.get(position).getImgLink());
            item.setSelectNum(String.valueOf(((GalleryActivity) context).selectionCount));
            mAlbumFiles.set(position, item);
            selectedPosition = position;
        }

        super.notifyDataSetChanged();
    }

    /**
     * Shifts down every number above the removed one: with tiles 1, 2, 3 and removal of 2, tile 3
     * becomes 2. Numbers are parsed as decimal strings.
     */
    private void updateCounter(String numvalue) {
        for (int i = 0; i < mAlbumFiles.size(); i++) {
            if (mAlbumFiles.get(i).getSelectNum() != null)
                if (Integer.parseInt(mAlbumFiles.get(i).getSelectNum()) > Integer.parseInt(numvalue)) {
                    MultiImageModel item = new MultiImageModel();
                    item.setImgLink(mAlbumFiles.get(i).getImgLink());
                    item.setSelectNum(String.valueOf(Integer.parseInt(mAlbumFiles.get(i).getSelectNum()) - 1));
                    mAlbumFiles.set(i, item);
                }
        }
    }

    /**
     * Turning multi mode off leaves only the highlighted tile numbered "1" and empties the
     * activity's results. Turning it on keeps existing numbers.
     */
    void notifyDataSetChanged(boolean mutiple) {
        viewVisibility = mutiple;
        if (!mutiple) {
            ((GalleryActivity) context).selectionCount = 1;
            ((GalleryActivity) context).selectedFiles.clear();

            for (int i = 0; i < mAlbumFiles.size(); i++) {
                if (i != selectedPosition) {
                    MultiImageModel item = new MultiImageModel();
                    item.setImgLink(mAlbumFiles.get(i).getImgLink());
                    item.setSelectNum(null);
                    mAlbumFiles.set(i, item);
                } else {
                    MultiImageModel item = new MultiImageModel();
                    item.setImgLink(mAlbumFiles.get(i).getImgLink());
                    item.setSelectNum(String.valueOf(((GalleryActivity) context).selectionCount));
                    mAlbumFiles.set(i, item);
                }
            }
        }
        super.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(mInflater.inflate(R.layout.item_content_image, parent, false), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageViewHolder) holder).setData(mAlbumFiles, position, context, viewVisibility, selectedPosition);
    }

    @Override
    public int getItemCount() {
        // Zero until the image list has been supplied.
        return mAlbumFiles == null ? 0 : mAlbumFiles.size();
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final OnItemClickListener mItemClickListener;
        private ImageView mIvImage;
        private ImageView selectedView;
        private TextView mIvText;

        ImageViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mIvImage = itemView.findViewById(R.id.iv_album_content_image);
            mIvText = itemView.findViewById(R.id.selectCount);
            selectedView = itemView.findViewById(R.id.selected);
            itemView.setOnClickListener(this);
        }

        /**
         * The highlight overlay appears only on selectedPosition. Badges appear only in multi
         * mode: numbered tiles show their number, the rest a blank background.
         */
        void setData(ArrayList<MultiImageModel> albumFiles, int position, Context context, boolean multiple, int selectedPosition) {
            Picasso.with(context).load(new File(albumFiles.get(position).getImgLink())).into(mIvImage);
            if (position == selectedPosition) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.GONE);
            }
            if (multiple) {
                mIvText.setVisibility(View.VISIBLE);
                if (albumFiles.get(position).getSelectNum() != null) {
                    mIvText.setBackground(context.getResources().getDrawable(R.drawable.multi_select_image_bg));
                    mIvText.setText(albumFiles.get(position).getSelectNum());
                } else {
                    mIvText.setBackground(context.getResources().getDrawable(R.drawable.multi_img_unselected_background));
                    mIvText.setText("");
                }
            } else {
                mIvText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
