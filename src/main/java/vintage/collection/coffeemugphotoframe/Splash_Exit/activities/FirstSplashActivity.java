/*
 * Runs the first splash screen: a three-column grid of promoted apps, an AdMob interstitial, a
 * one-time launch report to the server, and a request for storage permissions. onCreate prepares
 * the interstitial, the loader, the launch report and the permission request. Each onResume binds
 * the views and registers a NetworkChangeReceiver whose broadcast calls onConnectionChanged. That
 * method fetches the splash list, and onAppsLoaded stores it in AppConfig.splashApps and shows it;
 * it also preloads AppConfig.exitApps for ExitActivity. Get Started opens SecondSplashActivity
 * with request code 1020, and a RESULT_OK reply finishes this screen.
 */
package vintage.collection.coffeemugphotoframe.Splash_Exit.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Splash_Exit.Receiver.NetworkChangeReceiver;
import vintage.collection.coffeemugphotoframe.Splash_Exit.task.TokenFetchTask;
import vintage.collection.coffeemugphotoframe.Splash_Exit.utils.AppConfig;
import vintage.collection.coffeemugphotoframe.Splash_Exit.adapter.FirstSplashAdapter;
import vintage.collection.coffeemugphotoframe.Splash_Exit.model.AppInfo;
import vintage.collection.coffeemugphotoframe.Splash_Exit.loader.AppLoader;

public class FirstSplashActivity extends AppCompatActivity implements AppLoader.LoadCallback {
    private RecyclerView appList;
    private NetworkChangeReceiver networkReceiver;
    private FirstSplashAdapter appAdapter;
    TextView getStartedButton;
    private InterstitialAd interstitialAd;
    private int splashCount;
    /**
     * Static, so they are shared by every instance; requestToken reassigns prefs on each call.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    /**
     * Holds the "gm" launch flag: "" before the first launch, "0" until the report has been
     * started, then "1".
     */
    String launchState;
    private AppLoader appListLoader;

