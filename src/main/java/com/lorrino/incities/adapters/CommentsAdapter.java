/*
 * Keeps the loaded comments in mListItems and shows the progress row as one extra position past
 * the last comment, counted only while isLoadingAdded is set. getItemCount and getItemViewType
 * derive the rows from those two, so the footer never sits in the list itself. addAll, addFirst,
 * remove and the footer methods each change the list or the flag and then send the matching insert
 * or remove notice, which keeps the adapter's positions and RecyclerView's in step. Binding fills
 * a comment row from its CommentsData and reads the stored locale and user id from the shared
 * preferences each time.
 */
package com.lorrino.incities.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrino.incities.R;
import com.lorrino.incities.model.CommentsData;
import com.lorrino.incities.others.WPTime;
import com.lorrino.incities.ui.activity.CommentsActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Comment rows of one post, with a progress row at the end while another page may follow. Only
 * the signed-in user's own comments show the delete button, which asks CommentsActivity to delete.
 */
public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_COMMENT = 0;
    private static final int VIEW_TYPE_LOADER = 1;

    private final CommentsActivity activity;
    private final SharedPreferences mPrefs;
    private final WPTime wpTime = new WPTime();
    private final List<CommentsData> mListItems = new ArrayList<>();
    /**
     * Marks that the footer row is counted, at position mListItems.size(); it is not stored as an
     * item.
     */
    private boolean isLoadingAdded = false;

    public CommentsAdapter(CommentsActivity activity, SharedPreferences mPrefs) {
        this.activity = activity;
        this.mPrefs = mPrefs;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADER) {
            return new LoadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress, parent, false));
        }
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loader row has no data to bind.
        if (!(holder instanceof CommentViewHolder)) {
            return;
        }
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        CommentsData comment = mListItems.get(position);
        Context context = commentHolder.itemView.getContext();

        // A missing picture may come as null or as the text "null"; clearing the image keeps a
        // recycled row from showing the previous commenter's avatar.
        if (comment.getProfilePic() != null && !"null".equals(comment.getProfilePic())) {
            commentHolder.avatar.setImageURI(Uri.parse(comment.getProfilePic()));
        } else {
            commentHolder.avatar.setImageURI((Uri) null);
        }
        commentHolder.name.setText(comment.getName());
        commentHolder.message.setText(comment.getMessage());
        try {
            // The time is formatted for the stored locale, "hi" when none is set; if the stored
            // time cannot be parsed, the raw text is shown instead.
            commentHolder.time.setText(wpTime.convertMiliseconds(comment.getTime(), mPrefs.getString("locale", "hi"), context));
        } catch (ParseException e) {
            commentHolder.time.setText(comment.getTime());
        }

        // The stored user id is read at bind time, so a sign-in made meanwhile counts too.
        if (comment.getUuid() != null && comment.getUuid().equals(mPrefs.getString("usrId", null))) {
            commentHolder.delete.setVisibility(View.VISIBLE);
            commentHolder.delete.setOnClickListener(v -> {
                // The position is read at click time, because addFirst or remove may have moved
                // the row since binding; NO_POSITION means the row is on its way out, so nothing
                // is deleted.
                int adapterPosition = commentHolder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    activity.onDeleteClicked(mListItems.get(adapterPosition));
                }
            });
        } else {
            commentHolder.delete.setVisibility(View.GONE);
            // The listener is cleared so a recycled row that showed the user's comment cannot
            // delete a stranger's.
            commentHolder.delete.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 comments with the footer give 11 rows, and row 10 is the loader.
        return mListItems.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // While the footer is off the count equals the list size, so this position is never asked
        // for and every row is a comment.
        return position == mListItems.size() ? VIEW_TYPE_LOADER : VIEW_TYPE_COMMENT;
    }

    /**
     * Counts comments only, without the footer.
     */
    public int commentCount() {
        return mListItems.size();
    }

    /**
     * New comments go at the old end, just before the footer. With 10 comments and the footer,
     * adding 5 inserts rows 10 to 14 and moves the footer to 15; an empty list inserts nothing.
     */
    public void addAll(List<CommentsData> comments) {
        int start = mListItems.size();
        mListItems.addAll(comments);
        notifyItemRangeInserted(start, comments.size());
    }

    /**
     * A new comment goes first, where the newest comments are.
     */
    public void addFirst(CommentsData comment) {
        mListItems.add(0, comment);
        notifyItemInserted(0);
    }

    public void remove(CommentsData comment) {
        // Found by equals; a comment that is not in the list is ignored.
        int index = mListItems.indexOf(comment);
        if (index != -1) {
            mListItems.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void addLoadingFooter() {
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            // The flag guard keeps a second call from announcing a second footer.
            notifyItemInserted(mListItems.size());
        }
    }

    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            // The footer is the row right after the last comment, so it is removed at the list
            // size.
            notifyItemRemoved(mListItems.size());
        }
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView name;
        TextView message;
        TextView time;
        View delete;

        CommentViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.commentAvatar);
            name = itemView.findViewById(R.id.commentName);
            message = itemView.findViewById(R.id.commentMessage);
            time = itemView.findViewById(R.id.commentTime);
            delete = itemView.findViewById(R.id.commentDelete);
        }
    }

    static class LoadViewHolder extends RecyclerView.ViewHolder {
        LoadViewHolder(View itemView) {
            super(itemView);
        }
    }
}
