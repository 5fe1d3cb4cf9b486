package com.google.firebase.messaging;

import android.util.Log;

/**
 * Stand-in for Firebase Cloud Messaging's entry point: there is no push server to subscribe to,
 * so a topic subscription is only logged.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        Log.d("FirebaseMessaging", "subscribed to topic " + topic);
    }
}
