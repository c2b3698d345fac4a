package com.lorrino.incities.jobs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** J1: the start shows the category tabs and the home feed from the backend. */
public class HomeFeedTest extends AppTest {

    @Test
    public void startShowsTabsAndFeed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        assertTrue(Screens.settle(15000, () -> Screens.texts(window).contains("Under-19 team announced")));
        assertTrue(Screens.texts(window).containsAll(java.util.Arrays.asList("Trending", "News", "Films", "Sports")));
        RecyclerView feed = window.findViewById(R.id.rvFeed);
        assertTrue(feed.getAdapter().getItemCount() > 1);

        // The first back press scrolls the shown page back to its top.
        feed.scrollToPosition(3);
        Screens.settle(500);
        activity.onBackPressed();
        assertTrue(Screens.settle(3000, () -> !feed.canScrollVertically(-1)));
    }
}
