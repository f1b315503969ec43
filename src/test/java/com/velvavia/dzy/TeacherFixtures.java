package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Exercises and exams made by a class's teacher through the teacher endpoints (J57/J60/J61), on questions imported and
 * approved in the platform banks (QuestionFixtures).
 */
public abstract class TeacherFixtures extends QuestionFixtures {

    /** An exercise or exam of a teacher: its id and name, the bank questions it was composed of, the class it was sent to (or null). */
    protected record Exercise(Members members, String id, String name, List<JSONObject> questions) {
        public List<String> questionIds() {
            List<String> ids = new ArrayList<>();
            questions.forEach(q -> ids.add(q.getString("id")));
            return ids;
        }
    }

    /** exercisesJson rows picking the given bank questions by hand (type = their question type, count 1 each). */
    protected static List<JSONObject> picks(List<JSONObject> questions) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject q : questions) {
            rows.add(new JSONObject().fluentPut("type", q.getIntValue("questionType")).fluentPut("questionId", q.getString("id"))
                    .fluentPut("count", 1));
        }
        return rows;
    }

    /**
     * J60 by hand (type 1): the teacher composes an exercise (examType 1, score 100) of the questions; answers its id.
     * For an exam (J57) pass examType 2 and exam-bank (type 3) questions.
     */
    protected String composeByHand(Members m, int examType, String name, List<JSONObject> questions) throws Exception {
        String path = examType == 1 ? "exercises" : "examination";
        return ok(post("/manager/teacher/" + path + "/edit", m.teacher().token(), new JSONObject().fluentPut("name", name)
                .fluentPut("minutes", 30).fluentPut("examType", examType).fluentPut("type", 1).fluentPut("score", 100)
                .fluentPut("institutionId", m.klass().inst().id()).fluentPut("exercisesJson", picks(questions))), String.class);
    }

    /**
     * The teacher of the class publishes an exercise with `count` questions to the class: `count` basic-bank (type 1)
     * single-choice questions (answer A) on the class's first section are imported and approved (J96/J23), the teacher
     * composes the exercise by hand (J60, score 100) and sends it to the class (J61). Each student of the class then has
     * an unread, uncompleted DzyStudentExamRx row for it (GET /app/student/exam/page).
     */
    protected Exercise publishedExercise(Members m, int count) throws Exception {
        List<JSONObject> questions = approvedQuestions(m.klass().knowledge(), 1, count);
        String name = "练习" + uid();
        String id = composeByHand(m, 1, name, questions);
        ok(post("/manager/teacher/exercises/add", m.teacher().token(), new JSONObject().fluentPut("id", id)
                .fluentPut("classId", m.klass().id()).fluentPut("className", m.klass().name())));
        return new Exercise(m, id, name, questions);
    }

    /** The student's DzyStudentExamRx row (StudentExamRxInfoVO) for the exercise or exam, from GET /app/student/exam/page. */
    protected JSONObject studentRx(User student, String examId) throws Exception {
        JSONArray rows = ok(get("/app/student/exam/page", student.token(), "pageSize", "-1"), JSONArray.class);
        for (int i = 0; i < rows.size(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (examId.equals(r.getString("examId"))) {
                return r;
            }
        }
        throw new AssertionError("exam " + examId + " not in the student's list: " + rows);
    }

    /** J37: the institution's root publishes a teacher's exam (examType 2) to the class. */
    protected void publishExam(Members m, String examId) throws Exception {
        ok(post("/manager/institution/examination/add", m.klass().inst().root().token(), new JSONObject().fluentPut("id", examId)
                .fluentPut("classId", m.klass().id()).fluentPut("className", m.klass().name())));
    }

    /**
     * J70: the student opens the item (GET /app/student/question/exam, which marks it read) and submits answers to the
     * questions: answer A (right for the fixtures' single-choice questions) scoring `score` each where `right`, else B scoring 0.
     */
    protected void submit(User student, String rxId, List<JSONObject> questions, boolean right, double score) throws Exception {
        ok(get("/app/student/question/exam", student.token(), "id", rxId));
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject q : questions) {
            records.add(new JSONObject().fluentPut("questionId", q.getString("id")).fluentPut("sectionId", q.getString("sectionId"))
                    .fluentPut("answer", right ? "A" : "B").fluentPut("correctStatus", right ? 1 : 0)
                    .fluentPut("score", String.valueOf(right ? score : 0)).fluentPut("questionBankType", 1));
        }
        ok(post("/app/student/exam/submit", student.token(), new JSONObject().fluentPut("id", rxId)
                .fluentPut("records", com.alibaba.fastjson.JSON.toJSONString(records))));
    }

    /** One answer record as the mini program sends it: basic bank, 单选. */
    protected static JSONObject answer(String questionId, String sectionId, String answer, int correct) {
        return new JSONObject().fluentPut("questionId", questionId).fluentPut("sectionId", sectionId).fluentPut("answer", answer)
                .fluentPut("correctStatus", correct).fluentPut("questionBankType", 1).fluentPut("type", 2);
    }

    /** J77 batch: records the answers (the service fills their knowledge ids from the section). */
    protected void answerBatch(User student, JSONObject... answers) throws Exception {
        ok(post("/app/student/question/record/edit/batch", student.token(), new JSONObject().fluentPut("records", List.of(answers))));
    }
}
