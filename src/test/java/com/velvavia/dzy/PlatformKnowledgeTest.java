/*
 * Drives the platform admin's knowledge-tree endpoints (学段, 科目, 章, 节, 小节) over HTTP and checks
 * each change through the page, detail and tree views. Where a soft-deleted row no longer shows in
 * any list, it reads is_deleted through JdbcTemplate instead. Each test builds its own tree with
 * importSections and suffixes names with uid(), so keyword searches and the question-text lookups
 * in QUESTION match only that test's rows. The two J12 tests share stock, which seeds one content
 * and one basic-bank question per 小节 before the purges. The J89–J91 tests go through the imex
 * import and export actions and read the produced spreadsheets back by column index.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.dzy.pojos.vo.imex.ImSectionVo;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The platform admin's knowledge tree (J10, J11, J12) and its import and exports (J89, J90, J91). */
class PlatformKnowledgeTest extends PlatformTestSupport {

    /**
     * Reads is_deleted straight from dzy_chapter and dzy_question, because deleted 节 and questions
     * drop out of the page totals and cannot be checked through the API.
     */
    @Autowired
    JdbcTemplate jdbc;

    /** J10: 章 and 节 made and renamed under the imported tree, a 小节 edited and deleted, all seen in the tree views. */
    @Test
    void j10AdminMaintainsKnowledgeTree() throws Exception {
        // Two 小节 under one 节; the test treats sectionId() as the first entry of sectionIds() and
        // later deletes the second.
        Knowledge k = importSections(2);
        String adm = admin();
        String u = uid();
        // The edit call with no id creates the 章; its id is not taken from the response but found
        // again by searching the subject page for its suffixed name.
        ok(post("/manager/platform/knowledge/subject/edit", adm, new JSONObject().fluentPut("name", "章" + u).fluentPut("subjectParentId", k.subjectParentId())));
        JSONObject subject = row(get("/manager/platform/knowledge/subject/page", adm, "keyword", "章" + u), has("name", "章" + u));
        // A 章 made by the platform admin is expected to come back as systemized 1.
        assertEquals(1, subject.getIntValue("systemized"));
        String subjectId = subject.getString("id");
        ok(post("/manager/platform/knowledge/chapter/edit", adm, new JSONObject().fluentPut("name", "节" + u).fluentPut("subjectId", subjectId)));
        String chapterId = row(get("/manager/platform/knowledge/chapter/page", adm, "id", subjectId), has("name", "节" + u)).getString("id");
        // Posting the new name together with the 节's id must rename in place, which the total of 1
        // on the next page confirms; a second row would mean the edit created a new 节.
        ok(post("/manager/platform/knowledge/chapter/edit", adm, new JSONObject().fluentPut("id", chapterId).fluentPut("name", "节改" + u).fluentPut("subjectId", subjectId)));
        JSONObject chapters = get("/manager/platform/knowledge/chapter/page", adm, "id", subjectId);
        assertEquals(1, chapters.getIntValue("total"));
        assertEquals("节改" + u, list(chapters).getJSONObject(0).getString("name"));

        // The nested view puts each level's children under "child"; here the 学段 row is picked by
        // id from a keyword search on its name.
        JSONObject parents = row(get("/manager/platform/knowledge/subject/chapter/page", adm, "keyword", k.subjectParentsName()), has("id", k.subjectParentsId()));
        // To reuse row() one level down, the 科目's children are wrapped in a hand-built response
        // with code 200 and data set to that array, and the new 章 is then picked by id.
        JSONObject mine = row(new JSONObject().fluentPut("code", 200).fluentPut("data", parents.getJSONArray("child").getJSONObject(0).getJSONArray("child")), has("id", subjectId));
        assertEquals("节改" + u, mine.getJSONArray("child").getJSONObject(0).getString("name"));

        // Edits the first 小节's name and remark, both read back through detail.
        ok(post("/manager/platform/knowledge/section/edit", adm, new JSONObject().fluentPut("id", k.sectionId()).fluentPut("name", "小节改" + u).fluentPut("remark", "r" + u)));
        JSONObject detail = ok(get("/manager/platform/knowledge/section/detail", adm, "id", k.sectionId()), JSONObject.class);
        assertEquals("小节改" + u, detail.getString("name"));
        assertEquals("r" + u, detail.getString("remark"));
        // Deleting the second 小节 is soft: detail still returns it, with isDeleted 1.
        ok(post("/manager/platform/knowledge/section/delete", adm, new JSONObject().fluentPut("id", k.sectionIds().get(1))));
        assertEquals(1, ok(get("/manager/platform/knowledge/section/detail", adm, "id", k.sectionIds().get(1)), JSONObject.class).getIntValue("isDeleted"));

        JSONObject tree = row(get("/manager/platform/knowledge/subject/chapter/section/page", adm, "keyword", k.subjectParentsName()), has("id", k.subjectParentsId()));
        // Walks 学段 → first 科目 → first 章 → first 节 → its 小节, relying on the imported branch coming
        // first at each level even though a second 章 was added above; the deleted 小节 must be gone,
        // leaving only the renamed one.
        JSONArray sections = tree.getJSONArray("child").getJSONObject(0).getJSONArray("child").getJSONObject(0).getJSONArray("child").getJSONObject(0).getJSONArray("child");
        assertEquals(1, sections.size());
        assertEquals("小节改" + u, sections.getJSONObject(0).getString("name"));

        // The chapter page without an id is refused with code 500 and the message 需要id.
        JSONObject noId = get("/manager/platform/knowledge/chapter/page", adm);
        assertEquals(500, noId.getIntValue("code"));
        assertEquals("需要id", noId.getString("msg"));
    }

