// Stand-in for Firebase Realtime Database (DatabaseError): why a write to the in-memory tree was refused.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
