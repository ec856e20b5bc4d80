/*
 * Registers the older screens' actions on the same Store, mostly by rewriting the request's params
 * and handing it to handlers already registered. It therefore has to run after NoticeActions,
 * ClassActions and AttendanceActions, whose handlers it looks up and wraps; requireNonNull fails
 * when one is not there yet. Wrapped answers get the old envelopes through old, which adds an int
 * code that is 0 on success, or through state, which adds a boolean. The family circle keeps one
 * account in each slot field of a family row, and families creates a circle on first use for a
 * parent who has children.
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import server.ApiServer.Action;
import server.ApiServer.Json;
import server.ApiServer.Req;
import server.ApiServer.Store;

import static server.ApiServer.fail;
import static server.ApiServer.now;
import static server.ApiServer.ok;

/**
 * The actions that only the app's other-version screens send: the oldest contacts and notices ("/users/...",
 * "/notice/add[plan]", answered with an int "code", 0 on success, beside the rtnCode envelope), the old directory
 * ("/v1/..."), the old roll call (/attendance/setStatus.do), the old discover page, the old edit screens, a person's
 * class history, a child's guardian and the family circle ("/v7/...", answered with a boolean "state" and its
 * "data"). The other actions these screens send are the current screens' (NoticeActions, ClassActions, ...); where
 * an old screen sends one of them otherwise or reads it another way (saveMessage.do's msgTo, getStudentAddressList.do,
 * getUserAtdList.do with a teacher's id, getWuAdress.do's "data"), this file wraps it, so it registers after them.
 *
 * They keep the tables of the current actions: children are "user" rows of role "8" put in a class by a "member"
 * row ({userId, classId}); an old-world baby carries cnName, sex (0 boy / 1 girl), birthday, mobile (the parent's
 * phone), enterTime (admission), blood, parentName, homeAddress. The old contacts name a class by its className and
 * its school's schoolName. A teacher's post is "roName"; a child's guardian "relation" and "relatedUserName".
 * Notices go through saveMessage.do and roll calls through saveAtd.do, so they land in "message"/"noticeTo" and
 * "atd" as the current screens' do.
 *
 * Tables added: "family" (a family circle: {creatorId, fatherId, motherId, grandpaId, grandmaId, maternalGrandpaId,
 * maternalGrandmaId: the account in each slot 1-6, createTime}; its children are those whose parentId is one of
 * its members); "familyInvite" ({familyId, slot, fromId, toId, createTime}: an invitation awaiting its answer);
 * "discovery" (server configuration, as "banner" is: {place "h" or "s", modelName, title, imageUrl, articleUrl,
 * articleTitle, articleContent}: the discover page's upper and lower grids; its carousel shows the "banner" rows).
 */
final class OldActions {

    /** A family's slots by their code (1 father ... 6 maternal grandmother), and what each is called. */
    static final String[] SLOTS = {"father", "mother", "grandpa", "grandma", "maternalGrandpa", "maternalGrandma"};
    static final String[] RELATIONS = {"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆"};

    private OldActions() {
    }