    /** J10: deleting a 节 deletes its 小节; deleting a 章 deletes its 节 and their 小节. */
    @Test
    void j10DeletesCascadeDownTheTree() throws Exception {
        String adm = admin();
        Knowledge a = importSections(2);
        // Deleting the 节 removes its two 小节 (the section page by chapterId totals 0) and the 节
        // itself, while the 章 above it stays.
        ok(post("/manager/platform/knowledge/chapter/delete", adm, new JSONObject().fluentPut("id", a.chapterId())));
        assertEquals(0, get("/manager/platform/knowledge/section/page", adm, "chapterId", a.chapterId()).getIntValue("total"));
        assertEquals(0, get("/manager/platform/knowledge/chapter/page", adm, "id", a.subjectId()).getIntValue("total"));
        // The result is unused; the lookup only checks that the 章 is still found by its name.
        row(get("/manager/platform/knowledge/subject/page", adm, "keyword", a.subjectName()), has("id", a.subjectId()));

        Knowledge b = importSections(1);
        // A fresh tree, so the 章 deletion is checked on a whole branch: the 章, its 小节 and, through
        // the database, its 节.
        ok(post("/manager/platform/knowledge/subject/delete", adm, new JSONObject().fluentPut("id", b.subjectId())));
        assertEquals(0, get("/manager/platform/knowledge/subject/page", adm, "keyword", b.subjectName()).getIntValue("total"));
        assertEquals(0, get("/manager/platform/knowledge/section/page", adm, "subjectId", b.subjectId()).getIntValue("total"));
        // The 节 under the deleted 章 is soft-deleted rather than removed: its row is still in
        // dzy_chapter with is_deleted 1.
        assertEquals(1, jdbc.queryForObject("select is_deleted from dzy_chapter where id = ?", Integer.class, b.chapterId()));
    }

