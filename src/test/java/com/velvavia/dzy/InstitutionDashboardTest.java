/*
 * Drives the institution's dashboard statistics, notifications to classes and resource library
 * through the API, reading each write back through the list endpoints. The notice helper builds a
 * notification that is in force when the test runs. The dashboard counts are checked after the
 * teacher finishes the class course today and one notice is posted. Notices are then checked on
 * both the manager list and each student's unread list. Resource categories and resources are
 * created, filtered, moved and deleted.
 */
package com.velvavia.dzy;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The institution's home dashboard, its notifications to classes and its resource library. */
class InstitutionDashboardTest extends ApiTestBase {

    /**
     * Builds a notification for one class whose window runs from one day back to seven days ahead.
     * For example, a run on day D covers D-1 to D+7, so the present moment is always inside it.
     * The content is derived from the title, so distinct titles give distinct content.
     */
    JSONObject notice(String institutionId, String classId, String title) {
        Date now = new Date();
        return new JSONObject().fluentPut("institutionId", institutionId).fluentPut("classId", classId).fluentPut("title", title)
                .fluentPut("content", "内容" + title).fluentPut("effectiveStartTime", fmt(DateUtil.offsetDay(now, -1)))
                .fluentPut("effectiveEndTime", fmt(DateUtil.offsetDay(now, 7)));
    }

    /** J41: totals, today's finished lesson (teacher J56), the completion trend and the notices of the institution. */
    @Test
    void j41HomeDashboard() throws Exception {
        Members m = newMembers();
        Inst inst = m.klass().inst();
        String root = inst.root().token();
        // The teacher finishes the class course first, so today's statistics and the completion
        // trend below include one finished lesson.
        ok(post("/manager/teacher/course/course/finish", m.teacher().token(), new JSONObject().fluentPut("id", m.klass().courseId())));
        ok(post("/manager/institution/notification/edit", root, notice(inst.id(), m.klass().id(), "公告" + uid())));

        // Each total is 1 for this new institution: one class, one student, one question and one
        // content.
        JSONObject tj = ok(get("/manager/institution/model/tj", root, "institutionId", inst.id()), JSONObject.class);
        assertEquals(1, tj.getIntValue("classCount"));
        assertEquals(1, tj.getIntValue("studentCount"));
        assertEquals(1, tj.getIntValue("questionCount"));
        assertEquals(1, tj.getIntValue("contentCount"));

        JSONObject jr = ok(get("/manager/institution/model/jr/tj", root, "institutionId", inst.id()), JSONObject.class);
        assertEquals(1, jr.getIntValue("courseCount"));
        // courseCount is 1 after the finish while the second counter stays at 0.
        assertEquals(0, jr.getIntValue("ztCourseCount"));

        JSONArray tu = ok(get("/manager/institution/model/tu", root, "institutionId", inst.id()), JSONArray.class);
        assertEquals(1, tu.size());
        // The trend has one point, dated today. DateUtil.formatDate gives yyyy-MM-dd, the same
        // form as DateUtil.today(), so the two strings compare directly.
        assertEquals(DateUtil.today(), DateUtil.formatDate(tu.getJSONObject(0).getDate("finishDate")));
        assertEquals(1, tu.getJSONObject(0).getIntValue("completedCourseCount"));
        assertEquals(1, tu.getJSONObject(0).getIntValue("totalStudents"));

        // The notice posted above is the single entry on the dashboard's page.
        assertEquals(1, get("/manager/institution/model/page", root, "institutionId", inst.id()).getIntValue("total"));
    }

    /** J42: a notice to the class reaches each of its students; it is listed, validated and deleted. */
    @Test
    void j42NotificationsFannedOutToClass() throws Exception {
        Klass c = newClass(newInstitution());
        User s1 = newStudent(c);
        User s2 = newStudent(c);
        String root = c.inst().root().token();
        String t1 = "通知" + uid();
        String t2 = "通知" + uid();
        ok(post("/manager/institution/notification/edit", root, notice(c.inst().id(), c.id(), t1)));
        ok(post("/manager/institution/notification/edit", root, notice(c.inst().id(), c.id(), t2)));

        // Two notices give total 2 on the manager list. The first one's id is kept so it can be
        // matched on the student side and deleted later.
        JSONObject page = get("/manager/institution/notification/page", root, "institutionId", c.inst().id());
        assertEquals(2, page.getIntValue("total"));
        String id1 = row(page, has("title", t1)).getString("id");
        // Each student's unread list (readStatus 0) holds both notices, and each student row
        // carries the manager notice's id in notificationId. So one notice yields a row for every
        // student of the class.
        for (User s : List.of(s1, s2)) {
            JSONObject mine = get("/app/student/notification/page", s.token(), "readStatus", "0");
            assertEquals(2, mine.getIntValue("total"));
            assertEquals(id1, row(mine, has("title", t1)).getString("notificationId"));
        }

        // An empty classId is refused before anything is stored, and so is an unknown
        // institutionId on the next line.
        assertEquals("需要班级id", post("/manager/institution/notification/edit", root, notice(c.inst().id(), "", "x")).getString("msg"));
        assertEquals("机构不存在", post("/manager/institution/notification/edit", root, notice("no-such-id", c.id(), "x")).getString("msg"));

        // Deleting by the manager id also removes the notice from s1's list, which is read here
        // without a read-status filter and leaves one.
        ok(post("/manager/institution/notification/del", root, new JSONObject().fluentPut("id", id1)));
        assertEquals(1, get("/manager/institution/notification/page", root, "institutionId", c.inst().id()).getIntValue("total"));
        assertEquals(1, get("/app/student/notification/page", s1.token()).getIntValue("total"));
    }