    static void register(ApiServer s) {
        Store db = s.store;
        s.on("/users/list", r -> {
            List<Map<String, Object>> classes = namedClasses(db, r.get("Class"), r.get("kindergarten"));
            if (classes.isEmpty()) {
                return old(fail("0", "班级不存在"));
            }
            List<Json> babies = new ArrayList<>();
            for (Map<String, Object> c : classes) {
                for (Object id : HomeActions.memberIds(db, Set.of(c.get("pid")), "8")) {
                    babies.add(oldBaby(db, db.get("user", String.valueOf(id)), c));
                }
            }
            return old(ok()).with("data", babies).with("result", babies);
        });
        s.on("/users/reg", r -> {
            List<Map<String, Object>> classes = namedClasses(db, r.get("Class"), r.get("kindergarten"));
            Json wrong = checkBaby(r);
            if (wrong != null || classes.isEmpty()) {
                return old(wrong != null ? wrong : fail("0", "班级不存在"));
            }
            Map<String, Object> baby = db.insert("user", babyFields(new Json().with("roleId", "8")
                    .with("roleName", LoginActions.ROLE_NAMES.get("8")).with("createTime", now()), r));
            db.insert("member", new Json().with("userId", baby.get("pid")).with("classId", classes.get(0).get("pid")).with("createTime", now()));
            return old(ok()).with("data", oldBaby(db, baby, classes.get(0)));
        });
        s.on("/users/updateAll", r -> {
            Map<String, Object> baby = baby(db, r);
            Json wrong = baby == null ? fail("0", "宝宝不存在") : checkBaby(r);
            if (wrong != null) {
                return old(wrong);
            }
            babyFields(baby, r).put("updateTime", now());
            return old(ok());
        });
        s.on("/users/remove", r -> {
            Map<String, Object> baby = baby(db, r);
            int removed = 0;
            for (Map<String, Object> c : namedClasses(db, r.get("Class"), r.get("kindergarten"))) {
                for (Map<String, Object> m : db.where("member", "classId", c.get("pid"))) {
                    if (baby != null && baby.get("pid").equals(String.valueOf(m.get("userId")))) {
                        removed += db.delete("member", (String) m.get("pid")) ? 1 : 0;
                    }
                }
            }
            return old(removed == 0 ? fail("0", "宝宝不存在") : ok());
        });
        for (String path : List.of("/notice/add", "/notice/addplan")) {
            s.on(path, r -> {
                List<String> to = indexed(r, "nclass", "_id");
                if (to.isEmpty()) {
                    return old(fail("0", "请至少选择一项"));
                }
                List<String> mobiles = indexed(r, "nclass", "phone");
                Set<Object> classIds = HomeActions.classIds(db, to.get(0));
                Map<String, Object> c = classIds.isEmpty() ? null : db.get("class", String.valueOf(classIds.iterator().next()));
                Map<String, Object> school = c == null ? null : db.get("school", String.valueOf(c.get("schoolId")));
                Map<String, String> p = r.params;
                p.put("msgFrom", p.get("fid[_id]"));
                p.put("msgCate", path.endsWith("plan") ? "4" : "2");
                p.put("toType", "2");
                p.put("title", p.get("ntitle"));
                p.put("content", p.get("ncontent"));
                p.put("userList", String.join(",", to));
                p.put("isSendSms", "true".equals(p.get("sms")) ? "1" : "0");
                p.put("toMobileLIst", String.join(",", mobiles));
                p.put("imgUrl", Objects.toString(p.get("images[]"), "").replaceAll("^\\[|\\]$", "").replace(", ", ","));
                if (c != null) {
                    p.put("classId", (String) c.get("pid"));
                    p.put("schoolId", String.valueOf(c.get("schoolId")));
                    p.put("schoolName", school == null ? "" : (String) school.get("schoolName"));
                }
                return old(new Json(s.actions.get("/v6/message/saveMessage.do").handle(r)));
            });
        }
        // The old roll call asks with the teacher's own id and reads the children of the teacher's classes as its
        // Attendance rows ({id, name, phone, photo, kindergarten}); the current screens ask with a child's id.
        Action userAtd = Objects.requireNonNull(s.actions.get("/v6/atd/getUserAtdList.do"), "register after AttendanceActions");
        s.on("/v6/atd/getUserAtdList.do", r -> {
            Map<String, Object> user = db.get("user", r.get("userId"));
            if (user == null || "8".equals(user.get("roleId"))) {
                return userAtd.handle(r);
            }
            List<Json> rows = new ArrayList<>();
            for (Object id : HomeActions.memberIds(db, HomeActions.classIds(db, user.get("pid")), "8")) {
                Map<String, Object> child = db.get("user", String.valueOf(id));
                rows.add(new Json().with("id", child.get("pid")).with("name", child.get("cnName")).with("phone", child.get("loginName"))
                        .with("photo", child.get("iconUrl")).with("kindergarten", user.get("schoolName")));
            }
            return ok().with("data", HomeActions.page(rows, r).get("list"));
        });
        s.on("/attendance/setStatus.do", r -> {
            Map<String, String> p = r.params;
            p.put("userId", String.join(",", indexed(r, "students", "id")));
            p.put("atdStatus", "0".equals(p.get("type")) ? "1" : "0");
            if ("1".equals(p.get("type")) || "2".equals(p.get("type"))) {
                p.put("1".equals(p.get("type")) ? "enterTime" : "outTime", now());
            }
            return old(new Json(s.actions.get("/v6/photo/saveAtd.do").handle(r)));
        });
        // The old roster screens send type 2 with a class and read one page ({list, size}) of its children; the
        // current screens send type 2 with a school or type 1 with a class and read an array.
        Action current = Objects.requireNonNull(s.actions.get("/v6/address/getStudentAddressList.do"), "register after NoticeActions");
        Action classPage = r -> {
            r.params.put("type", "1");
            Map<String, Object> answer = current.handle(r);
            return answer.get("data") == null ? answer : ok().with("data", HomeActions.page(listOf(answer.get("data")), r));
        };
        s.on("/v6/address/getStudentAddressList.do", r -> "2".equals(r.get("type")) && !HomeActions.isBlank(r.get("classId"))
                ? classPage.handle(r) : current.handle(r));
        s.on("/v1/address/getStudentAddressList.do", classPage);
        s.on("/v1/address/getClassList.do", r -> ok().with("data", HomeActions.page(classRows(db, r.get("schoolId")), r)));
        s.on("/v1/school/getTeacherList.do", r -> ok().with("teacherData", HomeActions.page(teachers(db, r.get("schoolId")), r)));
        // The old recipient pickers name theirs in msgTo: classes when toType is 1, else people; the child picker
        // reads the saved notice under "data".
        Action save = Objects.requireNonNull(s.actions.get("/v6/message/saveMessage.do"), "register after NoticeActions");
        s.on("/v6/message/saveMessage.do", r -> {
            if (HomeActions.isBlank(r.get("userList")) && HomeActions.isBlank(r.get("classList")) && !HomeActions.isBlank(r.get("msgTo"))) {
                r.params.put("1".equals(r.get("toType")) ? "classList" : "userList", r.get("msgTo"));
            }
            Map<String, Object> answer = save.handle(r);
            return answer.get("pid") == null ? answer : new Json(answer).with("data", new Json(answer));
        });
        s.on("/v6/address/getTeacherAddressList.do", r -> ok().with("data", teachers(db, r.get("schoolId"))));
        s.on("/v1/address/getTeacherAddressList.do", r -> ok().with("classData", HomeActions.page(classRows(db, r.get("schoolId")), r))
                .with("teacherData", HomeActions.page(teachers(db, r.get("schoolId")), r)));
        // The old list of those without a post or class (WzwTeacherListActivity) sends type 1 (teachers) or 2
        // (children) and reads those rows under "data", each with its "role".
        Action unplaced = Objects.requireNonNull(s.actions.get("/v6/address/getWuAdress.do"), "register after ClassActions");
        s.on("/v6/address/getWuAdress.do", r -> {
            Map<String, Object> answer = unplaced.handle(r);
            Object rows = answer.get("1".equals(r.get("type")) ? "teacherList" : "2".equals(r.get("type")) ? "stuList" : "data");
            if (answer.get("data") != null || rows == null) {
                return answer;
            }
            for (Json row : listOf(rows)) {
                row.with("role", row.get("roleId"));
            }
            return new Json(answer).with("data", rows);
        });
        s.on("/v6/discovery/getDiscovery.do", r -> {
            List<Json> ads = new ArrayList<>(), upper = new ArrayList<>(), lower = new ArrayList<>();
            for (Map<String, Object> b : db.all("banner")) {
                ads.add(new Json().with("title", b.get("title")).with("imageUrl", b.get("url")).with("adUrl", b.get("linkUrl")));
            }
            for (Map<String, Object> d : db.all("discovery")) {
                ("h".equals(d.get("place")) ? upper : lower).add(new Json(d));
            }
            return ok().with("advertiseList", ads).with("hModelList", upper).with("sModelList", lower);
        });
        s.on("/v6/address/updateBaby.do", r -> {
            Map<String, Object> baby = db.get("user", r.get("pid"));
            if (baby == null || !"8".equals(baby.get("roleId"))) {
                return fail("0", "宝宝不存在");
            }
            if (r.get("mobile") != null && !isPhone(r.get("mobile"))) {
                return fail("0", "手机号格式不正确");
            }
            copy(r, baby, "cnName", "mobile", "enterTime");
            return ok();
        });
        s.on("/v6/address/updateTeaInfo.do", r -> {
            Map<String, Object> teacher = db.get("user", r.get("pid"));
            if (teacher == null) {
                return fail("0", "用户不存在");
            }
            if (r.get("mobile") != null && !isPhone(r.get("mobile"))) {
                return fail("0", "手机号格式不正确");
            }
            for (Map<String, Object> other : r.get("mobile") == null ? List.<Map<String, Object>>of() : db.where("user", "loginName", r.get("mobile"))) {
                if (!other.get("loginName").equals(teacher.get("loginName"))) {
                    return fail("0", "该手机号已注册");
                }
            }
            copy(r, teacher, "cnName", "mobile", "sex", "education", "birthday", "graduate");
            if (r.get("positionName") != null) {
                teacher.put("roName", r.get("positionName"));
            }
            return ok();
        });
        s.on("/v6/address/updateTeaPostion.do", r -> {
            Map<String, Object> teacher = db.get("user", r.get("pid"));
            if (teacher == null) {
                return fail("0", "用户不存在");
            }
            if (r.get("classId") != null && db.get("class", r.get("classId")) == null) {
                return fail("0", "班级不存在");
            }
            if (r.get("position") != null) {
                teacher.put("roleId", "1".equals(r.get("position")) ? "2" : "4");
                teacher.put("roleName", LoginActions.ROLE_NAMES.get(teacher.get("roleId")));
            }
            if (r.get("positionName") != null) {
                teacher.put("roName", r.get("positionName"));
            }
            if (r.get("classId") != null && !HomeActions.classIds(db, teacher.get("pid")).contains(r.get("classId"))) {
                db.insert("member", new Json().with("userId", teacher.get("pid")).with("classId", r.get("classId")).with("createTime", now()));
            }
            return ok();
        });
        s.on("/v6/address/getHistoryList.do", r -> {
            Map<String, Object> user = db.get("user", r.get("pid"));
            if (user == null) {
                return fail("0", "用户不存在");
            }
            List<Json> rows = new ArrayList<>();
            for (Map<String, Object> m : db.where("member", "userId", user.get("pid"))) {
                Map<String, Object> c = db.get("class", String.valueOf(m.get("classId")));
                Map<String, Object> school = c == null ? null : db.get("school", String.valueOf(c.get("schoolId")));
                rows.add(0, history(user, m.get("pid"), school).with("className", c == null ? null : c.get("className"))
                        .with("fromTime", m.get("createTime")));
            }
            for (Map<String, Object> school : db.where("school", "principalId", user.get("pid"))) {
                rows.add(0, history(user, school.get("pid"), school).with("fromTime", school.get("createTime")));
            }
            return ok().with("data", HomeActions.page(rows, r));
        });
        s.on("/v6/address/addInitial.do", r -> {
            Map<String, Object> baby = db.get("user", r.get("pid"));
            if (baby == null) {
                return fail("0", "宝宝不存在");
            }
            if (HomeActions.isBlank(r.get("relation")) || HomeActions.isBlank(r.get("cnName"))) {
                return fail("0", "请填写与宝宝的关系和您的姓名");
            }
            baby.put("relation", r.get("relation"));
            baby.put("relatedUserName", r.get("cnName"));
            return ok();
        });
        s.on("/v7/address/getQytList.do", r -> {
            Map<String, Object> user = db.get("user", r.get("userId"));
            if (user == null) {
                return state(fail("0", "用户不存在"));
            }
            List<Json> rows = new ArrayList<>();
            for (Map<String, Object> f : families(db, user)) {
                rows.add(familyRow(db, f, user.get("pid")));
            }
            return state(ok()).with("data", rows);
        });
        s.on("/v7/address/getQyDetail.do", r -> {
            Map<String, Object> f = familyOf(db, r.get("familyId"), r.get("userId"));
            if (f == null) {
                return state(fail("0", "亲友团不存在"));
            }
            List<Json> rows = new ArrayList<>();
            for (int i = 0; i < SLOTS.length; i++) {
                rows.add(new Json().with("name", RELATIONS[i]).with("sname", String.valueOf(i + 1))
                        .with("isSelect", Objects.equals(f.get(SLOTS[i] + "Id"), r.get("userId")) ? 1 : 0));
            }
            return state(ok()).with("data", rows);
        });
        s.on("/v7/address/addRelation.do", r -> {
            Map<String, Object> user = db.get("user", r.get("userId"));
            List<String> codes = AlbumActions.split(r.get("relation"));
            if (user == null || codes.isEmpty() || !codes.get(0).matches("[1-6]")) {
                return state(fail("0", user == null ? "用户不存在" : "请选择与宝宝的关系"));
            }
            String slot = SLOTS[Integer.parseInt(codes.get(0)) - 1] + "Id";
            List<Map<String, Object>> mine = families(db, user);
            for (Map<String, Object> f : mine) {
                if (f.get(slot) != null && !f.get(slot).equals(user.get("pid"))) {
                    return state(fail("0", "该关系已有家人"));
                }
            }
            for (Map<String, Object> f : mine) {
                f.put(slotOf(f, user.get("pid")), null);
                f.put(slot, user.get("pid"));
            }
            return state(mine.isEmpty() ? fail("0", "您还没有加入亲友团") : ok());
        });
        s.on("/v7/msg/inviteJs2.do", r -> {
            Map<String, Object> f = familyOf(db, r.get("familyId"), r.get("fromId")), to = db.get("user", r.get("toId"));
            String type = Objects.toString(r.get("type"), "");
            if (f == null || !Set.of("fatherId", "motherId").contains(slotOf(f, r.get("fromId")))) {
                return state(fail("0", "只有爸爸妈妈可以邀请"));
            }
            if (to == null || !type.matches("[1-6]")) {
                return state(fail("0", to == null ? "请选择好友" : "请选择邀请的关系"));
            }
            if (f.get(SLOTS[Integer.parseInt(type) - 1] + "Id") != null) {
                return state(fail("0", "该关系已有家人"));
            }
            db.insert("familyInvite", new Json().with("familyId", f.get("pid")).with("slot", type).with("fromId", r.get("fromId"))
                    .with("toId", to.get("pid")).with("createTime", now()));
            return state(ok());
        });
    }

