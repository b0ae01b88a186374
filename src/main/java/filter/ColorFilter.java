package filter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The colour filter of a sticker, kept as the map it was decoded from and written back as is.
 */
public final class ColorFilter implements Serializable {

    private final HashMap<String, Object> values;

    public ColorFilter(Map<String, Object> item) {
        values = new HashMap<>(item);
    }

    public Map<String, Object> toJson() {
        return new HashMap<>(values);
    }
}
