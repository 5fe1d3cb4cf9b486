package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id: a fresh install has no token until the instance id service
 * has run and made one.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        // Firebase's getToken itself starts making a missing token; this one never does.
        return token;
    }

    synchronized String newToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
