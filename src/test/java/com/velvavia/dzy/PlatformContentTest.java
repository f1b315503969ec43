/*
 * Checks the platform admin's learning content, the comments on that content, resource categories
 * and the resource library through the HTTP API. Each test makes its own sections, resources,
 * categories and a uid() suffix, so the totals and keyword searches count only its own rows.
 * Content links to resources through resourceIdList, or contentIdList on the course side. Most
 * steps write through an edit or add endpoint and then read the result back from a page, list or
 * detail endpoint. Validation failures are checked by matching the msg of the refused response.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The platform admin's learning content (J15), resource categories (J17) and resource library (J18). */
class PlatformContentTest extends PlatformTestSupport {

    /** J15: an online class with a resource is made, listed with it, re-linked to another resource on edit, and deleted. */
    @Test
    void j15AdminManagesContent() throws Exception {
        Knowledge k = importSections(1);
        String adm = admin();
        String u = uid();
        String r1 = newResource("资源一" + u, "video", null);
        String r2 = newResource("资源二" + u, "video", null);
        // Content type 2, the online class, is linked to r1. The type-3 video below gets a URL as
        // its data and no resource.
        String id = newContent(k.sectionId(), "网课" + u, 2, null, List.of(r1));
        newContent(k.sectionId(), "视频" + u, 3, "https://v/" + u, null);

        // Filtering the fresh section by contentType 2 leaves out the type-3 video, so the total
        // is 1.
        JSONObject page = get("/manager/platform/content/page", adm, "sectionId", k.sectionId(), "contentType", "2");
        assertEquals(1, page.getIntValue("total"));
        assertEquals(r1, list(page).getJSONObject(0).getJSONArray("resources").getJSONObject(0).getString("id"));
        JSONObject detail = ok(get("/manager/platform/content/detail", adm, "id", id), JSONObject.class);
        assertEquals(k.sectionId(), detail.getString("sectionId"));
        // Content made by the admin is expected to be systemized with 1.
        assertEquals(1, detail.getIntValue("systemized"));

        // The edit sends only r2, and the page then shows exactly one resource, r2: the link list
        // is replaced, not added to.
        ok(post("/manager/platform/content/edit", adm, new JSONObject().fluentPut("id", id).fluentPut("name", "网课v2" + u)
                .fluentPut("sectionId", k.sectionId()).fluentPut("contentType", 2).fluentPut("resourceIdList", List.of(r2))));
        JSONArray resources = row(get("/manager/platform/content/page", adm, "sectionId", k.sectionId()), has("id", id)).getJSONArray("resources");
        assertEquals(1, resources.size());
        assertEquals(r2, resources.getJSONObject(0).getString("id"));
        assertEquals("网课v2" + u, ok(get("/manager/platform/content/detail", adm, "id", id), JSONObject.class).getString("name"));

        ok(post("/manager/platform/content/delete", adm, new JSONObject().fluentPut("id", id)));
        // Of the two contents in this new section, only the video is left after the delete.
        assertEquals(1, get("/manager/platform/content/page", adm, "sectionId", k.sectionId()).getIntValue("total"));
    }

    /** J15: each content type asks for what it needs: an online class a resource, a document or video data or a resource. */
    @Test
    void j15ContentTypeRules() throws Exception {
        String adm = admin();
        // One body object is reused for every case. fluentPut changes it in place, so each step
        // adds to or overwrites the fields set before it.
        JSONObject body = new JSONObject().fluentPut("name", "空" + uid()).fluentPut("sectionId", "s");
        assertEquals("内容类型不能为空", post("/manager/platform/content/edit", adm, body).getString("msg"));
        // An online class with data but no resources is still refused, so data does not take the
        // place of an attachment for type 2.
        assertEquals("网课类型的内容需要上传附件", post("/manager/platform/content/edit", adm, body.fluentPut("contentType", 2).fluentPut("data", "d")).getString("msg"));
        // data is removed before types 1 and 3, so they reach the check for having neither data
        // nor an attachment.
        body.remove("data");
        assertEquals("上课文件类型的内容需要填写资源内容或附件", post("/manager/platform/content/edit", adm, body.fluentPut("contentType", 1)).getString("msg"));
        assertEquals("知识点视频的内容需要填写资源内容或附件", post("/manager/platform/content/edit", adm, body.fluentPut("contentType", 3)).getString("msg"));
    }

