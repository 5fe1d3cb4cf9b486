package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' ad request. No ad is ever filled here: a load ends in
 * onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread, after the caller's current step, so a
 * listener set right after loadAd still hears it.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    void answer(final AdLoad load) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                AdListener listener = load.listener();
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface AdLoad {
        AdListener listener();
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
