/*
 * Maps each row of the student import sheet: name, account, password, phone, class name and an
 * access period, under a two-level header whose title cells merge on write.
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
 * 学生导入（表头两行：标题行与列名行，ImStudent 以 headRowNumber(2) 读取）
 */
@HeadRowHeight(24)
@HeadFontStyle(fontHeightInPoints = 13)
@HeadStyle(horizontalAlignment = HorizontalAlignmentEnum.LEFT)
@ContentRowHeight(20)
@ContentFontStyle(fontHeightInPoints = 12)
@ContentStyle(verticalAlignment = VerticalAlignmentEnum.CENTER)
@ColumnWidth(20)
@Data
public class ImStudentVo {

    /**
     * Index pins each field to a column position for reading, so columns zero to six must stay in
     * this order.
     */
    @ExcelProperty(value = {"学生导入", "学生名称"}, index = 0)
    private String name;

    @ExcelProperty(value = {"学生导入", "学生账号"}, index = 1)
    private String account;

    @ExcelProperty(value = {"学生导入", "学生密码"}, index = 2)
    private String password;

    @ExcelProperty(value = {"学生导入", "学生联系方式"}, index = 3)
    private String phone;

    @ExcelProperty(value = {"学生导入", "班级名称"}, index = 4)
    private String className;

    /**
     * Text cells in these two columns are parsed with the year-month-day pattern; text in another
     * form cannot be converted by this pattern.
     */
    @DateTimeFormat("yyyy-MM-dd")
    @ExcelProperty(value = {"学生导入", "开始日期"}, index = 5)
    private Date startTime;

    @DateTimeFormat("yyyy-MM-dd")
    @ExcelProperty(value = {"学生导入", "结束日期"}, index = 6)
    private Date endTime;

    /**
     * Carries no index, so reading does not bind it to a fixed column.
     */
    @ExcelProperty(value = {"学生导入", "失败原因"})
    private String file;
}
