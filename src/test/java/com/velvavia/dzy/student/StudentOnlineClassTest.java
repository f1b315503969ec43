/*
 * Creates platform and institution content once, then checks what a student sees in the
 * online-class area. This covers listings by section and by each knowledge level, the detail view
 * with its view count, finishing content and the progress totals, comments, the section video
 * list, and the messages returned to a student without access. platformContent runs once before
 * the tests and stores the online class id and the video path in fields that the tests compare
 * against. Each test makes its own student, so finish and comment state does not carry from one
 * test to another, although the content itself is shared.
 */
package com.velvavia.dzy.student;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Online classes in the mini program (J68, J74, J76): besides the institution content of the class's course (fx's
 * newClass), the platform adds a video resource (J18), an online class and a knowledge video on it (J15) to the
 * class's first section, the institution a video without a resource to the second.
 */
class StudentOnlineClassTest extends StudentTestBase {
    /**
     * Id of the platform content created with contentType 2; the tests list, open, finish and
     * comment on it.
     */
    private String onlineClass;
    /**
     * Upload path of the video resource, reused as the institution video's data, so that detail
     * data and section videos can be matched against it.
     */
    private String path;

    @BeforeAll
    void platformContent() throws Exception {
        String name = "资源" + uid();
        path = "/upload/" + name + ".mp4";
        // The edit response is only checked for success, so the new resource's id is recovered by
        // searching the page for its unique name.
        ok(post("/manager/platform/resources/edit", admin(), new JSONObject().fluentPut("name", name).fluentPut("type", "video").fluentPut("path", path)));
        String resource = row(get("/manager/platform/resources/page", admin(), "keyword", name, "type", "video"), has("name", name)).getString("id");
        String online = "网课" + uid();
        // Two platform contents on the first section share the one resource: the online class with
        // contentType 2 and a video with contentType 3. Only the online class's id is looked up
        // afterwards.
        for (Object[] content : List.of(new Object[]{online, 2}, new Object[]{"视频" + uid(), 3})) {
            ok(post("/manager/platform/content/edit", admin(), new JSONObject().fluentPut("name", content[0]).fluentPut("sectionId", k.sectionId())
                    .fluentPut("contentType", content[1]).fluentPut("resourceIdList", List.of(resource))));
        }
        onlineClass = row(get("/manager/platform/content/page", admin(), "keyword", online), has("name", online)).getString("id");
        // J35: the institution's own video on the second section, given by its address only (no resource)
        ok(post("/manager/institution/content/edit", c.inst().root().token(), new JSONObject().fluentPut("institutionId", c.inst().id())
                .fluentPut("name", "视频" + uid()).fluentPut("sectionId", k.sectionIds().get(1)).fluentPut("contentType", 3).fluentPut("data", path)));
    }

    /**
     * Runs a GET as the student and unwraps the result through ok as an array.
     */
    private JSONArray list(User stu, String url, String... params) throws Exception {
        return ok(get(url, stu.token(), params), JSONArray.class);
    }

    @Test
    void j76_studiesOnlineClassesByLevelOpensFinishesAndTracksProgress() throws Exception {
        User stu = newStudent(c);
        ok(get("/app/student/online/class/visit", stu.token()));
        // Filtering the first section by contentType 2 must list the platform online class.
        find(list(stu, "/app/student/online/class/page", "sectionId", k.sectionId(), "contentType", "2"), has("id", onlineClass));
        // with the institution's own content
        find(list(stu, "/app/student/online/class/page", "sectionId", k.sectionId()), has("id", c.contentId()));
        for (String[] level : List.of(new String[]{"subject/parents", k.subjectParentsId()}, new String[]{"subject/parent", k.subjectParentId()},
                new String[]{"subject", k.subjectId()}, new String[]{"chapter", k.chapterId()}, new String[]{"section", k.sectionId()})) {
            JSONArray rows = list(stu, "/app/student/online/class/" + level[0], "id", level[1]);
            // The first section holds three items: the course content, the online class and the
            // platform video. Each higher level shows one more, which fits the institution video
            // sitting on the second section.
            assertEquals(level[0].equals("section") ? 3 : 4, rows.size(), level[0]);
            find(rows, has("contentId", c.contentId()));
        }
        // The view count is read before opening the detail, since opening it is expected to raise
        // the count by exactly one.
        int views = find(list(stu, "/app/student/online/class/section", "id", k.sectionId()), has("contentId", onlineClass)).getIntValue("viewCount");
        JSONObject detail = ok(get("/app/student/online/class/detail", stu.token(), "id", onlineClass), JSONObject.class);
        // The online class has a resource, so its detail data is the resource's path.
        assertEquals(path, detail.getString("data"));
        assertEquals(views + 1, detail.getIntValue("viewCount"));
        // the course's courseware has text and no resource: it opens with its text
        JSONObject courseware = ok(get("/app/student/online/class/detail", stu.token(), "id", c.contentId()), JSONObject.class);
        assertTrue(courseware.getString("data").startsWith("<p>"), courseware.toJSONString());
        // progress counts all content the institution sees, of every 学段
        JSONObject before = ok(get("/app/student/online/class/progress", stu.token()), JSONObject.class);
        assertEquals(0, before.getIntValue("completedOnlineClassCount"));
        // Finishing raises the completed count from 0 to 1 while the total stays the same, so the
        // total does not depend on what the student has finished.
        ok(post("/app/student/online/class/finish", stu.token(), new JSONObject().fluentPut("id", onlineClass)));
        assertEquals(1, find(list(stu, "/app/student/online/class/section", "id", k.sectionId()), has("contentId", onlineClass)).getIntValue("completeStatus"));
        JSONObject progress = ok(get("/app/student/online/class/progress", stu.token()), JSONObject.class);
        assertEquals(before.getIntValue("totalOnlineClassCount"), progress.getIntValue("totalOnlineClassCount"));
        assertEquals(1, progress.getIntValue("completedOnlineClassCount"));
        // An empty id is refused with a message, not treated as a finish.
        assertEquals("需要id", post("/app/student/online/class/finish", stu.token(), new JSONObject().fluentPut("id", "")).getString("msg"));
    }

