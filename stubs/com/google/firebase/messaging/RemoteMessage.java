package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's message: its data are the string values of the bundle it
 * came in; a "gcm.notification.body" value makes it a notification message too.
 */
public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    public RemoteMessage(Bundle extras) {
        if (extras != null) {
            // Copies every string extra; Firebase keeps from, collapse_key and other gcm. or
            // google. keys out of getData.
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        String body = data.remove("gcm.notification.body");
        if (body != null) {
            notification = new Notification(body);
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
