/*
 * Shows a short toast on each connectivity broadcast that finds no active, connected network;
 * broadcasts that find a connection do nothing.
 */
package com.calvifen.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Receives CONNECTIVITY_ACTION and tells the player when no network is connected.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {
    /**
     * One shared instance, created when the class loads, so whoever registers and unregisters the
     * receiver passes the same object.
     */
    private static final NetworkStatusReceiver instance = new NetworkStatusReceiver();

    public static NetworkStatusReceiver getInstance() {
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means there is none at all; isConnected being false also covers a
        // network that is still connecting.
        if (info == null || !info.isConnected()) {
            Toast.makeText(context, "网络连接已断开，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
