// The application on the host: Robolectric picks "Test" + the app's Application class by name. The host
// has no native library folder, so Fresco's SoLoader is put in its test mode before the app sets it up.
package com.lorrino.incities.ui.activity;

import com.facebook.soloader.SoLoader;

public class TestApp extends App {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
