// Stand-in for Cloud Firestore, which no registry here serves: collections live in memory and
// nothing goes over the network.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public synchronized CollectionReference collection(String path) {
        CollectionReference collection = collections.get(path);
        if (collection == null) {
            collection = new CollectionReference(path);
            collections.put(path, collection);
        }
        return collection;
    }
}
