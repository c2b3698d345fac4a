package com.lorrino.incities.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorrino.incities.R;

public class VideosNav_ViewBinding implements Unbinder {
  private VideosNav target;

  @UiThread
  public VideosNav_ViewBinding(VideosNav target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.videoTabs, "field 'tabLayout'", TabLayout.class);
    target.networkError = Utils.findRequiredView(source, R.id.networkError, "field 'networkError'");
    target.networkRefresh = Utils.findRequiredView(source, R.id.networkRefresh, "field 'networkRefresh'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideosNav target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.networkError = null;
    target.networkRefresh = null;
  }
}
