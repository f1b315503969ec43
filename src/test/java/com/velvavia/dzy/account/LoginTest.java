package com.velvavia.dzy.account;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.dzy.ApiTestBase;
import com.velvavia.util.config.EncryptConfig;
import com.velvavia.web.controller.VelvaviaLoginController;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Back-office sign-in (manager platform), SMS sign-in, the lock after failed tries, and the redirect with the token.
 */
class LoginTest extends ApiTestBase {
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    EncryptConfig encryptConfig;

    private JSONObject managerLogin(String domain, String account, String password) throws Exception {
        return login("manager", account, new JSONObject().fluentPut("captcha", captcha())
                .fluentPut("websiteDomain", domain).fluentPut("password", password));
    }

    /** A new sale account with the given phone, made by the platform admin; answers its account. */
    private String newSaleWithPhone(String phone) throws Exception {
        String account = "sale" + RandomUtil.randomString(8);
        JSONObject answer = post("/manager/platform/sale/edit", admin(), new JSONObject().fluentPut("account", account)
                .fluentPut("password", "pass1234").fluentPut("name", account).fluentPut("phone", phone));
        assertEquals(200, answer.getIntValue("code"), answer.toJSONString());
        return account;
    }

    /** Asks /login/sms for a code and reads it from the log, as the user reads the SMS. */
    private String smsCode(String phone) throws Exception {
        Logger logger = (Logger) LoggerFactory.getLogger(VelvaviaLoginController.class);
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        appender.start();
        logger.addAppender(appender);
        try {
            assertEquals(200, post("/login/sms", null, new JSONObject().fluentPut("phone", phone)).getIntValue("code"));
        } finally {
            logger.detachAppender(appender);
        }
        return String.valueOf(appender.list.get(appender.list.size() - 1).getArgumentArray()[1]);
    }

    @Test
    void j84_managerLoginByDomain() throws Exception {
        // platform admin on the admin domain, then on a page of its own
        String admin = admin();
        assertEquals(200, get("/manager/platform/manager/page", admin).getIntValue("code"));
        // sale on the sale domain
        String sale = newSale().account();
        JSONObject saleLogin = managerLogin("sale", sale, PASSWORD);
        assertEquals("role_group_sale", saleLogin.getJSONObject("data").getString("roleId"), saleLogin.toJSONString());
        assertEquals("销售" + sale, saleLogin.getJSONObject("data").getString("name"));
        // superadmin (no endpoint creates one) on the superadmin domain
        String superAccount = "super" + RandomUtil.randomString(8);
        jdbc.update("INSERT INTO dzy_user (id, account, password, name, role_id, disabled) VALUES (?, ?, ?, ?, 'role_group_super_admin', 0)",
                IdUtil.getSnowflakeNextIdStr(), superAccount, encryptConfig.passwdCreate("pass1234", ""), superAccount);
        assertEquals("role_group_super_admin", managerLogin("superadmin", superAccount, "pass1234").getJSONObject("data").getString("roleId"));
        // each domain refuses the other roles (failed tries count per account: never against the seeded admin)
        assertEquals("当前登录用户不是平台管理员", managerLogin("admin", sale, PASSWORD).getString("msg"));
        assertEquals("当前登录用户不是销售", managerLogin("sale", superAccount, "pass1234").getString("msg"));
        assertEquals("当前登录用户不是超级管理员", managerLogin("superadmin", sale, PASSWORD).getString("msg"));
        // mistakes: wrong password, no domain, an institution domain without its id, a wrong captcha
        assertEquals("账号或密码有误", managerLogin("sale", superAccount, "wrong123").getString("msg"));
        assertEquals("需要域名", login("manager", superAccount, new JSONObject().fluentPut("captcha", captcha()).fluentPut("password", "pass1234")).getString("msg"));
        String other = newSale().account();
        assertEquals("需要机构id", managerLogin("abc" + RandomUtil.randomString(4), other, PASSWORD).getString("msg"));
        assertEquals("验证码不正确", login("manager", other, new JSONObject().fluentPut("captcha", "zzzzz")
                .fluentPut("websiteDomain", "sale").fluentPut("password", PASSWORD)).getString("msg"));
    }

    @Test
    void j86_smsLogin() throws Exception {
        String phone = "138" + RandomUtil.randomNumbers(8);
        String sale = newSaleWithPhone(phone);
        // no code asked for and none sent: refused
        assertEquals("短信验证码不正确", login("sms", phone, new JSONObject().fluentPut("captcha", captcha())).getString("msg"));
        String code = smsCode(phone);
        // a wrong code is refused, the right one signs the user in
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("短信验证码不正确", login("sms", phone, new JSONObject().fluentPut("captcha", captcha()).fluentPut("smsCode", wrong)).getString("msg"));
        JSONObject ok = login("sms", phone, new JSONObject().fluentPut("captcha", captcha()).fluentPut("smsCode", code));
        assertEquals(sale, ok.getJSONObject("data").getString("name"), ok.toJSONString());
        assertEquals(200, get("/comm/get/one/user", ok.getJSONObject("data").getString("token")).getIntValue("code"));
        // a phone that belongs to nobody
        String nobody = "137" + RandomUtil.randomNumbers(8);
        assertEquals(500, login("sms", nobody, new JSONObject().fluentPut("captcha", captcha()).fluentPut("smsCode", smsCode(nobody))).getIntValue("code"));
    }

    @Test
    void j84_lockAfterFailedTries() throws Exception {
        String sale = newSale().account();
        // velvavia.login.error-times is 5 in application.yml
        for (int i = 0; i < 5; i++) {
            assertEquals("账号或密码有误", managerLogin("sale", sale, "wrong123").getString("msg"));
        }
        assertTrue(managerLogin("sale", sale, PASSWORD).getString("msg").contains("10分钟"));
    }

    @Test
    void j88_redirectWithToken() throws Exception {
        String admin = adminToken();
        String mobile = mvc.perform(MockMvcRequestBuilders.get("/login/redirect").param("to", "mobile").header("token", admin))
                .andReturn().getResponse().getRedirectedUrl();
        assertTrue(mobile.startsWith("http://localhost:8082?token="), mobile);
        String token = mobile.substring(mobile.indexOf('=') + 1);
        assertEquals(200, get("/manager/platform/manager/page", token).getIntValue("code"));
        assertEquals("http://localhost:8081/login?token=" + token, mvc.perform(MockMvcRequestBuilders.get("/login/redirect")
                .param("to", "manager").param("token", admin)).andReturn().getResponse().getRedirectedUrl());
        // without a token: the 403 page
        assertEquals("http://localhost:8082/403", mvc.perform(MockMvcRequestBuilders.get("/login/redirect").param("to", "mobile"))
                .andReturn().getResponse().getRedirectedUrl());
    }
}
