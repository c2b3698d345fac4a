/*
 * Finds rvFeed, swipeRefresh and progressBarRelative in the given root view and stores them in the
 * matching HomeNavF fields, failing when one is missing or of the wrong type. unbind nulls all
 * three and drops the target, so calling it a second time throws IllegalStateException.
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

public class HomeNavF_ViewBinding implements Unbinder {
  private HomeNavF target;

  @UiThread
  public HomeNavF_ViewBinding(HomeNavF target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvFeed, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    // Bound as a plain View, so no type check is made for this one.
    target.progressBarRelative = Utils.findRequiredView(source, R.id.progressBarRelative, "field 'progressBarRelative'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNavF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.progressBarRelative = null;
  }
}
