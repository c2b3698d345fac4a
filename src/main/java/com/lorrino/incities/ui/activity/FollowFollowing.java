/*
 * Shows a paged list of follow entries for the profile given in the extra pageId. onCreate reads
 * the extras, builds the list with a scroll listener and asks for the first page. DataProvider
 * then answers with onLoadFollowFollowing for the first page, onLoadMore for later pages and
 * setRemoveLoadingAdapter for an empty page. The fields nextToken and Loading are shared by the
 * listener and these callbacks, and they keep at most one "More" request open at a time.
 */
package com.lorrino.incities.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.Pagination.PageSroll;
import com.lorrino.incities.R;
import com.lorrino.incities.adapters.FollowAdapter;
import com.lorrino.incities.model.FollowModel;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.util.List;

/**
 * The followers (extra followers, with source user|page) or the followings (extra following) of
 * the profile in extra pageId, paged as the list scrolls.
 */
public class FollowFollowing extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.followRv)
    RecyclerView followRv;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.noFollowMsg)
    TextView noFollowMsg;

    private Unbinder unbinder;
    private SharedPreferences mPrefs;
    private DataProvider dataProvider;
    private FollowAdapter followAdapter;
    private String pageId;
    private boolean followers;
    private String source;
    /**
     * The paging link of the next page; null once the last page has come.
     */
    private String nextToken = null;
    /**
     * True while a "More" request is in flight.
     */
    private boolean Loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_following);
        unbinder = ButterKnife.bind(this);

        mPrefs = GlobalUtils.getPreference(this);
        dataProvider = new DataProvider();
        pageId = getIntent().getStringExtra("pageId");
        // Any non-null value of the extra selects the followers list, so the value itself is
        // ignored.
        followers = getIntent().getStringExtra("followers") != null;
        // source is used only by the followers request.
        source = getIntent().getStringExtra("source");

        toolbar.setNavigationIcon(R.drawable.back_arrow_normal);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        toolbar.setTitle(followers ? R.string.followers_title : R.string.following_title);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        followRv.setLayoutManager(linearLayoutManager);
        followAdapter = new FollowAdapter(this, mPrefs);
        followRv.setAdapter(followAdapter);
        // loadMoreItems sets Loading before it asks, so isLoading reports true until onLoadMore or
        // setRemoveLoadingAdapter clears it.
        followRv.addOnScrollListener(new PageSroll(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // nextToken is null before the first page arrives and after the last one, so in
                // both cases scrolling asks for nothing.
                if (nextToken != null) {
                    Loading = true;
                    load("More", nextToken);
                }
            }

            @Override
            public boolean isLoading() {
                return Loading;
            }

            @Override
            protected void captureEvent() {
            }
        });

        // A null url asks for the first page; "First" comes back to setRemoveLoadingAdapter when
        // that page is empty.
        load("First", null);
    }

    /**
     * Passes loadingType and url unchanged to DataProvider, which decides which callback handles
     * the reply.
     */
    private void load(String loadingType, String url) {
        if (followers) {
            dataProvider.getFollowers(this, pageId, loadingType, url, mPrefs, source);
        } else {
            dataProvider.getFollowing(this, pageId, loadingType, url, mPrefs);
        }
    }

    /**
     * First page. Callbacks may arrive after onDestroy, when the bound views are null.
     */
    public void onLoadFollowFollowing(List<FollowModel> list, String next) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        followAdapter.addAll(list);
        setNextToken(next);
    }

    public void onLoadMore(List<FollowModel> list, String next) {
        // Clearing Loading first lets the listener ask again once this page is in.
        Loading = false;
        // The footer added by setNextToken goes before the new rows are appended, so a later
        // footer is always the last item.
        followAdapter.removeLoadingFooter();
        followAdapter.addAll(list);
        setNextToken(next);
    }

    /**
     * An empty page: after "First" the list is empty, after "More" the last page has come.
     */
    public void setRemoveLoadingAdapter(String loadingType) {
        Loading = false;
        // Clearing the link stops any further "More" requests.
        nextToken = null;
        followAdapter.removeLoadingFooter();
        if ("First".equals(loadingType)) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (noFollowMsg != null) {
                noFollowMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setNextToken(String next) {
        // The literal string "null" is also read as no next page. For example, next = "null"
        // leaves nextToken null and adds no footer.
        if (next == null || "null".equals(next)) {
            nextToken = null;
        } else {
            nextToken = next;
            // The footer marks that a page is still to come. onLoadMore or setRemoveLoadingAdapter
            // removes it.
            followAdapter.addLoadingFooter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound views, which is why the late callbacks check progressBar and
        // noFollowMsg before using them.
        unbinder.unbind();
    }
}
