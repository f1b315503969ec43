/*
 * Tests how the platform admin reviews imported questions and synthetic stems in each of the three
 * banks. Each test imports rows through the QuestionFixtures helpers, which fill a bank's review
 * queue with pending rows. It then approves, rejects, edits or deletes them through that bank's
 * review endpoints, and checks both the queue and the bank lists. Every imported text carries a
 * fresh uid suffix, so keyword filters see only that test's rows. The last test runs the refusal
 * checks once per bank.
 */
package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The platform admin's review of imported questions and synthetic stems, per bank (1 basic, 2 advanced, 3 exam). */
class PlatformQuestionReviewTest extends QuestionFixtures {

    /**
     * Lists the bank's approved stems, not the review queue. The path has no /sp/ segment, and
     * "type" is put before the caller's name/value pairs.
     */
    private JSONObject synthetics(int type, String... params) throws Exception {
        // Two extra slots hold the type pair. For example, params ("subjectParentsId", x) with
        // type 1 becomes ["type", "1", "subjectParentsId", x].
        String[] all = new String[params.length + 2];
        all[0] = "type";
        all[1] = String.valueOf(type);
        System.arraycopy(params, 0, all, 2, params.length);
        return get("/manager/platform/question/" + bank(type) + "/synthetic/page", admin(), all);
    }

    /** The ids of bank `type`'s pending rows (spState 0) in the question or stem queue whose text contains the keyword. */
    private List<String> pending(int type, String queue, Knowledge k, String keyword) throws Exception {
        // Unlike pendingQuestions and pendingSynthetics, this filters on spState 0. Approved or
        // rejected rows drop out of it while staying in those unfiltered lists.
        return ids(ok(get("/manager/platform/question/" + bank(type) + "/sp/" + queue, admin(), "type", String.valueOf(type),
                "subjectParentsId", k.subjectParentsId(), "keyword", keyword, "spState", "0"), JSONArray.class));
    }

    /** J23: approve a stem and an edited question into the basic bank, reject one, delete from both queues. */
    @Test
    void reviewsImportedBasicQuestionsAndStems_J23() throws Exception {
        Knowledge k = importSections();
        String u = uid();
        importSynthetics(1, List.of(syntheticRow(k, "干一" + u), syntheticRow(k, "干二" + u)));
        JSONArray stems = pendingSynthetics(1, k, u);
        String s1 = find(stems, has("questionText", "干一" + u)).getString("id");
        String s2 = find(stems, has("questionText", "干二" + u)).getString("id");
        // Both imported stems start pending.
        assertEquals(2, pending(1, "synthetic/page", k, u).size());
        ok(post("/manager/platform/question/basic/sp/synthetic/add", admin(), new JSONObject().fluentPut("id", List.of(s1)).fluentPut("spState", 1)));
        assertEquals(List.of(s2), pending(1, "synthetic/page", k, u));
        JSONObject stem = find(ok(synthetics(1, "subjectParentsId", k.subjectParentsId()), JSONArray.class), has("questionText", "干一" + u));
        // The approval records user id "1" as the approver, the same id the template test expects
        // for the admin's rows.
        assertEquals("1", stem.getString("spUserId"));
        // pendingSynthetics does not filter by state, so the approved stem is still listed, now
        // with spState 1.
        assertEquals(1, find(pendingSynthetics(1, k, u), has("id", s1)).getIntValue("spState"));

        importQuestions(1, List.of(questionRow(k, 0, "题一" + u, 2), questionRow(k, 0, "题二" + u, 1)));
        JSONArray queue = pendingQuestions(1, k, u);
        String q1 = find(queue, has("questionText", "题一" + u)).getString("id");
        String q2 = find(queue, has("questionText", "题二" + u)).getString("id");
        // The edit happens before approval, so the bank row created on approval carries the edited
        // text "改一".
        ok(post("/manager/platform/question/basic/sp/edit", admin(), new JSONObject().fluentPut("id", q1).fluentPut("questionText", "改一" + u)));
        ok(post("/manager/platform/question/basic/sp/add", admin(), new JSONObject().fluentPut("id", List.of(q1)).fluentPut("spState", 1)));
        assertEquals(List.of(q2), pending(1, "page", k, u));
        JSONObject approved = find(bankQuestions(1, k, u), has("questionText", "改一" + u));
        assertEquals(k.sectionId(), approved.getString("sectionId"));
        // "A" comes from questionRow, which gives a 单选 row (type 2) the answer A.
        assertEquals("A", approved.getString("correctAnswer"));
        assertEquals(1, approved.getIntValue("systemized"));

        ok(post("/manager/platform/question/basic/sp/del", admin(), new JSONObject().fluentPut("id", List.of(q2))));
        ok(post("/manager/platform/question/basic/sp/synthetic/del", admin(), new JSONObject().fluentPut("id", List.of(s2))));
        // The approved q1 stays listed in the unfiltered queue, while the deleted q2 is gone. The
        // stem queue behaves the same way for s1 and s2.
        assertEquals(List.of(q1), ids(pendingQuestions(1, k, u)));
        assertEquals(List.of(s1), ids(pendingSynthetics(1, k, u)));
        // Only the approved question reached the bank. Deleting the queue row q2 added nothing.
        assertEquals(1, bankQuestions(1, k, u).size());
    }

