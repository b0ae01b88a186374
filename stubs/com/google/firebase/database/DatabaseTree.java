// Replacement of the Firebase Realtime Database's server and local cache (the library is not served here):
// one in-memory JSON tree shared by the whole process. FirebaseDatabase, DatabaseReference and Query read
// and write it; the Cloud Functions replacement (com.google.firebase.functions) and the REST server
// replacement change room state through the same public methods (read, set, update, remove, atomically).
// Listeners fire on the main looper when a value under them changes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Supplier;

public final class DatabaseTree {
    private static final DatabaseTree INSTANCE = new DatabaseTree();

    /** Keys that read as 32-bit integers come first, in numeric order, then the others by text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Registration> registrations = new ArrayList<>();

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private final Random random = new Random();
    private long lastPushTime = 0;
    private final int[] lastRandChars = new int[12];

    private DatabaseTree() {
    }

    public static DatabaseTree get() {
        return INSTANCE;
    }

    // region public in-process API

    /** A copy of the value at path: a Map (key order), a String, Long, Double or Boolean, or null. */
    public synchronized Object read(String path) {
        return toPlain(node(split(path)));
    }

    /** A copy of the value at path with every node as a Map in key order (no List), or a leaf, or null. */
    public synchronized Object readNode(String path) {
        return copy(node(split(path)));
    }

    /** Writes value (plain values, maps, lists or model objects) at path; null removes it. */
    public synchronized void set(String path, Object value) {
        List<String> p = split(path);
        put(p, normalize(value));
        changed(p);
    }

    /** Writes each entry of values (keys may be paths) under path, as one change. */
    public synchronized void update(String path, Map<String, ?> values) {
        List<String> p = split(path);
        for (Map.Entry<String, ?> e : values.entrySet()) {
            List<String> child = new ArrayList<>(p);
            child.addAll(split(e.getKey()));
            put(child, normalize(e.getValue()));
        }
        changed(p);
    }

    public synchronized void remove(String path) {
        set(path, null);
    }

    /** Runs block with the tree locked, so a read and the write that depends on it are one step. */
    public synchronized <T> T atomically(Supplier<T> block) {
        return block.get();
    }

    /** A new chronologically ordered key, as push() makes. */
    public synchronized String pushKey() {
        long now = System.currentTimeMillis();
        boolean duplicateTime = now == lastPushTime;
        lastPushTime = now;
        char[] timeChars = new char[8];
        for (int i = 7; i >= 0; i--) {
            timeChars[i] = PUSH_CHARS.charAt((int) (now % 64));
            now = now / 64;
        }
        StringBuilder id = new StringBuilder(new String(timeChars));
        if (!duplicateTime) {
            for (int i = 0; i < 12; i++) lastRandChars[i] = random.nextInt(64);
        } else {
            int i = 11;
            for (; i >= 0 && lastRandChars[i] == 63; i--) lastRandChars[i] = 0;
            if (i >= 0) lastRandChars[i]++;
        }
        for (int i = 0; i < 12; i++) id.append(PUSH_CHARS.charAt(lastRandChars[i]));
        return id.toString();
    }

    /** Empties the tree and drops every listener (a fresh server, for tests and the example host). */
    public synchronized void reset() {
        root = new TreeMap<>(KEY_ORDER);
        for (Registration r : registrations) r.active = false;
        registrations.clear();
    }

    // endregion

    // region listeners

    synchronized void addValueListener(Query query, ValueEventListener listener, boolean once) {
        Registration r = new Registration(query, listener, null);
        r.last = view(r);
        final Object value = r.last;
        if (!once) registrations.add(r);
        post(r, () -> listener.onDataChange(new DataSnapshot(query.getRef(), value)));
    }

    synchronized void addChildListener(Query query, ChildEventListener listener) {
        Registration r = new Registration(query, null, listener);
        r.last = null;
        registrations.add(r);
        fire(r);
    }

    synchronized void removeListener(Object listener) {
        Iterator<Registration> it = registrations.iterator();
        while (it.hasNext()) {
            Registration r = it.next();
            if (r.valueListener == listener || r.childListener == listener) {
                r.active = false;
                it.remove();
            }
        }
    }

