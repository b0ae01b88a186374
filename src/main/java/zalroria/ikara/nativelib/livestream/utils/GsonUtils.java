package zalroria.ikara.nativelib.livestream.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One shared Gson for the JSON the SDK sends, receives and passes to the host. Null fields are
 * left out when serializing; a null or "null" text, or one that does not parse as the type,
 * deserializes to null.
 */
public final class GsonUtils {

    private static final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static Gson getGson() {
        return gson;
    }

    public static String serialize(Object value) {
        return gson.toJson(value);
    }

    public static <T> T deserialize(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> deserializeArrayList(String json, Class<T> type) {
        try {
            return (ArrayList<T>) gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * A date-time kept as epoch milliseconds. Reads a number or a numeric string; a null reads
     * as 0.
     */
    public static final class DateTimeAdapter extends TypeAdapter<Long> {
        @Override
        public void write(JsonWriter out, Long value) throws IOException {
            out.value(value == null ? 0L : value);
        }

        @Override
        public Long read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return 0L;
            }
            return in.nextLong();
        }
    }
}
