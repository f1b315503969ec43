/*
 * Describes one spreadsheet row for an EasyExcel question import or export. The class annotations
 * set the styling: header rows are 24 high with 13 pt left-aligned text, body rows are 20 high
 * with 12 pt vertically centred text, and columns are 20 wide. Each field binds to a column by its
 * header text.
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

@HeadRowHeight(24)
@HeadFontStyle(fontHeightInPoints = 13)
@HeadStyle(horizontalAlignment = HorizontalAlignmentEnum.LEFT)
@ContentRowHeight(20)
@ContentFontStyle(fontHeightInPoints = 12)
@ContentStyle(verticalAlignment = VerticalAlignmentEnum.CENTER)
@ColumnWidth(20)
@Data
public class ImSyntheticVo {


    /**
     * Indexes 0 to 3 fix these four columns in place, so reordering the fields does not move them.
     */
    @ExcelProperty(value = "大题干",index = 0)
    private String questionText;

    @ExcelProperty(value = "大题干图片",index = 1)
    private String questionTextUrl;

    /**
     * Float rather than float, so an unset difficulty stays null instead of zero.
     */
    @ExcelProperty(value = "难度",index = 2)
    private Float difficulty;

    @ExcelProperty(value = "父科目",index = 3)
    private String subjectParentsName;

    /**
     * Has a header name only, with no index fixing its column.
     */
    @ExcelProperty(value = "失败原因")
    private String file;




}
