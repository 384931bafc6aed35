/*
 * Lets the user manage the blocked-number list. Numbers come from the contact picker, from the
 * call log shown in a dialog, or from AddActivity, and each new one is stored with message and
 * call blocking both on. loadData reads every database row into the parallel lists items and
 * numbers and sets a fresh adapter; it runs on each resume and after every add or delete. Row
 * checkboxes write their flag straight to the database and to the row's ListModel. Every database
 * step opens its own DatabaseClass and closes it at once.
 */
package com.jalnenix.callblocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import media.mixer.app.calleridnameaddress.R;

public class AllBlockedCalls extends Activity implements View.OnClickListener {

	/**
	 * Request code for the contact picker.
	 */
	private static final int CONTACT_PICKER_RESULT = 1001;

	ListView callsListView;
	/**
	 * Cursor from managedQuery on the picked contact. contactPicked becomes true when it is
	 * assigned, and onDestroy closes the cursor only then.
	 */
	Cursor contactCursor;
	String contactNumber;
	String selectedNumber;
	DatabaseClass db;
	boolean contactPicked = false;

	/**
	 * Stored numbers in the same order as items, so one row position indexes both. The row
	 * listeners use it to name the database row to edit or delete.
	 */
	ArrayList<String> numbers;

	private ArrayList<ListModel> items = null;
	ListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.allblockcalls);
		callsListView = findViewById(R.id.list_item_iterator);

		Button selectFromCallLog = this.findViewById(R.id.button2);
		Button manualAdd = this.findViewById(R.id.button3);

		Button selectContact = findViewById(R.id.button1);
		selectContact.setOnClickListener(this);

		selectFromCallLog.setOnClickListener(this);
		manualAdd.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
			startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);
			break;
		case R.id.button2:

			// The call log is queried newest first. The dialog lists the NUMBER column, and a tap
			// gives the row position, which moves the cursor to that call.
			String[] projection = new String[] { CallLog.Calls._ID,
					CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, };

			Cursor callLogCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
					projection, null, null, CallLog.Calls.DATE + " DESC");

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setCursor(callLogCursor, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					callLogCursor.moveToPosition(which);
					selectedNumber = callLogCursor.getString(callLogCursor
							.getColumnIndex(CallLog.Calls.NUMBER));
					// Drops everything up to the plus: "+441234" splits into "" and "441234",
					// keeping "441234". Then one leading zero is removed, so "0712" becomes "712",
					// and stored numbers carry no plus and no leading zero.
					if (selectedNumber.contains("+")) {
						String[] s = selectedNumber.split("\\+");
						selectedNumber = s[1];
					}

					if (selectedNumber.charAt(0) == '0')
						selectedNumber = selectedNumber.substring(1);

					db = new DatabaseClass(AllBlockedCalls.this);
					db.open();
					db.createEntry(selectedNumber, true, true);
					db.close();
					loadData();
				}
			}, CallLog.Calls.NUMBER);
			// The log cursor is closed when the dialog goes, with or without a chosen row.
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					callLogCursor.close();
				}
			});
			builder.setTitle("Choose from Call Log");
			AlertDialog dialog = builder.create();
			dialog.show();
			break;

		case R.id.button3:

			// AddActivity returns the typed number in the extra "value"; onActivityResult handles
			// it under request code 1.
			startActivityForResult(new Intent(this, AddActivity.class), 1);

			break;

		}

	}

	private class ListAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		/**
		 * Constructor
		 */
		public ListAdapter() {
			inflater = AllBlockedCalls.this.getLayoutInflater();
		}

		/**
		 * Return the size of the list
		 */
		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Returns the item at the given position
		 */
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Returns the view at each position
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view is inflated on every call, and the listeners below capture this
			// position and this item.
			View view = inflater.inflate(R.layout.items, null);

			ListModel item = items.get(position);

			TextView number = view.findViewById(R.id.number);
			number.setText(item.getNumber());

			CheckBox msg = view.findViewById(R.id.chkMsg);
			CheckBox call = view.findViewById(R.id.chkCall);
			ImageView delete = view.findViewById(R.id.btnDelete);

			msg.setChecked(item.getMsg());
			call.setChecked(item.getCall());

			msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					db = new DatabaseClass(AllBlockedCalls.this);
					db.open();
					// Updates the database by number, then the in-memory model, so a later redraw
					// shows the same state.
					db.EditMSG(numbers.get(position), isChecked);
					db.close();
					item.setMsg(isChecked);
				}
			});

			call.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					db = new DatabaseClass(AllBlockedCalls.this);
					db.open();
					db.EditCALL(numbers.get(position), isChecked);
					db.close();
					item.setCall(isChecked);
				}
			});

			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					db = new DatabaseClass(AllBlockedCalls.this);
					db.open();
					db.DeleteData(numbers.get(position));
					db.close();
					// Reloading rebuilds both lists and the adapter, so the positions of later
					// rows shift down by one.
					loadData();
				}
			});

			return view;

		}
	}

	private void loadData() {
		try {
			db = new DatabaseClass(this);
			db.open();
			Cursor c = db.getData();
			// Column names come from DatabaseClass by index: 0 is the number, 1 the message flag,
			// 2 the call flag. A flag counts as on only when its string is "1".
			int num = c.getColumnIndex(db.columnName()[0]);
			int chkMsg = c.getColumnIndex(db.columnName()[1]);
			int chkCall = c.getColumnIndex(db.columnName()[2]);
			numbers = new ArrayList<String>();
			items = new ArrayList<ListModel>();

			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				// add every entry as a list item into our list tool
				items.add(new ListModel(c.getString(num), c.getString(chkMsg)
						.equals("1"), c.getString(chkCall).equals("1")));
				numbers.add(c.getString(num));
			}
			c.close();
			db.close();
		} catch (Exception e) {
			System.out.println(e);
		}
		adapter = new ListAdapter();
		callsListView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {

		// Cancelled results add nothing.
		if (resultCode == Activity.RESULT_OK) {

			switch (reqCode) {

			case 1:
				try {

					String num = data.getStringExtra("value");
					// Only an all-digit number is saved, so "+44..." or "071 2" shows the toast. A
					// leading zero is then dropped, so "0712" becomes "712".
					if (num != null && num.length() > 0
							&& num.matches("[0-9]+")) {
						if (num.charAt(0) == '0')
							num = num.substring(1);
						db = new DatabaseClass(this);
						db.open();
						db.createEntry(num, true, true);
						db.close();
						loadData();
					} else {
						Toast.makeText(
								getBaseContext(),
								"Number cant containt extra charachter",
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case CONTACT_PICKER_RESULT:

				try {
					Uri contactData = data.getData();
					// Queries the picked phone data row. A result with no row ends the case
					// without saving.
					contactCursor = managedQuery(contactData, null, null, null,
							null);
					contactPicked = true;
					if (contactCursor.moveToFirst()) {
						contactNumber = contactCursor
								.getString(contactCursor
										.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
					} else
						break;

					if (contactNumber.contains("+")) {
						String[] s = contactNumber.split("\\+");
						contactNumber = s[1];
					}
					if (contactNumber.charAt(0) == '0')
						contactNumber = contactNumber.substring(1);

					db = new DatabaseClass(this);
					db.open();
					Log.d("Contsct Num", contactNumber);
					db.createEntry(contactNumber, true, true);
					db.close();
					loadData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is first built here, not in onCreate, and is rebuilt each time the screen
		// returns to the front.
		loadData();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (contactPicked)
			contactCursor.close();

	}
}
