/*
 * Lets the user switch the incoming and outgoing call popups on or off. Two checkboxes are loaded
 * from the call_setings preferences file, with both flags defaulting to true, and each toggle is
 * written back at once. Outgoing reads out_call_value from the same file on every call.
 */
package com.jalnenix.mobilelocator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import media.mixer.app.calleridnameaddress.R;

public class SettingsActivity extends Activity{

    CheckBox inCheckBox,outCheckBox;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state. It returns false when the service or the list is null, or when no network is
     * connected.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager)getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (NetworkInfo netInfo : info) {
                    if (netInfo.getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
        }
        return false;
    }
    private LinearLayout l_adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The file name and the out_call_value key must match Outgoing's strings exactly, spelling
        // included, or toggles here have no effect on it.
        preferences=getSharedPreferences("call_setings",MODE_PRIVATE);
        editor=preferences.edit();
        inCheckBox=findViewById(R.id.in_check);
        outCheckBox=findViewById(R.id.out_check);
        // Both defaults are true, matching the default Outgoing uses, so a fresh install shows the
        // boxes ticked and the popup enabled.
        inCheckBox.setChecked(preferences.getBoolean("in_call_value",true));
        outCheckBox.setChecked(preferences.getBoolean("out_call_value",true));
        inCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("in_call_value",isChecked);
                // commit writes synchronously, so the next call broadcast already sees the new
                // value. One editor created in onCreate is shared by both listeners.
                editor.commit();
            }
        });
        outCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("out_call_value",isChecked);
                editor.commit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
