/*
 * Drives the app's sign-in screens end to end under Robolectric against the server object the base
 * class holds as server. Each test seeds accounts or app versions on that server, opens a screen,
 * types and taps, then follows each started screen with next and checks both the views and the
 * server's stored rows. The helpers build on one another: waitForStart settles the looper until a
 * screen has been started, next and nextScreen read that start, and signInAs chains them for the
 * phone login. Waiting is done by polling with deadlines, because requests run on the
 * FooterClickListener executor and their answers reach the main looper later.
 */
package com.synerex.kids.certificate.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.http.request.FooterClickListener;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.AppTestBase;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.SplashActivity;
import com.synerex.kids.certificate.ui.AgreementActivity;
import com.synerex.kids.certificate.ui.LoginActivity;
import com.synerex.kids.certificate.ui.SettingsActivity;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.synerex.kids.certificate.util.DesEncryptor;
import com.synerex.kids.certificate.util.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/** The jobs of signing in, each from where a user starts it. */
public class SignInJobsTest extends AppTestBase {

    /**
     * Opens the splash screen with firstLoginFlag stored as 1 beforehand, so the value is in place
     * when the screen is created; tests that rely on saved credentials store them before calling
     * this.
     */
    private SplashActivity launcher() {
        SpUtil.putInt("firstLoginFlag", 1);
        return open(SplashActivity.class, new Intent());
    }