    /** J11: each 小节 is listed with the number of its live system contents, and its contents are listed. */
    @Test
    void j11AdminInspectsContentOfSections() throws Exception {
        Knowledge k = importSections(2);
        String adm = admin();
        String u = uid();
        // Three contents: two on the first 小节 and one on the second; 课件B is deleted next.
        newContent(k.sectionId(), "课件A" + u, 1, "<p>a</p>", null);
        String gone = newContent(k.sectionId(), "课件B" + u, 1, "<p>b</p>", null);
        newContent(k.sectionIds().get(1), "课件C" + u, 1, "<p>c</p>", null);
        // After this delete each 小节 has one live content, so a count of 1 on the first 小节 shows
        // that deleted contents are left out of the count.
        ok(post("/manager/platform/content/delete", adm, new JSONObject().fluentPut("id", gone)));

        JSONObject page = get("/manager/platform/knowledge/section/page", adm, "chapterId", k.chapterId());
        assertEquals(1, row(page, has("id", k.sectionId())).getIntValue("count"));
        assertEquals(1, row(page, has("id", k.sectionIds().get(1))).getIntValue("count"));
        // The content list of the first 小节 holds only 课件A.
        JSONObject contents = get("/manager/platform/knowledge/section/content/page", adm, "id", k.sectionId());
        assertEquals(1, contents.getIntValue("total"));
        assertEquals("课件A" + u, list(contents).getJSONObject(0).getString("name"));
        // The content page without an id gets 需要id.
        assertEquals("需要id", get("/manager/platform/knowledge/section/content/page", adm).getString("msg"));
    }

    /** J12: type 2 purges a 小节's content links, type 1 its questions, type 3 a whole 节 with both; no type is refused. */
    @Test
    void j12AdminPurgesSubtreeAndLinks() throws Exception {
        Knowledge k = importSections(2);
        String adm = admin();
        String u = uid();
        String s0 = k.sectionId(), s1 = k.sectionIds().get(1);
        // stock gives each 小节 one content and one question whose text is "题" + 小节 id + suffix,
        // which is how QUESTION finds it.
        stock(k, u);

        // Type 2 on one 小节 clears its contents but leaves its question live (is_deleted 0).
        ok(post("/manager/platform/zsd/delete", adm, new JSONObject().fluentPut("type", 2).fluentPut("id", s1)));
        assertEquals(0, get("/manager/platform/knowledge/section/content/page", adm, "id", s1).getIntValue("total"));
        assertEquals(0, jdbc.queryForObject(QUESTION, Integer.class, "题" + s1 + u));
        // Type 1 on the same 小节 soft-deletes its question only: both 小节 are still listed, and the
        // first 小节's question stays 0.
        ok(post("/manager/platform/zsd/delete", adm, new JSONObject().fluentPut("type", 1).fluentPut("id", s1)));
        assertEquals(1, jdbc.queryForObject(QUESTION, Integer.class, "题" + s1 + u));
        assertEquals(2, get("/manager/platform/knowledge/section/page", adm, "chapterId", k.chapterId()).getIntValue("total"));
        assertEquals(0, jdbc.queryForObject(QUESTION, Integer.class, "题" + s0 + u));

        // Type 3 takes a chapterId and removes every 小节 of the 节 along with their contents and
        // questions, checked here on the first 小节.
        ok(post("/manager/platform/zsd/delete", adm, new JSONObject().fluentPut("type", 3).fluentPut("chapterId", k.chapterId())));
        assertEquals(0, get("/manager/platform/knowledge/section/page", adm, "chapterId", k.chapterId()).getIntValue("total"));
        assertEquals(0, get("/manager/platform/knowledge/section/content/page", adm, "id", s0).getIntValue("total"));
        assertEquals(1, jdbc.queryForObject(QUESTION, Integer.class, "题" + s0 + u));

        // A call without type is refused with 需要删除类型.
        assertEquals("需要删除类型", post("/manager/platform/zsd/delete", adm, new JSONObject().fluentPut("chapterId", k.chapterId())).getString("msg"));
    }

