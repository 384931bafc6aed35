/*
 * Shows the splash grid of promoted apps, but only once setNetworkdetail runs and finds a
 * connection, because onCreate sets nothing but the layout manager. While the screen is in the
 * foreground it listens for connectivity changes through its own receiver. The flow moves forward
 * only through the start button, never through Back.
 */
package media.mixer.app.calleridnameaddress.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import media.mixer.app.calleridnameaddress.HomePage;
import media.mixer.app.calleridnameaddress.R;
import media.mixer.app.calleridnameaddress.SplashExit.Global.Globals;
import media.mixer.app.calleridnameaddress.SplashExit.Receiver.NetworkChangeReceiver;
import media.mixer.app.calleridnameaddress.SplashExit.adapter.FirstApplistAdapter;

/**
 * The screen that "get started" opens. Start opens HomePage and closes both splashes; Back opens
 * the exit screen.
 */
public class SecondSplashActivity extends AppCompatActivity {

    private RecyclerView rvApplist;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_splash);

        rvApplist = findViewById(R.id.rvApplist);
        rvApplist.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // HomePage is started before the result is set and this screen finishes, so the
                // user lands on it once both splashes have closed.
                startActivity(new Intent(SecondSplashActivity.this, HomePage.class));
                // FirstSplashActivity closes on RESULT_OK for request 1020.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public void setNetworkdetail() {
        // When offline no adapter is set, so a grid that is already showing keeps its old tiles
        // and an empty grid stays empty.
        if (Globals.CheckNet(SecondSplashActivity.this)) {
            rvApplist.setAdapter(new FirstApplistAdapter(SecondSplashActivity.this, Globals.splashAppList));
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(SecondSplashActivity.this, ExitActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver on each resume matches the unregister in onPause, which would throw for
        // a receiver that was never registered.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(SecondSplashActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
