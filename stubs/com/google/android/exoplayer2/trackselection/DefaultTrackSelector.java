// Stand-in for ExoPlayer (no served version holds the 2.x API that MusicPlayerService calls).
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
    public static final class Parameters {
    }

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }
}
