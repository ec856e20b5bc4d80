// Stand-in for the mob tools UI handler (com.mob.tools.c.k): hands a message to a callback on the main thread.
package com.mob.tools.c;

import android.os.Handler;
import android.os.Message;

import m.framework.utils.UIHandler;

public class k {

    /** Sends an empty message with this what. */
    public static boolean a(int what, Handler.Callback callback) {
        Message msg = new Message();
        msg.what = what;
        return a(msg, callback);
    }

    /** Sends the message. */
    public static boolean a(Message msg, Handler.Callback callback) {
        return UIHandler.sendMessage(msg, callback);
    }
}
