package com.lorrino.incities.ui.utils.common.constants;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.lorrino.incities.R;

/**
 * State shared between a post's detail screen and the feed it returns to, and the analytics
 * start-up.
 */
public class GeneralConstants {

    /**
     * The like state and count of the post on the detail screen, handed back to the feed when the
     * screen closes.
     */
    public static boolean isLiked;
    public static int likeCount;

    private static boolean flurryInitialized;

    private GeneralConstants() {
    }

    /**
     * Starts the analytics agent with the key in R.string.flurry_api_key, once per process; later
     * calls do nothing. Events logged before this are dropped by the agent.
     */
    public static synchronized void initializeFlurry(Context context) {
        if (flurryInitialized) {
            return;
        }
        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(context.getApplicationContext(), context.getString(R.string.flurry_api_key));
        flurryInitialized = true;
    }
}
