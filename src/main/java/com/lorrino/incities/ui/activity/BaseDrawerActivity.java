/*
 * Wraps each subclass layout in a navigation-drawer shell, styles and wires the drawer menu, and
 * keeps the drawer header in step with the signed-in user's record in the Firebase Realtime
 * Database. setContentView inflates the drawer frame, puts the subclass layout into its content
 * container, binds views, and sets up the header and the menu handlers. onResume builds the user
 * reference from the current user's phone number and attaches a fresh value listener; onStart and
 * onStop attach and detach that listener as the screen becomes visible or hidden. The listener
 * fills the header, completes or repairs the stored record through DataProvider, and writes the
 * profile-complete flag that the Settings item reads.
 */
package com.lorrino.incities.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses pass their own layout to setContentView. The share, invite and share-button handlers
 * cast this instance to MainActivity.
 */
public class BaseDrawerActivity extends BaseActivity {

    private SimpleDraweeView ivMenuUserProfilePhoto;
    private TextView headerName;
    private ImageView isUserVerified;
    /**
     * Refreshed in onStart and onResume. Null means signed out, which sends Settings to
     * GeneralSettings.
     */
    private FirebaseUser user = null;
    /**
     * Points at users/<phone number>. It stays null until onResume sees a user with a phone
     * number, so onStart and onStop skip listener work before then.
     */
    private DatabaseReference userRef;
    /**
     * Holds the elapsedRealtime of the last accepted share tap, for the two-second debounce.
     * Because it starts at 0, a first tap is accepted unless the device booted less than two
     * seconds ago.
     */
    private long mLastClickTime = 0;
    public DataProvider dataProvider;
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;
    /**
     * Created only in initValueEventListener, so it stays null until onResume has seen a user with
     * a phone number.
     */
    private ValueEventListener valueEventListener;

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    @BindView(R.id.vNavigation)
    public NavigationView vNavigation;

    @BindView(R.id.versionName)
    TextView versionName;

    /**
     * The drawer frame becomes the window content and layoutResID is inflated into its
     * flContentRoot container. prefs, editor and dataProvider are set here, before any listener or
     * menu handler that uses them can run.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentViewWithoutInject(R.layout.activity_drawer);
        dataProvider = new DataProvider();
        prefs = GlobalUtils.getPreference(this);
        editor = GlobalUtils.getPreferenceEditor(this);
        ViewGroup viewContainer = findViewById(R.id.flContentRoot);

        // attachToRoot is true, so the child layout is added straight into the container.
        LayoutInflater.from(this).inflate(layoutResID, viewContainer, true);
        // Binding runs after the child layout is inflated, so views from both the drawer frame and
        // the child layout can be found.
        bindViews();
        // Must follow bindViews, because setupHeader reads the bound vNavigation.
        setupHeader();

        if (shareApp != null) {
            // Passes the header name text as the inviter's name.
            shareApp.setOnClickListener(view -> ((MainActivity) this).inviteClick(headerName.getText().toString()));
        }
        // Applying font for navigation drawer
        Menu m = vNavigation.getMenu();

        // The menu must contain all five of these ids, because each lookup is used straight away.
        // Each title gets a menu_text_style span over its full length.
        MenuItem mi = m.findItem(R.id.shareApp);
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new TextAppearanceSpan(this, R.style.menu_text_style), 0, mNewTitle.length(), 0);
        mi.setTitle(mNewTitle);

        mi = m.findItem(R.id.rateUs);
        mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new TextAppearanceSpan(this, R.style.menu_text_style), 0, mNewTitle.length(), 0);
        mi.setTitle(mNewTitle);

        mi = m.findItem(R.id.contact_us);
        mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new TextAppearanceSpan(this, R.style.menu_text_style), 0, mNewTitle.length(), 0);
        mi.setTitle(mNewTitle);

        mi = m.findItem(R.id.setting);
        mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new TextAppearanceSpan(this, R.style.menu_text_style), 0, mNewTitle.length(), 0);
        mi.setTitle(mNewTitle);

        mi = m.findItem(R.id.invite);
        mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new TextAppearanceSpan(this, R.style.menu_text_style), 0, mNewTitle.length(), 0);
        mi.setTitle(mNewTitle);
        // A null tint list shows the icons in their own colours instead of a tint.
        vNavigation.setItemIconTintList(null);

        try {
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            if (versionName != null) {
                // Example: if versionname resolves to a label L and the package versionName is
                // 1.2, the text reads "L v1.2".
                versionName.setText(getString(R.string.versionname) + " " + "v" + packageInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, the version label keeps its layout text.
            e.printStackTrace();
        }

        vNavigation.setNavigationItemSelectedListener(item -> {

            // Only items in menu_group_1 are handled; items in other groups go straight to closing
            // the drawer.
            switch (item.getGroupId()) {
                case R.id.menu_group_1:
                    switch (item.getItemId()) {
                        case R.id.shareApp:
                            // Ignore repeated taps within two seconds
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                                // Returning here also skips closeDrawers, so a debounced tap
                                // leaves the drawer open.
                                return false;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            ((MainActivity) this).shareAppClicked();
                            break;

                        case R.id.invite:
                            // Invite is skipped when the header name view was not found.
                            if (headerName != null) {
                                ((MainActivity) this).inviteClick(headerName.getText().toString());
                            }
                            break;

                        case R.id.rateUs:
                            Map<String, String> parmas = new HashMap<>();
                            parmas.put("SideDrawer", "RateusClicked");
                            // Logs the Flurry event, with one parameter, before opening the store
                            // link.
                            FlurryAgent.logEvent("Rate app", parmas);
                            showToast(getString(R.string.rateUs));
                            try {
                                // Opens the playstore_url string with ACTION_VIEW. If no app can
                                // handle it, a toast reports it instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_url))));
                            } catch (ActivityNotFoundException e) {
                                showToast(getString(R.string.activity_not_found));
                            }
                            break;

                        case R.id.contact_us:
                            try {
                                Uri uri = Uri.parse("whatsapp://send?phone=" + "+91" + getString(R.string.whatsapp_no));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));

                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                showToast(getString(R.string.whatsapp_not_installed));
                            }
                            break;

                        case R.id.setting:
                            // A signed-in user goes to ProfileSettings once the listener has
                            // stored isProfileCompleted as true, and to SetupProfile otherwise. A
                            // signed-out user goes to GeneralSettings.
                            if (user != null) {
                                if (prefs.getBoolean("isProfileCompleted", false)) {
                                    Intent intent = new Intent(this, ProfileSettings.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(this, SetupProfile.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(this, GeneralSettings.class);
                                startActivity(intent);
                            }
                            break;
                    }
            }
            if (drawerLayout != null) {
                drawerLayout.closeDrawers();
            }
            // Returning false means the tapped item is not shown as selected.
            return false;
        });
    }

    private void showToast(String message) {
        // Skips the toast once the activity is finishing, because listener callbacks can arrive
        // after that.
        if (!isFinishing()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On home screens the drawer is unlocked and the toolbar navigation button opens it from the
     * left.
     */
    @Override
    protected void setupToolBarHome() {
        super.setupToolBarHome();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if (getToolbar() != null) {
            getToolbar().setNavigationOnClickListener(view -> drawerLayout.openDrawer(Gravity.LEFT));
        }
    }

