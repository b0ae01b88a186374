// Part of the Realtime Database replacement (see DatabaseTree): the order and limit of a Query, applied to
// the children of the node the query reads.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class QuerySpec {
    static final QuerySpec DEFAULT = new QuerySpec(null, false, 0, false);

    /** null: by key; "" : by value; else the child key to order by. */
    final String orderBy;
    final boolean hasLimit;
    final int limit;
    final boolean fromLast;

    QuerySpec(String orderBy, boolean hasLimit, int limit, boolean fromLast) {
        this.orderBy = orderBy;
        this.hasLimit = hasLimit;
        this.limit = limit;
        this.fromLast = fromLast;
    }

    QuerySpec orderBy(String by) {
        return new QuerySpec(by, hasLimit, limit, fromLast);
    }

    QuerySpec limit(int n, boolean last) {
        return new QuerySpec(orderBy, true, n, last);
    }

    /** A copy of the children, in query order, within the limit. */
    Object apply(Map<String, Object> node) {
        if (orderBy == null && !hasLimit) return DatabaseTree.copy(node);
        List<Map.Entry<String, Object>> entries = new ArrayList<>(node.entrySet());
        if (orderBy != null) {
            entries.sort((a, b) -> {
                int c = compareValues(sortValue(a.getValue()), sortValue(b.getValue()));
                return c != 0 ? c : DatabaseTree.KEY_ORDER.compare(a.getKey(), b.getKey());
            });
        }
        int from = 0;
        int to = entries.size();
        if (hasLimit) {
            if (fromLast) from = Math.max(0, to - limit);
            else to = Math.min(to, limit);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries.subList(from, to)) {
            out.put(e.getKey(), DatabaseTree.copy(e.getValue()));
        }
        return out;
    }

    private Object sortValue(Object child) {
        if (orderBy.isEmpty()) return child;
        Object cur = child;
        for (String key : DatabaseTree.split(orderBy)) {
            if (!(cur instanceof Map)) return null;
            cur = ((Map<?, ?>) cur).get(key);
        }
        return cur;
    }

    /** The database's value order: null, false, true, numbers, strings, objects. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
