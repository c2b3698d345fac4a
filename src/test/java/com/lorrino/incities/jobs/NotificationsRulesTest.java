package com.lorrino.incities.jobs;

import android.view.View;

import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** A branch the notifications tab (J3) rests on: nothing to show. */
public class NotificationsRulesTest extends AppTest {

    @Test
    public void aDeviceWithoutNotificationsSeesTheEmptyView() {
        MainActivity activity = TabsTest.launch();
        View window = activity.getWindow().getDecorView();
        assertTrue(Screens.settle(10000, () -> GlobalUtils.getPreference(context).getString("device_id", null) != null));

        window.findViewById(R.id.ic_bell).performClick();
        assertTrue(Screens.settle(10000, () -> window.findViewById(R.id.noCommentMsg) != null
                && window.findViewById(R.id.noCommentMsg).isShown()));
        assertTrue(Screens.texts(window).contains("No notifications yet"));
        assertTrue(!window.findViewById(R.id.progressBar).isShown());
    }
}
