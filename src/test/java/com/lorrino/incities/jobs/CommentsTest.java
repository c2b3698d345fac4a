/*
 * Checks the comments screen against the replacement backend. The first test has a second client
 * add six comments, opens them from a feed card, and adds one as the signed-in user. It then
 * follows the new count back to the card through the activity result. The second test opens the
 * screen straight from an intent and deletes a comment. Counts are always read from the backend's
 * post details rather than from the screen.
 */
package com.lorrino.incities.jobs;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.CommentsActivity;
import com.lorrino.incities.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static com.lorrino.incities.jobs.PageProfileTest.backendShows;
import static com.lorrino.incities.jobs.PageProfileTest.delivered;
import static com.lorrino.incities.jobs.PageProfileTest.row;
import static com.lorrino.incities.jobs.PageProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: a post's comments, paged, with adding one and deleting one's own. */
public class CommentsTest extends AppTest {

    /**
     * Reads the count from the first entry of the post details' data array; a post without details
     * fails here with an exception instead of giving 0.
     */
    private static int comments(String postId) throws IOException {
        return backend("v1.1/post_details?post_id=" + postId, null).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("post_comment_count").getAsInt();
    }

    @Test
    public void cardOpensPagedCommentsAndAnAddedOneShowsThereAndInTheCount() throws IOException {
        // Six comments go in as the other seed user, each with its own time so their order is
        // fixed. The time string pads the day with a literal 0, so this loop only works for up to
        // 9 comments.
        for (int i = 1; i <= 6; i++) {
            backend("v1.1/post_comments", "{\"uuid\":\"user-priya\",\"post_id\":\"post-sports-photo-2\",\"message\":\"Well played "
                    + i + "\",\"time\":\"2026-01-0" + i + " 10:00:00\"}");
        }
        signInRavi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = main.getWindow().getDecorView();
        // The feed loads from the backend, so the test waits for the post's title before looking
        // for its card, whose counter must then read 6.
        assertTrue(Screens.settle(15000, () -> Screens.texts(window).contains("Under-19 team announced")));
        RecyclerView feed = window.findViewById(R.id.rvFeed);
        View card = row(feed, "Under-19 team announced");
        assertEquals("6", text(card, R.id.tsCommentsCounter));

        // The click only records the start of CommentsActivity; the recorded intent is turned into
        // a real activity through delivered, and kept so the result can later be sent back for it.
        card.findViewById(R.id.btnComments).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, delivered(intent)).setup().get();
        RecyclerView list = comments.findViewById(R.id.rvComments);
        // the first page brings five, the sixth and oldest comes with the next page
        assertTrue(Screens.settle(15000, () -> Screens.texts(list).contains("Well played 6")
                && Screens.texts(list).contains("Well played 1")));

        ((EditText) comments.findViewById(R.id.etComment)).setText("Proud of them");
        // The new comment is expected at the top of the list, as child 0, under the signed-in
        // user's full name, and the backend's count must go from 6 to 7.
        comments.findViewById(R.id.btnSendComment).performClick();
        Screens.settle(300);
        assertEquals("Proud of them", text(list.getChildAt(0), R.id.commentMessage));
        assertEquals("Ravi Sharma", text(list.getChildAt(0), R.id.commentName));
        assertTrue(backendShows(() -> comments("post-sports-photo-2") == 7));

        // Back press finishes the screen with a result, and receiveResult hands it to MainActivity
        // as the answer to the original intent; the card's counter must then show 7.
        comments.onBackPressed();
        shadowOf(main).receiveResult(intent, shadowOf(comments).getResultCode(), delivered(shadowOf(comments).getResultIntent()));
        assertTrue(Screens.settle(3000, () -> "7".equals(text(row(feed, "Under-19 team announced"), R.id.tsCommentsCounter))));
    }

    @Test
    public void onlyOwnCommentsCanBeDeletedAndTheDeleteReachesBackend() throws IOException {
        // The screen is opened with the extras a card would pass, for a post owned by the other
        // seed user.
        signInRavi();
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("arg_drawing_start_location", 400);
        intent.putExtra("postId", "post-priya-photo-1");
        intent.putExtra("position", 4);
        intent.putExtra("postType", "UserPostTypePhotoSingle");
        intent.putExtra("post_owner_id", "user-priya");
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        RecyclerView list = comments.findViewById(R.id.rvComments);
        assertTrue(Screens.settle(15000, () -> Screens.texts(list).contains("Which shop is this?")));
        // The delete control is hidden on a comment that is not the signed-in user's.
        assertEquals(View.GONE, row(list, "Rawat, near Polo Victory").findViewById(R.id.commentDelete).getVisibility());

        // Delete asks first; only the dialog's positive button removes the row, and the backend's
        // count for the post must then be 1.
        row(list, "Which shop is this?").findViewById(R.id.commentDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(300);
        assertFalse(Screens.texts(list).contains("Which shop is this?"));
        assertTrue(backendShows(() -> comments("post-priya-photo-1") == 1));
    }
}
