/*
 * Registers the notice, reminder, upload, recipient-picker and feedback actions on the ApiServer,
 * all reading and writing its in-memory Store tables. Lists are built in four steps: received
 * gathers the user's noticeTo rows, plus the school's notices for roles 1 and 2, and drops the
 * user's own, the deleted and the not-yet-due ones; newestFirst sorts them by numeric pid; views
 * turns each into what that viewer sees; page cuts out one page. Writing goes through notice,
 * which inserts the message row, one noticeTo row per distinct existing addressee other than the
 * sender, and the attach rows. SMS here only adds smsSent rows, and only when the quota left
 * covers every piece.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.ApiServer.Json;
import server.ApiServer.Part;
import server.ApiServer.Req;
import server.ApiServer.Store;

import static server.ApiServer.fail;
import static server.ApiServer.now;
import static server.ApiServer.ok;

/**
 * The actions of notices and feedback: the notice lists (sent, received, favourites), reading, liking, favouriting
 * and deleting a notice, its read list and reminders (push, SMS), writing and editing a notice and a group notice
 * with their recipient lists, uploading photos and voice clips (newUpload.do serves every screen that uploads), and
 * the feedback to the app's provider.
 *
 * Tables: "message" (a notice, in the fields of the app's UnicmfMessage: msgFrom, fromName, roleId of the sender,
 * title, content, msgCate, schoolId, schoolName, classId, className, toType, mediaType, isSendSms, quartzTime,
 * startTime, endTime, rcount and totalCount kept as its addressees read it; a group notice (msgCate 8) also jtId,
 * its schoolId, and msgTo, its addressees);
 * "noticeTo" ({msgId, userId, msgStatus 0 unread / 1 read, readTime}: one per addressee); "noticeDel" ({msgId,
 * userId}: taken off that user's list); "attach" ({bid: the notice, imgHurl, fileType 1 photo / 2 voice / 4 file,
 * fileSize, order, fileName}); "praise" and "collection" ({msgId, userId}); "upload" (each uploaded file: {userId,
 * imgHurl, fileName, fileSize}; its bytes in ApiServer.files under that path); "smsSent" ({schoolId: a school or a
 * group, msgId, mobile, count}); "push" ({msgId, loginName, fromId}); "feedback" (UnicmfChat: chatFrom, chatTo,
 * content, imgUrl). Read here as other groups write them: "apply" (an enrolment applicant: {schoolId, cnName,
 * loginName, userStatus 0 new / 1 accepted / 2 not accepted}), a school's "jtId" (its group) and "smsCount" (its
 * SMS quota, else {@link #SMS_QUOTA}).
 */
final class NoticeActions {

    /** The SMS quota of a school or group that has none of its own (server configuration). */
    static final int SMS_QUOTA = 100;

    private NoticeActions() {
    }

