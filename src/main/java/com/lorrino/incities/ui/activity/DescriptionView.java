/*
 * Renders one post, either a MultiPhotoType gallery or a TextType card, and wires the like,
 * comment, share, copy, download and page-header actions for it. startActivityFromImage packs the
 * item, a transition name, the list position and the source view's screen bounds into the launch
 * intent. onCreateContent reads those extras, inflates one of two bottom-bar layouts, and then
 * either binds the item at once through photoType or textType or asks DataProvider to fetch it;
 * the public postDetailsPhoto and postDetailsText bind a fetched post. Like state lives in the
 * static GeneralConstants.isLiked and likeCount, which the bind methods reset and onBackPressed
 * returns with result code 102. Button listeners are attached only to buttons that exist, so the
 * bottom bar has to be inflated first.
 */
package com.lorrino.incities.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.flurry.android.FlurryAgent;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.adapters.FeedAdapter;
import com.lorrino.incities.customviews.ViewDragger.DragDismissIntentBuilder;
import com.lorrino.incities.customviews.ViewDragger.activity.DragDismissActivity;
import com.lorrino.incities.interfaces.ItemOnClickListenerCommon;
import com.lorrino.incities.model.MultiPhotoType;
import com.lorrino.incities.model.MultipleUploadArray;
import com.lorrino.incities.model.TextType;
import com.lorrino.incities.others.HeightWidth;
import com.lorrino.incities.others.SharePost;
import com.lorrino.incities.others.WPTime;
import com.lorrino.incities.permission.RPResultListener;
import com.lorrino.incities.permission.RuntimePermissionUtil;
import com.lorrino.incities.sliderLayout.CircularSliderHandle;
import com.lorrino.incities.sliderLayout.IndicatorView.PageIndicatorView;
import com.lorrino.incities.sliderLayout.IndicatorView.animation.type.AnimationType;
import com.lorrino.incities.sliderLayout.SliderAdapter;
import com.lorrino.incities.sliderLayout.SliderView;
import com.lorrino.incities.ui.utils.DownloadTask;
import com.lorrino.incities.ui.utils.ImageViewUtil;
import com.lorrino.incities.ui.utils.ViewUpdater;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.ui.utils.common.constants.GeneralConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * This is the detail screen for one feed post, shown inside a drag-to-dismiss container. It holds
 * either a MultiPhotoType in photoItem or a TextType in textItem. These are filled from the launch
 * intent or from postDetailsPhoto/postDetailsText, and the like state is returned to the caller on
 * back.
 */
public class DescriptionView extends DragDismissActivity implements ItemOnClickListenerCommon, CircularSliderHandle.CurrentPageListener {
    /**
     * Root of the inflated content. Every later lookup of the wp block, the collapsing toolbar or
     * the error and progress views goes through it, so it must be set before any bind method runs.
     */
    View activity_view;
    SimpleDraweeView sourceImage;
    /**
     * textType and photoType reassign these to the copy inside the collapsing toolbar after
     * writing both copies. The fields therefore end up pointing at the toolbar views, not at the
     * ones found in onCreateContent.
     */
    TextView sourceTitle, postTime, feedTitle;
    private TextView tsCounter;
    ViewPager collapseingfeedImage;
    /**
     * These are filled from whichever bottom-bar layout was inflated last and stay null when no
     * bar was inflated. The click lambdas read the fields, so they act on the current button.
     */
    ImageView isUserVerified, btnComments, btnShareW, btnShareF, btnLike;
    // Kept so that the retry can give them to the bottom bar it inflates again.
    private View.OnClickListener commentsClick, likeClick, shareWClick, shareFClick;
    TextView feedDescription;
    RelativeLayout linearLayout_image;
    View pageProfile, bacArrow;
    private FirebaseUser user;
    /**
     * Shared by runEnterAnimation so each enter animation eases in and out the same way.
     */
    private AccelerateDecelerateInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    LinearLayout bottonBar;
    NestedScrollView scrollView;
    TextView textTitle;
    /**
     * progressBarlayout covers the content while a post is fetched and while a share link is
     * built. onShareClicked gives it a dark translucent background and a 250dp top margin, and the
     * fetch paths set it back to white.
     */
    View follow, feed3Dots, progressBarlayout;
    private SharedPreferences prefs;
    Button readMore, btnRefersh;
    View relative_fpgp;
    RelativeLayout wp, pageHeader2;
    View errorView;
    /**
     * postId, postType and post_owner_id come from whichever item was bound last. They are what
     * the comment, like and open-comment paths send, so they are only meaningful after a bind.
     */
    private String postId;
    private String postType;
    LinearLayout layoutDownload;
    Space spaceDownload;
    private String post_owner_id;
    /**
     * The share handlers test photoItem before textItem, so a bound photo item takes precedence
     * whenever both are set.
     */
    private MultiPhotoType photoItem = null;
    private TextType textItem = null;
    private HeightWidth heightWidth = new HeightWidth();
    /**
     * This is created as a SliderAdapter in photoType and cast back to SliderAdapter in
     * addSliderView and onBackPressed. It stays null for text posts.
     */
    private PagerAdapter mFlippingPagerAdapter;
    /**
     * The share buttons and the page header share this one timestamp, so a tap on any of them
     * blocks taps on the others for 2000 ms.
     */
    private long mLastClickTime = 0;
    private PageIndicatorView pagerIndicator;
    /**
     * Index of the slide reported last through onCurrentPageChanged.
     */
    int currentPage = 0;
    String TAG = "DescriptionScroll";
    private DataProvider dataProvider;


    /**
     * Hex colour strings without the leading '#'. textType adds '#' and parses one picked at
     * random as the card background for text posts that are not UserPostTypeText.
     */
    private String[] mColors = {"EF5350", "F44336", "E53935", "D32F2F", "C62828", "B71C1C", "FF5252", "FF1744", "D50000", "EC407A", "E91E63", "D81B60", "C2185B", "AD1457",
            "880E4F", "FF4081", "F50057", "C51162", "AB47BC", "9C27B0", "8E24AA", "7B1FA2", "6A1B9A", "4A148C", "E040FB", "D500F9", "AA00FF", "9575CD", "7E57C2", "673AB7",
            "5E35B1", "512DA8", "4527A0", "311B92", "B388FF", "7C4DFF", "651FFF", "6200EA", "7986CB", "5C6BC0", "3F51B5", "3949AB", "303F9F", "283593", "1A237E", "536DFE",
            "3D5AFE", "304FFE", "42A5F5", "2196F3", "1E88E5", "1976D2", "1565C0", "0D47A1", "448AFF", "2979FF", "2962FF", "29B6F6", "03A9F4", "039BE5", "0288D1", "0277BD",
            "01579B", "00B0FF", "0091EA", "40C4FF", "26C6DA", "00BCD4", "00ACC1", "0097A7", "00838F", "006064", "00B8D4", "26A69A", "009688", "00897B", "00796B", "00695C",
            "004D40", "64FFDA", "1DE9B6", "00BFA5", "64FFDA", "81C784", "66BB6A", "4CAF50", "43A047", "388E3C", "2E7D32", "1B5E20", "00E676", "00C853", "9CCC65", "8BC34A",
            "7CB342", "689F38", "558B2F", "33691E", "B2FF59", "64DD17", "D4E157", "CDDC39", "C0CA33", "AFB42B", "9E9D24", "827717", "AEEA00", "FDD835", "FBC02D", "F9A825",
            "F57F17", "FFD600", "FFCA28", "FFC107", "FFB300", "FFA000", "FF8F00", "FF6F00", "FFD740", "FFC400", "FFAB00", "FFA726", "FF9800", "FB8C00", "F57C00", "EF6C00",
            "E65100", "FFAB40", "FF9100", "FF6D00", "E65100", "FF7043", "FF5722", "F4511E", "E64A19", "D84315", "BF360C", "FF9E80", "FF6E40", "FF3D00", "DD2C00", "A1887F",
            "8D6E63", "795548", "6D4C41", "5D4037", "4E342E", "3E2723", "757575", "9E9E9E", "616161", "424242", "212121", "78909C", "607D8B", "546E7A", "455A64",
            "37474F", "263238"};

    /**
     * Launches this screen for a result. The drag-dismiss configuration is written into the intent
     * first, then the extras are added. Request code 102 matches the code that onBackPressed
     * passes to setResult.
     */
    public static void startActivityFromImage(@NonNull Context context,
                                              @NonNull View image,
                                              @NonNull String sharedElement,
                                              @NonNull MultiPhotoType items, int position) {

        // A non-Activity context cannot call startActivityForResult, so the method returns without
        // doing anything.
        if (!(context instanceof Activity) || image == null)
            return;



        Intent intent = new Intent(context, DescriptionView.class);
        // build writes the theme, colour, toolbar, tablet and elasticity settings into this same
        // intent. Extras added afterwards sit alongside them.
        new DragDismissIntentBuilder(context)
                .setTheme(DragDismissIntentBuilder.Theme.LIGHT)
                .setPrimaryColorResource(R.color.colorPrimary)
                .setShowToolbar(false)
                .setFullscreenOnTablets(true)
                .setDragElasticity(DragDismissIntentBuilder.DragElasticity.XXLARGE)
                .build(intent);

        intent.putExtra("Items", items);
        intent.putExtra("SharedElementName", sharedElement);
        intent.putExtra("position", position);
        // VIEW_INFO_EXTRA carries the source view's size and screen position under the rsspace
        // keys, built by captureValues.
        intent.putExtra("VIEW_INFO_EXTRA", captureValues(image));

        // When the caller is PageProfileView, this marker is read in onCreateContent, where a
        // non-null SharedElementFrom disables the page header.
        if (context instanceof PageProfileView) {

            intent.putExtra("SharedElementFrom", "PageProfileView");

        }


        ((Activity) context).startActivityForResult(intent, 102);
        ((Activity) context).overridePendingTransition(0, 0);


    }


