/*
 * Drives the first splash, second splash and exit screens under Robolectric against a local
 * AppServer loaded from apps.txt. It checks the storage-permission request, the one-time
 * first-launch report and its preference flags, the app lists with their offline cache, store
 * links, and the result chain that closes all three screens. setUp points the static AppConfig at
 * a fresh server and empties its static app lists before each test, so no test sees apps loaded by
 * another; tearDown stops the server. The helpers share state: launch pauses the previous screen,
 * online swaps the shadow network info, connect broadcasts a connectivity change and drains the
 * main looper, and until polls while background loads finish.
 */
package vintage.collection.coffeemugphotoframe.Splash_Exit;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import appserver.AppServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Splash_Exit.activities.ExitActivity;
import vintage.collection.coffeemugphotoframe.Splash_Exit.activities.FirstSplashActivity;
import vintage.collection.coffeemugphotoframe.Splash_Exit.activities.SecondSplashActivity;
import vintage.collection.coffeemugphotoframe.Splash_Exit.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashExitTest {
    /**
     * Serves as the app id, the URL suffix for list requests and the SharedPreferences file name.
     */
    static final String ID = "vintage.collection.coffeemugphotoframe";
    /**
     * The order matters, because the request test compares it element by element with the
     * requested permissions.
     */
    static final String[] PERMS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    /**
     * Toast text the tests expect when no activity can take a store link.
     */
    static final String NO_STORE = "You don't have Google Play installed";
    AppServer server;
    Application app;
    ConnectivityManager cm;
    /**
     * Network info as it was at setup, kept so online(true) can restore it after online(false) has
     * set it to null.
     */
    NetworkInfo net;
    /**
     * Controller of the latest launched screen, so the next launch can pause it.
     */
    ActivityController<?> last;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and url() then reports the port actually bound.
        server = AppServer.start(0, "stubs/appserver/apps.txt");
        AppConfig.baseUrl = server.url();
        AppConfig.appId = ID;
        AppConfig.urlSuffix = ID;
        // Fresh empty lists keep one test from seeing apps loaded by another; tests also empty
        // them part way through to force the cached-reply path.
        AppConfig.splashApps = new ArrayList<>();
        AppConfig.exitApps = new ArrayList<>();
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted by default so that launches skip the request; the denial
        // test takes them back.
        shadowOf(app).grantPermissions(PERMS);
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Captured before any test calls online(false), which would make this null.
        net = cm.getActiveNetworkInfo();
        // The first-launch report runs at once, so its outcome can be checked right after launch.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    <T extends Activity> T launch(Class<T> type) {
        // Pausing the previous screen matches Android and matters because only the resumed screen
        // reacts to connectivity changes; a screen that is already finishing is left alone.
        if (last != null && !last.get().isFinishing())
            last.pause();
        // setup() takes the activity through create, start, resume and visible.
        last = Robolectric.buildActivity(type).setup();
        return type.cast(last.get());
    }

    void online(boolean on) {
        // A null active network makes the device look offline to code that reads
        // getActiveNetworkInfo.
        shadowOf(cm).setActiveNetworkInfo(on ? net : null);
    }

    void connect() {
        // Screens load their lists in reaction to this broadcast; idle() then runs the receivers
        // and whatever they post to the main looper.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    void idle() {
        // Runs every task queued on the paused main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void until(BooleanSupplier done) throws InterruptedException {
        // Waits at most 250 rounds of 20 ms, about 5 s, and returns quietly on timeout, leaving
        // the assertions that follow to report the failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            // The sleep gives the background HTTP work time to finish, and idle() then delivers
            // the result it posted to the main thread.
            Thread.sleep(20);
            idle();
        }
    }

    /** Items the list shows, -1 with no adapter set. */
    static int count(Activity a, int id) {
        View v = a.findViewById(id);
        // The exit list is a GridView and the splash lists are RecyclerViews; any other view type
        // fails the cast below.
        if (v instanceof GridView)
            return ((GridView) v).getAdapter() == null ? -1 : ((GridView) v).getAdapter().getCount();
        RecyclerView.Adapter adapter = ((RecyclerView) v).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    static Intent next(Activity a) {
        // Each call removes the intent it returns, so consecutive calls see successive starts.
        return shadowOf(a).getNextStartedActivity();
    }

    SharedPreferences prefs() {
        // The tests expect the app to write its "gm" and "token" flags to this file.
        return app.getSharedPreferences(ID, Context.MODE_PRIVATE);
    }

    @Test
    public void launchAsksStoragePermissionsAndClosesOnDenial() {
        // Revoking both permissions forces the launch to request them.
        shadowOf(app).denyPermissions(PERMS);
        FirstSplashActivity a = launch(FirstSplashActivity.class);
        PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertEquals(Arrays.asList(PERMS), Arrays.asList(request.requestedPermissions));
        // 0 is PERMISSION_GRANTED for both, so the screen stays open.
        a.onRequestPermissionsResult(111, PERMS, new int[] {0, 0});
        assertFalse(a.isFinishing());
        // -1 is PERMISSION_DENIED for the second permission; one denial is enough to finish the
        // screen with a toast.
        a.onRequestPermissionsResult(111, PERMS, new int[] {0, -1});
        assertTrue(a.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run"));
    }

    @Test
    public void firstLaunchReportsOnceAndSetsFlags() {
        FirstSplashActivity a = launch(FirstSplashActivity.class);
        // With both permissions already granted, no request is made.
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertEquals("1", prefs().getString("gm", ""));
        assertTrue(prefs().getBoolean("token", false));
        // The second launch must not report again, so the server count stays at 1.
        launch(FirstSplashActivity.class);
        assertEquals(1, server.reports.get());
    }

    @Test
    public void offlineFirstLaunchReportsOnALaterOnlineLaunch() {
        online(false);
        launch(FirstSplashActivity.class);
        // Offline, the flag is "0" and no report is sent.
        assertEquals("0", prefs().getString("gm", ""));
        assertEquals(0, server.reports.get());
        online(true);
        // The report goes out on the first launch that finds the network up.
        launch(FirstSplashActivity.class);
        assertEquals("1", prefs().getString("gm", ""));
        assertTrue(prefs().getBoolean("token", false));
    }

    @Test
    public void reportRejectedOrServerDownLeavesTokenUnset() {
        // The server counts a report for an unknown id but answers with a false status, so "token"
        // stays unset.
        AppConfig.appId = "unknown.app";
        launch(FirstSplashActivity.class);
        assertEquals(1, server.reports.get());
        assertFalse(prefs().contains("token"));
        // Clearing the preferences makes the next launch count as a first launch again.
        prefs().edit().clear().commit();
        // With the server stopped the report fails outright; "gm" is still expected to be "1".
        server.stop();
        launch(FirstSplashActivity.class);
        assertEquals("1", prefs().getString("gm", ""));
        assertFalse(prefs().contains("token"));
    }

    @Test
    public void splashGridShowsServerAppsAndTheCacheOffline() throws Exception {
        FirstSplashActivity a = launch(FirstSplashActivity.class);
        connect();
        until(() -> count(a, R.id.rvApplist) == 3);
        assertEquals(3, AppConfig.splashApps.size());
        // The server keeps file order, so index 1 is the second splash entry in apps.txt.
        assertEquals("Mug Collage", AppConfig.splashApps.get(1).getAppName());
        // Emptying the static list and going offline makes the second screen fill its grid from
        // the cached reply, with no network wait needed.
        AppConfig.splashApps = new ArrayList<>();
        online(false);
        FirstSplashActivity b = launch(FirstSplashActivity.class);
        connect();
        assertEquals(3, count(b, R.id.rvApplist));
    }

    @Test
    public void splashTileOpensItsLinkOrToastsWithoutAStore() throws Exception {
        FirstSplashActivity a = launch(FirstSplashActivity.class);
        connect();
        until(() -> count(a, R.id.rvApplist) == 3);
        RecyclerView list = a.findViewById(R.id.rvApplist);
        // Lets the list lay out its rows so holders exist at the positions clicked below.
        idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent view = next(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=example.mugcollage", view.getDataString());
        // From here on, starting an activity that nothing resolves throws, which is how a device
        // without a store is simulated.
        shadowOf(app).checkActivities(true);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(NO_STORE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashListFailuresShowAnEmptyGridOrNothing() throws Exception {
        online(false);
        FirstSplashActivity a = launch(FirstSplashActivity.class);
        connect();
        // Offline with nothing cached, no adapter is ever set.
        assertEquals(-1, count(a, R.id.rvApplist));
        online(true);
        // An unknown suffix makes the server answer with a false status.
        AppConfig.urlSuffix = "unknown.app";
        FirstSplashActivity b = launch(FirstSplashActivity.class);
        connect();
        until(() -> count(b, R.id.rvApplist) != -1);
        // A false status sets an empty adapter (0), not none (-1).
        assertEquals(0, count(b, R.id.rvApplist));
        // The cached reply now has a false status, which the offline path leaves alone.
        online(false);
        FirstSplashActivity c = launch(FirstSplashActivity.class);
        connect();
        // Offline, the cached false reply sets no adapter at all.
        assertEquals(-1, count(c, R.id.rvApplist));
        online(true);
        AppConfig.urlSuffix = ID;
        // A stopped server gives a failed request, which also ends in an empty adapter.
        server.stop();
        FirstSplashActivity d = launch(FirstSplashActivity.class);
        connect();
        until(() -> count(d, R.id.rvApplist) != -1);
        assertEquals(0, count(d, R.id.rvApplist));
    }

    @Test
    public void getStartedOpensSecondScreenAndDoneClosesTheChain() {
        FirstSplashActivity first = launch(FirstSplashActivity.class);
        first.findViewById(R.id.getstarted).performClick();
        IntentForResult toSecond = shadowOf(first).getNextStartedActivityForResult();
        // Request code the first screen uses to start the second.
        assertEquals(1020, toSecond.requestCode);
        assertEquals(SecondSplashActivity.class.getName(), toSecond.intent.getComponent().getClassName());
        // Robolectric does not start the recorded intent, so the test launches the second screen
        // itself.
        SecondSplashActivity second = launch(SecondSplashActivity.class);
        second.onBackPressed();
        IntentForResult toExit = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), toExit.intent.getComponent().getClassName());
        ExitActivity exit = launch(ExitActivity.class);
        exit.findViewById(R.id.txtYes).performClick();
        idle();
        // The thank-you button is expected to finish the exit screen with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.thankyou_btn).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(RESULT_OK, shadowOf(exit).getResultCode());
        // Results are handed down by hand: each RESULT_OK finishes the screen that receives it,
        // closing the whole chain.
        shadowOf(second).receiveResult(toExit.intent, RESULT_OK, null);
        assertTrue(second.isFinishing());
        assertEquals(RESULT_OK, shadowOf(second).getResultCode());
        shadowOf(first).receiveResult(toSecond.intent, RESULT_OK, null);
        assertTrue(first.isFinishing());
    }

    @Test
    public void secondScreenShowsSplashAppsAndOpensEditorCreationsAndExit() throws Exception {
        SecondSplashActivity s = launch(SecondSplashActivity.class);
        connect();
        until(() -> count(s, R.id.rvSplashApps) == 3);
        s.findViewById(R.id.btnStart).performClick();
        // Only the end of the class name is checked.
        assertTrue(next(s).getComponent().getClassName().endsWith("Coffee_MugFrame.Activities.FrameActivity"));
        s.findViewById(R.id.btnMyCreation).performClick();
        assertTrue(next(s).getComponent().getClassName().endsWith("Coffee_MugFrame.Activities.MyCreationActivity"));
        s.onBackPressed();
        Intent toExit = shadowOf(s).getNextStartedActivityForResult().intent;
        // A cancelled exit keeps the second screen open.
        shadowOf(s).receiveResult(toExit, RESULT_CANCELED, null);
        assertFalse(s.isFinishing());
    }

    @Test
    public void connectivityChangeReloadsOnlyTheResumedScreen() throws Exception {
        // Built directly rather than through launch so the test controls pause and resume.
        ActivityController<SecondSplashActivity> c = Robolectric.buildActivity(SecondSplashActivity.class).setup();
        c.pause();
        connect();
        // The paused screen ignores the broadcast, so its list has no adapter.
        assertEquals(-1, count(c.get(), R.id.rvSplashApps));
        c.resume();
        // The same broadcast, now on a resumed screen, loads the list.
        connect();
        until(() -> count(c.get(), R.id.rvSplashApps) == 3);
        assertEquals(3, count(c.get(), R.id.rvSplashApps));
    }

    @Test
    public void exitScreenGridMoreAppsBackYesAndNo() throws Exception {
        ExitActivity e = launch(ExitActivity.class);
        connect();
        until(() -> count(e, R.id.rvAppList) == 2);
        GridView grid = e.findViewById(R.id.rvAppList);
        // Position 1 is the second exit entry, whose link is expected to open.
        grid.performItemClick(null, 1, 1);
        assertEquals("https://play.google.com/store/apps/details?id=example.morningquotes", next(e).getDataString());
        e.findViewById(R.id.txtMoreApps).performClick();
        // More apps opens the store page of this app's own id.
        assertEquals("market://details?id=" + ID, next(e).getDataString());
        View prompt = e.findViewById(R.id.exit_dialog);
        assertEquals(View.GONE, prompt.getVisibility());
        e.onBackPressed();
        // Back shows the prompt instead of leaving.
        assertEquals(View.VISIBLE, prompt.getVisibility());
        e.findViewById(R.id.txtYes).performClick();
        idle();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        // The native ad never fills, so its wrapper is hidden.
        assertEquals(View.GONE, thanks.findViewById(R.id.view1).getVisibility());
        // Yes only shows the thank-you dialog; No is what finishes the screen.
        assertFalse(e.isFinishing());
        e.findViewById(R.id.txtNo).performClick();
        assertTrue(e.isFinishing());
    }

    @Test
    public void exitListOfflineServerDownAndNoStore() throws Exception {
        online(false);
        ExitActivity a = launch(ExitActivity.class);
        connect();
        assertEquals(-1, count(a, R.id.rvAppList));
        // With nothing to list, the prompt is shown at once, without waiting for back.
        assertEquals(View.VISIBLE, a.findViewById(R.id.exit_dialog).getVisibility());
        online(true);
        ExitActivity b = launch(ExitActivity.class);
        connect();
        until(() -> count(b, R.id.rvAppList) == 2);
        // Emptying the static list and going offline makes the next exit screen use its cached
        // reply.
        AppConfig.exitApps = new ArrayList<>();
        online(false);
        ExitActivity c = launch(ExitActivity.class);
        connect();
        assertEquals(2, count(c, R.id.rvAppList));
        shadowOf(app).checkActivities(true);
        c.findViewById(R.id.txtMoreApps).performClick();
        assertEquals(NO_STORE, ShadowToast.getTextOfLatestToast());
        online(true);
        server.stop();
        ExitActivity d = launch(ExitActivity.class);
        connect();
        // With the server stopped, the grid ends up empty and the prompt is shown straight away.
        until(() -> count(d, R.id.rvAppList) == 0);
        assertEquals(0, count(d, R.id.rvAppList));
        assertEquals(View.VISIBLE, d.findViewById(R.id.exit_dialog).getVisibility());
    }
}