    /**
     * Builds a new listener object on each call. A snapshot that isn't a map, or a field used here
     * that isn't a string, ends up in the ClassCastException branch.
     */
    private void initValueEventListener() {
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // The cast is unchecked. A bare non-map value, such as a string, throws
                    // ClassCastException here; a missing record gives null.
                    Map<String, String> map = (Map<String, String>) dataSnapshot.getValue();


                    if (map != null) {
                        // A record without usrId is completed through getUuidforRegisteration,
                        // with the profile fields already stored passed along.
                        if (map.get("usrId") == null) {
                            if (user != null && user.getPhoneNumber() != null) {
                                user = FirebaseAuth.getInstance().getCurrentUser();
                            }
                            // Falls back to the usrId saved in preferences when no user is held.
                            // Nothing is requested if both are null.
                            String userId = user != null ? user.getPhoneNumber() : prefs.getString("usrId", null);
                            if (userId != null) {
                                dataProvider.getUuidforRegisteration(BaseDrawerActivity.this, userId, editor, userRef,
                                        prefs, map.get("image"), map.get("firstname"), map.get("lastname"),
                                        map.get("dob"),
                                        map.get("email"),
                                        map.get("status"),
                                        map.get("gender")

                                );

                            }
                        }

                        // A missing image shows ic_account.
                        if (map.get("image") != null) {
                            ivMenuUserProfilePhoto.setImageURI(Uri.parse(map.get("image")));
                        } else {
                            ivMenuUserProfilePhoto.setImageResource(R.drawable.ic_account);
                        }
                        if (map.get("firstname") != null) {
                            // Only firstname is checked, so firstname A with no lastname shows "A
                            // null".
                            headerName.setText(map.get("firstname") + " " + map.get("lastname"));
                        } else {
                            headerName.setText(getString(R.string.noname));
                        }

                        // A missing value and the literal string "null" both count as absent here,
                        // and also in the profile flag below.
                        if (map.get("username") == null || "null".equals(map.get("username"))) {
                            if (map.get("firstname") != null && !"null".equals(map.get("firstname"))) {
                                dataProvider.updateUserDetails(BaseDrawerActivity.this, userRef, map.get("usrId"),
                                        map.get("firstname"), map.get("lastname"), map.get("dob"),
                                        map.get("gender"), map.get("status"));
                            }

                        }

                        // Any non-null isVerified value shows the badge. Otherwise DataProvider is
                        // asked to check verification and the badge is hidden.
                        if (map.get("isVerified") != null) {
                            isUserVerified.setVisibility(View.VISIBLE);
                        } else {
                            if (dataProvider != null) {
                                dataProvider.checkUserVerified(BaseDrawerActivity.this, prefs, userRef);
                            }
                            isUserVerified.setVisibility(View.GONE);
                        }
                        Log.d("INUNISUser", "Hii" + (map.get("firstname") != null &&
                                map.get("dob") != null && map.get("gender") != null));


                        if (editor != null) {

                            // Complete only when firstname, dob and gender are each non-null and
                            // not "null". For example, gender "null" stores false.
                            editor.putBoolean("isProfileCompleted", map.get("firstname") != null &&
                                    map.get("dob") != null && map.get("gender") != null &&
                                    !"null".equals(map.get("firstname")) &&
                                    !"null".equals(map.get("dob")) && !"null".equals(map.get("gender")));
                            editor.commit();
                        }

                    } else {
                        // A null snapshot means no record exists at this path. The user is signed
                        // out, the saved usrId is cleared, and user is refreshed, which is null
                        // after sign-out.
                        showToast(getString(R.string.loginFailed));
                        FirebaseAuth.getInstance().signOut();

                        if (editor == null) {
                            editor = GlobalUtils.getPreferenceEditor(BaseDrawerActivity.this);
                        }
                        editor.putString("usrId", null);
                        editor.apply();
                        user = FirebaseAuth.getInstance().getCurrentUser();
                    }

                } catch (ClassCastException e) {
                    // For a malformed record, the saved usrId is written back into it. If no usrId
                    // is saved, a new id is requested for the user's phone number.
                    showToast(getString(R.string.loginFailed));
                    if (prefs.getString("usrId", null) != null) {
                        Map<String, Object> userMap = new HashMap<>();
                        userMap.put("usrId", prefs.getString("usrId", null));
                        userRef.updateChildren(userMap);
                    } else if (user != null) {
                        dataProvider.getUuid(BaseDrawerActivity.this, user.getPhoneNumber(), editor, userRef, prefs);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
    }

    /**
     * Signed-out header: the app name and launcher icon replace the profile data. onResume calls
     * this when no user is signed in.
     */
    public void setNavigationView() {
        if (headerName != null) {
            headerName.setText(getString(R.string.app_name));
        }
        if (ivMenuUserProfilePhoto != null) {
            ivMenuUserProfilePhoto.setImageResource(R.drawable.ic_rounded_launcher);
        }
    }

    /**
     * On video screens the drawer is locked closed, and the toolbar button gets a listener that
     * does nothing, replacing any earlier one.
     */
    @Override
    protected void setupToolBarVideos() {
        super.setupToolBarVideos();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (getToolbar() != null) {
            getToolbar().setNavigationOnClickListener(view -> {
            });
        }
    }

    /**
     * The header views come from the first header view of vNavigation, not from view binding.
     */
    private void setupHeader() {
        View header = vNavigation.getHeaderView(0);
        ivMenuUserProfilePhoto = header.findViewById(R.id.ivMenuUserProfilePhoto);
        headerName = header.findViewById(R.id.textView);
        isUserVerified = header.findViewById(R.id.isUserVerified);

        // With a saved usrId, MainActivity's bottom navigation moves to index 4. Without one,
        // LoginActivity opens with request code 100. The drawer closes in both cases.
        header.findViewById(R.id.vGlobalMenuHeader).setOnClickListener(view -> {
            if (prefs.getString("usrId", null) != null) {
                if (this instanceof MainActivity) {
                    ((MainActivity) this).mBottomNavigation.setCurrentItem(4);
                }
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), 100);
            }
            onGlobalMenuHeaderClick(view);
        });

    }

    public void onGlobalMenuHeaderClick(View v) {
        // Closes the left drawer after a header tap.
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listener removal happens in onStop, not here.
        user = null;
        userRef = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start userRef is still null, so the listener is not attached until
        // onResume.
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (userRef != null) {
            userRef.addValueEventListener(valueEventListener);
            // keepSynced(true) asks the client to keep this path fresh in its local cache.
            userRef.keepSynced(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (userRef != null) {
            // Paired with the attach in onStart and onResume, so no updates arrive while the
            // activity is stopped.
            userRef.removeEventListener(valueEventListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        user = FirebaseAuth.getInstance().getCurrentUser();
        // A user without a phone number keeps the current header and reference, and no listener is
        // attached.
        if (user != null) {
            if (user.getPhoneNumber() != null) {
                if (userRef != null)
                    userRef.removeEventListener(valueEventListener);
                // Keyed by the full phone number string of the signed-in user.
                userRef = FirebaseDatabase.getInstance().getReference().child("users").child(user.getPhoneNumber());
                // The listener attached so far is detached above; a new listener object then
                // replaces the field, the one onStop detaches and onStart attaches again.
                initValueEventListener();
                userRef.addValueEventListener(valueEventListener);
                userRef.keepSynced(true);
            }
        } else {
            // The header is reset, but any earlier reference and listener are left as they are.
            setNavigationView();
        }
    }
}
