/*
 * Checks the question-bank practice endpoints for a student of the class. The tests cover
 * recording answers singly or in batches and reading them back at each knowledge level, the error
 * set and how it is cleared, favourites, error reports, random practice, resetting one's own
 * history, dated statistics, the resync that fills missing knowledge ids, and the progress
 * statistics and tree. Each test makes its own student, so counts such as two answers or one
 * correct come only from that test's calls. answer builds one record from a question id, section
 * id, chosen option and correctness flag, and answerBatch sends several at once. Failures surface
 * either as a message or as code 500.
 */
package com.velvavia.dzy.student;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Practice in the question bank from the mini program (J69, J72-J74, J77-J82), each on a fresh student of the class. */
class StudentPracticeTest extends StudentTestBase {

    /**
     * Runs a GET as the student and unwraps the result through ok as an array.
     */
    private JSONArray list(User stu, String url, String... params) throws Exception {
        return ok(get(url, stu.token(), params), JSONArray.class);
    }

    @Test
    void j77_practisesByKnowledgeLevelAndRecordsSingleOrBatch() throws Exception {
        User stu = newStudent(c);
        ok(get("/app/student/question/visit", stu.token()));
        assertEquals(3, list(stu, "/app/student/question/bank").size());
        // Before any answer the student's first section has no records in bank type 1.
        assertEquals(0, list(stu, "/app/student/question/section", "id", k.sectionId(), "questionBankType", "1").size());
        // single, with the knowledge ids the client knows; then a batch, whose ids the service derives from the section
        ok(post("/app/student/question/record/edit", stu.token(), answer(q.get(0), k.sectionId(), "A", 1)
                .fluentPut("subjectParentsId", k.subjectParentsId()).fluentPut("subjectParentId", k.subjectParentId())
                .fluentPut("subjectId", k.subjectId()).fluentPut("chapterId", k.chapterId())));
        answerBatch(stu, answer(q.get(1), k.sectionId(), "B", 0), answer(q.get(2), k.sectionId(), "C", 0));
        JSONArray section = list(stu, "/app/student/question/section", "id", k.sectionId(), "questionBankType", "1");
        // One single answer plus two batch answers give three records on the section, one per
        // question.
        assertEquals(3, section.size());
        // The record for the second question keeps the option chosen and is marked wrong with
        // correctStatus 0.
        JSONObject wrong = find(section, has("questionId", q.get(1)));
        assertEquals("B", wrong.getString("answer"));
        assertEquals(0, wrong.getIntValue("correctStatus"));
        for (String[] level : List.of(new String[]{"subject/parents", k.subjectParentsId()}, new String[]{"subject/parent", k.subjectParentId()},
                new String[]{"subject", k.subjectId()}, new String[]{"chapter", k.chapterId()})) {
            // All three records appear at every higher level. The single one is there through the
            // ids it sent, the batch ones through the ids derived from their section.
            assertEquals(3, list(stu, "/app/student/question/" + level[0], "id", level[1], "questionBankType", "1").size(), level[0]);
        }
        // the latest answer to a question is the one shown
        answerBatch(stu, answer(q.get(1), k.sectionId(), "A", 1));
        assertEquals("A", find(list(stu, "/app/student/question/section", "id", k.sectionId(), "questionBankType", "1"),
                has("questionId", q.get(1))).getString("answer"));
        // Setting type to null in an otherwise valid answer is rejected with a message.
        JSONObject noType = post("/app/student/question/record/edit", stu.token(), answer(q.get(0), k.sectionId(), "A", 1).fluentPut("type", null));
        assertEquals("题目类型不能为空", noType.getString("msg"));
    }

