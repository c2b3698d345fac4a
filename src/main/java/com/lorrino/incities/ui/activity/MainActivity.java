/*
 * Hosts the app's main screen: a bottom bar swaps the home, videos, notification and profile
 * fragments into the content frame, and the field `fragment` always points at the one last placed
 * there. onCreate shows a splash for two seconds and runs startup bookkeeping in the inherited
 * shared preferences: launch counters, device registration, update checks and invite-link
 * creation. It also routes deep links to the matching viewer screen. Later callbacks read the
 * shared state: back presses, permission results and activity results go to the current fragment
 * or replay a saved request. The tab position is saved and restored through the instance-state
 * bundle.
 */
package com.lorrino.incities.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.flurry.android.FlurryAgent;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrino.incities.R;
import com.lorrino.incities.Utils;
import com.lorrino.incities.broadcast.DetectNetworkChange;
import com.lorrino.incities.customviews.BottomNV.BottomNV;
import com.lorrino.incities.customviews.ViewDragger.DragDismissIntentBuilder;
import com.lorrino.incities.model.FeedCategoryList;
import com.lorrino.incities.permission.RPResultListener;
import com.lorrino.incities.permission.RuntimePermissionUtil;
import com.lorrino.incities.ui.fragment.HomeNav;
import com.lorrino.incities.ui.fragment.HomeNavF;
import com.lorrino.incities.ui.fragment.NotificationNav;
import com.lorrino.incities.ui.fragment.ProfileNav;
import com.lorrino.incities.ui.fragment.ProfileTabsFrag;
import com.lorrino.incities.ui.fragment.VideosNav;
import com.lorrino.incities.ui.fragment.VideosNavF;
import com.lorrino.incities.ui.utils.DownloadTask;
import com.lorrino.incities.ui.utils.SquareFloatButton;
import com.lorrino.incities.ui.utils.ViewUpdater;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.ui.view.jpbadge.QBadgeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Relies on members it does not declare (prefs, editor, dataProvider, profileMenu, toolbar,
 * setupToolBarHome, getToolbar, getIvLogo), which come from BaseDrawerActivity or above; onDestroy
 * clears prefs and editor, so they are usable only between create and destroy.
 */
