// Stand-in for the Google Mobile Ads interstitial (the ad service is not rebuilt): a load never
// fills and reports its failure to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h {
    private a_2 listener;

    public h(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.a(3); // no fill
            }
        });
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
