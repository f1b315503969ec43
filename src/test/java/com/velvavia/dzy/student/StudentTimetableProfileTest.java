/*
 * Tests the mini program's student and parent endpoints for timetable, lessons, notifications,
 * profile and role checks against a running backend. Each test first sets up data through /manager
 * endpoints with the institution root token, then reads it back through /app/student endpoints
 * with a student's or parent's token. The shared student and parent from the class world are only
 * read. Tests that mark notifications read or edit profiles use a fresh student and parent.
 */
package com.velvavia.dzy.student;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The student's and the parent's timetable, notifications and profile in the mini program (J67, J75, J83). */
class StudentTimetableProfileTest extends StudentTestBase {

    /** The given field of every course in the time-slot groups. */
    private static List<String> courses(JSONArray timeSlots, String field) {
        // Flattens the list of time-slot groups into one list of "timeSlot:value" strings. For
        // example, slot 2 holding a course named X gives "2:X". An empty array gives an empty
        // list.
        List<String> values = new ArrayList<>();
        for (int i = 0; i < timeSlots.size(); i++) {
            JSONArray courses = timeSlots.getJSONObject(i).getJSONArray("courses");
            for (int j = 0; j < courses.size(); j++) {
                // The slot prefix lets a single contains check confirm both the value and the slot
                // it sits in.
                values.add(timeSlots.getJSONObject(i).getString("timeSlot") + ":" + courses.getJSONObject(j).getString(field));
            }
        }
        return values;
    }

    @Test
    void j67_timetableTodayAndLessonDetailForStudentAndParent() throws Exception {
        // a lesson on today's slot of the class calendar, which starts on this week's Monday (newClass)
        Date now = new Date();
        long days = DateUtil.betweenDay(DateUtil.beginOfWeek(now), now, true);
        String name = "今日课" + uid();
        ok(post("/manager/institution/calendar/course/edit", c.inst().root().token(), new JSONObject().fluentPut("institutionId", c.inst().id())
                .fluentPut("calendarId", c.classCalendarId()).fluentPut("week", days / 7 + 1).fluentPut("dayOfWeek", days % 7 + 1)
                .fluentPut("timeSlot", 2).fluentPut("name", name).fluentPut("sectionId", k.sectionId()).fluentPut("sectionName", k.sectionName())));
        // The same checks run with the parent's token, which is expected to show the child's class
        // timetable.
        for (User user : List.of(m.student(), m.parent())) {
            JSONObject timetable = ok(get("/app/student/calendar/detail", user.token()), JSONObject.class);
            // Only the first week's groups are read, keyed by course id.
            List<String> week1 = courses(timetable.getJSONArray("weeks").getJSONObject(0).getJSONArray("timeSlots"), "id");
            assertTrue(week1.contains("1:" + c.courseId()), timetable.toJSONString());
            // The today endpoint returns the time-slot groups directly as an array, in the same
            // shape the helper reads.
            List<String> today = courses(ok(get("/app/student/calendar/course/today", user.token()), JSONArray.class), "name");
            assertTrue(today.contains("2:" + name), today.toString());
        }
        // Lesson detail is fetched with the parent's token. Its first content entry must be the
        // class's content.
        JSONObject lesson = ok(get("/app/student/calendar/course/detail", m.parent().token(), "id", c.courseId()), JSONObject.class);
        assertEquals(c.contentId(), lesson.getJSONArray("contents").getJSONObject(0).getString("id"));
        // An unknown lesson id is checked by message text, not by code.
        assertEquals("课程不存在", get("/app/student/calendar/course/detail", m.student().token(), "id", "unknown").getString("msg"));

        // a class whose calendar starts in 10 days has no lesson today, not the lesson 10 days after its start (week 2 day 4)
        String root = c.inst().root().token(), later = "后开班" + uid();
        // The new class links the institution calendar with a start date 10 days from now.
        ok(post("/manager/institution/class/edit", root, new JSONObject().fluentPut("institutionId", c.inst().id()).fluentPut("className", later)
                .fluentPut("courseMaterialsStatus", 1).fluentPut("effectiveStartTime", fmt(now)).fluentPut("effectiveEndTime", fmt(DateUtil.offsetDay(now, 365)))
                .fluentPut("list", List.of(new JSONObject().fluentPut("calendarId", c.institutionCalendarId()).fluentPut("startDate", fmt(DateUtil.offsetDay(now, 10)))))));
        // The calendar id of the new class is read from the class page row found by its unique
        // name.
        JSONObject cls = row(get("/manager/institution/class/page", root, "institutionId", c.inst().id(), "keyword", later), has("className", later));
        ok(post("/manager/institution/calendar/course/edit", root, new JSONObject().fluentPut("institutionId", c.inst().id())
                .fluentPut("calendarId", cls.getJSONArray("list").getJSONObject(0).getString("calendarId")).fluentPut("week", 2).fluentPut("dayOfWeek", 4)
                .fluentPut("timeSlot", 1).fluentPut("name", "远课").fluentPut("sectionId", k.sectionId()).fluentPut("sectionName", k.sectionName())));
        // The Klass is built from the page row's id and name. Its other components are passed as
        // null.
        User early = newStudent(new Klass(c.inst(), k, cls.getString("id"), later, null, null, null, null, null));
        assertEquals(0, ok(get("/app/student/calendar/course/today", early.token()), JSONArray.class).size());
    }

