package com.lorrino.incities.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.DescriptionView;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.UploadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: compose a post in UploadActivity, choose its category and tags in PreviewFrag, publish it. */
public class PublishTest extends AppTest {

    static final String TEXT = "Heavy rain expected over Jaipur tonight, roads may flood near MI Road.";

    @Test
    public void textPostFromUploadButtonIsStoredShownAndNotified() {
        signInRavi();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.squareFab).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), intent.getComponent().getClassName());
        mainController.pause().stop();
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();

        // A caption under 50 characters is refused; 50 or more is previewed as text on its colour.
        upload.edt_content.setText(TEXT.substring(0, 49));
        upload.findViewById(R.id.post_preview).performClick();
        assertEquals(upload.getString(R.string.add_caption_min), ShadowToast.getTextOfLatestToast());
        upload.edt_content.setText(TEXT);
        upload.findViewById(R.id.post_preview).performClick();
        Screens.settle(300);
        assertTrue(Screens.texts(upload.findViewById(R.id.tags_frame)).contains(TEXT));

        upload.findViewById(R.id.post_preview).performClick();
        GridView grid = upload.findViewById(R.id.tag_grid);
        assertTrue(Screens.settle(10000, () -> grid.getChildCount() == 3));
        assertEquals(List.of("News", "Films", "Sports"), Screens.texts(grid));
        View publish = upload.findViewById(R.id.publish);
        assertFalse(publish.isEnabled());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ViewGroup tags = tagLayout(upload);
        assertEquals(List.of("Jaipur", "Traffic", "Weather", upload.getString(R.string.add_tags)), Screens.texts(tags));
        tags.getChildAt(2).performClick();
        assertTrue(publish.isEnabled());
        publish.performClick();
        assertEquals(upload.getString(R.string.string_published), ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isFinishing());

        // The backend stores the post under the tag's category ...
        assertTrue(Screens.settle(15000, () -> newestPost("v1.1/cat-news/feed") != null
                && TEXT.equals(newestPost("v1.1/cat-news/feed").get("post_title").getAsString())));
        JsonObject post = newestPost("v1.1/cat-news/feed");
        assertEquals("UserPostTypeText", post.get("post_type").getAsString());
        assertEquals("[\"Weather\"]", post.get("tags").toString());
        assertEquals(RAVI_ID, post.get("page_uuid").getAsString());

        // ... the done notification opens it ...
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Screens.settle(5000, () -> shadowOf(manager).getAllNotifications().size() == 1));
        Notification done = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(DescriptionView.class.getName(), open.getComponent().getClassName());
        assertEquals(post.get("id").getAsString(), open.getStringExtra("postId"));
        assertEquals("TextType", open.getStringExtra("postType"));

        // ... and the home feed shows it first.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = again.getWindow().getDecorView();
        assertTrue(Screens.settle(15000, () -> Screens.texts(window).contains(TEXT)));
    }

    /** The tag chips of the chosen category, once HashTagFragment has been shown. */
    static ViewGroup tagLayout(UploadActivity upload) {
        Screens.settle(5000, () -> upload.findViewById(R.id.tag_text_grid) != null
                && ((ViewGroup) upload.findViewById(R.id.tag_text_grid)).getChildCount() > 0);
        return upload.findViewById(R.id.tag_text_grid);
    }

    /** The first post of a backend list, newest first; null when the list is empty. */
    static JsonObject newestPost(String pathAndQuery) {
        JsonArray data = backend(pathAndQuery).getAsJsonArray("data");
        return data.size() == 0 ? null : data.get(0).getAsJsonObject();
    }

    static JsonObject backend(String pathAndQuery) {
        try (InputStream in = new URL("http://127.0.0.1:8765/" + pathAndQuery).openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
