/*
 * Stand-in for the app's backend server: organizations (venues) and what hangs off them: search,
 * follow/unfollow, nearby venues, activities, classes, the class dashboard, tasks and hand-ins,
 * student records, articles, notices, the home page, broadcasts, experts and their rating,
 * teachers and teacher applications.
 */
package backend;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class PlaceHandlers extends Handlers {

    /** Venues within this distance count as nearby. */
    static final double NEARBY_KM = 50;

    PlaceHandlers(Store store) {
        super(store);
    }

    // ---- organizations ----

    /** All organizations, by name when institutionInfo.institution_name is sent. */
    String searchInstitutions(Request req) {
        ObjectNode user = user(req);
        String name = req.get("institutionInfo.institution_name");
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode org : store.rows("institutions")) {
            if (contains(org.get("institution_name"), name)) out.add(institution(org, user));
        }
        return list(out, req);
    }

    /** Books, courses, venues and offline/activity courses whose name holds the title. */
    String searchList(Request req) {
        String title = req.get("title");
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode b : store.rows("books")) {
            if (contains(b.get("book_name"), title)) out.add(hit(b.path("id").asLong(), b.path("book_name").asText(), b.path("book_picture").asText(""), "book"));
        }
        for (ObjectNode c : store.rows("courses")) {
            if (contains(c.get("course_name"), title)) out.add(hit(c.path("course_id").asLong(), c.path("course_name").asText(), c.path("course_picture").asText(""), "course"));
        }
        for (ObjectNode o : store.rows("institutions")) {
            if (contains(o.get("institution_name"), title)) out.add(hit(o.path("id").asLong(), o.path("institution_name").asText(), firstImage(o.path("img_url").asText("")), "inst"));
        }
        for (ObjectNode a : store.rows("offlineCourses")) {
            if (contains(a.get("course_name"), title)) {
                out.add(hit(a.path("id").asLong(), a.path("course_name").asText(), a.path("course_picture").asText(""), a.path("type").asInt() == 1 ? "a_course" : "x_course"));
            }
        }
        return list(out, req);
    }

    private static ObjectNode hit(long id, String name, String img, String type) {
        ObjectNode h = Store.object();
        h.put("id", id);
        h.put("name", name);
        h.put("img_url", img);
        h.put("type", type);
        return h;
    }

    private static String firstImage(String list) {
        int comma = list.indexOf(',');
        return comma < 0 ? list : list.substring(0, comma);
    }

    /** The organization. */
    String institutionById(Request req) {
        Long id = req.getLong("institutionInfo.id");
        ObjectNode org = id == null ? null : store.find("institutions", "id", id);
        return org == null ? fail("机构不存在") : ok(institution(org, user(req)));
    }

    /** Follow an organization (again: the follow is updated). */
    String follow(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        Long instId = req.getLong("parentInstitutionInfo.institution_id");
        if (instId == null) return fail("请选择机构");
        ObjectNode org = store.find("institutions", "id", instId);
        if (org == null) return fail("机构不存在");
        Long classId = req.getLong("parentInstitutionInfo.class_id");
        if (classId != null && classId != -1) {
            ObjectNode cls = store.find("classes", "id", classId);
            if (cls == null || !Store.same(cls.get("institution_id"), instId)) return fail("班级不存在");
        }
        ObjectNode f = null;
        for (ObjectNode row : store.where("follows", "user_id", userId(user))) {
            if (Store.same(row.get("institution_id"), instId)) f = row;
        }
        if (f == null) {
            f = Store.object();
            f.put("id", store.nextId("follows"));
            f.put("user_id", userId(user));
            f.put("institution_id", instId);
            store.rows("follows").add(f);
        }
        String[] keys = {"parent_name", "class_id", "class_name", "parent_sex", "relation", "student_name"};
        for (String k : keys) {
            String v = req.get("parentInstitutionInfo." + k);
            if (v != null) f.put(k, v);
        }
        f.put("create_time", now());
        return ok(null);
    }

    /** Unfollow; raw {status,msg}. */
    String unfollow(Request req) {
        ObjectNode user = user(req);
        if (user == null) return simple(false, NOT_LOGIN);
        Long instId = req.getLong("parentInstitutionInfo.institution_id");
        if (instId == null) return simple(false, "请选择机构");
        for (ObjectNode row : store.where("follows", "user_id", userId(user))) {
            if (Store.same(row.get("institution_id"), instId)) {
                store.rows("follows").remove(row);
                return simple(true, "");
            }
        }
        return simple(false, "未关注该机构");
    }

    /** Venues within NEARBY_KM of latitude/longitude, nearest first. */
    String nearby(Request req) {
        final Double lat = req.getDouble("latitude");
        final Double lng = req.getDouble("longitude");
        if (lat == null || lng == null) return listFail("缺少位置");
        ObjectNode user = user(req);
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode org : store.rows("institutions")) {
            if (distanceKm(lat, lng, org) <= NEARBY_KM) out.add(institution(org, user));
        }
        Collections.sort(out, new Comparator<ObjectNode>() {
            @Override
            public int compare(ObjectNode a, ObjectNode b) {
                return Double.compare(distanceKm(lat, lng, a), distanceKm(lat, lng, b));
            }
        });
        return list(out, req);
    }

    static double distanceKm(double lat, double lng, ObjectNode org) {
        double lat2, lng2;
        try {
            lat2 = Double.parseDouble(org.path("latitude").asText());
            lng2 = Double.parseDouble(org.path("longitude").asText());
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** An organization's activities (activityInfo.institution_id, opt. activityInfo.status), newest first. */
    String activities(Request req) {
        List<ObjectNode> rows = filter("activities", "institution_id", req.filterId("activityInfo.institution_id"));
        keep(rows, "status", req.get("activityInfo.status"));
        newestFirst(rows, "start_time");
        return list(rows, req);
    }

    /** One activity (activityInfo.id). */
    String activity(Request req) {
        Long id = req.getLong("activityInfo.id");
        ObjectNode a = id == null ? null : store.find("activities", "id", id);
        return a == null ? fail("活动不存在") : ok(copy(a));
    }

    /** Classes of an organization (and of a teacher). */
    String classes(Request req) {
        List<ObjectNode> rows = filter("classes", "institution_id", req.filterId("classInfo.institution_id"));
        Long teacher = req.filterId("classInfo.teacher_id");
        if (teacher != null) keep(rows, "teacher_id", String.valueOf(teacher));
        return list(rows, req);
    }

    // ---- class dashboard, tasks, records, articles ----

    ObjectNode task(ObjectNode row, ObjectNode user) {
        ObjectNode t = copy(row);
        ObjectNode result = taskResult(user, row.path("id").asLong());
        t.put("is_hand_in", result == null ? "0" : result.path("status").asText("2"));
        t.put("institution_id", row.path("institution_id").asText());
        return t;
    }

    private ObjectNode taskResult(ObjectNode user, long taskId) {
        if (user == null) return null;
        for (ObjectNode r : store.where("taskResults", "user_id", userId(user))) {
            if (Store.same(r.get("task_id"), taskId)) return r;
        }
        return null;
    }

    private List<ObjectNode> tasksOf(ObjectNode user, Long inst, Long classId) {
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode t : filter("tasks", "institution_id", inst)) {
            if (classId == null || Store.same(t.get("class_id"), classId)) out.add(task(t, user));
        }
        newestFirst(out, "task_time");
        return out;
    }

    private List<ObjectNode> recordsOf(ObjectNode user, Long inst, Long classId) {
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode r : store.where("studentRecords", "user_id", userId(user))) {
            if ((inst == null || Store.same(r.get("inst_id"), inst)) && (classId == null || Store.same(r.get("class_id"), classId))) out.add(copy(r, "user_id"));
        }
        newestFirst(out, "create_time");
        return out;
    }

    /** Tasks, student records and class articles of an organization. */
    String classSomeInfo(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        Long inst = req.filterId("studentRecord.inst_id");
        if (inst == null) return fail("请选择机构");
        ObjectNode body = Store.object();
        body.set("taskInfoList", toArray(tasksOf(user, inst, null)));
        body.set("studentRecordList", toArray(recordsOf(user, inst, null)));
        List<ObjectNode> articles = new ArrayList<ObjectNode>();
        for (ObjectNode a : store.where("articles", "belong_type", "class")) {
            if (Store.same(a.get("institution_id"), inst)) articles.add(copy(a));
        }
        newestFirst(articles, "create_time");
        body.set("articleList", toArray(articles));
        return ok(body);
    }

    String studentRecords(Request req) {
        ObjectNode user = user(req);
        if (user == null) return listNotLogin();
        return list(recordsOf(user, req.filterId("studentRecord.inst_id"), req.filterId("studentRecord.class_id")), req);
    }

    String article(Request req) {
        Long id = req.getLong("articleInfo.id");
        ObjectNode a = id == null ? null : store.find("articles", "id", id);
        return a == null ? fail("文章不存在") : ok(copy(a));
    }

    String tasks(Request req) {
        ObjectNode user = user(req);
        if (user == null) return listNotLogin();
        return list(tasksOf(user, req.filterId("taskInfo.institution_id"), req.filterId("taskInfo.class_id")), req);
    }

    String taskById(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        Long id = req.getLong("taskInfo.id");
        ObjectNode t = id == null ? null : store.find("tasks", "id", id);
        return t == null ? fail("作业不存在") : ok(task(t, user));
    }

    /** Hand in (or hand in again) a task: a description and/or uploaded images. */
    String handIn(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        Long taskId = req.getLong("taskResult.task_id");
        ObjectNode t = taskId == null ? null : store.find("tasks", "id", taskId);
        if (t == null) return fail("作业不存在");
        String desc = req.get("taskResult.handle_desc");
        String files = req.get("taskResult.file_path");
        if (desc == null && files == null) return fail("作业内容不能为空");
        if (files != null) {
            for (String f : files.split(",")) {
                if (store.file(f.trim()) == null) return fail("图片不存在：" + f.trim());
            }
        }
        ObjectNode r = taskResult(user, taskId);
        if (r != null && "3".equals(r.path("status").asText())) return fail("老师已阅，不能再提交");
        if (r == null) {
            r = Store.object();
            r.put("id", store.nextId("taskResults"));
            r.put("user_id", userId(user));
            r.put("task_id", taskId);
            store.rows("taskResults").add(r);
        }
        r.put("handle_desc", desc == null ? "" : desc);
        r.put("file_path", files == null ? "" : files);
        r.put("status", "2");
        r.put("hand_in_time", now());
        return ok(null);
    }

    // ---- home page, broadcasts, notices ----

    /** Rows for an organization: its own plus the general ones (institution_id -1); all when inst is null. */
    private List<ObjectNode> forInstitution(List<ObjectNode> rows, Long inst) {
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode r : rows) {
            if (inst == null || Store.same(r.get("institution_id"), inst) || Store.same(r.get("institution_id"), -1)) out.add(copy(r, "place"));
        }
        return out;
    }

    /** Banner, broadcasts, news, comments and the current version. */
    String homePage(Request req) {
        Long inst = req.filterId("broadCast.institution_id");
        ObjectNode body = Store.object();
        body.set("pictureList", toArray(forInstitution(store.where("pictures", "place", "home"), inst)));
        List<ObjectNode> broad = forInstitution(store.rows("broadcasts"), inst);
        newestFirst(broad, "publish_time");
        body.set("broadList", toArray(broad));
        List<ObjectNode> news = forInstitution(store.where("articles", "belong_type", "news"), inst);
        newestFirst(news, "create_time");
        body.set("newsList", toArray(news));
        List<ObjectNode> comments = forInstitution(store.where("articles", "belong_type", "comments"), inst);
        newestFirst(comments, "create_time");
        body.set("commentsList", toArray(comments));
        body.put("version", store.setting("version").path("version").asText(""));
        return ok(body);
    }

    String broadcasts(Request req) {
        List<ObjectNode> rows = forInstitution(store.rows("broadcasts"), req.filterId("broadCast.institution_id"));
        newestFirst(rows, "publish_time");
        return list(rows, req);
    }

    String notices(Request req) {
        List<ObjectNode> rows = forInstitution(store.rows("notices"), req.filterId("announcementInfo.institution_id"));
        newestFirst(rows, "update_time");
        return list(rows, req);
    }

    // ---- experts, teachers ----

    /** A null body when there is no such expert (the app then says so). */
    String expert(Request req) {
        Long id = req.getLong("expertInfo.id");
        ObjectNode e = id == null ? null : store.find("experts", "id", id);
        return ok(e == null ? null : copy(e));
    }

    /** Rate an expert (three scores 0..5 and a comment). */
    String rateExpert(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        Long id = req.getLong("expertEvaluate.expert_id");
        ObjectNode e = id == null ? null : store.find("experts", "id", id);
        if (e == null) return fail("专家不存在");
        String[] scores = {"service_score", "profession_score", "respond_score"};
        ObjectNode r = Store.object();
        r.put("id", store.nextId("expertEvaluates"));
        r.put("user_id", userId(user));
        r.put("expert_id", id);
        r.put("expert_name", e.path("expert_name").asText());
        for (String s : scores) {
            Double v = req.getDouble("expertEvaluate." + s);
            if (v == null || v < 0 || v > 5) return fail("请为专家评分");
            r.put(s, v);
        }
        r.put("evaluate_desc", req.get("expertEvaluate.evaluate_desc", ""));
        r.put("create_time", now());
        store.rows("expertEvaluates").add(r);
        return ok(null);
    }

    /** The teacher library, by province/city when sent. */
    String teacherLibrary(Request req) {
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode t : store.rows("teachers")) rows.add(copy(t));
        keep(rows, "province", req.get("teacherLibrary.province"));
        keep(rows, "city", req.get("teacherLibrary.city"));
        return list(rows, req);
    }

    /** The teachers of each organization the user follows, one group per organization. */
    String contactGroups(Request req) {
        ObjectNode user = user(req);
        if (user == null) return listNotLogin();
        List<ObjectNode> groups = new ArrayList<ObjectNode>();
        for (ObjectNode f : store.where("follows", "user_id", userId(user))) {
            ObjectNode org = store.find("institutions", "id", f.path("institution_id").asLong());
            if (org == null) continue;
            ObjectNode g = Store.object();
            g.put("name", org.path("institution_name").asText());
            g.put("addr", org.path("institution_address").asText(""));
            g.put("logo", org.path("logo").asText(""));
            ArrayNode teachers = Store.array();
            for (ObjectNode t : store.where("teachers", "institution_id", org.path("id").asLong())) teachers.add(copy(t));
            g.set("teacherList", teachers);
            groups.add(g);
        }
        return list(groups, req);
    }

    /** Apply to teach at an organization. */
    String teacherApply(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        String name = req.get("teacherApply.teacher_name");
        String mobile = req.get("teacherApply.mobile");
        if (name == null) return fail("姓名不能为空");
        if (mobile == null || !AccountHandlers.isMobile(mobile)) return fail("手机号码格式不正确");
        ObjectNode a = Store.object();
        a.put("id", store.nextId("teacherApplies"));
        a.put("user_id", userId(user));
        String[] keys = {"teacher_name", "sex", "mobile", "introduction", "age", "speciality", "institution", "institution_id"};
        for (String k : keys) a.put(k, req.get("teacherApply." + k, ""));
        a.put("status", "0");
        a.put("create_time", now());
        store.rows("teacherApplies").add(a);
        return ok(null);
    }
}
