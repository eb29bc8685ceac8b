/*
 * Screen shown for a missing connection. Its retry button checks connectivity again: with a
 * connected Wi-Fi or mobile network it opens MainActivity and finishes itself, otherwise the
 * screen stays as it is. The check is static and package-visible.
 */
package radio.garden.live.worldwide;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class NoInternet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        Button retry = findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (haveNetworkConnection(NoInternet.this) == true) {
                    startActivity(new Intent(NoInternet.this, MainActivity.class));
                    finish();
                }

            }
        });
    }

    /**
     * Scans every network the ConnectivityManager reports, matching type names without regard to
     * case. It returns true if any WIFI or MOBILE entry is connected. Other types never count, and
     * an empty array gives false.
     */
    static boolean haveNetworkConnection(Context context) {


        boolean HaveConnectedWifi = false;
        boolean HaveConnectedMobile = false;

        ConnectivityManager conManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networks = conManager.getAllNetworkInfo();

        for (NetworkInfo ni : networks) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    HaveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    HaveConnectedMobile = true;
        }
        return HaveConnectedWifi || HaveConnectedMobile;
    }
}
