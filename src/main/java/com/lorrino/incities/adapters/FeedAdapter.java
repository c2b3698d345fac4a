/*
 * Backs a RecyclerView feed of posts and ads. It keeps the post list, picks a holder class for
 * each item's view type, and binds text posts, photo sliders, ExoPlayer videos, YouTube videos,
 * banner ads and native ads. Post holders send their taps back to the adapter through
 * ItemOnClickListenerCommon, which the adapter itself implements, so likes, follows, shares,
 * comments and screen changes all end in adapter code that edits mListItems and sends change
 * notices. Screens opened with request codes 102, 201 and 301 report like, follow and comment
 * changes back through onActivityResult. Share links are built on demand with Firebase Dynamic
 * Links and cached on the item, and one click timestamp shared by all holders spaces out play and
 * share taps.
 */
package com.lorrino.incities.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.flurry.android.FlurryAgent;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.customviews.ViewDragger.DragDismissIntentBuilder;
import com.lorrino.incities.holder.BaseViewHolder;
import com.lorrino.incities.interfaces.ItemOnClickListenerCommon;
import com.lorrino.incities.model.BannerAdsModel;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.model.LoadType;
import com.lorrino.incities.model.MultiPhotoType;
import com.lorrino.incities.model.NativeAdsModel;
import com.lorrino.incities.model.TextType;
import com.lorrino.incities.model.VideoLoadMvpView;
import com.lorrino.incities.model.VideoType;
import com.lorrino.incities.model.VideoTypeYT;
import com.lorrino.incities.model.VideoYTLoadMvpView;
import com.lorrino.incities.others.HeightWidth;
import com.lorrino.incities.others.SharePost;
import com.lorrino.incities.sliderLayout.CircularSliderHandle;
import com.lorrino.incities.sliderLayout.IndicatorView.animation.type.AnimationType;
import com.lorrino.incities.sliderLayout.SliderAdapter;
import com.lorrino.incities.sliderLayout.SliderView;
import com.lorrino.incities.ui.activity.CommentsActivity;
import com.lorrino.incities.ui.activity.DescriptionView;
import com.lorrino.incities.ui.activity.LoginActivity;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.SetupProfile;
import com.lorrino.incities.ui.activity.TagsActivity;
import com.lorrino.incities.ui.fragment.HomeNavF;
import com.lorrino.incities.ui.fragment.ProfileNav;
import com.lorrino.incities.ui.fragment.ProfileTabsFrag;
import com.lorrino.incities.ui.fragment.VideosNavF;
import com.lorrino.incities.ui.utils.ViewUpdater;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.visibility.items.ListItem;
import com.lorrino.incities.visibility.scroll.ItemsProvider;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import butterknife.BindView;

/**
 * Implements ItemsProvider so code in the visibility package can ask for rows by position
 * (getListItem, listItemSize). It also implements ItemOnClickListenerCommon, and
 * onCreateViewHolder hands this adapter to every post holder as its click listener.
 */
public class FeedAdapter extends RecyclerView.Adapter<BaseViewHolder<? extends BaseItem>>  implements ItemsProvider, ItemOnClickListenerCommon {

    /**
     * Payloads for notifyItemChanged after a like or unlike; the like button and the double tap
     * send different ones. Only the two-argument onBindViewHolder is overridden, and
     * RecyclerView's default three-argument version calls it, so a payload still leads to a full
     * rebind of the row.
     */
    static final String ACTION_LIKE_BUTTON_CLICKED = "action_like_button_button";
    static final String ACTION_LIKE_IMAGE_CLICKED = "action_like_image_button";
    static final String ACTION_UNLIKE_IMAGE_CLICKED = "action_unlike_image_button";
    /**
     * Public so host screens can read or edit it directly. Holders keep the position they were
     * bound with, so any insert or removal must be followed by a change notice, or later taps on a
     * row will index the wrong entry.
     */
    public List<BaseItem> mListItems = new ArrayList<>();
    static final int VIEW_TYPE_DEFAULT = 1;
    /**
     * This field is held by the adapter, so all holders share it. A play tap or share tap on any
     * post blocks another play or share tap on any post for the holder's guard time (2000 ms for
     * video posts, 1000 ms for text and photo posts). The text holder's view recording at the end
     * of onBind also reads and sets it.
     */
    private long mLastClickTime = 0L;
    /**
     * One DataProvider serves every holder for server calls: follow, like, report, delete and the
     * video address lookups in VideoViewHolder.
     */
    private DataProvider dataProvider = new DataProvider();
    /**
     * While true, getItemViewType reports the last list entry as VIEW_TYPE_LOADING instead of its
     * own type.
     */
    private boolean isLoadingAdded = false;
    /**
     * No case in onCreateViewHolder matches 6, so it gets the default progress row;
     * onBindViewHolder checks this value to skip binding.
     */
    private final int VIEW_TYPE_LOADING = 6;
    /**
     * Used by getListItem to look up the holder attached at an adapter position.
     */
    private RecyclerView mRecyclerView;
    /**
     * Counts calls to addAll on this adapter instance. The invite popup reads it before it is
     * incremented, so it can only appear during the third call.
     */
    private int count=0;

    /**
     * The host screen. Much behaviour branches on its runtime class (MainActivity,
     * PageProfileView, TagsActivity, DescriptionView), and several paths cast it to Activity
     * without checking, so the adapter must be created with an Activity.
     */
    private Context aContext;
    /**
     * The hosting fragment, if any. It is checked against HomeNavF, VideosNavF, ProfileTabsFrag
     * and ProfileNav to pick which object starts activities for a result, which receives the video
     * player, and which analytics event name is logged.
     */
    private Object mObject;
    /**
     * Overlay shown while a share link is being built for an app share. The link callback in each
     * holder hides it again.
     */
    private View progressBarRelative;
    /**
     * Opened once in the constructor and read by every holder: usrId, device_id,
     * isProfileCompleted, locale, share_protocol, invite_url and launchCount1.
     */
    private SharedPreferences mPrefs;

    /**
     * Sizes a post's image root from the item's width and height strings; text posts pass empty
     * strings with the "text" mode.
     */
    private HeightWidth heightWidth;

    /**
     * progressBarRelative must be non-null whenever a share to another app can start, because
     * generateShareUrl shows and hides it. mRecyclerView is only needed for getListItem.
     */
    public FeedAdapter(Context aContext, Object aFragment, RecyclerView mRecyclerView, View progressBarRelative) {
        this.aContext = aContext;
        this.mObject = aFragment;
        this.mRecyclerView = mRecyclerView;
        this.progressBarRelative = progressBarRelative;
        // The file name comes from a string resource, so every screen that uses this adapter reads
        // the same preferences file.
        mPrefs = aContext.getSharedPreferences(
                aContext.getString(R.string.prefs), Context.MODE_PRIVATE);
        heightWidth = new HeightWidth();
    }


    /**
     * Holder for the progress row built by the default case of onCreateViewHolder; it has no
     * fields of its own.
     */
    public class LoadViewHolder extends BaseViewHolder<LoadType> {

        LoadViewHolder(View view) {
            super(view);
        }

        /**
         * Does nothing. onBindViewHolder skips view type 6, so this runs only when some other
         * unmatched view type falls into the default case and is bound.
         */
        @Override
        public void onBind(int position, LoadType item) {

        }


    }

