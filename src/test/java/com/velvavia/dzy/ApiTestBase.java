package com.velvavia.dzy;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.poi.excel.ExcelUtil;
import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.dzy.pojos.vo.imex.ImSectionVo;
import com.velvavia.web.controller.VelvaviaLoginController;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;


/**
 * Runs the whole application against the MariaDB test database and calls it as its clients do.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class ApiTestBase {
    @Autowired
    protected MockMvc mvc;

    protected JSONObject call(MockHttpServletRequestBuilder request, String token) throws Exception {
        if (token != null) {
            request.header("token", token);
        }
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    protected JSONObject get(String url, String token, String... params) throws Exception {
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.get(url);
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return call(request, token);
    }

    protected JSONObject post(String url, String token, Object body) throws Exception {
        return call(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)), token);
    }

    /** Fetches a captcha from /captcha and reads its code from the log, as the tester reads it off the picture. */
    protected String captcha() throws Exception {
        Logger logger = (Logger) LoggerFactory.getLogger(VelvaviaLoginController.class);
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        appender.start();
        logger.addAppender(appender);
        try {
            mvc.perform(MockMvcRequestBuilders.get("/captcha"));
        } finally {
            logger.detachAppender(appender);
        }
        return String.valueOf(appender.list.get(appender.list.size() - 1).getArgumentArray()[0]);
    }

    protected JSONObject login(String platform, String uniqueId, JSONObject info) throws Exception {
        return post("/login", null, new JSONObject().fluentPut("platform", platform).fluentPut("uniqueId", uniqueId).fluentPut("info", info));
    }

    /** Signs in on the manager web front-end and answers the token. */
    protected String managerToken(String domain, String account, String password) throws Exception {
        JSONObject info = new JSONObject().fluentPut("captcha", captcha()).fluentPut("websiteDomain", domain).fluentPut("password", password);
        return login("manager", account, info).getJSONObject("data").getString("token");
    }

    /** The seeded platform admin's token. */
    protected String adminToken() throws Exception {
        return managerToken("admin", "admin", "123456!@#");
    }

    // ------------------------------------------------------------------ fixtures
    // Each fixture goes through the program's own endpoints, as its user would, with fresh unique names.

    /** The password every fixture account gets (matches both the manager and the mini-program pattern). */
    protected static final String PASSWORD = "Pass1234";

    /** A signed-in account: user id, account name, password and token. */
    protected record User(String id, String account, String password, String token) {
    }

    /** An institution: id, name, full domain (sub-domain + suffix), quota; its root user and the sale who made it. */
    protected record Inst(String id, String name, String domain, int studentCount, User root, User sale) {
    }

    /** The tree made by one ImSection import: one path 学段 -> 科目 -> 章 -> 节 with the given 小节 (sections). */
    protected record Knowledge(String subjectParentsId, String subjectParentsName, String subjectParentId, String subjectParentName,
                               String subjectId, String subjectName, String chapterId, String chapterName,
                               List<String> sectionIds, List<String> sectionNames) {
        public String sectionId() {
            return sectionIds.get(0);
        }

        public String sectionName() {
            return sectionNames.get(0);
        }
    }

    /**
     * A class of an institution bound to a teaching calendar: the system calendar (J13, one course), the institution's
     * copy of it (J31) with a course carrying institution content (J35/J32), and the class's own copy (J34).
     */
    public record Klass(Inst inst, Knowledge knowledge, String id, String name, String systemCalendarId,
                           String institutionCalendarId, String classCalendarId, String contentId, String courseId) {
    }

    /** The people of a class: a teacher (J48), a class manager (J40), a student with both accesses (J46) and a parent bound to them (J43). */
    protected record Members(Klass klass, User teacher, User classManager, User student, User parent) {
    }

    /** A random suffix for unique names. */
    protected static String uid() {
        return IdUtil.fastSimpleUUID().substring(0, 10);
    }

    protected static String fmt(Date date) {
        return DateUtil.formatDateTime(date);
    }

    /** Answers `data` of a successful answer, failing with the answer when its code is not 200. */
    protected static <T> T ok(JSONObject resp, Class<T> type) {
        if (resp == null || resp.getIntValue("code") != 200) {
            throw new AssertionError("call failed: " + resp);
        }
        return resp.getObject("data", type);
    }

    protected static JSONObject ok(JSONObject resp) {
        ok(resp, Object.class);
        return resp;
    }

    /** The first row of a list answer that matches, or an AssertionError. */
    protected static JSONObject row(JSONObject resp, Predicate<JSONObject> match) {
        JSONArray rows = ok(resp, JSONArray.class);
        for (int i = 0; i < rows.size(); i++) {
            if (match.test(rows.getJSONObject(i))) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no matching row in " + resp);
    }

    protected static Predicate<JSONObject> has(String key, Object value) {
        return r -> String.valueOf(value).equals(r.getString(key));
    }

    private static String cachedAdminToken;

    /** The seeded admin's token, fetched once per JVM. */
    protected String admin() throws Exception {
        if (cachedAdminToken == null) {
            cachedAdminToken = adminToken();
        }
        return cachedAdminToken;
    }

    /** Signs in on the manager front-end of an institution's own domain (root, teacher, class manager). */
    protected String staffToken(Inst inst, String account, String password) throws Exception {
        JSONObject info = new JSONObject().fluentPut("captcha", captcha()).fluentPut("websiteDomain", inst.domain())
                .fluentPut("institutionId", inst.id()).fluentPut("password", password);
        return ok(login("manager", account, info), JSONObject.class).getString("token");
    }

    /** Mini-program sign-in (J85): binds the openid with account + password + captcha, then signs in by the openid alone. */
    protected String wxminiToken(String account, String password, String openid) throws Exception {
        JSONObject info = new JSONObject().fluentPut("account", account).fluentPut("password", password).fluentPut("captcha", captcha());
        ok(login("wxmini", openid, info));
        return ok(login("wxmini", openid, new JSONObject()), JSONObject.class).getString("token");
    }

    /** J9: the admin creates a sale account, which signs in with websiteDomain `sale`. */
    protected User newSale() throws Exception {
        String account = "sale" + uid();
        ok(post("/manager/platform/sale/edit", admin(), new JSONObject().fluentPut("account", account).fluentPut("password", PASSWORD)
                .fluentPut("name", "销售" + account).fluentPut("phone", "138" + account.hashCode() % 100000000)));
        String id = row(get("/manager/platform/sale/page", admin(), "keyword", account), has("account", account)).getString("id");
        return new User(id, account, PASSWORD, managerToken("sale", account, PASSWORD));
    }

    /** J28: a new sale onboards a new institution (quota 100); its root user signs in on the institution's domain. */
    protected Inst newInstitution() throws Exception {
        return newInstitution(newSale(), 100);
    }

    protected Inst newInstitution(User sale, int studentCount) throws Exception {
        String u = uid();
        String name = "机构" + u;
        String account = "root" + u;
        JSONObject body = new JSONObject().fluentPut("institutionName", name).fluentPut("websiteDomain", "d" + u)
                .fluentPut("account", account).fluentPut("password", PASSWORD).fluentPut("studentCount", studentCount)
                .fluentPut("effectiveEndTime", fmt(DateUtil.offsetDay(new Date(), 365))).fluentPut("courseMaterialsStatus", 1);
        ok(post("/manager/sale/institution/edit", sale.token(), body));
        JSONObject row = row(get("/manager/sale/institution/page", sale.token(), "keyword", name), has("institutionName", name));
        Inst noRoot = new Inst(row.getString("id"), name, row.getString("websiteDomain"), studentCount, null, sale);
        User root = new User(row.getString("rootUserId"), account, PASSWORD, staffToken(noRoot, account, PASSWORD));
        return new Inst(noRoot.id(), name, noRoot.domain(), studentCount, root, sale);
    }

    /** An xlsx built by EasyExcel with the head of the given class. */
    protected static byte[] xlsx(Class<?> head, List<?> rows) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EasyExcelFactory.write(out, head).sheet("Sheet1").doWrite(rows);
        return out.toByteArray();
    }

    /** POST /file/upload (multipart `file`): answers the file's http path. */
    protected String upload(String token, String filename, byte[] bytes) throws Exception {
        return ok(call(MockMvcRequestBuilders.multipart("/file/upload").file(new MockMultipartFile("file", filename, null, bytes)), token), String.class);
    }

    /** Uploads the file and runs POST /imex/import {action, file, params}: answers {total, success, resultFile}. */
    protected JSONObject importFile(String token, String action, String filename, byte[] bytes, JSONObject params) throws Exception {
        String file = upload(token, filename, bytes);
        return ok(post("/imex/import", token, new JSONObject().fluentPut("action", action).fluentPut("file", file)
                .fluentPut("params", params == null ? new JSONObject() : params)), JSONObject.class);
    }

    /** J89: the admin imports one fresh path 学段 -> 科目 -> 章 -> 节 with two 小节, read back through the knowledge tree. */
    protected Knowledge importSections() throws Exception {
        return importSections(2);
    }

    protected Knowledge importSections(int sections) throws Exception {
        String u = uid();
        List<ImSectionVo> rows = new ArrayList<>();
        for (int i = 1; i <= sections; i++) {
            ImSectionVo vo = new ImSectionVo();
            vo.setSubjectParentsName("学段" + u);
            vo.setSubjectParentName("科目" + u);
            vo.setSubjectName("章" + u);
            vo.setChapterName("节" + u);
            vo.setName("小节" + i + "-" + u);
            vo.setRemark("备注" + i);
            rows.add(vo);
        }
        JSONObject result = importFile(admin(), "ImSection", "section.xlsx", xlsx(ImSectionVo.class, rows), null);
        if (result.getIntValue("success") != sections) {
            throw new AssertionError("import failed: " + result);
        }
        JSONObject parents = row(get("/manager/platform/knowledge/subject/chapter/section/page", admin(), "keyword", "学段" + u),
                has("name", "学段" + u));
        JSONObject parent = parents.getJSONArray("child").getJSONObject(0);
        JSONObject subject = parent.getJSONArray("child").getJSONObject(0);
        JSONObject chapter = subject.getJSONArray("child").getJSONObject(0);
        JSONArray list = chapter.getJSONArray("child");
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= sections; i++) {
            String name = "小节" + i + "-" + u;
            for (int j = 0; j < list.size(); j++) {
                if (name.equals(list.getJSONObject(j).getString("name"))) {
                    ids.add(list.getJSONObject(j).getString("id"));
                    names.add(name);
                }
            }
        }
        if (ids.size() != sections) {
            throw new AssertionError("sections not in the tree: " + parents);
        }
        return new Knowledge(parents.getString("id"), parents.getString("name"), parent.getString("id"), parent.getString("name"),
                subject.getString("id"), subject.getString("name"), chapter.getString("id"), chapter.getString("name"), ids, names);
    }

    /**
     * A class of the institution bound to a calendar: the admin makes a system calendar on a fresh knowledge tree with one
     * course (J13/J14), the institution adopts it (J31), adds content (J35) and a course with it (J32), then creates the
     * class bound to its calendar (J34), which makes the class's own copy.
     */
    protected Klass newClass(Inst inst) throws Exception {
        Knowledge k = importSections();
        String u = uid();
        String adm = admin();
        String root = inst.root().token();
        // J13 system calendar + J14 a course in it
        String sysName = "系统日历" + u;
        ok(post("/manager/platform/calendar/edit", adm, new JSONObject().fluentPut("name", sysName)
                .fluentPut("subjectParentId", k.subjectParentsId()).fluentPut("subjectParentName", k.subjectParentsName())));
        String sysCal = row(get("/manager/platform/calendar/page", adm, "keyword", sysName), has("name", sysName)).getString("id");
        ok(post("/manager/platform/calendar/course/edit", adm, new JSONObject().fluentPut("calendarId", sysCal).fluentPut("week", 1)
                .fluentPut("dayOfWeek", 1).fluentPut("timeSlot", 1).fluentPut("name", "系统课" + u)
                .fluentPut("sectionId", k.sectionId()).fluentPut("sectionName", k.sectionName())));
        // J31 the institution adopts it
        String instCal = ok(post("/manager/institution/calendar/use/calendar", root, new JSONObject().fluentPut("id", sysCal)
                .fluentPut("institutionId", inst.id())), JSONObject.class).getString("id");
        // J35 content, J32 a course with it
        String contentName = "内容" + u;
        ok(post("/manager/institution/content/edit", root, new JSONObject().fluentPut("institutionId", inst.id()).fluentPut("name", contentName)
                .fluentPut("sectionId", k.sectionId()).fluentPut("contentType", 1).fluentPut("data", "<p>" + contentName + "</p>")));
        String contentId = row(get("/manager/institution/content/page", root, "institutionId", inst.id(), "keyword", contentName),
                has("name", contentName)).getString("id");
        String courseName = "课" + u;
        ok(post("/manager/institution/calendar/course/edit", root, new JSONObject().fluentPut("institutionId", inst.id())
                .fluentPut("calendarId", instCal).fluentPut("week", 1).fluentPut("dayOfWeek", 2).fluentPut("timeSlot", 1)
                .fluentPut("name", courseName).fluentPut("sectionId", k.sectionId()).fluentPut("sectionName", k.sectionName())
                .fluentPut("contentIdList", List.of(contentId))));
        // J34 the class bound to the institution calendar
        String className = "班级" + u;
        Date now = new Date();
        ok(post("/manager/institution/class/edit", root, new JSONObject().fluentPut("institutionId", inst.id()).fluentPut("className", className)
                .fluentPut("courseMaterialsStatus", 1).fluentPut("effectiveStartTime", fmt(DateUtil.offsetDay(now, -1)))
                .fluentPut("effectiveEndTime", fmt(DateUtil.offsetDay(now, 365)))
                .fluentPut("list", List.of(new JSONObject().fluentPut("calendarId", instCal).fluentPut("startDate", fmt(DateUtil.beginOfWeek(now)))))));
        JSONObject cls = row(get("/manager/institution/class/page", root, "institutionId", inst.id(), "keyword", className), has("className", className));
        String classCal = cls.getJSONArray("list").getJSONObject(0).getString("calendarId");
        JSONObject course = ok(get("/manager/institution/calendar/course/timeSlot/list", root, "institutionId", inst.id(), "calendarId", classCal,
                "week", "1", "dayOfWeek", "2", "timeSlot", "1"), JSONArray.class).getJSONObject(0);
        return new Klass(inst, k, cls.getString("id"), className, sysCal, instCal, classCal, contentId, course.getString("id"));
    }

    /** J48 teacher of the class (with its calendar), signed in on the institution's domain. */
    protected User newTeacher(Klass c) throws Exception {
        String account = "tea" + uid();
        ok(post("/manager/institution/teacher/edit", c.inst().root().token(), new JSONObject().fluentPut("type", 1)
                .fluentPut("institutionId", c.inst().id()).fluentPut("account", account).fluentPut("password", PASSWORD)
                .fluentPut("name", "教师" + account).fluentPut("classList", List.of(new JSONObject().fluentPut("classId", c.id())
                        .fluentPut("calendarIds", List.of(c.classCalendarId()))))));
        String id = row(get("/manager/institution/teacher/page", c.inst().root().token(), "institutionId", c.inst().id(), "pageSize", "-1"),
                has("account", account)).getString("id");
        return new User(id, account, PASSWORD, staffToken(c.inst(), account, PASSWORD));
    }

    /** J40 class manager of the class, signed in on the institution's domain. */
    protected User newClassManager(Klass c) throws Exception {
        String account = "cm" + uid();
        ok(post("/manager/institution/member/edit", c.inst().root().token(), new JSONObject().fluentPut("type", 1)
                .fluentPut("institutionId", c.inst().id()).fluentPut("account", account).fluentPut("password", PASSWORD)
                .fluentPut("name", "班主任" + account).fluentPut("classIds", List.of(c.id()))));
        String id = row(get("/manager/institution/member/page", c.inst().root().token(), "institutionId", c.inst().id(), "pageSize", "-1"),
                has("account", account)).getString("id");
        return new User(id, account, PASSWORD, staffToken(c.inst(), account, PASSWORD));
    }

    /** J46 student of the class (valid from yesterday for a year), then given question-bank and online-course access (type 2 edit); mini-program token. */
    protected User newStudent(Klass c) throws Exception {
        String account = "stu" + uid();
        String root = c.inst().root().token();
        Date now = new Date();
        JSONObject body = new JSONObject().fluentPut("type", 1).fluentPut("institutionId", c.inst().id()).fluentPut("account", account)
                .fluentPut("password", PASSWORD).fluentPut("name", "学生" + account).fluentPut("classId", c.id()).fluentPut("className", c.name())
                .fluentPut("startTime", fmt(DateUtil.offsetDay(now, -1))).fluentPut("endTime", fmt(DateUtil.offsetDay(now, 365)));
        ok(post("/manager/institution/student/edit", root, body));
        String id = row(get("/manager/institution/student/page", root, "institutionId", c.inst().id(), "keyword", account),
                has("account", account)).getString("id");
        ok(post("/manager/institution/student/edit", root, body.fluentPut("type", 2).fluentPut("id", id)
                .fluentPut("questionBankStatus", 1).fluentPut("onlineCourseStatus", 1).fluentPut("disabled", 0)));
        return new User(id, account, PASSWORD, wxminiToken(account, PASSWORD, "openid-" + account));
    }

    /** J43 parent bound to the student; mini-program token. */
    protected User newParent(Klass c, User student) throws Exception {
        String account = "par" + uid();
        String root = c.inst().root().token();
        ok(post("/manager/institution/parent/edit", root, new JSONObject().fluentPut("type", 1).fluentPut("institutionId", c.inst().id())
                .fluentPut("account", account).fluentPut("password", PASSWORD).fluentPut("name", "家长" + account)));
        String id = row(get("/manager/institution/parent/page", root, "institutionId", c.inst().id(), "pageSize", "-1"),
                has("account", account)).getString("id");
        ok(post("/manager/institution/parent/edit", root, new JSONObject().fluentPut("type", 5).fluentPut("id", id)
                .fluentPut("institutionId", c.inst().id()).fluentPut("studentUserId", student.id()).fluentPut("studentUserName", "学生" + student.account())));
        return new User(id, account, PASSWORD, wxminiToken(account, PASSWORD, "openid-" + account));
    }

    /** A class with a teacher, a class manager, a student with both accesses and a parent bound to the student. */
    protected Members newMembers(Klass c) throws Exception {
        User student = newStudent(c);
        return new Members(c, newTeacher(c), newClassManager(c), student, newParent(c, student));
    }

    /** Everything at once: a new institution, its class and the class's people. */
    protected Members newMembers() throws Exception {
        return newMembers(newClass(newInstitution()));
    }

    /** The rows of an xlsx the server wrote (GET of its http path, e.g. an import's failure file), the column names first. */
    protected List<List<Object>> resultRows(String httpPath) throws Exception {
        byte[] bytes = mvc.perform(MockMvcRequestBuilders.get(httpPath)).andReturn().getResponse().getContentAsByteArray();
        return ExcelUtil.getReader(new ByteArrayInputStream(bytes)).read();
    }
}
