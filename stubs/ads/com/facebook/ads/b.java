// Stand-in for the Facebook Audience Network AdChoices view: an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class b extends View {
    public b(Context context, n ad, boolean expandable) {
        super(context);
    }
}
