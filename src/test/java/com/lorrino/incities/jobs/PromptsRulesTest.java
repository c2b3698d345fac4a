/*
 * Robolectric tests of the prompts that MainActivity shows from launch counts kept in shared
 * preferences, and of the double back press that exits. launchedBefore writes those counts before
 * each launch: the launches so far, and the counts at which the update check and the rate-us
 * dialog appear. In the first test the stored count is 3 and checkUpdateCount is 5, so the launch
 * after next brings the update dialog. In the second, 9 launches and a rateUsCount of 10 put the
 * rate-us dialog on the first back press of this launch.
 */
package com.lorrino.incities.jobs;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the update and rate-us prompts and of leaving the app (J22). */
public class PromptsRulesTest extends AppTest {

    /**
     * Uses commit() rather than apply() so the values are on disk before the activity under test
     * reads them during its creation.
     */
    private void launchedBefore(int launches, int checkUpdateCount, int rateUsCount) {
        GlobalUtils.getPreferenceEditor(context).putBoolean("la", true).putBoolean("l", true)
                .putString("device_id", "device-old").putInt("launchCount", launches)
                .putInt("checkUpdateCount", checkUpdateCount).putInt("rateUsCount", rateUsCount).commit();
    }

    @Test
    public void updatePromptSkipsOtherLaunchesAndLaterClosesIt() {
        // Pins the installed version that the update check sees.
        TabsTest.installedVersion(context, 56);
        launchedBefore(3, 5, 10);
        MainActivity fourth = TabsTest.launch();
        // Waiting for the feed to load before checking for dialogs ensures the check is not made
        // before a prompt could have appeared.
        assertTrue(Screens.settle(15000, () -> Screens.texts(fourth.getWindow().getDecorView()).contains("Under-19 team announced")));
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity fifth = TabsTest.launch();
        assertTrue(Screens.settle(10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).get(0).startsWith("A new version of"));
        // The negative button only dismisses the dialog. The next two checks show it closes and
        // starts nothing, for example no store page.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.settle(200);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(fifth).getNextStartedActivity());
    }

    @Test
    public void backShowsRateUsOnItsLaunchAndOnlyASecondPressWithinTwoSecondsExits() {
        launchedBefore(9, 100, 10);
        MainActivity activity = TabsTest.launch();

        // On this launch a single back press does two things: it shows the exit warning toast and
        // it opens the rate-us dialog.
        activity.onBackPressed();
        assertEquals("Press back again to exit " + context.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        AlertDialog rateUs = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rateUs.isShowing());
        rateUs.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(200);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The positive button opens the store page given by the playstore_url resource as the
        // intent's data.
        assertEquals(context.getString(R.string.playstore_url), store.getDataString());

        // Waiting 2500 ms puts the earlier press outside the two-second window, so the next press
        // only warns again and the one after it finishes.
        Screens.settle(2500);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
