/*
 * SelectAllApps starts one background fetch per call and delivers the outcome to the caller's own
 * listener method on the main thread. Along the way it stores a splash answer in preferences. When
 * the status is true it also updates the shared links in Globals and turns the data array into
 * AppList objects.
 */
package media.mixer.app.calleridnameaddress.SplashExit.parser;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import media.mixer.app.calleridnameaddress.JSONfunctions;
import media.mixer.app.calleridnameaddress.R;
import media.mixer.app.calleridnameaddress.SplashExit.Global.Globals;
import media.mixer.app.calleridnameaddress.SplashExit.modal.AppList;

/**
 * Fetches a promoted-app list from the app-list server and hands it to the screen that asked.
 */
public class AppListJSONParser {

    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> applist, boolean isexit);
    }

    /**
     * Fetches the server's base URL plus path off the UI thread. The screen (a Context that is the
     * listener) gets the list on the UI thread, or null when the fetch or the answer fails. The
     * splash answer is kept as "splash_json" for the offline grid.
     */
    public void SelectAllApps(final Context context, final String path, final boolean isExit) {
        // The cast happens at call time, so a context that does not implement AppListListener
        // throws here, before any fetch starts.
        final AppListListener listener = (AppListListener) context;
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                // Runs off the main thread. A null result means the fetch or the parse failed.
                return JSONfunctions.getJSONfromURL(context.getString(R.string.applist_server) + path);
            }

            @Override
            protected void onPostExecute(JSONObject jsnobject) {
                // Stays null unless the status is true and every entry parses, so the listener
                // cannot tell a failed fetch from a refused answer.
                ArrayList<AppList> appList = null;
                try {
                    if (jsnobject != null) {
                        if (!isExit) {
                            // The raw answer is saved before the status is read, so a splash
                            // answer whose status is false is stored too. commit writes
                            // synchronously on the main thread.
                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("splash_json", jsnobject.toString()).commit();
                        }
                        // A missing status key throws JSONException, which lands in the catch and
                        // leaves the list null.
                        if (jsnobject.getBoolean("status")) {
                            Globals.accountLink = jsnobject.optString("ac_link");
                            Globals.privacyPolicy = jsnobject.optString("privacy_link");
                            appList = SetAppListPropertiesFromJSONArray(jsnobject.getJSONArray("data"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached exactly once per call, whether the list is filled, empty or null.
                listener.OnAppListReceived(appList, isExit);
            }
        }.execute();
    }

    /**
     * An entry that lacks name, package or icon throws, which loses the whole list rather than
     * skipping that one entry. An empty array gives an empty list, not null.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) throws JSONException {
        ArrayList<AppList> appList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject app = jsonArray.getJSONObject(i);
            appList.add(new AppList(app.getString("name"), app.getString("package"), app.getString("icon")));
        }
        return appList;
    }
}
