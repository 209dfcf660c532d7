/*
 * Broadcast receiver that turns connectivity broadcasts into callbacks for a static list of
 * observers. registerReceiver registers one instance per context and keeps it in a static map so
 * unRegisterReceiver can find it; observers are added and removed independently of receivers. On
 * each CONNECTIVITY_ACTION the state is read once through NetworkUtil and every observer gets
 * onNetDisconnected or onNetConnected with that type. Both collections are static and
 * unsynchronized.
 */
package com.syritra.funreader.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connectivity receiver, registered once per context, that tells every registered observer of
 * each change: onNetConnected with the type, or onNetDisconnected when none is left.
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {
    /**
     * Holds strong references to the registered contexts until unRegisterReceiver removes them.
     */
    private static final Map<Context, NetWorkChangeReceiver> sReceivers = new HashMap<>();
    private static final List<NetWorkChangeObserver> sObservers = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkType type = NetworkUtil.getNetworkType(context);
        // Iterating over a copy lets an observer unregister itself inside its callback without a
        // ConcurrentModificationException.
        for (NetWorkChangeObserver observer : new ArrayList<>(sObservers)) {
            if (type == NetworkType.NETWORK_NO) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnected(type);
            }
        }
    }

    public static void registerObserver(NetWorkChangeObserver observer) {
        // Null and duplicate observers are ignored, so each observer is called once per broadcast.
        if (observer != null && !sObservers.contains(observer)) {
            sObservers.add(observer);
        }
    }

    public static void unRegisterObserver(NetWorkChangeObserver observer) {
        sObservers.remove(observer);
    }

    public static void registerReceiver(Context context) {
        if (context == null || sReceivers.containsKey(context)) {
            return;
        }
        NetWorkChangeReceiver receiver = new NetWorkChangeReceiver();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        sReceivers.put(context, receiver);
    }

    public static void unRegisterReceiver(Context context) {
        // A context that was never registered does nothing, so unregisterReceiver is never handed
        // an unknown receiver, which it would reject with IllegalArgumentException.
        NetWorkChangeReceiver receiver = sReceivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
