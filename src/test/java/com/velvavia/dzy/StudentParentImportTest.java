/*
 * Drives the spreadsheet import and export actions for students and parents through the shared
 * imex endpoints. Each test starts from a fresh institution with one class and its root token.
 * student() and parent() build fully valid sheet rows, which tests then break one field at a time
 * to provoke a single failure reason. Imports answer with total and success counts and a
 * resultFile whose rows repeat the failed lines with a reason column; exports answer with a file
 * URL, and resultRows reads both back as lists of cells. Imported accounts are finally proven real
 * by signing in on the mini program.
 */
package com.velvavia.dzy;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.dzy.pojos.vo.imex.ImParentVo;
import com.velvavia.dzy.pojos.vo.imex.ImStudentVo;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Bulk imports and exports of students and parents (ImStudent, ExStudent, ImParent, ExParent). */
class StudentParentImportTest extends ApiTestBase {
    Klass c;
    String root;

    @BeforeEach
    void setUp() throws Exception {
        c = newClass(newInstitution());
        // The root account of the new institution performs the institution-wide imports and
        // exports.
        root = c.inst().root().token();
    }

    static ImStudentVo student(String account, String className) {
        ImStudentVo vo = new ImStudentVo();
        vo.setName("导入" + account);
        vo.setAccount(account);
        vo.setPassword(PASSWORD);
        vo.setPhone("13900000000");
        vo.setClassName(className);
        // Start is midnight yesterday and end midnight a year ahead, so the imported student is
        // active on the test day; the export test checks the end date against today plus 365 days.
        vo.setStartTime(DateUtil.beginOfDay(DateUtil.offsetDay(new Date(), -1)));
        vo.setEndTime(DateUtil.beginOfDay(DateUtil.offsetDay(new Date(), 365)));
        return vo;
    }

    static ImParentVo parent(String account, String studentAccount) {
        ImParentVo vo = new ImParentVo();
        vo.setName("家长" + account);
        vo.setAccount(account);
        vo.setPassword(PASSWORD);
        // The fixed phone comes back unchanged in the parent export, where it is asserted.
        vo.setPhone("13700000000");
        vo.setStudentAccount(studentAccount);
        vo.setRemark("备注" + account);
        return vo;
    }

    JSONObject importStudents(String token, List<ImStudentVo> rows, JSONObject params) throws Exception {
        // The action name selects the student importer; the rows are written to an xlsx with
        // ImStudentVo as the column model.
        return importFile(token, "ImStudent", "student.xlsx", xlsx(ImStudentVo.class, rows), params);
    }

    /** J92: institution-wide import into classes named in the sheet; bad rows land in the failure file with their reason. */
    @Test
    void j92ImportStudentsInstitutionWide() throws Exception {
        String a1 = "imp" + uid();
        String a2 = "imp" + uid();
        ImStudentVo noPhone = student("imp" + uid(), c.name());
        // Starting from a valid row and clearing only the phone makes the missing phone the sole
        // reason this row fails.
        noPhone.setPhone(null);
        // Four rows in this order: two valid, one naming a class that does not exist, one without
        // phone; hence total 4 and success 2.
        List<ImStudentVo> sheet = List.of(student(a1, c.name()), student(a2, c.name()), student("imp" + uid(), "没有这个班" + uid()), noPhone);
        JSONObject result = importStudents(root, sheet, new JSONObject().fluentPut("institutionId", c.inst().id()));
        assertEquals(4, result.getIntValue("total"));
        assertEquals(2, result.getIntValue("success"));
        List<List<Object>> fails = resultRows(result.getString("resultFile"));
        // The failure file opens with a title row and a header row, so the two failed rows sit at
        // indexes 2 and 3 in sheet order, each with its reason in column index 7.
        assertEquals(List.of("学生导入", "学生名称"), List.of(fails.get(0).get(0), fails.get(1).get(0)));
        assertEquals("班级名称错误,不存在", fails.get(2).get(7));
        assertEquals("学生联系方式不能为空", fails.get(3).get(7));

        // Both valid rows must land in the class named in the sheet, matched by its name.
        for (String a : List.of(a1, a2)) {
            JSONObject row = row(get("/manager/institution/student/page", root, "institutionId", c.inst().id(), "keyword", a), has("account", a));
            assertEquals(c.id(), row.getString("classId"));
            assertEquals(c.name(), row.getString("className"));
        }
        // the imported account signs in on the mini program
        wxminiToken(a1, PASSWORD, "openid-" + a1);
        // the same account again is refused
        result = importStudents(root, List.of(student(a1, c.name())), new JSONObject().fluentPut("institutionId", c.inst().id()));
        // Re-importing a1 fails with the account-exists reason, so no duplicate student is
        // created.
        assertEquals(0, result.getIntValue("success"));
        assertEquals("学生账号已存在", resultRows(result.getString("resultFile")).get(2).get(7));
        // Posting directly to /imex/import with an uploaded file and an unknown institutionId
        // fails as a whole with the institution-missing message instead of producing a result
        // file.
        assertEquals("机构不存在", post("/imex/import", root, new JSONObject().fluentPut("action", "ImStudent")
                .fluentPut("file", upload(root, "s.xlsx", xlsx(ImStudentVo.class, sheet))).fluentPut("params", new JSONObject()
                        .fluentPut("institutionId", "no-such-id"))).getString("msg"));
    }

