/*
 * Registers the sign-in endpoints on an ApiServer, each a lambda that reads request fields, looks
 * up or changes rows of the shared Store tables and answers with ok or fail, plus a code and
 * message. Login decrypts the phone and password through Credentials, keeps every account row of
 * that phone whose password matches, calls endSessions on their pids and then adds them to
 * signedIn. Password and phone changes apply to all rows of a phone and pass their pids to
 * endSessions as well. A reset or phone change first checks the request's code against the one
 * smsCodes holds for that phone, and removes it once it is used. getLeftInfo.do builds the drawer
 * through subList, whose items depend on the role: children for a parent, classes for a teacher
 * and whole schools for a principal or admin. award inserts a "jf" row for each rule of the given
 * type, and getJf.do sums those rows' counts.
 */
package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.ApiServer.Json;
import server.ApiServer.Store;

import static server.ApiServer.fail;
import static server.ApiServer.now;
import static server.ApiServer.ok;

/**
 * The actions of signing in: log in (phone and password, WeChat), choose a role, register, bind WeChat, reset or
 * change the password, change the phone number, the update check and points.
 *
 * Tables: "user" holds one row per account (a phone has one account per role, all with the phone's password), in
 * the fields of the app's UnicmfUser; "wx" maps a WeChat openid (its pid) to a phone; "jf" holds points earned
 * ({userId, type, count}); "sms" logs the codes sent. Read here as other groups write them: "school" ({schoolName,
 * schoolDesc, schoolLogo, principalId}), "class" ({className, schoolId}), "member" ({userId, classId}: a teacher or
 * child in a class), children as "user" rows of role "8" with parentId, and "msg" ({userId: the addressee, msgType,
 * handle "0" while it awaits an answer, isRead "0" while unread}).
 */
final class LoginActions {

    static final Map<String, String> ROLE_NAMES = Map.of("1", "园长", "2", "管理员", "4", "老师", "8", "宝宝",
            "13", "集团管理员", "20", "家长");

    /** The points rules (server configuration): type, what earns them and how many. */
    static final List<Json> JF_RULES = List.of(
            rule("1", "发布通知", "每发布一条通知", 5), rule("2", "发布计划", "每发布一条教学计划", 5),
            rule("3", "上传照片", "每上传一次照片", 2), rule("4", "点名考勤", "每完成一次点名", 2),
            rule("5", "留言", "每回复一条留言", 1));

    /** Profile fields updateUserInfo.do copies onto the account. */
    static final String[] PROFILE = {"cnName", "sex", "birthday", "stayAddress", "education", "graduate", "blood",
            "allergic", "parentName", "homeAddress", "iconUrl"};

    private LoginActions() {
    }

