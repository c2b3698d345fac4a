package com.lorrino.incities.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.flurry.android.FlurryAgent;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.holder.BaseViewHolder;
import com.lorrino.incities.interfaces.ItemOnClickListenerCommon;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.model.VideoLoadMvpView;
import com.lorrino.incities.model.VideoType;
import com.lorrino.incities.others.HeightWidth;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.TagsActivity;
import com.lorrino.incities.ui.utils.ViewUpdater;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.visibility.items.ListItem;
import com.lorrino.incities.visibility.scroll.ItemsProvider;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedAdapter extends RecyclerView.Adapter<BaseViewHolder<? extends BaseItem>> implements ItemsProvider,ItemOnClickListenerCommon {

    private HeightWidth heightWidth;

    private SharedPreferences mPrefs;


    /**
     * Shared by every row, not kept per holder. A video tap or a WhatsApp or Facebook share on any
     * row blocks the other two actions on all rows for 2000 ms.
     */
    private long mLastClickTime = 0;
    /**
     * Follow toggles write items back into this list by position.
     */
    public List<BaseItem> mListItems = new ArrayList<>();
    private Context aContext;

    private DataProvider dataProvider = new DataProvider();


    /**
     * Binds one video post. The listeners set in onBind capture that bind's item and position, so
     * they act on the post as it was when bound.
     */
    public class VideoViewHolder extends BaseViewHolder<VideoType> implements VideoLoadMvpView, ViewPropertyAnimatorListener, ListItem {

        @BindView(R.id.moreprogress)
        ProgressBar mProgressBar;

        @BindView(R.id.exoview_view)
        PlayerView mExoplayerView;


        private Uri videoUri;
        private int likeCount = 0;

        boolean checkMute;
        private int isTagsVisible;

        private SimpleExoPlayer player;



        VideoViewHolder(View v) {
            super(v);

        }

        @Override
        public void onBind(final int position, final VideoType item) {
            // The inline video source is chosen by post type. "UserPostTypeVideo" and
            // "VideoTypePost" start no fetch here.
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
            // Example: quoted uuid "ab12" (with its quote marks) and video id "x?alt=media" give
            // base + web_domain + "share/ab12/PostTypeVideo?value=xalt=media". Quote marks are
            // stripped from the uuid. "?alt=" becomes "alt=" so the URL keeps a single query
            // separator.
            final String mBaseUrlNew = mBaseUrl + aContext.getString(R.string.web_domain)
                    + "share/" + item.getPostUuid().replaceAll("\"", "") + "/" + item.getPostType() + "?value=" + item.getVideoId().replace("?alt=", "alt=");


            // The progress bar starts hidden on every bind.
            mProgressBar.setVisibility(View.GONE);
            // Compares against the literal string "null", which this model uses for an absent
            // value.
            if(item.getIsVerified().equals("null")){
                isUserVerified.setVisibility(View.GONE);
            }else{
                isUserVerified.setVisibility(View.VISIBLE);
            }
            heightWidth.getHieghtWidth(item.getPostImageWidth(),item.getPostImageHeight(),"image",vImageRoot);
            setPostImage(ivFeedCenter, item.getPostImage(), item.getPostUuid(), "video");
            likeCount = item.getPostLike();
            // The constant comes first so a null follow state counts as not followed instead of
            // throwing.
            if ("FOLLOWS".equals(item.getIsFollowed())){
            textViewFollow.setVisibility(View.GONE);
            } else {
                textViewFollow.setVisibility(View.VISIBLE);
                textViewFollow.setText(aContext.getString(R.string.string_follow));}


            // Runs after the follow-state check so the profile screen always hides the button,
            // whatever the state.
            if (aContext instanceof PageProfileView){
                textViewFollow.setVisibility(View.GONE);}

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
            }
            // 0 and 1 take the singular label. 2 and above take the plural.
            if(item.getPostView() <= 1){
                tsViewsCounter.setText(intConverter.convertLikes(item.getPostView()) + " " +aContext.getString(R.string.viewcount));

            }
            else{
                tsViewsCounter.setText(intConverter.convertLikes(item.getPostView()) + " " +aContext.getString(R.string.viewscount));
            }

            if (item.getPostComment() > 0) {
                tsCommentsCounter.setText(intConverter.convertLikes(item.getPostComment()));
            }

            // On the viewer's own page the follow button is hidden and the page links are
            // disabled.
            if(mPrefs.getString("usrId", null) != null) {
                if (mPrefs.getString("usrId", null).equals(item.getPageUuid())) {
                    textViewFollow.setVisibility(View.GONE);
                    titleClicked.setEnabled(false);
                    pageHeader.setEnabled(false);
                }
            }

            // When no share URL exists yet, one is generated in "copy" mode. Otherwise the
            // existing URL is copied straight away. The title falls back to the page name when it
            // is "null", "undefined", "" or " ". A description with those values falls back to
            // post_meta_description. The three-dots menu and both share buttons repeat this ladder
            // with their own mode strings.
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


            linearDownload.setOnClickListener(v -> {
                // The cast keeps only the low 32 bits of the millisecond clock, so the id can be
                // negative. It is unique only for taps at least a millisecond apart.
                int Down_id = (int) System.currentTimeMillis();
                // Separate checks rather than else-if. downloadEvent is logged even when no host
                // matches.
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


            textViewFollow.setOnClickListener(v -> {
                // Following requires a stored user id first, then a completed profile. Each failed
                // check routes to its own prompt and changes nothing.
                if (mPrefs.getString("usrId", null) != null) {
                  if (mPrefs.getBoolean("isProfileCompleted",false)) {
                    if ("FOLLOWS".equals(item.getIsFollowed())) {
                        // The listener gets the follow state from before the toggle, so this call
                        // must stay ahead of setIsFollowed. "null" is the string form used for not
                        // followed, matching the check at bind.
                        setOnFollowClickListener(item.getIsFollowed(), item.getPageUuid());
                        item.setIsFollowed("null");
                        // Writes the changed item back at the position captured when this row was
                        // bound. The list then shows the new state when the row is rebound.
                        mListItems.set(position, item);
                        updateArrayList(item.getPageUuid(), item.getIsFollowed());
                        textViewFollow.setText(aContext.getString(R.string.string_follow));
                        // Topic names are "follower-" plus the page uuid with quote marks removed.
                        // Subscribe and unsubscribe must build the name the same way or they will
                        // not match.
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
                        // After a follow the button is hidden. After an unfollow it stays visible
                        // and shows the follow text.
                        textViewFollow.setVisibility(View.GONE);
                        if (aContext instanceof PageProfileView) {
                            updateFollow(item.getPageUuid(), item.getIsFollowed(),item.getPageName());
                        }
                    }
                  }
                  else{
                      // A logged-in user without a completed profile is sent to profile completion
                      // instead of following.
                      onFeedItemClickListener.checkProfileCompletion();
                  }
                } else {
                    onFeedItemClickListener.sendForLogin();
                }
            });

            // A non-null but empty tag list leaves the visibility as it was.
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

            // Checked after the tag list so a GONE setting wins even when tags exist.
            if (isTagsVisible == View.GONE){
                tagRecyclerView.setVisibility(View.GONE);

            }

            if (aContext instanceof PageProfileView) {
                titleClicked.setEnabled(false);
                pageHeader.setEnabled(false);//page name
            }

            setPostImage(mPageImageView, item.getPageImage(), item.getPostUuid(), "page");
            // Pauses the inline player and passes its position so the full player can resume
            // there. An unrecognised post type sends no "from" extra. Request code 305 is shared
            // with the fullscreen button.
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
            // "." hides the title here. The share ladders still accept it as a title, while "" and
            // " " are not hidden here.
            if(item.getPostTitle().equals("undefined") || item.getPostTitle().equals(".") || item.getPostTitle().equals("null")){
                titleView.setVisibility(View.GONE);
            }
            else {
                mPostTitle.setExpandable(false);
                mPostTitle.setSeeMoreText(aContext.getString(R.string.readMore),"SeeLess");
                mPostTitle.setContent(item.getPostTitle());
            }

            // Constant-first comparisons make a null about text hide the status instead of
            // throwing.
            if(item.getPageAbout() == null || "undefined".equals(item.getPageAbout()) ||
                    "null".equals(item.getPageAbout()) || "".equals(item.getPageAbout()) || " ".equals(item.getPageAbout())) {
                mUserStatus.setVisibility(View.GONE);
            } else {
                    mUserStatus.setText(item.getPageAbout());
            }

            try {
                // The locale defaults to "hi". On a parse failure the timestamp text is left
                // unchanged.
                tsTimeStamp.setText(timeConvert.convertMiliseconds(item.getPostPubTime(), mPrefs.getString("locale", "hi"), aContext));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            mPageNameView.setText(item.getPageName());
            // The outline heart means not liked, marked by the string "null". Any other value
            // shows the red heart.
            btnLike.setImageResource(item.getIsLiked().equals("null") ? R.drawable.ic_heart_outline_grey : R.drawable.ic_heart_red);
            // A like needs a logged-in user on the host activity, then a completed profile. Hosts
            // other than these three activities ignore the tap.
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
                // The cast requires aContext to be an Activity. Any other context throws
                // ClassCastException. Request code 201 is shared with the title listener below.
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

            // A double tap likes with the heart animation under the same login and profile checks.
            // In TagsActivity it also needs a stored user id. Without one, the tap is consumed and
            // nothing happens.
            GestureDetector gDetector = new GestureDetector(aContext, new GestureDetector.SimpleOnGestureListener() {
                public boolean onDoubleTap(MotionEvent e) {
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
                            // Only the TagsActivity path checks for a stored user id in addition
                            // to the activity's user.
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
                       // Returning true consumes the double tap so it is not also treated as a
                       // single tap.
                       return true;
                }

                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Ignores a single tap within 2000 ms of the last accepted action.
                    // elapsedRealtime is monotonic, so changing the wall clock does not shorten or
                    // stretch the window.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        /* Preventing multiple clicks, using a threshold of 2 seconds */
                        return true;
                    }
                    vImageRoot.setBackgroundColor(aContext.getResources().getColor(R.color.black));
                    onPlayerReady(item.getVideoId(),item.getPostType());
                    onFeedItemClickListener.onScreenFlagOn();
                     // The timestamp is stored only after the player and screen flag calls return,
                     // so the 2000 ms window starts after playback has been requested.
                     mLastClickTime = SystemClock.elapsedRealtime();
                    videoViewEvent();
                    // A view is recorded under the user id, or under the device id when nobody is
                    // logged in. uuid and postId are always appended together so equal indexes
                    // stay paired. With neither id present, nothing is recorded.
                    if(mPrefs.getString("usrId", null)!= null){
                        ViewUpdater.uuid.add(mPrefs.getString("usrId", null));
                        ViewUpdater.postId.add(item.getPostUuid());
                    }
                    else if(mPrefs.getString("device_id", null)!=null){
                        // The device id is used only when no user id is stored.
                        ViewUpdater.uuid.add(mPrefs.getString("device_id", null));
                        ViewUpdater.postId.add(item.getPostUuid());
                    }

                    return true;
                }
                 });

            // An empty click listener still marks the view clickable. The touch listener returns
            // false on the down event because SimpleOnGestureListener does not handle onDown, so
            // the view's own touch handling consumes it instead. That keeps later events, and so
            // the tap and double-tap callbacks, arriving at the gesture detector.
            ivFeedCenter.setOnClickListener(v -> {
            });

            if (ivFeedCenter != null) {
                ivFeedCenter.setOnTouchListener((v, ev) -> gDetector.onTouchEvent(ev));
            }



            // checkMute tracks the muted state. The icon is set from the new value after each
            // toggle.
            if (exo_volume != null) {
                exo_volume.setOnClickListener(v -> {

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

            if (exo_fullscreen_button != null) {
                exo_fullscreen_button.setOnClickListener(v -> {
                    // Fullscreen does nothing until a player exists. Playback is paused and its
                    // position passed on.
                    if (player!=null){
                        player.setPlayWhenReady(false);

                        Intent intent = new Intent(aContext, com.lorrino.incities.ui.activity.PlayerView.class);
                        intent.putExtra("videoId",String.valueOf(videoUri));
                        // The stored video uri is sent as text, so the full player gets the
                        // resolved source, not the post's video id.
                        intent.putExtra("from","fullscreen");
                        if (vImageRoot != null){
                            // Measured height greater than width means portrait. A square or wider
                            // frame means landscape. With no image root, no orientation extra is
                            // sent.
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

            btnShareW.setOnClickListener(v -> {

                // Uses the same shared timestamp as the video tap and the Facebook share.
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
                    // An existing share URL is sent straight away, with no new generation.
                    onSharesClick(item.getShareUrl(), "whatsapp", item.getPostTitle());
                }
                // Logged for every accepted tap, whether a URL was generated or reused. Debounced
                // taps return before this.
                whatsappShareEvent();

            });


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
            if(btnComments != null) {
                btnComments.setOnClickListener(v -> {
                    // The analytics event is logged before the login and profile checks, so taps
                    // that end at a login prompt are counted too.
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
    }
}
