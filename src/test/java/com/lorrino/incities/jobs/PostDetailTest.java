/*
 * Drives the post detail screen under Robolectric against the local backend, opening it either
 * from a feed card as an activity started for a result or from an intent built the way a
 * notification builds it. Each test taps likes, share, copy, the header, the slider or drags the
 * window, then checks both the views and the backend's own record through post(), which asks for
 * the post's details as the RAVI_ID user sees them. Asynchronous loads are awaited with
 * Screens.settle polling rather than fixed waits. The @Before method runs first in every test so
 * the screen finds MainActivity as its task's base activity.
 */
package com.lorrino.incities.jobs;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.backend.BackendServer;
import com.lorrino.incities.customviews.ViewDragger.DragDismissIntentBuilder;
import com.lorrino.incities.model.MultiPhotoType;
import com.lorrino.incities.model.MultipleUploadArray;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.CommentsActivity;
import com.lorrino.incities.ui.activity.DescriptionView;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.WebViewActivity;
import com.lorrino.incities.ui.activity.ZoomInActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: the detail screen of a photo or text post. */
public class PostDetailTest extends AppTest {

    /** The app runs in a task whose root is MainActivity, as when it was started from the launcher. */
    @Before
    public void launcherTask() {
        // The shadowed ActivityManager reports no running tasks unless told; one task whose base
        // activity is MainActivity gives the screen the launcher-started back stack.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(context, MainActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void photoPostFromTheFeedSlidesLikesAndReturnsTheLikeToTheFeed() {
        signInRavi();
        // setup() runs create, start and resume, so the feed begins loading at once; card() then
        // waits for it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        card(main, "Jal Mahal this morning").findViewById(R.id.feedTitle).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // 102 is the request code the feed uses to open the detail, and the detail hands the same
        // number back as its result code when it closes.
        assertEquals(102, opened.requestCode);

        // Robolectric only records started intents, so the recorded intent is replayed into a
        // fresh DescriptionView to get the screen the feed would have opened.
        DescriptionView detail = Robolectric.buildActivity(DescriptionView.class, opened.intent).setup().get();
        View window = detail.getWindow().getDecorView();
        // "1/2" is the slider counter on the first of the post's two images.
        assertTrue(Screens.texts(window).containsAll(Arrays.asList("Priya Meena", "Jal Mahal this morning", "1/2")));
        ViewPager slider = window.findViewById(R.id.collapseingfeedImage);
        assertEquals(2, slider.getAdapter().getCount());
        // Moving to index 1 must update both the counter ("2/2") and the indicator, whose count
        // and selectedPosition fields are read by reflection.
        slider.setCurrentItem(1);
        assertEquals("2/2", ((TextView) window.findViewById(R.id.tsCounter)).getText().toString());
        View indicator = window.findViewById(R.id.pager_indicator);
        assertEquals(2, (int) ReflectionHelpers.getField(indicator, "count"));
        assertEquals(1, (int) ReflectionHelpers.getField(indicator, "selectedPosition"));

        window.findViewById(R.id.btnLike).performClick();
        // The like is sent asynchronously, so the backend is polled for up to 5000 ms until it
        // holds the like.
        assertTrue(Screens.settle(5000, () -> liked("post-priya-multi-1")));
        assertEquals(1, post("post-priya-multi-1").get("post_likes_count").getAsInt());
        detail.onBackPressed();
        assertEquals(102, shadowOf(detail).getResultCode());
        // Passing the detail's result intent back to the feed, as Android does on return, makes
        // the card show the new count of 1 after a short settle.
        shadowOf(main).receiveResult(opened.intent, 102, shadowOf(detail).getResultIntent());
        Screens.settle(300);
        assertEquals("1", ((TextView) card(main, "Jal Mahal this morning").findViewById(R.id.tsLikesCounter)).getText().toString());
    }

