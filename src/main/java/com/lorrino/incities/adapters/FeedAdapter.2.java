package com.lorrino.incities.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.flurry.android.FlurryAgent;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.customviews.ViewDragger.DragDismissIntentBuilder;
import com.lorrino.incities.holder.BaseViewHolder;
import com.lorrino.incities.interfaces.ItemOnClickListenerCommon;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.model.MultiPhotoType;
import com.lorrino.incities.model.TextType;
import com.lorrino.incities.model.VideoTypeYT;
import com.lorrino.incities.model.VideoYTLoadMvpView;
import com.lorrino.incities.ui.activity.DescriptionView;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.TagsActivity;
import com.lorrino.incities.ui.fragment.ProfileNav;
import com.lorrino.incities.ui.utils.ViewUpdater;
import com.lorrino.incities.visibility.items.ListItem;
import com.lorrino.incities.visibility.scroll.ItemsProvider;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for feed items, and also their click handler. aContext is cast to Activity to start
 * screens, so it must be an Activity. Analytics names depend on whether the host is MainActivity,
 * PageProfileView or TagsActivity.
 */
public class FeedAdapter extends RecyclerView.Adapter<BaseViewHolder<? extends BaseItem>> implements ItemsProvider,
        ItemOnClickListenerCommon {

    private SharedPreferences mPrefs;
    private Context aContext;
    private DataProvider dataProvider = new DataProvider();
    private Object mObject;
    /**
     * Public and changed in place. Whoever edits it must notify the adapter, or positions go out
     * of step.
     */
    public List<BaseItem> mListItems = new ArrayList<>();


    /**
     * Shows a sheet of report reasons. Only a checked reason is sent, and its label text becomes
     * the reason.
     */
    private void reportPost(String postId, String usrId) {
        View sheetView = LayoutInflater.from(aContext).inflate(R.layout.report_dialog, null);
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(aContext);
        mBottomSheetDialog.setContentView(sheetView);
        RadioGroup mRadioGroup = mBottomSheetDialog.findViewById(R.id.reportRadioGroup);
        mBottomSheetDialog.findViewById(R.id.submit_report).setOnClickListener(view -> {
            int radioSelectedId = mRadioGroup.getCheckedRadioButtonId();

            RadioButton radioButton = mRadioGroup.findViewById(radioSelectedId);

            // getCheckedRadioButtonId returns -1 when nothing is checked, and radioButton is then
            // null. This check must come before any getText call. The sheet is dismissed either
            // way, so an empty submit just closes it.
            if (radioSelectedId != -1) {
                dataProvider.reportPost(aContext, mPrefs, postId, radioButton.getText().toString(), usrId);
                showToast(String.valueOf(radioButton.getText()));
            }
            mBottomSheetDialog.dismiss();
        });
        mBottomSheetDialog.findViewById(R.id.cancel_report).setOnClickListener(view -> {
            showToast(aContext.getString(R.string.report_cancel));
            mBottomSheetDialog.dismiss();
        });
        mBottomSheetDialog.show();
    }



    @Override
    public void onFeedPhotoClick(View view, MultiPhotoType items, int position) {
        // The analytics event is logged before the screen starts, so it records the click whether
        // or not the launch goes through.
        descritionView();
        DescriptionView.startActivityFromImage(aContext, view, "PhotoType", items, position);
    }

    @Override
    public void onFeedTitleClick(View view, TextType items, int position) {

            // The drag-dismiss settings are applied to the same intent that then gets the extras
            // below.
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
            // SharedElementFrom is set only when opened from PageProfileView. Otherwise the extra
            // is absent.
            if (aContext instanceof PageProfileView) {
                intent.putExtra("SharedElementFrom", "PageProfileView");
            }
            ((Activity) aContext).startActivityForResult(intent, 102);
            ((Activity) aContext).overridePendingTransition(0, 0);
        descritionView();
    }

    @Override
    public void onPhotoReadMoreClicked(MultiPhotoType item) {
    }

    @Override
    public void onTextReadMoreClicked(TextType item) {
    }

    @Override
    public void onFeedPageHeaderPhotoClicked(View view, MultiPhotoType items, int position) {
        pageprofileEvent();
        final Intent intent = new Intent(aContext, PageProfileView.class);
        intent.putExtra("Items", items);
        intent.putExtra("position", position);
        intent.putExtra("SharedElementName", "PhotoType");
        ((Activity) aContext).startActivityForResult(intent, 201);
    }

    @Override
    public void onFeedPageHeaderTextClicked(View view, TextType items, int position) {
        pageprofileEvent();
        final Intent intent = new Intent(aContext, PageProfileView.class);
        intent.putExtra("Items", items);
        intent.putExtra("position", position);
        intent.putExtra("SharedElementName", "TextType");
        ((Activity) aContext).startActivityForResult(intent, 201);

    }

    private void followToast(String pageName) {
        // An unset locale counts as "hi". In that case a second fragment follows the page name,
        // while other locales end the message with the name.
        if (mPrefs.getString("locale", "hi").equals("hi")) {
            showToast(aContext.getString(R.string.followmsg) + " " + pageName + " " + aContext.getString(R.string.followmsg1));
        } else {
            showToast(aContext.getString(R.string.followmsg) + " " + pageName);
        }
    }

    private void unfollowToast(String pageName) {
        if (mPrefs.getString("locale", "hi").equals("hi")) {
            showToast(aContext.getString(R.string.unfollowmsg) + " " + pageName + " " + aContext.getString(R.string.unfollowmsg1));
        } else {
            showToast(aContext.getString(R.string.unfollowmsg) + " " + pageName);
        }
    }

    /**
     * Builds the per-post menu. position is fixed when the sheet is built and is what the delete
     * action removes.
     */
    private void showBottomSheetDialog(String id, String imageURL, String usrId, int position, String pageId) {
        View sheetView = LayoutInflater.from(aContext).inflate(R.layout.fragment_bottom_sheet_layout, null);
        LinearLayout shareOthers = sheetView.findViewById(R.id.shareOther);
        LinearLayout reportOthers = sheetView.findViewById(R.id.report);
        LinearLayout deleteownPost = sheetView.findViewById(R.id.delete);
        // The owner sees share and delete and not report. With no stored usrId the lookup gives
        // null, so the sheet keeps its layout defaults for other people's posts.
        if (usrId.equals(mPrefs.getString("usrId", null))) {
            reportOthers.setVisibility(View.GONE);
            shareOthers.setVisibility(View.VISIBLE);
            deleteownPost.setVisibility(View.VISIBLE);
        }

        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(aContext);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        shareOthers.setOnClickListener(view -> {
            Map<String, String> eventFeedShareOther = new HashMap<>();
            eventFeedShareOther.put("FeedShareOther", "Share Others");
            FlurryAgent.logEvent("FeedShareOther", eventFeedShareOther);
            onSharesClick(pageId, "other", imageURL);
            mBottomSheetDialog.dismiss();
        });

        reportOthers.setOnClickListener(view -> {
            Map<String, String> eventFeedReport = new HashMap<>();
            eventFeedReport.put("FeedReport", "Report Others");
            FlurryAgent.logEvent("FeedReport", eventFeedReport);
            reportPost(id, pageId);
            mBottomSheetDialog.dismiss();
        });

        deleteownPost.setOnClickListener(view -> {
            Map<String, String> eventDeletePost = new HashMap<>();
            eventDeletePost.put("FeedDelete", "Deleting");
            FlurryAgent.logEvent("DeletePost", eventDeletePost);
            // The item is dropped from the list before notifyItemRemoved so the adapter's count
            // already matches when RecyclerView asks for it. The local removal does not wait for
            // the server delete below or depend on its result.
            mListItems.remove(position);
            notifyItemRemoved(position);
            dataProvider.deletePost(aContext, id, mPrefs);
            mBottomSheetDialog.dismiss();
        });
    }

    private void descritionView() {
        Map<String, String> eventDescriptionView = new HashMap<>();
        // Only MainActivity and PageProfileView hosts log this. Any other host logs nothing.
        if (aContext instanceof MainActivity) {
            eventDescriptionView.put("FeedDescription", "Clicked");
            FlurryAgent.logEvent("FeedDescription", eventDescriptionView);
        } else if (aContext instanceof PageProfileView) {
            eventDescriptionView.put("PageProfileDescription", "Clicked");
            FlurryAgent.logEvent("PageProfileDescription", eventDescriptionView);
        }
    }

    private void facebookShareEvent() {
        Map<String, String> shareFacebook = new HashMap<>();
        if (aContext instanceof MainActivity) {
            // Inside MainActivity, mObject tells the ProfileNav screen apart from the main feed,
            // and each gets its own event name.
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

    private void followEvent() {
        Map<String, String> event = new HashMap<>();
        // Follow and unfollow share one event name and differ only in the value.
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


    private void setPostImage(SimpleDraweeView holderImage, String imageUrl, String usrIdORFbppid, String type) {
        // Progressive rendering lets JPEGs show coarse scans early. setAutoPlayAnimations starts
        // animated images as soon as they are ready.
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
                            feedViewEvent();
                            String find = null;
                            if (mPrefs.getString("usrId", null) != null) {
                                find = mPrefs.getString("usrId", null);
                                // uuid and postId are always appended together, so entry i of one
                                // list pairs with entry i of the other. Keep any new add in both.
                                ViewUpdater.uuid.add(find);
                                ViewUpdater.postId.add(usrIdORFbppid);
                            } else {
                                // With neither a user id nor a device id stored, the analytics
                                // event above is still logged but nothing is queued in
                                // ViewUpdater.
                                if (mPrefs.getString("device_id", null) != null) {
                                    find = mPrefs.getString("device_id", null);
                                    ViewUpdater.uuid.add(find);
                                    ViewUpdater.postId.add(usrIdORFbppid);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // A failed load records no view.
                        super.onFailure(id, throwable);

                    }
                })
                .build();
        // A recycled view gets a new controller each bind, so an earlier request does not stay
        // attached.
        holderImage.setController(controller);
    }

    public class VideoViewYTHolder extends BaseViewHolder<VideoTypeYT> implements VideoYTLoadMvpView, ViewPropertyAnimatorListener,ListItem {
        @BindView(R.id.youtube_player_view)
        YouTubePlayerView youTubePlayerView;

        @BindView(R.id.playButton)
        ImageView playButton;

        /**
         * The video holder's states. Every holder starts at STATE_IDLE.
         */
        private final int STATE_IDLE = 0;
        private final int STATE_ACTIVED = 1;
        private final int STATE_DEACTIVED = 2;
        private int videoState = STATE_IDLE;
        private int likeCount = 0;
        private String video_id = null;
        YouTubePlayer youTubePlayer;
        private String playerState = null;
        private int isTagsVisible = View.VISIBLE;
        VideoViewYTHolder(View itemView) {
            super(itemView);
        }

        /**
         * Puts a recycled holder back to its defaults before rebinding. Counters and title get a
         * single space rather than staying empty. The player and tags start hidden until a bind
         * shows them.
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


        @Override
        public void onAnimationEnd(View view) {
            // This is reached through the listener set in startAlphaAnimate and hides whichever
            // view finished fading.
            view.setVisibility(View.GONE);
        }

        /**
         * Stops a running fade at its current alpha and does not restore it.
         */
        private void cancelAlphaAnimate(View view) {
            ViewCompat.animate(view).cancel();
        }

        /**
         * The fade ends at alpha 0, and onAnimationEnd then sets the view to GONE. Showing it
         * again needs both the visibility and the alpha reset to 1.
         */
        private void startAlphaAnimate(View view) {
            ViewCompat.animate(view)
                    .setListener(this)
                    .alpha(0f);
        }


    }
}
