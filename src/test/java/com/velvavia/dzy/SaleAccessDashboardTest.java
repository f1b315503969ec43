/*
 * Tests what a sale does after onboarding. It edits its institutions and sees edits keep the owner
 * fields, while bad input saves nothing. It grants and revokes students' question-bank and
 * online-course access, and reads dashboard counts over a period and by month. Each test builds
 * its own institution, class and students through the base-class factories. The counts show each
 * new institution comes with its own sale.
 */
package com.velvavia.dzy;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The sale's side past onboarding: editing an institution, students' access and the dashboard. */
class SaleAccessDashboardTest extends ApiTestBase {

    /**
     * Finds the institution in its sale's list by its unique name, then picks the row by id.
     */
    private JSONObject institutionRow(Inst inst) throws Exception {
        return row(get("/manager/sale/institution/page", inst.sale().token(), "keyword", inst.name()), has("id", inst.id()));
    }

    /** J28 (edit branch and refusals): an edit keeps the root user and the sale; a bad sub-domain or a taken account saves nothing. */
    @Test
    void j28EditAndRefusals() throws Exception {
        Inst inst = newInstitution();
        String sale = inst.sale().token();
        // The body carries the id, so the edit endpoint updates this institution instead of
        // creating one.
        JSONObject body = new JSONObject().fluentPut("id", inst.id()).fluentPut("institutionName", inst.name() + "改")
                .fluentPut("websiteDomain", inst.domain()).fluentPut("remark", "续约").fluentPut("studentCount", 7)
                .fluentPut("effectiveEndTime", "2099-01-01 00:00:00").fluentPut("courseMaterialsStatus", 1);
        ok(post("/manager/sale/institution/edit", sale, body));
        JSONObject row = institutionRow(inst);
        assertEquals(inst.name() + "改", row.getString("institutionName"));
        assertEquals("续约", row.getString("remark"));
        assertEquals(7, row.getIntValue("studentCount"));
        assertEquals(inst.domain(), row.getString("websiteDomain"));
        // The update body names neither the root user nor the sale, and both stay as they were.
        assertEquals(inst.root().id(), row.getString("rootUserId"));
        assertEquals(inst.sale().id(), row.getString("saleUserId"));
        // a changed sub-domain is checked and suffixed as on creation
        assertEquals("域名不能是管理后台地址", post("/manager/sale/institution/edit", sale, new JSONObject(body).fluentPut("websiteDomain", "admin")).getString("msg"));
        String sub = "e" + uid();
        ok(post("/manager/sale/institution/edit", sale, new JSONObject(body).fluentPut("websiteDomain", sub)));
        // A new bare sub-domain gets ".app.example" appended on save. For example, "e" + uid is
        // stored as that plus ".app.example".
        assertEquals(sub + ".app.example", institutionRow(inst).getString("websiteDomain"));

        String u = uid();
        // No id here, so these calls take the create branch.
        JSONObject create = new JSONObject().fluentPut("institutionName", "机构" + u).fluentPut("account", "root" + u)
                .fluentPut("password", PASSWORD).fluentPut("studentCount", 5).fluentPut("effectiveEndTime", "2099-01-01 00:00:00");
        // fluentPut changes create itself, so the later copies start from this domain and override
        // it.
        assertEquals("域名不符合规则,首字符为字母，后续为字母或数字，总长度至少3",
                post("/manager/sale/institution/edit", sale, create.fluentPut("websiteDomain", "1" + u)).getString("msg"));
        // Reusing an existing root account is refused.
        assertEquals("账号已重复", post("/manager/sale/institution/edit", sale, new JSONObject(create)
                .fluentPut("websiteDomain", "d" + u).fluentPut("account", inst.root().account())).getString("msg"));
        // An empty institution name fails with code 500 and not a message.
        assertEquals(500, post("/manager/sale/institution/edit", sale, new JSONObject(create)
                .fluentPut("websiteDomain", "d" + u).fluentPut("institutionName", "")).getIntValue("code"));
        // the refused tries left no institution behind (the edit is one transaction)
        assertEquals(0, ok(get("/manager/sale/institution/page", sale, "keyword", u), JSONArray.class).size());
    }

