package com.velvavia.dzy.common;

import com.alibaba.fastjson.JSONObject;
import com.velvavia.dzy.ApiTestBase;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * The site context every front-end resolves: the institution of a domain, the caller's institution and user.
 */
class SiteContextTest extends ApiTestBase {

    @Test
    void j1_institutionAndUserOfTheSite() throws Exception {
        Inst a = newInstitution();
        Inst b = newInstitution(a.sale(), 50);
        // before login: the institution of each domain
        assertEquals(a.id(), ok(get("/comm/domain/institution", null, "websiteDomain", a.domain()), JSONObject.class).getString("id"));
        assertEquals(b.name(), ok(get("/comm/domain/institution", null, "websiteDomain", b.domain()), JSONObject.class).getString("institutionName"));
        assertEquals("当前域名没有机构", get("/comm/domain/institution", null, "websiteDomain", "none" + uid()).getString("msg"));
        // after login: the root's own institution, on its domain or without one
        String root = a.root().token();
        assertEquals(a.id(), ok(get("/comm/get/institution", root, "websiteDomain", a.domain()), JSONObject.class).getString("id"));
        assertEquals(a.id(), ok(get("/comm/get/institution", root), JSONObject.class).getString("id"));
        // another institution's domain: the session does not belong there
        assertEquals(110, get("/comm/get/institution", root, "websiteDomain", b.domain()).getIntValue("code"));
        assertEquals(a.root().account(), ok(get("/comm/get/one/user", root), JSONObject.class).getString("account"));
        assertEquals(b.root().account(), ok(get("/comm/get/one/user", b.root().token()), JSONObject.class).getString("account"));
        // platform staff have no institution: an empty one
        assertNull(ok(get("/comm/get/institution", admin()), JSONObject.class).getString("id"));
        assertEquals("role_group_sale", ok(get("/comm/get/one/user", a.sale().token()), JSONObject.class).getString("roleId"));
    }
}
