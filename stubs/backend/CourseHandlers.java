/*
 * Stand-in for the app's backend server: online courses (free parent courses, paid professional
 * courses, chapters), learning records, offline and activity courses with sign-up and on-site
 * sign-in, and tests (lists, questions, scoring from the right answers, score history).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class CourseHandlers extends Handlers {

    CourseHandlers(Store store) {
        super(store);
    }

    // ---- online courses ----

    private List<ObjectNode> courses(ObjectNode user, int isFree, Request req) {
        List<ObjectNode> rows = filter("courses", "institution_id", req.filterId("courseInfo.institution_id"));
        keep(rows, "is_free", String.valueOf(isFree));
        keep(rows, "content_type", req.get("courseInfo.content_type"));
        keep(rows, "course_type", req.get("courseInfo.course_type"));
        newestFirst(rows, "create_time");
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode c : rows) out.add(course(c, user));
        return out;
    }

    /** The free parent courses, by content_type (0 audio, 1 video) when sent. */
    String courseList(Request req) {
        return list(courses(user(req), 0, req), req);
    }

    /** The paid (professional) courses and their banner. */
    String paidCourses(Request req) {
        ObjectNode body = Store.object();
        body.set("courseList", toArray(courses(user(req), 1, req)));
        List<ObjectNode> pictures = new ArrayList<ObjectNode>();
        for (ObjectNode p : store.where("pictures", "place", "course")) pictures.add(copy(p, "place"));
        body.set("pictureList", toArray(pictures));
        return ok(body);
    }

    /** The courses of a home channel. */
    String classifyCourses(Request req) {
        ObjectNode user = user(req);
        String classify = req.get("courseClassify.classify_id");
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode c : store.rows("courses")) {
            if (classify == null || Store.same(c.get("classify_id"), classify)) out.add(course(c, user));
        }
        newestFirst(out, "create_time");
        return list(out, req);
    }

    /** The course and its chapters (videoList, audio or video by content_type); counts a view. */
    String courseById(Request req) {
        ObjectNode user = user(req);
        Long id = req.getLong("courseInfo.course_id");
        ObjectNode c = id == null ? null : store.find("courses", "course_id", id);
        if (c == null) return fail("课程不存在");
        c.put("look_times", c.path("look_times").asInt() + 1);
        List<ObjectNode> chapters = new ArrayList<ObjectNode>();
        for (JsonNode ch : c.path("chapters")) {
            ObjectNode item = ((ObjectNode) ch).deepCopy();
            item.put("course_id", c.path("course_id").asLong());
            item.put("institution_id", c.path("institution_id").asLong());
            chapters.add(item);
        }
        Collections.sort(chapters, new Comparator<ObjectNode>() {
            @Override
            public int compare(ObjectNode a, ObjectNode b) {
                return Long.compare(a.path("serial_number").asLong(), b.path("serial_number").asLong());
            }
        });
        ObjectNode body = Store.object();
        body.set("courseInfo", course(c, user));
        body.set("videoList", toArray(chapters));
        return ok(body);
    }

    // ---- learning records ----

    /** Raw {status,msg}; one record per course and chapter, its time moved to now. */
    String addLearningRecord(Request req) {
        ObjectNode user = user(req);
        if (user == null) return simple(false, NOT_LOGIN);
        Long courseId = req.getLong("learningRecord.course_id");
        ObjectNode c = courseId == null ? null : store.find("courses", "course_id", courseId);
        if (c == null) return simple(false, "课程不存在");
        String chapter = req.get("learningRecord.chapter_name", "");
        ObjectNode rec = null;
        for (ObjectNode r : store.where("learningRecords", "user_id", userId(user))) {
            if (Store.same(r.get("course_id"), courseId) && r.path("chapter_name").asText().equals(chapter)) rec = r;
        }
        if (rec == null) {
            rec = Store.object();
            rec.put("id", store.nextId("learningRecords"));
            rec.put("user_id", userId(user));
            rec.put("course_id", courseId);
            rec.put("course_name", c.path("course_name").asText());
            rec.put("chapter_id", req.getLong("learningRecord.chapter_id") == null ? 0 : req.getLong("learningRecord.chapter_id"));
            rec.put("chapter_name", chapter);
            store.rows("learningRecords").add(rec);
        }
        rec.put("create_time", now());
        return simple(true, "");
    }

    String learningRecords(Request req) {
        ObjectNode user = user(req);
        if (user == null) return listNotLogin();
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode r : store.where("learningRecords", "user_id", userId(user))) out.add(copy(r, "user_id"));
        newestFirst(out, "create_time");
        return list(out, req);
    }

    // ---- offline and activity courses ----

    private ObjectNode signup(ObjectNode user, long courseId) {
        if (user == null) return null;
        for (ObjectNode s : store.where("signups", "user_id", userId(user))) {
            if (Store.same(s.get("course_id"), courseId)) return s;
        }
        return null;
    }

    private ObjectNode offline(ObjectNode row, ObjectNode user) {
        ObjectNode o = copy(row);
        o.put("is_buy", signup(user, row.path("id").asLong()) != null ? "yes" : "no");
        o.put("quota_already", store.where("signups", "course_id", row.path("id").asLong()).size());
        return o;
    }

    /** By organization (inst_id, -1 = all) and type (0 offline, 1 activity). */
    String offlineCourses(Request req) {
        ObjectNode user = user(req);
        List<ObjectNode> rows = filter("offlineCourses", "inst_id", req.filterId("offlineCourseInfo.inst_id"));
        keep(rows, "type", req.get("offlineCourseInfo.type"));
        keep(rows, "valid", "1");
        Collections.sort(rows, new Comparator<ObjectNode>() {
            @Override
            public int compare(ObjectNode a, ObjectNode b) {
                return Integer.compare(a.path("order_no").asInt(), b.path("order_no").asInt());
            }
        });
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode r : rows) out.add(offline(r, user));
        return list(out, req);
    }

    /** {courseInfo, signedInfo}; signedInfo is {} when the user has not signed up. */
    String offlineCourse(Request req) {
        ObjectNode user = user(req);
        Long id = req.getLong("offlineCourseInfo.id");
        ObjectNode c = id == null ? null : store.find("offlineCourses", "id", id);
        if (c == null) return fail("课程不存在");
        ObjectNode body = Store.object();
        body.set("courseInfo", offline(c, user));
        ObjectNode s = signup(user, id);
        body.set("signedInfo", s == null ? Store.object() : copy(s, "user_id"));
        return ok(body);
    }

    /** Sign up for an offline/activity course (before its deadline, within its quota, once). */
    String signUp(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        Long id = req.getLong("courseSigned.course_id");
        ObjectNode c = id == null ? null : store.find("offlineCourses", "id", id);
        if (c == null) return fail("课程不存在");
        String name = req.get("courseSigned.user_name");
        String mobile = req.get("courseSigned.user_mobile");
        if (name == null) return fail("姓名不能为空");
        if (mobile == null || !AccountHandlers.isMobile(mobile)) return fail("手机号码格式不正确");
        if (signup(user, id) != null) return fail("您已报名该课程");
        if (c.path("deadline").asLong() > 0 && c.path("deadline").asLong() < now()) return fail("报名已截止");
        int quota = c.path("quota").asInt();
        if (quota > 0 && store.where("signups", "course_id", id).size() >= quota) return fail("名额已满");
        ObjectNode s = Store.object();
        s.put("id", store.nextId("signups"));
        s.put("user_id", userId(user));
        s.put("course_id", id);
        s.put("course_name", c.path("course_name").asText());
        s.put("inst_id", c.path("inst_id").asLong());
        s.put("user_name", name);
        s.put("user_mobile", mobile);
        s.put("age", req.get("courseSigned.age", ""));
        s.put("sex", req.get("courseSigned.sex", ""));
        s.put("user_addr", req.get("courseSigned.user_addr", ""));
        s.put("create_time", now());
        store.rows("signups").add(s);
        c.put("quota_already", store.where("signups", "course_id", id).size());
        return ok(copy(s, "user_id"));
    }

    /** S {status,msg}; sign in on site for a sign-up, with the place, once a day. */
    String signIn(Request req) {
        ObjectNode user = user(req);
        if (user == null) return simple(false, NOT_LOGIN);
        Long signedId = req.getLong("courseSignedRecord.signed_id");
        ObjectNode s = signedId == null ? null : store.find("signups", "id", signedId);
        if (s == null || !Store.same(s.get("user_id"), userId(user))) return simple(false, "您还没有报名该课程");
        Double lat = req.getDouble("courseSignedRecord.latitude");
        Double lng = req.getDouble("courseSignedRecord.longitude");
        if (lat == null || lng == null) return simple(false, "定位失败，请稍后再试");
        String today = day(now());
        for (ObjectNode r : store.where("signins", "signed_id", signedId)) {
            if (day(r.path("create_time").asLong()).equals(today)) return simple(false, "今天已经签到过了");
        }
        ObjectNode r = Store.object();
        r.put("id", store.nextId("signins"));
        r.put("signed_id", signedId);
        r.put("user_id", userId(user));
        r.put("course_id", s.path("course_id").asLong());
        r.put("latitude", lat);
        r.put("longitude", lng);
        r.put("addr", req.get("courseSignedRecord.addr", ""));
        r.put("create_time", now());
        store.rows("signins").add(r);
        return simple(true, "签到成功");
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    // ---- tests ----

    private ObjectNode testScoreOf(ObjectNode user, long testId) {
        if (user == null) return null;
        for (ObjectNode s : store.where("testScores", "user_id", userId(user))) {
            if (Store.same(s.get("test_id"), testId)) return s;
        }
        return null;
    }

    private ObjectNode test(ObjectNode row, ObjectNode user) {
        ObjectNode t = copy(row, "conclusions");
        t.put("is_tested", testScoreOf(user, row.path("test_id").asLong()) != null ? 1 : 0);
        return t;
    }

    private String tests(Request req, String defaultType) {
        ObjectNode user = user(req);
        String object = req.get("test.test_object");
        String type = req.get("test.test_type", defaultType);
        Long school = req.filterId("test.school_id");
        String done = req.get("is_done");
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode row : store.rows("tests")) {
            if (object != null && !Store.same(row.get("test_object"), object)) continue;
            if (type != null && !Store.same(row.get("test_type"), type)) continue;
            if (school != null && !Store.same(row.get("school_id"), school) && !Store.same(row.get("school_id"), -1)) continue;
            ObjectNode t = test(row, user);
            if (done != null && !Store.same(t.get("is_tested"), done)) continue;
            out.add(t);
        }
        newestFirst(out, "create_time");
        return list(out, req);
    }

    /** Tests by object (0 parent, 1 student), type, school and is_done (0/1). */
    String testList(Request req) {
        return tests(req, null);
    }

    /** The practice tests (test_type 1). */
    String practiceList(Request req) {
        return tests(req, "1");
    }

    String testById(Request req) {
        Long id = req.getLong("test.test_id");
        ObjectNode t = id == null ? null : store.find("tests", "test_id", id);
        return t == null ? fail("测评不存在") : ok(test(t, user(req)));
    }

    /** The questions, with their options (joined by ##), right answers and scores. */
    String questions(Request req) {
        Long id = req.getLong("testQuestion.test_id");
        if (id == null) return listFail("测评不存在");
        List<ObjectNode> rows = store.where("questions", "test_id", id);
        Collections.sort(rows, new Comparator<ObjectNode>() {
            @Override
            public int compare(ObjectNode a, ObjectNode b) {
                return Long.compare(a.path("id").asLong(), b.path("id").asLong());
            }
        });
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode q : rows) out.add(copy(q));
        return list(out, req);
    }

    /**
     * Scores the answers against the right ones (topicIds joined by ",", optionValues: per
     * question the chosen 1-based options joined by ",", questions joined by "##"), keeps the
     * score and answers {total_score = full marks, start_score..end_score + conclusion_desc of the
     * band the score falls in}.
     */
    String saveScore(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        Long testId = req.getLong("testScore.test_id");
        ObjectNode test = testId == null ? null : store.find("tests", "test_id", testId);
        if (test == null) return fail("测评不存在");
        List<ObjectNode> questions = store.where("questions", "test_id", testId);
        String topicIds = req.get("topicIds");
        String optionValues = req.get("optionValues");
        if (topicIds == null || optionValues == null) return fail("请完成所有题目");
        String[] ids = topicIds.split(",");
        String[] answers = optionValues.split("##", -1);
        if (ids.length != answers.length || ids.length != questions.size()) return fail("请完成所有题目");
        long score = 0;
        long full = 0;
        for (ObjectNode q : questions) full += q.path("score").asLong();
        Set<String> seen = new HashSet<String>();
        for (int i = 0; i < ids.length; i++) {
            ObjectNode q = null;
            for (ObjectNode candidate : questions) {
                if (Store.same(candidate.get("id"), ids[i].trim())) q = candidate;
            }
            if (q == null || !seen.add(ids[i].trim())) return fail("题目不属于该测评");
            if (answers[i].trim().isEmpty()) return fail("请完成所有题目");
            if (choices(answers[i], ",").equals(choices(q.path("answer").asText(), "##"))) score += q.path("score").asLong();
        }
        ObjectNode band = null;
        for (JsonNode c : test.path("conclusions")) {
            if (score >= c.path("start_score").asLong() && score <= c.path("end_score").asLong()) band = (ObjectNode) c;
        }
        ObjectNode record = Store.object();
        record.put("id", store.nextId("testScores"));
        record.put("user_id", userId(user));
        record.put("test_id", testId);
        store.rows("testScores").add(record);
        record.put("test_name", test.path("test_name").asText());
        record.put("score", score);
        record.put("answers", optionValues);
        record.put("end_time", now());

        ObjectNode result = Store.object();
        result.put("id", record.path("id").asLong());
        result.put("test_id", testId);
        result.put("start_score", band == null ? 0 : band.path("start_score").asLong());
        result.put("end_score", band == null ? full : band.path("end_score").asLong());
        result.put("total_score", full);
        result.put("conclusion_desc", band == null ? "" : band.path("conclusion_desc").asText());
        return ok(result);
    }

    private static Set<String> choices(String joined, String separator) {
        Set<String> out = new HashSet<String>();
        for (String s : joined.split(separator)) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    /** The user's test results, newest first. */
    String scores(Request req) {
        ObjectNode user = user(req);
        if (user == null) return listNotLogin();
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode s : store.where("testScores", "user_id", userId(user))) out.add(copy(s, "user_id", "answers"));
        newestFirst(out, "end_time");
        return list(out, req);
    }
}
