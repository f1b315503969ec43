/*
 * Maps each row of the knowledge-point import sheet: the path from parent subject through subject,
 * chapter and section to sub-section, plus a remark, under a shared two-level header.
 */
package com.velvavia.dzy.pojos.vo.imex;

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
 * 知识点导入（表头两行：标题行与列名行，ImSection 以 headRowNumber(2) 读取）
 */
@HeadRowHeight(24)
@HeadFontStyle(fontHeightInPoints = 13)
@HeadStyle(horizontalAlignment = HorizontalAlignmentEnum.LEFT)
@ContentRowHeight(20)
@ContentFontStyle(fontHeightInPoints = 12)
@ContentStyle(verticalAlignment = VerticalAlignmentEnum.CENTER)
@ColumnWidth(20)
@Data
public class ImSectionVo {

    /**
     * Columns are read by position through index, so the hierarchy must run left to right from
     * broadest to narrowest level, the same order as the export sheet's columns.
     */
    @ExcelProperty(value = {"知识点导入", "父科目"}, index = 0)
    private String subjectParentsName;

    @ExcelProperty(value = {"知识点导入", "科目"}, index = 1)
    private String subjectParentName;

    @ExcelProperty(value = {"知识点导入", "章"}, index = 2)
    private String subjectName;

    @ExcelProperty(value = {"知识点导入", "节"}, index = 3)
    private String chapterName;

    @ExcelProperty(value = {"知识点导入", "小节"}, index = 4)
    private String name;

    @ExcelProperty(value = {"知识点导入", "备注"}, index = 5)
    private String remark;

    /**
     * Without an index this field is not tied to an input column; it exists for text carried back
     * with the row.
     */
    @ExcelProperty(value = {"知识点导入", "失败原因"})
    private String file;
}
