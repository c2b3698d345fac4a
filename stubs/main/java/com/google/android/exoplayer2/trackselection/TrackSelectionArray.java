// Stand-in for ExoPlayer 2.8 (TrackSelectionArray): listener parameter type only; the stand-in player reports no tracks.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    private TrackSelectionArray() {
    }
}
