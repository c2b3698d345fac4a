/*
 * Drives the video player activity, PlayerView, under Robolectric while BackendServer answers the
 * app's calls. Each test builds a PlayerView from an intent shaped like the one a feed card, a
 * notification or a shared link sends. It then checks what the activity's ExoPlayer was handed and
 * what the window shows. The helpers at the end read the activity's private player and its media
 * source by reflection, so playing returns null until a source has been set. Before each test, the
 * shadowed ActivityManager is given a single task rooted at MainActivity.
 */
package com.lorrino.incities.jobs;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.backend.BackendServer;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.CommentsActivity;
import com.lorrino.incities.ui.activity.LoginActivity;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PlayerView;
import com.lorrino.incities.ui.activity.SetupProfile;
import com.lorrino.incities.ui.fragment.HomeNav;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: the video player. */
public class VideoPlayerTest extends AppTest {

    /** The app runs in a task whose root is MainActivity, as when it was started from the launcher. */
    @Before
    public void launcherTask() {
        // Any code that asks the shadowed ActivityManager for its tasks gets this one task back,
        // with MainActivity as its base activity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(context, MainActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void userVideoFromTheFeedPlaysMutesShowsItsDetailsAndLikes() {
        // Signing in first lets the like below reach the backend. In likeAndCommentAsk… a
        // signed-out like opens a sign-in dialog instead.
        signInRavi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the title starts PlayerView for a result, and Robolectric only records that
        // start. The test takes the recorded intent and builds the activity itself.
        PostDetailTest.card(main, "Teej procession").findViewById(R.id.feedTitle).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // The same request code is checked when the feed's full-screen button opens the player.
        assertEquals(305, opened.requestCode);

        PlayerView player = Robolectric.buildActivity(PlayerView.class, opened.intent).setup().get();
        View window = player.getWindow().getDecorView();
        // playing returns the Uri inside the ExoPlayer's ExtractorMediaSource. It must equal the
        // app's url_link string followed by the media path.
        assertEquals(url("media/festival.mp4"), playing(player));
        // The owner's name comes from a fetch that finishes later, so the looper runs for up to
        // five seconds until the name shows.
        assertTrue(Screens.settle(5000, () -> Screens.texts(window).contains("Ravi Sharma")));
        assertTrue(Screens.texts(window).contains("Teej procession"));
        assertEquals(View.VISIBLE, window.findViewById(R.id.linearDownload).getVisibility());
        // The first click sets the player's private volume field to 0. The second click is
        // expected to set it to 100, which is read back the same way.
        window.findViewById(R.id.exo_volume_button).performClick();
        assertEquals(0f, (float) ReflectionHelpers.getField(exoPlayer(player), "volume"), 0f);
        window.findViewById(R.id.exo_volume_button).performClick();
        assertEquals(100f, (float) ReflectionHelpers.getField(exoPlayer(player), "volume"), 0f);

        window.findViewById(R.id.btnLike).performClick();
        // PostDetailTest.liked is polled until the like is recorded for this post. The counter is
        // expected to read "1" after that.
        assertTrue(Screens.settle(5000, () -> PostDetailTest.liked("post-ravi-video-1")));
        assertEquals("1", ((android.widget.TextView) window.findViewById(R.id.tsLikesCounter)).getText().toString());
    }

    @Test
    public void eachSourcePlaysWhatTheBackendGivesForIt() {
        // As NotificationAdapter opens a Facebook, a YouTube and a page video post, and as a
        // share/<id>/UserPostTypeVideo link opens a user's video.
        assertPlays(notification("post-sports-fb-1", "post", "fbMatch0001"), "Last over of the final", "media/match-highlights.mp4");
        assertPlays(notification("post-films-yt-1", "ytvideopost", "ytTrailer001"), "Official trailer", "media/trailer.mp4");
        assertPlays(notification("post-news-video-1", "videopost", url("media/city-walk.mp4").toString()), "A walk through the old city", "media/city-walk.mp4");
        // For "userSharedPost" the postId carries surrounding quotes. The test expects
        // festival.mp4 to play even though videoId is only "x", so the media comes from the
        // fetched post.
        assertPlays(new Intent(context, PlayerView.class).putExtra("from", "userSharedPost")
                .putExtra("postId", "\"post-ravi-video-1\"").putExtra("videoId", "x"), "Teej procession", "media/festival.mp4");
    }

