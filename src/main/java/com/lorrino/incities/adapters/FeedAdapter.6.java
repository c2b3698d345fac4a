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
import android.widget.TextView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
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
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.holder.BaseViewHolder;
import com.lorrino.incities.interfaces.ItemOnClickListenerCommon;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.model.TextType;
import com.lorrino.incities.model.VideoLoadMvpView;
import com.lorrino.incities.model.VideoType;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.TagsActivity;
import com.lorrino.incities.ui.fragment.HomeNavF;
import com.lorrino.incities.ui.fragment.ProfileTabsFrag;
import com.lorrino.incities.ui.fragment.VideosNavF;
import com.lorrino.incities.visibility.items.ListItem;
import com.lorrino.incities.visibility.scroll.ItemsProvider;
import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<BaseViewHolder<? extends BaseItem>> implements ItemsProvider, ItemOnClickListenerCommon {
    private DataProvider dataProvider = new DataProvider();
    private SharedPreferences mPrefs;
    private Context aContext;
    private Object mObject;
    private View progressBarRelative;
    /**
     * View holders write updated items back into this list by adapter position.
     */
    public List<BaseItem> mListItems = new ArrayList<>();



    public class TextViewHolder extends BaseViewHolder<TextType> {
        @BindView(R.id.textTitle)
        TextView mPostTitleView;
        private int likeCount = 0;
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
         * This resets a recycled holder to its default visibility and enabled state before
         * rebinding. vImageRoot may be absent from some layouts.
         */
        void clear() {
            if (vImageRoot != null) {
                vImageRoot.requestLayout();
            }
            mUserStatus.setVisibility(View.VISIBLE);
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
            // Title and description are cut to their first 50 characters for the link preview. For
            // example, a 72-character title keeps characters 0 to 49.
            String shortTitle = linkTitle.length() > 50 ? linkTitle.substring(0, 50) : linkTitle;
            if (linkDescription.length() > 50) {
                linkDescription = linkDescription.substring(0, 50);
            }
            // Touches are blocked and the progress overlay is shown only when sharing to an app.
            // The block at 168 checks the same condition, so every set is matched by a clear.
            if (!"copy".equals(appName)) {
                (((Activity) aContext)).getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBarRelative.setVisibility(View.VISIBLE);
            }
            // Title, description and image are added with appendQueryParameter after parsing, so
            // they are encoded. The link itself is concatenated into the base string as given,
            // both as the link and as the fallback (afl).
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLongLink(Uri.parse("https://" + aContext.getString(R.string.domain_name)
                            + "/?link=" + link + "&apn=" +
                            aContext.getString(R.string.package_name) +
                            "&amv=" +
                            aContext.getResources().getInteger(R.integer.minimum_version_for_dynamic_link) +
                            "&afl=" + link).buildUpon()
                            .appendQueryParameter("st", shortTitle)
                            .appendQueryParameter("sd", linkDescription)
                            .appendQueryParameter("si", linkImageUrl).build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener((Activity) aContext, task -> {
                        if (task.isSuccessful()) {
                            Log.d("URLSHORTNER", "Created");
                            // The short URL is stored on the item before the switch, because the
                            // copy and other branches read it back through getShareUrl().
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
                            // On failure the item has no share URL and no share action is taken.
                            mBaseItem.setShareUrl(null);
                            Log.d("URLSHORTNER", "ERROR" + task.getException());
                        }
                        // This runs after both success and failure, so the window becomes
                        // touchable again either way.
                        if (!"copy".equals(appName)) {
                            (((Activity) aContext)).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            progressBarRelative.setVisibility(View.GONE);
                        }
                    });
        }
    }

    public class VideoViewHolder extends BaseViewHolder<VideoType> implements
            VideoLoadMvpView, ViewPropertyAnimatorListener, ListItem {
        private DefaultTrackSelector trackSelector;
        private DefaultBandwidthMeter bandwidthMeter;
        private TrackSelection.Factory videoTrackSelectionFactory;
        @BindView(R.id.exoview_view)
        PlayerView mExoplayerView;
        @BindView(R.id.playButton)
        ImageView playButton;
        @BindView(R.id.moreprogress)
        ProgressBar mProgressBar;
        private SimpleExoPlayer player;
        private Uri videoUri;
        private int likeCount = 0;
        private int videoState;
        boolean checkMute;
        private int isTagsVisible;

        /**
         * A like is added only when the state is exactly the string "null". Any other value,
         * including "LIKES_POST", shows the already-liked toast, so this path can never unlike.
         */
        private void heartAnimationClick(VideoType mBaseItem, int position) {
            if (mBaseItem.getIsLiked().equals("null")) {
                // The tag list visibility is saved before notifyItemChanged triggers a rebind, so
                // the bind can restore it.
                isTagsVisible = tagRecyclerView.getVisibility();
                updateLike(position, mBaseItem, "Liked");
                notifyItemChanged(position, "action_like_image_button");
            } else {
                showToast(aContext.getString(R.string.already_liked));
            }
        }

        void setOnFeedItemClickListener(ItemOnClickListenerCommon onFeedItemClickListener) {
            this.onFeedItemClickListener = onFeedItemClickListener;
        }

        /**
         * This toggles the like. Only "LIKES_POST" counts as liked, and any other value is treated
         * as not liked and becomes a like.
         */
        private void updateLike(VideoType mBaseItem, int position) {
            isTagsVisible = tagRecyclerView.getVisibility();
            if ("LIKES_POST".equals(mBaseItem.getIsLiked())) {
                updateLike(position, mBaseItem, "Unliked");
                unLikeEvent();
                notifyItemChanged(position, "action_unlike_image_button");
            } else {
                updateLike(position, mBaseItem, "Liked");
                likeEvent();
                notifyItemChanged(position, "action_like_button_button");
            }
        }

        /**
         * The request is sent first, and the local count and state change whatever its outcome.
         * For example, 12 likes becomes 13 with state "LIKES_POST", and unliking goes back to 12
         * with state "null". An unknown value changes nothing.
         */
        private void updateLike(int position, VideoType mBaseItem, String like) {
            switch (like) {
                case "Liked":
                    if (dataProvider != null) {
                        dataProvider.updateLike(aContext, mBaseItem.getPostUuid(), like, mPrefs, mBaseItem.getPostType(), mBaseItem.getPageUuid());
                    }
                    mBaseItem.setPostLike(mBaseItem.getPostLike() + 1);
                    mBaseItem.setIsLiked("LIKES_POST");
                    // The item is written back at the same index, so position must still be valid
                    // in mListItems.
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
            // The fade to alpha 0 ends in onAnimationEnd, which sets the view GONE. A cancelled
            // fade leaves the view visible at whatever alpha it had reached.
            ViewCompat.animate(view).setListener(this).alpha(0f);
        }

        @Override
        public PlayerView getVideoView() {
            return mExoplayerView;
        }

        @Override
        public void videoBeginning(SimpleExoPlayer player) {
            mProgressBar.setVisibility(View.GONE);
            player.setPlayWhenReady(true);
            // The first matching host gets the player. Fragments held in mObject are checked
            // before activity contexts. If nothing matches, the player is not handed to any host.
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
            // A running fade is cancelled before a new one starts, so only one listener chain acts
            // on each view.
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
            // isTagsVisible is reset to 0, which equals View.VISIBLE, so a later rebind treats the
            // tag list as shown. This releases the player but keeps the reference, so every call
            // here needs a player that has already been created.
            isTagsVisible = 0;
            player.setPlayWhenReady(false);
            player.release();
            vImageRoot.setBackground(aContext.getDrawable(R.drawable.video_overlay_full_darkened_gradient));
            onFeedItemClickListener.onScreenFlagOff();
            cancelAlphaAnimate(ivFeedCenter);
            cancelAlphaAnimate(playButton);
            checkMute = true;
            exo_volume_icon.setImageResource(R.drawable.volume_on);
            // The player view is hidden by alpha, not by visibility. The thumbnail and play button
            // get full alpha and VISIBLE back because the fade had set them GONE.
            mExoplayerView.setAlpha(0.0f);
            ivFeedCenter.setAlpha(1.0f);
            playButton.setAlpha(1.0f);
            playButton.setVisibility(View.VISIBLE);
            ivFeedCenter.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            tagRecyclerView.setVisibility(View.VISIBLE);
        }

        /**
         * Each matching host cancels its share state on its own, then the shared overlay and its
         * cancel button are hidden.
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

        @Override
        public void videoResourceReady(Uri uri) {
            this.videoUri = uri;
            // Playback starts here only if this item is active and a player already exists.
            // Otherwise the URI is just kept for onPlayerReady.
            if (videoState == 1 && player != null) {
                player.setPlayWhenReady(true);
            }
        }

        @Override
        public void setActive(View newActiveView, int newActiveIndex) {
            // videoState is 1 when active, 2 after deactivate, and 0 before either.
            videoState = 1;
        }

        @Override
        public void deactivate(View currentView, int position) {
            videoState = 2;
            // videoStopped() dereferences player, so it is called only once a player exists.
            if (player != null) {
                videoStopped();
            }
        }

        private void onPlayerReady(String postUrl, String videoIndex) {
            mExoplayerView.setVisibility(View.VISIBLE);
            bandwidthMeter = new DefaultBandwidthMeter();
            videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(getVideoView().getContext(), trackSelector);
            mExoplayerView.setPlayer(player);
            String userAgent = mExoplayerView.getContext().getString(R.string.app_name);
            // Connect and read timeouts are both 8000 ms. The last argument allows redirects that
            // switch between http and https.
            DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter,
                    8000, 8000, true);
            ExtractorMediaSource videoSource;
            try {
                // Only these two post types play postUrl directly and record it as videoUri. Every
                // other type plays the videoUri stored earlier by videoResourceReady, so that must
                // have been called first.
                if ("UserPostTypeVideo".equals(videoIndex) || "VideoTypePost".equals(videoIndex)) {
                    videoSource = new ExtractorMediaSource.Factory(factory).createMediaSource(Uri.parse(postUrl));
                    videoUri = Uri.parse(postUrl);
                } else {
                    videoSource = new ExtractorMediaSource.Factory(factory).createMediaSource(videoUri);
                }
                // Passing false, false keeps any earlier playback position and state instead of
                // resetting them.
                player.prepare(videoSource, false, false);
            }catch (Exception e){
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

                @Override
                public void onPlayerError(ExoPlaybackException e) {
                    String errorString = null;
                    // Only decoder initialization failures produce a message. Other renderer
                    // errors stay silent.
                    if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                        Exception cause = e.getRendererException();
                        if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                            // Special case for decoder initialization failures.
                            MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                                    (MediaCodecRenderer.DecoderInitializationException) cause;
                            // A null decoderName means no decoder was chosen for the mime type, as
                            // opposed to one that failed to start.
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
                        // A source error resets the holder to idle and reports the failure as
                        // missing internet.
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

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    switch (playbackState) {
                        case Player.STATE_IDLE:
                            mProgressBar.setVisibility(View.GONE);
                            tagRecyclerView.setVisibility(View.VISIBLE);
                            break;
                        case Player.STATE_BUFFERING:
                            // The tag list is hidden while buffering and returned in STATE_IDLE
                            // and STATE_ENDED.
                            mProgressBar.setVisibility(View.VISIBLE);
                            tagRecyclerView.setVisibility(View.GONE);
                            break;
                        case Player.STATE_ENDED:
                            // This mirrors videoStopped() but does not release the player, so the
                            // same instance can be replayed or released later.
                            isTagsVisible = 0;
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
            // This runs right after prepare, before STATE_READY. It sets playWhenReady so playback
            // starts by itself once buffering ends, and it hands the player to the host screen.
            videoBeginning(player);
        }

        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onAnimationEnd(View view) {
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(View view) {

        }

        int getFeedItem() {
            return likeCount;
        }


    }

}
