/*
 * Shows one text field and an add button. A tap returns RESULT_OK with the field's text exactly as
 * typed and closes the screen, so any cleaning of the number is left to the screen that started
 * this one.
 */
package com.jalnenix.callblocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import media.mixer.app.calleridnameaddress.R;

/**
 * Manual entry: returns the typed number in the "value" extra; AllBlockedCalls checks and stores it.
 */
public class AddActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add);

		final EditText number = findViewById(R.id.number);
		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field still gives RESULT_OK, with an empty string as the value.
				setResult(RESULT_OK,
						new Intent().putExtra("value", number.getText().toString()));
				finish();
			}
		});
	}
}
