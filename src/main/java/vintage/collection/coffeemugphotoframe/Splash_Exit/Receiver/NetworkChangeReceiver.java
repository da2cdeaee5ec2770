/*
 * Forwards each broadcast it receives to the onConnectionChanged method of the activity it was
 * built with; the splash and exit screens register it for connectivity changes so that their app
 * lists reload. The no-argument constructor leaves host null, and then onReceive does nothing.
 */
package vintage.collection.coffeemugphotoframe.Splash_Exit.Receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import vintage.collection.coffeemugphotoframe.Splash_Exit.activities.ExitActivity;
import vintage.collection.coffeemugphotoframe.Splash_Exit.activities.FirstSplashActivity;
import vintage.collection.coffeemugphotoframe.Splash_Exit.activities.SecondSplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    /**
     * Set only by the one-argument constructor; no instanceof test below matches null, so a
     * receiver without a host ignores every broadcast.
     */
    Context host;

    public NetworkChangeReceiver() {
    }

    public NetworkChangeReceiver(Context host){
        this.host=host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only these three activity types are dispatched to; any other host is ignored.
        if (host instanceof FirstSplashActivity) {
            ((FirstSplashActivity) host).onConnectionChanged();
        } else if (host instanceof SecondSplashActivity) {
            ((SecondSplashActivity) host).onConnectionChanged();
        }else  if (host instanceof ExitActivity) {
            ((ExitActivity) host).onConnectionChanged();
        }
    }
}
