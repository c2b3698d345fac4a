/*
 * Looks up each view ProfileNav declares with BindView and stores it in the fragment's
 * package-private fields; unbind empties them again. Each lookup throws when the id is missing
 * from the view ProfileNav inflates, and the typed lookups also check the view's class.
 */
package com.lorrino.incities.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorrino.incities.R;

public class ProfileNav_ViewBinding implements Unbinder {
  private ProfileNav target;

  @UiThread
  public ProfileNav_ViewBinding(ProfileNav target, View source) {
    this.target = target;

    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.postCount = Utils.findRequiredViewAsType(source, R.id.postCount, "field 'postCount'", TextView.class);
    target.followersCount = Utils.findRequiredViewAsType(source, R.id.followersCount, "field 'followersCount'", TextView.class);
    target.followingCount = Utils.findRequiredViewAsType(source, R.id.followingCount, "field 'followingCount'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.profileTabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.profilePager, "field 'viewPager'", ViewPager.class);
    // The error view and its Refresh control are plain Views, which ProfileNav shows, hides or
    // gives a click listener.
    target.networkError = Utils.findRequiredView(source, R.id.networkError, "field 'networkError'");
    target.networkRefresh = Utils.findRequiredView(source, R.id.networkRefresh, "field 'networkRefresh'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileNav target = this.target;
    // Unbind runs once; ProfileNav.onDestroyView calls it, and after that ProfileNav's null checks
    // skip late replies.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.postCount = null;
    target.followersCount = null;
    target.followingCount = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.networkError = null;
    target.networkRefresh = null;
  }
}
