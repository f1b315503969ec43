/*
 * Maps each row of the parent import sheet for EasyExcel; each value array puts a shared title row
 * above the column name, and on write the repeated title cells merge into one.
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
 * 家长导入（表头两行：标题行与列名行，ImParent 以 headRowNumber(2) 读取）
 */
@HeadRowHeight(24)
@HeadFontStyle(fontHeightInPoints = 13)
@HeadStyle(horizontalAlignment = HorizontalAlignmentEnum.LEFT)
@ContentRowHeight(20)
@ContentFontStyle(fontHeightInPoints = 12)
@ContentStyle(verticalAlignment = VerticalAlignmentEnum.CENTER)
@ColumnWidth(20)
@Data
public class ImParentVo {

    /**
     * The fixed index binds each field to a column position when reading, so a sheet must keep its
     * columns in this order whatever the header text says.
     */
    @ExcelProperty(value = {"家长导入", "家长名称"}, index = 0)
    private String name;

    @ExcelProperty(value = {"家长导入", "家长账号"}, index = 1)
    private String account;

    @ExcelProperty(value = {"家长导入", "家长密码"}, index = 2)
    private String password;

    @ExcelProperty(value = {"家长导入", "家长联系方式"}, index = 3)
    private String phone;

    @ExcelProperty(value = {"家长导入", "学生账号"}, index = 4)
    private String studentAccount;

    @ExcelProperty(value = {"家长导入", "备注"}, index = 5)
    private String remark;

    /**
     * Unlike the other fields it has no index, so reading does not bind it to a fixed column
     * position.
     */
    @ExcelProperty(value = {"家长导入", "失败原因"})
    private String file;
}
