/*
 * Robolectric tests of caller ID, driven by broadcasting phone-state and outgoing-call intents so
 * that the manifest's receivers run, and then checking the toast popup they show. send()
 * broadcasts and idles the main looper, so every receiver has finished before an assertion runs.
 * assertPopup reads the latest toast's view for operator, region and logo resource. Other tests
 * cover the settings checkboxes that switch each direction off, MapActivity turning a region into
 * a geo intent, and the outgoing receiver closing its cursor and database.
 */
package com.jalnenix.mobilelocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import media.mixer.app.calleridnameaddress.R;

/** Caller ID, through broadcasts to the manifest's receivers and the sample data of assets/series.csv. */
@RunWith(RobolectricTestRunner.class)
public class CallerIdTest {

    private static void incoming(String number) {
        // The literal "incoming_number" is the key that TelephonyManager.EXTRA_INCOMING_NUMBER
        // names.
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", number));
    }

    private static void outgoing(String number) {
        send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
    }

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // sendBroadcast only queues delivery. Idling the main looper runs the receivers before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that the latest toast is the popup with this operator, region and logo. */
    private static void assertPopup(String operator, String region, int logo) {
        View popup = ShadowToast.getLatestToast().getView();
        assertEquals(operator, ((TextView) popup.findViewById(R.id.privider)).getText().toString());
        assertEquals(region, ((TextView) popup.findViewById(R.id.location)).getText().toString());
        ImageView image = popup.findViewById(R.id.privider_image);
        // getCreatedFromResId gives the resource the drawable was made from, so the logo is
        // compared by id rather than by pixels.
        assertEquals(logo, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void incomingCallShowsOperatorRegionAndLogo() {
        incoming("+919810123456");
        assertPopup("AIRTEL", "Delhi Telecom Region", R.drawable.airtel);
    }

    @Test
    public void outgoingCallOfEachLengthShowsThePopup() {
        // The three numbers are 10 digits, 12 digits with a leading 91, and 13 characters with
        // +91, so each form the outgoing receiver accepts is covered.
        outgoing("9820123456");
        // The doubled space is part of the expected region text and must match exactly.
        assertPopup("VODAFONE", "Mumbai  Telecom Region", R.drawable.vodafone);
        outgoing("919845123456");
        assertPopup("AIRTEL", "Karnataka Telecom Region", R.drawable.airtel);
        outgoing("+919840123456");
        assertPopup("AIRCEL", "Chennai Telecom Region", R.drawable.aircel);
    }

    @Test
    public void unknownSeriesShowsNoPopupAndOperatorWithoutLogoGetsNotAvailable() {
        incoming("+919999123456");
        outgoing("9999123456");
        outgoing("12345");
        // A series absent from the data and a five-digit number must both show nothing, so the
        // count is still zero after three calls.
        assertEquals(0, ShadowToast.shownToastCount());
        incoming("+917000123456");
        // This series resolves but its operator has no logo of its own, so the popup is expected
        // to show the notavailable drawable.
        assertPopup("JIO", "Madhya Pradesh & Chhattisgarh Telecom  Region", R.drawable.notavailable);
    }

    @Test
    public void settingsBoxesSwitchThePopupsOffAndOn() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        CheckBox in = settings.findViewById(R.id.in_check);
        CheckBox out = settings.findViewById(R.id.out_check);
        // Both boxes start checked, so the clicks below turn both directions off.
        assertTrue(in.isChecked() && out.isChecked());

        in.performClick();
        out.performClick();
        incoming("+919810123456");
        outgoing("9810123456");
        assertEquals(0, ShadowToast.shownToastCount());

        // Re-checking one box re-enables only that direction. The count reaches 1 after the
        // incoming call, and 2 only once outgoing is re-checked too.
        in.performClick();
        incoming("+919810123456");
        assertEquals(1, ShadowToast.shownToastCount());
        out.performClick();
        outgoing("9810123456");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private static Intent map(String region) {
        // The region goes in the "region" extra. The activity must start its map intent and finish
        // during setup, and the helper returns that intent.
        MapActivity activity = Robolectric.buildActivity(MapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("region", region)).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mapOpensTheRegionOrTheDefaultCentre() {
        Intent delhi = map("Delhi Telecom Region");
        assertEquals(Intent.ACTION_VIEW, delhi.getAction());
        // The comma and the spaces are percent-encoded in the query (%2C, %20), and the zoom is
        // 16.
        assertEquals("geo:28.6139,77.209?q=28.6139%2C77.209(Delhi%20Telecom%20Region)&z=16", delhi.getDataString());
        // An unknown region falls back to the centre 21.0,78.0 but still labels the pin with the
        // name it was given.
        assertEquals("geo:21.0,78.0?q=21.0%2C78.0(Atlantis)&z=16", map("Atlantis").getDataString());
        assertTrue(map("Punjab Telecom Region").getDataString().startsWith("geo:30.79,76.78?"));
    }

    @Test
    public void popupClosesItsLookup() {
        // Calling onReceive directly keeps hold of the receiver, so its cursor and dbAdapters
        // fields can be checked once the popup is done.
        Outgoing receiver = new Outgoing();
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "9810123456"));
        assertTrue(receiver.cursor.isClosed());
        assertFalse(receiver.dbAdapters.database.isOpen());
    }
}