    static void register(ApiServer s) {
        Store db = s.store;
        s.onOpen("/v6/login/login.do", r -> {
            String phone = Credentials.decrypt(r.get("name")), pwd = Credentials.decrypt(r.get("password"));
            if (phone == null || pwd == null) {
                return fail("0", "登录参数无效");
            }
            List<Map<String, Object>> accounts = db.where("user", "loginName", phone);
            if (accounts.isEmpty()) {
                return fail("3", "用户名不存在");
            }
            accounts.removeIf(a -> !pwd.equals(a.get("loginPwd")));
            if (accounts.isEmpty()) {
                return fail("2", "用户名或密码错误");
            }
            Set<String> pids = pids(accounts);
            s.endSessions(pids);
            s.signedIn.addAll(pids);
            return ok().with("uList", copies(accounts));
        });
        s.onOpen("/v6/login/updateLoginTime.do", r -> {
            Map<String, Object> user = db.get("user", r.get("mainUserId"));
            if (user == null) {
                return fail("0", "用户不存在");
            }
            if (!s.signedIn.contains(user.get("pid"))) {
                return fail("0", "请先登录");
            }
            user.put("loginTime", now());
            return ok().with("data", s.sessionOf((String) user.get("pid")));
        });
        s.on("/v6/login/getLeftInfo.do", r -> {
            Map<String, Object> user = db.get("user", r.get("mainUserId"));
            if (user == null) {
                return fail("0", "用户不存在");
            }
            List<Json> subList = subList(db, user);
            return (subList.isEmpty() ? ok(emptyLeftMessage((String) user.get("roleId"))) : ok())
                    .with("subList", subList).with("unReadNum", count(db.where("msg", "userId", user.get("pid")), "isRead"));
        });
        s.on("/v6/msg/getLoginMsgList.do", r -> {
            List<Map<String, Object>> waiting = db.where("msg", "userId", r.get("userId"));
            waiting.removeIf(m -> !"0".equals(String.valueOf(m.get("handle"))));
            Json answer = ok().with("flag", waiting.isEmpty() ? 0 : 1);
            return waiting.isEmpty() ? answer : answer.with("type", waiting.get(waiting.size() - 1).get("msgType"));
        });
        s.onOpen("/v6/login/wxLogin.do", r -> {
            Map<String, Object> wx = db.get("wx", r.get("code"));
            List<Map<String, Object>> accounts = wx == null ? List.of() : db.where("user", "loginName", wx.get("phone"));
            if (accounts.isEmpty()) {
                return fail("0", "该微信尚未绑定账号");
            }
            return ok().with("data", new Json().with("loginName", wx.get("phone")).with("loginPwd", accounts.get(0).get("loginPwd")));
        });
        s.onOpen("/v6/login/bindWx.do", r -> {
            List<Map<String, Object>> accounts = db.where("user", "loginName", r.get("phone"));
            if (accounts.isEmpty()) {
                return fail("3", "该手机号未注册");
            }
            if (!accounts.get(0).get("loginPwd").equals(r.get("password"))) {
                return fail("2", "密码错误");
            }
            if (isEmpty(r.get("code"))) {
                return fail("0", "微信授权无效");
            }
            for (Map<String, Object> old : db.where("wx", "phone", r.get("phone"))) {
                db.delete("wx", (String) old.get("pid"));
            }
            db.insert("wx", new Json().with("pid", r.get("code")).with("phone", r.get("phone")).with("createTime", now()));
            return ok();
        });
        s.onOpen("/v6/login/ifRegisted.do", r -> db.where("user", "loginName", r.get("phone")).isEmpty()
                ? ok("该手机号可以注册") : fail("0", "该手机号已注册"));
        s.onOpen("/v6/login/verifyPhone.do", r -> {
            if (r.get("phone") == null || !r.get("phone").matches("1\\d{10}")) {
                return fail("0", "手机号格式不正确");
            }
            s.newSmsCode(r.get("phone"));
            return ok("验证码已发送");
        });
        s.onOpen("/v6/login/verifyCode.do", r -> codeMatches(s, r.get("phone"), r.get("code"))
                ? ok() : fail("0", "验证码错误"));
        s.onOpen("/v6/login/register.do", r -> {
            String phone = Credentials.decrypt(r.get("phone")), pwd = Credentials.decrypt(r.get("password"));
            String roleId = r.get("roleId"), name = r.get("name");
            if (phone == null || isEmpty(pwd)) {
                return fail("0", "注册参数无效");
            }
            if (isEmpty(name)) {
                return fail("0", "请输入用户名");
            }
            if (!Set.of("1", "4", "20").contains(roleId)) {
                return fail("0", "请选择角色");
            }
            List<Map<String, Object>> accounts = db.where("user", "loginName", phone);
            for (Map<String, Object> a : accounts) {
                if (roleId.equals(a.get("roleId")) || !pwd.equals(a.get("loginPwd"))) {
                    return fail("0", "该手机号已注册");
                }
            }
            Map<String, Object> user = db.insert("user", new Json().with("roleId", roleId)
                    .with("roleName", ROLE_NAMES.get(roleId)).with("cnName", name).with("loginName", phone)
                    .with("loginPwd", pwd).with("mobile", phone).with("phone", phone).with("createTime", now()));
            user.put("mainUserId", user.get("pid"));
            ClassActions.claimInvitations(db, user);
            s.signedIn.add((String) user.get("pid"));
            return ok().with("data", new Json(user));
        });
        s.onOpen("/v6/login/verifyCodeAndUpdatePsw.do", r -> {
            List<Map<String, Object>> accounts = db.where("user", "loginName", r.get("phone"));
            if (accounts.isEmpty()) {
                return fail("0", "该手机号未注册");
            }
            if (!codeMatches(s, r.get("phone"), r.get("code"))) {
                return fail("0", "验证码错误");
            }
            if (isEmpty(r.get("password"))) {
                return fail("0", "请输入新密码");
            }
            s.smsCodes.remove(r.get("phone"));
            setPassword(s, accounts, r.get("password"));
            return ok();
        });
        s.on("/v6/address/updateUserInfo.do", r -> {
            Map<String, Object> user = db.get("user", r.get("pid"));
            if (user == null) {
                return fail("0", "用户不存在");
            }
            if ("2".equals(r.get("type"))) {
                if (isEmpty(r.get("loginPwd"))) {
                    return fail("0", "请输入新密码");
                }
                setPassword(s, db.where("user", "loginName", user.get("loginName")), r.get("loginPwd"));
                return ok();
            }
            for (String field : PROFILE) {
                if (r.get(field) != null) {
                    user.put(field, r.get(field));
                }
            }
            return ok();
        });
        s.on("/v6/address/updatePhone.do", r -> {
            Map<String, Object> user = db.get("user", r.get("pid"));
            String newPhone = r.get("newPhone");
            if (user == null) {
                return fail("0", "用户不存在");
            }
            if (newPhone == null || !newPhone.matches("1\\d{10}")) {
                return fail("0", "手机号格式不正确");
            }
            if (!db.where("user", "loginName", newPhone).isEmpty()) {
                return fail("0", "该手机号已注册");
            }
            if (!codeMatches(s, newPhone, r.get("code"))) {
                return fail("0", "验证码错误");
            }
            s.smsCodes.remove(newPhone);
            Object oldPhone = user.get("loginName");
            List<Map<String, Object>> accounts = db.where("user", "loginName", oldPhone);
            for (Map<String, Object> a : accounts) {
                a.put("loginName", newPhone);
                a.put("mobile", newPhone);
                a.put("phone", newPhone);
            }
            for (Map<String, Object> wx : db.where("wx", "phone", oldPhone)) {
                wx.put("phone", newPhone);
            }
            s.endSessions(pids(accounts));
            return ok();
        });
        s.onOpen("/v6/login/getNewestVersion.do", r -> {
            Map<String, Object> version = s.newestVersion(r.get("version"));
            return version == null ? fail("0", "已是最新版本") : ok().with("data", new Json(version));
        });
        s.on("/v6/login/getJf.do", r -> {
            int sum = 0;
            for (Map<String, Object> jf : db.where("jf", "userId", r.get("userId"))) {
                sum += ((Number) jf.get("count")).intValue();
            }
            return ok().with("data", String.valueOf(sum));
        });
        s.on("/v6/login/getJfRuleList.do", r -> ok().with("data", JF_RULES));
    }

