/*
 * Static holder shared across screens: server address strings, the splash and exit app lists kept
 * in memory for the life of the process, a connectivity check and small preference helpers.
 */
package vintage.collection.coffeemugphotoframe.Splash_Exit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import vintage.collection.coffeemugphotoframe.Splash_Exit.model.AppInfo;

/**
 * App server settings, the app lists held in memory and the preferences, all kept in the one file
 * named after the package.
 */
public class AppConfig {
    public static String baseUrl = "http://appserver.example/coffeeapp/service/Gstore";
    public static String appId = "vintage.collection.coffeemugphotoframe";
    public static String urlSuffix = appId;
    public static String accountLink = "";
    public static String privacyLink = "";
    /**
     * Both lists start empty. SecondSplashActivity treats an empty splashApps as not yet loaded
     * and fetches it when a network is up.
     */
    public static ArrayList<AppInfo> splashApps = new ArrayList<>();
    public static ArrayList<AppInfo> exitApps = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, which counts as offline.
        return info != null && info.isConnected();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getPrefString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
