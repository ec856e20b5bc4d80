package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import server.ApiServer.Json;
import server.ApiServer.Req;
import server.ApiServer.Store;

import static server.ApiServer.fail;
import static server.ApiServer.ok;

/**
 * The actions of the home page (its index data and chat badges), the message centre (system messages,
 * invitations and applications, and answering them) and the group admin's overview.
 *
 * Table "msg": one row per message to one account. The actions that invite or apply (applyJoinClass.do,
 * inviteTea1.do, ...) write the rows; these actions list, read, clear and answer them. Fields:
 * <ul>
 * <li>userId: the addressee's account pid; fromId: the sender's account pid (absent for system messages);</li>
 * <li>msgType (int), by addressee, what makes it, and what agreeing does:
 *   1 to a parent: a teacher invites the parent's child into classId (inviteParentOrBaby.do; always with toRoleId,
 *     which the app reads: "8" with babyId when the child is named, else "20"): acceptOrRejectMsg1 puts the child
 *     (babyId sent, else the row's) in the class (classId sent, else the row's);
 *   1 to a teacher: a teacher invites a teacher into classId (inviteTea1.do): acceptOrRejectMsg3 puts the addressee
 *     in classId, and a class of hers without a school that she picks (classId sent) into that class's school;
 *   2 to a teacher: a parent invites the teacher to take babyId (inviteTea2.do; no class): acceptOrRejectMsg4 puts
 *     the child in the class the teacher picks (classId sent, else the row's);
 *   5 to a teacher: a parent applies for babyId to join classId, or one of the teacher's classes
 *     (applyJoinClass.do): acceptOrRejectMsg2 puts the child in the class (classId sent, else the row's);
 *   4 to a principal: a teacher invites the principal (inviteKing.do): acceptOrRejectMsg5 puts the teacher's class
 *     (the row's classId, else all her classes without a school) in the school (schoolId sent, else the row's);
 *   7 to a principal: a teacher applies to join schoolId (applyJoinSchool.do; classId optional):
 *     acceptOrRejectMsg6 does as 5 with the row's school;
 *   9 to anyone: a system notice, extroId the address of its page;
 *   10 to a teacher: a notification;</li>
 * <li>content: the text the list shows; classId, schoolId, babyId, toRoleId, extroId as above;</li>
 * <li>handle: "0" while it awaits an answer, "1" refused, "2" agreed (absent for types 9 and 10);</li>
 * <li>isRead: "0" while unread, "1" once listed or opened; createTime.</li>
 * </ul>
 * The pickers the agree button may open: getJoinClassList.do, a teacher's (or principal's) classes, and for a parent
 * the classes she is invited to and has not answered; getJoinClassList1.do, a teacher's classes the child is not in;
 * getJoinBabyList.do, a parent's children not in the class; getJoinSchoolList.do, a principal's schools.
 * An answer's "status" is "0" to agree (the row's agree button, which may first pick a class, school or child)
 * and "1" to refuse.
 *
 * Also read here: "banner" ({title, url: the picture's path on the file host, linkUrl: the page it opens, isShare
 * 0/1}, server configuration: no action writes it); "chain" (a school group: {chainName, logoUrl, description}),
 * whose admin is a "user" of role "13" carrying it as "sysChainSchool", and whose schools carry its pid as "jtId";
 * group notices as NoticeActions writes them ("message" rows with jtId, read by their "noticeTo" rows).
 */
final class HomeActions {

    private HomeActions() {
    }

