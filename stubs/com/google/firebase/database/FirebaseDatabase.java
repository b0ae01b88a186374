// Replacement of firebase-database's FirebaseDatabase (the library is not served here): every instance,
// whatever the app or URL, opens the one in-memory tree of this process (DatabaseTree).
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    public static FirebaseDatabase getInstance(String url) {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(DatabaseTree.split(path));
    }

    /** The tree lives in memory only; persistence has no effect. */
    public void setPersistenceEnabled(boolean enabled) {
    }
}
