// Stand-in for microlog4android's LoggerFactory: a logger named after a class.
package com.google.code.microlog4android;

public class LoggerFactory {

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }
}
