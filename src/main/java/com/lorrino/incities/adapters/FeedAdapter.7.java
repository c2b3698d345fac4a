package com.lorrino.incities.adapters;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.ViewCompat;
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
import com.lorrino.incities.model.TextType;
import com.lorrino.incities.others.HeightWidth;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.TagsActivity;
import com.lorrino.incities.ui.utils.ViewUpdater;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.visibility.scroll.ItemsProvider;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * This adapter backs the feed list, supplies items for scroll visibility tracking, and handles the
 * common item click callbacks.
 */
public class FeedAdapter extends RecyclerView.Adapter<BaseViewHolder<? extends BaseItem>> implements ItemsProvider,
        ItemOnClickListenerCommon {

    /**
     * One timestamp is shared by both share buttons and the view-recording check at the end of
     * onBind, and it is shared across every bound item. A share tap therefore also suppresses view
     * recording for binds in the next second, and a bind also blocks share taps in the next
     * second.
     */
    private long mLastClickTime = 0;
    private DataProvider dataProvider = new DataProvider();
    public List<BaseItem> mListItems = new ArrayList<>();

    private Context aContext;
    private SharedPreferences mPrefs;

    private HeightWidth heightWidth;

    /**
     * This holder binds a text post. It sets counters, follow state, tags and colours, and
     * attaches every listener for the item at the given position.
     */
    public class TextViewHolder extends BaseViewHolder<TextType> {

        @BindView(R.id.textTitle)
        TextView mPostTitleView;

        private int likeCount = 0;

        @Override
        public void onBind(final int position, final TextType item) {

            String key = "share_protocol";

            String share_protocol = mPrefs.getString(key, null) != null ? mPrefs.getString(key, null) : "http://";

            // This is built once per bind and captured by every share listener below.
            String redirectUrl = share_protocol + aContext.getString(R.string.web_domain) + "share/" + item.getPostUuid().replaceAll("\"", "") + "/" + item.getPostType();

            // Unverified is marked by the literal string "null", not by a Java null. A null return
            // here would throw when equals is called.
            if (item.getIsVerified().equals("null")) {
                isUserVerified.setVisibility(View.GONE);
            } else {
                isUserVerified.setVisibility(View.VISIBLE);

            }

            if ("FOLLOWS".equals(item.getIsFollowed())) {
                textViewFollow.setVisibility(View.GONE);

            } else {
                textViewFollow.setVisibility(View.VISIBLE);
                textViewFollow.setText(aContext.getString(R.string.string_follow));
            }

            //hide follow button for mypost
            if (mPrefs.getString("usrId", null) != null && mPrefs.getString("usrId", null).equals(item.getPageUuid())) {

                // On the user's own post, both header views are also disabled, so they cannot open
                // the page.
                textViewFollow.setVisibility(View.GONE);
                titleClicked.setEnabled(false);
                pageHeader.setEnabled(false);

            }

            //hide follow button for Page Profile View
            if (aContext instanceof PageProfileView) {
                textViewFollow.setVisibility(View.GONE);
            }

            // With zero likes, the counter's visibility and text are left as they are. Only a
            // positive count makes it visible.
            if (item.getPostLike() > 0) {
                tsLikesCounter.setVisibility(View.VISIBLE);
                tsLikesCounter.setText(intConverter.convertLikes(item.getPostLike()));
            }

            // The singular label is used for zero or one view, and the plural label above that.
            if (item.getPostView() <= 1) {
                tsViewsCounter.setText(intConverter.convertLikes(item.getPostView()) + " " + aContext.getString(R.string.viewcount));
            } else {
                tsViewsCounter.setText(intConverter.convertLikes(item.getPostView()) + " " + aContext.getString(R.string.viewscount));
            }

            if (item.getPostComment() > 0) {
                tsCommentsCounter.setText(intConverter.convertLikes(item.getPostComment()));
            }

            linearDownload.setVisibility(View.GONE);
            spaceDownload.setVisibility(View.GONE);
            // When a share URL already exists, it goes straight to the bottom sheet. Otherwise one
            // is generated with channel "other". A title of "null", "undefined", "" or " " is
            // replaced by the page name. A description of any of those values is replaced by the
            // default meta description.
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

            // A long press copies the text together with an existing share URL. When there is no
            // URL yet, one is generated with channel "copy", using the same title and description
            // fallbacks as the menu button.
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

                    // When title and description are equal, the text is copied only once.
                    // Otherwise the two are joined by a blank line.
                    if (item.getPostTitle().equals(item.getPostDescription())) {
                        copyTextToClipboard(item.getPostTitle(), item.getShareUrl());
                    } else {

                        copyTextToClipboard(item.getPostTitle() + "\n" + "\n" + item.getPostDescription(), item.getShareUrl());
                    }
                }


                return true;
            });

            // Following requires a stored user id and a completed profile, checked in that order.
            // Without a user id the login flow is opened, and without a completed profile the
            // completion check runs.
            textViewFollow.setOnClickListener(view -> {
                if (mPrefs.getString("usrId", null) != null) {
                    if (mPrefs.getBoolean("isProfileCompleted", false)) {
                        if ("FOLLOWS".equals(item.getIsFollowed())) {

                            // This is called before setIsFollowed, so the listener receives the
                            // state as it was before the toggle. Moving it below the assignment
                            // would invert what it is told.
                            setOnFollowClickListener(item.getIsFollowed(), item.getPageUuid());
                            // The string "null" means not followed, matching the check used when
                            // binding.
                            item.setIsFollowed("null");
                            mListItems.set(position, item);
                            updateArrayList(item.getPageUuid(), item.getIsFollowed());
                            textViewFollow.setText(aContext.getString(R.string.string_follow));
                            // The topic name is "follower-" plus the page uuid with quotes
                            // removed. For example, "\"p9\"" becomes "follower-p9".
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
                            // After a follow, the button is hidden instead of relabelled. This
                            // matches bind, where FOLLOWS hides it.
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

            // The tag list is shown only when it is non-empty. A null list hides it, and an empty
            // one leaves visibility unchanged.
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
            heightWidth.getHieghtWidth("", "", "text", vImageRoot);

            setPostImage(mPageImageView, item.getPageImage(), item.getPostUuid(), "page");

            // The page description is hidden when it is null or one of the placeholder values
            // "undefined", "null", "" or " ".
            if (item.getPageAbout() != null && !"undefined".equals(item.getPageAbout()) && !"null".equals(item.getPageAbout()) && !"".equals(item.getPageAbout()) && !" ".equals(item.getPageAbout())) {
                mUserStatus.setText(item.getPageAbout());
            } else {
                mUserStatus.setVisibility(View.GONE);
            }

            mPageNameView.setText(item.getPageName());

            // A parse failure leaves the timestamp text unchanged. When no locale is stored, "hi"
            // is used.
            try {
                tsTimeStamp.setText(timeConvert.convertMiliseconds(item.getPostPubTime(), mPrefs.getString("locale", "hi"), aContext));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A switch on a String throws NullPointerException when getSrcName() returns null, so
            // every item needs a source name.
            switch (item.getSrcName()) {
                case ("facebook"):
                    if (item.getPostTitle().equals("undefined")) {
                        mPostTitleView.setVisibility(View.GONE);
                    } else {
                        mPostTitleView.setText(item.getPostTitle());
                        mPostTitleView.setMaxLines(3);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        // nextInt(159) yields indexes 0 to 158, so mColors must hold at least 159
                        // entries. Each entry is a hex colour without the leading '#'.
                        gradientDrawable.setColor(Color.parseColor("#" + mColors[new Random().nextInt(159)]));
                        mPostTitleView.setBackground(gradientDrawable);
                    }
                    break;

                default:

                    break;
            }

            GradientDrawable gradientDrawable = new GradientDrawable();
            if ("UserPostTypeText".equals(item.getPostType())) {
                // User text posts carry their own colour, which Color.parseColor must accept, for
                // example "#FF8800". Any other value throws IllegalArgumentException and fails the
                // bind.
                gradientDrawable.setColor(Color.parseColor(item.getColorCode()));

            } else {
                gradientDrawable.setColor(Color.parseColor("#" + mColors[new Random().nextInt(159)]));
            }

            mPostTitleView.setBackground(gradientDrawable);

            mPostTitleView.setText(item.getPostTitle());
            // The string "null" means the post is not liked. Any other value shows the filled
            // heart.
            btnLike.setImageResource(item.getIsLiked().equals("null") ? R.drawable.ic_heart_outline_grey : R.drawable.ic_heart_red);

            mPostTitleView.setOnClickListener(v -> {
            });

            // single tap opens the post, double tap likes it
            GestureDetector mGestureDetector = new GestureDetector(aContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // The transition name is set before the callback, so the opened screen can
                    // match the shared view.
                    ViewCompat.setTransitionName(mPostTitleView, "TextType");
                    onFeedItemClickListener.onFeedTitleClick(mPostTitleView, item, position);
                    // The view is recorded under the user id when one is stored, otherwise under
                    // the device id. If neither exists, nothing is recorded.
                    if (mPrefs.getString("usrId", null) != null) {
                        ViewUpdater.uuid.add(mPrefs.getString("usrId", null));
                        ViewUpdater.postId.add(item.getPostUuid());

                    } else if (mPrefs.getString("device_id", null) != null) {
                        ViewUpdater.uuid.add(mPrefs.getString("device_id", null));
                        ViewUpdater.postId.add(item.getPostUuid());
                    }
                    return true;
                }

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

            // Every touch on the title goes through the gesture detector, so single and double
            // taps are told apart here rather than by the click listener.
            mPostTitleView.setOnTouchListener((view, motionEvent) -> mGestureDetector.onTouchEvent(motionEvent));


            pageHeader.setOnClickListener(v -> {
                ViewCompat.setTransitionName(mPageImageView, "TextType");
                onFeedItemClickListener.onFeedPageHeaderTextClicked(mPageImageView, item, position);
            });

            titleClicked.setOnClickListener(v -> {
                ViewCompat.setTransitionName(mPageImageView, "TextType");
                onFeedItemClickListener.onFeedPageHeaderTextClicked(mPageImageView, item, position);
            });

            // This applies the same gating as the double tap, but without the extra user-id check
            // for TagsActivity. Hosts other than these three ignore the click.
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
            // Taps within 1000 ms of the shared timestamp are dropped, which prevents a double tap
            // from starting two shares.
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
                    // An existing share URL is reused, so no new link is generated.
                    onSharesClick(item.getShareUrl(), "whatsapp", item.getPostTitle());
                }

                // The analytics event is logged on every tap that passes the throttle, whether or
                // not a URL had to be generated.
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
            // The Flurry event is logged before any gating, so it counts taps that end in the
            // login or profile-completion flow.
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
                // Returning here skips only the view event and the ViewUpdater entries, because
                // every listener is already attached. When several items bind within one second,
                // only the first of them is recorded.
                return;
            }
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
    }
}
