package com.lorrino.incities.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.Pagination.PageSroll;
import com.lorrino.incities.R;
import com.lorrino.incities.adapters.FeedAdapter;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.visibility.calculator.SingleListViewItemActiveCalculator;
import com.lorrino.incities.visibility.scroll.RecyclerViewItemPositionGetter;

import java.util.List;

/**
 * One post tab of the signed-in user's profile. The tab at this page's position in
 * profile_tabs names what userProfilePosts asks the server for.
 */
public class ProfileTabsFrag extends Fragment {

    @BindView(R.id.rvFeed)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.progressBarRelative)
    View progressBarRelative;
    @BindView(R.id.noData)
    View noData;
    @BindView(R.id.networkError)
    View networkError;
    @BindView(R.id.networkRefresh)
    View networkRefresh;

    private Unbinder unbinder;
    private int position;
    private DataProvider dataProvider;
    private SharedPreferences mPrefs;
    private FeedAdapter feedAdapter;
    private SingleListViewItemActiveCalculator mCalculator;
    private int mScrollState;
    private SimpleExoPlayer player;
    /**
     * Paging links from the server: next for "More", previous for "Refresh".
     */
    private String nextUrl;
    private String previousUrl;
    private boolean loading = false;
    private String failedAction = "First";

    /**
     * Called by ProfileTVP right after construction, before the view is created.
     */
    public void selectedPosition(int position) {
        this.position = position;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_tabs, container, false);
        unbinder = ButterKnife.bind(this, view);

        dataProvider = new DataProvider();
        mPrefs = GlobalUtils.getPreference(getActivity());
        nextUrl = null;
        previousUrl = null;
        loading = false;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        feedAdapter = new FeedAdapter(getActivity(), this, mRecyclerView, progressBarRelative);
        mCalculator = new SingleListViewItemActiveCalculator(feedAdapter, new RecyclerViewItemPositionGetter(linearLayoutManager, mRecyclerView));

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(feedAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                mScrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE && feedAdapter != null && feedAdapter.getItemCount() > 0 && mCalculator != null) {
                    mCalculator.onScrollStateIdle();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mCalculator != null) {
                    mCalculator.onScrolled(mScrollState);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new PageSroll(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                if (nextUrl != null && !"null".equals(nextUrl)) {
                    loading = true;
                    requestPosts("More");
                }
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            protected void captureEvent() {
            }
        });

        mSwipeRefresh.setOnRefreshListener(() -> requestPosts(feedAdapter != null && feedAdapter.getItemCount() > 0 ? "Refresh" : "First"));

        networkRefresh.setOnClickListener(v -> {
            networkError.setVisibility(View.GONE);
            if ("First".equals(failedAction) && progressBarRelative != null) {
                progressBarRelative.setVisibility(View.VISIBLE);
            }
            requestPosts(failedAction);
        });

        progressBarRelative.setVisibility(View.VISIBLE);
        requestPosts("First");
        return view;
    }

    /**
     * Asks for the signed-in user's posts of this tab. "More" follows the next link; "Refresh"
     * the previous link, or the first page when there is none.
     */
    private void requestPosts(String loadType) {
        if (getActivity() == null) {
            return;
        }
        String[] tabs = getResources().getStringArray(R.array.profile_tabs);
        String url = null;
        if ("More".equals(loadType)) {
            url = nextUrl;
        } else if ("Refresh".equals(loadType) && previousUrl != null && !"null".equals(previousUrl)) {
            url = previousUrl;
        }
        dataProvider.userProfilePosts(getActivity(), mPrefs.getString("usrId", null),
                position < tabs.length ? tabs[position] : null, loadType, url, this, mPrefs);
    }

    public void onNetworkSuccess(String loadType) {
        if (networkError != null) {
            networkError.setVisibility(View.GONE);
        }
    }

    public void loadFirstPage(List<BaseItem> result, String next, String previous) {
        this.nextUrl = next;
        this.previousUrl = previous;
        loading = false;
        if (progressBarRelative != null) {
            progressBarRelative.setVisibility(View.GONE);
        }
        if (noData != null) {
            noData.setVisibility(View.GONE);
        }
        if (feedAdapter != null) {
            feedAdapter.addAll(result);
            feedAdapter.addLoadingFooter();
        }
    }

    public void loadMoreFeed(List<BaseItem> result, String next) {
        this.nextUrl = next;
        loading = false;
        if (feedAdapter != null) {
            feedAdapter.removeLoadingFooter();
            feedAdapter.addAll(result);
            feedAdapter.addLoadingFooter();
        }
    }

    public void addNewFeed(List<BaseItem> result, String previous) {
        this.previousUrl = previous;
        setSwipeRefreshFalse();
        if (feedAdapter != null) {
            feedAdapter.addNewFeed(result);
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void setRemoveLoadingAdapter() {
        nextUrl = null;
        loading = false;
        if (progressBarRelative != null) {
            progressBarRelative.setVisibility(View.GONE);
        }
        if (feedAdapter != null) {
            feedAdapter.removeLoadingFooter();
        }
    }

    /**
     * The user has no posts in this tab.
     */
    public void noDataReturned() {
        if (noData != null && feedAdapter != null && feedAdapter.getItemCount() == 0) {
            noData.setVisibility(View.VISIBLE);
        }
    }

    public void setSwipeRefreshFalse() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    public void onNetworkError(String loadType) {
        failedAction = loadType;
        loading = false;
        setSwipeRefreshFalse();
        if (progressBarRelative != null) {
            progressBarRelative.setVisibility(View.GONE);
        }
        if (networkError != null) {
            networkError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The player of the video now playing; ProfileNav gets it too, so it can pause and resume it.
     */
    public void getPlayerView(SimpleExoPlayer simpleExoPlayer) {
        this.player = simpleExoPlayer;
        if (getParentFragment() instanceof ProfileNav) {
            ((ProfileNav) getParentFragment()).mExoPlayer = simpleExoPlayer;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (feedAdapter != null) {
            feedAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        feedAdapter = null;
        mCalculator = null;
        unbinder.unbind();
    }
}
