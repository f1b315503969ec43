/*
 * Checks two read paths fed by the same fixture: the teacher's knowledge tree with bank question
 * counts, and a student's answer statistics plus the class ranking. Before each test, setUp builds
 * fresh members (institution, class, teacher, student) and approved questions on the class's
 * knowledge node. Tests then post answer records through answer() so the statistics and rankings
 * have known inputs. Each test ends by checking the server's error messages for missing or unknown
 * parameters.
 */
package com.velvavia.dzy;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The knowledge tree of a teacher's classes with question counts, and the analysis of students' answers. */
class StudentLearningTest extends QuestionFixtures {
    Members m;
    Klass c;
    Knowledge k;
    List<JSONObject> questions;

    @BeforeEach
    void setUp() throws Exception {
        // Fields are rebuilt before every test, so no test sees another's answers or classes.
        m = newMembers();
        c = m.klass();
        k = c.knowledge();
        // The tests below index questions 0 and 1, so this fixture must yield at least two
        // entries.
        questions = approvedQuestions(k, 1, 2, 2);
    }

    /** The student answers the question in the basic bank (J77), correctly or not. */
    void answer(User student, JSONObject q, boolean correct) throws Exception {
        // The record carries the whole knowledge path from section up to subjectParentsId so the
        // stats tree can place it; a correct answer sends "A" with correctStatus 1, a wrong one
        // "B" with 0, and questionBankType 1 matches the stats query.
        ok(post("/app/student/question/record/edit", student.token(), new JSONObject().fluentPut("questionId", q.getString("id"))
                .fluentPut("sectionId", k.sectionId()).fluentPut("chapterId", k.chapterId()).fluentPut("subjectId", k.subjectId())
                .fluentPut("subjectParentId", k.subjectParentId()).fluentPut("subjectParentsId", k.subjectParentsId())
                .fluentPut("type", 2).fluentPut("answer", correct ? "A" : "B").fluentPut("correctStatus", correct ? 1 : 0).fluentPut("questionBankType", 1)));
    }

    /** J39: the teacher sees the 学段 of own class calendars down to the sections, with the bank's question counts by type. */
    @Test
    void j39TeacherKnowledgeTreeWithCounts() throws Exception {
        String url = "/manager/institution/knowledge/subject/chapter/section/count/page";
        // With questionType "2" the top node for the class's subjectParentsId is expected to count
        // the fixture's 2 questions.
        JSONObject tree = row(get(url, m.teacher().token(), "institutionId", c.inst().id(), "classId", c.id(), "questionType", "2"),
                has("id", k.subjectParentsId()));
        assertEquals(2, tree.getIntValue("questionCount"));
        // Descends three "child" levels, always taking the first entry, which holds only because
        // the fresh fixture has a single branch at each of those levels.
        JSONObject chapter = tree.getJSONArray("child").getJSONObject(0).getJSONArray("child").getJSONObject(0).getJSONArray("child").getJSONObject(0);
        assertEquals(k.chapterId(), chapter.getString("id"));
        JSONArray sections = chapter.getJSONArray("child");
        assertEquals(2, sections.size());
        // row() takes a response shaped like {code, data}, so the bare sections array is wrapped
        // in one to reuse the same lookup.
        assertEquals(2, row(new JSONObject().fluentPut("code", 200).fluentPut("data", sections), has("id", k.sectionId())).getIntValue("questionCount"));
        // The same tree with questionType "1" counts 0, showing the count is filtered by type.
        assertEquals(0, row(get(url, m.teacher().token(), "institutionId", c.inst().id(), "classId", c.id(), "questionType", "1"),
                has("id", k.subjectParentsId())).getIntValue("questionCount"));

        // Leaving out classId, naming a class without a calendar, and leaving out questionType
        // each return their own message instead of a tree.
        assertEquals("当前教师没有班级", get(url, m.teacher().token(), "institutionId", c.inst().id(), "questionType", "2").getString("msg"));
        assertEquals("当前教师所在的班级暂无日历，无法查看知识点", get(url, m.teacher().token(), "institutionId", c.inst().id(), "classId", newClass(c.inst()).id(),
                "questionType", "2").getString("msg"));
        assertEquals("需要题目类型", get(url, m.teacher().token(), "institutionId", c.inst().id(), "classId", c.id()).getString("msg"));
    }

