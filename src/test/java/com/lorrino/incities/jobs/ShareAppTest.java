/*
 * Drives the share action from MainActivity's profile menu item and checks the chooser intent it
 * starts, and checks that opening an invite link reports a referral to the backend. Each share
 * test builds the activity through Robolectric, clicks the item, then uses started to poll until
 * the activity has started its next intent. The referral test waits for a stored device id before
 * delivering the link as a new intent, then waits for output under the referrals log tag before
 * asking the backend for a count.
 */
package com.lorrino.incities.jobs;

import android.content.Intent;
import android.net.Uri;


import com.google.gson.JsonObject;
import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: share the app with the user's invite link; an opened invite link reports the referral. */
public class ShareAppTest extends AppTest {

    /**
     * Invite URL expected for the signed-in seed user: its referralid query parameter is that
     * user's id, and the same string is later opened as a VIEW intent.
     */
    private static final String RAVI_INVITE = "http://incities.example/invite?referralid=" + RAVI_ID;

    @Test
    public void toolbarShareOpensTheShareSheetWithTheInviteLinkAndImage() {
        signInRavi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.profileMenu).performClick();
        Intent chooser = started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(context.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Besides going into the shared text, the link is expected to be stored in preferences
        // under invite_url.
        assertEquals(RAVI_INVITE, GlobalUtils.getPreference(context).getString("invite_url", null));
        assertEquals(context.getString(R.string.share_message) + "\n" + RAVI_INVITE, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(context.getString(R.string.share_app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI under the app's file provider, and the JPEG behind
        // it must exist and be non-empty in the cache's images folder.
        assertEquals("content://com.lorrino.incities.fileprovider/images/InCities.jpeg", image.toString());
        assertEquals("image/jpeg", share.getType());
        assertTrue(new File(context.getCacheDir(), "images/InCities.jpeg").length() > 0);
    }

    @Test
    public void signedOutShareOffersTheStoreLink() {
        // No user is signed in here, so there is no invite link to share.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.profileMenu).performClick();
        Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        // In place of the invite link, the text ends with the bitly string resource after the same
        // message and newline.
        assertEquals(context.getString(R.string.share_message) + "\n" + context.getString(R.string.bitly),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openedInviteLinkSendsTheReferral() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits up to 10 seconds for start-up to store a device id before the link is delivered.
        assertTrue(Screens.settle(10000, () -> GlobalUtils.getPreference(context).getString("device_id", null) != null));

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(RAVI_INVITE)));
        // Any log entry under the referrals tag is taken as the sign that the report has been
        // made; no other state is polled.
        assertTrue(Screens.settle(10000, () -> !ShadowLog.getLogsForTag("INUNIAPPReferrals").isEmpty()));
        // A second report of the same referral counts two: the app's one is stored.
        JsonObject again = backend("v1.1/referals", "{\"user_id\":\"device-check\",\"referral_id\":\"" + RAVI_ID + "\"}");
        assertEquals(2, again.getAsJsonObject("data").get("referrals").getAsInt());
    }

    /** The next activity the screen starts, waiting for the background link to be made. */
    private static Intent started(MainActivity main) {
        // A one-element array lets the lambda keep what it polled, since a captured local must be
        // effectively final; each poll takes an intent off the shadow's queue, so the first
        // non-null one is returned.
        Intent[] next = new Intent[1];
        assertTrue(Screens.settle(5000, () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        return next[0];
    }
}
