/*
 * Builds an Excel export of systemized knowledge points for the "ExSection" action, with each
 * point's content count. ready parses a SectionQueryPageDTO and fetches every non-deleted
 * systemized section that matches the optional chapter, subject and parent filters, newest first.
 * The rows are stored in workExportVos. batchHandler sets each row's count of systemized content,
 * and getResultFile writes the stored rows. The token plays no part here, and ready must run
 * before getResultFile.
 */
package com.velvavia.dzy.service.imex;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyInstitutionMapper;
import com.velvavia.dzy.pojos.dao.DzyContent;
import com.velvavia.dzy.pojos.dao.DzySection;
import com.velvavia.dzy.pojos.dto.page.SectionQueryPageDTO;
import com.velvavia.dzy.pojos.vo.imex.ExSectionVo;
import com.velvavia.dzy.service.impl.DzyContentServiceImpl;
import com.velvavia.dzy.service.impl.DzySectionServiceImpl;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ExportDealDTO;
import com.velvavia.web.service.imex.TsExportHandler;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 知识点导出
 */
@Service
public class ExSection implements TsExportHandler<ExSectionVo> {
    @Resource
    private DzySectionServiceImpl dzySectionService;

    @Resource
    private DzyContentServiceImpl dzyContentService;

    @Resource
    DzyInstitutionMapper dzyInstitutionMapper;


    /**
     * Rows produced by ready and written by getResultFile; null until ready has run.
     */
    List<ExSectionVo> workExportVos;

    @Override
    public String getAction() {
        return "ExSection";
    }

    @Override
    public List<ExSectionVo> ready(ExportDealDTO dto, TokenBean token) {
        SectionQueryPageDTO pageDTO = JSONObject.parseObject(dto.getParams().toJSONString(), SectionQueryPageDTO.class);
        // A negative page size means no row limit in MyBatis-Plus, so all matches are exported.
        pageDTO.setPageSize(-1L);
        // Each optional filter is added only when its DTO value is non-empty. Only systemized,
        // non-deleted sections are kept, whatever the institution.
        Page<DzySection> page = dzySectionService.page(pageDTO.pageObj(), new TLambdaQueryWrapper<DzySection>()
                .likeColumns(pageDTO, DzySection::getName)
                .eq(StrUtil.isNotEmpty(pageDTO.getChapterId()), DzySection::getChapterId, pageDTO.getChapterId())
                .eq(StrUtil.isNotEmpty(pageDTO.getSubjectId()), DzySection::getSubjectId, pageDTO.getSubjectId())
                .eq(StrUtil.isNotEmpty(pageDTO.getSubjectParentId()), DzySection::getSubjectParentId, pageDTO.getSubjectParentId())
                .eq(StrUtil.isNotEmpty(pageDTO.getSubjectParentsId()), DzySection::getSubjectParentsId, pageDTO.getSubjectParentsId())
                .eq(DzySection::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzySection::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DzySection::getCreateTime)
        );
        workExportVos = BeanUtil.copyToList(page.getRecords(), ExSectionVo.class);
        return workExportVos;
    }

    @Override
    public int batchHandler(List<ExSectionVo> list) {

        for (ExSectionVo dsv : list) {
            // Runs one count query per row, counting that section's non-deleted systemized
            // content; 50 rows cost 50 queries.
            long count = dzyContentService.count(new TLambdaQueryWrapper<DzyContent>()
                    .eq(DzyContent::getIsDeleted,DzyConstantConfig.IS_NOT_DELETED)
                    .eq(DzyContent::getSystemized,DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzyContent::getSectionId,dsv.getId()));

            // Narrows the long count to int for the export row.
            dsv.setCount((int) count);
        }
        // Rows are edited in place, so the counts appear in the file only if this list holds the
        // objects that ready stored.
        return list.size();
    }

    @Override
    public String getResultFile() {
        // Writes the stored rows to one sheet laid out by ExSectionVo and returns the file's HTTP
        // path.
        FileUploadPath uploadPath = FileUploadPath.random("xlsx");
        EasyExcelFactory.write(uploadPath.getAbsolutePath(), ExSectionVo.class)
                .sheet("知识点列表")
                .doWrite(workExportVos);

        return uploadPath.getHttpPath();
    }
}