    /** Records the points a rule (type "1".."5") gives the user: for the actions that earn them. */
    static void award(ApiServer s, String userId, String type) {
        for (Json rule : JF_RULES) {
            if (rule.get("type").equals(type)) {
                s.store.insert("jf", new Json().with("userId", userId).with("type", type)
                        .with("count", rule.get("count")).with("createTime", now()));
            }
        }
    }

    /**
     * What the home screen's drawer lists (getLeftInfo.do "subList"): a parent's children; a teacher's classes (and
     * the school the account names when none of them is in it); a principal's or admin's schools, each as a whole (no
     * class of its own). Each other item is the person (the child, else the account itself) at its first class and its
     * school; its subList holds its classes,
     * each as the same person in that class (the app copies the chosen one onto subPid, subClassId, subSchoolId).
     */
    static List<Json> subList(Store db, Map<String, Object> user) {
        Object pid = user.get("pid"), roleId = user.get("roleId");
        List<Json> items = new ArrayList<>();
        if ("20".equals(roleId)) {
            for (Map<String, Object> child : db.where("user", "parentId", pid)) {
                List<Map<String, Object>> classes = classesOf(db, child.get("pid"));
                items.add(item(db, child, classes, classes.isEmpty() ? school(db, child.get("schoolId")) : school(db, classes.get(0).get("schoolId"))));
            }
        } else if ("4".equals(roleId)) {
            boolean ownSchoolHasClass = false;
            for (Map<String, Object> c : classesOf(db, pid)) {
                items.add(item(db, user, List.of(c), school(db, c.get("schoolId"))));
                ownSchoolHasClass |= String.valueOf(c.get("schoolId")).equals(String.valueOf(user.get("schoolId")));
            }
            if (!ownSchoolHasClass && school(db, user.get("schoolId")) != null) {
                items.add(item(db, user, List.of(), school(db, user.get("schoolId"))));
            }
        } else if ("1".equals(roleId) || "2".equals(roleId)) {
            Map<Object, Map<String, Object>> schools = new LinkedHashMap<>();
            for (Map<String, Object> school : db.where("school", "principalId", pid)) {
                schools.put(school.get("pid"), school);
            }
            if (school(db, user.get("schoolId")) != null) {
                schools.putIfAbsent(user.get("schoolId"), school(db, user.get("schoolId")));
            }
            for (Map<String, Object> school : schools.values()) {
                Json item = item(db, user, db.where("class", "schoolId", school.get("pid")), school);
                item.keySet().removeAll(List.of("classId", "className", "classBid")); // the whole school: no class of its own
                items.add(item);
            }
        }
        return items;
    }

