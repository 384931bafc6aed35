/*
 * Runs on a background thread once per execute. It builds the URL from the applist_server string,
 * sends an empty POST and ignores the reply. Failures are only printed, so the caller never learns
 * whether the token arrived.
 */
package media.mixer.app.calleridnameaddress.SplashExit.GCM;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

import media.mixer.app.calleridnameaddress.R;

/**
 * Sends the install token, the key it is given with this app's package name, to the app-list
 * server.
 */
public class SendAppToken extends AsyncTask<String, Void, Void> {

    private Context context;

    public SendAppToken(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... keys) {
        try {
            // Uri.encode stops characters such as & or = in the token from breaking the query
            // string. A missing keys[0] throws here, and the catch absorbs that as well.
            String url = context.getString(R.string.applist_server) + "/app_token/?key=" + Uri.encode(keys[0])
                    + "&package=" + Uri.encode(context.getPackageName());
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Reading the status code is what makes the connection send the request and wait for
            // the reply.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