    /** An answer of the oldest actions: the envelope with "code" (0 success, 1 failure) and "codemsg". */
    private static Json old(Json answer) {
        return answer.with("code", "1".equals(answer.get("rtnCode")) ? 0 : 1).with("codemsg", answer.get("rtnMsg"));
    }

    /** An answer of the family circle's actions: the envelope with "state" (true on success). */
    private static Json state(Json answer) {
        return answer.with("state", "1".equals(answer.get("rtnCode")));
    }

    /** The classes of that name whose school has that name (any school when it is blank). */
    private static List<Map<String, Object>> namedClasses(Store db, String className, String schoolName) {
        List<Map<String, Object>> classes = db.where("class", "className", Objects.toString(className, ""));
        classes.removeIf(c -> {
            Map<String, Object> school = db.get("school", String.valueOf(c.get("schoolId")));
            return !HomeActions.isBlank(schoolName) && (school == null || !schoolName.equals(school.get("schoolName")));
        });
        return classes;
    }

    /** The child the old contacts name ("_id", else "id"). */
    private static Map<String, Object> baby(Store db, Req r) {
        Map<String, Object> baby = db.get("user", HomeActions.isBlank(r.get("_id")) ? r.get("id") : r.get("_id"));
        return baby != null && "8".equals(baby.get("roleId")) ? baby : null;
    }

