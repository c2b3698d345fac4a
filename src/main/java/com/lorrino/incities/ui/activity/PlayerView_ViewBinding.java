/*
 * Fills the video post screen's fields: title and page areas, menu and follow controls, loading
 * indicators, volume, fullscreen and download controls, source header, post texts and counters,
 * share, like and comment buttons, the ExoPlayer view, error banner, refresh button and the card
 * and player containers. The constructor binds every field from one source view, and unbind
 * reverses it field by field after making sure it runs only once. Required lookups fail with an
 * IllegalStateException naming the field when an id is missing or, for typed lookups, when the
 * view has another class.
 */
package com.lorrino.incities.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrino.incities.R;

/**
 * Binds the player screen's views. The ExoPlayer view type is written out in full because
 * this package's PlayerView is the activity.
 */
public class PlayerView_ViewBinding implements Unbinder {
  private PlayerView target;

  @UiThread
  public PlayerView_ViewBinding(PlayerView target) {
    // Passing the decor view searches the whole window, which holds the content only after the
    // layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerView_ViewBinding(PlayerView target, View source) {
    this.target = target;

    // Seven fields (titleClicked, pageProfile, feed3Dots, btnFollow, btnShareW, btnShareF,
    // errorView) are plain views with no class check, so their layout elements may be of any kind.
    target.titleClicked = Utils.findRequiredView(source, R.id.titleClick, "field 'titleClicked'");
    target.pageProfile = Utils.findRequiredView(source, R.id.pageProfile, "field 'pageProfile'");
    target.feed3Dots = Utils.findRequiredView(source, R.id.feed3Dots, "field 'feed3Dots'");
    target.btnFollow = Utils.findRequiredView(source, R.id.follow, "field 'btnFollow'");
    // Several field names differ from their ids: mProgressBar is moreprogress, exo_volumne_icon is
    // exo_volume_icon, aboutPage is postTime, mExoplayerView is exoview_view, progressBarlayout is
    // progressBarRelative and btnRefersh is refresh; a renamed id must be changed in the matching
    // lookup here.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.moreprogress, "field 'mProgressBar'", ProgressBar.class);
    target.exo_volumne_icon = Utils.findRequiredViewAsType(source, R.id.exo_volume_icon, "field 'exo_volumne_icon'", ImageView.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", ImageView.class);
    // The download controls come as three views: the icon, its LinearLayout row and a Space.
    target.linearDownload = Utils.findRequiredViewAsType(source, R.id.linearDownload, "field 'linearDownload'", LinearLayout.class);
    target.spaceDownload = Utils.findRequiredViewAsType(source, R.id.spaceDownload, "field 'spaceDownload'", Space.class);
    // The fullscreen and volume buttons are bound as FrameLayout containers, apart from their
    // ImageView icons.
    target.exo_fullscreen_button = Utils.findRequiredViewAsType(source, R.id.exo_fullscreen_button, "field 'exo_fullscreen_button'", FrameLayout.class);
    target.exo_fullscreen_icon = Utils.findRequiredViewAsType(source, R.id.exo_fullscreen_icon, "field 'exo_fullscreen_icon'", ImageView.class);
    target.volume_button = Utils.findRequiredViewAsType(source, R.id.exo_volume_button, "field 'volume_button'", FrameLayout.class);
    target.sourceImage = Utils.findRequiredViewAsType(source, R.id.sourceImage, "field 'sourceImage'", SimpleDraweeView.class);
    target.sourceTitle = Utils.findRequiredViewAsType(source, R.id.sourceTitle, "field 'sourceTitle'", TextView.class);
    target.aboutPage = Utils.findRequiredViewAsType(source, R.id.postTime, "field 'aboutPage'", TextView.class);
    target.btnComments = Utils.findRequiredViewAsType(source, R.id.btnComments, "field 'btnComments'", LinearLayout.class);
    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feedTitle, "field 'feedTitle'", TextView.class);
    target.feedDescription = Utils.findRequiredViewAsType(source, R.id.feedDescription, "field 'feedDescription'", TextView.class);
    target.tsCommentsCounter = Utils.findRequiredViewAsType(source, R.id.tsCommentsCounter, "field 'tsCommentsCounter'", TextView.class);
    target.tsLikesCounter = Utils.findRequiredViewAsType(source, R.id.tsLikesCounter, "field 'tsLikesCounter'", TextView.class);
    target.tsViewsCounter = Utils.findRequiredViewAsType(source, R.id.tsViewsCounter, "field 'tsViewsCounter'", TextView.class);
    target.btnShareW = Utils.findRequiredView(source, R.id.btnShareW, "field 'btnShareW'");
    target.btnShareF = Utils.findRequiredView(source, R.id.btnShareF, "field 'btnShareF'");
    target.mExoplayerView = Utils.findRequiredViewAsType(source, R.id.exoview_view, "field 'mExoplayerView'", com.google.android.exoplayer2.ui.PlayerView.class);
    target.tsTimeStamp = Utils.findRequiredViewAsType(source, R.id.tsTimeStamp, "field 'tsTimeStamp'", TextView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'btnLike'", ImageView.class);
    target.btnComment = Utils.findRequiredViewAsType(source, R.id.btnComment, "field 'btnComment'", ImageView.class);
    target.progressBarlayout = Utils.findRequiredViewAsType(source, R.id.progressBarRelative, "field 'progressBarlayout'", RelativeLayout.class);
    target.errorView = Utils.findRequiredView(source, R.id.error_message_notify, "field 'errorView'");
    target.btnRefersh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'btnRefersh'", Button.class);
    target.isUserVerified = Utils.findRequiredViewAsType(source, R.id.isUserVerified, "field 'isUserVerified'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    // playerView is a RelativeLayout under player_view, a different view from mExoplayerView
    // above.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerView target = this.target;
    // Nulling target before the fields lets a repeated unbind throw here rather than clear an
    // activity's fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleClicked = null;
    target.pageProfile = null;
    target.feed3Dots = null;
    target.btnFollow = null;
    target.mProgressBar = null;
    target.exo_volumne_icon = null;
    target.download = null;
    target.linearDownload = null;
    target.spaceDownload = null;
    target.exo_fullscreen_button = null;
    target.exo_fullscreen_icon = null;
    target.volume_button = null;
    target.sourceImage = null;
    target.sourceTitle = null;
    target.aboutPage = null;
    target.btnComments = null;
    target.feedTitle = null;
    target.feedDescription = null;
    target.tsCommentsCounter = null;
    target.tsLikesCounter = null;
    target.tsViewsCounter = null;
    target.btnShareW = null;
    target.btnShareF = null;
    target.mExoplayerView = null;
    target.tsTimeStamp = null;
    target.btnLike = null;
    target.btnComment = null;
    target.progressBarlayout = null;
    target.errorView = null;
    target.btnRefersh = null;
    target.isUserVerified = null;
    target.cardView = null;
    target.playerView = null;
  }
}
