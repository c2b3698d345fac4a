/*
 * Robolectric tests of the profile tab on MainActivity's bottom bar, covering when it opens and
 * what it shows on failure. The first test runs signed out, then signed in with a stored profile
 * marked incomplete, and follows each case to the screen it starts. The other two sign in and
 * drive server failures, once during a refresh and once during the first load. They rely on
 * AppTest's sign-in helpers and TabsTest.launch, on Screens.settle for polling the main looper,
 * and on HomeFeedRulesTest's failing-server helpers.
 */
package com.lorrino.incities.jobs;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.FirebaseDatabase;
import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.LoginActivity;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.SetupProfile;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The branches the profile tab (J4) rests on: who may see it, and its error view. */
public class ProfileTabRulesTest extends AppTest {

    @Test
    public void signedOutUsersSignInFirstAndIncompleteProfilesAreAskedToComplete() {
        // No one has signed in yet, so tapping the profile tab has to route to LoginActivity
        // rather than open the tab.
        MainActivity activity = TabsTest.launch();
        activity.findViewById(R.id.ic_profile).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Login is started for a result with request code 100, so the tab can act on the sign-in's
        // outcome.
        assertEquals(100, login.requestCode);

        signInRavi();
        // The test relies on the string "null" as the stored date of birth to make the profile
        // count as incomplete.
        FirebaseDatabase.getInstance().getReference().child("users").child(RAVI_PHONE)
                .updateChildren(Collections.singletonMap("dob", "null"));
        MainActivity again = TabsTest.launch();
        again.findViewById(R.id.ic_profile).performClick();
        // Settle polls for up to 2000 ms until the prompt is on screen, because the profile check
        // does not finish on the click itself.
        assertTrue(Screens.settle(2000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("Please complete your profile to continue."));
        // While the prompt is up, the tab's pager has not been inflated.
        assertNull(again.findViewById(R.id.profileTabs));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The short settle lets the button's handler start the next activity before it is read
        // from the shadow.
        Screens.settle(200);
        Intent setup = shadowOf(again).getNextStartedActivity();
        assertEquals(SetupProfile.class.getName(), setup.getComponent().getClassName());
    }

    @Test
    public void aServerErrorOnRefreshShowsTheErrorView() throws Exception {
        signInRavi();
        MainActivity activity = TabsTest.launch();
        View window = activity.getWindow().getDecorView();
        activity.findViewById(R.id.ic_profile).performClick();
        // Waits until the tab has loaded and shows a known seeded post title, so the refresh that
        // follows starts from a loaded state.
        assertTrue(Screens.settle(15000, () -> window.findViewById(R.id.profileTabs) != null
                && Screens.texts(window).contains("Teej procession")));
        assertTrue(HomeFeedRulesTest.pullFailsWithTheErrorView(window));
    }

    @Test
    public void aServerErrorShowsTheCountsErrorView() throws Exception {
        signInRavi();
        MainActivity activity = TabsTest.launch();
        View window = activity.getWindow().getDecorView();
        // The failing server is in place before the tab is tapped, so the first load already meets
        // the server error.
        HttpServer failing = HomeFeedRulesTest.serverErrors();
        try {
            activity.findViewById(R.id.ic_profile).performClick();
            // The profile's own error view comes before the pager's in its layout.
            assertTrue(Screens.settle(15000, () -> window.findViewById(R.id.profileTabs) != null
                    && ((View) window.findViewById(R.id.profileTabs).getParent()).findViewById(R.id.networkError).isShown()));
        } finally {
            // Stopped in finally with no delay, so a failed assertion never leaves the failing
            // server answering later tests.
            failing.stop(0);
        }
    }
}