    /** J44: top-level and child categories, listed by parent, as children and by page; deletion. */
    @Test
    void j44ResourceCategories() throws Exception {
        Inst inst = newInstitution();
        String root = inst.root().token();
        String top = "分类" + uid();
        ok(post("/manager/institution/resources/category/edit", root, new JSONObject().fluentPut("institutionId", inst.id()).fluentPut("name", top)));
        // The category id is not in the edit response, so it is found by name on the page list.
        String topId = row(get("/manager/institution/resources/category/page", root, "institutionId", inst.id()), has("name", top)).getString("id");
        String child = "子类" + uid();
        ok(post("/manager/institution/resources/category/edit", root, new JSONObject().fluentPut("institutionId", inst.id()).fluentPut("name", child)
                .fluentPut("parentId", topId)));

        // Given parentId, the list endpoint returns only that category's children: its data array
        // holds the one child.
        JSONObject kids = get("/manager/institution/resources/category/list", root, "institutionId", inst.id(), "parentId", topId);
        String childId = row(kids, has("name", child)).getString("id");
        assertEquals(1, kids.getJSONArray("data").size());
        // The one/list endpoint returns only top-level categories, so the child is absent.
        JSONArray firstLevel = ok(get("/manager/institution/resources/category/one/list", root, "institutionId", inst.id()), JSONArray.class);
        assertEquals(List.of(topId), firstLevel.stream().map(o -> ((JSONObject) o).getString("id")).toList());
        // The page counts both levels together.
        assertEquals(2, get("/manager/institution/resources/category/page", root, "institutionId", inst.id()).getIntValue("total"));
        assertEquals("机构不存在", get("/manager/institution/resources/category/page", root, "institutionId", "no-such-id").getString("msg"));

        ok(post("/manager/institution/resources/category/delete", root, new JSONObject().fluentPut("id", childId)));
        // Once the child is deleted the parent has no children, and ok yields an empty array.
        assertEquals(0, ok(get("/manager/institution/resources/category/list", root, "institutionId", inst.id(), "parentId", topId), JSONArray.class).size());
    }

    /** J45: uploaded files become resources in a category; filtered by type and category, moved, deleted. */
    @Test
    void j45ResourceLibrary() throws Exception {
        Inst inst = newInstitution();
        String root = inst.root().token();
        String[] cats = new String[2];
        // Two categories are made so that a resource can later move from the first to the second.
        // Each id is found by name because the edit returns none.
        for (int i = 0; i < 2; i++) {
            String name = "分类" + uid();
            ok(post("/manager/institution/resources/category/edit", root, new JSONObject().fluentPut("institutionId", inst.id()).fluentPut("name", name)));
            cats[i] = row(get("/manager/institution/resources/category/page", root, "institutionId", inst.id()), has("name", name)).getString("id");
        }
        // One uploaded file's path serves both resources, which differ only in name and type.
        String path = upload(root, "doc.pdf", "%PDF-1.4".getBytes());
        String r1 = "资源" + uid();
        String r2 = "资源" + uid();
        ok(post("/manager/institution/resources/edit", root, new JSONObject().fluentPut("institutionId", inst.id()).fluentPut("name", r1)
                .fluentPut("type", "1").fluentPut("path", path).fluentPut("categoryId", cats[0])));
        ok(post("/manager/institution/resources/edit", root, new JSONObject().fluentPut("institutionId", inst.id()).fluentPut("name", r2)
                .fluentPut("type", "2").fluentPut("path", path).fluentPut("categoryId", cats[0])));

        // The type filter takes a comma list: "1,2" matches both resources, while "2" matches only
        // the second.
        JSONObject page = get("/manager/institution/resources/page", root, "institutionId", inst.id(), "type", "1,2");
        assertEquals(2, page.getIntValue("total"));
        JSONObject res1 = row(page, has("name", r1));
        assertEquals(path, res1.getString("path"));
        // count starts at 0 on the new resource.
        assertEquals(0, res1.getIntValue("count"));
        assertEquals(1, get("/manager/institution/resources/page", root, "institutionId", inst.id(), "type", "2").getIntValue("total"));
        // type is required: the page call without it is refused with a message.
        assertEquals("需要资源类型", get("/manager/institution/resources/page", root, "institutionId", inst.id()).getString("msg"));

        // The move changes only the category, so filtering by the second category then returns r1
        // alone.
        ok(post("/manager/institution/resources/edit/category", root, new JSONObject().fluentPut("id", res1.getString("id")).fluentPut("categoryId", cats[1])));
        assertEquals(r1, ok(get("/manager/institution/resources/page", root, "institutionId", inst.id(), "type", "1,2", "categoryId", cats[1]),
                JSONArray.class).getJSONObject(0).getString("name"));

        // The delete body's id is a list, so several resources can go in one call.
        ok(post("/manager/institution/resources/delete", root, new JSONObject().fluentPut("id", List.of(res1.getString("id")))));
        page = get("/manager/institution/resources/page", root, "institutionId", inst.id(), "type", "1,2");
        assertEquals(1, page.getIntValue("total"));
        // r2 remains as the only row.
        assertTrue(page.getJSONArray("data").getJSONObject(0).getString("name").equals(r2));
    }
}
