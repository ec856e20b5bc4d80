/*
 * Drives the notice screens through the app's own UI under Robolectric and then checks what the
 * ApiServer's store holds. school() sets up, through API calls, a principal, one class, its
 * teacher and two parents with a child each, and almost every test calls it first. send() then
 * posts notices as that teacher, using the ids school() stored. The UI helpers act on a screen and
 * settle the main looper, and follow() is used to get the screen a step opened, so each test walks
 * the screens in the order a user would. gallery() gives the photo tests a MediaStore to pick
 * from.
 */
package com.synerex.kids.certificate.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.synerex.kids.certificate.AppTestBase;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.SplashActivity;
import com.synerex.kids.certificate.ui.NewNoticeDetailActivity;
import com.synerex.kids.certificate.util.SpUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Every test leans on the AppTestBase helpers (account, call, signIn, tap, follow, settle,
 * server). The fields below are filled by school() and read by send().
 */
public class NoticeJobsTest extends AppTestBase {

    /**
     * Set by school(). send() addresses classId and tags the notice with schoolId, so school()
     * must run before send().
     */
    String schoolId, classId;
    /**
     * The teacher's account as account() returns it. Element 1 is handed to call() as the caller,
     * and element 0 is sent as the notice's msgFrom.
     */
    String[] teacher;

    /** A school with one class: its teacher ("13900000002"), and two parents ("1390000001N") with a child each in it. */
    void school() {
        // Only element 1 of the principal's account is kept; it is the caller of every setup call
        // below.
        String principal = account("13900000001", "password1", "王园长", "1")[1];
        // The new school's pid is read from the response's data object; the class and the teacher
        // below are tied to it by this id.
        schoolId = call(principal, "/v6/school/addSchoolNew.do", "schoolName", "阳光幼儿园").getJSONObject("data").getString("pid");
        classId = call(principal, "/v6/address/saveClassInfo.do", "name", "大一班", "schoolId", schoolId)
                .getJSONObject("data").getString("pid");
        // The teacher account gets role "4", the same roleId that send() passes when this account
        // posts a notice.
        teacher = account("13900000002", "password2", "李老师", "4");
        // Links the account made just above to the school and class through the same mobile
        // number.
        call(principal, "/v6/address/addTeacher.do", "cnName", "李老师", "mobile", "13900000002", "schoolId", schoolId,
                "classId", classId, "position", "2");
        // Two parents, i = 1 and i = 2. The index is appended to both the phone prefix and the
        // password, so parent 1 signs in with "password1" and parent 2 with "password2", as the
        // tests do.
        for (int i = 1; i <= 2; i++) {
            account("1390000001" + i, "password" + i, "家长" + i, "20");
            // Each child is added under its parent's mobile, which ties child i to parent i. The
            // tests find the children again by these names.
            call(principal, "/v6/address/addBaby.do", "cnName", "宝宝" + i, "mobile", "1390000001" + i, "classId", classId);
        }
    }

    /** The teacher sends a notice of this category (2 class, 4 plan) to the class. */
    String send(String msgCate, String title, String imgUrl) {
        // Sends with toType "2" and the class id as both classList and classId. The content is the
        // title plus a fixed suffix, which the detail tests compare against. The pid is read from
        // the top level of the response, not from a data object.
        return call(teacher[1], "/v6/message/saveMessage.do", "msgFrom", teacher[0], "msgCate", msgCate, "toType", "2",
                "classList", classId, "classId", classId, "schoolId", schoolId, "title", title, "content", title + "的内容",
                "roleId", "4", "imgUrl", imgUrl).getString("pid");
    }