public class MainActivity extends BaseDrawerActivity {

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.bottomNavigation)
    BottomNV mBottomNavigation;
    @BindView(R.id.contentFrame)
    FrameLayout frameLayout;
    @BindView(R.id.content)
    CoordinatorLayout clContent;
    /**
     * Banner shown by onNetworkError and hidden by onNetworkResponse.
     */
    @BindView(R.id.error_message_notify)
    RelativeLayout error_message_notify;
    public FirebaseUser user;
    public DatabaseReference userRef;
    /**
     * Category tabs for the home feed. setCategoryList(null) fills this from the "tabObject"
     * preference JSON, and a non-null call replaces it only when the new list serializes
     * differently. It is read through getCategoryList and may be null when nothing is cached.
     */
    private ArrayList<FeedCategoryList> feedCategoryLists = new ArrayList<>();
    /**
     * The navigation fragment most recently put in contentFrame. The profile-menu click, back
     * handling and onActivityResult forwarding all branch on its runtime type.
     */
    private Fragment fragment;
    /**
     * Menu item id of the tab currently shown. It starts at 0, which no generated resource id
     * equals, so the first tap on any tab always loads it; later taps on the same tab are ignored.
     */
    private int selectedNav = 0;
    /**
     * Bottom-bar index of the shown tab: 0 home, 1 videos, 3 notifications, 4 profile.
     * onSaveInstanceState stores it and onRestoreInstanceState selects it again.
     */
    private int bottomNavCurrentPosition;
    private String userName;
    /**
     * Set only on a fresh start, not after recreation; onCreateOptionsMenu consumes it once to run
     * the intro animation.
     */
    private boolean pendingIntroAnimation;
    @BindView(R.id.refresh)
    Button brefresh;
    @BindView(R.id.squareFab)
    SquareFloatButton fab;
    /**
     * Unread-count badge on bottom item 3; created by addBadgeAt and hidden when the bell tab is
     * opened.
     */
    private QBadgeView qBadgeView;
    @BindView(R.id.splash)
    View splashView;
    /**
     * Connectivity filter and receiver, built in onCreate and handed to
     * dataProvider.registerDevice. onResume registers the receiver only while the "l" preference
     * is true.
     */
    private IntentFilter intentFilter;
    private DetectNetworkChange detectNetworkChange;
    /**
     * Id, type, fileName, notifyId and downloadHolder keep the last download request so it can be
     * replayed once storage permission (request 121) is granted.
     */
    private String Id;
    private String type;
    private String fileName;
    private int notifyId;
    private Object downloadHolder;
    /**
     * True for two seconds after a first back press; a second press inside that window lets the
     * activity close.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Tab index to open first, read from the launching intent's "selected" extra; setUpFeed
     * handles 0, 1 and 4.
     */
    public int mSelect = 0;
    /**
     * Becomes true as soon as the rate-us dialog is shown, so it appears at most once per activity
     * instance whatever the user taps.
     */
    private boolean rateusPopup=false;

    public boolean launch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both flags default to true here, so a missing key counts as set. setCategoryList(null)
        // builds the feed from cached JSON, and the server is asked for fresh categories in the
        // stored locale, defaulting to "hi".
        if (prefs.getBoolean("la", true) && prefs.getBoolean("l", true)) {
            setCategoryList(null);
            dataProvider.getFeedCategories(this, prefs.getString("locale", "hi"));
        }
        Log.d("INUNIAPPS", "MainActivity");
        // Applies the stored language to the activity resources so the getString calls below, such
        // as the tab titles, resolve in that locale.
        setLanguage(prefs.getString("locale", "hi"));

        if (splashView != null)
            splashView.setVisibility(View.VISIBLE);

        // The splash is hidden and the content revealed after 2000 ms. The null checks cover the
        // views having no binding by then.
        new Handler().postDelayed(() -> {
            if (splashView != null)
                splashView.setVisibility(View.GONE);
            if (clContent != null)
                clContent.setVisibility(View.VISIBLE);

        }, 2000);
        // Counts every creation. A missing key reads as -1, so the first launch stores 0, the
        // second 1, and so on.
        editor.putInt("launchCount1", prefs.getInt("launchCount1", -1) + 1);
        editor.apply();

        // Subscription runs off the main thread, and only for a logged-in user (usrId stored)
        // while "update_subs" is still false.
        if (prefs.getString("usrId", null) != null && !prefs.getBoolean("update_subs", false)) {
            new Thread() {
                @Override
                public void run() {
                    dataProvider.subscribeUser(MainActivity.this, prefs, editor);
                }
            }.start();
        }

        if (getIntent() != null)
            mSelect = getIntent().getIntExtra("selected", 0);
        intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        detectNetworkChange = new DetectNetworkChange();

        // userRef is keyed by the account's phone number; without a user or a phone number it
        // stays null.
        user = FirebaseAuth.getInstance().getCurrentUser();

        if (user != null)
            if (user.getPhoneNumber() != null)
                userRef = FirebaseDatabase.getInstance().getReference().child("users").child(user.getPhoneNumber());

        if (savedInstanceState == null) {
            pendingIntroAnimation = true;
        }

        // The invite link is created silently ("create" opens no share sheet) when a user id
        // exists and either no link is stored or the stored one still starts with the fixed
        // short-link prefix tested below.
        if (prefs.getString("invite_url", null) == null) {
            Log.d("INUNIAPP", "Check For Invite");
            if (prefs.getString("usrId", null) != null) {
                createDynamicSharingUrl("create");
            }
        } else {
            if (prefs.getString("usrId", null) != null)
                if (prefs.getString("invite_url", null).startsWith("https://inuni.page.link")) {
                    createDynamicSharingUrl("create");
                }
        }

        // Four cases on the "la" and "l" flags, both defaulting to false here. "la" false with "l"
        // true clears the remote cache node, then requests data. "l" false with either "la" value
        // resets launchCount to 0 and registers the device. Both true runs the version check,
        // bumps launchCount and registers only if no device_id is stored.
        if (!prefs.getBoolean("la", false)) {
            if (prefs.getBoolean("l", false)) {
                if (prefs.getString("device_id", null) != null) {
                    DatabaseReference mDatabase;
                    // Cache node name: device_id with hyphens removed, then the prefs resource
                    // string with dots removed, then the lower-cased app name. A device id "ab-12"
                    // gives a key starting "ab12".
                    mDatabase = FirebaseDatabase.getInstance(getString(R.string.db)).getReference().child("cache").child(prefs.getString("device_id", "wrong").replace("-", "") + getString(R.string.prefs).replace(".", "") + getString(R.string.app_name).toLowerCase());
                    mDatabase.removeValue((e, reference) -> {
                        if (e != null) {
                            Log.d("DatabaseError", "" + e.getMessage());
                        } else {
                            Log.d("DatabaseError", "Done");
                        }
                    });
                    // keepSynced keeps this node mirrored locally after the removal request has
                    // been queued.
                    mDatabase.keepSynced(true);
                }

                dataProvider.getRequestedData(this, editor, "mainActivity");
            } else {
                editor.putInt("launchCount", 0);
                editor.apply();
                dataProvider.registerDevice(this, intentFilter, detectNetworkChange, editor);
            }
        } else {
            if (!prefs.getBoolean("l", false)) {
                editor.putInt("launchCount", 0);
                editor.apply();
                dataProvider.registerDevice(this, intentFilter, detectNetworkChange, editor);
            } else {
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    // A stored VersionCode above the installed one resets launchCount to 0 before
                    // the increment below. For example, stored 12 against installed 10 leaves
                    // launchCount at 1.
                    if (prefs.getInt("VersionCode", 1) > pInfo.versionCode) {
                        editor.putInt("launchCount", 0);
                        editor.apply();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                editor.putInt("launchCount", prefs.getInt("launchCount", 0) + 1);
                editor.apply();
                if (prefs.getString("device_id", null) == null)
                    dataProvider.registerDevice(this, intentFilter, detectNetworkChange, editor);
            }
        }

        // The update check runs on every checkUpdateCount-th launch. With launchCount 6 and
        // checkUpdateCount 3 it runs; with 7 it does not. When either key is missing the defaults
        // give 1 % 1 == 0, so it runs. checkUpdateCount is a divisor and must not be 0.
        if (prefs.getInt("launchCount", 1) % prefs.getInt("checkUpdateCount", 1) == 0) {
            dataProvider.checkUpdates(this, editor, prefs);
        }

        // Raises the upload button above its sibling views so the bottom bar cannot cover it.
        fab.bringToFront();

        // Retry after a network error: repeats the category fetch and the registration and
        // launch-count steps of the both-flags branch above, without clearing the cache node.
        brefresh.setOnClickListener(v -> {
            if (prefs.getBoolean("la", true) && prefs.getBoolean("l", true)) {
                dataProvider.getFeedCategories(this, prefs.getString("locale", "hi"));
            }
            if (!prefs.getBoolean("l", false)) {
                editor.putInt("launchCount", 0);
                editor.apply();
                dataProvider.registerDevice(this, intentFilter, detectNetworkChange, editor);
            } else {
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    if (prefs.getInt("VersionCode", 1) > pInfo.versionCode) {
                        editor.putInt("launchCount", 0);
                        editor.apply();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                editor.putInt("launchCount", prefs.getInt("launchCount", 0) + 1);
                editor.apply();
                if (prefs.getString("device_id", null) == null)
                    dataProvider.registerDevice(this, intentFilter, detectNetworkChange, editor);
            }
        });

        // Restores the unread badge from the stored count; a count of 0 leaves no badge.
        if (prefs.getInt("notifyCount", 0) > 0) {
            addBadgeAt(prefs.getInt("notifyCount", 0));
        }

        if (profileMenu != null) {
            // The same toolbar button opens settings while the profile tab is shown and shares the
            // app on every other tab; the nav listener swaps its icon to match.
            profileMenu.setOnClickListener(view -> {
                if (fragment instanceof ProfileNav) {
                    startActivity(new Intent(MainActivity.this, ProfileSettings.class));
                } else {
                    shareAppClicked();
                }
            });
        }

        if (tabLayout != null)
            tabLayout.setVisibility(View.GONE);

        // Tab titles come from resources in the locale applied above. Shifting and animation are
        // turned off so all items keep a fixed 48 dp height and 12-size labels.
        if (mBottomNavigation != null) {
            Menu menu = mBottomNavigation.getMenu();
            menu.findItem(R.id.ic_home).setTitle(getString(R.string.tab_1));
            menu.findItem(R.id.ic_videos).setTitle(getString(R.string.tab_2));
            menu.findItem(R.id.ic_bell).setTitle(getString(R.string.b_tab_notification));
            menu.findItem(R.id.ic_profile).setTitle(getString(R.string.tab_3));
            mBottomNavigation.enableAnimation(false);
            mBottomNavigation.enableShiftingMode(false);
            mBottomNavigation.enableItemShiftingMode(false);
            mBottomNavigation.setIconSize(20f, 20f);
            mBottomNavigation.setItemHeight(BottomNV.dp2px(this, 48));
            mBottomNavigation.setTextSize(12f);
            mBottomNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        }

        if (fab != null) {
            // A logged-in user with a completed profile goes to upload. An incomplete profile gets
            // the complete-profile dialog (from 2, page "upload"), and a guest goes to login with
            // request code 100, which onActivityResult handles.
            fab.setOnClickListener(v -> {
                if (user != null) {
                    if (prefs.getBoolean("isProfileCompleted", false)) {
                        startActivity(new Intent(MainActivity.this, UploadActivity.class));
                        showToast(getString(R.string.upload_message));
                    } else
                        sendCompleteProfile(2, "upload");
                } else {
                    startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 100);
                }
            });
        }
        // Runs after all setup so a launch deep link can open its viewer on top of the main
        // screen.
        checkDeepLink();
    }

    /**
     * Reads the launching intent's path. "share" links need at least three segments,
     * /share/<postId>/<postType>, and "invite" links carry a referralid query parameter. For
     * example, /share/abc/PostTypeVideo?value=xinuniy opens PlayerYView with postId "\"abc\"" and
     * videoId "x&y". onNewIntent calls this again after replacing the intent.
     */
    public void checkDeepLink() {
        if (getIntent() != null) {
            Uri data = getIntent().getData();
            if (data != null) {
                List<String> params = data.getPathSegments();
                if (params != null) {
                    if (params.size() != 0) {
                        if ("share".equals(params.get(0))) {
                            // The post type in segment 2 picks the screen: four video types go to
                            // a player, and everything else goes to DescriptionView.
                            switch (Objects.requireNonNull(params.get(2))) {
                                case "UserPostTypeVideo":
                                    Intent videoIntent = new Intent(this, PlayerView.class);
                                    videoIntent.putExtra("from", "userSharedPost");
                                    // The post id is passed wrapped in literal double quotes, the
                                    // same form every branch and the default case use.
                                    videoIntent.putExtra("postId", "\"" + params.get(1) + "\"");
                                    // Every "inuni" in the value parameter becomes "&" before it
                                    // is passed on as the video id.
                                    videoIntent.putExtra("videoId", data.getQueryParameter("value").replace("inuni", "&"));
                                    startActivity(videoIntent);
                                    break;
                                case "PostTypeVideo":
                                    Intent mIntent = new Intent(this, PlayerYView.class);
                                    mIntent.putExtra("SharedElementName", "sharedPost");
                                    mIntent.putExtra("from", "post");
                                    mIntent.putExtra("postId", "\"" + params.get(1) + "\"");
                                    mIntent.putExtra("videoId", data.getQueryParameter("value").replace("inuni", "&"));
                                    startActivity(mIntent);
                                    break;
                                case "PostTypeVideoFacebook":
                                    Intent fIntent = new Intent(MainActivity.this, PlayerView.class);
                                    fIntent.putExtra("from", "post");
                                    fIntent.putExtra("postId", "\"" + params.get(1) + "\"");
                                    fIntent.putExtra("videoId", data.getQueryParameter("value").replace("inuni", "&"));
                                    startActivity(fIntent);
                                    break;
                                case "VideoTypePost":
                                    Intent sIntent = new Intent(MainActivity.this, PlayerView.class);
                                    sIntent.putExtra("from", "videopost");
                                    sIntent.putExtra("postId", "\"" + params.get(1) + "\"");
                                    sIntent.putExtra("videoId", data.getQueryParameter("value").replace("inuni", "&"));
                                    startActivity(sIntent);
                                    break;
                                default:
                                    // Any non-video type opens DescriptionView through the
                                    // drag-dismiss builder; types not matched below get only the
                                    // shared extras added after the if-chain.
                                    Intent i = new Intent(MainActivity.this, DescriptionView.class);

                                    new DragDismissIntentBuilder(this)
                                            .setTheme(DragDismissIntentBuilder.Theme.LIGHT)
                                            .setPrimaryColorResource(R.color.colorPrimary)
                                            .setShowToolbar(false)
                                            .setFullscreenOnTablets(true)
                                            .setDragElasticity(DragDismissIntentBuilder.DragElasticity.XXLARGE)
                                            .build(i);

                                    // Photo and gif posts from users, and photo posts from pages,
                                    // share postType "PhotoType" and differ only in "from" ("user"
                                    // versus "post"). A user text post gets "TextType".
                                    if ("UserPostTypePhotoMultiple".equals(params.get(2)) || "UserPostTypePhotoSingle".equals(params.get(2)) || "UserPostTypeGif".equals(params.get(2))) {
                                        i.putExtra("from", "user");
                                        i.putExtra("postType", "PhotoType");
                                    } else if ("PostTypePhotoSingle".equals(params.get(2)) || "PostTypePhotoMultiple".equals(params.get(2))) {
                                        i.putExtra("postType", "PhotoType");
                                        i.putExtra("from", "post");
                                    } else if ("UserPostTypeText".equals(params.get(2))) {
                                        i.putExtra("from", "user");
                                        i.putExtra("postType", "TextType");
                                    } else if ("PostTypeLink".equals(params.get(2)) || "PostTypeText".equals(params.get(2))) {
                                        // A link post opens as a photo only when value is exactly
                                        // "image"; any other value, or none as a page's text post
                                        // is shared, opens it as text.
                                        if("image".equals(data.getQueryParameter("value"))) {
                                            i.putExtra("postType", "PhotoType");
                                            i.putExtra("from", "post");
                                        }
                                        else {
                                            i.putExtra("from", "post");
                                            i.putExtra("postType", "TextType");
                                        }
                                    }
                                    i.putExtra("SharedElementName", "notification");
                                    i.putExtra("event", "null");
                                    i.putExtra("postId", "\"" + params.get(1) + "\"");
                                    startActivity(i);
                                    // Passing 0 for both animations removes the default activity
                                    // transition.
                                    overridePendingTransition(0, 0);
                                    break;
                            }
                        }else if("invite".equals(params.get(0))){
                            // A referral is recorded only after this device is registered
                            // (device_id stored) and when the link has a referralid. It is logged
                            // to analytics and sent through dataProvider.
                            if (prefs.getString("device_id", null) != null)
                                if (data.getQueryParameter("referralid") != null) {
                                    Map<String, String> inviteParams = new HashMap<>();
                                    inviteParams.put("SharedBy", data.getQueryParameter("referralid"));
                                    inviteParams.put("Invited_user", "ShareClicked");
                                    FlurryAgent.logEvent("INUNI_INVITE", inviteParams);
                                    if (dataProvider != null) {
                                        dataProvider.sendReferals(MainActivity.this, data.getQueryParameter("referralid"), prefs);
                                    }
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * BottomNavigationView Listener
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {
        // Returning true marks the item selected. The bell returns false when it is already the
        // current tab, and the empty placeholder item always returns false, so it can never be
        // selected.
        switch (item.getItemId()) {
            case R.id.ic_home:
                // Reselecting the current tab does nothing, so the fragment is not rebuilt.
                if (selectedNav != item.getItemId()) {
                    if (tabLayout != null)
                        tabLayout.setVisibility(View.VISIBLE);

                    selectedNav = item.getItemId();
                    if (profileMenu != null)
                        profileMenu.setImageDrawable(getDrawable(R.drawable.ic_ui_share));

                    bottomNavCurrentPosition = 0;
                    setupToolBarHome();
                    fragment = new HomeNav();
                    replaceWithBackStack(fragment);

                }
                return true;
            case R.id.ic_videos:
                if (selectedNav != item.getItemId()) {
                    if (tabLayout != null)
                        tabLayout.setVisibility(View.GONE);

                    selectedNav = item.getItemId();
                    Map<String, String> params = new HashMap<>();
                    params.put("BottomNav", "Videos");
                    FlurryAgent.logEvent("Category videos", params);
                    if (profileMenu != null)
                        profileMenu.setImageDrawable(getDrawable(R.drawable.ic_ui_share));

                    bottomNavCurrentPosition = 1;
                    setupToolBarHome();
                    fragment = new VideosNav();
                    replaceWithBackStack(fragment);
                }

                return true;
            case R.id.ic_bell:
                // The stored unread count is cleared on every bell tap, including when the bell
                // tab is already open.
                editor.putInt("notifyCount", 0);
                editor.apply();
                if (selectedNav != item.getItemId()) {
                    if (tabLayout != null)
                        tabLayout.setVisibility(View.GONE);

                    if (toolbar != null)
                        toolbar.setVisibility(View.VISIBLE);

                    selectedNav = item.getItemId();
                    if (profileMenu != null)
                        profileMenu.setImageDrawable(getDrawable(R.drawable.ic_ui_share));

                    bottomNavCurrentPosition = 3;
                    setupToolBarHome();
                    fragment = new NotificationNav();
                    replaceWithBackStack(fragment);
                    if (qBadgeView != null)
                        qBadgeView.hide(true);

                    Map<String, String> params = new HashMap<>();
                    params.put("NotificationTab", "NotificationClicked");
                    FlurryAgent.logEvent("NotificationTab", params);
                    return true;
                }

                return false;
            case R.id.ic_profile:
                // The position is set to 4 before the login and profile checks, and the analytics
                // event plus the true return happen on every profile tap, even when the user is
                // sent to login or to the profile dialog.
                bottomNavCurrentPosition = 4;
                if (user != null) {
                    if (prefs.getBoolean("isProfileCompleted", false)) {
                        if (selectedNav != item.getItemId()) {
                            if (tabLayout != null)
                                tabLayout.setVisibility(View.GONE);
                            selectedNav = item.getItemId();
                            setupToolBarHome();

                            if (profileMenu != null)
                                profileMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_setting_orange));

                            fragment = new ProfileNav();

                            // The reveal starts at the top centre of the content frame. A frame at
                            // screen x 0 with width 1080 gives a start x of 540 and the frame's
                            // top y.
                            int[] startingLocation = new int[2];
                            frameLayout.getLocationOnScreen(startingLocation);
                            startingLocation[0] += frameLayout.getWidth() / 2;
                            overridePendingTransition(0, 0);
                            loadFragmentWithReveal(fragment, startingLocation);
                        }
                    } else {
                        sendCompleteProfile(4, "profile");
                    }
                } else
                    startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 100);

                Map<String, String> params = new HashMap<>();
                params.put("ProfileTab", "ProfileClicked");
                FlurryAgent.logEvent("ProfileTab", params);
                return true;
            case R.id.ic_empty:
                return false;
        }
        return false;
    };

    /**
     * Logged-in users with no stored link, or with a link still using the fixed prefix, get a new
     * link built and then shared. Everyone else shares the stored link, or the fallback string if
     * none is stored.
     */
    void shareAppClicked() {
        Log.d("INUNIAPP", "ShareApp");
        Map<String, String> params = new HashMap<>();
        params.put("ToolbarShare", "ShareClicked");
        FlurryAgent.logEvent("Toolbar Share App", params);

        if (prefs.getString("usrId", null) != null) {
            if (prefs.getString("invite_url", null) == null)
                createDynamicSharingUrl("share");
            else {
                if (prefs.getString("invite_url", null).startsWith("https://inuni.page.link")) {
                    if (prefs.getString("usrId", null) != null) {
                        createDynamicSharingUrl("share");
                    }
                } else {
                    ShareApp();
                }
            }
        } else
            ShareApp();
    }

    private void createDynamicSharingUrl(String action) {
        String share_url = (prefs.getString("share_protocol", null) != null ? prefs.getString("share_protocol", null) : "http://") + getString(R.string.web_domain) + "invite?referralid=" + prefs.getString("usrId", null);
        new Thread(() -> FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse("https://" + getString(R.string.domain_name) + "/?link=" + share_url + "&apn=" + getString(R.string.package_name) + "&amv=" + getResources().getInteger(R.integer.minimum_version_for_dynamic_link) + "&ofl=" + share_url).buildUpon()
                        .appendQueryParameter("st", getString(R.string.invite_app_title))
                        .appendQueryParameter("sd", getString(R.string.invite_app_description))
                        .appendQueryParameter("si", getString(R.string.invite_meta_image)).build())
                .buildShortDynamicLink()
                .addOnCompleteListener(MainActivity.this, task -> {
                    // The listener is registered with the activity, so Firebase drops it when the
                    // activity stops; a result arriving after that is neither stored nor shared.
                    if (task.isSuccessful()) {
                        if (task.getResult() != null) {
                            // commit writes synchronously, so ShareApp below reads the new link
                            // from prefs.
                            editor.putString("invite_url", String.valueOf(task.getResult().getShortLink()));
                            editor.commit();
                        }
                        // "create" only stores the link; any other action opens the share sheet. A
                        // failed request stores nothing and shares nothing.
                        if (!"create".equals(action))
                            ShareApp();
                    } else {
                        // Error
                        Log.d("URLSHORTNER", "ERROR");
                    }
                })).start();
    }

    /**
     * Writes the share image as a JPEG at quality 100 to cache/images/<app name>.jpeg, replacing
     * the previous file, and exposes it through the "<package>.fileprovider" authority, which must
     * match the manifest's provider. It then sends it together with the share message and link.
     */
    private void ShareApp() {
        try {
            final Intent mIntent = new Intent(android.content.Intent.ACTION_SEND);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_image);
            File cachePath = new File(getCacheDir(), "images");
            cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream = null; // overwrites this image every time
            File file;
            stream = new FileOutputStream(file = new File(cachePath + "/" + getString(R.string.app_name) + ".jpeg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            final Uri contentUri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", file);
            // "text/plain" is only a starting value; when a content URI exists, the type reported
            // by the content resolver replaces it so the image is sent.
            mIntent.setType("text/plain");
            mIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_app_name));
            mIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_message) + "\n" + prefs.getString("invite_url", getString(R.string.bitly)));

            if (contentUri != null) {
                mIntent.setType(getContentResolver().getType(contentUri));
                mIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            }
            mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(Intent.createChooser(mIntent, getString(R.string.share_via)));
        } catch (final ActivityNotFoundException exception) {
            showToast(getString(R.string.activity_not_found));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("position", bottomNavCurrentPosition);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mBottomNavigation != null)
            mBottomNavigation.setCurrentItem(savedInstanceState.getInt("position"));

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because checkDeepLink reads getIntent(), which would otherwise still
        // return the first launch intent.
        setIntent(intent);
        checkDeepLink();
    }

    public void showUpdatePopUp() {
        // The dialog is skipped while GlobalUtils reports the app in the background. "Now" opens
        // the store page, any failure to start it shows a toast, and "later" only dismisses the
        // dialog.
        if (!GlobalUtils.isInBackground)
            new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    .setMessage(Html.fromHtml("<font color='#808080'>" +
                            getString(R.string.updatePopUpMsg) + " " + getString(R.string.app_name) + " " + getString(R.string.updatePopUpMsg1) + "</font>"))
                    .setPositiveButton(getString(R.string.updatebtnnow), (dialog, which) -> {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_url))));
                        } catch (Exception e) {
                            showToast(getString(R.string.activity_not_found));
                        }
                    })
                    .setNegativeButton(getString(R.string.updatebtnlater), (dialog, which) -> {
                    })
                    .show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // 302 is the contacts request from inviteClick and leads to the invite screen. 121 is the
        // storage request from downloadClicked and replays the download saved in the fields. The
        // extra grantResults[0] check guards each success path.
        switch (requestCode) {
            case 302:
                RuntimePermissionUtil.onRequestPermissionsResult(grantResults, new RPResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGrantedR();
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast(getString(R.string.contacts_permission));
                    }
                });
                break;
            case 121:
                RuntimePermissionUtil.onRequestPermissionsResult(grantResults, new RPResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            downloadClicked(downloadHolder, Id, type, notifyId, fileName);
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast(getString(R.string.permissionStorageToast));
                    }
                });
                break;
        }

    }

    private void onPermissionGrantedR() {
        // Logs the invite event and opens InviteActivity with the name that inviteClick stored
        // just before asking for permission.
        Map<String, String> params = new HashMap<>();
        params.put("InviteClicked", "Clicked");
        FlurryAgent.logEvent("InviteClicked", params);
        Intent invite = new Intent(MainActivity.this, InviteActivity.class);
        invite.putExtra("invites", "invites");
        invite.putExtra("usrName", userName);
        startActivity(invite);
    }

    /**
     * Keeps the last toast so onPause can cancel it; each showToast replaces the reference.
     */
    private Toast toast;

    private void showToast(String message) {
        toast = Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void inviteClick(String usrName) {
        // The name is stored first because, when permission has to be requested,
        // onPermissionGrantedR runs later from the 302 result and reads it there.
        this.userName = usrName;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 302);
            } else {
                onPermissionGrantedR();
            }
        }
    }

    private DownloadTask downloadTask;

    public void downloadClicked(Object holder, String id, String type, int notifyId, String fileName) {
        // All arguments are kept in fields before the permission check so the request-121 result
        // can run the same download after the user grants storage access.
        this.Id = id;
        this.type = type;
        this.fileName = fileName;
        this.notifyId = notifyId;
        this.downloadHolder = holder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 121);
            } else {
                downloadTask = new DownloadTask(MainActivity.this, id, type, notifyId, holder, fileName);
                downloadTask.execute();
            }
        } else {
            // Below API 23 permissions are granted at install, so the download starts at once.
            downloadTask = new DownloadTask(MainActivity.this, id, type, notifyId, holder, fileName);
            downloadTask.execute();
        }
    }

    public void shareCancel(boolean isCancel) {
        // When cancelling, the running task is flagged and then cancelled with interruption
        // allowed. Both paths drop the file name and the task reference.
        if (isCancel) {
            if (downloadTask != null) {
                downloadTask.isTaskCancelled();
                downloadTask.cancel(true);
            }
            fileName = null;
            downloadTask = null;
        } else {
            fileName = null;
            downloadTask = null;
        }
    }


    /**
     * "Complete" opens SetupProfile with from as its "selected" extra and request code 100.
     * "Later" on the profile page moves the bar back to index 0, since the profile tab could not
     * open; for other pages the current tab stays.
     */
    public void sendCompleteProfile(int from, String page) {

        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml("<font color='#808080'>" + getString(R.string.profileImcomplete) + "</font>"))
                .setPositiveButton(getString(R.string.completeprofile), (dialog, which) -> {
                    Intent setupIntent = new Intent(MainActivity.this, SetupProfile.class);
                    setupIntent.putExtra("selected", from);
                    startActivityForResult(setupIntent, 100);
                })
                .setNegativeButton(getString(R.string.updatebtnlater), (dialog, which) -> {
                    if ("profile".equals(page)) {
                        if (mBottomNavigation != null)
                            mBottomNavigation.setCurrentItem(0);
                    }
                })
                .show();
    }

    public void onNetworkError() {
        if (error_message_notify != null)
            error_message_notify.setVisibility(View.VISIBLE);
    }

    public void onNetworkResponse() {
        if (error_message_notify != null)
            error_message_notify.setVisibility(View.GONE);
    }

    /**
     * A non-null list is compared with the stored "tabObject" JSON by its Gson serialization. Only
     * when they differ and home is showing does it replace the field and ask HomeNav to rebuild
     * its tabs; equal JSON changes nothing. A null argument loads the first tab, then reads the
     * cached list, which stays null when no "tabObject" is stored.
     */
    public void setCategoryList(ArrayList<FeedCategoryList> categoryList) {
        if (categoryList != null) {
            String jsonText = new Gson().toJson(categoryList);
            if (jsonText != null) {
                if (!jsonText.equals(GlobalUtils.getPreference(this).getString("tabObject", null))) {
                    if (fragment != null && fragment instanceof HomeNav) {
                        this.feedCategoryLists = categoryList;
                        ((HomeNav) fragment).updateTabLayout();
                    }
                }
            }
        } else {
            setUpFeed();
            this.feedCategoryLists = new Gson().fromJson(GlobalUtils.getPreference(this).getString("tabObject", null), new TypeToken<ArrayList<FeedCategoryList>>() {
            }.getType());
        }
    }

    /**
     * Returns the live list, or null when no categories have been cached yet.
     */
    public ArrayList<FeedCategoryList> getCategoryList() {
        if (this.feedCategoryLists == null)
            return null;
        else
            return this.feedCategoryLists;
    }

    /**
     * The fragment reads its reveal origin from the "reveal_start_location" argument.
     */
    private void loadFragmentWithReveal(Fragment fragment, int[] startingLocation) {

        Bundle b = new Bundle();
        b.putIntArray("reveal_start_location", startingLocation);
        fragment.setArguments(b);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contentFrame, fragment)
                .commitAllowingStateLoss();
    }

    private void replaceWithBackStack(Fragment fragment) {
        // commitAllowingStateLoss lets the swap run even after the instance state is saved,
        // accepting that the change is lost if the activity is restored from that state.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contentFrame, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Selects mSelect on the bar and loads the matching fragment directly: 0 is home with a
     * city-named analytics event, 1 is videos, and 4 is profile, gated exactly like a profile tap.
     * Any other value only moves the bar selection.
     */
    public void setUpFeed() {
        if (mBottomNavigation != null)
            mBottomNavigation = findViewById(R.id.bottomNavigation);
        if (mBottomNavigation != null) {
            mBottomNavigation.setCurrentItem(mSelect);
        }
        switch (mSelect) {
            case 0:
                if (profileMenu != null)
                    profileMenu.setImageDrawable(getDrawable(R.drawable.ic_ui_share));

                Map<String, String> params = new HashMap<>();
                params.put("FeedTabs", getString(R.string.cityName));
                FlurryAgent.logEvent(getString(R.string.cityName), params);

                bottomNavCurrentPosition = 0;
                fragment = new HomeNav();
                replaceWithBackStack(fragment);
                break;
            case 1:
                if (profileMenu != null)
                    profileMenu.setImageDrawable(getDrawable(R.drawable.ic_ui_share));

                if (tabLayout != null)
                    tabLayout.setVisibility(View.GONE);
                bottomNavCurrentPosition = 1;
                fragment = new VideosNav();
                replaceWithBackStack(fragment);
                break;
            case 4:
                bottomNavCurrentPosition = 4;
                if (user != null) {
                    if (prefs.getBoolean("isProfileCompleted", false)) {
                        setupToolBarHome();

                        if (profileMenu != null)
                            profileMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_setting_orange));

                        if (tabLayout != null)
                            tabLayout.setVisibility(View.GONE);
                        fragment = new ProfileNav();
                        int[] startingLocation = new int[2];
                        frameLayout.getLocationOnScreen(startingLocation);
                        startingLocation[0] += frameLayout.getWidth() / 2;
                        overridePendingTransition(0, 0);
                        loadFragmentWithReveal(fragment, startingLocation);
                    } else {
                        sendCompleteProfile(4, "profile");
                    }
                } else
                    startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 100);
                break;
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The flag is cleared before animating, so later menu rebuilds do not replay the intro.
        if (pendingIntroAnimation) {
            pendingIntroAnimation = false;
            startIntroAnimation();
        }

        return true;
    }


    private void startIntroAnimation() {

        // The toolbar and logo start 30 dp above their place and slide back over 300 ms, the logo
        // 100 ms after the toolbar. The bottom bar animates only after the logo finishes.
        int actionbarSize = Utils.dpToPx(30);
        if (getToolbar() != null) getToolbar().setTranslationY(-actionbarSize);
        if (getIvLogo() != null) getIvLogo().setTranslationY(-actionbarSize);
        getToolbar().animate().translationY(0).setDuration(300).setStartDelay(100);
        getIvLogo().animate().translationY(0).setDuration(300).setStartDelay(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startContentAnimation();
                    }
                })
                .start();

    }

    private void startContentAnimation() {
        // Slides the bottom bar to translation 0 with an overshoot, 100 ms after the header
        // animation ends.
        if (mBottomNavigation != null)
            mBottomNavigation.animate()
                    .translationY(0)
                    .setInterpolator(new OvershootInterpolator(1.f))
                    .setStartDelay(100)
                    .setDuration(400)
                    .start();

    }

    /**
     * Finds the visible ViewPager page by the tag a FragmentPagerAdapter gives its pages,
     * "android:switcher:<pager id>:<position>". On page 2 that is "android:switcher:" + pager id +
     * ":2". It then scrolls that page back to the top. The casts assume home pages are HomeNavF
     * and video pages are VideosNavF.
     */
    private void onBackPressFragmentHandling() {
        if (fragment != null && fragment.getContext() != null)
            if (fragment instanceof HomeNav) {
                if (fragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + ((HomeNav) fragment).viewPager.getCurrentItem()) != null) {
                    if (fragment.getChildFragmentManager().findFragmentByTag(
                            "android:switcher:" + R.id.viewpager + ":" + ((HomeNav) fragment).viewPager.getCurrentItem()).getActivity() != null) {
                        Fragment page = fragment.getChildFragmentManager().findFragmentByTag(
                                "android:switcher:" + R.id.viewpager + ":" + ((HomeNav) fragment).viewPager.getCurrentItem());
                        if (page.getActivity() != null)
                            ((HomeNavF) page).scrollToZero();
                    }
                }
            } else if (fragment instanceof VideosNav) {
                if (fragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + ((VideosNav) fragment).viewPager.getCurrentItem()) != null) {
                    if (fragment.getChildFragmentManager().findFragmentByTag(
                            "android:switcher:" + R.id.pager + ":" + ((VideosNav) fragment).viewPager.getCurrentItem()).getActivity() != null) {
                        Fragment page = fragment.getChildFragmentManager().findFragmentByTag(
                                "android:switcher:" + R.id.pager + ":" + ((VideosNav) fragment).viewPager.getCurrentItem());
                        if (page.getActivity() != null)
                            ((VideosNavF) page).scrollToZero();
                    }
                }
            }
    }

    @Override
    public void onBackPressed() {
        // With more than one back-stack entry, back only scrolls the current list to the top and
        // never leaves the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            onBackPressFragmentHandling();
        } else if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
        } else {
            this.doubleBackToExitPressedOnce = true;
            onBackPressFragmentHandling();
            // The rate-us dialog is offered on the first press of a pair when launchCount is a
            // multiple of rateUsCount. For example, launchCount 10 with rateUsCount 5 shows it.
            // rateUsCount is a divisor and must not be 0.
            if (prefs.getInt("launchCount", 1) % prefs.getInt("rateUsCount", 1) == 0) {
                showRateUsPop();
            }

            showToast(getString(R.string.exitapp) + " " + getString(R.string.app_name));
            // Clears the flag after 2000 ms, so a second press later than that counts as a new
            // first press.
            new Handler().postDelayed(() -> MainActivity.this.doubleBackToExitPressedOnce = false, 2000);
        }
    }

    private void showRateUsPop() {
        if(!rateusPopup) {
            rateusPopup = true;
            new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    .setMessage(Html.fromHtml("<font color='#808080'>" +
                            getString(R.string.rateUsPopMsg) + " " + getString(R.string.app_name) + " " + getString(R.string.rateUsPopMsg1) + "</font>"))
                    .setPositiveButton(getString(R.string.rateUsbtnnow), (dialog, which) -> {
                        rateusPopup = true;
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_url))));
                        } catch (Exception e) {
                            showToast(getString(R.string.activity_not_found));
                        }
                    })
                    .setNegativeButton(getString(R.string.updatebtnlater), (dialog, which) -> rateusPopup = true)
                    .show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-reads the signed-in user each time the screen starts and keeps their database node
        // synced locally.
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            if (user.getPhoneNumber() != null) {
                userRef = FirebaseDatabase.getInstance().getReference().child("users").child(user.getPhoneNumber());
                userRef.keepSynced(true);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The user is dropped while stopped; onStart and onResume read it again.
        user = null;
        // The post views the screens collected go to the server as the app leaves the screen.
        if (!ViewUpdater.postId.isEmpty()) {
            dataProvider.updateViewsDb(this);
        }
        if (detectNetworkChange != null && prefs.getBoolean("l", false)) {
            // registerReceiver returns the current sticky broadcast for the filter; when one comes
            // back, the receiver is unregistered.
            Intent intent = registerReceiver(detectNetworkChange, intentFilter);
            if (intent != null) {
                unregisterReceiver(detectNetworkChange);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 100 comes from login or profile setup. Returned data sends the bar to home. No data
            // re-reads the user, and refreshes userRef only if one already existed, then moves to
            // profile (index 4).
            case 100:
                if (data != null) {
                    mBottomNavigation.setCurrentItem(0);
                } else {
                    user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user != null && userRef != null) {
                        if (user.getPhoneNumber() != null) {
                            userRef = FirebaseDatabase.getInstance().getReference().child("users").child(user.getPhoneNumber());
                            userRef.keepSynced(true);
                        }
                    }
                    mBottomNavigation.setCurrentItem(4);
                }
                break;
            case 102:
                // Results for 102 are passed on only when home or profile is showing; 201 and 301
                // are also passed to videos and profile tabs. Every forward requires non-null
                // data.
                if (fragment instanceof HomeNav) {
                    if (data != null)
                        fragment.onActivityResult(requestCode, resultCode, data);
                } else if (fragment instanceof ProfileNav) {
                    if (data != null)
                        fragment.onActivityResult(requestCode, resultCode, data);
                }

                break;
            case 201:
                if (fragment instanceof HomeNav) {
                    if (data != null)
                        fragment.onActivityResult(requestCode, resultCode, data);
                } else if (fragment instanceof ProfileNav) {
                    if (data != null)
                        fragment.onActivityResult(requestCode, resultCode, data);
                } else if (fragment instanceof VideosNav) {
                    if (data != null)
                        fragment.onActivityResult(requestCode, resultCode, data);
                } else if (fragment instanceof ProfileTabsFrag) {
                    if (data != null)
                        fragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 301:
                if (fragment instanceof HomeNav) {
                    if (data != null)
                        fragment.onActivityResult(requestCode, resultCode, data);
                } else if (fragment instanceof ProfileNav) {
                    if (data != null)
                        fragment.onActivityResult(requestCode, resultCode, data);
                } else if (fragment instanceof VideosNav) {
                    if (data != null)
                        fragment.onActivityResult(requestCode, resultCode, data);
                } else if (fragment instanceof ProfileTabsFrag) {
                    if (data != null)
                        fragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 305:
                // A player screen returning OK with extras hands back its playback position under
                // "duration" (0 if absent). The current fragment's player seeks there and resumes.
                if (RESULT_OK == resultCode) {
                    Log.d("HelloResult", "" + resultCode);
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            if (fragment instanceof HomeNav) {
                                ((HomeNav) fragment).player.seekTo(bundle.getLong("duration"));
                                ((HomeNav) fragment).player.setPlayWhenReady(true);
                            } else if (fragment instanceof VideosNav) {
                                ((VideosNav) fragment).player.seekTo(bundle.getLong("duration"));
                                ((VideosNav) fragment).player.setPlayWhenReady(true);
                            } else if (fragment instanceof ProfileNav) {
                                ((ProfileNav) fragment).mExoPlayer.seekTo(bundle.getLong("duration"));
                                ((ProfileNav) fragment).mExoPlayer.setPlayWhenReady(true);
                            }
                        }
                    }
                }
                break;
        }

    }

    private void addBadgeAt(int number) {
        // Binds the badge to bottom item index 3, the bell, with a fixed offset; the drag listener
        // does nothing.
        qBadgeView = (QBadgeView) new QBadgeView(this).setBadgeNumber(number).setGravityOffset(15.5f, -1, true)
                .bindTarget(mBottomNavigation.getBottomNavigationItemView(3))
                .setOnDragStateChangedListener((dragState, badge, targetView) -> {
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any toast still on screen so it does not linger over another app.
        if (toast != null)
            toast.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only when the filter and receiver exist and the "l"
        // preference is true.
        if (intentFilter != null && detectNetworkChange != null && prefs.getBoolean("l", false))
            registerReceiver(detectNetworkChange, intentFilter);
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            if (user.getPhoneNumber() != null) {
                userRef = FirebaseDatabase.getInstance().getReference().child("users").child(user.getPhoneNumber());
                userRef.keepSynced(true);
            }
        }
    }

    private void setLanguage(String langC) {
        // Builds a locale for India from the language code, so "hi" becomes hi_IN, and updates the
        // activity resources in place. Null leaves the current locale unchanged.
        if (langC != null) {
            Locale locale = new Locale(langC, "IN");
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the inherited preference references after the activity is destroyed.
        prefs = null;
        editor = null;

    }
}
