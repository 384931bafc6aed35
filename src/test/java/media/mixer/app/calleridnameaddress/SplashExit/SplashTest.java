/*
 * Robolectric tests of the splash, second splash, exit and promotion screens, run against
 * AppListServer on port 18089 serving stubs/server/data. setUp resets the static Globals lists,
 * the account link and the server's token log, since these outlive one activity and would carry
 * over between tests. tearDown stops the server unless a test already did. launch() starts the
 * first splash, sends the connectivity broadcast and polls with waitFor until the grid has the
 * expected app count. tile() forces a layout so RecyclerView children exist before their names are
 * read.
 */
package media.mixer.app.calleridnameaddress.SplashExit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import applist.AppListServer;
import media.mixer.app.calleridnameaddress.HomePage;
import media.mixer.app.calleridnameaddress.R;
import media.mixer.app.calleridnameaddress.SplashExit.Global.Globals;
import media.mixer.app.calleridnameaddress.SplashExit.activities.ExitActivity;
import media.mixer.app.calleridnameaddress.SplashExit.activities.FirstSplashActivity;
import media.mixer.app.calleridnameaddress.SplashExit.activities.SecondSplashActivity;

/** The splash, exit and promotion screens, against the app-list server stand-in of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * A test that stops the server sets this to null, so tearDown does not stop it a second time.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Fresh lists make counts such as exitAppList.size() == 2 depend only on the current test.
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
        Globals.accountLink = null;
        // tokens is static on the server class, and starting a new server does not empty it.
        AppListServer.tokens.clear();
        server = AppListServer.start(18089, Path.of("stubs/server/data").toAbsolutePath());
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds. Each round idles the main looper, so
        // work posted back from background threads is delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a timeout fails with an assertion
        // instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    /** Launches the splash and sends the connectivity broadcast, as the phone does; waits for the grid. */
    private FirstSplashActivity launch(int apps) throws InterruptedException {
        FirstSplashActivity activity = Robolectric.setupActivity(FirstSplashActivity.class);
        // Robolectric sends no connectivity broadcast on its own, and sending one here drives the
        // activity's reaction to a connection change.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView grid = activity.findViewById(R.id.rvApplist);
        // Waiting on the count as well as the adapter means launch(0) needs only an empty adapter,
        // while launch(3) waits for all three apps.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == apps);
        return activity;
    }

    private static String tile(Activity activity, int index) {
        RecyclerView grid = activity.findViewById(R.id.rvApplist);
        // A RecyclerView creates child views only after measure and layout. The 1080x1920 bounds
        // give room for the tiles the tests index.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return ((TextView) grid.getChildAt(index).findViewById(R.id.txtName)).getText().toString();
    }

    private static void goOffline(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void gridShowsServedAppsAndOfflineRebuildsItFromTheKeptAnswer() throws Exception {
        FirstSplashActivity online = launch(3);
        assertEquals("Flashlight", tile(online, 0));
        // The served answer is kept in preferences under splash_json, the only source left for the
        // offline launch below.
        assertTrue(Globals.getPrefString(online, "splash_json").contains("com.example.drivemonstertruck"));

        // With the server stopped and no active network, the second launch can only build its
        // three apps from the kept answer.
        server.stop(0);
        server = null;
        goOffline(online);
        FirstSplashActivity offline = launch(3);
        assertEquals("Monster Truck", tile(offline, 2));
    }

    @Test
    public void moreAppsOpensServedLinkAndRateOpensMarketPage() throws Exception {
        FirstSplashActivity activity = launch(3);
        activity.findViewById(R.id.showmoreapp).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.rateasapp).performClick();
        assertEquals("market://details?id=media.mixer.app.calleridnameaddress",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void tokenIsSentOnceOnTheFirstOnlineLaunch() throws Exception {
        FirstSplashActivity first = launch(3);
        waitFor(() -> AppListServer.tokens.size() == 1);
        // The query of the token request carries the app name and package.
        assertEquals("key=Caller ID Name Address&package=media.mixer.app.calleridnameaddress", AppListServer.tokens.get(0));
        // gm holds "1" once the token has been sent.
        assertEquals("1", Globals.getPrefString(first, "gm"));

        // The token task and the list fetch share AsyncTask's serial executor, so a token sent
        // by this launch would have arrived before its grid.
        launch(3);
        assertEquals(1, AppListServer.tokens.size());
    }

    @Test
    public void offlineFirstLaunchKeepsTheTokenForLater() throws Exception {
        // The network is removed before the splash is created, so its first check already sees no
        // connection and gm stays "0".
        goOffline(Robolectric.setupActivity(Activity.class));
        FirstSplashActivity activity = Robolectric.setupActivity(FirstSplashActivity.class);
        assertEquals("0", Globals.getPrefString(activity, "gm"));
    }

    @Test
    public void gridTileOpensItsMarketPage() throws Exception {
        FirstSplashActivity activity = launch(3);
        // tile() is called only for its measure and layout, which create the child view clicked
        // next.
        tile(activity, 1);
        ((RecyclerView) activity.findViewById(R.id.rvApplist)).getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.callernamespeaker",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void getStartedThenStartReachesHomeAndClosesBothSplashes() throws Exception {
        FirstSplashActivity first = launch(3);
        first.findViewById(R.id.getstarted).performClick();
        // The first splash starts the second for a result, which is what lets it close once the
        // second reports RESULT_OK.
        Intent toSecond = shadowOf(first).getNextStartedActivityForResult().intent;
        SecondSplashActivity second = Robolectric.buildActivity(SecondSplashActivity.class, toSecond).setup().get();
        second.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // There is a single idle here, with no waitFor: the tile is expected straight after the
        // broadcast is handled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Flashlight", tile(second, 0));

        second.findViewById(R.id.start).performClick();
        assertEquals(HomePage.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        // Robolectric does not route the result back by itself. Feeding it to the first splash is
        // what makes it finish.
        shadowOf(first).receiveResult(toSecond, Activity.RESULT_OK, null);
        assertTrue(first.isFinishing());
    }

    @Test
    public void backOnSecondSplashOpensExitScreenWithExitList() throws Exception {
        launch(3);
        // The exit list fills separately from the splash grid, so the test waits for its two
        // entries before opening the second splash.
        waitFor(() -> Globals.exitAppList.size() == 2);
        SecondSplashActivity second = Robolectric.setupActivity(SecondSplashActivity.class);
        second.onBackPressed();
        Intent toExit = shadowOf(second).getNextStartedActivity();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        // Tile 1 of the exit grid is the second entry of exitAppList.
        assertEquals("Voice Recorder", tile(exit, 1));
        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void unreachableServerGivesAnEmptyGrid() throws Exception {
        server.stop(0);
        server = null;
        // launch(0) still needs an adapter, just one with zero items.
        launch(0);
        assertEquals(0, Globals.splashAppList.size());
    }

    @Test
    public void permissionResultsGiveTheirToastsAndTheContactsAnswerAsksForTheRest() {
        FirstSplashActivity splash = Robolectric.setupActivity(FirstSplashActivity.class);
        String[] contacts = {android.Manifest.permission.READ_CONTACTS};
        // requestPermissions starts an activity for result whose intent holds the asked names
        // under this extra. The reply carries names and grant results back the same way.
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        Intent ask = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertArrayEquals(contacts, ask.getStringArrayExtra(names));
        // Returning the grant through receiveResult takes the same path as a real answer and ends
        // in onRequestPermissionsResult.
        shadowOf(splash).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(names, contacts)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        assertEquals("Read Contacts permission granted", ShadowToast.getTextOfLatestToast());
        // Once contacts is answered, the splash asks again, and this request includes
        // READ_CALL_LOG.
        assertTrue(List.of(shadowOf(splash).getNextStartedActivityForResult().intent.getStringArrayExtra(names))
                .contains(android.Manifest.permission.READ_CALL_LOG));
        // Request code 1 is called directly to get the denied message without another round trip.
        splash.onRequestPermissionsResult(1, contacts, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Read Contacts permission denied", ShadowToast.getTextOfLatestToast());

        HomePage home = Robolectric.setupActivity(HomePage.class);
        // For request code 11 a grant shows nothing, so the toast count is compared before and
        // after. Only a denial toasts.
        int shown = ShadowToast.shownToastCount();
        home.onRequestPermissionsResult(11, contacts, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(shown, ShadowToast.shownToastCount());
        home.onRequestPermissionsResult(11, contacts, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permissions are Require To Run Application", ShadowToast.getTextOfLatestToast());
    }
}
