/*
 * Checks saving a post's media into the InUni folder of external storage and handing the file to
 * another app. Each test starts a download from a screen, or runs DownloadTask directly. It then
 * waits until done finds the completion notification for that kind of media. A saved feed image is
 * decoded and sampled for the photo's colour, the logo and the drawn name. A saved video or GIF
 * must equal the bytes the backend serves. assertOpens checks that the notification's or share's
 * intent exposes the saved file as a readable content uri.
 */
package com.lorrino.incities.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.DescriptionView;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PlayerView;
import com.lorrino.incities.ui.utils.DownloadTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: a post's image, GIF or video saved to the app's folder, and a video shared to WhatsApp. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTest extends AppTest {

    /**
     * The array is also passed as the permissions argument when the test answers the request
     * itself.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void feedCardDownloadSavesTheImageWithTheLogoAndNameOnceStorageIsAllowed() throws Exception {
        // Nobody is signed in here; the card is still found and downloaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = main.getWindow().getDecorView();
        assertTrue(Screens.settle(15000, () -> window.findViewById(R.id.rvFeed) != null));
        View card = card(window.findViewById(R.id.rvFeed), "Best kachori in town");

        // The first tap only asks for storage. The test answers through onRequestPermissionsResult
        // with a denial, and the storage toast must follow.
        card.findViewById(R.id.linearDownload).performClick();
        assertEquals(STORAGE[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(121, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(context.getString(R.string.permissionStorageToast), ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.linearDownload).performClick();
        // The grant is recorded before the result is delivered, so the shadow reports the
        // permission as held when the app reacts.
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(121, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // done returns null until the notification exists, which lets it serve as the condition of
        // the wait.
        assertTrue(Screens.settle(10000, () -> done("Image") != null));
        Intent openImage = shadowOf(done("Image").contentIntent).getSavedIntent();
        assertOpens(openImage.getData(), openImage.getFlags(), savedFile("post-priya-photo-1.jpeg"));
        Bitmap saved;
        try (InputStream in = new FileInputStream(savedFile("post-priya-photo-1.jpeg"))) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved image keeps the photo's 1000 by 1000 size, so the offsets below count from its
        // right and bottom edges.
        assertEquals(1000, saved.getWidth());
        assertEquals(1000, saved.getHeight());
        // The photo is plain #FF7043; the logo (plain #FF6F00) and "InCities App" are drawn at its
        // lower right.
        assertClose(Color.parseColor("#FF7043"), saved.getPixel(500, 500));
        // The logo is sampled at x 720, y 925. The name's box spans x 750 to 990 and y 910 to 940,
        // and at least one pixel there must be near textHighlighter.
        assertClose(context.getResources().getColor(R.color.textHighlighter), saved.getPixel(1000 - 280, 1000 - 75));
        assertNotEquals(0, textPixels(saved, 1000 - 250, 1000 - 90, 1000 - 10, 1000 - 60));
    }

    @Test
    public void playerViewVideoGoesThroughTheComposerWithProgressThenDoneNotification() throws Exception {
        // Permission is granted up front, so the tap downloads at once without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        String video = context.getString(R.string.url_link) + "media/festival.mp4";
        Intent intent = new Intent(context, PlayerView.class).putExtra("from", "user")
                .putExtra("postId", "post-ravi-video-1").putExtra("videoId", video);
        PlayerView player = Robolectric.buildActivity(PlayerView.class, intent).setup().get();

        player.findViewById(R.id.linearDownload).performClick();
        // Right after the tap exactly one notification exists, and it is titled downloading; only
        // fails if there are more or fewer.
        assertEquals(context.getString(R.string.downloading), title(only()));
        assertTrue(Screens.settle(10000, () -> done("Video") != null));
        assertArrayEquals(served(video), Files.readAllBytes(savedFile("post-ravi-video-1.mp4").toPath()));
        Intent openVideo = shadowOf(done("Video").contentIntent).getSavedIntent();
        assertOpens(openVideo.getData(), openVideo.getFlags(), savedFile("post-ravi-video-1.mp4"));
        // No copy may be left in the cache's videos folder once the download is done.
        assertFalse(new File(context.getCacheDir(), "videos/post-ravi-video-1.mp4").exists());
    }

    @Test
    public void gifIsSavedAsItIsAndASecondDownloadSaysItIsAlreadyThere() throws Exception {
        // The GIF must be saved unchanged, byte for byte as served, unlike the feed image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // As the share/<id>/UserPostTypeGif link opens it.
        Intent intent = new Intent(context, DescriptionView.class).putExtra("from", "user").putExtra("postType", "PhotoType")
                .putExtra("SharedElementName", "notification").putExtra("event", "null").putExtra("postId", "\"post-ravi-gif-1\"");
        // The caption is awaited so the post has loaded before the tap.
        DescriptionView description = Robolectric.buildActivity(DescriptionView.class, intent).setup().get();
        View window = description.getWindow().getDecorView();
        assertTrue(Screens.settle(10000, () -> Screens.texts(window).contains("Ghoomar at the festival")));

        description.findViewById(R.id.layoutDownload).performClick();
        assertTrue(Screens.settle(10000, () -> done("Gif") != null));
        String gif = context.getString(R.string.url_link) + "media/dance.gif";
        assertArrayEquals(served(gif), Files.readAllBytes(savedFile("post-ravi-gif-1.gif").toPath()));
        Intent openGif = shadowOf(done("Gif").contentIntent).getSavedIntent();
        assertOpens(openGif.getData(), openGif.getFlags(), savedFile("post-ravi-gif-1.gif"));

        description.findViewById(R.id.layoutDownload).performClick();
        // A second tap must not download again; the test waits until the latest toast reads
        // fileAlreadyDownloaded.
        assertTrue(Screens.settle(10000, () -> context.getString(R.string.fileAlreadyDownloaded).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void whatsAppShareSendsTheDownloadedVideo() throws Exception {
        // A bare Activity is enough as the host, since only what it starts is checked.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String video = context.getString(R.string.url_link) + "media/festival.mp4";

        // Notification id 0 asks for the WhatsApp share instead of a notification.
        new DownloadTask(host, video, "video", 0, null, "post-ravi-video-1").execute();
        Intent[] next = new Intent[1];
        // The wait assigns into the array because getNextStartedActivity removes what it returns,
        // so the first non-null intent must be kept there. The started intent carries the send
        // intent in EXTRA_INTENT.
        assertTrue(Screens.settle(10000, () -> (next[0] = shadowOf(host).getNextStartedActivity()) != null));
        Intent share = next[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("video/*", share.getType());
        File saved = savedFile("post-ravi-video-1.mp4");
        assertOpens(share.getParcelableExtra(Intent.EXTRA_STREAM), share.getFlags(), saved);
        assertArrayEquals(served(video), Files.readAllBytes(saved.toPath()));
    }

    /** The intent hands the saved file to another app as Android 7 and later allow: a granted content uri. */
    private void assertOpens(Uri uri, int flags, File saved) throws Exception {
        // Reading the uri through the content resolver must give the same bytes as the file on
        // disk.
        assertEquals("content", uri.getScheme());
        assertTrue((flags & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }
    }

    /** The feed row that shows a text containing the given one, scrolled into view. */
    private static View card(RecyclerView feed, String text) {
        // At least two adapter items must exist before searching. Each position is then scrolled
        // to and given 500 ms. Every attached child is searched, so the card is found even if it
        // is not the scrolled position's own row.
        assertTrue(Screens.settle(15000, () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1));
        for (int position = 0; position < feed.getAdapter().getItemCount(); position++) {
            feed.scrollToPosition(position);
            View[] found = new View[1];
            Screens.settle(500, () -> {
                for (int i = 0; i < feed.getChildCount(); i++) {
                    for (String shown : Screens.texts(feed.getChildAt(i))) {
                        if (shown.contains(text)) {
                            found[0] = feed.getChildAt(i);
                            return true;
                        }
                    }
                }
                return false;
            });
            if (found[0] != null) {
                return found[0];
            }
        }
        // Scrolling past every position without a match fails the test here.
        throw new AssertionError("No feed card shows " + text);
    }

    private static File savedFile(String name) {
        // Saved files live under InUni in the external storage root, named after the post id and
        // extension.
        return new File(Environment.getExternalStorageDirectory(), "InUni/" + name);
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification only() {
        // Fails unless exactly one notification is posted.
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        return shadowOf(notifications()).getAllNotifications().get(0);
    }

    /** The "download complete" notification of the given kind, if posted. */
    private Notification done(String kind) {
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            // A notification matches only when its title is downloadSuccess and its text is the
            // kind, a space, then mediaDownloaded; for kind "Video" that is "Video " followed by
            // that string.
            if (context.getString(R.string.downloadSuccess).equals(title(n))
                    && (kind + " " + context.getString(R.string.mediaDownloaded)).equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        return null;
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing title into "null", so comparisons fail rather than throw.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Pixels in the box whose colour is near the text colour rather than the photo's. */
    private int textPixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        int text = context.getResources().getColor(R.color.textHighlighter), count = 0;
        // Counts over left inclusive to right exclusive, and top to bottom likewise; the name's
        // box is 240 by 30, so 7200 pixels are checked.
        for (int x = left; x < right; x++)
            for (int y = top; y < bottom; y++)
                if (close(text, bitmap.getPixel(x, y)))
                    count++;
        return count;
    }

    private static void assertClose(int expected, int actual) {
        assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), close(expected, actual));
    }

    /** JPEG keeps colours only roughly. */
    private static boolean close(int a, int b) {
        // Each of red, green and blue may differ by at most 23, and alpha is ignored; for example
        // 0xFF7043 against 0xF87549 differs by 7, 5 and 6, so they count as close.
        return Math.abs(Color.red(a) - Color.red(b)) < 24 && Math.abs(Color.green(a) - Color.green(b)) < 24
                && Math.abs(Color.blue(a) - Color.blue(b)) < 24;
    }
}
