/*
 * Robolectric tests of the follower list, FollowFollowing, reached from Priya's profile page. Each
 * test seeds guest users through the backend: unique_users returns a new id, user_profiles names
 * the user "Guest i", and follow_source makes that user follow user-priya. The test then opens
 * PageProfileView, waits for the followers count to match the guests, clicks the following view
 * and builds FollowFollowing from the intent that click started. The first test checks the per-row
 * follow toggle and that a row opens a profile, and the second checks that the last loaded row
 * stays usable while a further page is still loading.
 */
package com.lorrino.incities.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.FollowFollowing;
import com.lorrino.incities.ui.activity.PageProfileView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.lorrino.incities.jobs.PageProfileTest.backendShows;
import static com.lorrino.incities.jobs.PageProfileTest.profileIntent;
import static com.lorrino.incities.jobs.PageProfileTest.row;
import static com.lorrino.incities.jobs.PageProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: the followers of a profile, paged, with a follow toggle per row and rows that open profiles. */
public class FollowListTest extends AppTest {

    @Test
    public void followersRowListsPagedFollowersWhoCanBeFollowedAndOpened() throws IOException {
        // six new users follow Priya: one page and a bit more
        List<String> guests = new ArrayList<>();
        // The phone numbers +919700000001 to +919700000006 differ, so each call creates its own
        // user.
        for (int i = 1; i <= 6; i++) {
            // The new user's id sits at data[0]._fields[0] in the unique_users reply.
            String id = backend("v1.1/unique_users", "{\"mobile_no\":\"+91970000000" + i + "\"}")
                    .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("_fields").get(0).getAsString();
            backend("v1.1/user_profiles", "{\"uuid\":\"" + id + "\",\"fname\":\"Guest\",\"lname\":\"" + i + "\"}");
            backend("v1.1/follow_source", "{\"user_id\":\"" + id + "\",\"page_id\":\"user-priya\",\"follow\":\"null\"}");
            guests.add(id);
        }
        // Ravi signs in only after the guests are seeded, so the follow button clicks below are
        // his.
        signInRavi();
        PageProfileView page = Robolectric.buildActivity(PageProfileView.class, profileIntent("user-priya",
                "Photographer", "Priya Meena", "http://127.0.0.1:8765/media/user-priya.png")).setup().get();
        View profile = page.getWindow().getDecorView();
        // Waits for the profile to count all six followers, so the list opened next has every
        // guest to show.
        assertTrue(Screens.settle(15000, () -> "6".equals(text(profile, R.id.followersCount))));

        // The click does not open the list itself; it starts an intent, which the test uses to
        // build FollowFollowing.
        profile.findViewById(R.id.following).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        FollowFollowing list = Robolectric.buildActivity(FollowFollowing.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.followRv);
        // Both Guest 1 and Guest 6 must appear, so the rows from more than one page are present.
        assertTrue(Screens.settle(15000, () -> Screens.texts(rows).contains("Guest 1")
                && Screens.texts(rows).contains("Guest 6")));

        // Ravi follows no guest, so Guest 1's button starts as follow and changes to following
        // right after the click, before the backend is polled.
        TextView follow = row(rows, "Guest 1").findViewById(R.id.followPage);
        assertEquals(context.getString(R.string.follow), follow.getText().toString());
        follow.performClick();
        assertEquals(context.getString(R.string.following), follow.getText().toString());
        assertTrue(backendShows(() -> backend("v1.1/user_counts?uuid=" + guests.get(0), null)
                .getAsJsonObject("data").get("following_count").getAsInt() == 1));

        // Tapping a row's container starts PageProfileView with that guest's id in pageId.
        row(rows, "Guest 2").findViewById(R.id.itemContainer).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(PageProfileView.class.getName(), opened.getComponent().getClassName());
        assertEquals(guests.get(1), opened.getStringExtra("pageId"));
    }

    @Test
    public void lastLoadedFollowerStaysShownAndOpensWhileTheNextPageLoads() {
        // eleven followers: two pages fill the screen, the third waits for a scroll to the end
        List<String> guests = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            // The numbers run from +919710000011 for i = 1 to +919710000021 for i = 11, apart from
            // each other and from the first test's numbers.
            String id = backend("v1.1/unique_users", "{\"mobile_no\":\"+9197100000" + (10 + i) + "\"}")
                    .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("_fields").get(0).getAsString();
            backend("v1.1/user_profiles", "{\"uuid\":\"" + id + "\",\"fname\":\"Guest\",\"lname\":\"" + i + "\"}");
            backend("v1.1/follow_source", "{\"user_id\":\"" + id + "\",\"page_id\":\"user-priya\",\"follow\":\"null\"}");
            guests.add(id);
        }
        // No sign-in here; the list is opened signed out.
        PageProfileView page = Robolectric.buildActivity(PageProfileView.class, profileIntent("user-priya",
                "Photographer", "Priya Meena", "http://127.0.0.1:8765/media/user-priya.png")).setup().get();
        View profile = page.getWindow().getDecorView();
        assertTrue(Screens.settle(15000, () -> "11".equals(text(profile, R.id.followersCount))));
        profile.findViewById(R.id.following).performClick();
        FollowFollowing list = Robolectric.buildActivity(FollowFollowing.class, shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.followRv);
        // Waits for at least ten rows, then settles a little longer before scrolling.
        assertTrue(Screens.settle(15000, () -> rows.getAdapter().getItemCount() >= 10));
        Screens.settle(500);

        // Scrolled to the end, the last follower of the second page shows above the spinner and
        // opens its profile, before the third page has come.
        rows.scrollBy(0, 2 * rows.getHeight());
        assertTrue(Screens.texts(rows).contains("Guest 2"));
        row(rows, "Guest 2").findViewById(R.id.itemContainer).performClick();
        assertEquals(guests.get(1), shadowOf(list).getNextStartedActivity().getStringExtra("pageId"));
        // Guest 1, the first follower seeded, appears only once the third page has loaded.
        assertTrue(Screens.settle(15000, () -> Screens.texts(rows).contains("Guest 1")));
    }
}
