/*
 * Tests the institution root's endpoints for teaching calendars and the courses scheduled in them,
 * on a new institution with one class. The helper calendars() lists all of the institution's
 * calendars, and pick lets the shared row lookup search an array that has already been taken out
 * of a response. The two mappers read the class's calendar and course rows straight from the
 * database. This shows which edits made at institution level carry over to the class's copies.
 * Some steps depend on earlier ones: a calendar bound to a class can only be deleted after the
 * class edit clears its list.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.dzy.mapper.DzyCalendarMapper;
import com.velvavia.dzy.mapper.DzyCourseMapper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The institution's own teaching calendars (J31) and the courses scheduled in them (J32), past what the class fixture walks. */
class InstitutionCalendarTest extends ApiTestBase {
    /**
     * The calendar mapper reads the class's own calendar row by id, so the test can see whether a
     * rename reaches it.
     */
    @Autowired
    DzyCalendarMapper calendarMapper;
    /**
     * The course mapper reads the class's course row, both to find its sourceId and to see whether
     * a section change reaches it.
     */
    @Autowired
    DzyCourseMapper courseMapper;

    Klass c;
    String root;
    String inst;

    @BeforeEach
    void setUp() throws Exception {
        // Each test gets a class in a new institution, so calendar counts start from that class's
        // own calendar and not from rows made by other tests.
        c = newClass(newInstitution());
        root = c.inst().root().token();
        inst = c.inst().id();
    }

    /**
     * The array is wrapped in an object with code 200 and a data field, the same shape as an
     * endpoint response, so the shared row(match) lookup works on it.
     */
    private static JSONObject pick(JSONArray rows, java.util.function.Predicate<JSONObject> match) {
        return row(new JSONObject().fluentPut("code", 200).fluentPut("data", rows), match);
    }

    private JSONArray calendars() throws Exception {
        // pageSize -1 is sent and the data is read as a JSONArray; the size assertions below use
        // this to count every calendar of the institution.
        return ok(get("/manager/institution/calendar/page", root, "institutionId", inst, "pageSize", "-1"), JSONArray.class);
    }

    /** J31: renaming a calendar renames the class's copy; a copy is listed and can go; a calendar bound to a class cannot, until unbound. */
    @Test
    void j31EditCopyDelete() throws Exception {
        String name = "2025春" + uid();
        ok(post("/manager/institution/calendar/edit", root, new JSONObject().fluentPut("id", c.institutionCalendarId()).fluentPut("institutionId", inst)
                .fluentPut("name", name).fluentPut("subjectParentId", c.knowledge().subjectParentsId()).fluentPut("subjectParentName", c.knowledge().subjectParentsName())));
        assertEquals(name, pick(calendars(), has("id", c.institutionCalendarId())).getString("name"));
        // The class's calendar has its own id, yet after the rename it carries the new name too.
        assertEquals(name, calendarMapper.selectById(c.classCalendarId()).getName());

        JSONObject copy = ok(post("/manager/institution/calendar/copy", root, new JSONObject().fluentPut("id", c.institutionCalendarId())), JSONObject.class);
        // The copy records the calendar it came from in sourceId and has no classId, so it is not
        // bound to any class.
        assertEquals(c.institutionCalendarId(), copy.getString("sourceId"));
        assertNull(copy.getString("classId"));
        // Two calendars now: the original and its copy.
        assertEquals(2, calendars().size());
        JSONObject weeks = ok(get("/manager/institution/calendar/course/list", root, "id", copy.getString("id"), "institutionId", inst), JSONObject.class);
        // The copy comes with its courses: the first time slot of its first week already holds
        // two.
        assertEquals(2, weeks.getJSONArray("weeks").getJSONObject(0).getJSONArray("timeSlots").getJSONObject(0).getJSONArray("courses").size());

        ok(post("/manager/institution/calendar/delete", root, new JSONObject().fluentPut("id", copy.getString("id"))));
        assertEquals(1, calendars().size());

        assertEquals("当前日历有绑定班级，请先解除绑定关系再删除",
                post("/manager/institution/calendar/delete", root, new JSONObject().fluentPut("id", c.institutionCalendarId())).getString("msg"));
        // The class row is read first so that the edit below can resend its name and effective
        // times unchanged.
        JSONObject cls = row(get("/manager/institution/class/page", root, "institutionId", inst, "keyword", c.name()), has("id", c.id()));
        // Sending an empty list unbinds the calendar from the class, and this is what lets the
        // delete that just failed succeed next.
        ok(post("/manager/institution/class/edit", root, new JSONObject().fluentPut("id", c.id()).fluentPut("institutionId", inst)
                .fluentPut("className", c.name()).fluentPut("effectiveStartTime", cls.getString("effectiveStartTime"))
                .fluentPut("effectiveEndTime", cls.getString("effectiveEndTime")).fluentPut("list", List.of())));
        ok(post("/manager/institution/calendar/delete", root, new JSONObject().fluentPut("id", c.institutionCalendarId())));
        // Zero calendars are left, so the original was deleted and not only unbound.
        assertEquals(0, calendars().size());

        assertEquals("日历id不存在", post("/manager/institution/calendar/use/calendar", root, new JSONObject().fluentPut("id", "nope")
                .fluentPut("institutionId", inst)).getString("msg"));
    }

