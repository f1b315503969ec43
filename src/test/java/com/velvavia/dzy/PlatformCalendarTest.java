/*
 * Drives the platform admin's system teaching calendar endpoints over HTTP, using helpers
 * inherited from PlatformTestSupport, and checks each effect by reading it back from the paged
 * list, the course views or an error message. Each test builds its own knowledge tree and a uid()
 * suffix, and every name it searches for carries that suffix. Keyword queries therefore see only
 * rows made by that run. In the course test the order of calls matters: courses are scheduled
 * first, the calendar is copied next, and only then is the original course edited, so the test can
 * show that the edit also reaches the copy.
 */
package com.velvavia.dzy;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The platform admin's system teaching calendars (J13) and their courses (J14). */
class PlatformCalendarTest extends PlatformTestSupport {

    /** J13: a calendar is made, copied, renamed (the copy with it) and the copy deleted; an unknown id cannot be copied. */
    @Test
    void j13AdminMaintainsCalendars() throws Exception {
        Knowledge k = importSections(1);
        String adm = admin();
        // The suffix keeps keyword totals exact, since "日历" + u matches only this test's
        // calendars.
        String u = uid();
        String id = newCalendar(k, "日历" + u);
        JSONObject row = row(get("/manager/platform/calendar/page", adm, "keyword", "日历" + u), has("id", id));
        // A calendar made by the platform admin is expected to be flagged as systemized with 1,
        // and to keep the subject parent of the tree it was made from.
        assertEquals(1, row.getIntValue("systemized"));
        assertEquals(k.subjectParentsId(), row.getString("subjectParentId"));

        // The copy answers with its own id and a sourceId that points back to the calendar it was
        // copied from.
        JSONObject copy = ok(post("/manager/platform/calendar/copy", adm, new JSONObject().fluentPut("id", id)), JSONObject.class);
        assertEquals(id, copy.getString("sourceId"));
        ok(post("/manager/platform/calendar/edit", adm, new JSONObject().fluentPut("id", id).fluentPut("name", "新日历" + u)
                .fluentPut("subjectParentId", k.subjectParentsId()).fluentPut("subjectParentName", k.subjectParentsName())));
        // After the rename, the keyword still finds both calendars, because the copy is expected
        // to take the new name along with the original.
        JSONObject renamed = get("/manager/platform/calendar/page", adm, "keyword", "新日历" + u);
        assertEquals(2, renamed.getIntValue("total"));
        row(renamed, has("id", copy.getString("id")));

        ok(post("/manager/platform/calendar/delete", adm, new JSONObject().fluentPut("id", copy.getString("id"))));
        // Deleting the copy removes only that copy, so the total under the new name drops from 2
        // to 1.
        assertEquals(1, get("/manager/platform/calendar/page", adm, "keyword", "新日历" + u).getIntValue("total"));
        assertEquals("日历id不存在", post("/manager/platform/calendar/copy", adm, new JSONObject().fluentPut("id", "nope" + u)).getString("msg"));
    }

    /** J13: a calendar that a class is bound to is not deleted. */
    @Test
    void j13BoundCalendarIsNotDeleted() throws Exception {
        Knowledge k = importSections(1);
        Inst inst = newInstitution();
        String u = uid();
        String id = newCalendar(k, "绑定日历" + u);
        // The class is made valid from yesterday to a year ahead, and its calendar starts today,
        // so the binding is in force when the delete is tried.
        Date now = new Date();
        ok(post("/manager/institution/class/edit", inst.root().token(), new JSONObject().fluentPut("institutionId", inst.id())
                .fluentPut("className", "班级" + u).fluentPut("courseMaterialsStatus", 1)
                .fluentPut("effectiveStartTime", fmt(DateUtil.offsetDay(now, -1))).fluentPut("effectiveEndTime", fmt(DateUtil.offsetDay(now, 365)))
                .fluentPut("list", List.of(new JSONObject().fluentPut("calendarId", id).fluentPut("startDate", fmt(now))))));
        // The delete is refused with the bound-class message, and the next line proves the
        // calendar still shows in the list.
        JSONObject refused = post("/manager/platform/calendar/delete", admin(), new JSONObject().fluentPut("id", id));
        assertEquals("当前日历有绑定班级，请先解除绑定关系再删除", refused.getString("msg"));
        row(get("/manager/platform/calendar/page", admin(), "keyword", "绑定日历" + u), has("id", id));
    }

