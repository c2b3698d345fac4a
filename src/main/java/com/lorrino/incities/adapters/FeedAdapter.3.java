package com.lorrino.incities.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.flurry.android.FlurryAgent;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.holder.BaseViewHolder;
import com.lorrino.incities.interfaces.ItemOnClickListenerCommon;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.model.VideoTypeYT;
import com.lorrino.incities.model.VideoYTLoadMvpView;
import com.lorrino.incities.others.HeightWidth;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.TagsActivity;
import com.lorrino.incities.ui.utils.ViewUpdater;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.visibility.items.ListItem;
import com.lorrino.incities.visibility.scroll.ItemsProvider;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the feed list. It also supplies items to the visibility tracking through
 * ItemsProvider.
 */
public class FeedAdapter extends RecyclerView.Adapter<BaseViewHolder<? extends BaseItem>>
        implements ItemsProvider, ItemOnClickListenerCommon {

    /**
     * The follow handlers write updated items back into this list at their bound position.
     */
    public List<BaseItem> mListItems = new ArrayList<>();
    private Context aContext;
    /**
     * This field is held by the adapter, so all holders share it. A play tap or share tap on any
     * post blocks another play or share tap on any post for the next 2000 ms.
     */
    private long mLastClickTime = 0;
    private SharedPreferences mPrefs;
    private HeightWidth heightWidth;
    private DataProvider dataProvider = new DataProvider();

    /**
     * View holder for YouTube video posts.
     */
    public class VideoViewYTHolder extends BaseViewHolder<VideoTypeYT> implements VideoYTLoadMvpView,
            ViewPropertyAnimatorListener, ListItem {
        @BindView(R.id.youtube_player_view)
        YouTubePlayerView youTubePlayerView;

        private String video_id;
        private int likeCount;
        private int isTagsVisible;

        /**
         * Binds one YouTube post and wires all of its controls. getPostUuid, getVideoId,
         * getPostType, getIsVerified, getPostTitle, getPostDescription and getIsLiked are
         * dereferenced directly, so none of them may return null. Absent values are expected as
         * the literal string "null".
         */
        @Override
        public void onBind(final int position, final VideoTypeYT item) {
            String updatedProtocol = mPrefs.getString("share_protocol", null) != null ? mPrefs.getString("share_protocol", null) : "http://";
            String shareUrl = updatedProtocol + aContext.getString(R.string.web_domain) + "share/" + item.getPostUuid().replaceAll("\"", "") + "/" + item.getPostType() + "?value=" + item.getVideoId().replace("?alt=", "alt=");

            // Only the literal string "null" means not verified. Any other value shows the badge.
            if (item.getIsVerified().equals("null")) {
                isUserVerified.setVisibility(View.GONE);

            } else {
                isUserVerified.setVisibility(View.VISIBLE);
            }
            heightWidth.getHieghtWidth(item.getPostImageWidth(), item.getPostImageHeight(), "image", vImageRoot);
            setPostImage(ivFeedCenter, item.getPostImage(), item.getPostUuid(), "video");
            likeCount = item.getPostLike();
            // The follow button is hidden only for exactly "FOLLOWS". Putting the constant first
            // makes a null follow state show the button.
            if ("FOLLOWS".equals(item.getIsFollowed())) {
                textViewFollow.setVisibility(View.GONE);
            } else {
                textViewFollow.setVisibility(View.VISIBLE);
                textViewFollow.setText(aContext.getString(R.string.string_follow));
            }
            // On the profile page itself, the follow button is always hidden, overriding the check
            // above.
            if (aContext instanceof PageProfileView) {
                textViewFollow.setVisibility(View.GONE);
            }
            // The download control is offered only for "UserPostTypeVideo" posts.
            if (item.getPostType().equals("UserPostTypeVideo")) {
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
            // The singular label is used for 0 or 1 views, the plural label for more.
            if (item.getPostView() <= 1) {
                tsViewsCounter.setText(intConverter.convertLikes(item.getPostView()) + " " + aContext.getString(R.string.viewcount));
            } else tsViewsCounter.setText(intConverter.convertLikes(item.getPostView()) + " " + aContext.getString(R.string.viewscount));
            if (item.getPostComment() > 0) {
                tsCommentsCounter.setText(intConverter.convertLikes(item.getPostComment()));
            }
            // On the user's own page the follow button is hidden, and the header and title are
            // disabled.
            if (mPrefs.getString("usrId", null) != null) {
                if (mPrefs.getString("usrId", null).equals(item.getPageUuid())) {
                    textViewFollow.setVisibility(View.GONE);
                    titleClicked.setEnabled(false);
                    pageHeader.setEnabled(false);
                }
            }

            // A long press copies a share link. If no link exists yet, one is generated in "copy"
            // mode. The title falls back to the page name when it is "null", "undefined", "" or "
            // ". The description falls back to post_meta_description under the same rule.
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
                    if (item.getPostTitle().equals("null") || item.getPostTitle().equals("undefined") || item.getPostTitle().equals("") || item.getPostTitle().equals(" ")) {
                        copyTextToClipboard(item.getPageName(), item.getShareUrl());
                    } else {
                        copyTextToClipboard(item.getPostTitle(), item.getShareUrl());
                    }
                }

                // Returning true consumes the long press, so no click follows it.
                return true;
            });

            linearDownload.setOnClickListener(v -> {
                // The cast keeps only the low 32 bits of the millisecond clock, so this number can
                // be negative. It is passed unchanged to the host's downloadClicked.
                int currentTime = (int) System.currentTimeMillis();
                // Only these three hosts handle downloads. In any other host the tap only logs
                // downloadEvent.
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

            // If the post already has a share URL, the options sheet opens with it. Otherwise a
            // URL is generated first in "other" mode, with the same title and description
            // fallbacks as the long press.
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

            // Following or unfollowing requires a stored usrId and a completed profile. Otherwise
            // the user is routed to login or to profile completion.
            textViewFollow.setOnClickListener(v -> {
                if (mPrefs.getString("usrId", null) != null) {
                    if (mPrefs.getBoolean("isProfileCompleted", false)) {
                        if ("FOLLOWS".equals(item.getIsFollowed())) {
                            // setOnFollowClickListener receives the state before it is flipped.
                            // The item and the list entry are updated only after this call.
                            setOnFollowClickListener(item.getIsFollowed(), item.getPageUuid());
                            // The literal "null" is the not-followed marker that the "FOLLOWS"
                            // check in onBind relies on.
                            item.setIsFollowed("null");
                            mListItems.set(position, item);
                            updateArrayList(item.getPageUuid(), item.getIsFollowed());
                            textViewFollow.setText(aContext.getString(R.string.string_follow));
                            // The topic name is "follower-" plus the page uuid with quotes
                            // stripped. It must match the name used when subscribing below.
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
                            // After following, the button is hidden. After unfollowing, it stays
                            // visible and is reset to the follow label.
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

            // The tag list is shown with a fresh adapter only when it is non-empty. A null list
            // hides it.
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

            // When isTagsVisible is View.GONE, the tags are hidden whatever the list holds.
            if (isTagsVisible == View.GONE) {
                tagRecyclerView.setVisibility(View.GONE);
            }

            if (aContext instanceof PageProfileView) {
                titleClicked.setEnabled(false);
                pageHeader.setEnabled(false);
            }
            setPostImage(mPageImageView, item.getPageImage(), item.getPostUuid(), "page");
            // The title is hidden for "undefined", "." or "null". This set differs from the share
            // fallbacks, which also treat "" and " " as empty but not ".".
            if (item.getPostTitle().equals("undefined") || item.getPostTitle().equals(".") || item.getPostTitle().equals("null")) {
                titleView.setVisibility(View.GONE);
            } else {
                mPostTitle.setExpandable(false);
                mPostTitle.setContent(item.getPostTitle());
            }

            // This check is null-safe. A null, "undefined", "null", "" or " " about text hides the
            // status line.
            if (item.getPageAbout() == null || "undefined".equals(item.getPageAbout()) || "null".equals(item.getPageAbout()) || "".equals(item.getPageAbout()) || " ".equals(item.getPageAbout())) {
                mUserStatus.setVisibility(View.GONE);
            } else {
                mUserStatus.setText(item.getPageAbout());
            }

            try {
                // The locale defaults to "hi". On a ParseException the timestamp view keeps
                // whatever text it already had.
                tsTimeStamp.setText(timeConvert.convertMiliseconds(item.getPostPubTime(), mPrefs.getString("locale", "hi"), aContext));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mPageNameView.setText(item.getPageName());
            // An isLiked of "null" shows the outline heart. Any other value shows the filled
            // heart.
            btnLike.setImageResource(item.getIsLiked().equals("null") ? R.drawable.ic_heart_outline_grey : R.drawable.ic_heart_red);

            // A like needs the host activity's user to be non-null and a completed profile. In
            // hosts other than these three, the tap does nothing.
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


            // The header and the title both open the page profile with request code 201. The cast
            // requires the adapter's context to be an Activity.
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

            // This is refreshed on every bind. The tap listener reads it when the tap happens, so
            // it plays the video of the item this holder currently shows.
            video_id = item.getVideoId();

            // A single tap is confirmed only once the double-tap timeout has passed. So a double
            // tap likes the post without also starting playback.
            final GestureDetector gesture = new GestureDetector(aContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // This applies the same 2000 ms window as the share buttons, through the
                    // shared mLastClickTime.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return true;
                    }
                    vImageRoot.setBackgroundColor(aContext.getResources().getColor(R.color.black));
                    // If the bound view is missing, the player is set up first and then started.
                    if (youTubePlayerView != null){
                        onPlayerReady(video_id);
                    }else {
                        initYouTubePlayerView(item.getVideoId());
                        onPlayerReady(video_id);
                    }
                    onFeedItemClickListener.onScreenFlagOn();
                    mLastClickTime = SystemClock.elapsedRealtime();
                    videoViewEvent();

                    // The view is recorded under the user id when signed in, otherwise under the
                    // device id. If neither is stored, nothing is recorded. uuid and postId are
                    // always appended together, so their entries stay paired by index.
                    if (mPrefs.getString("usrId", null) != null) {
                        ViewUpdater.uuid.add(mPrefs.getString("usrId", null));
                        ViewUpdater.postId.add(item.getPostUuid());
                    } else if (mPrefs.getString("device_id", null) != null) {
                        ViewUpdater.uuid.add(mPrefs.getString("device_id", null));
                        ViewUpdater.postId.add(item.getPostUuid());
                    }
                    return true;
                }

                // In TagsActivity the double tap also needs a stored usrId. Without one, it does
                // nothing and does not prompt for login.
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

            // Setting a click listener, even an empty one, makes the view clickable. The view then
            // keeps receiving the rest of a touch after DOWN, which the gesture detector below
            // needs to see taps.
            ivFeedCenter.setOnClickListener(view -> {

            });

            if (btnComments != null) {
                btnComments.setOnClickListener(v -> {
                    Map<String, String> feedCommentClickParam = new HashMap<>();
                    feedCommentClickParam.put("FeedCommentClick", "CommentFeed");
                    // This event is logged before the login and profile checks, so taps by
                    // signed-out users are counted too.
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

            // Sharing is rate-limited to once per 2000 ms. An existing share URL is shared
            // directly. Otherwise a URL is generated with the title and description fallbacks. The
            // share event is logged on both paths.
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
                    onSharesClick(item.getShareUrl(), "whatsapp", item.getPostTitle());
                }
                whatsappShareEvent();
            });

            // This button is wired only when the layout binds it.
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
            if (ivFeedCenter != null) {
                ivFeedCenter.setOnTouchListener((v, event) -> gesture.onTouchEvent(event));
            }

            // The player is set up with this item's video on every bind. This normally leaves
            // youTubePlayerView non-null by the time a tap arrives.
            initYouTubePlayerView(item.getVideoId());

        }
    }
}