    static void register(ApiServer s) {
        Store db = s.store;
        s.on("/v6/login/getIndexData.do", r -> {
            List<Json> banners = new ArrayList<>();
            for (Map<String, Object> b : db.all("banner")) {
                banners.add(new Json(b));
            }
            return ok().with("unreadMsgCount", String.valueOf(s.unread.getOrDefault("notice", q -> 0).applyAsInt(r)))
                    .with("unreadChatCount", String.valueOf(ChatActions.unreadCount(db, r))).with("bList", banners);
        });
        s.on("/v6/login/getUnreadCountList.do", r -> {
            List<Json> teachers = new ArrayList<>();
            Set<Object> classIds = r.get("classId") == null ? classIds(db, r.get("userId")) : Set.<Object>of(r.get("classId"));
            for (Object teacherId : memberIds(db, classIds, "4")) {
                Json t = userCopy(db.get("user", String.valueOf(teacherId)));
                teachers.add(t.with("unreadNum", ChatActions.unread(db, teacherId, r.get("userId"))));
            }
            return ok().with("data", teachers);
        });
        s.on("/v6/msg/getAllMsgList.do", r -> {
            List<Map<String, Object>> mine = db.where("msg", "userId", r.get("userId"));
            Collections.reverse(mine);
            List<Json> rows = new ArrayList<>();
            Set<Object> types = new LinkedHashSet<>();
            for (Map<String, Object> m : mine) {
                if ("9".equals(String.valueOf(m.get("msgType")))) {
                    rows.add(msgRow(db, m));
                } else if (types.add(String.valueOf(m.get("msgType")))) {
                    int unread = 0;
                    for (Map<String, Object> o : mine) {
                        unread += String.valueOf(o.get("msgType")).equals(String.valueOf(m.get("msgType"))) && "0".equals(o.get("isRead")) ? 1 : 0;
                    }
                    rows.add(msgRow(db, m).with("unreadNum", unread).with("readStatus", unread > 0 ? 0 : 1));
                }
            }
            return ok().with("data", rows);
        });
        s.on("/v6/msg/getMsgListByType.do", r -> {
            List<Json> rows = new ArrayList<>();
            for (Map<String, Object> m : ofType(db, r)) {
                rows.add(0, msgRow(db, m));
                m.put("isRead", "1");
            }
            return ok().with("data", rows);
        });
        s.on("/v6/msg/updateXtMsg.do", r -> {
            Map<String, Object> m = db.get("msg", r.get("msgId"));
            if (m == null || !String.valueOf(m.get("userId")).equals(r.get("userId"))) {
                return fail("0", "消息不存在");
            }
            m.put("isRead", "1");
            return ok();
        });
        s.on("/v6/msg/clearMsg.do", r -> {
            for (Map<String, Object> m : db.where("msg", "userId", r.get("userId"))) {
                db.delete("msg", (String) m.get("pid"));
            }
            return ok();
        });
        s.on("/v6/msg/clearMsgByType.do", r -> {
            for (Map<String, Object> m : ofType(db, r)) {
                db.delete("msg", (String) m.get("pid"));
            }
            return ok();
        });
        s.on("/v6/address/getJoinSchoolList.do", r -> {
            List<Json> schools = new ArrayList<>();
            for (Map<String, Object> school : db.where("school", "principalId", r.get("mainUserId"))) {
                schools.add(schoolRow(db, school).with("select", 0));
            }
            return ok().with("data", schools);
        });
        s.on("/v6/address/getJoinClassList.do", r -> {
            Map<String, Object> account = db.get("user", Objects.toString(r.get("mainUserId"), null));
            if (account == null || !"20".equals(account.get("roleId"))) {
                return ok().with("classList", classRows(db, classIds(db, r.get("mainUserId"))));
            }
            Set<Object> invited = new LinkedHashSet<>();
            for (Map<String, Object> m : db.where("msg", "userId", account.get("pid"))) {
                if ("1".equals(String.valueOf(m.get("msgType"))) && "0".equals(m.get("handle")) && !isBlank(m.get("classId"))) {
                    invited.add(String.valueOf(m.get("classId")));
                }
            }
            return ok().with("classList", classRows(db, invited));
        });
        s.on("/v6/address/getJoinClassList1.do", r -> {
            Set<Object> classes = classIds(db, r.get("mainUserId"));
            classes.removeAll(classIds(db, r.get("babyId")));
            return ok().with("classList", classRows(db, classes));
        });
        s.on("/v6/address/getJoinBabyList.do", r -> {
            List<Json> babies = new ArrayList<>();
            for (Map<String, Object> child : db.where("user", "parentId", r.get("mainUserId"))) {
                if (!classIds(db, child.get("pid")).contains(r.get("classId"))) {
                    babies.add(userCopy(child).with("icon", child.get("iconUrl")).with("select", 0));
                }
            }
            return ok().with("data", babies);
        });
        s.on("/v6/msg/acceptOrRejectMsg1.do", r -> answer(db, r, m -> join(db, or(r, m, "babyId"), or(r, m, "classId"))));
        s.on("/v6/msg/acceptOrRejectMsg2.do", r -> answer(db, r, m -> join(db, m.get("babyId"), or(r, m, "classId"))));
        s.on("/v6/msg/acceptOrRejectMsg3.do", r -> answer(db, r, m -> {
            Map<String, Object> target = db.get("class", String.valueOf(m.get("classId"))), own = db.get("class", r.get("classId"));
            if (own != null && own != target && target != null && isBlank(own.get("schoolId"))) {
                own.put("schoolId", target.get("schoolId"));
            }
            return join(db, m.get("userId"), m.get("classId"));
        }));
        s.on("/v6/msg/acceptOrRejectMsg4.do", r -> answer(db, r, m -> join(db, m.get("babyId"), or(r, m, "classId"))));
        s.on("/v6/msg/acceptOrRejectMsg5.do", r -> answer(db, r, m -> joinSchool(db, m, or(r, m, "schoolId"))));
        s.on("/v6/msg/acceptOrRejectMsg6.do", r -> answer(db, r, m -> joinSchool(db, m, or(m, r, "schoolId"))));
        s.on("/v6/school/getJtSchoolList.do", r -> {
            List<Json> schools = new ArrayList<>();
            for (Map<String, Object> school : db.where("school", "jtId", r.get("jtId"))) {
                schools.add(schoolRow(db, school));
            }
            return ok().with("data", page(schools, r));
        });
        s.on("/v6/message/getJtMessageList.do", r -> {
            List<Json> notices = new ArrayList<>();
            for (Map<String, Object> n : db.where("message", "jtId", r.get("jtId"))) {
                List<Map<String, Object>> to = db.where("noticeTo", "msgId", n.get("pid"));
                notices.add(0, new Json(n).with("rcount", to.stream().filter(t -> "1".equals(String.valueOf(t.get("msgStatus")))).count())
                        .with("totalCount", to.size()).with("msgStatus", 1));
            }
            return ok().with("data", page(notices, r));
        });
    }

