/*
 * Drives whole jobs through the app's screens against the in-test server: the home page's drawer
 * and menu for a parent, a teacher and a principal, the banners and find tab, the message centre's
 * invitations, applications and system notices, and the group admin's overview. Each test first
 * builds its data with account, call or direct inserts into server.store, then signs in and taps
 * through rows, tiles and dialogs. The helpers rows, tapRow, menuPage, badge and tapTile share one
 * way of reading lists: populateItems lays out the adapter's rows as children, then views are
 * found by id inside each child. Assertions check both what the screens show and what the server's
 * store holds afterwards.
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
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerex.kids.certificate.AppTestBase;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.AddressBookClassDetailForTActivity;
import com.synerex.kids.certificate.ui.DynamicGardenActivity;
import com.synerex.kids.certificate.ui.FindDetailActivity;
import com.synerex.kids.certificate.ui.GalleryDetailActivity;
import com.synerex.kids.certificate.ui_new.FirstPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs of the home page, the find pages, the message centre and the group admin's overview. */
public class HomeJobsTest extends AppTestBase {

    /** A teacher's class with the named children of the parent with this phone in it; returns the class id. */
    private String classWith(String[] teacher, String className, String parentPhone, String... children) {
        // The new class's id comes from data.pid of the saveClassInfo reply.
        String classId = call(teacher[1], "/v6/address/saveClassInfo.do", "name", className).getJSONObject("data").getString("pid");
        for (String child : children) {
            // Each child is added with the parent's phone, which is what later puts the child in
            // that parent's drawer; with no children given, only an empty class is made.
            call(teacher[1], "/v6/address/addBaby.do", "cnName", child, "mobile", parentPhone, "classId", classId);
        }
        return classId;
    }

    private String idOf(String table, String field, String value) {
        // Takes the first matching row, so it throws when nothing matches and assumes the wanted
        // record is the first one with that value.
        return (String) server.store.where(table, field, value).get(0).get("pid");
    }

