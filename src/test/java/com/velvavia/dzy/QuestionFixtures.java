package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

/**
 * Questions and synthetic stems in the platform banks, made as the platform admin makes them: the ImportQuestion (J96)
 * and ImSynthetic (J97) imports fill the review queues, and the bank's review endpoints (J23/J25/J27) approve them.
 * Bank types: 1 basic, 2 advanced, 3 exam. Question types: 1 判断, 2 单选, 3 多选, 4 主观题.
 */
public abstract class QuestionFixtures extends ApiTestBase {

    /** A cell holding this value gets a picture (a 1x1 PNG) anchored in it and no text. */
    protected static final String PIC = "@PIC";

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** The bank's path segment for a bank type: 1 basic, 2 advance, 3 exam. */
    protected static String bank(int type) {
        return new String[]{null, "basic", "advance", "exam"}[type];
    }

    /**
     * An xlsx as the imports read it: two header rows (a title and the column names), then one row per list from row
     * index 2. A cell of value {@link #PIC} holds a picture instead of text.
     */
    protected static byte[] sheet(List<String> columns, List<List<String>> rows) throws Exception {
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("Sheet1");
            s.createRow(0).createCell(0).setCellValue("导入");
            Row head = s.createRow(1);
            for (int i = 0; i < columns.size(); i++) {
                head.createCell(i).setCellValue(columns.get(i));
            }
            XSSFDrawing drawing = null;
            for (int r = 0; r < rows.size(); r++) {
                Row row = s.createRow(r + 2);
                List<String> cells = rows.get(r);
                for (int c = 0; c < cells.size(); c++) {
                    if (PIC.equals(cells.get(c))) {
                        drawing = drawing == null ? s.createDrawingPatriarch() : drawing;
                        int pic = wb.addPicture(PNG, Workbook.PICTURE_TYPE_PNG);
                        drawing.createPicture(new XSSFClientAnchor(0, 0, 0, 0, c, r + 2, c + 1, r + 3), pic);
                        row.createCell(c);
                    } else {
                        row.createCell(c).setCellValue(cells.get(c));
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            wb.write(out);
            return out.toByteArray();
        }
    }

    static final List<String> QUESTION_COLUMNS = List.of("题干", "题干图片", "题目类型", "选项A", "选项B", "选项C", "选项D", "选项E",
            "选项F", "正确答案", "解析", "解析图片", "难度", "父科目", "科目", "章", "节", "小节", "大题id", "能力层级", "考点频率", "能力范围", "题目来源");
    static final List<String> SYNTHETIC_COLUMNS = List.of("大题干", "大题干图片", "难度", "父科目");

    /**
     * One ImportQuestion row (23 cells, A-W) on the given section of the tree: options, answer and 能力层级 filled for
     * the question type (1 判断, 2 单选 answer A, 3 多选 answer AB, 4 主观题 with no options), difficulty 0.5, 考点频率 高,
     * 能力范围 1, no stem picture, no synthetic id, no source. Change cells by index (0 题干, 1 题干图片, 9 正确答案,
     * 11 解析图片, 12 难度, 17 小节, 18 大题id, 19 能力层级, 22 题目来源).
     */
    protected static List<String> questionRow(Knowledge k, int section, String text, int questionType) {
        String tm = new String[]{null, "判断", "单选", "多选", "主观题"}[questionType];
        List<String> options = switch (questionType) {
            case 1 -> List.of("对", "错", "", "", "", "");
            case 4 -> List.of("", "", "", "", "", "");
            default -> List.of("选项一", "选项二", "选项三", "选项四", "", "");
        };
        String answer = new String[]{null, "A", "A", "AB", "参考答案"}[questionType];
        List<String> row = new ArrayList<>(Arrays.asList(text, "", tm));
        row.addAll(options);
        row.addAll(List.of(answer, "解析" + text, "", "0.5", k.subjectParentsName(), k.subjectParentName(), k.subjectName(),
                k.chapterName(), k.sectionNames().get(section), "", "理解", "高", "1", ""));
        return row;
    }

    /** One ImSynthetic row: 大题干, no picture, difficulty 0.5, the tree's 学段. */
    protected static List<String> syntheticRow(Knowledge k, String text) {
        return new ArrayList<>(List.of(text, "", "0.5", k.subjectParentsName()));
    }

    /** J96: the admin imports the rows into bank `type`'s review queue; answers {total, success, resultFile}. */
    protected JSONObject importQuestions(int type, List<List<String>> rows) throws Exception {
        return importFile(admin(), "ImportQuestion", "question.xlsx", sheet(QUESTION_COLUMNS, rows),
                new JSONObject().fluentPut("type", String.valueOf(type)));
    }

    /** J97: the admin imports the rows into bank `type`'s stem review queue; answers {total, success, resultFile}. */
    protected JSONObject importSynthetics(int type, List<List<String>> rows) throws Exception {
        return importFile(admin(), "ImSynthetic", "synthetic.xlsx", sheet(SYNTHETIC_COLUMNS, rows),
                new JSONObject().fluentPut("type", String.valueOf(type)));
    }

    /** The review queue's rows (DzyQuestionCopy) of bank `type` under the 学段 whose 题干 contains the keyword. */
    protected JSONArray pendingQuestions(int type, Knowledge k, String keyword) throws Exception {
        return ok(get("/manager/platform/question/" + bank(type) + "/sp/page", admin(), "type", String.valueOf(type),
                "subjectParentsId", k.subjectParentsId(), "keyword", keyword, "pageSize", "-1"), JSONArray.class);
    }

    /** The stem review queue's rows (DzySyntheticCopy) of bank `type` under the 学段 whose 大题干 contains the keyword. */
    protected JSONArray pendingSynthetics(int type, Knowledge k, String keyword) throws Exception {
        return ok(get("/manager/platform/question/" + bank(type) + "/sp/synthetic/page", admin(), "type", String.valueOf(type),
                "subjectParentsId", k.subjectParentsId(), "keyword", keyword, "pageSize", "-1"), JSONArray.class);
    }

    /** The bank's questions (DzyQuestion) of bank `type` under the 学段 whose 题干 contains the keyword. */
    protected JSONArray bankQuestions(int type, Knowledge k, String keyword) throws Exception {
        return ok(get("/manager/platform/question/" + bank(type) + "/page", admin(), "type", String.valueOf(type),
                "subjectParentsId", k.subjectParentsId(), "keyword", keyword, "pageSize", "-1"), JSONArray.class);
    }

    /** J23/J25/J27: the admin approves (spState 1) or rejects (other) queue rows of bank `type`. */
    protected void review(int type, boolean synthetic, List<String> ids, int spState) throws Exception {
        ok(post("/manager/platform/question/" + bank(type) + "/sp/" + (synthetic ? "synthetic/" : "") + "add", admin(),
                new JSONObject().fluentPut("id", ids).fluentPut("spState", spState)));
    }

    /** The first of the rows that matches, or an AssertionError. */
    protected static JSONObject find(JSONArray rows, Predicate<JSONObject> match) {
        for (int i = 0; i < rows.size(); i++) {
            if (match.test(rows.getJSONObject(i))) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no matching row in " + rows);
    }

    protected static List<String> ids(JSONArray rows) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            ids.add(rows.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    /**
     * `count` questions of the question type in bank `type` on the tree's first section, imported (J96) and approved
     * (J23/J25/J27): answers the bank rows (DzyQuestion JSON: id, questionText, questionType, correctAnswer, sectionId, ...).
     */
    protected List<JSONObject> approvedQuestions(Knowledge k, int type, int questionType, int count) throws Exception {
        String u = uid();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(questionRow(k, 0, "题" + i + "-" + u, questionType));
        }
        JSONObject result = importQuestions(type, rows);
        if (result.getIntValue("success") != count) {
            throw new AssertionError("import failed: " + result);
        }
        review(type, false, ids(pendingQuestions(type, k, u)), 1);
        JSONArray bank = bankQuestions(type, k, u);
        if (bank.size() != count) {
            throw new AssertionError("approved questions not in the bank: " + bank);
        }
        return bank.toJavaList(JSONObject.class);
    }

    /** `count` single-choice (单选, answer A) questions in bank `type`, imported and approved. */
    protected List<JSONObject> approvedQuestions(Knowledge k, int type, int count) throws Exception {
        return approvedQuestions(k, type, 2, count);
    }

    /** A synthetic stem of bank `type` on the tree's 学段, imported (J97) and approved: answers its DzySynthetic row. */
    protected JSONObject approvedSynthetic(Knowledge k, int type) throws Exception {
        String text = "大题干" + uid();
        JSONObject result = importSynthetics(type, List.of(syntheticRow(k, text)));
        if (result.getIntValue("success") != 1) {
            throw new AssertionError("import failed: " + result);
        }
        review(type, true, ids(pendingSynthetics(type, k, text)), 1);
        return row(get("/manager/platform/question/" + bank(type) + "/synthetic/page", admin(), "type", String.valueOf(type),
                "keyword", text), has("questionText", text));
    }

    /** A single-choice sub-question of the approved stem, imported with its 大题id and approved: answers its bank row. */
    protected JSONObject approvedSubQuestion(Knowledge k, int type, String syntheticId) throws Exception {
        String text = "小题" + uid();
        List<String> row = questionRow(k, 0, text, 2);
        row.set(18, syntheticId);
        JSONObject result = importQuestions(type, List.of(row));
        if (result.getIntValue("success") != 1) {
            throw new AssertionError("import failed: " + result);
        }
        review(type, false, ids(pendingQuestions(type, k, text)), 1);
        return bankQuestions(type, k, text).getJSONObject(0);
    }
}