    /** J25: a question imported into the advanced bank is approved into that bank only; a rejected one stays out. */
    @Test
    void reviewsImportedAdvancedQuestions_J25() throws Exception {
        Knowledge k = importSections();
        String u = uid();
        importQuestions(2, List.of(questionRow(k, 0, "进一" + u, 2), questionRow(k, 1, "进二" + u, 4)));
        JSONArray queue = pendingQuestions(2, k, u);
        // The import into bank 2 leaves bank 1's queue empty for this keyword.
        assertEquals(0, pendingQuestions(1, k, u).size());
        String first = find(queue, has("questionText", "进一" + u)).getString("id");
        // a batch with a missing row approves none of it
        assertEquals("试题不存在", post("/manager/platform/question/advance/sp/add", admin(), new JSONObject()
                .fluentPut("id", List.of(first, "nope" + u)).fluentPut("spState", 1)).getString("msg"));
        // The refused batch also left its valid id unapproved.
        assertEquals(0, bankQuestions(2, k, u).size());
        review(2, false, List.of(first), 1);
        // This reads from the queue fetched before the approval, since row ids do not change on
        // review.
        String rejected = find(queue, has("questionText", "进二" + u)).getString("id");
        // spState 0 is sent, yet the row shows up below under spState 2. review treats any state
        // other than 1 as a rejection.
        review(2, false, List.of(rejected), 0);

        assertEquals(List.of("进一" + u), List.of(bankQuestions(2, k, u).getJSONObject(0).getString("questionText")));
        assertEquals(1, bankQuestions(2, k, u).size());
        assertEquals(0, bankQuestions(1, k, u).size());
        JSONArray rejectedRows = ok(get("/manager/platform/question/advance/sp/page", admin(), "type", "2",
                "subjectParentsId", k.subjectParentsId(), "spState", "2"), JSONArray.class);
        assertEquals(List.of(rejected), ids(rejectedRows));

        String stem = "进干" + u;
        importSynthetics(2, List.of(syntheticRow(k, stem)));
        review(2, true, ids(pendingSynthetics(2, k, stem)), 1);
        // find throws an AssertionError when no row matches, so this call is the assertion that
        // the approved stem is listed.
        find(ok(synthetics(2, "subjectParentId", k.subjectParentsId()), JSONArray.class), has("questionText", stem));
    }