    /**
     * Settles until the screen has started another (a countdown a screen runs keeps the looper busy, so one settle
     * may end before a chain of requests does on a loaded machine).
     */
    private void waitForStart(Activity from) {
        // A 30 s deadline: the loop stops at the first started screen, or returns with none
        // started so that the caller's own check fails instead of hanging.
        long end = System.currentTimeMillis() + 30000;
        // peekNextStartedActivity leaves the intent queued, so next and nextScreen can still take
        // it afterwards.
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            settle();
        }
    }

    /** Opens the screen the given one started, waiting for it. */
    private Activity next(Activity from) {
        waitForStart(from);
        return follow(from);
    }

    /** {@link #signIn}, waiting for the next screen. */
    private Activity signInAs(String phone, String password) {
        // Opens the login screen directly and skips the splash, so a test can sign in again later,
        // for example after changing the password.
        Activity login = open(LoginActivity.class, new Intent());
        type(login, R.id.etUserName, phone);
        type(login, R.id.etPwd, password);
        tap(login, R.id.btnLogin);
        // Returns whatever screen the login starts: the home page for a single-role account, or
        // the role list when one phone has several roles (see picksOneOfThePhonesRoles).
        return next(login);
    }

    /** The class name of the screen the given one started. */
    private String nextScreen(Activity from) {
        waitForStart(from);
        // getNextStartedActivity removes the intent, unlike the peek in waitForStart.
        Intent next = shadowOf(from).getNextStartedActivity();
        // This is null when nothing started within the 30 s wait; callers compare the class name
        // without opening the screen.
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Taps and runs the main looper only until the request the tap sent is answered, without advancing the clock
     * (for a message that an animation takes away again).
     */
    private static void tapAndAnswer(Activity a, int id) throws InterruptedException {
        // A finished task on the shared request executor is the sign that the answer has arrived.
        // The count is read before the click, so a task that finished earlier does not count.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) FooterClickListener.getExecutor();
        long done = pool.getCompletedTaskCount();
        a.findViewById(id).performClick();
        // Polls at most 500 times at 10 ms each, about 5 s, and goes on after that even if no task
        // finished.
        for (int i = 0; i < 500 && pool.getCompletedTaskCount() == done; i++) {
            Thread.sleep(10);
        }
        // idle() runs only what is due now on the main looper and does not move the fake clock, so
        // delayed work has not yet run when the test reads the message.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings screen, as the home page's drawer opens it. */
    private Activity settingsOf(Activity home) {
        // ll_account in the home page's drawer starts the settings screen, and next waits for that
        // start.
        tap(home, R.id.ll_account);
        return next(home);
    }

    /** What the WeChat sign-in hands back for a user who authorises the app. */
    private static HashMap<String, Object> wechatUser(String openid) {
        // Only openid, nickname and headimgurl are filled. The openid is the key the WeChat tests
        // later use to read the server's wx rows with store.get.
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", openid);
        user.put("nickname", "微信用户");
        user.put("headimgurl", "");
        return user;
    }

    /** The text of the last toast (the screens' own toasts show it in a view of their own). */
    private static String toast() {
        Toast last = ShadowToast.getLatestToast();
        // Prefers the toast's own TextView and falls back to Robolectric's recorded text for
        // toasts made with plain text.
        return last != null && last.getView() instanceof TextView ? ((TextView) last.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** The text of the dialog shown last (the app's alert dialogs show it in sweet_content). */
    private static String latestDialogText() {
        // Expects a dialog to have been shown and to contain sweet_content; otherwise the lookup
        // throws instead of returning null.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sweet_content)).getText().toString();
    }

    @Test
    public void registersInFourStepsAfterReadingTheAgreement() {
        // An account already holds 13800000001, so the first phone number typed below is rejected
        // and the flow goes on with a fresh number.
        account("13800000001", "password1", "王", "4");
        SplashActivity splash = launcher();
        tap(splash, R.id.bt_login_registered);
        Activity step1 = next(splash);
        assertEquals("1/4", text(step1, R.id.tvRight));

        // The agreement opens as its own screen, and the test then keeps typing into step1, so
        // step1 stays the screen that starts step two.
        tap(step1, R.id.tv_xieyi);
        Activity agreement = next(step1);
        assertEquals(AgreementActivity.class, agreement.getClass());
        assertEquals("http://topic.schoolapp.example/?page_id=988",
                shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());

        type(step1, R.id.et_re_phone, "13800000001");
        tap(step1, R.id.bt_registered_next1);
        assertEquals("该手机号已注册", text(step1, R.id.tv_prompt));
        type(step1, R.id.et_re_phone, "13900000002");
        tap(step1, R.id.bt_registered_next1);
        Activity step2 = next(step1);

        // The code typed is the one the server recorded for this phone, so the step passes without
        // a real SMS.
        type(step2, R.id.et_re_yanzheng, server.lastSmsCode("13900000002"));
        tap(step2, R.id.bt_registered_next2);
        Activity step3 = next(step2);
        type(step3, R.id.et_newUserName, "李妈妈");
        type(step3, R.id.et_newpwd, "secret123");
        tap(step3, R.id.bt_registered_next3);
        Activity step4 = next(step3);
        assertEquals("4/4", text(step4, R.id.tvRight));

        // A role is tapped before next4; registersAWeChatUserWithANewPhone shows that without one,
        // the step only shows a prompt.
        tap(step4, R.id.ll_role_parents);
        tap(step4, R.id.bt_registered_next4);
        assertEquals(FirstPage.class, next(step4).getClass());
        // The new account is read from the server's user table by loginName, to check the role,
        // name and password as they were stored.
        Map<String, Object> user = server.store.first("user", "loginName", "13900000002");
        assertEquals("20", user.get("roleId"));
        assertEquals("李妈妈", user.get("cnName"));
        assertEquals("secret123", user.get("loginPwd"));
    }

    @Test
    public void registersAWeChatUserWithANewPhone() {
        SplashActivity splash = launcher();
        // The WeChat sign-in outcome is set before the tap; logsInWithWeChatOnceAuthorised checks
        // that a tap with no outcome starts nothing.
        Platform.setOutcome(wechatUser("openid-new"), null);
        tap(splash, R.id.ll_splash_weixinlogin);
        Activity phone = next(splash);
        type(phone, R.id.et_re_phone, "13800000020");
        tap(phone, R.id.bt_registered_next1);
        Activity code = next(phone);
        type(code, R.id.et_re_yanzheng, server.lastSmsCode("13800000020"));
        tap(code, R.id.bt_registered_next2);
        Activity details = next(code);
        // Only the password is typed at first, so the first next3 tap is expected to stop on the
        // username prompt.
        type(details, R.id.et_newpwd, "newwxpass1");
        tap(details, R.id.bt_registered_next3);
        assertEquals(details.getString(R.string.regist_username), text(details, R.id.tv_prompt));
        type(details, R.id.et_newUserName, "钱");
        tap(details, R.id.bt_registered_next3);
        Activity role = next(details);
        // No role has been tapped yet, so the step shows role_hini in tv_prompt and starts
        // nothing.
        tap(role, R.id.bt_registered_next4);
        assertEquals(role.getString(R.string.role_hini), text(role, R.id.tv_prompt));

        tap(role, R.id.ll_role_teacher);
        tap(role, R.id.bt_registered_next4);
        assertEquals(FirstPage.class.getName(), nextScreen(role));
        assertEquals("4", server.store.first("user", "loginName", "13800000020").get("roleId"));
        // The new openid is expected to be bound, in the server's wx rows, to the phone just
        // registered.
        assertEquals("13800000020", server.store.get("wx", "openid-new").get("phone"));
    }

    @Test
    public void resetsAForgottenPasswordWithTheSmsCode() {
        account("13800000003", "oldpass12", "张爸爸", "20");
        SplashActivity splash = launcher();
        tap(splash, R.id.ll_splash_phonelogin);
        Activity login = next(splash);
        tap(login, R.id.tvPwdLost);
        Activity forgot = next(login);

        // An unregistered number is typed first, so tvVerify is expected to show havenot_phone
        // instead of going on.
        type(forgot, R.id.etPhoneNum, "13800000009");
        tap(forgot, R.id.tvVerify);
        assertEquals(forgot.getString(R.string.havenot_phone), text(forgot, R.id.tv_prompt));
        type(forgot, R.id.etPhoneNum, "13800000003");
        tap(forgot, R.id.tvVerify);
        // The code is read after the second tvVerify tap, the one for the registered number.
        type(forgot, R.id.etVerify, server.lastSmsCode("13800000003"));
        type(forgot, R.id.etNewPwd, "newpass34");
        tap(forgot, R.id.btn_forgotpwd);

        // Success is shown as a dialog on the login screen the reset returns to, and the stored
        // password is then checked on the server.
        Activity back = next(forgot);
        assertEquals(LoginActivity.class, back.getClass());
        assertEquals(back.getString(R.string.update_pass_seccess), latestDialogText());
        assertEquals("newpass34", server.store.first("user", "loginName", "13800000003").get("loginPwd"));
    }

    @Test
    public void logsInWithPhoneAndPasswordAfterAWrongPassword() throws InterruptedException {
        // The second element of account's result is passed as the request tag to call; here it
        // saves two classes for this account before any sign-in.
        String tag = account("13800000004", "rightpass1", "陈", "4")[1];
        call(tag, "/v6/address/saveClassInfo.do", "name", "大一班");
        call(tag, "/v6/address/saveClassInfo.do", "name", "大二班");
        SplashActivity splash = launcher();
        tap(splash, R.id.ll_splash_phonelogin);
        Activity login = next(splash);
        type(login, R.id.etUserName, "13800000004");
        type(login, R.id.etPwd, "wrongpass1");
        // tapAndAnswer is used here instead of tap, so the error text is read before the looper's
        // clock moves on.
        tapAndAnswer(login, R.id.btnLogin);
        assertEquals(login.getString(R.string.inputerror), text(login, R.id.tv_error));

        type(login, R.id.etPwd, "rightpass1");
        tap(login, R.id.btnLogin);
        Activity home = next(login);
        assertEquals("陈老师", text(home, R.id.tv_username));
        // The class shown is the first of the two saved at the start.
        assertEquals("大一班", text(home, R.id.tv_user_class_name));
    }

    @Test
    public void theLauncherOffersTheUpdateThenSignsInWithTheSavedCredentials() {
        // The first element of account's result is stored as userID. With userName, password and
        // userID saved, the splash signs in by itself once the update dialog is dismissed.
        String pid = account("13800000005", "savedpass1", "刘园长", "1")[0];
        // A non-forced version with an empty file; its remark is the text the update dialog shows.
        server.publishVersion("2.0", false, "/apk/app-2.0.apk", "新增相册", new byte[0]);
        SpUtil.putString2("userName", "13800000005");
        SpUtil.putString2("password", "savedpass1");
        SpUtil.putString2("userID", pid);
        SplashActivity splash = launcher();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新增相册", ((TextView) update.findViewById(R.id.tv_alertdialog_text)).getText().toString());

        // Cancel dismisses the offer, and the saved sign-in then goes on to the home page.
        update.findViewById(R.id.btn_cancel).performClick();
        settle();
        assertEquals(FirstPage.class.getName(), nextScreen(splash));
    }

    @Test
    public void aForcedUpdateHoldsTheLauncher() {
        String pid = account("13800000018", "forcepass1", "何", "1")[0];
        // Forced means ifStrength "1". Then, when the app's version header is older, the server
        // answers every request except getNewestVersion.do with rtnCode 400, so the saved sign-in
        // cannot go on.
        server.publishVersion("3.0", true, "/apk/app-3.0.apk", "安全更新", new byte[0]);
        SpUtil.putString2("userName", "13800000018");
        SpUtil.putString2("password", "forcepass1");
        SpUtil.putString2("userID", pid);
        SplashActivity splash = launcher();

        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals(splash.getString(R.string.la_update_now), ((TextView) update.findViewById(R.id.btn_ok)).getText().toString());
        assertNull(update.findViewById(R.id.btn_cancel));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void downloadsTheOfferedVersionAndOpensTheInstaller() throws Exception {
        // Known bytes are published so the saved file can be compared byte for byte.
        byte[] apk = "app 2.6".getBytes(StandardCharsets.UTF_8);
        server.publishVersion("2.6", false, "/apk/app-2.6.apk", "新增相册", apk);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage card is in
        SplashActivity splash = launcher();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The installer's start is what waitForStart waits for.
        waitForStart(splash);

        // The file is named after the last segment of the published path, "/apk/app-2.6.apk"
        // giving "app-2.6.apk", and sits in the splash's download directory.
        File file = new File(SplashActivity.getDownloadDir(), "app-2.6.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(file), install.getData());
    }

    @Test
    public void aForcedUpdateAskedForByAnAnswerReportsADownloadThatFails() {
        account("13800000020", "forcedpass1", "孔", "4");
        // The forced version is published before the login tap, so the login request itself gets
        // the 400 answer with its remark and url, and the app shows the update dialog.
        server.publishVersion("3.0", true, "/apk/app-3.0.apk", "安全更新", new byte[0]);
        Activity login = open(LoginActivity.class, new Intent());
        type(login, R.id.etUserName, "13800000020");
        type(login, R.id.etPwd, "forcedpass1");
        tap(login, R.id.btnLogin);
        server.stop(); // the network goes
        // OK is tapped only after the server has stopped, so the download of the published url
        // cannot connect.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Polls up to 10 s for the updateerror toast, settling the looper on each round.
        long end = System.currentTimeMillis() + 10000;
        while (!login.getString(R.string.updateerror).equals(toast()) && System.currentTimeMillis() < end) {
            settle();
        }

        assertEquals(login.getString(R.string.updateerror), toast());
    }

    @Test
    public void theSettingsDeleteADownloadNotSignedLikeTheApp() {
        account("13800000019", "versionpass1", "吕", "4");
        Activity settings = settingsOf(signInAs("13800000019", "versionpass1"));
        // Bytes that are not a valid package: the download finishes, and the file is then
        // rejected.
        server.publishVersion("2.6", false, "/apk/app-2.6.apk", "新增相册", "not an apk".getBytes(StandardCharsets.UTF_8));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(settings, R.id.rl_updateversion);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The progress dialog is taken right after OK and before any settle, so it is the one the
        // download updates.
        Dialog progress = ShadowDialog.getLatestDialog();
        File file = new File(SettingsActivity.getLoaclAppFilePath(), "app-2.6.apk");
        long end = System.currentTimeMillis() + 30000;
        while (!settings.getString(R.string.updateerror).equals(toast()) && System.currentTimeMillis() < end) {
            settle();
        }

        // The download reached 100%, yet the file is gone and no installer has been started.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(settings.getString(R.string.updateerror), toast());
        assertFalse(file.exists());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void picksOneOfThePhonesRoles() {
        account("13800000006", "samepass1", "赵", "20");
        // The same phone and password are used twice, with roleId 20 and then 4; only the second
        // account gets a class.
        call(account("13800000006", "samepass1", "赵", "4")[1], "/v6/address/saveClassInfo.do", "name", "小一班");
        Activity roles = signInAs("13800000006", "samepass1");
        ListView list = roles.findViewById(R.id.listview_role);
        assertEquals(2, list.getCount());
        assertEquals("老师", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text_name)).getText().toString());

        // The second row is picked; afterwards the session is expected to hold that account's
        // roleId.
        shadowOf(list).performItemClick(1);
        settle();
        Activity home = next(roles);
        assertEquals("赵老师", text(home, R.id.tv_username));
        assertEquals("4", AppSession.getInstance().getCurrentUser().getRoleId());
    }

    @Test
    public void logsInWithWeChatOnceAuthorised() {
        call(account("13800000007", "wxpass123", "孙", "4")[1], "/v6/address/saveClassInfo.do", "name", "中一班");
        // bindWx.do is called with no tag and binds openid-sun to the existing phone and password.
        call(null, "/v6/login/bindWx.do", "phone", "13800000007", "password", "wxpass123", "code", "openid-sun");
        SplashActivity splash = launcher();
        // This first tap comes before any WeChat outcome is set.
        tap(splash, R.id.ll_splash_weixinlogin);
        assertNull(shadowOf(splash).getNextStartedActivity());

        Platform.setOutcome(wechatUser("openid-sun"), null);
        tap(splash, R.id.ll_splash_weixinlogin);
        Activity home = next(splash);
        assertEquals("孙老师", text(home, R.id.tv_username));
        // loginType is read from the app's stored preferences after the WeChat login.
        assertEquals("2", SpUtil.getString("loginType"));
    }

    @Test
    public void bindsWeChatToAnExistingAccount() {
        account("13800000008", "bindpass1", "周", "20");
        SplashActivity splash = launcher();
        Platform.setOutcome(wechatUser("openid-zhou"), null);
        tap(splash, R.id.ll_splash_weixinlogin);
        Activity phone = next(splash);
        // A phone that already has an account leads to a password screen instead of the SMS code
        // step used for new phones.
        type(phone, R.id.et_re_phone, "13800000008");
        tap(phone, R.id.bt_registered_next1);
        Activity password = next(phone);

        type(password, R.id.et_newpwd, "wrongpass");
        tap(password, R.id.bt_registered_next3);
        assertEquals("密码错误", text(password, R.id.tv_prompt));
        type(password, R.id.et_newpwd, "bindpass1");
        tap(password, R.id.bt_registered_next3);
        // The openid is bound only after the right password. The home page start is read from the
        // splash screen, not from the password screen.
        assertEquals("13800000008", server.store.get("wx", "openid-zhou").get("phone"));
        assertEquals(FirstPage.class.getName(), nextScreen(splash));
    }

    @Test
    public void changesThePassword() {
        account("13800000010", "oldpass12", "吴", "1");
        Activity settings = settingsOf(signInAs("13800000010", "oldpass12"));
        tap(settings, R.id.rlModifyPwd);
        Activity modify = next(settings);
        // Only the old password is wrong and the new pair matches, so the toast is expected to be
        // old_pass_error.
        type(modify, R.id.etOldPwd, "notmypass");
        type(modify, R.id.etNewPwd, "newpass56");
        type(modify, R.id.etNewRepeat, "newpass56");
        tap(modify, R.id.tvRight);
        assertEquals(modify.getString(R.string.old_pass_error), toast());

        type(modify, R.id.etOldPwd, "oldpass12");
        tap(modify, R.id.tvRight);
        // Success returns to the login screen with a dialog, and signing in again with the new
        // password then reaches the home page.
        assertEquals(LoginActivity.class, next(modify).getClass());
        assertEquals(modify.getString(R.string.update_pass_seccess), latestDialogText());
        assertEquals("newpass56", server.store.first("user", "loginName", "13800000010").get("loginPwd"));
        assertEquals(FirstPage.class, signInAs("13800000010", "newpass56").getClass());
    }

    @Test
    public void changesThePhoneNumber() {
        account("13800000011", "phonepass1", "郑", "1");
        // A second account holds 13800000012, so the first new number typed is rejected.
        account("13800000012", "otherpass1", "冯", "4");
        Activity settings = settingsOf(signInAs("13800000011", "phonepass1"));
        tap(settings, R.id.update_phone);
        Activity password = next(settings);
        // The account's password is asked for first; the new number and its SMS code come after
        // it.
        type(password, R.id.et_newpwd, "phonepass1");
        tap(password, R.id.bt_registered_next3);
        Activity phone = next(password);
        assertEquals("2/3", text(phone, R.id.tvRight));
        type(phone, R.id.et_re_phone, "13800000012");
        tap(phone, R.id.bt_registered_next1);
        assertEquals("该手机号已注册", text(phone, R.id.tv_prompt));
        type(phone, R.id.et_re_phone, "13800000013");
        tap(phone, R.id.bt_registered_next1);
        Activity code = next(phone);
        type(code, R.id.et_re_yanzheng, server.lastSmsCode("13800000013"));
        tap(code, R.id.bt_registered_next2);

        Activity login = next(code);
        assertEquals(LoginActivity.class, login.getClass());
        // The login screen opens with the new number filled in, and the user row keeps its name
        // under the new loginName.
        assertEquals("13800000013", text(login, R.id.etUserName));
        assertEquals("郑", server.store.first("user", "loginName", "13800000013").get("cnName"));
    }

    @Test
    public void logsOutFromTheSettings() {
        account("13800000014", "outpass12", "韩", "1");
        Activity settings = settingsOf(signInAs("13800000014", "outpass12"));
        tap(settings, R.id.btnLogout);
        assertEquals(settings.getString(R.string.zhuxiao), latestDialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        // After confirming, the splash screen is started, the session user is null and the stored
        // password is empty.
        settle();

        assertEquals(SplashActivity.class.getName(), nextScreen(settings));
        assertNull(AppSession.getInstance().getCurrentUser());
        assertEquals("", SpUtil.getString("password"));
    }

    @Test
    public void aSignInElsewhereSendsThisOneBackToTheLogin() {
        account("13800000015", "twicepass1", "杨", "4");
        Activity home = signInAs("13800000015", "twicepass1");
        // A second login.do for the same account, sent outside the app with the name and password
        // encrypted through DesEncryptor.
        call(null, "/v6/login/login.do", "name", DesEncryptor.encrypt("13800000015"),
                "password", DesEncryptor.encrypt("twicepass1"));
        // Opening settings sends a request with the first sign-in's tag; the test expects this to
        // send the app to the login screen with the expired-session dialog.
        tap(home, R.id.ll_account);
        Activity settings = next(home);

        Activity login = next(settings);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("登录已失效，请重新登录", latestDialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        // MyApp.enabled is expected to be true once the dialog is confirmed.
        assertTrue(MyApp.enabled);
    }

    @Test
    public void showsTheTeachersPointsAndTheirRules() {
        String[] teacher = account("13800000016", "jifenpass1", "秦", "4");
        // Only the parent's account id is needed, as the recipient in userList.
        String parent = account("13800000017", "jifenpass2", "许", "20")[0];
        // Two messages from the teacher, msgCate 1 and 4, are in place before the teacher signs in
        // and the settings screen first reads the points.
        call(teacher[1], "/v6/message/saveMessage.do", "msgFrom", teacher[0], "msgCate", "1", "userList", parent,
                "title", "开学通知", "content", "九月一日开学");
        call(teacher[1], "/v6/message/saveMessage.do", "msgFrom", teacher[0], "msgCate", "4", "userList", parent,
                "title", "本周计划", "content", "认识颜色");
        Activity settings = settingsOf(signInAs("13800000016", "jifenpass1"));
        assertEquals("10", text(settings, R.id.tv_jifen));

        tap(settings, R.id.rl_jifen);
        Activity rules = next(settings);
        ListView list = rules.findViewById(R.id.lv_main);
        assertEquals(5, list.getCount());
        assertEquals("+5", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_jifen)).getText().toString());
    }
}
