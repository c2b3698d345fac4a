/*
 * Copies each view of a row layout into the matching field of a BaseViewHolder, and later clears
 * those fields again. ButterKnife.bind in the holder's constructor reaches this class, whose
 * constructor does all lookups in one pass; unbind reverses it by nulling the same fields. Each
 * lookup is optional, so a layout lacking an id simply leaves that field null.
 */
package com.lorrino.incities.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorrino.incities.R;
import com.lorrino.incities.sliderLayout.IndicatorView.PageIndicatorView;
import com.lorrino.incities.ui.utils.TextViewReadMore;

/**
 * Holds the bound holder only until unbind; a null target marks the bindings as already cleared.
 */
public class BaseViewHolder_ViewBinding implements Unbinder {
  private BaseViewHolder target;

  /**
   * Runs on the UI thread because it reads the view hierarchy; every lookup searches below source,
   * the row's root view.
   */
  @UiThread
  public BaseViewHolder_ViewBinding(BaseViewHolder target, View source) {
    this.target = target;

    // Returns null when the id is absent but fails if a view with that id has a different type;
    // the quoted field name only appears in that error.
    target.isUserVerified = Utils.findOptionalViewAsType(source, R.id.isUserVerified, "field 'isUserVerified'", ImageView.class);
    // Fields declared as plain View need no type check, so a direct findViewById is used; it
    // likewise yields null for an absent id.
    target.titleView = source.findViewById(R.id.titleView);
    target.linearDownload = source.findViewById(R.id.linearDownload);
    target.spaceDownload = Utils.findOptionalViewAsType(source, R.id.spaceDownload, "field 'spaceDownload'", Space.class);
    target.textViewFollow = Utils.findOptionalViewAsType(source, R.id.follow, "field 'textViewFollow'", TextView.class);
    target.feed3Dots = Utils.findOptionalViewAsType(source, R.id.feed3Dots, "field 'feed3Dots'", ImageButton.class);
    target.tagRecyclerView = Utils.findOptionalViewAsType(source, R.id.tags_recycler_view, "field 'tagRecyclerView'", RecyclerView.class);
    target.titleClicked = source.findViewById(R.id.titleClick);
    target.vImageRoot = Utils.findOptionalViewAsType(source, R.id.vImageRoot, "field 'vImageRoot'", RelativeLayout.class);
    target.mPostTitle = Utils.findOptionalViewAsType(source, R.id.feedTitle, "field 'mPostTitle'", TextViewReadMore.class);
    target.pageHeader = source.findViewById(R.id.pageProfile);
    target.mPageImageView = Utils.findOptionalViewAsType(source, R.id.sourceImage, "field 'mPageImageView'", SimpleDraweeView.class);
    target.mUserStatus = Utils.findOptionalViewAsType(source, R.id.postTime, "field 'mUserStatus'", TextView.class);
    target.mPageNameView = Utils.findOptionalViewAsType(source, R.id.sourceTitle, "field 'mPageNameView'", TextView.class);
    target.vBgLike = source.findViewById(R.id.vBgLike);
    target.ivLike = Utils.findOptionalViewAsType(source, R.id.ivLike, "field 'ivLike'", ImageView.class);
    target.tsLikesCounter = Utils.findOptionalViewAsType(source, R.id.tsLikesCounter, "field 'tsLikesCounter'", TextView.class);
    target.btnLike = Utils.findOptionalViewAsType(source, R.id.btnLike, "field 'btnLike'", ImageView.class);
    target.btnShareW = source.findViewById(R.id.btnShareW);
    // The field cardView is bound to the id linearlayout; field names and ids differ in several
    // places, so trace a layout by id, not by field name.
    target.cardView = source.findViewById(R.id.linearlayout);
    target.btnShareF = source.findViewById(R.id.btnShareF);
    target.btnComments = source.findViewById(R.id.btnComments);
    target.exo_volume = Utils.findOptionalViewAsType(source, R.id.exo_volume_button, "field 'exo_volume'", FrameLayout.class);
    target.exo_fullscreen_button = Utils.findOptionalViewAsType(source, R.id.exo_fullscreen_button, "field 'exo_fullscreen_button'", FrameLayout.class);
    target.exo_fullscreen_icon = Utils.findOptionalViewAsType(source, R.id.exo_fullscreen_icon, "field 'exo_fullscreen_icon'", ImageView.class);
    target.exo_volume_icon = Utils.findOptionalViewAsType(source, R.id.exo_volume_icon, "field 'exo_volume_icon'", ImageView.class);
    target.tsViewsCounter = Utils.findOptionalViewAsType(source, R.id.tsViewsCounter, "field 'tsViewsCounter'", TextView.class);
    target.tsCommentsCounter = Utils.findOptionalViewAsType(source, R.id.tsCommentsCounter, "field 'tsCommentsCounter'", TextView.class);
    target.ivFeedCenter = Utils.findOptionalViewAsType(source, R.id.ivFeedCenter, "field 'ivFeedCenter'", SimpleDraweeView.class);
    target.download = Utils.findOptionalViewAsType(source, R.id.download, "field 'download'", ImageView.class);
    target.tsTimeStamp = Utils.findOptionalViewAsType(source, R.id.tsTimeStamp, "field 'tsTimeStamp'", TextView.class);
    // The native and banner ad containers are bound like the other views; only layouts that
    // include them give non-null values.
    target.adNativeView = Utils.findOptionalViewAsType(source, R.id.ad_view, "field 'adNativeView'", UnifiedNativeAdView.class);
    target.adBannerView = Utils.findOptionalViewAsType(source, R.id.adView, "field 'adBannerView'", RelativeLayout.class);
    target.mFlippingPager = Utils.findOptionalViewAsType(source, R.id.vp_slider_layout, "field 'mFlippingPager'", ViewPager.class);
    target.pagerIndicator = Utils.findOptionalViewAsType(source, R.id.pager_indicator, "field 'pagerIndicator'", PageIndicatorView.class);
    target.tsCounter = Utils.findOptionalViewAsType(source, R.id.tsCounter, "field 'tsCounter'", TextView.class);
  }

  /**
   * A binding for a subclass holder that overrides this must call it, so these base fields are
   * cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseViewHolder target = this.target;
    // A second call fails here because the first one already cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference means this binding object no longer keeps the holder reachable.
    this.target = null;

    // Nulling every field releases the views so the holder stops keeping the layout alive; this
    // list matches the constructor field by field, so a new binding must be added in both places.
    target.isUserVerified = null;
    target.titleView = null;
    target.linearDownload = null;
    target.spaceDownload = null;
    target.textViewFollow = null;
    target.feed3Dots = null;
    target.tagRecyclerView = null;
    target.titleClicked = null;
    target.vImageRoot = null;
    target.mPostTitle = null;
    target.pageHeader = null;
    target.mPageImageView = null;
    target.mUserStatus = null;
    target.mPageNameView = null;
    target.vBgLike = null;
    target.ivLike = null;
    target.tsLikesCounter = null;
    target.btnLike = null;
    target.btnShareW = null;
    target.cardView = null;
    target.btnShareF = null;
    target.btnComments = null;
    target.exo_volume = null;
    target.exo_fullscreen_button = null;
    target.exo_fullscreen_icon = null;
    target.exo_volume_icon = null;
    target.tsViewsCounter = null;
    target.tsCommentsCounter = null;
    target.ivFeedCenter = null;
    target.download = null;
    target.tsTimeStamp = null;
    target.adNativeView = null;
    target.adBannerView = null;
    target.mFlippingPager = null;
    target.pagerIndicator = null;
    target.tsCounter = null;
  }
}