    @Test
    public void fullScreenTogglesOnThePageAndTheFeedsFullScreenPlayerHandsItsPositionBack() {
        // First half: in the page's own player, the fullscreen button hides the header and asks
        // for landscape, and back leaves fullscreen without finishing the activity.
        PlayerView page = Robolectric.buildActivity(PlayerView.class,
                notification("post-ravi-video-1", "user", url("media/festival.mp4").toString())).setup().get();
        page.findViewById(R.id.exo_fullscreen_button).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.header).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        page.onBackPressed();
        assertEquals(View.VISIBLE, page.findViewById(R.id.header).getVisibility());
        assertFalse(page.isFinishing());

        // Second half: the feed card's inline player opens a full-screen PlayerView for a result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View card = PostDetailTest.card(main, "Teej procession");
        PostDetailTest.upForAWhile();
        // A down then an up on the card's media area, then a second on the looper clock, all come
        // before the card's fullscreen button is clicked.
        PostDetailTest.touch(card.findViewById(R.id.ivFeedCenter), MotionEvent.ACTION_DOWN, 10, 10);
        PostDetailTest.touch(card.findViewById(R.id.ivFeedCenter), MotionEvent.ACTION_UP, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card.findViewById(R.id.exo_fullscreen_button).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(305, opened.requestCode);
        PlayerView full = Robolectric.buildActivity(PlayerView.class, opened.intent).setup().get();
        assertEquals(url("media/festival.mp4"), playing(full));
        // Three seconds on the looper clock move the reported playback position forward by at
        // least that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // In the full-screen player, this button ends the activity with RESULT_OK and puts the
        // position in the "duration" extra.
        full.findViewById(R.id.exo_fullscreen_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
        long position = shadowOf(full).getResultIntent().getLongExtra("duration", 0);
        // The position must be at least the resumePosition it started from plus 3000 ms. For
        // example, a resumePosition of 1200 needs a position of 4200 or more.
        assertTrue("position " + position, position >= 3000 + opened.intent.getLongExtra("resumePosition", 0));

        // The result is handed back to MainActivity by hand. HomeNav's player, read from the
        // private "fragment" field, must then sit at that position with playWhenReady set.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(full).getResultIntent());
        HomeNav home = ReflectionHelpers.getField(main, "fragment");
        assertEquals(position, home.player.getCurrentPosition());
        assertTrue(ReflectionHelpers.getField(home.player, "playWhenReady"));
    }

    @Test
    public void likeAndCommentAskForSignInThenAProfileAndShareCarriesThePostLink() {
        PlayerView player = Robolectric.buildActivity(PlayerView.class,
                notification("post-sports-fb-1", "post", "fbMatch0001")).setup().get();
        View window = player.getWindow().getDecorView();
        assertTrue(Screens.settle(5000, () -> Screens.texts(window).contains("Last over of the final")));

        // While signed out, like opens an AlertDialog. Its positive button starts LoginActivity
        // for a result with request code 101, once idle() has run the posted work.
        window.findViewById(R.id.btnLike).performClick();
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult signIn = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(101, signIn.requestCode);

        // Now signed in but with isProfileCompleted false, comments opens a dialog whose positive
        // button starts SetupProfile.
        signInRavi();
        GlobalUtils.getPreferenceEditor(context).putBoolean("isProfileCompleted", false).commit();
        window.findViewById(R.id.btnComments).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SetupProfile.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        // With the profile complete, comments starts CommentsActivity directly. It passes the post
        // id, the type PostTypeVideoFacebook and the owning page's id.
        GlobalUtils.getPreferenceEditor(context).putBoolean("isProfileCompleted", true).commit();
        window.findViewById(R.id.btnComments).performClick();
        Intent comments = shadowOf(player).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("post-sports-fb-1", comments.getStringExtra("postId"));
        assertEquals("PostTypeVideoFacebook", comments.getStringExtra("postType"));
        assertEquals("page-sports", comments.getStringExtra("post_owner_id"));

        PostDetailTest.upForAWhile();
        window.findViewById(R.id.btnShareW).performClick();
        // A lambda cannot assign a local variable, so the one-element array holds the share intent
        // that settle polls for, for up to three seconds.
        Intent[] share = new Intent[1];
        assertTrue(Screens.settle(3000, () -> (share[0] = shadowOf(player).getNextStartedActivity()) != null));
        assertEquals("com.whatsapp", share[0].getPackage());
        assertTrue(share[0].getStringExtra(Intent.EXTRA_TEXT).contains("\nhttp://" + context.getString(R.string.web_domain)
                + "share/post-sports-fb-1/PostTypeVideoFacebook?value=fbMatch0001\n"));
    }

    @Test
    public void backendDownShowsTheErrorAndRefreshOpensThePostAgain() {
        // The backend is stopped before the activity is built, so the post fetch fails. The error
        // view should show and the card stay hidden.
        BackendServer.stop();
        Intent intent = notification("post-news-video-1", "videopost", url("media/city-walk.mp4").toString());
        PlayerView player = Robolectric.buildActivity(PlayerView.class, intent).setup().get();
        View window = player.getWindow().getDecorView();
        assertTrue(Screens.settle(5000, () -> window.findViewById(R.id.error_message_notify).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, window.findViewById(R.id.card_view).getVisibility());

        // Refresh starts a new PlayerView with the same postId and "from" extras, and finishes
        // this one.
        window.findViewById(R.id.refresh).performClick();
        Intent again = shadowOf(player).getNextStartedActivity();
        assertEquals(PlayerView.class.getName(), again.getComponent().getClassName());
        assertEquals("post-news-video-1", again.getStringExtra("postId"));
        assertEquals("videopost", again.getStringExtra("from"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aServerErrorShowsTheErrorView() throws Exception {
        // The server that serverErrors returns is stopped in the finally block, even when an
        // assertion fails, so it does not outlive this test.
        HttpServer failing = HomeFeedRulesTest.serverErrors();
        try {
            Intent intent = notification("post-news-video-1", "videopost", url("media/city-walk.mp4").toString());
            PlayerView player = Robolectric.buildActivity(PlayerView.class, intent).setup().get();
            View window = player.getWindow().getDecorView();
            assertTrue(Screens.settle(5000, () -> window.findViewById(R.id.error_message_notify).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, window.findViewById(R.id.card_view).getVisibility());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void aSharedVideoThatFailsIsPlayedAgainFromThePostWhenTheScreenReturns() {
        // A user's video whose stored file is gone, opened as a share/<id>/UserPostTypeVideo link opens it.
        Uri gone = Uri.fromFile(new File(context.getFilesDir(), "gone.mp4"));
        // The backend helper returns the created post as JSON, and its uuid is read from it. The
        // post's media array holds a picture url and then a file Uri with no file behind it.
        String id = backend("v1.1/create_user_post", "{\"array\":[\"user-ravi\",\"Lost clip\",\"video\",\"null\",\"hi\",\"en\",\"\","
                + "\"0\",\"0\",\"320\",\"240\",\"posts/x\"],\"image\":[\"" + url("media/city-market.jpg") + "\",\"" + gone
                + "\"],\"tags\":[\"Jaipur\"]}").get("uuid").getAsString();
        ActivityController<PlayerView> controller = Robolectric.buildActivity(PlayerView.class, new Intent(context, PlayerView.class)
                .putExtra("from", "userSharedPost").putExtra("postId", "\"" + id + "\"").putExtra("videoId", "x")).setup();
        PlayerView player = controller.get();
        // The player is first given the missing file's Uri.
        assertTrue(Screens.settle(5000, () -> gone.equals(playing(player))));
        Screens.settle(300);
        // The failed load gets 300 ms, then the activity is paused and resumed. The same Uri must
        // be set as the source again.
        controller.pause().resume();
        assertEquals(gone, playing(player));
    }

    private void assertPlays(Intent intent, String title, String media) {
        PlayerView player = Robolectric.buildActivity(PlayerView.class, intent).setup().get();
        View window = player.getWindow().getDecorView();
        // The title and the media source arrive separately, so the wait holds until both are
        // present.
        assertTrue(title, Screens.settle(5000, () -> Screens.texts(window).contains(title) && playing(player) != null));
        assertEquals(url(media), playing(player));
    }

    /** The player intent that a notification about the post builds. */
    private Intent notification(String postId, String from, String videoId) {
        // The "event" extra is always "like", and "SharedElementName" marks the intent as coming
        // from a notification.
        return new Intent(context, PlayerView.class).putExtra("from", from).putExtra("SharedElementName", "notification")
                .putExtra("postId", postId).putExtra("event", "like").putExtra("videoId", videoId);
    }

    /**
     * Builds the Uri the test expects from the app's url_link string followed by the media path.
     */
    private Uri url(String media) {
        return Uri.parse(context.getString(R.string.url_link) + media);
    }

    /**
     * This is the activity's private "player" field; it is null until the activity creates its
     * player.
     */
    private static SimpleExoPlayer exoPlayer(PlayerView activity) {
        return ReflectionHelpers.getField(activity, "player");
    }

    /** What the player stand-in was given to play. */
    static Uri playing(PlayerView activity) {
        SimpleExoPlayer player = exoPlayer(activity);
        // A null player or a null mediaSource gives null, so settle loops can poll before playback
        // starts. A non-null source is cast to ExtractorMediaSource, and any other source type
        // would throw ClassCastException.
        Object source = player == null ? null : ReflectionHelpers.getField(player, "mediaSource");
        return source == null ? null : ((ExtractorMediaSource) source).getUri();
    }
}
