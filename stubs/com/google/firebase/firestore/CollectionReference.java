// Stand-in for Cloud Firestore's CollectionReference: a path of the stand-in's JSON file.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(String path) {
        super(path, null, null);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(path + "/" + id);
    }
}
