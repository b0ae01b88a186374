/*
 * Builds an effect item from a loosely typed map and writes it back out with toJson. Each field is
 * taken only when the map value has exactly the expected Java type. Equality and hashing both
 * depend on _id alone.
 */
package model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import filter.ColorFilter;

public final class EffectItem2 implements Serializable {

    public String _id;
    public String name;
    public String thumbnailUrl;
    public String resourceUrl;
    public Boolean enable;
    public Integer minVipLevel;
    public Integer minLevel;
    public Integer order;
    public ColorFilter colorFilter;

    /**
     * A missing key, or a value of another type, leaves that field null. For example, a minLevel
     * stored as the Long 5 becomes null, because only Integer passes the check. item itself must
     * be non-null.
     */
    public EffectItem2(Map<String, Object> item) {

        _id = item.get("_id") instanceof String ? (String) item.get("_id") : null;
        name = item.get("name") instanceof String ? (String) item.get("name") : null;
        thumbnailUrl = item.get("thumbnailUrl") instanceof String ? (String) item.get("thumbnailUrl") : null;
        resourceUrl = item.get("resourceUrl") instanceof String ? (String) item.get("resourceUrl") : null;
        enable = item.get("enable") instanceof  Boolean ? (Boolean) item.get("enable") : null;
        minVipLevel = item.get("minVipLevel") instanceof Integer ? (Integer) item.get("minVipLevel") : null;
        minLevel = item.get("minLevel") instanceof Integer ? (Integer) item.get("minLevel") : null;
        order = item.get("order") instanceof Integer ? (Integer) item.get("order") : null;
        // The nested map is cast unchecked to Map<String, Object> and passed to ColorFilter's
        // constructor, so its keys are assumed to be strings.
        colorFilter = item.get("colorFilter") instanceof  Map ? new ColorFilter((Map<String, Object>) item.get("colorFilter")) : null;
         }

    /**
     * Both _id values must be non-null. Two items with null _id are never equal, although both
     * hash to 0.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof EffectItem2){
            if (_id != null && ((EffectItem2) obj)._id != null){
                return _id.compareTo(((EffectItem2) obj)._id) == 0;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return _id != null ? _id.hashCode() : 0;
    }

    /**
     * Writes every field, nulls included, under the same keys the constructor reads. colorFilter
     * is omitted when null, so a round trip gives null either way.
     */
    public Map<String, Object> toJson() {

        Map<String, Object> json = new HashMap<>();
        json.put("_id", _id);
        json.put("name", name);
        json.put("thumbnailUrl", thumbnailUrl);
        json.put("resourceUrl", resourceUrl);
        json.put("enable", enable);
        json.put("minVipLevel", minVipLevel);
        json.put("minLevel", minLevel);
        json.put("order", order);
        if (colorFilter != null) {
            json.put("colorFilter", colorFilter.toJson());
        }

        return json;
    }
}
