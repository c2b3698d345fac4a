/*
 * Looks up the text holder's title view in the inflated row and stores it on the holder, after the
 * base constructor has bound the views every feed holder shares. unbind clears that field and then
 * lets the base clear the shared ones.
 */
package com.lorrino.incities.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lorrino.incities.R;
import com.lorrino.incities.holder.BaseViewHolder_ViewBinding;

/**
 * Binds the text holder's title view after BaseViewHolder_ViewBinding has bound the shared ones.
 */
public class FeedAdapter$TextViewHolder_ViewBinding extends BaseViewHolder_ViewBinding {
  private FeedAdapter.TextViewHolder target;

  @UiThread
  public FeedAdapter$TextViewHolder_ViewBinding(FeedAdapter.TextViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // ButterKnife's lookup throws if the row has no R.id.textTitle view of type TextView.
    target.mPostTitleView = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mPostTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedAdapter.TextViewHolder target = this.target;
    // A second unbind throws, since the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPostTitleView = null;

    // The base binding clears the shared views last, after this holder's own.
    super.unbind();
  }
}
