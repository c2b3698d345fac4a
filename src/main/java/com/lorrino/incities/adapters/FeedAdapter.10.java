package com.lorrino.incities.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.holder.BaseViewHolder;
import com.lorrino.incities.interfaces.ItemOnClickListenerCommon;
import com.lorrino.incities.model.BannerAdsModel;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.model.LoadType;
import com.lorrino.incities.model.MultiPhotoType;
import com.lorrino.incities.model.NativeAdsModel;
import com.lorrino.incities.sliderLayout.CircularSliderHandle;
import com.lorrino.incities.visibility.scroll.ItemsProvider;
import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a RecyclerView with mixed rows: photo posts, banner ads, native ads and a loading row,
 * each bound by its own holder.
 */
public class FeedAdapter extends RecyclerView.Adapter<BaseViewHolder<? extends BaseItem>>
        implements ItemsProvider, ItemOnClickListenerCommon {

    private Context aContext;
    private DataProvider dataProvider = new DataProvider();
    private SharedPreferences mPrefs;

    /**
     * Index i here is adapter position i. Like updates replace entries at the bound position.
     */
    public List<BaseItem> mListItems = new ArrayList<>();

    public class MultiPhotoViewHolder extends BaseViewHolder<MultiPhotoType>
            implements CircularSliderHandle.CurrentPageListener {

        @Override
        public void onCurrentPageChanged(int currentPage) {
            // Records the page the slider is currently showing for this row.
            this.currentPage = currentPage;

        }
        int currentPage = 0;
        private int likeCount = 0;
        private static final String LIKES_POST = "LIKES_POST";

        private void heartAnimationClick(MultiPhotoType multi, int pos) {
            // The string "null", not a null reference, marks a post as not liked. This path only
            // adds a like; a second tap on a liked post shows a toast instead of unliking.
            if (multi.getIsLiked().equals("null")) {
                updateLike(pos, multi, "Liked");
                // The payload string lets a partial bind tell a like from a full refresh.
                notifyItemChanged(pos, "action_like_image_button");
            } else {
                showToast(aContext.getString(R.string.already_liked));
            }
        }

        void setOnFeedItemClickListener(
                ItemOnClickListenerCommon onFeedItemClickListener) {
            this.onFeedItemClickListener = onFeedItemClickListener;
        }

        private void updateLike(int pos, MultiPhotoType item, String action) {
            switch (action) {
                case "Liked":
                    if (dataProvider != null) {
                        dataProvider.updateLike(aContext, item.getPostUuid(), action, mPrefs,
                                item.getPostType(), item.getPageUuid());
                    }

                    // This must stay the same constant the toggle switch tests, or a liked post
                    // would be liked again on the next tap.
                    item.setIsLiked(LIKES_POST);
                    // The count is changed locally, so the row updates without a reload: a post at
                    // 4 likes shows 5.
                    item.setPostLike(item.getPostLike() + 1);
                    // Writes the same object back at pos, so pos must be its index in mListItems.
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

        private void updateLike(MultiPhotoType multi, int pos) {

            // Only LIKES_POST counts as liked; any other value, including "null", takes the like
            // branch. A null value would throw NullPointerException, since Java cannot switch on a
            // null String.
            switch (multi.getIsLiked()) {
                case LIKES_POST:
                    updateLike(pos, multi, "Unliked");
                    unLikeEvent();
                    // The unlike and like branches send different payloads so a bind can animate
                    // each one separately.
                    notifyItemChanged(pos, "action_unlike_image_button");
                    break;
                default:
                    updateLike(pos, multi, "Liked");
                    likeEvent();
                    notifyItemChanged(pos, "action_like_button_button");
                    break;
            }
        }
        public int getFeedItem() {
            return likeCount;
        }
    }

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


            // Each bind adds a new AdView to adBannerView. clear() removes every child of
            // adBannerView, which undoes these additions.
            adView = new AdView(aContext);
            adBannerView.addView(adView);

            flurryLogEvent("BannerCardAdded", "AdsCardAdded", "CardAdded");
            AdRequest adRequest =
                    new AdRequest.Builder().build();

            // An unknown size string falls back to MEDIUM_RECTANGLE. A null size would throw
            // NullPointerException.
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
            // The ads SDK needs the size and the unit id set before loadAd is called.
            adView.setAdUnitId(bannerAdsModel.getAdsUnitId());
            adView.loadAd(adRequest);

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

    public class UnifiedNativeAdViewHolder extends BaseViewHolder<NativeAdsModel> {
        UnifiedNativeAdViewHolder(View view) {
            super(view);
        }

        void clear() {
            if (adNativeView != null) {
                // Drops the media view so the next bind can register it again.
                adNativeView.setMediaView(null);

            }
        }

        private AdLoader adLoader;

        @Override
        public void onBind(int pos, NativeAdsModel nativeAdsModel) {

            flurryLogEvent("NativeCardAdded", "AdsCardAdded","CardAdded");
            // Set the media view.
            MediaView mediaView = adNativeView.findViewById(R.id.ad_media);
            // The asset views are registered before the ad arrives. The load callback casts them
            // to TextView, ImageView and RatingBar, so the layout ids must have those types.
            adNativeView.setMediaView(mediaView);
            // Set other ad assets.
            adNativeView.setHeadlineView(adNativeView.findViewById(R.id.ad_headline));
            adNativeView.setBodyView(adNativeView.findViewById(R.id.ad_body));
            adNativeView.setIconView(adNativeView.findViewById(R.id.ad_icon));
            adNativeView.setStarRatingView(adNativeView.findViewById(R.id.ad_stars));

            adNativeView.setAdvertiserView(adNativeView.findViewById(R.id.ad_advertiser));

            AdLoader.Builder builder = new AdLoader.Builder(aContext,
                    nativeAdsModel.getAdsUnitId());
            // The callback fills every asset first and calls setNativeAd last, because the SDK
            // expects the view to be populated before the ad is attached.
            adLoader = builder.forUnifiedNativeAd(
                    unifiedNativeAd -> {
                        flurryLogEvent("NativeAdsLoaded", "AdsCardLoaded","AdsCardLoaded");
                        ((TextView) adNativeView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                        ((TextView) adNativeView.getBodyView()).setText(unifiedNativeAd.getBody());

                        NativeAd.Image icon = unifiedNativeAd.getIcon();

                        if (icon == null) {
                            // INVISIBLE, not GONE, keeps the slot's space, so the card layout does
                            // not shift when an ad has no icon, rating or advertiser.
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
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    flurryLogEvent("AdsLoadFail", "AdsLoad","LoadFailed");
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                            + " load another.");
                }
            }).build();

            // Start loading ads here...
            new Thread(() -> {
                adLoader.loadAd(new AdRequest.Builder().build());
            }).start();
        }
    }

    public class LoadViewHolder extends BaseViewHolder<LoadType> {
        LoadViewHolder(View view) {
            super(view);
        }

        @Override
        public void onBind(int pos, LoadType loadModel) { }
    }

    public enum Animations {
        WORM, THIN_WORM, COLOR, DROP, FILL, NONE, SCALE, SCALE_DOWN, SLIDE, SWAP
    }
}
