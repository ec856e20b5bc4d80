/*
 * Drives the attendance screens with Robolectric for a teacher, a principal and a parent. Each
 * test builds a school with school(), which fills the king and classId fields and adds children
 * whose parents' phones end in their index. Where needed it seeds attendance rows through call(),
 * then signs in and walks the screens with the helpers at the bottom. Assertions compare what
 * lists and tabs show with the rows server.store kept, in the order it kept them.
 */
package com.synerex.kids.certificate.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synerex.kids.certificate.AppTestBase;
import com.synerex.kids.certificate.R;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Jobs 21-23: roll call, a class's and the school's attendance, a child's months for the teacher and the parent. */
public class AttendanceJobsTest extends AppTestBase {

    /**
     * ISO form yyyy-MM-dd, so TODAY + " 08:05:00" is the timestamp text saveAtd receives for
     * today.
     */
    private static final String TODAY = LocalDate.now().toString();

    /**
     * Principal's pair from account(): index 0 is the user id and index 1 is what call() takes to
     * act as that user. Set by school() and read again when a test adds a second class.
     */
    private String[] king;
    private String classId;

    /** A principal's school with 大一班, its teacher 王老师 and these children (the parents' phones 1390000000i). */
    private String[] school(String... children) {
        king = account("13800000001", "pass1234", "李园长", "1");
        String schoolId = call(king[1], "/v6/school/addSchoolNew.do", "schoolName", "阳光幼儿园").getJSONObject("data").getString("pid");
        classId = call(king[1], "/v6/address/saveClassInfo.do", "name", "大一班", "schoolId", schoolId).getJSONObject("data").getString("pid");
        String[] teacher = account("13800000002", "pass1234", "王老师", "4");
        call(king[1], "/v6/address/addTeacher.do", "cnName", "王老师", "mobile", "13800000002", "classId", classId, "position", "2");
        for (int i = 0; i < children.length; i++) {
            // Child i gets phone 1390000000 + i, so the first child is 13900000000, the number
            // test 1 expects an SMS to and the last test's parent signs in with. This stays eleven
            // digits only for ten children or fewer.
            call(king[1], "/v6/address/addBaby.do", "cnName", children[i], "mobile", "1390000000" + i, "classId", classId);
        }
        return teacher;
    }

    @Test
    public void aTeacherCallsTheRollInItsFourWaysWithAnSmsToTheParents() {
        school("小明", "小红", "小刚", "小丽");
        Activity six = openAttendance("13800000002");

        // The 入园 roll call lists every child of the class.
        Activity list = rollCall(six, R.id.btnFirst);
        assertEquals("入园考勤 [小明, 小红, 小刚, 小丽]", text(list, R.id.tvTitle) + " " + names(list.findViewById(R.id.lv), R.id.tvBabyName));
        // btnCancelAll toggles. The first tap clears every choice, so submitting gives the 请选择学生
        // toast, and the second tap chooses all again.
        tap(list, R.id.btnCancelAll);
        tap(list, R.id.tvRight);
        assertEquals("请选择学生", toast());
        tap(list, R.id.btnCancelAll);
        // Unticking rows 3 and 2 (小丽, 小刚) leaves 小明 and 小红, hence 共2人入园 on the confirmation.
        tapRow(list.findViewById(R.id.lv), 3);
        tapRow(list.findViewById(R.id.lv), 2);
        list.findViewById(R.id.cb_isSendSms).performClick();
        tap(list, R.id.tvRight);
        Activity ensure = follow(list);
        assertEquals("共2人入园 [小明, 小红]", text(ensure, R.id.tvTitle) + " " + names(ensure.findViewById(R.id.lv), R.id.tvBabyName));
        tap(ensure, R.id.tvRight);
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // With SMS ticked the confirm asks first: 100 messages are available and 2 will be sent,
        // one for each confirmed child.
        assertEquals("可用短信100条，本次将发送2条短信，确定发送吗？", ((TextView) ask.findViewById(R.id.sweet_content)).getText().toString());
        ask.findViewById(R.id.sweet_confirm_button).performClick();
        settle();
        assertEquals("考勤成功，积分+2", toast());
        // One smsSent row for each arriving child's parent, in list order.
        assertEquals(List.of("13900000000", "13900000001"), column("smsSent", "mobile"));

        // Later kinds list only the children not yet handled. 事假 offers 小刚 and 小丽 and skips the
        // last, so 小刚 takes 事假; 病假 then offers 小丽 alone; 离园 offers the two who arrived.
        six = callAll(follow(ensure), R.id.btnThird, "事假 [小刚, 小丽]", 1);
        six = callAll(six, R.id.btnFourth, "病假 [小丽]", 0);
        callAll(six, R.id.btnSecond, "离园考勤 [小明, 小红]", 0);

        // In store order: 0 for both arrivals, 1 for 小刚's 事假 and 3 for 小丽's 病假.
        assertEquals(List.of(0, 0, 1, 3), column("atd", "atdStatus"));
        // Only the 离园 roll call sets outTime, and it does so on the two arrivals.
        assertEquals(2, column("atd", "outTime").stream().filter(Objects::nonNull).count());
        // Still two, because the later roll calls leave the SMS box unticked.
        assertEquals(2, server.store.all("smsSent").size());
    }

