package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services' main-thread helper: runs a task on the main thread.
 */
public final class zzahn {
    public static void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
