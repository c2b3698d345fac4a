/*
 * Checks how the home feed's data layer and screens behave against the in-process test backend. A
 * Recorder subclass of HomeNavF receives DataProvider.getFeed's callbacks, keeping each delivered
 * page as the simple class names of its items plus the latest next and previous links. The feed
 * helper makes one getFeed call and waits until that call leaves a trace on the Recorder, so tests
 * can chain First, More and Refresh calls on the links the previous call stored. Two reflection
 * helpers reach into the running BackendServer: one makes chosen posts send a null comment count,
 * the other swaps the root handler for one that answers 500, and serverErrors is also called from
 * LivePlayerTest.
 */
package com.lorrino.incities.jobs;

import android.view.View;

import com.lorrino.incities.AppTest;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.backend.BackendServer;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.fragment.HomeNavF;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the home feed (J1) rests on: DataProvider.getFeed's parsing and paging, the offline start and a failing server. */
public class HomeFeedRulesTest extends AppTest {

    /** Takes getFeed's callbacks in place of a HomeNavF on screen. */
    public static class Recorder extends HomeNavF {
        /**
         * One entry per page callback in arrival order, so a test can compare the exact split of
         * items across First, More and Refresh calls.
         */
        final List<List<String>> pages = new ArrayList<>();
        /**
         * Latest links from the server: next feeds the following More call and previous the
         * following Refresh call, and each callback overwrites only the link it receives.
         */
        String next, previous;
        /**
         * Set to true and never reset; feed compares them with their value before the call to tell
         * that this call reached the end or stopped the spinner.
         */
        boolean done, refreshed;

        @Override
        public void loadFirstPage(List<BaseItem> result, String next, String previous) {
            pages.add(kinds(result));
            this.next = next;
            this.previous = previous;
        }

        @Override
        public void loadMoreFeed(List<BaseItem> result, String next) {
            pages.add(kinds(result));
            this.next = next;
        }

        @Override
        public void addNewFeed(List<BaseItem> result, String previous) {
            pages.add(kinds(result));
            this.previous = previous;
        }

        @Override
        public void setRemoveLoadingAdapter() {
            done = true;
        }

        @Override
        public void setSwipeRefreshFalse() {
            refreshed = true;
        }

        @Override
        public void onNetworkSuccess(String action) {
        }

        /**
         * Reduces items to their runtime class names, so assertions check which model each post
         * was parsed into without comparing content; a video post, for example, gives "VideoType".
         */
        private static List<String> kinds(List<BaseItem> items) {
            List<String> kinds = new ArrayList<>();
            for (Object item : items)
                kinds.add(item.getClass().getSimpleName());
            return kinds;
        }
    }

    /**
     * Precondition: the call must change something on the recorder within 10 seconds, or the
     * assertion fails with the action name as its message. After a More call, for example, the
     * page count grows from 1 to 2, or at the end of the feed done turns true instead.
     */
    private void feed(Recorder recorder, String action, String url) {
        int pages = recorder.pages.size();
        boolean done = recorder.done, refreshed = recorder.refreshed;
        new DataProvider().getFeed(context, "Trending", "cat-trending", action, url, recorder,
                GlobalUtils.getPreference(context), GlobalUtils.getPreferenceEditor(context));
        // Any one of the three changes counts, because a call may answer with a page, with the end
        // of the feed, or, for a refresh with nothing new, only with the spinner stopped, as
        // refreshBringsOnlyNewerPostsThenNothing shows.
        assertTrue(action, Screens.settle(10000, () -> recorder.pages.size() > pages || recorder.done != done
                || recorder.refreshed != refreshed));
    }

    @Test
    public void feedPagesRouteEachPostTypeToItsModelWithAdsBetween() {
        // A text post and a link post without an image come with a null comment count.
        uncounted("post-news-text-1", "post-news-link-1");
        Recorder recorder = new Recorder();
        feed(recorder, "First", null);
        // Pages on with the stored next link until setRemoveLoadingAdapter reports the end; each
        // feed call must still yield a page or the end, so the loop cannot spin without failing.
        while (!recorder.done)
            feed(recorder, "More", recorder.next);
        // Four posts, then an ad before every fourth (the seed's ad_position 4).
        assertEquals(Arrays.asList(
                Arrays.asList("MultiPhotoType", "VideoType", "MultiPhotoType", "MultiPhotoType", "NativeAdsModel", "MultiPhotoType"),
                Arrays.asList("TextType", "TextType", "MultiPhotoType", "VideoType", "NativeAdsModel", "VideoType"),
                Arrays.asList("VideoTypeYT", "MultiPhotoType", "MultiPhotoType", "MultiPhotoType", "NativeAdsModel", "TextType"),
                Arrays.asList("TextType")), recorder.pages);
    }

