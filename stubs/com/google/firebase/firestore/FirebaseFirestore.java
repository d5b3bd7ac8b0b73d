// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): the data is a JSON
// file (system property firestore.data, default stubs/firestore.json) read anew on every query.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(path);
    }
}
