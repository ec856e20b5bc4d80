/*
 * Exercises the chat screens with Robolectric: a parent sends text and a photo, a teacher replies
 * and takes the reply back, chat pushes open the right conversation, and a principal reads the
 * teachers' chats. school() fills the fields with a principal, two teachers and one child, and
 * chats() seeds earlier messages through the server. A test then signs in, reaches the screen
 * through the menu, the roster or a push, and compares the shown rows with the chat rows in
 * server.store. takePhoto() plays a camera round trip through the picture chooser, with
 * MediaStoreProvider answering the media store's call.
 */
package com.synerex.kids.certificate.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerex.kids.certificate.AppTestBase;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Chat between a parent and the child's teachers, and the principal reading the teachers' chats. */
public class ChatJobsTest extends AppTestBase {

    /**
     * principal is a caller for call() (account index 1). li and zhao are user ids (index 0), the
     * values chatFrom and chatTo hold. child is the child's pid, which is also stored as the
     * sender of the parent's messages.
     */
    private String principal, classId, child, li, zhao;

    /** A school whose class has two teachers (李老师, 赵老师) and a child (小明) of 张妈妈, each account signed up. */
    private void school() {
        principal = account("13900000001", "password1", "王园长", "1")[1];
        String schoolId = call(principal, "/v6/school/addSchoolNew.do", "schoolName", "阳光幼儿园").getJSONObject("data").getString("pid");
        classId = call(principal, "/v6/address/saveClassInfo.do", "name", "大一班", "schoolId", schoolId).getJSONObject("data").getString("pid");
        li = account("13900000002", "password2", "李老师", "4")[0];
        zhao = account("13900000004", "password4", "赵老师", "4")[0];
        for (String[] t : new String[][] {{"李老师", "13900000002"}, {"赵老师", "13900000004"}}) {
            // Both teachers join the same class, each with position 2.
            call(principal, "/v6/address/addTeacher.do", "cnName", t[0], "mobile", t[1], "schoolId", schoolId, "classId", classId, "position", "2");
        }
        account("13900000003", "password3", "张妈妈", "20");
        // The child is tied to 张妈妈's account through its mobile.
        child = call(principal, "/v6/address/addBaby.do", "cnName", "小明", "mobile", "13900000003", "classId", classId)
                .getJSONObject("data").getString("pid");
    }

    /** Chats written earlier, as the app sends them: {from, to, text} each. */
    private void chats(String[]... chats) {
        for (String[] c : chats) {
            // Saved with no caller, one chat row per triple in the given order, all under this
            // child and class.
            call(null, "/v6/chat/saveChat.do", "chatFrom", c[0], "chatTo", c[1], "babyId", child, "classId", classId, "content", c[2]);
        }
    }

