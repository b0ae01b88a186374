// Stand-in for firebase-messaging's FirebaseMessaging (the library is not served here): no push messages
// arrive. It keeps only the members the code reads: the app (a) and the auto-init setting (f), whose flag
// (d) stays unset until a() reads it, so the app's data-collection default decides.
package com.google.firebase.messaging;

import com.google.firebase.FirebaseApp;

public class FirebaseMessaging {
    public final FirebaseApp a;
    public final AutoInit f = new AutoInit();

    public FirebaseMessaging(FirebaseApp app) {
        this.a = app;
    }

    public static final class AutoInit {
        public Boolean d;

        /** Reads the setting; this stand-in has none, so d stays null. */
        public synchronized void a() {
        }
    }
}
