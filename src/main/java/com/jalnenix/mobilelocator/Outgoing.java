/*
 * Shows a popup with provider and location details whenever the phone places an outgoing call. On
 * each broadcast it first checks the out_call_value preference. It then cuts the dialled number
 * into a two-digit country code and a four-digit series prefix and passes both to
 * DBAdapters.get_details. When the query returns a row, column 3 picks a logo and is shown as the
 * provider name, column 4 is shown as the location, and the inflated layout appears as a long
 * toast centred on screen. The cursor and the adapter are closed at the end whether or not a row
 * was found.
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

public class Outgoing extends BroadcastReceiver {
    /**
     * Every field is overwritten on each onReceive call except national_code, which is set only by
     * the length branches below.
     */
    DBAdapters dbAdapters;
    Cursor cursor;
    String national_code;
    TextView providerText, locationText;
    ImageView providerImage;

    public Outgoing() {
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {
  
        // The box on SettingsActivity switches this popup off.
        if (!context.getSharedPreferences("call_setings", Context.MODE_PRIVATE).getBoolean("out_call_value", true))
            return;
        // EXTRA_PHONE_NUMBER carries the number as dialled. For lengths other than 10, 12 or 13 no
        // branch runs: phoneno goes to the query whole, and national_code keeps whatever value the
        // field already holds.
        String phoneno = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        // Split the dialled number into country code and the four-digit series prefix
        if(phoneno.length()==13)
        {
            // Thirteen characters means a leading plus sign. For example, "+919876543210" gives
            // code "91" from indexes 1–2 and prefix "9876" from indexes 3–6.
            national_code=phoneno.substring(1,3);
            phoneno = phoneno.substring(3, 7);
        }
        else if(phoneno.length()==10)
        {
            // A ten-digit number carries no country code, so 91 is assumed. For example,
            // "9876543210" gives prefix "9876".
            national_code="91";
            phoneno=phoneno.substring(0,4);
        }
       else if(phoneno.length()==12)
        {
            // Twelve characters means the code without a plus. For example, "919876543210" gives
            // "91" and "9876".
            national_code=phoneno.substring(0,2);
            phoneno = phoneno.substring(2, 6);
        }
        // Inflated with no parent because the view is handed to a Toast rather than attached to a
        // layout.
        final View toastView = LayoutInflater.from(context).inflate(R.layout.toast_custom_layout1, null);
        providerImage = toastView.findViewById(R.id.privider_image);
        providerText = toastView.findViewById(R.id.privider);
        locationText = toastView.findViewById(R.id.location);
        // A new adapter is built on every broadcast, with createDatabase run before open each
        // time, and it is closed on the last line of the method.
        dbAdapters = new DBAdapters(context);
        dbAdapters.createDatabase();
        dbAdapters.open();

        // The query takes the four-digit prefix first and the country code second.
        cursor = dbAdapters.get_details(phoneno,national_code);

        // With no matching row no toast is shown, but the cursor and adapter are still closed
        // below.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Column 3 is compared case-insensitively against a fixed list of provider names, and
            // the first match sets the logo. Several names share one image, and any name not
            // listed falls through to the not-available image.
            if (cursor.getString(3).equalsIgnoreCase("idea")) {
                providerImage.setImageResource(R.drawable.idea);
            }
            else if (cursor.getString(3).equalsIgnoreCase("airtel")) {
                providerImage.setImageResource(R.drawable.airtel);
            }
            else if (cursor.getString(3).equalsIgnoreCase("vodafone")) {
                providerImage.setImageResource(R.drawable.vodafone);
            }
            else if (cursor.getString(3).equalsIgnoreCase("aircel")) {
                providerImage.setImageResource(R.drawable.aircel);
            }
            else if (cursor.getString(3).equalsIgnoreCase("RELIANCE CDMA")) {
                providerImage.setImageResource(R.drawable.relliance);
            }
            else if (cursor.getString(3).equalsIgnoreCase("CELLONE GSM")) {
                providerImage.setImageResource(R.drawable.cellone);
            }
            else if (cursor.getString(3).equalsIgnoreCase("LOOP MOBILE")) {
                providerImage.setImageResource(R.drawable.loop);
            }
            else if (cursor.getString(3).equalsIgnoreCase("TATA INDICOM")) {
                providerImage.setImageResource(R.drawable.tataindicom);
            }
            else if (cursor.getString(3).equalsIgnoreCase("DATACOM")) {
                providerImage.setImageResource(R.drawable.datacom);
            }
            else if (cursor.getString(3).equalsIgnoreCase("ETISALAT")) {
                providerImage.setImageResource(R.drawable.etisalat);
            }
            else if(cursor.getString(3).equalsIgnoreCase("DOLPHIN")){
                providerImage.setImageResource(R.drawable.dolphin);
            }
            else if(cursor.getString(3).equalsIgnoreCase("RELIANCE GSM")){
                providerImage.setImageResource(R.drawable.relliance);
            }
            else if(cursor.getString(3).equalsIgnoreCase("UNINOR")){
                providerImage.setImageResource(R.drawable.uninor);
            }

            else if(cursor.getString(3).equalsIgnoreCase("S TEL")){
                providerImage.setImageResource(R.drawable.stel);
            }
            else if(cursor.getString(3).equalsIgnoreCase("MTS CDMA")){
                providerImage.setImageResource(R.drawable.mts);
            }
            else if(cursor.getString(3).equalsIgnoreCase("TATA DOCOMO")){
                providerImage.setImageResource(R.drawable.docomo);
            }
            else if(cursor.getString(3).equalsIgnoreCase("CELLONE GSM")){
                providerImage.setImageResource(R.drawable.cellone);
            }
            else if(cursor.getString(3).equalsIgnoreCase("PING CDMA")){
                providerImage.setImageResource(R.drawable.ping);
            }
            else if(cursor.getString(3).equalsIgnoreCase("SPICE")){
                providerImage.setImageResource(R.drawable.spice);
            }
            else if(cursor.getString(3).equalsIgnoreCase("T24 (BIG BAZAAR)")){
                providerImage.setImageResource(R.drawable.t24);
            }
            else if(cursor.getString(3).equalsIgnoreCase("VIRGIN MOBILE GSM")){
                providerImage.setImageResource(R.drawable.virgin);
            }
            else if(cursor.getString(3).equalsIgnoreCase("WIND")){
                providerImage.setImageResource(R.drawable.wind);
            }
            else if(cursor.getString(3).equalsIgnoreCase("Vodafone")){
                providerImage.setImageResource(R.drawable.vodafone);
            }
            else if(cursor.getString(3).equalsIgnoreCase("H3G")){
                providerImage.setImageResource(R.drawable.h3g);
            }
            else if(cursor.getString(3).equalsIgnoreCase("Mobilink")){
                providerImage.setImageResource(R.drawable.mobilink);
            }
            else if(cursor.getString(3).equalsIgnoreCase("Zong")){
                providerImage.setImageResource(R.drawable.zong);
            }
            else if(cursor.getString(3).equalsIgnoreCase("SCOM")){
                providerImage.setImageResource(R.drawable.scom);
            }
            else if(cursor.getString(3).equalsIgnoreCase("Isle of Man")){
                providerImage.setImageResource(R.drawable.ilse);
            }
            else if(cursor.getString(3).equalsIgnoreCase("Comcel")){
                providerImage.setImageResource(R.drawable.comcel);
            }
            else if(cursor.getString(3).equalsIgnoreCase("DiGi")){
                providerImage.setImageResource(R.drawable.digi);
            }
            else if(cursor.getString(3).equalsIgnoreCase("RighTel")){
                providerImage.setImageResource(R.drawable.rightel);
            }
            else if(cursor.getString(3).equalsIgnoreCase("MTN Irancell")){
                providerImage.setImageResource(R.drawable.irn);
            }




            else {

                providerImage.setImageResource(R.drawable.notavailable);
            }

            // Column 3 is shown as text unchanged, so a provider with no matching logo is still
            // named in words.
            locationText.setText(cursor.getString(4));
            providerText.setText(cursor.getString(3));
           
            // A Toast with a custom view is used so the inflated layout is what appears;
            // LENGTH_LONG with centre gravity and zero offsets places it mid-screen.
            Toast toast = new Toast(context);
            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // Closing runs on both paths, releasing the cursor before the database it reads from.
        cursor.close();
        dbAdapters.close();
    }
}
