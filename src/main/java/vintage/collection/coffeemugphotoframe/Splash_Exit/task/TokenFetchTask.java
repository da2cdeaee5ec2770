/*
 * POSTs a form with app_id and device_token to AppConfig.baseUrl plus "/sample_studio_apps" on a
 * background thread. If the JSON reply has status true, it stores the preference "token" as true.
 * The argument passed to execute is only logged; device_token is taken from the app_name string
 * resource. A failed request logs the error and returns, while read or parse errors are caught
 * without logging, and nothing is delivered back to the UI thread.
 */
package vintage.collection.coffeemugphotoframe.Splash_Exit.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Splash_Exit.utils.AppConfig;

public class TokenFetchTask extends AsyncTask<String, Void, Void> {

    InputStream responseStream;
    JSONObject json;
    int statusCode;
    /**
     * Built when the task is constructed, from whatever AppConfig.baseUrl holds at that moment.
     */
    private String serverUrl = AppConfig.baseUrl + "/sample_studio_apps";
    Context context;

    public TokenFetchTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        // params[0] is read outside the try block, so execute must be called with at least one
        // argument, or the background work throws.
        Log.i("Token", params[0]);
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(serverUrl);
        HttpResponse httpResponse;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


            nameValuePairs.add(new BasicNameValuePair("app_id", AppConfig.appId));
            nameValuePairs.add(new BasicNameValuePair("device_token", context.getResources().getString(R.string.app_name)));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(httpPost);
            statusCode = httpResponse.getStatusLine().getStatusCode();
        } catch (Exception e) {
            Log.e("Fail bg1", e.toString());
            return null;
        }
        try {
            responseStream = httpResponse.getEntity().getContent();
            // Decodes the reply as ISO-8859-1 and joins the lines without their line breaks before
            // parsing them as one JSON object.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;

            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                System.out.println(stringBuilder);
            }
            responseStream.close();
            json = new JSONObject(stringBuilder.toString());
            Log.e("token: ", " " + json);
            if (json != null) {
                // getBoolean throws when status is missing or not a boolean; the catch below
                // ignores that, and the preference is left unchanged.
                if (json.getBoolean("status")) {
                    AppConfig.putPrefBoolean(context, "token", true);
                }
            }
        } catch (Exception e) {

        } finally {
            // Closes the connection, and so the response stream, also after a read error.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
