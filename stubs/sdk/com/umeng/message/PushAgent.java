// Stand-in for the Umeng push SDK's PushAgent. Nothing is registered or received from a push service:
// the device counts as registered, and a message arrives or is opened, only when a test hands it in
// (register, receive, open), and then goes through the handlers the app has set.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.a.a_2;

import java.util.HashSet;
import java.util.Set;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private boolean enabled;
    private String registrationId;
    private IUmengRegisterCallback registerCallback;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private final Set<String> aliases = new HashSet<String>();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable() {
        enabled = true;
    }

    public void enable(IUmengRegisterCallback callback) {
        enabled = true;
        registerCallback = callback;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRegistered() {
        return registrationId != null;
    }

    public String getRegistrationId() {
        return registrationId == null ? "" : registrationId;
    }

    public void setMergeNotificaiton(boolean merge) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** Binds an alias of a type to this device; false while the device is not registered. */
    public boolean addAlias(String alias, String type) throws Exception {
        // Aliases live only in this set, unlike Umeng, which binds and unbinds them on its push
        // server; the same pair added twice gives false here.
        return isRegistered() && aliases.add(type + ":" + alias);
    }

    public boolean removeAlias(String alias, String type) throws Exception {
        return aliases.remove(type + ":" + alias);
    }

    // ---- for tests: what the push service would do ----

    /** The service registers the device: the last callback given to enable is told the token. */
    public void register(String deviceToken) {
        registrationId = deviceToken;
        if (registerCallback != null) {
            registerCallback.onRegistered(deviceToken);
        }
    }

    /** A message arrives: the app's message handler builds its notification, which is then posted. */
    public Notification receive(a_2 message) {
        Notification notification = messageHandler.getNotification(context, message);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(message.hashCode(), notification);
        }
        return notification;
    }

    /** The user opens a message's notification: the app's click handler is told. */
    public void open(a_2 message) {
        clickHandler.launchApp(context, message);
    }
}
