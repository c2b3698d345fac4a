/*
 * Looks up SetupProfile's fourteen views by id under the given root and stores them in the
 * activity's fields; unbind sets all fourteen back to null and forgets the activity. Any missing
 * id or mismatched view type throws at binding, naming the field in the message. A second unbind
 * throws because the target is already null.
 */
package com.lorrino.incities.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrino.incities.R;

public class SetupProfile_ViewBinding implements Unbinder {
  private SetupProfile target;

  @UiThread
  public SetupProfile_ViewBinding(SetupProfile target) {
    // Uses the window's decor view as root, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetupProfile_ViewBinding(SetupProfile target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", SimpleDraweeView.class);
    target.placeholder_imageFrame = Utils.findRequiredViewAsType(source, R.id.placeholder_imageFrame, "field 'placeholder_imageFrame'", LinearLayout.class);
    target.policy = Utils.findRequiredViewAsType(source, R.id.policy, "field 'policy'", TextView.class);
    // icClose and progressBar are taken as plain View, so any view type is accepted for these two
    // ids.
    target.icClose = Utils.findRequiredView(source, R.id.closeBtn, "field 'icClose'");
    target.firstName = Utils.findRequiredViewAsType(source, R.id.fname, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.lname, "field 'lastName'", EditText.class);
    // In this layout date is an EditText.
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", EditText.class);
    // The field save is bound to the view with id finish.
    target.save = Utils.findRequiredViewAsType(source, R.id.finish, "field 'save'", Button.class);
    target.imageFrame = Utils.findRequiredViewAsType(source, R.id.imageFrame, "field 'imageFrame'", FrameLayout.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.mFemale = Utils.findRequiredViewAsType(source, R.id.female, "field 'mFemale'", RadioButton.class);
    target.mMale = Utils.findRequiredViewAsType(source, R.id.male, "field 'mMale'", RadioButton.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupProfile target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated call fail at the check above.
    this.target = null;

    target.radioGroup = null;
    target.imageView = null;
    target.placeholder_imageFrame = null;
    target.policy = null;
    target.icClose = null;
    target.firstName = null;
    target.lastName = null;
    target.date = null;
    target.save = null;
    target.imageFrame = null;
    target.progressBar = null;
    target.mFemale = null;
    target.mMale = null;
    target.gender = null;
  }
}
