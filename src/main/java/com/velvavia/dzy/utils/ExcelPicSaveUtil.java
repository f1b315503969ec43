/*
 * Saves the pictures embedded in one sheet of an Apache POI workbook. Each picture's bytes are
 * written to a freshly generated FileUploadPath with Hutool's FileUtil. The result maps the
 * picture's top-left anchor cell to its HTTP path. Only XSSF sheets are read, so any other sheet
 * type, or an XSSF sheet with no drawing, gives an empty map.
 */
package com.velvavia.dzy.utils;

import cn.hutool.core.io.FileUtil;

import com.velvavia.util.pojos.FileUploadPath;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFPictureData;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/**
 * Excel 图片保存
 */
public class ExcelPicSaveUtil {

    /**
     * 保存 sheet 中的图片为上传文件
     *
     * @return 键为图片左上角所在单元格 "行_列"(均从0开始)，值为图片的访问路径；非 xlsx 或无图片时为空
     */
    public static Map<String, String> getPicMap(Workbook workbook, int sheetIndex) {
        Map<String, String> map = new HashMap<>();
        // An out-of-range sheetIndex makes POI throw here, before any file is written.
        Sheet sheet = workbook.getSheetAt(sheetIndex);
        XSSFDrawing drawing = sheet instanceof XSSFSheet ? ((XSSFSheet) sheet).getDrawingPatriarch() : null;
        if (drawing == null) {
            return map;
        }
        // Only the top-level shapes from getShapes are examined; shapes that are not pictures,
        // such as text boxes or groups, are skipped.
        for (XSSFShape shape : drawing.getShapes()) {
            if (shape instanceof XSSFPicture) {
                XSSFPicture picture = (XSSFPicture) shape;
                XSSFPictureData data = picture.getPictureData();
                XSSFClientAnchor anchor = picture.getClientAnchor();
                // The extension comes from the picture's own format, so each saved file keeps its
                // image type.
                FileUploadPath path = FileUploadPath.random(data.suggestFileExtension());
                FileUtil.writeBytes(data.getData(), path.getAbsolutePath());
                // The key is the zero-based row, then the column; a picture anchored at cell B3
                // gives "2_1". When two pictures share an anchor cell, the later one replaces the
                // map entry, although both files stay written.
                map.put(anchor.getRow1() + "_" + anchor.getCol1(), path.getHttpPath());
            }
        }
        return map;
    }
}
