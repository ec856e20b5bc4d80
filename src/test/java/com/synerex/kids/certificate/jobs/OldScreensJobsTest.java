/*
 * Opens a set of screens straight from an Intent carrying the extras each one's code reads, or
 * builds them with Robolectric, instead of navigating to them. Each test taps through the screen
 * and then checks what the ApiServer's store holds. school() sets up, through API calls, a
 * principal's school with one class, its teacher and two children, and most tests extend that with
 * a second class, teacher or child. tapRow() and rows() ask an AdapterView's adapter for fresh row
 * views rather than reading laid-out children, skipping ListView headers and footers. compose()
 * builds the title and content extras a sender screen reads, and recipients() reads back whom the
 * stored message reached.
 */
package com.synerex.kids.certificate.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.AppTestBase;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.Notice;
import com.synerex.kids.certificate.bean.UnicmfMessage;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.bean.User;
import com.synerex.kids.certificate.db.BabyDAO;
import com.synerex.kids.certificate.service.InitDataService;
import com.synerex.kids.certificate.ui.AddClassForNewUserActivity;
import com.synerex.kids.certificate.ui.AddressBookActivity;
import com.synerex.kids.certificate.ui.AttendenceListActivity;
import com.synerex.kids.certificate.ui.BabyAloneAlbum;
import com.synerex.kids.certificate.ui.BabyGalleryClassListActivity;
import com.synerex.kids.certificate.ui.ContactActivity;
import com.synerex.kids.certificate.ui.EditPhotoForPost;
import com.synerex.kids.certificate.ui.FeedBackActivity;
import com.synerex.kids.certificate.ui.FindActivity;
import com.synerex.kids.certificate.ui.GalleryDetailActivity;
import com.synerex.kids.certificate.ui.HistoryActivity;
import com.synerex.kids.certificate.ui.InitBabyActivity;
import com.synerex.kids.certificate.ui.LoginActivity;
import com.synerex.kids.certificate.ui.MainActivity;
import com.synerex.kids.certificate.ui.ModifyNoticeActivity;
import com.synerex.kids.certificate.ui.ModifyTeacherZhiWuActivity;
import com.synerex.kids.certificate.ui.NewAddressBookDetailBaby;
import com.synerex.kids.certificate.ui.NewAddressBookDetailTeacher;
import com.synerex.kids.certificate.ui.NoticeDetailActivity;
import com.synerex.kids.certificate.ui.OldFindActivity;
import com.synerex.kids.certificate.ui.OldFindDetailActivity;
import com.synerex.kids.certificate.ui.PrincipalSelectForStuActivity;
import com.synerex.kids.certificate.ui.PrincipalSelectParentContactActivity;
import com.synerex.kids.certificate.ui.PrincipalSelectTeacherContactActivity;
import com.synerex.kids.certificate.ui.ReadStatusActivity;
import com.synerex.kids.certificate.ui.RoleActivity;
import com.synerex.kids.certificate.ui.SchoolInfoActivity;
import com.synerex.kids.certificate.ui.SelSDImage.MyAdapter;
import com.synerex.kids.certificate.ui.SelectContactActivity;
import com.synerex.kids.certificate.ui.ToBeVipActivity;
import com.synerex.kids.certificate.ui.WebViewActivity;
import com.synerex.kids.certificate.ui.WzwTeacherListActivity;
import com.synerex.kids.certificate.ui_new.BabyGroup;
import com.synerex.kids.certificate.ui_new.CreatYuanForYuanZhang;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.synerex.kids.certificate.ui_new.NearbyYuan;
import com.synerex.kids.certificate.util.ResponseParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import server.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Job 40: the screens of other versions that nothing in the running program starts, each opened by the host the way
 * an Intent would, after signing in, and working against the server stand-in.
 */
public class OldScreensJobsTest extends AppTestBase {

    /**
     * Accounts as account() returns them. Element 1 is the caller passed to call(), and element 0
     * is the user's pid, compared with stored pids and used as a key into the user table.
     */
    private String[] principal, teacher;
    /**
     * Filled by school(); classId is the class its teacher and children belong to.
     */
    private String schoolId, classId;

    /** A principal's school with one class, its teacher and two children in it. */
    private void school() {
        principal = account("13900000001", "secret1", "Wang", "1");
        schoolId = call(principal[1], "/v6/school/addSchoolNew.do", "schoolName", "阳光幼儿园").getJSONObject("data").getString("pid");
        classId = call(principal[1], "/v6/address/saveClassInfo.do", "name", "大一班", "schoolId", schoolId)
                .getJSONObject("data").getString("pid");
        teacher = account("13900000002", "secret2", "Li", "4");
        call(principal[1], "/v6/address/addTeacher.do", "cnName", "Li", "mobile", "13900000002", "schoolId", schoolId,
                "classId", classId, "position", "2");
        // Here the teacher adds the children, under mobiles that no account in school() owns. A
        // test that needs the parent's account makes it first, as theOldHistoryAndGuardianScreens
        // does.
        call(teacher[1], "/v6/address/addBaby.do", "cnName", "Tom", "mobile", "13900000011", "classId", classId);
        call(teacher[1], "/v6/address/addBaby.do", "cnName", "Amy", "mobile", "13900000012", "classId", classId);
    }

    /** The children (role 8) the server holds in the class, by name. */
    private List<String> childrenIn(String classId) {
        List<String> names = new ArrayList<>();
        // Walks the member rows of the class and joins each to its user by userId; String.valueOf
        // copes with ids stored as numbers.
        for (Map<String, Object> m : server.store.where("member", "classId", classId)) {
            Map<String, Object> u = server.store.get("user", String.valueOf(m.get("userId")));
            // Only role-8 users count. The assertions expect the store's order, in which a child
            // added later comes last.
            if ("8".equals(u.get("roleId"))) {
                names.add((String) u.get("cnName"));
            }
        }
        return names;
    }

