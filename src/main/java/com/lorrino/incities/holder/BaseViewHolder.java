/*
 * Base class for RecyclerView row holders of feed items. Its constructor binds every annotated
 * view field through ButterKnife, and each concrete subclass fills those views for one item in
 * onBind. All view fields are optional, so one base serves layouts that contain only some of the
 * views, and subclasses must null-check a field before using it. Helpers for number and time
 * formatting are created once per holder and reused on every bind.
 */
package com.lorrino.incities.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorrino.incities.R;
import com.lorrino.incities.interfaces.ItemOnClickListenerCommon;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.others.IntConverter;
import com.lorrino.incities.others.WPTime;
import com.lorrino.incities.sliderLayout.IndicatorView.PageIndicatorView;
import com.lorrino.incities.ui.utils.TextViewReadMore;

/**
 * T ties each subclass to one BaseItem subtype, so onBind receives the item already typed and
 * needs no casts.
 */
public abstract class BaseViewHolder<T extends BaseItem> extends RecyclerView.ViewHolder {
    /**
     * Nullable because the binding looks these ids up optionally; an id missing from the inflated
     * layout leaves the field null instead of failing construction.
     */
    @Nullable
    @BindView(R.id.isUserVerified)
    protected ImageView isUserVerified;
    @Nullable
    @BindView(R.id.titleView)
    protected View titleView;
    @Nullable
    @BindView(R.id.linearDownload)
    protected View linearDownload;

    @Nullable
    @BindView(R.id.spaceDownload)
    protected Space spaceDownload;

    @Nullable
    @BindView(R.id.follow)
    protected TextView textViewFollow;
    @Nullable
    @BindView(R.id.feed3Dots)
    protected ImageButton feed3Dots;
    @Nullable
    @BindView(R.id.tags_recycler_view)
    protected RecyclerView tagRecyclerView;
    @Nullable
    @BindView(R.id.titleClick)
    protected View titleClicked;
    @Nullable
    @BindView(R.id.vImageRoot)
    protected RelativeLayout vImageRoot;
    @Nullable
    @BindView(R.id.feedTitle)
    protected TextViewReadMore mPostTitle;

    @Nullable
    @BindView(R.id.pageProfile)
    protected View pageHeader;

    @Nullable
    @BindView(R.id.sourceImage)
    protected SimpleDraweeView mPageImageView;

    @Nullable
    @BindView(R.id.postTime)
    protected TextView mUserStatus;

    @Nullable
    @BindView(R.id.sourceTitle)
    protected TextView mPageNameView;

    /**
     * The like views are public, unlike most view fields here, so code outside the holder
     * subclasses can reach them directly.
     */
    @Nullable
    @BindView(R.id.vBgLike)
    public View vBgLike;

    @Nullable
    @BindView(R.id.ivLike)
    public ImageView ivLike;

    @Nullable
    @BindView(R.id.tsLikesCounter)
    public TextView tsLikesCounter;

    @Nullable
    @BindView(R.id.btnLike)
    public ImageView btnLike;

    @Nullable
    @BindView(R.id.btnShareW)
    protected View btnShareW;

    @Nullable
    @BindView(R.id.linearlayout)
    protected View cardView;

    @Nullable
    @BindView(R.id.btnShareF)
    protected View btnShareF;

    @Nullable
    @BindView(R.id.btnComments)
    protected View btnComments;

    @Nullable
    @BindView(R.id.exo_volume_button)
    protected FrameLayout exo_volume;

    @Nullable
    @BindView(R.id.exo_fullscreen_button)
    protected FrameLayout exo_fullscreen_button;

    @Nullable
    @BindView(R.id.exo_fullscreen_icon)
    protected ImageView exo_fullscreen_icon;

    @Nullable
    @BindView(R.id.exo_volume_icon)
    protected ImageView exo_volume_icon;

    @Nullable
    @BindView(R.id.tsViewsCounter)
    protected TextView tsViewsCounter;

    @Nullable
    @BindView(R.id.tsCommentsCounter)
    protected TextView tsCommentsCounter;

    @Nullable
    @BindView(R.id.ivFeedCenter)
    protected SimpleDraweeView ivFeedCenter;

    @Nullable
    @BindView(R.id.download)
    protected ImageView download;

    @Nullable
    @BindView(R.id.tsTimeStamp)
    protected TextView tsTimeStamp;

    @Nullable
    @BindView(R.id.ad_view)
    protected UnifiedNativeAdView adNativeView;

    @Nullable
    @BindView(R.id.adView)
    protected RelativeLayout adBannerView;

    @Nullable
    @BindView(R.id.vp_slider_layout)
    protected ViewPager mFlippingPager;

    @Nullable
    @BindView(R.id.pager_indicator)
    protected PageIndicatorView pagerIndicator;

    @Nullable
    @BindView(R.id.tsCounter)
    protected TextView tsCounter;


    /**
     * Not assigned in this class, so it stays null until a subclass or caller sets it; check it
     * before dispatching clicks.
     */
    protected ItemOnClickListenerCommon onFeedItemClickListener;

    /**
     * Binding runs in the constructor, before any onBind call, so every view field is already
     * resolved or null by the time data is bound.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    /**
     * Called with the adapter position and the item for that row; holders are recycled, so an
     * implementation should reset every view it touches, not only the ones the new item needs.
     */
    public abstract void onBind(int position, T mBaseItem);


    /**
     * Created once per holder and reused across binds.
     */
    public IntConverter intConverter = new IntConverter();
    protected WPTime timeConvert = new WPTime();
}
