/*
 * Checks the institution's view of the system knowledge tree and its own private sections linked
 * into it. sectionNames walks the tree from the subject parents down to the sections of the one
 * chapter, so a private section shows up there as an extra name. The test adds, renames and
 * deletes a private section. At each step it compares this institution's tree and another
 * institution's tree with the imported system section names.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** J38: the institution browses the system knowledge tree and keeps private sections linked to system ones. */
class InstitutionKnowledgeTest extends ApiTestBase {

    /** The names of the sections under the tree's one chapter, as the institution's 4-level tree shows them. */
    private Set<String> sectionNames(Inst inst, Knowledge k) throws Exception {
        // The row whose id is the subject parents is chosen; the keyword only narrows the list.
        JSONObject parents = row(get("/manager/institution/knowledge/subject/chapter/section/page", inst.root().token(),
                "institutionId", inst.id(), "keyword", k.subjectParentsName()), has("id", k.subjectParentsId()));
        // Each level takes its first child (subject parent, then subject, then chapter) before
        // reading the chapter's sections. This works because the imported tree has one entry per
        // level down to the chapter.
        JSONArray sections = parents.getJSONArray("child").getJSONObject(0).getJSONArray("child").getJSONObject(0)
                .getJSONArray("child").getJSONObject(0).getJSONArray("child");
        Set<String> names = new HashSet<>();
        sections.forEach(s -> names.add(((JSONObject) s).getString("name")));
        return names;
    }

    /** J38: a private section shows in the own tree and list with the path of its system section, is renamed and deleted; others never see it. */
    @Test
    void j38PrivateSections() throws Exception {
        Inst inst = newInstitution();
        Inst other = newInstitution();
        String root = inst.root().token();
        Knowledge k = importSections();

        // The chapter page, called without institutionId, shows the same path ending at the
        // imported chapter.
        JSONObject parents = row(get("/manager/institution/knowledge/subject/chapter/page", root, "keyword", k.subjectParentsName()), has("id", k.subjectParentsId()));
        assertEquals(k.chapterId(), parents.getJSONArray("child").getJSONObject(0).getJSONArray("child").getJSONObject(0)
                .getJSONArray("child").getJSONObject(0).getString("id"));
        // Before any private section is added, the institution sees only the system sections.
        assertEquals(Set.copyOf(k.sectionNames()), sectionNames(inst, k));

        String name = "校本" + uid();
        JSONObject body = new JSONObject().fluentPut("institutionId", inst.id()).fluentPut("systemizedSectionId", k.sectionId())
                .fluentPut("subjectParentsId", k.subjectParentsId()).fluentPut("subjectParentId", k.subjectParentId())
                .fluentPut("subjectId", k.subjectId()).fluentPut("chapterId", k.chapterId()).fluentPut("name", name).fluentPut("remark", "r");
        // The edit answers with the text 操作成功 as its data.
        assertEquals("操作成功", ok(post("/manager/institution/knowledge/section/edit", root, body), String.class));
        assertTrue(sectionNames(inst, k).contains(name));
        // The other institution's tree still lists only the system sections.
        assertEquals(Set.copyOf(k.sectionNames()), sectionNames(other, k));

        JSONObject mine = row(get("/manager/institution/knowledge/section/page", root, "institutionId", inst.id(), "chapterId", k.chapterId()), has("name", name));
        // systemized 0 marks a private section, while systemizedSectionId keeps its link. glName
        // is the linked system section's path, joined with slashes.
        assertEquals(0, mine.getIntValue("systemized"));
        assertEquals(k.sectionId(), mine.getString("systemizedSectionId"));
        assertEquals(k.subjectParentName() + "/" + k.subjectName() + "/" + k.chapterName() + "/" + k.sectionName(), mine.getString("glName"));
        assertEquals(3, get("/manager/institution/knowledge/section/page", root, "institutionId", inst.id(), "chapterId", k.chapterId()).getIntValue("total"));

        // body now carries the id, so this edit renames the existing section instead of adding
        // another.
        ok(post("/manager/institution/knowledge/section/edit", root, body.fluentPut("id", mine.getString("id")).fluentPut("name", name + "v2")));
        row(get("/manager/institution/knowledge/section/page", root, "institutionId", inst.id(), "chapterId", k.chapterId()), has("name", name + "v2"));

        ok(post("/manager/institution/knowledge/section/del", root, new JSONObject().fluentPut("id", mine.getString("id"))));
        // After the deletion the tree is back to the system sections only.
        assertEquals(Set.copyOf(k.sectionNames()), sectionNames(inst, k));

        // The id is cleared so the edit is an add again, and the empty systemizedSectionId is
        // refused: a private section has to link to a system one.
        assertEquals("请选择关联的知识点", post("/manager/institution/knowledge/section/edit", root, body.fluentPut("id", null)
                .fluentPut("systemizedSectionId", "")).getString("msg"));
        assertEquals("机构不存在", get("/manager/institution/knowledge/section/page", root, "institutionId", "nope").getString("msg"));
    }
}