    /** J92: a class manager imports (type "class") into own classes only. */
    @Test
    void j92ImportStudentsAsClassManager() throws Exception {
        Klass other = newClass(c.inst());
        User cm = newClassManager(c);
        String own = "imp" + uid();
        // With type "class" a class manager may import only into own classes: the row naming the
        // other class of the same institution is reported as a missing class.
        JSONObject result = importStudents(cm.token(), List.of(student(own, c.name()), student("imp" + uid(), other.name())),
                new JSONObject().fluentPut("institutionId", c.inst().id()).fluentPut("type", "class"));
        assertEquals(1, result.getIntValue("success"));
        assertEquals("班级不存在", resultRows(result.getString("resultFile")).get(2).get(7));
        JSONObject row = row(get("/manager/classManager/student/page", cm.token(), "institutionId", c.inst().id(), "classId", c.id()), has("account", own));
        assertEquals(c.name(), row.getString("className"));
        // The root's view confirms nothing was written into the other class.
        assertEquals(0, get("/manager/institution/student/page", root, "institutionId", c.inst().id(), "classId", other.id()).getIntValue("total"));
    }

    /** J93: the students of the class with their access and state as text. */
    @Test
    void j93ExportStudents() throws Exception {
        User s1 = newStudent(c);
        String a2 = "imp" + uid();
        // One student comes from the fixture and one from the import, so the export shows both
        // kinds of access settings.
        assertEquals(1, importStudents(root, List.of(student(a2, c.name())), new JSONObject().fluentPut("institutionId", c.inst().id()))
                .getIntValue("success"));
        String url = ok(post("/imex/export", root, new JSONObject().fluentPut("action", "ExStudent")
                .fluentPut("params", new JSONObject().fluentPut("institutionId", c.inst().id()).fluentPut("classId", c.id()))), String.class);
        List<List<Object>> rows = resultRows(url);
        assertEquals(List.of("学生名称", "学生账号", "联系方式", "班级名称", "开始日期", "结束日期", "题库", "网课", "状态"), rows.get(0));
        // One header row plus the two students of the class.
        assertEquals(3, rows.size());
        List<Object> r1 = rows.stream().filter(r -> s1.account().equals(r.get(1))).findFirst().orElseThrow();
        // Columns 6 and 7 are the 题库 and 网课 switches: the fixture student has both on (开), the
        // imported one both off (关), and both are in the normal state.
        assertEquals(List.of(c.name(), "开", "开", "正常"), List.of(r1.get(3), r1.get(6), r1.get(7), r1.get(8)));
        List<Object> r2 = rows.stream().filter(r -> a2.equals(r.get(1))).findFirst().orElseThrow();
        assertEquals(List.of("关", "关", "正常"), List.of(r2.get(6), r2.get(7), r2.get(8)));
        // Only the date part is compared, since the cell text may carry a time after it.
        assertTrue(String.valueOf(r2.get(5)).startsWith(DateUtil.formatDate(DateUtil.offsetDay(new Date(), 365))));
    }

