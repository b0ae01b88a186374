// Replacement of firebase-database's DataSnapshot (the library is not served here): an immutable copy of a
// value of the in-memory tree. getValue() gives maps, lists and leaves; getValue(Class) maps to the model
// classes by field name, honouring @PropertyName and Gson's @SerializedName (ValueMapper).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return DatabaseTree.toPlain(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return ValueMapper.convert(DatabaseTree.toPlain(value), valueType);
    }

    public DataSnapshot child(String path) {
        Object cur = value;
        for (String key : DatabaseTree.split(path)) {
            cur = cur instanceof Map ? ((Map<?, ?>) cur).get(key) : null;
        }
        return new DataSnapshot(ref.child(path), cur);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** The children in the order of the query that made this snapshot (key order for a reference). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : DatabaseTree.castMap(value).entrySet()) {
                children.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
