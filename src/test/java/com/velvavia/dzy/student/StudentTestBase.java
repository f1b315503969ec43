package com.velvavia.dzy.student;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.dzy.TeacherFixtures;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInstance;

import java.util.List;

/**
 * The mini program's world, made once per test class: a class with its people (newMembers) and three approved
 * basic-bank single-choice questions (answer A) on the class's first section. Tests that change a student's own
 * records take a fresh student of the class (newStudent) so that they stay independent.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class StudentTestBase extends TeacherFixtures {
    protected Members m;
    protected Klass c;
    protected Knowledge k;
    protected List<String> q;

    @BeforeAll
    void world() throws Exception {
        m = newMembers();
        c = m.klass();
        k = c.knowledge();
        q = ids(new JSONArray(List.copyOf(approvedQuestions(k, 1, 3))));
    }

    /** J46 without the type-2 edit: a student of the class with neither question-bank nor online-course access; answers its mini-program token. */
    protected String studentWithoutAccess() throws Exception {
        String account = "stu" + uid();
        java.util.Date now = new java.util.Date();
        ok(post("/manager/institution/student/edit", c.inst().root().token(), new JSONObject().fluentPut("type", 1).fluentPut("institutionId", c.inst().id())
                .fluentPut("account", account).fluentPut("password", PASSWORD).fluentPut("name", "学生" + account).fluentPut("classId", c.id())
                .fluentPut("className", c.name()).fluentPut("startTime", fmt(cn.hutool.core.date.DateUtil.offsetDay(now, -1)))
                .fluentPut("endTime", fmt(cn.hutool.core.date.DateUtil.offsetDay(now, 365)))));
        return wxminiToken(account, PASSWORD, "openid-" + account);
    }
}
