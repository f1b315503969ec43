/*
 * Builds an Excel export of knowledge points (sections) for the "ExMySection" action. ready parses
 * the request parameters, lifts the page limit, checks that the institution exists and picks one
 * of two queries. With a classId it limits sections to the subject parents of calendars linked to
 * the current teacher and those classes; without one it takes the institution's own sections plus
 * systemized ones. The rows are stored in workExportVos. batchHandler adds a path name and a type
 * label to each row, and getResultFile writes the stored rows to an xlsx file. ready must run
 * before getResultFile, because these fields carry the rows between calls on the bean.
 */
package com.velvavia.dzy.service.imex;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.config.mybatis.TQueryWrapper;
import com.velvavia.dzy.mapper.DzyCalendarMapper;
import com.velvavia.dzy.mapper.DzyInstitutionMapper;
import com.velvavia.dzy.mapper.DzySubjectParentsMapper;
import com.velvavia.dzy.mapper.DzyTeacherClassCalendarRxMapper;
import com.velvavia.dzy.pojos.dao.DzyCalendar;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzySection;
import com.velvavia.dzy.pojos.dao.DzySubjectParents;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassCalendarRx;
import com.velvavia.dzy.pojos.dto.page.SectionQueryPageDTO;
import com.velvavia.dzy.pojos.vo.base.DzySectionVO;
import com.velvavia.dzy.pojos.vo.imex.ExMySectionVo;
import com.velvavia.dzy.service.impl.DzySectionServiceImpl;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ExportDealDTO;
import com.velvavia.web.service.imex.TsExportHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 我的知识点导出
 */
@Service
public class ExMySection implements TsExportHandler<ExMySectionVo> {

    /**
     * Serves both queries: its mapper's custom page for the class branch, and its standard page
     * plus getById elsewhere.
     */
    @Resource
    private DzySectionServiceImpl dzySectionService;

    @Resource
    DzyInstitutionMapper dzyInstitutionMapper;
    @Resource
    DzyTeacherClassCalendarRxMapper dzyTeacherClassCalendarRxMapper;
    @Resource
    DzyCalendarMapper dzyCalendarMapper;
    @Resource
    DzySubjectParentsMapper dzySubjectParentsMapper;

    /**
     * Rows produced by ready and written by getResultFile; null until ready has run.
     */
    List<ExMySectionVo> workExportVos;
    /**
     * Caller's token saved by ready; its id filters calendar links by teacher and is passed to the
     * custom page query.
     */
    private TokenBean tokenBean;

    @Override
    public String getAction() {
        return "ExMySection";
    }

