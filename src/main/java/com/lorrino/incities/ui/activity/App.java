package com.lorrino.incities.ui.activity;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.lorrino.incities.ui.utils.common.constants.GeneralConstants;

/**
 * The app's Application: sets up what every screen relies on before the first one opens. Fresco
 * must be ready before any SimpleDraweeView is inflated, the default FirebaseApp before any
 * Firebase call, and Flurry before MainActivity and the feed log their events.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        FirebaseApp.initializeApp(this);
        GeneralConstants.initializeFlurry(this);
    }
}
