/*
 * Finds TagsActivity's six views by id under the given root and writes them into the activity's
 * fields; unbind nulls them and the target, and may run only once. A missing id or a wrong view
 * type throws at binding, naming the field in the message.
 */
package com.lorrino.incities.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrino.incities.R;

public class TagsActivity_ViewBinding implements Unbinder {
  private TagsActivity target;

  @UiThread
  public TagsActivity_ViewBinding(TagsActivity target) {
    // The decor view is the root, so setContentView must come first, as it does in
    // TagsActivity.onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagsActivity_ViewBinding(TagsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.noPostMsg = Utils.findRequiredViewAsType(source, R.id.noPostMsg, "field 'noPostMsg'", TextView.class);
    // Taken as a plain View, with no type check.
    target.progressBarRelative = Utils.findRequiredView(source, R.id.progressBarRelative, "field 'progressBarRelative'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TagsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any second unbind fail at the check above.
    this.target = null;

    target.toolbar = null;
    target.mSwipeRefresh = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.noPostMsg = null;
    target.progressBarRelative = null;
  }
}

