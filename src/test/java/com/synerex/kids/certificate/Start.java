/*
 * Runs one app start by hand and reports what it shows. Stored settings from start.prefs are
 * committed first, extras from start.extras go into an Intent, and the chosen screen is opened.
 * Screens that hand off at once are then followed, the visible texts are printed and the window is
 * drawn to a PNG. The order matters: the settings must be committed before open(...) creates a
 * screen that may read them in onCreate. pairs parses both property strings, screenClass picks the
 * activity, print walks the view tree and screenshot renders it.
 */
package com.synerex.kids.certificate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerex.kids.certificate.util.SecurePrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of a start, the way Android starts the app: the server stand-in comes up on 127.0.0.1, the
 * api.base.url setting points at it (AppTestBase), Robolectric creates MyApp (from the manifest) and then the launcher activity
 * (or the screen named by -Dstart.screen, with -Dstart.extras=key=value,... as an Intent would carry them), lets it
 * run, prints what the screen shows and saves a screenshot under target/. -Dstart.prefs=key=value,... presets the
 * app's stored settings first (firstLoginFlag=1: the guide was seen). Not part of the normal test run:
 * mvn -B test -Dtest=Start [-Dstart.prefs=firstLoginFlag=1] [-Dstart.screen=ui.LoginActivity] [-Dstart.extras=k=v]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(SecurePrefs.PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Integers go in with putInt, so a flag such as firstLoginFlag=1 reads back as an int.
        // There is no boolean branch, so true/false are stored as the strings "true" and "false".
        for (Map.Entry<String, Object> e : pairs(System.getProperty("start.prefs", "")).entrySet()) {
            if (e.getValue() instanceof Integer) {
                prefs.putInt(e.getKey(), (Integer) e.getValue());
            } else {
                prefs.putString(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        // commit() is synchronous, so every preset is on disk before the screen that reads it
        // starts.
        prefs.commit();
        Intent intent = new Intent();
        for (Map.Entry<String, Object> e : pairs(System.getProperty("start.extras", "")).entrySet()) {
            if (e.getValue() instanceof Integer) {
                intent.putExtra(e.getKey(), (Integer) e.getValue());
            } else if (e.getValue() instanceof Boolean) {
                intent.putExtra(e.getKey(), (Boolean) e.getValue());
            } else {
                // Only String values reach this branch, because pairs yields nothing but Integer,
                // Boolean or String.
                intent.putExtra(e.getKey(), (String) e.getValue());
            }
        }
        Activity activity = open(screenClass(), intent);
        // a screen that finished at once handing on to another (the launcher opening the guide) is followed
        for (int hops = 0; activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() != null
                && hops < 3; hops++) {
            System.out.println("started: " + shadowOf(activity).peekNextStartedActivity().getComponent()
                    .getShortClassName());
            activity = follow(activity);
        }
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + " (api.base.url=" + server.url() + ")");
        print(activity.getWindow().getDecorView());
        System.out.println("screenshot: " + screenshot(activity.getWindow().getDecorView(), name));
    }

    /**
     * Without start.screen, it asks the package manager for this package's MAIN/LAUNCHER
     * activities and takes the first. A name without "com." gets the app package in front, so
     * ui.LoginActivity becomes com.synerex.kids.certificate.ui.LoginActivity. asSubclass throws
     * ClassCastException for a class that is not an Activity.
     */
    private static Class<? extends Activity> screenClass() throws ClassNotFoundException {
        String screen = System.getProperty("start.screen", "");
        if (screen.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launcher, 0);
            screen = found.get(0).activityInfo.name;
        } else if (!screen.contains("com.")) {
            screen = "com.synerex.kids.certificate." + screen;
        }
        return Class.forName(screen).asSubclass(Activity.class);
    }

    /** key=value,... with whole numbers and true/false typed as such. */
    private static Map<String, Object> pairs(String spec) {
        // LinkedHashMap keeps the given order, so settings apply left to right. A repeated key
        // keeps its first position but takes the last value.
        Map<String, Object> out = new LinkedHashMap<>();
        for (String pair : spec.split(",")) {
            int eq = pair.indexOf('=');
            // eq < 1 skips pieces with no '=' (-1) or an empty key (0). That includes the single
            // empty piece that "".split(",") yields when the property is unset, so an unset
            // property gives an empty map.
            if (eq < 1) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // Up to nine digits always fits an int, so Integer.valueOf cannot overflow.
            // "firstLoginFlag=1" gives Integer 1, "x=1234567890" stays a String, "on=true" becomes
            // a Boolean, and "True" stays text. Only the first '=' splits, so a value may itself
            // contain '='.
            out.put(pair.substring(0, eq), value.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(value)
                    : value.equals("true") || value.equals("false") ? (Object) Boolean.valueOf(value) : value);
        }
        return out;
    }

    /**
     * Depth-first over the shown tree; a view that is not shown cuts off its whole subtree. An
     * empty TextView falls back to its hint, and a missing hint becomes the string "null" via
     * String.valueOf, so that case is filtered out along with empty text.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!shown.equals("null") && !shown.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static String screenshot(View root, String name) throws Exception {
        // Math.max(..., 1) keeps createBitmap from getting a zero size, which it rejects, when the
        // window was never laid out. Such a screen yields a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. Under mvn that is the module root, and
        // the target directory must already exist because FileOutputStream does not create
        // directories. Files are named by the activity's simple name, so a later run of the same
        // screen overwrites the earlier file.
        File file = new File("target", "start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
