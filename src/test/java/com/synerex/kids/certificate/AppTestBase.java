package com.synerex.kids.certificate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.FooterClickListener;
import com.synerex.kids.certificate.ui.LoginActivity;
import com.synerex.kids.certificate.util.CommonUtil;
import com.synerex.kids.certificate.util.DesEncryptor;
import com.synerex.kids.certificate.util.SpUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.a.a_2;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

/**
 * Base of the tests that run the app's screens as the program joins them: MyApp from the manifest, the server
 * stand-in on 127.0.0.1 with the api.base.url setting pointing at it, and helpers to type, tap and let the
 * loopers and the requests finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    /** The home page's pending action as a new process has it, read before the first test of the run opens a screen. */
    private static String startAction;
    private static boolean startRead;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0).start();
        System.setProperty("api.base.url", server.url());
        // the file hosts (photos, banners) are reached through the stand-in as an HTTP proxy; 127.0.0.1 stays direct
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(server.url()).getPort()));
        // the app's statics outlive a test (one process for the run): nobody is signed in, no tap was just made,
        // the forced re-login may show again, no screen has left an action for the home page
        AppSession.getInstance().setLoginUser(null);
        AppSession.getInstance().setCurrentUser(null);
        AppSession.getInstance().setLoggedIn(false);
        MyApp.enabled = true;
        if (!startRead) {
            startAction = AppConstants.ActionHolder.action;
            startRead = true;
        }
        AppConstants.ActionHolder.action = startAction;
        CommonUtil.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CommonUtil.FAST_CLICK_MILLIS));
    }

    @After
    public void stopServer() {
        System.clearProperty("api.base.url");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /**
     * Runs the main looper, advancing its clock, until no request is running and nothing is due within the next
     * three seconds (a splash delay runs; a banner's endless auto-scroll does not hold it up).
     */
    protected void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) FooterClickListener.getExecutor();
        pool.setKeepAliveTime(1, TimeUnit.MILLISECONDS); // a worker lives from the hand-off until just after its task
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 5; i++) {
            looper.idleFor(Duration.ofMillis(50));
            long next = looper.getNextScheduledTaskTime().toMillis();
            boolean soon = next != 0 && next - SystemClock.uptimeMillis() < 3000;
            quiet = pool.getPoolSize() == 0 && looper.isIdle() && !soon ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Registers an account through the server's own actions, as the app's registration sends them (the credentials
     * DES-encrypted), signs it in and returns [pid, session tag] for {@link #call}.
     */
    protected String[] account(String phone, String password, String name, String roleId) {
        JSONObject user = call(null, "/v6/login/register.do", "phone", DesEncryptor.encrypt(phone),
                "password", DesEncryptor.encrypt(password), "name", name, "roleId", roleId).getJSONObject("data");
        String tag = call(null, "/v6/login/updateLoginTime.do", "mainUserId", user.getString("pid")).getString("data");
        return new String[] {user.getString("pid"), tag};
    }

    /** Sends one action to the server stand-in as a form POST (with the session's tag when given). */
    protected JSONObject call(String tag, String action, String... keyValues) {
        StringBuilder form = new StringBuilder(tag == null ? "" : "tag=" + tag);
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.url() + action).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = http.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new AssertionError(action, e);
        }
    }

    /** Signs in as a user does: the phone-login screen, phone and password, the login button; returns the next screen. */
    protected Activity signIn(String phone, String password) {
        Activity login = open(LoginActivity.class, new Intent());
        type(login, R.id.etUserName, phone);
        type(login, R.id.etPwd, password);
        tap(login, R.id.btnLogin);
        return follow(login);
    }

    /** Signs in from the launcher (the guide seen) with phone and password, as a new start does; returns the home page. */
    protected Activity launchAndSignIn(String phone, String password) {
        SpUtil.putInt("firstLoginFlag", 1);
        SplashActivity launcher = open(SplashActivity.class, new Intent());
        tap(launcher, R.id.ll_splash_phonelogin);
        Activity login = follow(launcher);
        type(login, R.id.etUserName, phone);
        type(login, R.id.etPwd, password);
        tap(login, R.id.btnLogin);
        return follow(login);
    }

    /**
     * A push to this alias arrives and its notification is opened, as the push service hands them to the app's
     * handlers; extras are its key/value pairs (notificationType, pushContent, graId, parId, chiId, ...).
     */
    protected void openPush(String alias, String title, String text, String... extras) {
        a_2 push = new a_2();
        push.r = 1;
        push.c = alias;
        push.e = title;
        push.f = text;
        push.s = new HashMap<>();
        for (int i = 0; i < extras.length; i += 2) {
            push.s.put(extras[i], extras[i + 1]);
        }
        PushAgent agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        if (agent.receive(push) == null) {
            throw new AssertionError("no notification for " + push.s);
        }
        agent.open(push);
        settle();
    }

    /**
     * Opens a screen and leaves it at once, while this action of the server answers half a second late (as it
     * usually does, or failing with an empty answer); the late answer then comes.
     */
    protected void leaveBeforeTheAnswer(Class<? extends Activity> screen, Intent intent, String action, boolean fails) {
        ApiServer.Action usual = server.action(action);
        server.on(action, r -> {
            Thread.sleep(500); // a slow network
            if (fails) {
                throw new IllegalStateException("the server fails: an empty answer");
            }
            return usual.handle(r);
        });
        ActivityController<? extends Activity> left = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // it is laid out: its pages are made and ask for their data
        left.pause().stop().destroy();
        settle();
        server.on(action, usual);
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

    /** Types into a field as a user would: the field takes the focus, then the text. */
    protected void type(Activity a, int id, String text) {
        TextView field = a.findViewById(id);
        field.requestFocus();
        shadowOf(a).setCurrentFocus(field);
        field.setText(text);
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

    /** The text of the latest toast, the app's own toast view (BaseActivity.showToast) included. */
    protected String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i) instanceof TextView) {
                    view = ((ViewGroup) view).getChildAt(i);
                }
            }
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
