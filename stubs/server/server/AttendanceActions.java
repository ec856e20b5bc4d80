/*
 * Registers request handlers on the ApiServer that read and write attendance rows in the shared
 * Store. The handlers list a school's classes with their teacher and child counts, list the
 * children still to be called in or out today, save a roll call for one or more children, and
 * summarise a class's day or a child's month. Rows are looked up by child and day through dayRow,
 * and atdRow reports a child with no row for a called day as absent. When an SMS is asked for,
 * saveAtd.do checks the quota before it writes any row, so a refused SMS leaves attendance
 * unchanged.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import server.ApiServer.Json;
import server.ApiServer.Req;
import server.ApiServer.Store;

import static server.ApiServer.fail;
import static server.ApiServer.now;
import static server.ApiServer.ok;

/**
 * The actions of attendance: a school's classes, the roll call (arrive, leave, personal or sick leave, with an
 * SMS to the parents when asked), a class's attendance of a day and a child's of a month.
 *
 * Table "atd": one row per child and day called, {userId, classId, schoolId, atdDay "yyyy-MM-dd", atdStatus 0
 * present / 1 personal leave / 3 sick leave, enterTime and outTime (present), creatorId, creatorName, createTime,
 * updateTime}. A day on which a child's class was called and the child was not is an absence (atdStatus 2); a day
 * on which the class was not called counts nobody (getAtdList.do's totalNum 0), so that a month adds up. The SMS
 * sent are "smsSent" rows ({schoolId, mobile, count}) against the school's quota, as NoticeActions counts them.
 */
final class AttendanceActions {

    private AttendanceActions() {
    }

    static void register(ApiServer s) {
        Store db = s.store;
        s.on("/v6/address/getClassList.do", r -> {
            List<Json> rows = new ArrayList<>();
            for (Map<String, Object> c : db.where("class", "schoolId", r.get("schoolId"))) {
                List<String> teachers = new ArrayList<>();
                for (Object id : HomeActions.memberIds(db, Set.of(c.get("pid")), "4")) {
                    teachers.add((String) db.get("user", String.valueOf(id)).get("cnName"));
                }
                rows.add(new Json().with("pid", c.get("pid")).with("name", c.get("className")).with("schoolId", c.get("schoolId"))
                        .with("total", HomeActions.memberIds(db, Set.of(c.get("pid")), "8").size())
                        .with("teacherNum", teachers.size()).with("teacherName", String.join(",", teachers)));
            }
            return ok().with("data", rows);
        });
        s.on("/v6/atd/getAtdUserList.do", r -> {
            String today = now().substring(0, 10), status = Objects.toString(r.get("status"), "1");
            List<Json> rows = new ArrayList<>();
            for (Object id : HomeActions.memberIds(db, classesOf(db, r), "8")) {
                Map<String, Object> a = dayRow(db, id, today);
                boolean in = a != null && Objects.equals(a.get("atdStatus"), 0) && a.get("enterTime") != null;
                if ("2".equals(status) ? in && a.get("outTime") == null : a == null) {
                    rows.add(HomeActions.userCopy(db.get("user", String.valueOf(id))));
                }
            }
            return ok().with("data", HomeActions.page(rows, r).get("list"));
        });
        s.on("/v6/photo/saveAtd.do", r -> {
            List<String> ids = AlbumActions.split(r.get("userId"));
            if (ids.isEmpty()) {
                return fail("0", "请选择宝宝");
            }
            String time = Objects.toString(r.get("enterTime"), Objects.toString(r.get("outTime"), now()));
            List<String> mobiles = new ArrayList<>();
            Object schoolId = null;
            for (String id : ids) {
                Map<String, Object> child = db.get("user", id), parent = child == null ? null : db.get("user", (String) child.get("parentId"));
                if (child == null) {
                    return fail("0", "宝宝不存在");
                }
                Map<String, Object> c = db.get("class", String.valueOf(classOf(db, r, id)));
                schoolId = c == null ? schoolId : c.get("schoolId");
                if (parent != null) {
                    mobiles.add((String) parent.get("loginName"));
                }
            }
            if ("1".equals(r.get("isSendSms")) && !sms(db, String.valueOf(schoolId), mobiles)) {
                return fail("0", "短信余额不足");
            }
            for (String id : ids) {
                Map<String, Object> a = dayRow(db, id, time.substring(0, 10));
                if (a == null) {
                    a = db.insert("atd", new Json().with("userId", id).with("atdDay", time.substring(0, 10)).with("createTime", time));
                }
                Map<String, Object> c = db.get("class", String.valueOf(classOf(db, r, id)));
                a.put("classId", classOf(db, r, id));
                a.put("schoolId", c == null ? null : c.get("schoolId"));
                a.put("atdStatus", Integer.parseInt(Objects.toString(r.get("atdStatus"), "0")));
                a.put("creatorId", r.user == null ? null : r.user.get("pid"));
                a.put("creatorName", r.user == null ? null : r.user.get("cnName"));
                a.put("updateTime", time);
                if (r.get("enterTime") != null) {
                    a.put("enterTime", r.get("enterTime"));
                }
                if (r.get("outTime") != null) {
                    a.put("outTime", r.get("outTime"));
                }
            }
            int score = 0;
            if (r.user != null) {
                LoginActions.award(s, (String) r.user.get("pid"), "4");
                score = AlbumActions.points("4");
            }
            return ok().with("data", new Json().with("score", score).with("classId", r.get("classId")).with("createTime", time));
        });
        s.on("/v6/atd/getAtdList.do", r -> {
            String day = date(r.get("atdDayTime"));
            Set<Object> children = HomeActions.memberIds(db, Set.of(Objects.toString(r.get("classId"))), "8");
            List<Json> absence = new ArrayList<>(), leave = new ArrayList<>(), sick = new ArrayList<>(), real = new ArrayList<>();
            boolean called = false;
            for (Object id : children) {
                called |= dayRow(db, id, day) != null;
            }
            for (Object id : children) {
                Json row = atdRow(db, id, day, dayRow(db, id, day));
                Object status = row.get("atdStatus");
                (Objects.equals(status, 0) ? real : Objects.equals(status, 1) ? leave : Objects.equals(status, 3) ? sick : absence).add(row);
            }
            if (!called) {
                absence.clear();
            }
            int total = called ? children.size() : 0;
            return ok().with("total", new Json().with("totalNum", total).with("realNum", real.size()).with("leaveNum", leave.size())
                            .with("sickLeaveNum", sick.size()).with("absence", absence.size())
                            .with("percent", String.format("%.1f%%", total == 0 ? 0.0 : real.size() * 100.0 / total)))
                    .with("absenceList", absence).with("leaveList", leave).with("sickLeaveList", sick).with("realList", real);
        });
        s.on("/v6/atd/getUserAtdList.do", r -> {
            Map<String, Object> child = db.get("user", r.get("userId"));
            if (child == null) {
                return fail("0", "宝宝不存在");
            }
            String month = date(r.get("atdMonthTime") + "-01").substring(0, 7);
            Set<Object> classmates = HomeActions.memberIds(db, HomeActions.classIds(db, child.get("pid")), "8");
            Set<String> days = new TreeSet<>();
            for (Map<String, Object> a : db.all("atd")) {
                String day = (String) a.get("atdDay");
                if (day.startsWith(month) && (classmates.contains(a.get("userId")) || child.get("pid").equals(a.get("userId")))) {
                    days.add(day);
                }
            }
            List<Json> rows = new ArrayList<>();
            for (String day : days) {
                rows.add(atdRow(db, child.get("pid"), day, dayRow(db, child.get("pid"), day)));
            }
            return ok().with("data", HomeActions.page(rows, r).get("list"));
        });
    }