    /** J16: a student's comments on a system online class are listed with the student's name, institution and class, and one is deleted. */
    @Test
    void j16AdminModeratesComments() throws Exception {
        // The knowledge of the class gives the section, and the student's class and institution
        // become the names the comment rows are expected to show.
        Klass c = newClass(newInstitution());
        User student = newStudent(c);
        String adm = admin();
        String u = uid();
        String resource = newResource("评论资源" + u, "video", null);
        String content = newContent(c.knowledge().sectionId(), "评论网课" + u, 2, null, List.of(resource));
        // The two comments share the suffix but differ in wording, so the keyword filter below can
        // match just one of them.
        ok(post("/app/student/comment/add", student.token(), new JSONObject().fluentPut("targetId", content).fluentPut("commentContent", "好课" + u)));
        ok(post("/app/student/comment/add", student.token(), new JSONObject().fluentPut("targetId", content).fluentPut("commentContent", "很好" + u)));

        JSONObject page = get("/manager/platform/content/comment/page", adm, "id", content);
        assertEquals(2, page.getIntValue("total"));
        JSONObject good = row(page, has("commentContent", "好课" + u));
        // The commenter's name is expected to be "学生" followed by the account, matching what the
        // other tests expect for students.
        assertEquals("学生" + student.account(), good.getString("commentUserName"));
        assertEquals(c.inst().name(), good.getString("institutionName"));
        assertEquals(c.name(), good.getString("className"));
        // The keyword 很好 matches only the second comment, so the total is 1.
        assertEquals(1, get("/manager/platform/content/comment/page", adm, "id", content, "keyword", "很好").getIntValue("total"));

        ok(post("/manager/platform/content/comment/del", adm, new JSONObject().fluentPut("id", good.getString("id"))));
        JSONObject left = get("/manager/platform/content/comment/page", adm, "id", content);
        assertEquals(1, left.getIntValue("total"));
        assertEquals("很好" + u, list(left).getJSONObject(0).getString("commentContent"));
        // The admin's delete also shows on the student's own comment page, which now counts 1.
        assertEquals(1, get("/app/student/comment/page", student.token(), "id", content).getIntValue("total"));
        assertEquals("需要id", post("/manager/platform/content/comment/del", adm, new JSONObject()).getString("msg"));
    }

    /** J17: a top category and its children are made and listed; a child is deleted. */
    @Test
    void j17AdminManagesResourceCategories() throws Exception {
        String adm = admin();
        String u = uid();
        // With no parentId, this makes a top-level category. Its id is then looked up from the
        // keyword page.
        ok(post("/manager/platform/resources/category/edit", adm, new JSONObject().fluentPut("name", "视频" + u)));
        String top = row(get("/manager/platform/resources/category/page", adm, "keyword", "视频" + u), has("name", "视频" + u)).getString("id");
        ok(post("/manager/platform/resources/category/edit", adm, new JSONObject().fluentPut("name", "数学视频" + u).fluentPut("parentId", top)));
        ok(post("/manager/platform/resources/category/edit", adm, new JSONObject().fluentPut("name", "物理视频" + u).fluentPut("parentId", top)));
        JSONArray children = list(get("/manager/platform/resources/category/list", adm, "parentId", top));
        assertEquals(2, children.size());
        String child = row(get("/manager/platform/resources/category/list", adm, "parentId", top), has("name", "数学视频" + u)).getString("id");
        JSONObject first = get("/manager/platform/resources/category/one/list", adm);
        row(first, has("id", top));
        // The first-level list holds the top category and none of its children.
        assertTrue(list(first).stream().noneMatch(c -> child.equals(((JSONObject) c).getString("id"))));
        // Each of the three names ends with the suffix, so the keyword u matches the top category
        // and both children.
        assertEquals(3, get("/manager/platform/resources/category/page", adm, "keyword", u).getIntValue("total"));

        // A successful delete answers with the text 删除成功 as its data.
        assertEquals("删除成功", ok(post("/manager/platform/resources/category/delete", adm, new JSONObject().fluentPut("id", child)), String.class));
        assertEquals(1, list(get("/manager/platform/resources/category/list", adm, "parentId", top)).size());
        assertEquals("需要id", post("/manager/platform/resources/category/delete", adm, new JSONObject()).getString("msg"));
    }

