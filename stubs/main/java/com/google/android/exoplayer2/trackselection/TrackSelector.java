// Stand-in for ExoPlayer 2.8 (TrackSelector): the selector type the player factory takes.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