    @Test
    public void aTeacherReadsTheClassDayAndFromItAChildsMonth() {
        String[] teacher = school("小明", "小红", "小刚");
        call(teacher[1], "/v6/photo/saveAtd.do", "userId", childId("小明"), "enterTime", TODAY + " 08:05:00", "atdStatus", "0");
        // 小红 gets status 1 with no time and counts as 事假 below; 小刚 has no row at all.
        call(teacher[1], "/v6/photo/saveAtd.do", "userId", childId("小红"), "atdStatus", "1");
        Activity six = openAttendance("13800000002");

        // Row 0 of the month list opens the class's month with today's page shown.
        tapRow(six.findViewById(R.id.lv), 0);
        Activity month = follow(six);
        assertEquals("大一班" + LocalDate.now().getMonthValue() + "月考勤", text(month, R.id.tvTitle));
        View day = shownPage(month);
        // One arrived of three expected: 1/3 gives 33.3%.
        assertEquals("出勤率：33.3%", text(day, R.id.tvRate));
        assertEquals("应到3人，实到1人，事假1人，病假0人，缺勤1人", text(day, R.id.tvDetail));
        // gv1 holds the child with no row (缺勤) and gv2 the one on 事假. The list holds arrivals with
        // their times, showing -- for a missing 离园.
        assertEquals(List.of("小刚"), names(day.findViewById(R.id.gv1), R.id.tvName));
        assertEquals(List.of("小红"), names(day.findViewById(R.id.gv2), R.id.tvName));
        assertEquals(List.of("入园 08:05  离园 --"), names(day.findViewById(R.id.lv), R.id.tvIO));

        // Tapping 小明's row opens his own month.
        tapRow(day.findViewById(R.id.lv), 0);
        Activity child = follow(month);
        assertEquals("小明的考勤", text(child, R.id.tvTitle));
        assertEquals(List.of("入园 08:05  离园 --"), names(shownPage(child).findViewById(R.id.lv), R.id.tvDetail));
        // The record is still shown after the screen is recreated as on a rotation.
        assertEquals(List.of("入园 08:05  离园 --"), names(turned(child).findViewById(R.id.lv), R.id.tvDetail));
    }

