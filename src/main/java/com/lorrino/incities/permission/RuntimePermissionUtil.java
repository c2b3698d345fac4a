package com.lorrino.incities.permission;

import android.content.pm.PackageManager;

/**
 * Turns the results of a runtime permission request into one call on its listener.
 */
public class RuntimePermissionUtil {

    private RuntimePermissionUtil() {
    }

    /**
     * Granted only when every asked permission was granted. An empty result, which Android gives
     * when the request was cancelled, counts as denied.
     */
    public static void onRequestPermissionsResult(int[] grantResults, RPResultListener listener) {
        if (grantResults.length == 0) {
            listener.onPermissionDenied();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied();
                return;
            }
        }
        listener.onPermissionGranted();
    }
}