    @Test
    void j75_notificationsReadByTheParentAreReadForTheChild() throws Exception {
        User stu = newStudent(c);
        User parent = newParent(c, stu);
        String title = "通知" + uid();
        Date now = new Date();
        // The notification's effective window runs from yesterday to three days ahead, so it is
        // active now.
        ok(post("/manager/institution/notification/edit", c.inst().root().token(), new JSONObject().fluentPut("institutionId", c.inst().id())
                .fluentPut("classId", c.id()).fluentPut("title", title).fluentPut("content", "内容")
                .fluentPut("effectiveStartTime", fmt(DateUtil.offsetDay(now, -1))).fluentPut("effectiveEndTime", fmt(DateUtil.offsetDay(now, 3)))));
        // Read status 0 lists unread notifications and 1 lists read ones.
        JSONObject unread = row(get("/app/student/notification/page", stu.token(), "readStatus", "0"), has("title", title));
        JSONObject detail = ok(get("/app/student/notification/detail", parent.token(), "id", unread.getString("id")), JSONObject.class);
        assertEquals("内容", detail.getString("content"));
        JSONObject read = row(get("/app/student/notification/page", stu.token(), "readStatus", "1"), has("title", title));
        assertEquals(unread.getString("id"), read.getString("id"));
        // No other test in this class posts notifications to class c. An empty unread page
        // therefore means the one notification moved to read.
        assertEquals(0, ok(get("/app/student/notification/page", stu.token(), "readStatus", "0"), JSONArray.class).size());
        assertEquals(500, get("/app/student/notification/detail", stu.token(), "id", "unknown").getIntValue("code"));
    }

    @Test
    void j83_studentAndParentViewAndEditOwnProfile() throws Exception {
        // Fresh accounts are used because the loop below renames both of them.
        User stu = newStudent(c);
        User parent = newParent(c, stu);
        JSONObject me = ok(get("/app/student/userInfo", stu.token()), JSONObject.class);
        assertEquals(1, me.getIntValue("isStudent"));
        assertEquals(c.id(), me.getJSONObject("student").getString("classId"));
        JSONObject mine = ok(get("/app/student/userInfo", parent.token()), JSONObject.class);
        assertEquals(1, mine.getIntValue("isParent"));
        // The parent's profile points to the child through studentUserId.
        assertEquals(stu.id(), mine.getJSONObject("student").getString("studentUserId"));
        for (User user : List.of(stu, parent)) {
            String name = "新名" + uid();
            ok(post("/app/student/userInfo/edit", user.token(), new JSONObject().fluentPut("name", name).fluentPut("phone", "13900001111")));
            JSONObject after = ok(get("/app/student/userInfo", user.token()), JSONObject.class);
            assertEquals(name, after.getString("name"));
            assertEquals("13900001111", after.getString("phone"));
            // The edit changes name and phone but keeps the account id.
            assertEquals(user.id(), after.getString("id"));
        }
        // the parent edits its own account, not the child's
        assertNotEquals(ok(get("/app/student/userInfo", parent.token()), JSONObject.class).getString("name"),
                ok(get("/app/student/userInfo", stu.token()), JSONObject.class).getString("name"));
        // "1" fails the password format check; in EncryptConfig the default pattern allows 6 to 20
        // non-space characters.
        assertEquals("密码格式不正确", post("/app/student/userInfo/edit", stu.token(), new JSONObject().fluentPut("password", "1")).getString("msg"));
    }

    @Test
    void roles_onlyStudentsAndParentsReachTheMiniProgram() throws Exception {
        // Only "not 200" is asserted for a teacher, not a particular error code.
        assertNotEquals(200, get("/app/student/calendar/detail", m.teacher().token()).getIntValue("code"));
        // 110 is the code TokenInterceptor throws when no valid token header is sent.
        assertEquals(110, get("/app/student/calendar/detail", null).getIntValue("code"));
    }
}
