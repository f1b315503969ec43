/*
 * Exercises the three platform question banks through their HTTP endpoints: type 1, 2 or 3 picks
 * the bank, and bank(type) gives the path segment. create posts a hand-made question and fetches
 * its stored row back by text. page lists a bank with the type parameter prepended, and texts
 * reduces a list to its sorted question texts so expected lists can be written in a fixed order.
 * Stems and sub-questions come from the QuestionFixtures helpers approvedSynthetic and
 * approvedSubQuestion. Lists are filtered by the 学段 of a freshly imported tree, so only the test's
 * own rows come back.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The platform admin's question banks (1 basic, 2 advanced, 3 exam): questions made by hand, lists, re-tags, mixes. */
class PlatformQuestionBankTest extends QuestionFixtures {

    /** POST /manager/platform/question/{bank}/edit with no id and no `systemized`: a new question of the bank; answers its bank row. */
    private JSONObject create(Knowledge k, int type, int section, int questionType, String text, double difficulty) throws Exception {
        // Every question gets options 甲 and 乙, answer A and source 手工; section picks the 小节 by its
        // index in the tree. The J21 test later checks that source survives a re-tag.
        ok(post("/manager/platform/question/" + bank(type) + "/edit", admin(), new JSONObject().fluentPut("type", type)
                .fluentPut("questionType", questionType).fluentPut("sectionId", k.sectionIds().get(section))
                .fluentPut("sectionName", k.sectionNames().get(section)).fluentPut("questionText", text).fluentPut("optionsA", "甲")
                .fluentPut("optionsB", "乙").fluentPut("correctAnswer", "A").fluentPut("difficulty", difficulty).fluentPut("source", "手工")));
        // The edit response is not used for the id; the row is found among the bank's questions by
        // its unique text.
        return find(bankQuestions(type, k, text), has("questionText", text));
    }

    private JSONArray page(int type, String... params) throws Exception {
        // Prepends the bank type to the key/value pairs: page(1, "sectionId", "s") sends the pairs
        // type=1 and sectionId=s.
        String[] all = new String[params.length + 2];
        all[0] = "type";
        all[1] = String.valueOf(type);
        System.arraycopy(params, 0, all, 2, params.length);
        // The list endpoint's data is read as a JSONArray, so paging totals are not seen here.
        return ok(get("/manager/platform/question/" + bank(type) + "/page", admin(), all), JSONArray.class);
    }

