// Stand-in for Google Mobile Ads' AdListener (play-services-ads, not served here).
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
