// Stand-in for Firebase Realtime Database (ValueEventListener): told the value at a location on the main thread.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