    /**
     * Merges the size and the screen location into one Bundle so both travel as a single extra.
     */
    private static Bundle captureValues(@NonNull View view) {
        Bundle bundle = new Bundle();
        captureScaleValues(bundle, view);
        captureScreenLocationValues(bundle, view);
        return bundle;
    }

    /**
     * For an ImageView, entries 2 and 3 of the array from ImageViewUtil.getDisplayedImageLocation
     * are stored as width and height. Any other view stores its laid-out getWidth and getHeight.
     */
    public static void captureScaleValues(@NonNull Bundle transitionData, @NonNull View view) {
        if (view instanceof ImageView) {
            int[] bounds = ImageViewUtil.getDisplayedImageLocation((ImageView) view);
            transitionData.putInt("rsspace:width", bounds[2]);
            transitionData.putInt("rsspace:height", bounds[3]);
        } else {
            transitionData.putInt("rsspace:width", view.getWidth());
            transitionData.putInt("rsspace:height", view.getHeight());
        }
    }


    /**
     * For an ImageView, entries 0 and 1 of the same array are stored as left and top. Other views
     * use getLocationOnScreen, which fills a two-element array with x then y, for example {40,
     * 612}.
     */
    private static void captureScreenLocationValues(@NonNull Bundle transitionData, @NonNull View view) {
        if (view instanceof ImageView) {
            int[] bounds = ImageViewUtil.getDisplayedImageLocation((ImageView) view);
            transitionData.putInt("rsspace:location:left",
                    bounds[0]);
            transitionData.putInt("rsspace:location:top",
                    bounds[1]);
        } else {
            int[] tempLocation = new int[2];
            view.getLocationOnScreen(tempLocation);

            transitionData.putInt("rsspace:location:left",
                    tempLocation[0]);
            transitionData.putInt("rsspace:location:top",
                    tempLocation[1]);
        }
    }


