// Stand-in for microlog4android's Logger: logs through android.util.Log under the logger's name.
package com.google.code.microlog4android;

import android.util.Log;

public class Logger {
    private final String tag;

    Logger(String name) {
        tag = name;
    }

    /**
     * Microlog also has trace, fatal and Throwable-taking forms, absent here.
     */
    public void debug(Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public void info(Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public void warn(Object message) {
        Log.w(tag, String.valueOf(message));
    }

    public void error(Object message) {
        Log.e(tag, String.valueOf(message));
    }
}