    /** J94 + J95: parents imported onto student accounts, listed with their child, and exported. */
    @Test
    void j94j95ImportAndExportParents() throws Exception {
        User s1 = newStudent(c);
        User s2 = newStudent(c);
        String p1 = "par" + uid();
        String p2 = "par" + uid();
        List<ImParentVo> sheet = new ArrayList<>(List.of(parent(p1, s1.account()), parent(p2, s2.account()),
                parent("par" + uid(), "没有这个学生" + uid()), parent(p1, s2.account())));
        JSONObject result = importFile(root, "ImParent", "parent.xlsx", xlsx(ImParentVo.class, sheet),
                new JSONObject().fluentPut("institutionId", c.inst().id()));
        assertEquals(2, result.getIntValue("success"));
        List<List<Object>> fails = resultRows(result.getString("resultFile"));
        assertEquals("学生账号不存在", fails.get(2).get(6));
        // The repeated p1 fails because the first p1 row was already stored by then, and the
        // message names the institution; parent reasons are in column index 6.
        assertEquals(c.inst().name() + "机构下的家长账号已存在", fails.get(3).get(6));

        JSONObject page = get("/manager/institution/parent/page", root, "institutionId", c.inst().id(), "classId", c.id());
        assertEquals(2, page.getIntValue("total"));
        JSONObject row = row(page, has("account", p2));
        // The expected student name follows the fixture's naming of students as "学生" plus the
        // account.
        assertEquals("学生" + s2.account(), row.getString("studentUserName"));
        assertEquals(c.name(), row.getString("className"));
        // the imported parent signs in on the mini program and sees the child's data
        String token = wxminiToken(p1, PASSWORD, "openid-" + p1);
        // The parent's mini-program token resolves to the linked child s1.
        assertEquals(s1.id(), ok(get("/app/student/userInfo", token), JSONObject.class).getJSONObject("student").getString("studentUserId"));

        String url = ok(post("/imex/export", root, new JSONObject().fluentPut("action", "ExParent")
                .fluentPut("params", new JSONObject().fluentPut("institutionId", c.inst().id()))), String.class);
        List<List<Object>> rows = resultRows(url);
        assertEquals(List.of("家长名称", "家长账号", "联系方式", "学生", "状态"), rows.get(0));
        // One header row plus the two imported parents.
        assertEquals(3, rows.size());
        List<Object> r1 = rows.stream().filter(r -> p1.equals(r.get(1))).findFirst().orElseThrow();
        // The student column joins the child's name with the class name in parentheses.
        assertEquals(List.of("家长" + p1, "13700000000", "学生" + s1.account() + "(" + c.name() + ")", "正常"),
                List.of(r1.get(0), r1.get(2), r1.get(3), r1.get(4)));
        assertTrue(rows.stream().anyMatch(r -> p2.equals(r.get(1))));
        // the parents of two classes
        Klass c2 = newClass(c.inst());
        User p3 = newParent(c2, newStudent(c2));
        // classId takes several ids joined by commas, so this export covers both classes.
        url = ok(post("/imex/export", root, new JSONObject().fluentPut("action", "ExParent").fluentPut("params", new JSONObject()
                .fluentPut("institutionId", c.inst().id()).fluentPut("classId", c.id() + "," + c2.id()))), String.class);
        // Order is not part of the check, so both account lists are sorted; the header row is
        // skipped.
        assertEquals(Stream.of(p1, p2, p3.account()).sorted().toList(), resultRows(url).stream().skip(1).map(r -> String.valueOf(r.get(1))).sorted().toList());
    }
}