    @Test
    public void likedPostFromANotificationUnlikesLikesAgainReturnsTheCountAndOpensComments() {
        signInRavi();
        // "user" as the from value marks a post by a user rather than a page.
        DescriptionView detail = Robolectric.buildActivity(DescriptionView.class,
                notification("post-priya-photo-1", "user", "PhotoType")).setup().get();
        View window = detail.getWindow().getDecorView();
        assertTrue(Screens.settle(5000, () -> Screens.texts(window).contains("Best kachori in town")));

        // The fixture post starts liked by the signed-in user, so the first tap unlikes it (count
        // 0) and the second likes it again.
        window.findViewById(R.id.btnLike).performClick();
        assertTrue(Screens.settle(5000, () -> !liked("post-priya-photo-1")));
        assertEquals(0, post("post-priya-photo-1").get("post_likes_count").getAsInt());
        window.findViewById(R.id.btnLike).performClick();
        assertTrue(Screens.settle(5000, () -> liked("post-priya-photo-1")));
        detail.onBackPressed();
        // The back press writes isLiked and likeCount into the result intent even though this
        // screen was not started for a result.
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("isLiked", false));
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("likeCount", -1));

        // Robolectric keeps the views after onBackPressed, so the comments button can still be
        // tapped.
        window.findViewById(R.id.btnComments).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("post-priya-photo-1", comments.getStringExtra("postId"));
        // A "PhotoType" post opened from a user notification reaches the comments screen typed as
        // "UserPostTypePhotoSingle".
        assertEquals("UserPostTypePhotoSingle", comments.getStringExtra("postType"));
        assertEquals("user-priya", comments.getStringExtra("post_owner_id"));
    }

    @Test
    public void textPostFromANotificationShowsTheErrorWhileTheBackendIsDownThenRefreshes() throws IOException {
        // The backend is stopped before the screen is built, so its first load fails and shows the
        // error view.
        BackendServer.stop();
        // As NotificationAdapter opens a page's text post.
        DescriptionView detail = Robolectric.buildActivity(DescriptionView.class,
                notification("post-sports-text-1", "post", "TextType")).setup().get();
        View window = detail.getWindow().getDecorView();
        assertTrue(Screens.settle(5000, () -> window.findViewById(R.id.error_message_notify).getVisibility() == View.VISIBLE));

        // With the server back on its default port, the refresh button reloads the post and must
        // hide the error view again.
        BackendServer.start(BackendServer.DEFAULT_PORT);
        window.findViewById(R.id.refresh).performClick();
        assertTrue(Screens.settle(5000, () -> Screens.texts(window).contains("Kabaddi trials on Sunday")));
        assertEquals(View.GONE, window.findViewById(R.id.error_message_notify).getVisibility());
        // The read-more button opens the post's link in WebViewActivity.
        window.findViewById(R.id.readMore).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/sports/kabaddi", web.getStringExtra("link"));

        // The bar built again by the refresh answers its share button.
        upForAWhile();
        // next() polls up to 3000 ms for the started intent instead of reading the queue once.
        window.findViewById(R.id.btnShareW).performClick();
        assertEquals("com.whatsapp", next(detail).getPackage());
    }

    @Test
    public void aServerErrorShowsTheErrorView() throws Exception {
        // The replacement server answers with server errors; it is stopped in finally so it does
        // not outlive a failed assertion.
        HttpServer failing = HomeFeedRulesTest.serverErrors();
        try {
            DescriptionView detail = Robolectric.buildActivity(DescriptionView.class,
                    notification("post-sports-text-1", "post", "TextType")).setup().get();
            View window = detail.getWindow().getDecorView();
            assertTrue(Screens.settle(5000, () -> window.findViewById(R.id.error_message_notify).getVisibility() == View.VISIBLE));
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void shareAndCopyCarryThePostsLink() {
        DescriptionView detail = Robolectric.buildActivity(DescriptionView.class,
                notification("post-sports-photo-2", "post", "PhotoType")).setup().get();
        View window = detail.getWindow().getDecorView();
        assertTrue(Screens.settle(5000, () -> Screens.texts(window).contains("Under-19 team announced")));
        // A page photo post's link is built from the web_domain string, the post id, the type
        // PostTypePhotoSingle and ?value=image.
        String link = "http://" + context.getString(R.string.web_domain) + "share/post-sports-photo-2/PostTypePhotoSingle?value=image";
        // Each share tap is preceded by upForAWhile, so the screen's two-second guard against a
        // repeated tap does not swallow it.
        upForAWhile();

        window.findViewById(R.id.btnShareW).performClick();
        Intent whatsApp = next(detail);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        // The first share button sends the title, a newline, and the link on its own line.
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).startsWith("Under-19 team announced\n"));
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).contains("\n" + link + "\n"));
        upForAWhile();
        window.findViewById(R.id.btnShareF).performClick();
        Intent facebook = next(detail);
        assertEquals("com.facebook.katana", facebook.getPackage());
        // The second share button sends the bare link and nothing else.
        assertEquals(link, facebook.getStringExtra(Intent.EXTRA_TEXT));

        // A long press on the title copies the same title-and-link text and announces it with a
        // toast.
        window.findViewById(R.id.feedTitle).performLongClick();
        assertTrue(Screens.settle(2000, () -> context.getString(R.string.copy_to_clipboard).equals(ShadowToast.getTextOfLatestToast())));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().contains("\n" + link + "\n"));
    }

    @Test
    public void headerOpensThePageTapZoomsAndADragDownCloses() {
        DescriptionView detail = Robolectric.buildActivity(DescriptionView.class,
                notification("post-news-multi-1", "post", "PhotoType")).setup().get();
        View window = detail.getWindow().getDecorView();
        assertTrue(Screens.settle(5000, () -> Screens.texts(window).contains("Amer fort lit up for heritage week")));
        upForAWhile();

        // The header opens the page's profile, passing the post as a parcelable Items extra whose
        // page uuid is page-news.
        window.findViewById(R.id.titleClick).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(PageProfileView.class.getName(), page.getComponent().getClassName());
        assertEquals("page-news", ((MultiPhotoType) page.getParcelableExtra("Items")).getPageUuid());

        View slider = window.findViewById(R.id.collapseingfeedImage);
        // A down and an up at the same point count as a tap on the slider; the 500 ms settle lets
        // the tap be recognised before the zoom screen is checked.
        touch(slider, MotionEvent.ACTION_DOWN, 100, 100);
        touch(slider, MotionEvent.ACTION_UP, 100, 100);
        Screens.settle(500);
        Intent zoom = shadowOf(detail).getNextStartedActivity();
        assertEquals(ZoomInActivity.class.getName(), zoom.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<MultipleUploadArray> images = (List<MultipleUploadArray>) zoom.getSerializableExtra("imageUri");
        // All three of the post's images are handed to the zoom screen, not only the one shown.
        assertEquals(3, images.size());

        // A drag from y 300 in 40-pixel steps (340 to 1100, 20 moves) to 1100 pulls the window
        // down 800 pixels, far enough for the drag-dismiss layout to finish the activity.
        touch(window, MotionEvent.ACTION_DOWN, 360, 300);
        for (int y = 340; y <= 1100; y += 40)
            touch(window, MotionEvent.ACTION_MOVE, 360, y);
        touch(window, MotionEvent.ACTION_UP, 360, 1100);
        assertTrue(detail.isFinishing());
    }

    /** The detail intent that a notification about the post builds. */
    static Intent notification(String postId, String from, String postType) {
        // The builder writes its drag-dismiss options into this intent, which targets
        // DescriptionView.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DescriptionView.class);
        new DragDismissIntentBuilder(org.robolectric.RuntimeEnvironment.getApplication())
                .setTheme(DragDismissIntentBuilder.Theme.LIGHT)
                .setPrimaryColorResource(R.color.colorPrimary)
                .setShowToolbar(false)
                .setFullscreenOnTablets(true)
                .setDragElasticity(DragDismissIntentBuilder.DragElasticity.XXLARGE)
                .build(intent);
        // Only postId, from and postType vary between calls; the like event and the notification
        // shared-element name are fixed.
        return intent.putExtra("postType", postType).putExtra("from", from).putExtra("event", "like")
                .putExtra("SharedElementName", "notification").putExtra("postId", postId);
    }

    /** The clock moves past the 2 s in which the screen ignores a second tap (a phone has been up longer). */
    static void upForAWhile() {
        // idleFor advances the main looper's clock by 2100 ms and runs every task that falls due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    private static Intent next(android.app.Activity activity) {
        // A one-element array lets the polling lambda store the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so
        // successive calls yield successive launches.
        assertTrue(Screens.settle(3000, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime; the event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Whether the backend holds Ravi's like of the post. */
    static boolean liked(String id) {
        // The backend returns like_relation as JSON null when the user has not liked the post.
        return !post(id).get("like_relation").isJsonNull();
    }

    /** The post as the backend tells it to Ravi. */
    static JsonObject post(String id) {
        // backend() comes from AppTest; the post-details reply carries the post as the first
        // element of its data array.
        return backend("v1.1/post_details?uuid=" + RAVI_ID + "&post_id=" + id + "&source=post", null)
                .getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** The feed row that shows a text containing the given one, scrolled into view. */
    static View card(MainActivity main, String text) {
        // Waits up to 15 s for the feed list to exist and hold more than one item before searching
        // it.
        assertTrue(Screens.settle(15000, () -> main.findViewById(R.id.rvFeed) != null
                && ((RecyclerView) main.findViewById(R.id.rvFeed)).getAdapter().getItemCount() > 1));
        RecyclerView feed = main.findViewById(R.id.rvFeed);
        // Scrolls to each position in turn and searches only the rows currently laid out,
        // returning the first row with any text containing the given one.
        for (int position = 0; position < feed.getAdapter().getItemCount(); position++) {
            feed.scrollToPosition(position);
            Screens.settle(100);
            for (int i = 0; i < feed.getChildCount(); i++)
                for (String shown : Screens.texts(feed.getChildAt(i)))
                    if (shown.contains(text))
                        return feed.getChildAt(i);
        }
        // No row at any position showed the text, so the test fails here.
        throw new AssertionError("No feed card shows " + text);
    }
}