    /**
     * Builds the content that DragDismissActivity places in its container. After the view lookups,
     * the SharedElementName extra selects one of three paths: "notification" fetches the post,
     * "PhotoType" or "TextType" binds the Items extra, and a null value binds nothing. The action
     * listeners are attached afterwards, and only to buttons that some path created.
     */
    @Override
    public View onCreateContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the caller adds the returned view itself.
        activity_view = layoutInflater.inflate(R.layout.activity_description_view, viewGroup, false);
        GeneralConstants.initializeFlurry(this);
        prefs = GlobalUtils.getPreference(this);
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.style_color_primary_dark));
        // This editor is used only to decrement notifyCount on the notification path.
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.prefs), MODE_PRIVATE).edit();
        user = FirebaseAuth.getInstance().getCurrentUser();
        dataProvider = new DataProvider();
        linearLayout_image = activity_view.findViewById(R.id.fpgpProfileRoot);
        scrollView = activity_view.findViewById(R.id.scroll);
        sourceImage = activity_view.findViewById(R.id.sourceImage);
        sourceTitle = activity_view.findViewById(R.id.sourceTitle);
        postTime = activity_view.findViewById(R.id.postTime);
        feedTitle = activity_view.findViewById(R.id.feedTitle);
        pagerIndicator = activity_view.findViewById(R.id.pager_indicator);
        tsCounter = activity_view.findViewById(R.id.tsCounter);
        collapseingfeedImage = activity_view.findViewById(R.id.collapseingfeedImage);
        pageHeader2 = activity_view.findViewById(R.id.pageHeader2);
        isUserVerified = activity_view.findViewById(R.id.isUserVerified);
        feedDescription = activity_view.findViewById(R.id.feedDescription);
        wp = activity_view.findViewById(R.id.wp);
        pageProfile = activity_view.findViewById(R.id.titleClick);
        textTitle = activity_view.findViewById(R.id.textTitlef);
        errorView = activity_view.findViewById(R.id.error_message_notify);
        btnRefersh = activity_view.findViewById(R.id.refresh);
        progressBarlayout = activity_view.findViewById(R.id.progressBarRelative);
        relative_fpgp = activity_view.findViewById(R.id.relative_fpgp);
        feed3Dots = activity_view.findViewById(R.id.feed3Dots);
        follow = activity_view.findViewById(R.id.follow);
        // Container that each launch path fills with exactly one bottom-bar layout.
        bottonBar = findViewById(R.id.bottom_bar);
        bacArrow = activity_view.findViewById(R.id.back_arrow);
        bacArrow.setVisibility(View.VISIBLE);





        // The margins are converted from dp to pixels through the screen density. At density 2.0
        // the left margin is 70 px and the top margin is 10 px.
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) sourceImage.getLayoutParams();
        frameParams.setMargins((int) (35 * this.getResources().getDisplayMetrics().density), (int) (5 * this.getResources().getDisplayMetrics().density), 0, 0);
        sourceImage.setLayoutParams(frameParams);
        // The follow button and the three-dot menu are hidden on this screen.
        follow.setVisibility(View.GONE);
        feed3Dots.setVisibility(View.GONE);


        Log.d("HelloWORLD", "onBINDVIEW");
        // This is the retry after a network error. It empties the bar so a second copy is not
        // stacked, rebuilds the bar from the "from" extra with the listeners set below and fetches
        // the post again.
        btnRefersh.setOnClickListener(v -> {
            if (errorView != null)
                errorView.setVisibility(View.GONE);
            if (bottonBar != null)
                bottonBar.removeAllViews();
            // The spinner stays up until a bind method or onNetworkError hides it.
            progressBarVisible();
            if ("post".equals(getIntent().getStringExtra("from"))) {
                View view = getLayoutInflater().inflate(R.layout.description_view_bottom_layout, null);

                bottonBar.addView(view);
                btnLike = view.findViewById(R.id.btnLike);
                btnShareW = view.findViewById(R.id.btnShareW);
                btnShareF = view.findViewById(R.id.btnShareF);
                btnComments = view.findViewById(R.id.btnComments);

                readMore = view.findViewById(R.id.readMore);

                if (readMore != null) {
                    readMore.setOnClickListener(v1 -> {
                        if (photoItem != null) {

                            if (photoItem.getSrcName() != null)
                                addEventFlurry(photoItem.getSrcName());

                            onPhotoReadMoreClicked(photoItem);

                        }
                    });


                }


            } else {

                View view = getLayoutInflater().inflate(R.layout.description_view_user_post_bottom, null);
                bottonBar.addView(view);
                btnLike = view.findViewById(R.id.btnLike);
                btnShareW = view.findViewById(R.id.btnShareW);
                btnShareF = view.findViewById(R.id.btnShareF);
                btnComments = view.findViewById(R.id.btnComments);
                layoutDownload = view.findViewById(R.id.layoutDownload);
                if (layoutDownload != null) {
                    layoutDownload.setOnClickListener(v1 -> {

                        downloadEvent();

                        downloadClicked();


                    });
                }
            }
            // The stored lambdas read the btnLike and related fields, so after re-inflation they
            // act on the new buttons without being rebuilt.
            btnLike.setOnClickListener(likeClick);
            btnShareW.setOnClickListener(shareWClick);
            btnShareF.setOnClickListener(shareFClick);
            btnComments.setOnClickListener(commentsClick);
            progressBarlayout.setBackgroundColor(Color.WHITE);
            // Fetches again with the same postId, postType and from extras that the notification
            // path used.
            dataProvider.postDetails(this, getIntent().getStringExtra("postId"), getIntent().getStringExtra("postType"), getIntent().getStringExtra("from"), prefs);
        });


        // A null SharedElementName skips the notification block and binds nothing. Only
        // "notification", "PhotoType" and "TextType" lead to a fetch or a bind.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("SharedElementName") != null) {
                if ("notification".equals(getIntent().getStringExtra("SharedElementName"))) {
                    // The count drops by one only when no event extra is present and the stored
                    // count is above zero, so it never goes negative. For example, 3 becomes 2 and
                    // 0 stays 0.
                    if (getIntent().getStringExtra("event") == null && prefs.getInt("notifyCount", 0) > 0) {
                        editor.putInt("notifyCount", prefs.getInt("notifyCount", 0) - 1);
                        editor.apply();

                    }
                    // A "from" of "post" selects the layout with the readMore button. Any other
                    // value, including null, selects the user-post layout with the download area.
                    if ("post".equals(getIntent().getStringExtra("from"))) {
                        View view = getLayoutInflater().inflate(R.layout.description_view_bottom_layout, null);
                        bottonBar.addView(view);
                        btnLike = view.findViewById(R.id.btnLike);
                        btnShareW = view.findViewById(R.id.btnShareW);
                        btnShareF = view.findViewById(R.id.btnShareF);
                        btnComments = view.findViewById(R.id.btnComments);

                        readMore = view.findViewById(R.id.readMore);

                        if (readMore != null) {
                            readMore.setOnClickListener(v -> {
                                if (photoItem != null) {
                                    if (photoItem.getSrcName() != null)
                                        addEventFlurry(photoItem.getSrcName());
                                    onPhotoReadMoreClicked(photoItem);
                                }
                            });
                        }
                    } else {
                        View view = getLayoutInflater().inflate(R.layout.description_view_user_post_bottom, null);
                        bottonBar.addView(view);
                        btnLike = view.findViewById(R.id.btnLike);
                        btnShareW = view.findViewById(R.id.btnShareW);
                        btnShareF = view.findViewById(R.id.btnShareF);
                        btnComments = view.findViewById(R.id.btnComments);
                        layoutDownload = view.findViewById(R.id.layoutDownload);
                        if (layoutDownload != null) {
                            layoutDownload.setOnClickListener(v -> {
                                downloadEvent();
                                downloadClicked();


                            });
                        }
                    }
                    // POST_NOTIFICATION is the default event name. An event extra replaces it
                    // before setNotificationRead is called.
                    String event = "POST_NOTIFICATION";

                    if (getIntent().getStringExtra("event") != null) {
                        event = getIntent().getStringExtra("event");
                    }
                    dataProvider.setNotificationRead(this, prefs, getIntent().getStringExtra("postId"), event);

                    // The progress area is set to a white background before the fetch, so the
                    // empty content is covered while the request runs.
                    progressBarlayout.setBackgroundColor(Color.WHITE);
                    dataProvider.postDetails(this, getIntent().getStringExtra("postId"), getIntent().getStringExtra("postType"), getIntent().getStringExtra("from"), prefs);

                }
            } else {
                // No item arrives on this path, so the spinner is hidden at once. The page header
                // is enabled unless the launch came from PageProfileView.
                if (getIntent().getStringExtra("SharedElementFrom") == null) {
                    progressBarInvisible();
                    if (pageProfile != null) {
                        pageProfile.setEnabled(true);
                    }
                } else {
                    progressBarInvisible();
                    if (pageProfile != null)
                        pageProfile.setEnabled(false);
                }
            }

            // This guard also keeps a null value out of the switch, because switching on a null
            // String throws NullPointerException.
            if ("PhotoType".equals(getIntent().getStringExtra("SharedElementName")) || "TextType".equals(getIntent().getStringExtra("SharedElementName"))) {
                switch (getIntent().getStringExtra("SharedElementName")) {
                    case "PhotoType":
                        // getParcelableExtra returns null when the extra is missing, and the next
                        // lines call methods on the result.
                        photoItem = getIntent().getParcelableExtra("Items");

                        postId = photoItem.getPostUuid();
                        postType = photoItem.getPostType();
                        post_owner_id = photoItem.getPageUuid();
                        // isLiked is true for any value except the literal string "null".
                        // getIsLiked must not return null, because equals is called on it.
                        GeneralConstants.isLiked = !photoItem.getIsLiked().equals("null");
                        // The three user photo post types get the user-post bar with the download
                        // area shown. Every other photo type gets the bar with readMore.
                        if ("UserPostTypePhotoSingle".equals(photoItem.getPostType()) || "UserPostTypeGif".equals(photoItem.getPostType())
                                || "UserPostTypePhotoMultiple".equals(photoItem.getPostType())) {
                            View view = getLayoutInflater().inflate(R.layout.description_view_user_post_bottom, null);
                            bottonBar.addView(view);
                            btnLike = view.findViewById(R.id.btnLike);
                            btnShareW = view.findViewById(R.id.btnShareW);
                            btnShareF = view.findViewById(R.id.btnShareF);
                            btnComments = view.findViewById(R.id.btnComments);
                            layoutDownload = view.findViewById(R.id.layoutDownload);
                            spaceDownload = view.findViewById(R.id.spaceDownload);
                            if (layoutDownload != null) {
                                layoutDownload.setVisibility(View.VISIBLE);
                                layoutDownload.setOnClickListener(v -> {
                                    downloadEvent();
                                    downloadClicked();
                                });
                            }
                            if (spaceDownload != null) {
                                spaceDownload.setVisibility(View.VISIBLE);

                            }
                        } else {
                            View view = getLayoutInflater().inflate(R.layout.description_view_bottom_layout, null);
                            bottonBar.addView(view);
                            btnLike = view.findViewById(R.id.btnLike);
                            btnShareW = view.findViewById(R.id.btnShareW);
                            btnShareF = view.findViewById(R.id.btnShareF);
                            btnComments = view.findViewById(R.id.btnComments);

                            readMore = view.findViewById(R.id.readMore);

                            if (readMore != null) {
                                readMore.setOnClickListener(v -> {
                                    if (photoItem != null) {
                                        if (photoItem.getSrcName() != null)
                                            addEventFlurry(photoItem.getSrcName());
                                        onPhotoReadMoreClicked(photoItem);

                                    }
                                });


                            }
                        }
                        // photoType runs after the bar is inflated so it can set the heart icon on
                        // btnLike. It also reassigns sourceImage to the toolbar copy.
                        photoType(photoItem);


                        if (pageProfile != null) {
                            pageProfile.setOnClickListener(v -> {
                                // Preventing multiple clicks, using threshold of 2 seconds
                                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                                    return;
                                }
                                mLastClickTime = SystemClock.elapsedRealtime();
                                // The position extra defaults to -1 when absent.
                                // onFeedPageHeaderPhotoClicked does not use it.
                                onFeedPageHeaderPhotoClicked(sourceImage, photoItem, getIntent().getIntExtra("position", -1));
                            });
                        }

                        break;
                    case "TextType":

                        // A text post binds from the same Items extra. Its like flag uses the same
                        // "null" string rule as the photo branch.
                        textItem = getIntent().getParcelableExtra("Items");
                        GeneralConstants.isLiked = !textItem.getIsLiked().equals("null");

                        postId = textItem.getPostUuid();
                        postType = textItem.getPostType();
                        post_owner_id = textItem.getPageUuid();
                        // A user text post has no image, so the user-post bar is inflated with
                        // both the download area and its spacer hidden.
                        if ("UserPostTypeText".equals(textItem.getPostType())) {
                            View view = getLayoutInflater().inflate(R.layout.description_view_user_post_bottom, null);
                            bottonBar.addView(view);
                            btnLike = view.findViewById(R.id.btnLike);
                            btnShareW = view.findViewById(R.id.btnShareW);
                            btnShareF = view.findViewById(R.id.btnShareF);
                            btnComments = view.findViewById(R.id.btnComments);
                            layoutDownload = view.findViewById(R.id.layoutDownload);
                            spaceDownload = view.findViewById(R.id.spaceDownload);
                            layoutDownload = view.findViewById(R.id.layoutDownload);
                            spaceDownload = view.findViewById(R.id.spaceDownload);
                            if (layoutDownload != null) {
                                layoutDownload.setVisibility(View.GONE);
                            }
                            if (spaceDownload != null) {
                                spaceDownload.setVisibility(View.GONE);
                            }
                        } else {
                            View view = getLayoutInflater().inflate(R.layout.description_view_bottom_layout, null);
                            bottonBar.addView(view);
                            btnLike = view.findViewById(R.id.btnLike);
                            btnShareW = view.findViewById(R.id.btnShareW);
                            btnShareF = view.findViewById(R.id.btnShareF);
                            btnComments = view.findViewById(R.id.btnComments);

                            readMore = view.findViewById(R.id.readMore);
                            if (readMore != null) {
                                readMore.setOnClickListener(v -> {
                                    addEventFlurry(textItem.getSrcName());
                                    onTextReadMoreClicked(textItem);
                                });
                            }

                        }
                        // textType runs after the bar exists so it can set btnLike's icon and the
                        // text card.
                        textType(textItem);
                        if (pageProfile != null) {
                            pageProfile.setOnClickListener(v -> {
                                // Preventing multiple clicks, using threshold of 2 seconds
                                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                                    return;
                                }
                                mLastClickTime = SystemClock.elapsedRealtime();
                                onFeedPageHeaderTextClicked(sourceImage, textItem, getIntent().getIntExtra("position", -1));
                            });
                        }


                        break;
                }
            }
        }


        if (bacArrow != null) {
            // The back arrow goes through onBackPressed so the like state is returned to the
            // caller.
            bacArrow.setOnClickListener(v -> onBackPressed());
        }
        // By this point the bind methods may have reassigned sourceImage to the collapsing-toolbar
        // copy, so this listener lands on whichever view the field holds now.
        if (sourceImage != null)
            sourceImage.setOnClickListener(v -> onBackPressed());
        // Assigning inside the setOnClickListener call also stores the lambda in commentsClick for
        // the retry path. If no bar was inflated, btnComments is null and nothing is stored.
        if (btnComments != null) {
            // A signed-in user without a completed profile gets the profile dialog. With no user,
            // the login dialog appears.
            btnComments.setOnClickListener(commentsClick = v -> {
                if (user != null) {
                    if (prefs.getBoolean("isProfileCompleted", false)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("Comment", "CommentDesc");
                        FlurryAgent.logEvent("DesCommentClick", params);
                        Intent intent1 = new Intent(DescriptionView.this, CommentsActivity.class);

                        // Only the y coordinate of the tapped button is sent, as
                        // arg_drawing_start_location.
                        int[] coordinates = new int[2];
                        v.getLocationOnScreen(coordinates);
                        intent1.putExtra("arg_drawing_start_location", coordinates[1]);
                        intent1.putExtra("postId", postId);
                        intent1.putExtra("postType", postType);
                        intent1.putExtra("post_owner_id", post_owner_id);
                        startActivity(intent1);
                    } else
                        sendCompleteProfile();
                } else
                    popupLogin();
            });
        }
        // setOnClickListener replaces any earlier listener, so the download area ends up with one
        // handler that logs the event and then starts the download.
        if (layoutDownload != null) {
            layoutDownload.setOnClickListener(v -> {
                downloadEvent();
                downloadClicked();
            });
        }
        if (btnLike != null) {
            btnLike.setOnClickListener(likeClick = v -> {
                if (user != null) {
                    if (prefs.getBoolean("isProfileCompleted", false)) {
                        // isLiked is one global flag that is returned to the caller in
                        // onBackPressed. Each tap flips it and sends "Liked" or "Unliked".
                        // likeCount starts at the item's stored count when the item is bound and
                        // moves by one with each tap, e.g. a stored 10 becomes 11 on this branch.
                        if (!GeneralConstants.isLiked) {
                            // The count moves only when an item is bound. Otherwise likeCount
                            // keeps whatever value it last had.
                            if (photoItem != null || textItem != null)
                                GeneralConstants.likeCount += 1;
                            btnLike.setImageResource(R.drawable.ic_heart_red);
                            GeneralConstants.isLiked = true;

                            // The icon and the global flag change before updateLike is sent. The
                            // tap does not wait for its result.
                            dataProvider.updateLike(this, postId, "Liked", prefs, postType, post_owner_id);
                            Map<String, String> params = new HashMap<>();
                            params.put("DescriptionLike", "Liked");
                            FlurryAgent.logEvent("DescriptionLike", params);
                        } else {
                            if (photoItem != null || textItem != null)
                                GeneralConstants.likeCount -= 1;
                            btnLike.setImageResource(R.drawable.ic_heart_outline_grey);
                            GeneralConstants.isLiked = false;

                            dataProvider.updateLike(this, postId, "Unliked", prefs, postType, post_owner_id);
                            Map<String, String> params = new HashMap<>();
                            params.put("DescriptionUnLike", "UnLiked");
                            FlurryAgent.logEvent("DescriptionUnLike", params);
                        }
                    } else {
                        sendCompleteProfile();
                    }
                } else {

                    popupLogin();
                }
            });
        }

        if (btnShareW != null) {
            btnShareW.setOnClickListener(shareWClick = v -> {
                // The log runs before the debounce check, so it also fires for taps that are
                // rejected.
                Log.d("INUNIAPP", "Item1 Not Null");

                // Preventing multiple clicks, using threshold of 2 seconds
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("WhatsappShare", "DescriptionView");
                FlurryAgent.logEvent("DescriotionShareW", params);
                mLastClickTime = SystemClock.elapsedRealtime();
                // Photo posts share with the wp block as the view. That block's pageHeader2 is
                // made visible first.
                if (photoItem != null) {
                    RelativeLayout wp = activity_view.findViewById(R.id.wp);
                    pageHeader2 = wp.findViewById(R.id.pageHeader2);
                    pageHeader2.setVisibility(View.VISIBLE);
                    // A share URL already set on the item skips link building and goes straight to
                    // onSharesClick.
                    if (photoItem.getShareUrl() != null) {

                        onSharesClick(photoItem.getShareUrl(), "whatsapp", photoItem.getPostTitle());


                    } else {
                        // The title falls back to the page name when it is "null", "undefined",
                        // empty or a single space, and the description falls back to the
                        // post_meta_description string under the same tests. For example, title
                        // "undefined" with description "Nice" shares the page name with "Nice".
                        // The first image link is sent, so photoItem needs at least one image.
                        if (photoItem.getPostTitle().equals("null") || photoItem.getPostTitle().equals("undefined") || photoItem.getPostTitle().equals("") || photoItem.getPostTitle().equals(" ")) {
                            if (photoItem.getPostDescription().equals(" ") || photoItem.getPostDescription().equals("null") || photoItem.getPostDescription().equals("undefined") || photoItem.getPostDescription().equals(""))
                                onShareClicked(wp, "whatsapp", photoItem.getPageName(), getString(R.string.post_meta_description), photoItem.getPostImage().get(0).getImgLink(), postId, "image", photoItem.getPostType());
                            else
                                onShareClicked(wp, "whatsapp", photoItem.getPageName(), photoItem.getPostDescription(), photoItem.getPostImage().get(0).getImgLink(), postId, "image", photoItem.getPostType());
                        } else {

                            if (photoItem.getPostDescription().equals(" ") || photoItem.getPostDescription().equals("null") || photoItem.getPostDescription().equals("undefined") || photoItem.getPostDescription().equals(""))
                                onShareClicked(wp, "whatsapp", photoItem.getPostTitle(), getString(R.string.post_meta_description), photoItem.getPostImage().get(0).getImgLink(), postId, "image", photoItem.getPostType());
                            else
                                onShareClicked(wp, "whatsapp", photoItem.getPostTitle(), photoItem.getPostDescription(), photoItem.getPostImage().get(0).getImgLink(), postId, "image", photoItem.getPostType());
                        }
                    }

                } else if (textItem != null) {
                    Log.d("INUNIAPP", "Item1 == Null");
                    if (textItem.getShareUrl() != null) {

                        onSharesClick(textItem.getShareUrl(), "whatsapp", textItem.getPostTitle());


                    } else {
                        // Text posts use the invite_meta_image string as the preview image and
                        // pass a null srcImageType, so the built URL gets no value query.
                        if (textItem.getPostTitle().equals("null") || textItem.getPostTitle().equals("undefined") || textItem.getPostTitle().equals("") || textItem.getPostTitle().equals(" ")) {
                            if (textItem.getPostDescription().equals(" ") || textItem.getPostDescription().equals("null") || textItem.getPostDescription().equals("undefined") || textItem.getPostDescription().equals(""))
                                onShareClicked(collapseingfeedImage, "whatsapp", textItem.getPageName(), getString(R.string.post_meta_description), getString(R.string.invite_meta_image), postId, null, textItem.getPostType());
                            else
                                onShareClicked(collapseingfeedImage, "whatsapp", textItem.getPageName(), textItem.getPostDescription(), getString(R.string.invite_meta_image), postId, null, textItem.getPostType());
                        } else {

                            if (textItem.getPostDescription().equals(" ") || textItem.getPostDescription().equals("null") || textItem.getPostDescription().equals("undefined") || textItem.getPostDescription().equals(""))
                                onShareClicked(collapseingfeedImage, "whatsapp", textItem.getPostTitle(), getString(R.string.post_meta_description), getString(R.string.invite_meta_image), postId, null, textItem.getPostType());
                            else
                                onShareClicked(collapseingfeedImage, "whatsapp", textItem.getPostTitle(), textItem.getPostDescription(), getString(R.string.invite_meta_image), postId, null, textItem.getPostType());
                        }

                    }

                }
            });
        }
        if (btnShareF != null) {
            // This handler follows the same rules as the other share button with type "facebook".
            // The only difference is that pageHeader2 is made visible only on the path that builds
            // a link.
            btnShareF.setOnClickListener(shareFClick = v -> {
                // Preventing multiple clicks, using threshold of 2 seconds
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("FacebookShare", "DescriptionView");
                FlurryAgent.logEvent("DescriotionShareF", params);
                mLastClickTime = SystemClock.elapsedRealtime();
                if (photoItem != null) {
                    // A preset share URL skips the dynamic-link step entirely, as with the other
                    // share button.
                    if (photoItem.getShareUrl() != null) {

                        onSharesClick(photoItem.getShareUrl(), "facebook", photoItem.getPostTitle());


                    } else {
                        RelativeLayout wp = activity_view.findViewById(R.id.wp);
                        pageHeader2 = wp.findViewById(R.id.pageHeader2);
                        pageHeader2.setVisibility(View.VISIBLE);
                        if (photoItem.getPostTitle().equals("null") || photoItem.getPostTitle().equals("undefined") || photoItem.getPostTitle().equals("") || photoItem.getPostTitle().equals(" ")) {
                            if (photoItem.getPostDescription().equals(" ") || photoItem.getPostDescription().equals("null") || photoItem.getPostDescription().equals("undefined") || photoItem.getPostDescription().equals(""))
                                onShareClicked(wp, "facebook", photoItem.getPageName(), getString(R.string.post_meta_description), photoItem.getPostImage().get(0).getImgLink(), postId, "image", photoItem.getPostType());
                            else
                                onShareClicked(wp, "facebook", photoItem.getPageName(), photoItem.getPostDescription(), photoItem.getPostImage().get(0).getImgLink(), postId, "image", photoItem.getPostType());
                        } else {

                            if (photoItem.getPostDescription().equals(" ") || photoItem.getPostDescription().equals("null") || photoItem.getPostDescription().equals("undefined") || photoItem.getPostDescription().equals(""))
                                onShareClicked(wp, "facebook", photoItem.getPostTitle(), getString(R.string.post_meta_description), photoItem.getPostImage().get(0).getImgLink(), postId, "image", photoItem.getPostType());
                            else
                                onShareClicked(wp, "facebook", photoItem.getPostTitle(), photoItem.getPostDescription(), photoItem.getPostImage().get(0).getImgLink(), postId, "image", photoItem.getPostType());
                        }
                    }
                } else if (textItem != null) {
                    // The text branch applies the same title and description fallbacks with the
                    // invite_meta_image preview.
                    if (textItem.getShareUrl() != null) {

                        onSharesClick(textItem.getShareUrl(), "facebook", textItem.getPostTitle());


                    } else {
                        Log.d("INUNIAPP", "Item1 == Null");
                        if (textItem.getPostTitle().equals("null") || textItem.getPostTitle().equals("undefined") || textItem.getPostTitle().equals("") || textItem.getPostTitle().equals(" ")) {
                            if (textItem.getPostDescription().equals(" ") || textItem.getPostDescription().equals("null") || textItem.getPostDescription().equals("undefined") || textItem.getPostDescription().equals(""))
                                onShareClicked(collapseingfeedImage, "facebook", textItem.getPageName(), getString(R.string.post_meta_description), getString(R.string.invite_meta_image), postId, null, textItem.getPostType());
                            else
                                onShareClicked(collapseingfeedImage, "facebook", textItem.getPageName(), textItem.getPostDescription(), getString(R.string.invite_meta_image), postId, null, textItem.getPostType());
                        } else {

                            if (textItem.getPostDescription().equals(" ") || textItem.getPostDescription().equals("null") || textItem.getPostDescription().equals("undefined") || textItem.getPostDescription().equals(""))
                                onShareClicked(collapseingfeedImage, "facebook", textItem.getPostTitle(), getString(R.string.post_meta_description), getString(R.string.invite_meta_image), postId, null, textItem.getPostType());
                            else
                                onShareClicked(collapseingfeedImage, "facebook", textItem.getPostTitle(), textItem.getPostDescription(), getString(R.string.invite_meta_image), postId, null, textItem.getPostType());
                        }
                    }
                }
            });
        }
        if (scrollView != null) {
            // The listener only logs. Bottom is detected when scrollY equals the child's height
            // minus the viewport's height; for example, a 3000 px child in an 1800 px viewport
            // reports bottom at scrollY 1200.
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY > oldScrollY) {
                    Log.d(TAG, "Scroll DOWN");
                }
                if (scrollY < oldScrollY) {
                    Log.d(TAG, "Scroll UP");
                }

                if (scrollY == 0) {
                    Log.d(TAG, "TOP SCROLL");
                }
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    Log.d(TAG, "BOTTOM SCROLL");
                }

            });
        }
        return activity_view;
    }

    /**
     * The message is wrapped in a grey font tag through Html.fromHtml. "Login Now" opens
     * LoginActivity with a Finish extra, and "Later" only closes the dialog.
     */
    private void popupLogin() {
        new AlertDialog.Builder(DescriptionView.this, R.style.AlertDialogTheme)
                .setMessage(Html.fromHtml("<font color='#808080'>" + getString(R.string.loginPopUpMsg) + "</font>"))
                .setPositiveButton("Login Now", (dialog1, which) -> {
                    Intent authIntent = new Intent(DescriptionView.this, LoginActivity.class);
                    authIntent.putExtra("Finish", "finish");
                    startActivity(authIntent);

                })
                .setNegativeButton("Later", (dialog12, which) -> {

                })
                .show();
    }

    /**
     * Request code 121 ties this request to onRequestPermissionsResult, which calls back here once
     * access is granted. Below API 23 the download starts at once. Only the first image of photoItem
     * is saved.
     */
    private void downloadClicked() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 121);

            } else {

                // The (int) cast keeps only the low 32 bits of the millisecond clock. The image
                // link and UUID come from the first image of photoItem.
                new DownloadTask(DescriptionView.this, photoItem.getPostImage().get(0).getImgLink(), "image", (int) System.currentTimeMillis(), null, photoItem.getPostUuid()).execute();
            }

        } else {
            // Below API 23 the storage permission is granted at install time, so no runtime
            // request is made.
            new DownloadTask(DescriptionView.this, photoItem.getPostImage().get(0).getImgLink(), "image", (int) System.currentTimeMillis(), null, photoItem.getPostUuid()).execute();
        }
    }


    private void downloadEvent() {

        Map<String, String> params = new HashMap<>();
        params.put("Description", "Download");
        FlurryAgent.logEvent("DesDownload", params);
    }

    /**
     * Hides the spinner and shows the error view, whose refresh button runs the retry set up in
     * onCreateContent.
     */
    public void onNetworkError() {

        progressBarInvisible();
        if (errorView != null)
            errorView.setVisibility(View.VISIBLE);

    }


    /**
     * "Complete profile" opens SetupProfile with a Finish extra. The later button only closes the
     * dialog.
     */
    private void sendCompleteProfile() {

        new AlertDialog.Builder(DescriptionView.this)
                .setMessage(Html.fromHtml("<font color='#808080'>" + getString(R.string.profileImcomplete) + "</font>"))
                .setPositiveButton(getString(R.string.completeprofile), (dialog1, which) -> {
                    Intent authIntent = new Intent(DescriptionView.this, SetupProfile.class);
                    authIntent.putExtra("Finish", "finish");
                    startActivity(authIntent);

                })
                .setNegativeButton(getString(R.string.updatebtnlater), (dialog12, which) -> {

                })
                .show();
    }

    /**
     * With type "copy", onShareClicked shows no overlay and does not block touch, and on success
     * it writes the text to the clipboard. The title and description fallbacks are the same as for
     * the share buttons.
     */
    private void copyTextToClipboardforText(TextType items) {


        if (items.getPostTitle().equals("null") || items.getPostTitle().equals("undefined") || items.getPostTitle().equals("") || items.getPostTitle().equals(" ")) {

            if (items.getPostDescription().equals(" ") || items.getPostDescription().equals("null") || items.getPostDescription().equals("undefined") || items.getPostDescription().equals(""))
                onShareClicked(collapseingfeedImage, "copy", items.getPageName(), getString(R.string.post_meta_description), getString(R.string.invite_meta_image), items.getPostUuid(), null, items.getPostType());
            else
                onShareClicked(collapseingfeedImage, "copy", items.getPageName(), items.getPostDescription(), getString(R.string.invite_meta_image), items.getPostUuid(), null, items.getPostType());
        } else {

            if (items.getPostDescription().equals(" ") || items.getPostDescription().equals("null") || items.getPostDescription().equals("undefined") || items.getPostDescription().equals(""))
                onShareClicked(collapseingfeedImage, "copy", items.getPostTitle(), getString(R.string.post_meta_description), getString(R.string.invite_meta_image), items.getPostUuid(), null, items.getPostType());
            else
                onShareClicked(collapseingfeedImage, "copy", items.getPostTitle(), items.getPostDescription(), getString(R.string.invite_meta_image), items.getPostUuid(), null, items.getPostType());
        }
    }

    /**
     * Uses the wp field as the anchor view and the first image as the preview, with srcImageType
     * "image".
     */
    private void copyTextToClipboardforImage(MultiPhotoType photoItem) {
        if (photoItem.getPostTitle().equals("null") || photoItem.getPostTitle().equals("undefined") || photoItem.getPostTitle().equals("") || photoItem.getPostTitle().equals(" ")) {

            if (photoItem.getPostDescription().equals(" ") || photoItem.getPostDescription().equals("null") || photoItem.getPostDescription().equals("undefined") || photoItem.getPostDescription().equals(""))
                onShareClicked(wp, "copy", photoItem.getPageName(), getString(R.string.post_meta_description), photoItem.getPostImage().get(0).getImgLink(), photoItem.getPostUuid(), "image", photoItem.getPostType());
            else
                onShareClicked(wp, "copy", photoItem.getPageName(), photoItem.getPostDescription(), photoItem.getPostImage().get(0).getImgLink(), photoItem.getPostUuid(), "image", photoItem.getPostType());
        } else {

            if (photoItem.getPostDescription().equals(" ") || photoItem.getPostDescription().equals("null") || photoItem.getPostDescription().equals("undefined") || photoItem.getPostDescription().equals(""))
                onShareClicked(wp, "copy", photoItem.getPostTitle(), getString(R.string.post_meta_description), photoItem.getPostImage().get(0).getImgLink(), photoItem.getPostUuid(), "image", photoItem.getPostType());
            else
                onShareClicked(wp, "copy", photoItem.getPostTitle(), photoItem.getPostDescription(), photoItem.getPostImage().get(0).getImgLink(), photoItem.getPostUuid(), "image", photoItem.getPostType());
        }
    }

    /**
     * Binds a text post that arrived after the screen opened and reruns the text layout through
     * textType. It then opens the comments if the launch event asks for that.
     */
    public void postDetailsText(TextType items) {
        if (feedTitle != null) {
            feedTitle.setOnLongClickListener(v -> {
                copyTextToClipboardforText(items);
                // Returning false leaves the long press unconsumed, so the view's own long-press
                // handling can still run.
                return false;
            });
        }

        // Each call adds one entry to ViewUpdater.postId and one to ViewUpdater.uuid, so the two
        // lists keep matching indexes.
        ViewUpdater.postId.add(items.getPostUuid());
        // The viewer is recorded as usrId when it is stored, otherwise as device_id, which may
        // itself be null.
        if (prefs.getString("usrId", null) != null) {

            ViewUpdater.uuid.add(prefs.getString("usrId", null));
        } else {
            ViewUpdater.uuid.add(prefs.getString("device_id", null));
        }

        if (feedDescription != null) {
            feedDescription.setOnLongClickListener(v -> {
                copyTextToClipboardforText(items);
                return false;
            });
        }

        this.textItem = items;
        if (isUserVerified == null)
            isUserVerified = activity_view.findViewById(R.id.isUserVerified);


        if (isUserVerified != null) {
            if ("null".equals(items.getIsVerified())) {
                isUserVerified.setVisibility(View.GONE);
            } else {
                isUserVerified.setVisibility(View.VISIBLE);
            }
        }

        // The bound item's own like count and flag replace whatever the global values held.
        if (this.textItem != null)
            GeneralConstants.likeCount = this.textItem.getPostLike();
        GeneralConstants.isLiked = !items.getIsLiked().equals("null");
        textType(items);
        progressBarInvisible();
        if (pageProfile != null) {
            pageProfile.setOnClickListener(v -> {
                // Preventing multiple clicks, using threshold of 2 seconds
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onFeedPageHeaderTextClicked(sourceImage, items, getIntent().getIntExtra("position", -1));
            });
        }

        if (readMore != null) {
            readMore.setOnClickListener(v -> {
                addEventFlurry(items.getSrcName());
                onTextReadMoreClicked(items);
            });
        }

        // Runs after the bind, so postId, postType and post_owner_id are already set for the
        // comments intent.
        openComment();
    }

    /**
     * The source name is used as the parameter key with the value "Clicked". For example, srcName
     * "twitter" logs {twitter: Clicked} under ReadMore.
     */
    private void addEventFlurry(String srcName) {
        Map<String, String> params = new HashMap<>();
        params.put(srcName, "Clicked");
        FlurryAgent.logEvent("ReadMore", params);
    }

    private void progressBarInvisible() {
        if (progressBarlayout != null)
            progressBarlayout.setVisibility(View.GONE);
    }


    private void progressBarVisible() {
        if (progressBarlayout != null)
            progressBarlayout.setVisibility(View.VISIBLE);
    }


    /**
     * Binds a photo post that arrived after the screen opened. The steps mirror postDetailsText,
     * with the photo layout drawn by photoType.
     */
    public void postDetailsPhoto(MultiPhotoType items) {
        if (feedTitle != null) {
            feedTitle.setOnLongClickListener(v -> {
                copyTextToClipboardforImage(items);
                return false;
            });
        }

        ViewUpdater.postId.add(items.getPostUuid());
        if (prefs.getString("usrId", null) != null) {
            ViewUpdater.uuid.add(prefs.getString("usrId", null));
        } else {
            ViewUpdater.uuid.add(prefs.getString("device_id", null));
        }

        if (feedDescription != null) {
            feedDescription.setOnLongClickListener(v -> {
                copyTextToClipboardforImage(items);
                return false;
            });
        }
        if (isUserVerified == null)
            isUserVerified = activity_view.findViewById(R.id.isUserVerified);
        // The badge is hidden only when getIsVerified returns the literal string "null". Any other
        // value, including null, shows it.
        if ("null".equals(items.getIsVerified())) {
            isUserVerified.setVisibility(View.GONE);
        } else {
            isUserVerified.setVisibility(View.VISIBLE);
        }

        this.photoItem = items;
        postType = photoItem.getPostType();
        // likeCount and isLiked are reset from the fetched item, so a tap before this bind does
        // not carry over.
        GeneralConstants.likeCount = photoItem.getPostLike();
        GeneralConstants.isLiked = !photoItem.getIsLiked().equals("null");
        post_owner_id = photoItem.getPageUuid();
        photoType(items);
        progressBarInvisible();
        if (pageProfile != null) {
            pageProfile.setOnClickListener(v -> {
                // Preventing multiple clicks, using threshold of 2 seconds
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onFeedPageHeaderPhotoClicked(sourceImage, items, getIntent().getIntExtra("position", -1));
            });
        }

        if (readMore != null) {
            readMore.setOnClickListener(v -> {

                addEventFlurry(items.getSrcName());
                onPhotoReadMoreClicked(items);


            });
        }


        openComment();

    }

    /**
     * Draws a text post: header, time, title, a coloured text card and the description. Whenever
     * sourceTitle, sourceImage and postTime are non-null, it writes both the copy in the wp block
     * and the copy in the collapsing toolbar.
     */
    private void textType(TextType items) {
        if (feedTitle != null) {
            feedTitle.setOnLongClickListener(v -> {
                copyTextToClipboardforText(items);
                return false;
            });
        }

        if (feedDescription != null) {
            feedDescription.setOnLongClickListener(v -> {
                copyTextToClipboardforText(items);
                return false;
            });
        }

        this.textItem = items;
        postId = items.getPostUuid();
        post_owner_id = items.getPageUuid();
        postType = items.getPostType();

        if (isUserVerified == null)
            isUserVerified = activity_view.findViewById(R.id.isUserVerified);
        if ("null".equals(items.getIsVerified())) {
            isUserVerified.setVisibility(View.GONE);
        } else {
            isUserVerified.setVisibility(View.VISIBLE);
        }

        // The page header is disabled when the post's page UUID equals the stored usrId.
        // getPageUuid must not be null, because equals is called on it.
        if (items.getPageUuid().equals(prefs.getString("usrId", null))) {
            if (pageProfile != null)
                pageProfile.setEnabled(false);
        }

        if (items != null)
            GeneralConstants.likeCount = items.getPostLike();
        progressBarInvisible();
        if (btnShareW != null)
            btnShareW.setVisibility(View.VISIBLE);
        // The layout holds two sourceTitle views. Both get one line with an end ellipsis and the
        // page name, and the field is left on the toolbar copy.
        if (sourceTitle != null) {
            wp = activity_view.findViewById(R.id.wp);
            sourceTitle = wp.findViewById(R.id.sourceTitle);
            sourceTitle.setMaxLines(1);
            sourceTitle.setEllipsize(TextUtils.TruncateAt.END);
            sourceTitle.setText(items.getPageName());
            CollapsingToolbarLayout collapsingToolbarLayout = activity_view.findViewById(R.id.collapse_toolbar);
            sourceTitle = collapsingToolbarLayout.findViewById(R.id.sourceTitle);
            sourceTitle.setMaxLines(1);
            sourceTitle.setEllipsize(TextUtils.TruncateAt.END);
            sourceTitle.setText(items.getPageName());
        }
        // The wp copy loads through setImageURI, and the toolbar copy through a Fresco controller
        // whose listener only calls the super methods.
        if (sourceImage != null) {
            wp = activity_view.findViewById(R.id.wp);
            sourceImage = wp.findViewById(R.id.sourceImage);

            sourceImage.setImageURI(items.getPageImage());
            CollapsingToolbarLayout collapsingToolbarLayout = activity_view.findViewById(R.id.collapse_toolbar);
            sourceImage = collapsingToolbarLayout.findViewById(R.id.sourceImage);

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri(items.getPageImage()))
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(
                                String id,
                                @Nullable ImageInfo imageInfo,
                                @Nullable Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                        }
                    })
                    .build();
            sourceImage.setController(controller);
        }

        // A ParseException from convertMiliseconds is printed and skipped, which leaves the time
        // text unchanged. The locale defaults to "hi".
        try {
            if (postTime != null) {
                CollapsingToolbarLayout collapsingToolbarLayout = activity_view.findViewById(R.id.collapse_toolbar);
                postTime = collapsingToolbarLayout.findViewById(R.id.postTime);
                postTime.setText(new WPTime().convertMiliseconds(items.getPostPubTime(), prefs.getString("locale", "hi"), this));

                wp = activity_view.findViewById(R.id.wp);
                postTime = wp.findViewById(R.id.postTime);
                postTime.setText(new WPTime().convertMiliseconds(items.getPostPubTime(), prefs.getString("locale", "hi"), this));

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Text posts pass empty width and height with the "text" kind to size the root layout.
        if (heightWidth != null) {
            if (linearLayout_image != null)
                heightWidth.getHieghtWidth("", "", "text", linearLayout_image);
        }
        if (feedTitle != null) {
            // Posts from "twitter" show the title at 18sp in every case. Other sources hide it
            // when it is "null", ".", empty or "undefined".
            if ("twitter".equals(items.getSrcName())) {
                feedTitle.setVisibility(View.VISIBLE);
                feedTitle.setLinkTextColor(getResources().getColor(R.color.blue_background));
                feedTitle.setText(items.getPostTitle());
                Linkify.addLinks(feedTitle, Linkify.ALL);
                feedTitle.setTextSize(18);
            } else {
                if (!"null".equals(items.getPostTitle()) && !".".equals(items.getPostTitle()) && !"".equals(items.getPostTitle()) && !"undefined".equals(items.getPostTitle())) {
                    feedTitle.setVisibility(View.VISIBLE);
                    feedTitle.setLinkTextColor(getResources().getColor(R.color.blue_background));
                    feedTitle.setText(items.getPostTitle());
                    Linkify.addLinks(feedTitle, Linkify.ALL);
                } else {
                    feedTitle.setVisibility(View.GONE);
                }
            }
        }

        // The grey outline icon is used only for the literal "null"; any other value gets the red
        // heart.
        if (btnLike != null)
            btnLike.setImageResource(items.getIsLiked().equals("null") ? R.drawable.ic_heart_outline_grey : R.drawable.ic_heart_red);

        // Text posts have no slider, so the image pager is hidden.
        if (collapseingfeedImage != null)
            collapseingfeedImage.setVisibility(View.GONE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (this.textItem.getPostType().equals("UserPostTypeText")) {
            // The post's own colour code must be in a form Color.parseColor accepts, such as
            // "#RRGGBB". Otherwise it throws IllegalArgumentException.
            gradientDrawable.setColor(Color.parseColor(items.getColorCode()));
            if (textTitle != null) {
                textTitle.setBackground(gradientDrawable);
                textTitle.setText(items.getPostTitle());
                textTitle.setVisibility(View.VISIBLE);
                // The transition name is the SharedElementName extra, for example "TextType".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    textTitle.setTransitionName(getIntent().getStringExtra("SharedElementName"));
            }
        } else {
            Random r = new Random();
            // nextInt(159) returns an index from 0 to 158, which is prefixed with '#' before
            // parsing.
            int colorIndex = r.nextInt(159 - 0);
            gradientDrawable.setColor(Color.parseColor("#" + mColors[colorIndex]));
            if (textTitle != null) {
                textTitle.setBackground(gradientDrawable);
                textTitle.setText(items.getPostTitle());
                textTitle.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    textTitle.setTransitionName(getIntent().getStringExtra("SharedElementName"));
            }
        }

        if (feedDescription != null) {
            // "undefined".equals is called first, so a null description is tested without calling
            // a method on it.
            if ("undefined".equals(items.getPostDescription()) || items.getPostDescription() == null || "null".equals(items.getPostDescription())) {
                feedDescription.setVisibility(View.GONE);
            } else {
                // WordCount is stored as a string and parsed to int, with a default of 25 lines. A
                // non-numeric value throws NumberFormatException.
                feedDescription.setMaxLines(Integer.parseInt(prefs.getString("WordCount", "25")));
                feedDescription.setLinkTextColor(getResources().getColor(R.color.blue_background));
                // A trailing "<br>" is appended before HTML parsing, so the rendered text ends
                // with a line break.
                feedDescription.setText(Html.fromHtml(items.getPostDescription() + "<br>"));
                Linkify.addLinks(feedDescription, Linkify.ALL);

            }


        }


    }

    /**
     * Opens the comments when the event extra is "comment" or "other_post_comment". btnComments
     * must already exist, because its screen position is read.
     */
    private void openComment() {
        if ("comment".equals(getIntent().getStringExtra("event")) || "other_post_comment".equals(getIntent().getStringExtra("event"))) {
            Intent intent1 = new Intent(DescriptionView.this, CommentsActivity.class);

            int[] coordinates = new int[2];
            btnComments.getLocationOnScreen(coordinates);
            intent1.putExtra("arg_drawing_start_location", coordinates[1]);
            intent1.putExtra("postId", postId);
            intent1.putExtra("postType", postType);
            intent1.putExtra("post_owner_id", post_owner_id);
            startActivity(intent1);
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Draws a photo post: header, time, title, an image pager with a counter and indicator, and
     * the description. Single and GIF user posts then show the title in the description view.
     */
    private void photoType(MultiPhotoType items) {
        this.photoItem = items;
        if (feedTitle != null) {
            feedTitle.setOnLongClickListener(v -> {
                copyTextToClipboardforImage(items);
                return false;
            });
        }

        if (feedDescription != null) {
            feedDescription.setOnLongClickListener(v -> {
                copyTextToClipboardforImage(items);
                return false;
            });
        }

        postId = items.getPostUuid();
        post_owner_id = items.getPageUuid();
        postType = items.getPostType();
        if (isUserVerified == null)
            isUserVerified = activity_view.findViewById(R.id.isUserVerified);
        if ("null".equals(items.getIsVerified())) {
            isUserVerified.setVisibility(View.GONE);
        } else {
            isUserVerified.setVisibility(View.VISIBLE);
        }

        // The same own-post check as textType disables the page header for the user's own page.
        if (items.getPageUuid().equals(prefs.getString("usrId", null))) {
            if (pageProfile != null)
                pageProfile.setEnabled(false);
        }
        if (photoItem != null)
            GeneralConstants.likeCount = photoItem.getPostLike();
        progressBarInvisible();
        if (btnShareW != null)
            btnShareW.setVisibility(View.VISIBLE);

        if (sourceTitle != null) {
            wp = activity_view.findViewById(R.id.wp);
            sourceTitle = wp.findViewById(R.id.sourceTitle);
            sourceTitle.setMaxLines(1);
            sourceTitle.setEllipsize(TextUtils.TruncateAt.END);
            sourceTitle.setText(items.getPageName());
            CollapsingToolbarLayout collapsingToolbarLayout = activity_view.findViewById(R.id.collapse_toolbar);
            sourceTitle = collapsingToolbarLayout.findViewById(R.id.sourceTitle);
            sourceTitle.setMaxLines(1);
            sourceTitle.setEllipsize(TextUtils.TruncateAt.END);
            sourceTitle.setText(items.getPageName());
        }
        try {
            if (postTime != null) {
                CollapsingToolbarLayout collapsingToolbarLayout = activity_view.findViewById(R.id.collapse_toolbar);
                postTime = collapsingToolbarLayout.findViewById(R.id.postTime);
                postTime.setText(new WPTime().convertMiliseconds(items.getPostPubTime(), prefs.getString("locale", "hi"), this));

                wp = activity_view.findViewById(R.id.wp);
                postTime = wp.findViewById(R.id.postTime);
                postTime.setText(new WPTime().convertMiliseconds(items.getPostPubTime(), prefs.getString("locale", "hi"), this));

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (btnLike != null)
            btnLike.setImageResource(items.getIsLiked().equals("null") ? R.drawable.ic_heart_outline_grey : R.drawable.ic_heart_red);

        // The field instance sizes the root image layout from the item's stored width and height.
        if (heightWidth != null)
            heightWidth.getHieghtWidth(items.getPostImageWidth(), items.getPostImageHeight(), "image", linearLayout_image);

        if (textTitle != null)
            textTitle.setVisibility(View.GONE);


        if (feedTitle != null) {

            // Single-photo and GIF user posts clip the title at two lines with an end ellipsis.
            if ("UserPostTypePhotoSingle".equals(photoItem.getPostType()) || "UserPostTypeGif".equals(photoItem.getPostType())) {
                feedTitle.setMaxLines(2);
                feedTitle.setEllipsize(TextUtils.TruncateAt.END);

            }

            feedTitle.setVisibility(View.VISIBLE);
            // Only "undefined" and "null" hide the title here, so an empty title still shows an
            // empty view.
            if (!"undefined".equals(items.getPostTitle()) && !"null".equals(items.getPostTitle())) {
                feedTitle.setLinkTextColor(getResources().getColor(R.color.blue_background));
                feedTitle.setText(items.getPostTitle());
                Linkify.addLinks(feedTitle, Linkify.ALL);
            } else {
                feedTitle.setVisibility(View.GONE);
            }
        }

        //listener for ZoomInImage
        GestureDetector gestureDetectr = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Map<String, String> params = new HashMap<>();
                params.put("Description", "ZoomView");
                FlurryAgent.logEvent("ZoomInActivity", params);
                openImageFullScreen(items.getPostImage());

                return true;
            }
        });

        // Both header image copies load the page image. The field ends on the toolbar copy.
        if (sourceImage != null) {
            wp = activity_view.findViewById(R.id.wp);
            sourceImage = wp.findViewById(R.id.sourceImage);

            sourceImage.setImageURI(items.getPageImage());
            CollapsingToolbarLayout collapsingToolbarLayout = activity_view.findViewById(R.id.collapse_toolbar);
            sourceImage = collapsingToolbarLayout.findViewById(R.id.sourceImage);
            sourceImage.setImageURI(items.getPageImage());
        }


        if (collapseingfeedImage != null) {

            // This local instance shadows the field and sizes the pager from the same width and
            // height.
            HeightWidth heightWidth = new HeightWidth();
            heightWidth.getHieghtWidth(items.getPostImageWidth(), items.getPostImageHeight(), "image", collapseingfeedImage);
            collapseingfeedImage.setVisibility(View.VISIBLE);
            mFlippingPagerAdapter = new SliderAdapter(this);
            pagerIndicator.setVisibility(View.VISIBLE);
            setIndicatorAnimation(FeedAdapter.Animations.THIN_WORM);
            if (items.getPostImage().size() > 1) {
                tsCounter.setVisibility(View.VISIBLE);
                // With more than one image the counter starts at "1/N", for example "1/3".
                tsCounter.setText(1 + "/" + items.getPostImage().size());
            } else
                tsCounter.setVisibility(View.GONE);
            // The loop visits indexes 0 to size-1. In a gallery only the first slide gets true as
            // the last argument, and a single image uses the three-argument setImageUrl.
            for (int i = 0; i <= items.getPostImage().size() - 1; i++) {
                SliderView sliderView = new SliderView(this, prefs);
                if (items.getPostImage().size() > 1) {
                    if (i == 0)
                        sliderView.setImageUrl(items.getPostImage().get(i).getImgLink(), items.getPostUuid(), "multi_photo", true);
                    else
                        sliderView.setImageUrl(items.getPostImage().get(i).getImgLink(), items.getPostUuid(), "multi_photo", false);
                }

                else
                    sliderView.setImageUrl(items.getPostImage().get(i).getImgLink(), items.getPostUuid(), "single_photo");
                // Each added slide re-attaches the indicator to the pager, so the dot count
                // follows the adapter.
                addSliderView(sliderView);
            }
            pagerIndicator.setDynamicCount(true);
            pagerIndicator.setUnselectedColor(getResources().getColor(R.color.grey_2));
            pagerIndicator.setSelectedColor(getResources().getColor(R.color.textHighlighter));
            // The adapter is set only after all slides are added, so the pager starts with the
            // full set.
            collapseingfeedImage.setAdapter(mFlippingPagerAdapter);
            collapseingfeedImage.setOnTouchListener((v, event) -> gestureDetectr.onTouchEvent(event));


            collapseingfeedImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Java adds position + 1 as integers before concatenating. For example,
                    // position 1 of 3 images gives "2/3".
                    tsCounter.setText(position + 1 + "/" + items.getPostImage().size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // CircularSliderHandle is registered as a second page-change listener and reports back
            // through onCurrentPageChanged.
            CircularSliderHandle circularSliderHandle = new CircularSliderHandle(collapseingfeedImage);
            circularSliderHandle.setCurrentPageListener(this);
            collapseingfeedImage.addOnPageChangeListener(circularSliderHandle);
        }


        if (feedDescription != null) {
            // The description is also hidden when it equals the title, so identical text does not
            // appear twice.
            if ("undefined".equals(items.getPostDescription()) || items.getPostDescription() == null || "null".equals(items.getPostDescription()) || items.getPostDescription().equals(items.getPostTitle())) {
                feedDescription.setVisibility(View.GONE);
            } else {
                feedDescription.setLinkTextColor(getResources().getColor(R.color.blue_background));
                feedDescription.setMaxLines(Integer.parseInt(prefs.getString("WordCount", "25")));
                feedDescription.setText(Html.fromHtml(items.getPostDescription() + "<br>"));
                Linkify.addLinks(feedDescription, Linkify.ALL);

            }
        }
        // For single-photo and GIF user posts this runs after the checks above. It forces the
        // description view visible and replaces its text with the linkified title.
        if ("UserPostTypePhotoSingle".equals(photoItem.getPostType()) || "UserPostTypeGif".equals(photoItem.getPostType())) {
            feedDescription.setVisibility(View.VISIBLE);
            feedDescription.setLinkTextColor(getResources().getColor(R.color.blue_background));
            feedDescription.setText(items.getPostTitle());
            Linkify.addLinks(feedDescription, Linkify.ALL);

        }

    }

    /**
     * The image list is sent as the imageUri extra. The scene transition uses the pager as the
     * shared element under its own transition name.
     */
    void openImageFullScreen(ArrayList<MultipleUploadArray> post_image) {
        Intent intent = new Intent(this, ZoomInActivity.class);
        intent.putExtra("imageUri", post_image);
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, collapseingfeedImage, ViewCompat.getTransitionName(collapseingfeedImage)).toBundle());
    }

    /**
     * Maps each FeedAdapter.Animations value to the AnimationType of the same name. A value not
     * listed leaves the indicator's animation unchanged.
     */
    void setIndicatorAnimation(FeedAdapter.Animations animations) {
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
            case THIN_WORM:
                pagerIndicator.setAnimationType(AnimationType.THIN_WORM);
                break;
            case COLOR:
                pagerIndicator.setAnimationType(AnimationType.COLOR);
                break;
            case SCALE:
                pagerIndicator.setAnimationType(AnimationType.SCALE);
                break;
            case SCALE_DOWN:
                pagerIndicator.setAnimationType(AnimationType.SCALE_DOWN);
                break;
            case SLIDE:
                pagerIndicator.setAnimationType(AnimationType.SLIDE);
                break;
        }
    }

    /**
     * mFlippingPagerAdapter must already hold a SliderAdapter, so this is only called after
     * photoType creates it.
     */
    void addSliderView(SliderView sliderView) {
        ((SliderAdapter) mFlippingPagerAdapter).addSliderView(sliderView);
        if (pagerIndicator != null) {
            if (collapseingfeedImage != null)
                pagerIndicator.setViewPager(collapseingfeedImage);
        }

    }

    /**
     * Makes the pager visible and animates it back to scale 1 and zero translation over 225 ms.
     */
    private void runEnterAnimation() {
        if (collapseingfeedImage != null) {
            collapseingfeedImage.setVisibility(View.VISIBLE);
            collapseingfeedImage.animate()
                    .setDuration(225)
                    .setInterpolator(DEFAULT_INTERPOLATOR)
                    .scaleX(1)
                    .scaleY(1)
                    .translationX(0)
                    .translationY(0)
                    .start();
        }
    }

    /**
     * The cast makes this a float division. For example, after 1080 and before 540 gives 2.0; a
     * before value of 0 gives Infinity, or NaN when both are 0.
     */
    private float scaleDelta(@NonNull Bundle afterValues, @NonNull Bundle beforeValues, @NonNull String key) {
        return ((float) (afterValues.getInt(key))) / beforeValues.getInt(key);
    }

    /**
     * For example, an after value of 300 and a before value of 120 give 180.
     */
    private int translationDelta(@NonNull Bundle afterValues, @NonNull Bundle beforeValues, @NonNull String key) {
        return afterValues.getInt(key) - beforeValues.getInt(key);
    }


    @Override
    public void onFeedPhotoClick(View v, MultiPhotoType items, int position) {

    }

    @Override
    public void onFeedTitleClick(View v, TextType items, int position) {

    }

    /**
     * Builds a short dynamic link for a post, then copies it or shares it. postType is the type
     * placed in the url path.
     */
    void onShareClicked(View wp, String type, final String title, String description, String imageLink, final String postUUID, String srcImageType, String postType) {
        String urlshare;
        // Sharing shows the dark overlay and sets FLAG_NOT_TOUCHABLE on the window until the link
        // task finishes. Copying does neither.
        if (!"copy".equals(type)) {
            if (progressBarlayout != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBarlayout.getLayoutParams();
                layoutParams.topMargin = (int) (250 * wp.getContext().getResources().getDisplayMetrics().density);
                progressBarlayout.setBackgroundColor(getResources().getColor(R.color.black_trans80));
            }
            progressBarVisible();
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (srcImageType == null)
            urlshare = (prefs.getString("share_protocol", null) != null ? prefs.getString("share_protocol", null) : "http://") + getString(R.string.web_domain) + "share/" + postUUID.replaceAll("\"", "") + "/" + postType;
        else
            urlshare = (prefs.getString("share_protocol", null) != null ? prefs.getString("share_protocol", null) : "http://") + getString(R.string.web_domain) + "share/" + postUUID.replaceAll("\"", "") + "/" + postType + "?value=" + srcImageType;

        // Title and description are cut to 50 characters, so an 80-character title keeps its first
        // 50. Both must be non-null.
        String shareTitle = title.length() > 50 ? title.substring(0, 50) : title;
        String shareDescription = description.length() > 50 ? description.substring(0, 50) : description;
        // The long link carries urlshare twice, encoded, as link and as afl, with the package name
        // and the minimum app version. st, sd and si go through appendQueryParameter, so those three are
        // percent-encoded. The completion listener is registered with this activity.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse("https://" + getString(R.string.domain_name) + "/?link=" + Uri.encode(urlshare) + "&apn=" + getString(R.string.package_name) + "&amv=" + getResources().getInteger(R.integer.minimum_version_for_dynamic_link) + "&afl=" + Uri.encode(urlshare))
                        .buildUpon()
                        .appendQueryParameter("st", shareTitle)
                        .appendQueryParameter("sd", shareDescription)
                        .appendQueryParameter("si", imageLink)
                        .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(this, task -> {
                    // On success, copying puts the title, the share message, the short link, a
                    // blank line, the download text and the invite_url pref (or a fallback string
                    // resource) on the clipboard.
                    if (task.isSuccessful()) {
                        Log.d("URLSHORTNER", "Created");
                        switch (type) {
                            case "copy":
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                String text = title + "\n" + getString(R.string.share_message) + "\n" + String.valueOf(task.getResult().getShortLink()) + "\n\n" + getString(R.string.post_download_share) + "\n" + (prefs.getString("invite_url", null) != null ? prefs.getString("invite_url", null) : getString(R.string.bitly));
                                clipboard.setText(text);

                                showToast(getString(R.string.copy_to_clipboard));

                                break;

                            default:
                                // Every type other than "copy" hands the short link to
                                // onSharesClick, with the untruncated title.
                                onSharesClick(String.valueOf(task.getResult().getShortLink()), type, title);
                                break;
                        }

                    } else {
                        // A failed link task is only logged; nothing is shared or copied.
                        Log.d("URLSHORTNER", "ERROR" + task.getException());
                    }
                    // The overlay and the touch block are cleared after both success and failure.
                    if (!"copy".equals(type)) {
                        progressBarInvisible();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                });

    }

    @Override
    public void onSharesClick(String link, String type, String title) {

        // SharePost receives the link, title, type and invite_url pref. Nothing happens when prefs
        // is null.
        SharePost sharePost = new SharePost();
        if (prefs != null)
            sharePost.sharePost(this, link, title, type, prefs.getString("invite_url", null));


    }

    @Override
    public void onFeedPageHeaderPhotoClicked(View v, MultiPhotoType items, int position) {
        // The clicked view and the position are not used. PageProfileView receives only the item
        // and its type name.
        pageprofileEvent();
        Intent intent = new Intent(this, PageProfileView.class);
        intent.putExtra("Items", items);
        intent.putExtra("SharedElementName", "PhotoType");
        startActivity(intent);
    }

    @Override
    public void onFeedPageHeaderTextClicked(View v, TextType items, int position) {
        pageprofileEvent();
        Intent intent = new Intent(this, PageProfileView.class);
        intent.putExtra("Items", items);
        intent.putExtra("SharedElementName", "TextType");
        startActivity(intent);
    }

    private void pageprofileEvent() {
        Map<String, String> params = new HashMap<>();
        params.put("DesPageProfileView", "HearderClicked");
        FlurryAgent.logEvent("DesPageProfileView", params);
    }

    @Override
    public void onTextReadMoreClicked(TextType items) {
        // The post link is opened in WebViewActivity. The photo version below also catches
        // ActivityNotFoundException and shows a toast.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("link", items.getPostLink());
        startActivity(intent);
    }

    @Override
    public void onPhotoReadMoreClicked(MultiPhotoType items) {
        try {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("link", items.getPostLink());
            startActivity(intent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(getApplicationContext(), getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void sendForLogin() {

    }

    @Override
    public void checkProfileCompletion() {

    }

    @Override
    public void onScreenFlagOn() {

    }

    @Override
    public void onScreenFlagOff() {

    }

    @Override
    public void onCommentClick(View view, String postId, String postType, String postOwnerId, int position) {

    }

    @Override

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // user is refreshed on each start, so a sign-in completed in LoginActivity is seen when
        // this screen comes back.
        user = FirebaseAuth.getInstance().getCurrentUser();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing user means the like and comment handlers treat taps as signed out until the
        // next onStart.
        user = null;
    }

    @Override
    public void onBackPressed() {


        // getRunningTasks(10) returns up to ten tasks, and entry 0 is read. When this screen is
        // the base activity of that task, back opens MainActivity instead of returning a result.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(10);
        ComponentName componentInfo0 = taskInfo.get(0).baseActivity;

        if (componentInfo0.getClassName().equals("com.lorrino.incities.ui.activity.DescriptionView")) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            if (mFlippingPagerAdapter != null) {
                ((SliderAdapter) mFlippingPagerAdapter).removeAllSliderViews();
            }
            finish();
        } else {
            // The launch intent is reused as the result, so its extras are overwritten with the
            // current like flag, count, type, item and position.
            Intent returnIntent = getIntent();
            returnIntent.putExtra("isLiked", GeneralConstants.isLiked);
            returnIntent.putExtra("likeCount", GeneralConstants.likeCount);
            returnIntent.putExtra("PostType", getIntent().getStringExtra("SharedElementName"));
            if ("PhotoType".equals(getIntent().getStringExtra("SharedElementName")))
                returnIntent.putExtra("Items", photoItem);
            else
                returnIntent.putExtra("Items", textItem);

            if (getIntent() != null) {
                returnIntent.putExtra("position", getIntent().getIntExtra("position", -1));
            }

            // Result code 102 is the same value startActivityFromImage uses as the request code.
            setResult(102, returnIntent);
        }
        // Slider views are removed before the activity closes, on both branches.
        if (mFlippingPagerAdapter != null) {
            ((SliderAdapter) mFlippingPagerAdapter).removeAllSliderViews();

        }

        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 121 is the code used by downloadClicked. On a grant the download is retried once
        // grantResults[0] is confirmed granted.
        if (requestCode == 121) {
            RuntimePermissionUtil.onRequestPermissionsResult(grantResults, new RPResultListener() {
                @Override
                public void onPermissionGranted() {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        downloadClicked();
                    }
                }

                @Override
                public void onPermissionDenied() {
                    showToast(getString(R.string.permissionStorageToast));
                }
            });
        }
    }

    @Override
    public void onCurrentPageChanged(int pageIndex) {
        // Stores the slide index that CircularSliderHandle reports.
        currentPage = pageIndex;

    }
}
