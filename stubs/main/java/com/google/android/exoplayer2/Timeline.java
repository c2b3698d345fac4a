// Stand-in for ExoPlayer 2.8 (Timeline): listener parameter type only; the stand-in player raises no timeline events.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
