package com.lorrino.incities.ui.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Helpers shared across screens: the app's preferences, the keyboard, topic subscriptions and the
 * gallery query.
 */
public class GlobalUtils {

    /**
     * The projection of the gallery's image query. Column 0 is the image's file path.
     */
    public static final String[] IMAGES = {MediaStore.Images.Media.DATA};

    /**
     * Set while the app has no screen in front, so that prompts wait for its return.
     */
    public static boolean isInBackground;

    /**
     * The preference key holding the topics this device listens to.
     */
    private static final String SUBSCRIBED_TOPICS = "subscribed_topics";

    private GlobalUtils() {
    }

    /**
     * The app's preferences: the private file named by R.string.prefs.
     */
    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(context.getString(R.string.prefs), Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPreferenceEditor(Context context) {
        return getPreference(context).edit();
    }

    /**
     * Hides the soft keyboard from the activity's window, if it is showing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        View view = focused != null ? focused : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Makes this device listen to a topic, such as "follower-<page id>". With a DataProvider the
     * server is told too (type "subscribe"), so the topic comes back in the user's subscription
     * list; without one the topic came from the server and only the device's list changes.
     */
    public static void subscribeToTopic(Context context, String topic, SharedPreferences preferences, DataProvider dataProvider) {
        updateTopics(preferences, topic, true);
        if (dataProvider != null) {
            dataProvider.addSubscribe(context, preferences, topic, "subscribe");
        }
    }

    /**
     * The reverse of subscribeToTopic; the server is told with type "unsubscribe".
     */
    public static void unSubscribeToTopic(Context context, String topic, SharedPreferences preferences, DataProvider dataProvider) {
        updateTopics(preferences, topic, false);
        if (dataProvider != null) {
            dataProvider.addSubscribe(context, preferences, topic, "unsubscribe");
        }
    }

    private static void updateTopics(SharedPreferences preferences, String topic, boolean listen) {
        // The set handed out by the preferences must not be changed in place.
        Set<String> topics = new HashSet<>(preferences.getStringSet(SUBSCRIBED_TOPICS, new HashSet<>()));
        boolean changed = listen ? topics.add(topic) : topics.remove(topic);
        if (changed) {
            preferences.edit().putStringSet(SUBSCRIBED_TOPICS, topics).apply();
        }
    }
}
