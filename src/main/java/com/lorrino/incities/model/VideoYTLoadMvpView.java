/*
 * Callbacks through which YouTube video loading reports a ready URL, playback start with its
 * player, and stop.
 */
package com.lorrino.incities.model;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public interface VideoYTLoadMvpView {
    public void videoResourceReady(String url);
    public void videoBeginning(YouTubePlayer youTubePlayer);
    public void videoStopped();

}
