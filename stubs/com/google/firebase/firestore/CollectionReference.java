// Stand-in for Cloud Firestore, which no registry here serves: a collection keeps each added
// document in memory under a new id and logs "collection/id document" to show what would be sent.
package com.google.firebase.firestore;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {
    private final String path;
    private final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

    CollectionReference(String path) {
        this.path = path;
    }

    public synchronized void add(Map<String, Object> data) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        documents.put(id, new LinkedHashMap<>(data));
        Log.i("FirebaseFirestore", path + "/" + id + " " + data);
    }
}
