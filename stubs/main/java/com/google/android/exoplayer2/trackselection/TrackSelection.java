// Stand-in for ExoPlayer 2.8 (TrackSelection): the factory type handed to a track selector.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
