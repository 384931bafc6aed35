/*
 * Activity that only shows the fbbb layout and has no other behaviour.
 */
package com.jalnenix.mobilecalllocator.slidingmenu;

import android.app.Activity;
import android.os.Bundle;

import media.mixer.app.calleridnameaddress.R;

public class Demo extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbbb);
	}

}
