/*
 * The static fields here live as long as the process. The parser overwrites the two links on each
 * answer whose status is true, and the screens read the lists when they build their grids. The
 * helper methods keep no state, and each needs a Context.
 */
package media.mixer.app.calleridnameaddress.SplashExit.Global;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import media.mixer.app.calleridnameaddress.SplashExit.modal.AppList;

/**
 * State shared by the splash and exit screens: the links and app lists of the last app-list answer.
 */
public class Globals {

    public static String accountLink;
    public static String privacyPolicy;
    /**
     * Both lists start empty rather than null, so an adapter built before any answer shows no
     * tiles instead of failing.
     */
    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static ArrayList<AppList> exitAppList = new ArrayList<>();

    public static boolean CheckNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // False when no network is active, and also when a network exists but is not yet
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static Typeface setFont(Context context) {
        // Loads the font from assets again on every call. Nothing is cached.
        return Typeface.createFromAsset(context.getAssets(), "fonts/helvetica.ttf");
    }

    // The preferences file that FirstSplashActivity.setStoreToken uses.
    public static String getPrefString(Context context, String key) {
        // Returns an empty string, not null, when the key was never stored.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, "");
    }
}