    /**
     * Only configures the ad unit and listener; loading happens in requestInterstitialAd.
     * Reloading in onAdClosed means a fresh ad is ready the next time one is shown.
     */
    private void loadInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        String adUnitId = context.getResources().getString(R.string.admob_inter);
        interstitialAd.setAdUnitId(adUnitId);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("SplashAd", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestInterstitialAd();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });

    }

    /**
     * Reports the first launch at most once by using the "gm" preference. Trace: on a fresh
     * install, with splashCount 0 and no flag, "0" is written. If online, TokenFetchTask starts
     * and "1" is written, so later launches skip it. If offline, the flag stays "0" and the next
     * launch with a network tries again.
     */
    private void requestToken(String token) {
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);


        launchState = prefs.getString("gm", "");
        if (splashCount == 0 && launchState.equals("")) {   //This is 1st launch of app i.e gm flag
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            // Re-reading the flag makes launchState "0" for the check below within this same call.
            launchState = prefs.getString("gm", "");
        }

        if (AppConfig.isNetworkAvailable(this)) {
            try {

                if (launchState.equals("0")) {

                    //This is 1st launch of app. So report to the server and set gm flag = 1
                    new TokenFetchTask(getApplicationContext()).execute(token);
                    // The flag is set to "1" as soon as the task is started, whatever the outcome
                    // of the task's request.
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception e) {
            }
        }
    }

    private void showApps(ArrayList<AppInfo> apps) {
        appList.setVisibility(View.VISIBLE);
        appAdapter = new FirstSplashAdapter(this, apps);
        appList.setAdapter(appAdapter);
    }

    /**
     * Adds the permission to the list when it is not granted on Android M or later. It returns
     * false when it is missing and the system reports that no rationale should be shown. Below M,
     * or when the permission is already granted, the list is untouched and it returns true.
     */
    private boolean addPermissionIfMissing(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> unAuthorizedPermissions = new ArrayList<>();
            List<String> permissionsList = new ArrayList<>();
            if (!addPermissionIfMissing(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                unAuthorizedPermissions.add("Read Storage");
            }

            if (!addPermissionIfMissing(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                unAuthorizedPermissions.add("Write Storage");

            // Only permissions that are missing are requested. The code 111 must match the case in
            // onRequestPermissionsResult.
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 111);
            }
        }
    }

    /**
     * Called from onResume, so the views, the click handler and a new grid layout manager are set
     * again on every resume.
     */
    private void bindViews() {
        appList = (RecyclerView) findViewById(R.id.rvApplist);
        getStartedButton = (TextView) findViewById(R.id.getstarted);
        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interstitial is shown only if one has already loaded; otherwise navigation
                // continues without an ad.
                startActivityForResult(new Intent(FirstSplashActivity.this, SecondSplashActivity.class), 1020);
                showInterstitialAd();
            }
        });
        setupGrid();
    }

    /**
     * Does nothing if loadInterstitial has not yet created the ad object.
     */
    private void requestInterstitialAd() {
        if (interstitialAd != null) {
            AdRequest.Builder builder = new AdRequest.Builder();
            interstitialAd.loadAd(builder.build());
        }
    }

    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void setupGrid() {
        appList.setHasFixedSize(true);
        // Three columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        appList.setLayoutManager(layoutManager);
    }

    /**
     * The false flag tells onAppsLoaded that the result is the splash list.
     */
    private void loadSplashApps() {
        appListLoader.loadApps(this, "/app_link/sample_studio_apps_splash", false);
    }

    /**
     * The true flag routes the result into AppConfig.exitApps for the exit screen.
     */
    private void loadExitApps() {
        appListLoader.loadApps(this, "/app_link/sample_studio_apps_exit/", true);
    }

    /**
     * Offline fallback that reads the "splash_json" cache. Unlike ExitActivity, it neither stores
     * the parsed list in AppConfig.splashApps nor shows anything when data is empty. A missing
     * status or data key prints the JSONException, and the grid stays as it is.
     */
    private void loadCachedSplashApps() {
        String jsonResponse = AppConfig.getPrefString(this, "splash_json");
        if (!TextUtils.isEmpty(jsonResponse)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonResponse);
                boolean status = jsonObj.getBoolean("status");
                if (status) {
                    if (jsonObj.optString("ac_link") != null && !TextUtils.isEmpty(jsonObj.optString("ac_link")))
                        AppConfig.accountLink = jsonObj.optString("ac_link");

                    if (jsonObj.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObj.optString("privacy_link")))
                        AppConfig.privacyLink = jsonObj.optString("privacy_link");

                    JSONArray appArr = jsonObj.getJSONArray("data");

                    if (appArr.length() != 0) {
                        ArrayList<AppInfo> apps = appListLoader.parseApps(appArr);
                        showApps(apps);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Splash results are stored and shown, with null or empty replaced by a new empty list. Exit
     * results are only stored, with null or empty also becoming an empty list, because
     * ExitActivity displays them later from AppConfig.exitApps.
     */
    @Override
    public void onAppsLoaded(ArrayList<AppInfo> apps, boolean isExit) {
        if (!isExit) {
            if (apps != null && apps.size() > 0)
                AppConfig.splashApps = apps;
            else {
                AppConfig.splashApps = new ArrayList<>();
                apps = AppConfig.splashApps;
            }
            showApps(apps);
        } else {
            if (apps == null || apps.size() <= 0)
                AppConfig.exitApps = new ArrayList<>();
            else
                AppConfig.exitApps = apps;
        }
    }

    /**
     * Online, it always requests the splash list and fetches the exit list only when none is held
     * yet. An in-memory splash list is shown right away while the request refreshes it. Offline,
     * it falls back to the cached splash JSON.
     */
    public void onConnectionChanged() {
        if (AppConfig.isNetworkAvailable(this)) {
            loadSplashApps();

            if (AppConfig.exitApps.size() <= 0)
                loadExitApps();

            if (AppConfig.splashApps.size() > 0)
                showApps(AppConfig.splashApps);
            else
                loadSplashApps();

        } else {
            loadCachedSplashApps();
        }
    }

    /**
     * Finishes this screen when request 1020 or 1023 returns RESULT_OK. A cancelled result, or any
     * other code, keeps the splash open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1020 && resultCode == RESULT_OK) || (requestCode == 1023 && resultCode == RESULT_OK)) {
            finish();
        }
    }

    /**
     * Left empty, so Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The title and fullscreen window settings precede setContentView. The interstitial is created
     * and requested early so it can be ready by the time Get Started is tapped. The launch report
     * is given the app name string.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_splash);
        loadInterstitial(this);
        requestInterstitialAd();
        appListLoader = new AppLoader();
        requestToken(getResources().getString(R.string.app_name));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }
    }

    /**
     * Unregisters the receiver created in the matching onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Both permissions are seeded with PERMISSION_GRANTED. A permission
            // absent from the results, already granted and so not requested, therefore counts as
            // granted.
            case 111:
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for storage permissions
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // Reached when either storage permission was denied. For example, results of
                    // READ granted and WRITE denied show the toast and close the splash.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings",
                                Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The views are bound before the receiver is registered, because the sticky connectivity
     * broadcast can deliver onConnectionChanged soon after registration, and that call uses the
     * grid.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bindViews();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
