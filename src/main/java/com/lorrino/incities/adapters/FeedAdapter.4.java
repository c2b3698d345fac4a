package com.lorrino.incities.adapters;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.holder.BaseViewHolder;
import com.lorrino.incities.interfaces.ItemOnClickListenerCommon;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.model.VideoLoadMvpView;
import com.lorrino.incities.model.VideoType;
import com.lorrino.incities.model.VideoTypeYT;
import com.lorrino.incities.model.VideoYTLoadMvpView;
import com.lorrino.incities.visibility.items.ListItem;
import com.lorrino.incities.visibility.scroll.ItemsProvider;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import java.util.ArrayList;
import java.util.List;

/**
 * Feed item adapter class.
 */
public class FeedAdapter extends RecyclerView.Adapter<BaseViewHolder<? extends BaseItem>>
        implements ItemsProvider, ItemOnClickListenerCommon {

    private DataProvider dataProvider = new DataProvider();
    public List<BaseItem> mListItems = new ArrayList<>();
    private Context aContext;
    private View progressBarRelative;
    private SharedPreferences mPrefs;

    /**
     * Holder for YouTube posts. It tracks its active state through the ListItem callbacks and
     * stops playback on deactivation.
     */
    public class VideoViewYTHolder extends BaseViewHolder<VideoTypeYT>
            implements VideoYTLoadMvpView, ViewPropertyAnimatorListener, ListItem {

        YouTubePlayer youTubePlayer;
        @BindView(R.id.playButton)
        ImageView playButton;
        @BindView(R.id.youtube_player_view)
        YouTubePlayerView youTubePlayerView;

        private int videoState;
        private String playerState;
        private int isTagsVisible = 0;
        private int likeCount = 0;

        private void heartAnimationClick(VideoTypeYT videoType, int pos) {
            // This only ever likes. An item already in the liked state just gets a toast, never an
            // unlike.
            if (videoType.getIsLiked().equals("null")) {
                isTagsVisible = tagRecyclerView.getVisibility();
                updateLike(pos, videoType, "Liked");
                notifyItemChanged(pos, "action_like_image_button");
            } else {
                showToast(aContext.getString(R.string.already_liked));
            }
        }

        void setOnFeedItemClickListener(ItemOnClickListenerCommon onFeedItemClickLis) {
            onFeedItemClickListener = onFeedItemClickLis;
        }

        private void updateLike(VideoTypeYT videoType, int pos) {
            // Tag visibility is saved before notifyItemChanged re-binds the row.
            isTagsVisible = tagRecyclerView.getVisibility();
            // This toggles the like. Each branch sends its own payload string, so a partial
            // re-bind can tell like from unlike.
            if ("LIKES_POST".equals(videoType.getIsLiked())) {
                updateLike(pos, videoType, "Unliked");
                unLikeEvent();
                notifyItemChanged(pos, "action_unlike_image_button");
            } else {
                updateLike(pos, videoType, "Liked");
                likeEvent();
                notifyItemChanged(pos, "action_like_button_button");
            }
        }

        /**
         * Only "Liked" and "Unliked" change anything; any other string leaves the item untouched.
         * The local count and state change even when dataProvider is null and no request is sent.
         * pos must be a valid index into mListItems.
         */
        private void updateLike(int pos, VideoTypeYT videoType, String isLiked) {
            switch (isLiked) {
                case "Liked":
                    if (dataProvider != null) {
                        dataProvider.updateLike(aContext, videoType.getPostUuid(), isLiked, mPrefs, videoType.getPostType(), videoType.getPageUuid());
                    }
                    videoType.setPostLike(videoType.getPostLike() + 1);
                    // The two like states are the strings "LIKES_POST" and "null".
                    // heartAnimationClick and updateLike compare against exactly these.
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
         * Uses the bound view when present and looks it up otherwise. Each call adds another
         * listener to the same view.
         */
        private void initYouTubePlayerView(String videoId) {
            if (youTubePlayerView == null) {
                youTubePlayerView = itemView.findViewById(R.id.youtube_player_view);
            }
            youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onStateChange(YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
                    super.onStateChange(youTubePlayer, state);
                    // Keeps the state's enum name, such as "PLAYING" or "BUFFERING". videoStopped
                    // compares against these. It stays null until the first state change.
                    playerState = state.toString();
                }

                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    VideoViewYTHolder.this.youTubePlayer = youTubePlayer;
                    VideoViewYTHolder.this.youTubePlayerView.enterFullScreen();
                    // Cueing loads the video at 0 seconds without starting playback.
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

        @Override
        public void setActive(View newActiveView, int newActiveListPosition) {
            // 1: active
            videoState = 1;
        }

        @Override
        public void deactivate(View currentView, int position) {
            // 2: deactivated
            videoState = 2;
            // videoStopped dereferences the player view, so it is only called once that view
            // exists.
            if (youTubePlayerView != null) {
                videoStopped();
            }
        }

        @Override
        public void videoResourceReady(String sourceId) {
        }

        @Override
        public void videoBeginning(YouTubePlayer youTubePlayer) {
            // Each running animation is cancelled before it restarts, so repeated calls do not
            // stack animations on the same view.
            youTubePlayerView.setAlpha(1.0f);
            cancelAlphaAnimate(ivFeedCenter);
            startAlphaAnimate(ivFeedCenter);
            cancelAlphaAnimate(playButton);
            startAlphaAnimate(playButton);
        }

        @Override
        public void videoStopped() {
            // This resets the hidden player, restores the thumbnail, play button and tags at full
            // opacity, and clears the screen flag through the click listener.
            isTagsVisible = 0;
            youTubePlayerView.setAlpha(0.0f);

            // Pause is sent only while playing or buffering. In other states the player is left as
            // it is.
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

        private void onPlayerReady(String sourceId) {
            youTubePlayerView.setVisibility(View.VISIBLE);
            // Nothing is cued or played until onReady has stored the player.
            if (youTubePlayer != null) {
                youTubePlayer.cueVideo(sourceId, 0);
                youTubePlayer.play();
                videoBeginning(youTubePlayer);
            }
        }

        int getFeedItem() {
            return likeCount;
        }

        /**
         * Builds a short dynamic link for the post, then copies it, opens the share sheet or hands
         * it to a share target, depending on shareType. Any shareType other than "copy" or "other"
         * goes to onSharesClick. For example, an 80-character description goes into the "st"
         * parameter as its first 50 characters, while the clipboard text keeps all 80.
         */
        private void generateShareUrl(String description, String title, String pageTitle, String pageUuid, VideoTypeYT videoType, String shareType, int position) {
            // The link title is shortened; the copied text keeps the full description
            String shortDescription = description.length() > 50 ? description.substring(0, 50) : description;

            if (title.length() > 50) {
                title = title.substring(0, 50);
            }
            // For every type except "copy", the window ignores touches and the progress view shows
            // until the link task completes. This stops a second share from starting meanwhile.
            if (!"copy".equals(shareType)) {
                ((Activity) aContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBarRelative.setVisibility(View.VISIBLE);
            }

            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLongLink(Uri.parse("https://" + aContext.getString(R.string.domain_name) + "/?link=" + pageUuid + "&apn=" + aContext.getString(R.string.package_name) + "&amv=" + aContext.getResources().getInteger(R.integer.minimum_version_for_dynamic_link) + "&afl=" + pageUuid).buildUpon()
                            .appendQueryParameter("st", shortDescription)
                            .appendQueryParameter("sd", title)
                            .appendQueryParameter("si", pageTitle)
                            .build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener((Activity) aContext, task -> {
                        if (task.isSuccessful()) {
                            Log.d("URLSHORTNER", "Created");
                            videoType.setShareUrl(String.valueOf(task.getResult().getShortLink()));
                            switch (shareType) {
                                case "copy":
                                    ClipboardManager clipboard = (ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboard.setText(description + "\n" +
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
                            // On failure the stored share URL is cleared, so a stale link from an
                            // earlier attempt is not reused.
                            videoType.setShareUrl(null);
                            // Error
                            Log.d("URLSHORTNER", "ERROR" + task.getException());
                        }
                        // This runs on both success and failure, so the touch block set above is
                        // always lifted once the task completes.
                        if (!"copy".equals(shareType)) {
                            ((Activity) aContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            progressBarRelative.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Holder for posts played through ExoPlayer. It uses the same like and share flow as the
     * YouTube holder.
     */
    public class VideoViewHolder extends BaseViewHolder<VideoType>
            implements VideoLoadMvpView, ViewPropertyAnimatorListener, ListItem {

        @BindView(R.id.exoview_view)
        PlayerView mExoplayerView;
        @BindView(R.id.moreprogress)
        ProgressBar mProgressBar;
        @BindView(R.id.playButton)
        ImageView playButton;
        private Uri videoUri;
        private SimpleExoPlayer player;
        private int likeCount = 0;
        private DefaultBandwidthMeter bandwidthMeter;
        private TrackSelection.Factory videoTrackSelectionFactory;
        private DefaultTrackSelector trackSelector;
        /**
         * Playback state codes: 0 idle, 1 active, 2 deactivated. A holder starts idle.
         */
        private final int STATE_IDLE = 0;
        private final int STATE_ACTIVED = 1;
        private final int STATE_DEACTIVED = 2;
        private int videoState = STATE_IDLE;
        boolean checkMute = false;
        private int isTagsVisible = 0;

        VideoViewHolder(final View view) {
            super(view);
        }

        /**
         * Puts the bound views back to their default visibility and enabled state. Counters and
         * title get a single space.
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
         * Same flow as the YouTube holder: titles are capped at 50 characters, touches are blocked
         * for non-copy shares, and the block is lifted on completion.
         */
        private void generateShareUrl(String description, String title, String pageTitle, String pageUuid, VideoType videoType, String shareType, int position) {
            // The link title is shortened; the copied text keeps the full description
            String shortDescription = description.length() > 50 ? description.substring(0, 50) : description;

            if (title.length() > 50) {
                title = title.substring(0, 50);
            }
            if (!"copy".equals(shareType)) {
                ((Activity) aContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBarRelative.setVisibility(View.VISIBLE);
            }

            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLongLink(Uri.parse("https://" + aContext.getString(R.string.domain_name) + "/?link=" + pageUuid + "&apn=" + aContext.getString(R.string.package_name) + "&amv=" + aContext.getResources().getInteger(R.integer.minimum_version_for_dynamic_link) + "&afl=" + pageUuid).buildUpon()
                            .appendQueryParameter("st", shortDescription)
                            .appendQueryParameter("sd", title)
                            .appendQueryParameter("si", pageTitle)
                            .build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener((Activity) aContext, task -> {
                        if (task.isSuccessful()) {
                            Log.d("URLSHORTNER", "Created");
                            videoType.setShareUrl(String.valueOf(task.getResult().getShortLink()));
                            switch (shareType) {
                                case "copy":
                                    ClipboardManager clipboard = (ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboard.setText(description + "\n" +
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
                            videoType.setShareUrl(null);
                            // Error
                            Log.d("URLSHORTNER", "ERROR" + task.getException());
                        }
                        // Lifts the touch block and hides the progress view whether the link was
                        // created or not.
                        if (!"copy".equals(shareType)) {
                            ((Activity) aContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            progressBarRelative.setVisibility(View.GONE);
                        }
                    });

        }
    }
}
