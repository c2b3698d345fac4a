/*
 * Finds tag_text_grid in the given root view and stores it in HashTagFragment.mFlowLayout, failing
 * when the view is missing or is no TagFlowLayout. unbind nulls that field and drops the target,
 * so a second unbind throws IllegalStateException.
 */
package com.lorrino.incities.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrino.incities.R;
import com.lorrino.incities.customviews.tagflowlayout.TagFlowLayout;

public class HashTagFragment_ViewBinding implements Unbinder {
  private HashTagFragment target;

  @UiThread
  public HashTagFragment_ViewBinding(HashTagFragment target, View source) {
    this.target = target;

    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.tag_text_grid, "field 'mFlowLayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HashTagFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlowLayout = null;
  }
}
