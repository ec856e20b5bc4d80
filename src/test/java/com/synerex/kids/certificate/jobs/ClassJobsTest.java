/*
 * Covers class, school and roster work with Robolectric. Teachers and principals create, rename,
 * delete and fill classes, move people between classes, and invite teachers and parents; a group
 * admin adds a kindergarten; parents add children and join classes; profiles are edited; and a
 * school takes applicants online. Each test seeds accounts and records with account(), call() or
 * direct store inserts, signs in and drives the screens with the helpers at the bottom. It then
 * checks both the toasts and the rows in server.store. freshStart clears static app state first,
 * web() fetches the server's HTML pages over HTTP, and Contacts answers phone-book queries.
 */
package com.synerex.kids.certificate.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.AppTestBase;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui_new.FirstPage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClassJobsTest extends AppTestBase {

    /** Each test starts the app afresh, as a new process would: no session, the first tab. */
    @Before
    public void freshStart() throws Exception {
        // AppSession keeps its single instance in a static field, and static fields keep their
        // values across tests that share a class loader. Clearing it by reflection, and resetting
        // FirstPage.currentTab, keeps one test's session and tab from leaking into the next.
        Field session = AppSession.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        FirstPage.currentTab = 0;
    }

    @Test
    public void aTeacherCreatesAClass() {
        account("13800000001", "password1", "王老师", "4");
        Activity home = signIn("13800000001", "password1");
        // rl_add on a teacher's home opens class creation.
        tap(home, R.id.rl_add);
        Activity create = follow(home);
        tap(create, R.id.btnLogin);
        assertEquals("请输入班级名称", shown());

        type(create, R.id.etUserName, "大一班");
        tap(create, R.id.btnLogin);
        assertEquals("创建成功", shown());
        Map<String, Object> c = server.store.first("class", "className", "大一班");
        // The creating teacher becomes the class's only member.
        assertEquals(1, server.store.where("member", "classId", c.get("pid")).size());
    }

    @Test
    public void aPrincipalAddsClassesToTheSchool() {
        String[] king = account("13800000003", "password1", "李园长", "1");
        String schoolId = school(king[1], "阳光幼儿园");
        // 小一班 exists beforehand, so the school ends with three classes.
        klass(king[1], "小一班", schoolId);
        Activity book = tile(signIn("13800000003", "password1"), "通讯录");
        tap(book, R.id.btnAdd);
        // btnSecond of the add popup opens the class form.
        popup(R.id.btnSecond);
        Activity add = follow(book);
        // The name field gets focus, as when the user has touched it.
        focus(add, R.id.etNick);
        tap(add, R.id.bt_conti_save);
        assertEquals("班级名称不能为空", shown());
        type(add, R.id.etNick, "大一班");
        // bt_conti_save saves, keeps the form open and clears the name for the next class.
        tap(add, R.id.bt_conti_save);
        assertEquals("添加成功", shown());
        assertEquals("", text(add, R.id.etNick));
        type(add, R.id.etNick, "大一班");
        // tvRight saves too, and it refuses a name the school already has.
        tap(add, R.id.tvRight);
        assertEquals("该班级已存在", shown());
        type(add, R.id.etNick, "大二班");
        tap(add, R.id.tvRight);
        // After a new name, tvRight asks whether to add more; btn_notadd closes the form.
        dialog(R.id.btn_notadd);
        assertTrue(add.isFinishing());
        List<String> names = new ArrayList<>();
        server.store.where("class", "schoolId", schoolId).forEach(c -> names.add((String) c.get("className")));
        // In store order: the seeded class, then the two added.
        assertEquals(List.of("小一班", "大一班", "大二班"), names);
    }

    @Test
    public void aPrincipalCreatesAKindergartenFoundNearby() {
        String[] king = account("13800000002", "password1", "李园长", "1");
        Activity home = signIn("13800000002", "password1");
        tap(home, R.id.rl_add);
        Activity nearby = follow(home);
        // PoiSearch.setResult supplies the nearby search's answer: a far and a near kindergarten,
        // the far one given first.
        PoiSearch.setResult(new PoiResult(SearchResult.ERRORNO.NO_ERROR,
                List.of(poi("远处幼儿园", "海淀区远路9号", 39.99), poi("阳光幼儿园", "海淀区近路1号", 39.901)), null));
        BDLocation here = new BDLocation();
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        ((MyApp) nearby.getApplication()).locationClient.deliver(here);
        settle();
        ListView list = nearby.findViewById(R.id.listview_nearby);
        assertEquals(2, list.getAdapter().getCount());
        // 阳光 is 0.001° of latitude away and the other 0.09°, so 阳光 is listed first although it was
        // supplied second.
        assertEquals("阳光幼儿园", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_name)).getText().toString());

        Activity create = pick(nearby, list, 0);
        // The address comes prefilled with the POI's city; et_address2 is cleared to reach the
        // detail check.
        assertEquals("北京市", text(create, R.id.et_address));
        type(create, R.id.et_address2, "");
        tap(create, R.id.btn_invite);
        assertEquals("请输入详细地址", shown());
        type(create, R.id.et_address2, "海淀区近路1号");
        tap(create, R.id.btn_invite);
        assertEquals("创建成功", shown());
        Map<String, Object> school = server.store.first("school", "schoolName", "阳光幼儿园");
        // The school belongs to the signed-in principal.
        assertEquals(king[0], school.get("principalId"));
        assertEquals("海淀区近路1号", school.get("address"));
    }

    @Test
    public void aGroupAdminAddsAKindergartenToTheGroup() {
        // insert gives back the stored map, whose pid the new school's jtId is checked against.
        // The admin row links to that map through sysChainSchool.
        Map<String, Object> chain = server.store.insert("chain", new HashMap<>(Map.of("chainName", "星星教育集团")));
        server.store.insert("user", new HashMap<>(Map.of("roleId", "13", "cnName", "赵总", "loginName", "13800000004",
                "loginPwd", "password1", "loginTime", "2024-01-01 08:00:00", "sysChainSchool", chain)));
        Activity group = signIn("13800000004", "password1");
        tap(group, R.id.gg_add);
        // pp_ns opens the new-kindergarten form.
        popup(R.id.pp_ns);
        Activity garden = follow(group);
        type(garden, R.id.gd_name, "星星幼儿园");
        type(garden, R.id.yz_name, "钱园长");
        // A seven-digit phone fails the format check.
        type(garden, R.id.gd_phone, "1380000");
        tap(garden, R.id.gd_save);
        assertEquals("手机号码格式不正确", shown());
        type(garden, R.id.gd_phone, "13800000005");
        tap(garden, R.id.gd_area);
        // Confirming the area picker without moving it keeps its first choice.
        dialog(R.id.sweet_confirm_button);
        assertEquals("湖南省株洲市", text(garden, R.id.gd_area)); // the picker opens on the middle province and city
        tap(garden, R.id.gd_save);
        assertEquals("创建幼儿园成功", shown());
        Map<String, Object> school = server.store.first("school", "schoolName", "星星幼儿园");
        assertEquals(chain.get("pid"), school.get("jtId"));
        // The area is stored with spaces between its parts, which are removed before comparing.
        assertEquals("湖南省株洲市", ((String) school.get("area")).replace(" ", ""));
        assertEquals("430000 430200", school.get("areaCode"));
        // A principal account with the name typed in the form is created and set as principalId.
        assertEquals("钱园长", server.store.get("user", (String) school.get("principalId")).get("cnName"));
    }

    @Test
    public void aTeacherManagesTheClassRoster() {
        String[] t = account("13800000011", "password1", "王老师", "4");
        // A class made by a teacher with no school.
        String classId = call(t[1], "/v6/address/saveClassInfo.do", "name", "大一班").getJSONObject("data").getString("pid");
        call(t[1], "/v6/address/addBaby.do", "cnName", "小明", "mobile", "13900000001", "classId", classId);
        call(t[1], "/v6/address/addBaby.do", "cnName", "小红", "mobile", "13900000002", "classId", classId);
        Activity home = signIn("13800000011", "password1");

        Activity roster = tile(home, "班级管理");
        assertEquals("大一班", text(roster, R.id.tvTitle));
        // Two children and the one teacher.
        assertEquals("宝宝（2人）", text(roster, R.id.tv_babycount));
        assertEquals("老师（1人）", text(roster, R.id.tv_teaccount));
        ListView children = roster.findViewById(R.id.lv_student);
        // Row 1 is the second child, 小红.
        Activity baby = pick(roster, children, 1);
        assertEquals("小红", text(baby, R.id.tv_name));
        assertEquals("大一班", text(baby, R.id.tv_class));

        tap(roster, R.id.btnAdd);
        // btnThird opens removal.
        popup(R.id.btnThird);
        Activity remove = follow(roster);
        ListView list = remove.findViewById(R.id.lv_student);
        // Deletes row 0, 小明, after confirming.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delete).performClick();
        dialog(R.id.sweet_confirm_button);
        assertEquals("删除成功", shown());
        assertEquals(1, list.getAdapter().getCount());
        // The class's members are the teacher and 小红, in store order; 小明's member row is gone.
        assertEquals(List.of(t[0], server.store.first("user", "cnName", "小红").get("pid")), members(classId));
    }

    @Test
    public void aPrincipalMovesATeacherAndAChildToAnotherClass() throws Exception {
        String[] king = account("13800000021", "password1", "李园长", "1");
        String schoolId = school(king[1], "阳光幼儿园");
        String from = klass(king[1], "大一班", schoolId), to = klass(king[1], "大二班", schoolId);
        call(king[1], "/v6/address/addTeacher.do", "cnName", "王老师", "mobile", "13800000022", "schoolId", schoolId,
                "classId", from, "position", "2");
        call(king[1], "/v6/address/addBaby.do", "cnName", "小明", "mobile", "13900000001", "classId", from);
        call(king[1], "/v6/address/addBaby.do", "cnName", "小红", "mobile", "13900000002", "classId", from);
        Activity home = signIn("13800000021", "password1");
        Activity book = tile(home, "通讯录");
        // Directory rows are the principal, then the class, so row 1 opens 大一班's roster.
        ListView rows = book.findViewById(R.id.lv_main);
        Activity roster = pick(book, rows, 1);
        assertEquals("大一班", text(roster, R.id.tvTitle));

        tap(roster, R.id.btnAdd);
        // btnFirst opens the move, starting with choosing people.
        popup(R.id.btnFirst);
        Activity people = follow(roster);
        tap(people, R.id.bt_next);
        assertEquals("请选择学生", shown());
        ListView everyone = people.findViewById(R.id.lv_teacher);
        everyone.performItemClick(null, 0, 0);
        // Rows 0 and 3 are the teacher and 小红, the two later found in 大二班.
        everyone.performItemClick(null, 3, 3);
        tap(people, R.id.bt_next);
        Activity target = follow(people);
        tap(target, R.id.tvRight);
        assertEquals("请先为所有人员选择去向", shown());
        ListView classes = target.findViewById(R.id.lv_teacher);
        // Only 大二班 is offered, since the class they come from is left out.
        assertEquals(1, classes.getAdapter().getCount());
        // One tap on 大二班 is enough to give everyone chosen a destination.
        classes.performItemClick(null, 0, 0);
        tap(target, R.id.tvRight);
        Activity confirm = follow(target);
        tap(confirm, R.id.tvRight);
        assertEquals("升班成功", shown());
        Object teacher = server.store.first("user", "cnName", "王老师").get("pid"), red = server.store.first("user", "cnName", "小红").get("pid");
        // Order aside, 大二班 now holds exactly the teacher and 小红.
        assertEquals(Set.of(teacher, red), Set.copyOf(members(to)));
        // Confirm starts the roster again, a singleTask screen, so back() hands it the intent and
        // resumes it.
        back(confirm, roster);
        assertEquals("宝宝（1人）", text(roster, R.id.tv_babycount));
        // Only 小明 stays in 大一班.
        assertEquals(List.of(server.store.first("user", "cnName", "小明").get("pid")), members(from));
        tap(roster, R.id.btnAdd);
        popup(R.id.btnFirst);
        assertEquals(View.VISIBLE, follow(roster).findViewById(R.id.rl_bottom).getVisibility()); // a second move starts as the first
    }

    @Test
    public void aPrincipalAddsATeacherFromTheContactsAndAnAdmin() {
        String[] king = account("13800000031", "password1", "李园长", "1");
        String schoolId = school(king[1], "阳光幼儿园");
        String classId = klass(king[1], "大一班", schoolId);
        // The contacts search reads from the Contacts provider below.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity book = tile(signIn("13800000031", "password1"), "通讯录");
        tap(book, R.id.btnAdd);
        popup(R.id.btnFirst);
        Activity invite = follow(book);
        // rl_mobile chooses adding by phone; the form's bt_sele_name then opens the contacts
        // search.
        tap(invite, R.id.rl_mobile);
        Activity form = follow(invite);

        tap(form, R.id.bt_sele_name);
        Activity contacts = follow(form);
        type(contacts, R.id.content, "王");
        // The search runs on a thread of its own, so the test waits for the list to fill.
        await(() -> ((ListView) contacts.findViewById(R.id.suggest_list)).getAdapter().getCount() > 0);
        ListView found = contacts.findViewById(R.id.suggest_list);
        // Only one of the two contacts matches 王.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        // The contacts screen finishes with a result, which result() hands to the form.
        result(form, contacts);
        assertEquals("王老师", text(form, R.id.et_mName));
        focus(form, R.id.et_mTel);
        // et_quanxian opens a choice dialog; item 1 adds a teacher here, item 0 an admin below.
        tap(form, R.id.et_quanxian);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        tap(form, R.id.bt_save);
        assertEquals("手机号码格式不正确", shown());
        type(form, R.id.et_mTel, "13800000032");
        tap(form, R.id.bt_save);
        // A teacher needs a class.
        assertEquals("请选择班级", shown());
        tap(form, R.id.tv_class);
        Activity classes = follow(form);
        ((ListView) classes.findViewById(R.id.lv_class)).performItemClick(null, 0, 0);
        result(form, classes);
        tap(form, R.id.bt_save);
        assertEquals("添加成功", shown());
        // A successful save clears the form for the next person.
        assertEquals("", text(form, R.id.et_mName));

        type(form, R.id.et_mName, "张管理员");
        type(form, R.id.et_mTel, "13800000033");
        tap(form, R.id.et_quanxian);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // tvRight saves and closes the form.
        tap(form, R.id.tvRight);
        assertTrue(form.isFinishing());
        Map<String, Object> teacher = server.store.first("user", "loginName", "13800000032");
        // Only the teacher joins the class; the admin is tied to the school by schoolId.
        assertEquals(List.of(teacher.get("pid")), members(classId));
        assertEquals(schoolId, server.store.first("user", "loginName", "13800000033").get("schoolId"));
    }

    @Test
    public void aPrincipalBrowsesTheDirectoryDialsAndRemovesAnAdmin() {
        String[] king = account("13800000041", "password1", "李园长", "1");
        String schoolId = school(king[1], "阳光幼儿园");
        String classId = klass(king[1], "大一班", schoolId);
        // The admin has position 1 and a job title; the teacher has position 2 and a class.
        call(king[1], "/v6/address/addTeacher.do", "cnName", "张管理员", "mobile", "13800000042", "schoolId", schoolId,
                "position", "1", "positionName", "保健医生");
        call(king[1], "/v6/address/addTeacher.do", "cnName", "王老师", "mobile", "13800000043", "schoolId", schoolId,
                "classId", classId, "position", "2");
        call(king[1], "/v6/address/addBaby.do", "cnName", "小明", "mobile", "13900000001", "classId", classId);
        Activity book = tile(signIn("13800000041", "password1"), "通讯录");
        ListView rows = book.findViewById(R.id.lv_main);
        // The principal, the admin, then the class.
        assertEquals(List.of("李园长", "张管理员", "大一班"), names(rows, R.id.tv_username));
        // A class row's second line names its teachers and counts its children.
        assertEquals("老师：王老师，宝宝：1人", names(rows, R.id.tv_phone).get(2));

        Activity admin = pick(book, rows, 1);
        assertEquals("13800000042", text(admin, R.id.tv_phone));
        tap(admin, R.id.tv_phone);
        // btnSecond of the phone popup dials.
        popup(R.id.btnSecond);
        // The dial intent carries the number as a tel: URI.
        assertEquals("tel:13800000042", shadowOf(admin).getNextStartedActivity().getDataString());
        tap(admin, R.id.tvRight);
        dialog(R.id.sweet_confirm_button);
        assertEquals("删除成功", shown());
        assertTrue(admin.isFinishing());
        // The admin's account stays but loses its schoolId.
        assertEquals(null, server.store.first("user", "loginName", "13800000042").get("schoolId"));
        // Resuming the directory reloads it, and the same ListView then lacks the admin.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(book);
        settle();
        assertEquals(List.of("李园长", "大一班"), names(rows, R.id.tv_username));
    }

    @Test
    public void aParentAppliesToJoinAClassFoundByItsNumber() {
        String[] teacher = account("13800000051", "password1", "王老师", "4");
        String classId = call(teacher[1], "/v6/address/saveClassInfo.do", "name", "大一班").getJSONObject("data").getString("pid");
        String[] parent = account("13900000051", "password1", "小明妈妈", "20");
        // The parent creates the child with no class.
        String child = call(parent[1], "/v6/address/addBaby.do", "cnName", "小明", "creatorId", parent[0]).getJSONObject("data").getString("pid");
        Activity home = signIn("13900000051", "password1");
        ListView drawer = home.findViewById(R.id.user_listview);
        // The drawer's row 0 is that child, with a join-class button.
        View row = drawer.getAdapter().getView(0, null, drawer);
        assertEquals("小明", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        row.findViewById(R.id.btn_join_class).performClick();
        Activity add = follow(home);
        type(add, R.id.etUserName, "99999");
        tap(add, R.id.btnLogin);
        Activity none = follow(add);
        // An unknown class number gets a result screen showing the number and no join button.
        assertEquals("班级号：99999", text(none, R.id.text_result_by_id));
        assertEquals(View.GONE, none.findViewById(R.id.btnLogin).getVisibility());

        // The real class id serves as the class number.
        type(add, R.id.etUserName, classId);
        tap(add, R.id.btnLogin);
        Activity found = follow(add);
        assertEquals("大一班", text(found, R.id.text_class_yuan_name));
        tap(found, R.id.btnLogin);
        assertEquals("邀请已发送", shown());
        Map<String, Object> apply = server.store.first("msg", "babyId", child);
        // The application is a msg row for the class's teacher with msgType 5 and the class id.
        // String.valueOf lets msgType match whether it is stored as a number or as text.
        assertEquals(List.of(teacher[0], "5", classId), List.of(apply.get("userId"), String.valueOf(apply.get("msgType")), apply.get("classId")));
    }

    @Test
    public void aTeacherInvitesARegisteredParentAndTextsThem() {
        String[] teacher = account("13800000061", "password1", "王老师", "4");
        String classId = call(teacher[1], "/v6/address/saveClassInfo.do", "name", "大一班").getJSONObject("data").getString("pid");
        String[] parent = account("13900000061", "password1", "小红妈妈", "20");
        Activity roster = tile(signIn("13800000061", "password1"), "班级管理");
        tap(roster, R.id.btnAdd);
        popup(R.id.btnFirst);
        Activity add = follow(roster);
        // Searching by phone finds the registered parent.
        type(add, R.id.etUserName, "13900000061");
        tap(add, R.id.btnLogin);
        Activity found = follow(add);
        assertEquals("13900000061\n小红妈妈", text(found, R.id.text_result));
        tap(found, R.id.btnLogin);
        // The child's name is required.
        assertEquals("宝宝号不能为空", shown());
        type(found, R.id.etclassname, "小红");
        tap(found, R.id.btnLogin);
        Activity ok = follow(found);
        tap(ok, R.id.rl_mobile);
        // rl_mobile on the done screen opens an SMS to the parent.
        Intent sms = shadowOf(ok).getNextStartedActivity();
        assertEquals("smsto:13900000061", sms.getDataString());
        Map<String, Object> invite = server.store.first("msg", "userId", parent[0]);
        // The invite is a msg row for the parent with the class id, the child's name in
        // extroContent and msgType 1.
        assertEquals(List.of(classId, "小红", "1"), List.of(invite.get("classId"), invite.get("extroContent"), String.valueOf(invite.get("msgType"))));
    }

    @Test
    public void aTeacherInvitesATeacherWithNoAccountWhoGetsItOnSigningUp() {
        String[] teacher = account("13800000131", "password1", "王老师", "4");
        String classId = call(teacher[1], "/v6/address/saveClassInfo.do", "name", "大一班").getJSONObject("data").getString("pid");
        Activity roster = tile(signIn("13800000131", "password1"), "班级管理");
        tap(roster, R.id.btnAdd);
        // btnSecond here opens the search for a teacher.
        popup(R.id.btnSecond);
        Activity add = follow(roster);
        type(add, R.id.etUserName, "13800000132");
        tap(add, R.id.btnLogin);
        Activity none = follow(add);
        // The phone has no account, so the button reads 邀请老师.
        assertEquals("邀请老师", text(none, R.id.btnLogin));
        tap(none, R.id.btnLogin);
        Activity invite = follow(none);
        // The invite form comes prefilled with the searched phone.
        assertEquals("13800000132", text(invite, R.id.et_phone));
        tap(invite, R.id.btn_invite);
        assertTrue(invite.isFinishing());
        // Signing up with that phone afterwards finds a msg waiting for the new user, from the
        // inviting teacher and for the class.
        String[] newcomer = account("13800000132", "password1", "赵老师", "4");
        Map<String, Object> message = server.store.first("msg", "userId", newcomer[0]);
        assertEquals(List.of(teacher[0], classId), List.of(message.get("fromId"), message.get("classId")));
    }

    @Test
    public void aParentAddsASecondChild() {
        String[] parent = account("13900000071", "password1", "小红爸爸", "20");
        call(parent[1], "/v6/address/addBaby.do", "cnName", "小明", "creatorId", parent[0]);
        Activity home = signIn("13900000071", "password1");
        tap(home, R.id.rl_add);
        Activity add = follow(home);
        tap(add, R.id.btn_add);
        assertEquals("请先输入宝宝姓名", shown());
        type(add, R.id.etUserName, "小明");
        tap(add, R.id.btn_add);
        // A name the parent already has is refused.
        assertEquals("您已添加过该宝宝", shown());
        type(add, R.id.etUserName, "小红");
        // ll_girl gives sex 1 and ll_father the relation 爸爸, as checked below.
        tap(add, R.id.ll_girl);
        tap(add, R.id.text_baby_birthday);
        // The birthday popup's submit keeps its first date, which is read back from the view.
        popup(R.id.btn_submit);
        String birthday = text(add, R.id.text_baby_birthday);
        tap(add, R.id.ll_father);
        tap(add, R.id.btn_add);
        assertTrue(add.isFinishing());
        Map<String, Object> child = server.store.first("user", "cnName", "小红");
        assertEquals(List.of(parent[0], 1, birthday, "爸爸"), List.of(child.get("parentId"), child.get("sex"), child.get("birthday"), child.get("relation")));
        // Resuming home reloads the drawer's children.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        settle();
        assertEquals(List.of("小明", "小红"), names(home.findViewById(R.id.user_listview), R.id.text_name));
    }

    @Test
    public void aPrincipalEditsHerProfileAndRenamesTheSchool() {
        String[] king = account("13800000081", "password1", "李园长", "1");
        String schoolId = school(king[1], "阳光幼儿园");
        Activity home = signIn("13800000081", "password1");
        tap(home, R.id.ll_account);
        Activity settings = follow(home);
        tap(settings, R.id.ll_icon);
        Activity profile = follow(settings);
        tap(profile, R.id.rl_name);
        Activity name = follow(profile);
        focus(name, R.id.etNick);
        tap(name, R.id.tvRight);
        // Saving the name unchanged is refused.
        assertEquals("内容没有修改", shown());
        type(name, R.id.etNick, "李校长");
        tap(name, R.id.tvRight);
        assertEquals("修改成功", shown());
        // rl_yuan renames the school; rl_schoollevel sets education, with rl_ben choosing 本科.
        tap(profile, R.id.rl_yuan);
        Activity school = follow(profile);
        type(school, R.id.etNick, "阳光双语幼儿园");
        tap(school, R.id.tvRight);
        tap(profile, R.id.rl_schoollevel);
        Activity education = follow(profile);
        tap(education, R.id.rl_ben);
        tap(education, R.id.tvRight);
        // Resuming refreshes the profile rows.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        assertEquals(List.of("李校长", "阳光双语幼儿园", "本科"),
                List.of(text(profile, R.id.tv_name), text(profile, R.id.tv_class), text(profile, R.id.tv_schoollevel)));
        // Both the user row and the school row were updated.
        Map<String, Object> me = server.store.get("user", king[0]);
        assertEquals(List.of("李校长", "本科", "阳光双语幼儿园"),
                List.of(me.get("cnName"), me.get("education"), server.store.get("school", schoolId).get("schoolName")));
    }

    @Test
    public void aParentEditsAChildsProfileAndHerOwnName() {
        String[] parent = account("13900000091", "password1", "小明妈妈", "20");
        String child = call(parent[1], "/v6/address/addBaby.do", "cnName", "小明", "sex", "0", "creatorId", parent[0])
                .getJSONObject("data").getString("pid");
        Activity home = signIn("13900000091", "password1");
        tap(home, R.id.ll_account);
        Activity settings = follow(home);
        RecyclerView children = settings.findViewById(R.id.id_rv_babys);
        // findViewHolderForAdapterPosition needs a laid-out RecyclerView; row 0 is the only child.
        children.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity baby = follow(settings);
        // The seeded sex "0" shows as 男.
        assertEquals("男", text(baby, R.id.tv_sex));
        tap(baby, R.id.rl_sex);
        Activity sex = follow(baby);
        tap(sex, R.id.rl_girl);
        tap(sex, R.id.tvRight);
        // rl_xueli opens the blood type choice.
        tap(baby, R.id.rl_xueli);
        Activity blood = follow(baby);
        tap(blood, R.id.rl_o);
        tap(blood, R.id.tvRight);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(baby);
        assertEquals(List.of("女", "O型"), List.of(text(baby, R.id.tv_sex), text(baby, R.id.tv_xuexing)));
        // sex is compared as a number, whatever type the store kept it in.
        assertEquals(List.of(1, "O型"), List.of(Integer.valueOf(String.valueOf(server.store.get("user", child).get("sex"))),
                server.store.get("user", child).get("blood")));

        // rl_jifen opens the parent's own page.
        tap(settings, R.id.rl_jifen);
        Activity me = follow(settings);
        tap(me, R.id.rl_update_name);
        Activity name = follow(me);
        type(name, R.id.etNick, "李芳");
        tap(name, R.id.tvRight);
        // The name screen's result goes back to that page, which then shows the new name.
        result(me, name);
        assertEquals("家长姓名：李芳", text(me, R.id.tv_name));
        assertEquals("李芳", server.store.get("user", parent[0]).get("cnName"));
    }

    @Test
    public void aPrincipalOpensTheEnrolmentPageThatParentsApplyOn() throws Exception {
        String[] king = account("13800000101", "password1", "李园长", "1");
        String schoolId = school(king[1], "阳光幼儿园");
        klass(king[1], "大一班", schoolId);
        Activity home = signIn("13800000101", "password1");
        // The tile opens a popup; btnFirst opens the brochure in a WebView.
        press(home, "招生简章");
        popup(R.id.btnFirst);
        Activity page = follow(home);
        assertEquals("招生简章", text(page, R.id.tvTitle));
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL's scheme and host are cut off, so the path can be fetched from server.url().
        String shown = web(url.replaceFirst("^http://[^/]+", ""), null);
        assertTrue(shown.contains("<h1>阳光幼儿园</h1>"));
        // The greedy leading (?s).* makes the group capture the last href on the page, and &amp;
        // is turned back into & for the query.
        String form = web(shown.replaceFirst("(?s).*href=\"([^\"]+)\".*", "$1").replace("&amp;", "&"), null);
        assertTrue(form.contains("name=\"cnName\""));
        // A seven-digit phone is rejected on the form.
        assertTrue(web("/v1/school/toApply.do", "schoolId=" + schoolId + "&cnName=小明&loginName=1390000").contains("手机号格式不正确"));
        assertTrue(web("/v1/school/toApply.do", "schoolId=" + schoolId + "&cnName=小明&sex=0&loginName=13900000101").contains("报名成功"));
        // The application is stored as an apply row.
        assertEquals("13900000101", server.store.first("apply", "cnName", "小明").get("loginName"));
    }

    @Test
    public void aPrincipalAcceptsAnApplicant() throws Exception {
        String[] king = account("13800000111", "password1", "李园长", "1");
        String schoolId = school(king[1], "阳光幼儿园");
        klass(king[1], "大一班", schoolId);
        // Two applications posted as the form does.
        web("/v1/school/toApply.do", "schoolId=" + schoolId + "&cnName=小明&sex=0&loginName=13900000111");
        web("/v1/school/toApply.do", "schoolId=" + schoolId + "&cnName=小红&sex=1&loginName=13900000112");
        Activity home = signIn("13800000111", "password1");
        press(home, "招生简章");
        // btnSecond opens the applicants screen.
        popup(R.id.btnSecond);
        FragmentActivity applicants = (FragmentActivity) follow(home);
        // The first fragment's list holds both; names() skips the list's header.
        ListView list = applicants.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv);
        assertEquals(List.of("小明", "小红"), names(list, R.id.tv_name));
        FragmentActivity turned = Robolectric.buildActivity(applicants.getClass(), applicants.getIntent()).setup().recreate().get();
        settle(); // the screen turned: its pages come back with their kind of applicants
        ListView again = turned.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv);
        assertEquals(List.of("小明", "小红"), names(again, R.id.tv_name));
        // Position 2 is 小红 because the list's header sits at position 0.
        Activity detail = pick(applicants, list, 2);
        assertEquals(List.of("小红", "13900000112", "未处理"), List.of(text(detail, R.id.tv_name), text(detail, R.id.tv_phone), text(detail, R.id.tv_seate)));
        // bt_luqu accepts the applicant and closes the detail.
        tap(detail, R.id.bt_luqu);
        assertTrue(detail.isFinishing());
        assertEquals(1, server.store.first("apply", "cnName", "小红").get("userStatus"));
        // 小明's status stays 0.
        assertEquals(0, server.store.first("apply", "cnName", "小明").get("userStatus"));
    }

    /** The principal opens the push of a new applicant (type 9) and sees the applicants. */
    @Test
    public void anEnrolmentPushOpensTheApplicantsForThePrincipal() throws Exception {
        String[] king = account("13800000111", "password1", "李园长", "1");
        String schoolId = school(king[1], "阳光幼儿园");
        klass(king[1], "大一班", schoolId);
        web("/v1/school/toApply.do", "schoolId=" + schoolId + "&cnName=小明&sex=0&loginName=13900000111");
        Activity home = launchAndSignIn("13800000111", "password1");
        // pushContent carries the apply row's pid, graId and parId the principal, and chiId the
        // school.
        openPush(king[0], "报名", "小明报名了", "notificationType", "9", "pushContent",
                (String) server.store.first("apply", "cnName", "小明").get("pid"), "graId", king[0], "parId", king[0], "chiId", schoolId);
        FragmentActivity applicants = (FragmentActivity) follow(home);
        ListView list = applicants.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv);
        assertEquals(List.of("小明"), names(list, R.id.tv_name));
    }

    /** A page of the server stand-in as a browser fetches it (a form posted when given). */
    private String web(String pathAndQuery, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + pathAndQuery).openConnection();
        // Writing to the output stream of an HttpURLConnection with doOutput set turns the request
        // into a POST. The body is sent as given, in UTF-8.
        if (form != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request; an error status makes it throw IOException.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The texts a list shows in one view of each row (below its header, if it has one). */
    private static List<String> names(ListView list, int id) {
        // With the header adapter unwrapped, index i is data row i, one less than the ListView
        // position used for clicks.
        ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            texts.add(((TextView) rows.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The device's contacts: one person with a phone number written the way a phone book keeps it. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns are whatever the query's projection names. MatrixCursor.addRow throws
            // unless the projection has exactly seven columns, the number of values in each row.
            MatrixCursor c = new MatrixCursor(projection);
            // The first number is formatted with a country code, spaces and dashes, the second is
            // plain; only the first contact matches a search for 王.
            c.addRow(new Object[] {1, "王老师", "+86 138-0000-0032", "wang", 7, 0, "k7"});
            c.addRow(new Object[] {2, "赵阿姨", "13800000039", "zhao", 8, 0, "k8"});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets the provider load.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A field the user touches takes the focus. */
    private static void focus(Activity a, int id) {
        a.findViewById(id).requestFocus();
        // The shadow's current focus is set too, so code asking the activity for its focused view
        // gets this one.
        shadowOf(a).setCurrentFocus(a.findViewById(id));
    }

    /** Lets the loopers run until the condition holds (for work the screens hand to threads of their own). */
    private void await(java.util.function.BooleanSupplier condition) {
        // Up to 50 rounds of settle, stopping early once the condition holds; the assert then
        // fails the test if it never did.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Hands the result a finished screen set back to the screen that started it for one. */
    private void result(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // child.getIntent() must be the intent the parent started for a result, so that the shadow
        // can match it to that request.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    @Test
    public void aPrincipalRenamesAClassAndDeletesOnlyAnEmptyOne() {
        String[] king = account("13800000121", "password1", "李园长", "1");
        String schoolId = school(king[1], "阳光幼儿园");
        String full = klass(king[1], "大一班", schoolId), empty = klass(king[1], "大二班", schoolId);
        call(king[1], "/v6/address/addBaby.do", "cnName", "小明", "mobile", "13900000121", "classId", full);
        Activity book = tile(signIn("13800000121", "password1"), "通讯录");
        ListView rows = book.findViewById(R.id.lv_main);
        // Row 1 is 大一班, which holds 小明.
        Activity roster = pick(book, rows, 1);
        tap(roster, R.id.btnAdd);
        popup(R.id.btnSecond);
        Activity rename = follow(roster);
        type(rename, R.id.et_nick, "大二班");
        tap(rename, R.id.tvRight);
        // The rename asks for confirmation.
        dialog(R.id.sweet_confirm_button);
        // A name another class of the school has is refused.
        assertEquals("该班级已存在", shown());
        type(rename, R.id.et_nick, "向日葵班");
        tap(rename, R.id.tvRight);
        dialog(R.id.sweet_confirm_button);
        // The rename screen finishes with a result, which the roster applies to its title.
        result(roster, rename);
        assertEquals("向日葵班", text(roster, R.id.tvTitle));
        tap(roster, R.id.btnAdd);
        popup(R.id.btnThird);
        // Deleting a class that still has a member shows a refusal dialog instead.
        assertEquals("该班级还有老师或宝宝，不能删除", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sweet_content)).getText().toString());
        assertEquals("向日葵班", server.store.get("class", full).get("className"));

        // Row 2 is the empty 大二班, which deletes with no dialog to confirm.
        Activity other = pick(book, rows, 2);
        tap(other, R.id.btnAdd);
        popup(R.id.btnThird);
        assertEquals("删除成功", shown());
        // The class row is gone from the store.
        assertEquals(null, server.store.get("class", empty));
    }

    private String school(String tag, String name) {
        // Returns the new school's pid from the response's data object.
        return call(tag, "/v6/school/addSchoolNew.do", "schoolName", name).getJSONObject("data").getString("pid");
    }

    private String klass(String tag, String name, String schoolId) {
        // Same as school(), for a class of the given school.
        return call(tag, "/v6/address/saveClassInfo.do", "name", name, "schoolId", schoolId).getJSONObject("data").getString("pid");
    }

    private List<Object> members(String classId) {
        List<Object> ids = new ArrayList<>();
        // One userId for each member row, in store order.
        for (Map<String, Object> m : server.store.where("member", "classId", classId)) {
            ids.add(m.get("userId"));
        }
        return ids;
    }

    /** Returns to a screen already open that the given one starts again (a singleTask screen): it comes back to the front. */
    private void back(Activity from, Activity to) throws Exception {
        // Fails here if the screen's launch mode is no longer singleTask.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, to.getPackageManager().getActivityInfo(to.getComponentName(), 0).launchMode);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getComponentName(), next.getComponent());
        // For a singleTask screen already in the stack, the system delivers the new intent and
        // resumes the screen instead of creating another; these two calls do the same.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(to, next);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
        settle();
    }

    /** Taps the home page's menu tile with this label and opens the screen it starts. */
    private Activity tile(Activity home, String label) {
        press(home, label);
        return follow(home);
    }

    /** Taps the home page's menu tile with this label. */
    private void press(Activity home, String label) {
        ViewPager pager = home.findViewById(R.id.interface_viewpager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // false turns the page without smooth scrolling.
            pager.setCurrentItem(page, false);
            settle();
            // The pager keeps neighbouring pages attached as well, so every attached grid is
            // searched on each page.
            for (int i = 0; i < pager.getChildCount(); i++) {
                GridView grid = (GridView) pager.getChildAt(i);
                for (int item = 0; item < grid.getAdapter().getCount(); item++) {
                    // Cells are built from the adapter, so items not laid out are found too.
                    View cell = grid.getAdapter().getView(item, null, grid);
                    if (label.equals(((TextView) cell.findViewById(R.id.tvAppName)).getText().toString())) {
                        grid.performItemClick(cell, item, item);
                        settle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** Taps a button of the dialog shown last. */
    private void dialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    private static PoiInfo poi(String name, String address, double latitude) {
        PoiInfo p = new PoiInfo();
        p.name = name;
        p.address = address;
        // Every POI has the same city and longitude, so only latitude sets its distance from the
        // test's location.
        p.city = "北京市";
        p.location = new LatLng(latitude, 116.4);
        return p;
    }

    /** Taps a row of a list as a user does (the list takes the focus), and opens the screen that starts. */
    private Activity pick(Activity a, ListView list, int position) {
        // The list takes focus before the click, as a user's touch gives it.
        list.requestFocus();
        shadowOf(a).setCurrentFocus(list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return follow(a);
    }

    /** The text of the last toast; the screens show theirs in a view of their own. */
    private static String shown() {
        Toast t = ShadowToast.getLatestToast();
        // Fails with a message if no toast was shown.
        assertNotNull("no toast", t);
        // A toast whose view is a TextView is read directly; otherwise ShadowToast's recorded text
        // is used.
        return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Taps a button of the popup a screen showed last. */
    private void popup(int id) {
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
        v.performClick();
        settle();
    }
}
