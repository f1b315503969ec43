/*
 * Exercises the sale role end to end over the HTTP API. In the first test the admin creates a sale
 * account, finds it in the page, and checks that it signs in on the sale front-end but gets code
 * 500 on the admin one. In the second test a sale onboards an institution, finds its row, and
 * signs in as the institution's root account on that institution's domain. Every account, name and
 * sub-domain carries a uid() suffix, so keyword searches find exactly the rows made by this run.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class SaleInstitutionTest extends ApiTestBase {

    /** J9: the admin creates a sale account; it is listed and signs in on the sale front-end, not on the admin one. */
    @Test
    void j9AdminCreatesSaleWhoSignsIn() throws Exception {
        String account = "sale" + uid();
        JSONObject body = new JSONObject().fluentPut("account", account).fluentPut("password", PASSWORD).fluentPut("name", "销售" + account);
        // The edit endpoint answers with the message string "操作成功" as its data, which is what this
        // checks.
        assertEquals("操作成功", ok(post("/manager/platform/sale/edit", admin(), body), String.class));
        // The keyword filter plus the account match isolates this test's row; its id is what the
        // sale front-end sign-in must return below.
        JSONObject row = row(get("/manager/platform/sale/page", admin(), "keyword", account), has("account", account));
        assertEquals("role_group_sale", row.getString("roleId"));

        // A fresh captcha() is fetched before each login call, and the same info object is reused
        // for the second attempt with only captcha and websiteDomain replaced.
        JSONObject info = new JSONObject().fluentPut("captcha", captcha()).fluentPut("websiteDomain", "sale").fluentPut("password", PASSWORD);
        JSONObject signedIn = ok(login("manager", account, info), JSONObject.class);
        assertEquals(row.getString("id"), signedIn.getString("id"));
        assertEquals("role_group_sale", signedIn.getString("roleId"));

        info.fluentPut("captcha", captcha()).fluentPut("websiteDomain", "admin");
        // Same account and password on the "admin" domain must be refused with code 500, so the
        // role, not the credentials, decides the front-end.
        assertEquals(500, login("manager", account, info).getIntValue("code"));
    }

    /** J28: a sale onboards an institution: its row carries the sub-domain + suffix, the sale and the root account, which signs in on that domain. */
    @Test
    void j28SaleOnboardsInstitution() throws Exception {
        User sale = newSale();
        String u = uid();
        // The sale sends only the bare sub-domain "d" + uid; the row read back must carry it with
        // ".app.example" appended, e.g. uid "7f3" gives "d7f3.app.example".
        JSONObject body = new JSONObject().fluentPut("institutionName", "机构" + u).fluentPut("websiteDomain", "d" + u)
                .fluentPut("account", "root" + u).fluentPut("password", PASSWORD).fluentPut("studentCount", 30)
                .fluentPut("effectiveEndTime", "2099-01-01 00:00:00").fluentPut("courseMaterialsStatus", 1);
        assertEquals("操作成功", ok(post("/manager/sale/institution/edit", sale.token(), body), String.class));

        JSONObject row = row(get("/manager/sale/institution/page", sale.token(), "keyword", "机构" + u), has("institutionName", "机构" + u));
        assertEquals("d" + u + ".app.example", row.getString("websiteDomain"));
        assertEquals(sale.id(), row.getString("saleUserId"));
        assertEquals("root" + u, row.getString("rootUserAccount"));
        assertEquals(30, row.getIntValue("studentCount"));
        assertEquals(0, row.getIntValue("disabled"));

        // Built from the listed row so that staffToken can sign in the root account through the
        // same path the shared fixtures use.
        Inst inst = new Inst(row.getString("id"), "机构" + u, row.getString("websiteDomain"), 30, null, sale);
        // Signing in as the institution root sends the full domain from the row together with the
        // institution id.
        JSONObject info = new JSONObject().fluentPut("captcha", captcha()).fluentPut("websiteDomain", inst.domain())
                .fluentPut("institutionId", inst.id()).fluentPut("password", PASSWORD);
        JSONObject signedIn = ok(login("manager", "root" + u, info), JSONObject.class);
        assertEquals(row.getString("rootUserId"), signedIn.getString("id"));
        assertEquals("role_group_institution", signedIn.getString("roleId"));
        assertNotNull(staffToken(inst, "root" + u, PASSWORD));

        // the same sub-domain again is refused
        body.fluentPut("institutionName", "机构2" + u).fluentPut("account", "root2" + u);
        // The body still holds the first websiteDomain while institutionName and account are new,
        // so the 500 can come only from the sub-domain clash.
        assertEquals(500, post("/manager/sale/institution/edit", sale.token(), body).getIntValue("code"));
    }
}
