/*
 * Registers handlers on the given ApiServer for class, school, roster, search, invitation and
 * enrolment routes, plus one deleter and one push builder, all working on the server's shared
 * Store. Most handlers check request fields in turn and return a fail code with a message at the
 * first problem. They share private helpers: account and find look up users by phone and role,
 * creating one when asked; join adds a member row only when the pair is absent; send uses pending
 * to refuse a message matching an unhandled one from the same sender. The two open routes build
 * HTML through esc.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import server.ApiServer.Html;
import server.ApiServer.Json;
import server.ApiServer.Req;
import server.ApiServer.Store;

import static server.ApiServer.fail;
import static server.ApiServer.now;
import static server.ApiServer.ok;
import static server.HomeActions.isBlank;

/**
 * The actions of classes, schools and the people in them: creating a class or a kindergarten, a class roster and
 * the school directory, adding children and teachers, moving people between classes, searching by phone or
 * number, applying to join and inviting (the "msg" rows HomeActions lists and answers), leaving a class, renaming
 * a school, and the enrolment page with its applicants.
 *
 * Tables written here: "class" ({className, schoolId: blank while a teacher's class has no school, creatorId,
 * createTime}; its pid is the class number people search by); "school" ({schoolName, area, address, principalId,
 * and for a group's school jtId, areaCode, kingName, kingPhone, kingEmail, creatorId; its pid is the school
 * number}); "member" ({userId, classId}: a teacher or child in a class); "user" rows for children (role "8":
 * {cnName, sex, birthday, iconUrl, relation, parentId}) and for the accounts a principal, teacher or group admin
 * names by phone (a principal, teacher or parent account with no loginTime until its owner signs in; it takes the
 * password of the phone's other accounts, else one its owner resets by SMS); a teacher's or admin's school as the
 * account's "schoolId" (with "roName", the post), a child's school without a class likewise; "msg" rows of
 * invitations and applications (fields as HomeActions describes; an invitation to a phone with no account yet
 * keeps "toPhone" and no userId); "apply" (an enrolment applicant from the share page: {schoolId, cnName, sex,
 * birthday, parentName, loginName, homeAddress, userStatus 0 new / 1 accepted / 2 not accepted, createTime}).
 */
final class ClassActions {

    private ClassActions() {
    }

