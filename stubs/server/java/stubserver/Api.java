// Part of the stand-in for the app's backend, which can't be had: a small working server on this machine.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubserver.TeacherServer.Req;
import stubserver.TeacherServer.Upload;

/**
 * The endpoints of the stand-in backend, one handler per endpoint, grouped as the app's screens use them.
 * All state lives here; every answer is computed from it and from the request.
 */
class Api {

    interface Handler {
        JsonObject run(Req r, Session s) throws IOException;
    }

    static class Session {
        final String token;
        final String sessionid;
        final String facultyId;

        Session(String token, String sessionid, String facultyId) {
            this.token = token;
            this.sessionid = sessionid;
            this.facultyId = facultyId;
        }
    }

    static final String LOGGED_OUT_KEY = "androidapiv1key";
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Path uploadDir;
    private int seedImages;
    private final JsonObject seed;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    // accounts and sessions
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();          // phone -> last SMS code
    private final Map<String, String> smsSessions = new HashMap<>();    // sessionid of SEND_CODE -> phone
    private final Map<String, Session> sessions = new HashMap<>();      // token -> session
    private final Set<String> replaced = new HashSet<>();               // tokens ended by a later login
    // teaching data
    private final List<JsonObject> classrooms = new ArrayList<>();
    private final List<JsonObject> lessons = new ArrayList<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final List<JsonObject> assignments = new ArrayList<>();
    private final List<JsonObject> lives = new ArrayList<>();
    private final List<JsonObject> adjustRequests = new ArrayList<>();
    private final List<JsonObject> changeRequests = new ArrayList<>();
    private final Map<String, String> liveCodes = new HashMap<>();      // classRoomCode -> PC live code
    private final Map<String, Set<String>> readMessages = new HashMap<>();
    private final Map<String, JsonObject> teacherAnswers = new HashMap<>(); // facultyId + "/" + group_id -> answers
    private int seq = 100;

    Api(Path seedFile, Path uploadDir) throws IOException {
        this.uploadDir = uploadDir;
        this.seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        load();
        routes();
    }

    // ------------------------------------------------------------------ seed

