/*
 * ButterKnife binding for PreviewFrag. The constructor looks up seven views by id and casts each
 * one to its field type, throwing if an id is missing from the layout or the view has another
 * type. unbind is the reverse: it drops the reference to the fragment first and then nulls the
 * same seven fields. Because the reference is gone after the first call, unbinding twice fails
 * instead of silently doing nothing. Both methods are meant for the UI thread.
 */
package com.lorrino.incities.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrino.incities.R;

public class PreviewFrag_ViewBinding implements Unbinder {
  private PreviewFrag target;

  @UiThread
  public PreviewFrag_ViewBinding(PreviewFrag target, View source) {
    this.target = target;

    target.postedImg = Utils.findRequiredViewAsType(source, R.id.postedImg, "field 'postedImg'", ImageView.class);
    target.postedText = Utils.findRequiredViewAsType(source, R.id.postedText, "field 'postedText'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.tag_grid, "field 'gridView'", GridView.class);
    target.tag_layout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tag_layout'", RelativeLayout.class);
    target.btnPublish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'btnPublish'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", FrameLayout.class);
    target.multiple_view = Utils.findRequiredViewAsType(source, R.id.multiple_view, "field 'multiple_view'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewFrag target = this.target;
    // Clearing the target first makes this binding usable for only one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postedImg = null;
    target.postedText = null;
    target.gridView = null;
    target.tag_layout = null;
    target.btnPublish = null;
    target.imageView = null;
    target.multiple_view = null;
  }
}
