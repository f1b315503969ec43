/*
 * Follows an exam from the teacher's creation, through the institution publishing it to one class,
 * to the students' submissions and the institution's grading. studentExam finds each student's own
 * exam row among their unfinished exams, and submit sends one answer record per question as a JSON
 * string. Only s1 opens the questions before submitting, which shows in readCount, while both
 * submissions count as completed. Grading adds a subjective score to the recorded objective one,
 * and a later grading replaces the earlier subjective score instead of adding to it.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** J37: the institution publishes a teacher's exam to a class, reviews the answers and grades the submissions. */
class InstitutionExaminationTest extends QuestionFixtures {

    /** The student's copy of the exam (its student-exam row id), from the student's own exam list. */
    private String studentExam(User s, String examId) throws Exception {
        // completeStatus 0 limits the list to unfinished exams, so this is called before the
        // student submits.
        return row(get("/app/student/exam/page", s.token(), "completeStatus", "0"), has("examId", examId)).getString("id");
    }

    /**
     * answer1, correct1 and score1 give the choice question as the student reports it. The
     * subjective q2 always goes in with correctStatus 0, score 0 and an answer text of 作答 plus the
     * account, left for the grader. records is sent serialized as a string rather than as a nested
     * array.
     */
    private void submit(User s, String rx, String q1, String answer1, int correct1, double score1, String q2, String sectionId) throws Exception {
        JSONArray records = new JSONArray();
        records.add(new JSONObject().fluentPut("questionId", q1).fluentPut("sectionId", sectionId).fluentPut("answer", answer1)
                .fluentPut("correctStatus", correct1).fluentPut("score", score1));
        records.add(new JSONObject().fluentPut("questionId", q2).fluentPut("sectionId", sectionId).fluentPut("answer", "作答" + s.account())
                .fluentPut("correctStatus", 0).fluentPut("score", 0));
        ok(post("/app/student/exam/submit", s.token(), new JSONObject().fluentPut("id", rx).fluentPut("records", records.toJSONString())));
    }