    /** Taps the item at that place of the list's own rows (after any header, as a user sees them). */
    private void tapRow(Activity a, int listId, int position) {
        tapRow(a.getWindow().getDecorView(), listId, position);
    }

    private void tapRow(View screen, int listId, int position) {
        AdapterView<?> list = screen.findViewById(listId);
        // position counts from the first real row. For example, with one header, position 1
        // becomes adapter index 2.
        int at = position + headers(list);
        // The row view comes fresh from the adapter instead of from the list's children, so rows
        // that were never laid out can be tapped too. Position and id are both the adapter index.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        settle();
    }

    /**
     * Only a ListView has header views; any other AdapterView, such as a GridView, counts as
     * having none.
     */
    private static int headers(AdapterView<?> list) {
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    private List<String> rows(Activity a, int listId, int textId) {
        return rows(a.getWindow().getDecorView(), listId, textId);
    }

    private List<String> rows(View screen, int listId, int textId) {
        AdapterView<?> list = screen.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // For a ListView with headers or footers, getAdapter returns a wrapper whose count
        // includes them. For example, one header, two rows and one footer give a count of 4, so
        // indexes 1 and 2 are read.
        for (int i = headers(list); i < list.getAdapter().getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0); i++) {
            // Every row must contain a TextView with textId; each row is built anew with no
            // recycled view.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Picks today in the date dialog the tap opened. */
    private void pickToday() {
        // Casts the latest dialog to the platform AlertDialog and presses its positive button,
        // accepting the date it opened with.
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The old contacts (ContactActivity, ContactDetailActivity, AddBabyActivity, EditBabyActivity) on "/users/...". */
    @Test
    public void aTeacherKeepsTheOldContacts() {
        school();
        signIn("13900000002", "secret2");
        // The contacts screen lists Amy before Tom, and each row shows the name, two spaces and
        // the sex.
        ContactActivity contacts = open(ContactActivity.class, new Intent());
        assertEquals(List.of("Amy  男", "Tom  男"), rows(contacts, R.id.lv, R.id.tvBabyNameSex));

        tap(contacts, R.id.btnAdd);
        Activity add = follow(contacts);
        // Saving with an empty name is refused.
        tap(add, R.id.tvRight);
        assertEquals("宝宝姓名不能为空", lastToast());
        type(add, R.id.etBabyName, "Bob");
        tap(add, R.id.tvBirthday);
        pickToday();
        type(add, R.id.etPhoneNum, "13900000013");
        tap(add, R.id.tvRight);
        assertEquals("添加宝宝成功", lastToast());
        assertTrue(add.isFinishing());
        // The new child is now a member of the class, listed after the first two.
        assertEquals(List.of("Tom", "Amy", "Bob"), childrenIn(classId));

        // Row 1 opens Tom's detail, as the asserted text shows.
        tapRow(contacts, R.id.lv, 1);
        Activity detail = follow(contacts);
        // Name and sex, then a blank line, then the class, all in one TextView.
        assertEquals("Tom  男\n\n大一班", text(detail, R.id.tvNameSexClass));
        tap(detail, R.id.btnEdit);
        Activity edit = follow(detail);
        type(edit, R.id.etBabyName, "Tommy");
        tap(edit, R.id.tvRight);
        assertEquals("编辑宝贝成功", lastToast());
        assertEquals(List.of("Tommy", "Amy", "Bob"), childrenIn(classId));

        // Deleting goes through a popup whose first button carries out the delete; the child then
        // drops out of the class.
        tap(detail, R.id.btnDel);
        shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnFirst).performClick();
        settle();
        assertEquals("删除成功", lastToast());
        assertEquals(List.of("Amy", "Bob"), childrenIn(classId));
    }

    /** The old notice sender (SelectContactActivity: "/notice/add"), which then opens the old home (MainActivity). */
    @Test
    public void aTeacherSendsANoticeThroughTheOldPickerToTheOldHome() {
        school();
        signIn("13900000002", "secret2");
        // compose("春游") supplies the title, the content built from it and an empty photo list.
        Activity pick = open(SelectContactActivity.class, compose("春游"));
        assertEquals(List.of("Tom", "Amy"), rows(pick, R.id.lv, R.id.tvBabyName));
        // After cancelling every tick, sending is refused with a toast.
        tap(pick, R.id.btnCancelAll);
        tap(pick, R.id.btnRight);
        assertEquals("请至少选择一项", lastToast());
        // Ticks row 1 (Amy) alone, so she is the only recipient.
        tapRow(pick, R.id.lv, 1);
        tap(pick, R.id.btnRight);
        assertEquals("发送通知成功", lastToast());
        assertEquals(List.of("Amy"), recipients("春游"));
        // The stored content is the one compose() built: the title plus its fixed suffix.
        assertEquals("春游，请准时参加", server.store.first("message", "title", "春游").get("content"));

        // After sending, the picker starts MainActivity, whose header shows the teacher's name,
        // class and role, and the school.
        Activity home = follow(pick);
        assertEquals(MainActivity.class, home.getClass());
        assertEquals("Li  大一班  老师", text(home, R.id.tv_username));
        assertEquals("阳光幼儿园", text(home, R.id.tv_schoolname));
        tap(home, R.id.tvContact);
        // The contact button passes the teacher's class id on to the screen it starts.
        assertEquals(classId, shadowOf(home).getNextStartedActivity().getStringExtra("classId"));
    }

    /** The principal's old recipient pickers (teachers, then classes), which post saveMessage.do themselves. */
    @Test
    public void aPrincipalSendsNoticesThroughTheOldPickers() {
        school();
        // A second class with its own teacher and one child, so each picker has two entries to
        // choose from.
        String second = call(principal[1], "/v6/address/saveClassInfo.do", "name", "大二班", "schoolId", schoolId)
                .getJSONObject("data").getString("pid");
        call(principal[1], "/v6/address/addTeacher.do", "cnName", "Zhao", "mobile", "13900000003", "schoolId", schoolId,
                "classId", second, "position", "2");
        call(principal[1], "/v6/address/addBaby.do", "cnName", "Kim", "mobile", "13900000014", "classId", second);
        signIn("13900000001", "secret1");

        Activity teachers = open(PrincipalSelectTeacherContactActivity.class, compose("教研会"));
        assertEquals(List.of("Li", "Zhao"), rows(teachers, R.id.lv_select_stu, R.id.tvBabyName));
        // Tapping row 1 unticks Zhao, so rows start ticked, and only Li receives the notice.
        tapRow(teachers, R.id.lv_select_stu, 1);
        tap(teachers, R.id.tvRight);
        assertEquals(List.of("Li"), recipients("教研会"));

        Activity classes = open(PrincipalSelectParentContactActivity.class, compose("家长会"));
        assertEquals(List.of("大一班", "大二班"), rows(classes, R.id.lv_select_stu, R.id.tvBabyName));
        // Cancel all, then tick row 1, the second class. The class is sent to as its children, so
        // Kim is the only recipient.
        tap(classes, R.id.btnCancelAll);
        tap(classes, R.id.tvRight);
        assertEquals("请至少选择一个", lastToast());
        tapRow(classes, R.id.lv_select_stu, 1);
        tap(classes, R.id.tvRight);
        assertEquals("通知发送成功", lastToast());
        assertEquals(List.of("Kim"), recipients("家长会"));
    }

    /**
     * The content is the title plus a fixed suffix, and the photos extra is present as an empty
     * ArrayList rather than left out.
     */
    private static Intent compose(String title) {
        return new Intent().putExtra("title", title).putExtra("content", title + "，请准时参加")
                .putStringArrayListExtra("photos", new ArrayList<>());
    }

    /** Who the server says the notice of that title went to. */
    private List<String> recipients(String title) {
        List<String> names = new ArrayList<>();
        // The message is found by title with first(), so each title must be unique within a test;
        // each noticeTo row is then named through the user table.
        for (Map<String, Object> to : server.store.where("noticeTo", "msgId", server.store.first("message", "title", title).get("pid"))) {
            names.add((String) server.store.get("user", String.valueOf(to.get("userId"))).get("cnName"));
        }
        return names;
    }

    /**
     * A sent notice in the old detail (NoticeDetailActivity), the read list with its reminder (ReadStatusActivity,
     * ReadStatusFregment) and the old edit screen (ModifyNoticeActivity), each opened with the extras its code reads.
     */
    @Test
    public void aTeacherFollowsUpANoticeInTheOldScreens() {
        school();
        String tom = server.store.first("user", "cnName", "Tom").get("pid").toString();
        String amy = server.store.first("user", "cnName", "Amy").get("pid").toString();
        // Sent by API with userList naming both children, so both are recipients.
        String pid = call(teacher[1], "/v6/message/saveMessage.do", "msgFrom", teacher[0], "msgCate", "2", "toType", "2",
                "userList", tom + "," + amy, "title", "春游", "content", "周五去公园", "schoolId", schoolId, "classId", classId)
                .getString("pid");
        // Tom reads the notice through the API. Afterwards the read tab lists him and the unread
        // tab lists Amy.
        JSONObject read = call(null, "/v6/message/getMessageDetail.do", "pid", pid, "userId", tom).getJSONObject("data");
        signIn("13900000002", "secret2");

        Notice notice = new Notice();
        notice.setId(pid);
        notice.setNtitle(read.getString("title"));
        notice.setNcontent(read.getString("content"));
        // The Notice bean is filled by hand from the response; the space in createTime becomes a
        // T, so "yyyy-MM-dd HH:mm:ss" turns into "yyyy-MM-ddTHH:mm:ss".
        notice.setNdate(read.getString("createTime").replace(' ', 'T'));
        notice.setRcount(read.getIntValue("rcount"));
        // Urcount is set from totalCount, which gives the "of 2" in the read status.
        notice.setUrcount(read.getIntValue("totalCount"));
        Activity detail = open(NoticeDetailActivity.class, new Intent().putExtra("notice", notice).putExtra("ctype", "class"));
        assertEquals("春游", text(detail, R.id.tvNoticeTitle));
        assertEquals("1人已读/共2人", text(detail, R.id.tvReadStatus));

        Intent readList = new Intent().putExtra("pid", pid).putExtra("msgFrom", teacher[0])
                .putExtra("msgFromRoleId", "4").putExtra("ctype", "class").putExtra("content", "周五去公园");
        leaveBeforeTheAnswer(ReadStatusActivity.class, readList, "/v6/message/getReadList.do", true);
        FragmentActivity status = open(ReadStatusActivity.class, readList);
        // The fragment manager holds the two tabs in order: the read one, then the unread one.
        List<Fragment> tabs = status.getSupportFragmentManager().getFragments();
        assertEquals(List.of("Tom"), rows(tabs.get(0).getView(), R.id.lv, R.id.tvName));
        assertEquals(List.of("Amy"), rows(tabs.get(1).getView(), R.id.lv, R.id.tvName));
        // The resend, once confirmed, texts only the unread child's mobile; it is the first
        // smsSent row.
        tap(status, R.id.btnResend);
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        settle();
        assertEquals("发送成功", lastToast());
        assertEquals("13900000012", server.store.all("smsSent").get(0).get("mobile"));

        // The stored message is parsed into the UnicmfMessage bean that the edit screen takes as
        // its notice extra.
        UnicmfMessage sent = JSON.parseObject(call(null, "/v6/message/getMessageDetail.do", "pid", pid,
                "userId", teacher[0]).getString("data"), UnicmfMessage.class);
        Activity edit = open(ModifyNoticeActivity.class, new Intent().putExtra("notice", sent));
        // An empty title is refused with a toast.
        type(edit, R.id.etTitle, "");
        tap(edit, R.id.tvRight);
        assertEquals("通知内容不能为空", lastToast());
        // The new title is saved on the same pid, and the screen finishes.
        type(edit, R.id.etTitle, "春游改期");
        tap(edit, R.id.tvRight);
        assertEquals("春游改期", server.store.get("message", pid).get("title"));
        assertTrue(edit.isFinishing());
    }

    /** The old directory on "/v1" actions (AddressBookActivity, AddressBookFregment, AddressBookClassActivity, AddTeacherInfoActivity). */
    @Test
    public void aPrincipalBrowsesTheOldDirectory() {
        school();
        // A second class with no children, and a teacher with position "3" and no class.
        call(principal[1], "/v6/address/saveClassInfo.do", "name", "大二班", "schoolId", schoolId);
        call(principal[1], "/v6/address/addTeacher.do", "cnName", "Zhao", "mobile", "13900000003", "schoolId", schoolId, "position", "3");
        signIn("13900000001", "secret1");
        leaveBeforeTheAnswer(AddressBookActivity.class, new Intent(), "/v1/address/getTeacherAddressList.do", true);
        // The real directory handler is kept, then wrapped so that every answer sleeps half a
        // second first.
        ApiServer.Action directory = server.action("/v1/address/getTeacherAddressList.do");
        server.on("/v1/address/getTeacherAddressList.do", r -> {
            Thread.sleep(500); // a slow network
            return directory.handle(r);
        });
        // Built and set up directly instead of with open(), so the list can be scrolled before the
        // slow answer has arrived.
        FragmentActivity book = Robolectric.buildActivity(AddressBookActivity.class, new Intent()).setup().get();
        // Advances the main looper by 100 ms so the fragments exist before the list is scrolled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<Fragment> tabs = book.getSupportFragmentManager().getFragments();
        ListView teachers = tabs.get(0).getView().findViewById(R.id.lv); // scrolled to its end before the list comes
        // The listener is read from AbsListView's private field, which has no public getter.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(teachers, "mOnScrollListener");
        // First visible 0, one visible, one in total: the last row is in view, as at the end of
        // the list. Then the list goes idle.
        scroll.onScroll(teachers, 0, 1, 1);
        scroll.onScrollStateChanged(teachers, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        // The real handler is restored before the rows are read.
        server.on("/v1/address/getTeacherAddressList.do", directory);
        assertEquals(List.of("Li", "Zhao"), rows(tabs.get(0).getView(), R.id.lv, R.id.tv1));
        assertEquals(List.of("大一班", "大二班"), rows(tabs.get(1).getView(), R.id.lv, R.id.tv1));
        // Member counts per class: two children in the first class, none in the second.
        assertEquals(List.of("2人", "0人"), rows(tabs.get(1).getView(), R.id.lv, R.id.tv3));

        // Tapping the first class opens its roster, titled with the class name.
        tapRow(tabs.get(1).getView(), R.id.lv, 0);
        Activity roster = follow(book);
        assertEquals("大一班", text(roster, R.id.tvTitle));
        assertEquals(List.of("Tom", "Amy"), rows(roster, R.id.lv, R.id.tv1));

        // The popup's first button opens the add-teacher form.
        tap(book, R.id.btnAdd);
        shadowOf(book.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnFirst).performClick();
        Activity add = follow(book);
        type(add, R.id.et_mName, "Sun");
        type(add, R.id.et_mTel, "13900000004");
        // Saving without a post chosen is refused.
        tap(add, R.id.tvRight);
        assertEquals("请选择职务", lastToast());
        tap(add, R.id.tv_mRole);
        // Item 5 of the post dialog is picked, after which the save succeeds.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        tap(add, R.id.tvRight);
        assertEquals("添加成功", lastToast());
        // The added teacher is stamped with the principal's school.
        assertEquals(schoolId, server.store.first("user", "cnName", "Sun").get("schoolId"));
    }

    /** The old attendance (AttendenceListActivity: months and the roll-call menu; AttendenceActivity: "/attendance/setStatus.do"). */
    @Test
    public void aTeacherTakesTheOldRollCall() {
        school();
        signIn("13900000002", "secret2");
        Activity months = open(AttendenceListActivity.class, new Intent());
        List<String> shown = rows(months, R.id.lv, R.id.tvMonth);
        // There is one row per entry of ResponseParser.getMonthList(). Tapping row 1 starts a
        // screen with that list's second entry as time.
        assertEquals(ResponseParser.getMonthList().size(), shown.size());
        tapRow(months, R.id.lv, 1);
        assertEquals(ResponseParser.getMonthList().get(1), shadowOf(months).getNextStartedActivity().getStringExtra("time"));

        // The menu's first button opens the roll call listing the class's children.
        tap(months, R.id.btnRight);
        shadowOf(months.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnFirst).performClick();
        Activity roll = follow(months);
        assertEquals(List.of("Tom", "Amy"), rows(roll, R.id.lv, R.id.tvBabyName));
        // Confirming with nobody ticked is refused.
        tap(roll, R.id.btnRight);
        assertEquals("请至少选择一个", lastToast());
        // Ticks Tom. After he is marked as arrived he leaves the list, and one atd row with status
        // 0 is stored for him.
        tapRow(roll, R.id.lv, 0);
        tap(roll, R.id.btnRight);
        assertEquals("入园成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sweet_content)).getText().toString());
        assertEquals(List.of("Amy"), rows(roll, R.id.lv, R.id.tvBabyName));
        Map<String, Object> arrived = server.store.all("atd").get(0);
        assertEquals(server.store.first("user", "cnName", "Tom").get("pid"), arrived.get("userId"));
        assertEquals(0, arrived.get("atdStatus"));
    }

    /** The old albums: the school's classes (BabyGalleryClassListActivity), then a class's children (BabyGalleryActivity). */
    @Test
    public void aPrincipalOpensAChildsAlbumThroughTheOldClassList() {
        school();
        // A second class with no children.
        call(principal[1], "/v6/address/saveClassInfo.do", "name", "大二班", "schoolId", schoolId);
        signIn("13900000001", "secret1");
        Activity classes = open(BabyGalleryClassListActivity.class, new Intent());
        assertEquals(List.of("大一班", "大二班"), rows(classes, R.id.lv, R.id.tv1));
        // Children per class: two in the first class, none in the second.
        assertEquals(List.of("2人", "0人"), rows(classes, R.id.lv, R.id.tv3));
        tapRow(classes, R.id.lv, 0);
        Activity children = follow(classes);
        // The children are shown in a grid, gv, rather than a list.
        assertEquals(List.of("Tom", "Amy"), rows(children, R.id.gv, R.id.tvBabyName));
        // Row 1 is Amy; the album screen started receives her pid as babyPid.
        tapRow(children, R.id.gv, 1);
        Intent album = shadowOf(children).getNextStartedActivity();
        assertEquals(GalleryDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(server.store.first("user", "cnName", "Amy").get("pid"), album.getStringExtra("babyPid"));
    }

    /** The old per-class photo counts (BabyAloneAlbum): the children in the class, then those who left it. */
    @Test
    public void aPrincipalCountsAClasssPhotosInTheOldAlbum() {
        school();
        String second = call(principal[1], "/v6/address/saveClassInfo.do", "name", "大二班", "schoolId", schoolId)
                .getJSONObject("data").getString("pid");
        String tom = (String) server.store.first("user", "cnName", "Tom").get("pid"), amy = (String) server.store.first("user", "cnName", "Amy").get("pid");
        // Two posts. The first tags both children with two photos and the second tags Tom alone
        // with one, so Tom has 3 photos, Amy 2, and there are 5 in all.
        for (String[] post : new String[][] {{tom + "," + amy, "/upload/a.jpg,/upload/b.jpg"}, {tom, "/upload/c.jpg"}}) {
            call(teacher[1], "/v6/photo/saveTeaPhoto.do", "toStr", post[0], "urlStr", post[1], "classId", classId, "schoolId", schoolId,
                    "takerId", teacher[0], "roleId", "4", "description", "春游");
        }
        // Amy is moved to the second class, so the album lists her in the second list (lv2)
        // instead of the first.
        call(principal[1], "/v6/address/adjustStaff.do", "stuList", amy, "oldClassId", classId, "newClassId", second);
        signIn("13900000001", "secret1");
        Activity album = open(BabyAloneAlbum.class, new Intent().putExtra("classId", classId).putExtra("className", "大一班"));
        assertEquals("大一班相册", text(album, R.id.tvTitle));
        assertEquals(List.of("Tom"), rows(album, R.id.lv, R.id.msgTo));
        assertEquals(List.of("3"), rows(album, R.id.lv, R.id.zfPhotoTotalCount));
        assertEquals(List.of("Amy"), rows(album, R.id.lv2, R.id.msgTo));
        // The center text ends with the class's photo total, 5.
        assertTrue(text(album, R.id.center).endsWith("5张"));
        tapRow(album, R.id.lv2, 0);
        assertEquals(amy, shadowOf(album).getNextStartedActivity().getStringExtra("babyPid"));
    }

    /**
     * The old discover page on getDiscovery.do (OldFindActivity) and the old web pages (OldFindDetailActivity,
     * WebViewActivity, FindActivity, SchoolInfoActivity).
     */
    @Test
    public void aTeacherBrowsesTheOldDiscoverPages() {
        school();
        // Rows with place "h" fill the top grid by modelName; rows with place "s" fill the bottom
        // grid by article title.
        for (String[] d : new String[][] {{"h", "育儿", "http://example.org/a1"}, {"h", "食谱", "http://example.org/a2"},
                {"s", "故事", "http://example.org/a3"}}) {
            server.store.insert("discovery", new HashMap<>(Map.of("place", d[0], "modelName", d[1], "articleTitle", d[1] + "十问", "articleUrl", d[2])));
        }
        // A banner row stored for the page to read.
        server.store.insert("banner", new HashMap<>(Map.of("title", "开学", "url", "/b1.png", "linkUrl", "http://example.org/b1")));
        signIn("13900000002", "secret2");
        Activity find = open(OldFindActivity.class, new Intent());
        assertEquals(List.of("育儿", "食谱"), rows(find, R.id.nsgv_find_con, R.id.tv_title));
        assertEquals(List.of("故事十问"), rows(find, R.id.nsgv_find_botton, R.id.tv_bottom_title));
        // Row 1 of the top grid starts the article screen with that row's URL and title.
        tapRow(find, R.id.nsgv_find_con, 1);
        Intent article = shadowOf(find).getNextStartedActivity();
        assertEquals("http://example.org/a2", article.getStringExtra("adUrl"));
        assertEquals("食谱十问", article.getStringExtra("title"));

        Activity page = open(OldFindDetailActivity.class, new Intent().putExtra("adUrl", "http://example.org/a3").putExtra("con", "故事"));
        // The page adds the signed-in teacher's pid to the loaded URL as userId.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("http://example.org/a3?userId=" + teacher[0]));
        Activity web = open(WebViewActivity.class, new Intent().putExtra("title", "活动").putExtra("webUrl", "http://example.org/w"));
        assertEquals("活动", text(web, R.id.tvTitle));
        // WebViewActivity adds both the userId and the userName query parameters.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl()
                .startsWith("http://example.org/w?userId=" + teacher[0] + "&userName=Li"));
        Activity topics = open(FindActivity.class, new Intent());
        // FindActivity loads a fixed address whatever its intent holds.
        assertEquals("http://topic.kidsapp.example", shadowOf((WebView) topics.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        Activity info = open(SchoolInfoActivity.class, new Intent().putExtra("schoolId", schoolId));
        // The school page's URL ends with the school id and type=1.
        assertTrue(shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("schoolId=" + schoolId + "&type=1"));
    }

    /**
     * The edit screens nothing reaches: a child (NewAddressBookDetailBaby, ModifyBabyInfoActivity), the teachers without
     * a post (WzwTeacherListActivity), a post (ModifyTeacherZhiWuActivity) and a teacher (NewAddressBookDetailTeacher,
     * ModifyTeacherInfoActivity), each opened with the person a roster row carries.
     */
    @Test
    public void aPrincipalEditsPeopleInTheOldScreens() {
        school();
        // Zhao is added with no class.
        call(principal[1], "/v6/address/addTeacher.do", "cnName", "Zhao", "mobile", "13900000003", "schoolId", schoolId, "position", "3");
        signIn("13900000001", "secret1");
        // The class's children as the API returns them, parsed into UnicmfUser beans; entry 0 is
        // Tom.
        List<UnicmfUser> children = JSON.parseArray(call(null, "/v6/address/getStudentAddressList.do", "type", "1",
                "classId", classId).getString("data"), UnicmfUser.class);
        Activity baby = open(NewAddressBookDetailBaby.class, new Intent().putExtra("user", children.get(0)));
        assertEquals("Tom", text(baby, R.id.tv_name));
        // The popup's first button opens the child's edit form.
        tap(baby, R.id.btnRight);
        shadowOf(baby.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnFirst).performClick();
        Activity editBaby = follow(baby);
        // An empty name is refused; "Tommy" is saved under the same pid.
        type(editBaby, R.id.mName, "");
        tap(editBaby, R.id.tvRight);
        assertEquals("请输入姓名", lastToast());
        type(editBaby, R.id.mName, "Tommy");
        tap(editBaby, R.id.tvRight);
        assertEquals("修改成功", lastToast());
        assertEquals("Tommy", server.store.get("user", children.get(0).getPid()).get("cnName"));

        // Opened with dateType 1, the screen lists only Zhao, the teacher added without a class.
        Activity unplaced = open(WzwTeacherListActivity.class, new Intent().putExtra("dateType", 1));
        assertEquals(List.of("Zhao"), rows(unplaced, R.id.lv_main, R.id.tv_username));
        // The school's teachers under teacherData.list. Entry 1 is Zhao and entry 0 is Li, as the
        // edits below show.
        JSONObject staff = call(null, "/v1/school/getTeacherList.do", "schoolId", schoolId).getJSONObject("teacherData");
        List<UnicmfUser> teachers = JSON.parseArray(staff.getString("list"), UnicmfUser.class);
        Activity post = open(ModifyTeacherZhiWuActivity.class, new Intent().putExtra("user", teachers.get(1)));
        // Typing a post name and picking item 0 of the dialog stores roName and roleId "2" for
        // Zhao.
        type(post, R.id.et_rolename, "保健医生");
        tap(post, R.id.rl_roid);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        tap(post, R.id.bt_conti_save);
        assertEquals("保健医生", server.store.first("user", "cnName", "Zhao").get("roName"));
        assertEquals("2", server.store.first("user", "cnName", "Zhao").get("roleId"));

        // Li's page with the popup's first button leads to his edit form, and the new name is
        // saved under his pid.
        Activity teacherPage = open(NewAddressBookDetailTeacher.class, new Intent().putExtra("user", teachers.get(0)));
        tap(teacherPage, R.id.btnRight);
        shadowOf(teacherPage.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnFirst).performClick();
        Activity editTeacher = follow(teacherPage);
        type(editTeacher, R.id.mName, "Li Na");
        tap(editTeacher, R.id.tvRight);
        assertEquals("修改成功", lastToast());
        assertEquals("Li Na", server.store.get("user", teacher[0]).get("cnName"));
    }

    /**
     * The family circle (BabyGroup on "/v7/address/getQytList.do"): inviting a friend to an empty place
     * (InviteByBabyFriends, BabyGroupFriendsList), then changing one's own place in the family.
     */
    @Test
    public void aMotherInvitesAFriendToHerFamilyCircleAndChangesHerPlace() {
        // Two parent accounts, neither in any school.
        String[] mum = account("13900000021", "secret3", "Mum", "20"), dad = account("13900000022", "secret4", "Dad", "20");
        // Both children are added by Mum as their mother, with sex "0" and "1".
        call(mum[1], "/v6/address/addBaby.do", "cnName", "Tom", "creatorId", mum[0], "relation", "妈妈", "sex", "0");
        call(mum[1], "/v6/address/addBaby.do", "cnName", "Amy", "creatorId", mum[0], "relation", "妈妈", "sex", "1");
        signIn("13900000021", "secret3");
        Activity group = open(BabyGroup.class, new Intent());
        // Opening the circle leaves one family row, with Mum as its mother.
        Map<String, Object> family = server.store.all("family").get(0);
        assertEquals(mum[0], family.get("motherId"));
        assertEquals(View.VISIBLE, group.findViewById(R.id.star_mother).getVisibility());
        assertEquals("邀请爸爸", text(group, R.id.tv_invite_father));
        assertEquals(List.of("Tom", "Amy"), rows(group.findViewById(R.id.id_rv_babys)));
        // The stored map is changed in place, so the screens see the father's place as taken.
        family.put("fatherId", dad[0]); // he joined by an invitation answered elsewhere

        // rl_yeye opens the invitation screen for the grandfather's place.
        tap(group, R.id.rl_yeye);
        Activity invite = follow(group);
        assertEquals("邀请爷爷", text(invite, R.id.tvTitle));
        tap(invite, R.id.rl_friends);
        Activity friends = follow(invite);
        // The friends list offers Dad. Sending with nobody ticked fails, and ticking him then
        // succeeds.
        assertEquals(List.of("Dad"), rows(friends, R.id.listview_friends, R.id.text_name));
        tap(friends, R.id.tvRight);
        assertEquals("邀请失败", lastToast());
        tapRow(friends, R.id.listview_friends, 0);
        tap(friends, R.id.tvRight);
        assertEquals("邀请成功", lastToast());
        // The invitation names Dad, the family's pid and a slot.
        Map<String, Object> invitation = server.store.first("familyInvite", "toId", dad[0]);
        assertEquals("3", invitation.get("slot"));
        assertEquals(family.get("pid"), invitation.get("familyId"));

        // Tapping the mother's place opens a dialog of six places.
        tap(group, R.id.rl_mother);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(List.of("爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆"), rows(dialog, R.id.lv_class_list, R.id.tv_name));
        // Row 1 is tapped, then row 5. After OK, Mum is stored under maternalGrandmaId and
        // motherId is emptied, so the later tap decides the place.
        tapRow(dialog, R.id.lv_class_list, 1);
        tapRow(dialog, R.id.lv_class_list, 5);
        dialog.findViewById(R.id.btn_ok).performClick();
        settle();
        assertEquals("添加成功", lastToast());
        assertEquals(mum[0], family.get("maternalGrandmaId"));
        assertEquals(null, family.get("motherId"));
    }

    /** The names a RecyclerView shows (each row's TextView). */
    private List<String> rows(RecyclerView strip) {
        // Measured at exactly 1000×200 and laid out, so the RecyclerView creates its child views;
        // without a layout it has none to read.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 200);
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, so rows beyond the 1000 px width are missed.
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) strip.getChildAt(i).findViewById(R.id.baby_strip_name)).getText().toString());
        }
        return names;
    }

    /** A teacher's class history (HistoryActivity), then a parent naming the child's guardian (InitBabyActivity). */
    @Test
    public void theOldHistoryAndGuardianScreens() {
        // The mother's account is made before school(), so the child added under her mobile is
        // tied to her, which is the parentId checked at the end.
        String[] mum = account("13900000011", "secret3", "Mum", "20");
        school();
        String second = call(principal[1], "/v6/address/saveClassInfo.do", "name", "大二班", "schoolId", schoolId)
                .getJSONObject("data").getString("pid");
        // Li is added again, to the second class, so his history has two entries, the second class
        // first.
        call(principal[1], "/v6/address/addTeacher.do", "cnName", "Li", "mobile", "13900000002", "schoolId", schoolId,
                "classId", second, "position", "2");
        signIn("13900000002", "secret2");
        Activity history = open(HistoryActivity.class, new Intent());
        assertEquals(List.of("阳光幼儿园", "阳光幼儿园"), rows(history, R.id.lv_main, R.id.tv_history1));
        assertEquals(List.of("大二班  老师", "大一班  老师"), rows(history, R.id.lv_main, R.id.tv_username));

        signIn("13900000011", "secret3");
        Activity guardian = open(InitBabyActivity.class, new Intent());
        assertEquals("Tom", text(guardian, R.id.tv_studetail_username));
        assertEquals("大一班", text(guardian, R.id.tv_studetail_classname));
        // With mother ticked, saving without a guardian name is refused.
        tap(guardian, R.id.cb_mather);
        tap(guardian, R.id.tvRight);
        assertEquals("请输入姓名", lastToast());
        type(guardian, R.id.et_other_name, "王芳");
        tap(guardian, R.id.tvRight);
        assertEquals("设置成功", lastToast());
        // The save stores the relation, the guardian's name and the parent's pid on Tom.
        Map<String, Object> tom = server.store.first("user", "cnName", "Tom");
        assertEquals("妈妈", tom.get("relation"));
        assertEquals("王芳", tom.get("relatedUserName"));
        assertEquals(mum[0], tom.get("parentId"));
    }

    /** The old prompts of a new principal: create a kindergarten (CreatYuanForYuanZhang), add a class (AddClassForNewUserActivity). */
    @Test
    public void aPrincipalUsesTheOldCreatePrompts() {
        school();
        signIn("13900000001", "secret1");
        Activity prompt = open(CreatYuanForYuanZhang.class, new Intent());
        // The create button starts NearbyYuan and finishes the prompt.
        tap(prompt, R.id.btn_creat_yuan);
        assertEquals(NearbyYuan.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prompt.isFinishing());

        Activity add = open(AddClassForNewUserActivity.class, new Intent());
        // A single space counts as an empty class name.
        type(add, R.id.etNick, " ");
        tap(add, R.id.bt_conti_save);
        assertEquals("班级名称不能为空", lastToast());
        type(add, R.id.etNick, "大三班");
        tap(add, R.id.bt_conti_save);
        assertEquals("添加成功", lastToast());
        // The new class is stored under the principal's school.
        assertEquals(schoolId, server.store.first("class", "className", "大三班").get("schoolId"));
    }

    /** The old feedback pages: the list (FeedBackActivity, getFeedBackList.do) and the writer (WriteFeedbackActivity). */
    @Test
    public void aTeacherWritesFeedbackInTheOldPages() {
        school();
        // Two feedback rows sent through the API; the list shows them in that order.
        call(teacher[1], "/v6/chat/saveFeedback.do", "chatFrom", teacher[0], "chatTo", "admin", "content", "照片上传慢");
        call(teacher[1], "/v6/chat/saveFeedback.do", "chatFrom", teacher[0], "chatTo", "admin", "content", "通知收不到");
        signIn("13900000002", "secret2");
        Activity list = open(FeedBackActivity.class, new Intent());
        assertEquals(List.of("照片上传慢", "通知收不到"), rows(list, R.id.lv, R.id.tvQuestion));
        tap(list, R.id.btnAdd);
        Activity write = follow(list);
        // An empty feedback is refused; the written one becomes the third row stored.
        tap(write, R.id.btnRight);
        assertEquals("反馈内容不能为空", lastToast());
        type(write, R.id.etContent, "考勤能导出吗");
        tap(write, R.id.btnRight);
        assertEquals(3, server.store.where("feedback", "chatFrom", teacher[0]).size());
        assertEquals("考勤能导出吗", server.store.all("feedback").get(2).get("content"));
    }

    /** The old role chooser (RoleActivity) of a phone with two roles, opened with what the login puts for its chooser. */
    @Test
    public void aTeacherWhoIsAlsoAParentChoosesARoleInTheOldChooser() {
        school();
        // Kid is added under the teacher's own mobile, which gives that login a parent role as
        // well.
        call(teacher[1], "/v6/address/addBaby.do", "cnName", "Kid", "mobile", "13900000002", "classId", classId);
        Activity login = open(LoginActivity.class, new Intent());
        type(login, R.id.etUserName, "13900000002");
        type(login, R.id.etPwd, "secret2");
        tap(login, R.id.btnLogin);
        // The intent the login starts is kept, and its extras are copied into a fresh intent for
        // RoleActivity.
        Intent chooser = shadowOf(login).getNextStartedActivity();
        Activity roles = open(RoleActivity.class, new Intent().putExtras(chooser));
        List<String> names = rows(roles, R.id.lv_role_main, R.id.tv1);
        assertEquals(2, names.size());
        // The row showing Li is the teacher's role, and the other row is the parent's: row 1 if Li
        // is row 0, otherwise row 0.
        int parentRow = names.indexOf("Li") == 0 ? 1 : 0;
        tapRow(roles, R.id.lv_role_main, parentRow);
        assertEquals(FirstPage.class.getName(), shadowOf(roles).getNextStartedActivity().getComponent().getClassName());
        // After the parent's row is chosen, the session's user has role "20".
        assertEquals("20", AppSession.getInstance().getCurrentUser().getRoleId());
    }

    /** The picker's default (PrincipalSelectForStuActivity, type 4): the school's open applicants, told by SMS. */
    @Test
    public void aPrincipalTellsApplicantsThroughTheOldChildPicker() {
        school();
        // Four applicants with userStatus 0, 0, 1 and 2. The list shows the first three, so status
        // 2 is left out.
        for (Object[] a : new Object[][] {{"小明", "13900000111", 0}, {"小红", "13900000112", 0}, {"小刚", "13900000113", 1}, {"小丽", "13900000114", 2}}) {
            server.store.insert("apply", new HashMap<>(Map.of("schoolId", schoolId, "cnName", a[0], "loginName", a[1], "userStatus", a[2])));
        }
        signIn("13900000001", "secret1");
        Activity pick = open(PrincipalSelectForStuActivity.class, compose("面试"));
        assertEquals(List.of("小明", "小红", "小刚"), rows(pick, R.id.lv_select_stu, R.id.tvBabyName));
        // After cancelling every tick, rows 0 and 2 (the first and third applicants) are ticked.
        tap(pick, R.id.btnCancelAll);
        tap(pick, R.id.tvRight);
        assertEquals("请至少选择一个", lastToast());
        tapRow(pick, R.id.lv_select_stu, 0);
        tapRow(pick, R.id.lv_select_stu, 2);
        // The cb box inside the bottom bar; with it, the send stores smsSent rows.
        pick.findViewById(R.id.rlBottom).findViewById(R.id.cb).performClick();
        tap(pick, R.id.tvRight);
        // Sending asks for confirmation first; the notice goes out once it is given.
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        settle();
        assertEquals("通知发送成功", lastToast());
        assertTrue(pick.isFinishing());
        List<Object> texted = new ArrayList<>();
        for (Map<String, Object> sms : server.store.where("smsSent", "msgId", server.store.first("message", "title", "面试").get("pid"))) {
            texted.add(sms.get("mobile"));
        }
        // The texts go to the two ticked applicants' mobiles, in the order they were ticked.
        assertEquals(List.of("13900000111", "13900000113"), texted);
    }

    /** The picker opened for a class notice (type 0): the teacher's class children. */
    @Test
    public void aTeacherSendsAClassNoticeThroughTheOldChildPicker() {
        school();
        signIn("13900000002", "secret2");
        // The type extra of 0 makes the picker list the teacher's class children.
        Activity pick = open(PrincipalSelectForStuActivity.class, compose("春游").putExtra("type", 0));
        assertEquals(List.of("Tom", "Amy"), rows(pick, R.id.lv_select_stu, R.id.tvBabyName));
        // Tapping row 0 unticks Tom, so only Amy receives the notice.
        tapRow(pick, R.id.lv_select_stu, 0);
        tap(pick, R.id.tvRight);
        assertEquals("通知发送成功", lastToast());
        assertEquals(List.of("Amy"), recipients("春游"));
    }

    /** The old data service (InitDataService) keeps the signed-in teacher's children ("/users/list") in the local table. */
    @Test
    public void theOldDataServiceKeepsATeachersChildren() {
        school();
        signIn("13900000002", "secret2");
        BabyDAO dao = BabyDAO.getInstance(RuntimeEnvironment.getApplication());
        for (User old : dao.queryAll()) { // the table outlives a test: BabyDAO keeps the first test's Context
            dao.delete(old.getId());
        }
        // Calls onCreate, then onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(InitDataService.class).create().startCommand(0, 1);
        settle();
        List<String> kept = new ArrayList<>();
        for (User baby : dao.queryAll()) {
            kept.add(baby.getName() + " " + baby.getPhone());
        }
        // The table ends up with both children, each with the phone they were added under.
        assertEquals(List.of("Tom 13900000011", "Amy 13900000012"), kept);
    }

    /** The VIP page (ToBeVipActivity) and the photo row before a post (EditPhotoForPost), whose close buttons drop a photo. */
    @Test
    public void theVipPageAndThePhotoRowOfOtherVersions() {
        Activity vip = open(ToBeVipActivity.class, new Intent());
        // The back button finishes the VIP page.
        tap(vip, R.id.iv_forgot_pass_goback);
        assertTrue(vip.isFinishing());

        // The selected-image list is static and shared by every test, so it is cleared before
        // being filled with three paths and cleared again at the end.
        MyAdapter.mSelectedImage.clear();
        MyAdapter.mSelectedImage.addAll(List.of("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"));
        Activity edit = open(EditPhotoForPost.class, new Intent());
        ViewGroup row = edit.findViewById(R.id.ly_bt_content);
        assertEquals(3, row.getChildCount());
        // Closing the middle of three photos removes it from both the row and the static list.
        row.getChildAt(1).findViewById(R.id.id_item_close).performClick();
        assertEquals(2, row.getChildCount());
        assertEquals(List.of("/sdcard/a.jpg", "/sdcard/c.jpg"), MyAdapter.mSelectedImage);
        MyAdapter.mSelectedImage.clear();
    }
}
