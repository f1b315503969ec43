/*
 * Drives the teacher's exercise endpoints end to end. Each test first creates its own class
 * members and approved bank questions through the inherited fixtures. It then builds papers by
 * rule or by hand and reads them back through the info, page and result endpoints, and reads
 * scores straight from dzy_exam_question_rx. The private helpers wrap the build and info calls,
 * and questionIds keeps the response order, so assertions can check both which questions a paper
 * holds and their display order. Papers are named with a uid() suffix and found again by that name
 * as the page keyword.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The teacher's exercises (examType 1): building (J60), publishing (J61), results (J62), personalised (J63), templates (J64). */
class TeacherExercisesTest extends TeacherFixtures {

    /**
     * Reads the stored per-question scores directly from the exam-question table, so tests can
     * check how the paper's score is split across its rows.
     */
    @Autowired
    JdbcTemplate jdbc;

    /**
     * Calls the info endpoint with id first and any extra name/value pairs after it (j63 passes
     * studentUserId). It unwraps the data as an array of question rows in the paper's display
     * order.
     */
    private JSONArray info(User teacher, String examId, String... params) throws Exception {
        List<String> p = new ArrayList<>(List.of("id", examId));
        p.addAll(List.of(params));
        return ok(get("/manager/teacher/exercises/get/info", teacher.token(), p.toArray(new String[0])), JSONArray.class);
    }

    /**
     * Keeps the rows' order, which the swap and reorder assertions depend on; an empty array gives
     * an empty list.
     */
    private static List<String> questionIds(JSONArray info) {
        List<String> ids = new ArrayList<>();
        info.forEach(o -> ids.add(((JSONObject) o).getString("id")));
        return ids;
    }

    /**
     * A rule row has no questionId, so the server draws count questions of questionType under the
     * given 学段 instead of taking named ones.
     */
    private static JSONObject rule(int questionType, int count, String subjectParentsId) {
        return new JSONObject().fluentPut("type", questionType).fluentPut("count", count).fluentPut("subjectParentsId", subjectParentsId);
    }

    /**
     * Returns the raw response rather than unwrapping it, so callers can pass it to ok() for the
     * new id or read its code when the build should fail.
     */
    private JSONObject byRule(Members m, String name, List<JSONObject> rules) throws Exception {
        return post("/manager/teacher/exercises/edit", m.teacher().token(), new JSONObject().fluentPut("name", name).fluentPut("minutes", 30)
                .fluentPut("examType", 1).fluentPut("type", 0).fluentPut("score", 100).fluentPut("institutionId", m.klass().inst().id())
                .fluentPut("exercisesJson", rules));
    }

