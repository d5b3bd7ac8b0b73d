// Stand-in for Firebase Storage (com.google.firebase:firebase-storage, not served here): only the instance,
// since files are fetched from the URLs that the stories hold.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }
}