    @Test
    void j69_errorSetBySectionAndClearing() throws Exception {
        User stu = newStudent(c);
        String s1 = k.sectionId(), s2 = k.sectionIds().get(1);
        // Two wrong answers, one in each section, and one right answer on s1 give an error count
        // of 2, since a correct answer is never counted as an error.
        answerBatch(stu, answer(q.get(0), s1, "B", 0), answer(q.get(1), s2, "B", 0), answer(q.get(2), s1, "A", 1));
        assertEquals(2, ok(get("/app/student/errorSet/count", stu.token()), Integer.class));
        JSONArray sections = list(stu, "/app/student/errorSet/section/page");
        // Each section counts one error: s1 holds only the first question, because the third was
        // answered right.
        assertEquals(1, find(sections, has("sectionId", s1)).getIntValue("count"));
        assertEquals(1, find(sections, has("sectionId", s2)).getIntValue("count"));
        JSONArray page = list(stu, "/app/student/errorSet/page", "sectionId", s1);
        assertEquals(1, page.size());
        // The s1 page returns the wrong record with the option that was chosen stored as
        // errorAnswer.
        assertEquals(q.get(0), page.getJSONObject(0).getString("questionId"));
        assertEquals("B", page.getJSONObject(0).getString("errorAnswer"));
        // Each error-set row embeds its full question, and the test expects that question's
        // difficulty to read as 0.5.
        assertEquals(0.5, page.getJSONObject(0).getJSONObject("question").getDoubleValue("difficulty"), 1e-9);
        // Clearing by section removes only s1's error, so the count falls from 2 to 1 and the s2
        // error remains on its page.
        ok(post("/app/student/errorSet/section/clear", stu.token(), new JSONObject().fluentPut("id", s1)));
        assertEquals(1, ok(get("/app/student/errorSet/count", stu.token()), Integer.class));
        assertEquals(1, list(stu, "/app/student/errorSet/page", "sectionId", s2).size());
        // Clearing a section without an id fails with code 500.
        assertEquals(500, post("/app/student/errorSet/section/clear", stu.token(), new JSONObject()).getIntValue("code"));
        // This wrong answer is filed under bank type 2 just before the full clear, so the history
        // count afterwards shows whether such records are kept.
        answerBatch(stu, answer(q.get(0), s1, "C", 0).fluentPut("questionBankType", 2));
        ok(post("/app/student/errorSet/clear", stu.token(), new JSONObject()));
        assertEquals(0, ok(get("/app/student/errorSet/count", stu.token()), Integer.class));
        // the correct answer is no error, and a wrong answer in the advanced bank no part of this set: both stay in the history
        assertEquals(2, list(stu, "/app/student/question/record/page").size());
    }

    @Test
    void j77_j69_rules_reansweringFromTheErrorSetAndAnotherStudentsRecordId() throws Exception {
        User a = newStudent(c), b = newStudent(c);
        answerBatch(a, answer(q.get(0), k.sectionId(), "B", 0));
        // Id of student a's own error-set record, which student b then sends as if it were b's.
        String id = list(a, "/app/student/errorSet/page", "sectionId", k.sectionId()).getJSONObject(0).getString("id");
        // another student sending that record's id gets a record of its own; the first one's stays
        ok(post("/app/student/question/record/edit", b.token(), answer(q.get(0), k.sectionId(), "A", 1).fluentPut("id", id).fluentPut("isErrorSet", 1)));
        // b's history holds only the one new record, and a's record still reads B with the error
        // count still at 1.
        assertEquals(1, list(b, "/app/student/question/record/page").size());
        assertEquals("B", list(a, "/app/student/question/record/page").getJSONObject(0).getString("answer"));
        assertEquals(1, ok(get("/app/student/errorSet/count", a.token()), Integer.class));
        // answered right from the error set, the record leaves it
        ok(post("/app/student/question/record/edit", a.token(), answer(q.get(0), k.sectionId(), "A", 1).fluentPut("id", id).fluentPut("isErrorSet", 1)));
        assertEquals(0, ok(get("/app/student/errorSet/count", a.token()), Integer.class));
        // a's history now shows the new answer A for that question.
        assertEquals("A", list(a, "/app/student/question/record/page").getJSONObject(0).getString("answer"));
    }