    /** J14: courses with contents are scheduled, seen by week and by slot and in detail; an edit replaces the contents and passes the section to copies; a delete removes it. */
    @Test
    void j14AdminSchedulesCourses() throws Exception {
        // Two sections are imported so that a course can later be moved from one section to
        // another.
        Knowledge k = importSections(2);
        String adm = admin();
        String u = uid();
        String calendar = newCalendar(k, "排课日历" + u);
        String resource = newResource("网课资源" + u, "video", null);
        String online = newContent(k.sectionId(), "网课" + u, 2, null, List.of(resource));
        String doc = newContent(k.sectionId(), "课件" + u, 1, "<p>x</p>", null);
        // Three courses are placed at week/day/slot 1/1/1, 1/3/2 and 2/2/1, with two contents, an
        // empty list and null, so the list view sees two weeks and week 1 sees two slots.
        ok(post("/manager/platform/calendar/course/edit", adm, course(calendar, k, 1, 1, 1, "第一课" + u, List.of(online, doc))));
        ok(post("/manager/platform/calendar/course/edit", adm, course(calendar, k, 1, 3, 2, "第二课" + u, List.of())));
        ok(post("/manager/platform/calendar/course/edit", adm, course(calendar, k, 2, 2, 1, "第三课" + u, null)));

        // Week 1 holds slots 1 and 2, and its first slot's first course is 第一课 with both of its
        // contents; week 2's first slot holds 第三课.
        JSONArray weeks = ok(get("/manager/platform/calendar/course/list", adm, "id", calendar), JSONObject.class).getJSONArray("weeks");
        assertEquals(2, weeks.size());
        JSONArray slots = weeks.getJSONObject(0).getJSONArray("timeSlots");
        assertEquals(2, slots.size());
        JSONObject first = slots.getJSONObject(0).getJSONArray("courses").getJSONObject(0);
        assertEquals("第一课" + u, first.getString("name"));
        assertEquals(2, first.getJSONArray("contents").size());
        assertEquals("第三课" + u, weeks.getJSONObject(1).getJSONArray("timeSlots").getJSONObject(0).getJSONArray("courses").getJSONObject(0).getString("name"));

        // The slot query for week 1, day 1, slot 1 finds only 第一课, whose id is then used for the
        // detail, edit and delete calls.
        JSONArray inSlot = list(get("/manager/platform/calendar/course/timeSlot/list", adm, "calendarId", calendar, "week", "1", "dayOfWeek", "1", "timeSlot", "1"));
        assertEquals(1, inSlot.size());
        String courseId = inSlot.getJSONObject(0).getString("id");
        JSONObject detail = ok(get("/manager/platform/calendar/course/detail", adm, "id", courseId), JSONObject.class);
        // The contents array is wrapped as code 200 with data, so that row can search it the way
        // it searches an API response.
        JSONObject withResource = row(new JSONObject().fluentPut("code", 200).fluentPut("data", detail.getJSONArray("contents")), has("id", online));
        assertEquals(resource, withResource.getJSONArray("resources").getJSONObject(0).getString("id"));

        String copy = ok(post("/manager/platform/calendar/copy", adm, new JSONObject().fluentPut("id", calendar)), JSONObject.class).getString("id");
        // A Knowledge carrying only the section at index 1, both id and name, so the edit sends a
        // different section than the one the course was made with.
        Knowledge other = new Knowledge(k.subjectParentsId(), k.subjectParentsName(), k.subjectParentId(), k.subjectParentName(), k.subjectId(),
                k.subjectName(), k.chapterId(), k.chapterName(), List.of(k.sectionIds().get(1)), List.of(k.sectionNames().get(1)));
        // Adding the course id turns the create body into an update; the contents are replaced by
        // doc alone, so the detail then lists one content.
        ok(post("/manager/platform/calendar/course/edit", adm, course(calendar, other, 1, 1, 1, "第一课" + u, List.of(doc)).fluentPut("id", courseId)));
        detail = ok(get("/manager/platform/calendar/course/detail", adm, "id", courseId), JSONObject.class);
        assertEquals(1, detail.getJSONArray("contents").size());
        assertEquals(doc, detail.getJSONArray("contents").getJSONObject(0).getString("id"));
        // The copy was made before the edit, yet its course in the same slot is expected to show
        // the edited section id and name.
        JSONObject copied = list(get("/manager/platform/calendar/course/timeSlot/list", adm, "calendarId", copy, "week", "1", "dayOfWeek", "1", "timeSlot", "1")).getJSONObject(0);
        assertEquals(other.sectionId(), copied.getString("sectionId"));
        assertEquals(other.sectionName(), copied.getString("sectionName"));

        ok(post("/manager/platform/calendar/course/delete", adm, new JSONObject().fluentPut("id", courseId)));
        // After the delete, the same slot query on the original calendar returns an empty list.
        assertEquals(0, list(get("/manager/platform/calendar/course/timeSlot/list", adm, "calendarId", calendar, "week", "1", "dayOfWeek", "1", "timeSlot", "1")).size());
        assertEquals("课程不存在", get("/manager/platform/calendar/course/detail", adm, "id", "nope" + u).getString("msg"));
        // A day of week of 8 is refused, because the accepted range is 1 to 7.
        assertEquals("一周的第几天只能为1-7", post("/manager/platform/calendar/course/edit", adm, course(calendar, k, 1, 8, 1, "错" + u, null)).getString("msg"));
    }

    /**
     * Builds the course/edit body. Without an id it creates a course; with an id added by the
     * caller it updates that course. The contents list is put in as given, whether null, empty or
     * full.
     */
    private static JSONObject course(String calendar, Knowledge k, int week, int day, int slot, String name, List<String> contents) {
        return new JSONObject().fluentPut("calendarId", calendar).fluentPut("week", week).fluentPut("dayOfWeek", day).fluentPut("timeSlot", slot)
                .fluentPut("name", name).fluentPut("sectionId", k.sectionId()).fluentPut("sectionName", k.sectionName()).fluentPut("contentIdList", contents);
    }
}