    private static List<String> texts(JSONArray rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            texts.add(rows.getJSONObject(i).getString("questionText"));
        }
        // Sorts in String order, which for these texts is by UTF-16 code: 三 (U+4E09) sorts before
        // 二 (U+4E8C), hence expectations such as 卷三 before 卷二.
        texts.sort(null);
        return texts;
    }

    /** J21: create, edit, filter, bulk re-tag knowledge/attributes, re-tag stems, delete in the basic bank. */
    @Test
    void managesTheBasicBank_J21() throws Exception {
        Knowledge k = importSections();
        String u = uid();
        JSONObject q1 = create(k, 1, 0, 2, "基一" + u, 0.5);
        JSONObject q2 = create(k, 1, 0, 1, "基二" + u, 0.3);
        // An edit with an id and only questionText changes the text; the other fields stay, as the
        // later filters show.
        ok(post("/manager/platform/question/basic/edit", admin(), new JSONObject().fluentPut("id", q2.getString("id")).fluentPut("questionText", "基二改" + u)));
        assertEquals(List.of("基一" + u, "基二改" + u), texts(page(1, "subjectParentsId", k.subjectParentsId())));
        // questionType 1 keeps only q2, which was created with that type.
        assertEquals(List.of("基二改" + u), texts(page(1, "subjectParentsId", k.subjectParentsId(), "questionType", "1")));

        // One call re-tags both questions with a new 小节, nl 分析 and gpkd 1.
        ok(post("/manager/platform/question/basic/zsd/edit", admin(), new JSONObject().fluentPut("id", List.of(q1.getString("id"), q2.getString("id")))
                .fluentPut("sectionId", k.sectionIds().get(1)).fluentPut("sectionName", k.sectionNames().get(1)).fluentPut("nl", "分析").fluentPut("gpkd", 1)));
        // Filtering by all three new values returns both questions; the row shows the new
        // sectionName and still has source 手工.
        JSONArray moved = page(1, "sectionId", k.sectionIds().get(1), "nl", "分析", "gpkd", "1");
        assertEquals(List.of("基一" + u, "基二改" + u), texts(moved));
        assertEquals(k.sectionNames().get(1), moved.getJSONObject(0).getString("sectionName"));
        assertEquals("手工", moved.getJSONObject(0).getString("source"));

        // A basic-bank stem is moved to another tree's 学段, then found in that 学段's stem list with
        // the new name.
        JSONObject stem = approvedSynthetic(k, 1);
        Knowledge other = importSections(1);
        ok(post("/manager/platform/question/basic/synthetic/zsd/edit", admin(), new JSONObject().fluentPut("id", List.of(stem.getString("id")))
                .fluentPut("subjectParentsId", other.subjectParentsId()).fluentPut("subjectParentsName", other.subjectParentsName())));
        JSONArray stems = ok(get("/manager/platform/question/basic/synthetic/page", admin(), "type", "1", "subjectParentsId", other.subjectParentsId()), JSONArray.class);
        assertEquals(other.subjectParentsName(), find(stems, has("id", stem.getString("id"))).getString("subjectParentsName"));

        // After deleting q1, only the edited q2 remains.
        ok(post("/manager/platform/question/basic/del", admin(), new JSONObject().fluentPut("id", q1.getString("id"))));
        assertEquals(List.of("基二改" + u), texts(page(1, "subjectParentsId", k.subjectParentsId())));
    }

    /** J21 rules: list filters (tags are OR-ed, isQuestion leaves out sub-questions) and the checks on the calls. */
    @Test
    void basicBankFiltersAndChecks() throws Exception {
        Knowledge k = importSections();
        String u = uid();
        JSONObject q1 = create(k, 1, 0, 2, "标一" + u, 0.5);
        JSONObject q2 = create(k, 1, 0, 2, "标二" + u, 0.5);
        create(k, 1, 0, 2, "标三" + u, 0.5);
        // q1 gets gpkd 2 and q2 gets hxkd 2; q3 has neither.
        ok(post("/manager/platform/question/basic/zsd/edit", admin(), new JSONObject().fluentPut("id", List.of(q1.getString("id"))).fluentPut("gpkd", 2)));
        ok(post("/manager/platform/question/basic/zsd/edit", admin(), new JSONObject().fluentPut("id", List.of(q2.getString("id"))).fluentPut("hxkd", 2)));
        // Asking for gpkd 2 and hxkd 2 returns both q1 and q2 rather than their empty
        // intersection, while q3 stays out.
        assertEquals(List.of("标一" + u, "标二" + u), texts(page(1, "subjectParentsId", k.subjectParentsId(), "gpkd", "2", "hxkd", "2")));
        JSONObject sub = approvedSubQuestion(k, 1, approvedSynthetic(k, 1).getString("id"));
        // Three hand-made questions plus the sub-question; the stem is not a row of this list.
        assertEquals(4, page(1, "subjectParentsId", k.subjectParentsId()).size());
        assertTrue(texts(page(1, "subjectParentsId", k.subjectParentsId(), "isQuestion", "1")).stream().noneMatch(sub.getString("questionText")::equals));
        // isQuestion 1 drops the sub-question, leaving the three.
        assertEquals(3, page(1, "subjectParentsId", k.subjectParentsId(), "isQuestion", "1").size());

        // A 学段 id with no 小节 is refused with 当前目录下面没有小节.
        assertEquals("当前目录下面没有小节", get("/manager/platform/question/basic/page", admin(), "type", "1", "subjectParentsId", "nope" + u).getString("msg"));
        assertEquals("需要题库类型", get("/manager/platform/question/basic/synthetic/page", admin()).getString("msg"));
        assertEquals("需要id", post("/manager/platform/question/basic/zsd/edit", admin(), new JSONObject().fluentPut("id", List.of())).getString("msg"));
        assertEquals("需要父科目id", post("/manager/platform/question/basic/synthetic/zsd/edit", admin(),
                new JSONObject().fluentPut("id", List.of(q1.getString("id")))).getString("msg"));
        // Without a token the call answers with code 110.
        assertEquals(110, get("/manager/platform/question/basic/page", null, "type", "1").getIntValue("code"));
    }

    /** J22: a rule-built mix per tab (question type, difficulty, count), widening from the section to its chapter, paged. */
    @Test
    void previewsAMixedQuestionSet_J22() throws Exception {
        Knowledge k = importSections();
        String u = uid();
        // 小节 0 holds 混一 and 混二 (type 2); 小节 1 holds 混三 (type 2) and 混四 (type 1, difficulty 0.8).
        create(k, 1, 0, 2, "混一" + u, 0.5);
        create(k, 1, 0, 2, "混二" + u, 0.5);
        create(k, 1, 1, 2, "混三" + u, 0.5);
        create(k, 1, 1, 1, "混四" + u, 0.8);
        approvedSubQuestion(k, 1, approvedSynthetic(k, 1).getString("id"));   // a sub-question never enters a mix

        // Tab 0 asks for 3 of type 2 on 小节 1, which has only 混三, so the mix reaches into the 节 for
        // 混一 and 混二. Tab 1 asks for 1 of type 1 at 0.8, giving 混四. With a total of 4 and a page
        // size of 3, page 1 holds tab 0's three and page 2 holds 混四.
        JSONObject mix = get("/manager/platform/question/basic/exercises/page", admin(), "sectionId", k.sectionIds().get(1), "type", "1",
                "tab[0].questionType", "2", "tab[0].limitCount", "3", "tab[1].questionType", "1", "tab[1].limitCount", "1",
                "tab[1].difficulty", "0.8", "pageNum", "1", "pageSize", "3");
        assertEquals(4, mix.getIntValue("total"));
        assertEquals(List.of("混一" + u, "混三" + u, "混二" + u), texts(mix.getJSONArray("data")));
        JSONArray second = ok(get("/manager/platform/question/basic/exercises/page", admin(), "sectionId", k.sectionIds().get(1), "type", "1",
                "tab[0].questionType", "2", "tab[0].limitCount", "3", "tab[1].questionType", "1", "tab[1].limitCount", "1",
                "tab[1].difficulty", "0.8", "pageNum", "2", "pageSize", "3"), JSONArray.class);
        assertEquals(List.of("混四" + u), texts(second));

        // Asking for four of type 2 under the 科目 when three exist fails with 科目下的题目不足.
        JSONObject shortfall = get("/manager/platform/question/basic/exercises/page", admin(), "subjectParentId", k.subjectParentId(), "type", "1",
                "tab[0].questionType", "2", "tab[0].limitCount", "4");
        assertEquals("科目下的题目不足", shortfall.getString("msg"));
        // Without the bank type, the mix is refused with code 500.
        JSONObject noType = get("/manager/platform/question/basic/exercises/page", admin(), "sectionId", k.sectionId(),
                "tab[0].questionType", "2", "tab[0].limitCount", "1");
        assertEquals(500, noType.getIntValue("code"));
    }

    /** J24: the advanced bank: create, list by section and question type, stems by 学段, delete. */
    @Test
    void managesTheAdvancedBank_J24() throws Exception {
        Knowledge k = importSections();
        String u = uid();
        JSONObject q1 = create(k, 2, 0, 1, "进一" + u, 0.4);
        create(k, 2, 1, 2, "进二" + u, 0.4);
        // Listing by the first 小节 returns only 进一.
        assertEquals(List.of("进一" + u), texts(page(2, "sectionId", k.sectionId())));
        assertEquals(List.of("进二" + u), texts(page(2, "subjectParentsId", k.subjectParentsId(), "questionType", "2")));
        // The basic-bank list for the same 学段 is empty, so advanced questions stay in their own
        // bank.
        assertEquals(0, page(1, "subjectParentsId", k.subjectParentsId()).size());
        JSONObject stem = approvedSynthetic(k, 2);
        // For this stem list, the 学段 id goes in the subjectParentId parameter; only the approved
        // stem comes back.
        JSONArray stems = ok(get("/manager/platform/question/advance/synthetic/page", admin(), "type", "2", "subjectParentId", k.subjectParentsId()), JSONArray.class);
        assertEquals(List.of(stem.getString("id")), ids(stems));
        ok(post("/manager/platform/question/advance/del", admin(), new JSONObject().fluentPut("id", q1.getString("id"))));
        assertEquals(List.of("进二" + u), texts(page(2, "subjectParentsId", k.subjectParentsId())));
        // An empty id string is refused with 需要id.
        assertEquals("需要id", post("/manager/platform/question/advance/del", admin(), new JSONObject().fluentPut("id", "")).getString("msg"));
    }

    /** J26: the exam bank: create, filter by difficulty, sample limit n with the default page size, stems, delete. */
    @Test
    void managesTheExamBankWithLimitSampling_J26() throws Exception {
        Knowledge k = importSections();
        String u = uid();
        JSONObject q1 = create(k, 3, 0, 4, "卷一" + u, 0.6);
        create(k, 3, 0, 4, "卷二" + u, 0.6);
        create(k, 3, 1, 4, "卷三" + u, 0.2);
        // difficulty 0.6 keeps 卷一 and 卷二 and leaves out 卷三 at 0.2.
        assertEquals(List.of("卷一" + u, "卷二" + u), texts(page(3, "subjectParentsId", k.subjectParentsId(), "difficulty", "0.6")));
        // limitCount 2 out of three questions returns exactly two; which two is not asserted.
        JSONArray sample = page(3, "subjectParentsId", k.subjectParentsId(), "limitCount", "2");
        assertEquals(2, sample.size());
        // A limitCount that is not a number is refused with limitCount格式错误.
        assertEquals("limitCount格式错误", get("/manager/platform/question/exam/page", admin(), "type", "3",
                "subjectParentsId", k.subjectParentsId(), "limitCount", "zwei").getString("msg"));
        JSONObject stem = approvedSynthetic(k, 3);
        assertEquals(List.of(stem.getString("id")), ids(ok(get("/manager/platform/question/exam/synthetic/page", admin(), "type", "3",
                "subjectParentId", k.subjectParentsId()), JSONArray.class)));
        ok(post("/manager/platform/question/exam/del", admin(), new JSONObject().fluentPut("id", q1.getString("id"))));
        // After deleting 卷一, the other two remain, in sorted order 卷三 then 卷二.
        assertEquals(List.of("卷三" + u, "卷二" + u), texts(page(3, "subjectParentsId", k.subjectParentsId())));
    }
}
