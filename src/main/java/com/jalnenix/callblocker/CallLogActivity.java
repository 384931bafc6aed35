/*
 * Reads every call log row once in onCreate, turns each into a multi-line text block and shows the
 * blocks in a plain list; nothing refreshes afterwards, so new calls appear only when the screen
 * is created again.
 */
package com.jalnenix.callblocker;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Date;

import media.mixer.app.calleridnameaddress.R;

public class CallLogActivity extends Activity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_log);
		
		ListView listView=findViewById(R.id.listView);
		
		getCallDetails(listView);

	}
	
	/**
	 * Walks the whole call log and formats each entry as text: number, direction, date and
	 * duration in seconds.
	 */
	private void getCallDetails(ListView listView) {
		
	
		ArrayList<String> calls = new ArrayList<String>();
		// No projection, selection or sort order is given, so this fetches all columns of all rows
		// in whatever order the provider returns them.
		Cursor managedCursor = managedQuery(CallLog.Calls.CONTENT_URI, null,
				null, null, null);
		int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
		int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
		int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
		int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
		// Starting before the first row, moveToNext visits every row in turn; an empty log leaves
		// the list empty.
		while (managedCursor.moveToNext()) {
			String phNumber = managedCursor.getString(number);
			String callType = managedCursor.getString(type);
			String callDate = managedCursor.getString(date);
			// DATE holds milliseconds since the epoch.
			Date callDayTime = new Date(Long.valueOf(callDate));
			String callDuration = managedCursor.getString(duration);
			String dir = null;
			int dircode = Integer.parseInt(callType);
			// Types other than outgoing, incoming and missed leave dir null, which is printed as
			// "null".
			switch (dircode) {
			case CallLog.Calls.OUTGOING_TYPE:
				dir = "OUTGOING";
				break;

			case CallLog.Calls.INCOMING_TYPE:
				dir = "INCOMING";
				break;

			case CallLog.Calls.MISSED_TYPE:
				dir = "MISSED";
				break;
			}
			String call = "Phone Number:--- " + phNumber + " \nCall Type:--- "
					+ dir + " \nCall Date:--- " + callDayTime
					+ " \nCall duration in sec :--- " + callDuration;
			// Entries are added in cursor order, so a list position equals the row's position in
			// the cursor.
			calls.add(call);
		}
		managedCursor.close();
		// simple_list_item_1 shows each string in one TextView, and the embedded newlines split it
		// onto separate lines.
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, calls));

	}

}
