/*
 * getInstance gives the single handler. init stores the context and installs the handler as the
 * default one, remembering the handler it replaces. On a crash, uncaughtException writes a report
 * through writeReport and then passes the exception to that earlier handler, whatever happened to
 * the report. A report that cannot be written is only logged.
 */
package com.synerex.kids.certificate.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions: writes the stack trace with the device and app version into the
 * app's "/crash/" folder, then hands the exception on to the handler that was in place before,
 * so that the process still ends as it would have.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A repeated init does not store the handler as its own predecessor, which would make
        // uncaughtException call itself without end. The context is still replaced.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            writeReport(thread, ex);
        } catch (IOException e) {
            AppLogger.error("CrashHandler", "report not written: " + e);
        }
        // With no earlier handler, nothing more happens here after the report.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    private void writeReport(Thread thread, Throwable ex) throws IOException {
        File dir = new File(FileUtil.getAppDirectory() + "/crash/");
        FileUtil.createDirectory(dir.getAbsolutePath());
        // Names go to the second, so two crashes within one second write the same file, and the
        // later one replaces the earlier.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".txt")));
        try {
            out.println("time: " + time);
            out.println("thread: " + thread.getName());
            out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            out.println("app: " + versionName());
            ex.printStackTrace(out);
        } finally {
            out.close();
        }
    }

    /**
     * Any failure, such as a null context when init never ran, gives "unknown" rather than a
     * second exception while the first is being handled.
     */
    private String versionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }
}
