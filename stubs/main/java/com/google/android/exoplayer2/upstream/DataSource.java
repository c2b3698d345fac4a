// Stand-in for ExoPlayer 2.8 (DataSource): the factory type a media source reads through.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
