package com.velvavia.dzy;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The institution's people: teachers, class managers, students and parents, and their sign-ins. */
class InstitutionMemberTest extends ApiTestBase {
    Klass c;
    String root;

    @BeforeEach
    void setUp() throws Exception {
        c = newClass(newInstitution());
        root = c.inst().root().token();
    }

    /** J48: a teacher assigned to the class and its calendar is listed with them and signs in on the institution's domain. */
    @Test
    void j48TeacherAssignedToClassCalendar() throws Exception {
        User t = newTeacher(c);
        JSONObject row = row(get("/manager/institution/teacher/page", root, "institutionId", c.inst().id(), "pageSize", "-1"), has("id", t.id()));
        assertEquals(List.of(c.id()), row.getJSONArray("classIds").toJavaList(String.class));
        assertEquals(List.of(c.classCalendarId()), row.getJSONArray("classList").getJSONObject(0).getJSONArray("calendarIds").toJavaList(String.class));
        JSONObject cls = row(get("/manager/institution/teacher/class/page", root, "classIds", c.id(), "id", t.id()), has("id", c.id()));
        assertEquals(c.classCalendarId(), cls.getJSONArray("dzyCalendars").getJSONObject(0).getString("id"));
        assertEquals("role_group_teacher", ok(get("/comm/get/one/user", t.token()), JSONObject.class).getString("roleId"));
    }

    /** J40: a class manager of the class is listed with it, can be moved off it, and signs in on the institution's domain. */
    @Test
    void j40ClassManagerOfClass() throws Exception {
        User m = newClassManager(c);
        JSONObject row = row(get("/manager/institution/member/page", root, "institutionId", c.inst().id(), "pageSize", "-1"), has("id", m.id()));
        assertEquals(List.of(c.id()), row.getJSONArray("classIds").toJavaList(String.class));
        assertEquals("role_group_class_manager", ok(get("/comm/get/one/user", m.token()), JSONObject.class).getString("roleId"));

        ok(post("/manager/institution/member/edit", root, new JSONObject().fluentPut("type", 2).fluentPut("id", m.id())
                .fluentPut("institutionId", c.inst().id()).fluentPut("name", "改名").fluentPut("classIds", List.of())));
        row = row(get("/manager/institution/member/page", root, "institutionId", c.inst().id(), "pageSize", "-1"), has("id", m.id()));
        assertEquals(0, row.getJSONArray("classIds").size());
        assertEquals("改名", row.getString("name"));
    }

    /** J46: a student of the class with question-bank and online-course access; a disabled student cannot sign in. */
    @Test
    void j46StudentWithAccess() throws Exception {
        User s = newStudent(c);
        JSONObject row = row(get("/manager/institution/student/page", root, "institutionId", c.inst().id(), "classId", c.id()), has("id", s.id()));
        assertEquals(c.name(), row.getString("className"));
        assertEquals(1, row.getIntValue("questionBankStatus"));
        assertEquals(1, row.getIntValue("onlineCourseStatus"));
        assertEquals(1, row(get("/manager/institution/class/page", root, "institutionId", c.inst().id()), has("id", c.id())).getIntValue("count"));

        ok(post("/manager/institution/student/edit", root, new JSONObject().fluentPut("type", 4).fluentPut("id", s.id())
                .fluentPut("institutionId", c.inst().id()).fluentPut("disabled", 1)));
        assertEquals(500, login("wxmini", "openid-" + s.account(), new JSONObject()).getIntValue("code"));
    }

    /** J43: a parent bound to the student is listed with the child's class; several classes list the parents of each. */
    @Test
    void j43ParentBoundToStudent() throws Exception {
        User s = newStudent(c);
        User p = newParent(c, s);
        JSONObject row = row(get("/manager/institution/parent/page", root, "institutionId", c.inst().id(), "classId", c.id()), has("id", p.id()));
        assertEquals("学生" + s.account(), row.getString("studentUserName"));
        assertEquals(c.name(), row.getString("className"));
        Klass c2 = newClass(c.inst());
        User p2 = newParent(c2, newStudent(c2));
        JSONObject both = get("/manager/institution/parent/page", root, "institutionId", c.inst().id(), "classId", c.id() + "," + c2.id());
        assertEquals(2, both.getIntValue("total"));
        row(both, has("id", p2.id()));
    }

    /** J85: the first mini-program sign-in binds the openid (account + password + captcha); later the openid alone signs in; staff are refused. */
    @Test
    void j85MiniProgramBindsOpenid() throws Exception {
        User s = newStudent(c);
        JSONObject again = ok(login("wxmini", "openid-" + s.account(), new JSONObject()), JSONObject.class);
        assertEquals(s.id(), again.getString("id"));
        assertEquals("role_group_student", again.getString("roleId"));

        // the account is bound: another openid cannot take it
        JSONObject info = new JSONObject().fluentPut("account", s.account()).fluentPut("password", PASSWORD).fluentPut("captcha", captcha());
        assertEquals(500, login("wxmini", "other-" + s.account(), info).getIntValue("code"));
        // a teacher's account does not open the mini program
        User t = newTeacher(c);
        info = new JSONObject().fluentPut("account", t.account()).fluentPut("password", PASSWORD).fluentPut("captcha", captcha());
        assertEquals(500, login("wxmini", "openid-" + t.account(), info).getIntValue("code"));
    }
}
