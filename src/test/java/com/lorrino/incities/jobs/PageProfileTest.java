/*
 * Opens PageProfileView the way the app does, from a feed card, a post row or a prepared intent,
 * and checks its header counts, post list and follow toggle, along with their effects on the
 * backend, the feed and the stored topic set. Intents pass through delivered, a parcel round trip,
 * before the new screen is built, so extras arrive as copies. row finds a list row by its text,
 * scrolling and so paging as it goes, while backendShows and Screens.settle let the app's requests
 * finish before the backend is queried. The page's result goes back to MainActivity by hand
 * through receiveResult.
 */
package com.lorrino.incities.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.model.MultipleUploadArray;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.ZoomInActivity;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: a page or user profile, opened as the app opens it, with its counts, posts and follow toggle. */
public class PageProfileTest extends AppTest {
    /**
     * Like a boolean supplier, but allowed to throw IOException, as the backend helper does.
     */
    interface BackendCheck {
        boolean holds() throws IOException;
    }

    /** Lets the app's requests arrive until the backend's state passes the check. */
    static boolean backendShows(BackendCheck check) {
        // An IOException fails the test at once as an AssertionError instead of being retried
        // until the 10-second limit.
        return Screens.settle(10000, () -> {
            try {
                return check.holds();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The row of the list that shows the text, scrolling down the list to it. */
    static View row(RecyclerView list, String text) {
        // Each pass looks through the laid-out children, then scrolls one position further and
        // settles for 150 ms. The item count is read on every pass, so rows added by paging extend
        // the search. With 10 items and the text in item 7, passes scroll to 0, 1 and so on until
        // item 7 is laid out, and with no match it fails at position 11.
        for (int position = 0; ; position++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            if (position > list.getAdapter().getItemCount()) {
                throw new AssertionError("No row shows " + text + " in " + Screens.texts(list));
            }
            // min keeps the scroll target inside the adapter while position runs one past the last
            // item.
            list.scrollToPosition(Math.min(position, list.getAdapter().getItemCount() - 1));
            Screens.settle(150);
        }
    }

    /** The intent as the system hands it to the new screen: through a parcel, so its items are copies. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds to the start so createFromParcel reads what was just written.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // Returns the parcel to the pool whether or not reading succeeded.
            parcel.recycle();
        }
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one is dismissed, so a test can tell a
        // prompt from none.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The profile screen as a notification or a follow list row opens it. */
    static Intent profileIntent(String id, String about, String name, String image) {
        // Extras as a notification or follow-list row sets them; the image is the avatar the zoom
        // screen later receives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageProfileView.class);
        intent.putExtra("SharedElementName", "notification");
        intent.putExtra("pageId", id);
        intent.putExtra("about_us", about);
        intent.putExtra("pageName", name);
        intent.putExtra("pageImage", image);
        return intent;
    }

    @Test
    public void feedHeaderOpensPageWhoseFollowToggleReachesBackendAndFeed() throws IOException {
        signInRavi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = main.getWindow().getDecorView();
        assertTrue(Screens.settle(15000, () -> Screens.texts(window).contains("Under-19 team announced")));
        RecyclerView feed = window.findViewById(R.id.rvFeed);
        View card = row(feed, "Under-19 team announced");
        // The card's follow button is hidden while the page is followed, a state the header below
        // shows with ic_done.
        assertEquals(View.GONE, card.findViewById(R.id.follow).getVisibility());

        card.findViewById(R.id.pageProfile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        PageProfileView page = Robolectric.buildActivity(PageProfileView.class, delivered(intent)).setup().get();
        View profile = page.getWindow().getDecorView();
        // Waits for both the post count and a page post, so header and list have loaded before
        // they are read.
        assertTrue(Screens.settle(15000, () -> "4".equals(text(profile, R.id.postCount))
                && Screens.texts(profile).contains("Kabaddi trials on Sunday")));
        assertEquals("Jaipur Sports", text(profile, R.id.ivPageTitle));
        assertEquals("Scores and highlights", text(profile, R.id.ivPageAbout));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.isUserVerified).getVisibility());
        assertEquals("1", text(profile, R.id.followersCount));
        TextView follow = profile.findViewById(R.id.followPage);
        // Index 2 of getCompoundDrawables is the right-hand drawable, and ic_done marks a followed
        // page.
        assertEquals(R.drawable.ic_done, shadowOf(follow.getCompoundDrawables()[2]).getCreatedFromResId());

        // The tap updates count and icon at once, ahead of the backend; backendShows then waits
        // for the stored follow_count to reach 0.
        follow.performClick();
        assertEquals("0", text(profile, R.id.followersCount));
        assertEquals(R.drawable.ic_account_follow, shadowOf(follow.getCompoundDrawables()[2]).getCreatedFromResId());
        assertTrue(backendShows(() -> backend("v1.1/getPostCount?id=page-sports", null).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("follow_count").getAsInt() == 0));

        // Back sets the page's result, and receiveResult hands a parcelled copy to MainActivity
        // under the original request intent, after which the feed card shows its follow button
        // again.
        page.onBackPressed();
        shadowOf(main).receiveResult(intent, shadowOf(page).getResultCode(), delivered(shadowOf(page).getResultIntent()));
        assertTrue(Screens.settle(3000, () -> row(feed, "Under-19 team announced").findViewById(R.id.follow).getVisibility() == View.VISIBLE));
    }

    /** The page the feed's card opens, with the card's item, as the app hands it over. */
    static PageProfileView openFromFeed(MainActivity main, String title) {
        View window = main.getWindow().getDecorView();
        // Waits only for the feed list to exist; row then scrolls until the card is laid out.
        assertTrue(Screens.settle(15000, () -> window.findViewById(R.id.rvFeed) != null));
        row(window.findViewById(R.id.rvFeed), title).findViewById(R.id.pageProfile).performClick();
        return Robolectric.buildActivity(PageProfileView.class, delivered(shadowOf(main).getNextStartedActivity())).setup().get();
    }

    static int followIcon(TextView follow) {
        return shadowOf(follow.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void followFromAPostRowLeavesTheHeaderToggleInStep() {
        signInRavi();
        PageProfileView page = openFromFeed(Robolectric.buildActivity(MainActivity.class).setup().get(), "Best kachori in town");
        View profile = page.getWindow().getDecorView();
        RecyclerView posts = profile.findViewById(R.id.recycler_view);
        assertTrue(Screens.settle(15000, () -> "0".equals(text(profile, R.id.followersCount))
                && Screens.texts(posts).contains("Best kachori in town")));
        // The follow is tapped on a row of the page's own posts, not on the header.
        row(posts, "Best kachori in town").findViewById(R.id.follow).performClick();

        // The header shows the row's follow, and the follow stays on the backend.
        TextView follow = profile.findViewById(R.id.followPage);
        assertEquals(R.drawable.ic_done, followIcon(follow));
        assertEquals("1", text(profile, R.id.followersCount));
        assertTrue(Screens.settle(3000, () -> backend("v1.1/user_counts?uuid=user-priya", null)
                .getAsJsonObject("data").get("following_count").getAsInt() == 1));
        // A tap on the header then unfollows, and the count goes with it.
        follow.performClick();
        assertNotEquals(R.drawable.ic_done, followIcon(follow));
        assertEquals("0", text(profile, R.id.followersCount));
    }

    /** J24 on this screen: following the page of a YouTube card subscribes its topic, unfollowing drops it. */
    @Test
    public void youTubeCardsPageFollowToggleSubscribesItsTopic() {
        signInRavi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageProfileView page = openFromFeed(main, "Official trailer");
        assertEquals("VideoTypeTY", page.getIntent().getStringExtra("SharedElementName"));
        SharedPreferences prefs = GlobalUtils.getPreference(context);
        View follow = page.findViewById(R.id.followPage);

        // Each tap adds or removes follower-page-films in the stored subscribed_topics set; the
        // empty-set default covers a set never stored.
        follow.performClick();
        assertTrue(prefs.getStringSet("subscribed_topics", Collections.emptySet()).contains("follower-page-films"));
        follow.performClick();
        assertFalse(prefs.getStringSet("subscribed_topics", Collections.emptySet()).contains("follower-page-films"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void notifiedUserProfilePagesPostsStopsVideoPromptsAndZoomsAvatar() throws IOException {
        for (String title : new String[]{"Evening at Nahargarh", "Rain at last", "Lassi at Rawat"}) {
            // Three text posts are created on the backend before the screen opens, so they are
            // part of the counts and the list it loads.
            backend("v1.1/create_user_post", "{\"array\":[\"user-ravi\",\"" + title + "\",\"text\",\"null\",\"hi\",\"en\","
                    + "\"#90caf9\",\"0\",\"0\",\"0\",\"0\",\"posts/x\"],\"image\":[],\"tags\":[\"Jaipur\"]}");
        }
        String image = "http://127.0.0.1:8765/media/user-ravi.png";
        // No sign-in first, so the follow tap below meets the login prompt.
        PageProfileView page = Robolectric.buildActivity(PageProfileView.class,
                profileIntent(RAVI_ID, "Loves Jaipur", "Ravi Sharma", image)).setup().get();
        View profile = page.getWindow().getDecorView();
        RecyclerView posts = profile.findViewById(R.id.recycler_view);
        assertTrue(Screens.settle(15000, () -> "6".equals(text(profile, R.id.postCount))
                && Screens.texts(profile).contains("Lassi at Rawat")
                && profile.findViewById(R.id.isUserVerified).getVisibility() == View.VISIBLE));
        assertEquals("1", text(profile, R.id.followersCount));
        assertEquals("2", text(profile, R.id.followingCount));
        // the sixth, oldest post comes with the second page
        row(posts, "Traffic at Tonk Road is terrible today, take the ring road");

        // a tapped video plays, keeping the screen on; scrolled out of view, it stops
        View video = row(posts, "Teej procession");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        View thumbnail = video.findViewById(R.id.ivFeedCenter);
        long t = SystemClock.uptimeMillis();
        // A down and an up 20 ms apart at the same point make a tap, sent as touch events rather
        // than performClick.
        thumbnail.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        thumbnail.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        // FLAG_KEEP_SCREEN_ON being set is the sign that playback started.
        assertTrue(Screens.settle(3000, () -> (page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
        // Scrolling to the top moves the video row out of view, which must clear the flag.
        posts.scrollToPosition(0);
        assertTrue(Screens.settle(3000, () -> (page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0));

        View follow = profile.findViewById(R.id.followPage);
        follow.performClick();
        // Signed out, follow shows the login prompt and changes nothing.
        assertEquals(context.getString(R.string.loginPopUpMsg), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        // With only usrId stored, the next tap meets the profile-incomplete prompt, and the
        // followers count stays at 1.
        GlobalUtils.getPreferenceEditor(context).putString("usrId", "user-priya").commit();
        follow.performClick();
        assertEquals(context.getString(R.string.profileImcomplete), dialogMessage());
        assertEquals("1", text(profile, R.id.followersCount));

        // The avatar opens ZoomInActivity with a list whose first item links to the image passed
        // in the intent.
        profile.findViewById(R.id.ivUserProfilePhoto).performClick();
        Intent zoom = shadowOf(page).getNextStartedActivity();
        assertEquals(ZoomInActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(image, ((List<MultipleUploadArray>) zoom.getSerializableExtra("imageUri")).get(0).getImgLink());
    }
}