    static void register(ApiServer s) {
        Store db = s.store;
        s.on("/v6/address/saveClassInfo.do", r -> {
            String name = trim(r.get("name"));
            if (r.user == null) {
                return fail("0", "请先登录");
            }
            if (name.isEmpty()) {
                return fail("0", "班级名称不能为空");
            }
            boolean teacher = "4".equals(r.user.get("roleId"));
            Map<String, Object> school = isBlank(r.get("schoolId")) ? (teacher ? null : firstSchool(db, r.user))
                    : db.get("school", r.get("schoolId"));
            if (school == null && (!teacher || !isBlank(r.get("schoolId")))) {
                return fail("0", "请先创建幼儿园");
            }
            List<Map<String, Object>> peers = school != null ? db.where("class", "schoolId", school.get("pid")) : classesOf(db, r.user.get("pid"));
            if (peers.stream().anyMatch(c -> name.equals(c.get("className")) && (school != null || isBlank(c.get("schoolId"))))) {
                return fail("0", "该班级已存在");
            }
            Map<String, Object> c = db.insert("class", new Json().with("className", name)
                    .with("schoolId", school == null ? null : school.get("pid")).with("creatorId", r.user.get("pid")).with("createTime", now()));
            if (teacher) {
                join(db, r.user.get("pid"), c.get("pid"));
            }
            return ok().with("data", classRow(db, c));
        });
        s.on("/v6/school/addSchoolNew.do", r -> {
            String name = trim(r.get("schoolName"));
            if (r.user == null) {
                return fail("0", "请先登录");
            }
            if (name.isEmpty()) {
                return fail("0", "请输入幼儿园名称");
            }
            if (db.where("school", "principalId", r.user.get("pid")).stream().anyMatch(x -> name.equals(x.get("schoolName")))) {
                return fail("0", "您已创建过该幼儿园");
            }
            Map<String, Object> school = db.insert("school", new Json().with("schoolName", name).with("area", r.get("area"))
                    .with("address", r.get("address")).with("principalId", r.user.get("pid")).with("createTime", now()));
            headOf(r.user, school);
            return ok().with("data", schoolRow(db, school));
        });
        s.on("/v6/school/addSchool.do", r -> {
            String name = trim(r.get("schoolName")), king = trim(r.get("kingName")), phone = trim(r.get("kingPhone"));
            if (isBlank(r.get("jtId"))) {
                return fail("0", "集团不存在");
            }
            if (name.isEmpty() || king.isEmpty()) {
                return fail("0", name.isEmpty() ? "请输入幼儿园名称" : "请输入园长姓名");
            }
            if (!isPhone(phone)) {
                return fail("0", "手机号格式不正确");
            }
            Map<String, Object> principal = account(db, phone, "1", king, true);
            Map<String, Object> school = db.insert("school", new Json().with("schoolName", name).with("area", r.get("area"))
                    .with("address", r.get("address")).with("areaCode", r.get("areaCode")).with("jtId", r.get("jtId"))
                    .with("principalId", principal.get("pid")).with("kingName", king).with("kingPhone", phone)
                    .with("kingEmail", r.get("kingEmail")).with("creatorId", r.get("creatorId")).with("createTime", now()));
            headOf(principal, school);
            return ok().with("data", schoolRow(db, school));
        });
        s.on("/v6/address/getClassDetail.do", r -> {
            Map<String, Object> c = classOf(db, r);
            if (c == null) {
                return fail("0", "班级不存在");
            }
            List<Json> teachers = new ArrayList<>(), children = new ArrayList<>();
            for (Map<String, Object> u : people(db, Set.of(c.get("pid")))) {
                ("8".equals(u.get("roleId")) ? children : teachers).add(person(db, u));
            }
            return ok().with("classId", c.get("pid")).with("className", c.get("className"))
                    .with("teacherList", teachers).with("stuList", children).with("stuNum", children.size());
        });
        s.on("/v6/address/getWuAdress.do", r -> {
            if (db.get("school", r.get("schoolId")) == null) {
                return fail("0", "幼儿园不存在");
            }
            List<Json> teachers = new ArrayList<>(), children = new ArrayList<>();
            for (Map<String, Object> u : unplaced(db, r.get("schoolId"))) {
                ("8".equals(u.get("roleId")) ? children : teachers).add(person(db, u));
            }
            return ok().with("teacherList", teachers).with("stuList", children).with("stuNum", children.size());
        });
        s.on("/v6/address/deleteClass.do", r -> {
            if (db.get("class", r.get("pid")) == null) {
                return fail("0", "班级不存在");
            }
            if (!db.where("member", "classId", r.get("pid")).isEmpty()) {
                return fail("2", "班级里还有老师或宝宝，请先调整人员");
            }
            db.delete("class", r.get("pid"));
            return ok();
        });
        s.on("/v6/address/updateClassInfo.do", r -> {
            Map<String, Object> c = db.get("class", r.get("pid"));
            String name = trim(r.get("name"));
            if (c == null) {
                return fail("0", "班级不存在");
            }
            if (name.isEmpty()) {
                return fail("0", "班级名称不能为空");
            }
            boolean taken = !isBlank(c.get("schoolId")) && db.where("class", "schoolId", c.get("schoolId")).stream()
                    .anyMatch(o -> o != c && name.equals(o.get("className")));
            if (taken) {
                return fail("0", "该班级已存在");
            }
            c.put("className", name);
            c.put("updateTime", now());
            return ok().with("data", classRow(db, c));
        });
        s.on("/v6/address/getBabyInfo.do", r -> {
            Map<String, Object> child = db.get("user", r.get("pid"));
            if (child == null || !"8".equals(child.get("roleId"))) {
                return fail("0", "宝宝不存在");
            }
            Json row = person(db, child);
            Set<Object> classes = HomeActions.classIds(db, child.get("pid"));
            if (!classes.isEmpty()) {
                Map<String, Object> c = db.get("class", String.valueOf(classes.iterator().next()));
                Map<String, Object> school = db.get("school", Objects.toString(c.get("schoolId"), null));
                row.with("classId", c.get("pid")).with("className", c.get("className")).with("schoolId", c.get("schoolId"))
                        .with("schoolName", school == null ? null : school.get("schoolName"));
            }
            Map<String, Object> last = null;
            for (Map<String, Object> g : db.where("growth", "userId", child.get("pid"))) {
                last = last == null || String.valueOf(g.get("surveyDate")).compareTo(String.valueOf(last.get("surveyDate"))) >= 0 ? g : last;
            }
            if (last != null) {
                row.with("heigth", number(last.get("height"))).with("weight", number(last.get("weight")));
            }
            return ok().with("data", row);
        });
        s.on("/v6/address/addBaby.do", r -> {
            String name = trim(r.get("cnName"));
            if (name.isEmpty()) {
                return fail("0", "请输入宝宝姓名");
            }
            if (isBlank(r.get("mobile"))) {
                Map<String, Object> parent = db.get("user", r.get("creatorId"));
                if (parent == null || !"20".equals(parent.get("roleId"))) {
                    return fail("0", "只有家长可以添加宝宝");
                }
                if (db.where("user", "parentId", parent.get("pid")).stream().anyMatch(c -> name.equals(c.get("cnName")))) {
                    return fail("0", "您已添加过该宝宝");
                }
                Map<String, Object> child = db.insert("user", child(parent, name).with("sex", sex(r.get("sex")))
                        .with("birthday", r.get("birthday")).with("iconUrl", r.get("icon")).with("relation", r.get("relation")));
                return ok().with("data", person(db, child));
            }
            if (!isPhone(r.get("mobile"))) {
                return fail("0", "手机号格式不正确");
            }
            Map<String, Object> c = classOf(db, r);
            if (c == null) {
                return fail("0", "请选择班级");
            }
            Map<String, Object> parent = account(db, r.get("mobile"), "20", r.get("mobile"), true), child = null;
            for (Map<String, Object> own : db.where("user", "parentId", parent.get("pid"))) {
                child = name.equals(own.get("cnName")) ? own : child;
            }
            if (child != null && HomeActions.classIds(db, child.get("pid")).contains(String.valueOf(c.get("pid")))) {
                return fail("0", "该宝宝已在本班");
            }
            child = child != null ? child : db.insert("user", child(parent, name));
            join(db, child.get("pid"), c.get("pid"));
            return ok().with("data", person(db, child));
        });
        s.deleters.put("3", r -> {
            Map<String, Object> u = db.get("user", r.get("pid")), me = r.user;
            if (u == null) {
                return fail("0", "该用户已被删除");
            }
            if (me != null && Objects.equals(u.get("parentId"), me.get("pid"))) {
                for (Map<String, Object> m : db.where("member", "userId", u.get("pid"))) {
                    db.delete("member", (String) m.get("pid"));
                }
                db.delete("user", (String) u.get("pid"));
                return ok();
            }
            Set<Object> scope = me == null ? Set.of() : HomeActions.classIds(db, me.get("pid"));
            boolean admin = me != null && ("1".equals(me.get("roleId")) || "2".equals(me.get("roleId")));
            boolean removed = false;
            for (Map<String, Object> m : db.where("member", "userId", u.get("pid"))) {
                if (scope.contains(String.valueOf(m.get("classId"))) || admin && inSchool(db, m.get("classId"), me.get("schoolId"))) {
                    removed |= db.delete("member", (String) m.get("pid"));
                }
            }
            if (admin && !isBlank(u.get("schoolId")) && (u.get("schoolId").equals(me.get("schoolId"))
                    || db.where("school", "principalId", me.get("pid")).stream().anyMatch(x -> x.get("pid").equals(u.get("schoolId"))))) {
                u.remove("schoolId");
                removed = true;
            }
            return removed ? ok() : fail("0", "该用户不在您的班级中");
        });
        s.on("/v6/address/adjustStaff.do", r -> {
            List<String> ids = new ArrayList<>(AlbumActions.split(r.get("stuList")));
            ids.addAll(AlbumActions.split(r.get("teacherList")));
            String from = Objects.toString(r.get("oldClassId"), ""), to = Objects.toString(r.get("newClassId"), "");
            Map<String, Object> target = db.get("class", to), source = db.get("class", from);
            if (ids.isEmpty()) {
                return fail("0", "请选择人员");
            }
            if (target == null && !"001".equals(to) && !"002".equals(to)) {
                return fail("0", "请选择班级");
            }
            Object schoolId = !isBlank(r.get("schoolId")) ? r.get("schoolId") : source != null ? source.get("schoolId") : null;
            for (String id : ids) {
                Map<String, Object> u = db.get("user", id);
                if (u == null) {
                    return fail("0", "该用户已被删除");
                }
                for (Map<String, Object> m : db.where("member", "userId", id)) {
                    if (from.equals(String.valueOf(m.get("classId")))) {
                        db.delete("member", (String) m.get("pid"));
                    }
                }
                if (target != null) {
                    join(db, id, target.get("pid"));
                } else if ("001".equals(to)) {
                    u.put("schoolId", schoolId);
                } else {
                    u.remove("schoolId");
                }
            }
            return ok();
        });
        s.on("/v6/address/getTeacherList.do", r -> {
            Map<String, Object> school = db.get("school", r.get("schoolId"));
            if (school == null) {
                return fail("0", "幼儿园不存在");
            }
            List<Json> posts = new ArrayList<>(), classes = new ArrayList<>();
            Map<String, Object> principal = db.get("user", Objects.toString(school.get("principalId"), null));
            if (principal != null) {
                posts.add(person(db, principal));
            }
            for (Map<String, Object> t : teachers(db, school.get("pid"))) {
                if ("2".equals(t.get("roleId")) || !isBlank(t.get("roName"))) {
                    posts.add(person(db, t));
                }
            }
            for (Map<String, Object> c : db.where("class", "schoolId", school.get("pid"))) {
                classes.add(classRow(db, c));
            }
            return ok().with("zwTeacherList", posts).with("wTotalNum", unplaced(db, school.get("pid")).size()).with("classList", classes);
        });
        s.on("/v6/address/addTeacher.do", r -> {
            String name = trim(r.get("cnName")), mobile = trim(r.get("mobile"));
            Map<String, Object> school = isBlank(r.get("schoolId")) ? r.user == null ? null : firstSchool(db, r.user) : db.get("school", r.get("schoolId"));
            Map<String, Object> c = db.get("class", r.get("classId"));
            if (name.isEmpty()) {
                return fail("0", "请输入老师姓名");
            }
            if (!isPhone(mobile)) {
                return fail("0", "手机号格式不正确");
            }
            if (school == null) {
                return fail("0", "请先创建幼儿园");
            }
            if ("2".equals(r.get("position")) && c == null) {
                return fail("0", "请选择班级");
            }
            Map<String, Object> t = account(db, mobile, "1".equals(r.get("position")) ? "2" : "4", name, true);
            boolean placed = school.get("pid").equals(t.get("schoolId")) || teachers(db, school.get("pid")).contains(t);
            if (placed && (c == null || HomeActions.classIds(db, t.get("pid")).contains(String.valueOf(c.get("pid"))))) {
                return fail("0", "该老师已在本园");
            }
            t.put("schoolId", school.get("pid"));
            t.put("schoolName", school.get("schoolName"));
            if (!isBlank(r.get("positionName"))) {
                t.put("roName", r.get("positionName"));
            }
            if (c != null) {
                join(db, t.get("pid"), c.get("pid"));
            }
            return ok().with("data", person(db, t));
        });
        s.on("/v6/address/searchTeaOrClass.do", r -> {
            String p = trim(r.get("param"));
            if (isPhone(p)) {
                return found("1", person(db, find(db, p, "4")));
            }
            Map<String, Object> c = db.get("class", p);
            if (c == null) {
                return found("0", null);
            }
            List<Object> teachers = new ArrayList<>(HomeActions.memberIds(db, Set.of(c.get("pid")), "4"));
            Json row = classRow(db, c);
            row.put("creatorId", teachers.isEmpty() ? c.get("creatorId") : teachers.get(0));
            return found("0", row);
        });
        s.on("/v6/address/searchParentOrBaby.do", r -> {
            String p = trim(r.get("param"));
            if (isPhone(p)) {
                return found("1", person(db, find(db, p, "20")));
            }
            Map<String, Object> child = db.get("user", p);
            return found("0", child != null && "8".equals(child.get("roleId")) ? person(db, child) : null);
        });
        s.on("/v6/address/searchKingOrSchool.do", r -> {
            String p = trim(r.get("param"));
            if (isPhone(p)) {
                return found("1", person(db, find(db, p, "1")));
            }
            Map<String, Object> school = db.get("school", p);
            return found("0", school == null ? null : schoolRow(db, school));
        });
        s.on("/v6/address/searchTeaByPhoneOrId.do", r -> {
            String p = trim(r.get("param"));
            if (isPhone(p)) {
                return found("1", person(db, find(db, p, "4")));
            }
            Map<String, Object> t = db.get("user", p);
            return found("0", t != null && "4".equals(t.get("roleId")) ? person(db, t) : null);
        });
        s.on("/v6/msg/applyJoinClass.do", r -> {
            Map<String, Object> parent = db.get("user", r.get("fromId")), baby = db.get("user", r.get("babyId"));
            Map<String, Object> c = db.get("class", r.get("classId"));
            if (parent == null || baby == null || !"8".equals(baby.get("roleId"))) {
                return fail("0", "请先添加宝宝");
            }
            if (!isBlank(r.get("classId")) && c == null) {
                return fail("0", "班级不存在");
            }
            if (c != null && HomeActions.classIds(db, baby.get("pid")).contains(String.valueOf(c.get("pid")))) {
                return fail("0", "宝宝已在该班级");
            }
            Object to = !isBlank(r.get("toId")) ? r.get("toId") : c == null ? null : c.get("creatorId");
            if (db.get("user", Objects.toString(to, null)) == null) {
                return fail("0", "该班级还没有老师");
            }
            String where = c != null ? (String) c.get("className") : isBlank(r.get("extroContent")) ? "您的班级" : r.get("extroContent");
            return send(db, msg(5, to, null, parent, parent.get("cnName") + "申请" + baby.get("cnName") + "加入" + where)
                    .with("classId", c == null ? null : c.get("pid")).with("babyId", baby.get("pid")).with("extroContent", r.get("extroContent")),
                    "已申请，请等待老师处理");
        });
        s.on("/v6/msg/inviteParentOrBaby.do", r -> {
            Map<String, Object> teacher = db.get("user", r.get("fromId")), c = classOf(db, r), baby = db.get("user", r.get("babyId"));
            Map<String, Object> parent = !isBlank(r.get("parentId")) ? db.get("user", r.get("parentId")) : find(db, r.get("toPhone"), "20");
            if (teacher == null || c == null) {
                return fail("0", "请选择班级");
            }
            if (parent == null && (!isBlank(r.get("parentId")) || !isPhone(r.get("toPhone")))) {
                return fail("0", "家长不存在");
            }
            if (baby != null && HomeActions.classIds(db, baby.get("pid")).contains(String.valueOf(c.get("pid")))) {
                return fail("0", "该宝宝已在本班");
            }
            String babyName = baby != null ? (String) baby.get("cnName") : isBlank(r.get("extroContent")) ? "您的宝宝" : r.get("extroContent");
            return send(db, msg(1, parent == null ? null : parent.get("pid"), r.get("toPhone"), teacher,
                            teacher.get("cnName") + "邀请" + babyName + "加入" + c.get("className"))
                            .with("toRoleId", baby != null ? "8" : "20").with("classId", c.get("pid")).with("schoolId", c.get("schoolId"))
                            .with("babyId", baby == null ? null : baby.get("pid")).with("extroContent", r.get("extroContent")),
                    "已发送过邀请，请等待对方处理");
        });
        s.on("/v6/msg/inviteTea1.do", r -> {
            Map<String, Object> from = db.get("user", r.get("fromId")), c = classOf(db, r);
            Map<String, Object> to = !isBlank(r.get("toId")) ? db.get("user", r.get("toId")) : find(db, r.get("toPhone"), "4");
            if (from == null || c == null) {
                return fail("0", "请选择班级");
            }
            if (to == null && !isPhone(r.get("toPhone"))) {
                return fail("0", "手机号格式不正确");
            }
            if (to == from) {
                return fail("0", "不能邀请自己");
            }
            if (to != null && HomeActions.classIds(db, to.get("pid")).contains(String.valueOf(c.get("pid")))) {
                return fail("0", "该老师已在本班");
            }
            return send(db, msg(1, to == null ? null : to.get("pid"), r.get("toPhone"), from,
                            from.get("cnName") + "邀请您加入" + c.get("className"))
                            .with("toRoleId", "4").with("classId", c.get("pid")).with("schoolId", c.get("schoolId")),
                    "已发送过邀请，请等待对方处理");
        });
        s.on("/v6/msg/inviteTea2.do", r -> {
            Map<String, Object> parent = db.get("user", r.get("fromId")), baby = db.get("user", r.get("babyId"));
            if (parent == null || baby == null || !"8".equals(baby.get("roleId"))) {
                return fail("0", "请先添加宝宝");
            }
            if (!isPhone(r.get("toPhone"))) {
                return fail("0", "手机号格式不正确");
            }
            Map<String, Object> to = find(db, r.get("toPhone"), "4");
            return send(db, msg(2, to == null ? null : to.get("pid"), r.get("toPhone"), parent,
                            parent.get("cnName") + "邀请您成为" + baby.get("cnName") + "的老师")
                            .with("toRoleId", "4").with("babyId", baby.get("pid")).with("extroContent", r.get("extroContent")),
                    "已发送过邀请，请等待对方处理");
        });
        s.on("/v6/msg/inviteKing.do", r -> {
            Map<String, Object> from = db.get("user", r.get("fromId"));
            if (from == null) {
                return fail("0", "用户不存在");
            }
            if (!isPhone(r.get("toPhone"))) {
                return fail("0", "手机号格式不正确");
            }
            Map<String, Object> to = find(db, r.get("toPhone"), "1");
            String school = isBlank(r.get("extroContent")) ? "幼儿园" : r.get("extroContent");
            return send(db, msg(4, to == null ? null : to.get("pid"), r.get("toPhone"), from,
                            from.get("cnName") + "邀请您成为" + school + "的园长")
                            .with("toRoleId", "1").with("extroContent", r.get("extroContent")),
                    "已发送过邀请，请等待对方处理");
        });
        s.on("/v6/msg/applyJoinSchool.do", r -> {
            Map<String, Object> from = db.get("user", r.get("fromId")), to = db.get("user", r.get("toId"));
            Map<String, Object> school = db.get("school", r.get("schoolId"));
            if (from == null || to == null) {
                return fail("0", "园长不存在");
            }
            if (!isBlank(r.get("schoolId")) && school == null) {
                return fail("0", "幼儿园不存在");
            }
            List<Object> classes = new ArrayList<>(AlbumActions.split(r.get("classId")));
            for (Object id : classes) {
                if (!HomeActions.classIds(db, from.get("pid")).contains(id)) {
                    return fail("0", "请选择您的班级");
                }
                if (school != null && inSchool(db, id, school.get("pid"))) {
                    return fail("0", "该班级已在该幼儿园");
                }
            }
            if (classes.isEmpty()) {
                classes.add(null);
            }
            String where = school != null ? (String) school.get("schoolName") : isBlank(r.get("extroContent")) ? "您的幼儿园" : r.get("extroContent");
            List<Json> rows = new ArrayList<>();
            for (Object id : classes) {
                Map<String, Object> c = db.get("class", Objects.toString(id, null));
                rows.add(msg(7, to.get("pid"), null, from, from.get("cnName") + "申请" + (c == null ? "" : "带" + c.get("className"))
                        + "加入" + where).with("schoolId", school == null ? null : school.get("pid")).with("classId", id)
                        .with("extroContent", r.get("extroContent")));
            }
            for (Json m : rows) {
                if (pending(db, m) != null) {
                    return fail("0", "已申请，请等待园长处理");
                }
            }
            rows.forEach(m -> db.insert("msg", m));
            return ok();
        });
        s.on("/v6/address/quitClass.do", r -> {
            for (Map<String, Object> m : db.where("member", "userId", r.get("babyId"))) {
                if (String.valueOf(m.get("classId")).equals(r.get("classId"))) {
                    db.delete("member", (String) m.get("pid"));
                    return ok();
                }
            }
            return fail("0", "宝宝不在该班级");
        });
        s.on("/v6/school/updateSchoolName.do", r -> {
            String name = trim(r.get("schoolName"));
            Map<String, Object> school = !isBlank(r.get("schoolId")) ? db.get("school", r.get("schoolId"))
                    : firstSchool(db, db.get("user", r.get("creatorId")));
            if (school == null) {
                return fail("0", "幼儿园不存在");
            }
            if (name.isEmpty()) {
                return fail("0", "请输入幼儿园名称");
            }
            school.put("schoolName", name);
            for (Map<String, Object> u : db.where("user", "schoolId", school.get("pid"))) {
                u.put("schoolName", name);
            }
            return ok();
        });
        s.on("/v6/address/ifHaveStudent.do", r -> ok()
                .with("haveSon", !HomeActions.memberIds(db, Set.of(Objects.toString(r.get("classId"))), "8").isEmpty()));
        s.onOpen("/v6/school/getSchoolFtl.do", r -> {
            Map<String, Object> school = db.get("school", trim(r.get("schoolId")));
            if (school == null) {
                return new Html("<html><body><p>幼儿园不存在</p></body></html>");
            }
            String title = "1".equals(r.get("type")) ? "园所详情" : "招生简章";
            return new Html("<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                    + esc(school.get("schoolName")) + "</h1><h2>" + esc(title) + "</h2><p>" + esc(school.get("area")) + " "
                    + esc(school.get("address")) + "</p><p>" + esc(school.get("schoolDesc")) + "</p><p>班级：" + db.where("class", "schoolId", school.get("pid")).size()
                    + "</p>" + ("1".equals(r.get("type")) ? "" : "<p><a href=\"/v1/school/toApply.do?schoolId=" + esc(school.get("pid")) + "&type=2\">我要报名</a></p>")
                    + "</body></html>");
        });
        s.onOpen("/v1/school/toApply.do", r -> {
            Map<String, Object> school = db.get("school", trim(r.get("schoolId")));
            if (school == null) {
                return new Html("<html><body><p>幼儿园不存在</p></body></html>");
            }
            if (r.get("cnName") == null) {
                return applyForm(school, "");
            }
            if (trim(r.get("cnName")).isEmpty() || !isPhone(trim(r.get("loginName")))) {
                return applyForm(school, trim(r.get("cnName")).isEmpty() ? "请输入宝宝姓名" : "手机号格式不正确");
            }
            db.insert("apply", new Json().with("schoolId", school.get("pid")).with("cnName", trim(r.get("cnName")))
                    .with("sex", sex(r.get("sex"))).with("birthday", r.get("birthday")).with("parentName", r.get("parentName"))
                    .with("loginName", trim(r.get("loginName"))).with("homeAddress", r.get("homeAddress")).with("userStatus", 0)
                    .with("createTime", now()));
            return new Html("<html><head><meta charset=\"utf-8\"></head><body><p>报名成功，请等待" + esc(school.get("schoolName"))
                    + "的通知</p></body></html>");
        });
        s.pushed.put("9", r -> {
            Map<String, Object> a = db.get("apply", r.get("pId"));
            if (a == null) {
                return fail("0", "报名信息不存在");
            }
            // msgTo: the school's principal and admins, who take the applicants
            Map<String, Object> school = db.get("school", String.valueOf(a.get("schoolId")));
            List<String> to = new ArrayList<>(List.of(String.valueOf(school.get("principalId"))));
            for (Map<String, Object> u : db.where("user", "schoolId", school.get("pid"))) {
                if ("2".equals(u.get("roleId"))) {
                    to.add(String.valueOf(u.get("pid")));
                }
            }
            return ok().with("data", new Json(a).with("msgTo", String.join(",", to)));
        });
        s.on("/v6/address/updateUserStatus.do", r -> {
            Map<String, Object> a = db.get("apply", r.get("pid"));
            if (a == null) {
                return fail("0", "报名信息不存在");
            }
            if (!"1".equals(r.get("userStatus")) && !"2".equals(r.get("userStatus"))) {
                return fail("0", "状态无效");
            }
            a.put("userStatus", Integer.parseInt(r.get("userStatus")));
            a.put("updateTime", now());
            return ok();
        });
    }