    /** J47: per-student answer statistics and the class ranking by answer count and by accuracy. */
    @Test
    void j47StatsTreeAndRank() throws Exception {
        User s2 = newStudent(c);
        answer(m.student(), questions.get(0), true);
        answer(m.student(), questions.get(1), false);
        // Inputs for what follows: the first student answers 2 questions with 1 correct; s2
        // answers 1 question correctly.
        answer(s2, questions.get(0), true);

        String root = c.inst().root().token();
        JSONObject parents = row(get("/manager/institution/student/question/stats/tree", root, "id", m.student().id(), "questionBankType", "1"),
                has("subjectParentsId", k.subjectParentsId()));
        // For the first student: 2 questions, 2 answers, 1 correct.
        assertEquals(List.of(2, 2, 1), List.of(parents.getIntValue("questionCount"), parents.getIntValue("totalAnswerCount"), parents.getIntValue("correctCount")));
        JSONObject chapter = parents.getJSONArray("subjectParent").getJSONObject(0).getJSONArray("subject").getJSONObject(0)
                .getJSONArray("chapter").getJSONObject(0);
        JSONObject section = row(new JSONObject().fluentPut("code", 200).fluentPut("data", chapter.getJSONArray("section")), has("sectionId", k.sectionId()));
        // 1 correct out of 2 answers on the answered section gives 0.5.
        assertEquals(0.5, section.getDoubleValue("correctRate"));
        // The fixture's second section got no answers, so its totalAnswerCount is 0.
        assertEquals(0, row(new JSONObject().fluentPut("code", 200).fluentPut("data", chapter.getJSONArray("section")),
                has("sectionId", k.sectionIds().get(1))).getIntValue("totalAnswerCount"));

        Date now = new Date();
        // Yesterday to tomorrow brackets today's answers; the array holds key/value pairs spread
        // into the query.
        String[] range = {"startTime", fmt(DateUtil.offsetDay(now, -1)), "endTime", fmt(DateUtil.offsetDay(now, 1))};
        JSONArray byCount = ok(get("/manager/institution/student/rank", root, "institutionId", c.inst().id(), "classId", c.id(), range[0], range[1],
                range[2], range[3], "type", "1", "subjectParentsId", k.subjectParentsId()), JSONArray.class);
        // Type 1 ranks by answer count: 2 for the first student against 1 for s2; zql is the
        // accuracy as a percentage, 1 of 2 giving 50.0.
        assertEquals(List.of(m.student().id(), s2.id()), byCount.stream().map(o -> ((JSONObject) o).getString("userId")).toList());
        assertEquals(2, byCount.getJSONObject(0).getIntValue("count"));
        assertEquals(50.0, byCount.getJSONObject(0).getDoubleValue("zql"));
        // the teacher ranks by accuracy
        JSONArray byRate = ok(get("/manager/institution/student/rank", m.teacher().token(), "classId", c.id(), range[0], range[1],
                range[2], range[3], "type", "2", "sectionId", k.sectionId()), JSONArray.class);
        // Type 2 ranks by accuracy, so s2 at 1 of 1 comes before the first student at 1 of 2, the
        // reverse of the count order.
        assertEquals(List.of(s2.id(), m.student().id()), byRate.stream().map(o -> ((JSONObject) o).getString("userId")).toList());

        // An unknown sectionId is reported as an empty directory, and a missing type as a request
        // for the rank type.
        assertEquals("当前目录下面没有小节", get("/manager/institution/student/rank", root, "classId", c.id(), "type", "1",
                "sectionId", "no-such-id").getString("msg"));
        assertEquals("需要排名类型", get("/manager/institution/student/rank", root, "classId", c.id()).getString("msg"));
    }
}