    /** J12 at the 科目 level (contents, then questions, then its 小节), on a 小节 itself (type 0) and on a whole 章 (type 3). */
    @Test
    void j12PurgesAtSubjectParentSectionAndSubjectLevels() throws Exception {
        // Two trees, so the purges on a can be seen to leave b alone: b's first question is still
        // 0 later on.
        Knowledge a = importSections(2), b = importSections(2);
        String adm = admin();
        String u = uid();
        stock(a, u);
        stock(b, u);
        // At the 科目 level (keyed by subjectParentId), type 2 empties the contents of every 小节
        // under a but leaves each question live.
        ok(post("/manager/platform/zsd/delete", adm, new JSONObject().fluentPut("type", 2).fluentPut("subjectParentId", a.subjectParentId())));
        for (String s : a.sectionIds()) {
            assertEquals(0, get("/manager/platform/knowledge/section/content/page", adm, "id", s).getIntValue("total"));
            assertEquals(0, jdbc.queryForObject(QUESTION, Integer.class, "题" + s + u));
        }
        // Type 1 at the same level soft-deletes each question while both 小节 remain (total 2).
        ok(post("/manager/platform/zsd/delete", adm, new JSONObject().fluentPut("type", 1).fluentPut("subjectParentId", a.subjectParentId())));
        for (String s : a.sectionIds()) {
            assertEquals(1, jdbc.queryForObject(QUESTION, Integer.class, "题" + s + u));
        }
        assertEquals(2, get("/manager/platform/knowledge/section/page", adm, "chapterId", a.chapterId()).getIntValue("total"));
        // Type 0 at the 科目 level removes the 小节 themselves.
        ok(post("/manager/platform/zsd/delete", adm, new JSONObject().fluentPut("type", 0).fluentPut("subjectParentId", a.subjectParentId())));
        assertEquals(0, get("/manager/platform/knowledge/section/page", adm, "chapterId", a.chapterId()).getIntValue("total"));

        String s0 = b.sectionId(), s1 = b.sectionIds().get(1);
        // Type 0 with an id removes just that 小节, leaving s1 as the only listed row, and does not
        // touch the removed 小节's question.
        ok(post("/manager/platform/zsd/delete", adm, new JSONObject().fluentPut("type", 0).fluentPut("id", s0)));
        assertEquals(s1, list(get("/manager/platform/knowledge/section/page", adm, "chapterId", b.chapterId())).getJSONObject(0).getString("id"));
        assertEquals(0, jdbc.queryForObject(QUESTION, Integer.class, "题" + s0 + u));
        // Type 3 keyed by subjectId removes the 章's 小节, the remaining contents and s1's question.
        ok(post("/manager/platform/zsd/delete", adm, new JSONObject().fluentPut("type", 3).fluentPut("subjectId", b.subjectId())));
        assertEquals(0, get("/manager/platform/knowledge/section/page", adm, "chapterId", b.chapterId()).getIntValue("total"));
        assertEquals(0, get("/manager/platform/knowledge/section/content/page", adm, "id", s1).getIntValue("total"));
        assertEquals(1, jdbc.queryForObject(QUESTION, Integer.class, "题" + s1 + u));
    }

    /**
     * Looks a question up by its exact text. queryForObject needs exactly one row, so the texts
     * from stock must be unique, which the 小节 id plus suffix provides.
     */
    private static final String QUESTION = "select is_deleted from dzy_question where question_text = ?";

    /** J15/J21: a system content and a basic-bank question on each 小节 of the tree, named by the 小节 and the suffix. */
    private void stock(Knowledge k, String u) throws Exception {
        // For a tree with two 小节, this makes two contents and two questions.
        for (String s : k.sectionIds()) {
            newContent(s, "内容" + s + u, 1, "d", null);
            // A question with two options and correctAnswer A, sent with type 1 and systemized 1
            // to the basic bank; its text "题" + 小节 id + suffix is what QUESTION matches.
            ok(post("/manager/platform/question/basic/edit", admin(), new JSONObject().fluentPut("sectionId", s).fluentPut("questionText", "题" + s + u)
                    .fluentPut("questionType", 2).fluentPut("correctAnswer", "A").fluentPut("optionsA", "1").fluentPut("optionsB", "2")
                    .fluentPut("type", 1).fluentPut("systemized", 1)));
        }
    }

