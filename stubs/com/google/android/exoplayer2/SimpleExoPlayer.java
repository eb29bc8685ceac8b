// Stand-in for ExoPlayer (no served version holds the 2.x API that MusicPlayerService calls).
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a source's address through android.media.MediaPlayer. Listeners hear of state changes and
 * errors on the main looper, after the call that caused them has returned; an error leaves the
 * player idle.
 */
public class SimpleExoPlayer implements Player, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DefaultEventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private boolean prepared;
    private int bufferedPercentage;
    private ExoPlaybackException playbackError;

    SimpleExoPlayer() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    public void addListener(DefaultEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DefaultEventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource) {
        mediaPlayer.reset();
        prepared = false;
        bufferedPercentage = 0;
        try {
            mediaPlayer.setDataSource(mediaSource.getUri().toString());
            mediaPlayer.prepareAsync();
            notifyState(STATE_BUFFERING);
        } catch (Exception e) {
            fail(new ExoPlaybackException("MediaPlayer refused " + mediaSource.getUri(), e));
        }
    }

    /**
     * Unlike ExoPlayer, which tells listeners through onPlayerStateChanged when playWhenReady
     * changes, this stub only stores the flag and starts or pauses a prepared MediaPlayer, without
     * notifying anyone.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public ExoPlaybackException getPlaybackError() {
        return playbackError;
    }

    /**
     * This stub reports MediaPlayer's last buffering percentage, reset to 0 on each prepare.
     * ExoPlayer instead derives it from the buffered position and the duration.
     */
    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    public void stop() {
        prepared = false;
        mediaPlayer.reset();
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        setPlayWhenReady(playWhenReady);
        notifyState(STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyState(STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        fail(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra, null));
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercentage = percent;
    }

    private void notifyState(final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DefaultEventListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    private void fail(final ExoPlaybackException error) {
        playbackError = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DefaultEventListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayerError(error);
                }
            }
        });
        notifyState(STATE_IDLE);
    }
}
