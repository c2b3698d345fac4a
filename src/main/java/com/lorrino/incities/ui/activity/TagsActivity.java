/*
 * Shows one tag's posts in a RecyclerView, asking DataProvider.getTagsFeed for pages in mode
 * "First" or "More" and taking the results back through loadFirstPage, loadMoreFeed and
 * removeAdapterLoadingFooter. The flags firstLoading and Loading, together with nextToken, decide
 * whether a further page may be asked for: no "More" request runs while a first load is pending or
 * after the last page. A scroll listener feeds the item-activity calculator, and the video player
 * handed over by playerView is paused on refresh and in onPause, and resumed from the full
 * player's result. Downloads keep their arguments so the storage permission answer can repeat
 * them.
 */
package com.lorrino.incities.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.Pagination.PageSroll;
import com.lorrino.incities.R;
import com.lorrino.incities.adapters.FeedAdapter;
import com.lorrino.incities.adapters.FeedItemAnimator;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.permission.RPResultListener;
import com.lorrino.incities.permission.RuntimePermissionUtil;
import com.lorrino.incities.ui.utils.DownloadTask;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.ui.utils.common.constants.GeneralConstants;
import com.lorrino.incities.visibility.calculator.SingleListViewItemActiveCalculator;
import com.lorrino.incities.visibility.scroll.RecyclerViewItemPositionGetter;

import java.util.List;

/**
 * The feed of one hashtag (extra tagname, without "#"), paged as the list scrolls and reloaded by
 * pull to refresh. It hosts FeedAdapter, as PageProfileView does.
 */
public class TagsActivity extends AppCompatActivity {