    /** Agrees to or refuses a message ("pid") awaiting an answer; agreeing does what the message asks. */
    private static Map<String, Object> answer(Store db, Req r, Function<Map<String, Object>, Json> agree) {
        Map<String, Object> m = db.get("msg", r.get("pid"));
        if (m == null) {
            return fail("0", "消息不存在");
        }
        if (!"0".equals(m.get("handle"))) {
            return fail("0", "该消息已处理");
        }
        Map<String, Object> answer = "1".equals(r.get("status")) ? ok() : agree.apply(m);
        if ("1".equals(answer.get("rtnCode"))) {
            m.put("handle", "1".equals(r.get("status")) ? "1" : "2");
            m.put("isRead", "1");
        }
        return answer;
    }

    /** Puts a person (teacher or child) in a class. */
    private static Json join(Store db, Object userId, Object classId) {
        if (db.get("user", Objects.toString(userId, null)) == null) {
            return fail("0", "请选择宝宝");
        }
        if (db.get("class", Objects.toString(classId, null)) == null) {
            return fail("0", "请选择班级");
        }
        if (!classIds(db, userId).contains(String.valueOf(classId))) {
            db.insert("member", new Json().with("userId", userId).with("classId", classId).with("createTime", ApiServer.now()));
        }
        return ok();
    }

    /** Puts the sending teacher's class (the message's, else all hers without a school) in a school. */
    private static Json joinSchool(Store db, Map<String, Object> m, Object schoolId) {
        if (db.get("school", Objects.toString(schoolId, null)) == null) {
            return fail("0", "请选择幼儿园");
        }
        for (Object classId : isBlank(m.get("classId")) ? classIds(db, m.get("fromId")) : Set.of(m.get("classId"))) {
            Map<String, Object> c = db.get("class", String.valueOf(classId));
            if (c != null && (isBlank(c.get("schoolId")) || classId.equals(m.get("classId")))) {
                c.put("schoolId", schoolId);
            }
        }
        return ok();
    }

    /** The value the request sends under key, else the message's. */
    private static Object or(Req r, Map<String, Object> m, String key) {
        return isBlank(r.get(key)) ? m.get(key) : r.get(key);
    }

    private static Object or(Map<String, Object> m, Req r, String key) {
        return isBlank(m.get(key)) ? r.get(key) : m.get(key);
    }

    private static List<Map<String, Object>> ofType(Store db, Req r) {
        List<Map<String, Object>> rows = db.where("msg", "userId", r.get("userId"));
        rows.removeIf(m -> !String.valueOf(m.get("msgType")).equals(r.get("type")));
        return rows;
    }

