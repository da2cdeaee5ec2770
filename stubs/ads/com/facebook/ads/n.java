// Stand-in for the Facebook Audience Network native ad (the ad service is not rebuilt): a load
// never fills and reports its failure to the listener, so it has no texts.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class n implements a_2 {
    private p listener;

    public n(Context context, String placementId) {
    }

    public void a(p listener) {
        this.listener = listener;
    }

    public void i() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.a(n.this, new c(1001, "No fill"));
            }
        });
    }

    public String m() {
        return null;
    }

    public String n() {
        return null;
    }

    public String o() {
        return null;
    }

    public String p() {
        return null;
    }

    public String q() {
        return null;
    }

    public boolean k() {
        return false;
    }

    public void a(View view, MediaView media, AdIconView icon, List<View> clickableViews) {
    }
}
