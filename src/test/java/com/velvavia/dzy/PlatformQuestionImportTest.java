/*
 * Sends spreadsheets through the question import and the synthetic-stem import, then checks both
 * the pending review queue of the chosen bank and the result file of failed rows. Rows come from
 * the questionRow and syntheticRow fixtures as lists of cell strings changed by column index, with
 * PIC putting a picture in a cell. The result file starts with a header and gives each failed
 * row's reason in its last column: 23 for questions and 4 for stems. status confirms that an
 * uploaded picture is served.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The question (ImportQuestion) and synthetic-stem (ImSynthetic) imports into the platform review queues. */
class PlatformQuestionImportTest extends QuestionFixtures {

    private JSONObject byText(JSONArray rows, String text) {
        return find(rows, has("questionText", text));
    }

    /**
     * A plain MockMvc GET with no token, returning only the HTTP status.
     */
    private int status(String httpPath) throws Exception {
        return mvc.perform(MockMvcRequestBuilders.get(httpPath)).andReturn().getResponse().getStatus();
    }

    /** J96: a sheet with pictures in cells: each picture lands on its own row's field; the text row keeps its tags. */
    @Test
    void importsQuestionsWithPicturesIntoTheReviewQueue_J96() throws Exception {
        Knowledge k = importSections();
        String u = uid();
        // Column 22 is the source; the text row has no picture and keeps the fixture's tags.
        List<String> text = questionRow(k, 0, "文字题" + u, 2);
        text.set(22, "教材" + u);
        List<String> pictured = questionRow(k, 1, "图片题" + u, 3);
        // The pictures in column 1 (stem) and column 11 (explanation) must come back as /upload/
        // URLs on the row; column 20 gets 低 and column 21 gets 2.
        pictured.set(1, PIC);
        pictured.set(11, PIC);
        pictured.set(20, "低");
        pictured.set(21, "2");
        JSONObject result = importQuestions(1, List.of(text, pictured));
        assertEquals(2, result.getIntValue("success"));
        // With no failed row, the result file is an empty string.
        assertEquals("", result.getString("resultFile"));

        JSONArray queue = pendingQuestions(1, k, u);
        assertEquals(2, queue.size());
        JSONObject t = byText(queue, "文字题" + u);
        assertEquals(k.sectionIds().get(0), t.getString("sectionId"));
        assertEquals(2, t.getIntValue("questionType"));
        assertEquals(0, t.getIntValue("gpkd"));
        assertEquals(1, t.getIntValue("hxkd"));
        assertEquals("教材" + u, t.getString("source"));
        assertEquals("", t.getString("questionTextUrl"));
        assertEquals(1, t.getIntValue("type"));
        // The row waits for review with spState 0, and creatorUserId is "1".
        assertEquals(0, t.getInteger("spState"));
        assertEquals("1", t.getString("creatorUserId"));

        JSONObject p = byText(queue, "图片题" + u);
        assertEquals(k.sectionIds().get(1), p.getString("sectionId"));
        assertEquals(3, p.getIntValue("questionType"));
        // These two values come from the pictured row's 低 and 2, where the text row shows 0 and 1.
        assertEquals(2, p.getIntValue("gpkd"));
        assertEquals(2, p.getIntValue("hxkd"));
        assertTrue(p.getString("questionTextUrl").startsWith("/upload/"), p.toString());
        assertTrue(p.getString("explanationUrl").startsWith("/upload/"), p.toString());
        assertEquals(200, status(p.getString("questionTextUrl")));
        // With no column 22 value, the source stays null.
        assertNull(p.get("source"));
    }

