/*
 * Runs the exit screen: a grid of promoted apps, a slide-in exit prompt, and a full-screen
 * thank-you dialog carrying a native ad. onCreate binds the views and builds the dialog, which
 * also starts the ad load. Each onResume registers a NetworkChangeReceiver whose broadcast calls
 * onConnectionChanged. When online, AppLoader fetches the exit list and onAppsLoaded stores it in
 * AppConfig.exitApps and shows it; when offline, the JSON cached under "exit_json" is parsed
 * instead. The grid click handler also indexes AppConfig.exitApps, so that shared list must be the
 * one the adapter was built from.
 */
package vintage.collection.coffeemugphotoframe.Splash_Exit.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Splash_Exit.Receiver.NetworkChangeReceiver;
import vintage.collection.coffeemugphotoframe.Splash_Exit.utils.AppConfig;
import vintage.collection.coffeemugphotoframe.Splash_Exit.adapter.ExitListAdapter;
import vintage.collection.coffeemugphotoframe.Splash_Exit.model.AppInfo;
import vintage.collection.coffeemugphotoframe.Splash_Exit.loader.AppLoader;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppLoader.LoadCallback {
    private GridView appGrid;
    private ExitListAdapter appAdapter;
    private TextView moreAppsButton;
    private NetworkChangeReceiver networkReceiver;
    private NativeAd nativeAd;
    private LinearLayout adContainer;
    private LinearLayout adView;
    private LinearLayout yesButton;
    private LinearLayout noButton;
    private LinearLayout exitDialogView;
    private Dialog thanksDialog;
    private AppLoader appListLoader;

    /**
     * Makes the grid visible and gives it a new adapter over the list. An empty list also slides
     * the exit prompt in, so the user still gets the exit choice when there are no apps to show.
     */
    private void showApps(ArrayList<AppInfo> apps) {
        appGrid.setVisibility(View.VISIBLE);
        if (apps.size() <= 0) {
            exitDialogView.setVisibility(View.VISIBLE);
            exitDialogView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
        }
        appAdapter = new ExitListAdapter(this, apps, false, true);
        appGrid.setAdapter(appAdapter);

    }

    /**
     * The flag picks the endpoint path and is passed through to the loader, so onAppsLoaded can
     * tell which list arrived; this class only ever passes true.
     */
    private void loadAppList(boolean isExit) {
        if (isExit)
            appListLoader.loadApps(this, "/app_link/sample_studio_apps_exit/", isExit);
        else
            appListLoader.loadApps(this, "/app_link/sample_studio_apps_splash", isExit);
    }

    /**
     * Looks up the views from activity_exit and wires the click handlers. It must run after
     * setContentView, which onCreate guarantees.
     */
    private void bindViews() {
        appGrid = (GridView) findViewById(R.id.rvAppList);
        exitDialogView = (LinearLayout) findViewById(R.id.exit_dialog);
        exitDialogView.setSelected(true);
        yesButton = (LinearLayout) findViewById(R.id.txtYes);
        yesButton.setOnClickListener(this);
        moreAppsButton = (TextView) findViewById(R.id.txtMoreApps);
        moreAppsButton.setOnClickListener(this);
        noButton = (LinearLayout) findViewById(R.id.txtNo);
        noButton.setOnClickListener(this);
        // The clicked position is used as an index into AppConfig.exitApps. Every showApps call in
        // this class passes that same list, which keeps each position matched to the app shown in
        // its cell.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.exitApps.get(i).getAppLink())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    // ActivityNotFoundException is raised when no installed app can handle the
                    // link, so a toast replaces the crash.
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Offline fallback that parses the cached exit response, a JSON object with status, optional
     * ac_link and privacy_link, and a data array. If status is false, nothing changes. If status
     * or data is missing, a JSONException is printed and nothing is shown. An empty data array
     * becomes an empty list, and showApps then reveals the exit prompt. With no cached string at
     * all, the prompt is shown directly.
     */
    private void loadCachedApps() {
        String jsonResponse = AppConfig.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(jsonResponse)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonResponse);
                boolean status = jsonObj.getBoolean("status");
                if (status) {
                    // optString returns an empty string for a missing key, so the emptiness test
                    // decides, and an existing AppConfig link is kept when the cache has none.
                    if (jsonObj.optString("ac_link") != null && !TextUtils.isEmpty(jsonObj.optString("ac_link")))
                        AppConfig.accountLink = jsonObj.optString("ac_link");

                    if (jsonObj.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObj.optString("privacy_link")))
                        AppConfig.privacyLink = jsonObj.optString("privacy_link");

                    JSONArray appArr = jsonObj.getJSONArray("data");
                    if (appArr.length() != 0) {
                        AppConfig.exitApps = appListLoader.parseApps(appArr);
                    } else {
                        AppConfig.exitApps = new ArrayList<>();
                    }
                    showApps(AppConfig.exitApps);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            exitDialogView.setVisibility(View.VISIBLE);
            exitDialogView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
        }
    }

    /**
     * Builds the thank-you dialog once, in onCreate, so the native ad can load before the user
     * taps Yes. The dialog is sized to the whole display, since both factors are 1.0; for example,
     * a 1080x1920 display gives a 1080x1920 window.
     */
    private void setupThanksDialog() {
        thanksDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        thanksDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = (int) (displayMetrics.heightPixels * 1.0);
        int width = (int) (displayMetrics.widthPixels * 1.0);
        thanksDialog.setCancelable(true);
        thanksDialog.setCanceledOnTouchOutside(false);
        thanksDialog.getWindow().setLayout(width, height);
        thanksDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        thanksDialog.setContentView(R.layout.layout_thanks);
        TextView doneButton = (TextView) thanksDialog.findViewById(R.id.thankyou_btn);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets RESULT_OK before finishing so the activity that started this one receives
                // it in onActivityResult.
                thanksDialog.dismiss();
                setResult(RESULT_OK);
                finish();

            }
        });
        // This wrapper view is made visible when the ad loads and hidden on error. The ad itself
        // is inflated into adContainer.
        adView = (LinearLayout) thanksDialog.findViewById(R.id.view1);

        adContainer = (LinearLayout) thanksDialog.findViewById(R.id.native_ad_container);

        loadNativeAd(this, adContainer);

        // Consumes the back key, so the dialog can only be closed with the done button. Other keys
        // return false and are handled normally.
        thanksDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                switch (i) {
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Creates a native ad using the placement id from R.string.native_fb. The request runs
     * asynchronously, and the listener below fills the container when an ad arrives.
     */
    public void loadNativeAd(final Context context, final LinearLayout container) {

        nativeAd = new NativeAd(context, getString(R.string.native_fb));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("rrr", "onAdLoaded: " + ad);
                // At this point adView still means the field, the wrapper view, because the local
                // of the same name is only declared on the next statement. From there on, adView
                // refers to the inflated ad_unit layout.
                adView.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(context);
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, container,
                        false);
                // The layout is inflated with attachToRoot false and then added by hand after
                // clearing the container, so a second load replaces the old ad instead of stacking
                // a new one below it.
                if (container != null) {
                    container.removeAllViews();
                }
                container.addView(adView);

                AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSponsoredLabel = (TextView) adView.findViewById(R.id.sponsored_label);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Only the title and the call-to-action button react to taps; the media and icon
                // are handed over separately.
                List<View> clickableAdsViews = Arrays.asList(nativeAdTitle, nativeAdCallToAction);
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableAdsViews);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // Hides the wrapper so the dialog shows no empty ad area when loading fails.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        // Request an ad
        nativeAd.loadAd();

    }

    /**
     * Splash results are ignored here. A null exit list becomes an empty list, which showApps
     * turns into showing the exit prompt.
     */
    @Override
    public void onAppsLoaded(ArrayList<AppInfo> apps, boolean isExit) {
        if (isExit) {
            if (apps == null)
                AppConfig.exitApps = new ArrayList<>();
            else
                AppConfig.exitApps = apps;
            showApps(AppConfig.exitApps);
        }
    }

    /**
     * Online, any in-memory exit list is shown at once and then refreshed from the server through
     * onAppsLoaded. Offline, the cached JSON is used instead.
     */
    public void onConnectionChanged() {
        if (AppConfig.isNetworkAvailable(this)) {
            if (AppConfig.exitApps.size() > 0)
                showApps(AppConfig.exitApps);

            loadAppList(true);
        } else {
            loadCachedApps();
        }
    }

    /**
     * There is no super call, so Back never closes this screen. It only reveals the exit prompt
     * when the prompt is GONE, and does nothing when it is already visible.
     */
    @Override
    public void onBackPressed() {
        if (exitDialogView.getVisibility() == View.GONE) {
            exitDialogView.setVisibility(View.VISIBLE);
            exitDialogView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
        }
    }

    /**
     * More Apps opens the store listing for this app's own package name. No finishes without
     * setting a result. Yes opens the thank-you dialog built in onCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtMoreApps:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.txtNo:
                finish();
                break;
            case R.id.txtYes:
                thanksDialog.show();
                break;
        }
    }

    /**
     * requestWindowFeature must come before setContentView, or the window feature call throws. The
     * loader is created here so it exists before onResume registers the receiver that uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        appListLoader = new AppLoader();
        bindViews();
        setupThanksDialog();
    }

    /**
     * Unregisters the receiver registered in onResume, keeping registrations paired across each
     * pause and resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    /**
     * A new receiver is built on every resume. CONNECTIVITY_ACTION is a sticky broadcast, so
     * onReceive fires soon after registration, and that first onConnectionChanged call loads the
     * list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
