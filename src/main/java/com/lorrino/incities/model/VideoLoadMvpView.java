package com.lorrino.incities.model;

import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * View callbacks for a feed video played in the app's own player: where it plays, when its stream
 * address is known, and when playback starts and stops.
 */
public interface VideoLoadMvpView {
    PlayerView getVideoView();
    void videoResourceReady(Uri uri);
    void videoBeginning(SimpleExoPlayer player);
    void videoStopped();
}