    /** J27: a rejected exam stem stays out of the bank and cannot carry sub-questions; an approved one lends them its text. */
    @Test
    void reviewsImportedExamStemsAndSubQuestions_J27() throws Exception {
        Knowledge k = importSections();
        String u = uid();
        importSynthetics(3, List.of(syntheticRow(k, "卷干一" + u), syntheticRow(k, "卷干二" + u)));
        JSONArray stems = pendingSynthetics(3, k, u);
        String rejected = find(stems, has("questionText", "卷干一" + u)).getString("id");
        String approved = find(stems, has("questionText", "卷干二" + u)).getString("id");
        // Rejection here uses state 2 directly. The rejected stem is then listed only under
        // spState 2, and the bank list holds only the approved stem.
        review(3, true, List.of(rejected), 2);
        review(3, true, List.of(approved), 1);
        JSONArray rejectedRows = ok(get("/manager/platform/question/exam/sp/synthetic/page", admin(), "type", "3",
                "subjectParentsId", k.subjectParentsId(), "spState", "2"), JSONArray.class);
        assertEquals(List.of(rejected), ids(rejectedRows));
        assertEquals(List.of(approved), ids(ok(synthetics(3, "subjectParentId", k.subjectParentsId()), JSONArray.class)));

        List<String> onRejected = questionRow(k, 0, "小一" + u, 2);
        // Index 18 is the 大题id cell, which ties the sub-question to a stem id.
        onRejected.set(18, rejected);
        List<String> onApproved = questionRow(k, 0, "小二" + u, 2);
        onApproved.set(18, approved);
        JSONObject result = importQuestions(3, List.of(onRejected, onApproved));
        // Of the two rows, only the one on the approved stem is imported.
        assertEquals(1, result.getIntValue("success"));
        // The refusal reason sits in cell 23 of the result file, one past the 23 imported columns
        // A-W.
        assertEquals("综合题不存在或已删除", resultRows(result.getString("resultFile")).get(1).get(23));
        // The queue holds just one row, the sub-question on the approved stem.
        JSONObject sub = pendingQuestions(3, k, u).getJSONObject(0);
        assertEquals(approved, sub.getString("syntheticId"));
        // The queue row also shows its stem's text.
        assertEquals("卷干二" + u, sub.getString("syntheticQuestionText"));
        review(3, false, List.of(sub.getString("id")), 1);
        assertEquals(approved, bankQuestions(3, k, u).getJSONObject(0).getString("syntheticId"));
    }

    /** J23/J25/J27 error paths: the review calls check their fields, deletion the platform role, and the queue lists check the bank type and scope. */
    @Test
    void reviewCallsRefuseMissingFields() throws Exception {
        // A sale's token, used to prove that deletion needs the platform role.
        String sale = newSale().token();
        for (int type = 1; type <= 3; type++) {
            String sp = "/manager/platform/question/" + bank(type) + "/sp/";
            // An id list without spState is refused before any id is looked up.
            assertEquals("需要审批状态", post(sp + "add", admin(), new JSONObject().fluentPut("id", List.of("x"))).getString("msg"));
            // An empty id list counts as missing, even when a state is given.
            assertEquals("需要id", post(sp + "synthetic/add", admin(), new JSONObject().fluentPut("id", List.of()).fluentPut("spState", 1)).getString("msg"));
            assertEquals("需要id", post(sp + "del", admin(), new JSONObject()).getString("msg"));
            assertEquals("无权访问", post(sp + "del", sale, new JSONObject().fluentPut("id", List.of("x"))).getString("msg"));
            assertEquals("无权访问", post(sp + "synthetic/del", sale, new JSONObject().fluentPut("id", List.of("x"))).getString("msg"));
            // With no "type" parameter at all, the stem list is refused.
            assertEquals("需要题库类型", get(sp + "synthetic/page", admin()).getString("msg"));
            // An unknown sectionId is refused.
            assertEquals("当前目录下面没有小节", get(sp + "page", admin(), "type", String.valueOf(type), "sectionId", "nope" + uid()).getString("msg"));
        }
    }
}
