/*
 * Exercises MainActivity's bottom tabs against the test backend: the videos tab with its category
 * tabs, paging and pull to refresh, the notifications tab with its badge, the profile tab's counts
 * and paged posts, and the offline view on connectivity changes. Tests seed posts or actions
 * through backend calls, start the activity with launch, then poll with Screens.settle until text
 * or state appears. The static helpers do for the tests what a device would: they dispatch touch
 * events, draw frames so animations advance, hand broadcasts to registered receivers, walk the
 * view tree, and read the backend's stored state by reflection.
 */
package com.lorrino.incities.jobs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.backend.BackendServer;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.DescriptionView;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.PlayerView;
import com.lorrino.incities.ui.fragment.VideosNav;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.ui.view.jpbadge.QBadgeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2, J3, J4, J22, J23: the bottom tabs, the prompts and the offline view, from MainActivity. */
public class TabsTest extends AppTest {

    @Test
    public void videosTabShowsCategoryFeedsPagesAndPlays() throws Exception {
        // Five new videos under the same tag fill the start of the News feed, pushing the video
        // the backend already holds further down the list.
        for (int i = 1; i <= 5; i++)
            postVideo(RAVI_ID, "Old city video " + i, "Jaipur");
        MainActivity activity = launch();
        View window = activity.getWindow().getDecorView();

        window.findViewById(R.id.ic_videos).performClick();
        // Waits up to 15 seconds after the tab click for the last video posted to show.
        assertTrue(Screens.settle(15000, () -> Screens.texts(window).contains("Old city video 5")));
        TabLayout tabs = window.findViewById(R.id.videoTabs);
        // Category tabs must read News, Films and Sports at positions 0 to 2.
        assertEquals(Arrays.asList("News", "Films", "Sports"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));

        // The sixth News video is on the second page, asked for at the end of the list.
        RecyclerView news = visibleFeed(window);
        assertTrue(readToEnd(news, () -> Screens.texts(news).contains("A walk through the old city")));

        // Newer videos arrive with a pull to refresh.
        news.scrollToPosition(0);
        postVideo(RAVI_ID, "Fresh from the bazaar", "Jaipur");
        Screens.settle(300);
        // The gesture goes to the list's parent, which holds the pull-to-refresh behaviour around
        // it.
        View pull = (View) news.getParent();
        swipeDown(pull);
        // drawing is used instead of a plain settle so the refresh view's animations run while the
        // new video is awaited.
        assertTrue(drawing(pull, () -> Screens.texts(news).contains("Fresh from the bazaar")));

        tabs.getTabAt(1).select();
        // Drawing the tab bar's parent lets the switch to the Films page animate before its feed
        // is searched.
        assertTrue(drawing((View) tabs.getParent(), () -> Screens.texts(visibleFeed(window)).contains("Teej procession")));
        RecyclerView films = visibleFeed(window);
        View card = films.getLayoutManager().findViewByPosition(0);
        // The image gets a real touch sequence through tap, not a click; success shows as the
        // fragment's player field being set.
        tap(card.findViewById(R.id.ivFeedCenter));
        VideosNav nav = (VideosNav) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertTrue(Screens.settle(5000, () -> nav.player != null));

        // The title, unlike the image, opens PlayerView, with the first Films post's id as the
        // postId extra.
        card.findViewById(R.id.feedTitle).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerView.class.getName(), player.getComponent().getClassName());
        assertEquals("post-ravi-video-1", player.getStringExtra("postId"));
    }

    @Test
    public void notificationsTabListsOthersActionsAndOpensThem() throws Exception {
        signInRavi();
        // A like by another user on the seed user's video, sent to the backend through the same
        // endpoint the app uses.
        backend("v1.1/post_likes", new JSONObject().put("uuid", "user-priya").put("post_id", "post-ravi-video-1")
                .put("check", "Liked").put("type", "UserPostTypeVideo").put("post_owner_id", RAVI_ID).toString());
        // The push that tells of new notifications (not part of this code) leaves their number here.
        GlobalUtils.getPreferenceEditor(context).putInt("notifyCount", 3).commit();
        MainActivity activity = launch();
        View window = activity.getWindow().getDecorView();
        // The stored count of 3 makes the bell's badge show a number as soon as the activity
        // starts.
        assertTrue(badgeShown(activity));

        window.findViewById(R.id.ic_bell).performClick();
        // The recycler is looked up again on each poll because it exists only once the
        // notifications screen is shown; five rows are expected, with the like just posted at the
        // top.
        assertTrue(Screens.settle(15000, () -> window.findViewById(R.id.notification_recycler) != null
                && ((RecyclerView) window.findViewById(R.id.notification_recycler)).getChildCount() == 5));
        RecyclerView list = window.findViewById(R.id.notification_recycler);
        List<String> titles = titles(list);
        assertEquals("Priya Meena liked your post", titles.get(0));
        assertEquals("Priya Meena commented on your post", titles.get(2));
        assertEquals("Priya Meena liked your post", titles.get(3));
        assertEquals("Priya Meena started following you", titles.get(4));
        // Opening the list clears the badge within two seconds.
        assertTrue(Screens.settle(2000, () -> !badgeShown(activity)));

        // Each opens what it is about: the video, the profile, the text post.
        list.getChildAt(0).findViewById(R.id.notificationLayout).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerView.class.getName(), video.getComponent().getClassName());
        assertEquals("post-ravi-video-1", video.getStringExtra("postId"));

        list.getChildAt(4).findViewById(R.id.notificationLayout).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageProfileView.class.getName(), profile.getComponent().getClassName());
        assertEquals("user-priya", profile.getStringExtra("pageId"));
        // Opening the follow notification must also mark it read on the backend, checked by
        // polling followNoticeRead.
        assertTrue(Screens.settle(5000, TabsTest::followNoticeRead));

        list.getChildAt(3).findViewById(R.id.notificationLayout).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(DescriptionView.class.getName(), post.getComponent().getClassName());
        assertEquals("post-ravi-text-1", post.getStringExtra("postId"));
        // A text post opens DescriptionView rather than PlayerView, with TextType as its postType
        // extra.
        assertEquals("TextType", post.getStringExtra("postType"));
    }

    @Test
    public void profileTabShowsCountsAndPagedPosts() throws Exception {
        signInRavi();
        for (int i = 1; i <= 3; i++)
            postText(RAVI_ID, "Note from Ravi " + i, "Jaipur");
        MainActivity activity = launch();
        View window = activity.getWindow().getDecorView();

        window.findViewById(R.id.ic_profile).performClick();
        // Six posts: the three just added plus three the backend already holds for the user; count
        // and user name are awaited together.
        assertTrue(Screens.settle(15000, () -> "6".equals(text(window, R.id.postCount))
                && "ravi1001".equals(text(window, R.id.userName))));
        assertEquals("1", text(window, R.id.followersCount));
        assertEquals("2", text(window, R.id.followingCount));
        TabLayout tabs = window.findViewById(R.id.profileTabs);
        assertEquals("Posts", tabs.getTabAt(0).getText().toString());

        RecyclerView posts = visibleFeed(window);
        assertTrue(Screens.settle(15000, () -> Screens.texts(posts).contains("Note from Ravi 3")));
        // A post older than the new ones appears only after reading to the end brings in a further
        // page.
        assertTrue(readToEnd(posts, () -> Screens.texts(posts).stream().anyMatch(t -> t.startsWith("Traffic at Tonk Road"))));
    }

    @Test
    public void networkChangesAreReportedAndTheOfflineViewRefreshes() throws Exception {
        MainActivity activity = launch();
        View window = activity.getWindow().getDecorView();
        // The device id is the key the recorded network type is looked up by, so it is read before
        // any change is reported.
        assertTrue(Screens.settle(15000, () -> GlobalUtils.getPreference(context).getString("device_id", null) != null));
        String device = GlobalUtils.getPreference(context).getString("device_id", null);

        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name by reflection so the name the backend records for this network is
        // WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // Changing the shadow alone notifies no receiver, so the broadcast is delivered through
        // connectivityChanged.
        connectivityChanged(activity);
        assertTrue(Screens.settle(5000, () -> "WIFI".equals(networkTypes().get(device))));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        connectivityChanged(activity);
        View offline = window.findViewById(R.id.error_message_notify);
        // With no active network the offline view is checked at once, without waiting, so it must
        // be shown during the receiver call.
        assertEquals(View.VISIBLE, offline.getVisibility());

        window.findViewById(R.id.refresh).performClick();
        // Tapping refresh must hide the offline view within ten seconds.
        assertTrue(Screens.settle(10000, () -> offline.getVisibility() == View.GONE));
    }

    // ------------------------------------------------------------------ fixtures

    /** MainActivity as the launcher starts it, once its splash has gone. */
    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View splash = activity.findViewById(R.id.splash);
        // settle's result is ignored: if the splash is still showing after five seconds, the
        // activity is returned anyway.
        Screens.settle(5000, () -> splash.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Tells the receivers registered for connectivity changes of one, with the activity that
     * registered them as their context, as Android does (Robolectric would hand them its base context).
     */
    static void connectivityChanged(MainActivity activity) {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        List<BroadcastReceiver> receivers = shadowOf(activity.getApplication()).getReceiversForIntent(change);
        // Guards against a test passing with no receiver registered; each one found is then called
        // on the test thread.
        assertFalse(receivers.isEmpty());
        for (BroadcastReceiver receiver : receivers)
            receiver.onReceive(activity, change);
    }

    /** Scrolls the list to its end again and again, as a reader does, until the condition holds. */
    static boolean readToEnd(RecyclerView list, BooleanSupplier done) {
        // Fifteen-second budget over repeated 300 ms settles; each round jumps to the last item so
        // end-of-list loading can fire, and the item count is read again since paging grows it.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            if (Screens.settle(300, done))
                return true;
        }
        return false;
    }

    /** The feed list of the page on screen. */
    static RecyclerView visibleFeed(View root) {
        RecyclerView[] found = new RecyclerView[1];
        find(root, view -> {
            // Keeps only the first match; the width and on-screen checks skip pager pages that are
            // laid out but lie off to the side.
            if (found[0] == null && view.getId() == R.id.rvFeed && view.isShown() && view.getWidth() > 0
                    && onScreen(view))
                found[0] = (RecyclerView) view;
        });
        assertNotNull("no feed on screen", found[0]);
        return found[0];
    }

    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Only the horizontal position is checked: on a 1080-pixel-wide root, a page whose left
        // edge is at 0 counts and one at 1080 does not.
        return at[0] >= 0 && at[0] < view.getRootView().getWidth();
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new java.util.ArrayList<>();
        // Reads only rows attached as children, in layout order.
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(text(list.getChildAt(i), R.id.notificationTitle));
        return titles;
    }

    static String text(View root, int id) {
        // Throws if the id is absent or its view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    interface Visitor {
        void visit(View view);
    }

    static void find(View view, Visitor visitor) {
        // Pre-order, depth-first: each view is visited before its children.
        visitor.visit(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), visitor);
    }

    /** A finger's single tap, told apart from a double tap once the double-tap time has passed. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP 50 ms apart at the centre; the 600 ms settle after them lets the double-tap
        // timeout pass so the tap is reported as a single one.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle(600);
    }

    /** A finger pulling the list down from its top. */
    static void swipeDown(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 240, MotionEvent.ACTION_UP, x, 610, 0));
    }

    /**
     * One frame of the screen for the view: drawn at the clock's time, which moves its running
     * animations on, as a device's frames do (Robolectric's windows draw no frames).
     */
    static void frame(View view) {
        // Sets the drawing time on the view's attach info to the uptime clock, so animations read
        // it as now; the canvas is a new bitmap of the view's size.
        ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Lets the screen run, drawing the view's frames, until the condition holds. */
    static boolean drawing(View view, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        // do-while draws at least one frame even if the budget is already spent; each round draws,
        // then waits up to 100 ms.
        do {
            frame(view);
            if (Screens.settle(100, done))
                return true;
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** True while the notifications item's badge draws a number. */
    static boolean badgeShown(MainActivity activity) {
        View[] badge = new View[1];
        find(activity.getWindow().getDecorView(), view -> {
            if (view instanceof QBadgeView)
                badge[0] = view;
        });
        // The last QBadgeView found in the tree is used; it counts as shown when its badgeText
        // field, read by reflection, is not null.
        return badge[0] != null && ReflectionHelpers.getField(badge[0], "badgeText") != null;
    }

    /** Makes the installed app the given version. */
    static void installedVersion(Context context, int versionCode) {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // Edits the package manager's stored PackageInfo in place, so later lookups of the package
        // see the new versionCode.
        info.versionCode = versionCode;
    }

    /** Whether the backend has Ravi's follow notification marked read. */
    static boolean followNoticeRead() {
        try {
            // The Gson response is turned into org.json through its string; the first follow-type
            // entry's read flag is returned, false if there is none, and any failure becomes an
            // AssertionError.
            JSONArray data = new JSONObject(backend("v1.1/notifications?user_id=" + RAVI_ID, null).toString()).getJSONArray("data");
            for (int i = 0; i < data.length(); i++)
                if ("follow".equals(data.getJSONObject(i).getString("notification_type")))
                    return data.getJSONObject(i).getBoolean("read");
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The network types the backend has recorded, by user or device id (it has no path to read them). */
    static Map<String, String> networkTypes() {
        Object server = ReflectionHelpers.getStaticField(BackendServer.class, "running");
        // Reaches the running server through a static field, then its store's networkTypes map,
        // both by reflection.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "networkTypes");
    }

    /** A video post by a user, as the upload leaves it on the backend, filed by its tag. */
    static void postVideo(String user, String title, String tag) throws Exception {
        // Two media URLs, an image and a video, both served from the local backend.
        post(user, title, "video", tag, new JSONArray().put(media("city-market.jpg")).put(media("city-walk.mp4")));
    }

    static void postText(String user, String title, String tag) throws Exception {
        post(user, title, "text", tag, new JSONArray());
    }

    private static void post(String user, String title, String kind, String tag, JSONArray images) throws Exception {
        // Fields go by position: user, title and kind first, then the same fixed values for every
        // post.
        JSONArray array = new JSONArray().put(user).put(title).put(kind).put("null").put("Hindi").put("English")
                .put("#90caf9").put("0").put("0").put("640").put("360").put("");
        JSONObject body = new JSONObject().put("array", array).put("image", images).put("tags", new JSONArray().put(tag));
        backend("v1.1/create_user_post", body.toString());
    }

    private static String media(String name) {
        // Media URLs point at the backend on the loopback address and its default port.
        return "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/media/" + name;
    }
}
