/*
 * Ends ringing calls the user wants blocked. onReceive runs on phone-state broadcasts and
 * registers one static PhoneCallStateListener with TelephonyManager, which then gets call states
 * directly. On each ringing state the listener mutes the ringer and turns vibration off. It then
 * decides whether to block, ends the call through ITelephony reached by reflection, and restores
 * ring and vibration. Blocking covers every call when "isenabled" in the "call_setings"
 * preferences is true, and otherwise only stored numbers whose call flag is "1".
 */
package com.jalnenix.callblocker;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

/**
 * On the first phone-state broadcast, registers a listener that ends ringing calls when blocking
 * applies.
 */
public class PhoneCallReceiver extends BroadcastReceiver {

	SharedPreferences preferences;
	// The one listener of this process: it hears every later call state itself.
	static PhoneCallStateListener listener;

	@SuppressLint("WrongConstant")
	@Override
	public void onReceive(Context context, Intent intent) {

		preferences = context.getSharedPreferences("call_setings",
				Context.MODE_PRIVATE);
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Register our listener with TelephonyManager
		if (listener == null) {
			// The listener is kept in a static field, so later broadcasts skip listen and no
			// second listener doubles each callback. It holds the context of the first broadcast.
			listener = new PhoneCallStateListener(context);
			telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		}

	}

	public class PhoneCallStateListener extends PhoneStateListener {

		private Context context;
		Boolean flag = false;

		public PhoneCallStateListener(Context context) {

			this.context = context;

		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			if (state == TelephonyManager.CALL_STATE_RINGING) {

				preferences = context.getSharedPreferences("call_setings",
						Context.MODE_PRIVATE);

				AudioManager am = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				// These are saved before being switched off, so they can be put back once the call
				// is handled.
				int ringerVibrate = am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
				int notificationVibrate = am.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION);
				// The ringer is silenced before the lookup, so a call about to be ended does not
				// ring or vibrate meanwhile.
				am.setStreamMute(AudioManager.STREAM_RING, true);
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
						AudioManager.VIBRATE_SETTING_OFF);
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
						AudioManager.VIBRATE_SETTING_OFF);

				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				try {
					// Java reflection to gain access to
					// TelephonyManager's
					// ITelephony getter

					Class c = Class.forName(tm.getClass().getName());
					// getITelephony is not public, so it is found on the runtime class and made
					// accessible before invoke.
					Method m = c.getDeclaredMethod("getITelephony");
					m.setAccessible(true);
					ITelephony telephonyService = (ITelephony) m.invoke(tm);

					flag = false;

					preferences = context.getSharedPreferences("call_setings",
							Context.MODE_PRIVATE);

					// When the key is missing this is false, so only listed numbers are blocked.
					Boolean enable = preferences.getBoolean("isenabled", false);

					if (enable) {
						Log.d("state", "blocked");
						flag = true;
					} else {

						Log.d("state", " not blocked");

						DatabaseClass db = new DatabaseClass(context);
						db.open();
						Cursor c1 = db.getData();
						int num = c1.getColumnIndex(db.columnName()[0]);
						int chkCall = c1.getColumnIndex(db.columnName()[2]);
						for (c1.moveToFirst(); !c1.isAfterLast(); c1
								.moveToNext()) {
							// PhoneNumberUtils.compare judges whether the two numbers denote the
							// same phone number instead of requiring equal strings.
							if (c1.getString(chkCall).equals("1")
									&& PhoneNumberUtils.compare(
											incomingNumber, c1.getString(num))) {
								flag = true;
								db.close();
								Log.d("val", String.valueOf(flag));
								break;
							} else {
								flag = false;

							}
						}
						c1.close();
						db.close();
						Log.d("val", String.valueOf(flag));

					}

					if (flag) {
						am.setStreamMute(AudioManager.STREAM_RING, true);
						// The service is fetched again just before endCall, and the ringer stays
						// muted only around the hang-up.
						telephonyService = (ITelephony) m.invoke(tm);
						telephonyService.endCall();
						am.setStreamMute(AudioManager.STREAM_RING, false);

					}
				} catch (Exception e) {
					Log.e("PhoneCallReceiver", "The call could not be ended", e);
				}

				// Runs whether or not the call was ended: ring back on, vibration as the user had it.
				am.setStreamMute(AudioManager.STREAM_RING, false);
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
						ringerVibrate);
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
						notificationVibrate);

			}
			super.onCallStateChanged(state, incomingNumber);
		}

	}
}
