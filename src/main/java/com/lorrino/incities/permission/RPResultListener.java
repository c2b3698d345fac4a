package com.lorrino.incities.permission;

/**
 * The outcome of a runtime permission request.
 */
public interface RPResultListener {
    void onPermissionGranted();

    void onPermissionDenied();
}
