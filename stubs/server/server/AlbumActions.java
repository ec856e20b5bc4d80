package server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import server.ApiServer.Json;
import server.ApiServer.Req;
import server.ApiServer.Store;

import static server.ApiServer.fail;
import static server.ApiServer.now;
import static server.ApiServer.ok;

/**
 * The actions of albums and photos: posting photos of children (a parent for a child, a teacher for the children
 * she tags) and of a school or group, the class album and its latest uploads, a child's photo record with praise,
 * comments and shares, the kindergarten page, and a child's height and weight.
 *
 * Tables:
 * <ul>
 * <li>"photo": one row per post, {cType "0", ptype "1" a child's photo posted by the parent, "2" a teacher's, "3" a
 *   school's, "5" a group's; takerId: the poster's id as the app sends it (the child's for a parent); takerName and
 *   roleId; schoolId (a group's pid for ptype "5"); classId; description; urls: the photos' paths from
 *   newUpload.do; babyIds: the children it shows; createTime};</li>
 * <li>"growth": a child's measurement, {userId, height, weight, surveyDate "yyyy-MM-dd", createTime}, shown in the
 *   child's record as an entry of cType "2";</li>
 * <li>"comment": {objectId: the post, cType, cflag 0 a comment / 1 a reply, content, userId, roleId, cnName,
 *   receiverId, rcnName, createTime}; "photoPraise": {objectId, userId, cType}; "share": {objectId, userId, babyId,
 *   cType, createTime}.</li>
 * </ul>
 */
final class AlbumActions {

    private AlbumActions() {
    }

