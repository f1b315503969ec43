/*
 * Covers the teacher's views of own classes: the students of a class, the class and calendar pages
 * with rename and delete, and the lessons of a calendar with add, edit, finish and delete. Each
 * test builds its own members, and some build a second set in another institution whose teacher
 * must not reach the first set's calendar or lessons. Lesson lists come grouped by week and time
 * slot, so courses() flattens them into one list before any counting or lookup.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The teacher's students, classes, calendars and lessons (J54-J56). */
class TeacherCourseTest extends TeacherFixtures {

    /** The courses of a week-grouped answer (DzyCourseByTimeSlotGroupVO). */
    private static List<JSONObject> courses(JSONObject grouped) {
        // Collects courses week by week, slot by slot, keeping the server's order; an answer
        // without "weeks" yields an empty list.
        List<JSONObject> all = new ArrayList<>();
        JSONArray weeks = grouped.getJSONArray("weeks");
        for (int w = 0; weeks != null && w < weeks.size(); w++) {
            JSONArray slots = weeks.getJSONObject(w).getJSONArray("timeSlots");
            for (int s = 0; s < slots.size(); s++) {
                all.addAll(slots.getJSONObject(s).getJSONArray("courses").toJavaList(JSONObject.class));
            }
        }
        return all;
    }

    @Test
    void j54TeacherSeesTheStudentsOfOwnClass() throws Exception {
        Members m = newMembers();
        String t = m.teacher().token();
        // A fresh class holds only the fixture student, so the total is 1.
        JSONObject resp = get("/manager/teacher/student/page", t, "classId", m.klass().id(), "institutionId", m.klass().inst().id());
        JSONObject stu = row(resp, has("id", m.student().id()));
        assertEquals(1, resp.getIntValue("total"));
        assertEquals(m.klass().name(), stu.getString("className"));
        // a second student of the class and the keyword filter
        User second = newStudent(m.klass());
        // After newStudent the same query counts 2, and the keyword filter below must still find
        // the new student.
        assertEquals(2, get("/manager/teacher/student/page", t, "classId", m.klass().id(), "institutionId", m.klass().inst().id()).getIntValue("total"));
        row(get("/manager/teacher/student/page", t, "classId", m.klass().id(), "institutionId", m.klass().inst().id(), "keyword", second.account()),
                has("id", second.id()));
        // With isTeacher "1" and no institutionId, both students are still listed.
        assertEquals(2, get("/manager/teacher/student/page", t, "classId", m.klass().id(), "isTeacher", "1").getIntValue("total"));
        // mistakes the code checks: no class, unknown institution
        assertEquals(500, get("/manager/teacher/student/page", t, "institutionId", m.klass().inst().id()).getIntValue("code"));
        // An institutionId that does not exist is refused with code 500.
        assertEquals(500, get("/manager/teacher/student/page", t, "classId", m.klass().id(), "institutionId", "nope").getIntValue("code"));
        // only teachers
        assertEquals(500, get("/manager/teacher/student/page", m.student().token(), "classId", m.klass().id(),
                "institutionId", m.klass().inst().id()).getIntValue("code"));
    }

    @Test
    void j55TeacherBrowsesClassesAndCalendarsRenamesAndDeletesOne() throws Exception {
        Members m = newMembers();
        String t = m.teacher().token();
        row(get("/manager/teacher/course/class/page", t), has("id", m.klass().id()));
        String cal = m.klass().classCalendarId();
        // course/one takes the class id and lists the class's calendars, among them the fixture
        // calendar.
        row(get("/manager/teacher/course/one", t, "id", m.klass().id()), has("id", cal));
        // a page past the only class and calendar is empty; a page size of -1 is all
        assertEquals(0, ok(get("/manager/teacher/course/class/page", t, "pageNum", "2", "pageSize", "1"), JSONArray.class).size());
        // Only one class and one calendar exist, so page 2 with size 1 is empty for both lists.
        assertEquals(0, ok(get("/manager/teacher/course/one", t, "id", m.klass().id(), "pageNum", "2", "pageSize", "1"), JSONArray.class).size());
        row(get("/manager/teacher/course/class/page", t, "pageSize", "-1"), has("id", m.klass().id()));
        // another institution's teacher: none of this calendar and lesson
        Members other = newMembers();
        String ot = other.teacher().token();
        // Another institution's teacher gets the same not-found messages as for an unknown id:
        // calendar id for edit and delete, institution for the lesson list, course for finish and
        // delete.
        assertEquals("日历id不存在", post("/manager/teacher/course/edit", ot, new JSONObject().fluentPut("id", cal).fluentPut("name", "x")).getString("msg"));
        assertEquals("日历id不存在", post("/manager/teacher/course/delete", ot, new JSONObject().fluentPut("id", cal)).getString("msg"));
        assertEquals("机构不存在", get("/manager/teacher/course/course/list", ot, "id", cal, "institutionId", m.klass().inst().id()).getString("msg"));
        assertEquals("课程不存在", post("/manager/teacher/course/course/finish", ot, new JSONObject().fluentPut("id", m.klass().courseId())).getString("msg"));
        assertEquals("课程不存在", post("/manager/teacher/course/course/delete", ot, new JSONObject().fluentPut("id", m.klass().courseId())).getString("msg"));
        String name = "改名" + uid();
        // The owning teacher's rename must then show in the calendar list.
        ok(post("/manager/teacher/course/edit", t, new JSONObject().fluentPut("id", cal).fluentPut("name", name)));
        assertEquals(name, row(get("/manager/teacher/course/one", t, "id", m.klass().id()), has("id", cal)).getString("name"));
        ok(post("/manager/teacher/course/delete", t, new JSONObject().fluentPut("id", cal)));
        // Deleting the class's only calendar leaves its calendar list empty.
        assertEquals(0, ok(get("/manager/teacher/course/one", t, "id", m.klass().id()), JSONArray.class).size());
        // mistake: no id
        assertEquals(500, post("/manager/teacher/course/delete", t, new JSONObject()).getIntValue("code"));
        // another teacher's view: none of these classes
        assertEquals(0, ok(get("/manager/teacher/course/class/page", other.teacher().token()), JSONArray.class).stream()
                .filter(c -> m.klass().id().equals(((JSONObject) c).getString("id"))).count());
    }

