/*
 * Fills FragTextPreview.textView from the fragment's inflated view and empties it in unbind, which
 * FragTextPreview.onDestroyView calls. The lookup throws if textPreview is absent, and a second
 * unbind throws.
 */
package com.lorrino.incities.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrino.incities.R;

public class FragTextPreview_ViewBinding implements Unbinder {
  private FragTextPreview target;

  @UiThread
  public FragTextPreview_ViewBinding(FragTextPreview target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.textPreview, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragTextPreview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the reference keeps the fragment from holding its destroyed view.
    target.textView = null;
  }
}
