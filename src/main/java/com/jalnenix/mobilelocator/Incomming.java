/*
 * Shows a popup for an incoming call that names the caller's operator and location. On each
 * broadcast it stops at once if the in_call_value preference is off, which it is not by default.
 * Otherwise it splits the incoming_number extra into a two-digit prefix and a four-digit series,
 * and asks DBAdapters for a matching row. If a row comes back, column 3 picks the logo and fills
 * the operator text, and column 4 fills the location. The layout is then shown as a long toast in
 * the screen centre, and the cursor and adapter are closed either way.
 */
package com.jalnenix.mobilelocator;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import media.mixer.app.calleridnameaddress.R;

public class Incomming extends BroadcastReceiver{
	
	/**
	 * Per-call state kept on the receiver. Each broadcast refills the views and cursor, but prefix
	 * keeps an earlier value if this call cannot set it.
	 */
	String prefix;
	Cursor cursor;
	TextView location;
	TextView provider;
	ImageView providerImage;
	DBAdapters dbAdapter;
	
	
	@SuppressLint("WrongConstant")
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The box on SettingsActivity switches this popup off.
		if(!context.getSharedPreferences("call_setings",Context.MODE_PRIVATE).getBoolean("in_call_value",true))
			return;
		//code for the custom layout of the toast..
		View  layout=LayoutInflater.from(context).inflate(R.layout.toast_custom_layout1,null);
		providerImage=layout.findViewById(R.id.privider_image);
		provider=layout.findViewById(R.id.privider);
		location=layout.findViewById(R.id.location);
		// Null when the broadcast carries no incoming_number, and that null then goes to
		// get_details unchanged.
		String number=intent.getExtras().getString("incoming_number");
	
		if(number!=null){
			
			try {
				
				// For "+919876543210", prefix becomes "91" and number becomes "9876", dropping the
				// leading character. A number under 7 characters throws here and the catch ignores
				// it, leaving number whole.
				prefix=number.substring(1,3);
				number=number.substring(3,7);
			    
		    } catch (Exception e) {
		    	
		    	
		    }
			
		}
		
		// A fresh adapter is made for each call. createDatabase runs before open, and get_details
		// takes the series first and the prefix second.
		dbAdapter = new DBAdapters(context);
		dbAdapter.createDatabase(); 
		dbAdapter.open();
		cursor = dbAdapter.get_details(number,prefix);
		 
