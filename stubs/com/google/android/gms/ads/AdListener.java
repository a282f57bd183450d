// Stand-in for Google Mobile Ads' AdListener (not served by Maven Central): the ad callbacks,
// all empty so a listener overrides only what it needs.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
