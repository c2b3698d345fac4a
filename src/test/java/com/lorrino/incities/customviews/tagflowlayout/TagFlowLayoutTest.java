package com.lorrino.incities.customviews.tagflowlayout;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** TagFlowLayout's selection: taps toggle tags, and no more than the maximum are selected. */
@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    @Test
    public void tapsSelectUpToTheMaximumAndDeselectAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagFlowLayout layout = new TagFlowLayout(activity);
        layout.setMaxSelectCount(2);
        layout.setAdapter(new TagAdapter<String>(List.of("rain", "traffic", "music")) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView view = new TextView(activity);
                view.setText(tag);
                return view;
            }

            @Override
            public boolean setSelected(int position, String tag) {
                return "rain".equals(tag);
            }
        });
        List<String> tapped = new ArrayList<>();
        layout.setOnTagClickListener((view, position, parent) -> tapped.add(((TextView) view).getText().toString()));

        layout.getChildAt(1).performClick();
        layout.getChildAt(2).performClick();
        assertEquals("rain traffic", selected(layout));
        layout.getChildAt(0).performClick();
        layout.getChildAt(2).performClick();
        assertEquals("traffic music", selected(layout));
        // Every tap reaches the listener, refused or not.
        assertEquals(List.of("traffic", "music", "rain", "music"), tapped);
    }

    private static String selected(TagFlowLayout layout) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++)
            if (layout.getChildAt(i).isSelected())
                names.append(names.length() == 0 ? "" : " ").append(((TextView) ((android.view.ViewGroup) layout.getChildAt(i)).getChildAt(0)).getText());
        return names.toString();
    }
}
