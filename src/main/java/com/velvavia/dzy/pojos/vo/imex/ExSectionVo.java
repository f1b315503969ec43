/*
 * Describes one row of the knowledge-point export sheet: the five-level path from parent subject
 * down to sub-section, a remark and a content count, with the same header and body styling as the
 * other export sheets.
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
 * 知识点导出
 */
@HeadRowHeight(24)
@HeadFontStyle(fontHeightInPoints = 13)
@HeadStyle(horizontalAlignment = HorizontalAlignmentEnum.LEFT)
@ContentRowHeight(20)
@ContentFontStyle(fontHeightInPoints = 12)
@ContentStyle(verticalAlignment = VerticalAlignmentEnum.CENTER)
@ColumnWidth(20)
@Data
public class ExSectionVo {

    @ExcelIgnore
    private String id;

    @ExcelProperty(value = "父科目")
    private String subjectParentsName;

    @ExcelProperty(value = "科目")
    private String subjectParentName;

    @ExcelProperty(value = "章")
    private String subjectName;

    @ExcelProperty(value = "节")
    private String chapterName;

    @ExcelProperty(value = "小节")
    private String name;

    @ExcelProperty(value = "备注")
    private String remark;

    /**
     * Integer rather than int, so a null count leaves the cell empty instead of writing zero.
     */
    @ExcelProperty(value = "内容数")
    private Integer count;
}