    private void changed(List<String> path) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (related(r.query.path, path)) fire(r);
        }
    }

    private void fire(Registration r) {
        Object now = view(r);
        Object before = r.last;
        r.last = now;
        if (r.valueListener != null) {
            if (!Objects.equals(before, now)) {
                post(r, () -> r.valueListener.onDataChange(new DataSnapshot(r.query.getRef(), now)));
            }
            return;
        }
        Map<String, Object> oldChildren = children(before);
        Map<String, Object> newChildren = children(now);
        DatabaseReference ref = r.query.getRef();
        for (Map.Entry<String, Object> e : oldChildren.entrySet()) {
            if (!newChildren.containsKey(e.getKey())) {
                DataSnapshot s = new DataSnapshot(ref.child(e.getKey()), e.getValue());
                post(r, () -> r.childListener.onChildRemoved(s));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> e : newChildren.entrySet()) {
            DataSnapshot s = new DataSnapshot(ref.child(e.getKey()), e.getValue());
            String prev = previous;
            if (!oldChildren.containsKey(e.getKey())) {
                post(r, () -> r.childListener.onChildAdded(s, prev));
            } else if (!Objects.equals(oldChildren.get(e.getKey()), e.getValue())) {
                post(r, () -> r.childListener.onChildChanged(s, prev));
            }
            previous = e.getKey();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    private static void post(Registration r, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r.active) event.run();
        });
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        for (int i = 0; i < n; i++) {
            if (!a.get(i).equals(b.get(i))) return false;
        }
        return true;
    }

    /** What the query sees now: a copy, its children ordered and limited as the query says. */
    private Object view(Registration r) {
        Object node = node(r.query.path);
        if (!(node instanceof Map)) return copy(node);
        return r.query.spec.apply(castMap(node));
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        Object last;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }

    // endregion

    // region tree

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        if (path == null) return parts;
        for (String s : path.split("/")) {
            if (!s.isEmpty()) parts.add(s);
        }
        return parts;
    }

    private Object node(List<String> path) {
        Object cur = root;
        for (String key : path) {
            if (!(cur instanceof Map)) return null;
            cur = castMap(cur).get(key);
        }
        return cur;
    }

    private void put(List<String> path, Object value) {
        if (path.isEmpty()) {
            root = value instanceof TreeMap ? castTree(value) : new TreeMap<>(KEY_ORDER);
            return;
        }
        List<TreeMap<String, Object>> trail = new ArrayList<>();
        TreeMap<String, Object> cur = root;
        for (int i = 0; i < path.size() - 1; i++) {
            trail.add(cur);
            Object next = cur.get(path.get(i));
            if (!(next instanceof TreeMap)) {
                if (value == null) return;
                next = new TreeMap<String, Object>(KEY_ORDER);
                cur.put(path.get(i), next);
            }
            cur = castTree(next);
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            cur.remove(last);
            // Empty nodes do not exist in the tree: prune them upwards.
            for (int i = path.size() - 2; i >= 0 && cur.isEmpty(); i--) {
                TreeMap<String, Object> parent = trail.get(i);
                parent.remove(path.get(i));
                cur = parent;
            }
        } else {
            cur.put(last, value);
        }
    }

    /** Plain values, maps, lists, arrays and model objects into tree form; null for empty. */
    static Object normalize(Object value) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value instanceof Number) {
            Number n = (Number) value;
            if (n instanceof Double || n instanceof Float) {
                double d = n.doubleValue();
                if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E15) return (long) d;
                return d;
            }
            return n.longValue();
        }
        if (value instanceof Map) {
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = normalize(e.getValue());
                if (v != null) node.put(String.valueOf(e.getKey()), v);
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof List) {
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object v = normalize(list.get(i));
                if (v != null) node.put(String.valueOf(i), v);
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Object[]) return normalize(java.util.Arrays.asList((Object[]) value));
        return normalize(ValueMapper.toPlain(value));
    }

    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> src = castMap(value);
            Map<String, Object> out = value instanceof TreeMap ? new TreeMap<>(KEY_ORDER) : new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : src.entrySet()) out.put(e.getKey(), copy(e.getValue()));
            return out;
        }
        return value;
    }

    /** Tree form into what getValue() hands out: HashMaps, Lists (for keys 0..n), leaves. */
    static Object toPlain(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> src = castMap(value);
        boolean array = !src.isEmpty();
        int max = -1;
        for (String k : src.keySet()) {
            Integer i = asInt(k);
            if (i == null || i < 0) {
                array = false;
                break;
            }
            max = Math.max(max, i);
        }
        if (array && max < 2 * src.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(toPlain(src.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : src.entrySet()) out.put(e.getKey(), toPlain(e.getValue()));
        return out;
    }

    static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11) return null;
        try {
            int i = Integer.parseInt(key);
            return String.valueOf(i).equals(key) ? i : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> castTree(Object o) {
        return (TreeMap<String, Object>) o;
    }

    // endregion
}
