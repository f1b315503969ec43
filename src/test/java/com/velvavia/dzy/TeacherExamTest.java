/*
 * Tests the teacher's exams with examType 2: composing, changing questions, grading submissions,
 * and favouriting bank questions. info() reads an exam's questions through the API, while scores()
 * reads the live rows of dzy_exam_question_rx with JdbcTemplate to check how the total score is
 * split over the questions. Question ids are compared as sets, so order never matters. Each test
 * builds its own members, approved questions and exam through the shared fixtures.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The teacher's exams (examType 2): composing (J57), grading (J58), and bank favourites (J59). */
class TeacherExamTest extends TeacherFixtures {

    private JSONArray info(User teacher, String examId) throws Exception {
        return ok(get("/manager/teacher/examination/get/info", teacher.token(), "id", examId), JSONArray.class);
    }

    @Autowired
    JdbcTemplate jdbc;

    /** The scores of the exam's live question rows (dzy_exam_question_rx). */
    private List<Double> scores(String examId) {
        // Only rows with is_deleted = 0 count, so questions removed from the exam drop out of the
        // split.
        return jdbc.queryForList("SELECT score FROM dzy_exam_question_rx WHERE exam_id = ? AND is_deleted = 0", Double.class, examId);
    }

    private static Set<String> questionIds(JSONArray info) {
        Set<String> ids = new HashSet<>();
        // Collecting into a set makes comparisons ignore order and collapse repeated ids.
        info.forEach(o -> ids.add(((JSONObject) o).getString("id")));
        return ids;
    }

    @Test
    void j57TeacherComposesAnExam() throws Exception {
        Members m = newMembers();
        User t = m.teacher();
        List<JSONObject> qs = approvedQuestions(m.klass().knowledge(), 3, 3);
        String q1 = qs.get(0).getString("id"), q2 = qs.get(1).getString("id"), q3 = qs.get(2).getString("id");
        String name = "考试" + uid();
        // Composed by hand from q1 and q2 only, leaving q3 unused in the bank.
        String exam = composeByHand(m, 2, name, qs.subList(0, 2));
        JSONObject page = row(get("/manager/teacher/examination/page", t.token(), "keyword", name), has("id", exam));
        assertEquals(2, page.getIntValue("examType"));
        JSONArray info = info(t, exam);
        assertEquals(Set.of(q1, q2), questionIds(info));
        // A total of 100 over two questions gives 50 each.
        assertEquals(List.of(50.0, 50.0), scores(exam), "100 spread over 2");
        // add q3: the score is spread again over the exam's three questions
        ok(post("/manager/teacher/examination/save", t.token(), new JSONObject().fluentPut("id", exam)
                .fluentPut("exercisesJson", List.of(new JSONObject().fluentPut("type", 2).fluentPut("questionId", q3).fluentPut("count", 1)))));
        info = info(t, exam);
        assertEquals(Set.of(q1, q2, q3), questionIds(info));
        // 100 over three questions is about 33.33, so each row is checked within 0.1, whatever
        // rounding the server keeps.
        for (double score : scores(exam)) {
            assertEquals(33.3, score, 0.1, "100 spread over 3: " + scores(exam));
        }
        // remove q3, swap q1 for an unused question of the same kind and section
        ok(post("/manager/teacher/examination/del", t.token(), new JSONObject().fluentPut("id", exam).fluentPut("questionId", List.of(q3))));
        // Deleting q3 leaves q1 and q2, and the split is not checked again here.
        assertEquals(Set.of(q1, q2), questionIds(info(t, exam)));
        // the bank holds q1-q3 on this section, so each swap must bring in the one left out
        String out = q1, in = q3;
        // update removes the named question and brings in the unused one: first q1 leaves and q3
        // enters, giving {q3, q2}, then q3 leaves and q1 returns; four rounds prove the swap works
        // in both directions.
        for (int i = 0; i < 4; i++) {
            ok(post("/manager/teacher/examination/update", t.token(), new JSONObject().fluentPut("id", exam).fluentPut("questionId", List.of(out))));
            assertEquals(Set.of(in, q2), questionIds(info(t, exam)), "swap " + i);
            String was = out;
            out = in;
            in = was;
        }
        // exercises are not exams
        assertEquals(0, ok(get("/manager/teacher/exercises/page", t.token(), "keyword", name), JSONArray.class).size());
        // mistakes: no name; a rule asking for more questions than the bank holds
        JSONObject body = new JSONObject().fluentPut("name", "").fluentPut("minutes", 30).fluentPut("examType", 2).fluentPut("type", 1)
                .fluentPut("score", 100).fluentPut("institutionId", m.klass().inst().id()).fluentPut("exercisesJson", picks(qs));
        // An empty name is refused with code 500.
        assertEquals(500, post("/manager/teacher/examination/edit", t.token(), body).getIntValue("code"));
        // type 0 builds the exam from a rule; asking for 4 questions of type 2 on a section that
        // holds 3 must fail.
        body.fluentPut("name", "规则" + uid()).fluentPut("type", 0).fluentPut("exercisesJson", List.of(new JSONObject().fluentPut("type", 2)
                .fluentPut("count", 4).fluentPut("sectionId", m.klass().knowledge().sectionId())));
        JSONObject tooMany = post("/manager/teacher/examination/edit", t.token(), body);
        assertEquals(500, tooMany.getIntValue("code"));
        // The refused rule exam must not be stored, so searching its name finds nothing.
        assertEquals(0, ok(get("/manager/teacher/examination/page", t.token(), "keyword", body.getString("name")), JSONArray.class).size());
    }

