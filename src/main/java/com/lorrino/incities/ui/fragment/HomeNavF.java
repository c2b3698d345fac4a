package com.lorrino.incities.ui.fragment;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lorrino.incities.R;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.model.FeedCategoryList;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.util.ArrayList;

/**
 * One page of the home feed: the posts of the category at this page's position in MainActivity's
 * category list. The first page loads with the view, the next page when the list nears its end,
 * and newer posts on a pull to refresh.
 */
public class HomeNavF extends FeedPageFragment<BaseItem> {

    public HomeNavF() {
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_home_nav_f;
    }

    /**
     * Asks for one page of this page's category.
     */
    @Override
    protected void requestPage(String action, String url) {
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        ArrayList<FeedCategoryList> categories = ((MainActivity) getActivity()).getCategoryList();
        if (categories == null || position >= categories.size()) {
            setRemoveLoadingAdapter();
            setSwipeRefreshFalse();
            return;
        }
        FeedCategoryList category = categories.get(position);
        dataProvider.getFeed(getActivity(), category.getCatName(), category.getCatId(), action, url, this,
                mPrefs, GlobalUtils.getPreferenceEditor(getActivity()));
    }

    /**
     * HomeNav gets the playing video's player too, so tab changes pause it.
     */
    @Override
    protected void handPlayer(SimpleExoPlayer simpleExoPlayer) {
        if (getParentFragment() instanceof HomeNav) {
            ((HomeNav) getParentFragment()).getPlayerView(simpleExoPlayer);
        }
    }
}