    @Test
    void j60TeacherBuildsAnExerciseByRuleAndEditsIt() throws Exception {
        Members m = newMembers();
        User t = m.teacher();
        Knowledge k = m.klass().knowledge();
        // Four approved questions: a three-question paper leaves exactly one unused for the swap,
        // a four-question paper uses them all, and a five-question rule asks for more than exist.
        List<JSONObject> qs = approvedQuestions(k, 1, 4);
        Set<String> bank = new HashSet<>(questionIds(new JSONArray(new ArrayList<>(qs))));
        String name = "规则练习" + uid();
        String e = ok(byRule(m, name, List.of(rule(2, 3, k.subjectParentsId()))), String.class);
        List<String> drawn = questionIds(info(t, e));
        // Three distinct ids: the draw does not repeat a question.
        assertEquals(3, new HashSet<>(drawn).size());
        assertTrue(bank.containsAll(drawn), "drawn from the bank's questions under the 学段");
        // 100 points over three questions gives 33.3 per row, as expected here; only rows with
        // is_deleted = 0 are read.
        assertEquals(List.of(33.3, 33.3, 33.3), jdbc.queryForList("SELECT score FROM dzy_exam_question_rx WHERE exam_id = ? AND is_deleted = 0", Double.class, e));
        // With four in the bank and three drawn, this finds the single question left over.
        String unused = bank.stream().filter(q -> !drawn.contains(q)).findFirst().orElseThrow();
        // swap the first for the only unused one; it keeps its place
        ok(post("/manager/teacher/exercises/update", t.token(), new JSONObject().fluentPut("id", e).fluentPut("questionId", List.of(drawn.get(0)))));
        List<String> now = questionIds(info(t, e));
        // Position 0 now holds the replacement while positions 1 and 2 are untouched.
        assertEquals(List.of(unused, drawn.get(1), drawn.get(2)), now);
        // remove one, add it back, then order the question rows by hand
        ok(post("/manager/teacher/exercises/del", t.token(), new JSONObject().fluentPut("id", e).fluentPut("questionId", List.of(drawn.get(1)))));
        // Deleting drawn.get(1) removes only that row; the other two keep their relative order.
        assertEquals(List.of(unused, drawn.get(2)), questionIds(info(t, e)));
        // Adding to an existing paper uses a questionId row (type 2, count 1), unlike the rule
        // rows that built it.
        ok(post("/manager/teacher/exercises/save", t.token(), new JSONObject().fluentPut("id", e).fluentPut("exercisesJson",
                List.of(new JSONObject().fluentPut("type", 2).fluentPut("questionId", drawn.get(1)).fluentPut("count", 1)))));
        // rows is kept because its examQuestionId values are needed below for the reorder.
        JSONArray rows = info(t, e);
        assertEquals(List.of(unused, drawn.get(2), drawn.get(1)), questionIds(rows), "added after the paper's questions");
        List<String> rxIds = new ArrayList<>();
        List<String> wanted = List.of(drawn.get(2), drawn.get(1), unused);
        // Maps each wanted question to its row's examQuestionId. The order endpoint takes these
        // row ids, not question ids, and their list order becomes the display order.
        for (String q : wanted) {
            rxIds.add(rows.stream().map(o -> (JSONObject) o).filter(r -> q.equals(r.getString("id"))).findFirst().orElseThrow().getString("examQuestionId"));
        }
        ok(post("/manager/teacher/exercises/question/display/order", t.token(), new JSONObject().fluentPut("id", rxIds)));
        // The paper now lists its questions in exactly the order sent.
        assertEquals(wanted, questionIds(info(t, e)));
        // The page search by the paper's name, filtered on type 0, must list this paper.
        row(get("/manager/teacher/exercises/page", t.token(), "keyword", name, "type", "0"), has("id", e));
        // a rule at difficulty 0.4 finds the bank's 0.5 questions by widening
        String wide = ok(byRule(m, "放宽" + uid(), List.of(rule(2, 2, k.subjectParentsId()).fluentPut("difficulty", 0.4))), String.class);
        // Two rows show the widened draw still filled the count.
        assertEquals(2, info(t, wide).size());
        // a paper made again from an earlier one (oldId) spreads its score in the same way
        String again = ok(post("/manager/teacher/exercises/edit", t.token(), new JSONObject().fluentPut("name", "重做" + uid()).fluentPut("minutes", 30)
                .fluentPut("examType", 1).fluentPut("type", 0).fluentPut("score", 100).fluentPut("institutionId", m.klass().inst().id())
                .fluentPut("oldId", e).fluentPut("exercisesJson", List.of(rule(2, 2, k.subjectParentsId())))), String.class);
        // Two questions sharing 100 points give 50.0 each, the same even split as the 33.3 case.
        assertEquals(List.of(50.0, 50.0), jdbc.queryForList("SELECT score FROM dzy_exam_question_rx WHERE exam_id = ? AND is_deleted = 0", Double.class, again));
        // with every question of the section in the paper, a swap is refused and the paper stays as it was
        String full = ok(byRule(m, "全部" + uid(), List.of(rule(2, 4, k.subjectParentsId()))), String.class);
        List<String> paper = questionIds(info(t, full));
        assertEquals("没有可用的未重复题目", post("/manager/teacher/exercises/update", t.token(), new JSONObject().fluentPut("id", full)
                .fluentPut("questionId", List.of(paper.get(0)))).getString("msg"));
        // The refused swap leaves both the contents and the order unchanged.
        assertEquals(paper, questionIds(info(t, full)));
        // mistakes: more questions than the bank holds; no minutes
        String tooMany = "超量" + uid();
        // count 5 exceeds the four bank questions, so the build answers code 500.
        assertEquals(500, byRule(m, tooMany, List.of(rule(2, 5, k.subjectParentsId()))).getIntValue("code"));
        // No paper with that name is listed afterwards, so the failed build stores nothing under
        // it.
        assertEquals(0, ok(get("/manager/teacher/exercises/page", t.token(), "keyword", tooMany), JSONArray.class).size());
        // This hand-picked body (type 1) also carries no score or institutionId.
        assertEquals(500, post("/manager/teacher/exercises/edit", t.token(), new JSONObject().fluentPut("name", "x").fluentPut("examType", 1)
                .fluentPut("type", 1).fluentPut("exercisesJson", picks(qs))).getIntValue("code"));
    }

