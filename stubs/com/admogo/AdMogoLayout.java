/*
 * Stand-in for the AdMogo ad SDK, which no registry serves: a view that shows no ad.
 */
package com.admogo;

import android.app.Activity;
import android.view.View;

public class AdMogoLayout extends View {

    public AdMogoLayout(Activity activity, String appId, boolean debug) {
        super(activity);
    }
}
