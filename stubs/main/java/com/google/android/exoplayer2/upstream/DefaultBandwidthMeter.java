// Stand-in for ExoPlayer 2.8 (DefaultBandwidthMeter): nothing is downloaded, so there is no bandwidth to measure.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
