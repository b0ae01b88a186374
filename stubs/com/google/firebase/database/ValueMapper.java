// Part of the Realtime Database replacement (see DatabaseTree): turns model objects into tree values and
// back with Gson, a field being stored under its @PropertyName (on the field or on its getter/setter, as
// Kotlin's @get:/@set:PropertyName put it) or, failing that, under its Gson name.
package com.google.firebase.database;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public final class ValueMapper {
    private static final FieldNamingStrategy PROPERTY_NAMES = ValueMapper::propertyName;
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(PROPERTY_NAMES).create();

    private ValueMapper() {
    }

    static Object toPlain(Object model) {
        JsonElement tree = GSON.toJsonTree(model);
        return GSON.fromJson(tree, new TypeToken<Object>() { }.getType());
    }

    public static <T> T convert(Object plain, Class<T> type) {
        if (plain == null) return null;
        if (type.isInstance(plain) && !(plain instanceof Map)) return type.cast(plain);
        return GSON.fromJson(GSON.toJsonTree(plain), type);
    }

    private static String propertyName(Field field) {
        PropertyName onField = field.getAnnotation(PropertyName.class);
        if (onField != null) return onField.value();
        String name = field.getName();
        String cap = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : field.getDeclaringClass().getDeclaredMethods()) {
            String n = m.getName();
            if (n.equals("get" + cap) || n.equals("set" + cap) || n.equals("is" + cap) || n.equals(name)
                    || (name.startsWith("is") && n.equals("set" + name.substring(2)))) {
                PropertyName onMethod = m.getAnnotation(PropertyName.class);
                if (onMethod != null) return onMethod.value();
            }
        }
        return name;
    }
}
