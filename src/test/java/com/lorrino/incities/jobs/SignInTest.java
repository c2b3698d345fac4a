/*
 * Walks through phone sign-in end to end against the test backend: MainActivity starts
 * LoginActivity for a result, LoginActivity starts SetupProfile, and the result is handed back to
 * MainActivity by hand with receiveResult, because each activity runs on its own Robolectric
 * controller. Preferences from GlobalUtils carry the state checked between screens: the device id,
 * the signed-in user id, the profile-completed flag and the set of subscribed topics. Other tests
 * check that a short number is refused and a back press returns home, and that the device's topics
 * match the backend's list at sign-in and as a page is followed and unfollowed.
 */
package com.lorrino.incities.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.LoginActivity;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.SetupProfile;
import com.lorrino.incities.ui.fragment.ProfileNav;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5: sign in by phone number from the profile tab, registration, profile set-up, back to the
 * profile tab; J24: topic subscriptions on start and on follow.
 */
public class SignInTest extends AppTest {

    @Test
    public void signInFromProfileTabRegistersAndShowsTheUser() {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        SharedPreferences prefs = GlobalUtils.getPreference(context);
        // Waits up to 15 seconds for start-up to store a device id before any tap, so later checks
        // do not race it.
        assertTrue(Screens.settle(15000, () -> prefs.getString("device_id", null) != null));

        main.findViewById(R.id.ic_profile).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // receiveResult later looks the request up by this same intent, so the result reaches
        // MainActivity under request code 100.
        assertEquals(100, login.requestCode);
        // MainActivity is paused and stopped as it would be while LoginActivity covers it, and is
        // restarted before the result arrives.
        mainController.pause().stop();

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        ((EditText) loginActivity.findViewById(R.id.etPhone)).setText("9812345678");
        // No code is typed; the test only waits up to 10 seconds for LoginActivity to finish after
        // the click.
        loginActivity.findViewById(R.id.btnSendCode).performClick();
        assertTrue(Screens.settle(10000, loginActivity::isFinishing));

        // The backend knows the number under the id the app stored.
        JsonObject registered = backend("v1.1/user_profile_view", "{\"mobile_no\":\"+919812345678\"}", null)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // The backend is queried with +91 before the ten digits typed, and the uuid it holds for
        // that number must equal the user id the app stored.
        assertEquals(registered.get("uuid").getAsString(), prefs.getString("usrId", null));

        Intent setup = shadowOf(loginActivity).getNextStartedActivity();
        assertEquals(SetupProfile.class.getName(), setup.getComponent().getClassName());
        // The Login extra must be true on the intent that opens SetupProfile.
        assertTrue(setup.getBooleanExtra("Login", false));
        SetupProfile setupProfile = Robolectric.buildActivity(SetupProfile.class, setup).setup().get();
        ((EditText) setupProfile.findViewById(R.id.fname)).setText("Asha");
        ((EditText) setupProfile.findViewById(R.id.lname)).setText("Verma");
        ((EditText) setupProfile.findViewById(R.id.date)).setText("5/1/2001");
        // Picks the female option; the backend is later expected to hold Female as the gender.
        setupProfile.findViewById(R.id.female).performClick();
        setupProfile.findViewById(R.id.finish).performClick();
        assertTrue(setupProfile.isFinishing());
        // The activity finishes at once on the click, but the completed flag is written later, so
        // it is polled.
        assertTrue(Screens.settle(5000, () -> prefs.getBoolean("isProfileCompleted", false)));

        // MainActivity comes back with the answer to its request, from whichever screen gives it.
        Activity answering = (setup.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 ? setupProfile : loginActivity;
        mainController.restart();
        // The result is delivered between restart and resume, in the order Android uses when an
        // activity returns to the front.
        shadowOf(main).receiveResult(login.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
        mainController.resume();
        View window = main.getWindow().getDecorView();
        TextView header = main.vNavigation.getHeaderView(0).findViewById(R.id.textView);
        // Somewhere in the window the name appears in lower case, while the navigation header
        // shows first and last name as typed.
        assertTrue(Screens.settle(10000, () -> Screens.texts(window).stream().anyMatch(t -> t.startsWith("asha"))));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof ProfileNav);
        assertEquals("Asha Verma", header.getText().toString());

        JsonObject user = backend("v1.1/user_profile_view", "{\"mobile_no\":\"+919812345678\"}", null)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // The backend now stores what SetupProfile sent, with the date string kept exactly as
        // typed.
        assertEquals("Asha", user.get("first_name").getAsString());
        assertEquals("5/1/2001", user.get("user_dob").getAsString());
        assertEquals("Female", user.get("user_gender").getAsString());
    }

    @Test
    public void shortNumberIsRefusedAndLeavingReturnsHome() {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.ic_profile).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        // startActivityForResult also puts the intent in the plain started queue; taking it here
        // means the null check after the back press sees only newer intents.
        assertEquals(login.intent, shadowOf(main).getNextStartedActivity());
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        EditText phone = loginActivity.findViewById(R.id.etPhone);
        phone.setText("98123");
        loginActivity.findViewById(R.id.btnSendCode).performClick();
        // A fixed half-second settle with no condition, since the checks below expect nothing to
        // have happened.
        Screens.settle(500);
        // Five digits are refused before any sign-in: the field shows the error string, no
        // Firebase user exists and no next screen is started.
        assertEquals(context.getString(R.string.login_phone_error), String.valueOf(phone.getError()));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(loginActivity).getNextStartedActivity());

