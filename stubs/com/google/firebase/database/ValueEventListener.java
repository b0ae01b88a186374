// Replacement of firebase-database's ValueEventListener: called on the main looper with the whole value
// under a reference or query, first when added, then whenever that value changes.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
