// Stand-in for ExoPlayer (no served version holds the 2.x API that MusicPlayerService calls).
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
