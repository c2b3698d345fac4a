package com.lorrino.incities.adapters;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.holder.BaseViewHolder;
import com.lorrino.incities.interfaces.ItemOnClickListenerCommon;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.model.MultiPhotoType;
import com.lorrino.incities.model.TextType;
import com.lorrino.incities.sliderLayout.CircularSliderHandle;
import com.lorrino.incities.sliderLayout.IndicatorView.animation.type.AnimationType;
import com.lorrino.incities.sliderLayout.SliderAdapter;
import com.lorrino.incities.sliderLayout.SliderView;
import com.lorrino.incities.visibility.scroll.ItemsProvider;
import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<BaseViewHolder<? extends BaseItem>> implements ItemsProvider, ItemOnClickListenerCommon {
    public List<BaseItem> mListItems = new ArrayList<>();
    private Context aContext;

    private View progressBarRelative;
    private SharedPreferences mPrefs;

    public enum Animations {
        WORM,
        THIN_WORM,
        COLOR,
        DROP,
        FILL,
        NONE,
        SCALE,
        SCALE_DOWN,
        SLIDE,
        SWAP,
    }

    /**
     * MultiPhotoViewHolder class
     */
    public class MultiPhotoViewHolder extends BaseViewHolder<MultiPhotoType> implements CircularSliderHandle.CurrentPageListener {
        int currentPage = 0;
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
            // Detaching the adapter and the indicator stops a recycled holder from showing pages
            // from its previous item.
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
            // Each value maps one-to-one to AnimationType. A new enum value without a case leaves
            // the current animation unchanged.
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

        void addSliderView(SliderView sliderView) {
            ((SliderAdapter) mFlippingPagerAdapter).addSliderView(sliderView);
            // The indicator is rebound after each added page so its dot count follows the adapter.
            // mFlippingPagerAdapter must be a SliderAdapter, or the cast throws.
            if ((pagerIndicator != null) && (mFlippingPager != null)) {
                pagerIndicator.setViewPager(mFlippingPager);
            }
        }


        private void generateShareUrl(String shareText, String title, String pageUuid, String linkId, MultiPhotoType item, String whatsLikeToShare, int getAdapterPosition) {
            // Share text and title are cut to at most 50 characters before going into the link
            // preview, so a 120-character text keeps only its first 50. Both strings must be
            // non-null.
            String mShareMessage = shareText.length() > 50 ? shareText.substring(0, 50) : shareText;
            String mTitle = title.length() > 50 ? title.substring(0, 50) : title;

            // Every mode except "copy" blocks touches on the whole window and shows the progress
            // view until the link callback runs. This check must stay the same as the one in the
            // callback, or the window is left untouchable.
            if (!"copy".equals(whatsLikeToShare)) {
                ((Activity) aContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBarRelative.setVisibility(View.VISIBLE);
            }
            // linkId goes in twice, as the target link and as the Android fallback link.
            // appendQueryParameter encodes the preview text, so spaces or '&' in it cannot break
            // the URL.
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLongLink(Uri.parse("https://" + aContext.getString(R.string.domain_name) + "/?link=" + linkId + "&apn=" + aContext.getString(R.string.package_name) + "&amv=" + aContext.getResources().getInteger(R.integer.minimum_version_for_dynamic_link) + "&afl=" + linkId)
                            .buildUpon()
                            .appendQueryParameter("st", mShareMessage)
                            .appendQueryParameter("sd", mTitle)
                            .appendQueryParameter("si", pageUuid)
                            .build()).buildShortDynamicLink()
                    .addOnCompleteListener((Activity) aContext, task -> {
                        if (task.isSuccessful()) {
                            Log.d("URLSHORTNER", "Created");
                            // The short link is stored on the item so the handlers below can read
                            // it back through getShareUrl().
                            item.setShareUrl(String.valueOf(task.getResult().getShortLink()));
                            // whatsLikeToShare must not be null, since a switch on a null String
                            // throws.
                            switch (whatsLikeToShare) {
                                case "other":
                                    showBottomSheetDialog(item.getPostUuid(), item.getPostTitle(), item.getPageUuid(), getAdapterPosition, item.getShareUrl());
                                    break;
                                case "copy":
                                    ClipboardManager clipboard = (ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // The saved "invite_url" preference is used if present;
                                    // otherwise the bundled string resource is used.
                                    String mShareData = shareText + "\n" + aContext.getString(R.string.share_message) + "\n" + item.getShareUrl() + "\n\n" + aContext.getString(R.string.post_download_share) + "\n" + (mPrefs.getString("invite_url", null) != null ? mPrefs.getString("invite_url", null) : aContext.getString(R.string.bitly));
                                    clipboard.setText(mShareData);
                                    showToast(aContext.getString(R.string.copy_to_clipboard));
                                    break;
                                default:
                                    // Any other value is passed to onSharesClick as the share
                                    // target, along with the short link.
                                    onSharesClick(String.valueOf(task.getResult().getShortLink()), whatsLikeToShare, item.getPostTitle());
                                    break;
                            }

                        } else {
                            // After a failed request the item has no share URL, so an earlier link
                            // is not reused.
                            item.setShareUrl(null);
                            Log.d("URLSHORTNER", "ERROR" + task.getException());
                        }
                        // This runs on both success and failure, so the touch block is always
                        // lifted once the request ends.
                        if (!"copy".equals(whatsLikeToShare)) {
                            ((Activity) aContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            progressBarRelative.setVisibility(View.GONE);
                        }
                    });


        }


    }

    /**
     * FeedAdapter's TextViewHolder class
     */
    public class TextViewHolder extends BaseViewHolder<TextType> {
        private int likeCount = 0;

        private void heartAnimationClick(TextType item, int position) {
            // The string "null" marks a post as not liked. Any other value counts as liked, so the
            // heart tap only ever adds a like.
            if (item.getIsLiked().equals("null")) {
                updateLike(position, item, "Liked");
                // The payload makes the list rebind only part of the row instead of the whole row.
                notifyItemChanged(position, "action_like_image_button");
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
            // Only "LIKES_POST" counts as liked. Any other value, including "null", leads to a
            // like.
            switch (item.getIsLiked()) {
                case "LIKES_POST":
                    updateLike(position, item, "Unliked");
                    unLikeEvent();
                    notifyItemChanged(position, "action_unlike_image_button");
                    break;
                default:
                    updateLike(position, item, "Liked");
                    likeEvent();
                    notifyItemChanged(position, "action_like_button_button");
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
            // The local state changes even when dataProvider is null, so the screen updates
            // without a server call. For example, 4 likes become 5 on "Liked" and 3 on "Unliked".
            // Any other string changes nothing.
            switch (likeOrUnli) {
                case "Liked":
                    if (dataProvider != null)
                        dataProvider.updateLike(aContext, item.getPostUuid(), likeOrUnli, mPrefs, item.getPostType(), item.getPageUuid());
                    item.setIsLiked("LIKES_POST");
                    item.setPostLike(item.getPostLike() + 1);
                    // The item is written back at the same adapter position, which must be within
                    // mListItems.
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

        int getFeedItem() {
            return likeCount;
        }
    }

    private DataProvider dataProvider = new DataProvider();
}