    @Test
    void j68_commentsOnOnlineClassContentAndReadsThem() throws Exception {
        User stu = newStudent(c);
        String text = "讲得好" + uid();
        // The comment is tied to the online class through targetId, which is also the id the
        // comment page filters on.
        ok(post("/app/student/comment/add", stu.token(), new JSONObject().fluentPut("targetId", onlineClass).fluentPut("commentContent", text)));
        JSONObject comment = row(get("/app/student/comment/page", stu.token(), "id", onlineClass, "pageSize", "-1"), has("commentContent", text));
        assertEquals(stu.id(), comment.getString("commentUserId"));
        // The stored comment records the commenting student and the institution of the student's
        // class.
        assertEquals(c.inst().id(), comment.getString("institutionId"));
        find(ok(get("/app/student/online/class/detail", stu.token(), "id", onlineClass), JSONObject.class).getJSONArray("comments"),
                has("commentContent", text));
        // Asking for comments with no id fails with code 500 rather than listing everything.
        assertEquals(500, get("/app/student/comment/page", stu.token()).getIntValue("code"));
    }

    @Test
    void j74_onlineClassProgressTreeAndSectionVideos() throws Exception {
        User stu = newStudent(c);
        // Finishing first gives this new student exactly one completed item under the first
        // section.
        ok(post("/app/student/online/class/finish", stu.token(), new JSONObject().fluentPut("id", onlineClass)));
        JSONObject top = find(list(stu, "/app/student/knowledge/online/class/stats/tree", "subjectParentsId", k.subjectParentsId()),
                has("subjectParentsId", k.subjectParentsId()));
        JSONObject section = find(top.getJSONArray("subjectParent").getJSONObject(0).getJSONArray("subject").getJSONObject(0)
                .getJSONArray("chapter").getJSONObject(0).getJSONArray("section"), has("sectionId", k.sectionId()));
        // The tree's count for the first section agrees with the three items the section listing
        // returns.
        assertEquals(3, section.getIntValue("onlineClassCount"));
        assertEquals(1, section.getIntValue("completedOnlineClassCount"));
        // The first section's videos include the resource path. The second section's institution
        // video, which was given by address only, does not appear, so that list is empty.
        find(list(stu, "/app/student/knowledge/section/video", "id", k.sectionId()), has("path", path));
        assertEquals(0, list(stu, "/app/student/knowledge/section/video", "id", k.sectionIds().get(1)).size());
    }

    @Test
    void accessRules_onlineClassesAndBankNeedTheStudentsAccess() throws Exception {
        // Token of a student lacking both online-class and question-bank access; reads and writes
        // alike are refused with a message.
        String none = studentWithoutAccess();
        assertEquals("网课不可用", get("/app/student/online/class/page", none).getString("msg"));
        assertEquals("网课不可用", post("/app/student/online/class/finish", none, new JSONObject().fluentPut("id", onlineClass)).getString("msg"));
        assertEquals("题库不可用", get("/app/student/question/bank", none).getString("msg"));
        assertEquals("题库不可用", get("/app/student/question/random", none, "n", "1", "questionBankType", "1",
                "subjectParentsId", k.subjectParentsId()).getString("msg"));
        // the parent reaches them through the child, who has both
        ok(get("/app/student/online/class/page", m.parent().token()));
        ok(get("/app/student/question/bank", m.parent().token()));
    }
}
