/*
 * Shows the signed-in user's profile header and post tabs. It asks the server for the counts and
 * the name as the view is created, and fills the header from the replies in setCounts and
 * setUserName. The pages are child fragments, so the playing video and activity results are routed
 * through this fragment: page changes and onPause stop the player a page handed over, and
 * onActivityResult passes results to the page on screen. The reveal waits for the first layout
 * pass, so that sizes and screen positions are known.
 */
package com.lorrino.incities.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.tabs.TabLayout;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.adapters.ProfileTVP;
import com.lorrino.incities.others.IntConverter;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.util.Arrays;

/**
 * The signed-in user's own profile tab: user name, post / follower / following counts and the
 * user's posts in ProfileTabsFrag pages. It opens with a circular reveal from the point MainActivity
 * passes as "reveal_start_location" (screen coordinates).
 */
public class ProfileNav extends Fragment {

    /**
     * ButterKnife.bind sets all bound views in onCreateView, and unbind nulls them in
     * onDestroyView, which is why the reply methods check them for null.
     */
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.postCount)
    TextView postCount;
    @BindView(R.id.followersCount)
    TextView followersCount;
    @BindView(R.id.followingCount)
    TextView followingCount;
    @BindView(R.id.profileTabs)
    TabLayout tabLayout;
    @BindView(R.id.profilePager)
    ViewPager viewPager;
    @BindView(R.id.networkError)
    View networkError;
    @BindView(R.id.networkRefresh)
    View networkRefresh;

    /**
     * The player of the video now playing in one of the pages.
     */
    public SimpleExoPlayer mExoPlayer;
    private Unbinder unbinder;
    private DataProvider dataProvider;
    private SharedPreferences mPrefs;
    /**
     * Formats the counts for display in setCounts.
     */
    private IntConverter convertNumber;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_nav, container, false);
        unbinder = ButterKnife.bind(this, view);

        dataProvider = new DataProvider();
        mPrefs = GlobalUtils.getPreference(getActivity());
        convertNumber = new IntConverter();

        // The adapter gets the child fragment manager, so the pages are nested in this fragment
        // and can be found by tag in onActivityResult; the tab titles come from
        // profile_tab_titles.
        viewPager.setAdapter(new ProfileTVP(getChildFragmentManager(),
                Arrays.asList(getResources().getStringArray(R.array.profile_tab_titles))));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A new page is on screen, so the video the old page was playing is paused.
                if (mExoPlayer != null)
                    mExoPlayer.setPlayWhenReady(false);
            }
        });

        // Refresh hides the error view and asks for the counts only; the user name is not
        // requested again.
        networkRefresh.setOnClickListener(v -> {
            networkError.setVisibility(View.GONE);
            requestCounts();
        });
        requestCounts();
        if (getActivity() != null) {
            // The user id comes from preferences and is null when none is stored; this fragment is
            // passed as the callback.
            dataProvider.getUserName(getActivity(), mPrefs.getString("usrId", null), mPrefs, this);
        }

        int[] startLocation = getArguments() != null ? getArguments().getIntArray("reveal_start_location") : null;
        if (startLocation != null) {
            // Before the first draw the view has been measured and placed, so its size and screen
            // position are valid. The listener removes itself so the reveal starts once, and
            // returning true lets that frame draw.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    startReveal(view, startLocation);
                    return true;
                }
            });
        }
        return view;
    }

    private void requestCounts() {
        if (getActivity() != null) {
            dataProvider.getProfileCounts(getActivity(), this, mPrefs.getString("usrId", null), mPrefs);
        }
    }

    /**
     * Grows the view in a circle from the start point, given in screen coordinates.
     */
    private void startReveal(View view, int[] startLocation) {
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        // The start point is made relative to the view. Example: start (540, 1800), view at (0,
        // 200), size 1080 x 1920 gives cx 540 and cy 1600.
        int cx = startLocation[0] - viewLocation[0];
        int cy = startLocation[1] - viewLocation[1];
        // The radius reaches the farthest corner: hypot(max(540, 540), max(1600, 320)) =
        // hypot(540, 1600), about 1689 pixels, so the circle covers the whole view when it ends.
        float radius = (float) Math.hypot(Math.max(cx, view.getWidth() - cx), Math.max(cy, view.getHeight() - cy));
        ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, radius).setDuration(400).start();
    }

    public void onNetworkSuccess() {
        if (networkError != null) {
            networkError.setVisibility(View.GONE);
        }
    }

    /**
     * In DataProvider's order: following_count is how many follow the user, follow_count how many
     * the user follows (as PageProfileView.setCounts reads them).
     */
    public void setCounts(int posts, int followers, int following) {
        if (postCount != null) {
            postCount.setText(convertNumber.convertLikes(posts));
        }
        if (followingCount != null) {
            followingCount.setText(convertNumber.convertLikes(following));
        }
        if (followersCount != null) {
            followersCount.setText(convertNumber.convertLikes(followers));
        }
    }

    /**
     * The counts could not be loaded; Refresh asks again.
     */
    public void onNetworkError() {
        if (networkError != null) {
            networkError.setVisibility(View.VISIBLE);
        }
    }

    public void setUserName(String name) {
        if (userName != null) {
            userName.setText(name);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data, a detached fragment or a destroyed view, there is nothing to pass the
        // result to.
        if (data == null || !isAdded() || viewPager == null) {
            return;
        }
        // The page on screen, by the tag FragmentPagerAdapter gives its pages.
        Fragment page = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.profilePager + ":" + viewPager.getCurrentItem());
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mExoPlayer != null)
            mExoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, so replies that arrive later change nothing.
        unbinder.unbind();
    }
}
