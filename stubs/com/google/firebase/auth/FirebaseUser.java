// Sign-in stand-in (firebase-auth is not served here): the signed-in user, known by the uid its custom
// token carried.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
