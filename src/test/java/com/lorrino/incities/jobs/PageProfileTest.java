package com.lorrino.incities.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: a page or user profile, opened as the app opens it, with its counts, posts and follow toggle. */
public class PageProfileTest extends AppTest {

    /** A GET to the backend, as a second client would make it. */
    static JsonObject backend(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The laid-out row of the list that shows the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row shows " + text + " in " + Screens.texts(list));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void feedHeaderOpensPageWhoseFollowToggleReachesBackendAndFeed() throws IOException {
        signInRavi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = main.getWindow().getDecorView();
        assertTrue(Screens.settle(15000, () -> Screens.texts(window).contains("Under-19 team announced")));
        RecyclerView feed = window.findViewById(R.id.rvFeed);
        View card = row(feed, "Under-19 team announced");
        assertEquals(View.GONE, card.findViewById(R.id.follow).getVisibility());

        card.findViewById(R.id.pageProfile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        PageProfileView page = Robolectric.buildActivity(PageProfileView.class, intent).setup().get();
        View profile = page.getWindow().getDecorView();
        assertTrue(Screens.settle(15000, () -> "4".equals(text(profile, R.id.postCount))
                && Screens.texts(profile).contains("Sawai Mansingh stadium is ready")));
        System.out.println(Screens.texts(profile));
        assertEquals("Jaipur Sports", text(profile, R.id.ivPageTitle));
        assertEquals("Scores and highlights", text(profile, R.id.ivPageAbout));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.isUserVerified).getVisibility());
        assertEquals("1", text(profile, R.id.followersCount));

        profile.findViewById(R.id.followPage).performClick();
        assertEquals("0", text(profile, R.id.followersCount));
        assertTrue(Screens.settle(5000, () -> {
            try {
                return backend("v1.1/getPostCount?id=page-sports").getAsJsonArray("data").get(0)
                        .getAsJsonObject().get("follow_count").getAsInt() == 0;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }));

        page.onBackPressed();
        shadowOf(main).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(Screens.settle(3000, () -> row(feed, "Under-19 team announced").findViewById(R.id.follow).getVisibility() == View.VISIBLE));
    }
}
