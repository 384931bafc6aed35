package media.mixer.app.calleridnameaddress.SplashExit;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import media.mixer.app.calleridnameaddress.R;
import media.mixer.app.calleridnameaddress.SplashExit.activities.FirstSplashActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void launch() {
        FirstSplashActivity activity = Robolectric.setupActivity(FirstSplashActivity.class);
        RecyclerView grid = activity.findViewById(R.id.rvApplist);
        assertEquals(0, grid.getChildCount());
    }
}
