/*
 * Binds seven views of a CommentsActivity's window to its fields when constructed and clears them
 * again on unbind. Each lookup fails with an exception naming the field when its id is missing or
 * has the wrong class. Construct it only after the layout is set, and call unbind once.
 */
package com.lorrino.incities.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrino.incities.R;

public class CommentsActivity_ViewBinding implements Unbinder {
  private CommentsActivity target;

  @UiThread
  public CommentsActivity_ViewBinding(CommentsActivity target) {
    // Looks the views up in the window's decor view, so setContentView must already have run or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentsActivity_ViewBinding(CommentsActivity target, View source) {
    this.target = target;

    // contentRoot and btnSendComment are fetched as plain View with no class check; the other five
    // are cast to their declared types.
    target.contentRoot = Utils.findRequiredView(source, R.id.contentRoot, "field 'contentRoot'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvComments = Utils.findRequiredViewAsType(source, R.id.rvComments, "field 'rvComments'", RecyclerView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    target.btnSendComment = Utils.findRequiredView(source, R.id.btnSendComment, "field 'btnSendComment'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.noCommentMsg = Utils.findRequiredViewAsType(source, R.id.noCommentMsg, "field 'noCommentMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsActivity target = this.target;
    // A second unbind ends here with an exception, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so even a half-done unbind counts as
    // done.
    this.target = null;

    target.contentRoot = null;
    target.toolbar = null;
    target.rvComments = null;
    target.etComment = null;
    target.btnSendComment = null;
    target.progressBar = null;
    target.noCommentMsg = null;
  }
}