    /** J60: a swapped synthetic stem gives way to a stem of the 学段 not yet in the exercise, with its sub-questions. */
    @Test
    void j60SwapsASyntheticStemForOneNotInTheExercise() throws Exception {
        Members m = newMembers();
        Knowledge k = m.klass().knowledge();
        // Two approved synthetic stems a and b, each with one approved sub-question, are the 学段's
        // only stems.
        String a = approvedSynthetic(k, 1).getString("id"), b = approvedSynthetic(k, 1).getString("id");
        String subA = approvedSubQuestion(k, 1, a).getString("id"), subB = approvedSubQuestion(k, 1, b).getString("id");
        // The paper starts with stem a, picked by hand as a type 5 row.
        String e = ok(post("/manager/teacher/exercises/edit", m.teacher().token(), new JSONObject().fluentPut("name", "综合" + uid())
                .fluentPut("minutes", 30).fluentPut("examType", 1).fluentPut("type", 1).fluentPut("score", 100).fluentPut("institutionId",
                        m.klass().inst().id()).fluentPut("exercisesJson", List.of(new JSONObject().fluentPut("type", 5).fluentPut("questionId", a).fluentPut("count", 1)))), String.class);
        // the 学段 holds the two stems only, so each swap must bring in the other one (a stem already in it would be drawn at random)
        String out = a, in = b;
        // Six swaps alternate the stem. At i=0 a is removed and subB is expected, at i=1 b is
        // removed and subA is expected, and so on. Info lists the stem's sub-question, not the
        // stem.
        for (int i = 0; i < 6; i++) {
            ok(post("/manager/teacher/exercises/update", m.teacher().token(), new JSONObject().fluentPut("id", e).fluentPut("questionId", List.of(out))));
            assertEquals(List.of(in.equals(a) ? subA : subB), questionIds(info(m.teacher(), e)), "swap " + i);
            // Exchanges out and in for the next round.
            String was = out;
            out = in;
            in = was;
        }
    }

    @Test
    void j61TeacherPublishesAnExerciseAndTracksReadAndCompletion() throws Exception {
        Members m = newMembers();
        User second = newStudent(m.klass());
        // Publishing two hand-picked questions to the class gives each student a study row.
        Exercise e = publishedExercise(m, 2);
        JSONObject row = row(get("/manager/teacher/exercises/page", m.teacher().token(), "keyword", e.name()), has("id", e.id()));
        // sendStatus 1 and sendClassId mark the paper as sent to this class; both counters start
        // at zero.
        assertEquals(1, row.getIntValue("sendStatus"));
        assertEquals(m.klass().id(), row.getString("sendClassId"));
        assertEquals(0, row.getIntValue("readCount"));
        assertEquals(0, row.getIntValue("completeCount"));
        // Taken before anyone opens the paper, so readStatus is still 0.
        JSONObject rx = studentRx(second, e.id());
        assertEquals(0, rx.getIntValue("readStatus"));
        // one student opens it, the other opens and submits it
        ok(get("/app/student/question/exam", m.student().token(), "id", studentRx(m.student(), e.id()).getString("id")));
        // submit opens the row before submitting, so the second student counts as read too.
        submit(second, rx.getString("id"), e.questions(), true, 50);
        row = row(get("/manager/teacher/exercises/page", m.teacher().token(), "keyword", e.name()), has("id", e.id()));
        // Two reads (one open, one open-and-submit) and one completion.
        assertEquals(2, row.getIntValue("readCount"));
        assertEquals(1, row.getIntValue("completeCount"));
        // mistake: no class
        assertEquals(500, post("/manager/teacher/exercises/add", m.teacher().token(), new JSONObject().fluentPut("id", e.id())).getIntValue("code"));
    }