    /**
     * Until the returned server stops, the running backend answers every request with a server error
     * (500). Its own port stays held, so nothing has to bind it again while closed connections linger.
     */
    static HttpServer serverErrors() {
        // Reaches the live BackendServer instance through its static running field, so the handler
        // change applies to the same HttpServer the app already talks to, with no restart.
        Object server = ReflectionHelpers.getStaticField(BackendServer.class, "running");
        HttpServer failing = ReflectionHelpers.getField(server, "http");
        failing.removeContext("/");
        // Replacing the root context sends every path to this handler; -1 as the length tells the
        // JDK server that the 500 has no body, and close ends the exchange.
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        // Returned so the caller can stop it, which is the only thing that ends the 500s; the
        // callers here do so in finally.
        return failing;
    }

    /** Posts whose comments the server never counted: it sends their count as null. */
    static void uncounted(String... ids) {
        Object server = ReflectionHelpers.getStaticField(BackendServer.class, "running");
        // The store's posts map is keyed by post id, the same ids the test passes in.
        Map<String, Object> posts = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "posts");
        for (String id : ids)
            ReflectionHelpers.setField(posts.get(id), "uncounted", true);
    }

    @Test
    public void refreshBringsOnlyNewerPostsThenNothing() throws Exception {
        Recorder recorder = new Recorder();
        feed(recorder, "First", null);
        // Adds a post newer than everything the first page showed, so the Refresh below, which
        // starts from the previous link, has exactly one post to bring.
        TabsTest.postText(RAVI_ID, "Fresh note", "Jaipur");
        feed(recorder, "Refresh", recorder.previous);
        assertEquals(Arrays.asList("TextType"), recorder.pages.get(1));

        // The previous link now starts after the fresh post: nothing newer, the spinner just stops.
        feed(recorder, "Refresh", recorder.previous);
        // Still two pages: the second Refresh added none.
        assertEquals(2, recorder.pages.size());
        assertTrue(recorder.refreshed);
    }

    @Test
    public void offlineStartShowsTheErrorViewAndRefreshRecovers() throws Exception {
        // With the backend stopped before the activity starts, the very first feed request fails.
        BackendServer.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        View offline = window.findViewById(R.id.error_message_notify);
        assertTrue(Screens.settle(10000, () -> offline.getVisibility() == View.VISIBLE));

        // Restarted on the default port before the refresh button is tapped, so the retry finds
        // the backend again.
        BackendServer.start(BackendServer.DEFAULT_PORT);
        window.findViewById(R.id.refresh).performClick();
        assertTrue(Screens.settle(15000, () -> offline.getVisibility() == View.GONE
                && Screens.texts(window).contains("Under-19 team announced")));
    }

    @Test
    public void aServerErrorOnRefreshShowsTheErrorView() throws Exception {
        MainActivity activity = TabsTest.launch();
        View window = activity.getWindow().getDecorView();
        assertTrue(Screens.settle(15000, () -> Screens.texts(window).contains("Under-19 team announced")));
        assertTrue(pullFailsWithTheErrorView(window));
    }

    /** Pulls the shown feed down while the backend answers 500, and waits for the page's error view. */
    static boolean pullFailsWithTheErrorView(View window) throws Exception {
        // The visible feed's parent is the pull view that takes the swipe, and that view's parent
        // is the page holding the networkError view.
        View pull = (View) TabsTest.visibleFeed(window).getParent();
        View page = (View) pull.getParent();
        HttpServer failing = serverErrors();
        try {
            TabsTest.swipeDown(pull);
            return TabsTest.drawing(page, () -> page.findViewById(R.id.networkError).isShown());
        } finally {
            // Stops the failing server even when the swipe or the wait throws, so later steps
            // don't keep getting 500s.
            failing.stop(0);
        }
    }

    @Test
    public void aServerErrorAtTheStartShowsTheErrorView() throws Exception {
        // Installed before the activity is built, so its first request already gets a 500, unlike
        // the offline start, where nothing answers at all.
        HttpServer failing = serverErrors();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View offline = activity.findViewById(R.id.error_message_notify);
            assertTrue(Screens.settle(10000, () -> offline.getVisibility() == View.VISIBLE));
        } finally {
            failing.stop(0);
        }
    }
}