    @Override
    public List<ExMySectionVo> ready(ExportDealDTO dto, TokenBean token) {
        SectionQueryPageDTO pageDTO = JSONObject.parseObject(dto.getParams().toJSONString(), SectionQueryPageDTO.class);
        // Set before pageObj() builds the page; in MyBatis-Plus a negative page size means no row
        // limit, so the export takes every match.
        pageDTO.setPageSize(-1L);
        DzyInstitution dzyInstitution = dzyInstitutionMapper.selectById(pageDTO.getInstitutionId());
        // Hutool throws a validation exception with this message when the institution is missing,
        // so nothing is queried for an unknown id.
        Validator.validateNotNull(dzyInstitution,"机构不存在");

        tokenBean = token;

        // Read from the raw parameters, not the DTO; a value such as "c1,c2" is split into the two
        // class ids c1 and c2.
        String classId = dto.getParams().getString("classId");
        if (StrUtil.isNotEmpty(classId)){

            List<String> classIds = new ArrayList<>();
            if (StrUtil.isNotEmpty(classId)) {
                classIds = StrUtil.split(classId, ",");
            }
            List<DzyCalendar> dzyCalendars = new ArrayList<>();
            // Non-deleted calendar links for this teacher in any of the given classes, newest
            // first.
            List<DzyTeacherClassCalendarRx> calendarRxs = dzyTeacherClassCalendarRxMapper.selectList(
                    new LambdaQueryWrapper<DzyTeacherClassCalendarRx>().eq(DzyTeacherClassCalendarRx::getTeacherId, tokenBean.getId()).in(DzyTeacherClassCalendarRx::getClassId, classIds).eq(DzyTeacherClassCalendarRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED).orderByDesc(DzyTeacherClassCalendarRx::getCreateTime));

            // With no links, dzyCalendars stays empty and the check below throws.
            if (CollUtil.isNotEmpty(calendarRxs)) {
                List<String> calendarIds = calendarRxs.stream().map(DzyTeacherClassCalendarRx::getCalendarId).collect(Collectors.toList());

                dzyCalendars = dzyCalendarMapper.selectList(new TLambdaQueryWrapper<DzyCalendar>()
                        .inNotEmpty(DzyCalendar::getId, calendarIds)
                        .eq(DzyCalendar::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            }
            // Stops the export when none of the linked calendars is found or still active.
            Validator.validateTrue(CollUtil.isNotEmpty(dzyCalendars), "当前教师所在的班级暂无日历，无法查看知识点");
            // Duplicates collapse, so calendars with parents p1, p1 and p2 give [p1, p2].
            List<String> distinctSubjectParentIds = dzyCalendars.stream().map(DzyCalendar::getSubjectParentId).distinct().collect(Collectors.toList());
            Validator.validateNotNull(dzyCalendars, "当前教师所在的班级的日历没有科目，无法查看知识点");
            List<DzySubjectParents> records = dzySubjectParentsMapper.selectList(new TLambdaQueryWrapper<DzySubjectParents>()
                    .in(DzySubjectParents::getId,distinctSubjectParentIds));

            // The fetched records are used only for this check: the export fails if none of the
            // calendar subject-parent ids exists.
            if(CollUtil.isEmpty(records)){
                throw new ApiException("当前教师所在的班级的日历的父科目不正确");
            }
            // Uses raw column names with the aliases ds and dst that the custom page query
            // expects. Each optional filter applies only when its DTO value is non-empty. The
            // and-block keeps sections owned by the institution or systemized ones, and systemized
            // rows sort first, then newest.
            QueryWrapper<DzySection> cqw = new TQueryWrapper<DzySection>()
                    .eq(ObjectUtil.isNotEmpty(pageDTO.getHxkd()), "dst.hxkd", pageDTO.getHxkd())
                    .eq(ObjectUtil.isNotEmpty(pageDTO.getYcd()), "dst.ycd", pageDTO.getYcd())
                    .eq(ObjectUtil.isNotEmpty(pageDTO.getKzzsd()), "dst.kzzsd", pageDTO.getKzzsd())
                    .eq(StrUtil.isNotEmpty(pageDTO.getChapterId()),"ds.chapter_id",pageDTO.getChapterId())
                    .eq(StrUtil.isNotEmpty(pageDTO.getSubjectId()),"ds.subject_id",pageDTO.getSubjectId())
                    .eq(StrUtil.isNotEmpty(pageDTO.getSubjectParentId()),"ds.subject_parent_id",pageDTO.getSubjectParentId())
                    .and(tLambdaQueryWrapper -> tLambdaQueryWrapper
                            .eq("ds.institution_id",dzyInstitution.getId())
                            .or()
                            .eq("ds.systemized",DzyConstantConfig.IS_SYSTEMIZED)
                    )
                    .eq("ds.is_deleted",DzyConstantConfig.IS_NOT_DELETED)
                    .orderByDesc("ds.systemized","ds.create_time");
            // subjectParentsId is a different field from subjectParentId. When it is absent,
            // sections are limited to every subject parent of the teacher's calendars; otherwise
            // only the given one is used.
            if (StrUtil.isEmpty(pageDTO.getSubjectParentsId())){

                cqw.in("ds.subject_parents_id",distinctSubjectParentIds);

            }else{
                cqw.eq(StrUtil.isNotEmpty(pageDTO.getSubjectParentsId()),"ds.subject_parents_id",pageDTO.getSubjectParentsId());

            }

            pageDTO.likeColumns(cqw,"ds.name");
            // Unlike the standard page, this mapper call also takes the teacher id.
            Page<DzySectionVO> page = dzySectionService.getBaseMapper()
                    .page(pageDTO.pageObj(), cqw, tokenBean.getId());

            // Copies properties with matching names from each record into a new export row.
            workExportVos = BeanUtil.copyToList(page.getRecords(), ExMySectionVo.class);
        }else{
            // Same scope and order as the class branch, but the hxkd, ycd, kzzsd and
            // subjectParentsId filters are not applied here.
            LambdaQueryWrapper<DzySection> queryWrapper = new TLambdaQueryWrapper<DzySection>()
                    .likeColumns(pageDTO,DzySection::getName)
                    .eq(StrUtil.isNotEmpty(pageDTO.getChapterId()),DzySection::getChapterId,pageDTO.getChapterId())
                    .eq(StrUtil.isNotEmpty(pageDTO.getSubjectId()),DzySection::getSubjectId,pageDTO.getSubjectId())
                    .eq(StrUtil.isNotEmpty(pageDTO.getSubjectParentId()),DzySection::getSubjectParentId,pageDTO.getSubjectParentId())
                    .and(tLambdaQueryWrapper -> tLambdaQueryWrapper
                            .eq(DzySection::getInstitutionId,dzyInstitution.getId())
                            .or()
                            .eq(DzySection::getSystemized,DzyConstantConfig.IS_SYSTEMIZED)
                    )
                    .eq(DzySection::getIsDeleted,DzyConstantConfig.IS_NOT_DELETED)
                    .orderByDesc(DzySection::getSystemized,DzySection::getCreateTime);
            Page<DzySection> page = dzySectionService.page(pageDTO.pageObj(), queryWrapper);

            workExportVos = BeanUtil.copyToList(page.getRecords(), ExMySectionVo.class);
        }


        // The returned list is the same object kept for getResultFile.
        return workExportVos;
    }

    @Override
    public int batchHandler(List<ExMySectionVo> list) {

        // Finds the section that this row's systemizedSectionId points to; a found section sets
        // glName to "parent/subject/chapter/name", e.g. "P/S/C/N".
        for (ExMySectionVo dsv : list) {
            DzySection byId = dzySectionService.getById(dsv.getSystemizedSectionId());
            // A null lookup result counts as empty, so rows without a matching section keep their
            // glName.
            if (ObjectUtil.isNotEmpty(byId)){
                dsv.setGlName(byId.getSubjectParentName() + "/" + byId.getSubjectName() + "/" + byId.getChapterName() + "/" + byId.getName());
            }
            // A systemized value of 0 is labelled as manually added; any other value is labelled
            // as official.
            if(dsv.getSystemized() == 0){
                dsv.setType("手动添加");
            } else {
                dsv.setType("官方");
            }
        }
        // Reports how many rows were processed. The rows are edited in place, so these changes
        // reach the file only if this list holds the same objects that ready stored.
        return list.size();
    }

    @Override
    public String getResultFile() {
        // The column layout comes from ExMySectionVo. All stored rows go into one sheet, and the
        // file's HTTP path is returned.
        FileUploadPath uploadPath = FileUploadPath.random("xlsx");
        EasyExcelFactory.write(uploadPath.getAbsolutePath(), ExMySectionVo.class)
                .sheet("知识点列表")
                .doWrite(workExportVos);

        return uploadPath.getHttpPath();
    }
}