    /**
     * Read again in onStart and set to null in onStop, so it is only current while the activity is
     * started.
     */
    public FirebaseUser user;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.noPostMsg)
    TextView noPostMsg;

    /**
     * The overlay FeedAdapter shows while a share link is made; it holds btnCancel.
     */
    @BindView(R.id.progressBarRelative)
    View progressBarRelative;

    private Unbinder unbinder;
    private SharedPreferences mPrefs;
    private DataProvider dataProvider;
    private FeedAdapter feedadapter;
    /**
     * Set to null in onDestroy; both scroll callbacks check for that before using it.
     */
    private SingleListViewItemActiveCalculator mCalculator;
    /**
     * The last state seen by onScrollStateChanged, passed to the calculator on every onScrolled.
     */
    private int mScrollState;
    /**
     * Null until playerView is called and again after onDestroy, hence the checks before each use.
     */
    private SimpleExoPlayer mSimpleExoPlayer;
    private String tag;
    /**
     * The paging link of the next page; null once the last page has come.
     */
    private String nextToken = null;
    /**
     * True while a "More" request is in flight.
     */
    private boolean Loading = false;
    /**
     * True while a "First" request (first load or refresh) is in flight.
     */
    private boolean firstLoading = false;
    private DownloadTask downloadTask;
    /**
     * These fields hold the last downloadClicked arguments so onPermissionGranted can call it
     * again with them.
     */
    private Object downloadHolder;
    private String fileName, Id, type;
    private int notifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        unbinder = ButterKnife.bind(this);

        GeneralConstants.initializeFlurry(this);
        mPrefs = GlobalUtils.getPreference(this);
        dataProvider = new DataProvider();
        user = FirebaseAuth.getInstance().getCurrentUser();
        tag = getIntent().getStringExtra("tagname");

        toolbar.setNavigationIcon(R.drawable.back_arrow_normal);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        toolbar.setTitle("#" + tag);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // progressBarRelative goes to the adapter as its share overlay.
        feedadapter = new FeedAdapter(this, this, recyclerView, progressBarRelative);
        recyclerView.setAdapter(feedadapter);
        recyclerView.setItemAnimator(new FeedItemAnimator());
        mCalculator = new SingleListViewItemActiveCalculator(feedadapter, new RecyclerViewItemPositionGetter(linearLayoutManager, recyclerView));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                mScrollState = newState;
                // The calculator only runs once scrolling has stopped and the list holds at least
                // one item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && feedadapter.getItemCount() > 0 && mCalculator != null) {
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
        recyclerView.addOnScrollListener(new PageSroll(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Paging waits while a first load or refresh is pending, so a "More" page cannot
                // be added to a list that loadFirstPage is about to clear; a null nextToken means
                // no pages are left.
                if (nextToken != null && !firstLoading) {
                    // Set before the request; isLoading below reports it to PageSroll until one of
                    // the result methods resets it.
                    Loading = true;
                    dataProvider.getTagsFeed(TagsActivity.this, tag, "More", nextToken, mPrefs);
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

        mSwipeRefresh.setOnRefreshListener(this::loadFirst);
        // The centre spinner is only shown for the opening load; a refresh shows the swipe
        // indicator instead, and loadFirstPage hides both.
        progressBar.setVisibility(View.VISIBLE);
        loadFirst();
    }

    /**
     * Asks for the first page. On refresh the list on screen stays until the new page comes.
     */
    private void loadFirst() {
        // Pauses the current video, since its row is about to be replaced.
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setPlayWhenReady(false);
        }
        // Blocks loadMoreItems and tells removeAdapterLoadingFooter that an empty answer belongs
        // to this first request; nextToken is left as it is until the answer arrives.
        firstLoading = true;
        dataProvider.getTagsFeed(this, tag, "First", null, mPrefs);
    }

    public void loadFirstPage(List<BaseItem> result, String next) {
        // Both flags are reset because the new first page replaces anything a pending "More" would
        // have added.
        firstLoading = false;
        Loading = false;
        // The views are null once onDestroy has unbound them, so a late answer skips them.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (noPostMsg != null) {
            noPostMsg.setVisibility(View.GONE);
        }
        // The footer is removed before the list is cleared and refilled; setNextToken adds it back
        // at the end only when another page exists.
        feedadapter.removeLoadingFooter();
        feedadapter.clearList();
        feedadapter.addAll(result);
        setNextToken(next);
    }

    public void loadMoreFeed(List<BaseItem> result, String next) {
        // Clearing the flag lets PageSroll ask for the next page.
        Loading = false;
        // The footer goes before the new items are added and comes back after them, so it stays
        // the last row.
        feedadapter.removeLoadingFooter();
        feedadapter.addAll(result);
        setNextToken(next);
    }

    /**
     * An empty page: after "First" the tag has no posts, after "More" the last page has come.
     */
    public void removeAdapterLoadingFooter() {
        Loading = false;
        // Without a token loadMoreItems asks for nothing more, so paging ends here.
        nextToken = null;
        feedadapter.removeLoadingFooter();
        if (firstLoading) {
            firstLoading = false;
            // On a refresh that finds no posts, the old rows are removed before the empty message
            // is shown.
            feedadapter.clearList();
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(false);
            }
            if (noPostMsg != null) {
                noPostMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setNextToken(String next) {
        // A null and the text "null" both end paging. For example, next "abc" stores "abc" and
        // adds the footer, while "null" stores null and leaves the footer off.
        if (next == null || "null".equals(next)) {
            nextToken = null;
        } else {
            nextToken = next;
            feedadapter.addLoadingFooter();
        }
    }

    public void playerView(SimpleExoPlayer mSimpleExoPlayer) {
        // Each call replaces the player kept before; only the latest one is paused and resumed
        // here.
        this.mSimpleExoPlayer = mSimpleExoPlayer;
    }

    /**
     * Called by FeedAdapter for a post's image or video. The arguments are kept so that the
     * storage permission answer (request 121) can start the same download.
     */
    public void downloadClicked(Object holder, String Id, String type, int notifyId, String fileName) {
        this.downloadHolder = holder;
        this.Id = Id;
        this.type = type;
        this.notifyId = notifyId;
        this.fileName = fileName;
        // Below Android 6.0 the permission is granted at install, so the download starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The download waits for the answer in onRequestPermissionsResult, which checks for
            // the same code 121.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 121);
        } else {
            // The task is kept so shareCancel can stop it.
            downloadTask = new DownloadTask(this, Id, type, notifyId, holder, fileName);
            downloadTask.execute();
        }
    }

    /**
     * true cancels a running download; both forget the file name and the task.
     */
    public void shareCancel(boolean isCancel) {
        // Cancelling only happens when a task exists; a false argument just drops the references.
        if (isCancel && downloadTask != null) {
            downloadTask.isTaskCancelled();
            downloadTask.cancel(true);
        }
        fileName = null;
        downloadTask = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 121) {
            RuntimePermissionUtil.onRequestPermissionsResult(grantResults, new RPResultListener() {
                @Override
                public void onPermissionGranted() {
                    // Repeats the request with the stored arguments; the permission is now
                    // granted, so the else branch starts the download.
                    downloadClicked(downloadHolder, Id, type, notifyId, fileName);
                }

                @Override
                public void onPermissionDenied() {
                    Toast.makeText(TagsActivity.this, getString(R.string.permissionStorageToast), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Like state from DescriptionView, follow state from PageProfileView, comment count
            // from CommentsActivity: the adapter updates its rows.
            case 102:
            case 201:
            case 301:
                // Results without data are ignored; the adapter gets the request code and result
                // code unchanged.
                if (data != null) {
                    feedadapter.onActivityResult(requestCode, resultCode, data);
                }
                break;
            // The full player hands back where it stopped, and the feed player goes on from there.
            case 305:
                // Only a successful result that carries extras is used; getLong returns 0 when
                // "duration" is missing, which seeks to the start.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null && mSimpleExoPlayer != null) {
                    // ExoPlayer's seekTo takes a position in milliseconds.
                    mSimpleExoPlayer.seekTo(data.getExtras().getLong("duration"));
                    mSimpleExoPlayer.setPlayWhenReady(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reading the user again picks up a sign-in or sign-out that happened while the activity
        // was stopped.
        user = FirebaseAuth.getInstance().getCurrentUser();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        user = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bound views are null, which is why the result methods check them.
        unbinder.unbind();
        mSimpleExoPlayer = null;
        // The scroll callbacks see the null and stop calling the calculator.
        mCalculator = null;
    }
}
