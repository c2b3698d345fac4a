// Stand-in for ExoPlayer 2.8 (PlaybackParameters): listener parameter type only; the stand-in player plays at normal speed.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    private PlaybackParameters() {
    }
}
