/*
 * Registers handlers that store chat messages between users and list a conversation. The
 * conversation's rows are gathered newest first, paged, and then each page is reversed. Other
 * handlers take a message back by blanking its content and group messages into threads, either per
 * teacher and class or per child. Opening a conversation marks its incoming messages read when the
 * session has no user or has role "20" or "4". The static unread and unreadCount count messages
 * through isUnread, which skips any message that was taken back.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import server.ApiServer.Json;
import server.ApiServer.Req;
import server.ApiServer.Store;

import static server.ApiServer.fail;
import static server.ApiServer.now;
import static server.ApiServer.ok;

/**
 * The actions of chat between a child's parent and the child's teachers, and of the principal reading the
 * teachers' chats.
 *
 * Table "chat": one row per message, {chatFrom, chatTo: the child's pid on the parent's side and the teacher's pid
 * on the other, babyId, classId, content, imgUrl (a picture's path from newUpload.do), isRead "0" until its
 * addressee's side opens the conversation, delFlag 1 once its sender took it back (deleteData.do btype 2),
 * createTime}.
 */
final class ChatActions {

    private ChatActions() {
    }

    static void register(ApiServer s) {
        Store db = s.store;
        s.on("/v6/chat/saveChat.do", r -> {
            Map<String, Object> from = db.get("user", r.get("chatFrom")), to = db.get("user", r.get("chatTo"));
            if (HomeActions.isBlank(r.get("content")) && HomeActions.isBlank(r.get("imgUrl"))) {
                return fail("0", "请输入留言内容");
            }
            if (from == null || to == null) {
                return fail("0", "留言对象不存在");
            }
            Object classId = r.get("classId");
            if (HomeActions.isBlank(classId)) {
                Set<Object> shared = HomeActions.classIds(db, from.get("pid"));
                shared.retainAll(HomeActions.classIds(db, to.get("pid")));
                classId = shared.isEmpty() ? null : shared.iterator().next();
            }
            Map<String, Object> chat = db.insert("chat", new Json().with("chatFrom", from.get("pid")).with("chatTo", to.get("pid"))
                    .with("babyId", r.get("babyId")).with("classId", classId).with("content", r.get("content"))
                    .with("imgUrl", r.get("imgUrl")).with("isRead", "0").with("delFlag", 0).with("createTime", now()));
            if ("4".equals(from.get("roleId"))) {
                LoginActions.award(s, (String) from.get("pid"), "5");
            }
            return ok().with("data", chat.get("pid"));
        });
        s.on("/v6/chat/getChatDetailList.do", r -> {
            String fromId = r.get("fromId"), toId = r.get("toId"), classId = r.get("classId");
            if (fromId == null) {
                return fail("0", "留言对象不存在");
            }
            boolean reader = r.user == null || "20".equals(r.user.get("roleId")) || "4".equals(r.user.get("roleId"));
            List<Json> rows = new ArrayList<>();
            for (Map<String, Object> c : db.all("chat")) {
                boolean out = fromId.equals(c.get("chatFrom")) && (toId == null || toId.equals(c.get("chatTo")));
                boolean in = fromId.equals(c.get("chatTo")) && (toId == null || toId.equals(c.get("chatFrom")));
                if ((out || in) && (classId == null || c.get("classId") == null || classId.equals(c.get("classId")))) {
                    rows.add(0, chatRow(db, c));
                    if (in && reader) {
                        c.put("isRead", "1");
                    }
                }
            }
            Json page = HomeActions.page(rows, r);
            Collections.reverse((List<?>) page.get("list"));
            return ok().with("data", page);
        });
        s.deleters.put("2", r -> {
            Map<String, Object> chat = db.get("chat", r.get("pid"));
            if (chat == null || Objects.equals(chat.get("delFlag"), 1)) {
                return fail("0", "消息不存在");
            }
            chat.put("delFlag", 1);
            chat.put("content", "");
            chat.put("imgUrl", "");
            return ok();
        });
        s.on("/v6/chat/getTeacherChatList.do", r -> {
            Map<String, Json> threads = new LinkedHashMap<>();
            List<Map<String, Object>> chats = db.all("chat");
            Collections.reverse(chats);
            for (Map<String, Object> c : chats) {
                Map<String, Object> cl = db.get("class", String.valueOf(c.get("classId"))), teacher = teacherOf(db, c);
                if (cl == null || teacher == null || !String.valueOf(cl.get("schoolId")).equals(r.get("schoolId"))) {
                    continue;
                }
                Json thread = threads.computeIfAbsent(teacher.get("pid") + "/" + cl.get("pid"), k -> new Json()
                        .with("teacherId", teacher.get("pid")).with("teacherName", teacher.get("cnName"))
                        .with("iconUrl", teacher.get("iconUrl")).with("classId", cl.get("pid"))
                        .with("className", cl.get("className")).with("lastTime", c.get("createTime")).with("chatNum", 0));
                thread.put("chatNum", (Integer) thread.get("chatNum") + 1);
            }
            return ok().with("data", HomeActions.page(new ArrayList<>(threads.values()), r));
        });
        s.on("/v6/chat/getBabyChatList.do", r -> {
            String teacherId = r.get("teacherId"), classId = r.get("classId");
            if (db.get("user", teacherId) == null) {
                return fail("0", "留言对象不存在");
            }
            // newest first: each child's row carries its conversation's last message; a child's parents wrote
            Map<Object, Json> threads = new LinkedHashMap<>();
            Set<Object> wrote = new HashSet<>();
            List<Map<String, Object>> chats = db.all("chat");
            Collections.reverse(chats);
            for (Map<String, Object> c : chats) {
                boolean fromTeacher = teacherId.equals(c.get("chatFrom"));
                Map<String, Object> baby = db.get("user", String.valueOf(c.get(fromTeacher ? "chatTo" : "chatFrom")));
                if (baby == null || !(fromTeacher || teacherId.equals(c.get("chatTo")))
                        || !String.valueOf(c.get("classId")).equals(classId)) {
                    continue;
                }
                Json thread = threads.computeIfAbsent(baby.get("pid"), k -> new Json().with("babyId", baby.get("pid"))
                        .with("chatToName", baby.get("cnName")).with("chatToImgUrl", baby.get("iconUrl"))
                        .with("content", c.get("content")).with("imgUrl", c.get("imgUrl"))
                        .with("createTime", c.get("createTime")).with("unreadNum", 0));
                if (!fromTeacher) {
                    wrote.add(baby.get("pid"));
                    thread.put("unreadNum", (Integer) thread.get("unreadNum") + (isUnread(c) ? 1 : 0));
                }
            }
            threads.keySet().retainAll(wrote);
            return ok().with("data", new ArrayList<>(threads.values()));
        });
        s.on("/v6/login/getUserByPid.do", r -> {
            Map<String, Object> user = db.get("user", r.get("pid"));
            if (user == null) {
                return fail("0", "用户不存在");
            }
            Json data = HomeActions.userCopy(user);
            for (Object classId : HomeActions.classIds(db, user.get("pid"))) {
                Map<String, Object> c = db.get("class", String.valueOf(classId));
                data.with("classId", c.get("pid")).with("className", c.get("className")).with("schoolId", c.get("schoolId"));
                break;
            }
            return ok().with("data", data);
        });
    }

