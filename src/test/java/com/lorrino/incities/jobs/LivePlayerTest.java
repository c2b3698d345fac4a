/*
 * Opens the live player screen three ways: from a shared video link handled by MainActivity, from
 * a direct intent with the backend stopped, and with the backend answering 500. The played helper
 * stands in for the web page of the embedded player: after a connectivity broadcast it calls the
 * page's JavaScript bridge to report the iframe API and the player ready, then returns the last
 * script the page received. Tests compare that script to see which video id reached the player.
 */
package com.lorrino.incities.jobs;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.backend.BackendServer;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PlayerYView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: live channels and the YouTube player. */
public class LivePlayerTest extends AppTest {

    @Test
    public void youTubeLinkPlaysThePostThenAPickedLiveChannel() throws Exception {
        // MainActivity forwards this link to PlayerYView, whose intent is read back from the
        // started-activity queue; the value parameter is the video id the player must load.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://incities.example/share/post-films-yt-1/PostTypeVideo?value=ytTrailer001"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        PlayerYView live = Robolectric.buildActivity(PlayerYView.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View window = live.getWindow().getDecorView();
        assertTrue(Screens.settle(5000, () -> Screens.texts(window).containsAll(Arrays.asList("Filmi Jaipur", "Official trailer",
                "The trailer of the season's biggest film.", "Jaipur News live", "Evening bhajans live"))));
        // The post's own video is loaded, with 0.0 as the second argument.
        assertEquals("javascript:loadVideo('ytTrailer001', 0.0)", played(live));

        RecyclerView channels = window.findViewById(R.id.liveRecycler);
        // Picking the second channel swaps the title and hides the post description.
        channels.getChildAt(1).findViewById(R.id.relative_layout).performClick();
        Screens.settle(300);
        assertTrue(Screens.texts(window).containsAll(Arrays.asList("Bhajan Sandhya", "Evening bhajans live")));
        assertEquals(View.GONE, window.findViewById(R.id.videoDescription).getVisibility());
        // Only the picked row is marked selected.
        assertTrue(channels.getChildAt(1).findViewById(R.id.relative_layout).isSelected());
        assertFalse(channels.getChildAt(0).findViewById(R.id.relative_layout).isSelected());
        assertEquals("javascript:loadVideo('liveBhajan01', 0.0)", played(live));
    }

    @Test
    public void backendDownShowsTheErrorAndRefreshLoadsThePost() throws Exception {
        // Stopped before the screen starts, so its first load fails and the card stays hidden
        // behind the error view.
        BackendServer.stop();
        // As the share/<id>/PostTypeVideo link opens the player.
        Intent intent = new Intent(context, PlayerYView.class).putExtra("SharedElementName", "sharedPost").putExtra("from", "post")
                .putExtra("postId", "\"post-films-yt-1\"").putExtra("videoId", "ytTrailer001");
        PlayerYView live = Robolectric.buildActivity(PlayerYView.class, intent).setup().get();
        View window = live.getWindow().getDecorView();
        assertTrue(Screens.settle(5000, () -> window.findViewById(R.id.error_message_notify).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, window.findViewById(R.id.card_view).getVisibility());

        // Back on the default port, a refresh tap reloads the post, and the video still comes from
        // the intent's videoId.
        BackendServer.start(BackendServer.DEFAULT_PORT);
        window.findViewById(R.id.refresh).performClick();
        assertTrue(Screens.settle(5000, () -> Screens.texts(window).contains("Official trailer")));
        assertEquals(View.GONE, window.findViewById(R.id.error_message_notify).getVisibility());
        assertEquals("javascript:loadVideo('ytTrailer001', 0.0)", played(live));
    }

    @Test
    public void aServerErrorShowsTheErrorViewAndTellsTheChannelsFailed() throws Exception {
        HttpServer failing = HomeFeedRulesTest.serverErrors();
        try {
            Intent intent = new Intent(context, PlayerYView.class).putExtra("SharedElementName", "sharedPost").putExtra("from", "post")
                    .putExtra("postId", "\"post-films-yt-1\"").putExtra("videoId", "ytTrailer001");
            PlayerYView live = Robolectric.buildActivity(PlayerYView.class, intent).setup().get();
            View window = live.getWindow().getDecorView();
            // Both the error view and the feedNetworkError toast must appear, the toast marking
            // the failed channel request.
            assertTrue(Screens.settle(5000, () -> window.findViewById(R.id.error_message_notify).getVisibility() == View.VISIBLE
                    && ShadowToast.showedToast(context.getString(R.string.feedNetworkError))));
        } finally {
            // Stopped in finally, so a failing assertion still ends the 500s.
            failing.stop(0);
        }
    }

    /**
     * The network comes up and the player's page reports the iframe API and the player ready, as
     * its script does in a browser; returns the last script the page was given.
     */
    static String played(PlayerYView activity) throws Exception {
        // A connectivity change is broadcast and settled before the bridge calls.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.settle(200);
        // Reflection on the player's legacyTubePlayerView and its youTubePlayer WebView reaches
        // the page whose bridge the script would call.
        Object legacy = ReflectionHelpers.getField(activity.player, "legacyTubePlayerView");
        WebView page = ReflectionHelpers.getField(legacy, "youTubePlayer");
        // The bridge is the object registered under YouTubePlayerBridge; its two methods are
        // called in the order the page's script sends them, API ready before player ready.
        Object bridge = shadowOf(page).getJavascriptInterface("YouTubePlayerBridge");
        bridge.getClass().getMethod("sendYouTubeIFrameAPIReady").invoke(bridge);
        bridge.getClass().getMethod("sendReady").invoke(bridge);
        Screens.settle(200);
        // The last loaded URL is the javascript: script the player handed the page.
        return shadowOf(page).getLastLoadedUrl();
    }
}
