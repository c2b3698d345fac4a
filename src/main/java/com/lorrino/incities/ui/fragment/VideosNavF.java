package com.lorrino.incities.ui.fragment;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lorrino.incities.R;
import com.lorrino.incities.model.VideoCategory;

import java.util.List;

/**
 * One page of the videos tab: the videos of one category, named by setName, with its id taken
 * from VideosNav's category list at this page's position.
 */
public class VideosNavF extends FeedPageFragment<Object> {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public void setPostion(int position) {
        this.position = position;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_videos_nav_f;
    }

    /**
     * getVideosFeed gets the category and the paging link ("More" the next one, "Refresh" the
     * previous one).
     */
    @Override
    protected void requestPage(String action, String url) {
        String categoryId = null;
        if (getParentFragment() instanceof VideosNav) {
            List<VideoCategory> categories = ((VideosNav) getParentFragment()).categories;
            if (categories != null && position < categories.size()) {
                categoryId = categories.get(position).getCatId();
            }
        }
        dataProvider.getVideosFeed(getActivity(), categoryId, name, action, url, this, mPrefs);
    }

    /**
     * Here the end of the list also stops the swipe spinner.
     */
    @Override
    public void setRemoveLoadingAdapter() {
        super.setRemoveLoadingAdapter();
        setSwipeRefreshFalse();
    }

    /**
     * VideosNav gets the playing video's player too, so page changes pause it.
     */
    @Override
    protected void handPlayer(SimpleExoPlayer simpleExoPlayer) {
        if (getParentFragment() instanceof VideosNav) {
            ((VideosNav) getParentFragment()).player = simpleExoPlayer;
        }
    }
}