    /** J89: a file mixing a new row, a row already imported and a row without 小节 imports the new one and reports the other two. */
    @Test
    void j89ImportReportsFailedRows() throws Exception {
        // A one-小节 tree; the three rows reuse its names, so only the 小节 column differs between
        // them.
        Knowledge k = importSections(1);
        String u = uid();
        ImSectionVo fresh = vo(k, "新小节" + u);
        // Reuses the existing 小节 name, so this row collides with the imported one.
        ImSectionVo again = vo(k, k.sectionName());
        ImSectionVo noName = vo(k, null);
        // Builds an xlsx from the three VOs and imports it through the ImSection action.
        JSONObject result = importFile(admin(), "ImSection", "mixed.xlsx", xlsx(ImSectionVo.class, List.of(fresh, again, noName)), null);
        // total counts every row of the file, success only the fresh one, which then shows up
        // under the 节.
        assertEquals(3, result.getIntValue("total"));
        assertEquals(1, result.getIntValue("success"));
        row(get("/manager/platform/knowledge/section/page", admin(), "chapterId", k.chapterId()), has("name", "新小节" + u));

        // The result file lists the two rejected rows; column 6 holds the reason and column 3 the
        // 节 name.
        List<Map<Integer, String>> failed = download(result.getString("resultFile"), 2);
        // Compared as a set, so the order of the two failures does not matter.
        assertEquals(Set.of("当前节已存在", "小节不能为空"), failed.stream().map(r -> r.get(6)).collect(Collectors.toSet()));
        assertEquals(k.chapterName(), failed.get(0).get(3));
    }

    /**
     * Copies the four tree names from k so only the 小节 name varies between rows; a null name makes
     * the row fail with 小节不能为空.
     */
    private static ImSectionVo vo(Knowledge k, String name) {
        ImSectionVo vo = new ImSectionVo();
        vo.setSubjectParentsName(k.subjectParentsName());
        vo.setSubjectParentName(k.subjectParentName());
        vo.setSubjectName(k.subjectName());
        vo.setChapterName(k.chapterName());
        vo.setName(name);
        return vo;
    }

    /** J90: the export of a 学段's system 小节 carries the tree names and each 小节's content count. */
    @Test
    void j90AdminExportsSectionsWithContentCounts() throws Exception {
        Knowledge k = importSections(2);
        // One content on the first 小节 only, so the export counts are 1 and 0.
        newContent(k.sectionId(), "导出内容" + uid(), 1, "d", null);
        // The export call answers with the file URL as a string.
        String url = ok(post("/imex/export", admin(), new JSONObject().fluentPut("action", "ExSection")
                .fluentPut("params", new JSONObject().fluentPut("subjectParentsId", k.subjectParentsId()))), String.class);
        List<Map<Integer, String>> rows = download(url, 1);
        assertEquals(2, rows.size());
        // Maps column 4 (小节 name) to column 6 (content count as text); Collectors.toMap throws on
        // a repeated key, so two rows with the same name would fail here.
        Map<String, String> counts = rows.stream().collect(Collectors.toMap(r -> r.get(4), r -> r.get(6)));
        assertEquals(Map.of(k.sectionName(), "1", k.sectionNames().get(1), "0"), counts);
        // Column 0 holds the 学段 name and column 3 the 节 name.
        assertEquals(k.subjectParentsName(), rows.get(0).get(0));
        assertEquals(k.chapterName(), rows.get(0).get(3));
    }