    /** A child's attendance of a day as the app's UnicmfAttendance; absent (2) without a row. */
    private static Json atdRow(Store db, Object childId, String day, Map<String, Object> a) {
        Map<String, Object> child = db.get("user", String.valueOf(childId));
        Json row = a == null ? new Json().with("userId", childId).with("atdDay", day).with("atdStatus", 2).with("createTime", day + " 00:00:00")
                : new Json(a);
        return row.with("cnName", child.get("cnName")).with("iconUrl", child.get("iconUrl")).with("loginName", child.get("loginName"));
    }

    private static Map<String, Object> dayRow(Store db, Object childId, String day) {
        for (Map<String, Object> a : db.where("atd", "userId", childId)) {
            if (day.equals(a.get("atdDay"))) {
                return a;
            }
        }
        return null;
    }

    /** The class the request names, else the classes of the session's account. */
    private static Set<Object> classesOf(Store db, Req r) {
        if (!HomeActions.isBlank(r.get("classId"))) {
            return Set.of(r.get("classId"));
        }
        return r.user == null ? new LinkedHashSet<>() : HomeActions.classIds(db, r.user.get("pid"));
    }

    /** "2016-5-8" or "2016-05-08" as "2016-05-08". */
    private static String date(String text) {
        String[] p = Objects.toString(text, "").split("\\D+");
        return p.length < 3 ? now().substring(0, 10)
                : String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** The class the request names, else the child's first class. */
    private static Object classOf(Store db, Req r, String childId) {
        Set<Object> ids = HomeActions.classIds(db, childId);
        return !HomeActions.isBlank(r.get("classId")) ? r.get("classId") : ids.isEmpty() ? null : ids.iterator().next();
    }

    /** Records one SMS to each mobile when the school's quota allows them all. */
    private static boolean sms(Store db, String schoolId, List<String> mobiles) {
        Map<String, Object> school = db.get("school", schoolId);
        int used = 0, quota = school == null || school.get("smsCount") == null ? NoticeActions.SMS_QUOTA
                : Integer.parseInt(String.valueOf(school.get("smsCount")));
        for (Map<String, Object> row : db.where("smsSent", "schoolId", schoolId)) {
            used += (Integer) row.get("count");
        }
        if (mobiles.size() > quota - used) {
            return false;
        }
        for (String mobile : mobiles) {
            db.insert("smsSent", new Json().with("schoolId", schoolId).with("mobile", mobile).with("count", 1).with("createTime", now()));
        }
        return true;
    }
}