    /**
     * Maps each view type to a holder and layout: 0 text, 2 ExoPlayer video, 3 photo slider, 4
     * native ad, 5 banner ad, 7 YouTube video. Anything else, including 6 and 1, gets the progress
     * row. Post holders receive this adapter as their click listener; the two ad holders and the
     * progress row do not.
     */
    @NonNull
    @Override
    public BaseViewHolder<? extends BaseItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                TextViewHolder textViewHolder = new TextViewHolder(LayoutInflater.from(aContext).inflate(R.layout.text_item_feed, parent, false));
                textViewHolder.setOnFeedItemClickListener(this);
                return textViewHolder;
            case 2:
                VideoViewHolder videoViewHolder = new VideoViewHolder(LayoutInflater.from(aContext).inflate(R.layout.video_item_feed, parent, false));
                videoViewHolder.setOnFeedItemClickListener(this);
                return videoViewHolder;
            case 3:
                MultiPhotoViewHolder multiPhotoViewHolder = new MultiPhotoViewHolder(LayoutInflater.from(aContext).inflate(R.layout.multi_photo_item_feed, parent, false));
                multiPhotoViewHolder.setOnFeedItemClickListener(this);
                return multiPhotoViewHolder;
            case 4:
                return new UnifiedNativeAdViewHolder(LayoutInflater.from(aContext).inflate(R.layout.native_ads_item_feed, parent, false));
            case 5:
                return new BannerAdViewHolder(LayoutInflater.from(aContext).inflate(R.layout.banner_ads_item_feed, parent, false));
            case 7:
                // This case inflates with the parent's context, while every other case uses
                // aContext.
                VideoViewYTHolder videoViewYTHolder=new VideoViewYTHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.videoyt_item_view,parent,false));
                videoViewYTHolder.setOnFeedItemClickListener(this);
                return videoViewYTHolder;
            default:
                return new LoadViewHolder(LayoutInflater.from(aContext).inflate(R.layout.progress, parent, false));
        }
    }

    /**
     * Every holder except the loading row gets the list item at the same position. The holder's
     * generic type must match the item class that reported the view type, or the raw onBind call
     * fails with a cast error.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        if (holder.getItemViewType() != VIEW_TYPE_LOADING) {
            holder.onBind(position, mListItems.get(position));
        }
    }

    /**
     * Removes every item in one step and sends a single range-removed notice for the old size. An
     * empty list sends no notice.
     */
    public void clearList() {
        int size = mListItems.size();
        if (size > 0) {
            mListItems.subList(0, size).clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Each holder's clear() undoes the visibility and enabled changes its bind may have made, so a
     * reused holder starts from a neutral state before the next bind. setLocale then re-applies
     * the stored language to the resources after every recycle.
     */
    @Override
    public void onViewRecycled(BaseViewHolder<? extends BaseItem> holder) {
        super.onViewRecycled(holder);
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).clear();
        }
        // A VideoViewHolder is not a VideoViewYTHolder, so after its own clear() it also runs
        // through this chain and matches none of the other types.
        if(holder instanceof VideoViewYTHolder) {
            ((VideoViewYTHolder) holder).clear();
        }
        else if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).clear();
        } else if (holder instanceof UnifiedNativeAdViewHolder) {
            ((UnifiedNativeAdViewHolder) holder).clear();
        } else if (holder instanceof BannerAdViewHolder) {
            ((BannerAdViewHolder) holder).clear();
        }
        else if(holder instanceof MultiPhotoViewHolder){
            ((MultiPhotoViewHolder)holder).clear();
        }
        setLocale();
    }

    /**
     * Rebuilds the resource configuration from the stored language (default "hi") with country
     * "IN". For example, a stored "en" gives Locale("en", "IN"). The change is written into
     * aContext's Resources in place, so later getString calls return text for that locale.
     */
    private void setLocale() {

        Locale myLocale = new Locale(mPrefs.getString("locale", "hi"), "IN");
        Resources res = aContext.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Returns 0 when mListItems is null. The loading row is not an extra entry; it replaces the
     * last real item's type.
     */
    @Override
    public int getItemCount() {
        return mListItems == null ? 0 : mListItems.size();
    }

    /**
     * Returns the holder at the position only if it is currently attached and implements ListItem,
     * which only the two video holders do. Off-screen positions and every other holder type give
     * null, so callers must check.
     */
    @Override
    public ListItem getListItem(int position) {
        ListItem listItem = null;
        RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (vh instanceof ListItem) {
            listItem = (ListItem) vh;
        }
        return listItem;
    }


    /**
     * Only sets the flag and sends no notice, so the last row shows as loading only when it is
     * next rebound or the data set changes.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
    }


    /**
     * Appends one page of results. When the list already has items, only the new range is
     * announced; when it is empty, notifyDataSetChanged refreshes everything. For example, 20
     * existing items and 10 results give notifyItemRangeInserted(20, 10).
     */
    public void addAll(List<BaseItem> results) {
        if (mListItems.size() > 0) {
            int initialSize = mListItems.size();
            mListItems.addAll(results);
            notifyItemRangeInserted(initialSize, results.size());
        } else {
            mListItems.addAll(results);
            notifyDataSetChanged();
        }
        // The invite popup needs both conditions at once: launchCount1 divisible by 15 (0, 15, 30
        // and so on) and this being the third addAll call on the adapter. With launchCount1 = 30
        // the popup shows during the third page load; with 31 it never shows from here.
        if((mPrefs.getInt("launchCount1",0)%15)==0){
            if(count==2){
                showInvitePopUp();
            }
        }
        else if(mPrefs.getInt("launchCount1",0)==0){
            if(count==2){
                showInvitePopUp();
            }
        }

        // Incremented after the check, so the first call sees 0, the second 1 and the third 2.
        count=count+1;
    }

    /**
     * Shows only when the host is MainActivity and GlobalUtils reports the app in the foreground;
     * any other host gets nothing. The message joins the invitation text, the city name and a
     * closing text with single spaces.
     */
    private void showInvitePopUp() {
        if(aContext instanceof MainActivity && !GlobalUtils.isInBackground) {
            final Dialog aDialog = new Dialog(aContext);
            View view = LayoutInflater.from(aContext).inflate(R.layout.pop_dailog_invite, null);
            aDialog.setContentView(view);
            aDialog.show();
            TextView tv =  view.findViewById(R.id.message);
            tv.setText((aContext.getString(R.string.invitation_popup) + " " + aContext.getString(R.string.cityName1)) + " " + aContext.getString(R.string.invitation_popup1));

          // Closing the popup logs a not-sent Flurry event before dismissing.
          view.findViewById(R.id.close_frame).setOnClickListener(view1 -> {
              Map<String, String> articleParams = new HashMap<String, String>();
              articleParams.put("InvitationNotSent", "Not Sent");
              FlurryAgent.logEvent("Invitation_Popup_Not_Sent", articleParams);
              aDialog.dismiss();
          });

          // Sending hands off to MainActivity.inviteClick with a null view, then dismisses the
          // popup.
          view.findViewById(R.id.sendInvite).setOnClickListener(view1 -> {
              ((MainActivity) aContext).inviteClick(null);
              aDialog.dismiss();
          });
        }
    }

    /**
     * Sends the follow state from before the tap. Every caller invokes it before changing the
     * item, so the server receives the old value.
     */
    private void setOnFollowClickListener(String isFollowed, String pageUuid) {
        dataProvider.followAny(aContext,mPrefs,pageUuid, isFollowed);
    }

    /**
     * Sets isFollowed on every photo, video, YouTube video and text post from the given page, so
     * all posts of that page show the same state. Ad items are skipped. One range-changed notice
     * covering the whole list is sent when the loop reaches the last index, so an empty list sends
     * no notice at all.
     */
    public void updateArrayList(String pageUuid, String isFollowed) {

        for (int i = 0; i < mListItems.size(); i++) {

            if (mListItems.get(i) instanceof MultiPhotoType) {
                MultiPhotoType multiPhotoType = ((MultiPhotoType) mListItems.get(i));
                if (multiPhotoType.getPageUuid().equals(pageUuid)) {
                    multiPhotoType.setIsFollowed(isFollowed);
                    // The item is already the object held at index i, so this set keeps the same
                    // reference in place; the setter call above is what changes the row.
                    mListItems.set(i, multiPhotoType);
                }
            } else if (mListItems.get(i) instanceof VideoType) {
                VideoType videoType = ((VideoType) mListItems.get(i));
                if (videoType.getPageUuid().equals(pageUuid)) {
                    videoType.setIsFollowed(isFollowed);
                    mListItems.set(i, videoType);
                }
            }
            else if(mListItems.get(i) instanceof VideoTypeYT){
                VideoTypeYT videoType=((VideoTypeYT)mListItems.get(i));
                if(videoType.getPageUuid().equals(pageUuid)){
                    videoType.setIsFollowed(isFollowed);
                    mListItems.set(i,videoType);
                }
            }
            else if (mListItems.get(i) instanceof TextType) {
                TextType textType = ((TextType) mListItems.get(i));
                if (textType.getPageUuid().equals(pageUuid)) {
                    textType.setIsFollowed(isFollowed);
                    mListItems.set(i, textType);
                }
            }

            // Inside the loop, this fires once, on the final pass, and covers every row, not just
            // the changed ones.
            if (i == mListItems.size() - 1) {
                notifyItemRangeChanged(0, mListItems.size());
            }
        }
    }

    /**
     * Clears the flag and refreshes every row, so the last item is bound as its own type again.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        notifyDataSetChanged();
    }


    /**
     * Puts the results at the head of the list. The notifyDataSetChanged that follows rebinds
     * every row, so positions captured by earlier binds are refreshed as well.
     */
    public void addNewFeed(List<BaseItem> results) {

        int initialSize = mListItems.size();
        mListItems.addAll(0, results);
        notifyItemRangeInserted(initialSize, results.size());
        notifyDataSetChanged();
    }

    /**
     * Builds the clipboard text in this order: the post text, the share message, the link, a blank
     * line, the download line, then the stored invite_url or, when none is stored, the bitly
     * string resource.
     */
    private void copyTextToClipboard(String textToShare, String url) {
        ClipboardManager clipboard = (ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
        String finalText = textToShare + "\n" + aContext.getString(R.string.share_message) + "\n" + url +
                "\n\n" + aContext.getString(R.string.post_download_share) + "\n" + (mPrefs.getString("invite_url", null) != null ? mPrefs.getString("invite_url", null) : aContext.getString(R.string.bitly));
        clipboard.setText(finalText);
        showToast(aContext.getString(R.string.copy_to_clipboard));
    }

    /**
     * Row count for the visibility code; the same value as getItemCount.
     */
    @Override
    public int listItemSize() {
        return getItemCount();
    }

    /**
     * With the loading flag set, the last real item is reported as type 6 rather than its own
     * type. For example, with 10 items and the flag set, position 9 becomes the progress row while
     * positions 0 to 8 use the item's own getViewType.
     */
    @Override
    public int getItemViewType(int position) {
        return (position == mListItems.size() - 1 && isLoadingAdded) ? VIEW_TYPE_LOADING : mListItems.get(position).getViewType();
    }

    /**
     * Does nothing when preferences are null. The stored invite_url may be null and is passed on
     * as is.
     */
    @Override
    public void onSharesClick(String link, String app, String title) {
        SharePost mPost = new SharePost();
        if (mPrefs != null)
            mPost.sharePost(aContext, link, title, app, mPrefs.getString("invite_url", null));
    }

    /**
     * Opens the comments screen for result 301. It passes the tapped view's on-screen Y position
     * (index 1 of getLocationOnScreen) and the adapter position, so onActivityResult can add the
     * new comment count to the right item.
     */
    @Override
    public void onCommentClick(View v, String postId, String postType, String postOwnerId, int position) {
        Intent intent = new Intent(aContext, CommentsActivity.class);
        final int[] startingLocations = new int[2];
        v.getLocationOnScreen(startingLocations);
        intent.putExtra("arg_drawing_start_location", startingLocations[1]);
        intent.putExtra("postId", postId);
        intent.putExtra("position", position);
        intent.putExtra("postType", postType);
        intent.putExtra("post_owner_id", postOwnerId);
        ((Activity) aContext).startActivityForResult(intent, 301);
    }

    /**
     * Asks the user to log in. In MainActivity the login screen is started for result 101 from the
     * hosting fragment, so that fragment receives the result; in PageProfileView or
     * DescriptionView the activity starts it. On any other host the positive button does nothing.
     */
    @Override
    public void sendForLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        // The message is wrapped in a grey font tag and rendered with Html.fromHtml.
        builder.setMessage(Html.fromHtml("<font color='#808080'>" + aContext.getString(R.string.loginPopUpMsg) + "</font>"))
                .setPositiveButton(aContext.getString(R.string.loginpopupmsg), (dialog, id) -> {
                    Intent intentLogin = new Intent(aContext, LoginActivity.class);
                    intentLogin.putExtra("Finish", "finish");
                    if (aContext instanceof MainActivity) {
                        if (mObject instanceof HomeNavF) {
                            ((HomeNavF) mObject).startActivityForResult(intentLogin, 101);
                        } else if (mObject instanceof VideosNavF) {
                            ((VideosNavF) mObject).startActivityForResult(intentLogin, 101);
                        } else if (mObject instanceof ProfileTabsFrag) {
                            ((ProfileTabsFrag) mObject).startActivityForResult(intentLogin, 101);
                        }
                    } else if (aContext instanceof PageProfileView) {
                        ((PageProfileView) aContext).startActivityForResult(intentLogin, 101);
                    } else if (aContext instanceof DescriptionView) {
                        ((DescriptionView) aContext).startActivityForResult(intentLogin, 101);
                    }

                })
                .setNegativeButton(aContext.getString(R.string.updatebtnlater), (dialog, id) -> {

                }).show();
    }

    /**
     * Same dispatch as sendForLogin, but prompts for an incomplete profile and opens SetupProfile
     * for result 101.
     */
    @Override
    public void checkProfileCompletion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(Html.fromHtml("<font color='#808080'>" + aContext.getString(R.string.profileImcomplete) + "</font>"))
                .setPositiveButton(aContext.getString(R.string.completeprofile), (dialog, id) -> {
                    Intent intentProfile = new Intent(aContext, SetupProfile.class);
                    intentProfile.putExtra("Finish", "finish");
                    if (aContext instanceof MainActivity) {
                        if (mObject instanceof HomeNavF) {
                            ((HomeNavF) mObject).startActivityForResult(intentProfile, 101);
                        } else if (mObject instanceof VideosNavF) {
                            ((VideosNavF) mObject).startActivityForResult(intentProfile, 101);
                        } else if (mObject instanceof ProfileTabsFrag) {
                            ((ProfileTabsFrag) mObject).startActivityForResult(intentProfile, 101);
                        }
                    } else if (aContext instanceof PageProfileView) {
                        ((PageProfileView) aContext).startActivityForResult(intentProfile, 101);
                    } else if (aContext instanceof DescriptionView) {
                        ((DescriptionView) aContext).startActivityForResult(intentProfile, 101);
                    }

                })
                .setNegativeButton(aContext.getString(R.string.updatebtnlater), (dialog, id) -> {
                }).show();
    }

    /**
     * Keeps the display awake while a video plays. Only MainActivity and PageProfileView hosts set
     * the flag; a TagsActivity host is left alone.
     */
    @Override
    public void onScreenFlagOn() {
        if(aContext instanceof MainActivity) {
            ((MainActivity) aContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else if(aContext instanceof PageProfileView){
            ((PageProfileView) aContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Clears the keep-screen-on flag set by onScreenFlagOn, for the same two host types.
     */
    @Override
    public void onScreenFlagOff() {
        if(aContext instanceof MainActivity) {
            ((MainActivity) aContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else if(aContext instanceof PageProfileView){
            ((PageProfileView) aContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Logs one Flurry event carrying a single key and value.
     */
    private void flurryLogEvent(String eventName, String key, String value) {
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put(key, value);
        FlurryAgent.logEvent(eventName, articleParams);
    }

    private void showToast(String toastMessage) {
        Toast.makeText(aContext, toastMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Assumes the context is a PageProfileView; any other host throws ClassCastException. The
     * callers pass the item's new state, and PageProfileView.updateFollow takes the one before
     * the tap.
     */
    private void updateFollow(String pageUuid, String isFollowed, String pageName) {
        ((PageProfileView) aContext).updateFollow(pageUuid, "FOLLOWS".equals(isFollowed) ? "null" : "FOLLOWS", pageName);
    }

    /**
     * Handles results for 102 (like state from a detail screen), 201 (follow state) and 301 (new
     * comments, started by onCommentClick). A missing "position" extra reads as 0, not -1, so only
     * an explicit -1 (or, for 301, a position past the end of the list) skips the update.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 102 from the detail screen: the returned parcel replaces the list entry at the
        // given position, with the like count and liked flag taken from the extras.
        if (requestCode == 102) {
            if (data != null) {
                Bundle arg = data.getExtras();
                if(arg!=null) {
                    try {
                            // If the PostType extra is absent, the call on null throws and the
                            // catch below only prints the trace, so no update happens.
                            if (arg.getInt("position") != -1) {
                                // Only "PhotoType" is read as MultiPhotoType; every other PostType
                                // value is read as TextType.
                                if (arg.getString("PostType").equals("PhotoType")) {
                                    MultiPhotoType multiPhotoType = arg.getParcelable("Items");
                                    // A true isLiked stores "LIKES_POST", otherwise the string
                                    // "null". The count is copied from the likeCount extra, not
                                    // adjusted locally.
                                    if (arg.getBoolean("isLiked")) {
                                        multiPhotoType.setPostLike(arg.getInt("likeCount"));
                                        multiPhotoType.setIsLiked("LIKES_POST");
                                        mListItems.set(arg.getInt("position"), multiPhotoType);
                                        notifyItemChanged(arg.getInt("position"));

                                    } else {
                                        multiPhotoType.setPostLike(arg.getInt("likeCount"));
                                        multiPhotoType.setIsLiked("null");
                                        mListItems.set(arg.getInt("position"), multiPhotoType);
                                        notifyItemChanged(arg.getInt("position"));
                                    }
                                } else {
                                    TextType textType = arg.getParcelable("Items");
                                    if (arg.getBoolean("isLiked")) {
                                        textType.setPostLike(arg.getInt("likeCount"));
                                        textType.setIsLiked("LIKES_POST");
                                        mListItems.set(arg.getInt("position"), textType);
                                        notifyItemChanged(arg.getInt("position"));

                                    } else {
                                        textType.setPostLike(arg.getInt("likeCount"));
                                        textType.setIsLiked("null");
                                        mListItems.set(arg.getInt("position"), textType);
                                        notifyItemChanged(arg.getInt("position"));
                                    }
                                }

                            }
                    } catch (Exception e) {
                        // Any failure, such as a bad position or a missing extra, is only printed
                        // and the list is left as it was.
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 201) {
                // Result 201 from a page profile opened from a post header. If the returned follow
                // state differs from the item's, it is applied to that item and then to every
                // other post of the same page through updateArrayList.
                if (data != null) {
                    Bundle arg = data.getExtras();
                    if (arg != null) {
                    try {
                            if (arg.getInt("position") != -1) {
                                // Indexes the list with no size check; a position past the end
                                // throws and is caught below.
                                if (mListItems.get(arg.getInt("position")) instanceof MultiPhotoType) {
                                    MultiPhotoType items = (MultiPhotoType) mListItems.get(arg.getInt("position"));
                                    // A missing isFollowed extra reads as null, compares unequal,
                                    // and is written into the item.
                                    if (!items.getIsFollowed().equals(arg.getString("isFollowed"))) {
                                        items.setIsFollowed(arg.getString("isFollowed"));
                                        mListItems.set(arg.getInt("position"), items);
                                        notifyItemChanged(arg.getInt("position"));
                                        updateArrayList(items.getPageUuid(), arg.getString("isFollowed"));
                                    }
                                }
                                else if(mListItems.get(arg.getInt("position")) instanceof TextType){
                                    TextType items = (TextType) mListItems.get(arg.getInt("position"));
                                    if (!items.getIsFollowed().equals(arg.getString("isFollowed"))) {
                                        items.setIsFollowed(arg.getString("isFollowed"));
                                        mListItems.set(arg.getInt("position"), items);
                                        notifyItemChanged(arg.getInt("position"));
                                        updateArrayList(items.getPageUuid(), arg.getString("isFollowed"));
                                    }
                                }
                                else if(mListItems.get(arg.getInt("position")) instanceof VideoType){
                                    VideoType items = (VideoType) mListItems.get(arg.getInt("position"));
                                    if (!items.getIsFollowed().equals(arg.getString("isFollowed"))) {
                                        items.setIsFollowed(arg.getString("isFollowed"));
                                        mListItems.set(arg.getInt("position"), items);
                                        notifyItemChanged(arg.getInt("position"));
                                        updateArrayList(items.getPageUuid(), arg.getString("isFollowed"));
                                    }
                                }
                                else if(mListItems.get(arg.getInt("position")) instanceof VideoTypeYT){
                                    VideoTypeYT items=(VideoTypeYT) mListItems.get(arg.getInt("position"));
                                    if(!items.getIsFollowed().equals(arg.getString("isFollowed"))){
                                        items.setIsFollowed(arg.getString("isFollowed"));
                                        mListItems.set(arg.getInt("position"), items);
                                        notifyItemChanged(arg.getInt("position"));
                                        updateArrayList(items.getPageUuid(),arg.getString("isFollowed"));
                                    }
                                }
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 301) {
            // Result 301 from CommentsActivity, opened by onCommentClick. The counter extra is
            // added to the item's comment count.
            if (data != null) {
                Bundle arg = data.getExtras();
                if(arg!=null) {
                    // A position past the end of the list (it got shorter while the comments were
                    // open) is skipped.
                    if (arg.getInt("position") != -1 && arg.getInt("position") < mListItems.size()) {
                        // A counter of 0, or no counter extra, leaves the item as it is.
                        // Otherwise, for example, 4 comments plus a counter of 2 shows 6.
                        if (arg.getInt("counter", 0) != 0) {
                            if (mListItems.get(arg.getInt("position")) instanceof MultiPhotoType) {
                                MultiPhotoType multiPhotoType = ((MultiPhotoType) mListItems.get(arg.getInt("position")));
                                multiPhotoType.setPostComment(multiPhotoType.getPostComment() + arg.getInt("counter"));
                                mListItems.set(arg.getInt("position"), multiPhotoType);
                                notifyItemChanged(arg.getInt("position"));
                            } else if (mListItems.get(arg.getInt("position")) instanceof TextType) {
                                TextType textType = ((TextType) mListItems.get(arg.getInt("position")));
                                textType.setPostComment(textType.getPostComment() + arg.getInt("counter"));
                                mListItems.set(arg.getInt("position"), textType);
                                notifyItemChanged(arg.getInt("position"));
                            } else if (mListItems.get(arg.getInt("position")) instanceof VideoType) {
                                VideoType videoType = ((VideoType) mListItems.get(arg.getInt("position")));
                                videoType.setPostComment(videoType.getPostComment() + arg.getInt("counter"));
                                mListItems.set(arg.getInt("position"), videoType);
                                notifyItemChanged(arg.getInt("position"));
                            } else if (mListItems.get(arg.getInt("position")) instanceof VideoTypeYT) {
                                VideoTypeYT videoType = ((VideoTypeYT) mListItems.get(arg.getInt("position")));
                                videoType.setPostComment(videoType.getPostComment() + arg.getInt("counter"));
                                mListItems.set(arg.getInt("position"), videoType);
                                notifyItemChanged(arg.getInt("position"));

                            }

                        }
                    }
                }
            }
        }

    }


    /**
     * Opens a bottom sheet of report reasons. Submit sends the checked button's label to
     * DataProvider as the reason and echoes it in a toast; with nothing checked (id -1) nothing is
     * sent, but the sheet still closes.
     */
    private void reportPost(String postId, String postLink) {
        View sheetView = LayoutInflater.from(aContext).inflate(R.layout.report_dialog, null);
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(aContext);
        mBottomSheetDialog.setContentView(sheetView);
        RadioGroup mRadioGroup = mBottomSheetDialog.findViewById(R.id.reportRadioGroup);
        mBottomSheetDialog.findViewById(R.id.submit_report).setOnClickListener(view -> {
            int radioSelectedId = mRadioGroup.getCheckedRadioButtonId();

            // The lookup runs before the -1 check; radioButton is only used when an id was
            // checked.
            RadioButton radioButton = mRadioGroup.findViewById(radioSelectedId);

            if (radioSelectedId != -1) {
                dataProvider.reportPost(aContext, mPrefs, postId, radioButton.getText().toString(), postLink);
                showToast(String.valueOf(radioButton.getText()));
            }
            mBottomSheetDialog.dismiss();
        });
        // Cancel shows a toast and closes the sheet without reporting.
        mBottomSheetDialog.findViewById(R.id.cancel_report).setOnClickListener(view -> {
            showToast(aContext.getString(R.string.report_cancel));
            mBottomSheetDialog.dismiss();
        });
        mBottomSheetDialog.show();
    }



    /**
     * Logs the detail-view event and opens the photo detail screen through DescriptionView's own
     * starter, passing the tapped view and position.
     */
    @Override
    public void onFeedPhotoClick(View view, MultiPhotoType items, int position) {
        descritionView();
        DescriptionView.startActivityFromImage(aContext, view, "PhotoType", items, position);
    }

    /**
     * Opens DescriptionView for result 102 with the text item and its position, so
     * onActivityResult can write back like changes. The drag-dismiss builder fills the intent with
     * its theme and drag settings before the extras are added.
     */
    @Override
    public void onFeedTitleClick(View view, TextType items, int position) {

            final Intent intent = new Intent(aContext, DescriptionView.class);
            new DragDismissIntentBuilder(aContext)
                    .setTheme(DragDismissIntentBuilder.Theme.LIGHT)
                    .setPrimaryColorResource(R.color.colorPrimary)
                    .setShowToolbar(false)
                    .setFullscreenOnTablets(true)
                    .setDragElasticity(DragDismissIntentBuilder.DragElasticity.XXLARGE)
                    .build(intent);
            intent.putExtra("Items", items);
            intent.putExtra("position", position);
            intent.putExtra("SharedElementName", "TextType");
            // Tells DescriptionView it was opened from a page profile screen.
            if (aContext instanceof PageProfileView) {
                intent.putExtra("SharedElementFrom", "PageProfileView");
            }
            ((Activity) aContext).startActivityForResult(intent, 102);
            ((Activity) aContext).overridePendingTransition(0, 0);
        // Analytics are logged after the screen has been started.
        descritionView();
    }

    /**
     * Read-more taps need no adapter action here; this method and the text version below are
     * empty.
     */
    @Override
    public void onPhotoReadMoreClicked(MultiPhotoType item) {
    }

    @Override
    public void onTextReadMoreClicked(TextType item) {
    }

    /**
     * Opens the page profile for result 201, so a follow change made there comes back through
     * onActivityResult.
     */
    @Override
    public void onFeedPageHeaderPhotoClicked(View view, MultiPhotoType items, int position) {
        pageprofileEvent();
        final Intent intent = new Intent(aContext, PageProfileView.class);
        intent.putExtra("Items", items);
        intent.putExtra("position", position);
        intent.putExtra("SharedElementName", "PhotoType");
        ((Activity) aContext).startActivityForResult(intent, 201);
    }

    /**
     * Same as the photo header tap, with the text item and the "TextType" shared element name.
     */
    @Override
    public void onFeedPageHeaderTextClicked(View view, TextType items, int position) {
        pageprofileEvent();
        final Intent intent = new Intent(aContext, PageProfileView.class);
        intent.putExtra("Items", items);
        intent.putExtra("position", position);
        intent.putExtra("SharedElementName", "TextType");
        ((Activity) aContext).startActivityForResult(intent, 201);

    }

    /**
     * When the stored locale is "hi", a second string resource is appended after the page name;
     * other locales end the message with the page name.
     */
    private void followToast(String pageName) {
        if (mPrefs.getString("locale", "hi").equals("hi")) {
            showToast(aContext.getString(R.string.followmsg) + " " + pageName + " " + aContext.getString(R.string.followmsg1));
        } else {
            showToast(aContext.getString(R.string.followmsg) + " " + pageName);
        }
    }

    /**
     * Same locale rule as followToast, with the unfollow strings.
     */
    private void unfollowToast(String pageName) {
        if (mPrefs.getString("locale", "hi").equals("hi")) {
            showToast(aContext.getString(R.string.unfollowmsg) + " " + pageName + " " + aContext.getString(R.string.unfollowmsg1));
        } else {
            showToast(aContext.getString(R.string.unfollowmsg) + " " + pageName);
        }
    }

    /**
     * Opens the per-post menu. For the user's own post (pageUuid equal to usrId) report is hidden
     * and share and delete are shown; otherwise the layout's own visibility applies. A null usrId
     * never matches, so logged-out users always get the layout's defaults.
     */
    private void showBottomSheetDialog(String id, String postTitle, String pageUuid, int position, String shareUrl) {
        View sheetView = LayoutInflater.from(aContext).inflate(R.layout.fragment_bottom_sheet_layout, null);
        LinearLayout shareOthers = sheetView.findViewById(R.id.shareOther);
        LinearLayout reportOthers = sheetView.findViewById(R.id.report);
        LinearLayout deleteownPost = sheetView.findViewById(R.id.delete);
        if (pageUuid.equals(mPrefs.getString("usrId", null))) {
            reportOthers.setVisibility(View.GONE);
            shareOthers.setVisibility(View.VISIBLE);
            deleteownPost.setVisibility(View.VISIBLE);
        }

        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(aContext);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        // Share to other apps goes through onSharesClick with the app name "other".
        shareOthers.setOnClickListener(view -> {
            Map<String, String> eventFeedShareOther = new HashMap<>();
            eventFeedShareOther.put("FeedShareOther", "Share Others");
            FlurryAgent.logEvent("FeedShareOther", eventFeedShareOther);
            onSharesClick(shareUrl, "other", postTitle);
            mBottomSheetDialog.dismiss();
        });

        // The report sheet is shown before this menu is dismissed.
        reportOthers.setOnClickListener(view -> {
            Map<String, String> eventFeedReport = new HashMap<>();
            eventFeedReport.put("FeedReport", "Report Others");
            FlurryAgent.logEvent("FeedReport", eventFeedReport);
            reportPost(id, shareUrl);
            mBottomSheetDialog.dismiss();
        });

        deleteownPost.setOnClickListener(view -> {
            Map<String, String> eventDeletePost = new HashMap<>();
            eventDeletePost.put("FeedDelete", "Deleting");
            FlurryAgent.logEvent("DeletePost", eventDeletePost);
            // The item is dropped from the list before notifyItemRemoved so the adapter's count
            // already matches when RecyclerView asks for it. The local removal does not wait for
            // the server delete below or depend on its result. The rows after it are bound again,
            // so their taps carry their new positions.
            mListItems.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mListItems.size() - position);
            dataProvider.deletePost(aContext, id, mPrefs);
            mBottomSheetDialog.dismiss();
        });
    }

    /**
     * Logs a detail-open event named after the host: one name for MainActivity, another for
     * PageProfileView, and nothing for other hosts.
     */
    private void descritionView() {
        Map<String, String> eventDescriptionView = new HashMap<>();
        if (aContext instanceof MainActivity) {
            eventDescriptionView.put("FeedDescription", "Clicked");
            FlurryAgent.logEvent("FeedDescription", eventDescriptionView);
        } else if (aContext instanceof PageProfileView) {
            eventDescriptionView.put("PageProfileDescription", "Clicked");
            FlurryAgent.logEvent("PageProfileDescription", eventDescriptionView);
        }
    }

    /**
     * Facebook share analytics: a ProfileNav fragment inside MainActivity, any other MainActivity
     * fragment, and PageProfileView each have their own event name; other hosts log nothing. The
     * like, unlike, comment, WhatsApp and download events below follow the same three-way split.
     */
    private void facebookShareEvent() {
        Map<String, String> shareFacebook = new HashMap<>();
        if (aContext instanceof MainActivity) {
            if (mObject instanceof ProfileNav) {
                shareFacebook.put("FacebookShareClicked", "FacebookShare");
                FlurryAgent.logEvent("ProfileNavShareF", shareFacebook);
            } else {
                shareFacebook.put("FacebookShareClicked", "FacebookShare");
                FlurryAgent.logEvent("FeedShareF", shareFacebook);
            }
        } else if (aContext instanceof PageProfileView) {
            shareFacebook.put("FacebookShareClicked", "FacebookShare");
            FlurryAgent.logEvent("PageShareF", shareFacebook);
        }
    }

    private void whatsappShareEvent() {
        Map<String, String> shareWhatsApp = new HashMap<>();
        if (aContext instanceof MainActivity) {
            if (mObject instanceof ProfileNav) {
                shareWhatsApp.put("WhatsappShareClicked", "WhatsappShare");
                FlurryAgent.logEvent("ProfileNavShareW", shareWhatsApp);
            } else {
                shareWhatsApp.put("WhatsappShareClicked", "WhatsappShare");
                FlurryAgent.logEvent("FeedShareW", shareWhatsApp);
            }
        } else if (aContext instanceof PageProfileView) {
            shareWhatsApp.put("WhatsappShareClicked", "WhatsappShare");
            FlurryAgent.logEvent("PageShareW", shareWhatsApp);
        }
    }

    private void commentEvent() {
        Map<String, String> commentPage = new HashMap<>();
        if (aContext instanceof MainActivity) {
            if (mObject instanceof ProfileNav) {
                commentPage.put("CommentClicked", "Comment");
                FlurryAgent.logEvent("ProfileNavComment", commentPage);
            } else {
                commentPage.put("Comment", "CommentPageView");
                FlurryAgent.logEvent("FeedCommentClick", commentPage);
            }
        } else if (aContext instanceof PageProfileView) {
            commentPage.put("Comment", "CommentPageView");
            FlurryAgent.logEvent("PageCommentClick", commentPage);
        }
    }

    private void likeEvent() {
        Map<String, String> event = new HashMap<>();
        if (aContext instanceof MainActivity) {
            if (mObject instanceof ProfileNav) {
                event.put("ProfileNavLike", "Like");
                FlurryAgent.logEvent("ProfileNavLike", event);
            } else {
                event.put("FeedLike", "Liked");
                FlurryAgent.logEvent("FeedLike", event);
            }
        } else if (aContext instanceof PageProfileView) {
            event.put("PageLike", "Liked");
            FlurryAgent.logEvent("PageLike", event);
        }
    }

    private void unLikeEvent() {
        Map<String, String> eventUnlike = new HashMap<>();
        if (aContext instanceof MainActivity) {
            if (mObject instanceof ProfileNav) {
                eventUnlike.put("ProfileNavUnLike", "UnLike");
                FlurryAgent.logEvent("ProfileNavUnLike", eventUnlike);
            } else {
                eventUnlike.put("FeedUnLike", "UnLiked");
                FlurryAgent.logEvent("FeedUnLike", eventUnlike);
            }
        } else if (aContext instanceof PageProfileView) {
            eventUnlike.put("PageUnLike", "UnLiked");
            FlurryAgent.logEvent("PageUnLike", eventUnlike);
        }
    }

    private void pageprofileEvent() {
        Map<String, String> eventPageProfile = new HashMap<>();
        eventPageProfile.put("PageProfileView", "HearderClicked");
        FlurryAgent.logEvent("PageProfileView", eventPageProfile);
    }

    /**
     * Unlike the other event helpers, TagsActivity is counted here with its own event name.
     */
    private void feedViewEvent() {
        Map<String, String> feed = new HashMap<>();
        if (aContext instanceof MainActivity) {
            feed.put("FeedViews", "View");
            FlurryAgent.logEvent("FeedView", feed);
        } else if (aContext instanceof PageProfileView) {
            feed.put("PageViews", "View");
            FlurryAgent.logEvent("PageViews", feed);
        } else if (aContext instanceof TagsActivity) {
            feed.put("TagViews", "View");
            FlurryAgent.logEvent("TagViews", feed);
        }
    }

    /**
     * Video views are logged only for MainActivity and PageProfileView hosts.
     */
    private void videoViewEvent() {
        Map<String, String> video = new HashMap<>();
        if (aContext instanceof MainActivity) {
            video.put("FeedVideoViews", "View");
            FlurryAgent.logEvent("FeedVideoViews", video);
        } else if (aContext instanceof PageProfileView) {
            video.put("PageVideoViews", "View");
            FlurryAgent.logEvent("PageVideoViews", video);
        }
    }

    /**
     * Follow and unfollow share one event name and differ only in the parameter value.
     */
    private void followEvent() {
        Map<String, String> event = new HashMap<>();
        event.put("FeedFollowClick", "FollowFeedClicked");
        FlurryAgent.logEvent("FeedFollowClick", event);
    }

    private void unFollowEvent() {
        Map<String, String> event = new HashMap<>();
        event.put("FeedFollowClick", "UnFollowFeedClicked");
        FlurryAgent.logEvent("FeedFollowClick", event);
    }

    private void downloadEvent() {
        Map<String, String> event = new HashMap<>();
        if (aContext instanceof MainActivity) {
            if (mObject instanceof ProfileNav) {
                event.put("ProfileNavDownload", "DownloadClicked");
                FlurryAgent.logEvent("ProfileNavDownload", event);
            } else {
                event.put("FeedDownload", "DownloadClicked");
                FlurryAgent.logEvent("FeedDownload", event);
            }
        } else if (aContext instanceof PageProfileView) {
            event.put("PageDownload", "DownloadClicked");
            FlurryAgent.logEvent("PageDownload", event);
        }
    }


    /**
     * Loads an image into a Fresco view with progressive rendering, and animated images play
     * automatically. The type argument decides whether a finished load counts as a post view; only
     * "photo" records one.
     */
    private void setPostImage(SimpleDraweeView holderImage, String imageUrl, String postUuid, String type) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        // A shown photo counts as a view, keyed by user id or else by device id
                        if ("photo".equals(type)) {
                            // The view is logged to Flurry before the viewer id is looked up; with
                            // neither a user id nor a device id stored, only the Flurry event
                            // remains.
                            feedViewEvent();
                            String viewerId = null;
                            if (mPrefs.getString("usrId", null) != null) {
                                viewerId = mPrefs.getString("usrId", null);
                                // Each recorded view adds the viewer id to ViewUpdater.uuid and
                                // the post id to ViewUpdater.postId together; every view-recording
                                // path in this adapter adds to both in the same order.
                                ViewUpdater.uuid.add(viewerId);
                                ViewUpdater.postId.add(postUuid);
                            } else {
                                if (mPrefs.getString("device_id", null) != null) {
                                    viewerId = mPrefs.getString("device_id", null);
                                    ViewUpdater.uuid.add(viewerId);
                                    ViewUpdater.postId.add(postUuid);
                                }
                            }
                        }
                    }

                    // A failed load only calls through to the base listener; nothing is logged or
                    // retried here.
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);

                    }
                })
                .build();
        holderImage.setController(controller);
    }

    /**
     * Holder for YouTube video posts. The thumbnail shows until a single tap makes the player view
     * visible and cues the video; deactivate, from the ListItem interface, pauses playback and
     * restores the thumbnail. Its counters, follow, share and like handling match the other post
     * holders.
     */
    public class VideoViewYTHolder extends BaseViewHolder<VideoTypeYT>
            implements VideoYTLoadMvpView, ViewPropertyAnimatorListener, ListItem {
        @BindView(R.id.youtube_player_view)
        YouTubePlayerView youTubePlayerView;

        @BindView(R.id.playButton)
        ImageView playButton;

        /**
         * Play states for the ListItem calls: setActive moves to 1 and deactivate to 2.
         */
        private final int STATE_IDLE = 0;
        private final int STATE_ACTIVED = 1;
        private final int STATE_DEACTIVED = 2;
        private int videoState = STATE_IDLE;
        /**
         * Like count of the item from the last bind, read through getLikeCount.
         */
        private int likeCount = 0;
        /**
         * Video id of the bound item, used by the single-tap handler and reset to null by clear().
         */
        private String video_id = null;
        /**
         * Set by the player listener's onReady; null until the YouTube player has initialised.
         */
        YouTubePlayer youTubePlayer;
        /**
         * Name of the last reported player state, such as "PLAYING" or "BUFFERING"; videoStopped
         * pauses only in those two states.
         */
        private String playerState = null;
        /**
         * Tag strip visibility saved before a like rebinds the row, so the rebind keeps the strip
         * hidden while a video plays; videoStopped resets it to VISIBLE.
         */
        private int isTagsVisible = View.VISIBLE;
        VideoViewYTHolder(View itemView) {
            super(itemView);
        }

        /**
         * Puts a recycled holder back to defaults: header and title visible, verified badge and
         * player hidden, header taps enabled, download shown, counters blanked and tags hidden.
         * onBind then hides whatever the next item does not need.
         */
        void clear() {
            vImageRoot.requestLayout();
            mUserStatus.setVisibility(View.VISIBLE);
            isUserVerified.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            video_id = null;
            youTubePlayerView.setVisibility(View.GONE);

            feed3Dots.setVisibility(View.VISIBLE);
            titleClicked.setEnabled(true);
            pageHeader.setEnabled(true);
            playerState = null;
            linearDownload.setVisibility(View.VISIBLE);
            spaceDownload.setVisibility(View.VISIBLE);
            tsCommentsCounter.setText(" ");
            tsLikesCounter.setText(" ");
            mPostTitle.setText(" ");
            tagRecyclerView.setVisibility(View.GONE);
        }


        /**
         * Runs after startAlphaAnimate has faded a view to 0 and removes it from layout with GONE.
         */
        @Override
        public void onAnimationEnd(View view) {
            view.setVisibility(View.GONE);
        }

        /**
         * Cancels any running fade on the view, so a new one starts from the current alpha.
         */
        private void cancelAlphaAnimate(View view) {
            ViewCompat.animate(view).cancel();
        }

        /**
         * Fades the view to transparent with this holder as listener, so onAnimationEnd hides it
         * once the fade finishes.
         */
        private void startAlphaAnimate(View view) {
            ViewCompat.animate(view)
                    .setListener(this)
                    .alpha(0f);
        }

        /**
         * Binds header, counters, tags and every tap handler, then attaches a player listener for
         * the item's video id. All handlers capture this item and position, so they stay accurate
         * until the row is bound again.
         */
        @Override
        public void onBind(final int position, final VideoTypeYT item) {
            String updatedProtocol = mPrefs.getString("share_protocol", null) != null ? mPrefs.getString("share_protocol", null) : "http://";
            // Fallback long link: protocol, web domain, "share/", the post id with double quotes
            // removed, the post type, then "?value=" and the video id with "?alt=" turned into
            // "alt=". For example, a video id "v?alt=m" is written as "valt=m".
            String shareUrl = updatedProtocol + aContext.getString(R.string.web_domain) + "share/" + item.getPostUuid().replaceAll("\"", "") + "/" + item.getPostType() + "?value=" + item.getVideoId().replace("?alt=", "alt=");

            // The string "null" marks an unverified page; any other value shows the badge.
            if (item.getIsVerified().equals("null")) {
                isUserVerified.setVisibility(View.GONE);

            } else {
                isUserVerified.setVisibility(View.VISIBLE);
            }
            // Sizes the image root from the post's image dimensions before the thumbnail loads.
            heightWidth.getHieghtWidth(item.getPostImageWidth(), item.getPostImageHeight(), "image", vImageRoot);
            // Passing "video" means the thumbnail load records no view; views for videos are
            // recorded when playback starts.
            setPostImage(ivFeedCenter, item.getPostImage(), item.getPostUuid(), "video");
            likeCount = item.getPostLike();
            // Follow shows only for pages not yet followed; the page profile check and the
            // own-post check below can hide it again.
            if ("FOLLOWS".equals(item.getIsFollowed())) {
                textViewFollow.setVisibility(View.GONE);
            } else {
                textViewFollow.setVisibility(View.VISIBLE);
                textViewFollow.setText(aContext.getString(R.string.string_follow));
            }
            if (aContext instanceof PageProfileView) {
                textViewFollow.setVisibility(View.GONE);
            }
            // Download is offered only for user-uploaded videos ("UserPostTypeVideo").
            if (item.getPostType().equals("UserPostTypeVideo")) {
                linearDownload.setVisibility(View.VISIBLE);
                spaceDownload.setVisibility(View.VISIBLE);

            } else {
                linearDownload.setVisibility(View.GONE);
                spaceDownload.setVisibility(View.GONE);
            }
            // A zero like count shows a blank instead of 0.
            if (item.getPostLike() > 0) {
                tsLikesCounter.setVisibility(View.VISIBLE);
                tsLikesCounter.setText(intConverter.convertLikes(item.getPostLike()));
            } else {
                tsLikesCounter.setText(" ");
            }
            // Counts of 0 and 1 take the singular label and larger counts the plural one;
            // intConverter formats the number itself.
            if (item.getPostView() <= 1) {
                tsViewsCounter.setText(intConverter.convertLikes(item.getPostView()) + " " + aContext.getString(R.string.viewcount));
            } else tsViewsCounter.setText(intConverter.convertLikes(item.getPostView()) + " " + aContext.getString(R.string.viewscount));
            if (item.getPostComment() > 0) {
                tsCommentsCounter.setText(intConverter.convertLikes(item.getPostComment()));
            } else {
                tsCommentsCounter.setText(" ");
            }
            // On the user's own post the follow button is hidden and both header taps are
            // disabled.
            if (mPrefs.getString("usrId", null) != null) {
                if (mPrefs.getString("usrId", null).equals(item.getPageUuid())) {
                    textViewFollow.setVisibility(View.GONE);
                    titleClicked.setEnabled(false);
                    pageHeader.setEnabled(false);
                }
            }

            // Long press copies a share text. Without a cached share URL it first builds one in
            // "copy" mode; the title falls back to the page name and the description to the
            // generic meta description whenever they hold placeholder text ("null", "undefined",
            // empty or a single space).
            mPostTitle.setOnLongClickListener(v -> {
                if (item.getShareUrl() == null) {
                    if (item.getPostTitle().equals("null") || item.getPostTitle().equals("undefined") || item.getPostTitle().equals("") || item.getPostTitle().equals(" ")) {
                        if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPageName(), aContext.getString(R.string.post_meta_description), item.getPostImage(), shareUrl, item, "copy", position);
                        } else {
                            generateShareUrl(item.getPageName(), item.getPostDescription(), item.getPostImage(), shareUrl, item, "copy", position);
                        }
                    } else {
                        if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPostTitle(), aContext.getString(R.string.post_meta_description), item.getPostImage(), shareUrl, item, "copy", position);
                        } else {
                            generateShareUrl(item.getPostTitle(), item.getPostDescription(), item.getPostImage(), shareUrl, item, "copy", position);
                        }
                    }
                } else {
                    // With a cached URL the text is copied at once, again using the page name for
                    // a placeholder title.
                    if (item.getPostTitle().equals("null") || item.getPostTitle().equals("undefined") || item.getPostTitle().equals("") || item.getPostTitle().equals(" ")) {
                        copyTextToClipboard(item.getPageName(), item.getShareUrl());
                    } else {
                        copyTextToClipboard(item.getPostTitle(), item.getShareUrl());
                    }
                }

                // Returning true consumes the long press, so no click follows it.
                return true;
            });

            // Passes the video id to the host's downloadClicked with an int taken from the low 32
            // bits of the current time. Each host type is checked separately; on any other host
            // only the analytics event runs.
            linearDownload.setOnClickListener(v -> {
                int currentTime = (int) System.currentTimeMillis();
                if (aContext instanceof MainActivity) {
                    ((MainActivity) aContext).downloadClicked(this, item.getVideoId(), "video", currentTime, item.getPostUuid());
                }
                if (aContext instanceof PageProfileView) {
                    ((PageProfileView) aContext).downloadClicked(this, item.getVideoId(), "video", currentTime, item.getPostUuid());
                }
                if (aContext instanceof TagsActivity) {
                    ((TagsActivity) aContext).downloadClicked(this, item.getVideoId(), "video", currentTime, item.getPostUuid());
                }
                downloadEvent();
            });

            // The menu needs a share URL. If none is cached, generateShareUrl builds it in "other"
            // mode and opens the menu from its callback.
            feed3Dots.setOnClickListener(view -> {
                if (item.getShareUrl() != null) {
                    showBottomSheetDialog(item.getPostUuid(), item.getPostTitle(), item.getPageUuid(), position, item.getShareUrl());
                } else {
                    if (item.getPostTitle().equals("null") || item.getPostTitle().equals("undefined") || item.getPostTitle().equals("") || item.getPostTitle().equals(" ")) {
                        if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPageName(), aContext.getString(R.string.post_meta_description), item.getPostImage(), shareUrl, item, "other", position);
                        } else {
                            generateShareUrl(item.getPageName(), item.getPostDescription(), item.getPostImage(), shareUrl, item, "other", position);
                        }
                    } else {
                        if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPostTitle(), aContext.getString(R.string.post_meta_description), item.getPostImage(), shareUrl, item, "other", position);
                        } else {
                            generateShareUrl(item.getPostTitle(), item.getPostDescription(), item.getPostImage(), shareUrl, item, "other", position);
                        }
                    }
                }
            });

            // Following requires a stored usrId and a completed profile, otherwise the login or
            // profile prompt opens. The state before the tap goes to the server first; then the
            // item, every post of the same page, the push topic "follower-" plus the page id
            // without quotes, and on a page profile screen the host, are updated.
            textViewFollow.setOnClickListener(v -> {
                if (mPrefs.getString("usrId", null) != null) {
                    if (mPrefs.getBoolean("isProfileCompleted", false)) {
                        if ("FOLLOWS".equals(item.getIsFollowed())) {
                            setOnFollowClickListener(item.getIsFollowed(), item.getPageUuid());
                            item.setIsFollowed("null");
                            mListItems.set(position, item);
                            updateArrayList(item.getPageUuid(), item.getIsFollowed());
                            textViewFollow.setText(aContext.getString(R.string.string_follow));
                            // Topic names strip double quotes from the page id, so a quoted id and
                            // a plain one map to the same topic.
                            GlobalUtils.unSubscribeToTopic(aContext, "follower-" + item.getPageUuid().replaceAll("\"", ""), mPrefs, dataProvider);
                            unfollowToast(item.getPageName());
                            unFollowEvent();
                            if (aContext instanceof PageProfileView) {
                                updateFollow(item.getPageUuid(), item.getIsFollowed(), item.getPageName());
                            }
                        } else {
                            followEvent();
                            followToast(item.getPageName());
                            setOnFollowClickListener(item.getIsFollowed(), item.getPageUuid());
                            item.setIsFollowed("FOLLOWS");
                            mListItems.set(position, item);
                            GlobalUtils.subscribeToTopic(aContext, "follower-" + item.getPageUuid().replaceAll("\"", ""), mPrefs, dataProvider);
                            updateArrayList(item.getPageUuid(), item.getIsFollowed());
                            // After following, the button is hidden, as bind does for followed
                            // pages.
                            textViewFollow.setVisibility(View.GONE);
                            if (aContext instanceof PageProfileView) {
                                updateFollow(item.getPageUuid(), item.getIsFollowed(), item.getPageName());
                            }
                        }
                    } else {
                        onFeedItemClickListener.checkProfileCompletion();
                    }
                } else {
                    onFeedItemClickListener.sendForLogin();
                }
            });

            // A new TagAdapter and horizontal layout manager are set on every bind. A non-null but
            // empty list leaves the strip's visibility as it was; clear() has already set GONE on
            // a recycled holder.
            if (item.getTagsList() != null) {
                if (item.getTagsList().size() > 0) {
                    tagRecyclerView.setVisibility(View.VISIBLE);
                    RecyclerView.Adapter adapter;
                    adapter = new TagAdapter(aContext, item.getTagsList());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(aContext, LinearLayoutManager.HORIZONTAL, false);
                    tagRecyclerView.setLayoutManager(layoutManager);
                    tagRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    tagRecyclerView.setAdapter(adapter);
                }
            } else {
                tagRecyclerView.setVisibility(View.GONE);
            }

            // Keeps the tags hidden when a like rebinds the row while they were hidden;
            // isTagsVisible is captured in updateLike and heartAnimationClick before the rebind.
            if (isTagsVisible == View.GONE) {
                tagRecyclerView.setVisibility(View.GONE);
            }

            // Header taps are disabled on a page profile screen.
            if (aContext instanceof PageProfileView) {
                titleClicked.setEnabled(false);
                pageHeader.setEnabled(false);
            }
            // Page avatar load; type "page" records no view.
            setPostImage(mPageImageView, item.getPageImage(), item.getPostUuid(), "page");
            // Titles of "undefined", "." or "null" hide the title block; any other title is set
            // without expansion.
            if (item.getPostTitle().equals("undefined") || item.getPostTitle().equals(".") || item.getPostTitle().equals("null")) {
                titleView.setVisibility(View.GONE);
            } else {
                mPostTitle.setExpandable(false);
                mPostTitle.setContent(item.getPostTitle());
            }

            // The page's about text shows only when it holds real text; null and the placeholder
            // strings hide it.
            if (item.getPageAbout() == null || "undefined".equals(item.getPageAbout()) || "null".equals(item.getPageAbout()) || "".equals(item.getPageAbout()) || " ".equals(item.getPageAbout())) {
                mUserStatus.setVisibility(View.GONE);
            } else {
                mUserStatus.setText(item.getPageAbout());
            }

            // Formats the publish time for the stored locale; on a ParseException the trace is
            // printed and the timestamp view is left unchanged.
            try {
                tsTimeStamp.setText(timeConvert.convertMiliseconds(item.getPostPubTime(), mPrefs.getString("locale", "hi"), aContext));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mPageNameView.setText(item.getPageName());
            // Outline heart for the string "null", red heart for any other liked value.
            btnLike.setImageResource(item.getIsLiked().equals("null") ? R.drawable.ic_heart_outline_grey : R.drawable.ic_heart_red);

            // Liking needs a logged-in user on the host (its user field) and a completed profile;
            // each known host type is checked the same way, and other hosts ignore the tap.
            btnLike.setOnClickListener(v -> {
                if (aContext instanceof MainActivity) {
                    if (((MainActivity) aContext).user != null) {
                        if (mPrefs.getBoolean("isProfileCompleted", false)) {
                            updateLike(item, position);
                        } else {
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                } else if (aContext instanceof PageProfileView) {
                    if (((PageProfileView) aContext).user != null) {
                        if (mPrefs.getBoolean("isProfileCompleted", false)) {
                            updateLike(item, position);
                        } else {
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                } else if (aContext instanceof TagsActivity) {
                    if (((TagsActivity) aContext).user != null) {
                        if (mPrefs.getBoolean("isProfileCompleted", false)) {
                            updateLike(item, position);
                        } else {
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();

                    }
                }
            });


            // Header and page-name taps open the page profile for result 201, so follow changes
            // made there come back through onActivityResult.
            pageHeader.setOnClickListener(v -> {
                pageprofileEvent();
                final Intent intent = new Intent(aContext, PageProfileView.class);
                intent.putExtra("Items", item);
                intent.putExtra("position", position);
                intent.putExtra("SharedElementName", "VideoTypeTY");
                ((Activity) aContext).startActivityForResult(intent, 201);
            });

            titleClicked.setOnClickListener(v -> {
                pageprofileEvent();
                final Intent intent = new Intent(aContext, PageProfileView.class);
                intent.putExtra("Items", item);
                intent.putExtra("position", position);
                intent.putExtra("SharedElementName", "VideoTypeTY");
                ((Activity) aContext).startActivityForResult(intent, 201);
            });

            // Stored for the single-tap handler, which reads the field rather than the item.
            video_id = item.getVideoId();

            // Single taps are confirmed only after the double-tap window has passed, so a double
            // tap likes the post without starting playback.
            final GestureDetector gesture = new GestureDetector(aContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Still returns true, so a tap blocked by the guard is consumed rather than
                    // passed on.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return true;
                    }
                    // Black background behind the player while it plays; videoStopped restores the
                    // gradient.
                    vImageRoot.setBackgroundColor(aContext.getResources().getColor(R.color.black));
                    // If the player view is null, it is looked up and a listener attached before
                    // trying to play.
                    if (youTubePlayerView != null){
                        // If the YouTube player has not reported ready yet, onPlayerReady only
                        // shows the view; the onReady callback then cues the video.
                        onPlayerReady(video_id);
                    }else {
                        initYouTubePlayerView(item.getVideoId());
                        onPlayerReady(video_id);
                    }
                    // Keeps the screen on until videoStopped turns the flag off.
                    onFeedItemClickListener.onScreenFlagOn();
                    mLastClickTime = SystemClock.elapsedRealtime();
                    videoViewEvent();

                    // Records a view for the logged-in user or, failing that, the device id; with
                    // neither stored, no view is recorded.
                    if (mPrefs.getString("usrId", null) != null) {
                        ViewUpdater.uuid.add(mPrefs.getString("usrId", null));
                        ViewUpdater.postId.add(item.getPostUuid());
                    } else if (mPrefs.getString("device_id", null) != null) {
                        ViewUpdater.uuid.add(mPrefs.getString("device_id", null));
                        ViewUpdater.postId.add(item.getPostUuid());
                    }
                    return true;
                }

                // Double tap only likes; an already liked post gets a toast. In TagsActivity a
                // stored usrId is also required, and without it the tap does nothing at all.
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (aContext instanceof MainActivity) {
                        if (((MainActivity) aContext).user != null) {
                            if (mPrefs.getBoolean("isProfileCompleted", false)) {
                                heartAnimationClick(item, position);
                            } else {
                                onFeedItemClickListener.checkProfileCompletion();
                            }
                        } else {
                            onFeedItemClickListener.sendForLogin();
                        }
                    } else if (aContext instanceof PageProfileView) {
                        if (((PageProfileView) aContext).user != null) {
                            if (mPrefs.getBoolean("isProfileCompleted", false)) {
                                heartAnimationClick(item, position);
                            } else {
                                onFeedItemClickListener.checkProfileCompletion();
                            }
                        } else {
                            onFeedItemClickListener.sendForLogin();
                        }
                    } else if (aContext instanceof TagsActivity) {
                        if (((TagsActivity) aContext).user != null) {
                            if (null != mPrefs.getString("usrId", null)) {
                                if (mPrefs.getBoolean("isProfileCompleted", false)) {
                                    heartAnimationClick(item, position);
                                } else {
                                    onFeedItemClickListener.checkProfileCompletion();
                                }
                            }
                        } else {
                            onFeedItemClickListener.sendForLogin();
                        }
                    }
                    return true;
                }
            });

            // Setting a click listener makes the view clickable; the taps themselves are handled
            // by the touch listener attached further down.
            ivFeedCenter.setOnClickListener(view -> {

            });

            // The comments button may be absent from the layout, hence the null check. The generic
            // Flurry comment event is logged on every tap, before any login check.
            if (btnComments != null) {
                btnComments.setOnClickListener(v -> {
                    Map<String, String> feedCommentClickParam = new HashMap<>();
                    feedCommentClickParam.put("FeedCommentClick", "CommentFeed");
                    FlurryAgent.logEvent("Comment facebook", feedCommentClickParam);
                    if (aContext instanceof MainActivity) {
                        if (((MainActivity) aContext).user != null) {
                            if (mPrefs.getBoolean("isProfileCompleted", false)) {
                                commentEvent();
                                onFeedItemClickListener.onCommentClick(v, item.getPostUuid(), item.getPostType(), item.getPageUuid(), position);
                            } else {
                                onFeedItemClickListener.checkProfileCompletion();
                            }
                        } else {
                            onFeedItemClickListener.sendForLogin();
                        }
                    } else if (aContext instanceof PageProfileView) {
                        if (((PageProfileView) aContext).user != null) {
                            if (mPrefs.getBoolean("isProfileCompleted", false)) {
                                commentEvent();
                                onFeedItemClickListener.onCommentClick(v, item.getPostUuid(), item.getPostType(), item.getPageUuid(), position);
                            } else {
                                onFeedItemClickListener.checkProfileCompletion();
                            }
                        } else {
                            onFeedItemClickListener.sendForLogin();
                        }
                    } else if (aContext instanceof TagsActivity) {
                        if (((TagsActivity) aContext).user != null) {
                            if (mPrefs.getBoolean("isProfileCompleted", false)) {
                                commentEvent();
                                onFeedItemClickListener.onCommentClick(v, item.getPostUuid(), item.getPostType(), item.getPageUuid(), position);
                            } else {
                                onFeedItemClickListener.checkProfileCompletion();
                            }
                        } else {
                            onFeedItemClickListener.sendForLogin();
                        }
                    }
                });
            }

            // WhatsApp share: uses the cached short link when there is one, otherwise builds one
            // and shares from the callback. The share event is logged right away in both cases,
            // even before the link exists.
            btnShareW.setOnClickListener(view12 -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (item.getShareUrl() == null) {
                    if (item.getPostTitle().equals("null") || item.getPostTitle().equals("undefined") || item.getPostTitle().equals("") || item.getPostTitle().equals(" ")) {
                        if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPageName(), aContext.getString(R.string.post_meta_description), item.getPostImage(), shareUrl, item, "whatsapp", position);
                        } else {
                            generateShareUrl(item.getPageName(), item.getPostDescription(), item.getPostImage(), shareUrl, item, "whatsapp", position);
                        }
                    } else {
                        if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPostTitle(), aContext.getString(R.string.post_meta_description), item.getPostImage(), shareUrl, item, "whatsapp", position);
                        } else {
                            generateShareUrl(item.getPostTitle(), item.getPostDescription(), item.getPostImage(), shareUrl, item, "whatsapp", position);
                        }
                    }
                } else {
                    // With a cached link the share goes straight to onSharesClick with no overlay
                    // or input block.
                    onSharesClick(item.getShareUrl(), "whatsapp", item.getPostTitle());
                }
                whatsappShareEvent();
            });

            // Facebook share follows the same path as WhatsApp, with its own app name and event.
            if (btnShareF != null) {
                btnShareF.setOnClickListener(v -> {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (item.getShareUrl() == null) {
                        if (item.getPostTitle().equals("null") || item.getPostTitle().equals("undefined") || item.getPostTitle().equals("") || item.getPostTitle().equals(" ")) {
                            if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                                generateShareUrl(item.getPageName(), aContext.getString(R.string.post_meta_description), item.getPostImage(), shareUrl, item, "facebook", position);
                            } else {
                                generateShareUrl(item.getPageName(), item.getPostDescription(), item.getPostImage(), shareUrl, item, "facebook", position);
                            }
                        } else {
                            if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                                generateShareUrl(item.getPostTitle(), aContext.getString(R.string.post_meta_description), item.getPostImage(), shareUrl, item, "facebook", position);
                            } else {
                                generateShareUrl(item.getPostTitle(), item.getPostDescription(), item.getPostImage(), shareUrl, item, "facebook", position);
                            }
                        }
                    } else {
                        onSharesClick(item.getShareUrl(), "facebook", item.getPostTitle());
                    }
                    facebookShareEvent();
                });
            }
            // Every touch on the thumbnail goes to the gesture detector, whose result decides
            // whether the touch is consumed.
            if (ivFeedCenter != null) {
                ivFeedCenter.setOnTouchListener((v, event) -> gesture.onTouchEvent(event));
            }

            // Adds a player listener bound to this item's video id on every bind.
            initYouTubePlayerView(item.getVideoId());

        }

        /**
         * Likes only, never unlikes. Tag visibility is saved before notifyItemChanged rebinds the
         * row.
         */
        private void heartAnimationClick(VideoTypeYT videoType, int pos) {
            if (videoType.getIsLiked().equals("null")) {
                isTagsVisible = tagRecyclerView.getVisibility();
                updateLike(pos, videoType, "Liked");
                notifyItemChanged(pos, ACTION_LIKE_IMAGE_CLICKED);
            } else {
                showToast(aContext.getString(R.string.already_liked));
            }
        }

        /**
         * Called from onCreateViewHolder with the adapter itself.
         */
        void setOnFeedItemClickListener(ItemOnClickListenerCommon onFeedItemClickLis) {
            onFeedItemClickListener = onFeedItemClickLis;
        }

        /**
         * Toggles: a post marked "LIKES_POST" is unliked and anything else is liked, each path
         * logging its event and sending its own payload.
         */
        private void updateLike(VideoTypeYT videoType, int pos) {
            isTagsVisible = tagRecyclerView.getVisibility();
            if ("LIKES_POST".equals(videoType.getIsLiked())) {
                updateLike(pos, videoType, "Unliked");
                unLikeEvent();
                notifyItemChanged(pos, ACTION_UNLIKE_IMAGE_CLICKED);
            } else {
                updateLike(pos, videoType, "Liked");
                likeEvent();
                notifyItemChanged(pos, ACTION_LIKE_BUTTON_CLICKED);
            }
        }

        /**
         * Sends the change to the server, then updates the local count and flag. For a count of
         * 12, liking gives 13 and "LIKES_POST"; unliking gives 11 and "null". Any other action
         * string changes nothing.
         */
        private void updateLike(int pos, VideoTypeYT videoType, String isLiked) {
            switch (isLiked) {
                case "Liked":
                    if (dataProvider != null) {
                        dataProvider.updateLike(aContext, videoType.getPostUuid(), isLiked, mPrefs, videoType.getPostType(), videoType.getPageUuid());
                    }
                    videoType.setPostLike(videoType.getPostLike() + 1);
                    videoType.setIsLiked("LIKES_POST");
                    mListItems.set(pos, videoType);
                    break;
                case "Unliked":
                    if (dataProvider != null) {
                        dataProvider.updateLike(aContext, videoType.getPostUuid(), isLiked, mPrefs, videoType.getPostType(), videoType.getPageUuid());
                    }
                    videoType.setPostLike(videoType.getPostLike() - 1);
                    videoType.setIsLiked("null");
                    mListItems.set(pos, videoType);
                    break;
            }
        }

        /**
         * Attaches a listener that records each state change by name and, once the player is
         * ready, keeps the player, enters full screen and cues videoId from 0 seconds.
         */
        private void initYouTubePlayerView(String videoId) {
            if (youTubePlayerView == null) {
                youTubePlayerView = itemView.findViewById(R.id.youtube_player_view);
            }
            youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onStateChange(YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
                    super.onStateChange(youTubePlayer, state);
                    playerState = state.toString();
                }

                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    VideoViewYTHolder.this.youTubePlayer = youTubePlayer;
                    VideoViewYTHolder.this.youTubePlayerView.enterFullScreen();
                    VideoViewYTHolder.this.youTubePlayer.cueVideo(videoId, 0);
                }
            });
        }

        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }

        /**
         * Only records the state; playback starts from a tap, not from becoming active.
         */
        @Override
        public void setActive(View newActiveView, int newActiveListPosition) {
            // 1: active
            videoState = STATE_ACTIVED;
        }

        /**
         * Leaving the active spot pauses the video through videoStopped whenever the player view
         * exists.
         */
        @Override
        public void deactivate(View currentView, int position) {
            // 2: deactivated
            videoState = STATE_DEACTIVED;
            if (youTubePlayerView != null) {
                videoStopped();
            }
        }

        @Override
        public void videoResourceReady(String sourceId) {
        }

        /**
         * Shows the player and fades out the thumbnail and play button, which onAnimationEnd then
         * hides.
         */
        @Override
        public void videoBeginning(YouTubePlayer youTubePlayer) {
            youTubePlayerView.setAlpha(1.0f);
            cancelAlphaAnimate(ivFeedCenter);
            startAlphaAnimate(ivFeedCenter);
            cancelAlphaAnimate(playButton);
            startAlphaAnimate(playButton);
        }

        /**
         * Restores the idle look: pauses the player when playing or buffering, restores the
         * gradient background, turns the screen-on flag off, and brings back the thumbnail, play
         * button and tags at full opacity.
         */
        @Override
        public void videoStopped() {
            isTagsVisible = View.VISIBLE;
            youTubePlayerView.setAlpha(0.0f);

            if ("PLAYING".equals(playerState) || "BUFFERING".equals(playerState)) {
                youTubePlayer.pause();
            }
            vImageRoot.setBackground(aContext.getDrawable(R.drawable.video_overlay_full_darkened_gradient));

            onFeedItemClickListener.onScreenFlagOff();
            cancelAlphaAnimate(ivFeedCenter);
            cancelAlphaAnimate(playButton);

            youTubePlayerView.setAlpha(0);
            ivFeedCenter.setAlpha(1);
            playButton.setAlpha(1);
            playButton.setVisibility(View.VISIBLE);
            ivFeedCenter.setVisibility(View.VISIBLE);
            tagRecyclerView.setVisibility(View.VISIBLE);
        }

        /**
         * Shows the player view; if the player is ready, cues the id from 0 seconds, plays, and
         * starts the fade of the thumbnail. If it is not ready, only the visibility changes.
         */
        private void onPlayerReady(String sourceId) {
            youTubePlayerView.setVisibility(View.VISIBLE);
            if (youTubePlayer != null) {
                youTubePlayer.cueVideo(sourceId, 0);
                youTubePlayer.play();
                videoBeginning(youTubePlayer);
            }
        }

        /**
         * Like count as captured at the last bind.
         */
        int getLikeCount() {
            return likeCount;
        }

        /**
         * Builds a short dynamic link for the post, then copies it, opens the share sheet or hands
         * it to a share target, depending on shareType. Any shareType other than "copy" or "other"
         * goes to onSharesClick. For example, an 80-character title goes into the "st"
         * parameter as its first 50 characters, while the clipboard text keeps all 80.
         */
        private void generateShareUrl(String linkTitle, String linkDescription, String linkImageUrl, String link, VideoTypeYT videoType, String shareType, int position) {
            // The link title is shortened; the copied text keeps the full title
            String shortTitle = linkTitle.length() > 50 ? linkTitle.substring(0, 50) : linkTitle;

            // The description is shortened the same way, to at most 50 characters.
            if (linkDescription.length() > 50) {
                linkDescription = linkDescription.substring(0, 50);
            }
            // For every mode but "copy", touches on the window are blocked and the overlay shown
            // until the callback clears them, so the same condition guards both the set and the
            // clear.
            if (!"copy".equals(shareType)) {
                ((Activity) aContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBarRelative.setVisibility(View.VISIBLE);
            }

            // The long link carries the encoded post link, the package name, the minimum app
            // version and the same link as fallback; title, description and image go in as st, sd
            // and si, encoded by appendQueryParameter.
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLongLink(Uri.parse("https://" + aContext.getString(R.string.domain_name) + "/?link=" + Uri.encode(link) + "&apn=" + aContext.getString(R.string.package_name) + "&amv=" + aContext.getResources().getInteger(R.integer.minimum_version_for_dynamic_link) + "&afl=" + Uri.encode(link)).buildUpon()
                            .appendQueryParameter("st", shortTitle)
                            .appendQueryParameter("sd", linkDescription)
                            .appendQueryParameter("si", linkImageUrl)
                            .build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener((Activity) aContext, task -> {
                        // On success the short link is cached on the item, so later taps skip the
                        // build.
                        if (task.isSuccessful()) {
                            Log.d("URLSHORTNER", "Created");
                            videoType.setShareUrl(String.valueOf(task.getResult().getShortLink()));
                            switch (shareType) {
                                case "copy":
                                    ClipboardManager clipboard = (ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboard.setText(linkTitle + "\n" +
                                            aContext.getString(R.string.share_message) + "\n" +
                                            videoType.getShareUrl() + "\n\n" +
                                            aContext.getString(R.string.post_download_share) + "\n" +
                                            (mPrefs.getString("invite_url", null) != null ? mPrefs.getString("invite_url", null) : aContext.getString(R.string.bitly)));

                                    showToast(aContext.getString(R.string.copy_to_clipboard));
                                    break;

                                case "other":
                                    showBottomSheetDialog(videoType.getPostUuid(), videoType.getPostTitle(), videoType.getPageUuid(), position, videoType.getShareUrl());
                                    break;

                                default:
                                    onSharesClick(String.valueOf(task.getResult().getShortLink()), shareType, videoType.getPostTitle());
                                    break;
                            }
                        } else {
                            // On failure the cache is reset to null so the next tap tries again;
                            // the user sees no message.
                            videoType.setShareUrl(null);
                            // Error
                            Log.d("URLSHORTNER", "ERROR" + task.getException());
                        }
                        if (!"copy".equals(shareType)) {
                            ((Activity) aContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            progressBarRelative.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Holder for videos played inline with ExoPlayer. Each play tap builds a new player and
     * prepares the media; videoBeginning hands the player to the host screen, and videoStopped
     * releases it.
     */
    public class VideoViewHolder extends BaseViewHolder<VideoType>
            implements VideoLoadMvpView, ViewPropertyAnimatorListener, ListItem {
        @BindView(R.id.exoview_view)
        PlayerView mExoplayerView;
        @BindView(R.id.moreprogress)
        ProgressBar mProgressBar;
        @BindView(R.id.playButton)
        ImageView playButton;
        /**
         * Media Uri last resolved or played: set by videoResourceReady, or by onPlayerReady for
         * directly playable types, and passed to the full-screen player.
         */
        private Uri videoUri;
        /**
         * Created on each play tap by onPlayerReady; null until the first tap.
         */
        private SimpleExoPlayer player;
        private int likeCount = 0;
        private DefaultBandwidthMeter bandwidthMeter;
        private TrackSelection.Factory videoTrackSelectionFactory;
        private DefaultTrackSelector trackSelector;
        private final int STATE_IDLE = 0;
        private final int STATE_ACTIVED = 1;
        private final int STATE_DEACTIVED = 2;
        private int videoState = STATE_IDLE;
        /**
         * Mute flag for the volume button: true after it sets volume 0, and set to true again by
         * videoStopped and when playback ends.
         */
        boolean checkMute = false;
        /**
         * Tag strip visibility saved before a like rebinds the row; reset to VISIBLE when playback
         * stops or ends.
         */
        private int isTagsVisible = View.VISIBLE;

        VideoViewHolder(final View view) {
            super(view);
        }

        /**
         * Resets as the YouTube holder does and hides the ExoPlayer view; the player object itself
         * is not touched here.
         */
        void clear() {
            vImageRoot.requestLayout();
            mUserStatus.setVisibility(View.VISIBLE);
            isUserVerified.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            mExoplayerView.setVisibility(View.GONE);
            feed3Dots.setVisibility(View.VISIBLE);
            titleClicked.setEnabled(true);
            pageHeader.setEnabled(true);
            linearDownload.setVisibility(View.VISIBLE);
            spaceDownload.setVisibility(View.VISIBLE);
            tsCommentsCounter.setText(" ");
            tsLikesCounter.setText(" ");
            mPostTitle.setText(" ");
            tagRecyclerView.setVisibility(View.GONE);
        }

        /**
         * Same flow as the YouTube holder's generateShareUrl: shorten title and description to 50
         * characters, block input for app shares, build a short dynamic link, cache it on the
         * item, then copy, open the menu or share according to the mode.
         */
        private void generateShareUrl(String linkTitle, String linkDescription, String linkImageUrl, String link, VideoType videoType, String shareType, int position) {
            // The link title is shortened; the copied text keeps the full title
            String shortTitle = linkTitle.length() > 50 ? linkTitle.substring(0, 50) : linkTitle;

            if (linkDescription.length() > 50) {
                linkDescription = linkDescription.substring(0, 50);
            }
            if (!"copy".equals(shareType)) {
                ((Activity) aContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBarRelative.setVisibility(View.VISIBLE);
            }

            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLongLink(Uri.parse("https://" + aContext.getString(R.string.domain_name) + "/?link=" + Uri.encode(link) + "&apn=" + aContext.getString(R.string.package_name) + "&amv=" + aContext.getResources().getInteger(R.integer.minimum_version_for_dynamic_link) + "&afl=" + Uri.encode(link)).buildUpon()
                            .appendQueryParameter("st", shortTitle)
                            .appendQueryParameter("sd", linkDescription)
                            .appendQueryParameter("si", linkImageUrl)
                            .build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener((Activity) aContext, task -> {
                        if (task.isSuccessful()) {
                            Log.d("URLSHORTNER", "Created");
                            // Caching the link on the item means later taps on this post go
                            // straight to sharing.
                            videoType.setShareUrl(String.valueOf(task.getResult().getShortLink()));
                            switch (shareType) {
                                case "copy":
                                    ClipboardManager clipboard = (ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboard.setText(linkTitle + "\n" +
                                            aContext.getString(R.string.share_message) + "\n" +
                                            videoType.getShareUrl() + "\n\n" +
                                            aContext.getString(R.string.post_download_share) + "\n" +
                                            (mPrefs.getString("invite_url", null) != null ? mPrefs.getString("invite_url", null) : aContext.getString(R.string.bitly)));

                                    showToast(aContext.getString(R.string.copy_to_clipboard));
                                    break;

                                case "other":
                                    showBottomSheetDialog(videoType.getPostUuid(), videoType.getPostTitle(), videoType.getPageUuid(), position, videoType.getShareUrl());
                                    break;

                                default:
                                    onSharesClick(String.valueOf(task.getResult().getShortLink()), shareType, videoType.getPostTitle());
                                    break;
                            }
                        } else {
                            // A failed build resets the cache so the next tap retries.
                            videoType.setShareUrl(null);
                            // Error
                            Log.d("URLSHORTNER", "ERROR" + task.getException());
                        }
                        if (!"copy".equals(shareType)) {
                            ((Activity) aContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            progressBarRelative.setVisibility(View.GONE);
                        }
                    });

        }

        /**
         * Starts an address lookup for types that need one, then binds the header, counters, tags
         * and every tap handler; playback waits for a single tap.
         */
        @Override
        public void onBind(final int position, final VideoType item) {
            // For "PostTypeVideoFacebook" and "PostTypeVideo" the playable address is requested
            // from DataProvider with this holder as the callback; videoResourceReady stores it for
            // the play tap. Other types play their video id directly.
            if (item.getPostType().equals("PostTypeVideoFacebook")){
                if (dataProvider != null){
                    dataProvider.getFacebookVideo(mExoplayerView.getContext(),this,item.getVideoId(),mPrefs);
                }
            }
            else if (item.getPostType().equals("PostTypeVideo")){
                if (dataProvider!= null){
                    dataProvider.getYoutubeVideo(mExoplayerView.getContext(),this,item.getVideoId(),mPrefs);
                }
            }

            // Share link for this post, used when no share URL has been generated yet
            final String mBaseUrl = mPrefs.getString("share_protocol", null) != null ? mPrefs.getString("share_protocol", null) : "http://";
            // Same fallback long link as the YouTube holder, with the same "?alt=" rewrite of the
            // video id.
            final String mBaseUrlNew = mBaseUrl + aContext.getString(R.string.web_domain)
                    + "share/" + item.getPostUuid().replaceAll("\"", "") + "/" + item.getPostType() + "?value=" + item.getVideoId().replace("?alt=", "alt=");


            // The loading spinner starts hidden; playback state changes show it while buffering.
            mProgressBar.setVisibility(View.GONE);
            if(item.getIsVerified().equals("null")){
                isUserVerified.setVisibility(View.GONE);
            }else{
                isUserVerified.setVisibility(View.VISIBLE);
            }
            // Sizes the image root from the post's image dimensions before the thumbnail loads.
            heightWidth.getHieghtWidth(item.getPostImageWidth(),item.getPostImageHeight(),"image",vImageRoot);
            // Thumbnail load; type "video" records no view.
            setPostImage(ivFeedCenter, item.getPostImage(), item.getPostUuid(), "video");
            likeCount = item.getPostLike();
            if ("FOLLOWS".equals(item.getIsFollowed())){
            textViewFollow.setVisibility(View.GONE);
            } else {
                textViewFollow.setVisibility(View.VISIBLE);
                textViewFollow.setText(aContext.getString(R.string.string_follow));}


            if (aContext instanceof PageProfileView){
                textViewFollow.setVisibility(View.GONE);}

            // Download is offered only for user-uploaded videos.
            if (item.getPostType().equals("UserPostTypeVideo")){
                linearDownload.setVisibility(View.VISIBLE);
                spaceDownload.setVisibility(View.VISIBLE);
            } else {
                linearDownload.setVisibility(View.GONE);
                spaceDownload.setVisibility(View.GONE);
            }

            if (item.getPostLike() > 0) {
                tsLikesCounter.setVisibility(View.VISIBLE);
                tsLikesCounter.setText(intConverter.convertLikes(item.getPostLike()));
            } else {
                tsLikesCounter.setText(" ");
            }
            // Counts of 0 and 1 use the singular label, larger counts the plural one.
            if(item.getPostView() <= 1){
                tsViewsCounter.setText(intConverter.convertLikes(item.getPostView()) + " " +aContext.getString(R.string.viewcount));

            }
            else{
                tsViewsCounter.setText(intConverter.convertLikes(item.getPostView()) + " " +aContext.getString(R.string.viewscount));
            }

            if (item.getPostComment() > 0) {
                tsCommentsCounter.setText(intConverter.convertLikes(item.getPostComment()));
            } else {
                tsCommentsCounter.setText(" ");
            }

            // On the user's own post the follow button is hidden and header taps disabled.
            if(mPrefs.getString("usrId", null) != null) {
                if (mPrefs.getString("usrId", null).equals(item.getPageUuid())) {
                    textViewFollow.setVisibility(View.GONE);
                    titleClicked.setEnabled(false);
                    pageHeader.setEnabled(false);
                }
            }

            // Long press copies a share text, building the link first in "copy" mode if none is
            // cached; placeholder titles and descriptions fall back to the page name and the meta
            // description.
            mPostTitle.setOnLongClickListener(v -> {
                if(item.getShareUrl() == null){
                    if (!item.getPostTitle().equals("null") &&
                            !item.getPostTitle().equals("undefined") && !item.getPostTitle().equals("") && !item.getPostTitle().equals(" ")) {
                        if (!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null") &&
                                !item.getPostDescription().equals("undefined")&& !item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPostTitle(), item.getPostDescription(), item.getPostImage(), mBaseUrlNew, item,"copy",position);
                        } else {
                            generateShareUrl(item.getPostTitle(), aContext.getString(R.string.post_meta_description), item.getPostImage(), mBaseUrlNew, item,"copy",position);
                        }
                    } else {
                        if (!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null") &&
                                !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPageName(), item.getPostDescription(), item.getPostImage(), mBaseUrlNew, item,"copy",position);
                        } else {
                            generateShareUrl(item.getPageName(), aContext.getString(R.string.post_meta_description), item.getPostImage(), mBaseUrlNew, item,"copy",position);
                        }
                    }
                }else {
                    if (!item.getPostTitle().equals("null") &&
                            !item.getPostTitle().equals("undefined") && !item.getPostTitle().equals("") && !item.getPostTitle().equals(" ")) {
                        copyTextToClipboard(item.getPostTitle(),item.getShareUrl());
                    } else {
                        copyTextToClipboard(item.getPageName(),item.getShareUrl());
                    }
                }
                return true;
            });


            // Passes the video id to the host's downloadClicked with an int from the low 32 bits
            // of the current time, then logs the download.
            linearDownload.setOnClickListener(v -> {
                int Down_id = (int) System.currentTimeMillis();
                if(aContext instanceof MainActivity){
                    ((MainActivity) aContext).downloadClicked(this, item.getVideoId(), "video",Down_id,item.getPostUuid());
                }
                if(aContext instanceof PageProfileView){
                    ((PageProfileView) aContext).downloadClicked(this, item.getVideoId(), "video",Down_id,item.getPostUuid());
                }
                if(aContext instanceof TagsActivity){
                    ((TagsActivity) aContext).downloadClicked(this, item.getVideoId(), "video",Down_id,item.getPostUuid());
                }
                downloadEvent();
            });

            // Opens the post menu, first building the link in "other" mode when none is cached.
            feed3Dots.setOnClickListener(v -> {
                if(item.getShareUrl() != null){
                    showBottomSheetDialog(item.getPostUuid(),item.getPostTitle(),item.getPageUuid(),position,item.getShareUrl());
                }else{
                    if (!item.getPostTitle().equals("null") &&
                            !item.getPostTitle().equals("undefined") && !item.getPostTitle().equals("") && !item.getPostTitle().equals(" ")) {
                        if (!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null") &&
                                !item.getPostDescription().equals("undefined")&& !item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPostTitle(), item.getPostDescription(), item.getPostImage(), mBaseUrlNew, item,"other",position);
                        } else {

                            generateShareUrl(item.getPostTitle(), aContext.getString(R.string.post_meta_description), item.getPostImage(), mBaseUrlNew, item,"other",position);
                        }
                    } else {
                        if (!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null") &&
                                !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPageName(), item.getPostDescription(), item.getPostImage(), mBaseUrlNew, item,"other",position);
                        } else {
                            generateShareUrl(item.getPageName(), aContext.getString(R.string.post_meta_description), item.getPostImage(), mBaseUrlNew, item,"other",position);
                        }
                    }
                }
            });


            // Same follow rules as the other holders: login and a completed profile are required,
            // the old state goes to the server first, then the item, all posts of the page, the
            // push topic and a page-profile host are updated.
            textViewFollow.setOnClickListener(v -> {
                if (mPrefs.getString("usrId", null) != null) {
                  if (mPrefs.getBoolean("isProfileCompleted",false)) {
                    if ("FOLLOWS".equals(item.getIsFollowed())) {
                        setOnFollowClickListener(item.getIsFollowed(), item.getPageUuid());
                        item.setIsFollowed("null");
                        mListItems.set(position, item);
                        updateArrayList(item.getPageUuid(), item.getIsFollowed());
                        textViewFollow.setText(aContext.getString(R.string.string_follow));
                        GlobalUtils.unSubscribeToTopic(aContext,"follower-"+item.getPageUuid().replaceAll("\"", ""), mPrefs, dataProvider);
                        unfollowToast(item.getPageName());
                        unFollowEvent();
                        if (aContext instanceof PageProfileView) {
                            updateFollow(item.getPageUuid(), item.getIsFollowed(),item.getPageName());
                        }
                    } else {
                        followEvent();
                        followToast(item.getPageName());
                        setOnFollowClickListener(item.getIsFollowed(), item.getPageUuid());
                        item.setIsFollowed("FOLLOWS");
                        mListItems.set(position, item);
                        GlobalUtils.subscribeToTopic(aContext,"follower-"+item.getPageUuid().replaceAll("\"", ""), mPrefs, dataProvider);
                        updateArrayList(item.getPageUuid(), item.getIsFollowed());
                        textViewFollow.setVisibility(View.GONE);
                        if (aContext instanceof PageProfileView) {
                            updateFollow(item.getPageUuid(), item.getIsFollowed(),item.getPageName());
                        }
                    }
                  }
                  else{
                      onFeedItemClickListener.checkProfileCompletion();
                  }
                } else {
                    onFeedItemClickListener.sendForLogin();
                }
            });

            // A new TagAdapter and layout manager are set on every bind; an empty non-null list
            // leaves the strip as clear() left it.
            if (item.getTagsList() != null) {
                if (item.getTagsList().size()>0) {
                    tagRecyclerView.setVisibility(View.VISIBLE);
                    TagAdapter tagAdapter = new TagAdapter(aContext,item.getTagsList());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(aContext, LinearLayoutManager.HORIZONTAL, false);
                    tagRecyclerView.setLayoutManager(layoutManager);
                    tagRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    tagRecyclerView.setAdapter(tagAdapter);
                }
            }else{
                tagRecyclerView.setVisibility(View.GONE);

            }

            // Keeps the tags hidden when a like rebinds the row while they were hidden.
            if (isTagsVisible == View.GONE){
                tagRecyclerView.setVisibility(View.GONE);

            }

            if (aContext instanceof PageProfileView) {
                titleClicked.setEnabled(false);
                pageHeader.setEnabled(false);//page name
            }

            setPostImage(mPageImageView, item.getPageImage(), item.getPostUuid(), "page");
            // Tapping the title pauses inline playback and opens the player screen for result 305
            // with the play position, video id, post id and a "from" tag chosen by post type; an
            // unknown type sends no tag.
            mPostTitle.setOnClickListener(v -> {
                Intent intent = new Intent(aContext, com.lorrino.incities.ui.activity.PlayerView.class);
                if (player!=null){
                    player.setPlayWhenReady(false);
                    intent.putExtra("resumePosition", player.getCurrentPosition());
                 }
                intent.putExtra("videoClicked","video_description");
                intent.putExtra("videoId",item.getVideoId());
                intent.putExtra("postId",item.getPostUuid());
                if ("UserPostTypeVideo".equals(item.getPostType())){
                    intent.putExtra("from","user");
                } else if ("PostTypeVideo".equals(item.getPostType())){
                    intent.putExtra("from","ytvideopost");
                } else if ("PostTypeVideoFacebook".equals(item.getPostType())){
                    intent.putExtra("from","post");
                } else if ("VideoTypePost".equals(item.getPostType())){
                    intent.putExtra("from","videopost");
                }
                // Only MainActivity, PageProfileView and TagsActivity hosts open the player
                // screen; other hosts do nothing.
                if(aContext instanceof MainActivity){
                    ((MainActivity) aContext).startActivityForResult(intent, 305);
                }
                else if(aContext instanceof PageProfileView){
                    ((PageProfileView) aContext).startActivityForResult(intent, 305);
                }
                else if(aContext instanceof TagsActivity){
                    ((TagsActivity) aContext).startActivityForResult(intent, 305);
                }
            });
            // Titles of "undefined", "." or "null" hide the title block; otherwise the see-more
            // text is set and the title shown without expansion.
            if(item.getPostTitle().equals("undefined") || item.getPostTitle().equals(".") || item.getPostTitle().equals("null")){
                titleView.setVisibility(View.GONE);
            }
            else {
                mPostTitle.setExpandable(false);
                mPostTitle.setSeeMoreText(aContext.getString(R.string.readMore),"SeeLess");
                mPostTitle.setContent(item.getPostTitle());
            }

            if(item.getPageAbout() == null || "undefined".equals(item.getPageAbout()) ||
                    "null".equals(item.getPageAbout()) || "".equals(item.getPageAbout()) || " ".equals(item.getPageAbout())) {
                mUserStatus.setVisibility(View.GONE);
            } else {
                    mUserStatus.setText(item.getPageAbout());
            }

            // A ParseException is printed and the timestamp view keeps its previous text.
            try {
                tsTimeStamp.setText(timeConvert.convertMiliseconds(item.getPostPubTime(), mPrefs.getString("locale", "hi"), aContext));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            mPageNameView.setText(item.getPageName());
            // Outline heart for the string "null", red heart otherwise.
            btnLike.setImageResource(item.getIsLiked().equals("null") ? R.drawable.ic_heart_outline_grey : R.drawable.ic_heart_red);
            // Like needs a logged-in user on the host and a completed profile; unknown hosts
            // ignore the tap.
            btnLike.setOnClickListener(v -> {
                if (aContext instanceof MainActivity) {
                    if (((MainActivity) aContext).user != null) {
                        if(mPrefs.getBoolean("isProfileCompleted",false)) {
                            updateLike(item, position);
                        }
                        else{
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                } else if (aContext instanceof PageProfileView) {
                    if (((PageProfileView) aContext).user != null) {
                        if(mPrefs.getBoolean("isProfileCompleted",false)) {
                            updateLike(item, position);
                        }
                        else{
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                } else if (aContext instanceof TagsActivity) {
                    if (((TagsActivity) aContext).user != null) {
                        if(mPrefs.getBoolean("isProfileCompleted",false)) {
                            updateLike(item, position);
                        }
                        else{
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                }
            });

            /*page related configuration*/
            pageHeader.setOnClickListener(v -> {
                // Header tap opens the page profile for result 201 with the "VideoType" shared
                // element name.
                pageprofileEvent();
                Intent i = new Intent(aContext, PageProfileView.class);
                i.putExtra("Items", item);
                i.putExtra("position", position);
                i.putExtra("SharedElementName", "VideoType");
                ((Activity) aContext).startActivityForResult(i, 201);
            });

            /*listener for the page title*/
            titleClicked.setOnClickListener(v -> {
                pageprofileEvent();
                Intent i = new Intent(aContext, PageProfileView.class);
                i.putExtra("Items", item);
                i.putExtra("position", position);
                i.putExtra("SharedElementName", "VideoType");
                ((Activity) aContext).startActivityForResult(i, 201);
            });

            // Double tap likes and single tap plays; single taps are confirmed only after the
            // double-tap window passes.
            GestureDetector gDetector = new GestureDetector(aContext, new GestureDetector.SimpleOnGestureListener() {
                public boolean onDoubleTap(MotionEvent e) {
                     // In TagsActivity a stored usrId is also required, and without it the double
                     // tap does nothing.
                     if (aContext instanceof MainActivity) {
                        if (((MainActivity) aContext).user != null) {
                            if(mPrefs.getBoolean("isProfileCompleted",false)) {
                                heartAnimationClick(item, position);
                            }
                            else{
                                onFeedItemClickListener.checkProfileCompletion();
                            }
                        } else {
                            onFeedItemClickListener.sendForLogin();
                        }
                    } else  if (aContext instanceof PageProfileView) {
                        if (((PageProfileView) aContext).user != null) {
                            if(mPrefs.getBoolean("isProfileCompleted",false)) {
                                heartAnimationClick(item, position);
                            }
                            else{
                                onFeedItemClickListener.checkProfileCompletion();
                            }
                        } else {
                            onFeedItemClickListener.sendForLogin();
                        }
                    } else  if (aContext instanceof TagsActivity) {
                        if (((TagsActivity) aContext).user != null) {
                            if(mPrefs.getString("usrId", null)!= null) {
                                if (mPrefs.getBoolean("isProfileCompleted", false)) {
                                    heartAnimationClick(item, position);

                                } else {
                                    onFeedItemClickListener.checkProfileCompletion();
                                  }
                                }
                        } else {
                            onFeedItemClickListener.sendForLogin();
                        }
                    }
                       return true;
                }

                // Each tap that passes the guard builds a fresh player through onPlayerReady.
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        /* Preventing multiple clicks, using a threshold of 2 seconds */
                        return true;
                    }
                    // Black background behind the player; it is restored to the gradient when
                    // playback stops or ends.
                    vImageRoot.setBackgroundColor(aContext.getResources().getColor(R.color.black));
                    onPlayerReady(item.getVideoId(),item.getPostType());
                    onFeedItemClickListener.onScreenFlagOn();
                     mLastClickTime = SystemClock.elapsedRealtime();
                    videoViewEvent();
                    // Records a view for the user id or, failing that, the device id.
                    if(mPrefs.getString("usrId", null)!= null){
                        ViewUpdater.uuid.add(mPrefs.getString("usrId", null));
                        ViewUpdater.postId.add(item.getPostUuid());
                    }
                    else if(mPrefs.getString("device_id", null)!=null){
                        ViewUpdater.uuid.add(mPrefs.getString("device_id", null));
                        ViewUpdater.postId.add(item.getPostUuid());
                    }

                    return true;
                }
                 });

            // Makes the thumbnail clickable; the gesture detector below does the real handling.
            ivFeedCenter.setOnClickListener(v -> {
            });

            if (ivFeedCenter != null) {
                ivFeedCenter.setOnTouchListener((v, ev) -> gDetector.onTouchEvent(ev));
            }



            // Toggles between volume 0 and 100 and swaps the icon to match checkMute.
            if (exo_volume != null) {
                exo_volume.setOnClickListener(v -> {
                    // Until a tap on the picture has made the player there is nothing to mute.
                    if (player == null) {
                        return;
                    }
                    if (!checkMute) {
                        checkMute = true;

                        player.setVolume(0);
                        if (exo_volume_icon != null) {
                            exo_volume_icon.setImageResource(!checkMute ? R.drawable.volume_on : R.drawable.volume_off);
                        }
                    } else {
                        checkMute = false;
                        player.setVolume(100);

                        if (exo_volume_icon != null) {
                            exo_volume_icon.setImageResource(!checkMute ? R.drawable.volume_on : R.drawable.volume_off);
                        }
                    }
                });
            }

            // Works only once a player exists: pauses inline playback and opens the player screen
            // for result 305 with the media Uri, an orientation from the measured root size
            // (taller than wide is portrait), and the current position. If the root is null no
            // orientation is sent.
            if (exo_fullscreen_button != null) {
                exo_fullscreen_button.setOnClickListener(v -> {
                    if (player!=null){
                        player.setPlayWhenReady(false);

                        Intent intent = new Intent(aContext, com.lorrino.incities.ui.activity.PlayerView.class);
                        intent.putExtra("videoId",String.valueOf(videoUri));
                        intent.putExtra("from","fullscreen");
                        if (vImageRoot != null){
                            if (vImageRoot.getMeasuredHeight() > vImageRoot.getMeasuredWidth()){
                                intent.putExtra("orientation","portrait");
                            } else {
                                intent.putExtra("orientation","landscape");
                            }
                        }
                        intent.putExtra("resumePosition", player.getCurrentPosition());
                        if(aContext instanceof MainActivity){
                            ((MainActivity) aContext).startActivityForResult(intent, 305);
                        }
                        else if(aContext instanceof PageProfileView){
                            ((PageProfileView) aContext).startActivityForResult(intent, 305);
                        }
                        else if(aContext instanceof TagsActivity){
                            ((TagsActivity) aContext).startActivityForResult(intent, 305);
                        }
                    }
                });
            }

            // WhatsApp share with the 2000 ms guard: a cached short link goes straight to
            // onSharesClick, otherwise one is built and shared from its callback.
            btnShareW.setOnClickListener(v -> {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                if(item.getShareUrl() == null){
                    if (!item.getPostTitle().equals("null") &&
                            !item.getPostTitle().equals("undefined") && !item.getPostTitle().equals("") && !item.getPostTitle().equals(" ")) {
                        if (!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null") &&
                                !item.getPostDescription().equals("undefined")&& !item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPostTitle(), item.getPostDescription(), item.getPostImage(), mBaseUrlNew, item,"whatsapp",position);
                        } else {

                            generateShareUrl(item.getPostTitle(), aContext.getString(R.string.post_meta_description), item.getPostImage(), mBaseUrlNew, item,"whatsapp",position);
                        }
                    } else {
                        if (!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null") &&
                                !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPageName(), item.getPostDescription(), item.getPostImage(), mBaseUrlNew, item,"whatsapp",position);
                        } else {
                            generateShareUrl(item.getPageName(), aContext.getString(R.string.post_meta_description), item.getPostImage(), mBaseUrlNew, item,"whatsapp",position);
                        }
                    }
                }else {
                    onSharesClick(item.getShareUrl(), "whatsapp", item.getPostTitle());
                }
                whatsappShareEvent();

            });


            // Facebook share follows the WhatsApp path with its own app name and event.
            if(btnShareF != null) {
                btnShareF.setOnClickListener(v -> {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if(item.getShareUrl() == null){
                        if (!item.getPostTitle().equals("null") &&
                                !item.getPostTitle().equals("undefined") && !item.getPostTitle().equals("") && !item.getPostTitle().equals(" ")) {
                            if (!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null") &&
                                    !item.getPostDescription().equals("undefined")&& !item.getPostDescription().equals("")) {
                                generateShareUrl(item.getPostTitle(), item.getPostDescription(), item.getPostImage(), mBaseUrlNew, item,"facebook",position);
                            } else {

                                generateShareUrl(item.getPostTitle(), aContext.getString(R.string.post_meta_description), item.getPostImage(), mBaseUrlNew, item,"facebook",position);
                            }
                        } else {
                            if (!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null") &&
                                    !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("")) {
                                generateShareUrl(item.getPageName(), item.getPostDescription(), item.getPostImage(), mBaseUrlNew, item,"facebook",position);
                            } else {
                                generateShareUrl(item.getPageName(), aContext.getString(R.string.post_meta_description), item.getPostImage(), mBaseUrlNew, item,"facebook",position);
                            }
                        }
                    }else {
                        onSharesClick(item.getShareUrl(), "facebook", item.getPostTitle());
                    }
                    facebookShareEvent();
                });}
            // The generic Flurry comment event is logged on every tap; opening comments still
            // needs login and a completed profile.
            if(btnComments != null) {
                btnComments.setOnClickListener(v -> {
                    Map<String, String> FeedComment = new HashMap<>();
                    FeedComment.put("FeedCommentClick", "CommentFeed");
                    FlurryAgent.logEvent("Comment facebook", FeedComment);

                        if (aContext instanceof MainActivity) {
                            if (((MainActivity) aContext).user != null) {
                                if (mPrefs.getBoolean("isProfileCompleted",false)) {
                                    commentEvent();
                                    onFeedItemClickListener.onCommentClick(v, item.getPostUuid(), item.getPostType(), item.getPageUuid(), position);
                                }
                                else{
                                    onFeedItemClickListener.checkProfileCompletion();                                }
                            } else {
                                onFeedItemClickListener.sendForLogin();
                            }
                        } else if (aContext instanceof PageProfileView) {
                            if (((PageProfileView) aContext).user != null) {
                                if (mPrefs.getBoolean("isProfileCompleted",false)) {
                                    commentEvent();
                                    onFeedItemClickListener.onCommentClick(v, item.getPostUuid(), item.getPostType(), item.getPageUuid(), position);
                                }
                                else{
                                    onFeedItemClickListener.checkProfileCompletion();                                }
                            } else {
                                onFeedItemClickListener.sendForLogin();
                            }
                        }

                        else if (aContext instanceof TagsActivity) {
                            if (((TagsActivity) aContext).user != null) {
                                if (mPrefs.getBoolean("isProfileCompleted",false)) {
                                    commentEvent();
                                    onFeedItemClickListener.onCommentClick(v, item.getPostUuid(), item.getPostType(), item.getPageUuid(), position);
                                }
                                else{
                                    onFeedItemClickListener.checkProfileCompletion();                                }
                            } else {
                                onFeedItemClickListener.sendForLogin();
                            }
                        }

                });
            }
        }

        /**
         * Likes only; an already liked post gets a toast. Tag visibility is saved before the
         * rebind.
         */
        private void heartAnimationClick(VideoType mBaseItem, int position) {
            if (mBaseItem.getIsLiked().equals("null")) {
                isTagsVisible = tagRecyclerView.getVisibility();
                updateLike(position, mBaseItem, "Liked");
                notifyItemChanged(position, ACTION_LIKE_IMAGE_CLICKED);
            } else {
                showToast(aContext.getString(R.string.already_liked));
            }
        }

        void setOnFeedItemClickListener(ItemOnClickListenerCommon onFeedItemClickListener) {
            this.onFeedItemClickListener = onFeedItemClickListener;
        }

        /**
         * Toggles between like and unlike and sends the matching payload to notifyItemChanged.
         */
        private void updateLike(VideoType mBaseItem, int position) {
            isTagsVisible = tagRecyclerView.getVisibility();
            if ("LIKES_POST".equals(mBaseItem.getIsLiked())) {
                updateLike(position, mBaseItem, "Unliked");
                unLikeEvent();
                notifyItemChanged(position, ACTION_UNLIKE_IMAGE_CLICKED);
            } else {
                updateLike(position, mBaseItem, "Liked");
                likeEvent();
                notifyItemChanged(position, ACTION_LIKE_BUTTON_CLICKED);
            }
        }

        /**
         * Server call first, then the local change: 3 likes become 4 on like or 2 on unlike. Any
         * other action string is ignored.
         */
        private void updateLike(int position, VideoType mBaseItem, String like) {
            switch (like) {
                case "Liked":
                    if (dataProvider != null) {
                        dataProvider.updateLike(aContext, mBaseItem.getPostUuid(), like, mPrefs, mBaseItem.getPostType(), mBaseItem.getPageUuid());
                    }
                    mBaseItem.setPostLike(mBaseItem.getPostLike() + 1);
                    mBaseItem.setIsLiked("LIKES_POST");
                    mListItems.set(position, mBaseItem);
                    break;
                case "Unliked":
                    if (dataProvider != null) {
                        dataProvider.updateLike(aContext, mBaseItem.getPostUuid(), like, mPrefs, mBaseItem.getPostType(), mBaseItem.getPageUuid());
                    }
                    mBaseItem.setPostLike(mBaseItem.getPostLike() - 1);
                    mBaseItem.setIsLiked("null");
                    mListItems.set(position, mBaseItem);
                    break;
                default:
                    break;
            }
        }

        private void cancelAlphaAnimate(View view) {
            ViewCompat.animate(view).cancel();
        }

        private void startAlphaAnimate(View view) {
            ViewCompat.animate(view).setListener(this).alpha(0f);
        }

        /**
         * Lets the ListItem side reach the ExoPlayer view.
         */
        @Override
        public PlayerView getVideoView() {
            return mExoplayerView;
        }

        /**
         * Starts playback and hands the player to the host, checking HomeNavF, PageProfileView,
         * VideosNavF, ProfileTabsFrag and TagsActivity in that order; then fades out the thumbnail
         * and play button.
         */
        @Override
        public void videoBeginning(SimpleExoPlayer player) {
            mProgressBar.setVisibility(View.GONE);
            player.setPlayWhenReady(true);
            if (mObject instanceof HomeNavF) {
                ((HomeNavF) mObject).getPlayerView(player);
            } else if (aContext instanceof PageProfileView) {
                ((PageProfileView) aContext).playerView(player);
            } else if (mObject instanceof VideosNavF) {
                ((VideosNavF) mObject).getPlayerView(player);
            } else if (mObject instanceof ProfileTabsFrag) {
                ((ProfileTabsFrag) mObject).getPlayerView(player);
            } else if (aContext instanceof TagsActivity) {
                ((TagsActivity) aContext).playerView(player);
            }
            mExoplayerView.setAlpha(1.0f);
            cancelAlphaAnimate(ivFeedCenter);
            startAlphaAnimate(ivFeedCenter);
            cancelAlphaAnimate(playButton);
            startAlphaAnimate(playButton);
        }

        /**
         * Releases the player and puts this ViewHolder back into its idle state, i.e. playbutton visibility etc.
         */
        @Override
        public void videoStopped() {
            // Requires a non-null player; deactivate checks for one before calling.
            isTagsVisible = View.VISIBLE;
            player.setPlayWhenReady(false);
            player.release();
            vImageRoot.setBackground(aContext.getDrawable(R.drawable.video_overlay_full_darkened_gradient));
            onFeedItemClickListener.onScreenFlagOff();
            cancelAlphaAnimate(ivFeedCenter);
            cancelAlphaAnimate(playButton);
            checkMute = true;
            exo_volume_icon.setImageResource(R.drawable.volume_on);
            mExoplayerView.setAlpha(0.0f);
            ivFeedCenter.setAlpha(1.0f);
            playButton.setAlpha(1.0f);
            playButton.setVisibility(View.VISIBLE);
            ivFeedCenter.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            tagRecyclerView.setVisibility(View.VISIBLE);
        }

        /**
         * Tells the host the share was cancelled and hides the share overlay and its cancel
         * button.
         */
        public void setProgressBarInvisible() {
            if (aContext instanceof MainActivity) {
                ((MainActivity) aContext).shareCancel(false);
            }

            if (aContext instanceof TagsActivity) {
                ((TagsActivity) aContext).shareCancel(false);
            }
            if (aContext instanceof PageProfileView) {
                ((PageProfileView) aContext).shareCancel(false);
            }

            if (progressBarRelative != null) {
                progressBarRelative.setVisibility(View.GONE);
                progressBarRelative.findViewById(R.id.btnCancel).setVisibility(View.GONE);
            }
        }

        /**
         * Stores the resolved Uri for the next play tap; if the row is active and a player already
         * exists, it is told to play once ready.
         */
        @Override
        public void videoResourceReady(Uri uri) {
            this.videoUri = uri;
            if (videoState == STATE_ACTIVED && player != null) {
                player.setPlayWhenReady(true);
            }
        }

        @Override
        public void setActive(View newActiveView, int newActiveIndex) {
            videoState = STATE_ACTIVED;
        }

        /**
         * Releases playback only if a player was ever created.
         */
        @Override
        public void deactivate(View currentView, int position) {
            videoState = STATE_DEACTIVED;
            if (player != null) {
                videoStopped();
            }
        }

        /**
         * Builds a new player on every call: adaptive track selection driven by a bandwidth meter,
         * and an HTTP source using the app name as user agent with 8000 ms connect and read
         * timeouts and cross-protocol redirects allowed. The listener and videoBeginning run even
         * if preparing failed.
         */
        private void onPlayerReady(String videoId, String postType) {
            mExoplayerView.setVisibility(View.VISIBLE);
            bandwidthMeter = new DefaultBandwidthMeter();
            videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(getVideoView().getContext(), trackSelector);
            mExoplayerView.setPlayer(player);
            String userAgent = mExoplayerView.getContext().getString(R.string.app_name);
            DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter,
                    8000, 8000, true);
            ExtractorMediaSource videoSource;
            try {
                // Only these two post types play videoId directly and record it as videoUri. Every
                // other type plays the videoUri stored earlier by videoResourceReady, so that must
                // have been called first.
                if ("UserPostTypeVideo".equals(postType) || "VideoTypePost".equals(postType)) {
                    videoSource = new ExtractorMediaSource.Factory(factory).createMediaSource(Uri.parse(videoId));
                    videoUri = Uri.parse(videoId);
                } else {
                    videoSource = new ExtractorMediaSource.Factory(factory).createMediaSource(videoUri);
                }
                // Prepared without resetting position or state.
                player.prepare(videoSource, false, false);
            }catch (Exception e){
                // A failure while building the source only shows a toast.
                showToast(aContext.getString(R.string.playerError));
            }

            /*Listener interface for Video Events such as playback state changes etc */
            player.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }


                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                // Decoder setup failures get a specific message; source errors stop the video and
                // show the no-internet toast; every other error is silent.
                @Override
                public void onPlayerError(ExoPlaybackException e) {
                    String errorString = null;
                    if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                        Exception cause = e.getRendererException();
                        if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                            // Special case for decoder initialization failures.
                            MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                                    (MediaCodecRenderer.DecoderInitializationException) cause;
                            // A null decoder name means none was found: a decoder query failure, a
                            // missing secure decoder, or no decoder for the MIME type each have
                            // their own string.
                            if (decoderInitializationException.decoderName == null) {
                                if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                                    errorString = mExoplayerView.getContext().getString(R.string.error_querying_decoders);
                                } else if (decoderInitializationException.secureDecoderRequired) {
                                    errorString = mExoplayerView.getContext().getString(R.string.error_no_secure_decoder,
                                            decoderInitializationException.mimeType);
                                } else {
                                    errorString = mExoplayerView.getContext().getString(R.string.error_no_decoder,
                                            decoderInitializationException.mimeType);
                                }
                            } else {
                                errorString = mExoplayerView.getContext().getString(R.string.error_instantiating_decoder,
                                        decoderInitializationException.decoderName);
                            }
                        }
                    } else {
                        if (e.type == ExoPlaybackException.TYPE_SOURCE) {
                            videoStopped();
                            showToast(aContext.getString(R.string.No_Internet));
                        }
                    }
                    if (errorString != null) {
                        showToast(errorString);
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }


                @Override
                public void onSeekProcessed() {

                }

                // Buffering shows the spinner and hides tags; ending restores the idle look like
                // videoStopped but without releasing the player; ready hides the spinner.
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    switch (playbackState) {
                        case Player.STATE_IDLE:
                            mProgressBar.setVisibility(View.GONE);
                            tagRecyclerView.setVisibility(View.VISIBLE);
                            break;
                        case Player.STATE_BUFFERING:
                            mProgressBar.setVisibility(View.VISIBLE);
                            tagRecyclerView.setVisibility(View.GONE);
                            break;
                        case Player.STATE_ENDED:
                            isTagsVisible = View.VISIBLE;
                            vImageRoot.setBackground(aContext.getDrawable(R.drawable.video_overlay_full_darkened_gradient));
                            onFeedItemClickListener.onScreenFlagOff();
                            cancelAlphaAnimate(ivFeedCenter);
                            cancelAlphaAnimate(playButton);
                            checkMute = true;
                            exo_volume_icon.setImageResource(R.drawable.volume_on);
                            mExoplayerView.setAlpha(0.0f);
                            ivFeedCenter.setAlpha(1.0f);
                            playButton.setAlpha(1.0f);
                            playButton.setVisibility(View.VISIBLE);
                            ivFeedCenter.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                            tagRecyclerView.setVisibility(View.VISIBLE);
                            break;
                        case Player.STATE_READY:
                            mProgressBar.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            });
            videoBeginning(player);
        }

        @Override
        public void onAnimationStart(View view) {

        }

        /**
         * Hides a view once its fade to 0 finishes.
         */
        @Override
        public void onAnimationEnd(View view) {
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(View view) {

        }

        int getLikeCount() {
            return likeCount;
        }
    }

    /**
     * Holder for text posts: the title is drawn on a coloured card, a single tap opens the detail
     * screen, a double tap likes, and binding records a post view.
     */
    public class TextViewHolder extends BaseViewHolder<TextType> {
        @BindView(R.id.textTitle)
        TextView mPostTitleView;
        private int likeCount = 0;
        /**
         * Card colours as hex strings without "#". A random entry is picked with nextInt(159),
         * giving an index from 0 to 158.
         */
        private String[] mColors = {"EF5350", "F44336", "E53935", "D32F2F", "C62828", "B71C1C", "FF5252", "FF1744", "D50000",
                "EC407A", "E91E63", "D81B60", "C2185B", "AD1457", "880E4F", "FF4081", "F50057", "C51162",
                "AB47BC", "9C27B0", "8E24AA", "7B1FA2", "6A1B9A", "4A148C", "E040FB", "D500F9", "AA00FF",
                "9575CD", "7E57C2", "673AB7", "5E35B1", "512DA8", "4527A0", "311B92", "B388FF", "7C4DFF", "651FFF", "6200EA",
                "7986CB", "5C6BC0", "3F51B5", "3949AB", "303F9F", "283593", "1A237E", "536DFE", "3D5AFE", "304FFE",
                "42A5F5", "2196F3", "1E88E5", "1976D2", "1565C0", "0D47A1", "448AFF", "2979FF", "2962FF",
                "29B6F6", "03A9F4", "039BE5", "0288D1", "0277BD", "01579B", "00B0FF", "0091EA", "40C4FF",
                "26C6DA", "00BCD4", "00ACC1", "0097A7", "00838F", "006064", "00B8D4", "26A69A", "009688", "00897B", "00796B", "00695C", "004D40", "64FFDA", "1DE9B6", "00BFA5",
                "64FFDA",
                "81C784", "66BB6A", "4CAF50", "43A047", "388E3C", "2E7D32", "1B5E20", "00E676", "00C853",
                "9CCC65", "8BC34A", "7CB342", "689F38", "558B2F", "33691E",
                "B2FF59", "64DD17",
                "D4E157", "CDDC39", "C0CA33", "AFB42B", "9E9D24", "827717", "AEEA00",
                "FDD835", "FBC02D", "F9A825", "F57F17",
                "FFD600", "FFCA28", "FFC107", "FFB300", "FFA000", "FF8F00", "FF6F00",
                "FFD740", "FFC400", "FFAB00",
                "FFA726", "FF9800", "FB8C00", "F57C00", "EF6C00", "E65100",
                "FFAB40", "FF9100", "FF6D00",
                "E65100", "FF7043", "FF5722", "F4511E", "E64A19", "D84315", "BF360C",
                "FF9E80", "FF6E40", "FF3D00", "DD2C00",
                "A1887F", "8D6E63", "795548", "6D4C41", "5D4037", "4E342E", "3E2723",
                "757575", "9E9E9E", "616161", "424242", "212121",
                "78909C", "607D8B", "546E7A", "455A64", "37474F", "263238"};

        TextViewHolder(View v) {
            super(v);
        }

        /**
         * Resets header, title visibility, badge, header taps and counters; tags stay hidden until
         * bind shows them.
         */
        void clear() {
            if (vImageRoot != null) {
                vImageRoot.requestLayout();
            }
            mUserStatus.setVisibility(View.VISIBLE);
            mPostTitleView.setVisibility(View.VISIBLE);
            isUserVerified.setVisibility(View.GONE);
            feed3Dots.setVisibility(View.VISIBLE);
            titleClicked.setEnabled(true);
            pageHeader.setEnabled(true);
            tsCommentsCounter.setText(" ");
            tsLikesCounter.setText(" ");
            tagRecyclerView.setVisibility(View.GONE);
        }

        /**
         *
         * @param linkTitle : Receives the post title
         * @param linkDescription : Receives the post description
         * @param linkImageUrl : Receives the url for the image to accompany with the deep link
         * @param link : the deep link for the current post
         * @param mBaseItem : the postitem on which it was called
         * @param appName : "copy" to copy the link to the clipboard, "other" to open the share sheet, otherwise the app to share to
         * @param position : the adapter position of the post
         */
        private void generateShareUrl(String linkTitle, String linkDescription, String linkImageUrl, String link, TextType mBaseItem, String appName, int position) {
            // Title and description are cut to 50 characters for the link preview; the copied text
            // keeps the full title.
            String shortTitle = linkTitle.length() > 50 ? linkTitle.substring(0, 50) : linkTitle;
            if (linkDescription.length() > 50) {
                linkDescription = linkDescription.substring(0, 50);
            }
            // Touches are blocked and the progress overlay is shown only when sharing to an app.
            // The completion listener checks the same condition, so every set is matched by a clear.
            if (!"copy".equals(appName)) {
                (((Activity) aContext)).getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBarRelative.setVisibility(View.VISIBLE);
            }
            // Title, description and image are added with appendQueryParameter after parsing, so
            // they are encoded. The link itself is encoded into the base string, both as the link
            // and as the fallback (afl).
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLongLink(Uri.parse("https://" + aContext.getString(R.string.domain_name)
                            + "/?link=" + Uri.encode(link) + "&apn=" +
                            aContext.getString(R.string.package_name) +
                            "&amv=" +
                            aContext.getResources().getInteger(R.integer.minimum_version_for_dynamic_link) +
                            "&afl=" + Uri.encode(link)).buildUpon()
                            .appendQueryParameter("st", shortTitle)
                            .appendQueryParameter("sd", linkDescription)
                            .appendQueryParameter("si", linkImageUrl).build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener((Activity) aContext, task -> {
                        if (task.isSuccessful()) {
                            Log.d("URLSHORTNER", "Created");
                            // On success the short link is cached on the item for later taps.
                            mBaseItem.setShareUrl(String.valueOf(task.getResult().getShortLink()));
                            switch (appName) {
                                case "copy":
                                    ClipboardManager clipboard = (ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboard.setText(linkTitle + "\n" + aContext.getString(R.string.share_message) + "\n" +
                                            mBaseItem.getShareUrl() + "\n\n" + aContext.getString(R.string.post_download_share) + "\n" +
                                            (mPrefs.getString("invite_url", null) != null ? mPrefs.getString("invite_url", null) : aContext.getString(R.string.bitly)));
                                    showToast(aContext.getString(R.string.copy_to_clipboard));
                                    break;
                                case "other":
                                    showBottomSheetDialog(mBaseItem.getPostUuid(), mBaseItem.getPostTitle(), mBaseItem.getPageUuid(), position, mBaseItem.getShareUrl());
                                    break;
                                default:
                                    onSharesClick(String.valueOf(task.getResult().getShortLink()), appName, mBaseItem.getPostTitle());
                                    break;
                            }
                        } else {
                            // A failed build resets the cache so the next tap retries.
                            mBaseItem.setShareUrl(null);
                            Log.d("URLSHORTNER", "ERROR" + task.getException());
                        }
                        if (!"copy".equals(appName)) {
                            (((Activity) aContext)).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            progressBarRelative.setVisibility(View.GONE);
                        }
                    });
        }

        @Override
        public void onBind(final int position, final TextType item) {

            // Text posts link without a value parameter: a post id written with double quotes
            // around it becomes the bare id after "share/", followed by "/" and the post type.
            String key = "share_protocol";

            String share_protocol = mPrefs.getString(key, null) != null ? mPrefs.getString(key, null) : "http://";

            String redirectUrl = share_protocol + aContext.getString(R.string.web_domain) + "share/" + item.getPostUuid().replaceAll("\"", "") + "/" + item.getPostType();

            // The string "null" marks an unverified page.
            if (item.getIsVerified().equals("null")) {
                isUserVerified.setVisibility(View.GONE);
            } else {
                isUserVerified.setVisibility(View.VISIBLE);

            }

            // Follow shows only for pages not yet followed.
            if ("FOLLOWS".equals(item.getIsFollowed())) {
                textViewFollow.setVisibility(View.GONE);

            } else {
                textViewFollow.setVisibility(View.VISIBLE);
                textViewFollow.setText(aContext.getString(R.string.string_follow));
            }

            //hide follow button for mypost
            if (mPrefs.getString("usrId", null) != null && mPrefs.getString("usrId", null).equals(item.getPageUuid())) {

                textViewFollow.setVisibility(View.GONE);
                titleClicked.setEnabled(false);
                pageHeader.setEnabled(false);

            }

            //hide follow button for Page Profile View
            if (aContext instanceof PageProfileView) {
                textViewFollow.setVisibility(View.GONE);
            }

            if (item.getPostLike() > 0) {
                tsLikesCounter.setVisibility(View.VISIBLE);
                tsLikesCounter.setText(intConverter.convertLikes(item.getPostLike()));
            } else {
                tsLikesCounter.setText(" ");
            }

            if (item.getPostView() <= 1) {
                tsViewsCounter.setText(intConverter.convertLikes(item.getPostView()) + " " + aContext.getString(R.string.viewcount));
            } else {
                tsViewsCounter.setText(intConverter.convertLikes(item.getPostView()) + " " + aContext.getString(R.string.viewscount));
            }

            if (item.getPostComment() > 0) {
                tsCommentsCounter.setText(intConverter.convertLikes(item.getPostComment()));
            } else {
                tsCommentsCounter.setText(" ");
            }

            // Text posts never offer a download.
            linearDownload.setVisibility(View.GONE);
            spaceDownload.setVisibility(View.GONE);
            // The menu needs a share URL; without one the link is built in "other" mode, with the
            // invite meta image as the preview picture.
            feed3Dots.setOnClickListener(view -> {
                if (item.getShareUrl() != null) {
                    showBottomSheetDialog(item.getPostUuid(), item.getPostTitle(), item.getPageUuid(), position, item.getShareUrl());

                } else if (item.getPostTitle().equals("null") || item.getPostTitle().equals("undefined") || item.getPostTitle().equals("") || item.getPostTitle().equals(" ")) {
                    if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                        generateShareUrl(item.getPageName(), aContext.getString(R.string.post_meta_description), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "other", position);

                    } else {
                        generateShareUrl(item.getPageName(), item.getPostDescription(), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "other", position);
                    }
                } else {
                    if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                        generateShareUrl(item.getPostTitle(), aContext.getString(R.string.post_meta_description), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "other", position);

                    } else {
                        generateShareUrl(item.getPostTitle(), item.getPostDescription(), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "other", position);

                    }
                }
            });

            // Long press builds the link in "copy" mode when none is cached. With a cached link,
            // title and description are copied together, separated by a blank line, unless they
            // are equal.
            mPostTitleView.setOnLongClickListener(view -> {
                if (item.getShareUrl() == null) {
                    if (item.getPostTitle().equals("null") || item.getPostTitle().equals("undefined") || item.getPostTitle().equals("") || item.getPostTitle().equals(" ")) {
                        if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPageName(), aContext.getString(R.string.post_meta_description), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "copy", position);


                        } else {

                            generateShareUrl(item.getPageName(), item.getPostDescription(), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "copy", position);

                        }
                    } else {

                        if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPostTitle(), aContext.getString(R.string.post_meta_description), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "copy", position);

                        } else {
                            generateShareUrl(item.getPostTitle(), item.getPostDescription(), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "copy", position);

                        }

                    }

                } else {

                    if (item.getPostTitle().equals(item.getPostDescription())) {
                        copyTextToClipboard(item.getPostTitle(), item.getShareUrl());
                    } else {

                        copyTextToClipboard(item.getPostTitle() + "\n" + "\n" + item.getPostDescription(), item.getShareUrl());
                    }
                }


                return true;
            });

            // Same follow rules as the other holders: login and a completed profile required, old
            // state sent first, then item, page posts, push topic and page-profile host updated.
            textViewFollow.setOnClickListener(view -> {
                if (mPrefs.getString("usrId", null) != null) {
                    if (mPrefs.getBoolean("isProfileCompleted", false)) {
                        if ("FOLLOWS".equals(item.getIsFollowed())) {

                            setOnFollowClickListener(item.getIsFollowed(), item.getPageUuid());
                            item.setIsFollowed("null");
                            mListItems.set(position, item);
                            updateArrayList(item.getPageUuid(), item.getIsFollowed());
                            textViewFollow.setText(aContext.getString(R.string.string_follow));
                            GlobalUtils.unSubscribeToTopic(aContext, "follower-" + item.getPageUuid().replaceAll("\"", ""), mPrefs, dataProvider);

                            unfollowToast(item.getPageName());
                            unFollowEvent();
                            if (aContext instanceof PageProfileView) {
                                updateFollow(item.getPageUuid(), item.getIsFollowed(), item.getPageName());
                            }

                        } else {
                            followEvent();
                            followToast(item.getPageName());
                            setOnFollowClickListener(item.getIsFollowed(), item.getPageUuid());
                            item.setIsFollowed("FOLLOWS");
                            mListItems.set(position, item);
                            GlobalUtils.subscribeToTopic(aContext, "follower-" + item.getPageUuid().replaceAll("\"", ""), mPrefs, dataProvider);
                            updateArrayList(item.getPageUuid(), item.getIsFollowed());
                            textViewFollow.setVisibility(View.GONE);

                            if (aContext instanceof PageProfileView) {
                                updateFollow(item.getPageUuid(), item.getIsFollowed(), item.getPageName());
                            }

                        }
                    } else {
                        onFeedItemClickListener.checkProfileCompletion();
                    }
                } else {
                    onFeedItemClickListener.sendForLogin();

                }

            });

            // A new TagAdapter and layout manager on every bind; an empty non-null list leaves the
            // strip as clear() left it.
            if (item.getTagsList() != null) {
                if (item.getTagsList().size() > 0) {
                    tagRecyclerView.setVisibility(View.VISIBLE);

                    TagAdapter tagAdapter = new TagAdapter(aContext, item.getTagsList());

                    LinearLayoutManager layoutManager = new LinearLayoutManager(aContext, LinearLayoutManager.HORIZONTAL, false);
                    tagRecyclerView.setLayoutManager(layoutManager);
                    tagRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    tagRecyclerView.setAdapter(tagAdapter);
                }
            } else {
                tagRecyclerView.setVisibility(View.GONE);

            }
            likeCount = item.getPostLike();

            if (aContext instanceof PageProfileView) {
                titleClicked.setEnabled(false);
                pageHeader.setEnabled(false);
            }
            // Text posts size the root in "text" mode with no dimensions.
            heightWidth.getHieghtWidth("", "", "text", vImageRoot);

            setPostImage(mPageImageView, item.getPageImage(), item.getPostUuid(), "page");

            // The page's about text shows only when it holds real text.
            if (item.getPageAbout() != null && !"undefined".equals(item.getPageAbout()) && !"null".equals(item.getPageAbout()) && !"".equals(item.getPageAbout()) && !" ".equals(item.getPageAbout())) {
                mUserStatus.setText(item.getPageAbout());
            } else {
                mUserStatus.setVisibility(View.GONE);
            }

            mPageNameView.setText(item.getPageName());

            try {
                tsTimeStamp.setText(timeConvert.convertMiliseconds(item.getPostPubTime(), mPrefs.getString("locale", "hi"), aContext));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Only "facebook" sources are handled: an "undefined" title hides the card; otherwise
            // the card is capped at 3 lines and given a random colour.
            switch (item.getSrcName()) {
                case ("facebook"):
                    if (item.getPostTitle().equals("undefined")) {
                        mPostTitleView.setVisibility(View.GONE);
                    } else {
                        mPostTitleView.setText(item.getPostTitle());
                        mPostTitleView.setMaxLines(3);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor("#" + mColors[new Random().nextInt(159)]));
                        mPostTitleView.setBackground(gradientDrawable);
                    }
                    break;

                default:

                    break;
            }

            // A user text post uses its own colour code, which Color.parseColor must accept (for
            // example "#FF5722"); other posts get a random colour. This always becomes the card
            // background.
            GradientDrawable gradientDrawable = new GradientDrawable();
            if ("UserPostTypeText".equals(item.getPostType())) {
                gradientDrawable.setColor(Color.parseColor(item.getColorCode()));

            } else {
                gradientDrawable.setColor(Color.parseColor("#" + mColors[new Random().nextInt(159)]));
            }

            mPostTitleView.setBackground(gradientDrawable);

            // The title text is set for every source, including a hidden facebook card.
            mPostTitleView.setText(item.getPostTitle());
            btnLike.setImageResource(item.getIsLiked().equals("null") ? R.drawable.ic_heart_outline_grey : R.drawable.ic_heart_red);

            // Makes the card clickable; the gesture detector attached below handles the taps.
            mPostTitleView.setOnClickListener(v -> {
            });

            // single tap opens the post, double tap likes it
            GestureDetector mGestureDetector = new GestureDetector(aContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Sets the transition name before opening the detail screen, then records a
                    // view for the user id or the device id.
                    ViewCompat.setTransitionName(mPostTitleView, "TextType");
                    onFeedItemClickListener.onFeedTitleClick(mPostTitleView, item, position);
                    if (mPrefs.getString("usrId", null) != null) {
                        ViewUpdater.uuid.add(mPrefs.getString("usrId", null));
                        ViewUpdater.postId.add(item.getPostUuid());

                    } else if (mPrefs.getString("device_id", null) != null) {
                        ViewUpdater.uuid.add(mPrefs.getString("device_id", null));
                        ViewUpdater.postId.add(item.getPostUuid());
                    }
                    return true;
                }

                // Double tap only likes. In TagsActivity a stored usrId is also required.
                @Override
                public boolean onDoubleTap(MotionEvent e) {

                    if (aContext instanceof MainActivity) {
                        if (((MainActivity) aContext).user != null) {
                            if (mPrefs.getBoolean("isProfileCompleted", false)) {
                                heartAnimationClick(item, position);
                            } else {
                                onFeedItemClickListener.checkProfileCompletion();

                            }

                        } else {
                            onFeedItemClickListener.sendForLogin();
                        }
                    } else if (aContext instanceof PageProfileView) {
                        if (((PageProfileView) aContext).user != null) {
                            if (mPrefs.getBoolean("isProfileCompleted", false)) {
                                heartAnimationClick(item, position);
                            } else {
                                onFeedItemClickListener.checkProfileCompletion();

                            }

                        } else {
                            onFeedItemClickListener.sendForLogin();
                        }
                    } else if (aContext instanceof TagsActivity) {
                        if (((TagsActivity) aContext).user != null) {
                            if (mPrefs.getString("usrId", null) != null) {

                                if (mPrefs.getBoolean("isProfileCompleted", false)) {
                                    heartAnimationClick(item, position);
                                } else {
                                    onFeedItemClickListener.checkProfileCompletion();

                                }
                            }

                        } else {
                            onFeedItemClickListener.sendForLogin();
                        }

                    }


                    return true;
                }
            });

            mPostTitleView.setOnTouchListener((view, motionEvent) -> mGestureDetector.onTouchEvent(motionEvent));


            // Header and page-name taps go through the listener to open the page profile for
            // result 201.
            pageHeader.setOnClickListener(v -> {
                ViewCompat.setTransitionName(mPageImageView, "TextType");
                onFeedItemClickListener.onFeedPageHeaderTextClicked(mPageImageView, item, position);
            });

            titleClicked.setOnClickListener(v -> {
                ViewCompat.setTransitionName(mPageImageView, "TextType");
                onFeedItemClickListener.onFeedPageHeaderTextClicked(mPageImageView, item, position);
            });

            // Like needs a logged-in user on the host and a completed profile.
            btnLike.setOnClickListener(view -> {
                if (aContext instanceof MainActivity) {
                    if (((MainActivity) aContext).user != null) {
                        if (mPrefs.getBoolean("isProfileCompleted", false)) {
                            updateLike(item, position);
                        } else {
                            onFeedItemClickListener.checkProfileCompletion();

                        }

                    } else {
                        onFeedItemClickListener.sendForLogin();

                    }

                } else if (aContext instanceof PageProfileView) {
                    if (((PageProfileView) aContext).user != null) {
                        if (mPrefs.getBoolean("isProfileCompleted", false)) {
                            updateLike(item, position);
                        } else {
                            onFeedItemClickListener.checkProfileCompletion();

                        }

                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                } else if (aContext instanceof TagsActivity) {
                    if (((TagsActivity) aContext).user != null) {
                        if (mPrefs.getBoolean("isProfileCompleted", false)) {
                            updateLike(item, position);
                        } else {
                            onFeedItemClickListener.checkProfileCompletion();

                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }

                }


            });
            // Text and photo shares use a 1000 ms guard against the shared click time, where video
            // shares use 2000 ms.
            btnShareW.setOnClickListener(v -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if (item.getShareUrl() == null) {
                    if (item.getPostTitle().equals("null") || item.getPostTitle().equals("undefined") || item.getPostTitle().equals("") || item.getPostTitle().equals(" ")) {
                        if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPageName(), aContext.getString(R.string.post_meta_description), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "whatsapp", position);


                        } else {

                            generateShareUrl(item.getPageName(), item.getPostDescription(), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "whatsapp", position);

                        }
                    } else {

                        if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPostTitle(), aContext.getString(R.string.post_meta_description), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "whatsapp", position);

                        } else {
                            generateShareUrl(item.getPostTitle(), item.getPostDescription(), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "whatsapp", position);

                        }

                    }

                } else {
                    onSharesClick(item.getShareUrl(), "whatsapp", item.getPostTitle());
                }

                whatsappShareEvent();

            });
            btnShareF.setOnClickListener(v -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if (item.getShareUrl() == null) {
                    if (item.getPostTitle().equals("null") || item.getPostTitle().equals("undefined") || item.getPostTitle().equals("") || item.getPostTitle().equals(" ")) {
                        if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPageName(), aContext.getString(R.string.post_meta_description), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "facebook", position);


                        } else {

                            generateShareUrl(item.getPageName(), item.getPostDescription(), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "facebook", position);

                        }
                    } else {


                        if (item.getPostDescription().equals(" ") || item.getPostDescription().equals("null") || item.getPostDescription().equals("undefined") || item.getPostDescription().equals("")) {
                            generateShareUrl(item.getPostTitle(), aContext.getString(R.string.post_meta_description), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "facebook", position);

                        } else {
                            generateShareUrl(item.getPostTitle(), item.getPostDescription(), aContext.getString(R.string.invite_meta_image), redirectUrl, item, "facebook", position);

                        }

                    }

                } else {
                    onSharesClick(item.getShareUrl(), "facebook", item.getPostTitle());
                }


                facebookShareEvent();


            });
            // The "Comment text" event is logged on every tap; comments open only for a logged-in
            // user with a completed profile.
            btnComments.setOnClickListener(v -> {

                Map<String, String> param = new HashMap<>();
                param.put("FeedCommentClick", "CommentFeed");

                FlurryAgent.logEvent("Comment text", param);

                if (aContext instanceof MainActivity) {
                    if (((MainActivity) aContext).user != null) {
                        if (mPrefs.getBoolean("isProfileCompleted", false)) {
                            commentEvent();
                            onFeedItemClickListener.onCommentClick(v, item.getPostUuid(), item.getPostType(), item.getPageUuid(), position);
                        } else {
                            onFeedItemClickListener.checkProfileCompletion();

                        }

                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                } else if (aContext instanceof PageProfileView) {
                    if (((PageProfileView) aContext).user != null) {
                        if (mPrefs.getBoolean("isProfileCompleted", false)) {
                            commentEvent();
                            onFeedItemClickListener.onCommentClick(v, item.getPostUuid(), item.getPostType(), item.getPageUuid(), position);
                        } else {
                            onFeedItemClickListener.checkProfileCompletion();

                        }

                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                } else if (aContext instanceof TagsActivity) {
                    if (((TagsActivity) aContext).user != null) {
                        if (mPrefs.getBoolean("isProfileCompleted", false)) {
                            commentEvent();
                            onFeedItemClickListener.onCommentClick(v, item.getPostUuid(), item.getPostType(), item.getPageUuid(), position);
                        } else {
                            onFeedItemClickListener.checkProfileCompletion();

                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }

                }

            });

            // record a view, at most once per second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            // Binds close together record only the first view: rows bound at 0 ms and 400 ms give
            // one view, and a share tap at 900 ms is blocked as well.
            mLastClickTime = SystemClock.elapsedRealtime();

            feedViewEvent();
            if (mPrefs.getString("usrId", null) != null) {
                ViewUpdater.uuid.add(mPrefs.getString("usrId", null));
                ViewUpdater.postId.add(item.getPostUuid());

            } else if (mPrefs.getString("device_id", null) != null) {
                ViewUpdater.uuid.add(mPrefs.getString("device_id", null));
                ViewUpdater.postId.add(item.getPostUuid());
            }

        }

        /**
         * Likes only; an already liked post gets a toast.
         */
        private void heartAnimationClick(TextType item, int position) {
            if (item.getIsLiked().equals("null")) {
                updateLike(position, item, "Liked");
                notifyItemChanged(position, ACTION_LIKE_IMAGE_CLICKED);
            } else {
                showToast(aContext.getString(R.string.already_liked));
            }
        }

        /**
         * updates the like or unlikes on the user's feed item
         *
         * @param item item to workOn
         */
        private void updateLike(TextType item, int position) {
            // For example, a post with 5 likes and "LIKES_POST" drops to 4 and "null"; any other
            // value rises to 6 and "LIKES_POST".
            switch (item.getIsLiked()) {
                case "LIKES_POST":
                    updateLike(position, item, "Unliked");
                    unLikeEvent();
                    notifyItemChanged(position, ACTION_UNLIKE_IMAGE_CLICKED);
                    break;
                default:
                    updateLike(position, item, "Liked");
                    likeEvent();
                    notifyItemChanged(position, ACTION_LIKE_BUTTON_CLICKED);
                    break;
            }
        }

        /**
         * update the like on server
         *
         * @param item        to be updated
         * @param likeOrUnli, "Unliked or "Liked"
         */
        private void updateLike(int position, TextType item, String likeOrUnli) {
            switch (likeOrUnli) {
                case "Liked":
                    if (dataProvider != null)
                        dataProvider.updateLike(aContext, item.getPostUuid(), likeOrUnli, mPrefs, item.getPostType(), item.getPageUuid());
                    item.setIsLiked("LIKES_POST");
                    item.setPostLike(item.getPostLike() + 1);
                    mListItems.set(position, item);
                    break;
                case "Unliked":
                    if (dataProvider != null)
                        dataProvider.updateLike(aContext, item.getPostUuid(), likeOrUnli, mPrefs, item.getPostType(), item.getPageUuid());
                    item.setPostLike(item.getPostLike() - 1);
                    item.setIsLiked("null");
                    mListItems.set(position, item);
                    break;
            }
        }

        /**
         * clicks Listener Feed's item
         *
         * @param onFeedItemClickListener implements {@link ItemOnClickListenerCommon} listeners
         */
        void setOnFeedItemClickListener(ItemOnClickListenerCommon onFeedItemClickListener) {
            this.onFeedItemClickListener = onFeedItemClickListener;
        }

        int getLikeCount() {
            return likeCount;
        }
    }

    /**
     * Indicator animation choices, each mapped to the AnimationType of the same name in
     * setIndicatorAnimation.
     */
    public static enum Animations {
        WORM,
        THIN_WORM,
        COLOR,
        DROP,
        FILL,
        NONE,
        SCALE,
        SCALE_DOWN,
        SLIDE,
        SWAP
    }

    /**
     * Holder for single and multi-image posts shown in a swipeable slider with a page indicator
     * and an "n/total" counter; a single tap opens the photo detail screen and a double tap likes.
     */
    public class MultiPhotoViewHolder extends BaseViewHolder<MultiPhotoType>  implements CircularSliderHandle.CurrentPageListener {
        /**
         * Last page reported by CircularSliderHandle.
         */
        int currentPage = 0;
        /**
         * Replaced on every bind with a new SliderAdapter; addSliderView casts it back.
         */
        private PagerAdapter mFlippingPagerAdapter;
        private int likeCount = 0;

        MultiPhotoViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * resets holder pool items back to the original stage.
         */
        void clear() {
            vImageRoot.requestLayout();
            titleView.setVisibility(View.VISIBLE);
            mUserStatus.setVisibility(View.VISIBLE);
            isUserVerified.setVisibility(View.GONE);
            textViewFollow.setVisibility(View.VISIBLE);
            feed3Dots.setVisibility(View.VISIBLE);
            titleClicked.setEnabled(true);
            pageHeader.setEnabled(true);
            linearDownload.setVisibility(View.VISIBLE);
            spaceDownload.setVisibility(View.VISIBLE);
            tsCommentsCounter.setText(" ");
            tsLikesCounter.setText(" ");
            // Detaching the adapter and indicator drops the previous item's slides.
            mFlippingPager.setAdapter(null);
            pagerIndicator.setViewPager(null);
            tsCounter.setVisibility(View.GONE);
            tagRecyclerView.setVisibility(View.GONE);
        }

        /**
         * sets the indicator animation.
         *
         * @param animations the animation for {@link com.lorrino.incities.sliderLayout.IndicatorView.animation.type.AnimationType}
         */
        void setIndicatorAnimation(Animations animations) {
            switch (animations) {
                case DROP:
                    pagerIndicator.setAnimationType(AnimationType.DROP);
                    break;
                case FILL:
                    pagerIndicator.setAnimationType(AnimationType.FILL);
                    break;
                case NONE:
                    pagerIndicator.setAnimationType(AnimationType.NONE);
                    break;
                case SWAP:
                    pagerIndicator.setAnimationType(AnimationType.SWAP);
                    break;
                case WORM:
                    pagerIndicator.setAnimationType(AnimationType.WORM);
                    break;
                case COLOR:
                    pagerIndicator.setAnimationType(AnimationType.COLOR);
                    break;
                case SCALE:
                    pagerIndicator.setAnimationType(AnimationType.SCALE);
                    break;
                case SLIDE:
                    pagerIndicator.setAnimationType(AnimationType.SLIDE);
                    break;
                case SCALE_DOWN:
                    pagerIndicator.setAnimationType(AnimationType.SCALE_DOWN);
                    break;
                case THIN_WORM:
                    pagerIndicator.setAnimationType(AnimationType.THIN_WORM);
                    break;
            }
        }

        /**
         * Adds one slide and attaches the indicator again, so its page count follows the adapter.
         */
        void addSliderView(SliderView sliderView) {
            ((SliderAdapter) mFlippingPagerAdapter).addSliderView(sliderView);
            if ((pagerIndicator != null) && (mFlippingPager != null)) {
                pagerIndicator.setViewPager(mFlippingPager);
            }
        }


        private void generateShareUrl(String linkTitle, String linkDescription, String linkImageUrl, String link, MultiPhotoType item, String whatsLikeToShare, int position) {
            // Title and description are cut to at most 50 characters before going into the link
            // preview, so a 120-character title keeps only its first 50. Both strings must be
            // non-null.
            String shortTitle = linkTitle.length() > 50 ? linkTitle.substring(0, 50) : linkTitle;
            String shortDescription = linkDescription.length() > 50 ? linkDescription.substring(0, 50) : linkDescription;

            if (!"copy".equals(whatsLikeToShare)) {
                ((Activity) aContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBarRelative.setVisibility(View.VISIBLE);
            }
            // link goes in twice, encoded, as the target link and as the Android fallback link.
            // appendQueryParameter encodes the preview text, so spaces or '&' in it cannot break
            // the URL.
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLongLink(Uri.parse("https://" + aContext.getString(R.string.domain_name) + "/?link=" + Uri.encode(link) + "&apn=" + aContext.getString(R.string.package_name) + "&amv=" + aContext.getResources().getInteger(R.integer.minimum_version_for_dynamic_link) + "&afl=" + Uri.encode(link))
                            .buildUpon()
                            .appendQueryParameter("st", shortTitle)
                            .appendQueryParameter("sd", shortDescription)
                            .appendQueryParameter("si", linkImageUrl)
                            .build()).buildShortDynamicLink()
                    .addOnCompleteListener((Activity) aContext, task -> {
                        // On success the link is cached on the item; "other" opens the menu,
                        // "copy" fills the clipboard, and any other mode is an app share.
                        if (task.isSuccessful()) {
                            Log.d("URLSHORTNER", "Created");
                            item.setShareUrl(String.valueOf(task.getResult().getShortLink()));
                            switch (whatsLikeToShare) {
                                case "other":
                                    showBottomSheetDialog(item.getPostUuid(), item.getPostTitle(), item.getPageUuid(), position, item.getShareUrl());
                                    break;
                                case "copy":
                                    ClipboardManager clipboard = (ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboard.setText(linkTitle + "\n" + aContext.getString(R.string.share_message) + "\n" + item.getShareUrl() + "\n\n" + aContext.getString(R.string.post_download_share) + "\n" + (mPrefs.getString("invite_url", null) != null ? mPrefs.getString("invite_url", null) : aContext.getString(R.string.bitly)));
                                    showToast(aContext.getString(R.string.copy_to_clipboard));
                                    break;
                                default:
                                    onSharesClick(String.valueOf(task.getResult().getShortLink()), whatsLikeToShare, item.getPostTitle());
                                    break;
                            }

                        } else {
                            // A failed build resets the cache so the next tap retries.
                            item.setShareUrl(null);
                            Log.d("URLSHORTNER", "ERROR" + task.getException());
                        }
                        if (!"copy".equals(whatsLikeToShare)) {
                            ((Activity) aContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            progressBarRelative.setVisibility(View.GONE);
                        }
                    });


        }

        @Override
        public void onBind(final int position, final MultiPhotoType item) {

            String finalLongUrl = null;

            if (mPrefs.getString("share_protocol", null) != null) {
                finalLongUrl = mPrefs.getString("share_protocol", null) +
                        aContext.getString(R.string.web_domain) + "share/" + item.getPostUuid().replaceAll("\"", "") +
                        "/" + item.getPostType() + "?value=image";
            } else {

                finalLongUrl = "http://" +
                        aContext.getString(R.string.web_domain) + "share/" + item.getPostUuid().replaceAll("\"", "") +
                        "/" + item.getPostType() + "?value=image";
            }
            final String shareLink = finalLongUrl;



            // Sizes the image root from the post's image dimensions.
            heightWidth.getHieghtWidth(item.getPostImageWidth(),item.getPostImageHeight(),"image",vImageRoot);

            if(item.getIsVerified().equals("null")){
                isUserVerified.setVisibility(View.GONE);
            }else{
                isUserVerified.setVisibility(View.VISIBLE);
            }
            //CIRCULAR IMAGE FLIPPING
            // The page listeners of an earlier bind go; this bind adds its own, and the indicator
            // its own again through addSliderView.
            mFlippingPager.clearOnPageChangeListeners();
            // A new adapter on every bind, filled slide by slide below and set on the pager after
            // the loop.
            mFlippingPagerAdapter = new SliderAdapter(aContext);
            pagerIndicator.setVisibility(View.VISIBLE);
            setIndicatorAnimation(Animations.THIN_WORM);

            // The counter shows "1/N" for more than one image; for 4 images it starts at "1/4". A
            // single image hides it.
            if(item.getPostImage().size() > 1){
                tsCounter.setVisibility(View.VISIBLE);
                tsCounter.setText("1/"+item.getPostImage().size());
            }else {
                tsCounter.setVisibility(View.GONE);
            }
            // One slide per image. In a multi-image post the first slide gets true and the rest
            // false; a single image uses the three-argument setImageUrl.
            for (int i = 0;i<=item.getPostImage().size()-1;i++){
                SliderView sliderView = new SliderView(aContext,mPrefs);
                if(item.getPostImage().size() > 1){
                    if(i == 0){
                        sliderView.setImageUrl(item.getPostImage().get(i).getImgLink(),item.getPostUuid(),"multi_photo",true);
                    }else{
                        sliderView.setImageUrl(item.getPostImage().get(i).getImgLink(),item.getPostUuid(),"multi_photo",false);
                    }
                }else {
                    sliderView.setImageUrl(item.getPostImage().get(i).getImgLink(),item.getPostUuid(),"single_photo");
                }

                // A detector is made per slide, but each pass replaces the pager's touch listener,
                // so the last one created handles touches; all carry the same item and position.
                final GestureDetector gestureDetector = new GestureDetector(aContext, new GestureDetector.SimpleOnGestureListener() {

                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        ViewCompat.setTransitionName(mFlippingPager, "PhotoType");
                        onFeedItemClickListener.onFeedPhotoClick(mFlippingPager, item,position);
                        return true;
                    }

                    // Double tap likes only with a logged-in host user, a stored usrId and a
                    // completed profile.
                    public boolean onDoubleTap(MotionEvent e) {
                        if(aContext instanceof MainActivity){
                            if(((MainActivity) aContext).user != null){
                                if(mPrefs.getString("usrId",null) != null){
                                    if(mPrefs.getBoolean("isProfileCompleted",false)){
                                        heartAnimationClick(item,position);
                                    }else{
                                        onFeedItemClickListener.checkProfileCompletion();
                                    }
                                }
                            }else{
                                onFeedItemClickListener.sendForLogin();
                            }
                        }else if(aContext instanceof PageProfileView){
                            if(((PageProfileView) aContext).user != null){
                                if(mPrefs.getString("usrId",null) != null){
                                    if(mPrefs.getBoolean("isProfileCompleted",false)){
                                        heartAnimationClick(item,position);
                                    }else{
                                        onFeedItemClickListener.checkProfileCompletion();
                                    }
                                }

                            }else{
                                onFeedItemClickListener.sendForLogin();
                            }

                        }else if(aContext instanceof TagsActivity){
                            if(((TagsActivity) aContext).user != null){
                                if(mPrefs.getString("usrId",null) != null){
                                    if(mPrefs.getBoolean("isProfileCompleted",false)){
                                        heartAnimationClick(item,position);
                                    }else{
                                        onFeedItemClickListener.checkProfileCompletion();
                                    }
                                }

                            }else{
                                onFeedItemClickListener.sendForLogin();
                            }

                        }


                        return true;
                    }
                });
                mFlippingPager.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));

                addSliderView(sliderView);
            }

            // The indicator follows the adapter's page count, with grey unselected and highlighted
            // selected dots.
            pagerIndicator.setDynamicCount(true);

            pagerIndicator.setUnselectedColor(aContext.getResources().getColor(R.color.grey_2));
            pagerIndicator.setSelectedColor(aContext.getResources().getColor(R.color.textHighlighter));


            mFlippingPager.setAdapter(mFlippingPagerAdapter);

            // Updates the counter to the 1-based page: page index 2 of 3 shows "3/3".
            mFlippingPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {


                }

                @Override
                public void onPageSelected(int i) {
                    tsCounter.setText(((i+1) + "/" + item.getPostImage().size()));
                }

                @Override
                public void onPageScrollStateChanged(int i) {



                }
            });
            // CircularSliderHandle also listens to page changes and reports the current page back
            // to onCurrentPageChanged.
            CircularSliderHandle circularSliderHandle = new CircularSliderHandle(mFlippingPager);
            circularSliderHandle.setCurrentPageListener(this);

            mFlippingPager.addOnPageChangeListener(circularSliderHandle);


            // Follow shows only for pages not yet followed.
            if("FOLLOWS".equals(item.getIsFollowed())){
                textViewFollow.setVisibility(View.GONE);
            }else{
                textViewFollow.setVisibility(View.VISIBLE);
                textViewFollow.setText(aContext.getString(R.string.string_follow));
            }

            if(aContext instanceof PageProfileView){
                textViewFollow.setVisibility(View.GONE);
            }

            if(item.getPageAbout() != null && !"undefined".equals(item.getPageAbout()) && !"null".equals(item.getPageAbout())
                    && !"".equals(item.getPageAbout())  && !" ".equals(item.getPageAbout())){
                mUserStatus.setText(item.getPageAbout());
            }else{
                mUserStatus.setVisibility(View.GONE);
            }
            try {
                tsTimeStamp.setText(timeConvert.convertMiliseconds(item.getPostPubTime(),mPrefs.getString("locale","hi"),aContext));
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // The like count shows only when it is above zero; the same holds for comments below.
            if (item.getPostLike() > 0) {
                tsLikesCounter.setVisibility(View.VISIBLE);
                tsLikesCounter.setText(intConverter.convertLikes(item.getPostLike()));
            } else {
                tsLikesCounter.setText(" ");
            }

            if (item.getPostView() <= 1) {
                tsViewsCounter.setText(intConverter.convertLikes(item.getPostView())+" "+aContext.getString(R.string.viewcount));
            } else {
                tsViewsCounter.setText(intConverter.convertLikes(item.getPostView())+" "+aContext.getString(R.string.viewscount));
            }

            if (item.getPostComment() > 0) {
                tsCommentsCounter.setText(intConverter.convertLikes(item.getPostComment()));
            } else {
                tsCommentsCounter.setText(" ");
            }

            // Download is offered only for user photo, GIF and multi-photo posts.
            if(item.getPostType().equals("UserPostTypePhotoSingle") || item.getPostType().equals("UserPostTypeGif") || item.getPostType().equals("UserPostTypePhotoMultiple")){
                linearDownload.setVisibility(View.VISIBLE);
                spaceDownload.setVisibility(View.VISIBLE);
            }else{
                linearDownload.setVisibility(View.GONE);
                spaceDownload.setVisibility(View.GONE);
            }

            if(mPrefs.getString("usrId",null) != null && mPrefs.getString("usrId",null).equals(item.getPageUuid())){
                textViewFollow.setVisibility(View.GONE);
                titleClicked.setEnabled(false);
                pageHeader.setEnabled(false);
            }

            // Long press uses the first image as preview and builds the link in "copy" mode when
            // none is cached.
            mPostTitle.setOnLongClickListener((View view) -> {
                if(item.getShareUrl() == null){
                    if(!item.getPostTitle().equals("null") && !item.getPostTitle().equals("undefined")
                            && !item.getPostTitle().equals("") && !item.getPostTitle().equals(" ")){
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            generateShareUrl(item.getPostTitle(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"copy",position);
                        }else{
                            generateShareUrl(item.getPostTitle(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"copy",position);
                        }

                    }else{
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            generateShareUrl(item.getPageName(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"copy",position);
                        }else{
                            generateShareUrl(item.getPageName(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"copy",position);
                        }

                    }
                }else{
                    if(!item.getPostTitle().equals("null") && !item.getPostTitle().equals("undefined")
                            && !item.getPostTitle().equals("") && !item.getPostTitle().equals(" ")){
                        copyTextToClipboard(item.getPostTitle(),item.getShareUrl());
                    }else{
                        copyTextToClipboard(item.getPageName(),item.getShareUrl());
                    }

                }


                return true;
            });

            // Downloads only the first image, passing null as the holder and "image" as the kind.
            linearDownload.setOnClickListener(v->{
                int notifyId = (int) System.currentTimeMillis();
                if(aContext instanceof MainActivity){

                    ((MainActivity)aContext).downloadClicked(null, item.getPostImage().get(0).getImgLink(), "image", notifyId,item.getPostUuid());
                }
                if(aContext instanceof PageProfileView){

                    ((PageProfileView)aContext).downloadClicked(null, item.getPostImage().get(0).getImgLink(), "image", notifyId,item.getPostUuid());
                }
                if(aContext instanceof TagsActivity){

                    ((TagsActivity)aContext).downloadClicked(null, item.getPostImage().get(0).getImgLink(), "image", notifyId,item.getPostUuid());
                }

                downloadEvent();

            });

            // 3 dots click
            feed3Dots.setOnClickListener(v->{
                if(item.getShareUrl() != null){

                    showBottomSheetDialog(item.getPostUuid(),item.getPostTitle(),item.getPageUuid(),position,item.getShareUrl());

                }else{
                    if(!item.getPostTitle().equals("null") && !item.getPostTitle().equals("undefined")
                            && !item.getPostTitle().equals("") && !item.getPostTitle().equals(" ")){
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            generateShareUrl(item.getPostTitle(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"other",position);
                        }else{
                            generateShareUrl(item.getPostTitle(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"other",position);
                        }

                    }else{
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            generateShareUrl(item.getPageName(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"other",position);

                        }else{
                            generateShareUrl(item.getPageName(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"other",position);

                        }

                    }
                }

            });

            // Same follow rules as the other holders.
            textViewFollow.setOnClickListener(v->{
                if (mPrefs.getString("usrId",null) != null) {
                    if(mPrefs.getBoolean("isProfileCompleted",false)){
                        if("FOLLOWS".equals(item.getIsFollowed())){

                            setOnFollowClickListener(item.getIsFollowed(),item.getPageUuid());
                            item.setIsFollowed("null");
                            mListItems.set(position,item);
                            updateArrayList(item.getPageUuid(),item.getIsFollowed());
                            textViewFollow.setText(aContext.getString(R.string.string_follow));

                            GlobalUtils.unSubscribeToTopic(aContext,"follower-"+item.getPageUuid().replaceAll("\"",""),mPrefs,dataProvider);  //Unsubscribing from the follower topic

                            unfollowToast(item.getPageName());

                            unFollowEvent();

                            if(aContext instanceof PageProfileView){
                                updateFollow(item.getPageUuid(),item.getIsFollowed(),item.getPageName());
                            }

                        }else{
                            followEvent();
                            followToast(item.getPageName());
                            setOnFollowClickListener(item.getIsFollowed(),item.getPageUuid());
                            item.setIsFollowed("FOLLOWS");
                            mListItems.set(position,item);
                            GlobalUtils.subscribeToTopic(aContext,"follower-"+item.getPageUuid().replaceAll("\"",""),mPrefs,dataProvider); //Subscribing to the follower topic
                            updateArrayList(item.getPageUuid(),item.getIsFollowed());

                            textViewFollow.setVisibility(View.GONE);
                            if(aContext instanceof PageProfileView){

                                updateFollow(item.getPageUuid(),item.getIsFollowed(),item.getPageName());
                            }
                        }
                    }else{
                        onFeedItemClickListener.checkProfileCompletion();
                    }
                } else {
                    onFeedItemClickListener.sendForLogin();
                }

            });


            // A new TagAdapter and layout manager on every bind; an empty non-null list leaves the
            // strip as clear() left it.
            if(item.getTagsList() != null){
                if(item.getTagsList().size() > 0){
                    tagRecyclerView.setVisibility(View.VISIBLE);
                    TagAdapter tagAdapter = new TagAdapter(aContext,item.getTagsList());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(aContext, LinearLayoutManager.HORIZONTAL, false);
                    tagRecyclerView.setLayoutManager(linearLayoutManager);
                    tagRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    tagRecyclerView.setAdapter(tagAdapter);

                }
            }else{
                tagRecyclerView.setVisibility(View.GONE);
            }



            btnLike.setImageResource((item.getIsLiked().equals("null")) ? R.drawable.ic_heart_outline_grey : R.drawable.ic_heart_red);

            if(aContext instanceof PageProfileView){
                titleClicked.setEnabled(false);
                pageHeader.setEnabled(false);
            }
            
            
            likeCount = item.getPostLike();


            setPostImage(mPageImageView, item.getPageImage(), item.getPostUuid(), "page");



            // A title of "undefined" or "null" hides the title block; anything else shows as plain
            // text.
            switch (item.getPostTitle()) {
                case "undefined":
                    titleView.setVisibility(View.GONE);
                    break;
                case "null":
                    titleView.setVisibility(View.GONE);
                    break;
                default:
                    mPostTitle.setText(item.getPostTitle());
                    break;
            }
            mPageNameView.setText(item.getPageName());
            // Tapping the title opens the same detail screen as a single tap on a photo.
            mPostTitle.setOnClickListener((View view) -> {
                ViewCompat.setTransitionName(mFlippingPager, "PhotoType");
                onFeedItemClickListener.onFeedPhotoClick(mFlippingPager, item,position);
            });

            // Header and page-name taps open the page profile for result 201.
            pageHeader.setOnClickListener((View view) -> {
                ViewCompat.setTransitionName(mPageImageView, "PhotoType");
                onFeedItemClickListener.onFeedPageHeaderPhotoClicked(mPageImageView, item,position);
            });
            titleClicked.setOnClickListener((View view) -> {
                ViewCompat.setTransitionName(mPageImageView, "PhotoType");
                onFeedItemClickListener.onFeedPageHeaderPhotoClicked(mPageImageView, item,position);
            });

            // Like needs a logged-in host user and a completed profile.
            btnLike.setOnClickListener((View v) -> {

                 if (aContext instanceof MainActivity) {
                    if (((MainActivity) aContext).user != null) {
                        if(mPrefs.getBoolean("isProfileCompleted",false)){

                            updateLike(item,position);
                        }else{
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                } else if (aContext instanceof PageProfileView) {
                    if (((PageProfileView) aContext).user != null) {
                        if(mPrefs.getBoolean("isProfileCompleted",false)){

                            updateLike(item,position);
                        }else{
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                }else if(aContext instanceof TagsActivity){

                    if(((TagsActivity) aContext).user != null){
                        if(mPrefs.getBoolean("isProfileCompleted",false)){

                            updateLike(item,position);
                        }else{
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    }else{
                        onFeedItemClickListener.sendForLogin();
                    }
                }

            });
            
            
            //SHARE-WHATSAPP
            btnShareW.setOnClickListener((View v) -> {

                // Photo shares use the 1000 ms guard on the shared click time.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if(item.getShareUrl() == null){
                    if(!item.getPostTitle().equals("null") && !item.getPostTitle().equals("undefined")
                            && !item.getPostTitle().equals("") && !item.getPostTitle().equals(" ")){
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            generateShareUrl(item.getPostTitle(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"whatsapp",position);
                        }else{
                            generateShareUrl(item.getPostTitle(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"whatsapp",position);
                        }

                    }else{
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            generateShareUrl(item.getPageName(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"whatsapp",position);
                        }else{
                            generateShareUrl(item.getPageName(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"whatsapp",position);
                        }

                    }
                }else{
                    onSharesClick(item.getShareUrl(),"whatsapp",item.getPostTitle());
                }

                whatsappShareEvent();

            });

            //SHARE-FACEBOOK
            btnShareF.setOnClickListener((View v) -> {


                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if(item.getShareUrl() == null){
                    if(!item.getPostTitle().equals("null") && !item.getPostTitle().equals("undefined")
                            && !item.getPostTitle().equals("") && !item.getPostTitle().equals(" ")){
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            generateShareUrl(item.getPostTitle(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"facebook",position);

                        }else{
                            generateShareUrl(item.getPostTitle(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"facebook",position);

                        }

                    }else{
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            generateShareUrl(item.getPageName(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"facebook",position);

                        }else{
                            generateShareUrl(item.getPageName(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"facebook",position);
                        }
                    }
                }else{
                    onSharesClick(item.getShareUrl(),"facebook",item.getPostTitle());
                }
                facebookShareEvent();
            });



            // Unlike the other holders, no generic Flurry comment event is logged here.
            btnComments.setOnClickListener((View v) -> {

                if (aContext instanceof MainActivity) {
                    if (((MainActivity) aContext).user != null) {
                        if(mPrefs.getBoolean("isProfileCompleted",false)){

                            commentEvent();
                            onFeedItemClickListener.onCommentClick(v,item.getPostUuid(),item.getPostType(),item.getPageUuid(),position);
                        }else{
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                } else if (aContext instanceof PageProfileView) {
                    if (((PageProfileView) aContext).user != null) {
                        if(mPrefs.getBoolean("isProfileCompleted",false)){
                            commentEvent();
                            onFeedItemClickListener.onCommentClick(v,item.getPostUuid(),item.getPostType(),item.getPageUuid(),position);

                        }else{
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                }else if(aContext instanceof TagsActivity){

                    if(((TagsActivity) aContext).user != null){
                        if(mPrefs.getBoolean("isProfileCompleted",false)){
                            commentEvent();
                            onFeedItemClickListener.onCommentClick(v,item.getPostUuid(),item.getPostType(),item.getPageUuid(),position);
                        }else{
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    }else{
                        onFeedItemClickListener.sendForLogin();
                    }
                }

            });

        }

        @Override
        public void onCurrentPageChanged(int currentPage) {
            this.currentPage = currentPage;

        }
        /**
         * Liked-state marker used by both the toggle's switch and the set call.
         */
        private static final String LIKES_POST = "LIKES_POST";

        /**
         * Likes only; an already liked post gets a toast.
         */
        private void heartAnimationClick(MultiPhotoType multi, int pos) {
            if (multi.getIsLiked().equals("null")) {
                updateLike(pos, multi, "Liked");
                notifyItemChanged(pos, ACTION_LIKE_IMAGE_CLICKED);
            } else {
                showToast(aContext.getString(R.string.already_liked));
            }
        }

        void setOnFeedItemClickListener(
                ItemOnClickListenerCommon onFeedItemClickListener) {
            this.onFeedItemClickListener = onFeedItemClickListener;
        }

        /**
         * Sends the change, then sets the flag and adjusts the count: 7 likes become 8 on like or
         * 6 on unlike.
         */
        private void updateLike(int pos, MultiPhotoType item, String action) {
            switch (action) {
                case "Liked":
                    if (dataProvider != null) {
                        dataProvider.updateLike(aContext, item.getPostUuid(), action, mPrefs,
                                item.getPostType(), item.getPageUuid());
                    }

                    item.setIsLiked(LIKES_POST);
                    item.setPostLike(item.getPostLike() + 1);
                    mListItems.set(pos, item);
                    break;
                case "Unliked":
                    if (dataProvider != null) {
                        dataProvider.updateLike(aContext, item.getPostUuid(), action, mPrefs,
                                item.getPostType(), item.getPageUuid());
                    }

                    item.setIsLiked("null");
                    item.setPostLike(item.getPostLike() - 1);
                    mListItems.set(pos, item);
                    break;
            }
        }

        /**
         * Toggles between like and unlike and sends the matching payload.
         */
        private void updateLike(MultiPhotoType multi, int pos) {

            switch (multi.getIsLiked()) {
                case LIKES_POST:
                    updateLike(pos, multi, "Unliked");
                    unLikeEvent();
                    notifyItemChanged(pos, ACTION_UNLIKE_IMAGE_CLICKED);
                    break;
                default:
                    updateLike(pos, multi, "Liked");
                    likeEvent();
                    notifyItemChanged(pos, ACTION_LIKE_BUTTON_CLICKED);
                    break;
            }
        }
        public int getLikeCount() {
            return likeCount;
        }
    }

    /**
     * Holder for banner ads: each bind creates a new AdView inside adBannerView and loads it, and
     * clear removes it on recycle.
     */
    public class BannerAdViewHolder extends BaseViewHolder<BannerAdsModel> {

        private AdView adView;

        BannerAdViewHolder(View view) {
            super(view);
        }

        void clear() {
            if (adBannerView != null) {
                adBannerView.removeAllViews();
            }
        }

        @Override
        public void onBind(int pos, BannerAdsModel bannerAdsModel) {


            // A new AdView is added on every bind; clear() removing all children keeps only the
            // current one.
            adView = new AdView(aContext);
            adBannerView.addView(adView);

            flurryLogEvent("BannerCardAdded", "AdsCardAdded", "CardAdded");
            AdRequest adRequest =
                    new AdRequest.Builder().build();

            // Size and unit id are set before loadAd, as the Mobile Ads SDK requires. An unknown
            // size string falls back to the medium rectangle.
            switch (bannerAdsModel.getBannerSize()) {
                case "large_banner":
                    adView.setAdSize(AdSize.LARGE_BANNER);
                    break;
                case "full_banner":
                    adView.setAdSize(AdSize.FULL_BANNER);
                    break;
                case "banner":
                    adView.setAdSize(AdSize.BANNER);
                    break;
                case "smart_banner":
                    adView.setAdSize(AdSize.SMART_BANNER);
                    break;
                default:
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    break;
            }
            adView.setAdUnitId(bannerAdsModel.getAdsUnitId());
            adView.loadAd(adRequest);

            // Only a successful load is logged; the other callbacks are empty.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    flurryLogEvent("BannerAdsLoaded", "AdsCardLoaded", "AdsCardLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        }
    }

    /**
     * Holder for unified native ads: bind registers the asset views on adNativeView, then loads an
     * ad whose assets fill them.
     */
    public class UnifiedNativeAdViewHolder extends BaseViewHolder<NativeAdsModel> {
        UnifiedNativeAdViewHolder(View view) {
            super(view);
        }

        /**
         * Detaches the media view on recycle; bind sets it again.
         */
        void clear() {
            if (adNativeView != null) {
                adNativeView.setMediaView(null);

            }
        }

        /**
         * Loader for the current bind, replaced on every bind.
         */
        private AdLoader adLoader;

        @Override
        public void onBind(int pos, NativeAdsModel nativeAdsModel) {

            flurryLogEvent("NativeCardAdded", "AdsCardAdded","CardAdded");
            // Set the media view.
            MediaView mediaView = adNativeView.findViewById(R.id.ad_media);
            adNativeView.setMediaView(mediaView);
            // Set other ad assets.
            adNativeView.setHeadlineView(adNativeView.findViewById(R.id.ad_headline));
            adNativeView.setBodyView(adNativeView.findViewById(R.id.ad_body));
            adNativeView.setIconView(adNativeView.findViewById(R.id.ad_icon));
            adNativeView.setStarRatingView(adNativeView.findViewById(R.id.ad_stars));

            adNativeView.setAdvertiserView(adNativeView.findViewById(R.id.ad_advertiser));

            AdLoader.Builder builder = new AdLoader.Builder(aContext,
                    nativeAdsModel.getAdsUnitId());
            // When an ad arrives, headline and body are set, and the optional icon, star rating
            // and advertiser are either filled and shown or set INVISIBLE, which keeps their space
            // in the layout.
            adLoader = builder.forUnifiedNativeAd(
                    unifiedNativeAd -> {
                        flurryLogEvent("NativeAdsLoaded", "AdsCardLoaded","AdsCardLoaded");
                        ((TextView) adNativeView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                        ((TextView) adNativeView.getBodyView()).setText(unifiedNativeAd.getBody());

                        NativeAd.Image icon = unifiedNativeAd.getIcon();

                        if (icon == null) {
                            adNativeView.getIconView().setVisibility(View.INVISIBLE);
                        } else {
                            ((ImageView) adNativeView.getIconView()).setImageDrawable(
                                    icon.getDrawable());
                            adNativeView.getIconView().setVisibility(View.VISIBLE);
                        }

                        if (unifiedNativeAd.getStarRating() == null) {
                            adNativeView.getStarRatingView().setVisibility(View.INVISIBLE);
                        } else {
                            ((RatingBar) adNativeView.getStarRatingView())
                                    .setRating(unifiedNativeAd.getStarRating().floatValue());
                            adNativeView.getStarRatingView().setVisibility(View.VISIBLE);
                        }

                        if (unifiedNativeAd.getAdvertiser() == null) {
                            adNativeView.getAdvertiserView().setVisibility(View.INVISIBLE);
                        } else {
                            ((TextView) adNativeView.getAdvertiserView())
                                    .setText(unifiedNativeAd.getAdvertiser());
                            adNativeView.getAdvertiserView().setVisibility(View.VISIBLE);
                        }

                        // This method tells the Google Mobile Ads SDK that you have finished populating
                        // your native ad view with this native ad.
                        adNativeView.setNativeAd(unifiedNativeAd);
                    }).withAdListener(new AdListener() {
                // A failed load is only logged to Flurry and Logcat; the card keeps its empty
                // asset views.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    flurryLogEvent("AdsLoadFail", "AdsLoad","LoadFailed");
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                            + " load another.");
                }
            }).build();

            // Start loading ads here, on the main thread as the ads SDK requires.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
}
