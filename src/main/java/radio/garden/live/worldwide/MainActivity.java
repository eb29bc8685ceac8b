/*
 * Builds the station list from the bundled JSON, turns taps into commands for MusicPlayerService
 * through startMusicService, and mirrors the player's state back onto the screen. Commands go out
 * as a service intent with an action and an optional "url" extra. Answers come back only through
 * the local "UpdatePlayer" broadcast, whose "A" extra names the event. Mute state lives in the
 * static BaseApplicationClass.isvolumemute: the activity reads it to pick a command, but changes
 * the icon only when the service answers.
 */
package radio.garden.live.worldwide;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: the map, the stations of assets/stations.json, and the player's progress and
 * mute state as MusicPlayerService broadcasts them on "UpdatePlayer".
 */
public class MainActivity extends AppCompatActivity {
    ProgressBar progressBar;
    ImageButton mutebutton;
    /**
     * Index-aligned with the adapter's names list, because both get one entry per place-channel
     * pair in the same loop; a list position therefore picks its channel.
     */
    final List<DataModel.Channel> stations = new ArrayList<>();

    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every sender must set "A", since a switch on a null String throws
            // NullPointerException; an unknown event matches no case and changes nothing.
            switch (intent.getStringExtra("A")) {
                case "ShowProgress":
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case "HideProgress":
                    progressBar.setVisibility(View.GONE);
                    break;
                case "MuteMusic":
                    mutebutton.setImageResource(R.drawable.ic_volume_off_black_24dp);
                    break;
                case "UnMuteMusic":
                    mutebutton.setImageResource(R.drawable.ic_volume_up_black_24dp);
                    break;
                case "finish":
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView leaves progressBar and mutebutton null and the receiver
        // unregistered.
        if (!NoInternet.haveNetworkConnection(this)) {
            startActivity(new Intent(this, NoInternet.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.progress);
        mutebutton = findViewById(R.id.mutebutton);
        mutebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with the flag false this sends MuteVolume; the icon changes later, when
                // the service broadcasts MuteMusic.
                startMusicService(BaseApplicationClass.isvolumemute ? "UnMuteVolume" : "MuteVolume", null);
            }
        });

        List<String> names = new ArrayList<>();
        try {
            DataModel model = LoganSquare.parse(getAssets().open("stations.json"), DataModel.class);
            for (DataModel.Places place : model.places) {
                // place.channels holds indexes into model.channels. In DataModelTest's data, a
                // place "Town" with [1, 0] adds "Town: Two" and then "Town: One".
                for (int index : place.channels) {
                    DataModel.Channel channel = model.channels.get(index);
                    stations.add(channel);
                    names.add(place.name + ": " + channel.name);
                }
            }
        } catch (IOException e) {
            // The IOException comes from opening or parsing, before any entry is added, so the
            // list stays empty.
            Log.e("MainActivity", "stations.json", e);
        }
        ListView list = findViewById(R.id.stations);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataModel.Channel channel = stations.get(position);
                // Set before the command is sent; the service shows these two fields in its
                // notification.
                BaseApplicationClass.RadioName = channel.name;
                BaseApplicationClass.RadioURL = channel.website;
                // MainActivityTest expects this to arrive as the action "PLAYMUSIC", with the
                // stream address in "url".
                startMusicService(BaseApplicationClass.PLAYMUSUC, channel.src);
            }
        });

        // Registered only after the views exist, because onReceive dereferences progressBar and
        // mutebutton.
        LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, new IntentFilter("UpdatePlayer"));
        // CallReciever only receives PHONE_STATE once the user has granted this.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    private void startMusicService(String action, String url) {
        Intent intent = new Intent(this, MusicPlayerService.class);
        intent.setAction(action);
        intent.putExtra("url", url);
        // On API 26 and later this calls startForegroundService, so the service must call
        // startForeground soon after. url is null for mute commands.
        ContextCompat.startForegroundService(this, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
    }
}
