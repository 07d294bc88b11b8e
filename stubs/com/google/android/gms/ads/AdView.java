/*
 * Stand-in for the ad SDK's banner view, which is not rebuilt here: an empty banner that inflates
 * from the layouts and accepts a request, so the app's screens run without the ad service.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    /**
     * Unlike the SDK's banner, a ViewGroup that reads its ad size and unit id from the layout
     * attributes, this plain View passes them on to View only.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the request; no ad is fetched, so the banner stays empty.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
