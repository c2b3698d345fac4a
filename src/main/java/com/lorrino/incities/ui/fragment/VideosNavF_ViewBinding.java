package com.lorrino.incities.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrino.incities.R;

public class VideosNavF_ViewBinding implements Unbinder {
  private VideosNavF target;

  @UiThread
  public VideosNavF_ViewBinding(VideosNavF target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvFeed, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.progressBarRelative = Utils.findRequiredView(source, R.id.progressBarRelative, "field 'progressBarRelative'");
    target.networkError = Utils.findRequiredView(source, R.id.networkError, "field 'networkError'");
    target.networkRefresh = Utils.findRequiredView(source, R.id.networkRefresh, "field 'networkRefresh'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideosNavF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.progressBarRelative = null;
    target.networkError = null;
    target.networkRefresh = null;
  }
}
