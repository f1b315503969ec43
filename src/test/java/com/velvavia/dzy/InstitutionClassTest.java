/*
 * Checks that a class bound to an institution calendar gets its own class calendar, separate from
 * the source, carrying the source's course and content. It also checks that the institution's
 * calendar list leaves that copy out, and that a class edit naming an unknown calendar is refused.
 * Each fact is read back through the list and detail endpoints rather than taken from the edit
 * responses.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

class InstitutionClassTest extends ApiTestBase {

    /** J34: a class bound to the institution's calendar gets its own copy of the calendar, with the calendar's course and content. */
    @Test
    void j34ClassBoundToCalendarGetsItsOwnCopy() throws Exception {
        Klass c = newClass(newInstitution());
        String root = c.inst().root().token();
        JSONObject cls = row(get("/manager/institution/class/page", root, "institutionId", c.inst().id()), has("id", c.id()));
        assertEquals(0, cls.getIntValue("count"));
        JSONArray list = cls.getJSONArray("list");
        assertEquals(1, list.size());
        // The class's one calendar binding records the institution calendar as its sourceId. The
        // next line shows that the class calendar id differs from it, so the binding points at a
        // copy and not at the original.
        assertEquals(c.institutionCalendarId(), list.getJSONObject(0).getString("sourceId"));
        assertNotEquals(c.institutionCalendarId(), c.classCalendarId());

        JSONObject course = ok(get("/manager/institution/calendar/course/detail", root, "id", c.courseId(), "institutionId", c.inst().id()), JSONObject.class);
        // The course read back belongs to the class copy, yet it keeps the section and first
        // content of the source calendar.
        assertEquals(c.classCalendarId(), course.getString("calendarId"));
        assertEquals(c.knowledge().sectionId(), course.getString("sectionId"));
        assertEquals(c.contentId(), course.getJSONArray("contents").getJSONObject(0).getString("id"));

        // the institution's own calendar list leaves out the class copy
        JSONArray calendars = ok(get("/manager/institution/calendar/page", root, "institutionId", c.inst().id(), "pageSize", "-1"), JSONArray.class);
        assertEquals(1, calendars.size());
        assertEquals(c.institutionCalendarId(), calendars.getJSONObject(0).getString("id"));

        // an edit naming a calendar that does not exist changes nothing
        JSONObject edit = new JSONObject().fluentPut("id", c.id()).fluentPut("institutionId", c.inst().id()).fluentPut("className", c.name() + "改")
                .fluentPut("effectiveStartTime", cls.getString("effectiveStartTime")).fluentPut("effectiveEndTime", cls.getString("effectiveEndTime"))
                .fluentPut("list", List.of(list.getJSONObject(0), new JSONObject().fluentPut("calendarId", "nope")));
        assertEquals("日历id不存在", post("/manager/institution/class/edit", root, edit).getString("msg"));
        // Reading the class again shows the refused edit was not partly applied: the old name and
        // the single binding are both still there.
        cls = row(get("/manager/institution/class/page", root, "institutionId", c.inst().id()), has("id", c.id()));
        assertEquals(c.name(), cls.getString("className"));
        assertEquals(1, cls.getJSONArray("list").size());
    }
}