    @Test
    void j72_favouritesBySectionAndDetail() throws Exception {
        User stu = newStudent(c);
        // The first question is favourited twice; the duplicate adds no second favourite, so the
        // count is 2 rather than 3.
        for (String id : List.of(q.get(0), q.get(1), q.get(0))) {
            ok(post("/app/student/favorite/add", stu.token(), new JSONObject().fluentPut("resourceId", id).fluentPut("type", 1)));
        }
        assertEquals(2, ok(get("/app/student/favorite/count", stu.token(), "subjectParentsId", k.subjectParentsId()), Integer.class));
        // Both favourites sit on the first section, so its entry in the section summary counts 2.
        assertEquals(2, find(list(stu, "/app/student/favorite/section/page"), has("sectionId", k.sectionId())).getIntValue("count"));
        JSONArray page = list(stu, "/app/student/favorite/page", "sectionId", k.sectionId());
        assertEquals(2, page.size());
        JSONObject fav = find(page, has("resourceId", q.get(0)));
        // The detail is fetched by the favourite's id, not the question's, and embeds the full
        // question.
        JSONObject detail = ok(get("/app/student/favorite/detail", stu.token(), "id", fav.getString("id")), JSONObject.class);
        assertEquals(q.get(0), detail.getJSONObject("question").getString("id"));
        assertEquals(0.5, detail.getJSONObject("question").getDoubleValue("difficulty"), 1e-9);
        // Cancelling by the favourite id leaves one favourite; this count is taken without a
        // subjectParentsId filter.
        ok(post("/app/student/favorite/cancel", stu.token(), new JSONObject().fluentPut("id", fav.getString("id"))));
        assertEquals(1, ok(get("/app/student/favorite/count", stu.token()), Integer.class));
        // A detail request for an unknown favourite id fails with code 500.
        assertEquals(500, get("/app/student/favorite/detail", stu.token(), "id", "unknown").getIntValue("code"));
    }

    @Test
    void j73_reportsAnErrorInAQuestionThatTheAdminSees() throws Exception {
        User stu = newStudent(c);
        String text = "答案错误" + uid();
        ok(post("/app/student/feedback/edit", stu.token(), new JSONObject().fluentPut("questionId", q.get(2)).fluentPut("feedbackContent", text)));
        // The admin finds the report by a keyword made from the student's account, and the row
        // names both the question and the reporting student.
        JSONObject row = row(get("/manager/platform/feedback/page", admin(), "keyword", "学生" + stu.account()), has("feedbackContent", text));
        assertEquals(q.get(2), row.getString("questionId"));
        assertEquals(stu.id(), row.getString("reporterUserId"));
    }

    @Test
    void j78_randomPracticeWithConfiguredCount() throws Exception {
        User stu = newStudent(c);
        // The student's random-practice count is saved as 2 and then read back unchanged.
        ok(post("/app/student/question/rand/count/edit", stu.token(), new JSONObject().fluentPut("questionRandCount", 2)));
        assertEquals(2, ok(get("/app/student/question/rand/count", stu.token()), Integer.class));
        // Asking for n 2 from bank type 1 returns two entries, each wrapping one of the test
        // questions.
        JSONArray random = list(stu, "/app/student/question/random", "n", "2", "questionBankType", "1", "subjectParentsId", k.subjectParentsId());
        assertEquals(2, random.size());
        for (int i = 0; i < random.size(); i++) {
            assertTrue(q.contains(random.getJSONObject(i).getJSONObject("question").getString("id")));
        }
        // A negative stored count and a request with n 0 are both rejected with code 500.
        assertEquals(500, post("/app/student/question/rand/count/edit", stu.token(), new JSONObject().fluentPut("questionRandCount", -1)).getIntValue("code"));
        assertEquals(500, get("/app/student/question/random", stu.token(), "n", "0", "questionBankType", "1", "subjectParentsId", k.subjectParentsId()).getIntValue("code"));
    }