    static void register(ApiServer s) {
        Store db = s.store;
        s.unread.put("notice", r -> unread(db, r.get("userId")));
        s.on("/v6/message/getMessageList.do", r -> {
            String userId = r.get("userId"), module = r.get("moduleType");
            List<Map<String, Object>> rows = "1".equals(r.get("type")) ? db.where("message", "msgFrom", userId)
                    : received(db, userId, r.get("role"), r.get("schoolId"));
            rows.removeIf(n -> module != null && !module.isEmpty() && !"0".equals(module)
                    && !module.equals(String.valueOf(n.get("msgCate"))));
            return ok().with("data", page(views(db, newestFirst(rows), userId), r))
                    .with("unreadMsgCount", unread(db, userId));
        });
        s.on("/v6/message/getCollectionMessageList.do", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : db.where("collection", "userId", r.get("userId"))) {
                rows.add(0, db.get("message", (String) c.get("msgId")));
            }
            rows.removeIf(n -> n == null);
            return ok().with("data", page(views(db, rows, r.get("userId")), r));
        });
        s.on("/v6/message/getMessageDetail.do", r -> {
            Map<String, Object> n = db.get("message", r.get("pid"));
            if (n == null) {
                return fail("0", "该通知已被删除");
            }
            Map<String, Object> to = addressee(db, n.get("pid"), r.get("userId"));
            if (to != null && "0".equals(String.valueOf(to.get("msgStatus")))) {
                to.put("msgStatus", 1);
                to.put("readTime", now());
                n.put("rcount", (Integer) n.get("rcount") + 1);
            }
            return ok().with("data", view(db, n, r.get("userId")));
        });
        s.on("/v6/message/addCollection.do", r -> mark(db, "collection", r));
        s.on("/v6/message/addPraise.do", r -> mark(db, "praise", r));
        s.on("/v6/message/deleteMyMessage.do", r -> {
            if (db.get("message", r.get("pid")) == null) {
                return fail("0", "该通知已被删除");
            }
            if (find(db, "noticeDel", r.get("pid"), r.get("userId")) == null) {
                db.insert("noticeDel", new Json().with("msgId", r.get("pid")).with("userId", r.get("userId")));
            }
            return ok();
        });
        s.deleters.put("1", r -> {
            String pid = r.get("pid");
            if (!db.delete("message", pid)) {
                return fail("0", "该通知已被删除");
            }
            for (String table : List.of("noticeTo", "noticeDel", "praise", "collection")) {
                for (Map<String, Object> row : db.where(table, "msgId", pid)) {
                    db.delete(table, (String) row.get("pid"));
                }
            }
            for (Map<String, Object> a : db.where("attach", "bid", pid)) {
                db.delete("attach", (String) a.get("pid"));
            }
            return ok();
        });
        s.deleters.put("8", r -> db.delete("attach", r.get("pid")) ? ok() : fail("0", "该文件已被删除"));
        for (String type : List.of("1", "2", "3", "4", "5", "8")) {
            s.pushed.put(type, r -> {
                Map<String, Object> n = db.get("message", r.get("pId"));
                if (n == null) {
                    return fail("0", "该通知已被删除");
                }
                // msgTo: the accounts it reached, a child's parent for the child
                List<String> to = new ArrayList<>();
                for (Map<String, Object> row : db.where("noticeTo", "msgId", n.get("pid"))) {
                    Map<String, Object> u = db.get("user", String.valueOf(row.get("userId")));
                    to.add(String.valueOf(u != null && u.get("parentId") != null ? u.get("parentId") : row.get("userId")));
                }
                return ok().with("data", view(db, n, r.user == null ? null : (String) r.user.get("pid")).with("msgTo", String.join(",", to)));
            });
        }
        s.on("/v6/message/getReadList.do", r -> {
            List<Json> read = new ArrayList<>(), unread = new ArrayList<>();
            for (Map<String, Object> to : db.where("noticeTo", "msgId", r.get("pid"))) {
                Map<String, Object> u = db.get("user", String.valueOf(to.get("userId")));
                if (u != null) {
                    Json p = person(db, u).with("readTime", to.get("readTime"))
                            .with("ifPraise", find(db, "praise", r.get("pid"), u.get("pid")) == null ? "0" : "1");
                    ("1".equals(String.valueOf(to.get("msgStatus"))) ? read : unread).add(p);
                }
            }
            return ok().with("readList", read).with("unreadList", unread);
        });
        s.on("/v6/push/sendPush.do", r -> {
            if (db.get("message", r.get("msgId")) == null) {
                return fail("0", "该通知已被删除");
            }
            List<String> to = split(r.get("mobile"));
            if (to.isEmpty()) {
                return fail("0", "没有需要提醒的人");
            }
            for (String loginName : to) {
                db.insert("push", new Json().with("msgId", r.get("msgId")).with("loginName", loginName)
                        .with("fromId", r.get("fromId")).with("createTime", now()));
            }
            return ok();
        });
        s.on("/v6/login/getSmsData.do", r -> ok().with("smsCount", quota(db, r.get("schoolId")))
                .with("smsUsed", smsUsed(db, r.get("schoolId"))));
        s.on("/v6/login/sendSms.do", r -> {
            Map<String, Object> n = db.get("message", r.get("msgId"));
            if (n == null) {
                return fail("0", "该通知已被删除");
            }
            if (split(r.get("mobile")).isEmpty()) {
                return fail("0", "没有需要提醒的人");
            }
            return sms(db, r.get("schoolId"), n.get("pid"), split(r.get("mobile")), n.get("content") + "\r\n" + r.get("schoolName"))
                    ? ok() : fail("0", "短信余额不足");
        });
        s.on("/v6/file/newUpload.do", r -> {
            List<Json> files = upload(s, r, "1");
            if (files.isEmpty()) {
                return fail("0", "请选择文件");
            }
            Object url = files.get(0).get("imgHurl");
            if ("1".equals(r.get("type")) && db.get("user", r.get("userId")) != null) {
                db.get("user", r.get("userId")).put("iconUrl", url);
            }
            return merge(ok().with("data", "1".equals(r.get("type")) ? url : files), files.get(0));
        });
        s.on("/v6/file/uploadMedia.do", r -> {
            List<Json> files = upload(s, r, "2");
            return files.isEmpty() ? fail("0", "请选择文件") : merge(ok().with("data", files), files.get(0));
        });
        s.on("/v6/message/saveMessage.do", r -> {
            Map<String, Object> from = db.get("user", r.get("msgFrom"));
            if (from == null || r.get("msgCate") == null || !r.get("msgCate").matches("\\d+")) {
                return fail("0", from == null ? "用户不存在" : "通知类型无效");
            }
            List<String> to = new ArrayList<>(split(r.get("userList")));
            for (String classId : split(r.get("classList"))) {
                to.addAll(pids(childrenOf(db, classId)));
            }
            if (to.isEmpty() && "3".equals(r.get("toType"))) {
                to.addAll(pids(teachersOf(db, r.get("schoolId"))));
                for (Map<String, Object> c : db.where("class", "schoolId", r.get("schoolId"))) {
                    to.addAll(pids(childrenOf(db, c.get("pid"))));
                }
            }
            if (to.isEmpty() && !"3".equals(r.get("toType"))) {
                return fail("0", "请选择接收人");
            }
            Map<String, Object> c = db.get("class", r.get("classId"));
            Json n = notice(db, r, from, to, "4".equals(r.get("mediaType")) ? "2" : "1")
                    .with("className", c == null ? null : c.get("className"));
            if ("1".equals(r.get("isSendSms"))) {
                sms(db, r.get("schoolId"), n.get("pid"), split(r.get("toMobileLIst")), r.get("content") + "\r\n" + r.get("schoolName"));
            }
            LoginActions.award(s, (String) from.get("pid"), "4".equals(r.get("msgCate")) ? "2" : "1");
            return merge(ok(), view(db, n, r.get("msgFrom")));
        });
        s.on("/v6/message/saveJtMessage.do", r -> {
            Map<String, Object> from = db.get("user", r.get("msgFrom"));
            if (from == null) {
                return fail("0", "用户不存在");
            }
            if (split(r.get("msgTo")).isEmpty()) {
                return fail("0", "请选择接收人");
            }
            Map<String, String> p = r.params;
            p.put("msgCate", "8");
            p.put("toType", "3");
            p.put("schoolId", p.get("jtId"));
            p.put("schoolName", p.get("jtName"));
            p.put("roleId", (String) from.get("roleId"));
            Json n = notice(db, r, from, split(p.get("msgTo")), "1");
            if ("1".equals(p.get("isSendSms"))) {
                sms(db, p.get("jtId"), n.get("pid"), split(p.get("toMobileLIst")), p.get("content") + "\r\n" + p.get("jtName"));
            }
            return merge(ok(), view(db, n, p.get("msgFrom")));
        });
        s.on("/v6/message/updateMessageContent.do", r -> {
            Map<String, Object> n = db.get("message", r.get("pid"));
            if (n == null) {
                return fail("0", "该通知已被删除");
            }
            for (String field : List.of("content", "title", "startTime", "endTime")) {
                if (r.get(field) != null) {
                    n.put(field, r.get(field));
                }
            }
            n.put("updateTime", now());
            for (Map<String, Object> a : db.where("attach", "bid", n.get("pid"))) {
                db.delete("attach", (String) a.get("pid"));
            }
            attach(db, n.get("pid"), r, "1");
            return merge(ok(), view(db, n, (String) n.get("msgFrom")));
        });
        s.on("/v6/address/getStudentAddressList.do", r -> {
            List<Json> children = new ArrayList<>();
            List<Object> classes = new ArrayList<>();
            if ("2".equals(r.get("type"))) {
                for (Map<String, Object> c : db.where("class", "schoolId", r.get("schoolId"))) {
                    classes.add(c.get("pid"));
                }
            } else {
                classes.add(r.get("classId"));
            }
            for (Object classId : classes) {
                for (Map<String, Object> child : childrenOf(db, classId)) {
                    children.add(person(db, child).with("classId", classId)
                            .with("className", db.get("class", String.valueOf(classId)).get("className")));
                }
            }
            return ok().with("data", children);
        });
        s.on("/v6/address/getYsUserList.do", r -> {
            List<Json> teachers = new ArrayList<>(), classes = new ArrayList<>();
            for (Map<String, Object> t : teachersOf(db, r.get("schoolId"))) {
                if (!t.get("pid").equals(r.get("userId"))) {
                    teachers.add(person(db, t));
                }
            }
            for (Map<String, Object> c : db.where("class", "schoolId", r.get("schoolId"))) {
                classes.add(new Json().with("pid", c.get("pid")).with("name", c.get("className"))
                        .with("schoolId", c.get("schoolId")).with("total", childrenOf(db, c.get("pid")).size()));
            }
            return ok().with("teacherList", teachers).with("classList", classes);
        });
        s.on("/v6/school/getApplyList.do", r -> {
            Json answer = ok();
            String[] groups = {"notHandle", "accepted", "notAccept"};
            for (int status = 0; status < groups.length; status++) {
                List<Json> rows = new ArrayList<>();
                for (Map<String, Object> a : db.where("apply", "schoolId", r.get("schoolId"))) {
                    if (String.valueOf(status).equals(String.valueOf(a.get("userStatus")))) {
                        rows.add(new Json(a).with("mobile", a.get("loginName"))); // the pickers text an applicant's "mobile"
                    }
                }
                answer.with(groups[status], page(rows, r));
            }
            return answer;
        });
        s.on("/v6/message/getJtMessageUser.do", r -> {
            List<Json> principals = new ArrayList<>();
            for (Map<String, Object> school : db.where("school", "jtId", r.get("jtId"))) {
                Map<String, Object> u = db.get("user", String.valueOf(school.get("principalId")));
                if (u != null) {
                    principals.add(person(db, u).with("schoolId", school.get("pid")).with("schoolName", school.get("schoolName")));
                }
            }
            return ok().with("data", principals).with("smsCount", quota(db, r.get("jtId")))
                    .with("smsUsed", smsUsed(db, r.get("jtId")));
        });
        s.on("/v6/chat/saveFeedback.do", r -> {
            Map<String, Object> from = db.get("user", r.get("chatFrom"));
            if (from == null) {
                return fail("0", "用户不存在");
            }
            if (isEmpty(r.get("content")) && isEmpty(r.get("imgUrl"))) {
                return fail("0", "请输入内容");
            }
            Map<String, Object> row = db.insert("feedback", new Json().with("chatFrom", r.get("chatFrom"))
                    .with("chatTo", r.get("chatTo")).with("content", r.get("content")).with("imgUrl", r.get("imgUrl"))
                    .with("chatFromName", from.get("cnName")).with("chatFromImgUrl", from.get("iconUrl"))
                    .with("chatType", 1).with("chatStatus", 0).with("createTime", now()));
            return ok().with("data", new Json(row));
        });
        s.on("/v6/chat/getFeedBackList.do", r -> {
            List<Json> rows = new ArrayList<>();
            for (Map<String, Object> f : db.all("feedback")) {
                if (r.get("userId") != null && (r.get("userId").equals(f.get("chatFrom")) || r.get("userId").equals(f.get("chatTo")))) {
                    rows.add(new Json(f));
                }
            }
            return ok().with("data", page(rows, r));
        });
    }

    /** The notices a user receives: those addressed to them that are due, and for a principal or admin those of the school. */
    private static List<Map<String, Object>> received(Store db, String userId, String role, String schoolId) {
        Map<Object, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Map<String, Object> to : db.where("noticeTo", "userId", userId)) {
            Map<String, Object> n = db.get("message", String.valueOf(to.get("msgId")));
            rows.put(to.get("msgId"), n);
        }
        if (("1".equals(role) || "2".equals(role)) && schoolId != null) {
            for (Map<String, Object> n : db.where("message", "schoolId", schoolId)) {
                rows.putIfAbsent(n.get("pid"), n);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>(rows.values());
        list.removeIf(n -> n == null || n.get("msgFrom").equals(userId) || find(db, "noticeDel", n.get("pid"), userId) != null
                || n.get("quartzTime") != null && ((String) n.get("quartzTime")).compareTo(now()) > 0);
        return list;
    }

    private static int unread(Store db, String userId) {
        int n = 0;
        for (Map<String, Object> m : received(db, userId, null, null)) {
            n += "0".equals(String.valueOf(addressee(db, m.get("pid"), userId).get("msgStatus"))) ? 1 : 0;
        }
        return n;
    }

    /** Saves a notice from the request's fields, its addressees and its attachments. */
    private static Json notice(Store db, Req r, Map<String, Object> from, List<String> to, String fileType) {
        Json n = new Json().with("msgFrom", from.get("pid")).with("fromName", from.get("cnName"))
                .with("msgCate", Integer.valueOf(r.get("msgCate"))).with("isSendSms", "1".equals(r.get("isSendSms")) ? 1 : 0)
                .with("createTime", now()).with("updateTime", now());
        for (String field : List.of("roleId", "title", "content", "schoolId", "schoolName", "classId", "toType", "mediaType",
                "quartzTime", "startTime", "endTime")) {
            n.with(field, isEmpty(r.get(field)) ? null : r.get(field));
        }
        db.insert("message", n.with("rcount", 0));
        for (String userId : new java.util.LinkedHashSet<>(to)) {
            if (!userId.equals(from.get("pid")) && db.get("user", userId) != null) {
                db.insert("noticeTo", new Json().with("msgId", n.get("pid")).with("userId", userId).with("msgStatus", 0));
            }
        }
        n.put("totalCount", db.where("noticeTo", "msgId", n.get("pid")).size());
        if (Integer.valueOf(8).equals(n.get("msgCate"))) {
            n.with("jtId", n.get("schoolId")).with("msgTo", String.join(",", to));
        }
        attach(db, n.get("pid"), r, fileType);
        return n;
    }

    /** The attachments the request lists (imgUrl, with fileType, fileSize, fileOrder, fileName at the same places). */
    private static void attach(Store db, Object bid, Req r, String fileType) {
        List<String> urls = split(r.get("imgUrl")), types = split(r.get("fileType")), sizes = split(r.get("fileSize")),
                orders = split(r.get("fileOrder"));
        String[] names = r.get("fileName") == null ? new String[0] : r.get("fileName").split(",", -1);
        for (int i = 0; i < urls.size(); i++) {
            db.insert("attach", new Json().with("bid", bid).with("imgHurl", urls.get(i)).with("imgMurl", urls.get(i))
                    .with("imgLurl", urls.get(i)).with("fileType", i < types.size() ? types.get(i) : fileType)
                    .with("fileSize", i < sizes.size() ? Integer.valueOf(sizes.get(i)) : null)
                    .with("order", i < orders.size() ? Integer.parseInt(orders.get(i)) : i + 1)
                    .with("fileName", i < names.length && !names[i].isEmpty() ? names[i] : null).with("createTime", now()));
        }
    }

    /** A notice as the given user sees it (rcount and totalCount as its row keeps them). */
    private static Json view(Store db, Map<String, Object> n, String viewer) {
        Object id = n.get("pid");
        Map<String, Object> mine = addressee(db, id, viewer);
        List<Json> files = new ArrayList<>();
        for (Map<String, Object> a : db.where("attach", "bid", id)) {
            files.add(new Json(a));
        }
        files.sort((a, b) -> Integer.compare((Integer) a.get("order"), (Integer) b.get("order")));
        Json v = new Json(n).with("msgStatus", mine == null ? 1 : mine.get("msgStatus"))
                .with("praiseNum", db.where("praise", "msgId", id).size())
                .with("ifPraise", find(db, "praise", id, viewer) == null ? 0 : 1)
                .with("ifCollection", find(db, "collection", id, viewer) == null ? 0 : 1)
                .with("ifKanDelete", n.get("msgFrom").equals(viewer) ? 1 : 2).with("photoList", files).with("voiceNum", 0);
        for (Json f : files) {
            if ("1".equals(f.get("fileType")) && v.get("firstPic") == null) {
                v.put("firstPic", f.get("imgHurl"));
            }
            v.put("voiceNum", (Integer) v.get("voiceNum") + ("2".equals(f.get("fileType")) ? 1 : 0));
        }
        return v;
    }

    /** The views of these notices, each marked 1 when it begins a month of the list and 2 when it continues one. */
    private static List<Json> views(Store db, List<Map<String, Object>> rows, String viewer) {
        List<Json> views = new ArrayList<>();
        String month = null;
        for (Map<String, Object> n : rows) {
            String m = String.valueOf(n.get("createTime")).substring(0, 7);
            views.add(view(db, n, viewer).with("ifMonthBegin", m.equals(month) ? 2 : 1));
            month = m;
        }
        return views;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        rows.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("pid")), Long.parseLong((String) a.get("pid"))));
        return rows;
    }

    /** One page ({list, size}) of the rows, by the request's pageNo and pageSize (all rows when it gives none). */
    private static Json page(List<Json> rows, Req r) {
        int no = isEmpty(r.get("pageNo")) ? 1 : Integer.parseInt(r.get("pageNo"));
        int size = isEmpty(r.get("pageSize")) ? Math.max(1, rows.size()) : Integer.parseInt(r.get("pageSize"));
        int from = Math.min(rows.size(), Math.max(0, (no - 1) * size));
        List<Json> list = new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        return new Json().with("list", list).with("size", list.size());
    }

    /** addCollection.do and addPraise.do: type 1 adds the user's mark to the notice, any other type takes it off. */
    private static Json mark(Store db, String table, Req r) {
        if (db.get("message", r.get("pid")) == null) {
            return fail("0", "该通知已被删除");
        }
        Map<String, Object> row = find(db, table, r.get("pid"), r.get("userId"));
        if ("1".equals(r.get("type")) && row == null) {
            db.insert(table, new Json().with("msgId", r.get("pid")).with("userId", r.get("userId")).with("createTime", now()));
        } else if (!"1".equals(r.get("type")) && row != null) {
            db.delete(table, (String) row.get("pid"));
        }
        return ok();
    }

    /** Stores the request's file parts under new paths; their rows, with the order and size the request gives. */
    private static List<Json> upload(ApiServer s, Req r, String fileType) {
        List<Json> rows = new ArrayList<>();
        for (Part p : r.files) {
            String name = isEmpty(p.fileName) ? "file" : p.fileName;
            String path = "/upload/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                    + UUID.randomUUID().toString().replace("-", "") + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            s.files.put(path, p.bytes);
            Map<String, Object> row = s.store.insert("upload", new Json().with("userId", r.get("userId")).with("url", path)
                    .with("imgHurl", path).with("imgMurl", path).with("imgLurl", path).with("fileUrl", path)
                    .with("fileType", fileType).with("fileName", name).with("createTime", now())
                    .with("fileSize", isEmpty(r.get("size")) ? p.bytes.length : Integer.parseInt(r.get("size"))));
            if (!isEmpty(r.get("order"))) {
                row.put("order", Integer.parseInt(r.get("order")));
            }
            rows.add(new Json(row));
        }
        return rows;
    }

    /** The answer with these fields added at its top level (what the callers that parse the whole body read). */
    private static Json merge(Json answer, Map<String, Object> fields) {
        answer.putAll(fields);
        return answer;
    }

    /** Records the SMS of this text to each mobile (a piece per 70 characters), when the quota of schoolId allows them all. */
    private static boolean sms(Store db, String schoolId, Object msgId, List<String> mobiles, String text) {
        List<String> to = new ArrayList<>(mobiles);
        to.removeIf(m -> !m.matches("1\\d{10}"));
        int pieces = (text.length() + 42 - 1) / 70 + 1;
        if (to.isEmpty() || pieces * to.size() > quota(db, schoolId) - smsUsed(db, schoolId)) {
            return false;
        }
        for (String mobile : to) {
            db.insert("smsSent", new Json().with("schoolId", schoolId).with("msgId", msgId).with("mobile", mobile)
                    .with("count", pieces).with("createTime", now()));
        }
        return true;
    }

    private static int quota(Store db, String schoolId) {
        Map<String, Object> school = db.get("school", schoolId);
        Object count = school == null ? null : school.get("smsCount");
        return count == null ? SMS_QUOTA : Integer.parseInt(String.valueOf(count));
    }

    private static int smsUsed(Store db, String schoolId) {
        int used = 0;
        for (Map<String, Object> row : db.where("smsSent", "schoolId", schoolId)) {
            used += (Integer) row.get("count");
        }
        return used;
    }

    /** A person as the recipient and read lists show them: name, and the phone that reaches them (a child's parent's). */
    private static Json person(Store db, Map<String, Object> u) {
        Json p = new Json(u);
        p.remove("loginPwd");
        Object phone = u.get("loginName");
        Map<String, Object> parent = db.get("user", (String) u.get("parentId"));
        if (phone == null && parent != null) {
            phone = parent.get("loginName");
        }
        return p.with("name", u.get("cnName")).with("loginName", phone).with("mobile", phone)
                .with("roName", u.containsKey("roName") ? u.get("roName") : LoginActions.ROLE_NAMES.get(u.get("roleId")));
    }

    private static List<Map<String, Object>> childrenOf(Store db, Object classId) {
        List<Map<String, Object>> children = new ArrayList<>();
        for (Map<String, Object> m : db.where("member", "classId", classId)) {
            Map<String, Object> u = db.get("user", String.valueOf(m.get("userId")));
            if (u != null && "8".equals(u.get("roleId"))) {
                children.add(u);
            }
        }
        return children;
    }

    /** The teachers and admins of a school: members of its classes, and those the school itself names. */
    private static List<Map<String, Object>> teachersOf(Store db, Object schoolId) {
        Map<Object, Map<String, Object>> teachers = new LinkedHashMap<>();
        for (Map<String, Object> c : db.where("class", "schoolId", schoolId)) {
            for (Map<String, Object> m : db.where("member", "classId", c.get("pid"))) {
                Map<String, Object> u = db.get("user", String.valueOf(m.get("userId")));
                if (u != null && !"8".equals(u.get("roleId"))) {
                    teachers.put(u.get("pid"), u);
                }
            }
        }
        for (Map<String, Object> u : db.where("user", "schoolId", schoolId)) {
            if ("4".equals(u.get("roleId")) || "2".equals(u.get("roleId"))) {
                teachers.put(u.get("pid"), u);
            }
        }
        return new ArrayList<>(teachers.values());
    }

    private static Map<String, Object> addressee(Store db, Object msgId, Object userId) {
        return find(db, "noticeTo", msgId, userId);
    }

    /** The row of table that joins this notice and this user, or null. */
    private static Map<String, Object> find(Store db, String table, Object msgId, Object userId) {
        for (Map<String, Object> row : db.where(table, "msgId", msgId)) {
            if (String.valueOf(row.get("userId")).equals(String.valueOf(userId))) {
                return row;
            }
        }
        return null;
    }

    private static List<String> pids(List<Map<String, Object>> rows) {
        List<String> pids = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            pids.add((String) row.get("pid"));
        }
        return pids;
    }

    /** The non-empty items of a comma-separated list. */
    private static List<String> split(String list) {
        List<String> items = new ArrayList<>(isEmpty(list) ? Collections.emptyList() : Arrays.asList(list.split(",")));
        items.replaceAll(String::trim);
        items.removeIf(String::isEmpty);
        return items;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
