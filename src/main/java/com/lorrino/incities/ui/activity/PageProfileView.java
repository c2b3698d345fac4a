/*
 * Shows a page or user profile: a collapsing header with photo, name, about text, verification
 * badge, post, follower and following counts and a follow button, above a paged feed list.
 * onCreate uses the "SharedElementName" extra to choose which item type to unpack. Each init
 * method fills the header, wires the follow click, asks DataProvider for counts and ends in
 * initView, which attaches the list and sends the first createList request. The public methods
 * setCounts, loadFirstPage, loadMoreFeed and removeAdapterLoadingFooter apply results to the
 * counters, the adapter and the nextToken/Loading paging state. Back press returns the follow
 * state, and downloads wait for the storage permission.
 */
package com.lorrino.incities.ui.activity;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.Pagination.PageSroll;
import com.lorrino.incities.R;
import com.lorrino.incities.adapters.FeedAdapter;
import com.lorrino.incities.adapters.FeedItemAnimator;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.model.MultiPhotoType;
import com.lorrino.incities.model.MultipleUploadArray;
import com.lorrino.incities.model.TextType;
import com.lorrino.incities.model.VideoType;
import com.lorrino.incities.model.VideoTypeYT;
import com.lorrino.incities.others.IntConverter;
import com.lorrino.incities.permission.RPResultListener;
import com.lorrino.incities.permission.RuntimePermissionUtil;
import com.lorrino.incities.ui.utils.DownloadTask;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.ui.utils.common.constants.GeneralConstants;
import com.lorrino.incities.visibility.calculator.SingleListViewItemActiveCalculator;
import com.lorrino.incities.visibility.scroll.RecyclerViewItemPositionGetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageProfileView extends BaseActivity {

    /**
     * Opened from GlobalUtils.getPreference. It holds "usrId", "isProfileCompleted" and "locale",
     * which the follow handlers and toasts read at click time.
     */
    private SharedPreferences mPrefs;
    private Unbinder unbinder;
    public FirebaseUser user;
    private SimpleExoPlayer mSimpleExoPlayer;
    /**
     * Paging token from the last loaded page. It is null for the first request, is replaced by
     * loadFirstPage and loadMoreFeed, and is passed to createList as last_key.
     */
    private String nextToken = null;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Follower count used for the follow button's immediate update. setCounts sets it from the
     * server, and each follow or unfollow click moves it by one. Example: 9 is shown, unfollow is
     * clicked, it becomes 8 and is displayed through convertLikes.
     */
    private int followers;
    /**
     * True while a "More" page request is out. loadMoreItems sets it, loadMoreFeed clears it, and
     * PageSroll reads it through isLoading.
     */
    private boolean Loading = false;
    /**
     * Current follow state that picks the follow or unfollow branch of each click handler. It is
     * "FOLLOWS" when followed; otherwise it is the string "null" or whatever setCounts received.
     */
    private String isFollow = null;
    /**
     * Display density, used to turn dp paddings into pixels. At density 2.0, a 15 dp padding
     * becomes 30 px.
     */
    float density;

    /**
     * Page identifier taken from the opening item. The notification case never assigns it and uses
     * the "pageId" extra instead.
     */
    private String pageId;

    private DownloadTask downloadTask;
    private FeedAdapter feedadapter;
    /**
     * Last scroll state from onScrollStateChanged; each onScrolled call passes it to the
     * calculator.
     */
    private int mScrollState;
    /**
     * Decides which feed item is active from the list's visible positions. It is built in onCreate
     * over the adapter and the layout manager.
     */
    private SingleListViewItemActiveCalculator mCalculator;
    private IntConverter convertNumber;
    /**
     * Follow state handed back to the caller in onBackPressed under "isFollowed". followToast sets
     * it to "FOLLOWS" and unfollowToast sets it to "null".
     */
    private String isFollowingClicked;
    /**
     * These download arguments, with notifyId and downloadHolder below, are kept so
     * onRequestPermissionsResult can rerun downloadClicked with the same values once permission is
     * granted.
     */
    private String fileName, Id, type;
    private int notifyId;
    private Object downloadHolder;
    private DataProvider dataProvider;

    @BindView(R.id.followersCount)
    TextView followersCount;

    @BindView(R.id.followingCount)
    TextView followingCount;

    @BindView(R.id.postCount)
    TextView postCount;

    @BindView(R.id.followPage)
    TextView btnFollow;

    @BindView(R.id.toolbarImg)
    ImageView toolbarImg;

    @BindView(R.id.ivUserProfilePhoto)
    SimpleDraweeView ivUserProfilePhoto;

    @BindView(R.id.ivPageTitle)
    TextView ivPageTitle;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @BindView(R.id.ivLogo)
    TextView ivLogo;

    @BindView(R.id.ivPageAbout)
    TextView ivPageAbout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.anim_toolbar)
    Toolbar toolbar;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @BindView(R.id.followers)
    View followersView;

    @BindView(R.id.progressBarRelative) View progressBarRelative;

    @BindView(R.id.following)
    View followingView;

    @BindView(R.id.isUserVerified)
    ImageView isUserVerified;


    /**
     * Builds the shared objects before any header code runs. The adapter and calculator must exist
     * first because initView attaches them to the list. The "SharedElementName" extra chooses
     * which init method runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_profile_view);
        // Binds the @BindView fields. Every view access below depends on this happening right
        // after setContentView.
        unbinder = ButterKnife.bind(this);

        GeneralConstants.initializeFlurry(this);

        density = getResources().getDisplayMetrics().density;
        convertNumber = new IntConverter();

        mPrefs = GlobalUtils.getPreference(this);
        dataProvider = new DataProvider();
        user = FirebaseAuth.getInstance().getCurrentUser();
        toolbar.setNavigationIcon(R.drawable.back_arrow_normal);

        // One layout manager instance is shared by the list, the calculator's position getter and
        // PageSroll, so it must stay the same object for the screen's life.
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        feedadapter = new FeedAdapter(this,this, recyclerView, progressBarRelative);

        mCalculator = new SingleListViewItemActiveCalculator(feedadapter, new RecyclerViewItemPositionGetter(linearLayoutManager, recyclerView));

        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // The expanded title stays off until the app bar scrolls past the threshold checked in
        // initView.
        collapsingToolbar.setTitleEnabled(false);
        toolbar.setTitleTextColor(Color.BLACK);
        ivLogo.setText(R.string.cityName);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        if(getIntent()!=null) {

            // Each case unpacks the parcelable "Items" extra of the matching type, records its
            // page id and follow state, and fills the header. A value that matches no case leaves
            // both the header and the list unfilled.
            switch (getIntent().getStringExtra("SharedElementName")) {
                case "PhotoType":
                    MultiPhotoType item = getIntent().getParcelableExtra("Items");
                    pageId = item.getPageUuid();
                    isFollow = item.getIsFollowed();
                    initPhotoView(item);
                    break;
                case "VideoType":
                    VideoType videoItem = getIntent().getParcelableExtra("Items");
                    pageId = videoItem.getPageUuid();
                    isFollow = videoItem.getIsFollowed();
                    initVideoView(videoItem);
                    break;
                case "TextType":
                    TextType textType = getIntent().getParcelableExtra("Items");
                    pageId = textType.getPageUuid();
                    isFollow = textType.getIsFollowed();
                    initTextView(textType);
                    break;
                case "VideoTypeTY":
                    VideoTypeYT videoItemYT = getIntent().getParcelableExtra("Items");
                    pageId = videoItemYT.getPageUuid();
                    isFollow = videoItemYT.getIsFollowed();
                    initVideoViewYT(videoItemYT);
                    break;
                // Notification opens carry no item. The page id, about text, name and image come
                // from separate string extras, and the verification check is passed to the data
                // provider.
                case "notification":
                    dataProvider.isUserVerified(this,mPrefs,getIntent().getStringExtra("pageId"));
                    initNotification(getIntent().getStringExtra("pageId"), getIntent().getStringExtra("about_us"),
                            getIntent().getStringExtra("pageName"), getIntent().getStringExtra("pageImage"));
                    break;
            }

            // Opens FollowFollowing with the extra "following". The "pageId" extra is preferred
            // because the notification path never assigns the pageId field.
            followersView.setOnClickListener(view -> {
                Intent intent = new Intent(PageProfileView.this, FollowFollowing.class);
                if(getIntent().getStringExtra("pageId")!= null) {
                    intent.putExtra("pageId", getIntent().getStringExtra("pageId"));
                }else {
                    intent.putExtra("pageId", pageId);
                }
                intent.putExtra("following", "following");
                startActivity(intent);
                overridePendingTransition(R.animator.item_animation_from_bottom, R.animator.nothing);
            });

            followingView.setOnClickListener(view -> {
                Intent intent = new Intent(PageProfileView.this, FollowFollowing.class);
                if(getIntent().getStringExtra("pageId")!= null)
                    intent.putExtra("pageId", getIntent().getStringExtra("pageId"));
                else
                    intent.putExtra("pageId", pageId);
                intent.putExtra("followers", "followers");
                // followersView visibility tells the two kinds of profile apart. The init methods
                // show it for user post types and on the notification path, so "user" is sent then
                // and "page" otherwise.
                if(followersView.getVisibility()==View.VISIBLE)
                    intent.putExtra("source", "user");
                else
                    intent.putExtra("source", "page");
                startActivity(intent);
                overridePendingTransition(R.animator.item_animation_from_bottom, R.animator.nothing);
            });
        }
    }

    /**
     * Shows the verification badge. The null check covers calls made after ButterKnife's unbind in
     * onDestroy has cleared the field.
     */
    public void setUserVerfied(){
        if(isUserVerified!=null) {
            isUserVerified.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs the follow click as a Flurry event with one parameter; unFollowEvent below is its
     * counterpart.
     */
    private void followEvent(){
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("PageFollowClick", "FollowFeedClicked");
        FlurryAgent.logEvent("PageFollowClick", articleParams);
    }

    private void unFollowEvent(){
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("PageunFollowedClick", "UnFollowFeedClicked");
        FlurryAgent.logEvent("PageunFollowedClick", articleParams);
    }

    /**
     * The state to return is marked as followed first, so onBackPressed reports it even when
     * mPrefs is null and no toast appears.
     */
    private void followToast(String pageName){
        isFollowingClicked = "FOLLOWS";
        if(mPrefs!=null) {
            followEvent();
            // The locale defaults to "hi" when it is unset, so a missing preference also takes
            // this branch and appends followmsg1 after the page name. Any other locale shows only
            // followmsg and the name.
            if ("hi".equals(mPrefs.getString("locale", "hi"))) {
                showToast(getString(R.string.followmsg) + " " + pageName + " " + getString(R.string.followmsg1));
            }else{
                showToast(getString(R.string.followmsg) + " " + pageName);
            }
        }
    }

    private void showToast(String msg){
        Toast.makeText(PageProfileView.this,msg,Toast.LENGTH_LONG).show();
    }

    /**
     * Mirror of followToast. It records "null" as the state to return, logs the unfollow event and
     * builds the message with the same locale rule.
     */
    private void unfollowToast(String pageName){
        isFollowingClicked = "null";
        if(mPrefs!=null) {
            unFollowEvent();
            if ("hi".equals(mPrefs.getString("locale", "hi"))) {
                showToast(getString(R.string.unfollowmsg) + " " + pageName + " " + getString(R.string.unfollowmsg1));
            }else {
                showToast(getString(R.string.unfollowmsg) + " " + pageName);
            }
        }
    }

    /**
     * Request code 121 is the one downloadClicked uses; results for any other code are ignored
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 121) {
            RuntimePermissionUtil.onRequestPermissionsResult(grantResults, new RPResultListener() {
                @Override
                public void onPermissionGranted() {
                    // Checks the first result before replaying the stored download arguments. Only
                    // one permission is requested, so grantResults has a single entry.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        downloadClicked(downloadHolder, Id, type, notifyId, fileName);
                    }
                }

                @Override
                public void onPermissionDenied() {
                    showToast(getString(R.string.permissionStorageToast));
                }
            });
        }
    }

    /**
     * Header setup for a notification open. The parameter pageId shadows the field, so the click
     * handler and the list use the notification's id while the field stays null.
     */
    private void initNotification(String pageId, String pageAbout, String pageName, String pageImage){

        // This path always makes the view visible, so the followingView handler sends "user" as
        // the source.
        if(followersView!=null) {
            followersView.setVisibility(View.VISIBLE);
        }

        if(dataProvider!=null) {
            // The page id is passed twice, filling both id arguments of the profile-counts
            // request. setCounts later applies the counts and the follow state.
            dataProvider.getProfileCounts(PageProfileView.this, pageId, pageId, mPrefs);
        }
         if(btnFollow!=null) {
             // Checks run in order at click time: no saved "usrId" opens the login dialog, and an
             // incomplete profile opens the setup dialog. Only after both pass does the follow
             // state flip, so a login completed later takes effect without rebuilding the screen.
             btnFollow.setOnClickListener(view -> {
                 if (mPrefs != null) {
                     if (mPrefs.getString("usrId", null) != null) {
                         if (mPrefs.getBoolean("isProfileCompleted", false)) {
                             if ("FOLLOWS".equals(isFollow)) {
                                 // Called before isFollow changes, so followAny receives the state
                                 // as it was before the click.
                                 setOnFollowClickListener(isFollow, pageId);
                                 followers--;
                                 if(followersCount!=null) {
                                     followersCount.setText(convertNumber.convertLikes(followers));
                                 }
                                 isFollow = "null";
                                 btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border));
                                 btnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus_icon, 0, R.drawable.ic_account_follow, 0);
                                 // The unfollowed style uses 15 dp side padding and shows both
                                 // icons. The followed style below uses 30 dp and shows only the
                                 // check icon.
                                 btnFollow.setPadding((int) (15 * density), (int) (2 * density), (int) (15 * density), (int) (2 * density));
                                 unfollowToast(pageName);
                                 // The topic name is "follower-" plus the page id with every
                                 // double quote removed. For example, an id that arrives as "x"
                                 // with its quotes becomes follower-x.
                                 GlobalUtils.unSubscribeToTopic(PageProfileView.this, "follower-" + pageId.replaceAll("\"", ""), mPrefs, dataProvider);
                                 if(feedadapter!=null) {
                                     // Pushes the new state into the feed adapter so posts from
                                     // this page match the button.
                                     feedadapter.updateArrayList(pageId, isFollow);
                                 }
                             } else {
                                 // On this path the toast runs first, then followAny with the old
                                 // state, then the counter and style updates.
                                 followToast(pageName);
                                 setOnFollowClickListener(isFollow, pageId);
                                 followers++;
                                 if (followersCount != null) {
                                     followersCount.setText(convertNumber.convertLikes(followers));
                                 }
                                 isFollow = "FOLLOWS";
                                 btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border_app_theme));
                                 btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                                 btnFollow.setPadding((int) (30 * density), (int) (2 * density), (int) (30 * density), (int) (2 * density));
                                 GlobalUtils.subscribeToTopic(PageProfileView.this, "follower-" + pageId.replaceAll("\"", ""), mPrefs, dataProvider);
                                 if (feedadapter != null) {
                                     feedadapter.updateArrayList(pageId, isFollow);
                                 }
                             }
                         } else {
                             sendCompleteProfile();
                         }
                     } else {
                         sendForLogin();
                     }
                 }
             });
         }
         // A null image leaves the photo view empty, but the zoom listener is still attached.
         setImage(pageImage);

        if(ivPageTitle!=null) {
            ivPageTitle.setText(pageName);
        }

        // About text is hidden when it is "undefined", empty or "null". A Java null fails all
        // three equals checks and is passed on to setText.
        if(!"undefined".equals(pageAbout) && !"".equals(pageAbout) && !"null".equals(pageAbout)) {
            // Text equal to defaultstatus, a space and cityName gets the heart icon from
            // setDefaultStatus; any other text is shown as it is.
            if ((getString(R.string.defaultstatus) + " " + getString(R.string.cityName)).equals(pageAbout)) {
                setDefaultStatus(pageAbout);
            } else {
                ivPageAbout.setText(pageAbout);
            }
        }else{
            ivPageAbout.setVisibility(View.GONE);
        }

        // The fixed post type "UserPostTypePhotoSingle" makes createList send the user-posts
        // request.
        initView(pageName, pageId, "UserPostTypePhotoSingle");
    }

    /**
     * Always drops the loading footer. For a "First" action it also hides the progress view, shows
     * mypostMsg and clears the touch block that createList set.
     */
    public void removeAdapterLoadingFooter(String action){
        if(feedadapter!=null) {
            feedadapter.removeLoadingFooter();
        }
        if("First".equals(action)) {
            if(progressBarRelative!=null) {
                progressBarRelative.setVisibility(View.GONE);
            }
            showToast( getString(R.string.mypostMsg));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Thin wrapper over followAny. Its isFollow parameter shadows the field and carries the
     * caller's pre-click state.
     */
    private void setOnFollowClickListener(String isFollow,String pageId){
        dataProvider.followAny(PageProfileView.this, mPrefs, pageId,isFollow);
    }

    /**
     * Header setup for a photo or gif post.
     */
    private void initPhotoView(MultiPhotoType item){

        // Only the string "null" hides the badge; any other value, including a Java null, shows
        // it.
        if("null".equals(item.getIsVerified())) {
            isUserVerified.setVisibility(View.GONE);
        }else{
            isUserVerified.setVisibility(View.VISIBLE);
        }

        // The three user post types (single photo, gif, multiple photos) show the followers block
        // and request full profile counts. Any other post type hides the block and requests only
        // the post count.
        if("UserPostTypePhotoSingle".equals(item.getPostType())|| "UserPostTypeGif".equals(item.getPostType())
                ||"UserPostTypePhotoMultiple".equals(item.getPostType())) {
            if(followersView!=null) {
                followersView.setVisibility(View.VISIBLE);
            }
            dataProvider.getProfileCounts(this,item.getPageUuid(),item.getPageUuid(),mPrefs);
        }else{
            if(followersView!=null) {
                followersView.setVisibility(View.GONE);
            }
            dataProvider.getPostCount(this,item.getPageUuid(),mPrefs);
        }

        // Seeds the returned state with the item's state, so a screen left untouched returns what
        // it received.
        isFollowingClicked = item.getIsFollowed();

        if(btnFollow!=null) {
            // Only the followed style is applied here. Otherwise the layout's own styling stands
            // until setCounts or a click changes it.
            if ("FOLLOWS".equals(item.getIsFollowed())) {
                btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border_app_theme));
                btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                btnFollow.setPadding((int) (30 * density), (int) (2 * density), (int) (30 * density), (int) (2 * density));
            }

            btnFollow.setOnClickListener(view -> {
                if (mPrefs.getString("usrId", null) != null) {
                    if (mPrefs.getBoolean("isProfileCompleted", false)) {
                        // The branch is chosen by the isFollow field, which setCounts may have
                        // replaced with the server value. followAny, however, is given the item's
                        // own state.
                        if ("FOLLOWS".equals(isFollow)) {
                            setOnFollowClickListener(item.getIsFollowed(),item.getPageUuid());
                            // Updating the item keeps its state in line with the isFollow field
                            // for the next click.
                            item.setIsFollowed("null");
                            isFollow = "null";
                            followers--;
                            followersCount.setText(convertNumber.convertLikes(followers));
                            btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            btnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus_icon, 0, R.drawable.ic_account_follow, 0);
                            btnFollow.setPadding((int) (15 * density), (int) (2 * density), (int) (15 * density), (int) (2 * density));
                            unfollowToast(item.getPageName());
                            // Subscribe and unsubscribe use the pageId field, which onCreate set
                            // from this same item before the handler could run.
                            GlobalUtils.unSubscribeToTopic(this,"follower-"+pageId.replaceAll("\"",""),mPrefs,dataProvider);
                            if(feedadapter!=null) {
                                feedadapter.updateArrayList(pageId,item.getIsFollowed());
                            }
                        } else {
                            followToast(item.getPageName());
                            setOnFollowClickListener(item.getIsFollowed(),item.getPageUuid());
                            followers++;
                            followersCount.setText(convertNumber.convertLikes(followers));
                            item.setIsFollowed("FOLLOWS");
                            isFollow = "FOLLOWS";
                            btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border_app_theme));
                            btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                            btnFollow.setPadding((int) (30 * density), (int) (2 * density), (int) (30 * density), (int) (2 * density));
                            GlobalUtils.subscribeToTopic(this,"follower-"+pageId.replaceAll("\"",""),mPrefs,dataProvider);
                            if(feedadapter!=null) {
                                feedadapter.updateArrayList(pageId,item.getIsFollowed());
                            }
                        }

                    } else {
                        sendCompleteProfile();
                    }
                } else {
                    sendForLogin();
                }

            });
        }
        setImage(item.getPageImage());

        ivPageTitle.setText(item.getPageName());
        // Uses the same visibility rule as the notification path, with an explicit null check
        // among the comparisons.
        if(!"undefined".equals(item.getPageAbout()) && item.getPageAbout()!=null && !"".equals(item.getPageAbout()) &&
                !"null".equals(item.getPageAbout())) {
            if ((getString(R.string.defaultstatus) + " " + getString(R.string.cityName)).equals(item.getPageAbout())) {
                setDefaultStatus(item.getPageAbout());
            } else {
                ivPageAbout.setText(item.getPageAbout());
            }
        }else{
            ivPageAbout.setVisibility(View.GONE);
        }
        // The item's post type decides in createList whether the user-posts request or the
        // page-feed request runs.
        initView(item.getPageName(),item.getPageUuid(),item.getPostType());

    }

    /**
     * Replaces the characters at indices 2 through 5 with the orange heart drawable. The text must
     * be at least 6 characters long, or setSpan throws IndexOutOfBoundsException.
     */
    private void setDefaultStatus(String pageAbout){
        SpannableString ss1=  new SpannableString(pageAbout);
        Drawable image = ContextCompat.getDrawable(this, R.drawable.ic_heart_orange);
        if(image!=null) {
            // An ImageSpan needs bounds to draw; using the intrinsic size keeps the icon at its
            // natural size.
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        }
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the span and text
        // inserted at its end does not.
        ss1.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BOTTOM),2,6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if(ivPageAbout!=null) {
            ivPageAbout.setText(ss1);
        }

    }

    /**
     * Shown when a logged-in user without a completed profile taps follow. The positive button
     * opens SetupProfile with "Finish"; the negative button only closes the dialog.
     */
    private void sendCompleteProfile(){
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml("<font color='#808080'>"+getString(R.string.profileImcomplete)+"</font>"))
                .setPositiveButton(getString(R.string.completeprofile),(dialog,which)->{
                    Intent intent = new Intent(PageProfileView.this, SetupProfile.class);
                    intent.putExtra("Finish", "finish");
                    startActivity(intent);
                })
                .setNegativeButton(getString(R.string.updatebtnlater), (dialog, which) -> {

                }).show();
    }

    /**
     * Login prompt for taps when no "usrId" is saved. LoginActivity starts for a result with code
     * 101, which has no case in onActivityResult and so ends in default.
     */
    private void sendForLogin(){
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml("<font color='#808080'>"+getString(R.string.loginPopUpMsg)+"</font>"))
                .setPositiveButton(getString(R.string.loginpopupmsg), (dialog, which) -> {
                        Intent intent = new Intent(PageProfileView.this, LoginActivity.class);
                        intent.putExtra("Finish", "finish");
                        startActivityForResult(intent, 101);
        }).setNegativeButton(getString(R.string.updatebtnlater), (dialog, which) -> {

        }).show();
    }

    /**
     * Keeps the player it is given so onPause, onBackPressed and onActivityResult can pause it,
     * seek it or resume it.
     */
    public void playerView(SimpleExoPlayer mSimpleExoPlayer){
        this.mSimpleExoPlayer = mSimpleExoPlayer;
    }

    /**
     * Text-post variant of initPhotoView. Only "UserPostTypeText" counts as a user post here.
     */
    private void initTextView(TextType textType){
        if("null".equals(textType.getIsVerified())) {
            isUserVerified.setVisibility(View.GONE);
        }else{
            isUserVerified.setVisibility(View.VISIBLE);
        }
        isFollowingClicked = textType.getIsFollowed();

        if("UserPostTypeText".equals(textType.getPostType())) {
            if(followersView!=null) {
                followersView.setVisibility(View.VISIBLE);
            }
            dataProvider.getProfileCounts(this,textType.getPageUuid(),textType.getPageUuid(),mPrefs);
        }else{
            if(followersView!=null) {
                followersView.setVisibility(View.GONE);
            }
            dataProvider.getPostCount(this,textType.getPageUuid(),mPrefs);
        }

        if(btnFollow!=null) {
            if ("FOLLOWS".equals(textType.getIsFollowed())) {
                btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border_app_theme));
                btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                btnFollow.setPadding((int) (30 * density), (int) (2 * density), (int) (30 * density), (int) (2 * density));
            }

            btnFollow.setOnClickListener(view -> {
                if (mPrefs.getString("usrId", null) != null) {
                    if (mPrefs.getBoolean("isProfileCompleted", false)) {
                        if ("FOLLOWS".equals(isFollow)) {
                            // Same handler as in initPhotoView, with the text item as the source
                            // and target of the follow state.
                            setOnFollowClickListener(textType.getIsFollowed(),textType.getPageUuid());
                            textType.setIsFollowed("null");
                            followers--;
                            isFollow = "null";
                            followersCount.setText(convertNumber.convertLikes(followers));
                            btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            btnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus_icon, 0, R.drawable.ic_account_follow, 0);
                            btnFollow.setPadding((int) (15 * density), (int) (2 * density), (int) (15 * density), (int) (2 * density));
                            unfollowToast(textType.getPageName());
                            GlobalUtils.unSubscribeToTopic(this,"follower-"+pageId.replaceAll("\"",""),mPrefs,dataProvider);
                            if(feedadapter!=null) {
                                feedadapter.updateArrayList(pageId,textType.getIsFollowed());
                            }
                        } else {
                            followToast(textType.getPageName());
                            setOnFollowClickListener(textType.getIsFollowed(),textType.getPageUuid());
                            followers++;
                            followersCount.setText(convertNumber.convertLikes(followers));
                            textType.setIsFollowed("FOLLOWS");
                            isFollow = "FOLLOWS";
                            btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border_app_theme));
                            btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                            btnFollow.setPadding((int) (30 * density), (int) (2 * density), (int) (30 * density), (int) (2 * density));
                            GlobalUtils.subscribeToTopic(this,"follower-"+pageId.replaceAll("\"",""),mPrefs,dataProvider);
                            if(feedadapter!=null) {
                                feedadapter.updateArrayList(pageId,textType.getIsFollowed());
                            }
                        }
                    } else {
                        sendCompleteProfile();
                    }
                } else {
                    sendForLogin();
                }
            });
        }
        setImage(textType.getPageImage());


        ivPageTitle.setText(textType.getPageName());
        if(!"undefined".equals(textType.getPageAbout()) && textType.getPageAbout()!=null && !"".equals(textType.getPageAbout()) &&
                !"null".equals(textType.getPageAbout())) {
            if ((getString(R.string.defaultstatus) + " " + getString(R.string.cityName)).equals(textType.getPageAbout())) {
                setDefaultStatus(textType.getPageAbout());
            } else {
                ivPageAbout.setText(textType.getPageAbout());
            }
        }else{
            ivPageAbout.setVisibility(View.GONE);
        }

        initView(textType.getPageName(),textType.getPageUuid(),textType.getPostType());
    }

    /**
     * Video-post variant. Only "UserPostTypeVideo" shows the followers block and requests profile
     * counts.
     */
    private void initVideoView(VideoType videoType){

        if("null".equals(videoType.getIsVerified())) {
            isUserVerified.setVisibility(View.GONE);
        }else{
            isUserVerified.setVisibility(View.VISIBLE);
        }

        isFollowingClicked = videoType.getIsFollowed();

        if("UserPostTypeVideo".equals(videoType.getPostType())) {
            if(followersView!=null) {
                followersView.setVisibility(View.VISIBLE);
            }
            dataProvider.getProfileCounts(this,videoType.getPageUuid(),videoType.getPageUuid(),mPrefs);
        }else{
            if(followersView!=null) {
                followersView.setVisibility(View.GONE);
            }
            dataProvider.getPostCount(this,videoType.getPageUuid(),mPrefs);
        }

        if(btnFollow!=null) {
            if ("FOLLOWS".equals(videoType.getIsFollowed())) {
                btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border_app_theme));
                btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                btnFollow.setPadding((int) (30 * density), (int) (2 * density), (int) (30 * density), (int) (2 * density));
            }

            btnFollow.setOnClickListener(view -> {
                if (mPrefs.getString("usrId", null) != null) {
                    if (mPrefs.getBoolean("isProfileCompleted", false)) {
                        if ("FOLLOWS".equals(isFollow)) {
                            // As in the other handlers, followAny receives the item's state from
                            // before the click, ahead of setIsFollowed.
                            setOnFollowClickListener(videoType.getIsFollowed(),videoType.getPageUuid());
                            videoType.setIsFollowed("null");
                            isFollow = "null";
                            followers--;
                            followersCount.setText(convertNumber.convertLikes(followers));
                            btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            btnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus_icon, 0, R.drawable.ic_account_follow, 0);
                            btnFollow.setPadding((int) (15 * density), (int) (2 * density), (int) (15 * density), (int) (2 * density));
                            unfollowToast(videoType.getPageName());
                            GlobalUtils.unSubscribeToTopic(this,"follower-"+pageId.replaceAll("\"",""),mPrefs,dataProvider);
                            if(feedadapter!=null) {
                                feedadapter.updateArrayList(pageId,videoType.getIsFollowed());
                            }
                        } else {
                            followToast(videoType.getPageName());
                            setOnFollowClickListener(videoType.getIsFollowed(),videoType.getPageUuid());
                            followers++;
                            followersCount.setText(convertNumber.convertLikes(followers));
                            videoType.setIsFollowed("FOLLOWS");
                            isFollow = "FOLLOWS";
                            btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border_app_theme));
                            btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                            btnFollow.setPadding((int) (30 * density), (int) (2 * density), (int) (30 * density), (int) (2 * density));
                            GlobalUtils.subscribeToTopic(this,"follower-"+pageId.replaceAll("\"",""),mPrefs,dataProvider);
                            if(feedadapter!=null) {
                                feedadapter.updateArrayList(pageId,videoType.getIsFollowed());
                            }
                        }

                    } else {
                        sendCompleteProfile();
                    }
                } else {
                    sendForLogin();
                }
            });
        }
        setImage(videoType.getPageImage());

        ivPageTitle.setText(videoType.getPageName());
        if(!"undefined".equals(videoType.getPageAbout()) && videoType.getPageAbout()!=null && !"".equals(videoType.getPageAbout()) &&
                !"null".equals(videoType.getPageAbout())) {
            if ((getString(R.string.defaultstatus) + " " + getString(R.string.cityName)).equals(videoType.getPageAbout())) {
                setDefaultStatus(videoType.getPageAbout());
            } else {
                ivPageAbout.setText(videoType.getPageAbout());
            }
        }else{
            ivPageAbout.setVisibility(View.GONE);
        }

        initView(videoType.getPageName(),videoType.getPageUuid(),videoType.getPostType());

    }

    /**
     * Variant for the "VideoTypeTY" extra. It leaves the verification badge as the layout sets it,
     * and it calls equals on the post type itself, so the item must carry a post type.
     */
    private void initVideoViewYT(VideoTypeYT videoType){

        isFollowingClicked = videoType.getIsFollowed();

        if(videoType.getPostType().equals("UserPostTypeVideo")) {
            if(followersView!=null) {
                followersView.setVisibility(View.VISIBLE);
            }
            dataProvider.getProfileCounts(this,videoType.getPageUuid(),videoType.getPageUuid(),mPrefs);
        }else{
            if(followersView!=null) {
                followersView.setVisibility(View.GONE);
            }
            dataProvider.getPostCount(this,videoType.getPageUuid(),mPrefs);
        }

        if(btnFollow!=null) {
            if ("FOLLOWS".equals(videoType.getIsFollowed())) {
                btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border_app_theme));
                btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                btnFollow.setPadding((int) (30 * density), (int) (2 * density), (int) (30 * density), (int) (2 * density));
            }

            btnFollow.setOnClickListener(view -> {
                if (mPrefs.getString("usrId", null) != null) {
                    if (mPrefs.getBoolean("isProfileCompleted", false)) {
                        if ("FOLLOWS".equals(isFollow)) {
                            setOnFollowClickListener(videoType.getIsFollowed(),videoType.getPageUuid());
                            videoType.setIsFollowed("null");
                            isFollow = "null";
                            followers--;
                            followersCount.setText(convertNumber.convertLikes(followers));
                            btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            btnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus_icon, 0, R.drawable.ic_account_follow, 0);
                            btnFollow.setPadding((int) (15 * density), (int) (2 * density), (int) (15 * density), (int) (2 * density));
                            unfollowToast(videoType.getPageName());
                            GlobalUtils.unSubscribeToTopic(this,"follower-"+pageId.replaceAll("\"",""),mPrefs,dataProvider);
                            if(feedadapter!=null) {
                                feedadapter.updateArrayList(pageId,videoType.getIsFollowed());
                            }
                        } else {
                            followToast(videoType.getPageName());
                            setOnFollowClickListener(videoType.getIsFollowed(),videoType.getPageUuid());
                            followers++;
                            followersCount.setText(convertNumber.convertLikes(followers));
                            videoType.setIsFollowed("FOLLOWS");
                            isFollow = "FOLLOWS";
                            btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border_app_theme));
                            btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                            btnFollow.setPadding((int) (30 * density), (int) (2 * density), (int) (30 * density), (int) (2 * density));
                            GlobalUtils.subscribeToTopic(this,"follower-"+pageId.replaceAll("\"",""),mPrefs,dataProvider);
                            if(feedadapter!=null) {
                                feedadapter.updateArrayList(pageId,videoType.getIsFollowed());
                            }
                        }

                    } else {
                        sendCompleteProfile();
                    }
                } else {
                    sendForLogin();
                }
            });
        }
        // Requests the post count again after the branch, so for a video user post both the
        // profile counts and the post count are requested.
        dataProvider.getPostCount(this,videoType.getPageUuid(),mPrefs);

        setImage(videoType.getPageImage());

        ivPageTitle.setText(videoType.getPageName());
        // The null check must come first here because the comparisons are called on the about text
        // itself.
        if(videoType.getPageAbout()!=null && !videoType.getPageAbout().equals("undefined") && !videoType.getPageAbout().equals("") &&
                !videoType.getPageAbout().equals("null")) {
            if ((getString(R.string.defaultstatus) + " " + getString(R.string.cityName)).equals(videoType.getPageAbout())) {
                setDefaultStatus(videoType.getPageAbout());
            } else {
                ivPageAbout.setText(videoType.getPageAbout());
            }
        }else{
            ivPageAbout.setVisibility(View.GONE);
        }

        initView(videoType.getPageName(),videoType.getPageUuid(),videoType.getPostType());

    }

    /**
     * Wires the collapsing header and the list for one page, then starts the first fetch. Each
     * call adds another offset listener and two more scroll listeners, so it should run once per
     * screen.
     */
    private void initView(String pageName,String pageId,String postType) {

        // Posting to the app bar defers the view changes out of the offset callback to a later
        // pass of the message loop.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> appBarLayout.post(() -> {
            // The header counts as collapsed past 300 px. An offset of -350 gives 350, which hides
            // the header image and logo and shows the page name as the title. An offset of -200
            // restores them.
            if (Math.abs(verticalOffset) > 300) {
                if (toolbarImg != null) {
                    toolbarImg.setVisibility(View.GONE);
                }
                if (collapsingToolbar != null) {
                    collapsingToolbar.setTitleEnabled(true);
                    // The page name is shown after one two-character sequence in it is replaced
                    // with another. pageName must not be null here.
                    collapsingToolbar.setTitle(pageName.replace("\u093e\u0901", "\u093e\u0902"));
                }
                if (ivLogo != null) {
                    ivLogo.setVisibility(View.GONE);
                }
                if (toolbar != null) {
                    toolbar.setVisibility(View.VISIBLE);
                }
            } else {
                if (toolbarImg != null) {
                    toolbarImg.setVisibility(View.VISIBLE);
                }
                if (ivLogo != null) {
                    ivLogo.setVisibility(View.VISIBLE);
                }
                if (collapsingToolbar != null) {
                    collapsingToolbar.setTitleEnabled(false);
                }
            }
        }));

        // Uses the layout manager and adapter from onCreate, the same objects the calculator was
        // built over.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(feedadapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                mScrollState = newState;
                if (feedadapter != null) {
                    // The calculator is told only once scrolling has stopped and the list has
                    // items, so an empty list never triggers it.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && feedadapter.getItemCount() > 0 && mCalculator != null) {
                        mCalculator.onScrollStateIdle();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mCalculator != null) {
                    mCalculator.onScrolled(mScrollState);
                }
            }
        });
        // The first request goes out while nextToken is still null, so paging starts from the
        // beginning.
        createList("First", nextToken,pageId,postType);

        // Paging listener: PageSroll calls loadMoreItems, which raises Loading until loadMoreFeed
        // clears it. Each request passes the latest nextToken.
        recyclerView.addOnScrollListener(new PageSroll(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                Loading = true;
                createList("More", nextToken,pageId,postType);
            }

            @Override
            public boolean isLoading() {
                return Loading;
            }

            @Override
            protected void captureEvent() {
            }
        });
    }

    /**
     * Clicking the photo opens ZoomInActivity with a one-item list holding this URL. The photo is
     * animated as a shared element under its transition name.
     */
    private void setImage(String imageUrl){
        if(ivUserProfilePhoto!=null) {
            ivUserProfilePhoto.setOnClickListener(view -> {
                Map<String, String> articleParams = new HashMap<>();
                List<MultipleUploadArray> multipleUploadArray = new ArrayList<>();
                MultipleUploadArray photo = new MultipleUploadArray();
                photo.setImgLink(imageUrl);
                multipleUploadArray.add(photo);
                articleParams.put("PhotoView", "ZoomView");
                FlurryAgent.logEvent("ZoomInActivity", articleParams);
                Intent intent = new Intent(PageProfileView.this, ZoomInActivity.class);
                // The cast selects putExtra's Serializable overload; ArrayList is serializable.
                intent.putExtra("imageUri", (Serializable) multipleUploadArray);
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(PageProfileView.this, ivUserProfilePhoto, ViewCompat.getTransitionName(this.ivUserProfilePhoto)).toBundle());
            });

            if (imageUrl != null) {
                ivUserProfilePhoto.setImageURI(Uri.parse(imageUrl));
            }
        }
    }


    /**
     * Routes the request: the five user post types go to userProfilePosts with "myposts", and any
     * other type goes to getPageFeed. A "First" action blocks touches on the window until
     * loadFirstPage or removeAdapterLoadingFooter("First") clears the flag.
     */
    private void createList(String action, String last_key, String pageId,String postType) {
        if(("First").equals(action)){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        if("UserPostTypeText".equals(postType) || "UserPostTypePhotoSingle".equals(postType)
                || "UserPostTypeVideo".equals(postType) || "UserPostTypeGif".equals(postType) ||
                "UserPostTypePhotoMultiple".equals(postType)) {
            dataProvider.userProfilePosts(this,pageId,"myposts",action,last_key,this,mPrefs);
        }else{
            dataProvider.getPageFeed(this,action,last_key,pageId,mPrefs);
        }
    }

    /**
     * Flips the follow state from outside the click handlers. isFollowed is the state before the
     * change and is forwarded to followAny; the counter, button style and isFollow are then
     * updated. Unlike the click handlers, it leaves topic subscriptions and the feed adapter
     * untouched.
     */
    public void updateFollow(String pageId,String isFollowed, String pageName){

        if(btnFollow!=null) {
            if ("FOLLOWS".equals(isFollowed)) {
                setOnFollowClickListener(isFollowed, pageId);
                isFollow = "null";
                followers--;
                if(followersCount!=null) {
                    followersCount.setText(convertNumber.convertLikes(followers));
                }
                btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border));
                btnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus_icon, 0, R.drawable.ic_account_follow, 0);
                btnFollow.setPadding((int) (15 * density), (int) (2 * density), (int) (15 * density), (int) (2 * density));
                unfollowToast(pageName);
            } else {
                followToast(pageName);
                setOnFollowClickListener(isFollowed, pageId);
                followers++;
                if(followersCount!=null) {
                    followersCount.setText(convertNumber.convertLikes(followers));
                }
                isFollow = "FOLLOWS";
                btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border_app_theme));
                btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                btnFollow.setPadding((int) (30 * density), (int) (2 * density), (int) (30 * density), (int) (2 * density));
            }
        }

    }

    /**
     * Handles the first page. It clears the touch block from createList, stores the next token,
     * hides the progress view, then adds the items followed by the loading footer, so the footer
     * sits after them.
     */
    public void loadFirstPage(List<BaseItem> result,String next){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.nextToken = next;
        if(progressBarRelative!=null) {
            progressBarRelative.setVisibility(View.GONE);
        }
        if( feedadapter!=null) {
            feedadapter.addAll(result);
        }

        if(recyclerView!=null) {
            // The item animator is set only now, after the first batch of items has been added.
            recyclerView.setItemAnimator(new FeedItemAnimator());
        }
        if(feedadapter!=null) {
            feedadapter.addLoadingFooter();
        }
    }

    /**
     * Stores the next token and clears Loading so PageSroll may request again. The footer is
     * removed before the new items are added and re-added after them, keeping it as the last row.
     */
    public void loadMoreFeed(List<BaseItem> result,String next){
        nextToken = next;
        Loading = false;
        if( feedadapter!=null) {
            feedadapter.removeLoadingFooter();
            feedadapter.addAll(result);
            feedadapter.addLoadingFooter();
        }
    }

    /**
     * Applies the server counts. followers is reset only when the followers view exists, so later
     * clicks count from the server value. A null followed value leaves the button and state as
     * they were; "FOLLOWS" gives the followed style and any other value gives the unfollowed one.
     */
    public void setCounts(int posts, int followers_count, int following,String followed) {
        if(postCount!=null) {
            postCount.setText(convertNumber.convertLikes(posts));
        }
        if(followersCount!=null) {
            this.followers = followers_count;
            followersCount.setText(convertNumber.convertLikes(followers_count));
        }
        if(followingCount!=null) {
            followingCount.setText(convertNumber.convertLikes(following));
        }
        if(btnFollow!=null && followed!=null ) {
            Log.d("PageViewProfile",followed);
            if("FOLLOWS".equals(followed)) {
                isFollow = followed;
                isFollowingClicked = followed;
                btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border_app_theme));
                btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
                btnFollow.setPadding((int) (30 * density), (int) (2 * density), (int) (30 * density), (int) (2 * density));
            }else{
                isFollow = followed;
                isFollowingClicked = followed;
                btnFollow.setBackground(getResources().getDrawable(R.drawable.custom_border));
                btnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus_icon, 0, R.drawable.ic_account_follow, 0);
                btnFollow.setPadding((int) (15 * density), (int) (2 * density), (int) (15 * density), (int) (2 * density));
            }
        }
    }

    /**
     * Pauses playback, then returns result code 201 with the follow state and the "position" extra
     * echoed back, or -1 when that extra is absent.
     */
    @Override
    public void onBackPressed() {
        if(mSimpleExoPlayer!=null) {
            mSimpleExoPlayer.setPlayWhenReady(false);
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("isFollowed", isFollowingClicked);
        resultIntent.putExtra("position",getIntent().getIntExtra("position",-1));
        // setResult must come before super.onBackPressed, which finishes the activity and delivers
        // the result.
        setResult(201, resultIntent);
        super.onBackPressed();
    }

    /**
     * Pauses playback when the screen leaves the foreground; the player is kept so
     * onActivityResult can resume it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mSimpleExoPlayer!=null) {
            mSimpleExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case acts only when result data is present.
        switch (requestCode) {
            case 102:
                if(data!=null) {
                    feedadapter.onActivityResult(requestCode, resultCode, data);
                }
                // falls through to resume the player
            case 305:
                if (data != null) {
                    // Seeks to the "duration" extra, which reads as 0 when missing, and then
                    // restarts playback.
                    Bundle b = data.getExtras();
                    if (b != null) {
                        if (mSimpleExoPlayer != null) {
                            mSimpleExoPlayer.seekTo(b.getLong("duration"));
                            mSimpleExoPlayer.setPlayWhenReady(true);
                        }
                    }
                }
                break;
            // The comments screen hands back how many comments were added, for the post's count.
            case 301:
                if (data != null) {
                    feedadapter.onActivityResult(requestCode, resultCode, data);
                }
                break;
                   default:
                       break;
           }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unbinding clears the bound views, which is why many methods null-check them. The other
     * fields are dropped so nothing still holds the player or the layout manager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        mSimpleExoPlayer = null;
        linearLayoutManager = null;
        nextToken = null;
        mCalculator = null;
        user = null;
    }

    /**
     * notifyId is stored and passed unchanged to DownloadTask.
     */
    public void downloadClicked(Object holder, String Id, String type, int notifyId, String fileName) {
        // The arguments are stored before the permission check so a later grant can replay them.
        this.fileName = fileName;
        this.Id = Id;
        this.type = type;
        this.notifyId = notifyId;
        this.downloadHolder = holder;
        // Runtime permission checks exist from Android 6.0 (API 23). Earlier versions grant
        // storage at install time, so the task starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The result arrives in onRequestPermissionsResult with code 121, which replays
                // this call.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 121);
            } else {
                downloadTask = new DownloadTask(this, Id, type,notifyId,holder,fileName);
                downloadTask.execute();
            }
        } else {
            downloadTask = new DownloadTask(this, Id, type, notifyId,holder,fileName);
            downloadTask.execute();
        }
    }

    public void shareCancel(boolean isCancel) {
        // Only isCancel cancels a running task. Both paths drop the file name
        // and the task reference.
        if(isCancel){
            if(downloadTask !=null){
                downloadTask.isTaskCancelled();
                downloadTask.cancel(true);
            }
            fileName = null;
            downloadTask = null;
        }else{
            fileName = null;
            downloadTask = null;
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * user is dropped on every stop and reloaded from FirebaseAuth in onStart, so it reflects any
     * sign-in made while the screen was hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        user = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        user = FirebaseAuth.getInstance().getCurrentUser();
    }

}
