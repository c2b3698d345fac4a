/*
 * Fills the YouTube holder's player view and play button from the inflated row, after the base
 * constructor has bound the views every feed holder shares. unbind nulls those two and then calls
 * the base, which clears the shared views.
 */
package com.lorrino.incities.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lorrino.incities.R;
import com.lorrino.incities.holder.BaseViewHolder_ViewBinding;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Binds the YouTube holder's own views after BaseViewHolder_ViewBinding has bound the shared ones.
 */
public class FeedAdapter$VideoViewYTHolder_ViewBinding extends BaseViewHolder_ViewBinding {
  private FeedAdapter.VideoViewYTHolder target;

  @UiThread
  public FeedAdapter$VideoViewYTHolder_ViewBinding(FeedAdapter.VideoViewYTHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // The row must hold R.id.youtube_player_view as a YouTubePlayerView and R.id.playButton as an
    // ImageView, or ButterKnife's lookup throws.
    target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtube_player_view, "field 'youTubePlayerView'", YouTubePlayerView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.playButton, "field 'playButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedAdapter.VideoViewYTHolder target = this.target;
    // Unbinding twice throws, because the first call has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.youTubePlayerView = null;
    target.playButton = null;

    // The base clears the shared fields once this holder's own are cleared.
    super.unbind();
  }
}
