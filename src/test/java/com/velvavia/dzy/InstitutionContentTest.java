/*
 * Exercises the institution's learning content and the moderation of students' comments on it.
 * Resources are registered first and found again by name to get their ids, which content edits
 * then attach through resourceIdList. One test creates, edits, filters, protects and deletes
 * content, and checks that online content needs an attachment. The other has two students comment
 * on a class's content, then lists, filters and deletes a comment, and confirms that the students'
 * own view agrees.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The institution's own learning content (J35) and the students' comments on it (J36). */
class InstitutionContentTest extends ApiTestBase {

    /**
     * Creates a type 1 resource and returns its id. The id is not taken from the edit response:
     * the page query filtered by type 1 and the exact name finds the new row. The uid in each name
     * keeps that lookup to a single match.
     */
    private String resource(Inst inst, String name) throws Exception {
        ok(post("/manager/institution/resources/edit", inst.root().token(), new JSONObject().fluentPut("institutionId", inst.id())
                .fluentPut("name", name).fluentPut("type", 1).fluentPut("path", "/upload/" + name)));
        return row(get("/manager/institution/resources/page", inst.root().token(), "institutionId", inst.id(), "type", "1", "keyword", name),
                has("name", name)).getString("id");
    }

    /** J35: content with attachments is listed with them, filtered by type, edited (attachments replaced), shown and deleted; an online class needs an attachment. */
    @Test
    void j35ManageContent() throws Exception {
        Inst inst = newInstitution();
        String root = inst.root().token();
        Knowledge k = importSections();
        // One uid is shared by every name in this test, so the keyword u later matches only this
        // test's two contents.
        String u = uid();
        String r1 = resource(inst, "a" + u + ".pdf");
        String r2 = resource(inst, "b" + u + ".mp4");

        // contentType 2 is the online kind, which the end of the test shows must have an
        // attachment. body is mutated and reused by the later edits.
        JSONObject body = new JSONObject().fluentPut("institutionId", inst.id()).fluentPut("name", "网课" + u).fluentPut("sectionId", k.sectionId())
                .fluentPut("contentType", 2).fluentPut("resourceIdList", List.of(r1));
        ok(post("/manager/institution/content/edit", root, body));
        ok(post("/manager/institution/content/edit", root, new JSONObject().fluentPut("institutionId", inst.id()).fluentPut("name", "文件" + u)
                .fluentPut("sectionId", k.sectionId()).fluentPut("contentType", 1).fluentPut("data", "<p>讲义</p>")));

        // Filtering by contentType 2 leaves out the file content created just before, so exactly
        // one row remains.
        JSONArray online = ok(get("/manager/institution/content/page", root, "institutionId", inst.id(), "keyword", u, "contentType", "2"), JSONArray.class);
        assertEquals(1, online.size());
        JSONObject row = online.getJSONObject(0);
        assertEquals(r1, row.getJSONArray("resources").getJSONObject(0).getString("id"));
        String id = row.getString("id");

        // fluentPut changes body in place, so from here on body carries this id, the new name and
        // r2, and the other institution's calls below send the same body.
        ok(post("/manager/institution/content/edit", root, body.fluentPut("id", id).fluentPut("name", "网课2" + u).fluentPut("resourceIdList", List.of(r2))));
        row = row(get("/manager/institution/content/page", root, "institutionId", inst.id(), "keyword", u), has("id", id));
        // Only r2 is left after the edit, showing that it replaces the attachment list rather than
        // appending to it.
        assertEquals(1, row.getJSONArray("resources").size());
        assertEquals(r2, row.getJSONArray("resources").getJSONObject(0).getString("id"));
        assertEquals("网课2" + u, ok(get("/manager/institution/content/detail", root, "id", id), JSONObject.class).getString("name"));
        // another institution neither writes under this one nor takes over or deletes its content
        Inst other = newInstitution();
        String otherRoot = other.root().token();
        // body still names the first institution, so the other institution's token is refused at
        // the institution check.
        assertEquals("机构不存在", post("/manager/institution/content/edit", otherRoot, body).getString("msg"));
        // The clone names the other institution but keeps the content id, and the content is not
        // found within that institution.
        assertEquals("内容不存在", post("/manager/institution/content/edit", otherRoot, body.clone().fluentPut("institutionId", other.id())).getString("msg"));
        assertEquals("内容不存在", post("/manager/institution/content/delete", otherRoot, new JSONObject().fluentPut("id", id)).getString("msg"));
        // The name is unchanged after the refused edit and delete.
        assertEquals("网课2" + u, ok(get("/manager/institution/content/detail", root, "id", id), JSONObject.class).getString("name"));

        ok(post("/manager/institution/content/delete", root, new JSONObject().fluentPut("id", id)));
        // After the online content is deleted, the keyword u still matches the file-type content,
        // so one row remains.
        assertEquals(1, ok(get("/manager/institution/content/page", root, "institutionId", inst.id(), "keyword", u), JSONArray.class).size());

        assertEquals("网课类型的内容需要上传附件", post("/manager/institution/content/edit", root, new JSONObject().fluentPut("institutionId", inst.id())
                .fluentPut("name", "空" + u).fluentPut("sectionId", k.sectionId()).fluentPut("contentType", 2)).getString("msg"));
        // An unknown id is answered with success and null data rather than an error message.
        assertNull(ok(get("/manager/institution/content/detail", root, "id", "nope"), JSONObject.class));
    }

