package com.lorrino.incities.ui.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Post views collected on screen and not yet reported: entry i of postId was seen by the viewer
 * in entry i of uuid (a user id, or the device id before sign-in). DataProvider.updateViewsDb
 * sends both lists and clears them once the server accepts them. The lists are read on Volley's
 * thread while the screens add to them, so they are safe to read during an add.
 */
public class ViewUpdater {

    public static final List<String> postId = new CopyOnWriteArrayList<>();
    public static final List<String> uuid = new CopyOnWriteArrayList<>();

    private ViewUpdater() {
    }
}
