/*
 * Checks the rules behind the institution's accounts through the student, member, parent and
 * teacher edit endpoints. newStudentBody builds a student add for a class, which the tests vary to
 * hit the quota, duplicate-account and course-materials checks. Other tests show that a second
 * institution's root and a class manager are refused. They also show that a class manager's new
 * password and disabling both take effect at sign-in, and that a parent can be rebound and a
 * teacher moved off the class.
 */
package com.velvavia.dzy;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The rules behind the institution's accounts: quota, unique accounts, course materials, passwords, disabling, bindings. */
class InstitutionMemberRulesTest extends ApiTestBase {

    /**
     * type 1 adds a student, with access from now until 30 days later. j46 turns the same body
     * into an edit by setting type 2 and an id.
     */
    JSONObject newStudentBody(Klass c, String account) {
        Date now = new Date();
        return new JSONObject().fluentPut("type", 1).fluentPut("institutionId", c.inst().id()).fluentPut("account", account)
                .fluentPut("password", PASSWORD).fluentPut("name", "学生" + account).fluentPut("classId", c.id()).fluentPut("className", c.name())
                .fluentPut("startTime", fmt(now)).fluentPut("endTime", fmt(DateUtil.offsetDay(now, 30)));
    }

    /** J46: the quota of students, unique accounts, and access only in classes with course materials. */
    @Test
    void j46StudentQuotaUniqueAccountAndMaterials() throws Exception {
        Klass c = newClass(newInstitution(newSale(), 1));
        String root = c.inst().root().token();
        User s = newStudent(c);
        // With one student already in, a new account is refused as full.
        assertEquals("机构下的学生已满", post("/manager/institution/student/edit", root, newStudentBody(c, "stu" + uid())).getString("msg"));
        // This add would also exceed the quota, yet it gets the duplicate-account message, so the
        // account check comes first.
        assertEquals("学生账号已存在", post("/manager/institution/student/edit", root, newStudentBody(c, s.account())).getString("msg"));

        // a class without course materials: the student may stay, but gets no access
        String plain = "班级" + uid();
        // courseMaterialsStatus 0 makes a class without course materials, and the empty list binds
        // no calendar to it.
        ok(post("/manager/institution/class/edit", root, new JSONObject().fluentPut("institutionId", c.inst().id()).fluentPut("className", plain)
                .fluentPut("courseMaterialsStatus", 0).fluentPut("effectiveStartTime", fmt(new Date()))
                .fluentPut("effectiveEndTime", fmt(DateUtil.offsetDay(new Date(), 30))).fluentPut("list", List.of())));
        String plainId = row(get("/manager/institution/class/page", root, "institutionId", c.inst().id(), "keyword", plain), has("className", plain)).getString("id");
        // Moving s to the plain class while asking for question bank access is refused.
        JSONObject move = newStudentBody(c, s.account()).fluentPut("type", 2).fluentPut("id", s.id()).fluentPut("classId", plainId)
                .fluentPut("className", plain).fluentPut("questionBankStatus", 1).fluentPut("onlineCourseStatus", 0).fluentPut("disabled", 0);
        assertEquals("当前学生所在班级未开启课件资源", post("/manager/institution/student/edit", root, move).getString("msg"));
        // With questionBankStatus 0 the same move passes, and the row read back shows the new
        // class and no question bank access.
        ok(post("/manager/institution/student/edit", root, move.fluentPut("questionBankStatus", 0)));
        JSONObject row = row(get("/manager/institution/student/page", root, "institutionId", c.inst().id(), "keyword", s.account()), has("id", s.id()));
        assertEquals(List.of(plainId, 0), List.of(row.getString("classId"), row.getIntValue("questionBankStatus")));
    }

    /** J38/J41/J46: an institution reaches the classes and accounts of no other institution; its class manager is no institution. */
    @Test
    void otherInstitutionsAndRolesAreRefused() throws Exception {
        Klass c = newClass(newInstitution());
        // This token belongs to a second new institution, not to the one that owns c.
        String root = newInstitution().root().token();
        assertEquals("机构不存在", get("/manager/institution/class/page", root, "institutionId", c.inst().id()).getString("msg"));
        assertEquals("机构不存在", post("/manager/institution/student/edit", root, newStudentBody(c, "stu" + uid())).getString("msg"));
        assertEquals("机构不存在", post("/manager/institution/member/edit", root, new JSONObject().fluentPut("type", 1)
                .fluentPut("institutionId", c.inst().id()).fluentPut("account", "cm" + uid()).fluentPut("password", PASSWORD)).getString("msg"));
        // A class manager of c's own institution is refused with a different message, no access,
        // on both calls tried.
        String cm = newClassManager(c).token();
        assertEquals("无权访问", get("/manager/institution/class/page", cm, "institutionId", c.inst().id()).getString("msg"));
        assertEquals("无权访问", post("/manager/institution/student/edit", cm, newStudentBody(c, "stu" + uid())).getString("msg"));
    }