    /** J36: students' comments on the content are listed with the commenter, class and institution; one deleted is gone for the students too. */
    @Test
    void j36ModerateComments() throws Exception {
        Klass c = newClass(newInstitution());
        User s1 = newStudent(c);
        User s2 = newStudent(c);
        String root = c.inst().root().token();
        String u = uid();
        // Both comments target the class's content, and the uid suffix keeps their texts apart
        // from any others.
        ok(post("/app/student/comment/add", s1.token(), new JSONObject().fluentPut("targetId", c.contentId()).fluentPut("commentContent", "好" + u)));
        ok(post("/app/student/comment/add", s2.token(), new JSONObject().fluentPut("targetId", c.contentId()).fluentPut("commentContent", "广告" + u)));

        JSONObject resp = get("/manager/institution/content/comment/page", root, "id", c.contentId());
        assertEquals(2, resp.getIntValue("total"));
        // The listing joins each comment to its author's display name, the author's class and the
        // institution.
        JSONObject spam = row(resp, has("commentContent", "广告" + u));
        assertEquals("学生" + s2.account(), spam.getString("commentUserName"));
        assertEquals(c.name(), spam.getString("className"));
        assertEquals(c.inst().name(), spam.getString("institutionName"));
        // The keyword is s1's account from its fourth character on, a partial match that finds
        // only s1's comment.
        assertEquals(1, get("/manager/institution/content/comment/page", root, "id", c.contentId(), "keyword", s1.account().substring(3)).getIntValue("total"));

        ok(post("/manager/institution/content/comment/del", root, new JSONObject().fluentPut("id", spam.getString("id"))));
        JSONArray left = ok(get("/manager/institution/content/comment/page", root, "id", c.contentId()), JSONArray.class);
        assertEquals(1, left.size());
        assertEquals("好" + u, left.getJSONObject(0).getString("commentContent"));
        // s1's own listing shows only the kept comment, so the deletion reaches the student side
        // and not only the manager list.
        JSONArray seen = ok(get("/app/student/comment/page", s1.token(), "id", c.contentId()), JSONArray.class);
        assertEquals(List.of("好" + u), seen.stream().map(o -> ((JSONObject) o).getString("commentContent")).toList());

        // An empty id is refused with a message rather than deleting nothing.
        assertEquals("需要id", post("/manager/institution/content/comment/del", root, new JSONObject().fluentPut("id", "")).getString("msg"));
    }
}
