// Stand-in for firebase-auth's FirebaseAuth (the library is not served here). Sign-in is not rebuilt: it
// accepts only a custom token issued by the REST server replacement (CustomToken) and refuses any other.
// The signed-in uid is who the Cloud Functions replacement acts for.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** No language is set on this stand-in. */
    public String getLanguageCode() {
        return null;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        String uid = CustomToken.verify(token);
        if (uid == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN",
                    "The custom token was not issued by this server."));
        }
        FirebaseUser user = new FirebaseUser(uid);
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        currentUser = null;
    }
}
