/*
 * Tests that the platform admin can create, rename and delete system templates through one edit
 * endpoint, with a body without an id creating and a body with an id renaming. Each name carries a
 * fresh uid, so the keyword filter returns only this test's templates.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The platform admin's system exam/paper templates (J20). */
class PlatformQuestionTemplateTest extends ApiTestBase {

    /** J20: templates are made as system ones, renamed and deleted; a delete without id is refused. */
    @Test
    void j20AdminManagesTemplates() throws Exception {
        String adm = admin();
        String u = uid();
        ok(post("/manager/platform/question/template/edit", adm, new JSONObject().fluentPut("name", "模板A" + u)));
        ok(post("/manager/platform/question/template/edit", adm, new JSONObject().fluentPut("name", "模板B" + u)));
        JSONObject a = row(get("/manager/platform/question/template/page", adm, "keyword", u), has("name", "模板A" + u));
        // Templates the admin makes are system ones (systemized 1) owned by user "1".
        assertEquals(1, a.getIntValue("systemized"));
        assertEquals("1", a.getString("userId"));

        // Passing the id makes the same endpoint rename rather than create.
        ok(post("/manager/platform/question/template/edit", adm, new JSONObject().fluentPut("id", a.getString("id")).fluentPut("name", "模板C" + u)));
        row(get("/manager/platform/question/template/page", adm, "keyword", u), has("name", "模板C" + u));
        ok(post("/manager/platform/question/template/del", adm, new JSONObject().fluentPut("id", a.getString("id"))));
        JSONObject left = get("/manager/platform/question/template/page", adm, "keyword", u);
        // After A, renamed to C, is deleted, only B is left for this uid.
        assertEquals(1, left.getIntValue("total"));
        assertEquals("模板B" + u, left.getJSONArray("data").getJSONObject(0).getString("name"));
        assertEquals("需要id", post("/manager/platform/question/template/del", adm, new JSONObject()).getString("msg"));
    }
}
