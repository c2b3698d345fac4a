// Stand-in for ExoPlayer 2.8 (SimpleExoPlayer): decodes nothing; keeps source, play/pause, position, volume and seeks, and reports buffering then ready (or a source error) on the main thread.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();

    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private float volume = 1f;
    private boolean released;
    // The position is positionMs plus, while ready and playing, the time since clockStartMs.
    private long positionMs;
    private long clockStartMs;

    SimpleExoPlayer() {
    }

    /** Listeners are told on the main thread, so one added right after this call hears the states. */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        syncClock();
        this.mediaSource = mediaSource;
        if (resetPosition) {
            positionMs = 0;
        }
        setPlaybackState(STATE_BUFFERING);
        handler.post(() -> {
            if (released || this.mediaSource != mediaSource) {
                return;
            }
            IOException error = checkSource(mediaSource);
            if (error != null) {
                ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
                for (EventListener listener : listeners) {
                    listener.onPlayerError(exception);
                }
                setPlaybackState(STATE_IDLE);
            } else {
                setPlaybackState(STATE_READY);
            }
        });
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        syncClock();
        this.playWhenReady = playWhenReady;
        notifyState();
    }

    @Override
    public long getCurrentPosition() {
        // No media here has a duration, so the position keeps growing and STATE_ENDED is never
        // reached, unlike ExoPlayer, which ends at the end of the media.
        if (playbackState == STATE_READY && playWhenReady && !released) {
            return positionMs + SystemClock.elapsedRealtime() - clockStartMs;
        }
        return positionMs;
    }

    @Override
    public void seekTo(long positionMs) {
        // Unlike ExoPlayer, a seek here tells no listener: there is no onSeekProcessed and no
        // buffering state.
        syncClock();
        this.positionMs = Math.max(0, positionMs);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public void release() {
        syncClock();
        released = true;
        mediaSource = null;
        playbackState = STATE_IDLE;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void syncClock() {
        positionMs = getCurrentPosition();
        clockStartMs = SystemClock.elapsedRealtime();
    }

    private void setPlaybackState(int playbackState) {
        syncClock();
        this.playbackState = playbackState;
        notifyState();
    }

    private void notifyState() {
        boolean playWhenReady = this.playWhenReady;
        int playbackState = this.playbackState;
        handler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        });
    }

    /** A local file that is missing fails as a source error; remote sources are not fetched. */
    private static IOException checkSource(MediaSource mediaSource) {
        Uri uri = mediaSource instanceof ExtractorMediaSource ? ((ExtractorMediaSource) mediaSource).getUri() : null;
        if (uri == null) {
            return new IOException("No media to play");
        }
        if ((uri.getScheme() == null || "file".equals(uri.getScheme())) && !new File(uri.getPath()).isFile()) {
            return new FileNotFoundException(uri.toString());
        }
        return null;
    }
}
