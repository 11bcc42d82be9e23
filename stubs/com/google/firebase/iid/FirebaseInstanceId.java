// Stand-in for Firebase's FirebaseInstanceId (a push service, not rebuilt here): it holds this
// install's push token, and deleteToken forgets it.
package com.google.firebase.iid;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public void deleteToken(String senderId, String scope) throws IOException {
        token = null;
    }
}
