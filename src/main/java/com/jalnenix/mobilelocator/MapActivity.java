/*
 * Turns the region string extra into a latitude and longitude, hands them to whatever app handles
 * a geo: URI, then closes itself. The region is compared case-insensitively against a chain of
 * names. Andhra Pradesh picks one of six points at random, the other named regions give fixed
 * points, and any other name falls back to 21.0, 78.0. The extra must be present, because every
 * branch calls equalsIgnoreCase on it.
 */
package com.jalnenix.mobilelocator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Random;

import media.mixer.app.calleridnameaddress.R;

public class MapActivity extends Activity{
	
	/**
	 * These defaults match the fallback branch, so an unmatched region gives the same point as an
	 * untouched field.
	 */
	double latitude=21.0;
	
	double longitude=78.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		
		
		
		
	     
			// Matching ignores case but not spacing. The Mumbai and Madhya Pradesh names are
			// written with a double space, so they only match an extra spelled the same way.
			if(getIntent().getStringExtra("region").equalsIgnoreCase("Andhra Pradesh Telecom Region")){
				
				Random randomGenerator = new Random();
				  
				// nextInt(6) yields 0 to 5; values 0 to 4 choose the listed points and 5 lands in
				// the final else.
				int random = randomGenerator.nextInt(6);
				
				if(random==0){
					latitude=14.4426;
					longitude= 79.9865;
				}
				else if(random==1){
					latitude=13.2172;
					longitude= 79.1003;
				}
				else if(random==2){
					latitude=16.5062;
					longitude= 80.6480;
				}
				else if(random==3){
					latitude=16.3067;
					longitude= 80.4365;
				}
				else if(random==4){
					latitude=17.9689;
					longitude= 79.5941;
				}
				else{
					latitude=16.5;
					longitude= 80.64;
				}
				
			}
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("WestBengal Telecom Region")){
				//22.5667° N, 88.3667° E 
				latitude=22.5667;
				longitude=88.3667;
			}
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Uttar Pradesh(W) & Uttarakhand Telecom Region")){
				 latitude=26.85;
				longitude=80.91;
			}
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Uttar Pradesh(E) Telecom Region")){
				latitude=26.85;
				longitude=80.91;
			}
			
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("TamilNadu Telecom Region")){
				latitude=13.09;
				longitude=80.27;
			}
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Rajasthan Telecom Region")){
				latitude=26.5727;
				longitude=73.8390;
			}
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Punjab Telecom Region")){
				
				latitude=30.79;
				longitude=76.78;
			}
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Orissa Telecom Region")){
				latitude=20.15;
				longitude=85.50;
			}
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("NorthEastIndia Telecom Region")){
				latitude=26.00;
				longitude=92.70;
			}
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Mumbai  Telecom Region")){
				latitude=18.9750;
				longitude=72.8258;
			}
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Maharashtra Telecom Region")){
				// Same point as the Mumbai branch. Kolkata reuses the WestBengal point, and both
				// Uttar Pradesh regions share one point too.
				latitude=18.9750;
				longitude=72.8258;
			}
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Madhya Pradesh & Chhattisgarh Telecom  Region")){
				latitude=23.25;
				longitude=77.417;
			}
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Kolkata Telecom Region")){
				latitude=22.5667;
				longitude=88.3667;
			}
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Kerala Telecom Region")){
				latitude=8.5074;
				longitude=76.9730;
			}
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Karnataka Telecom Region")){
				latitude=12.9702;
				longitude=77.5603;
			}
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Jammu&Kashmir Telecom Region")){
				latitude=33.45;
				longitude=76.24;
			}
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Himachal Pradesh Telecom Region")){
				latitude=31.1033;
				longitude=77.1722;
			}
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Haryana Telecom Region")){
				latitude=30.73;
				longitude=76.78;
			}
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Gujarat Telecom Region")){
				latitude=23.2167;
				longitude=72.6833;
			}
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Delhi Telecom Region")){
				latitude=28.6139;
				longitude=77.2090;
			}
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Chennai Telecom Region")){
				latitude=13.0827;
				longitude=80.2707;
			}
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Bihar & Jharkhand Telecom Region")){
				latitude=25.370;
				longitude=85.130;
			}
			
			else if(getIntent().getStringExtra("region").equalsIgnoreCase("Assam Telecom Region")){
				latitude=26.140;
				longitude=91.770;
			}
			
			else{
				latitude=21.0;
				longitude=78.0;
			}
			
	     // For Delhi the longitude double prints as 77.209, so geoUri starts "geo:28.6139,77.209"
	     // and the label before encoding is "28.6139,77.209(Delhi Telecom Region)".
	     String geoUri = "geo:" + latitude + "," + longitude;

		String place = latitude + ","
				+ longitude + "("+ getIntent().getStringExtra("region")+")";
		// Encoding the label turns spaces into %20 and an ampersand, as in Bihar & Jharkhand, into
		// %26, so the region text cannot split the query string before &z=16.
		String encodedPlace = Uri.encode(place);
		geoUri = geoUri + "?q=" + encodedPlace + "&z=16";

		Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(geoUri));

		// Throws ActivityNotFoundException if no installed app handles geo: URIs, and finish then
		// never runs.
		startActivity(mapIntent);
		// Finishing right after launching the map keeps this activity's own layout out of the back
		// stack.
		finish();
		
	}



	
}
