/*
 * Binds a FollowAdapter.FollowViewHolder's fields to the views in its row, looking each one up by
 * resource id in the source view, and clears them again on unbind. The constructor must run first.
 * unbind works once: a second call finds no target and throws.
 */
package com.lorrino.incities.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrino.incities.R;

public class FollowAdapter$FollowViewHolder_ViewBinding implements Unbinder {
  private FollowAdapter.FollowViewHolder target;

  @UiThread
  public FollowAdapter$FollowViewHolder_ViewBinding(FollowAdapter.FollowViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field name in the message, if the id is not
    // in the layout or the view is not of the given class.
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.UserProfile, "field 'ivUserAvatar'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.followPage, "field 'follow'", Button.class);
    // itemContainer is bound as a plain View, so no type check applies to it.
    target.itemContainer = Utils.findRequiredView(source, R.id.itemContainer, "field 'itemContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowAdapter.FollowViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the check above
    // instead of silently doing nothing.
    this.target = null;

    target.ivUserAvatar = null;
    target.userName = null;
    target.name = null;
    target.follow = null;
    target.itemContainer = null;
  }
}
