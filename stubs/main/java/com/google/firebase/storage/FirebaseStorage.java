// Stand-in for Firebase Storage (FirebaseStorage): keeps uploaded objects as files under the app's files dir (firebase-storage/<app name>/).
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {

    private static final Map<String, FirebaseStorage> INSTANCES = new HashMap<>();

    private final FirebaseApp app;
    private final File root;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
        this.root = new File(new File(app.getApplicationContext().getFilesDir(), "firebase-storage"), app.getName());
    }

    public static FirebaseStorage getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseStorage getInstance(FirebaseApp app) {
        FirebaseStorage storage = INSTANCES.get(app.getName());
        if (storage == null) {
            storage = new FirebaseStorage(app);
            INSTANCES.put(app.getName(), storage);
        }
        return storage;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    FirebaseApp getApp() {
        return app;
    }

    File getRoot() {
        return root;
    }

    /** The bucket named in the app's options, or the app's name when it names none. */
    String getBucket() {
        String bucket = app.getOptions().getStorageBucket();
        return bucket != null ? bucket : app.getName();
    }
}