    @Test
    void j79_resetsOwnPracticeHistory() throws Exception {
        User stu = newStudent(c), other = newStudent(c);
        // A second student also answers, so the reset can be shown to affect only the student who
        // calls it.
        answerBatch(stu, answer(q.get(0), k.sectionId(), "A", 1), answer(q.get(1), k.sectionId(), "B", 0));
        answerBatch(other, answer(q.get(0), k.sectionId(), "A", 1));
        assertEquals(2, ok(get("/app/student/statistics/count", stu.token()), JSONObject.class).getIntValue("answerCount"));
        // After the reset the caller's answer count and error set are both 0, while the other
        // student still has 1 answer.
        ok(post("/app/student/question/init", stu.token(), new JSONObject()));
        assertEquals(0, ok(get("/app/student/statistics/count", stu.token()), JSONObject.class).getIntValue("answerCount"));
        assertEquals(0, ok(get("/app/student/errorSet/count", stu.token()), Integer.class));
        assertEquals(1, ok(get("/app/student/statistics/count", other.token()), JSONObject.class).getIntValue("answerCount"));
    }

    @Test
    void j80_answerHistoryAndPerDateStatistics() throws Exception {
        User stu = newStudent(c);
        answerBatch(stu, answer(q.get(0), k.sectionId(), "A", 1), answer(q.get(1), k.sectionId(), "B", 0));
        assertEquals(2, list(stu, "/app/student/question/record/page").size());
        // This new student has answered only today, so the first row holds both answers, one of
        // them correct.
        JSONObject day = list(stu, "/app/student/question/record/date/statistics", "questionBankType", "1", "subjectParentsId", k.subjectParentsId()).getJSONObject(0);
        assertEquals(2, day.getIntValue("answerCount"));
        assertEquals(1, day.getIntValue("correctCount"));
        String today = DateUtil.today();
        // The dated page filters by day: today returns both records and an earlier date returns
        // none.
        assertEquals(2, list(stu, "/app/student/question/record/date/page", "date", today, "subjectParentsId", k.subjectParentsId()).size());
        assertEquals(0, list(stu, "/app/student/question/record/date/page", "date", "2020-01-01", "subjectParentsId", k.subjectParentsId()).size());
        // The dated page requires subjectParentsId and returns a message when it is missing.
        assertEquals("父科目不能为空", get("/app/student/question/record/date/page", stu.token(), "date", today).getString("msg"));
    }

    @Test
    void j81_resyncFillsTheKnowledgeIdsOfRecordsWithoutAToken() throws Exception {
        User stu = newStudent(c);
        // a single answer sent without knowledge ids is not under its 学段 until the resync
        ok(post("/app/student/question/record/edit", stu.token(), answer(q.get(0), k.sectionId(), "A", 1)));
        // A single answer sent without knowledge ids is stored with subjectParentId null, so
        // today's count under the subjectParentsId stays at 0.
        assertNull(list(stu, "/app/student/question/record/page").getJSONObject(0).getString("subjectParentId"));
        assertEquals(0, ok(get("/app/student/statistics/today", stu.token(), "subjectParentsId", k.subjectParentsId()), JSONObject.class).getIntValue("answerCount"));
        // The resync is called with no token and the id missing, yet it fills in every knowledge
        // id of this student's record, as the following reads show.
        ok(post("/app/student/question/record/sync/section", null, new JSONObject().fluentPut("id", "missing")));
        JSONObject record = list(stu, "/app/student/question/record/page").getJSONObject(0);
        assertEquals(k.subjectParentsId(), record.getString("subjectParentsId"));
        assertEquals(k.subjectParentId(), record.getString("subjectParentId"));
        assertEquals(k.subjectId(), record.getString("subjectId"));
        assertEquals(k.chapterId(), record.getString("chapterId"));
        // Once filled, the record counts under its subjectParentsId, so today's answer count rises
        // to 1.
        assertEquals(1, ok(get("/app/student/statistics/today", stu.token(), "subjectParentsId", k.subjectParentsId()), JSONObject.class).getIntValue("answerCount"));
        // A resync without an id fails with code 500.
        assertEquals(500, post("/app/student/question/record/sync/section", null, new JSONObject()).getIntValue("code"));
    }

