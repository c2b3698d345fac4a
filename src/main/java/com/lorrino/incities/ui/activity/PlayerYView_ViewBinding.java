/*
 * Fills the fields that PlayerYView marks with @BindView and clears them on unbind; PlayerYView
 * creates it through ButterKnife.bind(this) right after setContentView and calls unbind once in
 * onDestroy. Once unbind has run, playerContainer, liveRecycler and cardView are null, which is
 * what PlayerYView's onPlayerReady, initLive, onSuccess and onNetworkError check in order to skip
 * callbacks that arrive late.
 */
package com.lorrino.incities.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrino.incities.R;

public class PlayerYView_ViewBinding implements Unbinder {
  private PlayerYView target;

  @UiThread
  public PlayerYView_ViewBinding(PlayerYView target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerYView_ViewBinding(PlayerYView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // cardView and errorMessageNotify are plain views, found without a class check, matching their
    // View fields in the activity.
    target.cardView = Utils.findRequiredView(source, R.id.card_view, "field 'cardView'");
    // The FrameLayout cast matches the activity field; onPlayerReady empties this container and
    // adds a new player view each time.
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.playerContainer, "field 'playerContainer'", FrameLayout.class);
    target.channelImage = Utils.findRequiredViewAsType(source, R.id.channelImage, "field 'channelImage'", SimpleDraweeView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'channelName'", TextView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.videoTitle, "field 'videoTitle'", TextView.class);
    target.videoDescription = Utils.findRequiredViewAsType(source, R.id.videoDescription, "field 'videoDescription'", TextView.class);
    target.liveHeader = Utils.findRequiredViewAsType(source, R.id.liveHeader, "field 'liveHeader'", TextView.class);
    target.liveRecycler = Utils.findRequiredViewAsType(source, R.id.liveRecycler, "field 'liveRecycler'", RecyclerView.class);
    target.errorMessageNotify = Utils.findRequiredView(source, R.id.error_message_notify, "field 'errorMessageNotify'");
    // PlayerYView gives refresh a listener only when a postId is in the intent.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerYView target = this.target;
    // A second call throws here; PlayerYView calls unbind only from onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.cardView = null;
    target.playerContainer = null;
    target.channelImage = null;
    target.channelName = null;
    target.videoTitle = null;
    target.videoDescription = null;
    target.liveHeader = null;
    target.liveRecycler = null;
    target.errorMessageNotify = null;
    target.refresh = null;
  }
}

