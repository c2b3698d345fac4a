/*
 * Binds GeneralSettings' toolbar, radio group and both radio buttons from its window, and clears
 * them on unbind. A missing id or wrong view class makes construction throw with the field named.
 */
package com.lorrino.incities.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrino.incities.R;

public class GeneralSettings_ViewBinding implements Unbinder {
  private GeneralSettings target;

  @UiThread
  public GeneralSettings_ViewBinding(GeneralSettings target) {
    // The decor view holds the views only after setContentView, which onCreate calls before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeneralSettings_ViewBinding(GeneralSettings target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.languageGroup = Utils.findRequiredViewAsType(source, R.id.languageGroup, "field 'languageGroup'", RadioGroup.class);
    target.languageHindi = Utils.findRequiredViewAsType(source, R.id.languageHindi, "field 'languageHindi'", RadioButton.class);
    target.languageEnglish = Utils.findRequiredViewAsType(source, R.id.languageEnglish, "field 'languageEnglish'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralSettings target = this.target;
    // A second unbind throws because the target was released by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.languageGroup = null;
    target.languageHindi = null;
    target.languageEnglish = null;
  }
}