    @Test
    void j62TeacherReviewsResultsAnswersAccuracyAndGrades() throws Exception {
        Members m = newMembers();
        User second = newStudent(m.klass());
        User t = m.teacher();
        Exercise e = publishedExercise(m, 2);
        String rx1 = studentRx(m.student(), e.id()).getString("id");
        String rx2 = studentRx(second, e.id()).getString("id");
        submit(m.student(), rx1, e.questions(), true, 50);
        // completeStatus 1 lists only submitted rows: one after the first submit, two after the
        // second.
        JSONObject done = get("/manager/teacher/exercises/get/one", t.token(), "id", e.id(), "completeStatus", "1");
        assertEquals(1, done.getIntValue("total"), done.toString());
        submit(second, rx2, e.questions(), false, 50);
        done = get("/manager/teacher/exercises/get/one", t.token(), "id", e.id(), "completeStatus", "1");
        assertEquals(2, done.getIntValue("total"), done.toString());
        JSONObject first = row(done, has("id", rx1));
        // Both right at 50 each gives 100 against 0, so rx1 ranks first and rx2 second.
        assertEquals(1, first.getIntValue("rank"), done.toString());
        assertEquals(2, row(done, has("id", rx2)).getIntValue("rank"));
        // the first student's answers
        JSONArray answers = ok(get("/manager/teacher/exercises/get/answer/record", t.token(), "id", rx1, "userId", m.student().id()), JSONArray.class);
        assertEquals(2, answers.size(), answers.toString());
        // accuracy per student by question kind and section: 100 and 0
        JSONArray zql = ok(get("/manager/teacher/exercises/get/zql", t.token(), "id", e.id()), JSONArray.class);
        assertEquals(2, zql.size(), zql.toString());
        JSONObject z1 = zql.stream().map(o -> (JSONObject) o).filter(z -> m.student().id().equals(z.getString("id"))).findFirst().orElseThrow();
        JSONObject z2 = zql.stream().map(o -> (JSONObject) o).filter(z -> second.id().equals(z.getString("id"))).findFirst().orElseThrow();
        assertEquals(100, z1.getJSONArray("questions").getJSONObject(0).getIntValue("zql"), zql.toString());
        assertEquals(0, z2.getJSONArray("questions").getJSONObject(0).getIntValue("zql"), zql.toString());
        // questionCount 2 counts both questions of the kind.
        assertEquals(2, z1.getJSONArray("questions").getJSONObject(0).getIntValue("questionCount"));
        // grading: objective + subjective
        ok(post("/manager/teacher/exercises/score", t.token(), new JSONObject().fluentPut("id", rx1).fluentPut("answerSubjectiveScore", 4)));
        ok(post("/manager/teacher/exercises/score/batch", t.token(), new JSONObject().fluentPut("scoreList",
                List.of(new JSONObject().fluentPut("id", rx2).fluentPut("answerSubjectiveScore", 7)))));
        // 104 is the objective 100 from two right answers at 50 plus the subjective 4. The second
        // student's 7 is 0 objective plus 7.
        assertEquals(104, studentRx(m.student(), e.id()).getIntValue("answerScore"));
        assertEquals(7, studentRx(second, e.id()).getIntValue("answerScore"));
        // mistake: an empty batch
        assertEquals(500, post("/manager/teacher/exercises/score/batch", t.token(), new JSONObject().fluentPut("scoreList", List.of())).getIntValue("code"));
    }

