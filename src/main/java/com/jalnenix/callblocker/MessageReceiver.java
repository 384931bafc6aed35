/*
 * Aborts an incoming SMS broadcast when a message part's sender matches a stored number whose
 * message flag is "1". Aborting keeps later receivers of the ordered broadcast from getting the
 * message.
 */
package com.jalnenix.callblocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class MessageReceiver extends BroadcastReceiver {
	Boolean flag = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		final Bundle pdusBundle = intent.getExtras();

		if (pdusBundle != null) {
			try {
				// ---retrieve the SMS message received---
				// pdus is a default key for SMS bundles

				Object pdus[] = (Object[]) pdusBundle.get("pdus");
				for (Object pdu : pdus) {
					SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
					String number = smsMessage.getDisplayOriginatingAddress();

					DatabaseClass db = new DatabaseClass(context);
					db.open();
					Cursor c = db.getData();
					int num = c.getColumnIndex(db.columnName()[0]);
					int chkMsg = c.getColumnIndex(db.columnName()[1]);
					for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
						// The sender must equal "+" plus the stored number, ignoring case. Stored
						// "441234" matches "+441234" but not "441234" or "0441234".
						if (c.getString(chkMsg).equals("1")
								&& number.equalsIgnoreCase("+"
										+ c.getString(num))) {
							flag = true;
							break;
						} else
							flag = false;
					}
					c.close();
					db.close();

					// flag holds the result of the last row examined, and it is true only when the
					// loop stopped on a match.
					if (flag) {
						this.abortBroadcast();
					}
				}

			} catch (Exception e) {
				Log.e("SmsReceiver", "Exception smsReceiver" + e);
			}

		}
	}
}