        // Back without signing in: MainActivity shows the home tab and asks for no new sign-in.
        loginActivity.onBackPressed();
        assertTrue(loginActivity.isFinishing());
        // MainActivity was never paused here, so the cancelled result from the back press is
        // delivered to it straight away.
        shadowOf(main).receiveResult(login.intent, shadowOf(loginActivity).getResultCode(), shadowOf(loginActivity).getResultIntent());
        Screens.settle(500);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(R.id.ic_home, ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).getSelectedItemId());
    }

    /** J24: signing in subscribes the device to the user's id and the backend's topics at once. */
    @Test
    public void signingInSubscribesTheUsersTopicsInTheSameSession() {
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) loginActivity.findViewById(R.id.etPhone)).setText(RAVI_PHONE.substring(3));
        loginActivity.findViewById(R.id.btnSendCode).performClick();
        assertTrue(Screens.settle(10000, loginActivity::isFinishing));
        SharedPreferences prefs = GlobalUtils.getPreference(context);
        assertEquals(RAVI_ID, prefs.getString("usrId", null));
        // Both the user's own id and every topic the backend lists must be in the stored set
        // within 10 seconds, with no activity restarted.
        assertTrue(Screens.settle(10000, () -> topics(prefs).contains(RAVI_ID) && topics(prefs).containsAll(backendTopics())));
    }

    /** J24: a start with a user subscribes the backend's topics; following a page toggles its topic. */
    @Test
    public void startWithAUserSubscribesTopicsAndFollowingTogglesThePageTopic() {
        signInRavi();
        SharedPreferences prefs = GlobalUtils.getPreference(context);
        Robolectric.buildActivity(MainActivity.class).setup();
        // update_subs and the topic set are polled together; both must hold before 10 seconds
        // pass.
        assertTrue(Screens.settle(10000, () -> prefs.getBoolean("update_subs", false)
                && topics(prefs).containsAll(backendTopics())));
        // The stored set already holds a follower topic for a page the seed user follows, in the
        // same follower-<page id> form checked below.
        assertTrue(topics(prefs).contains("follower-page-news"));

        // As a follow notification opens the page.
        Intent page = new Intent(context, PageProfileView.class).putExtra("SharedElementName", "notification")
                .putExtra("pageId", "page-films").putExtra("pageName", "Filmi Jaipur");
        PageProfileView pageView = Robolectric.buildActivity(PageProfileView.class, page).setup().get();
        TextView followers = pageView.findViewById(R.id.followersCount);
        // Waits for the follower count to read 1 so the page has loaded before the follow button
        // is pressed.
        assertTrue(Screens.settle(10000, () -> "1".equals(followers.getText().toString())));
        pageView.findViewById(R.id.followPage).performClick();
        // The local topic set changes at once on the click, while the backend list is polled until
        // it catches up.
        assertTrue(topics(prefs).contains("follower-page-films"));
        assertTrue(Screens.settle(10000, () -> backendTopics().contains("follower-page-films")));

        // A second click unfollows, removing the topic first locally and then on the backend.
        pageView.findViewById(R.id.followPage).performClick();
        assertFalse(topics(prefs).contains("follower-page-films"));
        assertTrue(Screens.settle(10000, () -> !backendTopics().contains("follower-page-films")));
    }

    private static Set<String> topics(SharedPreferences prefs) {
        // An absent key reads as an empty set, so contains checks simply fail instead of throwing.
        return prefs.getStringSet("subscribed_topics", Collections.emptySet());
    }

    /** The topics the backend lists for the seed user. */
    private static List<String> backendTopics() {
        List<String> topics = new ArrayList<>();
        // The body is an empty JSON object and the user id goes in the third argument's map; the
        // user_subscription array holds plain strings, copied into a list.
        backend("v1.1/user_subscriptions", "{}", Collections.singletonMap("usrId", RAVI_ID))
                .getAsJsonArray("user_subscription").forEach(t -> topics.add(t.getAsString()));
        return topics;
    }
}
