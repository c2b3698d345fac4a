/*
 * Finds ProfileSettings' views by id under a root view and stores them in the activity's fields,
 * then clears those fields again on unbind. Every lookup is required: a missing id, or a view of
 * another type than the field expects, throws at binding time with the field name in the message.
 * unbind may run only once, because it drops the target first and a second call then fails.
 */
package com.lorrino.incities.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrino.incities.R;

public class ProfileSettings_ViewBinding implements Unbinder {
  private ProfileSettings target;

  @UiThread
  public ProfileSettings_ViewBinding(ProfileSettings target) {
    // The one-argument form binds against the window's decor view, so the activity's layout must
    // already be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileSettings_ViewBinding(ProfileSettings target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.fname, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.lname, "field 'lastName'", EditText.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.male = Utils.findRequiredViewAsType(source, R.id.male, "field 'male'", RadioButton.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.female, "field 'female'", RadioButton.class);
    target.bio = Utils.findRequiredViewAsType(source, R.id.bio, "field 'bio'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are, so the check above fails on any later call.
    this.target = null;

    target.toolbar = null;
    target.firstName = null;
    target.lastName = null;
    target.date = null;
    target.radioGroup = null;
    target.male = null;
    target.female = null;
    target.bio = null;
    target.email = null;
    target.save = null;
  }
}

