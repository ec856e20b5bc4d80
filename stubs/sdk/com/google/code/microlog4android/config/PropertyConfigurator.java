// Stand-in for microlog4android's PropertyConfigurator. Loggers write to android.util.Log, whose own
// settings decide what is kept, so there is nothing to configure.
package com.google.code.microlog4android.config;

import android.content.Context;

public class PropertyConfigurator {

    public static PropertyConfigurator getConfigurator(Context context) {
        return new PropertyConfigurator();
    }

    /**
     * Loads no properties file, unlike microlog's configure.
     */
    public void configure() {
    }
}
