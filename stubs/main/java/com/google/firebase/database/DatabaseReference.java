// Stand-in for Firebase Realtime Database (DatabaseReference): a path into the in-memory tree of its FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Joins paths with empty segments dropped and does not check for the characters that the real
 * child() rejects with a DatabaseException; writes and listeners go to the owning in-memory
 * FirebaseDatabase, not to a server.
 */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, join(path, pathString));
    }

    public Task<Void> setValue(Object value) {
        return write(Collections.singletonMap("", value), null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        return write(update, null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        write(update, listener);
    }

    public void removeValue(CompletionListener listener) {
        write(Collections.singletonMap("", null), listener);
    }

    public void keepSynced(boolean keepSynced) {
        database.keepSynced(path, keepSynced);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    String path() {
        return path;
    }

    private Task<Void> write(Map<String, Object> update, CompletionListener listener) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        database.write(this, update, listener, source);
        return source.getTask();
    }

    static String join(String parent, String child) {
        List<String> keys = segments(parent);
        keys.addAll(segments(child));
        return String.join("/", keys);
    }

    static List<String> segments(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