    /** J40: a class manager's new password replaces the old one; a disabled class manager cannot sign in; its classes by id. */
    @Test
    void j40ClassManagerPasswordDisableAndClasses() throws Exception {
        Klass c = newClass(newInstitution());
        String root = c.inst().root().token();
        User cm = newClassManager(c);
        assertEquals(c.name(), row(get("/manager/institution/member/class/page", root, "classIds", c.id()), has("id", c.id())).getString("className"));

        // type 3 sets a new password for the class manager.
        ok(post("/manager/institution/member/edit", root, new JSONObject().fluentPut("type", 3).fluentPut("id", cm.id())
                .fluentPut("institutionId", c.inst().id()).fluentPut("password", "NewPass99")));
        // Signing in with the new password succeeds, and the old password in info then fails with
        // code 500.
        staffToken(c.inst(), cm.account(), "NewPass99");
        JSONObject info = new JSONObject().fluentPut("captcha", captcha()).fluentPut("websiteDomain", c.inst().domain())
                .fluentPut("institutionId", c.inst().id()).fluentPut("password", PASSWORD);
        assertEquals(500, login("manager", cm.account(), info).getIntValue("code"));

        // type 4 with disabled 1 disables the account.
        ok(post("/manager/institution/member/edit", root, new JSONObject().fluentPut("type", 4).fluentPut("id", cm.id())
                .fluentPut("institutionId", c.inst().id()).fluentPut("disabled", 1)));
        // Each login takes a fresh captcha. With the account disabled, even the new password fails
        // with 500.
        info.fluentPut("captcha", captcha()).fluentPut("password", "NewPass99");
        assertEquals(500, login("manager", cm.account(), info).getIntValue("code"));
        // the account name is taken within the institution
        assertEquals(c.inst().name() + "机构下的账号已存在", post("/manager/institution/member/edit", root, new JSONObject().fluentPut("type", 1)
                .fluentPut("institutionId", c.inst().id()).fluentPut("account", cm.account()).fluentPut("password", PASSWORD)).getString("msg"));
    }

    /** J43: a parent is rebound to another child; J48: a teacher needs a class calendar and can be moved off the class. */
    @Test
    void j43RebindParentJ48TeacherClasses() throws Exception {
        Members m = newMembers();
        Klass c = m.klass();
        String root = c.inst().root().token();
        User s2 = newStudent(c);
        // type 5 rebinds the parent to s2, giving both its id and display name.
        ok(post("/manager/institution/parent/edit", root, new JSONObject().fluentPut("type", 5).fluentPut("id", m.parent().id())
                .fluentPut("institutionId", c.inst().id()).fluentPut("studentUserId", s2.id()).fluentPut("studentUserName", "学生" + s2.account())));
        assertEquals("学生" + s2.account(), row(get("/manager/institution/parent/page", root, "institutionId", c.inst().id()),
                has("id", m.parent().id())).getString("studentUserName"));
        // The parent's own user info now names s2 as its student.
        assertEquals(s2.id(), ok(get("/app/student/userInfo", m.parent().token()), JSONObject.class).getJSONObject("student").getString("studentUserId"));

        // Adding a teacher (type 1) without choosing a class calendar is refused.
        assertEquals("请选择班级日历", post("/manager/institution/teacher/edit", root, new JSONObject().fluentPut("type", 1)
                .fluentPut("institutionId", c.inst().id()).fluentPut("account", "tea" + uid()).fluentPut("password", PASSWORD)).getString("msg"));
        // type 2 edits the teacher: it renames the teacher, and the empty classList takes it off
        // the class, as the zero-length classList read back shows.
        ok(post("/manager/institution/teacher/edit", root, new JSONObject().fluentPut("type", 2).fluentPut("id", m.teacher().id())
                .fluentPut("institutionId", c.inst().id()).fluentPut("name", "改名").fluentPut("classList", List.of())));
        JSONObject t = row(get("/manager/institution/teacher/page", root, "institutionId", c.inst().id(), "pageSize", "-1"), has("id", m.teacher().id()));
        assertEquals(List.of("改名", 0), List.of(t.getString("name"), t.getJSONArray("classList").size()));
    }
}