    /** The rows of a teacher's conversations (MessageActivity): the child, the last message and the unread badge. */
    private static List<String> conversations(Activity threads) {
        ListView lv = threads.findViewById(R.id.lv);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < lv.getAdapter().getCount(); i++) { // the pull-to-refresh header comes first
            View row = lv.getAdapter().getView(i, null, lv);
            TextView badge = row.findViewById(R.id.tv_msgUnread);
            // The badge is appended as " (n)" only when it is visible, so a row with no unread
            // count shows just the name and last message.
            rows.add(((TextView) row.findViewById(R.id.tvName)).getText() + " " + ((TextView) row.findViewById(R.id.tvLastMsg)).getText()
                    + (badge.getVisibility() == View.VISIBLE ? " (" + badge.getText() + ")" : ""));
        }
        return rows;
    }

    /** Taps an entry of the home page's menu grid. */
    private void menu(Activity home, int page, int item) {
        ViewPager pager = home.findViewById(R.id.interface_viewpager);
        // Turns to the page first. The grid is then taken by child index, so page p is expected at
        // child p.
        pager.setCurrentItem(page);
        settle();
        GridView grid = (GridView) pager.getChildAt(page);
        // item is a laid-out child of the grid, passed as the clicked view.
        grid.performItemClick(grid.getChildAt(item), item, item);
        settle();
    }

    /** The content of the popup window shown last. */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The rows of the chat list: the text (with its sender where shown), "[photo]", or the note of a message taken back. */
    private static List<String> shown(Activity chat) {
        ListView lv = chat.findViewById(R.id.lv_problem);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            TextView deleted = row.findViewById(R.id.tv_delete), name = row.findViewById(R.id.tv_name);
            // A visible image view counts as a photo, whatever tvContent holds.
            String content = row.findViewById(R.id.siv).getVisibility() == View.VISIBLE ? "[photo]"
                    : ((TextView) row.findViewById(R.id.tvContent)).getText().toString();
            // A taken-back message shows its note. Otherwise the sender's name is prefixed when
            // its view is visible.
            rows.add(deleted.getVisibility() == View.VISIBLE ? deleted.getText().toString()
                    : name.getVisibility() == View.VISIBLE ? name.getText() + ": " + content : content);
        }
        return rows;
    }

    /**
     * The device's media store: an app aiming at an old SDK has the file it hands the camera scanned first; the
     * camera writes where the answer points (here the file itself).
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // arg is treated as a file path, and the answer points at that same file through
            // EXTRA_STREAM.
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets the provider count as loaded once registered.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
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

    /**
     * Takes a photo in the picture chooser the screen opened, with its camera button, the camera app writing a
     * picture where it is asked to; the chooser then closes.
     */
    private void takePhoto(Activity from) throws IOException {
        // The chooser is built from the intent the chat screen started, so it carries the chat's
        // request.
        ActivityController<ChooseMainActivity> controller = Robolectric.buildActivity(ChooseMainActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        ChooseMainActivity chooser = controller.get();
        shadowOf(chooser.getApplication()).checkActivities(true); // no camera app yet: the button does nothing
        tap(chooser, com.zalbenex.imagechooselib.R.id.camera);
        // Resolution checks are on again, now with a camera entry that answers
        // ACTION_IMAGE_CAPTURE.
        shadowOf(chooser.getApplication()).checkActivities(false);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        // A default entry with a package and class name is enough for the shadow package manager
        // to resolve the capture intent.
        camera.isDefault = true;
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(chooser.getPackageManager()).addResolveInfoForIntent(capture, camera);
        // Registered under MediaStore.AUTHORITY so the media store calls reach
        // MediaStoreProvider.call.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        tap(chooser, com.zalbenex.imagechooselib.R.id.camera);
        Intent asked = shadowOf(chooser).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT names the file the camera must write.
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        chooser = controller.recreate().get(); // the phone turns while the camera app is open
        settle();
        // The picture, a 64×48 JPEG at quality 90, is written only after the recreation. The
        // result intent below is empty, so the chooser must find it at the path it asked for.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        shadowOf(chooser).receiveResult(asked, Activity.RESULT_OK, new Intent());
        // A RESULT_OK answer closes the chooser.
        assertTrue(chooser.isFinishing());
        // Takes the chooser through the rest of its lifecycle; settle then runs the looper work
        // that is left.
        controller.pause().stop().destroy();
        settle();
    }

    @Test
    public void aParentWritesAndSendsAPhotoToATeacherChosenOnTheHomePage() throws IOException {
        school();
        Activity home = signIn("13900000003", "password3");
        // Page 0, item 1 of the parent's menu opens a popup listing the class's teachers.
        menu(home, 0, 1);
        ViewGroup teachers = popup().findViewById(R.id.ll_role_list);
        assertEquals(2, teachers.getChildCount());
        // Each entry's first child reads the name, two spaces and 老师.
        assertEquals("李老师  老师", ((TextView) ((ViewGroup) teachers.getChildAt(0)).getChildAt(0)).getText().toString());
        // Choosing the second entry opens the chat with 赵老师.
        teachers.getChildAt(1).performClick();
        Activity chat = follow(home);
        assertEquals("赵老师", text(chat, R.id.tvTitle));

        // Sending with an empty input only shows a toast.
        tap(chat, R.id.tvSend);
        assertEquals("请输入内容", lastToast());
        type(chat, R.id.etInput, "明天请假一天");
        tap(chat, R.id.tvSend);
        // ibCamera starts the picture chooser that takePhoto drives.
        tap(chat, R.id.ibCamera);
        takePhoto(chat);

        assertEquals(List.of("明天请假一天", "[photo]"), shown(chat));
        tap(chat, R.id.rlBack);
        // A second chat screen is opened the same way.
        menu(home, 0, 1);
        ((ViewGroup) popup().findViewById(R.id.ll_role_list)).getChildAt(1).performClick();
        assertEquals(List.of("明天请假一天", "[photo]"), shown(follow(home))); // the photo is not sent again
        // Both messages to 赵老师 are stored in send order. The photo, second, comes from the child's
        // id and has an imgUrl ending in .jpg.
        List<Map<String, Object>> sent = server.store.where("chat", "chatTo", zhao);
        assertEquals(2, sent.size());
        assertEquals(child, sent.get(1).get("chatFrom"));
        assertEquals(classId, sent.get(1).get("classId"));
        assertTrue(sent.get(1).get("imgUrl").toString().endsWith(".jpg"));
    }

    @Test
    public void aTeacherRepliesFromTheClassRosterAndTakesTheReplyBack() {
        school();
        // Two earlier messages from the child's side to 赵老师.
        chats(new String[] {child, zhao, "明天请假一天"}, new String[] {child, zhao, "谢谢老师"});
        Activity home = signIn("13900000004", "password4");
        // Page 0, item 2 of the teacher's menu opens the class roster.
        menu(home, 0, 2);
        Activity roster = follow(home);
        ((ListView) roster.findViewById(R.id.lv_student)).performItemClick(null, 0, 0);
        // Roster row 0 is 小明's page, whose rl_forum opens his chat.
        Activity baby = follow(roster);
        tap(baby, R.id.rl_forum);
        Activity chat = follow(baby);
        assertEquals("小明的留言", text(chat, R.id.tvTitle));
        // The teacher's view shows messages without sender names.
        assertEquals(List.of("明天请假一天", "谢谢老师"), shown(chat));

        type(chat, R.id.etInput, "好的");
        tap(chat, R.id.tvSend);
        assertEquals(List.of("明天请假一天", "谢谢老师", "好的"), shown(chat));
        ListView lv = chat.findViewById(R.id.lv_problem);
        // A long press on the teacher's own reply, row 2, opens a popup whose second button is 撤回.
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.tvContent).performLongClick();
        assertEquals("撤回", ((TextView) popup().findViewById(R.id.btnSecond)).getText().toString());
        popup().findViewById(R.id.btnSecond).performClick();
        settle();

        assertEquals("撤回成功", lastToast());
        // The list keeps a note where the reply was.
        assertEquals(List.of("明天请假一天", "谢谢老师", "你删除了一条消息"), shown(chat));
        // The reply row stays in the store, flagged with delFlag 1.
        Map<String, Object> reply = server.store.first("chat", "chatFrom", zhao);
        assertEquals(child, reply.get("chatTo"));
        assertEquals(1, reply.get("delFlag"));
        // Opening the chat marked the parent's first message to 赵老师 read, stored as the string
        // "1".
        assertEquals("1", server.store.first("chat", "chatTo", zhao).get("isRead"));
    }

    /**
     * Signs in from the launcher, then a chat push (notificationType 7) to that account arrives and is opened, as
     * the push service hands it to the app: returns the chat screen the application started.
     */
    private Activity openChatPush(String phone, String pwd, String to, String sender, String text, String content) {
        // Signs in through the launcher, so the push reaches a running app with a signed-in user.
        Activity home = launchAndSignIn(phone, pwd);
        // notificationType 7 is the chat kind. In the tests below pushContent starts with 1 when a
        // teacher receives and 0 when a parent does, then gives the other side's id and names.
        // graId and parId both carry the receiver.
        openPush(to, sender, text, "notificationType", "7", "pushContent", content, "graId", to, "parId", to, "chiId", child);
        return follow(home);
    }

    @Test
    public void aPushOfAParentsMessageOpensTheChatForTheTeacher() {
        school();
        chats(new String[] {child, li, "明天请假一天"}, new String[] {child, li, "谢谢老师"});
        // The push goes to 李老师 about the parent's message.
        Activity chat = openChatPush("13900000002", "password2", li, "小明家长", "谢谢老师", "1," + child + ",小明,张妈妈,/icon/xiaoming.png");

        assertEquals("小明的留言", text(chat, R.id.tvTitle));
        assertEquals(List.of("明天请假一天", "谢谢老师"), shown(chat));
        // Opening through the push marks the message read as well.
        assertEquals("1", server.store.first("chat", "chatTo", li).get("isRead"));
    }

    /** The parent's push names the teacher; the chat lists the class's teachers from the drawer's entries. */
    @Test
    public void aPushOfATeachersReplyOpensTheChatWithThatTeacherForTheParent() {
        school();
        chats(new String[] {child, li, "明天请假一天"}, new String[] {child, zhao, "午饭吃了吗"}, new String[] {zhao, child, "吃了两碗"});
        // The receiver is the parent's own user id; chats are stored under the child's id instead.
        String parent = server.store.first("user", "loginName", "13900000003").get("pid").toString();
        Activity chat = openChatPush("13900000003", "password3", parent, "赵老师", "吃了两碗", "0," + zhao + ",赵老师,小明,/icon/zhao.png");

        assertEquals("赵老师", text(chat, R.id.tvTitle));
        // Only the messages with 赵老师 show; the one to 李老师 is left out.
        assertEquals(List.of("午饭吃了吗", "吃了两碗"), shown(chat));
        assertEquals("1", server.store.first("chat", "chatFrom", zhao).get("isRead"));
    }

    @Test
    public void thePrincipalReadsEachTeachersChats() {
        school();
        chats(new String[] {child, li, "明天请假一天"}, new String[] {li, child, "好的，注意休息"}, new String[] {child, zhao, "午饭吃了吗"});
        Activity home = signIn("13900000001", "password1");
        // Page 1, item 1 of the principal's menu lists the teachers who have chats.
        menu(home, 1, 1);
        Activity threads = follow(home);
        ListView lv = threads.findViewById(R.id.lv);
        List<String> rows = new ArrayList<>();
        // Row 0 is the pull-to-refresh header, as in conversations().
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            rows.add(((TextView) row.findViewById(R.id.tvName)).getText() + " " + ((TextView) row.findViewById(R.id.tvTime)).getText()
                    + " " + ((TextView) row.findViewById(R.id.tvLastMsg)).getText());
        }
        // tvTime holds the class name and tvLastMsg a count of both directions: 1 for 赵老师, and 2
        // for 李老师 (one message each way).
        assertEquals(List.of("赵老师 大一班 共1条消息", "李老师 大一班 共2条消息"), rows);

        // Position 2 is 李老师, after the header and 赵老师.
        lv.performItemClick(null, 2, 2);
        Activity children = follow(threads);
        assertEquals("李老师", text(children, R.id.tvTitle));
        // One child, whose last message is the teacher's reply, with a badge of 1.
        assertEquals(List.of("小明 好的，注意休息 (1)"), conversations(children));
        ((ListView) children.findViewById(R.id.lv)).performItemClick(null, 1, 1);
        Activity chat = follow(children);
        assertEquals("小明的留言", text(chat, R.id.tvTitle));
        // The principal's view names each sender.
        assertEquals(List.of("小明: 明天请假一天", "李老师: 好的，注意休息"), shown(chat));
        // No input bar, so the principal only reads.
        assertEquals(View.GONE, chat.findViewById(R.id.ll_bottom).getVisibility());
        // Reading as the principal leaves the message unread.
        assertEquals("0", server.store.first("chat", "chatTo", li).get("isRead"));
    }

    /** The teacher's 留言 tile lists the conversations per child; a reply goes to that child's parents. */
    @Test
    public void aTeacherOpensTheConversationsOfTheClassPerChildAndReplies() {
        school();
        account("13900000005", "password5", "王爸爸", "20");
        // A second child, 小红, of another parent in the same class.
        String red = call(principal, "/v6/address/addBaby.do", "cnName", "小红", "mobile", "13900000005", "classId", classId)
                .getJSONObject("data").getString("pid");
        chats(new String[] {child, zhao, "明天请假一天"}, new String[] {zhao, child, "好的"}, new String[] {red, zhao, "小红发烧了"},
                new String[] {child, li, "谢谢李老师"});
        Activity home = signIn("13900000004", "password4");
        menu(home, 0, 3);
        Activity threads = follow(home);
        assertEquals("留言", text(threads, R.id.tvTitle));
        // One row per child, each with a badge of 1. 小明's last message is the teacher's reply.
        assertEquals(List.of("小红 小红发烧了 (1)", "小明 好的 (1)"), conversations(threads));
        // A new message arrives after the list was drawn.
        chats(new String[] {red, zhao, "退烧了"});
        ((MyApp) threads.getApplication()).sendErrorMessage(); // a chat push while the list is on top
        settle();
        // The refresh updates 小红's last message and raises her badge from 1 to 2.
        assertEquals(List.of("小红 退烧了 (2)", "小明 好的 (1)"), conversations(threads));

        ((ListView) threads.findViewById(R.id.lv)).performItemClick(null, 2, 2);
        // Position 2 is 小明's row, after the header and 小红.
        Activity chat = follow(threads);
        assertEquals("小明的留言", text(chat, R.id.tvTitle));
        // Only the chat with 赵老师 shows, not 小明's message to 李老师.
        assertEquals(List.of("明天请假一天", "好的"), shown(chat));
        type(chat, R.id.etInput, "明天见");
        tap(chat, R.id.tvSend);
        assertEquals(List.of("明天请假一天", "好的", "明天见"), shown(chat));
        // The reply is addressed to the child's id.
        assertEquals(child, server.store.where("chat", "content", "明天见").get(0).get("chatTo"));
    }
}
