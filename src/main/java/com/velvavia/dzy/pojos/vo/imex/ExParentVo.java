/*
 * Describes one row of the parent export sheet for EasyExcel: header rows are 24 points high in
 * left-aligned 13-point font, body rows 20 points high in vertically centred 12-point font, and
 * every column is 20 wide.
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
 * 家长列表导出
 */
@HeadRowHeight(24)
@HeadFontStyle(fontHeightInPoints = 13)
@HeadStyle(horizontalAlignment = HorizontalAlignmentEnum.LEFT)
@ContentRowHeight(20)
@ContentFontStyle(fontHeightInPoints = 12)
@ContentStyle(verticalAlignment = VerticalAlignmentEnum.CENTER)
@ColumnWidth(20)
@Data
public class ExParentVo {

    @ExcelProperty(value = "家长名称")
    private String name;

    @ExcelProperty(value = "家长账号")
    private String account;

    @ExcelProperty(value = "联系方式")
    private String phone;

    /**
     * 学生名称(班级名称)
     */
    @ExcelProperty(value = "学生")
    private String studentName;

    /**
     * Typed as String, so the sheet shows whatever text the caller puts here rather than a numeric
     * flag.
     */
    @ExcelProperty(value = "状态")
    private String disabled;

    @ExcelIgnore
    private String studentUserName;

    @ExcelIgnore
    private String className;
}
