/*
 * Fills BaseActivity's view fields from a view tree and later clears them. The one-argument
 * constructor searches the window's decor view. The Toolbar and ImageView fields use ButterKnife's
 * typed optional lookup, while ivLogo and shareApp, declared as View, use plain findViewById.
 * unbind clears the fields and the target, so a second call throws IllegalStateException.
 */
package com.lorrino.incities.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrino.incities.R;

/**
 * ButterKnife binding for BaseActivity. Every view is optional: a missing id leaves the field
 * null instead of throwing.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivLogo = source.findViewById(R.id.ivLogo);
    target.profileMenu = Utils.findOptionalViewAsType(source, R.id.profileMenu, "field 'profileMenu'", ImageView.class);
    target.shareApp = source.findViewById(R.id.shareApp);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivLogo = null;
    target.profileMenu = null;
    target.shareApp = null;
  }
}
