package com.lorrino.incities.ui.fragment;

import android.view.View;

import butterknife.BindView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lorrino.incities.R;
import com.lorrino.incities.model.BaseItem;

import java.util.List;

/**
 * One post tab of the signed-in user's profile. The tab at this page's position in
 * profile_tabs names what userProfilePosts asks the server for.
 */
public class ProfileTabsFrag extends FeedPageFragment<BaseItem> {

    @BindView(R.id.noData)
    View noData;

    @Override
    protected int layoutId() {
        return R.layout.fragment_profile_tabs;
    }

    /**
     * Asks for the signed-in user's posts of this tab.
     */
    @Override
    protected void requestPage(String loadType, String url) {
        String[] tabs = getResources().getStringArray(R.array.profile_tabs);
        dataProvider.userProfilePosts(getActivity(), mPrefs.getString("usrId", null),
                position < tabs.length ? tabs[position] : null, loadType, url, this, mPrefs);
    }

    @Override
    public void loadFirstPage(List<BaseItem> result, String next, String previous) {
        if (noData != null) {
            noData.setVisibility(View.GONE);
        }
        super.loadFirstPage(result, next, previous);
    }

    /**
     * The user has no posts in this tab.
     */
    public void noDataReturned() {
        if (noData != null && feedAdapter != null && feedAdapter.getItemCount() == 0) {
            noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ProfileNav gets the playing video's player too, so it can pause and resume it.
     */
    @Override
    protected void handPlayer(SimpleExoPlayer simpleExoPlayer) {
        if (getParentFragment() instanceof ProfileNav) {
            ((ProfileNav) getParentFragment()).mExoPlayer = simpleExoPlayer;
        }
    }
}
