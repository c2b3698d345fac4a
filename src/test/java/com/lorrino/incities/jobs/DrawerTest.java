/*
 * Checks MainActivity's navigation drawer signed in and signed out, and the settings screens its
 * menu opens. Signed in, the header shows the user's node and opens ProfileNav. The settings item
 * opens ProfileSettings, whose save reaches the backend, or opens SetupProfile once the node lacks
 * a gender. A second test checks that node changes reach the header only while MainActivity is
 * started. Signed out, the header opens LoginActivity for a result. The menu then opens the store
 * page, a chat, and GeneralSettings, whose language choice restarts MainActivity.
 */
package com.lorrino.incities.jobs;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.GeneralSettings;
import com.lorrino.incities.ui.activity.LoginActivity;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.ProfileSettings;
import com.lorrino.incities.ui.activity.SetupProfile;
import com.lorrino.incities.ui.fragment.ProfileNav;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: the drawer's header and items, ProfileSettings and GeneralSettings. */
public class DrawerTest extends AppTest {

    @Test
    public void signedInHeaderShowsTheUserAndSettingsSaveTheProfile() {
        signInRavi();
        // The image is set before MainActivity starts, so the header has a photo to load from the
        // local backend's media.
        FirebaseDatabase.getInstance().getReference().child("users").child(RAVI_PHONE).child("image")
                .setValue("http://127.0.0.1:8765/media/user-ravi.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View header = main.vNavigation.getHeaderView(0);
        View badge = header.findViewById(R.id.isUserVerified);
        // The badge comes once the backend has said the user is verified (checkUserVerified).
        assertTrue(Screens.settle(10000, () -> badge.getVisibility() == View.VISIBLE));
        assertEquals("Ravi Sharma", ((TextView) header.findViewById(R.id.textView)).getText().toString());
        assertNotNull(((SimpleDraweeView) header.findViewById(R.id.ivMenuUserProfilePhoto)).getController());

        // Signed in, the header swaps ProfileNav into the content frame instead of starting a
        // screen; the settle lets that transaction run.
        header.findViewById(R.id.vGlobalMenuHeader).performClick();
        Screens.settle(500);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof ProfileNav);

        main.vNavigation.getMenu().performIdentifierAction(R.id.setting, 0);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileSettings.class.getName(), settings.getComponent().getClassName());
        ProfileSettings profileSettings = Robolectric.buildActivity(ProfileSettings.class, settings).setup().get();
        EditText bio = profileSettings.findViewById(R.id.bio);
        // The profile fills in later, so the test waits for the first name before typing the new
        // values.
        assertTrue(Screens.settle(3000, () -> "Ravi".equals(((EditText) profileSettings.findViewById(R.id.fname)).getText().toString())));
        bio.setText("Cricket fan");
        ((EditText) profileSettings.findViewById(R.id.email)).setText("ravi@incities.in");
        // Save finishes the screen at once while the backend update follows. The bio comes back as
        // user_status and the email as user_email.
        profileSettings.findViewById(R.id.save).performClick();
        assertTrue(profileSettings.isFinishing());
        assertTrue(Screens.settle(5000, () -> "Cricket fan".equals(ravi().get("user_status").getAsString())));
        assertEquals("ravi@incities.in", ravi().get("user_email").getAsString());
        assertEquals(context.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());

