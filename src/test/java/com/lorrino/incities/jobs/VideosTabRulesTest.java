/*
 * Checks the videos tab in two ways. It calls DataProvider.getVideosFeed directly, with a Recorder
 * subclass of VideosNavF that stores the callbacks instead of drawing. It also goes through
 * MainActivity's bottom bar with the backend stopped or answering with errors. The direct test
 * must run in order: first the "First" page, then a "More" call that uses the next link the first
 * page recorded.
 */
package com.lorrino.incities.jobs;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.lorrino.incities.AppTest;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.backend.BackendServer;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.fragment.VideosNavF;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the videos tab (J2) rests on: DataProvider.getVideosFeed's models and paging, and its offline and error views. */
public class VideosTabRulesTest extends AppTest {

    /** Takes getVideosFeed's callbacks in place of a VideosNavF on screen. */
    public static class Recorder extends VideosNavF {
        /**
         * kinds holds the simple class name of each model in page order. next is the paging link
         * from the first page, and loaded and done are the flags that settle polls.
         */
        final List<String> kinds = new ArrayList<>();
        String next;
        boolean loaded, done;

        @Override
        public void loadFirstPage(List<Object> result, String next, String previous) {
            for (Object item : result)
                kinds.add(item.getClass().getSimpleName());
            this.next = next;
            loaded = true;
        }

        @Override
        public void setRemoveLoadingAdapter() {
            done = true;
        }

        /**
         * Left empty, so a successful load triggers nothing on this fragment.
         */
        @Override
        public void onNetworkSuccess(String tab) {
        }
    }

    @Test
    public void categoryFeedGivesEachVideoItsPlayersModelAndEndsWithAnEmptyPage() {
        Recorder recorder = new Recorder();
        DataProvider dataProvider = new DataProvider();
        // The first page is fetched by category id and name, with no paging link.
        dataProvider.getVideosFeed(context, "vcat-films", "Films", "First", null, recorder, GlobalUtils.getPreference(context));
        assertTrue(Screens.settle(10000, () -> recorder.loaded));
        // The user's video plays in the app's player, the YouTube trailer in the YouTube player.
        assertEquals(Arrays.asList("VideoType", "VideoTypeYT"), recorder.kinds);

        // The "More" call passes no category and only the recorded link. The next page is empty,
        // so the test waits for setRemoveLoadingAdapter to set done.
        dataProvider.getVideosFeed(context, null, null, "More", recorder.next, recorder, GlobalUtils.getPreference(context));
        assertTrue(Screens.settle(10000, () -> recorder.done));
    }

    @Test
    public void offlineVideosTabShowsTheErrorViewAndRefreshRecovers() throws Exception {
        MainActivity activity = TabsTest.launch();
        View window = activity.getWindow().getDecorView();
        // The backend is stopped after launch but before the videos tab is opened, so only the
        // tab's own loading fails.
        BackendServer.stop();
        window.findViewById(R.id.ic_videos).performClick();
        assertTrue(Screens.settle(10000, () -> window.findViewById(R.id.videoTabs) != null
                && ((View) window.findViewById(R.id.videoTabs).getParent()).findViewById(R.id.networkError).isShown()));
        View videosNav = (View) window.findViewById(R.id.videoTabs).getParent();

        // After the server restarts on its default port, refresh must bring up three category tabs
        // and the video titles, and must hide the error view.
        BackendServer.start(BackendServer.DEFAULT_PORT);
        videosNav.findViewById(R.id.networkRefresh).performClick();
        TabLayout tabs = window.findViewById(R.id.videoTabs);
        assertTrue(Screens.settle(15000, () -> tabs.getTabCount() == 3
                && Screens.texts(window).contains("A walk through the old city")));
        assertTrue(!videosNav.findViewById(R.id.networkError).isShown());
    }

    @Test
    public void aServerErrorShowsTheErrorViewOfTheCategory() throws Exception {
        MainActivity activity = TabsTest.launch();
        View window = activity.getWindow().getDecorView();
        window.findViewById(R.id.ic_videos).performClick();
        assertTrue(Screens.settle(15000, () -> Screens.texts(window).contains("A walk through the old city")));
        TabLayout tabs = window.findViewById(R.id.videoTabs);
        HttpServer failing = HomeFeedRulesTest.serverErrors();
        try {
            // The third tab is selected while the failing server is up, so that category's page is
            // the one that must show networkError.
            tabs.getTabAt(2).select();
            assertTrue(TabsTest.drawing((View) tabs.getParent(), () -> {
                View page = (View) TabsTest.visibleFeed(window).getParent().getParent();
                return page.findViewById(R.id.networkError).isShown();
            }));
        } finally {
            failing.stop(0);
        }
    }
}