		// With no matching row no toast appears, but the cursor and adapter below are still
		// closed.
		if(cursor.getCount()>0 ){
			cursor.moveToFirst();
			// The operator name is compared case-insensitively against each branch in turn and the
			// first match wins. RELIANCE CDMA and RELIANCE GSM share one logo, and any name not
			// listed gets the notavailable image.
			if  (cursor.getString(3).equalsIgnoreCase("idea" ) ){
				providerImage.setImageResource(R.drawable.idea);
			}
			else if (cursor.getString(3).equalsIgnoreCase("airtel")){
				providerImage.setImageResource(R.drawable.airtel);
			}
			else if (cursor.getString(3).equalsIgnoreCase("vodafone")){
				providerImage.setImageResource(R.drawable.vodafone);
			}
			else if (cursor.getString(3).equalsIgnoreCase("aircel")){
				providerImage.setImageResource(R.drawable.aircel);
			}

			else if (cursor.getString(3).equalsIgnoreCase("RELIANCE CDMA")){
				providerImage.setImageResource(R.drawable.relliance);
			}
			else if (cursor.getString(3).equalsIgnoreCase("CELLONE GSM")){
				providerImage.setImageResource(R.drawable.cellone);
			}
			else if (cursor.getString(3).equalsIgnoreCase("LOOP MOBILE")){
				providerImage.setImageResource(R.drawable.loop);
			}
			else if (cursor.getString(3).equalsIgnoreCase("TATA INDICOM")){
				providerImage.setImageResource(R.drawable.tataindicom);
			}
			else if (cursor.getString(3).equalsIgnoreCase("DATACOM")){
				providerImage.setImageResource(R.drawable.datacom);
			}
			else if (cursor.getString(3).equalsIgnoreCase("ETISALAT")){
				providerImage.setImageResource(R.drawable.etisalat);
			}
			else if (cursor.getString(3).equalsIgnoreCase("DOLPHIN")){
				providerImage.setImageResource(R.drawable.dolphin);
			}

			else if (cursor.getString(3).equalsIgnoreCase("RELIANCE GSM")){
				providerImage.setImageResource(R.drawable.relliance);
			}
			else if (cursor.getString(3).equalsIgnoreCase("UNINOR")){
				providerImage.setImageResource(R.drawable.uninor);
			}
			else if (cursor.getString(3).equalsIgnoreCase("S TEL")){
				providerImage.setImageResource(R.drawable.stel);
			}
			
			else if (cursor.getString(3).equalsIgnoreCase("MTS CDMA")){
				providerImage.setImageResource(R.drawable.mts);
			}
			else if (cursor.getString(3).equalsIgnoreCase("TATA DOCOMO")){
				providerImage.setImageResource(R.drawable.docomo);
			}
			else if (cursor.getString(3).equalsIgnoreCase("CELLONE GSM")){
				providerImage.setImageResource(R.drawable.cellone);
			}
			
			else if (cursor.getString(3).equalsIgnoreCase("PING CDMA")){
				providerImage.setImageResource(R.drawable.ping);
			}
			else if (cursor.getString(3).equalsIgnoreCase("SPICE")){
				providerImage.setImageResource(R.drawable.spice);
			}
			else if (cursor.getString(3).equalsIgnoreCase("T24 (BIG BAZAAR)")){
				providerImage.setImageResource(R.drawable.t24);
			}
			
			else if (cursor.getString(3).equalsIgnoreCase("VIRGIN MOBILE GSM")){
				providerImage.setImageResource(R.drawable.virgin);
			}
			else if (cursor.getString(3).equalsIgnoreCase("WIND")){
				providerImage.setImageResource(R.drawable.wind);
			}
			else if (cursor.getString(3).equalsIgnoreCase("Vodafone")){
				providerImage.setImageResource(R.drawable.vodafone);
			}

			else if (cursor.getString(3).equalsIgnoreCase("H3G")){
				providerImage.setImageResource(R.drawable.h3g);
			}
			
			else if (cursor.getString(3).equalsIgnoreCase("Mobilink")){
				providerImage.setImageResource(R.drawable.mobilink);
			}
			else if (cursor.getString(3).equalsIgnoreCase("Zong")){
				providerImage.setImageResource(R.drawable.zong);
			}
			
			else if (cursor.getString(3).equalsIgnoreCase("SCOM")){
				providerImage.setImageResource(R.drawable.scom);
			}
			else if (cursor.getString(3).equalsIgnoreCase("Isle of Man")){
				providerImage.setImageResource(R.drawable.ilse);
			}
			
			else if (cursor.getString(3).equalsIgnoreCase("Comcel")){
				providerImage.setImageResource(R.drawable.comcel);
			}
			else if (cursor.getString(3).equalsIgnoreCase("DiGi")){
				providerImage.setImageResource(R.drawable.digi);
			}
			else if (cursor.getString(3).equalsIgnoreCase("RighTel")){
				providerImage.setImageResource(R.drawable.rightel);
			}
			else if (cursor.getString(3).equalsIgnoreCase("MTN Irancell")){
				providerImage.setImageResource(R.drawable.irn);
			}
			else{
				providerImage.setImageResource(R.drawable.notavailable);
			}
		// Column 4 is the location text and column 3 the operator name, both read from the first
		// row only.
		location.setText(cursor.getString(4));
		provider.setText(cursor.getString(3));
		
		// A Toast built with setView shows the inflated layout instead of plain text, centred with
		// no offset, for the long duration.
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
	}
		// Runs whether or not a row matched, and releases the cursor before the database it came
		// from.
		cursor.close();
		dbAdapter.close();

	
	}
}