    @Test
    public void aPrincipalReadsEachClassOfTheSchoolByDayAndMonthAndOneClassesDay() {
        String[] teacher = school("小明", "小红");
        // 大二班 has no children or records, so its row shows 暂无数据 instead of a rate.
        call(king[1], "/v6/address/saveClassInfo.do", "name", "大二班");
        call(teacher[1], "/v6/photo/saveAtd.do", "userId", childId("小明"), "enterTime", TODAY + " 08:00:00", "atdStatus", "0");
        Activity six = openAttendance("13800000001");
        // A principal gets no roll-call button.
        assertEquals(View.GONE, six.findViewById(R.id.tvRight).getVisibility());

        tapRow(six.findViewById(R.id.lv), 0);
        Activity school = follow(six);
        AdapterView<?> classes = shownPage(school).findViewById(R.id.lv);
        assertEquals(List.of("大一班", "大二班"), names(classes, R.id.tv_className));
        // 大一班 has 1 of 2 children arrived, which gives 50.0%.
        assertEquals(List.of("出勤率：50.0%", "暂无数据"), names(classes, R.id.tvRate));
        assertEquals("应到2人，实到1人，事假0人，病假0人，缺勤1人", names(classes, R.id.tvDetail).get(0));
        ((ViewPager) school.findViewById(R.id.vpParent)).setCurrentItem(0);
        // Tab 0 shows the same rates, since the single record falls both on today and within this
        // month.
        settle();
        classes = shownPage(school).findViewById(R.id.lv);
        assertEquals(List.of("出勤率：50.0%", "暂无数据"), names(classes, R.id.tvRate));

        // Row 0 opens 大一班's day, where 小红, who has no row, is listed absent.
        tapRow(classes, 0);
        View day = shownPage(follow(school));
        assertEquals(List.of("小红"), names(day.findViewById(R.id.gv1), R.id.tvName));
        assertEquals(List.of("入园 08:00  离园 --"), names(day.findViewById(R.id.lv), R.id.tvIO));
    }

    @Test
    public void aParentReadsTheirChildsMonths() {
        // This account has the first child's phone, 13900000000, so it is 小明's parent.
        account("13900000000", "pass1234", "小明妈妈", "20");
        String[] teacher = school("小明", "小红");
        // The first eight characters of last month's ISO date (yyyy-MM-), to which each call
        // appends the day and time.
        String last = LocalDate.now().minusMonths(1).withDayOfMonth(3).toString().substring(0, 8);
        call(teacher[1], "/v6/photo/saveAtd.do", "userId", childId("小明"), "enterTime", last + "03 08:00:00", "atdStatus", "0");
        // A second row for the same child and day with only outTime; the month merges both into
        // one line, 入园 08:00 离园 17:30.
        call(teacher[1], "/v6/photo/saveAtd.do", "userId", childId("小明"), "outTime", last + "03 17:30:00", "atdStatus", "0");
        call(teacher[1], "/v6/photo/saveAtd.do", "userId", childId("小明"), "enterTime", last + "04 08:00:00", "atdStatus", "3");
        // 小红's row must not appear among 小明's months.
        call(teacher[1], "/v6/photo/saveAtd.do", "userId", childId("小红"), "enterTime", last + "05 08:00:00", "atdStatus", "0");
        Activity home = signIn("13900000000", "pass1234");
        tapMenu(home, "考勤");

        Activity months = follow(home);
        assertEquals("小明的考勤", text(months, R.id.tvTitle));
        // The screen opens on the current month, which has no records.
        assertEquals("本月暂无考勤记录", text(shownPage(months), R.id.tvTips));
        ((ViewPager) months.findViewById(R.id.vpParent)).setCurrentItem(4);
        // Page 4 is the previous month, where the seeded rows show.
        settle();
        // Day 3's arrival and departure on one line, then day 4's status 3 shown as 病假, then 缺勤.
        assertEquals(List.of("入园 08:00  离园 17:30", "病假", "缺勤"), names(shownPage(months).findViewById(R.id.lv), R.id.tvDetail));
        // The recreated screen opens again on a month with no records, so the tip shows.
        assertEquals(View.VISIBLE, turned(months).findViewById(R.id.tvTips).getVisibility());
    }

    private Activity openAttendance(String phone) {
        Activity home = signIn(phone, "pass1234");
        tapMenu(home, "考勤");
        return follow(home);
    }

