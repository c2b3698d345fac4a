package com.lorrino.incities.ui.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.lorrino.incities.others.WPTime;

import java.util.Date;

/**
 * The app's one Volley queue, made on first use from the application context so that it outlives
 * the screen that asked for it.
 */
public class SingletonRequestQueue {

    private static SingletonRequestQueue instance;
    private final RequestQueue requestQueue;

    private SingletonRequestQueue(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack());
    }

    public static synchronized SingletonRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new SingletonRequestQueue(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    /**
     * Now, in the server's time format (UTC), as sent with a new post or comment.
     */
    public static String getCurrentTime() {
        return WPTime.serverTimeFormat().format(new Date());
    }
}