    private static Json checkBaby(Req r) {
        return HomeActions.isBlank(r.get("name")) ? fail("0", "宝贝姓名不能为空") : !isPhone(r.get("phone")) ? fail("0", "手机号格式不正确") : null;
    }

    /** Copies the old contacts' fields of a baby onto its row. */
    private static Map<String, Object> babyFields(Map<String, Object> baby, Req r) {
        baby.put("cnName", r.get("name"));
        baby.put("sex", "女".equals(r.get("sex")) ? 1 : 0);
        baby.put("birthday", date(r.get("birthday")));
        baby.put("mobile", r.get("phone"));
        baby.put("enterTime", date(r.get("admission")));
        baby.put("blood", r.get("blood"));
        baby.put("parentName", r.get("nickname"));
        baby.put("homeAddress", r.get("address"));
        return baby;
    }

    /** A child as the old contacts' User reads it (its class under "Class", which one screen renames to "clsName"). */
    private static Json oldBaby(Store db, Map<String, Object> baby, Map<String, Object> c) {
        Map<String, Object> school = db.get("school", String.valueOf(c.get("schoolId"))), parent = db.get("user", (String) baby.get("parentId"));
        return new Json().with("_id", baby.get("pid")).with("id", baby.get("pid")).with("name", baby.get("cnName"))
                .with("pinyin", baby.get("cnName")).with("phone", parent == null || baby.get("mobile") != null ? baby.get("mobile") : parent.get("loginName"))
                .with("photo", baby.get("iconUrl"))
                .with("sex", Objects.equals(baby.get("sex"), 1) || "1".equals(baby.get("sex")) ? "女" : "男")
                .with("birthday", baby.get("birthday")).with("admission", baby.get("enterTime")).with("blood", baby.get("blood"))
                .with("Class", c.get("className")).with("kindergarten", school == null ? null : school.get("schoolName"))
                .with("address", baby.get("homeAddress")).with("nickname", baby.get("parentName")).with("type", "6");
    }