    /** Hands a new account the invitations sent to its phone, for its role, before it had one (register.do calls it). */
    static void claimInvitations(Store db, Map<String, Object> user) {
        for (Map<String, Object> m : db.where("msg", "toPhone", user.get("loginName"))) {
            if (Objects.equals(m.get("toRoleId"), user.get("roleId"))) {
                m.put("userId", user.get("pid"));
                m.remove("toPhone");
            }
        }
    }

    /** The enrolment form of a school, with a message above it when the last submission was refused. */
    private static Html applyForm(Map<String, Object> school, String error) {
        return new Html("<html><head><meta charset=\"utf-8\"><title>报名</title></head><body><h1>" + esc(school.get("schoolName"))
                + " 报名</h1>" + (error.isEmpty() ? "" : "<p class=\"error\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"/v1/school/toApply.do\"><input type=\"hidden\" name=\"schoolId\" value=\""
                + esc(school.get("pid")) + "\">宝宝姓名<input name=\"cnName\">性别<select name=\"sex\"><option value=\"0\">男</option>"
                + "<option value=\"1\">女</option></select>生日<input name=\"birthday\">家长姓名<input name=\"parentName\">"
                + "手机号<input name=\"loginName\">家庭住址<input name=\"homeAddress\"><button type=\"submit\">提交</button></form></body></html>");
    }

    /** A search answer: ifPhone "1" when the search was by phone, data the person, class or school found (absent if none). */
    private static Json found(String ifPhone, Map<String, Object> data) {
        return ok().with("ifPhone", ifPhone).with("data", data);
    }

    /** A new invitation or application (handle "0", unread) from one account to another, or to a phone with no account. */
    private static Json msg(int type, Object toId, String toPhone, Map<String, Object> from, String content) {
        return new Json().with("userId", toId).with("toPhone", toId == null ? toPhone : null).with("fromId", from.get("pid"))
                .with("msgType", type).with("content", content).with("handle", "0").with("isRead", "0").with("createTime", now());
    }

    /** Stores the message unless the same one still awaits an answer. */
    private static Json send(Store db, Json m, String already) {
        if (pending(db, m) != null) {
            return fail("0", already);
        }
        db.insert("msg", m);
        return ok();
    }

    private static Map<String, Object> pending(Store db, Json m) {
        for (Map<String, Object> o : db.where("msg", "fromId", m.get("fromId"))) {
            boolean same = "0".equals(o.get("handle"));
            for (String key : List.of("msgType", "userId", "toPhone", "classId", "babyId", "schoolId")) {
                same &= Objects.equals(String.valueOf(o.get(key)), String.valueOf(m.get(key)));
            }
            if (same) {
                return o;
            }
        }
        return null;
    }

    /** A person as the rosters and searches show them; a child with the parent's phone and sign-in. */
    private static Json person(Store db, Map<String, Object> u) {
        if (u == null) {
            return null;
        }
        Json p = HomeActions.userCopy(u).with("name", u.get("cnName")).with("icon", u.get("iconUrl"))
                .with("roName", isBlank(u.get("roName")) ? LoginActions.ROLE_NAMES.get(u.get("roleId")) : u.get("roName"))
                .with("userLoginName", u.get("loginName"));
        Map<String, Object> parent = db.get("user", Objects.toString(u.get("parentId"), null));
        if (parent != null) {
            p.with("loginName", parent.get("loginName")).with("mobile", parent.get("loginName")).with("userLoginName", parent.get("loginName"))
                    .with("loginTime", parent.get("loginTime")).with("relatedUserName", parent.get("cnName"));
        }
        return p;
    }

    /** A class in the fields of the app's UnicmfClass, with its children's count and its teachers' names. */
    private static Json classRow(Store db, Map<String, Object> c) {
        List<String> names = new ArrayList<>();
        for (Object id : HomeActions.memberIds(db, Set.of(c.get("pid")), "4")) {
            names.add((String) db.get("user", String.valueOf(id)).get("cnName"));
        }
        return new Json().with("pid", c.get("pid")).with("bid", c.get("pid")).with("name", c.get("className")).with("schoolId", c.get("schoolId"))
                .with("creatorId", c.get("creatorId")).with("total", HomeActions.memberIds(db, Set.of(c.get("pid")), "8").size())
                .with("teacherNum", names.size()).with("teacherName", names.isEmpty() ? null : String.join(",", names))
                .with("createTime", c.get("createTime"));
    }

    /** A school in the fields of the app's UnicmfSchool. */
    private static Json schoolRow(Store db, Map<String, Object> school) {
        Map<String, Object> king = db.get("user", Objects.toString(school.get("principalId"), null));
        return new Json().with("pid", school.get("pid")).with("schoolId", school.get("pid")).with("cnName", school.get("schoolName"))
                .with("schoolName", school.get("schoolName")).with("area", school.get("area")).with("address", school.get("address"))
                .with("kingId", school.get("principalId")).with("loginName", king == null ? null : king.get("loginName"))
                .with("classNum", db.where("class", "schoolId", school.get("pid")).size());
    }

    /** The account of this role on the phone; with create, one made (not yet signed in) when there is none. */
    private static Map<String, Object> account(Store db, String phone, String roleId, String name, boolean create) {
        Map<String, Object> found = find(db, phone, roleId);
        if (found != null || !create) {
            return found;
        }
        List<Map<String, Object>> others = db.where("user", "loginName", phone);
        Map<String, Object> u = db.insert("user", new Json().with("roleId", roleId).with("roleName", LoginActions.ROLE_NAMES.get(roleId))
                .with("cnName", name).with("loginName", phone).with("mobile", phone).with("phone", phone)
                .with("loginPwd", others.isEmpty() ? UUID.randomUUID().toString() : others.get(0).get("loginPwd")).with("createTime", now()));
        u.put("mainUserId", u.get("pid"));
        return u;
    }

    private static Map<String, Object> find(Store db, String phone, String roleId) {
        for (Map<String, Object> u : db.where("user", "loginName", Objects.toString(phone, ""))) {
            if (roleId.equals(u.get("roleId"))) {
                return u;
            }
        }
        return null;
    }

    private static Json child(Map<String, Object> parent, String name) {
        return new Json().with("roleId", "8").with("roleName", LoginActions.ROLE_NAMES.get("8")).with("cnName", name)
                .with("parentId", parent.get("pid")).with("createTime", now());
    }

    /** The class the request names ("classId"), else the first class of the session's account. */
    private static Map<String, Object> classOf(Store db, Req r) {
        if (!isBlank(r.get("classId")) || r.user == null) {
            return db.get("class", r.get("classId"));
        }
        Set<Object> ids = HomeActions.classIds(db, r.user.get("pid"));
        return ids.isEmpty() ? null : db.get("class", String.valueOf(ids.iterator().next()));
    }

    private static List<Map<String, Object>> classesOf(Store db, Object userId) {
        List<Map<String, Object>> classes = new ArrayList<>();
        for (Object id : HomeActions.classIds(db, userId)) {
            classes.add(db.get("class", String.valueOf(id)));
        }
        classes.removeIf(Objects::isNull);
        return classes;
    }

    /** The account's school (its "schoolId"), else the first it heads. */
    private static Map<String, Object> firstSchool(Store db, Map<String, Object> user) {
        if (user == null) {
            return null;
        }
        Map<String, Object> own = db.get("school", Objects.toString(user.get("schoolId"), null));
        List<Map<String, Object>> headed = db.where("school", "principalId", user.get("pid"));
        return own != null ? own : headed.isEmpty() ? null : headed.get(0);
    }

    /** A principal's account carries the first school it heads. */
    private static void headOf(Map<String, Object> principal, Map<String, Object> school) {
        if (isBlank(principal.get("schoolId"))) {
            principal.put("schoolId", school.get("pid"));
            principal.put("schoolName", school.get("schoolName"));
        }
    }

    private static void join(Store db, Object userId, Object classId) {
        if (!HomeActions.classIds(db, userId).contains(String.valueOf(classId))) {
            db.insert("member", new Json().with("userId", userId).with("classId", classId).with("createTime", now()));
        }
    }

    private static boolean inSchool(Store db, Object classId, Object schoolId) {
        Map<String, Object> c = db.get("class", Objects.toString(classId, null));
        return c != null && !isBlank(schoolId) && schoolId.equals(c.get("schoolId"));
    }

    /** The members of these classes. */
    private static List<Map<String, Object>> people(Store db, Set<Object> classIds) {
        Map<Object, Map<String, Object>> people = new LinkedHashMap<>();
        for (Object classId : classIds) {
            for (Map<String, Object> m : db.where("member", "classId", classId)) {
                Map<String, Object> u = db.get("user", String.valueOf(m.get("userId")));
                if (u != null) {
                    people.put(u.get("pid"), u);
                }
            }
        }
        return new ArrayList<>(people.values());
    }

    /** The teachers and admins of a school: members of its classes and the accounts it names as theirs. */
    private static List<Map<String, Object>> teachers(Store db, Object schoolId) {
        Map<Object, Map<String, Object>> teachers = new LinkedHashMap<>();
        for (Map<String, Object> u : people(db, schoolClasses(db, schoolId))) {
            if (!"8".equals(u.get("roleId"))) {
                teachers.put(u.get("pid"), u);
            }
        }
        for (Map<String, Object> u : db.where("user", "schoolId", schoolId)) {
            if ("4".equals(u.get("roleId")) || "2".equals(u.get("roleId"))) {
                teachers.put(u.get("pid"), u);
            }
        }
        return new ArrayList<>(teachers.values());
    }

    /** The school's teachers and children who are in none of its classes (its admins have no class). */
    private static List<Map<String, Object>> unplaced(Store db, Object schoolId) {
        Set<Object> classes = schoolClasses(db, schoolId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : db.where("user", "schoolId", schoolId)) {
            Set<Object> own = HomeActions.classIds(db, u.get("pid"));
            own.retainAll(classes);
            if (own.isEmpty() && List.of("4", "8").contains(u.get("roleId"))) {
                rows.add(u);
            }
        }
        return rows;
    }

    private static Set<Object> schoolClasses(Store db, Object schoolId) {
        Set<Object> ids = new java.util.LinkedHashSet<>();
        for (Map<String, Object> c : db.where("class", "schoolId", schoolId)) {
            ids.add(String.valueOf(c.get("pid")));
        }
        return ids;
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static Integer sex(String s) {
        return "1".equals(s) ? Integer.valueOf(1) : "0".equals(s) ? Integer.valueOf(0) : null;
    }

    private static int number(Object value) {
        try {
            return (int) Math.round(Double.parseDouble(String.valueOf(value)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String esc(Object value) {
        return Objects.toString(value, "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