    private void load() throws IOException {
        LocalDate today = LocalDate.now(ZONE);
        for (JsonElement e : seed.getAsJsonArray("teachers")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            passwords.put(s(t, "id"), s(t.remove("password")));
            JsonObject user = newUser(s(t, "id"), s(t, "phone"));
            for (String k : t.keySet()) {
                if (!k.equals("faculty_self_class")) user.add(k, t.get(k));
            }
            setSelfClass(user, s(t, "faculty_self_class"));
            names(user);
            users.put(s(user, "id"), user);
        }
        for (JsonElement e : seed.getAsJsonArray("classrooms")) classrooms.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            LocalDateTime at = today.plusDays(l.get("dayOffset").getAsInt()).atTime(LocalTime.parse(s(l, "time")));
            l.addProperty("start", at.atZone(ZONE).toInstant().toEpochMilli());
            l.addProperty("recordId", "");
            l.addProperty("isLive", "0");
            lessons.add(l);
        }
        for (JsonElement e : seed.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            JsonObject lesson = byId(lessons, "id", s(r, "lessonId"));
            long start = lesson.get("start").getAsLong();
            r.addProperty("classroomId", s(lesson, "classroomId"));
            r.addProperty("start", start);
            r.addProperty("end", start + r.get("minutes").getAsLong() * 60000L);
            JsonObject journal = r.has("journal") ? r.remove("journal").getAsJsonObject() : new JsonObject();
            for (String k : journal.keySet()) r.add(k, journal.get(k));
            r.addProperty("workConclusionState", journal.size() > 0 ? "1" : "0");
            lesson.addProperty("recordId", s(r, "id"));
            records.add(r);
        }
        for (JsonElement e : seed.getAsJsonArray("assignments")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("createTime", today.plusDays(a.remove("dayOffset").getAsInt()).atStartOfDay(ZONE).toInstant().toEpochMilli() + 9 * 3600000L);
            assignments.add(a);
        }
        // every image path named in the seed is served as a solid PNG
        writeSeedImages(seed);
    }

    private void writeSeedImages(JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (String k : e.getAsJsonObject().keySet()) writeSeedImages(e.getAsJsonObject().get(k));
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) writeSeedImages(c);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString().replaceFirst("^" + TeacherServer.IMAGES, "");
            if (v.startsWith("/seed/") && v.endsWith(".png")) {
                Path p = uploadDir.resolve(v.substring(1));
                if (Files.notExists(p)) {
                    // each path its own colour: hues a golden-ratio turn apart
                    Files.createDirectories(p.getParent());
                    Files.write(p, Blobs.png(Color.HSBtoRGB(seedImages++ * 0.618f % 1, 0.55f, 0.85f)));
                }
            }
        }
    }

    // ------------------------------------------------------------------ plumbing

    private void routes() {
        // account and session (the first group needs no session)
        open("faculty/checkFaculty", this::checkPhone);
        open("msgCode/sendMsgCode", this::sendCode);
        open("msgCode/checkMsgCode", this::checkCode);
        open("faculty/facultyRegistere", this::register);
        open("faculty/login", this::login);
        open("faculty/getBackPassword", this::findPassword);
        open("faculty/queryConstant", this::queryConstant);
        open("v1/appVersion/getNewAppVersion", this::appVersion);
        on("faculty/exit", this::logout);
        on("faculty/getFormState", this::formState);
        on("faculty/facultyDetail", this::facultyDetail);
        on("faculty/updateFaculty", this::updateFaculty);
        on("faculty/facultyAgreement", this::agreement);
        on("faculty/updateRefereesId", this::updateReferee);
        on("common/updateRegisterePhone", this::updatePhone);
        on("faculty/uploadPhoto", this::uploadPhoto);
        on("faculty/uploadCertificate", this::uploadCertificate);
        on("faculty/uploadAlipayPhoto", this::uploadAlipayPhoto);
        on("faculty/uploadAlipayMsg", this::alipayMsg);
        // constants, dictionaries, subjects
        on("dict/getDictListByType", this::dictList);
        on("subject/queryFacultySubject", this::facultySubject);
        on("lessonPlan/subjectList", this::planSubjects);
        on("lessonPlan/dataList", this::lessonPlans);
        // home
        on("apiAdvertising/queryAdverTisings", (r, s) -> ok(seed.getAsJsonArray("banners")));
        on("apiAdvertising/queryAdvertisement", (r, s) -> ok(seed.getAsJsonArray("ads")));
        on("apiClassCourse/getCoursePlanList", this::coursePlans);
        // classrooms and lessons
        on("v1/apiClassRoom/queryApiClassRoomList", this::classroomList);
        on("v1/apiClassRoom/getLearnHeaderInfo", this::learnHeaders);
        on("apiClassRoom/getTodayCourseList", this::todayCourses);
        on("apiClassRoom/getNoConfirmClassRoomList", this::noConfirmCourses);
        on("v1/apiClassRecord/punchCard", this::punchCard);
        on("v1/apiClassRecord/updateClassroomLog", this::classroomLog);
        on("apiClassCourse/getCourseCalendar", this::courseCalendar);
        on("apiClassCourse/getCourseDetails", this::courseDetails);
        on("apiClassCourse/adjustCourse", this::adjustCourse);
        on("apiClassRecord/getPunchCardList", this::punchCardList);
        on("apiClassRecord/getLogListByClassroomIdAndTime", this::logList);
        on("apiClassRecord/getClassPayList", this::payList);
        on("changeTeacherApply/addChangeTeacherApply", this::changeTeacher);
        // live
        on("video/getRtmpCode", this::rtmpCode);
        on("video/saveRtmpVideo", this::saveLive);
        on("video/updateStartLiveState", (r, s) -> liveState(r, "1"));
        on("video/updateStopLiveState", (r, s) -> liveState(r, "2"));
        // students, tests and exercises
        on("faculty/queryFacultyStudents", this::facultyStudents);
        on("faculty/queryFacultyStudentDetails", this::studentDetails);
        on("faculty/getMyStudents", this::myStudents);
        on("subject/queryStudentGroupsList", this::studentGroups);
        on("tstl/queryTstlList", this::testList);
        on("subject/queryAnswerValidity", this::answerValidity);
        on("subject/queryGroupQuestionDetails", this::questionDetails);
        on("subject/querySubGroups", this::subjectGroups);
        on("subject/queryFacultyTestSubGroups", this::testGroups);
        on("subject/querySubGroupsQuestion", this::groupQuestions);
        on("subject/sendAppHomeWork", this::sendHomework);
        on("subject/answerQuestion", this::submitAnswer);
        on("subject/facultyAnswerQuestion", this::facultyAnswer);
        // pay
        on("apiClassRecord/getFacultyReward", this::facultyReward2);
        on("apiClassRoomProgress/getFacultySalaryDetail", this::facultyReward);
        on("apiClassRoomProgress/getFacultySalaryStatistical", this::facultySalary);
        // messages
        on("msgNotify/getMsgNotifys", this::messages);
        on("msgNotify/readMsgNotify", this::readMessage);
    }

    private void on(String path, Handler h) {
        handlers.put(path, h);
    }

    private void open(String path, Handler h) {
        handlers.put(path, h);
        open.add(path);
    }

    synchronized String call(String endpoint, Req r) throws IOException {
        Handler h = handlers.get(endpoint);
        JsonObject out;
        if (h == null) {
            out = fail("接口不存在: " + endpoint);
        } else {
            Session s = open.contains(endpoint) ? null : session(r);
            if (!open.contains(endpoint) && s == null) {
                out = denied(r);
            } else {
                out = h.run(r, s);
                if (s != null && sessions.containsKey(s.token) && !out.has("token")) {
                    out.addProperty("token", s.token);
                    out.addProperty("sessionid", s.sessionid);
                }
            }
        }
        return gson.toJson(out);
    }

    private Session session(Req r) {
        Session s = sessions.get(nz(r.header("token")));
        return s != null && s.sessionid.equals(nz(r.header("sessionid"))) && users.containsKey(s.facultyId) ? s : null;
    }

    /** 401: no session sent; 403: ended by a login elsewhere; 402: unknown or stale session. */
    private JsonObject denied(Req r) {
        String token = nz(r.header("token"));
        JsonObject out;
        if (token.isEmpty() || token.equals(LOGGED_OUT_KEY)) {
            out = fail("请先登录");
            out.addProperty("code", "401");
        } else if (replaced.contains(token)) {
            out = fail("您的账号已在其他设备登录，请重新登录");
            out.addProperty("code", "403");
        } else {
            out = fail("登录已失效，请重新登录");
            out.addProperty("code", "402");
        }
        return out;
    }

    private JsonObject envelope(boolean result, String message, JsonElement obj, JsonObject page) {
        JsonObject out = new JsonObject();
        out.addProperty("result", result);
        out.addProperty("message", message);
        out.add("obj", obj == null ? new JsonArray() : obj);
        out.add("page", page == null ? page(new JsonArray(), 1, 10, 0) : page);
        return out;
    }

    private JsonObject ok(JsonElement obj) {
        return envelope(true, "操作成功", obj, null);
    }

    private JsonObject ok(String message, JsonElement obj) {
        return envelope(true, message, obj, null);
    }

    private JsonObject fail(String message) {
        JsonObject out = envelope(false, message, null, null);
        out.addProperty("code", "400");
        return out;
    }

    /** A paged answer: the rows of page pageNo of the given list. */
    private JsonObject paged(List<? extends JsonElement> all, int pageNo, int pageSize) {
        pageNo = Math.max(pageNo, 1);
        pageSize = pageSize <= 0 ? 10 : pageSize;
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) list.add(all.get(i));
        return envelope(true, "操作成功", new JsonArray(), page(list, pageNo, pageSize, all.size()));
    }

    private static JsonObject page(JsonArray list, int pageNo, int pageSize, int count) {
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("count", count);
        page.add("list", list);
        return page;
    }

    // ------------------------------------------------------------------ account and session

    private JsonObject checkPhone(Req r, Session s) {
        if (!r.p("phone").matches("\\d{11}")) return fail("手机号格式不正确");
        return phoneOwner(r.p("phone")) == null ? ok("该手机号可以注册", new JsonArray()) : fail("该手机号已注册");
    }

    private JsonObject sendCode(Req r, Session s) {
        String phone = r.p("phone");
        String sessionid = "sms" + hex(8);
        JsonObject out;
        if (!phone.matches("\\d{11}")) {
            out = fail("手机号格式不正确");
        } else {
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(phone, code);
            smsSessions.put(sessionid, phone);
            System.out.println("[teacher-server] SMS code for " + phone + ": " + code);
            out = ok("验证码已发送", new JsonArray());
        }
        out.addProperty("sessionid", sessionid);
        return out;
    }

    private JsonObject checkCode(Req r, Session s) {
        return codeOk(r, r.p("phone")) ? ok("验证码正确", new JsonArray()) : fail("验证码错误");
    }

    /** The code must be the last one sent to phone, and a SEND_CODE session id sent with it must be that phone's. */
    private boolean codeOk(Req r, String phone) {
        String sentTo = smsSessions.get(nz(r.header("sessionid")));
        return !r.p("yzm").isEmpty() && r.p("yzm").equals(codes.get(phone)) && (sentTo == null || sentTo.equals(phone));
    }

    private JsonObject register(Req r, Session s) {
        String phone = r.p("phone");
        String password = r.p("password");
        if (!phone.matches("\\d{11}")) return fail("手机号格式不正确");
        if (phoneOwner(phone) != null) return fail("该手机号已注册");
        if (!codeOk(r, phone)) return fail("验证码错误");
        if (password.length() < 6 || password.length() > 18) return fail("密码长度是（6-18位数字、字母）");
        codes.remove(phone);
        JsonObject user = newUser("f" + (++seq), phone);
        if (r.has("formState")) user.addProperty("formState", r.p("formState"));
        user.addProperty("registrationWay", r.p("registrationWay"));
        users.put(s(user, "id"), user);
        passwords.put(s(user, "id"), password);
        return signIn(user, "注册成功");
    }

    private JsonObject login(Req r, Session s) {
        JsonObject user = phoneOwner(r.p("phone"));
        if (user == null) return fail("该手机号未注册");
        if (!r.p("password").equals(passwords.get(s(user, "id")))) return fail("密码错误");
        return signIn(user, "登录成功");
    }

    /** A new token and session for the teacher; sessions from an earlier login end with code 403. */
    private JsonObject signIn(JsonObject user, String message) {
        String id = s(user, "id");
        sessions.values().removeIf(old -> {
            if (old.facultyId.equals(id)) replaced.add(old.token);
            return old.facultyId.equals(id);
        });
        Session session = new Session("tk" + hex(16), "ss" + hex(12), id);
        sessions.put(session.token, session);
        JsonObject out = ok(message, user);
        out.addProperty("token", session.token);
        out.addProperty("sessionid", session.sessionid);
        return out;
    }

    private JsonObject findPassword(Req r, Session s) {
        JsonObject user = phoneOwner(r.p("phone"));
        if (user == null) return fail("该手机号未注册");
        if (!codeOk(r, r.p("phone"))) return fail("验证码错误");
        if (r.p("password").length() < 6 || r.p("password").length() > 18) return fail("密码长度是（6-18位数字、字母）");
        codes.remove(r.p("phone"));
        passwords.put(s(user, "id"), r.p("password"));
        return ok("密码修改成功", new JsonArray());
    }

    private JsonObject logout(Req r, Session s) {
        sessions.remove(s.token);
        return ok("退出成功", new JsonArray());
    }

    private JsonObject formState(Req r, Session s) {
        JsonObject user = users.get(s.facultyId);
        JsonObject obj = new JsonObject();
        obj.addProperty("formState", s(user, "formState"));
        obj.addProperty("facultyState", s(user, "facultyState"));
        obj.addProperty("currentTime", System.currentTimeMillis());
        return ok(obj);
    }

    private JsonObject facultyDetail(Req r, Session s) {
        JsonObject user = users.get(r.p("id").isEmpty() ? s.facultyId : r.p("id"));
        return user == null ? fail("老师不存在") : ok(user);
    }

    private static final String[] PROFILE = {"facultyType", "facultyName", "birthday", "residencePlace",
            "facultyPermanentAddress", "qq", "emergencyContact", "emergencyContactPhone", "schoolQualifications",
            "registrationWay", "college", "professional", "facultyCampus", "middleSchool", "middleGrade", "university",
            "universityMajor", "universityMaster", "masterMaijor", "universityDoctor", "doctorMaijor",
            "facultyCertificate", "grade", "schoolYear", "spareTime", "takingExperience", "kudos", "selfAppraise", "remark"};

    private JsonObject updateFaculty(Req r, Session s) {
        JsonObject user = users.get(s.facultyId);
        for (String k : PROFILE) {
            if (r.has(k)) user.addProperty(k, r.p(k));
        }
        if (r.has("sex")) user.addProperty("sex", r.p("sex", 0));
        if (r.has("faculty_self_class")) setSelfClass(user, r.p("faculty_self_class"));
        if (r.p("formState").equals("1")) user.addProperty("formState", "1");   // submitted for review
        names(user);
        return ok("保存成功", user);
    }

    private JsonObject agreement(Req r, Session s) {
        users.get(s.facultyId).addProperty("facultyAgreement", 1);
        JsonObject out = ok("签署成功", new JsonArray());
        out.addProperty("code", "200");
        return out;
    }

    private JsonObject updateReferee(Req r, Session s) {
        String ref = r.p("refereesId");
        JsonObject referee = users.containsKey(ref) ? users.get(ref) : phoneOwner(ref);
        if (referee == null || s(referee, "id").equals(s.facultyId)) return fail("推荐人不存在");
        JsonObject user = users.get(s.facultyId);
        user.addProperty("refereesId", s(referee, "id"));
        user.addProperty("refereesName", s(referee, "facultyName"));
        return ok("设置成功", new JsonPrimitive(s(referee, "facultyName")));   // CaptureActivity reads obj as the name
    }

    private JsonObject updatePhone(Req r, Session s) {
        String phone = r.p("phone");
        if (!phone.matches("\\d{11}")) return fail("手机号格式不正确");
        if (phoneOwner(phone) != null) return fail("该手机号已注册");
        if (!codeOk(r, phone)) return fail("验证码错误");
        codes.remove(phone);
        JsonObject user = users.get(s.facultyId);
        user.addProperty("phone", phone);
        return ok("手机号修改成功", user);
    }

    private JsonObject uploadPhoto(Req r, Session s) throws IOException {
        String path = store(r, s, "head");
        if (path == null) return fail("请选择图片");
        users.get(s.facultyId).addProperty("photoUrl", path);
        return ok("上传成功", new JsonPrimitive(path));
    }

    private JsonObject uploadCertificate(Req r, Session s) throws IOException {
        String path = store(r, s, "certificate");
        return path == null ? fail("请选择图片") : ok("上传成功", new JsonPrimitive(path));
    }

    private JsonObject uploadAlipayPhoto(Req r, Session s) throws IOException {
        String path = store(r, s, "alipay");
        return path == null ? fail("请选择图片") : ok("上传成功", new JsonPrimitive(path));
    }

    /** Saves part "file" under the upload dir; returns the path the app puts after imgHttpHead. */
    private String store(Req r, Session s, String kind) throws IOException {
        Upload file = r.files.get("file");
        if (file == null || file.data.length == 0) return null;
        String ext = r.p("type").isEmpty() ? ext(file.filename) : r.p("type");
        String path = "/faculty/" + s.facultyId + "/" + kind + "-" + (++seq) + "." + ext.replaceAll("[^A-Za-z0-9]", "");
        Path target = uploadDir.resolve(path.substring(1));
        Files.createDirectories(target.getParent());
        Files.write(target, file.data);
        return path;
    }

    private JsonObject alipayMsg(Req r, Session s) {
        if (r.p("alipayAccount").isEmpty() || r.p("payUrl").isEmpty()) return fail("支付宝账号和图片不能为空");
        JsonObject user = users.get(s.facultyId);
        user.addProperty("alipayAccount", r.p("alipayAccount"));
        user.addProperty("payUrl", r.p("payUrl"));
        return ok("保存成功", user);
    }

    private JsonObject appVersion(Req r, Session s) {
        JsonObject v = seed.getAsJsonObject("appVersion");
        boolean match = (!r.has("appType") || r.p("appType").equals(s(v, "appType")))
                && (!r.has("deviceType") || r.p("deviceType").equals(s(v, "deviceType")));
        return ok(match ? v : new JsonObject());
    }

    // ------------------------------------------------------------------ constants, dictionaries, subjects

    private JsonObject queryConstant(Req r, Session s) {
        JsonObject source = r.has("facultySchollType") ? seed.getAsJsonObject("grades") : seed.getAsJsonObject("constants");
        String key = r.has("facultySchollType") ? r.p("facultySchollType") : r.p("constantType");
        List<JsonElement> list = new ArrayList<>();
        if (source.has(key)) source.getAsJsonArray(key).forEach(list::add);
        return paged(list, 1, Math.max(list.size(), 1));
    }

    private JsonObject dictList(Req r, Session s) {
        JsonObject dicts = seed.getAsJsonObject("dicts");
        return ok(dicts.has(r.p("type")) ? dicts.getAsJsonArray(r.p("type")) : new JsonArray());
    }

    private JsonObject facultySubject(Req r, Session s) {
        return ok(seed.getAsJsonArray("subjects"));
    }

    private JsonObject planSubjects(Req r, Session s) {
        JsonObject out = new JsonObject();
        out.addProperty("result", true);
        out.addProperty("code", "200");
        out.addProperty("message", "操作成功");
        out.add("data", seed.getAsJsonArray("subjects"));
        return out;
    }

    private JsonObject lessonPlans(Req r, Session s) {
        String subject = r.has("subjectId") ? r.p("subjectId") : r.p("subject_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("lessonPlans")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (!subject.isEmpty() && !subject.equals(s(p, "subjectId"))) continue;
            p.addProperty("subjectName", subjectName(s(p, "subjectId")));
            p.addProperty("url", "http://" + r.header("Host") + s(p, "url"));
            rows.add(p);
        }
        JsonObject out = paged(rows, r.p("pageNo", 1), r.p("pageSize", 10));
        out.addProperty("code", "200");
        out.add("data", out.getAsJsonObject("page").get("list"));
        return out;
    }

    // ------------------------------------------------------------------ classrooms and lessons

    private JsonObject coursePlans(Req r, Session s) {
        LocalDate today = LocalDate.now(ZONE);
        JsonArray todayPlan = new JsonArray();
        JsonArray nextPlan = new JsonArray();
        for (JsonObject l : teacherLessons(s.facultyId)) {
            LocalDate d = day(l.get("start").getAsLong());
            if (d.equals(today)) todayPlan.add(planRow(l));
            else if (d.isAfter(today)) nextPlan.add(planRow(l));
        }
        JsonObject obj = new JsonObject();
        obj.add("todayCoursePlan", todayPlan);
        obj.add("nextCoursePlan", nextPlan);
        return ok(obj);
    }

    private JsonObject classroomList(Req r, Session s) {
        String facultyId = r.p("facultyId").isEmpty() ? s.facultyId : r.p("facultyId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : classrooms) {
            if (s(c, "facultyId").equals(facultyId)) rows.add(classroomRow(c));
        }
        return paged(rows, r.p("pageNo", 1), r.p("pageSize", 10));
    }

    private JsonObject learnHeaders(Req r, Session s) {
        JsonArray list = new JsonArray();
        for (JsonObject c : teacherClassrooms(s.facultyId)) {
            JsonObject student = student(s(c, "studentId"));
            JsonObject head = byId(seed.getAsJsonArray("learnHeaders"), "id", s(student, "learnHeaderId"));
            if (head == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("photo", s(head, "photo"));
            o.addProperty("learnHeaderName", s(head, "learnHeaderName"));
            o.addProperty("studentName", s(student, "studentName"));
            o.addProperty("mobile", s(head, "mobile"));
            list.add(o);
        }
        return ok(list);
    }

    private JsonObject todayCourses(Req r, Session s) {
        JsonObject c = ownClassroom(r.p("id"), s);
        if (c == null) return fail("课堂不存在");
        JsonArray list = new JsonArray();
        LocalDate today = LocalDate.now(ZONE);
        for (JsonObject l : classroomLessons(s(c, "id"))) {
            if (day(l.get("start").getAsLong()).equals(today)) list.add(courseRow(l));
        }
        return ok(list);
    }

    private JsonObject noConfirmCourses(Req r, Session s) {
        JsonObject c = ownClassroom(r.p("classroomId"), s);
        if (c == null) return fail("课堂不存在");
        JsonArray list = new JsonArray();
        for (JsonObject l : classroomLessons(s(c, "id"))) {
            if (s(l, "courseState").equals("2")) list.add(courseRow(l));
        }
        return ok(list);
    }

    /** Start punch (no id): opens a class record and puts the lesson in class. End punch (id): closes it. */
    private JsonObject punchCard(Req r, Session s) {
        JsonObject lesson = byId(lessons, "id", r.p("classCourseId"));
        if (lesson == null || ownClassroom(s(lesson, "classroomId"), s) == null) return fail("课程不存在");
        long now = System.currentTimeMillis();
        JsonObject obj = new JsonObject();
        if (r.p("id").isEmpty()) {
            if (!s(lesson, "courseState").equals("0")) return fail("该课程不能打上课卡");
            JsonObject rec = new JsonObject();
            rec.addProperty("id", "r" + (++seq));
            rec.addProperty("lessonId", s(lesson, "id"));
            rec.addProperty("classroomId", s(lesson, "classroomId"));
            rec.addProperty("start", now);
            rec.addProperty("end", 0L);
            rec.addProperty("startClassAddress", r.p("punchCardAdress"));
            rec.addProperty("startCoordinates", r.p("punchCardCoordinates"));
            rec.addProperty("endClassAddress", "");
            rec.addProperty("workConclusionState", "0");
            rec.addProperty("settlementState", "0");
            rec.addProperty("depositStatue", 0);
            rec.addProperty("lastSettlementPeriodHours", "");
            rec.addProperty("lastSettlementPeriodRemark", "");
            records.add(rec);
            lesson.addProperty("recordId", s(rec, "id"));
            lesson.addProperty("courseState", "1");
            obj.addProperty("startRecordTime", now);
            obj.addProperty("classRecordId", s(rec, "id"));
            obj.addProperty("courseState", "1");
            return ok("上课打卡成功", obj);
        }
        JsonObject rec = byId(records, "id", r.p("id"));
        if (rec == null || !s(rec, "lessonId").equals(s(lesson, "id")) || rec.get("end").getAsLong() != 0) return fail("该课程不能打下课卡");
        rec.addProperty("end", now);
        rec.addProperty("endClassAddress", r.p("punchCardAdress"));
        rec.addProperty("endCoordinates", r.p("punchCardCoordinates"));
        lesson.addProperty("courseState", "2");
        lesson.addProperty("isLive", "0");
        obj.addProperty("endRecordTime", now);
        obj.addProperty("courseState", "2");
        return ok("下课打卡成功", obj);
    }

    private JsonObject classroomLog(Req r, Session s) {
        JsonObject rec = byId(records, "id", r.p("id"));
        if (rec == null || ownClassroom(s(rec, "classroomId"), s) == null) return fail("上课记录不存在");
        if (rec.get("end").getAsLong() == 0) return fail("还没打下课卡，不能提交反馈。");
        for (String k : new String[]{"classConclusion", "homeWork", "teachingTheme", "lastHomeworkEvaluation",
                "masterDegree", "classroomDiscipline", "teacherSuggestions"}) {
            rec.addProperty(k, r.p(k));
        }
        rec.addProperty("workConclusionState", "1");
        return ok("提交成功", new JsonArray());
    }

    private JsonObject courseCalendar(Req r, Session s) {
        String month = r.p("classCourseMonth");
        Map<String, JsonArray> byDay = new TreeMap<>();
        for (JsonObject l : teacherLessons(s.facultyId)) {
            String d = day(l.get("start").getAsLong()).format(DAY);
            if (!d.startsWith(month)) continue;
            JsonObject c = classroom(s(l, "classroomId"));
            JsonObject row = new JsonObject();
            row.addProperty("courseState", s(l, "courseState"));
            row.addProperty("startCourseTime", l.get("start").getAsLong());
            row.addProperty("studentName", s(student(s(c, "studentId")), "studentName"));
            row.addProperty("subjectName", s(c, "classTutorialSubjectName"));
            row.addProperty("hours", s(l, "hours"));
            row.addProperty("classRecordId", s(l, "recordId"));
            row.addProperty("classCourseId", s(l, "id"));
            byDay.computeIfAbsent(d, k -> new JsonArray()).add(row);
        }
        JsonArray list = new JsonArray();
        byDay.forEach((d, rows) -> {
            JsonObject o = new JsonObject();
            o.addProperty("courseDay", d);
            o.addProperty("courseCount", String.valueOf(rows.size()));
            o.add("courseList", rows);
            list.add(o);
        });
        return ok(list);
    }

    private JsonObject courseDetails(Req r, Session s) {
        JsonObject rec = byId(records, "id", r.p("classRecordId"));
        if (rec == null || ownClassroom(s(rec, "classroomId"), s) == null) return fail("上课记录不存在");
        JsonObject lesson = byId(lessons, "id", s(rec, "lessonId"));
        JsonObject c = classroom(s(rec, "classroomId"));
        double[] money = money(rec);
        JsonObject o = new JsonObject();
        o.addProperty("startRecordTime", rec.get("start").getAsLong());
        o.addProperty("endRecordTime", rec.get("end").getAsLong());
        o.addProperty("workConclusionState", s(rec, "workConclusionState"));
        o.addProperty("hours", s(lesson, "hours"));
        for (String k : new String[]{"teachingTheme", "homeWork", "classConclusion", "teacherSuggestions",
                "lastHomeworkEvaluation", "masterDegree", "classroomDiscipline"}) {
            o.addProperty(k, s(rec, k));
        }
        o.addProperty("lastHomeworkEvaluationName", dictLabel("last_homework_evaluation", s(rec, "lastHomeworkEvaluation")));
        o.addProperty("masterDegreeName", dictLabel("master_degree", s(rec, "masterDegree")));
        o.addProperty("classroomDisciplineName", dictLabel("classroom_discipline", s(rec, "classroomDiscipline")));
        o.addProperty("facultyReward", s(c, "facultyReward"));
        o.addProperty("facutltySubsidies", fmt(money[1]));
        o.addProperty("thisCompensation", fmt(money[0] + money[1]));
        o.addProperty("facultyTotalReward", fmt(money[0] + money[1]));
        o.addProperty("settlementState", s(rec, "settlementState"));
        o.addProperty("settlementStateName", s(rec, "settlementState").equals("1") ? "已结算" : "未结算");
        o.addProperty("classRecordId", s(rec, "id"));
        o.addProperty("classroomId", s(rec, "classroomId"));
        o.addProperty("classCourseId", s(rec, "lessonId"));
        return ok(o);
    }

    private JsonObject adjustCourse(Req r, Session s) {
        JsonObject lesson = byId(lessons, "id", r.p("classCourseId"));
        if (lesson == null || ownClassroom(s(lesson, "classroomId"), s) == null) return fail("课程不存在");
        if (!s(lesson, "courseState").equals("0")) return fail("只有待上课的课程可以调课");
        if (r.p("newStartCourseTime").isEmpty() || r.p("adjustReason").isEmpty()) return fail("请填写调课时间和原因");
        long done = adjustRequests.stream().filter(a -> s(a, "facultyId").equals(s.facultyId)).count();
        if (done >= 3) return fail("本学期调课次数已用完");
        JsonObject a = new JsonObject();
        a.addProperty("facultyId", s.facultyId);
        a.addProperty("classCourseId", s(lesson, "id"));
        a.addProperty("newStartCourseTime", r.p("newStartCourseTime"));
        a.addProperty("adjustReason", r.p("adjustReason"));
        a.addProperty("applyUserType", r.p("applyUserType"));
        adjustRequests.add(a);
        lesson.addProperty("courseState", "-1");
        return ok("调课申请已提交", new JsonArray());
    }

    private JsonObject punchCardList(Req r, Session s) {
        return monthRecords(r, s, false, "punchCardDay", "punchCardVOList", rec -> {
            JsonObject o = new JsonObject();
            o.addProperty("takingClassState", takingState(rec));
            o.addProperty("startRecordTime", rec.get("start").getAsLong());
            o.addProperty("startClassAddress", s(rec, "startClassAddress"));
            o.addProperty("endRecordTime", rec.get("end").getAsLong());
            o.addProperty("endClassAddress", s(rec, "endClassAddress"));
            o.addProperty("hours", s(byId(lessons, "id", s(rec, "lessonId")), "hours"));
            return o;
        });
    }

    private JsonObject logList(Req r, Session s) {
        return monthRecords(r, s, false, "punchCardDay", "punchCardLogVOList", rec -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", s(rec, "id"));
            o.addProperty("classroomId", s(rec, "classroomId"));
            o.addProperty("workConclusionState", s(rec, "workConclusionState").equals("1") ? 1 : 0);
            o.addProperty("submitState", rec.get("end").getAsLong() > 0 ? 1 : 0);
            o.addProperty("homeWork", s(rec, "homeWork"));
            o.addProperty("classConclusion", s(rec, "classConclusion"));
            o.addProperty("startRecordTime", rec.get("start").getAsLong());
            o.addProperty("endRecordTime", rec.get("end").getAsLong());
            o.addProperty("classRecordDay", day(rec.get("start").getAsLong()).format(DAY));
            return o;
        });
    }

    private JsonObject payList(Req r, Session s) {
        // facultyDeposit is read as the class hours whose pay is frozen ("前N课时冻结")
        double frozen = 0;
        for (JsonObject rec : finished(r.p("classroomId"))) {
            if (rec.get("depositStatue").getAsInt() == 1) frozen += Double.parseDouble(s(byId(lessons, "id", s(rec, "lessonId")), "hours"));
        }
        String frozenHours = new BigDecimal(String.valueOf(frozen)).stripTrailingZeros().toPlainString();
        return monthRecords(r, s, true, "classRecordDay", "classPayVOList", rec -> {
            JsonObject o = new JsonObject();
            o.addProperty("depositStatue", rec.get("depositStatue").getAsInt());
            o.addProperty("settlementState", s(rec, "settlementState").equals("1") ? 1 : 0);
            o.addProperty("lastSettlementPeriodHours", s(rec, "lastSettlementPeriodHours"));
            o.addProperty("lastSettlementPeriodRemark", s(rec, "lastSettlementPeriodRemark"));
            o.addProperty("startRecordTime", rec.get("start").getAsLong());
            o.addProperty("endRecordTime", rec.get("end").getAsLong());
            o.addProperty("classRecordDay", day(rec.get("start").getAsLong()).format(DAY));
            o.addProperty("nowClassCount", String.valueOf(finished(s(rec, "classroomId")).indexOf(rec) + 1));
            o.addProperty("facultyDeposit", frozenHours);
            return o;
        });
    }

    interface RowOf {
        JsonObject row(JsonObject record);
    }

    /** Records of one classroom in classRecordMonth, grouped by day as {dayKey, listKey: [rows]}. */
    private JsonObject monthRecords(Req r, Session s, boolean finishedOnly, String dayKey, String listKey, RowOf rowOf) {
        JsonObject c = ownClassroom(r.p("classroomId"), s);
        if (c == null) return fail("课堂不存在");
        Map<String, JsonArray> byDay = new TreeMap<>();
        for (JsonObject rec : records) {
            String d = day(rec.get("start").getAsLong()).format(DAY);
            if (!s(rec, "classroomId").equals(s(c, "id")) || !d.startsWith(r.p("classRecordMonth"))) continue;
            if (finishedOnly && rec.get("end").getAsLong() == 0) continue;
            byDay.computeIfAbsent(d, k -> new JsonArray()).add(rowOf.row(rec));
        }
        List<JsonObject> days = new ArrayList<>();
        byDay.forEach((d, rows) -> {
            JsonObject o = new JsonObject();
            o.addProperty(dayKey, d);
            o.add(listKey, rows);
            days.add(o);
        });
        return paged(days, 1, Math.max(days.size(), 1));
    }

    private JsonObject changeTeacher(Req r, Session s) {
        JsonObject c = ownClassroom(r.p("classroomId"), s);
        if (c == null) return fail("课堂不存在");
        JsonObject a = new JsonObject();
        r.params.forEach(a::addProperty);
        a.addProperty("facultyId", s.facultyId);
        changeRequests.add(a);
        return ok("申请已提交", new JsonArray());
    }

    // ------------------------------------------------------------------ live

    private JsonObject rtmpCode(Req r, Session s) {
        JsonObject c = byId(classrooms, "classRoomCode", r.p("classRoomCode"));
        if (c == null || ownClassroom(s(c, "id"), s) == null) return fail("课堂不存在");
        String code = liveCodes.computeIfAbsent(s(c, "classRoomCode"), k -> String.format("%06d", random.nextInt(1000000)));
        return ok(new JsonPrimitive(code));
    }

    private JsonObject saveLive(Req r, Session s) {
        JsonObject lesson = byId(lessons, "id", r.p("classSubjectId"));
        if (lesson == null || ownClassroom(s(lesson, "classroomId"), s) == null) return fail("课程不存在");
        if (!s(lesson, "courseState").equals("1")) return fail("上课中的课堂才能开直播！");
        if (r.p("title").isEmpty()) return fail("直播主题不能为空");
        JsonObject live = new JsonObject();
        String id = "lv" + (++seq);
        live.addProperty("id", id);
        live.addProperty("lessonId", s(lesson, "id"));
        live.addProperty("classRoomCode", r.p("classRoomCode"));
        live.addProperty("title", r.p("title"));
        live.addProperty("rtmpUri", "rtmp://127.0.0.1:1935/live/" + r.p("classRoomCode") + "-" + id);
        live.addProperty("liveState", "0");
        lives.add(live);
        return ok(live);
    }

    /** START_LIVE / STOP_LIVE with the live id from RTMP_PATH (id, or rtmpId). */
    private JsonObject liveState(Req r, String state) {
        JsonObject live = byId(lives, "id", r.p("id").isEmpty() ? r.p("rtmpId") : r.p("id"));
        if (live == null) return fail("直播不存在");
        live.addProperty("liveState", state);
        byId(lessons, "id", s(live, "lessonId")).addProperty("isLive", state.equals("1") ? "1" : "0");
        return ok(state.equals("1") ? "直播已开始" : "直播已结束", live);
    }

    // ------------------------------------------------------------------ students, tests and exercises

    private JsonObject facultyStudents(Req r, Session s) {
        JsonArray list = new JsonArray();
        for (JsonObject c : teacherClassrooms(s.facultyId)) {
            JsonObject st = student(s(c, "studentId"));
            JsonObject head = byId(seed.getAsJsonArray("learnHeaders"), "id", s(st, "learnHeaderId"));
            JsonObject o = new JsonObject();
            o.addProperty("studentId", s(st, "studentId"));
            o.addProperty("studentName", s(st, "studentName"));
            o.addProperty("learnHeaderName", s(head, "learnHeaderName"));
            o.addProperty("subjectName", s(c, "classTutorialSubjectName"));
            o.addProperty("parentPhotoUrl", s(st, "parentPhotoUrl"));
            o.addProperty("classTutorialSubject", s(c, "classTutorialSubject"));
            o.addProperty("classGrade", s(c, "classGrade"));
            list.add(o);
        }
        return ok(list);
    }

    private JsonObject studentDetails(Req r, Session s) {
        for (JsonObject c : teacherClassrooms(s.facultyId)) {
            if (!s(c, "studentId").equals(r.p("studentId")) || !s(c, "classTutorialSubject").equals(r.p("classTutorialSubject"))) continue;
            JsonObject st = student(s(c, "studentId"));
            JsonObject head = byId(seed.getAsJsonArray("learnHeaders"), "id", s(st, "learnHeaderId"));
            JsonObject o = new JsonObject();
            for (String k : new String[]{"studentId", "studentName", "studentSchool", "parentPhone", "parentPhotoUrl", "remark"}) {
                o.addProperty(k, s(st, k));
            }
            for (String k : new String[]{"classGradeName", "classTutorialSubject", "classTutorialSubjectName", "classSubjectCount"}) {
                o.addProperty(k, s(c, k));
            }
            o.addProperty("startingClassCount", String.valueOf(finished(s(c, "id")).size()));
            o.addProperty("learnHeaderName", s(head, "learnHeaderName"));
            o.addProperty("learnHeaderMobile", s(head, "mobile"));
            o.addProperty("learnHeaderPhotoUrl", s(head, "photo"));
            return ok(o);
        }
        return fail("学生不存在");
    }

    private JsonObject myStudents(Req r, Session s) {
        JsonArray list = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject c : teacherClassrooms(s.facultyId)) {
            if (!seen.add(s(c, "studentId"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("studentId", s(c, "studentId"));
            o.addProperty("studentName", s(student(s(c, "studentId")), "studentName"));
            list.add(o);
        }
        return ok(list);
    }

    private JsonObject studentGroups(Req r, Session s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : teacherAssignments(s.facultyId)) {
            JsonObject g = group(s(a, "group_id"));
            if (s(a, "student_id").equals(r.p("studentId"))
                    && (r.p("classTutorialSubject").isEmpty() || s(g, "subject_id").equals(r.p("classTutorialSubject")))) {
                rows.add(assignmentRow(a));
            }
        }
        return paged(rows, r.p("pageNo", 1), r.p("pageSize", 10));
    }

    private JsonObject testList(Req r, Session s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : teacherAssignments(s.facultyId)) rows.add(assignmentRow(a));
        return paged(rows, r.p("pageNo", 1), r.p("pageSize", 10));
    }

    private JsonObject answerValidity(Req r, Session s) {
        JsonObject a = ownAssignment(r.p("groups_users_id"), s);
        if (a == null) return fail("测试不存在");
        return ok(validity(group(s(a, "group_id")), answers(a)));
    }

    private JsonObject questionDetails(Req r, Session s) {
        JsonObject a = ownAssignment(r.p("groups_users_id"), s);
        if (a == null) return fail("测试不存在");
        JsonObject g = group(s(a, "group_id"));
        JsonObject obj = new JsonObject();
        obj.add("subGroupsQuestions", questionsJson(g, answers(a)));
        obj.addProperty("title", s(g, "title"));
        return ok(obj);
    }

    /** A subject with no groups gets page "", which the exercise list reads as empty. */
    private JsonObject subjectGroups(Req r, Session s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.get("isTest").getAsBoolean() && s(g, "subject_id").equals(r.p("subject_id"))) rows.add(groupRow(g, s));
        }
        JsonObject out = paged(rows, r.p("pageIndex", 1), r.p("pageSize", 10));
        if (rows.isEmpty()) out.addProperty("page", "");
        return out;
    }

    private JsonObject testGroups(Req r, Session s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("isTest").getAsBoolean()) rows.add(groupRow(g, s));
        }
        return paged(rows, r.p("pageIndex", 1), r.p("pageSize", 10));
    }

    private JsonObject groupQuestions(Req r, Session s) {
        JsonObject g = group(r.p("group_id"));
        if (g == null) return fail("题组不存在");
        JsonObject obj = new JsonObject();
        obj.add("subGroupsQuestions", questionsJson(g, null));
        obj.addProperty("title", s(g, "title"));
        return ok(obj);
    }

    private JsonObject sendHomework(Req r, Session s) {
        JsonObject g = group(r.p("group_id"));
        boolean mine = teacherClassrooms(s.facultyId).stream().anyMatch(c -> s(c, "studentId").equals(r.p("student_id")));
        if (g == null || !mine) return fail("学生或题组不存在");
        JsonObject a = new JsonObject();
        a.addProperty("groups_users_id", "gu" + (++seq));
        a.addProperty("group_id", s(g, "id"));
        a.addProperty("student_id", r.p("student_id"));
        a.addProperty("facultyId", s.facultyId);
        a.addProperty("createTime", System.currentTimeMillis());
        assignments.add(a);
        JsonObject obj = new JsonObject();
        obj.addProperty("groups_users_id", s(a, "groups_users_id"));
        return ok("发送成功", obj);
    }

    /** Answers for an assignment: groups_users_id plus answers (JSON {question_id: answer} or [{question_id, answer}]). */
    private JsonObject submitAnswer(Req r, Session s) {
        JsonObject a = ownAssignment(r.p("groups_users_id"), s);
        if (a == null) return fail("测试不存在");
        JsonObject given = answers(a);
        readAnswers(r).entrySet().forEach(e -> given.add(e.getKey(), e.getValue()));
        a.add("answers", given);
        JsonObject obj = new JsonObject();
        obj.addProperty("groups_users_id", s(a, "groups_users_id"));
        obj.add("answer_accuracy", validity(group(s(a, "group_id")), given).get("answer_accuracy"));
        return ok("提交成功", obj);
    }

    /** The teacher's own answers to a test group (group_id plus answers, as for SUBMIT_ANSWER). */
    private JsonObject facultyAnswer(Req r, Session s) {
        JsonObject g = group(r.p("group_id"));
        if (g == null) return fail("题组不存在");
        JsonObject given = teacherAnswers.computeIfAbsent(s.facultyId + "/" + s(g, "id"), k -> new JsonObject());
        readAnswers(r).entrySet().forEach(e -> given.add(e.getKey(), e.getValue()));
        return ok("提交成功", validity(g, given));
    }

    private JsonObject readAnswers(Req r) {
        JsonObject out = new JsonObject();
        if (!r.p("answers").isEmpty()) {
            JsonElement e = JsonParser.parseString(r.p("answers"));
            if (e.isJsonObject()) return e.getAsJsonObject();
            for (JsonElement item : e.getAsJsonArray()) {
                out.addProperty(s(item.getAsJsonObject(), "question_id"), s(item.getAsJsonObject(), "answer"));
            }
        } else if (!r.p("question_id").isEmpty()) {
            out.addProperty(r.p("question_id"), r.p("answer"));
        }
        return out;
    }

    /** ANSWER_VALIDITY obj: right/wrong per question and sub-question, accuracy, message and knowledge points. */
    private JsonObject validity(JsonObject g, JsonObject given) {
        JsonArray list = new JsonArray();
        Map<String, int[]> knowledge = new LinkedHashMap<>();
        int right = 0;
        int total = 0;
        for (JsonObject q : questions(g)) {
            JsonArray children = new JsonArray();
            boolean allRight = true;
            for (JsonObject leaf : leaves(q)) {
                boolean ok = s(leaf, "answer").equalsIgnoreCase(s(given, s(leaf, "id")));
                allRight &= ok;
                total++;
                right += ok ? 1 : 0;
                int[] k = knowledge.computeIfAbsent(s(q, "knowledgeId"), x -> new int[2]);
                k[0]++;
                k[1] += ok ? 1 : 0;
                if (leaf != q) {
                    JsonObject c = new JsonObject();
                    c.addProperty("question_id", s(leaf, "id"));
                    c.addProperty("right", ok);
                    children.add(c);
                }
            }
            JsonObject v = new JsonObject();
            v.addProperty("question_id", s(q, "id"));
            v.addProperty("right", allRight);
            v.addProperty("sort", s(q, "sort"));
            v.add("childAnsweraliditys", children);
            list.add(v);
        }
        JsonArray points = new JsonArray();
        for (Map.Entry<String, int[]> e : knowledge.entrySet()) {
            JsonObject kp = byId(seed.getAsJsonArray("knowledge"), "id", e.getKey());
            JsonObject p = new JsonObject();
            p.addProperty("id", e.getKey());
            p.addProperty("knowledgeName", s(kp, "knowledgeName"));
            p.addProperty("questionCount", e.getValue()[0]);
            p.addProperty("rightCount", e.getValue()[1]);
            p.addProperty("accuracy", e.getValue()[1] / (double) e.getValue()[0]);
            points.add(p);
        }
        JsonObject obj = new JsonObject();
        obj.add("answerValiditys", list);
        obj.addProperty("answer_accuracy", total == 0 ? 0 : right / (double) total);
        obj.addProperty("testMessage", "共" + total + "题，答对" + right + "题");
        obj.add("questionKnowledgeList", points);
        return obj;
    }

    /** The questions of a group as the web page gets them; with given answers also the right answer and the given one. */
    private JsonArray questionsJson(JsonObject g, JsonObject given) {
        JsonArray list = new JsonArray();
        for (JsonObject q : questions(g)) {
            JsonObject o = questionJson(q, given);
            o.addProperty("sort", s(q, "sort"));
            o.addProperty("knowledgeName", s(byId(seed.getAsJsonArray("knowledge"), "id", s(q, "knowledgeId")), "knowledgeName"));
            JsonArray children = new JsonArray();
            if (q.has("children")) {
                for (JsonElement c : q.getAsJsonArray("children")) children.add(questionJson(c.getAsJsonObject(), given));
            }
            o.add("children", children);
            list.add(o);
        }
        return list;
    }

    private JsonObject questionJson(JsonObject q, JsonObject given) {
        JsonObject o = new JsonObject();
        o.addProperty("question_id", s(q, "id"));
        o.addProperty("content", s(q, "content"));
        o.add("options", q.has("options") ? q.get("options") : new JsonArray());
        if (given != null && !q.has("children")) {
            o.addProperty("answer", s(q, "answer"));
            o.addProperty("userAnswer", s(given, s(q, "id")));
            o.addProperty("right", s(q, "answer").equalsIgnoreCase(s(given, s(q, "id"))));
        }
        return o;
    }

    /**
     * The question page (QUESTION_PATH). WebActivity hands it its request only through the object "android"
     * (getParams()): the questions as the answer endpoints give them, fromPage, group_id or groups_users_id, index,
     * token and sessionid. It shows the questions (or the one at index) with the given answers, or a form whose
     * answers it posts to the answer endpoint of the group (teacherDoQuestion) or of the student's set (doQuestion).
     */
    static final String QUESTION_PAGE = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1"><title>题目</title>
            <style>
            body{font-family:sans-serif;margin:12px;color:#333}li{margin-bottom:14px}label{display:block;padding:4px 0}
            .right{color:#14a19b}.wrong{color:#fe7407}#result{font-weight:bold}
            button{width:100%;padding:10px;border:0;background:#2b8ef0;color:#fff;font-size:16px}button:disabled{background:#999}
            </style></head>
            <body><form id="form"><ol id="list"></ol><button id="send">提交</button></form><p id="result"></p>
            <script>
            var p = JSON.parse(android.getParams());
            var questions = JSON.parse(p.subGroupsQuestions || "[]");
            var answering = p.fromPage == "teacherDoQuestion" || p.fromPage == "doQuestion";
            var form = document.getElementById("form"), result = document.getElementById("result");
            var leaves = [];
            questions.forEach(function (q) {
              if (q.children && q.children.length) q.children.forEach(function (c) { leaves.push({parent: q, q: c}); });
              else leaves.push({q: q});
            });
            function add(parent, tag, text, cls) {
              var e = document.createElement(tag);
              if (text) e.textContent = text;
              if (cls) e.className = cls;
              return parent.appendChild(e);
            }
            leaves.forEach(function (l, i) {
              if (p.index >= 0 && i != p.index) return;
              var li = add(document.getElementById("list"), "li");
              if (l.parent) add(li, "p", l.parent.content);
              add(li, "p", l.q.content);
              if (!answering) {
                add(li, "p", "作答：" + (l.q.userAnswer || "未作答") + "　正确答案：" + l.q.answer, l.q.right ? "right" : "wrong");
              } else if (l.q.options && l.q.options.length) {
                l.q.options.forEach(function (o, k) {
                  var label = add(li, "label"), input = add(label, "input");
                  input.type = "radio";
                  input.name = l.q.question_id;
                  input.value = String.fromCharCode(65 + k);
                  label.appendChild(document.createTextNode(" " + o));
                });
              } else {
                add(li, "input").name = l.q.question_id;
              }
            });
            if (!leaves.length) result.textContent = "没有找到题目";
            if (!answering || !leaves.length) document.getElementById("send").style.display = "none";
            form.onsubmit = function (e) {
              e.preventDefault();
              var answers = {};
              leaves.forEach(function (l) { answers[l.q.question_id] = form.elements[l.q.question_id].value; });
              var teacher = p.fromPage == "teacherDoQuestion";
              var xhr = new XMLHttpRequest();
              xhr.open("POST", "/beats_beans_system/do/api/subject/" + (teacher ? "facultyAnswerQuestion" : "answerQuestion"));
              xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
              xhr.setRequestHeader("token", p.token);
              xhr.setRequestHeader("sessionid", p.sessionid);
              xhr.setRequestHeader("loginWay", "2");
              xhr.onload = function () {
                var r = JSON.parse(xhr.responseText);
                result.textContent = r.result ? r.message + "，正确率 " + Math.floor(r.obj.answer_accuracy * 100) + "%" : r.message;
                if (r.result) document.getElementById("send").disabled = true;
              };
              xhr.onerror = function () { result.textContent = "网络错误，请重试"; };
              xhr.send((teacher ? "group_id=" + encodeURIComponent(p.group_id) : "groups_users_id=" + encodeURIComponent(p.groups_users_id))
                  + "&answers=" + encodeURIComponent(JSON.stringify(answers)));
            };
            </script></body></html>
            """;

    private JsonObject assignmentRow(JsonObject a) {
        JsonObject g = group(s(a, "group_id"));
        JsonObject st = student(s(a, "student_id"));
        JsonObject o = new JsonObject();
        o.addProperty("groups_users_id", s(a, "groups_users_id"));
        o.addProperty("group_id", s(g, "id"));
        o.addProperty("title", s(g, "title"));
        o.addProperty("studentId", s(st, "studentId"));
        o.addProperty("studentName", s(st, "studentName"));
        o.addProperty("subject_id", s(g, "subject_id"));
        o.addProperty("subjectName", subjectName(s(g, "subject_id")));
        o.addProperty("createTime", a.get("createTime").getAsLong());
        o.addProperty("createDate", Instant.ofEpochMilli(a.get("createTime").getAsLong()).atZone(ZONE).format(MINUTE));
        boolean answered = answers(a).size() > 0;
        o.addProperty("state", answered ? "1" : "0");
        o.addProperty("answer_accuracy", validity(g, answers(a)).get("answer_accuracy").getAsDouble());
        return o;
    }

    private JsonObject groupRow(JsonObject g, Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(g, "id"));
        o.addProperty("title", s(g, "title"));
        o.addProperty("subject_id", s(g, "subject_id"));
        o.addProperty("subjectName", subjectName(s(g, "subject_id")));
        o.addProperty("questionCount", questions(g).size());
        JsonObject mine = teacherAnswers.get(s.facultyId + "/" + s(g, "id"));
        o.addProperty("answered", mine == null ? "0" : "1");
        o.addProperty("answer_accuracy", mine == null ? 0 : validity(g, mine).get("answer_accuracy").getAsDouble());
        return o;
    }

    // ------------------------------------------------------------------ pay

    private JsonObject facultyReward2(Req r, Session s) {
        JsonArray list = new JsonArray();
        double totalReward = 0;
        double totalHours = 0;
        for (JsonObject c : teacherClassrooms(s.facultyId)) {
            double[] sums = sums(c);
            totalReward += sums[0] + sums[1];
            totalHours += sums[6];
            JsonObject o = new JsonObject();
            o.addProperty("classRoomCode", s(c, "classRoomCode"));
            o.addProperty("classTutorialSubjectName", s(c, "classTutorialSubjectName"));
            o.addProperty("studentName", s(student(s(c, "studentId")), "studentName"));
            o.addProperty("classReward", fmt(sums[0] + sums[1]));
            o.addProperty("paidReward", fmt(sums[2]));
            o.addProperty("frozenReward", fmt(sums[3]));
            o.addProperty("unPaidReward", fmt(sums[4]));
            o.addProperty("nowClassCount", String.valueOf(finished(s(c, "id")).size()));
            o.addProperty("startingClassCount", String.valueOf(finished(s(c, "id")).size()));
            o.addProperty("totalClassCount", s(c, "classSubjectCount"));
            o.addProperty("overClassCount", s(c, "overClassCount"));
            list.add(o);
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("facultyId", s.facultyId);
        obj.addProperty("id", Integer.parseInt(s.facultyId.replaceAll("\\D", "0")));
        obj.addProperty("totalReward", fmt(totalReward));
        obj.addProperty("totalHours", fmt(totalHours));
        obj.add("facultyRewardDetailVOList", list);
        return ok(obj);
    }

    private JsonObject facultyReward(Req r, Session s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : teacherClassrooms(s.facultyId)) {
            double[] hours = new double[3];    // 课时: settled, frozen, unsettled
            double[] reward = new double[3];   // paid, frozen, unpaid
            double[] subsidy = new double[3];
            for (JsonObject rec : finished(s(c, "id"))) {
                double[] m = money(rec);
                int slot = s(rec, "settlementState").equals("1") ? 0 : rec.get("depositStatue").getAsInt() == 1 ? 1 : 2;
                reward[slot] += m[0];
                subsidy[slot] += m[1];
                hours[slot] += hours(rec);
            }
            JsonObject o = new JsonObject();
            o.addProperty("classRoomCode", s(c, "classRoomCode"));
            o.addProperty("studentName", s(student(s(c, "studentId")), "studentName"));
            o.addProperty("classTutorialSubjectName", s(c, "classTutorialSubjectName"));
            o.addProperty("settlementClassCount", fmt(hours[0]));
            o.addProperty("frozenClassCount", fmt(hours[1]));
            o.addProperty("unSettlementCount", fmt(hours[2]));
            o.addProperty("paidReward", fmt(reward[0]));
            o.addProperty("frozenReward", fmt(reward[1]));
            o.addProperty("unPaidReward", fmt(reward[2]));
            o.addProperty("paidSubsidies", fmt(subsidy[0]));
            o.addProperty("frozenSubsidies", fmt(subsidy[1]));
            o.addProperty("unPaidSubsidies", fmt(subsidy[2]));
            o.addProperty("totalReward", fmt(reward[0] + reward[1] + reward[2]));
            o.addProperty("totalSubsidies", fmt(subsidy[0] + subsidy[1] + subsidy[2]));
            o.addProperty("paidSalary", fmt(reward[0] + subsidy[0]));
            o.addProperty("frozenSalary", fmt(reward[1] + subsidy[1]));
            o.addProperty("unPaidSalary", fmt(reward[2] + subsidy[2]));
            o.addProperty("facultyReward", s(c, "facultyReward"));
            o.addProperty("facultySubsidiesType", s(c, "facultySubsidiesType"));
            o.addProperty("facutltySubsidies", s(c, "facutltySubsidies"));
            rows.add(o);
        }
        return paged(rows, r.p("pageNo", 1), r.p("pageSize", 10));
    }

    private JsonObject facultySalary(Req r, Session s) {
        double[] total = new double[7];
        for (JsonObject c : teacherClassrooms(s.facultyId)) {
            double[] sums = sums(c);
            for (int i = 0; i < total.length; i++) total[i] += sums[i];
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("facultyId", s.facultyId);
        obj.addProperty("totalHours", fmt(total[6]));
        obj.addProperty("totalSalary", fmt(total[0] + total[1]));
        obj.addProperty("totalPaidSalary", fmt(total[2]));
        obj.addProperty("totalFrozenSalary", fmt(total[3]));
        obj.addProperty("totalUnPaidSalary", fmt(total[4]));
        return ok(obj);
    }

    /** Per classroom: {reward, subsidy, paid, frozen, unpaid, lessons, hours} over its finished records. */
    private double[] sums(JsonObject c) {
        double[] out = new double[7];
        for (JsonObject rec : finished(s(c, "id"))) {
            double[] m = money(rec);
            out[0] += m[0];
            out[1] += m[1];
            int slot = s(rec, "settlementState").equals("1") ? 2 : rec.get("depositStatue").getAsInt() == 1 ? 3 : 4;
            out[slot] += m[0] + m[1];
            out[5]++;
            out[6] += hours(rec);
        }
        return out;
    }

    /** The 课时 of one class record: its lesson's hours. */
    private double hours(JsonObject rec) {
        return num(s(byId(lessons, "id", s(rec, "lessonId")), "hours"));
    }

    /** {reward, subsidy} of one class record: reward per hour, subsidy per hour (type "0"), per lesson (other) or none (""). */
    private double[] money(JsonObject rec) {
        JsonObject c = classroom(s(rec, "classroomId"));
        double hours = hours(rec);
        String type = s(c, "facultySubsidiesType");
        double subsidy = type.isEmpty() ? 0 : type.equals("0") ? num(s(c, "facutltySubsidies")) * hours : num(s(c, "facutltySubsidies"));
        return new double[]{num(s(c, "facultyReward")) * hours, subsidy};
    }

    // ------------------------------------------------------------------ messages

    private JsonObject messages(Req r, Session s) {
        Set<String> read = readMessages.getOrDefault(s.facultyId, new HashSet<>());
        List<JsonObject> rows = new ArrayList<>();
        LocalDate today = LocalDate.now(ZONE);
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (r.has("targetType") && !r.p("targetType").equals(s(m, "targetType"))) continue;
            long time = today.plusDays(m.get("dayOffset").getAsInt()).atStartOfDay(ZONE).toInstant().toEpochMilli() + 10 * 3600000L;
            String relation = s(m, "id") + "-" + s.facultyId;
            JsonObject o = new JsonObject();
            o.addProperty("id", relation);
            o.addProperty("msgNotifyRelationId", relation);
            o.addProperty("msgNotifyId", s(m, "id"));
            o.addProperty("title", s(m, "title"));
            o.addProperty("content", s(m, "content"));
            o.addProperty("createTime", Instant.ofEpochMilli(time).atZone(ZONE).format(MINUTE));   // shown as it is
            o.addProperty("isRead", read.contains(relation) ? "1" : "0");
            rows.add(o);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString()).reversed());
        return paged(rows, r.p("pageNo", 1), r.p("pageSize", 10));
    }

    private JsonObject readMessage(Req r, Session s) {
        String relation = r.p("msgNotifyRelationId");
        if (!relation.endsWith("-" + s.facultyId)) return fail("消息不存在");
        readMessages.computeIfAbsent(s.facultyId, k -> new HashSet<>()).add(relation);
        return ok("已读", new JsonArray());
    }

    // ------------------------------------------------------------------ files

    /** Bytes of a file served under imgHttpHead, or null. */
    byte[] upload(String path) throws IOException {
        Path p = uploadDir.resolve(path.substring(1)).normalize();
        return p.startsWith(uploadDir) && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }

    String apkPath() {
        return s(seed.getAsJsonObject("appVersion"), "apkUrl");
    }

    synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    // ------------------------------------------------------------------ rows and look-ups

    private JsonObject newUser(String id, String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("phone", phone);
        for (String k : new String[]{"photoUrl", "facultyName", "refereesName", "collegeName", "gradeName",
                "schoolYearName", "experience", "alipayAccount", "payUrl", "facultySelfClass"}) {
            u.addProperty(k, "");
        }
        for (String k : PROFILE) u.addProperty(k, "");
        u.addProperty("formState", "0");
        u.addProperty("facultyState", "0");
        u.addProperty("facultyAgreement", 0);
        u.add("selfClassList", new JsonArray());
        return u;
    }

    /** faculty_self_class "stageId-classId,classId|stageId-classId" to selfClassList with names from the constants. */
    private void setSelfClass(JsonObject user, String value) {
        JsonArray list = new JsonArray();
        for (String group : value.split("\\|")) {
            String[] parts = group.split("-", 2);
            if (parts.length < 2) continue;
            for (String classId : parts[1].split(",")) {
                if (classId.isEmpty()) continue;
                JsonObject o = new JsonObject();
                o.addProperty("gradeId", parts[0]);
                o.addProperty("classId", classId);
                o.addProperty("gradeName", s(byId(seed.getAsJsonObject("constants").getAsJsonArray("3"), "id", parts[0]), "constantName"));
                o.addProperty("className", s(byId(seed.getAsJsonObject("constants").getAsJsonArray("4"), "id", classId), "constantName"));
                list.add(o);
            }
        }
        user.addProperty("facultySelfClass", value);
        user.add("selfClassList", list);
    }

    /** collegeName, gradeName and schoolYearName from the ids. */
    private void names(JsonObject user) {
        user.addProperty("collegeName", s(byId(seed.getAsJsonObject("constants").getAsJsonArray("1"), "id", s(user, "college")), "constantName"));
        String grade = "";
        for (String level : seed.getAsJsonObject("grades").keySet()) {
            JsonObject g = byId(seed.getAsJsonObject("grades").getAsJsonArray(level), "id", s(user, "grade"));
            if (g != null) grade = s(g, "constantName");
        }
        user.addProperty("gradeName", grade);
        String[] years = {"三年制", "四年制", "五年制"};
        int y = s(user, "schoolYear").matches("[012]") ? Integer.parseInt(s(user, "schoolYear")) : -1;
        user.addProperty("schoolYearName", y < 0 ? "" : years[y]);
    }

    private JsonObject classroomRow(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "classRoomCode", "classTutorialSubject", "classTutorialSubjectName", "classGradeName",
                "homeAdress", "classroomStatue", "facultySubsidiesType", "facultyReward", "facutltySubsidies",
                "overClassCount", "classSubjectCount"}) {
            o.addProperty(k, s(c, k));
        }
        o.addProperty("isContinueClass", c.get("isContinueClass").getAsInt());
        o.addProperty("studentName", s(student(s(c, "studentId")), "studentName"));
        o.addProperty("startingClassCount", String.valueOf(finished(s(c, "id")).size()));
        LocalDate today = LocalDate.now(ZONE);
        int todayCount = 0;
        int noConfirm = 0;
        JsonObject running = null;
        for (JsonObject l : classroomLessons(s(c, "id"))) {
            if (day(l.get("start").getAsLong()).equals(today)) todayCount++;
            if (s(l, "courseState").equals("2")) noConfirm++;
            if (s(l, "courseState").equals("1")) running = byId(records, "id", s(l, "recordId"));
        }
        o.addProperty("todayCourseCount", todayCount);
        o.addProperty("noConfirmCount", noConfirm);
        o.addProperty("classRecordId", running == null ? "" : s(running, "id"));
        o.addProperty("startRecordTime", running == null ? "" : String.valueOf(running.get("start").getAsLong()));
        o.addProperty("takingClassState", running == null ? "" : String.valueOf(takingState(running)));
        return o;
    }

    /** A lesson as GET_TODAY_COURSE_LIST (fastjson CourseDetail) shows it: times as ms strings. */
    private JsonObject courseRow(JsonObject l) {
        JsonObject c = classroom(s(l, "classroomId"));
        JsonObject rec = byId(records, "id", s(l, "recordId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", s(l, "id"));
        o.addProperty("classroomId", s(c, "id"));
        o.addProperty("classRecordId", s(l, "recordId"));
        o.addProperty("classRoomCode", s(c, "classRoomCode"));
        o.addProperty("studentName", s(student(s(c, "studentId")), "studentName"));
        o.addProperty("subjectName", s(c, "classTutorialSubjectName"));
        o.addProperty("classCourseDay", day(l.get("start").getAsLong()).format(DAY));
        o.addProperty("startCourseTime", String.valueOf(l.get("start").getAsLong()));
        o.addProperty("hours", s(l, "hours"));
        o.addProperty("courseState", s(l, "courseState"));
        o.addProperty("startRecordTime", rec == null ? "" : String.valueOf(rec.get("start").getAsLong()));
        o.addProperty("endRecordTime", rec == null || rec.get("end").getAsLong() == 0 ? "" : String.valueOf(rec.get("end").getAsLong()));
        o.addProperty("workConclusionState", rec == null ? "0" : s(rec, "workConclusionState"));
        o.addProperty("liveCode", liveCodes.getOrDefault(s(c, "classRoomCode"), ""));
        o.addProperty("parentConfirm", s(l, "courseState").equals("3") ? "1" : "0");
        o.addProperty("isLive", s(l, "isLive"));
        o.addProperty("takingClassState", rec == null ? "" : String.valueOf(takingState(rec)));
        return o;
    }

    /** A lesson as PLANLIST (Gson TodayCourse) shows it: times as longs, 0 when not punched. */
    private JsonObject planRow(JsonObject l) {
        JsonObject c = classroom(s(l, "classroomId"));
        JsonObject rec = byId(records, "id", s(l, "recordId"));
        JsonObject o = new JsonObject();
        o.addProperty("classCourseId", s(l, "id"));
        o.addProperty("classCourseDay", day(l.get("start").getAsLong()).format(DAY));
        o.addProperty("startCourseTime", l.get("start").getAsLong());
        o.addProperty("subjectName", s(c, "classTutorialSubjectName"));
        o.addProperty("classroomId", s(c, "id"));
        o.addProperty("facultyName", s(users.get(s(c, "facultyId")), "facultyName"));
        o.addProperty("studentName", s(student(s(c, "studentId")), "studentName"));
        o.addProperty("isLive", s(l, "isLive"));
        o.addProperty("courseState", s(l, "courseState"));
        o.addProperty("takingClassState", rec == null ? "" : String.valueOf(takingState(rec)));
        o.addProperty("startRecordTime", rec == null ? 0 : rec.get("start").getAsLong());
        o.addProperty("endRecordTime", rec == null ? 0 : rec.get("end").getAsLong());
        o.addProperty("classRecordId", s(l, "recordId"));
        o.addProperty("hours", s(l, "hours"));
        return o;
    }

    /** 0 when the start punch was within 30 minutes of the lesson start, else 1. */
    private int takingState(JsonObject rec) {
        long planned = byId(lessons, "id", s(rec, "lessonId")).get("start").getAsLong();
        return Math.abs(rec.get("start").getAsLong() - planned) <= 30 * 60000L ? 0 : 1;
    }

    private List<JsonObject> teacherClassrooms(String facultyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : classrooms) if (s(c, "facultyId").equals(facultyId)) out.add(c);
        return out;
    }

    private JsonObject ownClassroom(String id, Session s) {
        JsonObject c = classroom(id);
        return c != null && s(c, "facultyId").equals(s.facultyId) ? c : null;
    }

    private List<JsonObject> classroomLessons(String classroomId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : lessons) if (s(l, "classroomId").equals(classroomId)) out.add(l);
        out.sort(Comparator.comparingLong(l -> l.get("start").getAsLong()));
        return out;
    }

    private List<JsonObject> teacherLessons(String facultyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : teacherClassrooms(facultyId)) out.addAll(classroomLessons(s(c, "id")));
        out.sort(Comparator.comparingLong(l -> l.get("start").getAsLong()));
        return out;
    }

    /** Finished (punched out) records of a classroom, oldest first. */
    private List<JsonObject> finished(String classroomId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : records) {
            if (s(rec, "classroomId").equals(classroomId) && rec.get("end").getAsLong() > 0) out.add(rec);
        }
        out.sort(Comparator.comparingLong(rec -> rec.get("start").getAsLong()));
        return out;
    }

    private List<JsonObject> teacherAssignments(String facultyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : assignments) if (s(a, "facultyId").equals(facultyId)) out.add(a);
        out.sort(Comparator.comparingLong((JsonObject a) -> a.get("createTime").getAsLong()).reversed());
        return out;
    }

    private JsonObject ownAssignment(String id, Session s) {
        JsonObject a = byId(assignments, "groups_users_id", id);
        return a != null && s(a, "facultyId").equals(s.facultyId) ? a : null;
    }

    private JsonObject answers(JsonObject a) {
        if (!a.has("answers")) a.add("answers", new JsonObject());
        return a.getAsJsonObject("answers");
    }

    private List<JsonObject> questions(JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : g.getAsJsonArray("questions")) out.add(byId(seed.getAsJsonArray("questions"), "id", id.getAsString()));
        return out;
    }

    private static List<JsonObject> leaves(JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        if (q.has("children")) {
            for (JsonElement c : q.getAsJsonArray("children")) out.add(c.getAsJsonObject());
        } else {
            out.add(q);
        }
        return out;
    }

    private JsonObject group(String id) {
        return byId(seed.getAsJsonArray("groups"), "id", id);
    }

    private JsonObject classroom(String id) {
        return byId(classrooms, "id", id);
    }

    private JsonObject student(String id) {
        return byId(seed.getAsJsonArray("students"), "studentId", id);
    }

    private String subjectName(String id) {
        return s(byId(seed.getAsJsonArray("subjects"), "id", id), "subjectName");
    }

    private String dictLabel(String type, String value) {
        return s(byId(seed.getAsJsonObject("dicts").getAsJsonArray(type), "value", value), "label");
    }

    private JsonObject phoneOwner(String phone) {
        for (JsonObject u : users.values()) if (s(u, "phone").equals(phone)) return u;
        return null;
    }

    private static JsonObject byId(Iterable<? extends JsonElement> list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : list) {
            if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        return o == null ? "" : s(o.get(key));
    }

    private static String s(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String nz(String v) {
        return v == null ? "" : v.trim();
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate();
    }

    private static String ext(String filename) {
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? "jpg" : filename.substring(dot + 1);
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }
}
