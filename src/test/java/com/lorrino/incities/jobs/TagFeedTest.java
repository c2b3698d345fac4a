package com.lorrino.incities.jobs;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.TagsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import static com.lorrino.incities.jobs.PageProfileTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: a tag on a feed card opens the posts with that tag, paged at the end of the list. */
public class TagFeedTest extends AppTest {

    @Test
    public void tagChipOpensTheTagsPostsPageByPage() throws IOException {
        // a sixth post tagged Jaipur, so that the tag has a second page
        backend("v1.1/create_user_post", "{\"array\":[\"user-ravi\",\"Evening at Nahargarh\",\"text\",\"null\",\"hi\",\"en\","
                + "\"#90caf9\",\"0\",\"0\",\"0\",\"0\",\"posts/x\"],\"image\":[],\"tags\":[\"Jaipur\"]}");
        // the oldest comes with a null comment count
        HomeFeedRulesTest.uncounted("post-news-text-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = main.getWindow().getDecorView();
        assertTrue(Screens.settle(15000, () -> Screens.texts(window).contains("Evening at Nahargarh")));
        RecyclerView chips = row(window.findViewById(R.id.rvFeed), "Evening at Nahargarh").findViewById(R.id.tags_recycler_view);
        row(chips, "#Jaipur").findViewById(R.id.tagTextView).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TagsActivity.class.getName(), intent.getComponent().getClassName());
        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, intent).setup().get();
        assertEquals("#Jaipur", ((Toolbar) tags.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView posts = tags.findViewById(R.id.recycler_view);
        assertTrue(Screens.settle(15000, () -> Screens.texts(posts).contains("Evening at Nahargarh")));
        // the oldest comes with the second page, once the list is scrolled to its end
        row(posts, "Metro phase two gets approval");
    }

    @Test
    public void tagWithoutPostsSaysSo() {
        Intent intent = new Intent(context, TagsActivity.class);
        intent.putExtra("tagname", "Holi");
        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, intent).setup().get();
        assertTrue(Screens.settle(15000, () -> tags.findViewById(R.id.noPostMsg).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, tags.findViewById(R.id.progressBar).getVisibility());
    }
}
