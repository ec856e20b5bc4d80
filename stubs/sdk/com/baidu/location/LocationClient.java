// Stand-in for the Baidu location SDK's LocationClient. There is no location service here: a fix reaches
// the registered listeners only when a test hands one in with deliver(), and only while the client is started.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * The option is ignored here, unlike the SDK, which applies its scan span, coordinate type and
     * GPS use to later fixes.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** Asks for a fix; one comes only through deliver(). */
    public void requestLocation() {
    }

    /** For tests: a fix is made; each registered listener is told, if the client is started. */
    public void deliver(BDLocation location) {
        if (!started) {
            return;
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
