/*
 * Opens the notifications tab from the bell on a launched main screen and checks two outcomes: an
 * empty view with its message and no spinner for a device with nothing to show, and a titled row
 * for the signed-in user's seed comment.
 */
package com.lorrino.incities.jobs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Branches the notifications tab (J3) rests on: nothing to show, a comment on another's post. */
public class NotificationsRulesTest extends AppTest {

    @Test
    public void aDeviceWithoutNotificationsSeesTheEmptyView() {
        MainActivity activity = TabsTest.launch();
        View window = activity.getWindow().getDecorView();
        // The bell is tapped only after the app has stored a device_id.
        assertTrue(Screens.settle(10000, () -> GlobalUtils.getPreference(context).getString("device_id", null) != null));

        window.findViewById(R.id.ic_bell).performClick();
        // findViewById returns null until the tab's views exist, hence the null check before
        // isShown.
        assertTrue(Screens.settle(10000, () -> window.findViewById(R.id.noCommentMsg) != null
                && window.findViewById(R.id.noCommentMsg).isShown()));
        assertTrue(Screens.texts(window).contains("No notifications yet"));
        assertTrue(!window.findViewById(R.id.progressBar).isShown());
    }

    @Test
    public void oneCommentAfterYoursOnAnothersPostNamesWhoCommented() {
        // In the seed, Ravi asked under Priya's photo and Priya answered once.
        signInRavi();
        MainActivity activity = TabsTest.launch();
        View window = activity.getWindow().getDecorView();

        window.findViewById(R.id.ic_bell).performClick();
        assertTrue(Screens.settle(15000, () -> window.findViewById(R.id.notification_recycler) != null
                && ((RecyclerView) window.findViewById(R.id.notification_recycler)).getChildCount() > 0));
        // titles reads the row titles from the recycler.
        assertTrue(TabsTest.titles(window.findViewById(R.id.notification_recycler)).contains("Priya Meena also commented on a post"));
    }
}
