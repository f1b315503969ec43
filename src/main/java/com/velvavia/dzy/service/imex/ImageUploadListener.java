/*
 * Reads question rows with EasyExcel, and for each row whose column 1 holds a formula, extracts
 * the picture ID from a DISPIMG formula. Static helpers search every sheet of an XSSF workbook for
 * a picture whose drawing name equals such an ID, and write image bytes to a local file. Cell
 * extras are printed to standard output, and nothing runs after the last row.
 */
package com.velvavia.dzy.service.imex;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.metadata.Cell;
import com.alibaba.excel.metadata.CellExtra;
import com.alibaba.excel.metadata.data.FormulaData;
import com.alibaba.excel.metadata.data.ImageData;
import com.alibaba.excel.metadata.data.ReadCellData;
import com.alibaba.excel.read.listener.ReadListener;
import com.velvavia.dzy.pojos.vo.imex.ImDzyQuestionVo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.compress.archivers.dump.InvalidFormatException;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ImageUploadListener implements ReadListener<ImDzyQuestionVo> {
    private XSSFWorkbook workbook;
    private Map<String, ImageData> imageMap = new HashMap<>();

    @Override
    public void invoke(ImDzyQuestionVo data, AnalysisContext context) {
        // The cell map is keyed by column index and keeps the raw cell data, including formulas,
        // which the mapped VO does not carry.
        Map<Integer, Cell> cellMap = context.readRowHolder().getCellMap();
        // A row whose column index 1 is empty or holds a plain value has no formula and is skipped.
        ReadCellData cellData = (ReadCellData) cellMap.get(1);
        if (cellData == null || cellData.getFormulaData() == null) {
            return;
        }
        FormulaData formulaData = cellData.getFormulaData();
        String formula = formulaData.getFormulaValue();
        String imgId = extractImageId(formula);
    }


    @Override
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {
    }

    @Override
    public void extra(CellExtra extra, AnalysisContext context) {
        System.out.println(extra + "111");
    }

    /**
     * 提取公式中的图片ID
     */
    private static String extractImageId(String formula) {
        // Captures the text between the quotes of DISPIMG("...",1), so DISPIMG("ID_12",1) yields
        // ID_12. The match is literal, so a space after the comma or a second argument other than
        // 1 gives null.
        String pattern = "DISPIMG\\(\"([^\"]+)\",1\\)";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(formula);

        if (m.find()) {
            return m.group(1);
        }
        return null;
    }

    /**
     * 根据ID查找图片
     */
    private static XSSFPicture findPictureById(XSSFWorkbook workbook, String imageId)
            throws InvalidFormatException, IOException {

        // Sheets are scanned in order and the first picture whose name matches is returned. The
        // result is null when none match.
        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            XSSFSheet sheet = workbook.getSheetAt(i);

            // 获取Sheet中的所有图片
            if (sheet.getDrawingPatriarch() != null) {
                for (XSSFShape shape : sheet.getDrawingPatriarch().getShapes()) {
                    if (shape instanceof XSSFPicture) {
                        XSSFPicture picture = (XSSFPicture) shape;

                        // 检查图片ID
                        String pictureName = picture.getCTPicture()
                                .getNvPicPr()
                                .getCNvPr()
                                .getName();

                        if (imageId.equals(pictureName)) {
                            return picture;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 将图片数据保存为本地文件
     */
    private static void uploadImage(byte[] imageData, String fileName) {
        // A failure to open or write the file is caught and printed to standard error, so the
        // caller gets no exception.
        try {
            // 保存到本地
            try (FileOutputStream fos = new FileOutputStream(fileName)) {
                fos.write(imageData);
                System.out.println("图片已保存为：" + fileName);
            }

        } catch (IOException e) {
            System.err.println("上传失败：" + e.getMessage());
        }
    }

}