    /** J18: resources are added, filtered by type and category, moved to another category, show the content using them, and are deleted. */
    @Test
    void j18AdminManagesResourceLibrary() throws Exception {
        Knowledge k = importSections(1);
        String adm = admin();
        String u = uid();
        // Both categories are made under the same parentId, so the list query by that parentId
        // returns both of them.
        ok(post("/manager/platform/resources/category/edit", adm, new JSONObject().fluentPut("name", "甲" + u).fluentPut("parentId", "p" + u)));
        ok(post("/manager/platform/resources/category/edit", adm, new JSONObject().fluentPut("name", "乙" + u).fluentPut("parentId", "p" + u)));
        String c1 = row(get("/manager/platform/resources/category/list", adm, "parentId", "p" + u), has("name", "甲" + u)).getString("id");
        String c2 = row(get("/manager/platform/resources/category/list", adm, "parentId", "p" + u), has("name", "乙" + u)).getString("id");
        String video = newResource("视频" + u, "video", c1);
        String doc = newResource("文档" + u, "doc", c1);

        // The type filter takes a comma-separated list, so video and doc together match both
        // resources in c1.
        assertEquals(2, get("/manager/platform/resources/page", adm, "type", "video,doc", "categoryId", c1).getIntValue("total"));
        assertEquals(1, get("/manager/platform/resources/page", adm, "type", "doc", "categoryId", c1).getIntValue("total"));
        String content = newContent(k.sectionId(), "用视频" + u, 2, null, List.of(video));
        // The count on a resource row is expected to be the number of contents that use it, here 1
        // after the online class links the video.
        assertEquals(1, row(get("/manager/platform/resources/page", adm, "type", "video", "categoryId", c1), has("id", video)).getIntValue("count"));
        JSONObject usage = get("/manager/platform/resources/content/page", adm, "id", video);
        assertEquals(1, usage.getIntValue("total"));
        assertEquals(content, list(usage).getJSONObject(0).getString("id"));

        // Moving doc to c2 makes it appear under c2. Sending the move again without a categoryId
        // is refused.
        ok(post("/manager/platform/resources/edit/category", adm, new JSONObject().fluentPut("id", doc).fluentPut("categoryId", c2)));
        row(get("/manager/platform/resources/page", adm, "type", "doc", "categoryId", c2), has("id", doc));
        assertEquals("需要分类id", post("/manager/platform/resources/edit/category", adm, new JSONObject().fluentPut("id", doc)).getString("msg"));

        // The delete takes a list of ids. An unknown id mixed in does not stop the known video
        // from being deleted.
        assertEquals("删除成功", ok(post("/manager/platform/resources/delete", adm, new JSONObject().fluentPut("id", List.of(video, "nope" + u))), String.class));
        assertEquals(0, get("/manager/platform/resources/page", adm, "type", "video", "categoryId", c1).getIntValue("total"));
        // The resource page needs a type; without one it answers with the required-type message.
        assertEquals("需要资源类型", get("/manager/platform/resources/page", adm, "categoryId", c1).getString("msg"));
    }
}