    @Test
    void j82_j74_practiceStatisticsAndQuestionProgressTree() throws Exception {
        User stu = newStudent(c);
        answerBatch(stu, answer(q.get(0), k.sectionId(), "A", 1), answer(q.get(1), k.sectionId(), "B", 0));
        JSONObject today = ok(get("/app/student/statistics/today", stu.token(), "subjectParentsId", k.subjectParentsId()), JSONObject.class);
        assertEquals(2, today.getIntValue("answerCount"));
        assertEquals(1, today.getIntValue("correctCount"));
        // Progress counts 3 questions with 2 answered and 1 right, giving a correctRate of 0.5.
        JSONObject progress = ok(get("/app/student/statistics/Progress", stu.token(), "questionBankType", "1", "subjectParentsId", k.subjectParentsId()), JSONObject.class);
        assertEquals(3, progress.getIntValue("questionCount"));
        assertEquals(2, progress.getIntValue("answerCount"));
        assertEquals(0.5, progress.getDoubleValue("correctRate"), 1e-9);
        JSONObject count = ok(get("/app/student/statistics/count", stu.token()), JSONObject.class);
        assertEquals(2, count.getIntValue("answerCount"));
        // the total is of the live basic-bank questions the institution sees: an exam-bank question adds none
        Knowledge other = importSections(1);
        approvedQuestions(other, 1, 1);
        approvedQuestions(other, 3, 1);
        assertEquals(count.getIntValue("totalCount") + 1, ok(get("/app/student/statistics/count", stu.token()), JSONObject.class).getIntValue("totalCount"));
        // J74: the question progress tree down to the section, counting the basic bank only (2 exam-bank questions beside)
        approvedQuestions(k, 3, 2);
        JSONObject top = find(list(stu, "/app/student/knowledge/question/stats/tree", "questionBankType", "1"), has("subjectParentsId", k.subjectParentsId()));
        // The top level still reports 3 questions after two type 3 questions were added to the
        // same tree.
        assertEquals(3, top.getIntValue("questionCount"));
        JSONObject section = find(top.getJSONArray("subjectParent").getJSONObject(0).getJSONArray("subject").getJSONObject(0)
                .getJSONArray("chapter").getJSONObject(0).getJSONArray("section"), has("sectionId", k.sectionId()));
        // The section node shows the test's own 3 basic questions, the 2 answered and the 1
        // correct.
        assertEquals(3, section.getIntValue("questionCount"));
        assertEquals(2, section.getIntValue("totalAnswerCount"));
        assertEquals(1, section.getIntValue("correctCount"));
        // with the advanced bank, only the sections of courses in the class's calendars: the first, not the second
        JSONObject advanced = find(list(stu, "/app/student/knowledge/question/stats/tree", "questionBankType", "2"), has("subjectParentsId", k.subjectParentsId()));
        JSONArray sections = advanced.getJSONArray("subjectParent").getJSONObject(0).getJSONArray("subject").getJSONObject(0)
                .getJSONArray("chapter").getJSONObject(0).getJSONArray("section");
        assertEquals(List.of(k.sectionId()), sections.stream().map(o -> ((JSONObject) o).getString("sectionId")).toList());
    }

    /** J82: the only student of the institution with answers beats the classmates without any, by count and by rate. */
    @Test
    void j82_beatsTheClassmatesWithoutAnswers() throws Exception {
        // A new institution keeps this ranking apart from the shared class: b and two classmates
        // who never answer.
        Klass other = newClass(newInstitution());
        User b = newStudent(other);
        newStudent(other);
        newStudent(other);
        List<JSONObject> qs = approvedQuestions(other.knowledge(), 1, 2);
        answerBatch(b, answer(qs.get(0).getString("id"), other.knowledge().sectionId(), "A", 1),
                answer(qs.get(1).getString("id"), other.knowledge().sectionId(), "B", 0));
        JSONObject progress = ok(get("/app/student/statistics/Progress", b.token(), "questionBankType", "1",
                "subjectParentsId", other.knowledge().subjectParentsId()), JSONObject.class);
        // b's two answers, one of them right, beat both idle classmates by count and by rate,
        // giving 2 for each.
        assertEquals(2, progress.getIntValue("countBeaten"));
        assertEquals(2, progress.getIntValue("rateBeaten"));
    }
}
