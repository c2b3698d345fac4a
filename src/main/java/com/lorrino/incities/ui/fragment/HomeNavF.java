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
import com.lorrino.incities.model.FeedCategoryList;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.visibility.calculator.SingleListViewItemActiveCalculator;
import com.lorrino.incities.visibility.scroll.RecyclerViewItemPositionGetter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the home feed: the posts of the category at this page's position in MainActivity's
 * category list. The first page loads with the view, the next page when the list nears its end,
 * and newer posts on a pull to refresh.
 */
public class HomeNavF extends Fragment {

    @BindView(R.id.rvFeed)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.progressBarRelative)
    View progressBarRelative;
    private View networkError;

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
    /**
     * True while a "More" request is in flight.
     */
    private boolean loading = false;
    /**
     * The request that failed, repeated by the network-error view's Refresh.
     */
    private String failedAction = "First";

    public HomeNavF() {
    }

    /**
     * Called by tvp right after construction, before the view is created.
     */
    public void selectedPosition(int position) {
        this.position = position;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_nav_f, container, false);
        unbinder = ButterKnife.bind(this, view);
        networkError = view.findViewById(R.id.networkError);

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
                // When the list settles, the most visible item becomes the active one.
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
                // Without a next link there is no further page.
                if (nextUrl != null && !"null".equals(nextUrl)) {
                    loading = true;
                    requestFeed("More");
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

        // An empty list (its first page failed or was empty) loads the first page again instead.
        mSwipeRefresh.setOnRefreshListener(() -> requestFeed(feedAdapter != null && feedAdapter.getItemCount() > 0 ? "Refresh" : "First"));

        view.findViewById(R.id.networkRefresh).setOnClickListener(v -> {
            networkError.setVisibility(View.GONE);
            if ("First".equals(failedAction) && progressBarRelative != null) {
                progressBarRelative.setVisibility(View.VISIBLE);
            }
            requestFeed(failedAction);
        });

        progressBarRelative.setVisibility(View.VISIBLE);
        requestFeed("First");
        return view;
    }

    /**
     * Asks for one page of this page's category. "More" follows the next link; "Refresh" follows
     * the previous link, or reloads the first page when there is none.
     */
    private void requestFeed(String action) {
        if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
            return;
        }
        ArrayList<FeedCategoryList> categories = ((MainActivity) getActivity()).getCategoryList();
        if (categories == null || position >= categories.size()) {
            setRemoveLoadingAdapter();
            setSwipeRefreshFalse();
            return;
        }
        FeedCategoryList category = categories.get(position);
        String url = null;
        if ("More".equals(action)) {
            url = nextUrl;
        } else if ("Refresh".equals(action) && previousUrl != null && !"null".equals(previousUrl)) {
            url = previousUrl;
        }
        dataProvider.getFeed(getActivity(), category.getCatName(), category.getCatId(), action, url, this,
                mPrefs, GlobalUtils.getPreferenceEditor(getActivity()));
    }

    /**
     * A reply arrived, so the network-error view goes away.
     */
    public void onNetworkSuccess(String action) {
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
        setSwipeRefreshFalse();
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

    /**
     * Newer posts from a pull to refresh go on top of the list.
     */
    public void addNewFeed(List<BaseItem> result, String previous) {
        this.previousUrl = previous;
        setSwipeRefreshFalse();
        if (feedAdapter != null) {
            feedAdapter.addNewFeed(result);
        }
        scrollToZero();
    }

    /**
     * No (further) posts: the loading row goes and paging stops.
     */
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

    public void setSwipeRefreshFalse() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * No connection: shows the network-error view, whose Refresh repeats this request.
     */
    public void onNetworkError(String action) {
        failedAction = action;
        loading = false;
        setSwipeRefreshFalse();
        if (progressBarRelative != null) {
            progressBarRelative.setVisibility(View.GONE);
        }
        if (networkError != null) {
            networkError.setVisibility(View.VISIBLE);
        }
    }

    public void scrollToZero() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * The player of the video now playing, handed over by FeedAdapter. HomeNav gets it too, so
     * tab changes pause it.
     */
    public void getPlayerView(SimpleExoPlayer simpleExoPlayer) {
        this.player = simpleExoPlayer;
        if (getParentFragment() instanceof HomeNav) {
            ((HomeNav) getParentFragment()).getPlayerView(simpleExoPlayer);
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
        networkError = null;
        unbinder.unbind();
    }
}
