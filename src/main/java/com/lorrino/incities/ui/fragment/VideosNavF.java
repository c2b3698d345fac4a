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
import com.lorrino.incities.model.VideoCategory;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.visibility.calculator.SingleListViewItemActiveCalculator;
import com.lorrino.incities.visibility.scroll.RecyclerViewItemPositionGetter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the videos tab: the videos of one category, named by setName, with its id taken
 * from VideosNav's category list at this page's position.
 */
public class VideosNavF extends Fragment {

    @BindView(R.id.rvFeed)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.progressBarRelative)
    View progressBarRelative;
    @BindView(R.id.networkError)
    View networkError;
    @BindView(R.id.networkRefresh)
    View networkRefresh;

    private Unbinder unbinder;
    private String name;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPostion(int position) {
        this.position = position;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos_nav_f, container, false);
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
     * "More" hands getVideosFeed the next link and "Refresh" the previous one; each carries the
     * category and the paging cursor.
     */
    private void requestFeed(String tab) {
        if (getActivity() == null) {
            return;
        }
        String categoryId = null;
        if (getParentFragment() instanceof VideosNav) {
            List<VideoCategory> categories = ((VideosNav) getParentFragment()).categories;
            if (categories != null && position < categories.size()) {
                categoryId = categories.get(position).getCatId();
            }
        }
        String url = null;
        if ("More".equals(tab)) {
            url = nextUrl;
        } else if ("Refresh".equals(tab) && previousUrl != null && !"null".equals(previousUrl)) {
            url = previousUrl;
        }
        dataProvider.getVideosFeed(getActivity(), categoryId, name, tab, url, this, mPrefs);
    }

    private List<BaseItem> toItems(List<Object> result) {
        List<BaseItem> items = new ArrayList<>();
        for (Object item : result) {
            items.add((BaseItem) item);
        }
        return items;
    }

    public void onNetworkSuccess(String tab) {
        if (networkError != null) {
            networkError.setVisibility(View.GONE);
        }
    }

    public void loadFirstPage(List<Object> result, String next, String previous) {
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

    public void loadMoreFeed(List<Object> result, String next) {
        this.nextUrl = next;
        loading = false;
        if (feedAdapter != null) {
            feedAdapter.removeLoadingFooter();
            feedAdapter.addAll(toItems(result));
            feedAdapter.addLoadingFooter();
        }
    }

    public void addNewFeed(List<Object> result, String previous) {
        this.previousUrl = previous;
        setSwipeRefreshFalse();
        if (feedAdapter != null) {
            feedAdapter.addNewFeed(toItems(result));
        }
        scrollToZero();
    }

    public void setRemoveLoadingAdapter() {
        nextUrl = null;
        loading = false;
        setSwipeRefreshFalse();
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

    public void onNetworkError(String tab) {
        failedAction = tab;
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
     * The player of the video now playing; VideosNav gets it too, so page changes pause it.
     */
    public void getPlayerView(SimpleExoPlayer simpleExoPlayer) {
        this.player = simpleExoPlayer;
        if (getParentFragment() instanceof VideosNav) {
            ((VideosNav) getParentFragment()).player = simpleExoPlayer;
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
