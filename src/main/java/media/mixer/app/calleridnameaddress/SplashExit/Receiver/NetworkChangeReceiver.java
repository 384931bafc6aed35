/*
 * Passes a broadcast to the splash or exit screen it was built with by calling that screen's
 * setNetworkdetail. FirstSplashActivity registers it for connectivity changes. The target is fixed
 * when it is constructed, so an instance made with the no-argument constructor, or with any other
 * context, does nothing when it receives.
 */
package media.mixer.app.calleridnameaddress.SplashExit.Receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.WakefulBroadcastReceiver;

import media.mixer.app.calleridnameaddress.SplashExit.activities.ExitActivity;
import media.mixer.app.calleridnameaddress.SplashExit.activities.FirstSplashActivity;
import media.mixer.app.calleridnameaddress.SplashExit.activities.SecondSplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    /**
     * Screen to notify; it stays null when the no-argument constructor is used.
     */
    Context activity;

    public NetworkChangeReceiver(Context activity) {
        this.activity = activity;
    }

    public NetworkChangeReceiver() {
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceive(Context context, Intent intent) {
        // The instanceof chain picks the screen type. The received context and intent are never
        // read, so every delivered broadcast causes the same refresh.
        if(activity instanceof FirstSplashActivity){
            ((FirstSplashActivity) activity).setNetworkdetail();
        }else if(activity instanceof SecondSplashActivity){
            ((SecondSplashActivity) activity).setNetworkdetail();
        }else if(activity instanceof ExitActivity){
            ((ExitActivity) activity).setNetworkdetail();
        }
    }
}
