/*
 * Checks the ImSection spreadsheet import and the template it serves. One test relies on
 * importSections to build a knowledge tree and read back a section. It then imports a row with the
 * same path again and expects a failed count and a result file. The other asks for the template
 * URL, fetches the file through MockMvc, and reads it with EasyExcel to count its header rows.
 */
package com.velvavia.dzy;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.dzy.pojos.vo.imex.ImSectionVo;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlatformKnowledgeImportTest extends ApiTestBase {

    /** J89: the ImSection import builds 学段 -> 科目 -> 章 -> 节 -> 小节; the same row again fails into the result file. */
    @Test
    void j89ImportBuildsKnowledgeTree() throws Exception {
        // The section read back is expected to carry the names of its ancestors and the systemized
        // flag 1.
        Knowledge k = importSections(2);
        JSONObject section = row(get("/manager/platform/knowledge/section/page", admin(), "chapterId", k.chapterId()), has("id", k.sectionId()));
        assertEquals(k.sectionName(), section.getString("name"));
        assertEquals(k.subjectParentsName(), section.getString("subjectParentsName"));
        assertEquals(k.subjectParentName(), section.getString("subjectParentName"));
        assertEquals(1, section.getIntValue("systemized"));
        assertEquals(2, k.sectionIds().size());

        ImSectionVo again = new ImSectionVo();
        again.setSubjectParentsName(k.subjectParentsName());
        again.setSubjectParentName(k.subjectParentName());
        again.setSubjectName(k.subjectName());
        again.setChapterName(k.chapterName());
        again.setName(k.sectionName());
        // The row repeats an existing path and section name, so the import reports 1 row in total,
        // 0 successes and a non-empty result file.
        JSONObject result = importFile(admin(), "ImSection", "again.xlsx", xlsx(ImSectionVo.class, List.of(again)), null);
        assertEquals(1, result.getIntValue("total"));
        assertEquals(0, result.getIntValue("success"));
        assertFalse(result.getString("resultFile").isEmpty());
    }

    /** J89: the template that the import names is served, with the two header rows the import skips. */
    @Test
    void j89TemplateIsServed() throws Exception {
        // The template endpoint returns a URL, and that URL is then fetched through MockMvc to get
        // the file.
        String url = ok(get("/imex/template", admin(), "action", "ImSection"), String.class);
        MockHttpServletResponse resp = mvc.perform(MockMvcRequestBuilders.get(url)).andReturn().getResponse();
        assertEquals(200, resp.getStatus());
        // headRowNumber(0) reads the header rows as data. Exactly 2 rows means the template holds
        // the two header rows and nothing else.
        List<Map<Integer, String>> rows = EasyExcelFactory.read(new ByteArrayInputStream(resp.getContentAsByteArray()))
                .headRowNumber(0).sheet().doReadSync();
        assertEquals(2, rows.size());
        // The second header row begins with the 父科目 column and also holds 小节.
        assertEquals("父科目", rows.get(1).get(0));
        assertTrue(rows.get(1).containsValue("小节"));
    }
}