    /** J91: the institution's export lists the system 小节 as 官方 and its own 小节 as 手动添加 with the linked system path; an unknown institution is refused. */
    @Test
    void j91InstitutionExportsItsSections() throws Exception {
        Knowledge k = importSections(1);
        Inst inst = newInstitution();
        // Takes the part of the 小节 name after the first '-', or the whole name if there is none,
        // since indexOf gives -1 and substring(0) is the full string. It serves as the keyword
        // that matches both the system 小节 and the institution's own one, named "机构小节-" + that
        // part.
        String u = k.sectionName().substring(k.sectionName().indexOf('-') + 1);
        String own = "机构小节-" + u;
        // The institution root adds its own 小节 at the same place in the tree, linked to the system
        // one through systemizedSectionId.
        ok(post("/manager/institution/knowledge/section/edit", inst.root().token(), new JSONObject().fluentPut("institutionId", inst.id())
                .fluentPut("systemizedSectionId", k.sectionId()).fluentPut("subjectParentsId", k.subjectParentsId())
                .fluentPut("subjectParentId", k.subjectParentId()).fluentPut("subjectId", k.subjectId()).fluentPut("chapterId", k.chapterId())
                .fluentPut("name", own).fluentPut("remark", "私有")));
        JSONObject params = new JSONObject().fluentPut("institutionId", inst.id()).fluentPut("keyword", u);
        String url = ok(post("/imex/export", inst.root().token(), new JSONObject().fluentPut("action", "ExMySection").fluentPut("params", params)), String.class);
        // Rows are keyed by column 3, the 小节 name; column 5 holds the origin label and column 6
        // the linked path.
        Map<String, Map<Integer, String>> rows = download(url, 1).stream().collect(Collectors.toMap(r -> r.get(3), r -> r));
        assertEquals(Set.of(k.sectionName(), own), rows.keySet());
        assertEquals("官方", rows.get(k.sectionName()).get(5));
        assertEquals("手动添加", rows.get(own).get(5));
        // The path joins the 科目, 章, 节 and system 小节 names with '/', with no 学段 name.
        assertEquals(String.join("/", k.subjectParentName(), k.subjectName(), k.chapterName(), k.sectionName()), rows.get(own).get(6));

        // An institution id that matches nothing is refused with 机构不存在.
        JSONObject unknown = post("/imex/export", inst.root().token(), new JSONObject().fluentPut("action", "ExMySection")
                .fluentPut("params", new JSONObject().fluentPut("institutionId", "nope" + u)));
        assertEquals("机构不存在", unknown.getString("msg"));
    }
    /** J91: a teacher's export for a class lists the 小节 of the 学段 of the class's calendars. */
    @Test
    void j91TeacherExportsSectionsOfClassCalendars() throws Exception {
        // A class in a new institution, with a teacher; the class's knowledge tree is what the
        // export should list.
        Klass c = newClass(newInstitution());
        User teacher = newTeacher(c);
        Knowledge k = c.knowledge();
        String u = k.sectionName().substring(k.sectionName().indexOf('-') + 1);
        JSONObject params = new JSONObject().fluentPut("institutionId", c.inst().id()).fluentPut("classId", c.id()).fluentPut("keyword", u);
        String url = ok(post("/imex/export", teacher.token(), new JSONObject().fluentPut("action", "ExMySection").fluentPut("params", params)), String.class);
        List<Map<Integer, String>> rows = download(url, 1);
        // The export must list every 小节 of the class's tree, matched by name in column 3, and no
        // other.
        assertEquals(Set.copyOf(k.sectionNames()), rows.stream().map(r -> r.get(3)).collect(Collectors.toSet()));
        // Here column 0 holds the 科目 name, whereas the platform ExSection export has the 学段 name
        // there.
        assertEquals(k.subjectParentName(), rows.get(0).get(0));
        assertEquals("官方", rows.get(0).get(5));
        // a class the teacher has no calendar in
        params.put("classId", "nope" + u);
        assertEquals("当前教师所在的班级暂无日历，无法查看知识点", post("/imex/export", teacher.token(),
                new JSONObject().fluentPut("action", "ExMySection").fluentPut("params", params)).getString("msg"));
    }
}
