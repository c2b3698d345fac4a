/*
 * Binds the views of one ProfileTabsFrag page. It fills the fields FeedPageFragment declares
 * (list, swipe layout, progress view, error views) as well as ProfileTabsFrag's own noData view.
 * FeedPageFragment.onCreateView calls ButterKnife.bind before it uses them, and its onDestroyView
 * unbinds.
 */
package com.lorrino.incities.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrino.incities.R;

public class ProfileTabsFrag_ViewBinding implements Unbinder {
  private ProfileTabsFrag target;

  @UiThread
  public ProfileTabsFrag_ViewBinding(ProfileTabsFrag target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvFeed, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.progressBarRelative = Utils.findRequiredView(source, R.id.progressBarRelative, "field 'progressBarRelative'");
    target.noData = Utils.findRequiredView(source, R.id.noData, "field 'noData'");
    // The error view and its Refresh control are set here too, and FeedPageFragment looks them up
    // again by id right after binding.
    target.networkError = Utils.findRequiredView(source, R.id.networkError, "field 'networkError'");
    target.networkRefresh = Utils.findRequiredView(source, R.id.networkRefresh, "field 'networkRefresh'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileTabsFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.progressBarRelative = null;
    target.noData = null;
    target.networkError = null;
    target.networkRefresh = null;
  }
}
