// Stand-in for Cloud Firestore's QueryDocumentSnapshot: one document of the stand-in's JSON file. Timestamps
// are stored there as seconds; toObject calls, for each field, the setter of the same name where there is one.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.lang.reflect.Method;
import java.util.Map;

public class QueryDocumentSnapshot {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final String id;
    private final Map<String, Object> data;

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Object get(String field) {
        return data.get(field);
    }

    public Timestamp getTimestamp(String field) {
        Object seconds = data.get(field);
        // longValue drops any fraction of a second, so nanoseconds are always zero here, where
        // Firestore keeps them.
        return seconds == null ? null : new Timestamp(((Number) seconds).longValue(), 0);
    }

    public <T> T toObject(Class<T> type) {
        try {
            T object = type.getConstructor().newInstance();
            for (Map.Entry<String, Object> field : data.entrySet()) {
                String setter = "set" + Character.toUpperCase(field.getKey().charAt(0)) + field.getKey().substring(1);
                // Only public setters are filled, while Firestore's toObject also fills public
                // fields that have no setter.
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                        method.invoke(object, (Object) GSON.fromJson(GSON.toJsonTree(field.getValue()),
                                method.getGenericParameterTypes()[0]));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of " + type, e);
        }
    }
}
