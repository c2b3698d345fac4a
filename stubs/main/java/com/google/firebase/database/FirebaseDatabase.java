// Stand-in for Firebase Realtime Database (FirebaseDatabase): one in-memory tree per database URL, shared by the whole process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one in-memory tree per URL string, with no server, persistence or security rules; every
 * read, write and listener of a DatabaseReference comes here, and callbacks are posted to the main
 * looper.
 */
public class FirebaseDatabase {

    private static final String DEFAULT_URL = "";
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    // Inner nodes are HashMap<String, Object>; leaves are String, Long, Double or Boolean. An
    // absent key is a null value, and a node left without children is removed from its parent.
    private final Map<String, Object> root = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Set<String> keptSynced = new HashSet<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(DEFAULT_URL);
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        FirebaseDatabase database = INSTANCES.get(url);
        if (database == null) {
            database = new FirebaseDatabase();
            INSTANCES.put(url, database);
        }
        return database;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    // The whole tree lives in memory, so every location is always current; the set only records
    // which locations the app asked to keep.
    synchronized void keepSynced(String path, boolean keep) {
        if (keep) {
            keptSynced.add(path);
        } else {
            keptSynced.remove(path);
        }
    }

    synchronized void addListener(DatabaseReference reference, ValueEventListener listener) {
        Registration registration = new Registration(reference, listener);
        registrations.add(registration);
        deliver(registration, copy(get(reference.path())));
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.reference.path().equals(path)) {
                registrations.remove(i);
            }
        }
    }

    /**
     * Writes each value at its absolute path (null removes it), then tells every listener whose
     * value changed, then reports completion. A value of a type the tree cannot hold fails the
     * whole write and changes nothing.
     */
    synchronized void write(DatabaseReference reference, Map<String, Object> updates,
                            DatabaseReference.CompletionListener listener, TaskCompletionSource<Void> source) {
        // The real SDK also maps Lists and plain Java objects, but normalize rejects any value
        // that is not null, a String, Boolean, number or Map, which fails the whole write.
        Map<String, Object> normalized = new HashMap<>();
        try {
            for (Map.Entry<String, Object> entry : updates.entrySet()) {
                normalized.put(DatabaseReference.join(reference.path(), entry.getKey()), normalize(entry.getValue()));
            }
        } catch (IllegalArgumentException e) {
            DatabaseError error = new DatabaseError(e.getMessage());
            post(() -> {
                if (listener != null) {
                    listener.onComplete(error, reference);
                }
                source.setException(e);
            });
            return;
        }

        List<Object> before = new ArrayList<>();
        for (Registration registration : registrations) {
            before.add(copy(get(registration.reference.path())));
        }
        for (Map.Entry<String, Object> entry : normalized.entrySet()) {
            set(entry.getKey(), entry.getValue());
        }
        for (int i = 0; i < before.size(); i++) {
            Registration registration = registrations.get(i);
            Object after = get(registration.reference.path());
            if (before.get(i) == null ? after != null : !before.get(i).equals(after)) {
                deliver(registration, copy(after));
            }
        }
        post(() -> {
            if (listener != null) {
                listener.onComplete(null, reference);
            }
            source.setResult(null);
        });
    }

    /**
     * Only onDataChange is ever called here; onCancelled, which the real SDK calls when a read is
     * refused, is never raised.
     */
    private void deliver(Registration registration, Object value) {
        post(() -> {
            boolean registered;
            synchronized (FirebaseDatabase.this) {
                registered = registrations.contains(registration);
            }
            if (registered) {
                registration.listener.onDataChange(new DataSnapshot(value));
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private Object get(String path) {
        Object node = root;
        for (String key : DatabaseReference.segments(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node instanceof Map && ((Map<?, ?>) node).isEmpty() ? null : node;
    }

    @SuppressWarnings("unchecked")
    private void set(String path, Object value) {
        List<String> keys = DatabaseReference.segments(path);
        if (keys.isEmpty()) {
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
            return;
        }
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < keys.size() - 1; i++) {
            parents.add(node);
            Object child = node.get(keys.get(i));
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new HashMap<String, Object>();
                node.put(keys.get(i), child);
            }
            node = (Map<String, Object>) child;
        }
        String last = keys.get(keys.size() - 1);
        if (value != null) {
            node.put(last, value);
            return;
        }
        node.remove(last);
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(keys.get(i));
            node = parents.get(i);
        }
    }

    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> node = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    node.put(String.valueOf(entry.getKey()), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        throw new IllegalArgumentException("Cannot store a value of type " + value.getClass().getName());
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> node = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            node.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return node;
    }

    private static final class Registration {
        final DatabaseReference reference;
        final ValueEventListener listener;

        Registration(DatabaseReference reference, ValueEventListener listener) {
            this.reference = reference;
            this.listener = listener;
        }
    }
}