    /** The texts of a list's rows (a view id in each row). */
    private static List<String> rows(AdapterView<?> list, int id) {
        // Without populateItems the shadowed list has no laid-out children, and getChildCount
        // would stay 0.
        shadowOf(list).populateItems();
        List<String> texts = new ArrayList<>();
        // Children include header rows; those lack the view with this id and are skipped, so an
        // index into the returned list is not the adapter position (a list with one header and two
        // rows gives two texts whose rows sit at positions 1 and 2).
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    /** Taps the row at position (adapter position, headers included) as a user does. */
    private void tapRow(AdapterView<?> list, int position) {
        shadowOf(list).populateItems();
        // The child is found by position minus the first visible position, e.g. position 1 with
        // nothing scrolled gives child 1; the position doubles as the row id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        // Settling lets the work started by the click finish before the caller asserts.
        settle();
    }

    /** A page of the home page's menu (a grid of tiles). */
    private static AdapterView<?> menuPage(Activity home, int page) {
        ViewPager menu = home.findViewById(R.id.interface_viewpager);
        // Each page of the menu pager is taken to be a tile grid; the cast fails if a page view is
        // anything else.
        return (AdapterView<?>) menu.getChildAt(page);
    }

    /** The badge on a menu tile ("" when none shows). */
    private static String badge(Activity home, int page, int index) {
        AdapterView<?> grid = menuPage(home, page);
        shadowOf(grid).populateItems();
        TextView num = grid.getChildAt(index).findViewById(R.id.tv_unread_num);
        // A hidden badge reads as "", so a tile with no unread count compares equal to "".
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    /** Taps a menu tile; returns the screen it started. */
    private Intent tapTile(Activity home, int page, int index) {
        tapRow(menuPage(home, page), index);
        // getNextStartedActivity takes the intent off the started queue, so a second call does not
        // return the same screen again; it is null if the tap started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aParentSwitchesChildrenInTheDrawerWithTheirBadgesAndMenu() {
        account("13800000001", "secret1", "Mum", "20");
        // account returns a pair: element 0 is the user's pid, used as a sender or receiver, and
        // element 1 is what call takes as its first argument.
        String[] teacher = account("13900000001", "secret2", "Ms Wang", "4");
        classWith(teacher, "Sun", "13800000001", "Lily");
        // Both classes carry a child of the same parent phone, so the parent has two children,
        // Lily in Sun and Tom in Moon.
        String moon = classWith(teacher, "Moon", "13800000001", "Tom");
        String tom = idOf("user", "cnName", "Tom");
        // The message goes to Moon only and the chat to Tom only, so the badges appear for Tom and
        // not for Lily.
        call(teacher[1], "/v6/message/saveMessage.do", "msgFrom", teacher[0], "msgCate", "1", "title", "Trip",
                "content", "Zoo on Friday", "classList", moon, "classId", moon);
        call(teacher[1], "/v6/chat/saveChat.do", "chatFrom", teacher[0], "chatTo", tom, "content", "Tom did well");

        Activity home = signIn("13800000001", "secret1");
        assertEquals(FirstPage.class, home.getClass());
        ListView drawer = home.findViewById(R.id.user_listview);
        // The drawer lists the children in the order they were added.
        assertEquals(List.of("Lily", "Tom"), rows(drawer, R.id.text_name));
        assertEquals("Sun", text(home, R.id.tv_user_class_name));
        // Lily is the child selected at sign-in and has no unread message, so the first tile shows
        // no badge.
        assertEquals("", badge(home, 0, 0));

        // Drawer row 1 is Tom; tapping it switches the home page to his class and counts.
        tapRow(drawer, 1);
        assertEquals("Tom的宝宝", text(home, R.id.tv_username));
        assertEquals("Moon", text(home, R.id.tv_user_class_name));
        assertEquals("1", badge(home, 0, 0));
        // Tile 0 counts the class message and tile 1 the chat, one each.
        assertEquals("1", badge(home, 0, 1));
        Intent album = tapTile(home, 0, 2);
        assertEquals(GalleryDetailActivity.class.getName(), album.getComponent().getClassName());
        // The album tile passes the selected child's pid, not the first child's.
        assertEquals(tom, album.getStringExtra("babyPid"));
    }

    @Test
    public void aTeacherSwitchesClassesAndOpensTheChosenOneFromTheMenu() {
        String[] teacher = account("13900000002", "secret2", "Ms Li", "4");
        classWith(teacher, "Sun", "13800000002", "Amy");
        String moon = classWith(teacher, "Moon", "13800000002", "Bob");

        Activity home = signIn("13900000002", "secret2");
        ListView drawer = home.findViewById(R.id.user_listview);
        // For a teacher the drawer lists classes instead of children.
        assertEquals(List.of("Sun", "Moon"), rows(drawer, R.id.text_name));
        tapRow(drawer, 1);

        assertEquals("Moon", text(home, R.id.tv_user_class_name));
        assertEquals(List.of("通知", "相册", "班级管理", "留言"), rows(menuPage(home, 0), R.id.tvAppName));
        Intent roster = tapTile(home, 0, 2);
        assertEquals(AddressBookClassDetailForTActivity.class.getName(), roster.getComponent().getClassName());
        // The roster tile opens the class chosen in the drawer, which is Moon after tapping row 1.
        assertEquals(moon, roster.getStringExtra("classId"));
    }

    @Test
    public void aPrincipalSwitchesSchoolsAndOpensTheChosenOnesNews() {
        String[] head = account("13600000003", "pw1234", "Mr Zhao", "1");
        for (String name : new String[] {"North", "South"}) {
            String school = call(head[1], "/v6/school/addSchoolNew.do", "schoolName", name, "area", "Shanghai")
                    .getJSONObject("data").getString("pid");
            // Each school gets a class; the classes are not otherwise used by this test.
            call(head[1], "/v6/address/saveClassInfo.do", "name", name + " Big", "schoolId", school);
        }

        Activity home = signIn("13600000003", "pw1234");
        ListView drawer = home.findViewById(R.id.user_listview);
        // For this account the drawer lists schools.
        assertEquals(List.of("North", "South"), rows(drawer, R.id.text_name));
        tapRow(drawer, 1);

        assertEquals("South", text(home, R.id.tv_schoolname));
        Intent news = tapTile(home, 0, 3);
        assertEquals(DynamicGardenActivity.class.getName(), news.getComponent().getClassName());
        // The news tile carries the pid of the school chosen in the drawer.
        assertEquals(idOf("school", "schoolName", "South"), news.getStringExtra("schoolId"));
    }

    @Test
    public void theBannersAndTheFindTabOpenTheirPagesInTheFindScreen() {
        String[] teacher = account("13900000004", "secret2", "Ms Chen", "4");
        classWith(teacher, "Sun", "13800000004", "Amy");
        // The two banners differ in isShare (1 for the open-day page, 0 for the sports page),
        // which decides whether the opened page shows its right-hand title button.
        banner("Open day", "/find/open.html", 1);
        banner("Sports day", "/find/sports.html", 0);

        Activity home = signIn("13900000004", "secret2");
        // Which banner shows first is not fixed, so the test reads it and expects the other one
        // after the pager advances.
        String first = text(home, R.id.tv_desc);
        // Four seconds of main-looper time let the banner pager move on by one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(first.equals("Open day") ? "Sports day" : "Open day", text(home, R.id.tv_desc));
        // After the advance the sports banner is the one showing exactly when the first one was
        // the open day.
        boolean sports = first.equals("Open day");
        ViewPager banners = home.findViewById(R.id.viewpager_adv);
        for (int i = 0; i < banners.getChildCount(); i++) {
            View b = banners.getChildAt(i);
            // Only the page whose left edge equals current item times pager width is the visible
            // one; e.g. item 1 of a 480-wide pager sits at left 480.
            if (b.getLeft() == banners.getCurrentItem() * banners.getWidth()) {
                // A down event reaches the page before the click, as in a real tap.
                b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
                b.performClick();
            }
        }
        Activity page = follow(home);
        assertEquals(FindDetailActivity.class, page.getClass());
        assertEquals(server.url() + (sports ? "/find/sports.html" : "/find/open.html"),
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The page opened from the isShare 0 banner hides tvRight, the other shows it.
        assertEquals(sports ? View.GONE : View.VISIBLE, page.findViewById(R.id.tvRight).getVisibility());

        tap(home, R.id.rb_title_right);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_find).getVisibility());
        WebView find = home.findViewById(R.id.webview);
        // Calling the find web view's client as if a link were followed makes the home page start
        // a screen carrying that link as adUrl.
        shadowOf(find).getWebViewClient().shouldOverrideUrlLoading(find, server.url() + "/find/story.html");
        Intent story = shadowOf(home).getNextStartedActivity();
        assertEquals(server.url() + "/find/story.html", story.getStringExtra("adUrl"));
    }

    @Test
    public void aParentAgreesToAnInvitationPickingHerChildAndRefusesAnother() {
        String[] mum = account("13800000005", "secret1", "Mum", "20");
        // The child is created by the parent herself and starts in no class.
        String lily = call(mum[1], "/v6/address/addBaby.do", "creatorId", mum[0], "cnName", "Lily", "sex", "1")
                .getJSONObject("data").getString("pid");
        String[] teacher = account("13900000005", "secret2", "Ms Wang", "4");
        // These classes are made without children; the phone only fills the required argument and
        // belongs to nobody signed in here.
        String sun = classWith(teacher, "Sun", "13800000009"), moon = classWith(teacher, "Moon", "13800000009");
        // One invitation names Lily for Sun; the other, for Moon, names no child.
        call(teacher[1], "/v6/msg/inviteParentOrBaby.do", "fromId", teacher[0], "classId", sun, "babyId", lily, "parentId", mum[0]);
        call(teacher[1], "/v6/msg/inviteParentOrBaby.do", "fromId", teacher[0], "classId", moon, "parentId", mum[0]);

        Activity home = signIn("13800000005", "secret1");
        // Both unread invitations are counted on the message badge.
        assertEquals("2", text(home, R.id.tv_unread_num));
        tap(home, R.id.ll_info);
        Activity centre = follow(home);
        // The centre shows one row for the invitations, with the text of the later one (Moon).
        assertEquals(List.of("Ms Wang邀请您的宝宝加入Moon"), rows(centre.findViewById(R.id.lv), R.id.tv_msg));
        // Position 1 is the first data row, since the centre list has a header at position 0.
        tapRow(centre.findViewById(R.id.lv), 1);
        Activity invitations = follow(centre);
        ListView list = invitations.findViewById(R.id.lv);
        // The invitation list puts the newest first, so child 1 is Moon's invitation and child 2
        // is Sun's.
        assertEquals(List.of("Ms Wang邀请您的宝宝加入Moon", "Ms Wang邀请Lily加入Sun"), rows(list, R.id.tv_msg));

        // Agreeing to an invitation that names no child first opens a dialog to pick one of the
        // parent's children.
        list.getChildAt(1).findViewById(R.id.bt_agree).performClick();
        settle();
        RecyclerView children = ShadowDialog.getLatestDialog().findViewById(R.id.id_rv_students);
        children.getChildAt(0).performClick();
        settle();
        Dialog classes = ShadowDialog.getLatestDialog();
        // The next dialog offers the inviting teacher's classes, and row 1 (Moon) is chosen.
        assertEquals(List.of("Sun", "Moon"), rows(classes.findViewById(R.id.lv_class_list), R.id.tv_name));
        tapRow(classes.findViewById(R.id.lv_class_list), 1);
        classes.findViewById(R.id.btn_ok).performClick();
        settle();
        // The list's rows are laid out again because the agree rebuilt them; child 2 is then Sun's
        // invitation.
        shadowOf(list).populateItems();
        list.getChildAt(2).findViewById(R.id.bt_reject).performClick();
        settle();

        assertEquals(List.of("已同意", "已拒绝"), rows(list, R.id.tv_zhuangtai));
        // Only the agreed invitation joined Lily to a class; the rejected one for Sun left no
        // membership.
        assertEquals(List.of(moon), memberships(lily));
        // The refusal is recorded on the Sun invitation's message row in its handle field.
        assertEquals("1", server.store.where("msg", "classId", sun).get(0).get("handle"));
    }

    @Test
    public void aTeacherPicksTheClassForAnApplicationThenClearsTheList() {
        String[] teacher = account("13900000006", "secret2", "Ms Wang", "4");
        classWith(teacher, "Sun", "13800000009");
        String moon = classWith(teacher, "Moon", "13800000009");
        List<String> babies = new ArrayList<>();
        for (String name : new String[] {"Amy", "Bob"}) {
            // Amy's parent applies first and Bob's second, each with a phone of their own.
            String[] parent = account(name.equals("Amy") ? "13800000061" : "13800000062", "secret1", name + "'s mum", "20");
            String baby = call(parent[1], "/v6/address/addBaby.do", "creatorId", parent[0], "cnName", name, "sex", "0")
                    .getJSONObject("data").getString("pid");
            // The application is addressed to the teacher by pid, not to a class; the teacher
            // picks the class when agreeing.
            call(parent[1], "/v6/msg/applyJoinClass.do", "fromId", parent[0], "babyId", baby, "toId", teacher[0]);
            babies.add(baby);
        }

        Activity home = signIn("13900000006", "secret2");
        tap(home, R.id.ll_info);
        Activity centre = follow(home);
        tapRow(centre.findViewById(R.id.lv), 1);
        Activity applications = follow(centre);
        ListView list = applications.findViewById(R.id.lv);
        assertEquals(2, rows(list, R.id.tv_msg).size());
        // The newest application is listed first, so child 2 (after the header) is Amy's, the
        // first to apply.
        list.getChildAt(2).findViewById(R.id.bt_agree).performClick();
        settle();
        Dialog pick = ShadowDialog.getLatestDialog();
        // Confirming before a class is picked only shows a toast and keeps the dialog open.
        pick.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择班级", lastToast());
        ListView classes = pick.findViewById(R.id.lv_class_list);
        assertEquals(List.of("Sun", "Moon"), rows(classes, R.id.tv_name));
        tapRow(classes, 1);
        pick.findViewById(R.id.btn_ok).performClick();
        settle();

        // Amy is now a member of Moon only.
        assertEquals(List.of(moon), memberships(babies.get(0)));
        // Bob's row, left alone, has an empty status.
        assertEquals(List.of("", "已同意"), rows(list, R.id.tv_zhuangtai));
        tap(applications, R.id.tvRight);
        // The clear button asks through an alert dialog; its positive button clears all of the
        // teacher's messages and closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(applications.isFinishing());
        assertTrue(server.store.where("msg", "userId", teacher[0]).isEmpty());
    }

    @Test
    public void aSystemNoticeOpensItsPageAndTheCentreIsCleared() {
        String[] mum = account("13800000007", "secret1", "Mum", "20");
        String lily = call(mum[1], "/v6/address/addBaby.do", "creatorId", mum[0], "cnName", "Lily", "sex", "1")
                .getJSONObject("data").getString("pid");
        String[] teacher = account("13900000007", "secret2", "Ms Wang", "4");
        call(teacher[1], "/v6/msg/inviteParentOrBaby.do", "fromId", teacher[0], "classId", classWith(teacher, "Sun", "13800000009"),
                "babyId", lily, "parentId", mum[0]);
        // The system notice is put straight into the store, with its page address in extroId and
        // isRead "0".
        Map<String, Object> notice = new HashMap<>();
        notice.put("userId", mum[0]);
        notice.put("msgType", 9);
        notice.put("content", "New term starts");
        notice.put("extroId", server.url() + "/notice/term.html");
        notice.put("isRead", "0");
        server.store.insert("msg", notice);

        Activity home = signIn("13800000007", "secret1");
        tap(home, R.id.ll_info);
        Activity centre = follow(home);
        ListView list = centre.findViewById(R.id.lv);
        // The system notice is listed before the invitation, titled by its type and with its
        // content in the second line.
        assertEquals(List.of("宝贝证书", "Ms Wang邀请Lily加入Sun"), rows(list, R.id.tv_msg));
        assertEquals("New term starts", rows(list, R.id.tv_msg_type).get(0));
        tapRow(list, 1);
        Activity page = follow(centre);
        assertEquals(server.url() + "/notice/term.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // This reads the map given to insert, so it sees the server's change only because the
        // store keeps that same map.
        assertEquals("1", notice.get("isRead"));

        tap(centre, R.id.tvRight);
        // Clearing asks through a dialog with a sweet_confirm_button; after confirming, the list
        // is empty and shows its empty tip.
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        settle();
        assertEquals("消息已清空", lastToast());
        assertEquals("暂无消息", text(centre, R.id.tvTips));
        assertTrue(server.store.where("msg", "userId", mum[0]).isEmpty());
    }

    @Test
    public void aGroupAdminSeesTheGroupsSchoolsAndItsNotices() {
        // The chain map is mutable because insert adds its pid, which is read back below.
        Map<String, Object> chain = new HashMap<>(Map.of("chainName", "Sunshine Group"));
        server.store.insert("chain", chain);
        // The group admin is inserted directly, linked to the chain through sysChainSchool.
        Map<String, Object> admin = server.store.insert("user", new HashMap<>(Map.of("roleId", "13", "cnName", "Boss",
                "loginName", "13700000008", "loginPwd", "secret3", "mobile", "13700000008", "sysChainSchool", chain)));
        List<String> heads = new ArrayList<>();
        for (String name : new String[] {"North", "South"}) {
            String[] head = account(name.equals("North") ? "13600000081" : "13600000082", "pw1234", name + " Head", "1");
            String school = call(head[1], "/v6/school/addSchoolNew.do", "schoolName", name, "area", "Shanghai")
                    .getJSONObject("data").getString("pid");
            call(head[1], "/v6/address/saveClassInfo.do", "name", name + " Big", "schoolId", school);
            // Setting jtId on the stored school is what puts it in the chain's list.
            server.store.get("school", school).put("jtId", chain.get("pid"));
            heads.add(head[0]);
        }
        for (String title : new String[] {"Safety week", "Open day"}) {
            // No session is passed; the notices go from the admin to both principals listed in
            // msgTo.
            call(null, "/v6/message/saveJtMessage.do", "msgFrom", (String) admin.get("pid"), "jtId", (String) chain.get("pid"),
                    "jtName", "Sunshine Group", "title", title, "content", title + " for all", "msgTo", String.join(",", heads));
        }

        Activity group = signIn("13700000008", "secret3");
        assertEquals("Sunshine Group", text(group, R.id.gdl_componey));
        assertEquals(List.of("North", "South"), rows(group.findViewById(R.id.gg_list), R.id.gp_dn_name));
        // Each school has one class and no teachers, which the row shows as these counts.
        assertEquals("班级：1/老师0/0", rows(group.findViewById(R.id.gg_list), R.id.gp_dn_class).get(0));
        group.findViewById(R.id.rd_notice).performClick();
        settle();
        assertEquals("集团通知", text(group, R.id.tvTitle));
        // Notices are listed newest first, so the later "Open day" comes first.
        assertEquals(List.of("Open day", "Safety week"), rows(group.findViewById(R.id.gn_list), R.id.gpi_title));
        // Nobody has read the notice yet: 0 of its 2 receivers.
        assertEquals("0/2人", rows(group.findViewById(R.id.gn_list), R.id.gpi_content).get(0));
    }

    /** The classes a person (teacher or child) is in, as the server holds them. */
    private List<Object> memberships(String userId) {
        List<Object> classes = new ArrayList<>();
        // Classes come in the store's order of the member rows; a person in no class gives an
        // empty list.
        for (Map<String, Object> m : server.store.where("member", "userId", userId)) {
            classes.add(m.get("classId"));
        }
        return classes;
    }

    /** A banner of the home page (server configuration: no action writes banners). */
    private void banner(String title, String page, int isShare) {
        Map<String, Object> b = new HashMap<>();
        b.put("title", title);
        // The image path is built from isShare, e.g. isShare 1 gives "/banner/1.png"; the link is
        // an absolute address on the test server.
        b.put("url", "/banner/" + isShare + ".png");
        b.put("linkUrl", server.url() + page);
        b.put("isShare", isShare);
        server.store.insert("banner", b);
    }
}