    /** J96 rules: a sheet with no picture; each failed row goes to the result file with its reason, the others import. */
    @Test
    void questionRowsThatBreakARuleFailWithTheirReason_J96() throws Exception {
        Knowledge k = importSections();
        String u = uid();
        List<List<String>> rows = new ArrayList<>();
        // A type-4 row needs no options and imports.
        rows.add(questionRow(k, 0, "主观" + u, 4));                        // no options needed
        List<String> badNl = questionRow(k, 0, "能力" + u, 1);
        // Each following row breaks one rule: column 19 能力层级, 17 the 小节 name, 4–6 the options, the
        // stem, 20 考点频率, 18 the 综合题 id, 2 an empty or unknown type, and 9 the answer.
        badNl.set(19, "随便");
        rows.add(badNl);
        List<String> noSection = questionRow(k, 0, "小节" + u, 2);
        noSection.set(17, "无此小节" + u);
        rows.add(noSection);
        List<String> oneOption = questionRow(k, 0, "选项" + u, 2);
        oneOption.set(4, "");
        oneOption.set(5, "");
        oneOption.set(6, "");
        rows.add(oneOption);
        List<String> noStem = questionRow(k, 0, "", 2);
        rows.add(noStem);
        List<String> badFrequency = questionRow(k, 0, "频率" + u, 2);
        badFrequency.set(20, "很高");
        rows.add(badFrequency);
        List<String> unknownSynthetic = questionRow(k, 0, "大题" + u, 2);
        unknownSynthetic.set(18, "nope" + u);
        rows.add(unknownSynthetic);
        List<String> noType = questionRow(k, 0, "无类型" + u, 2);
        noType.set(2, "");
        rows.add(noType);
        List<String> badType = questionRow(k, 0, "填空" + u, 2);
        badType.set(2, "填空");
        rows.add(badType);
        List<String> noAnswer = questionRow(k, 0, "答案" + u, 2);
        noAnswer.set(9, "");
        rows.add(noAnswer);
        // Only columns 0–19 are kept; this type-4 row still imports despite the missing trailing
        // cells.
        rows.add(questionRow(k, 0, "短行" + u, 4).subList(0, 20));    // the row ends at 能力层级

        JSONObject result = importQuestions(1, rows);
        // Eleven rows: two import (主观 and 短行) and nine fail, with the failures listed in row
        // order.
        assertEquals(11, result.getIntValue("total"));
        assertEquals(2, result.getIntValue("success"));
        List<List<Object>> failed = resultRows(result.getString("resultFile"));
        // Row 0 of the result file is the header, with 失败原因 in column 23.
        assertEquals("失败原因", failed.get(0).get(23));
        List<String> reasons = new ArrayList<>();
        for (List<Object> row : failed.subList(1, failed.size())) {
            reasons.add(String.valueOf(row.get(23)));
        }
        assertEquals(List.of("能力层级内容格式不正确", "知识点不存在", "最少需要两个选项", "请填写题干或题干图片",
                "考点频率请输入高或者中或者低", "综合题不存在或已删除", "题目类型不能为空", "题目类型内容格式不正确", "正确答案不能为空"), reasons);
        JSONArray queue = pendingQuestions(1, k, u);
        assertEquals(2, queue.size());
        // Both queued rows are the type-4 ones.
        assertEquals(4, queue.getJSONObject(0).getIntValue("questionType"));
        assertEquals(4, queue.getJSONObject(1).getIntValue("questionType"));
    }

    /** J97: stems, one with a picture in 大题干图片, go to the stem queue of their bank; an unknown 学段 or an empty stem fails. */
    @Test
    void importsSyntheticStemsIntoTheReviewQueue_J97() throws Exception {
        Knowledge k = importSections();
        String u = uid();
        // syntheticRow(k, "") gives an empty stem; with a picture in column 1 and difficulty 0.3
        // in column 2 it still imports, while the same empty row without a picture fails.
        List<String> pictured = syntheticRow(k, "");
        pictured.set(1, PIC);
        pictured.set(2, "0.3");
        List<String> unknown = syntheticRow(k, "未知" + u);
        // Column 3 names the 学段; an unknown name fails with 父科目不存在.
        unknown.set(3, "无此学段" + u);
        List<String> empty = syntheticRow(k, "");
        // A row with only its stem has no 学段 either and fails the same way.
        List<String> stemOnly = List.of("短干" + u);    // the row ends at its stem
        JSONObject result = importSynthetics(3, List.of(syntheticRow(k, "大题干" + u), pictured, unknown, empty, stemOnly));
        assertEquals(2, result.getIntValue("success"));
        List<List<Object>> failed = resultRows(result.getString("resultFile"));
        // The failures come in row order: the unknown 学段, the empty stem, then the one-cell row.
        assertEquals(List.of("父科目不存在", "请填写大题干或大题干图片", "父科目不存在"),
                List.of(failed.get(1).get(4), failed.get(2).get(4), failed.get(3).get(4)));

        // With an empty keyword, both imported stems of bank 3 are expected.
        JSONArray queue = pendingSynthetics(3, k, "");
        assertEquals(2, queue.size());
        JSONObject text = find(queue, has("questionText", "大题干" + u));
        assertEquals(k.subjectParentsId(), text.getString("subjectParentsId"));
        assertEquals(3, text.getIntValue("type"));
        // The pictured stem is found by its 0.3 difficulty, since its text is empty.
        JSONObject pic = find(queue, has("difficulty", 0.3));
        assertEquals("", pic.getString("questionText"));
        assertEquals(200, status(pic.getString("questionTextUrl")));
        // the stems of bank 3 are not in bank 1's queue
        assertEquals(0, pendingSynthetics(1, k, "").size());
    }
}
