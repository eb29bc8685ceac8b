/*
 * Foreground service that streams one radio URL at a time through an ExoPlayer and reports its
 * state to the app through local broadcasts. onCreate builds the player, the data source factory
 * and the notification channel, and requests audio focus. onStartCommand then acts on the intent
 * action: play a new URL, mute, pause silently, unmute or shut down. After any action it rebuilds
 * and posts the foreground notification. The shared flag BaseApplicationClass.isvolumemute decides
 * the volume on focus changes and station starts, the listener's broadcasts and the notification
 * icon. Notificationhandler turns notification clicks back into actions for this service.
 */
package radio.garden.live.worldwide;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class MusicPlayerService extends Service {
    /**
     * Created once in onCreate and reused for every station; only stopmusicservice releases it.
     */
    private SimpleExoPlayer mediaPlayer;
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    private static final String TAG = "DemoApplication";
    protected String userAgent;
    private DataSource.Factory dataSourceFactory;
    /**
     * Source of the current station, kept so the error listener can re-prepare the same stream.
     */
    private MediaSource mediaSource;
    private DatabaseProvider databaseProvider;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private DefaultTrackSelector trackSelector;
    private File downloadDirectory;
    private Cache downloadCache;
    NotificationManager notificationManager;
    ExtractorsFactory extractorsFactory;
    BandwidthMeter bandwidthMeter;
    TrackSelection.Factory trackSelectionFactory;
    DefaultBandwidthMeter defaultBandwidthMeter;
    DefaultHttpDataSourceFactory httpDataSourceFactory;
    AudioManager audioManager;
    private OnAudioFocusChangeListener mOnAudioFocusChangeListener;
    /**
     * Listener of the station now playing, held so the next play command can detach it before
     * adding its own.
     */
    private Player.DefaultEventListener playerListener;

    public MusicPlayerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        bandwidthMeter = new DefaultBandwidthMeter();
        extractorsFactory = new DefaultExtractorsFactory();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        defaultBandwidthMeter = new DefaultBandwidthMeter();
        // Every stream request goes through this factory with a user agent built from the app and
        // the given name, and the factory reports transfers to defaultBandwidthMeter.
        dataSourceFactory =
                new DefaultDataSourceFactory(this,
                        Util.getUserAgent(this, "mediaPlayerSample"), defaultBandwidthMeter);

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");


        // Maps each focus change to a player volume between 0.0 and 1.0. Full and transient gain
        // restore 1.0 and resume. Full and transient loss set 0.0 and pause. The two duck cases
        // lower the volume to 0.2 or 0.5 without pausing. Any other code matches no case and
        // changes nothing.
        mOnAudioFocusChangeListener = new OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        Log.i(TAG, "AUDIOFOCUS_GAIN");
                        // A user mute outranks regained focus, so the stream stays silent and
                        // paused until UnMuteMusic clears the flag.
                        if (!BaseApplicationClass.isvolumemute) {
                            mediaPlayer.setVolume(1.0f);
                            mediaPlayer.setPlayWhenReady(true);
                        }
                        Log.i(TAG, "Exoplayer : " + mediaPlayer.getPlaybackError());
                        Log.i(TAG, "Exoplayer : " + mediaPlayer.getBufferedPercentage());

                        break;
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        Log.i(TAG, "AUDIOFOCUS_GAIN_TRANSIENT");
                        if (!BaseApplicationClass.isvolumemute) {
                            mediaPlayer.setVolume(1.0f);
                            mediaPlayer.setPlayWhenReady(true);
                        }
                        break;
                    // Only the volume drops to 0.2; the play state is left as it was.
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                        Log.i(TAG, "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                        mediaPlayer.setVolume(0.2f);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        Log.e(TAG, "AUDIOFOCUS_LOSS");
                        mediaPlayer.setVolume(0.0f);
                        mediaPlayer.setPlayWhenReady(false);
                        break;

                    // Volume halves to 0.5 and playback continues; it returns to 1.0 only when a
                    // gain event arrives while not muted.
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        Log.e(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                        mediaPlayer.setVolume(0.5f);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        Log.e(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                        mediaPlayer.setVolume(0.0f);
                        mediaPlayer.setPlayWhenReady(false);
                        break;
                }
            }
        };

        // Focus is requested once, when the service is created, and abandoned in onDestroy. Either
        // result is only logged, so playback still starts when the request fails.
        int reqFocus = audioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (reqFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "AUCIOD FOCUS Grated");
        } else if (reqFocus == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            Log.d(TAG, "AUCIOD FOCUS failed");
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // The player uses the adaptive track selector built above.
        mediaPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on, and the id "channel-01" must match the one given
        // to the notification builder in onStartCommand. Low importance posts the notification
        // without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "RadioEarthNotifications";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", name, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Sets the shared flag first, so later focus gains keep the stream silent. Then it silences
     * and pauses the player and sends MuteMusic to receivers.
     */
    public void MuteMusic() {

        BaseApplicationClass.isvolumemute = true;
        mediaPlayer.setVolume(0.0f);
        mediaPlayer.setPlayWhenReady(false);
        sendBroadcast("MuteMusic");
        Log.d("Service", "MuteMusic");
    }

    /**
     * Clears the flag, resumes at full volume and sends UnMuteMusic to UpdatePlayer receivers.
     */
    public void UnMuteMusic() {

        BaseApplicationClass.isvolumemute = false;
        mediaPlayer.setPlayWhenReady(true);
        mediaPlayer.setVolume(1f);
        sendBroadcast("UnMuteMusic");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent.getAction().equals(BaseApplicationClass.PLAYMUSUC)) {

            // The station URL arrives in the "url" extra.
            String url = intent.getStringExtra("url");
            mediaSource = new SsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
            // This extractor-based source is the one prepared below and re-prepared by the error
            // listener.
            mediaSource = new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, extractorsFactory, null, null);

            // Volume follows the stored flag, so a station picked while muted is still prepared
            // and set to play, but at volume 0.
            if (BaseApplicationClass.isvolumemute) {

                mediaPlayer.setVolume(0.0f);
            } else {

                mediaPlayer.setVolume(1f);
            }

            // The previous station's listener is removed, so each event is broadcast once and a new
            // station may be retried once.
            if (playerListener != null) {
                mediaPlayer.removeListener(playerListener);
            }
            playerListener = new Player.DefaultEventListener() {
                // Each new listener starts its station with one retry available.
                private boolean retried;

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Reaching READY restores the retry, so a stream that has played once can
                    // recover from a later error one more time.
                    if (playbackState == Player.STATE_READY) {
                        retried = false;
                    }
                    // Progress is shown only while the player wants to play and is buffering. For
                    // example, (true, BUFFERING) sends ShowProgress, while (false, BUFFERING) or
                    // (true, READY) sends HideProgress.
                    if (playWhenReady && playbackState == Player.STATE_BUFFERING) {
                        sendBroadcast("ShowProgress");
                    } else {
                        sendBroadcast("HideProgress");
                    }

                    // Every state change also carries the current mute flag to receivers, as
                    // MuteMusic or UnMuteMusic.
                    if (BaseApplicationClass.isvolumemute) {
                        sendBroadcast("MuteMusic");
                    } else {
                        sendBroadcast("UnMuteMusic");
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                // Re-prepares the same source once; a stream that fails again before it is ready
                // is left stopped.
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // Retry the same stream after a playback error
                    if (!retried) {
                        retried = true;
                        mediaPlayer.prepare(mediaSource);
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            };
            mediaPlayer.addListener(playerListener);

            // The listener is attached before prepare, so it sees the first buffering state and
            // any load error.
            mediaPlayer.prepare(mediaSource);
            mediaPlayer.setPlayWhenReady(true);
        } else if (intent.getAction().equals("MuteVolume")) {
            MuteMusic();
            Log.d("Service", "Mute Volume");
        } else if (intent.getAction().equals("TempMuteVolume")) {
            mediaPlayer.setVolume(0.0f);
            mediaPlayer.setPlayWhenReady(false);
            sendBroadcast("MuteMusic");

        } else if (intent.getAction().equals("UnMuteVolume")) {

            UnMuteMusic();
            Log.d("Service", "UnMute Volume");
        } else if (intent.getAction().equals("OffRadio")) {
            // Releases the player and asks the service to stop; see stopmusicservice.
            stopmusicservice();
            Log.d("Service", "OffRadio");

        }
        // Runs after every action. The notification is rebuilt from the current mute flag, station
        // name and URL and posted through startForeground. That call keeps the service in the
        // foreground and answers the startForegroundService calls made by Notificationhandler.
        RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.custom_notification_layout);

        notificationLayout.setImageViewResource(R.id.big_icon, R.mipmap.ic_launcher);
        int smalliconres;
        // The button image and the status-bar icon both follow the flag; when muted, both show
        // ic_volume_off.
        if (BaseApplicationClass.isvolumemute) {
            notificationLayout.setImageViewResource(R.id.mutebutton, R.drawable.ic_volume_off_black_24dp);
            smalliconres = R.drawable.ic_volume_off_black_24dp;
        } else {
            notificationLayout.setImageViewResource(R.id.mutebutton, R.drawable.ic_volume_up_black_24dp);
            smalliconres = R.drawable.ic_volume_up_black_24dp;
        }

        notificationLayout.setTextViewText(R.id.content_title, BaseApplicationClass.RadioName);
        notificationLayout.setTextViewText(R.id.content_text, BaseApplicationClass.RadioURL);

        // Clicks go to Notificationhandler, which turns "mute" into MuteVolume or UnMuteVolume and
        // "off" into OffRadio for this service.
        Intent bt = new Intent(this, Notificationhandler.class);
        Intent offbt = new Intent(this, Notificationhandler.class);
        bt.setAction("mute");
        offbt.setAction("off");
        // Both intents share request code 0 but have different actions, so they stay distinct
        // PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, bt, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingofftIntent = PendingIntent.getService(this, 0, offbt, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationLayout.setOnClickPendingIntent(R.id.mutebutton, pendingIntent);
        notificationLayout.setOnClickPendingIntent(R.id.offbutton, pendingofftIntent);

        Notification notification = new NotificationCompat.Builder(this, "channel-01")
                .setSmallIcon(smalliconres)
                .setContentTitle(BaseApplicationClass.RadioName)
                .setContentText(BaseApplicationClass.RadioURL)
                .setAutoCancel(false)
                .setCustomContentView(notificationLayout)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();

        // defaults is cleared and then only vibration is turned on. flags is assigned rather than
        // OR-ed, so FLAG_NO_CLEAR replaces whatever flags the builder set.
        notification.defaults = 0;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags = Notification.FLAG_NO_CLEAR;
        startForeground(BaseApplicationClass.NOTIFICATION_ID, notification);
        // With START_NOT_STICKY, a service killed with its process is not recreated until a new
        // start command arrives.
        return START_NOT_STICKY;
    }

    /**
     * Stops and releases the player, sends "finish" to receivers, removes the notification and
     * stops the service. An exception is printed and skips every remaining step.
     */
    public void stopmusicservice() {
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
            sendBroadcast("finish");
            Log.d("FinishApp", "stopmusicservice fun called");
            stopForeground(true);
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overloads Service's Intent-based method. Each event goes out as an in-app local broadcast
     * with action UpdatePlayer and the event name in extra "A", for example "ShowProgress" or
     * "finish".
     */
    public void sendBroadcast(String key) {
        Intent intent = new Intent("UpdatePlayer");
        intent.putExtra("A", key);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives up the focus requested in onCreate, then runs the same shutdown as OffRadio.
        audioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        stopmusicservice();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task from recents shuts playback down instead of leaving the service
        // running.
        super.onTaskRemoved(rootIntent);
        stopmusicservice();
    }
}
