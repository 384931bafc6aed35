/*
 * Shows the stored blocked numbers with the same row layout and per-row behaviour as
 * AllBlockedCalls, but offers no way to add numbers. loadData reads every row into the parallel
 * lists items and numbers and sets a new ListAdapter; it runs once in onCreate and again after
 * each delete. Checkbox changes write their flag to the database and to the row's ListModel
 * without a reload.
 */
package com.jalnenix.callblocker;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import media.mixer.app.calleridnameaddress.R;

public class BlockedList extends Activity {

	private static final int CONTACT_PICKER_RESULT = 1001;

	
	ListView listView;

	DatabaseClass db;
	
	boolean flag = false;

	/**
	 * Same order as items, so one position indexes both when a listener names its database row.
	 */
	ArrayList<String> numbers;

	private ArrayList<ListModel> items = null;
	ListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);
		listView=findViewById(R.id.list_item_iterator);
		// There is no onResume reload, so data changed elsewhere appears only after the activity
		// is created again or a row is deleted.
		loadData();

	}
	
	
	private void loadData() {
		try {
			db = new DatabaseClass(this);
			db.open();
			Cursor c = db.getData();
			// Column 0 is the number, 1 the message flag and 2 the call flag. A flag counts as on
			// only when its string is "1".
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
		listView.setAdapter(adapter);
	}
	
	
	private class ListAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		/**
		 * Constructor
		 */
		public ListAdapter() {
			inflater = BlockedList.this.getLayoutInflater();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Each call inflates a fresh row and ignores convertView. The listeners keep this
			// row's position and item.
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
					db = new DatabaseClass(BlockedList.this);
					db.open();
					// The database row is found by number. The model change keeps the checkbox
					// right if the row is drawn again.
					db.EditMSG(numbers.get(position), isChecked);
					db.close();
					item.setMsg(isChecked);
				}
			});

			call.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					db = new DatabaseClass(BlockedList.this);
					db.open();
					db.EditCALL(numbers.get(position), isChecked);
					db.close();
					item.setCall(isChecked);
				}
			});

			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					db = new DatabaseClass(BlockedList.this);
					db.open();
					// Deleting reloads everything, so the adapter's positions and the numbers list
					// match the database again.
					db.DeleteData(numbers.get(position));
					db.close();
					loadData();
				}
			});

			return view;

		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

}
