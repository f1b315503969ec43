/*
 * Exercises the platform-admin and sale account endpoints through one shared routine,
 * manageAccounts, which takes a base path, the sign-in domain and the expected roleId. The routine
 * creates two accounts, then edits, disables, re-enables, resets the password of and deletes one
 * of them. After each step it checks both the page listing (through find) and sign-in (through
 * managerLogin). Each test then adds checks that one base's endpoints refuse the ids of the other
 * role and leave that account as it was.
 */
package com.velvavia.dzy.account;

import cn.hutool.core.util.RandomUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.dzy.ApiTestBase;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * Platform admin manages platform-admin and sales-staff accounts.
 */
class PlatformAccountTest extends ApiTestBase {

    /**
     * Each call asks captcha() for a fresh captcha; websiteDomain decides which role the sign-in
     * accepts.
     */
    private JSONObject managerLogin(String domain, String account, String password) throws Exception {
        return login("manager", account, new JSONObject().fluentPut("captcha", captcha())
                .fluentPut("websiteDomain", domain).fluentPut("password", password));
    }

    /**
     * The keyword is a whole account such as "acc" + suffix, which the sibling "oth" + suffix does
     * not contain, so the first row is the one wanted.
     */
    private JSONObject find(String base, String token, String account) throws Exception {
        JSONObject page = get(base + "/page", token, "keyword", account);
        // Asserting the code here keeps a failed listing from passing as "no such account", which
        // the callers check by a null result.
        assertEquals(200, page.getIntValue("code"), page.toJSONString());
        JSONArray rows = page.getJSONArray("data");
        // An empty data array gives null.
        return rows.isEmpty() ? null : rows.getJSONObject(0);
    }

    /** J8 (base "/manager/platform/manager", domain admin) and J9 (base "/manager/platform/sale", domain sale). */
    private void manageAccounts(String base, String domain, String roleId) throws Exception {
        String admin = adminToken();
        // Both accounts share this random suffix, so a keyword search on it finds exactly this
        // run's two rows.
        String suffix = RandomUtil.randomString(8);
        String account = "acc" + suffix;
        String other = "oth" + suffix;
        // create two accounts
        assertEquals("操作成功", post(base + "/edit", admin, new JSONObject().fluentPut("account", account)
                .fluentPut("password", "pass1234").fluentPut("name", "A" + suffix).fluentPut("phone", "139" + RandomUtil.randomNumbers(8))).getString("data"));
        // The second account has no phone and is never changed; it later shows that delete removed
        // only one row and gives the duplicate-account case.
        assertEquals("操作成功", post(base + "/edit", admin, new JSONObject().fluentPut("account", other)
                .fluentPut("password", "pass1234").fluentPut("name", "B" + suffix)).getString("data"));
        JSONObject row = find(base, admin, account);
        assertNotNull(row);
        assertEquals(roleId, row.getString("roleId"));
        // The total is 2 because "acc" + suffix and "oth" + suffix both contain the suffix.
        assertEquals(2, get(base + "/page", admin, "keyword", suffix).getIntValue("total"));
        String id = row.getString("id");
        // edit the name
        assertEquals(200, post(base + "/edit", admin, new JSONObject().fluentPut("id", id).fluentPut("name", "C" + suffix)).getIntValue("code"));
        assertEquals("C" + suffix, find(base, admin, account).getString("name"));
        // a password sent with an edit is stored hashed: it still signs in
        assertEquals(200, post(base + "/edit", admin, new JSONObject().fluentPut("id", id).fluentPut("password", "pass1234")).getIntValue("code"));
        assertEquals(200, managerLogin(domain, account, "pass1234").getIntValue("code"));
        // disable: sign-in refused
        assertEquals(200, post(base + "/disabled", admin, new JSONObject().fluentPut("id", id).fluentPut("disabled", 1)).getIntValue("code"));
        assertEquals(1, find(base, admin, account).getIntValue("disabled"));
        assertEquals("禁止访问", managerLogin(domain, account, "pass1234").getString("msg"));
        // Re-enabling, though left unasserted, lets the following sign-ins reach the password
        // check rather than the disabled refusal.
        post(base + "/disabled", admin, new JSONObject().fluentPut("id", id).fluentPut("disabled", 0));
        // reset the password: the old one is refused, the new one works
        assertEquals("密码设置成功", post(base + "/reset/password", admin, new JSONObject().fluentPut("id", id).fluentPut("password", "newpass99")).getString("data"));
        // After the reset, the old password gives code 500 rather than a sign-in.
        assertEquals(500, managerLogin(domain, account, "pass1234").getIntValue("code"));
        assertEquals(200, managerLogin(domain, account, "newpass99").getIntValue("code"));
        // delete: gone from the list, cannot sign in
        assertEquals("删除成功", post(base + "/delete", admin, new JSONObject().fluentPut("id", id)).getString("data"));
        // find answers null because the page search returns no rows for the deleted account.
        assertEquals(null, find(base, admin, account));
        assertEquals(500, managerLogin(domain, account, "newpass99").getIntValue("code"));
        // The untouched second account is still listed, so delete took only the given id.
        assertNotNull(find(base, admin, other));
        // mistakes: no password on create, a duplicate account
        assertEquals("密码不能为空", post(base + "/edit", admin, new JSONObject().fluentPut("account", "x" + suffix).fluentPut("name", "x")).getString("msg"));
        // The second account still exists, so reusing its name is refused.
        assertEquals("账号已重复", post(base + "/edit", admin, new JSONObject().fluentPut("account", other)
                .fluentPut("password", "pass1234").fluentPut("name", "D" + suffix)).getString("msg"));
    }