    /** The month list's popup button for one kind of roll call: its list of children. */
    private Activity rollCall(Activity six, int button) {
        // tvRight opens a popup whose buttons btnFirst to btnFourth start 入园, 离园, 事假 and 病假, as
        // test 1 shows.
        tap(six, R.id.tvRight);
        // The popup is taken from the application shadow's latest popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(button).performClick();
        settle();
        return follow(six);
    }

    /** One roll call of the children listed, but for the last ones skipped, without SMS; returns the month list it goes back to. */
    private Activity callAll(Activity six, int button, String listed, int skipped) {
        Activity list = rollCall(six, button);
        AdapterView<?> lv = list.findViewById(R.id.lv);
        assertEquals(listed, text(list, R.id.tvTitle) + " " + names(lv, R.id.tvBabyName));
        for (int i = 0; i < skipped; i++) {
            // Counts from the end: skipped = 1 unticks only the last row and leaves the others
            // chosen.
            tapRow(lv, lv.getCount() - 1 - i);
        }
        tap(list, R.id.tvRight);
        Activity ensure = follow(list);
        // With the SMS box unticked, submitting saves at once and opens no dialog.
        tap(ensure, R.id.tvRight);
        assertEquals("考勤成功，积分+2", toast());
        // The confirmation goes back to the month list, which the next call starts from.
        return follow(ensure);
    }

    private String childId(String name) {
        // Takes the first user row with that name; names are unique within each test.
        return (String) server.store.where("user", "cnName", name).get(0).get("pid");
    }

    private List<Object> column(String table, String field) {
        List<Object> values = new ArrayList<>();
        // Values come in the store's insertion order, which the list assertions rely on.
        for (Map<String, Object> row : server.store.all(table)) {
            values.add(row.get(field));
        }
        return values;
    }

    /** The page a screen's day or month tabs show now. */
    private static View shownPage(Activity a) {
        ViewPager pager = a.findViewById(R.id.vpParent);
        FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) pager.getAdapter();
        // Reads the view of the fragment that the adapter's getItem gives for the current
        // position.
        return tabs.getItem(pager.getCurrentItem()).getView();
    }

    /** The screen made again as after a rotation: the page it shows then, one of the pages the system put back. */
    private View turned(Activity a) {
        // Built from the same intent, set up, then recreated as after a configuration change. The
        // cast lets buildActivity take the runtime class.
        FragmentActivity again = Robolectric.buildActivity((Class<? extends FragmentActivity>) a.getClass(), a.getIntent()).setup().recreate().get();
        settle();
        // The manager holds the restored fragments of several pages. The one whose user-visible
        // hint is set and that has a view is the page shown.
        for (Fragment page : again.getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return page.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of the last toast, also of those the screens draw in a view of their own. */
    private static String toast() {
        View v = ShadowToast.getLatestToast().getView();
        // A toast whose view is a plain TextView is read directly; the screens' own layout keeps
        // its text in tv_tost_tishi.
        return ((TextView) (v instanceof TextView ? v : v.findViewById(R.id.tv_tost_tishi))).getText().toString();
    }

    /** The text of this view in each row of a list or grid. */
    private static List<String> names(AdapterView<?> list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter builds each row with no recycled view, so every row counts, not only
            // those laid out on screen.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return names;
    }

    private void tapRow(AdapterView<?> list, int position) {
        // The position is passed as the row id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** Taps the home page's menu entry with this label, as a user does. */
    private void tapMenu(Activity home, String label) {
        ViewGroup pager = home.findViewById(R.id.interface_viewpager);
        // Only pages the pager has attached are searched. The first grid listing the label wins,
        // and a missing label fails the test.
        for (int p = 0; p < pager.getChildCount(); p++) {
            AdapterView<?> grid = (AdapterView<?>) pager.getChildAt(p);
            int i = names(grid, R.id.tvAppName).indexOf(label);
            if (i >= 0) {
                tapRow(grid, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }
}