        // Without a gender the profile is incomplete, and settings opens SetupProfile instead.
        FirebaseDatabase.getInstance().getReference().child("users").child(RAVI_PHONE).child("gender").setValue(null);
        // getBoolean defaults to true, so the wait ends only once the app has actually written
        // false after the gender was cleared.
        assertTrue(Screens.settle(3000, () -> !GlobalUtils.getPreference(context).getBoolean("isProfileCompleted", true)));
        main.vNavigation.getMenu().performIdentifierAction(R.id.setting, 0);
        assertEquals(SetupProfile.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The header follows the user's node only while its screen is started, after dialogs and other screens on top. */
    @Test
    public void headerFollowsTheProfileOnlyWhileItsScreenIsStarted() {
        signInRavi();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView name = controller.get().vNavigation.getHeaderView(0).findViewById(R.id.textView);
        assertTrue(Screens.settle(5000, () -> "Ravi Sharma".equals(name.getText().toString())));
        // Another screen on top and back, a dialog on top and back, then another screen again.
        controller.pause().stop().restart().resume().pause().resume().pause().stop();

        // The first name changes while the activity is stopped, and after a second the header must
        // still show the old name.
        FirebaseDatabase.getInstance().getReference().child("users").child(RAVI_PHONE).child("firstname").setValue("Rohan");
        Screens.settle(1000);
        assertEquals("Ravi Sharma", name.getText().toString());
        // Restarting must bring the changed name in, so the header reads the node again once
        // started.
        controller.restart().resume();
        assertTrue(Screens.settle(5000, () -> "Rohan Sharma".equals(name.getText().toString())));
    }

    @Test
    public void signedOutDrawerOpensLoginLinksAndTheLanguageSetting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View header = main.vNavigation.getHeaderView(0);
        // Signed out, the header shows the app's name.
        assertEquals(context.getString(R.string.app_name), ((TextView) header.findViewById(R.id.textView)).getText().toString());
        header.findViewById(R.id.vGlobalMenuHeader).performClick();
        // The login screen is started for a result with request code 100. The next call drains the
        // same start from the plain list, so later assertions see only later starts.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);
        shadowOf(main).getNextStartedActivity();

        main.vNavigation.getMenu().performIdentifierAction(R.id.rateUs, 0);
        // Rate us opens the store address from resources and also shows a toast.
        assertEquals(Uri.parse(context.getString(R.string.playstore_url)), shadowOf(main).getNextStartedActivity().getData());
        assertEquals(context.getString(R.string.rateUs), ShadowToast.getTextOfLatestToast());

        // Contact us needs WhatsApp: with it, a chat to the app's number opens; without, a toast.
        shadowOf(main.getApplication()).checkActivities(true);
        main.vNavigation.getMenu().performIdentifierAction(R.id.contact_us, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(context.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast());
        Uri chat = Uri.parse("whatsapp://send?phone=+91" + context.getString(R.string.whatsapp_no));
        ResolveInfo whatsApp = new ResolveInfo();
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.Conversation";
        // A ResolveInfo registered for the exact view intent on the chat uri makes the same menu
        // action start it.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, chat), whatsApp);
        main.vNavigation.getMenu().performIdentifierAction(R.id.contact_us, 0);
        assertEquals(chat, shadowOf(main).getNextStartedActivity().getData());
        // Checks are switched off again so later starts need no resolving activity.
        shadowOf(main.getApplication()).checkActivities(false);

        main.vNavigation.getMenu().performIdentifierAction(R.id.setting, 0);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(GeneralSettings.class.getName(), settings.getComponent().getClassName());
        GeneralSettings general = Robolectric.buildActivity(GeneralSettings.class, settings).setup().get();
        general.findViewById(R.id.languageEnglish).performClick();
        // Choosing English stores "en" under locale and restarts MainActivity.
        assertEquals("en", GlobalUtils.getPreference(context).getString("locale", null));
        Intent restart = shadowOf(general).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // The app started anew reads the language: the feed's times are in English.
        MainActivity english = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        View window = english.getWindow().getDecorView();
        // Relative times ending in " ago" show that the restarted app uses English.
        assertTrue(Screens.settle(15000, () -> Screens.texts(window).stream().anyMatch(t -> t.endsWith(" ago"))));
    }

    /**
     * Reads the seed user's profile as a second client would, posting the phone number to
     * user_profile_view and taking the first entry of data.
     */
    private JsonObject ravi() {
        return backend("v1.1/user_profile_view", "{\"mobile_no\":\"" + RAVI_PHONE + "\"}", null)
                .getAsJsonArray("data").get(0).getAsJsonObject();
    }
}
