/*
 * Describes one row of the student export sheet: identity, class, access period, question-bank and
 * online-course status, and account state, with the same header and body styling as the other
 * export sheets.
 */
package com.velvavia.dzy.pojos.vo.imex;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.format.DateTimeFormat;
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

import java.util.Date;

/**
 * 学生列表导出
 */
@HeadRowHeight(24)
@HeadFontStyle(fontHeightInPoints = 13)
@HeadStyle(horizontalAlignment = HorizontalAlignmentEnum.LEFT)
@ContentRowHeight(20)
@ContentFontStyle(fontHeightInPoints = 12)
@ContentStyle(verticalAlignment = VerticalAlignmentEnum.CENTER)
@ColumnWidth(20)
@Data
public class ExStudentVo {

    @ExcelProperty(value = "学生名称")
    private String name;

    @ExcelProperty(value = "学生账号")
    private String account;

    @ExcelProperty(value = "联系方式")
    private String phone;

    @ExcelProperty(value = "班级名称")
    private String className;

    @DateTimeFormat("yyyy-MM-dd")
    @ExcelProperty(value = "开始日期")
    private Date startTime;

    @DateTimeFormat("yyyy-MM-dd")
    @ExcelProperty(value = "结束日期")
    private Date endTime;

    /**
     * Both status columns are Strings, so whatever label the caller sets is written as is.
     */
    @ExcelProperty(value = "题库")
    private String questionBankStatus;

    @ExcelProperty(value = "网课")
    private String onlineCourseStatus;

    /**
     * Account state is likewise written as free text.
     */
    @ExcelProperty(value = "状态")
    private String disabled;
}
