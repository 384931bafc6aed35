/*
 * Fills a three-column grid from the shared exit list as soon as the screen is created, with no
 * network check, so it shows whatever list is held at that moment, which may be empty. A
 * connectivity receiver is registered only while the screen is in the foreground. The exit button
 * finishes this activity and every activity below it in the same task.
 */
package media.mixer.app.calleridnameaddress.SplashExit.activities;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import media.mixer.app.calleridnameaddress.R;
import media.mixer.app.calleridnameaddress.SplashExit.Global.Globals;
import media.mixer.app.calleridnameaddress.SplashExit.Receiver.NetworkChangeReceiver;
import media.mixer.app.calleridnameaddress.SplashExit.adapter.FirstApplistAdapter;

/**
 * Shows the exit list of promoted apps; its button closes the app.
 */
public class ExitActivity extends AppCompatActivity {

    private RecyclerView rvApplist;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        rvApplist = findViewById(R.id.rvApplist);
        // Three tiles per row, scrolling vertically, in normal rather than reversed order.
        rvApplist.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        setNetworkdetail();

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });
    }

    public void setNetworkdetail() {
        // Each call builds a new adapter over the list that Globals.exitAppList holds at that
        // moment. A list that has been replaced since then shows on the next call.
        rvApplist.setAdapter(new FirstApplistAdapter(ExitActivity.this, Globals.exitAppList));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on each resume, and onPause unregisters it, so registration
        // matches exactly the time the screen is visible.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(ExitActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that was never registered throws, which is why this must stay
        // paired with the registration in onResume.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
