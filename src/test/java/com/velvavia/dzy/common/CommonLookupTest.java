/*
 * Checks the shared /comm look-ups: users filtered by role and keyword, and the question sources
 * of the import-review (copy) questions and of the bank questions. The data is created by the
 * platform admin under a random suffix, so only this run's rows are counted however much data
 * other tests leave.
 */
package com.velvavia.dzy.common;

import cn.hutool.core.util.RandomUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.dzy.ApiTestBase;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The look-ups shared by every front-end (/comm): users by role, question sources.
 */
class CommonLookupTest extends ApiTestBase {

    @Test
    void j2_usersByRole() throws Exception {
        String admin = adminToken();
        // Every account and source below carries this suffix, so the keyword and contains checks
        // ignore older rows.
        String suffix = RandomUtil.randomString(8);
        for (String name : new String[]{"a" + suffix, "b" + suffix}) {
            assertEquals(200, post("/manager/platform/sale/edit", admin, new JSONObject().fluentPut("account", name)
                    .fluentPut("password", "pass1234").fluentPut("name", name)).getIntValue("code"));
        }
        // Without a token the user look-up answers code 110, not a page.
        assertEquals(110, get("/comm/user/page", null, "roleId", "role_group_sale").getIntValue("code"));
        JSONObject sales = get("/comm/user/page", admin, "roleId", "role_group_sale", "keyword", suffix);
        // Both sales match the suffix keyword; for example, with suffix "k3x9p2qa" these are
        // "ak3x9p2qa" and "bk3x9p2qa".
        assertEquals(2, sales.getJSONArray("data").size(), sales.toJSONString());
        assertEquals(java.util.Set.of("a" + suffix, "b" + suffix), sales.getJSONArray("data").stream()
                .map(r -> ((JSONObject) r).getString("account")).collect(java.util.stream.Collectors.toSet()));
        // Only "b" + suffix contains this keyword, since "a" + suffix does not.
        assertEquals(1, get("/comm/user/page", admin, "roleId", "role_group_sale", "keyword", "b" + suffix).getJSONArray("data").size());
        // The role filter applies together with the keyword: these sales have role_group_sale, so
        // asking for platform admins yields none.
        assertEquals(0, get("/comm/user/page", admin, "roleId", "role_group_platform", "keyword", suffix).getJSONArray("data").size());
        // no role: nobody
        assertEquals(0, get("/comm/user/page", admin, "keyword", suffix).getJSONArray("data").size());
    }

    @Test
    void j4_questionSources() throws Exception {
        String admin = adminToken();
        String suffix = RandomUtil.randomString(8);
        // two import-review (copy) questions and one bank question of bank type 1, with their sources
        for (String source : new String[]{"copyA" + suffix, "copyB" + suffix}) {
            // The sp edit endpoint stores import-review (copy) questions of bank type 1, each with
            // its own source.
            assertEquals(200, post("/manager/platform/question/basic/sp/edit", admin, new JSONObject().fluentPut("type", 1)
                    .fluentPut("questionType", 1).fluentPut("questionText", "q " + source).fluentPut("source", source)).getIntValue("code"));
        }
        // The plain edit endpoint stores a bank question, whose source must show only in the bank
        // list.
        assertEquals(200, post("/manager/platform/question/basic/edit", admin, new JSONObject().fluentPut("type", 1)
                .fluentPut("questionType", 1).fluentPut("questionText", "q " + suffix).fluentPut("source", "bank" + suffix)).getIntValue("code"));

        // Both source look-ups are called with a null token and still answer their lists.
        JSONArray copySources = get("/comm/question/copy/source", null, "type", "1").getJSONArray("data");
        assertTrue(copySources.contains("copyA" + suffix) && copySources.contains("copyB" + suffix), copySources.toJSONString());
        // The bank source stays out of the copy list, so the two look-ups read separate stores.
        assertFalse(copySources.contains("bank" + suffix));
        JSONArray bankSources = get("/comm/question/source", null, "type", "1").getJSONArray("data");
        assertTrue(bankSources.contains("bank" + suffix), bankSources.toJSONString());
        // Likewise, a copy source is not listed among bank sources.
        assertFalse(bankSources.contains("copyA" + suffix));
        // another bank type does not list them
        assertFalse(get("/comm/question/source", null, "type", "2").getJSONArray("data").contains("bank" + suffix));
        // no bank type
        assertEquals("需要题库类型", get("/comm/question/source", null).getString("msg"));
        // The copy look-up needs the bank type just as the bank look-up does.
        assertEquals("需要题库类型", get("/comm/question/copy/source", null).getString("msg"));
    }
}
