package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase App Indexing's on-device index: it keeps the indexed items in memory and
 * answers each update with a completed task.
 */
public class FirebaseAppIndex {

    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();

    private final List<Indexable> indexed = Collections.synchronizedList(new ArrayList<>());

    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    public Task<Void> update(Indexable... indexables) {
        // Each call appends, so the same URL can be listed twice, whereas the library's index
        // inserts or updates an item by its URL.
        Collections.addAll(indexed, indexables);
        return Tasks.forResult(null);
    }

    public List<Indexable> getIndexed() {
        return new ArrayList<>(indexed);
    }
}
