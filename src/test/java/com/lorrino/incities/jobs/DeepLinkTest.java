/*
 * Checks that a share/<id>/<type> link given to MainActivity starts the viewer for that type, with
 * the extras the viewer reads. The first test follows a multi-photo link into DescriptionView and
 * waits for the post's content from the backend. The second reuses one started MainActivity and
 * feeds it each link through newIntent. After each link it reads the activity started next. Links
 * share one fixed host built by link, so only the path varies.
 */
package com.lorrino.incities.jobs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorrino.incities.AppTest;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.DescriptionView;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PlayerView;
import com.lorrino.incities.ui.activity.PlayerYView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: share/<id>/<type> links open the post's viewer. */
public class DeepLinkTest extends AppTest {

    @Test
    public void photoLinkOpensThePostFromTheBackend() {
        // The link is the launching intent, so MainActivity routes it during setup and the
        // viewer's intent is already recorded when setup returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                link("share/post-priya-multi-1/UserPostTypePhotoMultiple?value=image")).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DescriptionView.class.getName(), opened.getComponent().getClassName());
        DescriptionView detail = Robolectric.buildActivity(DescriptionView.class, opened).setup().get();
        View window = detail.getWindow().getDecorView();
        assertTrue(Screens.settle(5000, () -> Screens.texts(window).containsAll(Arrays.asList("Priya Meena", "Jal Mahal this morning", "1/2"))));
    }

    @Test
    public void eachTypeOpensItsViewerWithTheExtrasItReads() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Video types pass the part after value= as videoId, while photo and text types pass none.
        // PostTypeLink becomes PhotoType with value=image and TextType without a query.
        // UserPostType links give from "user", except the video, which gives "userSharedPost".
        assertOpens(app, "share/post-ravi-video-1/UserPostTypeVideo?value=v", PlayerView.class, "userSharedPost", null, "v");
        assertOpens(app, "share/post-films-yt-1/PostTypeVideo?value=ytTrailer001", PlayerYView.class, "post", null, "ytTrailer001");
        assertOpens(app, "share/post-sports-fb-1/PostTypeVideoFacebook?value=fbMatch0001", PlayerView.class, "post", null, "fbMatch0001");
        assertOpens(app, "share/post-news-video-1/VideoTypePost?value=http://h/a.mp4inunit=1", PlayerView.class, "videopost", null, "http://h/a.mp4&t=1");
        assertOpens(app, "share/post-ravi-gif-1/UserPostTypeGif?value=image", DescriptionView.class, "user", "PhotoType", null);
        assertOpens(app, "share/post-sports-photo-2/PostTypePhotoSingle?value=image", DescriptionView.class, "post", "PhotoType", null);
        assertOpens(app, "share/post-news-link-2/PostTypeLink?value=image", DescriptionView.class, "post", "PhotoType", null);
        assertOpens(app, "share/post-news-link-1/PostTypeLink", DescriptionView.class, "post", "TextType", null);
        assertOpens(app, "share/post-ravi-text-1/UserPostTypeText", DescriptionView.class, "user", "TextType", null);
        assertOpens(app, "share/post-news-text-1/PostTypeText", DescriptionView.class, "post", "TextType", null);
    }

    /**
     * Every assertion carries the path as its message, so a failure names the link. A null
     * postType or videoId means that extra must be absent.
     */
    private static void assertOpens(ActivityController<MainActivity> app, String path, Class<?> viewer, String from, String postType, String videoId) {
        app.newIntent(link(path));
        // getNextStartedActivity removes the intent it returns, so each call sees only the start
        // caused by this link.
        Intent opened = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(path, viewer.getName(), opened.getComponent().getClassName());
        // postId is expected in double quotes, taken from the path's second segment: for
        // share/post-news-text-1/PostTypeText, split("/")[1] is post-news-text-1, and the extra
        // must equal "\"post-news-text-1\"".
        assertEquals(path, "\"" + path.split("/")[1] + "\"", opened.getStringExtra("postId"));
        assertEquals(path, from, opened.getStringExtra("from"));
        assertEquals(path, postType, opened.getStringExtra("postType"));
        assertEquals(path, videoId, opened.getStringExtra("videoId"));
    }

    /**
     * ACTION_VIEW on a parsed uri is how an opened link reaches the activity.
     */
    private static Intent link(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://incities.example/" + path));
    }
}