    @Test
    void j58TeacherGradesExamSubmissionsSinglyAndInBatch() throws Exception {
        Members m = newMembers();
        User second = newStudent(m.klass());
        User t = m.teacher();
        List<JSONObject> qs = approvedQuestions(m.klass().knowledge(), 3, 2);
        String exam = composeByHand(m, 2, "考试" + uid(), qs);
        // The exam is published before the students' records are read, and each record's id is
        // what grading takes.
        publishExam(m, exam);
        String rx1 = studentRx(m.student(), exam).getString("id");
        String rx2 = studentRx(second, exam).getString("id");
        submit(m.student(), rx1, qs, true, 50);
        submit(second, rx2, qs, false, 50);
        // One grade is posted singly and the other through the batch endpoint, so both paths are
        // covered.
        ok(post("/manager/teacher/examination/score", t.token(), new JSONObject().fluentPut("id", rx1).fluentPut("answerSubjectiveScore", 5)));
        ok(post("/manager/teacher/examination/score/batch", t.token(), new JSONObject().fluentPut("scoreList",
                List.of(new JSONObject().fluentPut("id", rx2).fluentPut("answerSubjectiveScore", 3)))));
        // Fetched only so its content appears in the failure message below.
        JSONObject one = ok(get("/app/student/exam/page", m.student().token(), "completeStatus", "1"));
        JSONObject r1 = studentRx(m.student(), exam), r2 = studentRx(second, exam);
        // The first student answered correctly, so 105 is expected, with the graded 5 stored apart
        // as answerSubjectiveScore; the second answered wrongly and ends at just the graded 3.
        assertEquals(105, r1.getIntValue("answerScore"), one.toString());
        assertEquals(5, r1.getIntValue("answerSubjectiveScore"));
        assertEquals(3, r2.getIntValue("answerScore"));
        JSONObject results = ok(get("/manager/teacher/exercises/get/one", t.token(), "id", exam));
        // The teacher's results for the exam count both submissions.
        assertEquals(2, results.getIntValue("total"), results.toString());
        // mistakes: no score; a batch with an entry without score
        assertEquals(500, post("/manager/teacher/examination/score", t.token(), new JSONObject().fluentPut("id", rx1)).getIntValue("code"));
        assertEquals(500, post("/manager/teacher/examination/score/batch", t.token(), new JSONObject().fluentPut("scoreList",
                List.of(new JSONObject().fluentPut("id", rx2)))).getIntValue("code"));
        // The refused batch leaves the earlier grade of 3 in place.
        assertEquals(3, studentRx(second, exam).getIntValue("answerScore"));
    }

    @Test
    void j59TeacherAndAdminFavouriteBankQuestions() throws Exception {
        Members m = newMembers();
        Knowledge k = m.klass().knowledge();
        List<JSONObject> qs = approvedQuestions(k, 1, 2);
        String q1 = qs.get(0).getString("id"), q2 = qs.get(1).getString("id");
        String t = m.teacher().token();
        // q1 is favourited through the examination endpoint and q2 twice through the exercises
        // endpoint; type 0 adds a favourite.
        ok(post("/manager/teacher/examination/favorite", t, new JSONObject().fluentPut("type", 0).fluentPut("questionId", q1)));
        ok(post("/manager/teacher/exercises/favorite", t, new JSONObject().fluentPut("type", 0).fluentPut("questionId", q2)));
        ok(post("/manager/teacher/exercises/favorite", t, new JSONObject().fluentPut("type", 0).fluentPut("questionId", q2)));
        JSONArray favs = ok(get("/manager/platform/question/basic/favorite/page", t, "type", "1", "subjectParentsId", k.subjectParentsId()), JSONArray.class);
        assertEquals(Set.of(q1, q2), questionIds(favs));
        // Size 2 proves the repeated favourite of q2 is not listed twice.
        assertEquals(2, favs.size());
        // type 1 removes q1 from the favourites.
        ok(post("/manager/teacher/exercises/favorite", t, new JSONObject().fluentPut("type", 1).fluentPut("questionId", q1)));
        favs = ok(get("/manager/platform/question/basic/favorite/page", t, "type", "1", "subjectParentsId", k.subjectParentsId()), JSONArray.class);
        assertEquals(Set.of(q2), questionIds(favs));
        // the admin's list holds the admin's own favourites only
        assertEquals(Set.of(), questionIds(ok(get("/manager/platform/question/basic/favorite/page", admin(), "type", "1",
                "subjectParentsId", k.subjectParentsId()), JSONArray.class)));
        // mistake: no question id
        assertEquals(500, post("/manager/teacher/exercises/favorite", t, new JSONObject().fluentPut("type", 0)).getIntValue("code"));
    }
}
