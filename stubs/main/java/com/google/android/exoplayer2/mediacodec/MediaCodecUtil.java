// Stand-in for ExoPlayer 2.8 (MediaCodecUtil): only its decoder-query exception, which the decoding-free player never raises.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {

    private MediaCodecUtil() {
    }

    public static class DecoderQueryException extends Exception {

        public DecoderQueryException(Throwable cause) {
            super("Failed to query underlying media codecs", cause);
        }
    }
}
