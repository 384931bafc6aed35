/*
 * Checks the call blocker end to end under Robolectric. Rows go into the same SQLite file the app
 * uses through DatabaseClass, screens are built and clicked, and phone, SMS and provider events
 * are raised as broadcasts or fake services. Helpers write rows and read them back as "number msg
 * call" strings, so assertions compare whole table contents in order. The ring tests pin SDK 28
 * and replace the telephony binder with a proxy that records method names, so a blocked call shows
 * up as an endCall entry.
 */
package com.jalnenix.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IInterface;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import media.mixer.app.calleridnameaddress.R;

/** The call blocker, through the screens and the manifest's receivers. */
@RunWith(RobolectricTestRunner.class)
public class CallBlockerTest {

    /** Each test is a new process, which has no call state listener yet. */
    @Before
    public void newProcess() {
        // Robolectric resets the application between tests but not the static fields of app
        // classes, so this field is cleared by hand.
        PhoneCallReceiver.listener = null;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Opens and closes the database around a single insert, so each call commits on its own. The
     * tests rely on getData returning rows in the order they were inserted.
     */
    private static void store(String number, boolean msg, boolean call) {
        DatabaseClass db = new DatabaseClass(app()).open();
        db.createEntry(number, msg, call);
        db.close();
    }

    /** The stored entries as "number msg call", with the flags as stored. */
    private static List<String> stored() {
        DatabaseClass db = new DatabaseClass(app()).open();
        List<String> entries = new ArrayList<>();
        Cursor c = db.getData();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            // getString on the integer columns gives "1" or "0", which is how a stored true or
            // false appears in the expected strings.
            entries.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
        }
        db.close();
        return entries;
    }

