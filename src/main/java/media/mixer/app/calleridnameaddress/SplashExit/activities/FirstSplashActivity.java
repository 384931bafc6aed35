/*
 * Full-screen start screen. It asks for contacts permission and then for the storage, audio and
 * call log permissions, reports an app token while a stored flag allows it, and shows a grid of
 * promoted apps. Each time it resumes it registers NetworkChangeReceiver, which calls
 * setNetworkdetail. When online, that method asks AppListJSONParser for the splash and exit lists,
 * passing this screen as the listener, and OnAppListReceived stores the results in Globals and
 * fills the grid. When offline, it rebuilds the grid from the JSON stored under the "splash_json"
 * preference. The start button opens SecondSplashActivity for a result and shows a preloaded
 * interstitial ad.
 */
package media.mixer.app.calleridnameaddress.SplashExit.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import media.mixer.app.calleridnameaddress.R;
import media.mixer.app.calleridnameaddress.SplashExit.GCM.SendAppToken;
import media.mixer.app.calleridnameaddress.SplashExit.Global.Globals;
import media.mixer.app.calleridnameaddress.SplashExit.Receiver.NetworkChangeReceiver;
import media.mixer.app.calleridnameaddress.SplashExit.adapter.FirstApplistAdapter;
import media.mixer.app.calleridnameaddress.SplashExit.modal.AppList;
import media.mixer.app.calleridnameaddress.SplashExit.parser.AppListJSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstSplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    private ImageView getstarted;
    private TextView txtTitle;
    /**
     * Never assigned in this class, so it keeps its default of 0 and the first-run test in
     * setStoreToken depends only on the stored "gm" value.
     */
    private int startupState;
    private RecyclerView rvApplist;
    private AppListJSONParser objAppListJSONParser;
    private FirstApplistAdapter objAppListAdapter;
    /**
     * Token flag read from the "gm" preference: empty before the first run, "0" while the token is
     * still to be sent, "1" once sending has started.
     */
    String gmStatus;
    /**
     * Static, so all instances of this screen share them; setStoreToken assigns both.
     */
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor sharedPreferencesEditor;
    private ImageView showmoreapp;
    private ImageView rateasapp;
    private InterstitialAd mInterstitialAd;
    /**
     * A new receiver is created in every onResume and that same instance is unregistered in
     * onPause, so broadcasts arrive only while the screen is in the foreground.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    /**
     * The two request codes tell the storage/audio/call-log answer apart from the contacts answer
     * in onRequestPermissionsResult.
     */
    private static final int REQ_CODE_PERMISSIONS = 111;
    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 1;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set Activity Full Screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must be called before content is added, so the layout is set only
        // after the window feature and flags.
        setContentView(R.layout.activity_first_splash);

        // Loading starts this early so the ad may be ready when the start button is pressed; if it
        // is not, showAdmobInterstitial skips it.
        initAdmobInterstitial(FirstSplashActivity.this);
        loadAdmobInterstitial();

        getPermissionToReadUserContacts();

        // The parser is created here, before onResume registers the receiver, because
        // setNetworkdetail and showMoreApps both use it.
        objAppListJSONParser = new AppListJSONParser();
        bindview();

        // The app name string is the token value that setStoreToken sends.
        String tokenKey = getResources().getString(R.string.app_name);
        setStoreToken(tokenKey);

        // While the contacts request is pending a second one is refused: its answer asks for the rest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            checkMultiplePermissions();
        }
    }

    /**
     * Requests READ_CONTACTS only when it is not already granted. The answer arrives in
     * onRequestPermissionsResult under READ_CONTACTS_PERMISSIONS_REQUEST, and that branch then
     * asks for the remaining permissions.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void getPermissionToReadUserContacts() {
        // 1) Use the support library version ContextCompat.checkSelfPermission(...) to avoid
        // checking the build version since Context.checkSelfPermission(...) is only available
        // in Marshmallow
        // 2) Always check for permission (even if permission has already been granted)
        // since the user can revoke permissions at any time through Settings
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            // The permission is NOT already granted.
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_CONTACTS)) {
                // No rationale UI is shown; the permission is requested regardless
            }

            // Fire off an async request to actually get the permission
            // This will show the standard permission request dialog UI
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    READ_CONTACTS_PERMISSIONS_REQUEST);
        }
    }

    /**
     * Sends the token only while the "gm" flag is "0". On the first run an empty flag becomes "0",
     * and right after SendAppToken starts the flag becomes "1", so later launches skip the send.
     * Example: a first launch while online goes "" to "0", sends, then "1". A first launch while
     * offline stops at "0", so the next online launch sends. If starting the task throws, "1" is
     * never written and a later launch tries again.
     */
    private void setStoreToken(String tokenKey) {
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmStatus = sharedPreferences.getString("gm", "");

        if (startupState == 0 && gmStatus.equals("")) {
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.putString("gm", "0");
            sharedPreferencesEditor.commit();
            // Read again so the send check below sees "0" in this same call.
            gmStatus = sharedPreferences.getString("gm", "");
        }
        if (Globals.CheckNet(FirstSplashActivity.this)) {
            try {
                if (gmStatus.equals("0")) {
                    new SendAppToken(getApplicationContext()).execute(tokenKey);
                    sharedPreferencesEditor = sharedPreferences.edit();
                    sharedPreferencesEditor.putString("gm", "1");
                    sharedPreferencesEditor.commit();
                }
            } catch (Exception e) {
            }
        }

    }

    // Requests the storage, audio and call log permissions that are not yet granted
    private void checkMultiplePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionNeeded = new ArrayList<String>();
            List<String> permissionList = new ArrayList<String>();

            // addPermission puts every permission not yet granted into permissionList, and only
            // that list goes into the request; permissionNeeded collects labels alone.
            if (!addPermission(permissionList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionNeeded.add("Read Storage");

            if (!addPermission(permissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionNeeded.add("Read Storage");

            if (!addPermission(permissionList, Manifest.permission.RECORD_AUDIO))
                permissionNeeded.add("Record Audio");

            if (!addPermission(permissionList, Manifest.permission.READ_CALL_LOG))
                permissionNeeded.add("Read Call logs");

            // When all four permissions are granted, nothing is requested. Otherwise the answer
            // comes back under REQ_CODE_PERMISSIONS.
            if (permissionList.size() > 0) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]),
                        REQ_CODE_PERMISSIONS);
                return;
            }
        }
    }

    /**
     * Returns true for a granted permission and below API 23, and in those cases adds nothing. A
     * missing permission is always added; it returns false only when no rationale should be shown,
     * and that result decides only whether a label is added to permissionNeeded.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_CONTACTS_PERMISSIONS_REQUEST: {

                // When request is cancelled, the results array are empty
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permissions granted
                    Toast.makeText(FirstSplashActivity.this,
                            "Read Contacts permission granted", Toast.LENGTH_SHORT).show();
                } else {
                    // Permissions denied
                    Toast.makeText(FirstSplashActivity.this,
                            "Read Contacts permission denied", Toast.LENGTH_SHORT).show();
                }
                // The second request is made only after the contacts dialog is answered, whether
                // it was granted or denied, so the two dialogs appear one after the other.
                checkMultiplePermissions();
                break;
            }
            case REQ_CODE_PERMISSIONS: {
                // The defaults also stop perms.get from returning null for a permission left out
                // of the request, which would throw when unboxed in the comparison below.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Default every requested permission to granted
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CALL_LOG, PackageManager.PERMISSION_GRANTED);

                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // Check whether all requested permissions are granted; no action is taken either way
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
                // This code returns without calling super; only the contacts case reaches the
                // super call.
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Must run after setContentView, since it finds its views in that layout.
     */
    private void bindview() {

        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setTypeface(Globals.setFont(this));

        getstarted = findViewById(R.id.getstarted);
        showmoreapp = findViewById(R.id.showmoreapp);
        rateasapp = findViewById(R.id.rateasapp);

        getstarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1020 lets onActivityResult finish this screen when
                // SecondSplashActivity returns RESULT_OK. The ad is shown after the start call
                // only if one has loaded.
                startActivityForResult(new Intent(FirstSplashActivity.this, SecondSplashActivity.class), 1020);
                showAdmobInterstitial();
            }
        });

        showmoreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Globals.accountLink may have been replaced by "ac_link" from the stored
                    // splash JSON in showMoreApps. Any exception while opening it, including a
                    // missing handler, shows the toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink)));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Network Not Available", Toast.LENGTH_SHORT).show();
                }

            }
        });

        rateasapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                // The market URI needs an installed app that handles it; without one,
                // startActivity throws ActivityNotFoundException and a toast is shown instead.
                final Uri uri = Uri.parse("market://details?id=" + appPackageName);
                final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(rateAppIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(FirstSplashActivity.this, "Network Not Available", Toast.LENGTH_LONG).show();
                }
            }
        });

        rvApplist = findViewById(R.id.rvApplist);
        rvApplist.setHasFixedSize(true);
        // Three columns with vertical scrolling. setHasFixedSize tells RecyclerView that changes
        // to the adapter's contents do not change its own size.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        rvApplist.setLayoutManager(gridLayoutManager);

    }


    /**
     * Runs on each broadcast from NetworkChangeReceiver. When online, it requests the splash list,
     * and requests the exit list only while Globals holds none. It then shows the splash list
     * already held in Globals, or requests it again if that list is empty. When offline, it falls
     * back to showMoreApps.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(FirstSplashActivity.this)) {
            requestAppList();

            if (Globals.exitAppList.size() <= 0) {
                requestAppListExit();
            }

            if (Globals.splashAppList.size() > 0) {
                setRecyclerView(Globals.splashAppList);
            } else {
                requestAppList();
            }


        } else {
            showMoreApps();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either code with RESULT_OK finishes this screen; any other result leaves it open. Since
        // onBackPressed does nothing, this is the only place in this class that finishes it.
        if (requestCode == 1020 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 1023 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Scales the bitmap to the screen while keeping its aspect ratio, multiplying before dividing
     * to keep integer precision. Example on a 1080x1920 screen: a 200x400 icon is taller than
     * wide, so it becomes 200*1920/400 = 960 by 1920. A 400x200 icon becomes 1080 by 200*1080/400
     * = 540. A square icon takes the width branch.
     */
    private Bitmap compressBitmap(Bitmap bmpIcon) {
        int newWidth;
        int newHeight;
        Display display = getWindowManager().getDefaultDisplay();
        newWidth = display.getWidth();
        newHeight = display.getHeight();

        if (bmpIcon.getHeight() > bmpIcon.getWidth()) {
            // Fit to screen height, keeping the aspect ratio
            bmpIcon = Bitmap.createScaledBitmap(bmpIcon, bmpIcon.getWidth() * newHeight / bmpIcon.getHeight(), newHeight, false);
        } else {
            // Fit to screen width, keeping the aspect ratio
            bmpIcon = Bitmap.createScaledBitmap(bmpIcon, newWidth, bmpIcon.getHeight() * newWidth / bmpIcon.getWidth(), false);
        }
        return bmpIcon;
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, so each list fully
     * replaces the grid. An empty list still makes the grid visible.
     */
    private void setRecyclerView(ArrayList<AppList> newsList) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new FirstApplistAdapter(FirstSplashActivity.this, newsList);
        rvApplist.setAdapter(objAppListAdapter);
    }

    /**
     * Splash and exit requests differ only in the path segment and in the boolean, which lines up
     * with the isexit flag that OnAppListReceived checks.
     */
    private void requestAppList() {
        objAppListJSONParser.SelectAllApps(this, "/app_link/media_app_zone_splash/", false);
    }

    private void requestAppListExit() {
        objAppListJSONParser.SelectAllApps(this, "/app_link/media_app_zone_exit/", true);
    }

    /**
     * Offline fallback. It parses the stored splash JSON, expecting a true "status", optional
     * "ac_link" and "privacy_link" strings, and a "data" array. The links overwrite Globals only
     * when they are non-empty, and an empty "data" array leaves the grid unchanged. A missing
     * "status" or "data" key, or malformed text, throws JSONException, which is printed and
     * otherwise ignored.
     */
    private void showMoreApps() {
        String json_response = Globals.getPrefString(this, "splash_json");
        if (!TextUtils.isEmpty(json_response)) {
            JSONObject jsnobject = null;
            try {
                jsnobject = new JSONObject(json_response);
                /*JSON SplashData Parse*/
                if (jsnobject.getBoolean("status")) {

                    // for more account
                    if (jsnobject.optString("ac_link") != null && !TextUtils.isEmpty(jsnobject.optString("ac_link"))) {
                        Globals.accountLink = jsnobject.optString("ac_link");
                    }

                    // for privacy policy
                    if (jsnobject.optString("privacy_link") != null && !TextUtils.isEmpty(jsnobject.optString("privacy_link"))) {
                        Globals.privacyPolicy = jsnobject.optString("privacy_link");
                    }

                    JSONArray jsonarray = jsnobject.getJSONArray("data");
                    if (jsonarray.length() != 0) {
                        ArrayList<AppList> splashAppList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonarray);
                        setRecyclerView(splashAppList);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> applist, boolean isexit) {
        // A null or empty result stores an empty list rather than null, so the size checks in
        // setNetworkdetail never see null. Example: an empty exit result leaves exitAppList at
        // size 0, so the next online broadcast requests it again. For the splash list the grid is
        // also reset to empty; exit results are only stored.
        if (!isexit) {
            if (applist != null && applist.size() > 0) {
                Globals.splashAppList = applist;
                setRecyclerView(applist);
            } else {
                Globals.splashAppList = new ArrayList<AppList>();
                setRecyclerView(Globals.splashAppList);
            }
        } else {
            if (applist != null && applist.size() > 0) {
                Globals.exitAppList = applist;
            } else {
                Globals.exitAppList = new ArrayList<AppList>();
            }
        }
    }

    /**
     * Back is ignored, so this screen closes only through onActivityResult.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver bound to this screen is registered for connectivity broadcasts, and
        // each broadcast calls setNetworkdetail.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(FirstSplashActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the exact instance registered in onResume, keeping registration and removal
        // paired.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * One InterstitialAd is kept and reloaded after each close, so the next start press may have
     * an ad ready. A failed load is not retried here; the next load happens only after a close.
     */
    private void initAdmobInterstitial(Context context) {

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    private void loadAdmobInterstitial() {
        // The null check lets this run safely before initialisation; onCreate initialises first.
        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void showAdmobInterstitial() {
        // Shows only an ad that has finished loading; otherwise the start press just navigates
        // without one.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

}