    /** J29: the sale lists an institution's students and grants, then revokes, question-bank and online-course access. */
    @Test
    void j29GrantAndRevokeStudentAccess() throws Exception {
        Klass c = newClass(newInstitution());
        User s1 = newStudent(c);
        User s2 = newStudent(c);
        String sale = c.inst().sale().token();

        // Filtering by class lists exactly the two students made for it.
        JSONArray students = ok(get("/manager/sale/institution/info", sale, "institutionId", c.inst().id(), "classId", c.id()), JSONArray.class);
        assertEquals(2, students.size());

        // Type 0 sets questionBankStatus and type 1 sets onlineCourseStatus, as the reads below
        // show. Status 0 revokes access.
        ok(post("/manager/sale/institution/update", sale, new JSONObject().fluentPut("type", 0).fluentPut("id", List.of(s1.id(), s2.id())).fluentPut("status", 0)));
        ok(post("/manager/sale/institution/update", sale, new JSONObject().fluentPut("type", 1).fluentPut("id", List.of(s2.id())).fluentPut("status", 0)));
        JSONObject r1 = row(get("/manager/sale/institution/info", sale, "institutionId", c.inst().id()), has("id", s1.id()));
        JSONObject r2 = row(get("/manager/sale/institution/info", sale, "institutionId", c.inst().id()), has("id", s2.id()));
        assertEquals(0, r1.getIntValue("questionBankStatus"));
        // s1's online-course access was never revoked and reads 1.
        assertEquals(1, r1.getIntValue("onlineCourseStatus"));
        assertEquals(0, r2.getIntValue("questionBankStatus"));
        assertEquals(0, r2.getIntValue("onlineCourseStatus"));
        // another sale's grant does not reach these students
        ok(post("/manager/sale/institution/update", newInstitution().sale().token(), new JSONObject().fluentPut("type", 1).fluentPut("id", List.of(s2.id())).fluentPut("status", 1)));
        assertEquals(0, row(get("/manager/sale/institution/info", sale, "institutionId", c.inst().id()), has("id", s2.id())).getIntValue("onlineCourseStatus"));

        // Status 1 grants question-bank access again to s2 alone.
        ok(post("/manager/sale/institution/update", sale, new JSONObject().fluentPut("type", 0).fluentPut("id", List.of(s2.id())).fluentPut("status", 1)));
        // The keyword narrows the list to s2's account.
        assertEquals(1, row(get("/manager/sale/institution/info", sale, "institutionId", c.inst().id(), "keyword", s2.account()),
                has("id", s2.id())).getIntValue("questionBankStatus"));

        // The request is refused without a type, because it could not tell which access to change.
        assertEquals("需要类型", post("/manager/sale/institution/update", sale, new JSONObject().fluentPut("id", List.of(s1.id())).fluentPut("status", 1)).getString("msg"));
        assertEquals("机构不存在", get("/manager/sale/institution/info", sale, "institutionId", "nope").getString("msg"));
    }

    /** J30: the dashboard counts the sale's own institutions and students, within the chosen period, and by month. */
    @Test
    void j30Dashboard() throws Exception {
        Klass c = newClass(newInstitution());
        newStudent(c);
        newStudent(c);
        String sale = c.inst().sale().token();
        Date now = new Date();
        String month = DateUtil.format(now, "yyyy-MM");

        // With no period, the sale's totals are just this institution and its two students.
        JSONObject all = ok(get("/manager/sale/model/tj", sale), JSONObject.class);
        assertEquals(1, all.getIntValue("institutionCount"));
        assertEquals(2, all.getIntValue("studentCount"));
        // A period covering today still counts both students made moments ago.
        JSONObject today = ok(get("/manager/sale/model/tj", sale, "startTime", fmt(DateUtil.beginOfDay(now)), "endTime", fmt(DateUtil.endOfDay(now))), JSONObject.class);
        assertEquals(2, today.getIntValue("studentCount"));
        // A period in 2000 predates everything, so both counts are 0.
        JSONObject lastYear = ok(get("/manager/sale/model/tj", sale, "startTime", "2000-01-01 00:00:00", "endTime", "2000-12-31 23:59:59"), JSONObject.class);
        assertEquals(0, lastYear.getIntValue("institutionCount"));
        assertEquals(0, lastYear.getIntValue("studentCount"));

        // The monthly series is keyed by "yyyy-MM". The current month holds the one institution,
        // and the student series holds the two students.
        JSONObject jg = row(get("/manager/sale/model/jg/show", sale), has("month", month));
        assertEquals(1, jg.getIntValue("count"));
        JSONObject xs = row(get("/manager/sale/model/xs/show", sale), has("month", month));
        assertEquals(2, xs.getIntValue("count"));
        // The period filter also applies to the monthly series, which comes back empty.
        assertEquals(0, ok(get("/manager/sale/model/xs/show", sale, "startTime", "2000-01-01 00:00:00", "endTime", "2000-12-31 23:59:59"), JSONArray.class).size());
    }
}
