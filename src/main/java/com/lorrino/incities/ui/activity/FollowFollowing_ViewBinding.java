/*
 * Fills FollowFollowing's four bound view fields from its window and sets them back to null on
 * unbind. Every lookup is typed, so a missing id or a view of another class makes the constructor
 * throw with the field named.
 */
package com.lorrino.incities.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrino.incities.R;

public class FollowFollowing_ViewBinding implements Unbinder {
  private FollowFollowing target;

  @UiThread
  public FollowFollowing_ViewBinding(FollowFollowing target) {
    // Uses the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowFollowing_ViewBinding(FollowFollowing target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.followRv = Utils.findRequiredViewAsType(source, R.id.followRv, "field 'followRv'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.noFollowMsg = Utils.findRequiredViewAsType(source, R.id.noFollowMsg, "field 'noFollowMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFollowing target = this.target;
    // unbind works only once; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.followRv = null;
    target.progressBar = null;
    target.noFollowMsg = null;
  }
}

