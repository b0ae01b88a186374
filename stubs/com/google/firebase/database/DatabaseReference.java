// Replacement of firebase-database's DatabaseReference (the library is not served here): a path in the
// in-memory tree (DatabaseTree) that reads like a Query and writes. Writes apply at once; the returned
// Task is already complete.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(List<String> path) {
        super(path, QuerySpec.DEFAULT);
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        p.addAll(DatabaseTree.split(pathString));
        return new DatabaseReference(p);
    }

    public DatabaseReference push() {
        return child(DatabaseTree.get().pushKey());
    }

    /** The last path segment; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(path.subList(0, path.size() - 1));
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(new ArrayList<>());
    }

    public Task<Void> setValue(Object value) {
        DatabaseTree.get().set(getPath(), value);
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        DatabaseTree.get().update(getPath(), update);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        DatabaseTree.get().remove(getPath());
        return Tasks.forResult(null);
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    String getPath() {
        return String.join("/", path);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && ((DatabaseReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "/" + getPath();
    }
}
