/*
 * Binds ZoomInActivity's pager, counter text and close view from its layout, and clears them
 * again. ButterKnife.bind constructs this class, and unbind may run only once, since a second call
 * throws.
 */
package com.lorrino.incities.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrino.incities.R;

public class ZoomInActivity_ViewBinding implements Unbinder {
  private ZoomInActivity target;

  @UiThread
  public ZoomInActivity_ViewBinding(ZoomInActivity target) {
    // An activity's views are looked up under its window's decor view, which holds the whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZoomInActivity_ViewBinding(ZoomInActivity target, View source) {
    this.target = target;

    target.zoomPager = Utils.findRequiredViewAsType(source, R.id.zoomPager, "field 'zoomPager'", ViewPager.class);
    target.zoomCounter = Utils.findRequiredViewAsType(source, R.id.zoomCounter, "field 'zoomCounter'", TextView.class);
    // The close control is only needed as a View, so no type is checked for it.
    target.zoomClose = Utils.findRequiredView(source, R.id.zoomClose, "field 'zoomClose'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoomInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zoomPager = null;
    target.zoomCounter = null;
    target.zoomClose = null;
  }
}

