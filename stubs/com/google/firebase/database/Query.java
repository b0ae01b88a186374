// Replacement of firebase-database's Query (the library is not served here): a read-only view of a node of
// the in-memory tree (DatabaseTree), with the order and limit the code asks for, and its listeners.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final List<String> path;
    final QuerySpec spec;

    Query(List<String> path, QuerySpec spec) {
        this.path = path;
        this.spec = spec;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        DatabaseTree.get().addValueListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DatabaseTree.get().addValueListener(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        DatabaseTree.get().addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        DatabaseTree.get().removeListener(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        DatabaseTree.get().removeListener(listener);
    }

    /** The tree is in memory and always current, so there is nothing to keep in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    public Query orderByChild(String path) {
        return new Query(this.path, spec.orderBy(path));
    }

    public Query orderByKey() {
        return new Query(this.path, spec.orderBy(null));
    }

    public Query orderByValue() {
        return new Query(this.path, spec.orderBy(""));
    }

    public Query limitToLast(int limit) {
        return new Query(this.path, spec.limit(limit, true));
    }

    public Query limitToFirst(int limit) {
        return new Query(this.path, spec.limit(limit, false));
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }
}