    /** J32: courses with content are listed by week and time slot, changed (a new section reaches the class copy, contents replaced) and deleted. */
    @Test
    void j32ScheduleCourses() throws Exception {
        String u = uid();
        String content2 = "内容" + u;
        // A second content is created in the class's section, so a course can hold two contents
        // and then be switched to this one alone.
        ok(post("/manager/institution/content/edit", root, new JSONObject().fluentPut("institutionId", inst).fluentPut("name", content2)
                .fluentPut("sectionId", c.knowledge().sectionId()).fluentPut("contentType", 1).fluentPut("data", "<p>2</p>")));
        String content2Id = row(get("/manager/institution/content/page", root, "institutionId", inst, "keyword", content2), has("name", content2)).getString("id");

        // The course is placed at week 3, day 5, slot 2 with both contents; the same object is
        // reused at the end to send an invalid day.
        JSONObject course = new JSONObject().fluentPut("institutionId", inst).fluentPut("calendarId", c.institutionCalendarId())
                .fluentPut("week", 3).fluentPut("dayOfWeek", 5).fluentPut("timeSlot", 2).fluentPut("name", "课" + u)
                .fluentPut("sectionId", c.knowledge().sectionId()).fluentPut("sectionName", c.knowledge().sectionName())
                .fluentPut("contentIdList", List.of(c.contentId(), content2Id));
        ok(post("/manager/institution/calendar/course/edit", root, course));
        JSONArray weeks = ok(get("/manager/institution/calendar/course/list", root, "id", c.institutionCalendarId(), "institutionId", inst), JSONObject.class)
                .getJSONArray("weeks");
        // pick finds week 3 by its number, since the weeks array also holds other weeks.
        JSONObject week3 = pick(weeks, has("week", 3));
        JSONObject listed = week3.getJSONArray("timeSlots").getJSONObject(0).getJSONArray("courses").getJSONObject(0);
        assertEquals("课" + u, listed.getString("name"));
        assertEquals(2, listed.getJSONArray("contents").size());
        String courseId = listed.getString("id");
        // Querying that exact week, day and slot returns the new course first.
        assertEquals(courseId, ok(get("/manager/institution/calendar/course/timeSlot/list", root, "institutionId", inst, "calendarId", c.institutionCalendarId(),
                "week", "3", "dayOfWeek", "5", "timeSlot", "2"), JSONArray.class).getJSONObject(0).getString("id"));

        // the course the class copy was made from: a new section reaches the copy; its contents are replaced
        String source = courseMapper.selectById(c.courseId()).getSourceId();
        // The edit moves the course to week 1, day 2, slot 1, sets the second section of the
        // knowledge tree and keeps only the second content.
        ok(post("/manager/institution/calendar/course/edit", root, new JSONObject().fluentPut("id", source).fluentPut("institutionId", inst)
                .fluentPut("calendarId", c.institutionCalendarId()).fluentPut("week", 1).fluentPut("dayOfWeek", 2).fluentPut("timeSlot", 1)
                .fluentPut("name", "改" + u).fluentPut("sectionId", c.knowledge().sectionIds().get(1)).fluentPut("sectionName", c.knowledge().sectionNames().get(1))
                .fluentPut("contentIdList", List.of(content2Id))));
        JSONObject detail = ok(get("/manager/institution/calendar/course/detail", root, "id", source, "institutionId", inst), JSONObject.class);
        assertEquals("改" + u, detail.getString("name"));
        // The contents are replaced, not added to: the list holds exactly the second content.
        assertEquals(List.of(content2Id), detail.getJSONArray("contents").stream().map(o -> ((JSONObject) o).getString("id")).toList());
        // The class's copy of the course now has the second section.
        assertEquals(c.knowledge().sectionIds().get(1), courseMapper.selectById(c.courseId()).getSectionId());

        ok(post("/manager/institution/calendar/course/delete", root, new JSONObject().fluentPut("id", courseId)));
        // After the delete, the same week, day and slot query returns an empty list.
        assertEquals(0, ok(get("/manager/institution/calendar/course/timeSlot/list", root, "institutionId", inst, "calendarId", c.institutionCalendarId(),
                "week", "3", "dayOfWeek", "5", "timeSlot", "2"), JSONArray.class).size());

        // dayOfWeek 8 is outside the range 1 to 7, so the edit is rejected with a message.
        assertEquals("一周的第几天只能为1-7", post("/manager/institution/calendar/course/edit", root, course.fluentPut("dayOfWeek", 8)).getString("msg"));
        assertEquals("课程不存在", get("/manager/institution/calendar/course/detail", root, "id", "nope", "institutionId", inst).getString("msg"));
    }
}
