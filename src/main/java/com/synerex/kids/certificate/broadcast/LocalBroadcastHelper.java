/*
 * Wraps the shared LocalBroadcastManager so screens can exchange an action, an int and an optional
 * Bundle within the process. A sender calls sendBroadcast; a receiver is built from a
 * BroadcastListener by register(listener), then made active with register(receiver, filter), and
 * is later removed by passing that same object to unregister.
 */
package com.synerex.kids.certificate.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's in-process broadcasts between screens: an action name with a number and a Bundle,
 * delivered to the listeners whose filter names the action.
 */
public class LocalBroadcastHelper {

    public interface BroadcastListener {
        void onReceive(String fromAction, int intData, Bundle bundle);
    }

    public static final String EXTRA_INT = "LocalBroadcastHelper.int";
    public static final String EXTRA_BUNDLE = "LocalBroadcastHelper.bundle";

    private final LocalBroadcastManager manager;

    public LocalBroadcastHelper(Context context) {
        // The manager is one per application, so helpers built from any screen send to and
        // register with the same instance.
        this.manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /** A receiver that hands each broadcast it gets to the listener; register it with a filter. */
    public BroadcastReceiver register(final BroadcastListener listener) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An int that was never sent reads as 0, and the bundle is null when the sender
                // passed none.
                listener.onReceive(intent.getAction(), intent.getIntExtra(EXTRA_INT, 0),
                        intent.getBundleExtra(EXTRA_BUNDLE));
            }
        };
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public void sendBroadcast(String action, int intData, Bundle bundle) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_INT, intData);
        if (bundle != null) {
            intent.putExtra(EXTRA_BUNDLE, bundle);
        }
        manager.sendBroadcast(intent);
    }
}
