package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener: the callbacks an ad's owner overrides.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
