// Stand-in for Cloud Firestore's Query: reads the collection from the JSON file named by the system property
// firestore.data (default stubs/firestore.json), { "<collection path>": { "<document id>": { fields } } },
// keeps the documents that hold the orderBy field and sorts them by it, as Firestore does.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction {ASCENDING, DESCENDING}

    final String path;
    private final String orderField;
    private final Direction direction;

    Query(String path, String orderField, Direction direction) {
        this.path = path;
        this.orderField = orderField;
        this.direction = direction;
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(path, field, direction);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        try (Reader reader = new FileReader(System.getProperty("firestore.data", "stubs/firestore.json"))) {
            JsonObject collection = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject(path);
            if (collection != null) {
                // Without orderBy, documents come in the order of the JSON file, whereas Firestore
                // orders them by document ID.
                for (String id : collection.keySet()) {
                    QueryDocumentSnapshot document = new QueryDocumentSnapshot(id,
                            QueryDocumentSnapshot.GSON.fromJson(collection.get(id), Map.class));
                    if (orderField == null || document.get(orderField) != null) {
                        documents.add(document);
                    }
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        if (orderField != null) {
            Comparator<QueryDocumentSnapshot> order = Comparator.comparing(d -> (Comparable) d.get(orderField));
            // Documents with equal values keep their file order, since the sort is stable, while
            // Firestore breaks such ties by document ID.
            Collections.sort(documents, direction == Direction.DESCENDING ? order.reversed() : order);
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }
}