    /** One drawer item: the person at the first of these classes (if any) in this school (if any). */
    private static Json item(Store db, Map<String, Object> person, List<Map<String, Object>> classes, Map<String, Object> school) {
        List<Json> subList = new ArrayList<>();
        for (Map<String, Object> c : classes) {
            subList.add(place(new Json().with("pid", person.get("pid")), c, school(db, c.get("schoolId"))).with("teacherList", teachers(db, c)));
        }
        Json item = place(HomeActions.userCopy(person), classes.isEmpty() ? null : classes.get(0), school);
        item.with("teacherList", classes.isEmpty() ? List.of() : teachers(db, classes.get(0)));
        item.putIfAbsent("sex", 2); // unknown (a child a teacher added): the home page reads it unboxed, 2 shows the plain icon
        return item.with("ifHaveClass", classes.isEmpty() ? 0 : 1).with("ifBack", 0).with("classBid", item.get("classId"))
                .with("schoolBid", item.get("schoolId")).with("subList", subList);
    }

    /** The teachers of a class (the chat a push opens lists them). */
    private static List<Json> teachers(Store db, Map<String, Object> c) {
        List<Json> teachers = new ArrayList<>();
        for (Object id : HomeActions.memberIds(db, Set.of(c.get("pid")), "4")) {
            teachers.add(HomeActions.userCopy(db.get("user", String.valueOf(id))));
        }
        return teachers;
    }

    /** Sets the class and school fields of an item or sub-entry (removing the person's own where there is none). */
    private static Json place(Json entry, Map<String, Object> c, Map<String, Object> school) {
        entry.keySet().removeAll(List.of("classId", "className", "schoolId", "schoolName", "schoolDesc", "schoolLogo"));
        if (c != null) {
            entry.with("classId", c.get("pid")).with("className", c.get("className"));
        }
        if (school != null) {
            entry.with("schoolId", school.get("pid")).with("schoolName", school.get("schoolName"))
                    .with("schoolDesc", school.get("schoolDesc")).with("schoolLogo", school.get("schoolLogo"));
        }
        return entry;
    }

    private static List<Map<String, Object>> classesOf(Store db, Object userId) {
        List<Map<String, Object>> classes = new ArrayList<>();
        for (Map<String, Object> m : db.where("member", "userId", userId)) {
            Map<String, Object> c = db.get("class", String.valueOf(m.get("classId")));
            if (c != null) {
                classes.add(c);
            }
        }
        return classes;
    }

    private static Map<String, Object> school(Store db, Object schoolId) {
        return schoolId == null ? null : db.get("school", String.valueOf(schoolId));
    }

    private static String emptyLeftMessage(String roleId) {
        return "20".equals(roleId) ? "您还没有添加宝宝" : "4".equals(roleId) ? "您还没有加入班级" : "您还没有创建幼儿园";
    }

    private static void setPassword(ApiServer s, List<Map<String, Object>> accounts, String password) {
        for (Map<String, Object> a : accounts) {
            a.put("loginPwd", password);
        }
        s.endSessions(pids(accounts));
    }

    private static boolean codeMatches(ApiServer s, String phone, String code) {
        return code != null && !code.isEmpty() && code.equals(s.smsCodes.get(phone));
    }

    private static int count(List<Map<String, Object>> rows, String zeroField) {
        int n = 0;
        for (Map<String, Object> row : rows) {
            n += "0".equals(String.valueOf(row.get(zeroField))) ? 1 : 0;
        }
        return n;
    }

    private static Set<String> pids(List<Map<String, Object>> rows) {
        Set<String> pids = new HashSet<>();
        for (Map<String, Object> row : rows) {
            pids.add((String) row.get("pid"));
        }
        return pids;
    }

    private static List<Json> copies(List<Map<String, Object>> rows) {
        List<Json> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            out.add(new Json(row));
        }
        return out;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Json rule(String type, String typeName, String detail, int count) {
        return new Json().with("type", type).with("typeName", typeName).with("detail", detail).with("count", count);
    }
}