    @Test
    void j63PersonalisedExerciseIsSentAndGeneratedPerStudent() throws Exception {
        Members m = newMembers();
        User second = newStudent(m.klass());
        User t = m.teacher();
        Knowledge k = m.klass().knowledge();
        List<JSONObject> qs = approvedQuestions(k, 1, 4);
        String name = "个性化" + uid();
        // Type 3 builds a personalised exercise that carries the class itself, so no separate
        // publish call is made.
        JSONObject body = new JSONObject().fluentPut("name", name).fluentPut("minutes", 30).fluentPut("examType", 1).fluentPut("type", 3)
                .fluentPut("isType", 0).fluentPut("score", 100).fluentPut("institutionId", m.klass().inst().id())
                .fluentPut("classId", m.klass().id()).fluentPut("className", m.klass().name())
                .fluentPut("gxhJson", "{\"jc\":\"0.5\",\"gxh\":\"0.5\"}").fluentPut("gxhJsons", "[{\"questionType\":2,\"limitCount\":2}]")
                .fluentPut("exercisesJson", List.of(rule(2, 2, k.subjectParentsId())));
        String e = ok(post("/manager/teacher/exercises/edit", t.token(), body), String.class);
        // sent at once to every student of the class
        JSONObject row = row(get("/manager/teacher/exercises/page", t.token(), "keyword", name, "type", "3"), has("id", e));
        assertEquals(1, row.getIntValue("sendStatus"));
        // Filtering the page with isGxh 1 finds no paper of this name.
        assertEquals(0, ok(get("/manager/teacher/exercises/page", t.token(), "keyword", name, "isGxh", "1"), JSONArray.class).size());
        JSONObject stus = get("/manager/teacher/exercises/gxh/stu/page", t.token(), "id", e);
        // Both students of the class are in the exercise's student list.
        assertEquals(2, stus.getIntValue("total"), stus.toString());
        row(stus, has("id", second.id()));
        // the first student, with an error on the second section, generates own questions (J71): the exercise's 2 and the
        // section's 2; the teacher sees them per student
        String u = uid();
        // Two more questions tagged with a fresh uid are imported and approved, then picked out of
        // the bank by that marker.
        importQuestions(1, List.of(questionRow(k, 1, "错一" + u, 2), questionRow(k, 1, "错二" + u, 2)));
        review(1, false, ids(pendingQuestions(1, k, u)), 1);
        List<String> errorSection = ids(bankQuestions(1, k, u));
        // One wrong answer (B, correctStatus 0) recorded on the second section makes that section
        // an error section for the first student only.
        answerBatch(m.student(), answer(errorSection.get(0), k.sectionIds().get(1), "B", 0));
        ok(post("/app/student/exam/gxh/question/add", m.student().token(), new JSONObject().fluentPut("examId", e)));
        List<String> own = questionIds(info(t, e, "studentUserId", m.student().id()));
        // 4 is the exercise's two rule questions plus the two error-section questions, all of
        // which must be present.
        assertEquals(4, own.size(), own.toString());
        assertTrue(own.containsAll(errorSection), own.toString());
        // Generation is per student: the second student has nothing until they generate.
        assertEquals(0, info(t, e, "studentUserId", second.id()).size());
        // the second student's base is the exercise's own 2 questions, without the first student's
        ok(post("/app/student/exam/gxh/question/add", second.token(), new JSONObject().fluentPut("examId", e)));
        List<String> secondOwn = questionIds(info(t, e, "studentUserId", second.id()));
        assertEquals(4, secondOwn.size(), secondOwn.toString());
        // All four of the second student's questions lie in the original four approved questions,
        // so none come from the error section.
        assertTrue(new HashSet<>(questionIds(new JSONArray(new ArrayList<>(qs)))).containsAll(secondOwn), secondOwn.toString());
        // mistakes: no type; no exercise id for the student list
        JSONObject noType = post("/manager/teacher/exercises/edit", t.token(), body.fluentPut("name", "无类型" + uid()).fluentPut("type", null));
        assertEquals(500, noType.getIntValue("code"), noType.toString());
        assertEquals(500, get("/manager/teacher/exercises/gxh/stu/page", t.token()).getIntValue("code"));
    }

    @Test
    void j64TeacherManagesOwnPaperTemplates() throws Exception {
        Members m = newMembers();
        String t = m.teacher().token();
        String u = uid();
        ok(post("/manager/teacher/exercises/question/template/edit", t, new JSONObject().fluentPut("name", "模板A" + u)));
        ok(post("/manager/teacher/exercises/question/template/edit", t, new JSONObject().fluentPut("name", "模板B" + u)));
        JSONObject page = get("/manager/teacher/exercises/question/template/page", t, "keyword", u);
        // Searching by the shared uid finds both templates.
        assertEquals(2, page.getIntValue("total"));
        JSONObject a = row(page, has("name", "模板A" + u));
        // A template belongs to the teacher who made it.
        assertEquals(m.teacher().id(), a.getString("userId"));
        // Sending an id edits that template instead of creating a new one.
        ok(post("/manager/teacher/exercises/question/template/edit", t, new JSONObject().fluentPut("id", a.getString("id")).fluentPut("name", "模板C" + u)));
        row(get("/manager/teacher/exercises/question/template/page", t, "keyword", "模板C" + u), has("id", a.getString("id")));
        ok(post("/manager/teacher/exercises/question/template/del", t, new JSONObject().fluentPut("id", a.getString("id"))));
        // After template A (renamed C) is deleted, only B is left.
        assertEquals(1, get("/manager/teacher/exercises/question/template/page", t, "keyword", u).getIntValue("total"));
        // another teacher sees none of them
        assertEquals(0, get("/manager/teacher/exercises/question/template/page", newTeacher(m.klass()).token(), "keyword", u).getIntValue("total"));
        // mistake: no id
        assertEquals(500, post("/manager/teacher/exercises/question/template/del", t, new JSONObject()).getIntValue("code"));
    }
}
