/*
 * Mirrors one stored boolean into a checkbox and writes every change straight back, so the setting
 * survives restarts; the screen's one button opens AllBlockedCalls.
 */
package com.jalnenix.callblocker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import media.mixer.app.calleridnameaddress.R;

/**
 * Master switch screen. When it is checked, PhoneCallReceiver ends every ringing call without
 * consulting the list.
 */
public class BlockCalls extends Activity implements View.OnClickListener {

	CheckBox blockCheckBox;
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block);
		// The file "call_setings" and key "isenabled" are also read by PhoneCallReceiver, so
		// rename them together.
		pref = getApplicationContext().getSharedPreferences("call_setings",
				MODE_PRIVATE);

		blockCheckBox = this.findViewById(R.id.block_calls);
		// A missing key reads as false, so the box starts unchecked on first run.
		Boolean state = pref.getBoolean("isenabled", false);
		if (state)
			blockCheckBox.setChecked(true);

		// The listener is attached after the initial setChecked, so restoring the saved state does
		// not trigger a needless write.
		blockCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("isenabled", isChecked);

				// commit writes synchronously, so the new value is stored before the callback
				// returns and PhoneCallReceiver sees it on the next ringing call.
				editor.commit();

			}
		});

		Button blockedNumbersButton = findViewById(R.id.button2);
		blockedNumbersButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		Intent it = new Intent(this, AllBlockedCalls.class);
		startActivity(it);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

}
