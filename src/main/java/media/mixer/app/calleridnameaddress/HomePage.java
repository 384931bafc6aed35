/*
 * Runs the home screen. It asks for runtime permissions and wires buttons that open the tiles
 * screen, a rating page, a share chooser and a developer page. When a network is connected at
 * creation, DownloadJSON fetches a JSON list on a background thread into the static appList, and
 * showApps then loads the first three image URLs into three tiles with Picasso. The tile clicks
 * read the same appList and the connected flag to open a store page by package name, falling back
 * to a fixed package per tile whenever the list can't supply one. The back key is ignored on this
 * screen.
 */
package media.mixer.app.calleridnameaddress;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi" })
public class HomePage extends Activity
{
	// These keys must equal the literal strings doInBackground puts in each map. The image URL key
	// and the image key are both "appimage".
	static String appImageUrlKey="appimage";
	static String appImageKey="appimage";
	static String appPackageKey="apppackage";
	static String appNameKey="appname";
	ImageView tilesView;
	ImageView appView1,appView2,appView3;
	static Drawable appDrawable1,appDrawable2,appDrawable3;
	// Static, so it is shared by every instance. It stays null until the first download starts and
	// is filled from a background thread while the click handlers may already be reading it.
	static ArrayList<HashMap<String,String>> appList;
	ImageLoader imageLoader;
	JSONObject jsonObject;
	JSONArray appsArray;
	ImageView rateView;
	ImageView shareView;
	ImageView developerView;
	private AlphaAnimation buttonClickeffect;
	private LinearLayout l_adView;
	Animation zoomAnimation;
	boolean connected=false;
	static boolean loaded=false;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 11 is the one sent from onCreate. The first denied entry shows the toast and stops
        // the loop; when all are granted nothing further happens.
        if (requestCode == 11)
        {
            for (int grantResult : grantResults)
                if (grantResult != PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(getApplicationContext(),"Permissions are Require To Run Application",Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
      @Override public void onDestroy() {
		 super.onDestroy();
	 }
	// Same check as in SettingsActivity: true once any reported network is CONNECTED.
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
	@SuppressLint("WrongConstant")
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hommy);
		// Runtime checks exist only from API 23; below that, permissions are granted at install.
		// The request covers the four checked permissions plus coarse location.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED|| checkSelfPermission(android.Manifest.permission.READ_CALL_LOG)!= PackageManager.PERMISSION_GRANTED|| checkSelfPermission(android.Manifest.permission.READ_SMS)!= PackageManager.PERMISSION_GRANTED ) {
				int permsRequestCode = 11;
				String[] perms = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_CALL_LOG,Manifest.permission.READ_SMS,Manifest.permission.ACCESS_COARSE_LOCATION};
				requestPermissions(perms, permsRequestCode);
            }
		}
		zoomAnimation=AnimationUtils.loadAnimation(HomePage.this,R.anim.zoomin);
		Handler h=new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		},350);
		// connected is sampled once here and reused later by the tile clicks and by showApps, so a
		// network change after creation doesn't update it.
		connected = isConnectingToInternet();
		if(connected)
		{
			Log.d("State",connected+"  executing");
			// The download starts only when connected. Without a network the tiles keep their
			// layout images, and clicks use the fallback packages.
			new HomePage.DownloadJSON(getApplicationContext()).execute();
		}
		// Fades a pressed button from full to 20% opacity as click feedback.
		buttonClickeffect = new AlphaAnimation( 1f, 0.2f );
		tilesView=findViewById(R.id.imageView2);
		appView1=findViewById(R.id.app1);
		appView2=findViewById(R.id.app2);
		appView3=findViewById(R.id.app3);
		rateView=findViewById(R.id.imageView1);
		shareView=findViewById(R.id.imageView3);
		developerView=findViewById(R.id.m);
		zoomAnimation=AnimationUtils.loadAnimation(HomePage.this,R.anim.zoomin);
		appView1.setAnimation(zoomAnimation);
		appView2.setAnimation(zoomAnimation);
		appView3.setAnimation(zoomAnimation);
		TextView textView1=findViewById(R.id.textView1);
		TextView textView2=findViewById(R.id.textView2);
		TextView textView3=findViewById(R.id.textView3);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/helvetica.ttf");
		textView1.setTypeface(myTypeface);
		textView2.setTypeface(myTypeface);
		textView3.setTypeface(myTypeface);

		tilesView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				view.startAnimation(buttonClickeffect);
				startActivity(new Intent(getApplicationContext(),TilesActivityCopy.class));
			}
		});

		rateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				view.startAnimation(buttonClickeffect);
				// Opens this app's own store page, built from getPackageName at click time.
				startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

			}
		});


		shareView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				view.startAnimation(buttonClickeffect);

				// Shares plain text with the app's store link through a chooser, so the user picks
				// the target app.
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/*");
				sendIntent.putExtra(Intent.EXTRA_TITLE, "Text on Pics");
				sendIntent.putExtra(Intent.EXTRA_TEXT,"Text on Pics" + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
				startActivity(Intent.createChooser(sendIntent, "share"));
			}
		});
		developerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				view.startAnimation(buttonClickeffect);
				startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));


			}
		});
		appView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// If appList is still null, or holds no entry at index 0 because the download is
				// pending or failed, get throws and the catch opens the fixed fallback package
				// instead. For example, being offline at creation leaves connected false, so the
				// else branch picks the fallback straight away.
				try{
					if(connected)
					{
						boolean loaded=!connected;
						Log.d("App State ",loaded+"  "+"Loaded");
						marketIntent =  new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("market://details?id=%1$s",appList.get(0).get(appPackageKey))));

					}
					else
					{
						Log.d("App State ",!connected+"  "+"Skipped");
						marketIntent =  new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("market://details?id=%1$s","com.example.flashlightonclap")));

					}
					startActivity(marketIntent);
				}
				catch (Exception e){
					marketIntent =  new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("market://details?id=%1$s","com.example.flashlightonclap")));

					startActivity(marketIntent);
				}
			}
		});
		appView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				try{
					if(connected)
					{
						// Same scheme as the first tile, using entry 1 and its own fallback
						// package.
						marketIntent =  new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("market://details?id=%1$s",appList.get(1).get(appPackageKey))));

					}
					else
					{
						marketIntent =  new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("market://details?id=%1$s","com.example.callernamespeaker")));

					}
					startActivity(marketIntent);
				}
				catch (Exception e){
					marketIntent =  new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("market://details?id=%1$s","com.example.callernamespeaker")));

					startActivity(marketIntent);
				}
			}
		});
		appView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				try{
					if(connected)
					{
						// Same scheme again, using entry 2 and a third fallback package.
						marketIntent =  new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("market://details?id=%1$s",appList.get(2).get(appPackageKey))));

					}
					else
					{
						marketIntent =  new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("market://details?id=%1$s","com.example.drivemonstertruck")));

					}
					startActivity(marketIntent);
				}
				catch (Exception e){
					marketIntent =  new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("market://details?id=%1$s","com.example.drivemonstertruck")));

					startActivity(marketIntent);
				}
			}
		});
	}

	// Left empty, so the back key never closes or leaves this screen.
	@Override
	public void onBackPressed() {
	}

	private class DownloadJSON extends AsyncTask<Void, Void, Void> 
	{
		private Context mContext;
		
		public DownloadJSON(Context context)
		{
			mContext=context;
		}

		@Override protected void onPreExecute()
		{
	    	super.onPreExecute();
	    }
		
		@Override protected Void doInBackground(Void... params) 
		{
			try
			{
				// A fresh list replaces the shared one before the fetch, so a tile click during
				// the download finds no entry and falls back.
				appList=new ArrayList<HashMap<String,String>>();
				jsonObject = JSONfunctions.getJSONfromURL("https://cdn.apps.example/json_files/truecaller_front.json");
				try 
		        {
					appsArray = jsonObject.getJSONArray("Apps");
					Log.d("String",appsArray.toString());
		            // Only indexes 0 to 2 are read, so the JSON needs at least three entries, plus
		            // a fourth whenever one of them names this app. A JSONException ends the loop
		            // and leaves appList with the entries added so far.
		            for(int i = 0; i < 3; i++) 
		            {
		            	HashMap<String, String> map = new HashMap<String, String>();
		            	jsonObject = appsArray.getJSONObject(i);
		                map.put("appname", jsonObject.getString("appname"));
		                map.put("apppackage", jsonObject.getString("apppackage"));
		                map.put("appimage", jsonObject.getString("appimage"));
		                // Never promote this app itself; take the fourth entry instead
		                if(jsonObject.getString("apppackage").equalsIgnoreCase(getPackageName())){
		                    // Only package and image are swapped; appname stays from the original
		                    // entry. For example, if entry 1 is this app, appList.get(1) keeps
		                    // entry 1's name but gets entry 3's package and image.
		                    map.put("apppackage", appsArray.getJSONObject(3).getString("apppackage"));
		                    map.put("appimage", appsArray.getJSONObject(3).getString("appimage"));
							Log.d("Woked","Worked");
		                }
		                appList.add(map);
		            }
		        }
				catch (JSONException e) {
		        	Log.e("Error", e.getMessage());
		            e.printStackTrace();
		        }
			}
			catch (Exception e)
			{
				
			}
			return null;
		}
		
		/**
		 * onPostExecute runs on the UI thread, which the Picasso into calls and the view updates
		 * need.
		 */
		@Override protected void onPostExecute(Void result) 
		{
			showApps(result);
		}
		
		protected void showApps(Void result)
		{
			try
			{
				if(connected)
				{
					try
					{
						imageLoader = new ImageLoader(HomePage.this);
						Log.d("String Path",appList.get(0).toString());
						// Picasso loads each URL asynchronously into its tile. If appList has
						// fewer than three entries, get throws, the surrounding catch ends the
						// block, and the remaining tiles keep their layout images.
						Picasso.with(HomePage.this)
								.load(appList.get(0).get(appImageKey))
								.into(appView1);
						Picasso.with(HomePage.this)
								.load(appList.get(1).get(appImageKey))
								.into(appView2);
						Picasso.with(HomePage.this)
								.load(appList.get(2).get(appImageKey))
								.into(appView3);
					// Reattaches the shared zoom animation to the three tiles once their new
					// images are requested.
					appView1.setAnimation(zoomAnimation);
					appView2.setAnimation(zoomAnimation);
					appView3.setAnimation(zoomAnimation);
					}
					catch (Exception e)
					{
						
					}
				}
				Log.d("App State ","Chaning");
			}
			catch (Exception e)
			{
				
			}
		}
	}
	// One field serves all three tile listeners. Each click assigns it before calling
	// startActivity, so no value carries over between clicks.
	Intent marketIntent;
}