    @Test
    void j56TeacherMaintainsLessonsAndFinishesOne() throws Exception {
        Members m = newMembers();
        String t = m.teacher().token();
        String inst = m.klass().inst().id();
        String cal = m.klass().classCalendarId();
        Knowledge k = m.klass().knowledge();
        // The lesson list of the class calendar, flattened, must already contain the fixture
        // lesson.
        List<JSONObject> before = courses(ok(get("/manager/teacher/course/course/list", t, "id", cal, "institutionId", inst), JSONObject.class));
        assertTrue(before.stream().anyMatch(c -> m.klass().courseId().equals(c.getString("id"))), "the class copy's course: " + before);
        String name = "新课" + uid();
        // The new lesson sits at week 2, day 3, slot 2 on the fixture's second section and links
        // the class's content.
        ok(post("/manager/teacher/course/course/edit", t, new JSONObject().fluentPut("institutionId", inst).fluentPut("calendarId", cal)
                .fluentPut("week", 2).fluentPut("dayOfWeek", 3).fluentPut("timeSlot", 2).fluentPut("name", name)
                .fluentPut("sectionId", k.sectionIds().get(1)).fluentPut("sectionName", k.sectionNames().get(1))
                .fluentPut("contentIdList", List.of(m.klass().contentId()))));
        List<JSONObject> after = courses(ok(get("/manager/teacher/course/course/list", t, "id", cal, "institutionId", inst), JSONObject.class));
        JSONObject added = after.stream().filter(c -> name.equals(c.getString("name"))).findFirst().orElseThrow();
        // Exactly one lesson more than before, and it carries the linked content.
        assertEquals(before.size() + 1, after.size());
        assertEquals(m.klass().contentId(), added.getJSONArray("contents").getJSONObject(0).getString("id"));
        // detail, then rename with no content: the old link goes
        JSONObject detail = ok(get("/manager/teacher/course/course/detail", t, "id", added.getString("id"), "institutionId", inst), JSONObject.class);
        assertEquals(1, detail.getJSONArray("contents").size());
        // Editing with the id but no contentIdList replaces the lesson's contents, so the detail
        // below expects none.
        ok(post("/manager/teacher/course/course/edit", t, new JSONObject().fluentPut("id", added.getString("id")).fluentPut("institutionId", inst)
                .fluentPut("calendarId", cal).fluentPut("week", 2).fluentPut("dayOfWeek", 3).fluentPut("timeSlot", 2).fluentPut("name", name + "b")
                .fluentPut("sectionId", k.sectionIds().get(1)).fluentPut("sectionName", k.sectionNames().get(1))));
        detail = ok(get("/manager/teacher/course/course/detail", t, "id", added.getString("id"), "institutionId", inst), JSONObject.class);
        assertEquals(name + "b", detail.getString("name"));
        assertTrue(detail.getJSONArray("contents") == null || detail.getJSONArray("contents").isEmpty(), detail.toString());
        // finish, delete
        ok(post("/manager/teacher/course/course/finish", t, new JSONObject().fluentPut("id", added.getString("id"))));
        detail = ok(get("/manager/teacher/course/course/detail", t, "id", added.getString("id"), "institutionId", inst), JSONObject.class);
        // Finishing sets completeStatus to 1.
        assertEquals(1, detail.getIntValue("completeStatus"));
        ok(post("/manager/teacher/course/course/delete", t, new JSONObject().fluentPut("id", added.getString("id"))));
        // After the delete the count is back to what it was before the add.
        assertEquals(before.size(), courses(ok(get("/manager/teacher/course/course/list", t, "id", cal, "institutionId", inst), JSONObject.class)).size());
        // mistakes: empty name, unknown institution, unknown course
        assertEquals(500, post("/manager/teacher/course/course/edit", t, new JSONObject().fluentPut("institutionId", inst).fluentPut("calendarId", cal)
                .fluentPut("week", 1).fluentPut("dayOfWeek", 1).fluentPut("timeSlot", 1).fluentPut("name", "")
                .fluentPut("sectionId", k.sectionId()).fluentPut("sectionName", k.sectionName())).getIntValue("code"));
        // An unknown institution on the list and an unknown lesson id on the detail are refused
        // with code 500.
        assertEquals(500, get("/manager/teacher/course/course/list", t, "id", cal, "institutionId", "nope").getIntValue("code"));
        assertEquals(500, get("/manager/teacher/course/course/detail", t, "id", "nope", "institutionId", inst).getIntValue("code"));
    }
}
