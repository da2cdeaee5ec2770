/*
 * Finds the launcher activity through the package manager, starts it with its launch intent, and
 * triggers a connectivity change so the app list loads. It then waits for the grid to fill and
 * renders the window at 480 by 800. The finally block stops the server however the run ends.
 */
package vintage.collection.coffeemugphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServer;
import vintage.collection.coffeemugphotoframe.Splash_Exit.utils.AppConfig;

/**
 * Starts the app as Android does, against the stand-in app server on loopback, and writes what its
 * first screen shows to target/first-screen.png. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports the one actually bound.
        AppServer server = AppServer.start(0, "stubs/appserver/apps.txt");
        AppConfig.baseUrl = server.url();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launch intent comes from the manifest, so this follows whichever activity is
            // declared as the launcher.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Passing the launch intent lets the activity see it through getIntent().
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // The list load is triggered by this connectivity broadcast.
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rvApplist);
            // Polls at most 100 rounds of 50 ms, about 5 s, and stops early once the adapter has
            // items; on timeout it goes on and draws whatever is shown.
            for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            View root = activity.getWindow().getDecorView();
            // The decor view is measured and laid out at the bitmap's exact size so that draw
            // fills 480 by 800 pixels.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            File png = new File("target/first-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 is ignored.
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("First screen (" + grid.getAdapter().getItemCount() + " apps from " + AppConfig.baseUrl + ") written to " + png);
        } finally {
            // Runs even when launching or drawing throws, so the port is released.
            server.stop();
        }
    }
}
