/*
 * Stand-in for the ad SDK's request, which is not rebuilt here: it carries nothing, since the
 * stand-in AdView fetches no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * The real SDK's builder also takes keywords and extras; here build gives a request
         * holding no settings.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
