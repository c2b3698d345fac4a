/*
 * Fills the ExoPlayer holder's player view, progress bar and play button from the inflated row,
 * after the base constructor has bound the views every feed holder shares. unbind releases these
 * three fields and then hands over to the base for the shared ones, so constructor and unbind
 * mirror each other.
 */
package com.lorrino.incities.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lorrino.incities.R;
import com.lorrino.incities.holder.BaseViewHolder_ViewBinding;

/**
 * Binds the ExoPlayer holder's own views after BaseViewHolder_ViewBinding has bound the shared
 * ones.
 */
public class FeedAdapter$VideoViewHolder_ViewBinding extends BaseViewHolder_ViewBinding {
  private FeedAdapter.VideoViewHolder target;

  @UiThread
  public FeedAdapter$VideoViewHolder_ViewBinding(FeedAdapter.VideoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the row lacks that id or holds a view of another type, so the layout
    // must define all three.
    target.mExoplayerView = Utils.findRequiredViewAsType(source, R.id.exoview_view, "field 'mExoplayerView'", PlayerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.moreprogress, "field 'mProgressBar'", ProgressBar.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.playButton, "field 'playButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedAdapter.VideoViewHolder target = this.target;
    // The target is dropped first, so a repeated unbind fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExoplayerView = null;
    target.mProgressBar = null;
    target.playButton = null;

    // The shared views are cleared by the base binding after this holder's own.
    super.unbind();
  }
}
