/*
 * Robolectric tests that drive the main feed in MainActivity and check each card action in two
 * places: on the card's own views, and in the backend by polling with backendShows. openFeed
 * builds the activity and waits for a known post title before it assigns rvFeed, so each test
 * calls it before touching the feed. The helpers likes, views and heart read a backend counter or
 * the like icon's resource id, so an assertion can compare the screen with the server. Two tests
 * sign Ravi in before opening the feed, one creates a post through the backend first, and the
 * signed-out test opens the feed directly.
 */
package com.lorrino.incities.jobs;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.lorrino.incities.jobs.PageProfileTest.backendShows;
import static com.lorrino.incities.jobs.PageProfileTest.dialogMessage;
import static com.lorrino.incities.jobs.PageProfileTest.row;
import static com.lorrino.incities.jobs.PageProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: the actions on a feed card, each seen on the card and in the backend. */
public class FeedCardTest extends AppTest {

    /**
     * Kept after openFeed so a test can later pause and stop the activity, or hand it a new
     * intent.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView feed;

    /**
     * Runs MainActivity through setup and fails the test unless the title shows within the settle
     * limit; feed is assigned only after that wait, so it stays null until openFeed has run.
     */
    private void openFeed() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        View window = main.getWindow().getDecorView();
        assertTrue(Screens.settle(15000, () -> Screens.texts(window).contains("Under-19 team announced")));
        feed = window.findViewById(R.id.rvFeed);
    }

    /**
     * Two down/up pairs at the view's centre, each up 20 after its down, with the second pair
     * starting 100 after the first. All times are offsets from the same uptime, so the events
     * arrive as two quick taps on one spot.
     */
    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 120, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int likes(String postId) {
        return count(postId, "post_likes_count");
    }

    private static int views(String postId) {
        return count(postId, "post_viewed_count");
    }

    /**
     * Reads data[0] from post_details and takes the named field as an int; a deleted post returns
     * an empty data array, so get(0) would throw, and this helper only suits live posts.
     */
    private static int count(String postId, String field) {
        return backend("v1.1/post_details?post_id=" + postId, null).getAsJsonArray("data").get(0)
                .getAsJsonObject().get(field).getAsInt();
    }

    /**
     * Returns the resource id that the like button's drawable was created from, via the
     * Robolectric shadow, so it can be compared with R.drawable ids.
     */
    private static int heart(View card) {
        return shadowOf(((ImageView) card.findViewById(R.id.btnLike)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void likeFollowAndViewsShowOnTheCardAndReachBackend() throws IOException {
        signInRavi();
        openFeed();
        View card = row(feed, "Under-19 team announced");

        // A double tap on the photo slider likes the post: the counter reads 1, the heart turns
        // red and the backend count reaches 1.
        doubleTap(card.findViewById(R.id.vp_slider_layout));
        Screens.settle(300);
        assertEquals("1", text(card, R.id.tsLikesCounter));
        assertEquals(R.drawable.ic_heart_red, heart(card));
        assertTrue(backendShows(() -> likes("post-sports-photo-2") == 1));

        // Pressing the like button on a post that is already liked removes the like. At zero the
        // counter shows only blank text, which is why it is trimmed before the compare.
        card.findViewById(R.id.btnLike).performClick();
        Screens.settle(300);
        assertEquals("", text(card, R.id.tsLikesCounter).trim());
        assertEquals(R.drawable.ic_heart_outline_grey, heart(card));
        assertTrue(backendShows(() -> likes("post-sports-photo-2") == 0));

        View priya = row(feed, "Jal Mahal this morning");
        // The follow button hides as soon as it is clicked, before the backend is checked, and the
        // poll waits for user_counts of user-priya to report following_count 1.
        priya.findViewById(R.id.follow).performClick();
        assertEquals(View.GONE, priya.findViewById(R.id.follow).getVisibility());
        assertTrue(backendShows(() -> backend("v1.1/user_counts?uuid=user-priya", null).getAsJsonObject("data")
                .get("following_count").getAsInt() == 1));

        // a text card counts a view once shown, a photo card once its picture is set; the views go
        // to the server when the app leaves
        row(feed, "Traffic at Tonk Road is terrible today, take the ring road");
        // pause and then stop move the activity through the lifecycle in the order Android
        // requires, and it is this exit that sends the counted views.
        controller.pause().stop();
        assertTrue(backendShows(() -> views("post-ravi-text-1") > 0 && views("post-sports-photo-2") > 0));
    }

    @Test
    public void threeDotsSheetReportsOthersPostsAndDeletesOwn() throws IOException {
        signInRavi();
        openFeed();
        // On another user's post the sheet hides delete and offers report.
        row(feed, "Under-19 team announced").findViewById(R.id.feed3Dots).performClick();
        Screens.settle(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.delete).getVisibility());
        sheet.findViewById(R.id.report).performClick();
        Screens.settle(300);
        // The dialog that report opens replaces the sheet as the latest dialog, so it is the
        // reasons dialog.
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((RadioButton) reasons.findViewById(R.id.reportSpam)).setChecked(true);
        reasons.findViewById(R.id.submit_report).performClick();
        // Submitting a spam report toasts the spam reason's own string.
        assertEquals(context.getString(R.string.report_reason_spam), ShadowToast.getTextOfLatestToast());
        // each report the test adds counts too: the server holds one more, the app's
        int[] added = {0};
        // backendShows may run the check several times, and each run posts one more report for
        // user-priya. added counts those posts, so the expected total is the test's posts plus the
        // app's one: the first run expects 2, a second run would expect 3.
        assertTrue(backendShows(() -> backend("v1.1/reports_post", "{\"user_id\":\"user-priya\",\"post_id\":\"post-sports-photo-2\"}")
                .getAsJsonObject("data").get("reports").getAsInt() == ++added[0] + 1));

        // Item count taken before the delete, so the assertion below can check that exactly one
        // card is removed.
        int cards = feed.getAdapter().getItemCount();
        // the card below stays on screen while the post above it goes
        row(feed, "Jal Mahal this morning");
        // On Ravi's own post the sheet hides report and offers delete.
        row(feed, "Teej procession").findViewById(R.id.feed3Dots).performClick();
        Screens.settle(300);
        sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.report).getVisibility());
        sheet.findViewById(R.id.delete).performClick();
        Screens.settle(300);
        assertEquals(cards - 1, feed.getAdapter().getItemCount());
        assertFalse(Screens.texts(feed).contains("Teej procession"));
        // Once the post is deleted, post_details for post-ravi-video-1 returns an empty data
        // array.
        assertTrue(backendShows(() -> backend("v1.1/post_details?post_id=post-ravi-video-1", null)
                .getAsJsonArray("data").size() == 0));

        // a card below the deleted one likes its own post
        row(feed, "Jal Mahal this morning").findViewById(R.id.btnLike).performClick();
        Screens.settle(300);
        // The row is looked up again instead of reusing a held view, because the delete has
        // shifted the cards in the adapter.
        assertEquals("1", text(row(feed, "Jal Mahal this morning"), R.id.tsLikesCounter));
        row(feed, "Ghoomar at the festival");
        assertTrue(backendShows(() -> likes("post-priya-multi-1") == 1));
    }

    @Test
    public void videoCardSharesItsWholeLinkAndItsVolumeWaitsForThePlayer() {
        // a video whose link carries its own query, as a storage download link does
        String media = "http://127.0.0.1:8765/media/";
        // Creates Priya's video post directly in the backend. The video link carries its own
        // query, alt=media&token=t1, and the returned uuid is the post id that the share link must
        // contain.
        String id = backend("v1.1/create_user_post", "{\"array\":[\"user-priya\",\"Camel fair\",\"video\",\"null\",\"hi\",\"en\",\"null\","
                + "\"0\",\"0\",\"640\",\"360\",\"posts/v\"],\"image\":[\"" + media + "festival-thumb.jpg\",\""
                + media + "festival.mp4?alt=media&token=t1\"],\"tags\":[\"Festival\"]}").get("uuid").getAsString();
        openFeed();
        View card = row(feed, "Camel fair");
        card.findViewById(R.id.btnShareW).performClick();
        Screens.settle(300);
        // The expected link is built from the post id, the post type and the video link. In the
        // value, the video link's '?' does not appear: festival.mp4 runs straight into
        // alt=media&token=t1.
        String link = "http://incities.example/share/" + id + "/UserPostTypeVideo?value=" + media + "festival.mp4alt=media&token=t1";
        String text = shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(link));
        // the shared link opens the post's player
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerView.class.getName(), player.getComponent().getClassName());
        assertEquals("\"" + id + "\"", player.getStringExtra("postId"));

        // before the video plays there is nothing to mute
        card.findViewById(R.id.exo_volume_button).performClick();
        // The icon still shows volume_on after the click, because no player has started.
        assertEquals(R.drawable.volume_on, shadowOf(((ImageView) card.findViewById(R.id.exo_volume_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void signedOutCanShareAndCopyButLikeAsksToSignIn() {
        // No sign-in in this test, so the like below meets the signed-out path.
        openFeed();
        View card = row(feed, "Under-19 team announced");
        card.findViewById(R.id.btnLike).performClick();
        // A signed-out like shows the login prompt dialog, and the test dismisses it before going
        // on.
        assertEquals(context.getString(R.string.loginPopUpMsg), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // This fragment is expected in both shares and in the copied text: the post id, its
        // single-photo type and an image value.
        String link = "share/post-sports-photo-2/PostTypePhotoSingle?value=image";
        card.findViewById(R.id.btnShareW).performClick();
        Screens.settle(300);
        Intent whatsapp = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).contains(link));

        // Advances the main looper by 1100 ms between the WhatsApp share and the Facebook share.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        card.findViewById(R.id.btnShareF).performClick();
        Intent facebook = shadowOf(main).getNextStartedActivity();
        assertEquals("com.facebook.katana", facebook.getPackage());
        // The Facebook text must end with the link, while the WhatsApp text only has to contain
        // it.
        assertTrue(facebook.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        // A long press on the title copies text that starts with the title and includes the share
        // link.
        card.findViewById(R.id.feedTitle).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().startsWith("Under-19 team announced"));
        assertTrue(clipboard.getText().toString().contains(link));
    }
}
