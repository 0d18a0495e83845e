package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase App Indexing's user-action log: started actions are kept in memory.
 */
public class FirebaseUserActions {

    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    private final List<Action> started = Collections.synchronizedList(new ArrayList<>());

    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    public Task<Void> start(Action action) {
        // Recorded in memory only, whereas the library reports the action through Google Play
        // services.
        started.add(action);
        return Tasks.forResult(null);
    }

    public List<Action> getStarted() {
        return new ArrayList<>(started);
    }
}
