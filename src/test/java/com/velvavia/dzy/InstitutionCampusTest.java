/*
 * Tests the campus overview that an institution root sees: its live counts and the notices in
 * effect now. The single test builds a class, adds a current student and a student whose access
 * period has ended, and posts three notices whose windows lie around the present, before it and
 * after it. It then checks that only current students and the current notice appear, and that a
 * second institution's root sees none of them.
 */
package com.velvavia.dzy;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.Date;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** J33: the institution root's campus overview. */
class InstitutionCampusTest extends ApiTestBase {

    /**
     * Posts a notice to one class with the institution root's token and the given effective
     * window; the content is built from the title, so each call needs a distinct title.
     */
    private void notice(Klass c, String title, Date start, Date end) throws Exception {
        ok(post("/manager/institution/notification/edit", c.inst().root().token(), new JSONObject().fluentPut("institutionId", c.inst().id())
                .fluentPut("classId", c.id()).fluentPut("title", title).fluentPut("content", "内容" + title)
                .fluentPut("effectiveStartTime", fmt(start)).fluentPut("effectiveEndTime", fmt(end))));
    }

    /** J33: live counts leave out students outside their access period; the notices are only those in effect now, of the own institution. */
    @Test
    void j33CampusOverview() throws Exception {
        Klass c = newClass(newInstitution());
        String root = c.inst().root().token();
        newStudent(c);
        Date now = new Date();
        String u = uid();
        // A type 1 student is added whose access period ran from 60 to 30 days ago, so it has
        // already ended.
        ok(post("/manager/institution/student/edit", root, new JSONObject().fluentPut("type", 1).fluentPut("institutionId", c.inst().id())
                .fluentPut("account", "old" + u).fluentPut("password", PASSWORD).fluentPut("name", "往届" + u).fluentPut("classId", c.id())
                .fluentPut("className", c.name()).fluentPut("startTime", fmt(DateUtil.offsetDay(now, -60)))
                .fluentPut("endTime", fmt(DateUtil.offsetDay(now, -30)))));

        JSONObject count = ok(get("/manager/institution/campus/quantity/count", root), JSONObject.class);
        assertEquals(1, count.getIntValue("classCount"));
        // studentCount and onlineCount stay at 1 even after the expired student was added, so that
        // student is not counted.
        assertEquals(1, count.getIntValue("studentCount"));
        assertEquals(1, count.getIntValue("questionCount"));
        assertEquals(1, count.getIntValue("onlineCount"));
        // questionSum is checked against the student count the institution fixture reports, not
        // against a fixed number.
        assertEquals(c.inst().studentCount(), count.getIntValue("questionSum"));

        // Of the three windows, only the first (one day back to one day ahead) contains now; the
        // second ended five days ago and the third starts in five days.
        notice(c, "现" + u, DateUtil.offsetDay(now, -1), DateUtil.offsetDay(now, 1));
        notice(c, "旧" + u, DateUtil.offsetDay(now, -10), DateUtil.offsetDay(now, -5));
        notice(c, "后" + u, DateUtil.offsetDay(now, 5), DateUtil.offsetDay(now, 10));
        JSONArray notices = ok(get("/manager/institution/campus/page", root), JSONArray.class);
        assertEquals(1, notices.size());
        assertEquals("现" + u, notices.getJSONObject(0).getString("title"));

        // another institution's root sees none of it
        Inst other = newInstitution();
        // A second institution sees no notices and counts zero students, so both figures are
        // scoped to the caller's own institution.
        assertEquals(0, ok(get("/manager/institution/campus/page", other.root().token()), JSONArray.class).size());
        assertEquals(0, ok(get("/manager/institution/campus/quantity/count", other.root().token()), JSONObject.class).getIntValue("studentCount"));
    }
}
