// The start's screen: MainActivity, the launcher activity, under Robolectric with native graphics
// (robolectric.properties), as a user starts it; its first screen's texts are printed and the window is
// saved as a PNG.
package com.lorrino.incities.start;

import android.app.Activity;
import android.view.View;

import com.lorrino.incities.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirstScreen {

    @Test
    public void show() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(Long.getLong("settle.millis", 15000));
        View window = activity.getWindow().getDecorView();
        System.out.println("Texts on the first screen:");
        for (String text : Screens.texts(window))
            System.out.println("  " + text);
        String png = System.getProperty("png", "target/first-screen.png");
        Screens.savePng(window, png);
        System.out.println("Saved " + png);
    }
}