    @Test
    void j8_platformAdminAccounts() throws Exception {
        // The shared routine creates platform admins, which must list with role_group_platform and
        // sign in on the admin domain.
        manageAccounts("/manager/platform/manager", "admin", "role_group_platform");
        // these endpoints touch platform admins only: a sale's id or an unknown id is refused
        User sale = newSale();
        // A sale's real id is refused like an unknown one, so this endpoint looks up platform
        // admins only.
        assertEquals("用户不存在", post("/manager/platform/manager/disabled", admin(), new JSONObject().fluentPut("id", sale.id()).fluentPut("disabled", 1)).getString("msg"));
        assertEquals("用户不存在", post("/manager/platform/manager/delete", admin(), new JSONObject().fluentPut("id", "none" + uid())).getString("msg"));
        // The sale still gets a working token on the sale domain, so the refused disable left it
        // enabled.
        assertEquals(200, get("/comm/get/one/user", managerToken("sale", sale.account(), PASSWORD)).getIntValue("code"));
    }

    @Test
    void j9_saleAccounts() throws Exception {
        manageAccounts("/manager/platform/sale", "sale", "role_group_sale");
        // these endpoints touch sales only: a platform admin's id is refused and the admin is left as it was
        String account = "adm" + uid();
        post("/manager/platform/manager/edit", admin(), new JSONObject().fluentPut("account", account).fluentPut("password", PASSWORD).fluentPut("name", "A"));
        // One body carries id, disabled and password, so the same request fits all four sale
        // operations in the loop.
        JSONObject body = new JSONObject().fluentPut("id", find("/manager/platform/manager", admin(), account).getString("id"))
                .fluentPut("disabled", 1).fluentPut("password", "other999");
        for (String op : List.of("edit", "disabled", "delete", "reset/password")) {
            assertEquals("用户不存在", post("/manager/platform/sale/" + op, admin(), body).getString("msg"));
        }
        // The admin still signs in with its first password, so none of the refused operations
        // changed, disabled or deleted it.
        assertEquals(200, managerLogin("admin", account, PASSWORD).getIntValue("code"));
    }
}