    @Test
    void j37PublishReviewGrade() throws Exception {
        Klass c = newClass(newInstitution());
        Knowledge k = c.knowledge();
        String root = c.inst().root().token();
        User teacher = newTeacher(c);
        User s1 = newStudent(c);
        User s2 = newStudent(c);
        // q1 and q2 are each the first approved question returned, used below as the choice
        // question and the subjective one.
        String q1 = approvedQuestions(k, 3, 2, 1).get(0).getString("id");
        String q2 = approvedQuestions(k, 3, 4, 1).get(0).getString("id");

        // the teacher's exam (J57): a single choice worth 40 and a subjective question worth 60
        String name = "考试" + uid();
        // The question scores 40 and 60 add up to the exam's score of 100. The edit returns the
        // new exam id as a string.
        String exam = ok(post("/manager/teacher/examination/edit", teacher.token(), new JSONObject().fluentPut("name", name).fluentPut("minutes", 60)
                .fluentPut("examType", 2).fluentPut("type", 2).fluentPut("score", 100).fluentPut("institutionId", c.inst().id())
                .fluentPut("exercisesJson", List.of(
                        new JSONObject().fluentPut("type", 2).fluentPut("count", 1).fluentPut("questionId", q1).fluentPut("score", 40),
                        new JSONObject().fluentPut("type", 4).fluentPut("count", 1).fluentPut("questionId", q2).fluentPut("score", 60)))), String.class);

        JSONObject listed = row(get("/manager/institution/examination/page", root, "institutionId", c.inst().id()), has("id", exam));
        // sendStatus is 0 until the exam is sent to a class.
        assertEquals(0, listed.getIntValue("sendStatus"));
        JSONArray questions = ok(get("/manager/institution/examination/get/info", root, "id", exam), JSONArray.class);
        // The questions come back in the order given in exercisesJson.
        assertEquals(List.of(q1, q2), questions.stream().map(o -> ((JSONObject) o).getString("id")).toList());

        // An empty classId is refused before publishing.
        assertEquals("需要班级id", post("/manager/institution/examination/add", root, new JSONObject().fluentPut("id", exam).fluentPut("classId", "")).getString("msg"));
        ok(post("/manager/institution/examination/add", root, new JSONObject().fluentPut("id", exam).fluentPut("classId", c.id()).fluentPut("className", c.name())));
        // After publishing, filtering by sendStatus 1 and the exam name finds the exam with the
        // class name recorded on it.
        listed = row(get("/manager/institution/examination/page", root, "institutionId", c.inst().id(), "sendStatus", "1", "keyword", name), has("id", exam));
        assertEquals(c.name(), listed.getString("sendClassName"));

        // the students open (s1 only) and submit it (J70)
        String rx1 = studentExam(s1, exam);
        String rx2 = studentExam(s2, exam);
        // Only s1 loads the exam's questions, both of them, and readCount 1 below matches that.
        assertEquals(2, ok(get("/app/student/question/exam", s1.token(), "id", rx1), JSONArray.class).size());
        // s1 answers A, marked correct for 40, and s2 answers B, marked wrong for 0.
        submit(s1, rx1, q1, "A", 1, 40, q2, k.sectionId());
        submit(s2, rx2, q1, "B", 0, 0, q2, k.sectionId());
        listed = row(get("/manager/institution/examination/page", root, "institutionId", c.inst().id()), has("id", exam));
        assertEquals(1, listed.getIntValue("readCount"));
        assertEquals(2, listed.getIntValue("completeCount"));

        // The first row of get/one is s1's, with the objective score of 40 it submitted.
        JSONObject first = ok(get("/manager/institution/examination/get/one", root, "id", exam), JSONArray.class).getJSONObject(0);
        assertEquals(rx1, first.getString("id"));
        assertEquals(40.0, first.getDoubleValue("answerObjectiveScore"));
        JSONArray answers = ok(get("/manager/institution/examination/get/answer/record", root, "id", rx1, "userId", s1.id()), JSONArray.class);
        // The array is wrapped in a code 200 response so the same row lookup used on endpoint
        // results can search it. The q2 answer is the text that submit built for s1.
        assertEquals("作答" + s1.account(), row(new JSONObject().fluentPut("code", 200).fluentPut("data", answers), has("questionId", q2)).getString("answer"));

        // grading adds the subjective score to the objective one; a second grading replaces it
        ok(post("/manager/institution/examination/score", root, new JSONObject().fluentPut("id", rx1).fluentPut("answerSubjectiveScore", 50)));
        assertEquals(90.0, row(get("/manager/institution/examination/get/one", root, "id", exam, "studentUserId", s1.id()), has("id", rx1)).getDoubleValue("answerScore"));
        // The batch grades rx1 with 55 and rx2 with 30. rx1 becomes 40 + 55 = 95, not 90 + 55, so
        // the earlier 50 is replaced; rx2 becomes 0 + 30 = 30.
        ok(post("/manager/institution/examination/score/batch", root, new JSONObject().fluentPut("scoreList", List.of(
                new JSONObject().fluentPut("id", rx1).fluentPut("answerSubjectiveScore", 55), new JSONObject().fluentPut("id", rx2).fluentPut("answerSubjectiveScore", 30)))));
        JSONObject graded = get("/manager/institution/examination/get/one", root, "id", exam);
        assertEquals(95.0, row(graded, has("id", rx1)).getDoubleValue("answerScore"));
        assertEquals(30.0, row(graded, has("id", rx2)).getDoubleValue("answerScore"));
        assertEquals(55.0, row(graded, has("id", rx1)).getDoubleValue("answerSubjectiveScore"));

        // An empty scoreList is refused with a message.
        assertEquals("分数列表不能为空", post("/manager/institution/examination/score/batch", root, new JSONObject().fluentPut("scoreList", List.of())).getString("msg"));
    }
}
