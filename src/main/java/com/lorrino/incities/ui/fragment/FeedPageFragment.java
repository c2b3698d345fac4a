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

import java.util.ArrayList;
import java.util.List;

/**
 * One paged list of posts (home feed, videos tab, profile tab). The first page loads with the
 * view, the next page when the list nears its end, and newer posts on a pull to refresh.
 * DataProvider hands the replies back through the public methods below; each page type says how
 * a page is asked for and who else gets the playing video's player. T is the element type of the
 * lists DataProvider hands over.
 */
public abstract class FeedPageFragment<T> extends Fragment {

    @BindView(R.id.rvFeed)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.progressBarRelative)
    View progressBarRelative;
    View networkError;
    View networkRefresh;

    private Unbinder unbinder;
    protected int position;
    protected DataProvider dataProvider;
    protected SharedPreferences mPrefs;
    protected FeedAdapter feedAdapter;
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

    /**
     * The layout holding rvFeed, swipeRefresh, progressBarRelative and the network-error view.
     */
    protected abstract int layoutId();

    /**
     * Asks DataProvider for one page, with this fragment as the callback. url is the paging link
     * to follow, or null for the first page.
     */
    protected abstract void requestPage(String action, String url);

    /**
     * Hands the player of the video now playing to the parent screen, so it can pause it.
     */
    protected abstract void handPlayer(SimpleExoPlayer simpleExoPlayer);

    /**
     * Called by the pager adapter right after construction, before the view is created.
     */
    public void selectedPosition(int position) {
        this.position = position;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        networkError = view.findViewById(R.id.networkError);
        networkRefresh = view.findViewById(R.id.networkRefresh);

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

        networkRefresh.setOnClickListener(v -> {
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
     * Asks for one page. "More" follows the next link; "Refresh" follows the previous link, or
     * reloads the first page when there is none.
     */
    private void requestFeed(String action) {
        if (getActivity() == null) {
            return;
        }
        String url = null;
        if ("More".equals(action)) {
            url = nextUrl;
        } else if ("Refresh".equals(action) && previousUrl != null && !"null".equals(previousUrl)) {
            url = previousUrl;
        }
        requestPage(action, url);
    }

    private List<BaseItem> toItems(List<T> result) {
        List<BaseItem> items = new ArrayList<>();
        for (Object item : result) {
            items.add((BaseItem) item);
        }
        return items;
    }

    /**
     * A reply arrived, so the network-error view goes away.
     */
    public void onNetworkSuccess(String action) {
        if (networkError != null) {
            networkError.setVisibility(View.GONE);
        }
    }

    public void loadFirstPage(List<T> result, String next, String previous) {
        this.nextUrl = next;
        this.previousUrl = previous;
        loading = false;
        if (progressBarRelative != null) {
            progressBarRelative.setVisibility(View.GONE);
        }
        setSwipeRefreshFalse();
        if (feedAdapter != null) {
            feedAdapter.addAll(toItems(result));
            feedAdapter.addLoadingFooter();
        }
    }

    public void loadMoreFeed(List<T> result, String next) {
        this.nextUrl = next;
        loading = false;
        if (feedAdapter != null) {
            feedAdapter.removeLoadingFooter();
            feedAdapter.addAll(toItems(result));
            feedAdapter.addLoadingFooter();
        }
    }

    /**
     * Newer posts from a pull to refresh go on top of the list.
     */
    public void addNewFeed(List<T> result, String previous) {
        this.previousUrl = previous;
        setSwipeRefreshFalse();
        if (feedAdapter != null) {
            feedAdapter.addNewFeed(toItems(result));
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
     * The player of the video now playing, handed over by FeedAdapter; the parent screen gets it
     * too.
     */
    public void getPlayerView(SimpleExoPlayer simpleExoPlayer) {
        this.player = simpleExoPlayer;
        handPlayer(simpleExoPlayer);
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
