/*
 * Models one spreadsheet row of questions for EasyExcel reading and writing: each annotated field
 * maps to a column by a fixed index, and the class-level annotations set header and body row
 * heights, fonts, alignment and a shared column width. Lombok @Data generates the getters,
 * setters, equals, hashCode and toString used on these fields.
 */
package com.velvavia.dzy.pojos.vo.imex;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.alibaba.excel.annotation.write.style.ContentFontStyle;
import com.alibaba.excel.annotation.write.style.ContentRowHeight;
import com.alibaba.excel.annotation.write.style.ContentStyle;
import com.alibaba.excel.annotation.write.style.HeadFontStyle;
import com.alibaba.excel.annotation.write.style.HeadRowHeight;
import com.alibaba.excel.annotation.write.style.HeadStyle;
import com.alibaba.excel.enums.poi.HorizontalAlignmentEnum;
import com.alibaba.excel.enums.poi.VerticalAlignmentEnum;
import lombok.Data;

/**
 * The header row is 24 points high with 13-point left-aligned text, body rows are 20 points high
 * with 12-point vertically centred text, and every column defaults to width 20.
 */
@HeadRowHeight(24)
@HeadFontStyle(fontHeightInPoints = 13)
@HeadStyle(horizontalAlignment = HorizontalAlignmentEnum.LEFT)
@ContentRowHeight(20)
@ContentFontStyle(fontHeightInPoints = 12)
@ContentStyle(verticalAlignment = VerticalAlignmentEnum.CENTER)
@ColumnWidth(20)
@Data
public class ImDzyQuestionVo {

    @ExcelProperty(value = "题干", index = 0)
    private String questionText;

    @ExcelProperty(value = "题干图片", index = 1)
    private String questionTextUrl;

    @ExcelProperty(value = "题目类型", index = 2)
    private String tmType;

    @ExcelProperty(value = "选项A", index = 3)
    private String optionsA;

    @ExcelProperty(value = "选项B", index = 4)
    private String optionsB;

    @ExcelProperty(value = "选项C", index = 5)
    private String optionsC;

    @ExcelProperty(value = "选项D", index = 6)
    private String optionsD;

    @ExcelProperty(value = "选项E", index = 7)
    private String optionsE;

    @ExcelProperty(value = "选项F", index = 8)
    private String optionsF;

    @ExcelProperty(value = "正确答案", index = 9)
    private String correctAnswer;

    @ExcelProperty(value = "解析", index = 10)
    private String explanation;

    @ExcelProperty(value = "解析图片", index = 11)
    private String explanationUrl;

    /**
     * This is the only mapped column that is not a String, so its cell value is converted to a
     * Float when read.
     */
    @ExcelProperty(value = "难度", index = 12)
    private Float difficulty;

    @ExcelProperty(value = "父科目", index = 13)
    private String subjectParentsName;

    @ExcelProperty(value = "科目", index = 14)
    private String subjectParentName;

    @ExcelProperty(value = "章", index = 15)
    private String subjectName;

    @ExcelProperty(value = "节", index = 16)
    private String chapterName;

    @ExcelProperty(value = "小节", index = 17)
    private String sectionName;

    @ExcelProperty(value = "大题id", index = 18)
    private String syntheticId;

    @ExcelProperty(value = "能力层级", index = 19)
    private String nl;

    @ExcelProperty(value = "考点频率", index = 20)
    private String gpkda;

    @ExcelProperty(value = "能力范围", index = 21)
    private String hxkda;

    @ExcelProperty(value = "题目来源", index = 22)
    private String source;

    /**
     * This field has a header but no index, so unlike columns 0 to 22 its position is not pinned.
     * Its header text means failure reason.
     */
    @ExcelProperty(value = "失败原因")
    private String file;

    @ExcelIgnore
    private Integer questionType;

    @ExcelIgnore
    private Integer gpkd;

    @ExcelIgnore
    private Integer hxkd;

    @ExcelIgnore
    private Integer ycd;

    @ExcelIgnore
    private Integer kzzsd;
}