    /** Signs in and opens the notices from the first tile of the home page's menu. */
    Activity notices(String phone, String password) {
        Activity home = signIn(phone, password);
        // The home menu is a ViewPager of grids; the first cell of the first page's grid is the
        // notice entry, clicked as a user tap would be.
        GridView grid = (GridView) ((ViewPager) home.findViewById(R.id.interface_viewpager)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // follow(home) returns the list screen that the click started.
        return follow(home);
    }

    /**
     * Reads the titles of the rows the ListView holds as child views, top to bottom, so only rows
     * that have been laid out are counted.
     */
    List<String> titles(Activity a) {
        ListView list = a.findViewById(R.id.listView);
        List<String> titles = new ArrayList<>();
        // The visibility test is part of the loop condition, so a hidden list yields an empty list
        // instead of its stale rows.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_notice_title)).getText().toString());
        }
        return titles;
    }

    /** Swipes a row of the notice list to the left (opening its buttons) and taps one of them. */
    void swipeAndTap(Activity a, int row, int button) {
        ListView list = a.findViewById(R.id.listView);
        View item = list.getChildAt(row);
        // The drag starts at 80% of the list's width and at the row's vertical middle. For
        // example, a 480-wide list and a row with top 100 and height 80 give the point (384, 140).
        float x = list.getWidth() * 0.8f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up, 50 ms apart, all drawn 120 px to the left of the start. The assertion
        // below checks that this drag opened the row's button panel.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 120, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 120, y, 0));
        // The list must finish reacting to the gesture before the button panel's visibility is
        // read.
        settle();
        assertEquals(View.VISIBLE, item.findViewById(R.id.lyt_button).getVisibility());
        // The button id must belong to the opened panel of this row, for example
        // btn_notice_favorite or btn_notice_delete.
        item.findViewById(button).performClick();
        settle();
    }

    /** Taps a row of the notice list: the notice opens. */
    Activity open(Activity list, int row) {
        ListView lv = list.findViewById(R.id.listView);
        // Position and id are both the row index; follow(list) then returns the detail screen.
        lv.performItemClick(lv.getChildAt(row), row, row);
        return follow(list);
    }

    /** The text of the latest toast, a plain one or the screens' own (BaseActivity.showToast shows a TextView). */
    String toast() {
        Toast t = ShadowToast.getLatestToast();
        // When no toast was recorded, or its view is not a TextView, the text comes from
        // lastToast() in the base class instead.
        return t != null && t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : lastToast();
    }

    void confirm() {
        // The latest dialog must be the confirmation dialog holding sweet_confirm_button; any
        // other dialog would make findViewById return null here.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.sweet_confirm_button).performClick();
        settle();
    }

    /** Taps "+" on the notice list and the kind of notice in the menu that opens; returns the writing screen. */
    Activity write(Activity list, int kind) {
        // The add button opens a popup menu, and popupTap then clicks the chosen kind of notice
        // inside it.
        tap(list, R.id.btnAdd);
        popupTap(kind);
        return follow(list);
    }

    void popupTap(int id) {
        // Uses the most recent PopupWindow that the application shadow recorded, so it must be
        // called right after the tap that opened that popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        settle();
    }

    /**
     * Opens WriteNoticeActivity's picker of receivers, which opens with everyone it offers ticked, unticks the one at
     * this place of this grid (none for -1) and takes the rest back.
     */
    void chooseReceivers(Activity write, int grid, int untick) {
        tap(write, R.id.bt_selectpeople);
        // The started intent is only peeked here, before follow(write) takes the screen, so that
        // the same intent can be handed back with the result below.
        Intent asked = shadowOf(write).peekNextStartedActivityForResult().intent;
        Activity select = follow(write);
        // A negative untick, such as -1, leaves every offered receiver ticked; the grid id is then
        // never looked up, so 0 can be passed.
        if (untick >= 0) {
            GridView people = select.findViewById(grid);
            people.performItemClick(people.getChildAt(untick), untick, untick);
        }
        tap(select, R.id.bt_ok);
        // Hands the picker's result code and intent to the writing screen's onActivityResult;
        // Robolectric does not pass results between activities by itself.
        shadowOf(write).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        settle();
    }