    /** The teacher's side of a chat. */
    private static Map<String, Object> teacherOf(Store db, Map<String, Object> chat) {
        Map<String, Object> from = db.get("user", String.valueOf(chat.get("chatFrom")));
        return from != null && "4".equals(from.get("roleId")) ? from : db.get("user", String.valueOf(chat.get("chatTo")));
    }

    /** A chat in the fields of the app's UnicmfChat, with the names and pictures of both sides. */
    private static Json chatRow(Store db, Map<String, Object> c) {
        Map<String, Object> from = db.get("user", String.valueOf(c.get("chatFrom"))), to = db.get("user", String.valueOf(c.get("chatTo")));
        Json row = new Json(c).with("chatStatus", "0".equals(c.get("isRead")) ? 0 : 1);
        if (from != null) {
            row.with("chatFromName", from.get("cnName")).with("chatFromImgUrl", from.get("iconUrl"));
        }
        return to == null ? row : row.with("chatToName", to.get("cnName")).with("chatToImgUrl", to.get("iconUrl"));
    }

    /** The unread chats from one side to the other. */
    static int unread(Store db, Object fromId, Object toId) {
        int n = 0;
        for (Map<String, Object> c : db.where("chat", "chatTo", toId)) {
            n += String.valueOf(fromId).equals(String.valueOf(c.get("chatFrom"))) && isUnread(c) ? 1 : 0;
        }
        return n;
    }

    /**
     * The unread chats the home page counts for the request's account: a parent's, those to the child chosen
     * ("userId"; else to any of the parent's children); a teacher's, those to her; a principal's or admin's, those
     * in the school's classes ("schoolId"; else in all hers) not yet read by their addressee.
     */
    static int unreadCount(Store db, Req r) {
        Map<String, Object> account = r.user != null ? r.user : db.get("user", r.get("userId"));
        Object pid = account == null ? null : account.get("pid"), role = account == null ? null : account.get("roleId");
        Map<String, Object> chosen = db.get("user", r.get("userId"));
        boolean oneChild = chosen != null && Objects.equals(pid, chosen.get("parentId"));
        int n = 0;
        for (Map<String, Object> c : db.all("chat")) {
            Map<String, Object> to = db.get("user", String.valueOf(c.get("chatTo")));
            Map<String, Object> cl = db.get("class", String.valueOf(c.get("classId")));
            Map<String, Object> school = cl == null ? null : db.get("school", String.valueOf(cl.get("schoolId")));
            boolean counts;
            if ("4".equals(role)) {
                counts = pid.equals(c.get("chatTo"));
            } else if ("20".equals(role)) {
                counts = to != null && pid.equals(to.get("parentId")) && (!oneChild || chosen == to);
            } else {
                counts = ("1".equals(role) || "2".equals(role)) && school != null
                        && (r.get("schoolId") == null ? pid.equals(school.get("principalId")) : r.get("schoolId").equals(school.get("pid")));
            }
            n += counts && isUnread(c) ? 1 : 0;
        }
        return n;
    }

    private static boolean isUnread(Map<String, Object> chat) {
        return "0".equals(chat.get("isRead")) && !Objects.equals(chat.get("delFlag"), 1);
    }
}
