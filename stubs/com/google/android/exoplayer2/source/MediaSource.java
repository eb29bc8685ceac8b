// Stand-in for ExoPlayer (no served version holds the 2.x API that MusicPlayerService calls).
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    /** The address that SimpleExoPlayer hands to MediaPlayer. */
    Uri getUri();
}