    /**
     * The indicator's first child holds one view per tab, counted from 0, so tab(list, 2) clicks
     * the third tab.
     */
    void tab(Activity a, int index) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.ctpi_indicator)).getChildAt(0)).getChildAt(index).performClick();
        settle();
    }

    @Test
    public void aParentReadsTheNoticeListByTabKeepsFavouritesAndDeletes() {
        school();
        // The plan is sent first and the class notice second, and the list is expected to show the
        // later-sent notice on top.
        String plan = send("4", "下周计划", ""), news = send("2", "春游通知", "");
        Activity list = notices("13900000011", "password1");
        assertEquals(List.of("春游通知", "下周计划"), titles(list));

        // The third tab shows only the category-2 notice; tab 0 goes back to showing both.
        tab(list, 2);
        assertEquals(List.of("春游通知"), titles(list));
        tab(list, 0);

        // Row 1 is the plan. The favourite is stored in the collection table under the child's
        // pid, not the parent's, as the next lines check.
        swipeAndTap(list, 1, R.id.btn_notice_favorite);
        assertEquals("收藏成功", toast());
        String child = (String) server.store.where("user", "cnName", "宝宝1").get(0).get("pid");
        assertEquals(plan, server.store.where("collection", "userId", child).get(0).get("msgId"));

        // rb_title_right switches the screen to favourites, which hold only the plan.
        tap(list, R.id.rb_title_right);
        assertEquals(List.of("下周计划"), titles(list));
        // Deleting inside favourites only drops the favourite, after the confirmation: its
        // collection row disappears.
        swipeAndTap(list, 0, R.id.btn_notice_delete);
        confirm();
        assertEquals("已取消收藏", toast());
        assertEquals(0, server.store.where("collection", "userId", child).size());

        // Back on the main list, deleting row 0 (the class notice) hides it for this child only. A
        // noticeDel row records the hiding, and the plan stays listed.
        tap(list, R.id.rb_title_left);
        swipeAndTap(list, 0, R.id.btn_notice_delete);
        confirm();
        assertEquals("删除成功", toast());
        assertEquals(List.of("下周计划"), titles(list));
        assertEquals(news, server.store.where("noticeDel", "userId", child).get(0).get("msgId"));
    }

    /** A class notice's push (type 2) to the first parent, opened: its extras as the push service sends them. */
    void openNoticePush(String notice) {
        // The parent's pid fills graId and parId and the child's pid fills chiId, each looked up
        // by login name or child name.
        String parent = (String) server.store.first("user", "loginName", "13900000011").get("pid");
        String child = (String) server.store.first("user", "cnName", "宝宝1").get("pid");
        openPush(parent, "李老师", "春游通知", "notificationType", "2", "pushContent", notice, "graId", parent, "parId", parent,
                "chiId", child);
    }

    @Test
    public void aNoticePushOpensThatNoticeForTheSignedInParent() {
        school();
        String notice = send("2", "春游通知", "");
        Activity home = launchAndSignIn("13900000011", "password1");
        // The push carries the notice pid as pushContent; follow(home) returns the detail screen
        // it starts.
        openNoticePush(notice);
        Activity detail = follow(home);
        assertEquals(NewNoticeDetailActivity.class, detail.getClass());
        assertEquals("春游通知", text(detail, R.id.tvNoticeTitle));
        assertEquals("春游通知的内容", text(detail, R.id.tvContent));
    }

    /** With nobody signed in, a system push opens the launcher with that message; a notice push signs in with the saved account, then opens it. */
    @Test
    public void aPushWithNobodySignedInOpensTheLauncherAndANoticeAfterTheSignIn() {
        school();
        String notice = send("2", "春游通知", "");
        // The first push goes out with an empty first argument while nobody is signed in, carrying
        // a system message id and page.
        openPush("", "系统消息", "新版本", "notificationType", "10007", "sysMsgId", "1", "sysMsgUrl", "/sys/1.html");
        // Two starts are recorded and consumed in order: first the launcher with the push's
        // extras, then a plain launcher start without notificationType.
        Intent withMessage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), withMessage.getComponent().getClassName());
        assertEquals("10007", withMessage.getStringExtra("notificationType"));
        assertEquals("/sys/1.html", withMessage.getStringExtra("sysMsgUrl"));
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launched.getComponent().getClassName());
        assertNull(launched.getStringExtra("notificationType"));

        // Stores a remembered account (the flag, user name, password and user id) in preferences,
        // so the launcher can sign in without the login screen for the second push.
        SpUtil.putInt("firstLoginFlag", 1);
        SpUtil.putString2("userName", "13900000011");
        SpUtil.putString2("password", "password1");
        SpUtil.putString2("userID", (String) server.store.first("user", "loginName", "13900000011").get("pid"));
        openNoticePush(notice);
        Intent withPush = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("2", withPush.getStringExtra("notificationType"));
        // The launcher is opened with the recorded intent itself, so the push's extras reach it;
        // after its sign-in it moves on to the notice detail.
        SplashActivity launcher = open(SplashActivity.class, withPush);
        Activity detail = follow(launcher);
        assertEquals(NewNoticeDetailActivity.class, detail.getClass());
        assertEquals("春游通知", text(detail, R.id.tvNoticeTitle));
    }

    @Test
    public void aParentReadsLikesAndKeepsANoticeAndItsTeacherRemindsWhoHasNotRead() {
        school();
        // Two image paths joined by a comma; the detail's photo row shows both, and the viewer
        // later reports the second as 2/2.
        String pid = send("2", "春游通知", "/upload/1.jpg,/upload/2.jpg");
        Activity detail = open(notices("13900000011", "password1"), 0);
        assertEquals("春游通知", text(detail, R.id.tvNoticeTitle));
        assertEquals("春游通知的内容", text(detail, R.id.tvContent));
        // The first like succeeds and the counter reads 1. A second like is refused with a
        // different toast.
        tap(detail, R.id.bt_zan);
        assertEquals("点赞成功", toast());
        assertEquals("1", text(detail, R.id.tv_zan));
        tap(detail, R.id.bt_zan);
        assertEquals("已经赞过了", toast());
        tap(detail, R.id.bt_shoucang);
        assertEquals("收藏成功", toast());
        // The like and the favourite are both stored under the child's pid, keyed by the notice's
        // msgId.
        String child = (String) server.store.where("user", "cnName", "宝宝1").get(0).get("pid");
        assertEquals(pid, server.store.where("praise", "userId", child).get(0).get("msgId"));
        assertEquals(pid, server.store.where("collection", "userId", child).get(0).get("msgId"));

        ((ViewGroup) detail.findViewById(R.id.lyt_container)).getChildAt(1).performClick();
        // Child 1 of lyt_container was clicked just before, which opens the viewer on the second
        // picture, titled as position over total.
        assertEquals("2/2", text(follow(detail), R.id.tvTitle));

        // The teacher opens the same notice. One of the two parents has read it, so the read
        // status is 1/2.
        detail = open(notices("13900000002", "password2"), 0);
        assertEquals("1/2", text(detail, R.id.tvReadStatus));
        tap(detail, R.id.tvReadStatus);
        assertEquals("1/2人", text(detail, R.id.tv_readcount_detail));
        // The not-read list has one row, the second parent's. Resending pushes only to that
        // parent: one push row, carrying that parent's login.
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv_notread)).getAdapter().getCount());
        tap(detail, R.id.btn_resend_notice);
        assertEquals("发送成功", toast());
        assertEquals("13900000012", server.store.where("push", "msgId", pid).get(0).get("loginName"));
        assertEquals(1, server.store.all("push").size());

        // The teacher's delete removes the message row itself, unlike the parent's delete above,
        // which only hid it.
        tap(detail, R.id.bt_delete);
        confirm();
        assertEquals("删除成功", toast());
        assertNull(server.store.get("message", pid));
    }

    @Test
    public void aTeacherSendsATimedClassNoticeWithSmsToTheParents() {
        school();
        Activity list = notices("13900000002", "password2");
        Activity write = write(list, R.id.btn_add_class_notice);
        // Sending before any receiver is chosen is refused with a toast.
        tap(write, R.id.tvRight);
        assertEquals("请选择接收人", toast());

        // Unticks place 1 of gv_teachers. The checks at the end show only the first child left as
        // a receiver.
        chooseReceivers(write, R.id.gv_teachers, 1);
        type(write, R.id.tv_title_content, "家长会");
        type(write, R.id.tvContent, "周五下午三点开家长会");
        // Ticks the cb box; the smsSent row checked at the end follows from it.
        write.findViewById(R.id.cb).performClick();
        tap(write, R.id.bt_dingshi);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Calendar.add rolls into the next month or year when needed, so picking tomorrow works on
        // the last day of a month (for example, 31 January becomes 1 February).
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) picker.findViewById(R.id.date_time_picker_date)).updateDate(at.get(Calendar.YEAR),
                at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) picker.findViewById(R.id.date_time_picker_time)).setHour(9);
        ((TimePicker) picker.findViewById(R.id.date_time_picker_time)).setMinute(30);
        // The picker's positive button applies tomorrow at 09:30, the date and time set on its two
        // pickers just above.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Removing the active NetworkInfo makes the device look offline. The send button staying
        // visible shows nothing was sent, and the saved NetworkInfo is put back afterwards.
        ConnectivityManager network = write.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        tap(write, R.id.tvRight); // offline
        assertEquals(View.VISIBLE, write.findViewById(R.id.tvRight).getVisibility());
        shadowOf(network).setActiveNetworkInfo(online);
        // Keeps the real handler of the SMS-count action and swaps in one that fails. The send
        // button stays, and no dialog is left showing.
        ApiServer.Action quota = server.action("/v6/login/getSmsData.do");
        server.on("/v6/login/getSmsData.do", r -> ApiServer.fail("0", "查询失败"));
        tap(write, R.id.tvRight); // the SMS count fails
        assertEquals(View.VISIBLE, write.findViewById(R.id.tvRight).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The real handler is restored, so the third try succeeds and the writing screen finishes.
        server.on("/v6/login/getSmsData.do", quota);
        tap(write, R.id.tvRight);
        assertEquals("发布成功", toast());
        assertTrue(write.isFinishing());

        Map<String, Object> notice = server.store.where("message", "title", "家长会").get(0);
        // SimpleDateFormat and Calendar.getInstance both use the default time zone, so this is the
        // same day that was picked.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(at.getTime());
        assertEquals(day + " 09:30", notice.get("quartzTime"));
        String child = (String) server.store.where("user", "cnName", "宝宝1").get(0).get("pid");
        assertEquals(child, server.store.where("noticeTo", "msgId", notice.get("pid")).get(0).get("userId"));
        // Exactly one receiver row and one SMS, to the first parent's mobile, because the other
        // receiver was unticked.
        assertEquals(1, server.store.where("noticeTo", "msgId", notice.get("pid")).size());
        assertEquals("13900000011", server.store.where("smsSent", "msgId", notice.get("pid")).get(0).get("mobile"));
        assertEquals(1, server.store.all("smsSent").size());
    }

    @Test
    public void thePrincipalSendsTwoPhotosToAClassThenEditsTheNotice() throws Exception {
        school();
        // Three small photos. The picks below use places 0 and 1 on the first send, and place 2 on
        // the edit.
        gallery(3);
        Activity list = notices("13900000001", "password1");
        Activity write = write(list, R.id.btn_add_garden_notice);
        // Unticks place 0 of gv_teachers, yet the assertion below expects every role-8 user as a
        // receiver.
        chooseReceivers(write, R.id.gv_teachers, 0);
        tap(write, R.id.bt_photo);
        // The first chooser is closed with its back arrow, so the second tap has to open a new
        // chooser.
        tap(write, R.id.bt_selectphoto); // the chooser is left without a pick, then opened again
        tap(follow(write), R.id.backArrowImageViewFromMediaChooserHeaderView);
        tap(write, R.id.bt_selectphoto);
        // After the chooser is opened a second time, exactly one receiver is registered for the
        // image-selected broadcast.
        assertEquals(1, shadowOf(write.getApplication()).getReceiversForIntent(new Intent("lNc_imageSelectedAction")).size());
        Activity chooser = follow(write);
        GridView photos = chooser.findViewById(R.id.gridViewFromMediaChooser);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        tap(chooser, R.id.doneImageViewFromMediaChooserHeaderView);
        // Two picks and done: the photo counter reads 2.
        assertEquals("2", text(write, R.id.tv_photos_num));
        type(write, R.id.tv_title_content, "运动会");
        type(write, R.id.tvContent, "宝宝们跑得真快");
        tap(write, R.id.tvRight);
        assertEquals("发布成功", toast());

        Map<String, Object> notice = server.store.where("message", "title", "运动会").get(0);
        List<Object> to = new ArrayList<>();
        // Receivers and role-8 users are compared as lists, so they must match in the order the
        // store returns them.
        server.store.where("noticeTo", "msgId", notice.get("pid")).forEach(n -> to.add(n.get("userId")));
        List<Object> children = new ArrayList<>();
        server.store.where("user", "roleId", "8").forEach(u -> children.add(u.get("pid")));
        assertEquals(children, to);
        // Two attach rows, keyed by the message pid in bid, one per photo.
        assertEquals(2, server.store.where("attach", "bid", notice.get("pid")).size());

        // Calls onResume on the list by hand, so that row 0 is the new notice when it is opened
        // next.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list); // back on the list: it reloads
        settle();
        Activity detail = open(list, 0);
        tap(detail, R.id.bt_modify);
        Activity edit = follow(detail);
        type(edit, R.id.tv_title_content, "秋季运动会");
        tap(edit, R.id.bt_selectphoto); // a third photo, whose first upload fails; the second tap sends it
        Activity more = follow(edit);
        photos = more.findViewById(R.id.gridViewFromMediaChooser);
        photos.performItemClick(photos.getChildAt(2), 2, 2);
        tap(more, R.id.doneImageViewFromMediaChooserHeaderView);
        // The saved upload handler is swapped for a failing one for the first send and restored
        // for the second.
        ApiServer.Action upload = server.action("/v6/file/newUpload.do");
        server.on("/v6/file/newUpload.do", r -> ApiServer.fail("0", "上传失败"));
        tap(edit, R.id.tvRight);
        server.on("/v6/file/newUpload.do", upload);
        tap(edit, R.id.tvRight);
        assertEquals("发布成功", toast());
        // notice is the map the store returned before the edit; the assertion holds only if the
        // edit changed that same stored row.
        assertEquals("秋季运动会", notice.get("title"));
        // The edited message keeps its pid, so the third photo's attach row joins the first two.
        assertEquals(3, server.store.where("attach", "bid", notice.get("pid")).size());
    }

    @Test
    public void aTeacherRecordsAVoiceClipForAPlanNotice() throws Exception {
        school();
        Activity list = notices("13900000002", "password2");
        Activity write = write(list, R.id.btn_add_plan);
        // With -1 nothing is unticked, so grid id 0 is never looked up.
        chooseReceivers(write, 0, -1);
        type(write, R.id.tv_title_content, "本周计划");
        // bt_radio switches the writing screen to voice input, whose hold-to-talk button is read
        // next.
        tap(write, R.id.bt_radio);

        View talk = write.findViewById(R.id.bt_bottom_radio);
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Thirty rounds of 100 ms sleep plus 100 ms of looper time make about three seconds, the
        // same as the UP event at t + 3000.
        for (int i = 0; i < 30; i++) { // the clip's length is counted in real time
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        byte[] voice = {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3}; // what the microphone recorded
        // The file is written while the button is still held. The last assertion compares the
        // uploaded clip with these nine bytes, so the upload must read this file.
        Files.write(new File(Environment.getExternalStorageDirectory(), "WifiChat/voiceRecord/0.amr").toPath(), voice);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
        tap(write, R.id.tvRight);
        assertEquals("发布成功", toast());

        Map<String, Object> notice = server.store.where("message", "title", "本周计划").get(0);
        // msgCate is stored as the integer 4, the plan category.
        assertEquals(4, notice.get("msgCate"));
        Map<String, Object> clip = server.store.where("attach", "bid", notice.get("pid")).get(0);
        assertEquals("2", clip.get("fileType"));
        assertTrue((Integer) clip.get("fileSize") >= 2);
        // Downloads the clip from the server at the stored imgHurl path and compares its bytes
        // with the recorded ones.
        try (InputStream in = new URL(server.url() + clip.get("imgHurl")).openStream()) {
            assertArrayEquals(voice, in.readAllBytes());
        }
    }

    @Test
    public void aParentSendsFeedbackInWordsAndAPhoto() throws Exception {
        school();
        gallery(1);
        Activity home = signIn("13900000011", "password1");
        tap(home, R.id.ll_account);
        Activity settings = follow(home);
        tap(settings, R.id.rl_feedback);
        Activity feedback = follow(settings);
        // Sending with empty input is refused with a toast.
        tap(feedback, R.id.tvSend);
        assertEquals("请输入内容", toast());
        type(feedback, R.id.etInput, "通知里的图片打不开");
        // Sends the words; this becomes the first feedback row.
        tap(feedback, R.id.tvSend);
        // The camera button opens a popup, and btnSecond picks from the gallery, which starts an
        // ACTION_PICK intent.
        tap(feedback, R.id.ibCamera);
        popupTap(R.id.btnSecond);
        Intent pick = shadowOf(feedback).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with the content URI of image 0, which the provider installed by
        // gallery(1) serves.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0")));
        settle();

        assertEquals("照片上传成功", toast());
        // Two rows: the words first, then the uploaded photo.
        assertEquals(2, ((ListView) feedback.findViewById(R.id.lv_problem)).getAdapter().getCount());
        List<Map<String, Object>> sent = server.store.all("feedback");
        assertEquals("通知里的图片打不开", sent.get(0).get("content"));
        assertTrue(((String) sent.get(1).get("imgUrl")).startsWith("/upload/"));
        // The photo row's chatFrom is the parent's own pid, not a child's.
        assertEquals(server.store.where("user", "loginName", "13900000011").get(0).get("pid"), sent.get(1).get("chatFrom"));
    }

    /** The phone's gallery (MediaStore's images) holding this many small photos. */
    void gallery(int count) throws Exception {
        // Marks external storage as mounted before the provider and files are set up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The columns given are _ID, DATA, BUCKET_ID, BUCKET_DISPLAY_NAME and DATE_ADDED.
        MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
        for (int i = 0; i < count; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png");
            try (OutputStream out = new FileOutputStream(photo)) {
                // Each photo is a 40×30 ARGB bitmap saved as PNG; PNG is lossless, so the quality
                // of 100 has no effect.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // All photos share bucket 1, and DATE_ADDED falls as i grows (100, 99, 98), so photo 0
            // is the newest.
            rows.addRow(new Object[] {i, photo.getPath(), 1, "Camera", 100 - i});
        }
        // The provider registered for the MediaStore authority answers every query with the same
        // cursor, whatever the URI, projection, selection or order asked for.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The same MatrixCursor object is returned every time; its rows stay in the order
                // they were added.
                return rows;
            }

            public String getType(Uri uri) {
                return "image/png";
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
