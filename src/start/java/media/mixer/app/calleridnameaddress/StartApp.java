/*
 * Drives the app through its first three screens in one JVM run, with an HTTP server on port 18089
 * serving files from stubs/server/data for the whole run. Robolectric builds each activity itself
 * rather than letting the system start it. Each step therefore reads the intent the previous
 * screen tried to start and builds the next screen from that intent, and results are handed back
 * by hand. The server is stopped in finally, even when a step throws.
 */
package media.mixer.app.calleridnameaddress;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import applist.AppListServer;
import media.mixer.app.calleridnameaddress.SplashExit.activities.FirstSplashActivity;
import media.mixer.app.calleridnameaddress.SplashExit.activities.SecondSplashActivity;

/**
 * The start command (see README): Robolectric hosts the app with the app-list server stand-in of
 * stubs/server running. It launches the manifest's launcher activity, sends the connectivity
 * broadcast as the phone does, prints the texts on screen and writes a PNG of it under
 * target/start/; then it taps "get started" and start, and does the same for each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = AppListServer.start(18089, Path.of("stubs/server/data").toAbsolutePath());
        try {
            FirstSplashActivity first = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
            // setup() has already run onResume, so the screen's receiver is registered and gets
            // this broadcast once show() idles the main looper.
            first.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            show(first, "1-first-splash");

            first.findViewById(R.id.getstarted).performClick();
            // getNextStartedActivityForResult removes the recorded intent, so it can be read only
            // once. The same intent object is passed to receiveResult later so that the first
            // screen's request can be matched.
            Intent toSecond = shadowOf(first).getNextStartedActivityForResult().intent;
            SecondSplashActivity second = Robolectric.buildActivity(SecondSplashActivity.class, toSecond).setup().get();
            second.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            show(second, "2-second-splash");

            second.findViewById(R.id.start).performClick();
            Intent toHome = shadowOf(second).getNextStartedActivity();
            // Returns the second screen's result code to the first screen as the system would,
            // without data. On RESULT_OK the first screen is expected to finish.
            shadowOf(first).receiveResult(toSecond, shadowOf(second).getResultCode(), null);
            // Prints true only if both screens have called finish.
            System.out.println("both splashes closed: " + (first.isFinishing() && second.isFinishing()));
            show(Robolectric.buildActivity(HomePage.class, toHome).setup().get(), "3-home");
        } finally {
            server.stop(0);
        }
    }

    /** Lets fetches and image loads finish, then prints the screen's texts and writes its PNG. */
    private static void show(Activity activity, String name) throws Exception {
        // 150 rounds of a 10 ms sleep followed by a main-looper drain give background fetches and
        // image loads about 1.5 s to post back. Anything slower is left out of both the printed
        // texts and the picture.
        for (int i = 0; i < 150; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        // The size comes from the layout pass that setup performed. A decor view with zero width
        // or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/" + name + ".png");
        // mkdirs creates target/start the first time. When the folder already exists it returns
        // false, and that result is ignored.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png);
    }

    private static void printTexts(View view) {
        // Only TextViews that are shown and hold text are printed. Buttons and EditTexts are
        // TextViews too, so their labels are printed as well.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // Walks the tree depth-first in child order, so the texts print roughly top to bottom as
        // the layout declares them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
