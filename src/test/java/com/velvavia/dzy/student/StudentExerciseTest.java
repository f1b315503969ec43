/*
 * Takes a new student of the class through two kinds of exercise: a published one that is
 * received, opened and submitted, and a personalised one whose questions the student generates
 * from past wrong answers. Both tests work on the student's own exam record, fetched by studentRx.
 * The question and submit endpoints take that record's id, not the exercise id. Each test starts
 * from a fresh student, so read, complete and error-set state comes only from that test's own
 * calls.
 */
package com.velvavia.dzy.student;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** Exercises published by the class's teacher, as the student receives, opens and submits them (J70, J71). */
class StudentExerciseTest extends StudentTestBase {

    @Test
    void j70_receivesOpensAndSubmitsAPublishedExercise() throws Exception {
        User stu = newStudent(c);
        Exercise ex = publishedExercise(m, 2);
        // A newly received record starts with both readStatus and completeStatus at 0.
        JSONObject rx = studentRx(stu, ex.id());
        assertEquals(0, rx.getIntValue("readStatus"));
        assertEquals(0, rx.getIntValue("completeStatus"));
        // Fetching the questions by the record id is what marks it read, as the later readStatus
        // of 1 shows; before submission no answer is filled in.
        JSONArray questions = ok(get("/app/student/question/exam", stu.token(), "id", rx.getString("id")), JSONArray.class);
        assertEquals(ex.questionIds(), questions.stream().map(o -> ((JSONObject) o).getString("questionId")).toList());
        assertNull(questions.getJSONObject(0).getString("answer"));
        assertEquals(1, studentRx(stu, ex.id()).getIntValue("readStatus"));
        String s = k.sectionId();
        // the scores the answers claim count for nothing: the right answer earns the paper's 50, the wrong one 0
        JSONArray records = new JSONArray(List.of(answer(ex.questionIds().get(0), s, "A", 1).fluentPut("score", 90),
                answer(ex.questionIds().get(1), s, "B", 0).fluentPut("score", 50)));
        // The records go up as a JSON string inside the body, not as a nested array.
        ok(post("/app/student/exam/submit", stu.token(), new JSONObject().fluentPut("id", rx.getString("id")).fluentPut("records", records.toJSONString())));
        // After submission the record is found among the completed ones. The score of 50 comes
        // from the one correct answer alone, not from the 90 and 50 claimed in the records.
        JSONObject done = row(get("/app/student/exam/page", stu.token(), "completeStatus", "1"), has("examId", ex.id()));
        assertEquals(50, done.getIntValue("answerScore"));
        // Reopening the questions after submission returns the stored answer and its correctness,
        // here B marked wrong.
        JSONObject second = find(ok(get("/app/student/question/exam", stu.token(), "id", rx.getString("id")), JSONArray.class),
                has("questionId", ex.questionIds().get(1)));
        assertEquals("B", second.getString("answer"));
        assertEquals(0, second.getIntValue("correctStatus"));
        // An unknown record id is rejected with a message in the response rather than with an
        // error code.
        assertEquals("学生试卷不存在", post("/app/student/exam/submit", stu.token(), new JSONObject().fluentPut("id", "unknown").fluentPut("records", "[]")).getString("msg"));
    }

    @Test
    void j71_generatesThePersonalisedExerciseFromTheErrorSet() throws Exception {
        User stu = newStudent(c);
        // two wrong answers on the first section, none on the second
        answerBatch(stu, answer(q.get(0), k.sectionId(), "B", 0), answer(q.get(1), k.sectionId(), "B", 0));
        String name = "个性化" + uid();
        String P = k.subjectParentsId();
        // A type 3 exercise whose gxhJsons limits question type 2 to two questions; the edit call
        // returns the new exam's id as a string.
        String exam = ok(post("/manager/teacher/exercises/edit", m.teacher().token(), new JSONObject().fluentPut("name", name).fluentPut("minutes", 30)
                .fluentPut("examType", 1).fluentPut("type", 3).fluentPut("isType", 0).fluentPut("score", 100).fluentPut("institutionId", c.inst().id())
                .fluentPut("classId", c.id()).fluentPut("className", c.name()).fluentPut("subjectParentsId", P)
                .fluentPut("gxhJson", "{\"jc\":\"0.5\",\"gxh\":\"0.5\"}").fluentPut("gxhJsons", "[{\"questionType\":2,\"limitCount\":2}]")
                .fluentPut("exercisesJson", List.of(new JSONObject().fluentPut("type", 2).fluentPut("count", 2).fluentPut("subjectParentsId", P)))), String.class);
        JSONObject rx = studentRx(stu, exam);
        assertEquals(3, rx.getIntValue("type"));
        // Such an exercise starts with no questions at all; they appear only once the student
        // calls the gxh add endpoint with the exam id.
        assertEquals(0, ok(get("/app/student/question/exam", stu.token(), "id", rx.getString("id")), JSONArray.class).size());
        ok(post("/app/student/exam/gxh/question/add", stu.token(), new JSONObject().fluentPut("examId", exam)));
        JSONArray questions = ok(get("/app/student/question/exam", stu.token(), "id", rx.getString("id")), JSONArray.class);
        // Two questions come back, matching the limitCount of 2 set when the exercise was created.
        assertEquals(2, questions.size());
        // drawn from the sections of the student's error set
        for (int i = 0; i < questions.size(); i++) {
            assertEquals(k.sectionId(), questions.getJSONObject(i).getString("sectionId"));
        }
        // An empty examId is refused with a message instead of generating questions.
        assertEquals("需要试卷id", post("/app/student/exam/gxh/question/add", stu.token(), new JSONObject().fluentPut("examId", "")).getString("msg"));
    }
}
