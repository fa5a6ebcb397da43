// Stand-in for io.realm.RealmObjectSchema (Realm Java 4.x): a model class in an in-memory store. Its fields are the
// Java fields of the class, so a removed field keeps no value (it is reset to its type's default) and a required
// field holds no null (nulls become the type's default, as Realm fills them).
package io.realm;

import java.lang.reflect.Field;
import java.util.Date;

public class RealmObjectSchema {
    final RealmCache cache;
    final Class<?> modelClass;

    RealmObjectSchema(RealmCache cache, Class<?> modelClass) {
        this.cache = cache;
        this.modelClass = modelClass;
    }

    public RealmObjectSchema removeField(String fieldName) {
        // A name with no field throws IllegalArgumentException here, where Realm throws
        // IllegalStateException.
        Field field = RealmCache.field(modelClass, fieldName);
        Object empty = field.getType().isPrimitive() ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(field.getType(), 1), 0) : null;
        for (Object row : cache.table(modelClass)) {
            RealmCache.write(field, row, empty);
        }
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        Field field = RealmCache.field(modelClass, fieldName);
        if (required) {
            for (Object row : cache.table(modelClass)) {
                if (RealmCache.read(field, row) == null) {
                    RealmCache.write(field, row, defaultValue(field.getType()));
                }
            }
        }
        return this;
    }

    static Object defaultValue(Class<?> type) {
        if (type == String.class) return "";
        if (type == Boolean.class) return false;
        if (type == Integer.class) return 0;
        if (type == Long.class) return 0L;
        if (type == Short.class) return (short) 0;
        if (type == Byte.class) return (byte) 0;
        if (type == Double.class) return 0d;
        if (type == Float.class) return 0f;
        if (type == Date.class) return new Date(0);
        if (type == byte[].class) return new byte[0];
        return null;
    }
}
