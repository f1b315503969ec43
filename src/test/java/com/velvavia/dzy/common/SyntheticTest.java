/*
 * Builds two approved synthetic stems in one imported knowledge tree, with two sub-questions under
 * the first and one under the second, then checks the /comm synthetic lookup and delete endpoints
 * against them. The lookup pages a stem's sub-questions and reports their total. A delete without
 * a token is refused. An admin delete removes the stem and its sub-questions, while the other stem
 * and its sub-question stay, as both the lookup and the platform's synthetic page confirm.
 */
package com.velvavia.dzy.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.dzy.QuestionFixtures;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Inspecting and deleting a synthetic (big-stem) question with its sub-questions through /comm.
 */
class SyntheticTest extends QuestionFixtures {

    @Test
    void j3_inspectAndDeleteSynthetic() throws Exception {
        Knowledge k = importSections();
        String stem = approvedSynthetic(k, 1).getString("id");
        String kept = approvedSynthetic(k, 1).getString("id");
        String sub1 = approvedSubQuestion(k, 1, stem).getString("id");
        String sub2 = approvedSubQuestion(k, 1, stem).getString("id");
        String other = approvedSubQuestion(k, 1, kept).getString("id");

        // The lookup is keyed by the stem's id, so total counts sub1 and sub2 only and not the
        // sub-question filed under the kept stem.
        JSONObject page = get("/comm/get/synthetic", null, "id", stem);
        assertEquals(2, page.getIntValue("total"), page.toJSONString());
        JSONArray rows = page.getJSONArray("data");
        assertTrue(rows.stream().map(r -> ((JSONObject) r).getString("id")).toList().containsAll(java.util.List.of(sub1, sub2)));
        assertEquals(1, get("/comm/get/synthetic", null, "id", kept, "pageSize", "1").getIntValue("total"));

        // delete the stem (signed in only): it and its sub-questions are gone, the other stem stays
        assertEquals(110, post("/comm/del/synthetic", null, new JSONObject().fluentPut("id", stem)).getIntValue("code"));
        // Rechecking the total after the refused call shows that nothing was removed without a
        // token.
        assertEquals(2, get("/comm/get/synthetic", null, "id", stem).getIntValue("total"));
        ok(post("/comm/del/synthetic", admin(), new JSONObject().fluentPut("id", stem)));
        assertEquals(0, get("/comm/get/synthetic", null, "id", stem).getIntValue("total"));
        assertEquals(other, get("/comm/get/synthetic", null, "id", kept).getJSONArray("data").getJSONObject(0).getString("id"));
        // With pageSize -1 the whole list of type 1 stems under the subject comes back, so
        // matching it to a one-element list shows the deleted stem is gone and only kept remains.
        JSONArray stems = ok(get("/manager/platform/question/basic/synthetic/page", admin(), "type", "1", "subjectParentsId", k.subjectParentsId(),
                "pageSize", "-1"), JSONArray.class);
        assertEquals(java.util.List.of(kept), stems.stream().map(r -> ((JSONObject) r).getString("id")).toList());
        // no id
        assertEquals("需要id", get("/comm/get/synthetic", null).getString("msg"));
    }
}
