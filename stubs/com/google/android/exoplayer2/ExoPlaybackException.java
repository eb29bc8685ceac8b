// Stand-in for ExoPlayer (no served version holds the 2.x API that MusicPlayerService calls).
package com.google.android.exoplayer2;

/** A playback failure: the error MediaPlayer reported, or why it refused the source. */
public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