    /** A message in the fields of the app's UnicmfMsg, with its sender's icon and role. */
    private static Json msgRow(Store db, Map<String, Object> m) {
        Map<String, Object> from = db.get("user", Objects.toString(m.get("fromId"), null));
        Json row = new Json().with("pid", m.get("pid")).with("type", Integer.valueOf(String.valueOf(m.get("msgType"))))
                .with("content", m.get("content")).with("createTime", m.get("createTime")).with("fromId", m.get("fromId"))
                .with("toRoleId", m.get("toRoleId")).with("schoolId", m.get("schoolId")).with("classId", m.get("classId"))
                .with("babyId", m.get("babyId")).with("extroId", m.get("extroId"))
                .with("readStatus", "0".equals(m.get("isRead")) ? 0 : 1);
        if (m.get("handle") != null) {
            row.with("handleStaus", Integer.valueOf(String.valueOf(m.get("handle"))));
        }
        return from == null ? row : row.with("fromIcon", from.get("iconUrl")).with("roleId", from.get("roleId"));
    }

    /**
     * The classes of an account: a teacher's or child's own, a parent's children's, a principal's or admin's
     * schools' classes.
     */
    static Set<Object> classIds(Store db, Object userId) {
        Set<Object> ids = new LinkedHashSet<>();
        for (Map<String, Object> m : db.where("member", "userId", userId)) {
            ids.add(String.valueOf(m.get("classId")));
        }
        for (Map<String, Object> child : db.where("user", "parentId", userId)) {
            ids.addAll(classIds(db, child.get("pid")));
        }
        for (Map<String, Object> school : db.where("school", "principalId", userId)) {
            for (Map<String, Object> c : db.where("class", "schoolId", school.get("pid"))) {
                ids.add(String.valueOf(c.get("pid")));
            }
        }
        return ids;
    }

    /** The members of these classes who have the role given ("4" teachers, "8" children). */
    static Set<Object> memberIds(Store db, Set<Object> classIds, String roleId) {
        Set<Object> ids = new LinkedHashSet<>();
        for (Object classId : classIds) {
            for (Map<String, Object> m : db.where("member", "classId", classId)) {
                Map<String, Object> u = db.get("user", String.valueOf(m.get("userId")));
                if (u != null && roleId.equals(u.get("roleId"))) {
                    ids.add(u.get("pid"));
                }
            }
        }
        return ids;
    }

    /** Classes in the fields of the app's UnicmfClass. */
    private static List<Json> classRows(Store db, Set<Object> classIds) {
        List<Json> rows = new ArrayList<>();
        for (Object classId : classIds) {
            Map<String, Object> c = db.get("class", String.valueOf(classId));
            if (c != null) {
                rows.add(new Json().with("pid", c.get("pid")).with("name", c.get("className")).with("schoolId", c.get("schoolId"))
                        .with("select", 0));
            }
        }
        return rows;
    }

    /** A school in the fields of the app's UnicmfSchool, with its numbers of classes, teachers and children. */
    private static Json schoolRow(Store db, Map<String, Object> school) {
        Set<Object> classes = new LinkedHashSet<>();
        for (Map<String, Object> c : db.where("class", "schoolId", school.get("pid"))) {
            classes.add(String.valueOf(c.get("pid")));
        }
        return new Json().with("pid", school.get("pid")).with("cnName", school.get("schoolName")).with("area", school.get("area"))
                .with("kingId", school.get("principalId")).with("classNum", classes.size())
                .with("teaNum", memberIds(db, classes, "4").size()).with("stuNum", memberIds(db, classes, "8").size());
    }

    /** An account as the app reads it, without its password. */
    static Json userCopy(Map<String, Object> user) {
        Json copy = new Json(user);
        copy.remove("loginPwd");
        return copy;
    }

    /** One page ({list, size: all rows}) of rows by the pageNo (from 1) and pageSize the request sends. */
    static Json page(List<Json> rows, Req r) {
        int size = r.get("pageSize") == null ? rows.size() : Integer.parseInt(r.get("pageSize"));
        int from = r.get("pageNo") == null ? 0 : (Integer.parseInt(r.get("pageNo")) - 1) * size;
        return new Json().with("list", rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())))
                .with("size", rows.size());
    }

    static boolean isBlank(Object value) {
        return value == null || value.toString().isEmpty();
    }
}
