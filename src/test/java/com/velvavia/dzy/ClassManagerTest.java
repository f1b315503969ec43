/*
 * Tests the class manager's endpoints over HTTP, mostly with the class manager's token. Before
 * each test, setUp calls newMembers and keeps the class and the class manager's token in fields
 * that all four tests share. Each test first calls the endpoints as the owner and checks the
 * counts, rows and links it expects. It then checks that a different institution root, an unknown
 * institution, empty input or another class manager gets an error message, a zero total or no
 * access.
 */
package com.velvavia.dzy;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The class manager (班主任): dashboard, own classes, notifications, parents and students of own classes. */
class ClassManagerTest extends TeacherFixtures {
    Members m;
    Klass c;
    String cm;

    @BeforeEach
    void setUp() throws Exception {
        // setUp runs again before every test, so each test works on the members newMembers returns
        // for it and not on rows left by an earlier test.
        m = newMembers();
        c = m.klass();
        cm = m.classManager().token();
    }

    /** J49: counts of own classes, today's finished lesson and sent exercise of the class's teacher, the completion trend. */
    @Test
    void j49Dashboard() throws Exception {
        // The class's teacher finishes the class course first, so the courseCount of 1 and
        // completedCourseCount of 1 asserted below have a finished lesson to count.
        ok(post("/manager/teacher/course/course/finish", m.teacher().token(), new JSONObject().fluentPut("id", c.courseId())));
        // The argument 2 matches the questionCount and xfQuestionCount of 2 that the today figures
        // are expected to report.
        publishedExercise(m, 2);
        JSONObject tj = ok(get("/manager/classManager/class/tj", cm), JSONObject.class);
        assertEquals(1, tj.getIntValue("classCount"));
        assertEquals(1, tj.getIntValue("studentCount"));
        assertEquals(1, tj.getIntValue("questionCount"));
        assertEquals(1, tj.getIntValue("contentCount"));
        JSONObject jr = ok(get("/manager/classManager/class/jr/tj", cm), JSONObject.class);
        assertEquals(1, jr.getIntValue("courseCount"));
        assertEquals(2, jr.getIntValue("questionCount"));
        assertEquals(2, jr.getIntValue("xfQuestionCount"));
        JSONArray tu = ok(get("/manager/classManager/class/tu", cm), JSONArray.class);
        // The trend is expected to hold one entry, and that entry carries the finished course and
        // the class's one student.
        assertEquals(1, tu.size());
        assertEquals(1, tu.getJSONObject(0).getIntValue("completedCourseCount"));
        assertEquals(1, tu.getJSONObject(0).getIntValue("totalStudents"));
        // the institution root is not a class manager
        assertEquals(500, get("/manager/classManager/class/tj", c.inst().root().token()).getIntValue("code"));
        // the class manager of a new class, with no teacher and no students yet
        JSONObject fresh = ok(get("/manager/classManager/class/jr/tj", newClassManager(newClass(c.inst())).token()), JSONObject.class);
        // A class with no teacher and no students still gets a normal response, since ok() accepts
        // it, and every count in it is zero.
        assertEquals(0, fresh.getIntValue("questionDlCount"));
        assertEquals(0, fresh.getIntValue("questionCount"));
    }

    /** J50: the class manager's own classes only. */
    @Test
    void j50OwnClasses() throws Exception {
        JSONObject page = get("/manager/teacher/classMaster/page", cm, "pageNum", "1", "pageSize", "10");
        assertEquals(1, page.getIntValue("total"));
        assertEquals(c.name(), row(page, has("id", c.id())).getString("className"));
        // A keyword that matches none of the manager's classes gives a total of 0 rather than an
        // error.
        assertEquals(0, get("/manager/teacher/classMaster/page", cm, "keyword", "没有这个班").getIntValue("total"));
    }

