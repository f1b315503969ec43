/*
 * Checks that the platform admin can list, open and delete the question-error reports students
 * send. For each section of the class's knowledge, the test makes one system question through the
 * admin API and reads its id back through JdbcTemplate. The student then files a report on it.
 * Totals and contents are checked through the feedback page, searched by the student's name.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The platform admin's triage of students' question-error reports (J19). */
class PlatformFeedbackTest extends ApiTestBase {

    @Autowired
    JdbcTemplate jdbc;

    /** J19: a student's reports are listed, one is opened on its question with the tree names, and one is deleted. */
    @Test
    void j19AdminTriagesErrorReports() throws Exception {
        Klass c = newClass(newInstitution());
        User student = newStudent(c);
        String adm = admin();
        String u = uid();
        Knowledge k = c.knowledge();
        // One question and one report are made for each section. The total of 2 and the later use
        // of index 1 depend on this knowledge having two sections.
        for (String s : k.sectionIds()) {
            ok(post("/manager/platform/question/basic/edit", adm, new JSONObject().fluentPut("sectionId", s).fluentPut("sectionName", "n")
                    .fluentPut("questionText", "题" + s + u).fluentPut("questionType", 2).fluentPut("correctAnswer", "A")
                    .fluentPut("optionsA", "1").fluentPut("optionsB", "2").fluentPut("type", 1).fluentPut("systemized", 1)));
            // The question text joins the section id and the suffix, so exactly one row matches;
            // queryForObject throws if none or several rows are found.
            String question = jdbc.queryForObject("select id from dzy_question where question_text = ?", String.class, "题" + s + u);
            ok(post("/app/student/feedback/edit", student.token(), new JSONObject().fluentPut("questionId", question).fluentPut("feedbackContent", "错" + s + u)));
        }

        JSONObject page = get("/manager/platform/feedback/page", adm, "keyword", "学生" + student.account());
        assertEquals(2, page.getIntValue("total"));
        JSONObject report = row(page, has("feedbackContent", "错" + k.sectionId() + u));
        // A report that has just been filed is expected to have feedbackStatus 0.
        assertEquals(0, report.getIntValue("feedbackStatus"));
        // The info view adds the question text and the subject and chapter names from the
        // knowledge tree.
        JSONObject info = ok(get("/manager/platform/feedback/info", adm, "id", report.getString("id")), JSONObject.class);
        assertEquals("题" + k.sectionId() + u, info.getString("questionText"));
        assertEquals(k.subjectParentName(), info.getString("subjectParentName"));
        assertEquals(k.subjectName(), info.getString("subjectName"));
        assertEquals(k.chapterName(), info.getString("chapterName"));

        ok(post("/manager/platform/feedback/del", adm, new JSONObject().fluentPut("id", report.getString("id"))));
        JSONObject left = get("/manager/platform/feedback/page", adm, "keyword", "学生" + student.account());
        assertEquals(1, left.getIntValue("total"));
        // Only the report for the section at index 1 remains after the delete.
        assertEquals("错" + k.sectionIds().get(1) + u, left.getJSONArray("data").getJSONObject(0).getString("feedbackContent"));
        assertEquals("需要id", post("/manager/platform/feedback/del", adm, new JSONObject()).getString("msg"));
    }
}