    /** The values of key in the request's list params named name[0][key], name[1][key], ... */
    private static List<String> indexed(Req r, String name, String key) {
        List<String> values = new ArrayList<>();
        for (int i = 0; r.get(name + "[" + i + "][" + key + "]") != null; i++) {
            values.add(r.get(name + "[" + i + "][" + key + "]"));
        }
        values.removeIf(String::isEmpty);
        return values;
    }

    @SuppressWarnings("unchecked")
    private static List<Json> listOf(Object rows) {
        return (List<Json>) rows;
    }

    /** A school's classes in the fields of the app's UnicmfClass. */
    private static List<Json> classRows(Store db, String schoolId) {
        List<Json> rows = new ArrayList<>();
        for (Map<String, Object> c : db.where("class", "schoolId", Objects.toString(schoolId, ""))) {
            List<String> names = new ArrayList<>();
            for (Object id : HomeActions.memberIds(db, Set.of(c.get("pid")), "4")) {
                names.add((String) db.get("user", String.valueOf(id)).get("cnName"));
            }
            rows.add(new Json().with("pid", c.get("pid")).with("name", c.get("className")).with("schoolId", c.get("schoolId"))
                    .with("total", HomeActions.memberIds(db, Set.of(c.get("pid")), "8").size()).with("teacherNum", names.size())
                    .with("teacherName", String.join(",", names)));
        }
        return rows;
    }

