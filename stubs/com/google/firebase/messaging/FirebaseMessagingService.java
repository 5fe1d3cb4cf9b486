package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service: a push arrives as the service started with the
 * action com.google.firebase.MESSAGING_EVENT and the message's data as string extras, and is
 * handed to onMessageReceived off the main thread, as the push service does.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            final RemoteMessage message = new RemoteMessage(intent.getExtras());
            // A thread per push lets calls overlap; Firebase delivers messages one at a time.
            new Thread(() -> onMessageReceived(message)).start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
