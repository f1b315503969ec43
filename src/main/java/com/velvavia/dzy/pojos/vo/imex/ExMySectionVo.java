/*
 * Row model for an EasyExcel sheet of sections: each instance is one row, the annotated fields
 * fill the columns under their Chinese headings, and the class-level annotations set header and
 * body styling.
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
 * Lombok supplies the accessors EasyExcel reads and writes. The header row is 26 tall with
 * 12-point left-aligned text, body rows are 22 tall with 11-point vertically centred text, and
 * every column is 24 wide.
 */
@Data
@HeadRowHeight(value = 26)
@HeadFontStyle(fontHeightInPoints = 12)
@HeadStyle(horizontalAlignment = HorizontalAlignmentEnum.LEFT)
@ContentRowHeight(value = 22)
@ContentFontStyle(fontHeightInPoints = 11)
@ContentStyle(verticalAlignment = VerticalAlignmentEnum.CENTER)
@ColumnWidth(value = 24)
public class ExMySectionVo {
    @ExcelProperty(value = "科目")
    private String subjectParentName;
    /**
     * The heading here reads "chapter" although the field is subjectName, and the next heading
     * reads "section" over chapterName; the heading, not the field name, labels the sheet column.
     */
    @ExcelProperty(value = "章")
    private String subjectName;
    @ExcelProperty(value = "节")
    private String chapterName;
    @ExcelProperty(value = "小节")
    private String name;
    @ExcelProperty(value = "备注")
    private String remark;
    @ExcelProperty(value = "类型")
    private String type;
    @ExcelProperty(value = "关联知识点")
    private String glName;

    /**
     * These two fields stay out of the sheet, so they are never written to it or filled from it.
     */
    @ExcelIgnore
    private String systemizedSectionId;
    @ExcelIgnore
    private Integer systemized;

}
