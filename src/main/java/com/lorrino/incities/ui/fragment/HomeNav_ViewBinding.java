/*
 * Fills HomeNav.viewPager from the view passed to ButterKnife.bind, which must hold a ViewPager
 * under the id viewpager, and sets the field back to null on unbind.
 */
package com.lorrino.incities.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrino.incities.R;

public class HomeNav_ViewBinding implements Unbinder {
  private HomeNav target;

  @UiThread
  public HomeNav_ViewBinding(HomeNav target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNav target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
