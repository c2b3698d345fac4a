/*
 * Binds the main screen's tab bar, bottom navigation, content frames, error banner, refresh
 * button, square button and splash view on top of the drawer bindings made by the parent class.
 * The constructor lets the parent bind first and then adds its own fields; unbind clears its own
 * fields and then hands over to the parent's unbind, so both sets end up empty. Several fields
 * differ in name from their layout ids (brefresh is refresh, fab is squareFab, clContent is
 * content), so a renamed id has to be changed here too.
 */
package com.lorrino.incities.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorrino.incities.R;
import com.lorrino.incities.customviews.BottomNV.BottomNV;
import com.lorrino.incities.ui.utils.SquareFloatButton;

public class MainActivity_ViewBinding extends BaseDrawerActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // Parent bindings come first, so a missing drawer view fails before any of the lookups below.
    super(target, source);

    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.mBottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottomNavigation, "field 'mBottomNavigation'", BottomNV.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.contentFrame, "field 'frameLayout'", FrameLayout.class);
    target.clContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'clContent'", CoordinatorLayout.class);
    target.error_message_notify = Utils.findRequiredViewAsType(source, R.id.error_message_notify, "field 'error_message_notify'", RelativeLayout.class);
    target.brefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'brefresh'", Button.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.squareFab, "field 'fab'", SquareFloatButton.class);
    target.splashView = Utils.findRequiredView(source, R.id.splash, "field 'splashView'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mBottomNavigation = null;
    target.frameLayout = null;
    target.clContent = null;
    target.error_message_notify = null;
    target.brefresh = null;
    target.fab = null;
    target.splashView = null;

    // Called last, after this class's own target check, so a second unbind fails before the parent
    // is touched.
    super.unbind();
  }
}
