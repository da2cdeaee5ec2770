/*
 * A full-screen activity with a three-column grid of apps and two buttons, one opening
 * FrameActivity and one opening MyCreationActivity. The grid is filled from the shared
 * AppConfig.splashApps list. When that list is empty and a network is up, AppLoader fetches it and
 * hands it to onAppsLoaded, which stores it. A NetworkChangeReceiver exists only between onResume
 * and onPause and is given this activity. onConnectionChanged then chooses between showing the
 * held list and loading a new one.
 */
package vintage.collection.coffeemugphotoframe.Splash_Exit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Activities.FrameActivity;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Activities.MyCreationActivity;
import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Splash_Exit.Receiver.NetworkChangeReceiver;
import vintage.collection.coffeemugphotoframe.Splash_Exit.adapter.SplashAdapter;
import vintage.collection.coffeemugphotoframe.Splash_Exit.loader.AppLoader;
import vintage.collection.coffeemugphotoframe.Splash_Exit.model.AppInfo;
import vintage.collection.coffeemugphotoframe.Splash_Exit.utils.AppConfig;

/**
 * Second screen. It shows the splash apps held in AppConfig (loading them when none is held), and
 * leads to the editor and to my creations. Back opens ExitActivity; its RESULT_OK closes this
 * screen with RESULT_OK too.
 */
public class SecondSplashActivity extends AppCompatActivity implements AppLoader.LoadCallback {
    private RecyclerView appList;
    private NetworkChangeReceiver networkReceiver;
    private AppLoader appListLoader;

    private void showApps(ArrayList<AppInfo> apps) {
        appList.setAdapter(new SplashAdapter(this, apps));
    }

    @Override
    public void onAppsLoaded(ArrayList<AppInfo> apps, boolean isExit) {
        // An exit list or a null result changes nothing. A list that passes goes into AppConfig,
        // so later calls can show it without loading again.
        if (!isExit && apps != null) {
            AppConfig.splashApps = apps;
            showApps(apps);
        }
    }

    /**
     * With no held list and no network nothing happens, so the grid stays empty until a later call
     * finds one or the other.
     */
    public void onConnectionChanged() {
        if (AppConfig.splashApps.size() > 0)
            showApps(AppConfig.splashApps);
        else if (AppConfig.isNetworkAvailable(this))
            appListLoader.loadApps(this, "/app_link/sample_studio_apps_splash", false);
    }

    @Override
    public void onBackPressed() {
        // Back only opens the exit screen; this screen closes from onActivityResult.
        startActivityForResult(new Intent(this, ExitActivity.class), 1023);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1023 ties this to the request in onBackPressed. A cancelled exit screen leaves this one
        // open.
        if (requestCode == 1023 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second_splash);
        appListLoader = new AppLoader();
        appList = (RecyclerView) findViewById(R.id.rvSplashApps);
        appList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        // Neither button finishes this screen, so back from the opened screen returns here.
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SecondSplashActivity.this, FrameActivity.class));
            }
        });
        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SecondSplashActivity.this, MyCreationActivity.class));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, which makes a fresh receiver each time.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
