package com.synerex.kids.certificate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.http.request.FooterClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import server.ApiServer;

/**
 * Base of the tests that run the app's screens as the program joins them: MyApp from the manifest, the server
 * stand-in on 127.0.0.1 with the api.base.url setting pointing at it, and helpers to type, tap and let the
 * loopers and the requests finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0).start();
        System.setProperty("api.base.url", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("api.base.url");
        server.stop();
    }

    /**
     * Runs the main looper, advancing its clock, until no request is running and nothing is due within the next
     * three seconds (a splash delay runs; a banner's endless auto-scroll does not hold it up).
     */
    protected void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) FooterClickListener.getExecutor();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 3; i++) {
            looper.idleFor(Duration.ofMillis(50));
            long next = looper.getNextScheduledTaskTime().toMillis();
            boolean soon = next != 0 && next - SystemClock.uptimeMillis() < 3000;
            quiet = pool.getActiveCount() == 0 && looper.isIdle() && !soon ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen the given one started last, with the Intent it put. */
    protected Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected void tap(Activity a, int id) {
        View v = a.findViewById(id);
        if (!v.performClick()) {
            throw new AssertionError("nothing handles a tap on " + a.getResources().getResourceEntryName(id));
        }
        settle();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
