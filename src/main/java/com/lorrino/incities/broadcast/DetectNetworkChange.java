package com.lorrino.incities.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

/**
 * Watches connectivity changes while MainActivity has it registered. On a connection it reports
 * the network type ("WIFI", "MOBILE", ...) to the server and tells MainActivity the connection is
 * back; on losing it, MainActivity shows its network error view.
 */
public class DetectNetworkChange extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();

        if (connected) {
            new DataProvider().registerNetworkType(context, network.getTypeName(), GlobalUtils.getPreference(context));
        }
        // A receiver registered by an activity gets that activity as its context.
        if (context instanceof MainActivity) {
            if (connected) {
                ((MainActivity) context).onNetworkResponse();
            } else {
                ((MainActivity) context).onNetworkError();
            }
        }
    }
}
