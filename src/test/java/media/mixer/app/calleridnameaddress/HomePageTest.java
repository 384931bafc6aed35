/*
 * Robolectric tests of the home screen's buttons. Each click is performed and the intent the
 * shadow records as started next is inspected, so nothing really launches. Every test starts from
 * offlineHome(), which removes all networks before the activity is created, so the promoted tiles
 * open their built-in packages. The last test runs JSONfunctions against AppListServer on port
 * 18089, then stops the server to check that a failed fetch gives null.
 */
package media.mixer.app.calleridnameaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalnenix.callblocker.BlockCalls;
import com.jalnenix.callblocker.BlockedList;
import com.jalnenix.callblocker.CallLogActivity;
import com.jalnenix.mobilelocator.SettingsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;

import applist.AppListServer;

/** The home screen: its tiles, links and promoted apps. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private static HomePage offlineHome() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the network list and the active network info are cleared, so neither reports a
        // connection.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Connectivity is changed before setupActivity, so the activity sees the offline state
        // from its first lifecycle call.
        return Robolectric.setupActivity(HomePage.class);
    }

    private static Intent click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent it returns, so successive clicks each see
        // their own. It gives null when a click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tilesOpenEveryFeatureScreen() {
        HomePage home = offlineHome();
        Intent tiles = click(home, R.id.imageView2);
        assertEquals(TilesActivityCopy.class.getName(), tiles.getComponent().getClassName());

        // The tiles screen is built from the very intent the home screen started, so any extras it
        // carries reach the activity.
        TilesActivityCopy activity = Robolectric.buildActivity(TilesActivityCopy.class, tiles).setup().get();
        assertEquals(SettingsActivity.class.getName(), click(activity, R.id.tileSettings).getComponent().getClassName());
        assertEquals(BlockCalls.class.getName(), click(activity, R.id.tileBlockCalls).getComponent().getClassName());
        assertEquals(BlockedList.class.getName(), click(activity, R.id.tileBlockedList).getComponent().getClassName());
        assertEquals(CallLogActivity.class.getName(), click(activity, R.id.tileCallLog).getComponent().getClassName());
    }

    @Test
    public void rateShareAndDeveloperLinks() {
        HomePage home = offlineHome();
        assertEquals("https://play.google.com/store/apps/details?id=media.mixer.app.calleridnameaddress",
                click(home, R.id.imageView1).getDataString());
        Intent chooser = click(home, R.id.imageView3);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT. Its text is the app title line
        // followed by the store page address.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Text on Pics\nhttps://play.google.com/store/apps/details?id=media.mixer.app.calleridnameaddress",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", click(home, R.id.m).getDataString());
    }

    @Test
    public void offlinePromotedTilesOpenTheirFallbackPackages() {
        HomePage home = offlineHome();
        assertEquals("market://details?id=com.example.flashlightonclap", click(home, R.id.app1).getDataString());
        assertEquals("market://details?id=com.example.callernamespeaker", click(home, R.id.app2).getDataString());
        assertEquals("market://details?id=com.example.drivemonstertruck", click(home, R.id.app3).getDataString());
    }

    @Test
    public void jsonFunctionsReadsServedObjectAndGivesNullOnFailure() throws Exception {
        // Files are served from stubs/server/data on the loopback address. If port 18089 is
        // already bound, start throws and the test fails.
        HttpServer server = AppListServer.start(18089, Path.of("stubs/server/data").toAbsolutePath());
        try {
            assertEquals("com.example.photoframes", JSONfunctions.getJSONfromURL("http://127.0.0.1:18089/app_link/media_app_zone_exit/")
                    .getJSONArray("data").getJSONObject(0).getString("package"));
            // A list name with no JSON file gets a 404, which is expected to come back as null.
            assertNull(JSONfunctions.getJSONfromURL("http://127.0.0.1:18089/app_link/missing/"));
        } finally {
            // stop(0) closes the listener at once. Stopping in finally frees the port even when an
            // assertion fails, which matters because other tests bind the same port.
            server.stop(0);
        }
        // Nothing listens any more, so the connection itself fails and the result is again null.
        assertNull(JSONfunctions.getJSONfromURL("http://127.0.0.1:18089/app_link/media_app_zone_exit/"));
    }
}
