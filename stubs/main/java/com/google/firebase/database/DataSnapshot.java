// Stand-in for Firebase Realtime Database (DataSnapshot): a copy of the value at a location when an event was raised.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Null for an absent location, a HashMap for a node, or a String, Long, Double or Boolean leaf. */
    public Object getValue() {
        return value;
    }
}
