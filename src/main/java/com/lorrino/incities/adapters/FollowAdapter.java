/*
 * Shows a paged list of FollowModel rows, each with an avatar, a name, a handle and a follow
 * button, plus an optional progress footer row. The host appends pages with addAll and turns the
 * footer on or off with the two footer methods. getItemCount and getItemViewType read the same
 * isLoadingAdded flag, so the footer always sits at index mListItems.size(). Tapping a row opens
 * the profile screen for a result. Tapping the button checks the stored login and profile state,
 * then flips the model's relation, calls DataProvider.followAny, changes the topic subscription
 * and shows a toast that is also logged to Flurry.
 */
package com.lorrino.incities.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.model.FollowModel;
import com.lorrino.incities.ui.activity.FollowFollowing;
import com.lorrino.incities.ui.activity.LoginActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.SetupProfile;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Follower or following list with a follow/unfollow toggle on each row. Rows slide in the first
 * time they are shown. While the loading footer flag is set, one extra row after the last user
 * uses the loader view type.
 */
public class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Highest position whose enter animation has started. It starts at -1 so that position 0
     * animates on its first bind.
     */
    private int lastAnimatedPosition = -1;
    private DataProvider dataProvider;
    /**
     * One Toast is created in the constructor and reused for every message through showToast.
     */
    private Toast mToast;
    /**
     * Read for usrId, isProfileCompleted and locale on each follow tap.
     */
    private SharedPreferences mPrefs;
    /**
     * Must be an Activity, because a row tap casts it to start the profile screen for a result.
     */
    private Context context;
    private List<FollowModel> mListItems = new ArrayList<>();
    private boolean isLoadingAdded = false;
    /**
     * getItemViewType returns 1 for user rows, and any type other than this one inflates a user
     * row.
     */
    private final int VIEW_TYPE_LOADER = 2;
    /**
     * Once true, runEnterAnimation returns at once. It is set by the first animation that finishes
     * or through setAnimationsLocked.
     */
    private boolean animationsLocked = false;


    /**
     * The toast starts with empty text and only gets its real message in showToast.
     */
    public FollowAdapter(Context ctx, SharedPreferences mPrefs) {
        mToast = Toast.makeText(ctx, "", Toast.LENGTH_LONG);
        this.context = ctx;
        this.dataProvider = new DataProvider();
        this.mPrefs = mPrefs;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 rows get the follow layout, and only the loader type gets the progress layout.
        if (viewType != VIEW_TYPE_LOADER) {
            holder = new FollowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_follwing_adapter, parent, false));
        } else {
            holder = new LoadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This also runs for the loader row, so the footer slides in too when its position has not
        // animated yet.
        runEnterAnimation(holder.itemView, position);

        if (holder.getItemViewType() != VIEW_TYPE_LOADER) {
            FollowViewHolder pViewHolder = ((FollowViewHolder) holder);
            // In this branch the position is always below mListItems.size(), because only that
            // index can be the loader.
            final FollowModel model = mListItems.get(position);
            pViewHolder.ivUserAvatar.setImageURI(Uri.parse(model.getImage()));
            // The literal text "null" counts as a missing value. For example, name "X" with a null
            // userName shows "@X", while name "null" shows Unknown in both fields whatever the
            // userName is.
            if (model.getName() != null && !model.getName().equals("null")) {
                pViewHolder.name.setText(model.getName());
                if (model.getUserName() != null && !model.getUserName().equals("null")) {
                    pViewHolder.userName.setText("@" + model.getUserName());
                } else {
                    pViewHolder.userName.setText("@" + model.getName());
                }
            } else {
                pViewHolder.name.setText("Unknown");
                pViewHolder.userName.setText("@Unknown");
            }


            // Only the exact relation FOLLOWS shows Following. The call is made on the literal, so
            // a null relation just shows Follow.
            if ("FOLLOWS".equals(model.getRelation())) {
                pViewHolder.follow.setText(context.getString(R.string.following));
            } else {
                pViewHolder.follow.setText(context.getString(R.string.follow));
            }
            // Both listeners are set again on every bind, so a recycled holder always acts on the
            // model captured for its current position.
            pViewHolder.itemContainer.setOnClickListener(v -> {
                // The profile screen gets the page's id, relation, text and image as extras, and
                // it is started with request code 201 so the host can refresh when it returns.
                Intent i = new Intent(context, PageProfileView.class);
                i.putExtra("SharedElementName", "notification");
                i.putExtra("pageId", model.getUuid());
                i.putExtra("follow", model.getRelation());
                i.putExtra("about_us", model.getAboutUs());
                i.putExtra("pageName", model.getName());
                i.putExtra("pageImage", model.getImage());
                ((Activity) context).startActivityForResult(i, 201);
            });
            pViewHolder.follow.setOnClickListener(v -> {
                // A stored usrId means the user is logged in. Without it the login prompt shows.
                // With it but with isProfileCompleted unset or false, the profile prompt shows
                // instead.
                if (mPrefs.getString("usrId", null) != null) {
                    if (mPrefs.getBoolean("isProfileCompleted", false)) {
                        // The label and the model change at once, without waiting for the server.
                        // followAny is called before setFollowRelation in both branches, so it
                        // always receives the relation from before the tap. The model then holds
                        // "null" or "FOLLOWS", so the next tap goes the other way.
                        if ("FOLLOWS".equals(model.getRelation())) {
                            pViewHolder.follow.setText(context.getString(R.string.follow));
                            // The topic is "follower-" plus the uuid with every double quote
                            // removed. For example, a uuid stored as "ab12" wrapped in quotes
                            // gives follower-ab12.
                            GlobalUtils.unSubscribeToTopic(context, "follower-" + model.getUuid().replaceAll("\"", ""), mPrefs, dataProvider);
                            dataProvider.followAny(context, mPrefs, model.getUuid(), model.getRelation());
                            model.setFollowRelation("null");
                            unfollowToast(model.getName());
                        } else {
                            followToast(model.getName());
                            pViewHolder.follow.setText(context.getString(R.string.following));
                            dataProvider.followAny(context, mPrefs, model.getUuid(), model.getRelation());
                            model.setFollowRelation("FOLLOWS");
                            GlobalUtils.subscribeToTopic(context, "follower-" + model.getUuid().replaceAll("\"", ""), mPrefs, dataProvider);
                        }
                    } else {
                        sendCompleteProfile();
                    }
                } else {
                    sendForLogin();
                }
            });
        }
    }

    /**
     * Does nothing without prefs and context. Otherwise it logs the unfollow event first. locale
     * defaults to "hi" when unset: that locale places the name between two string parts, and any
     * other locale puts the name last.
     */
    private void unfollowToast(String name) {
        if (mPrefs != null && context != null) {
            unFollowEvent();
            if (mPrefs.getString("locale", "hi").equals("hi")) {
                showToast(context.getString(R.string.unfollowmsg) + " " + name + " " + context.getString(R.string.unfollowmsg1));
            } else {
                showToast(context.getString(R.string.unfollowmsg) + " " + name);
            }
        }
    }

    /**
     * Setting new text on the shared toast and showing it again replaces the message that is on
     * screen.
     */
    private void showToast(String msg) {
        if (context != null) {
            mToast.setText(msg);
            mToast.show();
        }
    }

    /**
     * Unlike unfollowToast, this checks only prefs, so it relies on context being set by the
     * constructor. The locale rule is the same.
     */
    private void followToast(String name) {
        if (mPrefs != null) {
            followEvent();
            if (mPrefs.getString("locale", "hi").equals("hi")) {
                showToast(context.getString(R.string.followmsg) + " " + name + " " + context.getString(R.string.followmsg1));
            } else {
                showToast(context.getString(R.string.followmsg) + " " + name);
            }
        }
    }

    /**
     * Sends a Flurry event named FollowActivity with one fixed parameter, so only the count of
     * taps is recorded, not which page.
     */
    private void followEvent() {
        Map<String, String> envParams = new HashMap<>();
        envParams.put("FollowActivity", "FollowClicked");
        FlurryAgent.logEvent("FollowActivity", envParams);
    }

    private void unFollowEvent() {
        Map<String, String> envParams = new HashMap<>();
        envParams.put("UnFollowActivity", "UnFollowClicked");
        FlurryAgent.logEvent("UnFollowActivity", envParams);
    }

    /**
     * The message is wrapped in a grey font tag and rendered with Html.fromHtml. The login screen
     * opens only when the context is a FollowFollowing, with request code 101 so that activity
     * gets the result. From any other host the positive button just closes the dialog.
     */
    private void sendForLogin() {
        new AlertDialog.Builder(context)
                .setMessage(Html.fromHtml("<font color='#808080'>" + context.getString(R.string.loginPopUpMsg) + "</font>"))
                .setPositiveButton(context.getString(R.string.loginpopupmsg), (dialog, which) -> {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtra("Finish", "finish");
                    if (context instanceof FollowFollowing) {
                        ((FollowFollowing) context).startActivityForResult(i, 101);
                    }
                })
                .setNegativeButton(context.getString(R.string.updatebtnlater), (dialog, which) -> {

                })
                .show();
    }

    /**
     * Unlike the login prompt, this starts SetupProfile with plain startActivity from any context,
     * so no result comes back to the host.
     */
    private void sendCompleteProfile() {
        new AlertDialog.Builder(context)
                .setMessage(Html.fromHtml("<font color='#808080'>" + context.getString(R.string.profileImcomplete) + "</font>"))
                .setPositiveButton(context.getString(R.string.completeprofile), (dialog, which) -> {
                    Intent i = new Intent(context, SetupProfile.class);
                    i.putExtra("Finish", "finish");
                    context.startActivity(i);
                })
                .setNegativeButton(context.getString(R.string.updatebtnlater), (dialog, which) -> {

                })
                .show();
    }

    /**
     * Slides and fades in rows the first time they are shown, until the first animation ends.
     */
    private void runEnterAnimation(View viewToAnimate, int position) {
        if (animationsLocked) return;

        // Only positions beyond the highest one animated so far qualify, so scrolling back to rows
        // already shown does not replay the effect.
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            // The row starts 100 pixels below its place and fully transparent.
            viewToAnimate.setTranslationY(100);
            viewToAnimate.setAlpha(0.f);
            // Rows are staggered by 20 ms per position, so position 5 waits 100 ms before its 250
            // ms slide.
            viewToAnimate.animate()
                    .translationY(0)
                    .alpha(1.f)
                    .setStartDelay(20 * (position))
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .setDuration(250)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The first animation to finish locks the adapter, so only rows bound
                            // before that moment get an entrance.
                            animationsLocked = true;
                        }
                    })
                    .start();
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives 0 rows, plus the loader row while the footer is on.
        return mListItems == null ? 0 : mListItems.size() + (isLoadingAdded ? 1 : 0);
    }

    /**
     * Sets the flag and inserts the loader row after the last user.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        // Inserted at the old list size, which is the footer's index now that the flag is set.
        notifyItemInserted(mListItems.size());
    }

    public void removeLoadingFooter() {
        // A full refresh is used rather than a removal notice, so every visible row rebinds. Rows
        // not yet animated can start their entrance here if the adapter is still unlocked.
        isLoadingAdded = false;
        notifyDataSetChanged();
    }

    /**
     * New users go after the current ones. With the footer on, the range is reported at the
     * footer's old index, so the footer ends up after them. An empty list reports a zero-length
     * range. A null list makes ArrayList.addAll throw.
     */
    public void addAll(List<FollowModel> models) {

        int currentSize = mListItems.size();

        mListItems.addAll(models);

        notifyItemRangeInserted(currentSize, models.size());

    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount adds one row for the footer, after the last list entry, and it gets the
        // loader type. Every other position uses type 1.
        return (position == mListItems.size() && isLoadingAdded) ? VIEW_TYPE_LOADER : 1;
    }

    class FollowViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.UserProfile)
        SimpleDraweeView ivUserAvatar;
        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.followPage)
        Button follow;
        @BindView(R.id.itemContainer)
        View itemContainer;

        FollowViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds only the progress layout. It has no fields to bind.
     */
    public class LoadViewHolder extends RecyclerView.ViewHolder {
        LoadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Lets the host turn entrance animations off or back on. Unlocking does not reset
     * lastAnimatedPosition, so only positions above the highest one already animated will animate.
     */
    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }
}