    /** A school's teachers and admins (members of its classes, and those the school names), each with a class and post. */
    private static List<Json> teachers(Store db, String schoolId) {
        Set<Object> ids = new LinkedHashSet<>();
        Set<Object> classIds = new LinkedHashSet<>();
        for (Map<String, Object> c : db.where("class", "schoolId", Objects.toString(schoolId, ""))) {
            classIds.add(c.get("pid"));
        }
        ids.addAll(HomeActions.memberIds(db, classIds, "4"));
        ids.addAll(HomeActions.memberIds(db, classIds, "2"));
        for (Map<String, Object> u : db.where("user", "schoolId", Objects.toString(schoolId, ""))) {
            if ("4".equals(u.get("roleId")) || "2".equals(u.get("roleId"))) {
                ids.add(u.get("pid"));
            }
        }
        List<Json> rows = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> u = db.get("user", String.valueOf(id));
            Json row = HomeActions.userCopy(u).with("roleName", u.get("roName") != null ? u.get("roName") : u.get("roleName"));
            for (Object classId : HomeActions.classIds(db, id)) {
                if (classIds.contains(classId)) {
                    row.with("classId", classId).with("className", db.get("class", String.valueOf(classId)).get("className"));
                    break;
                }
            }
            rows.add(row);
        }
        return rows;
    }

    /** One stay of a person in a school, in the fields of the app's UnicmfHistoryRecord. */
    private static Json history(Map<String, Object> user, Object pid, Map<String, Object> school) {
        return new Json().with("pid", pid).with("userId", user.get("pid")).with("userName", user.get("cnName"))
                .with("userPhone", user.get("loginName") != null ? user.get("loginName") : user.get("mobile"))
                .with("roleName", user.get("roName") != null ? user.get("roName") : LoginActions.ROLE_NAMES.get(user.get("roleId")))
                .with("schoolName", school == null ? null : school.get("schoolName"));
    }

    /**
     * The family circles an account is in. A parent with children who is in none gets one, in the slot their
     * children's "relation" names (else the father's).
     */
    private static List<Map<String, Object>> families(Store db, Map<String, Object> user) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> f : db.all("family")) {
            if (slotOf(f, user.get("pid")) != null) {
                mine.add(f);
            }
        }
        List<Map<String, Object>> children = db.where("user", "parentId", user.get("pid"));
        if (mine.isEmpty() && !children.isEmpty()) {
            int slot = Math.max(0, Arrays.asList(RELATIONS).indexOf(children.get(0).get("relation")));
            mine.add(db.insert("family", new Json().with("creatorId", user.get("pid")).with(SLOTS[slot] + "Id", user.get("pid"))
                    .with("createTime", now())));
        }
        return mine;
    }

    /** The family given, else the first of the account's. */
    private static Map<String, Object> familyOf(Store db, String familyId, String userId) {
        if (!HomeActions.isBlank(familyId)) {
            return db.get("family", familyId);
        }
        Map<String, Object> user = db.get("user", userId);
        List<Map<String, Object>> mine = user == null ? List.of() : families(db, user);
        return mine.isEmpty() ? null : mine.get(0);
    }

    /** The slot field ("fatherId", ...) the account holds in the family, or null. */
    private static String slotOf(Map<String, Object> f, Object userId) {
        for (String slot : SLOTS) {
            if (userId != null && userId.equals(f.get(slot + "Id"))) {
                return slot + "Id";
            }
        }
        return null;
    }

    /** A family in the fields of the app's UnicmfFamily, as the viewer sees it (relationType: the viewer's slot code). */
    private static Json familyRow(Store db, Map<String, Object> f, Object viewerId) {
        Json row = new Json().with("pid", f.get("pid")).with("creatorId", f.get("creatorId")).with("delFlag", 0)
                .with("createTime", f.get("createTime"));
        List<Json> babies = new ArrayList<>();
        for (int i = 0; i < SLOTS.length; i++) {
            Map<String, Object> member = db.get("user", (String) f.get(SLOTS[i] + "Id"));
            if (member != null) {
                row.with(SLOTS[i] + "Id", member.get("pid")).with(SLOTS[i] + "Name", member.get("cnName"))
                        .with(SLOTS[i] + "Logo", member.get("iconUrl"));
                if (member.get("pid").equals(viewerId)) {
                    row.with("relationType", String.valueOf(i + 1));
                }
                for (Map<String, Object> child : db.where("user", "parentId", member.get("pid"))) {
                    babies.add(HomeActions.userCopy(child));
                }
            }
        }
        return row.with("babyList", babies);
    }

    private static void copy(Req r, Map<String, Object> row, String... fields) {
        for (String field : fields) {
            if (r.get(field) != null) {
                row.put(field, r.get(field));
            }
        }
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** "2015-3-7" as "2015-03-07"; a blank date as null. */
    private static String date(String text) {
        String[] p = Objects.toString(text, "").split("\\D+");
        return p.length < 3 ? null : String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }
}
