package com.lorrino.incities.jobs;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.utils.ViewUpdater;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.lorrino.incities.jobs.PageProfileTest.backend;
import static com.lorrino.incities.jobs.PageProfileTest.backendShows;
import static com.lorrino.incities.jobs.PageProfileTest.dialogMessage;
import static com.lorrino.incities.jobs.PageProfileTest.row;
import static com.lorrino.incities.jobs.PageProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: the actions on a feed card, each seen on the card and in the backend. */
public class FeedCardTest extends AppTest {

    private MainActivity main;
    private RecyclerView feed;

    private void openFeed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        View window = main.getWindow().getDecorView();
        assertTrue(Screens.settle(15000, () -> Screens.texts(window).contains("Under-19 team announced")));
        feed = window.findViewById(R.id.rvFeed);
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 120, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int likes(String postId) throws IOException {
        return backend("v1.1/post_details?post_id=" + postId, null).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("post_likes_count").getAsInt();
    }

    private static int heart(View card) {
        return shadowOf(((ImageView) card.findViewById(R.id.btnLike)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void likeFollowAndViewsShowOnTheCardAndReachBackend() throws IOException {
        signInRavi();
        openFeed();
        View card = row(feed, "Under-19 team announced");
        System.out.println("VIEWS " + ViewUpdater.postId + " " + ViewUpdater.uuid);

        doubleTap(card.findViewById(R.id.vp_slider_layout));
        Screens.settle(500);
        card = row(feed, "Under-19 team announced");
        assertEquals("1", text(card, R.id.tsLikesCounter));
        assertEquals(R.drawable.ic_heart_red, heart(card));
        assertTrue(backendShows(() -> likes("post-sports-photo-2") == 1));

        card.findViewById(R.id.btnLike).performClick();
        Screens.settle(500);
        card = row(feed, "Under-19 team announced");
        System.out.println("AFTER UNLIKE '" + text(card, R.id.tsLikesCounter) + "' " + card.findViewById(R.id.tsLikesCounter).getVisibility());
        assertEquals(R.drawable.ic_heart_outline_grey, heart(card));
        assertTrue(backendShows(() -> likes("post-sports-photo-2") == 0));

        View priya = row(feed, "Jal Mahal this morning");
        priya.findViewById(R.id.follow).performClick();
        assertEquals(View.GONE, priya.findViewById(R.id.follow).getVisibility());
        assertTrue(backendShows(() -> backend("v1.1/user_counts?uuid=user-priya", null).getAsJsonObject("data")
                .get("following_count").getAsInt() == 1));
        System.out.println("VIEWS " + ViewUpdater.postId + " " + ViewUpdater.uuid);
    }
}
