package com.velvavia.dzy.account;

import com.alibaba.fastjson.JSONObject;
import com.velvavia.dzy.ApiTestBase;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Sign-in of the institution's people: staff on the institution's own domain, students and parents on the mini program.
 */
class MiniProgramLoginTest extends ApiTestBase {

    private JSONObject staffLogin(Inst inst, String institutionId, String account, String password) throws Exception {
        return login("manager", account, new JSONObject().fluentPut("captcha", captcha()).fluentPut("websiteDomain", inst.domain())
                .fluentPut("institutionId", institutionId).fluentPut("password", password));
    }

    private JSONObject bind(String openid, String account, String password) throws Exception {
        return login("wxmini", openid, new JSONObject().fluentPut("account", account).fluentPut("password", password).fluentPut("captcha", captcha()));
    }

    private JSONObject byOpenid(String openid) throws Exception {
        return login("wxmini", openid, new JSONObject());
    }

    @Test
    void j84_j85_j7_institutionPeople() throws Exception {
        Klass c = newClass(newInstitution());
        Inst inst = c.inst();
        User teacher = newTeacher(c);
        User student = newStudent(c);   // bound to "openid-" + account
        User parent = newParent(c, student);
        Inst other = newInstitution(inst.sale(), 10);

        // J84: staff sign in on their institution's domain with its id, not with another institution's id
        assertEquals("role_group_teacher", ok(staffLogin(inst, inst.id(), teacher.account(), PASSWORD), JSONObject.class).getString("roleId"));
        assertEquals("账号或密码有误", staffLogin(other, other.id(), teacher.account(), PASSWORD).getString("msg"));
        // students and parents are refused on the manager front-end
        assertEquals("学生禁止访问", staffLogin(inst, inst.id(), student.account(), PASSWORD).getString("msg"));
        assertEquals("家长禁止访问", staffLogin(inst, inst.id(), parent.account(), PASSWORD).getString("msg"));

        // J85: a bound openid signs in alone, for student and parent
        String studentToken = ok(byOpenid("openid-" + student.account()), JSONObject.class).getString("token");
        assertEquals(student.id(), ok(get("/comm/get/one/user", studentToken), JSONObject.class).getString("id"));
        assertEquals(parent.id(), ok(byOpenid("openid-" + parent.account()), JSONObject.class).getString("id"));
        // an unknown openid without an account, staff accounts, wrong passwords, an account bound elsewhere
        assertEquals(500, byOpenid("openid-none-" + uid()).getIntValue("code"));
        assertEquals("账号或密码错误", bind("openid-t-" + uid(), teacher.account(), PASSWORD).getString("msg"));
        assertEquals("账号或密码有误", bind("openid-w-" + uid(), student.account(), "Wrong999").getString("msg"));
        assertEquals("当前登录用户已绑定其他微信，请先退出原账号", bind("openid-n-" + uid(), student.account(), PASSWORD).getString("msg"));

        // J7: the student unbinds: the old openid no longer signs in, a new WeChat can bind; the parent stays bound
        ok(get("/wechat/logout", studentToken));
        assertEquals(500, byOpenid("openid-" + student.account()).getIntValue("code"));
        String newOpenid = "openid-new-" + uid();
        assertEquals(student.id(), ok(bind(newOpenid, student.account(), PASSWORD), JSONObject.class).getString("id"));
        assertEquals(student.id(), ok(byOpenid(newOpenid), JSONObject.class).getString("id"));
        assertEquals(parent.id(), ok(byOpenid("openid-" + parent.account()), JSONObject.class).getString("id"));
        // without a token
        assertEquals(110, get("/wechat/logout", null).getIntValue("code"));
    }
}
