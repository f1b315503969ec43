/*
 * Imports course sections from an uploaded spreadsheet. ready resets the failure list and reads
 * the data rows. batchHandler hands each row to the subject-parents service, which does the
 * validation and saving, and collects the rows that throw. getResultFile writes those rows, with
 * their error messages, to a downloadable workbook.
 */
package com.velvavia.dzy.service.imex;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.log.LogFactory;

import com.alibaba.excel.EasyExcelFactory;
import com.velvavia.dzy.pojos.vo.imex.ImSectionVo;
import com.velvavia.dzy.service.impl.DzyChapterServiceImpl;
import com.velvavia.dzy.service.impl.DzySectionServiceImpl;
import com.velvavia.dzy.service.impl.DzySubjectParentServiceImpl;
import com.velvavia.dzy.service.impl.DzySubjectParentsServiceImpl;
import com.velvavia.dzy.service.impl.DzySubjectServiceImpl;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ImportDealDTO;
import com.velvavia.web.service.imex.TsImportHandler;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ImSection implements TsImportHandler<ImSectionVo> {

    @Resource
    private DzySubjectServiceImpl dzySubjectService;
    @Resource
    private DzyChapterServiceImpl dzyChapterService;
    @Resource
    private DzySectionServiceImpl dzySectionService;
    @Resource
    DzySubjectParentServiceImpl dzySubjectParentService;
    @Resource
    DzySubjectParentsServiceImpl dzySubjectParentsService;
    /**
     * Rows rejected during the current import. ready replaces it with an empty list, so
     * getResultFile reports only the latest import.
     */
    private List<ImSectionVo> failList;

    @Override
    public List<ImSectionVo> ready(ImportDealDTO file, TokenBean tokenBean) {
        failList = CollUtil.newArrayList();
        return EasyExcelFactory.read(FileUploadPath.file(file.getFile()).getAbsolutePath()).autoTrim(true)
                .headRowNumber(2).head(ImSectionVo.class) //表头占两行
                .sheet().doReadSync();
    }

    @Override
    public int batchHandler(List<ImSectionVo> items) {
        int success = 0;
        for (ImSectionVo item : items) {
            try {
                // Any exception from this call marks only this row as failed, and the loop goes on
                // with the next row.
                dzySubjectParentsService.createSectionOptimized(item);

                success++;
            } catch (Exception e) {
                item.setFile(e.getMessage());
                // The exception is also logged, so its stack trace is kept beyond the short
                // message copied into the row.
                LogFactory.get().info(e);
                failList.add(item);
            }
        }
        return success;
    }

    @Override
    public String getResultFile() {
        if (CollUtil.isEmpty(failList)) {
            return "";
        }
        FileUploadPath file = FileUploadPath.random("xlsx");
        EasyExcelFactory.write(file.getAbsolutePath(), ImSectionVo.class).sheet("失败的数据").doWrite(failList);
        return file.getHttpPath();
    }

    @Override
    public String getTemplateUrl() {
        return "/excel/section.xlsx";
    }

    @Override
    public String getAction() {
        return "ImSection";
    }

}
