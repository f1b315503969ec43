/*
 * Checks the teacher's knowledge scope, tag and dashboard endpoints. j65 reads the class's 学段 tree
 * and section page, sets the three tag flags per section, and shows that tags belong to one
 * teacher and feed exercise rules. It then walks the error messages for a foreign institution, an
 * unknown class and a deleted calendar. j66 reads the dashboard counts before and after one
 * published and one draft exercise, and the lesson progress before and after a lesson is finished.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The teacher's knowledge scope and tags (J65), and the teacher's dashboard (J66). */
class TeacherKnowledgeTest extends TeacherFixtures {

    /**
     * Builds the query from institutionId, classId and pageSize -1, followed by the caller's
     * filter pairs, and collects the listed section ids. With no filter it returns every section
     * in scope.
     */
    private Set<String> taggedPage(Members m, String... filter) throws Exception {
        String[] params = new String[6 + filter.length];
        // The six fixed entries fill slots 0 to 5, so the filter starts at slot 6; a filter of two
        // entries gives an array of 8.
        System.arraycopy(new String[]{"institutionId", m.klass().inst().id(), "classId", m.klass().id(), "pageSize", "-1"}, 0, params, 0, 6);
        System.arraycopy(filter, 0, params, 6, filter.length);
        Set<String> ids = new HashSet<>();
        ok(get("/manager/teacher/knowledge/subject/chapter/section/page", m.teacher().token(), params), JSONArray.class)
                .forEach(o -> ids.add(((JSONObject) o).getString("id")));
        return ids;
    }

    @Test
    void j65TeacherTagsKnowledgePointsAndBrowsesOwnScope() throws Exception {
        Members m = newMembers();
        Knowledge k = m.klass().knowledge();
        String t = m.teacher().token();
        String s1 = k.sectionIds().get(0), s2 = k.sectionIds().get(1);
        // a section the institution added and deleted again is not in the scope
        String root = m.klass().inst().root().token(), own = "校本" + uid();
        // The institution's root adds its own section next to s1, and the next call deletes it
        // again.
        ok(post("/manager/institution/knowledge/section/edit", root, new JSONObject().fluentPut("institutionId", m.klass().inst().id())
                .fluentPut("systemizedSectionId", s1).fluentPut("subjectParentsId", k.subjectParentsId()).fluentPut("subjectParentId", k.subjectParentId())
                .fluentPut("subjectId", k.subjectId()).fluentPut("chapterId", k.chapterId()).fluentPut("name", own)));
        // The added section's id is looked up by its unique name on the institution's section
        // page.
        ok(post("/manager/institution/knowledge/section/del", root, new JSONObject().fluentPut("id", row(get("/manager/institution/knowledge/section/page",
                root, "institutionId", m.klass().inst().id(), "chapterId", k.chapterId()), has("name", own)).getString("id"))));
        // the tree of the class calendars' 学段
        JSONArray tree = ok(get("/manager/teacher/knowledge/subject/chapter/section/list", t, "institutionId", m.klass().inst().id(),
                "classId", m.klass().id()), JSONArray.class);
        // The tree nests four levels of child lists below the 学段 node, and the deepest level holds
        // the sections.
        JSONObject parents = tree.getJSONObject(0);
        assertEquals(1, tree.size());
        assertEquals(k.subjectParentsId(), parents.getString("id"));
        JSONArray sections = parents.getJSONArray("child").getJSONObject(0).getJSONArray("child").getJSONObject(0)
                .getJSONArray("child").getJSONObject(0).getJSONArray("child");
        // Only s1 and s2 appear; the added-then-deleted section does not.
        assertEquals(2, sections.size());
        assertEquals(Set.of(s1, s2), taggedPage(m));
        // tag both as core, then s2 as difficult instead
        ok(post("/manager/teacher/knowledge/edit", t, new JSONObject().fluentPut("id", List.of(s1, s2)).fluentPut("hxkd", 1).fluentPut("ycd", 0).fluentPut("kzzsd", 0)));
        assertEquals(Set.of(s1, s2), taggedPage(m, "hxkd", "1"));
        ok(post("/manager/teacher/knowledge/edit", t, new JSONObject().fluentPut("id", List.of(s2)).fluentPut("hxkd", 0).fluentPut("ycd", 1).fluentPut("kzzsd", 0)));
        assertEquals(Set.of(s1), taggedPage(m, "hxkd", "1"));
        assertEquals(Set.of(s2), taggedPage(m, "ycd", "1"));
        assertEquals(Set.of(), taggedPage(m, "kzzsd", "1"));
        // With ycd 1, the tree keeps only s2 in its deepest list.
        JSONArray ycdTree = ok(get("/manager/teacher/knowledge/subject/chapter/section/list", t, "institutionId", m.klass().inst().id(),
                "classId", m.klass().id(), "ycd", "1"), JSONArray.class);
        JSONArray ycdSections = ycdTree.getJSONObject(0).getJSONArray("child").getJSONObject(0).getJSONArray("child").getJSONObject(0)
                .getJSONArray("child").getJSONObject(0).getJSONArray("child");
        assertEquals(1, ycdSections.size());
        assertEquals(s2, ycdSections.getJSONObject(0).getString("id"));
        // the tags are the teacher's own: another teacher of the class has none
        User other = newTeacher(m.klass());
        // taggedPage reads only klass() and teacher(), so the other members can stay null.
        assertEquals(Set.of(), taggedPage(new Members(m.klass(), other, null, null, null), "hxkd", "1"));
        // the tags feed the exercise rules: a rule on core points draws from s1 only
        List<JSONObject> qs = approvedQuestions(k, 1, 2);
        // zsdHxkd 1 limits the rule to core-tagged sections. count 2 is met because both approved
        // questions lie on the class's first section, s1.
        String e = ok(post("/manager/teacher/exercises/edit", t, new JSONObject().fluentPut("name", "核心" + uid()).fluentPut("minutes", 10)
                .fluentPut("examType", 1).fluentPut("type", 0).fluentPut("score", 10).fluentPut("institutionId", m.klass().inst().id())
                .fluentPut("exercisesJson", List.of(new JSONObject().fluentPut("type", 2).fluentPut("count", 2)
                        .fluentPut("subjectParentsId", k.subjectParentsId()).fluentPut("zsdHxkd", 1)))), String.class);
        assertEquals(2, ok(get("/manager/teacher/exercises/get/info", t, "id", e), JSONArray.class).size());
        assertEquals(qs.size(), 2);
        // mistakes: no class; unknown institution
        assertEquals(500, get("/manager/teacher/knowledge/subject/chapter/section/page", t, "institutionId", m.klass().inst().id()).getIntValue("code"));
        assertEquals(500, get("/manager/teacher/knowledge/subject/chapter/section/list", t, "institutionId", "nope", "classId", m.klass().id()).getIntValue("code"));
        // another institution; a class without calendars; the class calendar deleted
        String otherInst = newInstitution().id();
        List<String> urls = List.of("/manager/teacher/knowledge/subject/chapter/section/page", "/manager/teacher/knowledge/subject/chapter/section/list");
        for (String url : urls) {
            // Both endpoints give one message for a foreign institution and another for a class id
            // with no calendar.
            assertEquals("机构不存在", get(url, t, "institutionId", otherInst, "classId", m.klass().id()).getString("msg"));
            assertEquals("当前教师所在的班级暂无日历，无法查看知识点", get(url, t, "institutionId", m.klass().inst().id(), "classId", "nope").getString("msg"));
        }
        // Deleting the class calendar yields a third message from both endpoints.
        ok(post("/manager/teacher/course/delete", t, new JSONObject().fluentPut("id", m.klass().classCalendarId())));
        for (String url : urls) {
            assertEquals("当前教师所在的班级的日历没有父科目，无法查看知识点", get(url, t, "institutionId", m.klass().inst().id(), "classId", m.klass().id()).getString("msg"));
        }
    }