    @Test
    public void masterSwitchIsStoredAndItsButtonOpensTheList() {
        BlockCalls activity = Robolectric.setupActivity(BlockCalls.class);
        // The click toggles the box from its default off state, so the stored flag becomes true.
        activity.findViewById(R.id.block_calls).performClick();
        assertTrue(app().getSharedPreferences("call_setings", Context.MODE_PRIVATE).getBoolean("isenabled", false));
        activity.findViewById(R.id.button2).performClick();
        assertEquals(AllBlockedCalls.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second, fresh screen proves that the box reads its state back from preferences instead
        // of keeping it in memory.
        assertTrue(((CheckBox) Robolectric.setupActivity(BlockCalls.class).findViewById(R.id.block_calls)).isChecked());
    }

    /** Rings with this number, as the phone's PHONE_STATE broadcast does; gives the ITelephony calls made. */
    private static List<String> ring(String number) throws Exception {
        List<String> calls = new ArrayList<>();
        // ITelephony is hidden from the public API, so it is loaded by name and implemented
        // through a dynamic proxy.
        Class iTelephony = Class.forName("com.android.internal.telephony.ITelephony");
        Object service = Proxy.newProxyInstance(iTelephony.getClassLoader(), new Class[]{iTelephony}, (proxy, method, args) -> {
            calls.add(method.getName());
            // Methods returning boolean answer true and all others return null. A method with any
            // other primitive return type would throw when null is unboxed.
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
        ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE, iTelephony, (IInterface) service);
        // Sets the state that TelephonyManager reports so that it agrees with the extras of the
        // broadcast that follows.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Draining the main looper runs the receivers, and anything they post, before the recorded
        // calls are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Every ring also checks that the ring stream is left unmuted afterwards.
        assertFalse(((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_RING));
        return calls;
    }

    @Test
    @Config(sdk = 28)
    public void masterSwitchEndsAnyRingingCall() throws Exception {
        app().getSharedPreferences("call_setings", Context.MODE_PRIVATE).edit().putBoolean("isenabled", true).commit();
        // 9123456789 is not listed, so only the master switch can cause the endCall.
        assertTrue(ring("9123456789").contains("endCall"));
    }

    @Test
    @Config(sdk = 28)
    public void listedNumberWithCallBlockingIsEndedAndOthersAreNot() throws Exception {
        // 9876543210 has call blocking on and 9811111111 has it off, while 9123456789 is not
        // stored at all. Only the first may be ended.
        store("9876543210", true, true);
        store("9811111111", true, false);
        assertTrue(ring("9876543210").contains("endCall"));
        assertFalse(ring("9811111111").contains("endCall"));
        assertFalse(ring("9123456789").contains("endCall"));
        // A later ring of the same number within one test must still produce exactly one endCall,
        // not one per earlier ring.
        assertEquals(1, Collections.frequency(ring("9876543210"), "endCall"));
    }

    @Test
    @Config(sdk = 28)
    public void ringLeavesTheUsersVibrationAsItWas() throws Exception {
        // A mutable copy, because the proxy writes into it and a map from Map.of is immutable.
        Map<Object, Object> vibrate = new HashMap<>(Map.of(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF,
                AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ONLY_SILENT));
        Map<Object, Object> before = Map.copyOf(vibrate);
        Class audio = Class.forName("android.media.IAudioService");
        Object service = Proxy.newProxyInstance(audio.getClassLoader(), new Class[]{audio}, (proxy, method, args) ->
                method.getName().equals("setVibrateSetting") ? vibrate.put(args[0], args[1]) : vibrate.get(args[0]));
        ShadowServiceManager.addBinderService(Context.AUDIO_SERVICE, audio, (IInterface) service);
        // AudioManager caches its service in a static field. Clearing that field makes the next
        // lookup fetch the proxy that was just registered.
        ReflectionHelpers.setStaticField(AudioManager.class, "sService", null);
        ring("9123456789");
        // Equal maps mean that any change made during the ring was undone.
        assertEquals(before, vibrate);
    }

    /** Sends an ordered SMS_RECEIVED from this sender; true when it reached a later receiver. */
    private static boolean smsPassesFrom(String sender) {
        boolean[] passed = {false};
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Priority 0 places this receiver after any receiver with a higher priority, so it runs
        // only if no earlier receiver aborts the ordered broadcast.
        filter.setPriority(0);
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passed[0] = true;
            }
        }, filter);
        app().sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu(sender)}).putExtra("format", "3gpp"), null);
        shadowOf(Looper.getMainLooper()).idle();
        return passed[0];
    }

    /** A GSM SMS-DELIVER PDU from an international sender ("+" and an even count of digits), text "Hi". */
    private static byte[] pdu(String sender) {
        // Drops the first character, so the sender must begin with +.
        String digits = sender.substring(1);
        StringBuilder hex = new StringBuilder("0004").append(String.format("%02X", digits.length())).append("91");
        // Digits are written two at a time with each pair swapped. For example, "919876543210" has
        // 12 digits, written as "0C", and becomes "198967452301". An odd count would read past the
        // end.
        for (int i = 0; i < digits.length(); i += 2) hex.append(digits.charAt(i + 1)).append(digits.charAt(i));
        hex.append("0000").append("52011291000000").append("02C834");
        byte[] bytes = new byte[hex.length() / 2];
        // Each pair of hex characters becomes one byte, so the whole string must have an even
        // length.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    @Test
    public void smsFromListedNumberWithMessageBlockingIsDropped() {
        // The stored numbers lack the senders' +, so these cases pass only if that sign is ignored
        // when matching.
        store("919876543210", true, true);
        store("919811111111", false, true);
        assertFalse(smsPassesFrom("+919876543210"));
        // Listed, but with message blocking off, so the SMS passes.
        assertTrue(smsPassesFrom("+919811111111"));
        assertTrue(smsPassesFrom("+919123456789"));
    }

    @Test
    public void addByHandKeepsDigitsOnlyAndDropsOneLeadingZero() {
        AllBlockedCalls activity = Robolectric.setupActivity(AllBlockedCalls.class);
        activity.findViewById(R.id.button3).performClick();
        Intent toAdd = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddActivity.class.getName(), toAdd.getComponent().getClassName());

        // "09876543210" loses its leading zero and is stored. "12a4" contains a letter, so it is
        // refused with a toast and nothing is stored.
        for (String typed : new String[]{"09876543210", "12a4"}) {
            // Each round builds a new AddActivity from the same intent, because a finished
            // activity cannot be reused.
            AddActivity add = Robolectric.buildActivity(AddActivity.class, toAdd).setup().get();
            ((EditText) add.findViewById(R.id.number)).setText(typed);
            add.findViewById(R.id.add).performClick();
            assertTrue(add.isFinishing());
            // The result goes back with the original intent so that the list screen sees its own
            // request.
            shadowOf(activity).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        }
        assertEquals("Number cant containt extra charachter", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("9876543210 1 1"), stored());
        assertEquals(1, ((ListView) activity.findViewById(R.id.list_item_iterator)).getAdapter().getCount());
    }

    @Test
    public void addFromCallLogAndFromContactsStripsThePlusAndALeadingZero() {
        // Each provider gets one row: the call log an incoming call from +919876543210, and the
        // contacts 09812345678.
        RowsProvider.register(CallLog.AUTHORITY).add("+919876543210", CallLog.Calls.INCOMING_TYPE, 0, 10);
        RowsProvider.register(ContactsContract.AUTHORITY).add("09812345678", 0, 0, 0);
        AllBlockedCalls activity = Robolectric.setupActivity(AllBlockedCalls.class);

        activity.findViewById(R.id.button2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Taps the dialog's first item, the only call-log row.
        shadowOf(dialog).clickOnItem(0);

        activity.findViewById(R.id.button1).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a picked contact URI, as ACTION_PICK would, for the screen to resolve.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));

        // +919876543210 loses only its +, and 09812345678 only its leading zero. Both rows get
        // both flags on.
        assertEquals(List.of("919876543210 1 1", "9812345678 1 1"), stored());
    }

    /** Toggles the first row's boxes, then deletes it, on a list screen that shows the stored entries. */
    private static void toggleAndDelete(Activity activity) {
        ListView list = activity.findViewById(R.id.list_item_iterator);
        // Idling lets the ListView lay out its rows, so getChildAt(0) is not null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9876543210", ((TextView) list.getChildAt(0).findViewById(R.id.number)).getText().toString());
        list.getChildAt(0).findViewById(R.id.chkMsg).performClick();
        assertEquals(List.of("9876543210 0 1", "9811111111 1 1"), stored());
        // A view built fresh from the adapter, with no recycled view, must show the box unchecked,
        // proving the adapter now gives the changed flag.
        assertFalse(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.chkMsg)).isChecked());
        list.getChildAt(0).findViewById(R.id.chkCall).performClick();
        assertEquals(List.of("9876543210 0 0", "9811111111 1 1"), stored());
        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        assertEquals(List.of("9811111111 1 1"), stored());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void rowsToggleAndDeleteOnBothListScreens() {
        // In each round the screen deletes the first number and the loop then deletes the second,
        // so the next screen starts from an empty table.
        for (Class<? extends Activity> screen : List.of(AllBlockedCalls.class, BlockedList.class)) {
            store("9876543210", true, true);
            store("9811111111", true, true);
            toggleAndDelete(Robolectric.setupActivity(screen));
            DatabaseClass db = new DatabaseClass(app()).open();
            db.DeleteData("9811111111");
            db.close();
        }
    }

    @Test
    public void callLogShowsEveryCall() {
        // Two calls: an incoming one lasting 42 seconds and an outgoing one lasting 7.
        RowsProvider.register(CallLog.AUTHORITY)
                .add("9810123456", CallLog.Calls.INCOMING_TYPE, 1700000000000L, 42)
                .add("9820123456", CallLog.Calls.OUTGOING_TYPE, 1700000100000L, 7);
        ListView list = Robolectric.setupActivity(CallLogActivity.class).findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        String first = (String) list.getAdapter().getItem(0);
        // Only the part before the date and the part after it are checked, so the date's exact
        // text, which depends on formatting, is not pinned.
        assertTrue(first, first.startsWith("Phone Number:--- 9810123456 \nCall Type:--- INCOMING \nCall Date:--- "));
        assertTrue(first, first.endsWith(" \nCall duration in sec :--- 42"));
        assertTrue(((String) list.getAdapter().getItem(1)).contains("Call Type:--- OUTGOING"));
    }
}