    /** J51: a notice to the own class reaches its students; listed by class and institution; deleted. */
    @Test
    void j51NotifyOwnClass() throws Exception {
        User s2 = newStudent(c);
        Klass c2 = newClass(c.inst());
        // s3 belongs to a second class, c2, so the loop below checks delivery across both classes
        // named in one notice.
        User s3 = newStudent(c2);
        Date now = new Date();
        String title = "班级通知" + uid();
        // classId joins two class ids with a comma, so one notice targets both classes; the
        // effective window runs from now to three days ahead, so the notice is already in effect
        // when the students list it.
        JSONObject body = new JSONObject().fluentPut("classId", c.id() + "," + c2.id()).fluentPut("title", title).fluentPut("content", "明天考试")
                .fluentPut("effectiveStartTime", fmt(now)).fluentPut("effectiveEndTime", fmt(DateUtil.offsetDay(now, 3)));
        ok(post("/manager/classManager/notification/edit", cm, body));
        JSONObject n = row(get("/manager/classManager/notification/page", cm, "classId", c.id(), "institutionId", c.inst().id()), has("title", title));
        assertEquals(c.inst().id(), n.getString("institutionId"));
        assertEquals(m.classManager().id(), n.getString("creatorUserId"));
        // Every student of both classes, s3 in c2 included, must list the notice, and its
        // notificationId must equal the id of the manager's notification row.
        for (User s : List.of(m.student(), s2, s3)) {
            assertEquals(n.getString("id"), row(get("/app/student/notification/page", s.token()), has("title", title)).getString("notificationId"));
        }
        // fluentPut changes body in place, so after this rejected call with an empty classId, body
        // no longer holds the class ids.
        assertEquals("需要班级id", post("/manager/classManager/notification/edit", cm, body.fluentPut("classId", "")).getString("msg"));
        // another class manager neither lists nor deletes it
        String other = newClassManager(c2).token();
        assertEquals(0, get("/manager/classManager/notification/page", other).getIntValue("total"));
        assertEquals("通知不存在", post("/manager/classManager/notification/del", other, new JSONObject().fluentPut("id", n.getString("id"))).getString("msg"));

        // The owner's delete succeeds where the other manager's failed, and afterwards the
        // manager's filtered page is empty.
        ok(post("/manager/classManager/notification/del", cm, new JSONObject().fluentPut("id", n.getString("id"))));
        assertEquals(0, get("/manager/classManager/notification/page", cm, "classId", c.id(), "institutionId", c.inst().id()).getIntValue("total"));
    }

    /** J52 + J53: the parents and the students of the own class. */
    @Test
    void j52j53ParentsAndStudentsOfOwnClass() throws Exception {
        User s2 = newStudent(c);
        JSONObject parents = get("/manager/classManager/parent/page", cm, "institutionId", c.inst().id(), "classId", c.id());
        // Only the fixture's parent is counted, because the second student s2 was added with no
        // parent.
        assertEquals(1, parents.getIntValue("total"));
        JSONObject p = row(parents, has("id", m.parent().id()));
        // The row links the parent to the student's name, which must be the fixed prefix joined to
        // that student's account, and to the class name.
        assertEquals("学生" + m.student().account(), p.getString("studentUserName"));
        assertEquals(c.name(), p.getString("className"));

        JSONObject students = get("/manager/classManager/student/page", cm, "institutionId", c.inst().id(), "classId", c.id());
        // Both the fixture's student and s2 are in the class, which gives the total of 2.
        assertEquals(2, students.getIntValue("total"));
        row(students, has("id", s2.id()));
        // A keyword equal to s2's account narrows the same page to that one student.
        assertEquals(1, get("/manager/classManager/student/page", cm, "institutionId", c.inst().id(), "classId", c.id(),
                "keyword", s2.account()).getIntValue("total"));
        // An unknown institution id gives an error message, not an empty page.
        assertEquals("机构不存在", get("/manager/classManager/student/page", cm, "institutionId", "no-such-id").getString("msg"));
    }
}