    @Test
    void j66TeacherDashboardCountsActivityAndLessonProgress() throws Exception {
        Members m = newMembers();
        newStudent(m.klass());
        String t = m.teacher().token();
        JSONObject tj = ok(get("/manager/teacher/model/tj", t), JSONObject.class);
        // One class and two students: the member student plus the one added by newStudent.
        assertEquals(1, tj.getIntValue("classCount"), tj.toString());
        assertEquals(2, tj.getIntValue("studentCount"));
        assertEquals(1, tj.getIntValue("subjectParentsCount"));
        assertEquals(0, tj.getIntValue("examCount"));
        // one exercise created and published, one only created
        Exercise sent = publishedExercise(m, 1);
        String draft = composeByHand(m, 1, "草稿" + uid(), sent.questions());
        tj = ok(get("/manager/teacher/model/tj", t), JSONObject.class);
        // Both the published and the draft exercise count, and only one counts as sent.
        assertEquals(2, tj.getIntValue("examCount"), tj.toString());
        assertEquals(1, tj.getIntValue("sendExamCount"));
        JSONArray log = ok(get("/manager/teacher/model/exam/record/page", t, "pageSize", "-1"), JSONArray.class);
        // Three log entries: two of type 0, one per exercise made, and one of type 1 for
        // publishing, which names the exam, class and 学段.
        assertEquals(3, log.size(), log.toString());
        JSONObject published = log.stream().map(o -> (JSONObject) o).filter(r -> r.getIntValue("type") == 1).findFirst().orElseThrow();
        assertEquals(sent.id(), published.getString("examId"));
        assertEquals(m.klass().id(), published.getString("classId"));
        assertEquals(k(m).subjectParentsId(), published.getString("subjectParentId"));
        assertEquals(2, log.stream().map(o -> (JSONObject) o).filter(r -> r.getIntValue("type") == 0).count());
        assertEquals(1, log.stream().map(o -> (JSONObject) o).filter(r -> draft.equals(r.getString("examId"))).count());
        // lesson progress: the class calendar holds two lessons (the adopted one and the institution's); one finished is half
        JSONObject ks = row(get("/manager/teacher/model/ks", t), has("className", m.klass().name()));
        assertEquals(2, ks.getIntValue("studentCount"));
        assertEquals(0.0, ks.getDoubleValue("sectionProgress"));
        ok(post("/manager/teacher/course/course/finish", t, new JSONObject().fluentPut("id", m.klass().courseId())));
        ks = row(get("/manager/teacher/model/ks", t), has("className", m.klass().name()));
        assertEquals(0.5, ks.getDoubleValue("sectionProgress"), ks.toString());
        // The current section is the knowledge's section name.
        assertEquals(k(m).sectionName(), ks.getString("currentSection"));
        // another teacher's dashboard is empty
        User other = newTeacher(newClass(m.klass().inst()));
        assertEquals(0, ok(get("/manager/teacher/model/exam/record/page", other.token()), JSONArray.class).size());
    }

    private static Knowledge k(Members m) {
        return m.klass().knowledge();
    }
}
