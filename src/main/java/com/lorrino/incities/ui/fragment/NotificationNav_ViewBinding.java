/*
 * ButterKnife binding for NotificationNav. The constructor looks up the recycler, the progress bar
 * and the empty-message view by id and stores them in the fragment's fields. The required lookups
 * throw if an id is missing from the inflated layout.
 */
package com.lorrino.incities.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrino.incities.R;

public class NotificationNav_ViewBinding implements Unbinder {
  private NotificationNav target;

  @UiThread
  public NotificationNav_ViewBinding(NotificationNav target, View source) {
    this.target = target;

    target.mNotificationRecycler = Utils.findRequiredViewAsType(source, R.id.notification_recycler, "field 'mNotificationRecycler'", RecyclerView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.noData = Utils.findRequiredView(source, R.id.noCommentMsg, "field 'noData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationNav target = this.target;
    // The target is cleared before the fields are nulled, so each binding can be unbound only
    // once; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotificationRecycler = null;
    target.progressBar = null;
    target.noData = null;
  }
}