    static void register(ApiServer s) {
        Store db = s.store;
        s.on("/v6/photo/saveBabyPhoto.do", r -> {
            Map<String, Object> baby = db.get("user", r.get("takerId"));
            return baby == null || !"8".equals(baby.get("roleId")) ? fail("0", "宝宝不存在")
                    : savePhoto(s, r, "1", List.of((String) baby.get("pid")));
        });
        s.on("/v6/photo/saveTeaPhoto.do", r -> {
            List<String> babies = new ArrayList<>();
            for (String id : split(r.get("toStr"))) {
                if (db.get("user", id) != null) {
                    babies.add(id);
                }
            }
            return babies.isEmpty() ? fail("0", "请选择宝宝") : savePhoto(s, r, "2", babies);
        });
        s.on("/v6/photo/saveSchoolPhoto.do", r -> HomeActions.isBlank(r.get("schoolId")) ? fail("0", "请先加入幼儿园")
                : savePhoto(s, r, Objects.toString(r.get("pType"), "3"), List.of()));
        s.on("/v6/statis/statisLastUploadPhoto.do", r -> {
            Set<Object> classes = HomeActions.isBlank(r.get("classId")) ? classesOf(db, r.get("schoolId")) : Set.of(r.get("classId"));
            List<Json> rows = new ArrayList<>();
            for (Map<String, Object> p : newestFirst(db, "photo")) {
                if (classes.contains(String.valueOf(p.get("classId")))) {
                    rows.add(post(db, p, null));
                }
            }
            return ok().with("data", HomeActions.page(rows, r).get("list"));
        });
        s.on("/v6/statis/deleteObject.do", r -> deletePost(db, r.get("pId")));
        s.on("/v6/statis/statisClassPhoto.do", r -> {
            if (HomeActions.isBlank(r.get("classId"))) {
                List<Json> rows = new ArrayList<>();
                int week = 0;
                for (Object classId : classesOf(db, r.get("schoolId"))) {
                    Map<String, Object> c = db.get("class", String.valueOf(classId));
                    int n = images(db, p -> classId.equals(String.valueOf(p.get("classId"))) && thisWeek(p));
                    week += n;
                    rows.add(new Json().with("classId", classId).with("className", c.get("className")).with("photoWeekCount", String.valueOf(n))
                            .with("classPersonCount", String.valueOf(HomeActions.memberIds(db, Set.of(classId), "8").size())));
                }
                return ok().with("data", new Json().with("totalPhotoCount", String.valueOf(week))
                        .with("classPhotoList", HomeActions.page(rows, r).get("list")));
            }
            return babyStatis(db, r, HomeActions.memberIds(db, Set.of(r.get("classId")), "8"));
        });
        s.on("/v6/statis/statisClassPhoto2.do", r -> {
            Set<Object> now = HomeActions.memberIds(db, Set.of(Objects.toString(r.get("classId"))), "8"), gone = new LinkedHashSet<>();
            for (Map<String, Object> p : db.where("photo", "classId", r.get("classId"))) {
                gone.addAll(babyIds(p));
            }
            gone.removeAll(now);
            return babyStatis(db, r, gone);
        });
        s.on("/v6/baby/getBabyPhotoList.do", r -> {
            Map<String, Object> baby = db.get("user", r.get("userId"));
            if (baby == null) {
                return fail("0", "宝宝不存在");
            }
            List<Json> rows = new ArrayList<>();
            for (Map<String, Object> p : newestFirst(db, "photo")) {
                if (babyIds(p).contains(baby.get("pid"))) {
                    rows.add(post(db, p, r.get("takerId")));
                }
            }
            List<Map<String, Object>> growth = db.where("growth", "userId", baby.get("pid"));
            for (Map<String, Object> g : growth) {
                rows.add(new Json().with("pid", g.get("pid")).with("cType", "2").with("takerId", g.get("takerId"))
                        .with("takerName", g.get("takerName")).with("createTime", g.get("createTime")).with("photoList", List.of())
                        .with("description", "身高" + g.get("height") + "cm，体重" + g.get("weight") + "kg"));
            }
            rows.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("pid")), Long.parseLong((String) a.get("pid"))));
            Map<String, Object> last = latest(growth);
            return ok().with("data", new Json().with("objectList", HomeActions.page(rows, r).get("list"))
                    .with("height", last == null ? null : last.get("height")).with("weight", last == null ? null : last.get("weight"))
                    .with("birth", age((String) baby.get("birthday"))).with("cnName", baby.get("cnName")).with("imageUrl", baby.get("iconUrl")));
        });
        s.on("/v6/user/addPraise.do", r -> {
            if (db.get("photo", r.get("pId")) == null) {
                return fail("0", "该照片已删除");
            }
            String userId = userId(r);
            Map<String, Object> mine = null;
            for (Map<String, Object> p : db.where("photoPraise", "objectId", r.get("pId"))) {
                mine = userId.equals(p.get("userId")) ? p : mine;
            }
            if (mine == null) {
                db.insert("photoPraise", new Json().with("objectId", r.get("pId")).with("userId", userId).with("cType", r.get("cType")));
            } else {
                db.delete("photoPraise", (String) mine.get("pid"));
            }
            return ok().with("data", new Json().with("praiseFlag", mine == null ? 0 : 1)
                    .with("praiseCount", db.where("photoPraise", "objectId", r.get("pId")).size()));
        });
        s.on("/v6/user/addShare.do", r -> {
            Map<String, Object> p = db.get("photo", r.get("pId"));
            if (p == null) {
                return fail("0", "该照片已删除");
            }
            db.insert("share", new Json().with("objectId", p.get("pid")).with("userId", userId(r)).with("babyId", r.get("babyId"))
                    .with("cType", r.get("cType")).with("createTime", now()));
            List<String> urls = urls(p);
            return ok().with("shareUrl", urls.isEmpty() ? null : "http://" + r.header("Host") + urls.get(0));
        });
        s.on("/v6/comment/getCommentList.do", r -> ok().with("data", comments(db, r.get("pId"))));
        s.on("/v6/comment/addComment.do", r -> {
            if (HomeActions.isBlank(r.get("content"))) {
                return fail("0", "请输入评论内容");
            }
            if (db.get("photo", r.get("pId")) == null) {
                return fail("0", "该照片已删除");
            }
            String userId = userId(r);
            Map<String, Object> receiver = db.get("user", r.get("receiverUserId"));
            db.insert("comment", new Json().with("objectId", r.get("pId")).with("cType", r.get("cType"))
                    .with("cflag", "1".equals(r.get("cFlag")) && receiver != null ? 1 : 0).with("content", r.get("content"))
                    .with("userId", userId).with("roleId", r.get("roleId")).with("cnName", nameOf(db, userId, r))
                    .with("receiverId", receiver == null ? null : receiver.get("pid"))
                    .with("rcnName", receiver == null ? null : receiver.get("cnName")).with("createTime", now()));
            return ok().with("data", comments(db, r.get("pId")));
        });
        s.on("/v6/comment/deleteComment.do", r -> db.delete("comment", r.get("pId")) ? ok() : fail("0", "评论不存在"));
        s.deleters.put("4", r -> db.delete("growth", r.get("pid")) ? ok() : deletePost(db, r.get("pid")));
        s.deleters.put("9", r -> deletePost(db, r.get("pid")));
        s.on("/v6/school/getSchoolDetail.do", r -> {
            Map<String, Object> school = db.get("school", r.get("schoolId"));
            if (school == null) {
                return fail("0", "幼儿园不存在");
            }
            return feed(db, r, p -> "3".equals(p.get("ptype")) && school.get("pid").equals(p.get("schoolId"))
                    || "5".equals(p.get("ptype")) && school.get("jtId") != null && String.valueOf(school.get("jtId")).equals(p.get("schoolId")));
        });
        s.on("/v6/school/getJtDetail.do", r -> feed(db, r, p -> "5".equals(p.get("ptype")) && Objects.equals(r.get("jtId"), p.get("schoolId"))));
        s.on("/v6/user/addUserDetail.do", r -> {
            Map<String, Object> baby = db.get("user", r.get("pId"));
            if (baby == null) {
                return fail("0", "宝宝不存在");
            }
            if (!isNumber(r.get("height")) || !isNumber(r.get("weight"))) {
                return fail("0", "请输入身高和体重");
            }
            if ("1".equals(r.get("bFlag")) && !HomeActions.isBlank(r.get("birthday"))) {
                baby.put("birthday", r.get("birthday"));
            }
            Map<String, Object> g = db.insert("growth", new Json().with("userId", baby.get("pid")).with("height", r.get("height"))
                    .with("weight", r.get("weight")).with("surveyDate", Objects.toString(r.get("surveyDate"), now().substring(0, 10)))
                    .with("takerId", userId(r)).with("takerName", nameOf(db, null, r)).with("createTime", now()));
            return ok().with("data", new Json(g));
        });
        s.on("/v6/baby/getBabyGrowthCurve.do", r -> {
            Map<String, Object> baby = db.get("user", r.get("userId"));
            if (baby == null) {
                return fail("0", "宝宝不存在");
            }
            List<Map<String, Object>> growth = db.where("growth", "userId", baby.get("pid"));
            growth.sort((a, b) -> ((String) a.get("surveyDate")).compareTo((String) b.get("surveyDate")));
            List<Object> heights = new ArrayList<>(), weights = new ArrayList<>(), dates = new ArrayList<>();
            for (Map<String, Object> g : growth) {
                heights.add(g.get("height"));
                weights.add(g.get("weight"));
                dates.add(g.get("surveyDate"));
            }
            Map<String, Object> last = latest(growth);
            return ok().with("data", new Json().with("age", age((String) baby.get("birthday")))
                    .with("height", last == null ? null : last.get("height")).with("Weight", last == null ? null : last.get("weight"))
                    .with("heightList", heights).with("weightList", weights).with("xList", dates));
        });
    }

    /** Saves a post of the photos uploaded before (urlStr) and awards the poster the points of an upload. */
    private static Map<String, Object> savePhoto(ApiServer s, Req r, String ptype, List<String> babies) {
        Store db = s.store;
        List<String> urls = split(r.get("urlStr"));
        if (urls.isEmpty()) {
            return fail("0", "请选择照片");
        }
        String classId = r.get("classId");
        if (HomeActions.isBlank(classId) && !babies.isEmpty()) {
            Set<Object> classes = HomeActions.classIds(db, babies.get(0));
            classId = classes.isEmpty() ? null : (String) classes.iterator().next();
        }
        Map<String, Object> c = classId == null ? null : db.get("class", classId);
        Map<String, Object> p = db.insert("photo", new Json().with("cType", "0").with("ptype", ptype)
                .with("takerId", Objects.toString(r.get("takerId"), userId(r))).with("takerName", nameOf(db, null, r))
                .with("roleId", r.get("roleId")).with("schoolId", r.get("schoolId") != null || c == null ? r.get("schoolId") : c.get("schoolId"))
                .with("classId", "3".equals(ptype) || "5".equals(ptype) ? null : classId).with("description", r.get("description"))
                .with("urls", urls).with("babyIds", babies).with("createTime", now()));
        int score = 0;
        if (r.user != null) {
            LoginActions.award(s, (String) r.user.get("pid"), "3");
            score = points("3");
        }
        return ok().with("data", post(db, p, null).with("score", score));
    }

    /**
     * A post in the fields the app's beans read: PhotoBean (list), PhotoBean_New (photoList, praise and comment
     * counts, praiseFlag "0" when the viewer praised it, else "1") and LatestUploadBean.Data (msgFrom, fromName,
     * imgUrl, className, title, refUserList: the children's names).
     */
    private static Json post(Store db, Map<String, Object> p, String viewerId) {
        List<Json> photos = new ArrayList<>();
        List<String> urls = urls(p);
        for (int i = 0; i < urls.size(); i++) {
            photos.add(new Json().with("pid", p.get("pid") + "-" + i).with("bid", p.get("pid")).with("imgHurl", urls.get(i))
                    .with("imgMurl", urls.get(i)).with("imgLurl", urls.get(i)).with("fileUrl", urls.get(i)).with("order", i)
                    .with("takerId", p.get("takerId")).with("createTime", p.get("createTime")));
        }
        List<Json> refs = new ArrayList<>();
        for (String id : babyIds(p)) {
            Map<String, Object> baby = db.get("user", id);
            refs.add(new Json().with("msgTo", baby == null ? null : baby.get("cnName")));
        }
        boolean praised = false;
        for (Map<String, Object> pr : db.where("photoPraise", "objectId", p.get("pid"))) {
            praised |= viewerId != null && viewerId.equals(pr.get("userId"));
        }
        Map<String, Object> taker = db.get("user", String.valueOf(p.get("takerId")));
        Map<String, Object> c = db.get("class", String.valueOf(p.get("classId")));
        return new Json().with("pid", p.get("pid")).with("cType", p.get("cType")).with("ptype", p.get("ptype"))
                .with("description", p.get("description")).with("title", p.get("description")).with("takerId", p.get("takerId"))
                .with("takerName", p.get("takerName")).with("roleId", p.get("roleId")).with("schoolId", p.get("schoolId"))
                .with("classId", p.get("classId")).with("createTime", p.get("createTime")).with("urlStr", String.join(",", urls))
                .with("toStr", String.join(",", babyIds(p))).with("list", photos).with("photoList", photos)
                .with("msgFrom", p.get("takerId")).with("fromName", p.get("takerName")).with("imgUrl", taker == null ? null : taker.get("iconUrl"))
                .with("className", c == null ? null : c.get("className")).with("refUserList", refs)
                .with("praiseCount", String.valueOf(db.where("photoPraise", "objectId", p.get("pid")).size())).with("praiseFlag", praised ? "0" : "1")
                .with("commentCount", String.valueOf(db.where("comment", "objectId", p.get("pid")).size()));
    }

    /** The children of a class album with the photos of the class's posts that show each, and their sum. */
    private static Map<String, Object> babyStatis(Store db, Req r, Set<Object> babies) {
        List<Json> rows = new ArrayList<>();
        for (Object id : babies) {
            Map<String, Object> baby = db.get("user", String.valueOf(id));
            if (baby == null) {
                continue;
            }
            int n = images(db, p -> Objects.equals(r.get("classId"), p.get("classId")) && babyIds(p).contains(String.valueOf(id)));
            rows.add(new Json().with("pid", id).with("msgTo", baby.get("cnName")).with("imgUrl", baby.get("iconUrl"))
                    .with("sex", baby.get("sex") == null ? null : String.valueOf(baby.get("sex"))).with("zfPhotoTotalCount", String.valueOf(n)));
        }
        int total = images(db, p -> Objects.equals(r.get("classId"), p.get("classId")) && babyIds(p).stream().anyMatch(babies::contains));
        return ok().with("data", new Json().with("totalPhotoCount", String.valueOf(total))
                .with("photoList", HomeActions.page(rows, r).get("list")));
    }

    /** A school's or group's posts, newest first, one page as PageHelper reads it. */
    private static Map<String, Object> feed(Store db, Req r, Predicate<Map<String, Object>> which) {
        List<Json> rows = new ArrayList<>();
        for (Map<String, Object> p : newestFirst(db, "photo")) {
            if (which.test(p)) {
                rows.add(post(db, p, null));
            }
        }
        return ok().with("data", HomeActions.page(rows, r));
    }

    private static Map<String, Object> deletePost(Store db, String pid) {
        if (!db.delete("photo", pid)) {
            return fail("0", "该照片已删除");
        }
        for (String table : new String[]{"comment", "photoPraise", "share"}) {
            for (Map<String, Object> row : db.where(table, "objectId", pid)) {
                db.delete(table, (String) row.get("pid"));
            }
        }
        return ok();
    }

    private static List<Json> comments(Store db, String objectId) {
        List<Json> rows = new ArrayList<>();
        for (Map<String, Object> c : db.where("comment", "objectId", objectId)) {
            rows.add(new Json(c));
        }
        return rows;
    }

    /** The number of photos in the posts that match. */
    private static int images(Store db, Predicate<Map<String, Object>> which) {
        int n = 0;
        for (Map<String, Object> p : db.all("photo")) {
            n += which.test(p) ? urls(p).size() : 0;
        }
        return n;
    }

    private static Set<Object> classesOf(Store db, Object schoolId) {
        Set<Object> ids = new LinkedHashSet<>();
        for (Map<String, Object> c : db.where("class", "schoolId", schoolId)) {
            ids.add(String.valueOf(c.get("pid")));
        }
        return ids;
    }

    private static List<Map<String, Object>> newestFirst(Store db, String table) {
        List<Map<String, Object>> rows = db.all(table);
        Collections.reverse(rows);
        return rows;
    }

    private static boolean thisWeek(Map<String, Object> p) {
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String from = String.format("%tF", monday);
        return ((String) p.get("createTime")).compareTo(from) >= 0;
    }

    /** The measurement taken last (by survey date, then by entry). */
    private static Map<String, Object> latest(List<Map<String, Object>> growth) {
        Map<String, Object> last = null;
        for (Map<String, Object> g : growth) {
            if (last == null || ((String) g.get("surveyDate")).compareTo((String) last.get("surveyDate")) >= 0) {
                last = g;
            }
        }
        return last;
    }

    /** A child's age from a "yyyy-MM-dd" birthday, as "3岁2个月"; null without a birthday. */
    static String age(String birthday) {
        if (birthday == null || !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) {
            return null;
        }
        String[] ymd = birthday.substring(0, 10).split("\\D");
        Calendar today = Calendar.getInstance();
        int months = (today.get(Calendar.YEAR) - Integer.parseInt(ymd[0])) * 12 + today.get(Calendar.MONTH) + 1 - Integer.parseInt(ymd[1])
                - (today.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(ymd[2]) ? 1 : 0);
        months = Math.max(months, 0);
        return months / 12 + "岁" + months % 12 + "个月";
    }

    @SuppressWarnings("unchecked")
    private static List<String> urls(Map<String, Object> p) {
        return (List<String>) p.get("urls");
    }

    @SuppressWarnings("unchecked")
    private static List<String> babyIds(Map<String, Object> p) {
        return (List<String>) p.get("babyIds");
    }

    /** The acting id the app sends ("userId"), else the session's account. */
    private static String userId(Req r) {
        String id = r.get("userId");
        return !HomeActions.isBlank(id) ? id : r.user == null ? null : (String) r.user.get("pid");
    }

    /** The name of the session's account (the person acting), else of the user the id names. */
    private static String nameOf(Store db, String id, Req r) {
        Map<String, Object> u = r.user != null ? r.user : db.get("user", id);
        return u == null ? null : (String) u.get("cnName");
    }

    /** The points the rule of this type gives. */
    static int points(String type) {
        for (Json rule : LoginActions.JF_RULES) {
            if (rule.get("type").equals(type)) {
                return (Integer) rule.get("count");
            }
        }
        return 0;
    }

    static List<String> split(String csv) {
        List<String> parts = new ArrayList<>();
        for (String part : Objects.toString(csv, "").split(",")) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    private static boolean isNumber(String value) {
        return value != null && value.trim().matches("\\d+(\\.\\d+)?");
    }
}
