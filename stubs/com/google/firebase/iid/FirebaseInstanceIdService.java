package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's instance id service: once started it gets this install's token and calls
 * the a() hook, as Firebase does when a token is issued.
 */
public class FirebaseInstanceIdService extends Service {

    public void a() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseInstanceId.a().newToken();
        a();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
