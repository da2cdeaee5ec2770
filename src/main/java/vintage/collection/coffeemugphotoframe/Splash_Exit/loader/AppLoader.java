/*
 * Fetches a JSON document with a Volley GET, caches its raw text, and turns its data array into
 * AppInfo records that are handed back through LoadCallback. On success the response is stored
 * under a splash or exit key, the privacy and account links are copied into AppConfig's static
 * fields, and the parsed list is passed on. Failure paths report null. isExit is passed back to
 * the callback so one receiver can tell splash results from exit results.
 */
package vintage.collection.coffeemugphotoframe.Splash_Exit.loader;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import vintage.collection.coffeemugphotoframe.Splash_Exit.utils.AppConfig;
import vintage.collection.coffeemugphotoframe.Splash_Exit.model.AppInfo;

public class AppLoader {

    public interface LoadCallback {
        void onAppsLoaded(ArrayList<AppInfo> apps, boolean exit);

    }

    /**
     * Reads application_name, application_link and icon_link from each element in order. If any
     * element lacks a key or is not an object, the JSON exception drops the partial list and null
     * is returned. An empty array gives an empty list.
     */
    public ArrayList<AppInfo> parseApps(JSONArray array) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                AppInfo app = new AppInfo();
                app.setAppName(array.getJSONObject(i).getString("application_name"));
                app.setAppLink(array.getJSONObject(i).getString("application_link"));
                app.setIconLink(array.getJSONObject(i).getString("icon_link"));
                apps.add(app);
            }
            return apps;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Reassigned by casting the context just before each result is delivered.
     */
    LoadCallback callback;

    // The given context must implement LoadCallback; it receives the parsed list or null on failure.
    public void loadApps(Context context, String path, boolean isExit) {
        try {
            RequestQueue queue = Volley.newRequestQueue(context);

            // For example, path "splash" yields baseUrl + "splash/" + urlSuffix.
            String url = AppConfig.baseUrl + path + "/" + AppConfig.urlSuffix;

            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.GET,
                    url,
                    new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse v splash", response.toString());
                                if (response != null) {
                                    // The raw response is cached before any key is read, so it is
                                    // saved even if privacy_link, ac_link or data is missing.
                                    if (isExit)
                                        AppConfig.saveString(context, "exit_json", response.toString());
                                    else
                                        AppConfig.saveString(context, "splash_json", response.toString());
                                    AppConfig.privacyLink = response.getString("privacy_link");
                                    AppConfig.accountLink = response.getString("ac_link");
                                    // getJSONArray throws when data is absent or not an array.
                                    // That lands in the catch below, which reports null.
                                    JSONArray array = response.getJSONArray("data");
                                    if (array != null) {
                                        callback = (LoadCallback) context;
                                        callback.onAppsLoaded(parseApps(array), isExit);
                                    }
                                } else {
                                    callback = (LoadCallback) context;
                                    callback.onAppsLoaded(null, isExit);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                callback = (LoadCallback) context;
                                callback.onAppsLoaded(null, isExit);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Error", "Error: " + error.getMessage());
                            callback = (LoadCallback) context;
                            callback.onAppsLoaded(null, isExit);
                        }
                    }
            );

            queue.add(request);
        } catch (Exception ex) {
            ex.printStackTrace();
            callback = (LoadCallback) context;
            callback.onAppsLoaded(null, isExit);
        }
    }
}
