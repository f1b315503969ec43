/*
 * Serves the platform's management endpoints for a knowledge hierarchy of DzySubjectParents,
 * DzySubjectParent, DzySubject, DzyChapter, DzySection and DzyContent records, each reached
 * through its own injected service. Most reads filter on the systemized and not-deleted flags and
 * return ApiResp with the page total. Edits force the systemized flag before saving. Deletes are
 * soft: they set isDeleted, and subject and chapter deletes also mark their descendants. The two
 * tree endpoints page only the top DzySubjectParents level and then fill each lower level with one
 * query per node, linking levels by parent ids.
 */
package com.velvavia.dzy.controller.manager.platform;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyChapter;
import com.velvavia.dzy.pojos.dao.DzyContent;
import com.velvavia.dzy.pojos.dao.DzySection;
import com.velvavia.dzy.pojos.dao.DzySubject;
import com.velvavia.dzy.pojos.dao.DzySubjectParent;
import com.velvavia.dzy.pojos.dao.DzySubjectParents;
import com.velvavia.dzy.pojos.dto.base.DzyChapterDTO;
import com.velvavia.dzy.pojos.dto.base.DzySectionDTO;
import com.velvavia.dzy.pojos.dto.base.DzySubjectDTO;
import com.velvavia.dzy.pojos.dto.page.IdPageDTO;
import com.velvavia.dzy.pojos.dto.page.SectionQueryPageDTO;
import com.velvavia.dzy.pojos.vo.DzySubjectChapterVO;
import com.velvavia.dzy.pojos.vo.DzySubjectParentVO;
import com.velvavia.dzy.pojos.vo.DzySubjectsVO;
import com.velvavia.dzy.pojos.vo.base.DzyChapterVO;
import com.velvavia.dzy.pojos.vo.base.DzySectionVO;
import com.velvavia.dzy.pojos.vo.base.DzySubjectVO;
import com.velvavia.dzy.service.impl.DzyChapterServiceImpl;
import com.velvavia.dzy.service.impl.DzyContentServiceImpl;
import com.velvavia.dzy.service.impl.DzySectionServiceImpl;
import com.velvavia.dzy.service.impl.DzySubjectParentServiceImpl;
import com.velvavia.dzy.service.impl.DzySubjectParentsServiceImpl;
import com.velvavia.dzy.service.impl.DzySubjectServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 知识点管理
 */
@RestController
@RequestMapping("/manager/platform/knowledge")
@RoleAuthority(value = "knowledge", group = "platform", platform = "web")
public class PlatformKnowledgeController {

    /**
     * Each service reads and writes one entity type; the tree endpoints use several of them
     * together, matching each level's id to the next level's foreign key.
     */
    @Resource
    DzySubjectServiceImpl dzySubjectService;

    @Resource
    DzyChapterServiceImpl dzyChapterService;

    @Resource
    DzySectionServiceImpl dzySectionService;

    @Resource
    DzyContentServiceImpl dzyContentService;

    @Resource
    DzySubjectParentServiceImpl dzySubjectParentService;

    @Resource
    DzySubjectParentsServiceImpl dzySubjectParentsService;

    /**
     * 学段-学科-章节-组织为树形结构
     */
    @GetMapping("/subject/chapter/page")
    @RoleIgnore
    public ApiResp<List<DzySubjectChapterVO>> subjectChapterPage(PageDTO dto,
                                                                 TokenBean bean) {
        // Paging applies only to the top-level DzySubjectParents rows, so page size and total
        // count those rows, not the nested nodes. likeColumns narrows them by the name column, and
        // only systemized, not-deleted rows are kept.
        Page<DzySubjectParents> page = dzySubjectParentsService.page(dto.pageObj(),
                new TLambdaQueryWrapper<DzySubjectParents>()
                        .likeColumns(dto, DzySubjectParents::getName)
                        .eq(DzySubjectParents::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DzySubjectParents::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        List<DzySubjectParents> records = page.getRecords();
        // An empty page returns an empty list but still passes the total, which can be nonzero
        // when the requested page lies past the last one.
        if (CollUtil.isEmpty(records)) {
            return ApiResp.respOK(new ArrayList<>(), page.getTotal());
        }
        List<DzySubjectChapterVO> vos = BeanUtil.copyToList(records, DzySubjectChapterVO.class);
        vos.forEach(vo -> {
            // Each level is queried once per node of the level above. For example, 10 top rows
            // with 2 parents each and 3 subjects per parent cost 1 + 10 + 20 + 60 = 91 queries.
            List<DzySubjectParent> listParent = dzySubjectParentService.list(new TLambdaQueryWrapper<DzySubjectParent>()
                    .eq(DzySubjectParent::getSubjectParentsId, vo.getId())
                    .eq(DzySubjectParent::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzySubjectParent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            List<DzySubjectParentVO> dzyParents = BeanUtil.copyToList(listParent, DzySubjectParentVO.class);
            dzyParents.forEach(parentVO -> {
                List<DzySubject> listSubject = dzySubjectService.list(new TLambdaQueryWrapper<DzySubject>()
                        .eq(DzySubject::getSubjectParentId, parentVO.getId())
                        .eq(DzySubject::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DzySubject::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
                // Subjects are matched to their parent only through subjectParentId; the same
                // systemized and not-deleted filters apply at every level.
                List<DzySubjectsVO> dzySubjects = BeanUtil.copyToList(listSubject, DzySubjectsVO.class);
                dzySubjects.forEach(sub -> {
                    List<DzyChapter> listChapter = dzyChapterService.list(new TLambdaQueryWrapper<DzyChapter>()
                            .eq(DzyChapter::getSubjectId, sub.getId())
                            .eq(DzyChapter::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                            .eq(DzyChapter::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
                    List<DzyChapterVO> dzyChapterVOS = BeanUtil.copyToList(listChapter, DzyChapterVO.class);
                    // The chapter list is already complete when it is copied here, so each subject
                    // gets its full list of chapters, with no sections.
                    sub.setChild(BeanUtil.copyToList(dzyChapterVOS, DzyChapterVO.class));
                });
                // This runs after the forEach above has set every subject's chapters. Copying
                // before that loop would hand the parent copies whose child is still unset.
                parentVO.setChild(BeanUtil.copyToList(dzySubjects, DzySubjectsVO.class));
            });
            // This is likewise placed after the parents' children are filled, so each top-level VO
            // carries the full three-level tree.
            vo.setChild(BeanUtil.copyToList(dzyParents, DzySubjectParentVO.class));
        });
        return ApiResp.respOK(vos, page.getTotal());
    }

    /**
     * 学段-学科-章节-小节-组织为树形结构
     */
    @GetMapping("/subject/chapter/section/page")
    @RoleIgnore
    public ApiResp<List<DzySubjectChapterVO>> subjectChapterSectionPage(PageDTO dto,
                                                                        TokenBean bean,
                                                                        Integer hxkd,
                                                                        Integer ycd,
                                                                        Integer kzzsd) {
        // Same paging and tree walk as subjectChapterPage, with a fourth section level under each
        // chapter. The total again counts only top-level rows.
        Page<DzySubjectParents> page = dzySubjectParentsService.page(dto.pageObj(),
                new TLambdaQueryWrapper<DzySubjectParents>()
                        .likeColumns(dto, DzySubjectParents::getName)
                        .eq(DzySubjectParents::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DzySubjectParents::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        List<DzySubjectParents> records = page.getRecords();
        if (CollUtil.isEmpty(records)) {
            return ApiResp.respOK(new ArrayList<>(), page.getTotal());
        }
        List<DzySubjectChapterVO> vos = BeanUtil.copyToList(records, DzySubjectChapterVO.class);
        vos.forEach(vo -> {
            List<DzySubjectParent> listParent = dzySubjectParentService.list(new TLambdaQueryWrapper<DzySubjectParent>()
                    .eq(DzySubjectParent::getSubjectParentsId, vo.getId())
                    .eq(DzySubjectParent::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzySubjectParent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            List<DzySubjectParentVO> dzyParents = BeanUtil.copyToList(listParent, DzySubjectParentVO.class);
            dzyParents.forEach(parentVO -> {
                List<DzySubject> listSubject = dzySubjectService.list(new TLambdaQueryWrapper<DzySubject>()
                        .eq(DzySubject::getSubjectParentId, parentVO.getId())
                        .eq(DzySubject::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DzySubject::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
                List<DzySubjectsVO> dzySubjects = BeanUtil.copyToList(listSubject, DzySubjectsVO.class);
                dzySubjects.forEach(sub -> {
                    List<DzyChapter> listChapter = dzyChapterService.list(new TLambdaQueryWrapper<DzyChapter>()
                            .eq(DzyChapter::getSubjectId, sub.getId())
                            .eq(DzyChapter::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                            .eq(DzyChapter::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
                    List<DzyChapterVO> dzyChapterVOS = BeanUtil.copyToList(listChapter, DzyChapterVO.class);
                    dzyChapterVOS.forEach(chapter -> {
                        // A section is placed under a chapter only if all four of its stored
                        // ancestor ids match this exact path. A section whose chapterId matches
                        // but whose subject or parent ids differ is left out of the tree.
                        List<DzySection> listSection = dzySectionService.list(
                                new TLambdaQueryWrapper<DzySection>()
                                        .eq(DzySection::getSubjectParentsId, vo.getId())
                                        .eq(DzySection::getChapterId, chapter.getId())
                                        .eq(DzySection::getSubjectId, sub.getId())
                                        .eq(DzySection::getSubjectParentId, parentVO.getId())
                                        .eq(DzySection::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                                        .eq(DzySection::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
                        // Chapter children are filled in before sub.setChild copies dzyChapterVOS, so
                        // the copies handed to the subject already carry their sections.
                        chapter.setChild(BeanUtil.copyToList(listSection, DzySectionVO.class));
                    });
                    // Runs after every chapter has its sections, so the copies given to the
                    // subject include them.
                    sub.setChild(BeanUtil.copyToList(dzyChapterVOS, DzyChapterVO.class));
                });
                parentVO.setChild(BeanUtil.copyToList(dzySubjects, DzySubjectsVO.class));
            });
            vo.setChild(BeanUtil.copyToList(dzyParents, DzySubjectParentVO.class));
        });
        return ApiResp.respOK(vos, page.getTotal());
    }

    @GetMapping("/subject/page")
    public ApiResp<List<DzySubjectVO>> subjectPage(PageDTO dto,
                                                   TokenBean bean) {
        Page<DzySubject> page = dzySubjectService.page(dto.pageObj(),
                new TLambdaQueryWrapper<DzySubject>()
                        .likeColumns(dto, DzySubject::getName)
                        .eq(DzySubject::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DzySubject::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        List<DzySubject> records = page.getRecords();
        List<DzySubjectVO> vos = BeanUtil.copyToList(records, DzySubjectVO.class);
        return ApiResp.respOK(vos, page.getTotal());
    }

    /**
     * saveOrUpdate inserts when the dto has no id and otherwise updates that row. The systemized
     * flag is forced whatever the dto sends.
     */
    @PostMapping("/subject/edit")
    public ApiResp<String> subjectEdit(@RequestBody @Valid DzySubjectDTO dto,
                                       TokenBean bean) {
        DzySubject subject = BeanUtil.copyProperties(dto, DzySubject.class);
        subject.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
        dzySubjectService.saveOrUpdate(subject);
        return ApiResp.respOK("操作成功");
    }

    /**
     * 学科-只对平台方
     */
    @PostMapping("/subject/delete")
    public ApiResp<String> subjectDelete(@RequestBody @Valid IdDTO dto,
                                         TokenBean bean) {
        // The entity holds only the id from the dto plus the deleted flag, which marks the subject
        // itself.
        DzySubject dzySubject = BeanUtil.copyProperties(dto, DzySubject.class);
        dzySubject.setIsDeleted(DzyConstantConfig.IS_DELETED);

        // These lookups use a plain LambdaQueryWrapper with no systemized or isDeleted filter, so
        // chapters and sections already deleted or not systemized are also marked and rewritten.
        List<DzyChapter> listChapter = dzyChapterService.list(new LambdaQueryWrapper<DzyChapter>()
                .eq(DzyChapter::getSubjectId, dto.getId()));
        List<DzySection> listSection = CollUtil.newArrayList();
        // Sections are gathered per chapter into one list. Each chapter is marked in place, so
        // listChapter already holds the new flag when it is batch-updated below.
        listChapter.forEach(chapter -> {
            List<DzySection> list = dzySectionService.list(new LambdaQueryWrapper<DzySection>()
                    .eq(DzySection::getChapterId, chapter.getId()));
            listSection.addAll(list);
            chapter.setIsDeleted(DzyConstantConfig.IS_DELETED);
        });
        listSection.forEach(section -> section.setIsDeleted(DzyConstantConfig.IS_DELETED));
        // The subject, its sections and its chapters are written in three separate calls. Contents
        // under the sections are not touched.
        dzySubjectService.updateById(dzySubject);
        dzySectionService.updateBatchById(listSection);
        dzyChapterService.updateBatchById(listChapter);
        return ApiResp.respOK("操作成功");
    }

    /**
     * 知识-只对平台方
     */
    @GetMapping("/chapter/page")
    public ApiResp<List<DzyChapterVO>> chapterPage(@Valid IdPageDTO dto,
                                                   TokenBean bean) {
        // Lists the chapters of one subject; dto.getId() is the subject id, not a chapter id. A
        // name filter comes from likeColumns.
        Page<DzyChapter> page = dzyChapterService.page(dto.pageObj(),
                new TLambdaQueryWrapper<DzyChapter>()
                        .likeColumns(dto, DzyChapter::getName)
                        .eq(DzyChapter::getSubjectId, dto.getId())
                        .eq(DzyChapter::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DzyChapter::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        List<DzyChapter> records = page.getRecords();
        List<DzyChapterVO> vos = BeanUtil.copyToList(records, DzyChapterVO.class);
        return ApiResp.respOK(vos, page.getTotal());
    }

    /**
     * 知识点-只对平台方
     */
    @PostMapping("/chapter/edit")
    public ApiResp<String> chapterEdit(@RequestBody @Valid DzyChapterDTO dto,
                                       TokenBean bean) {
        // As with subjects, a missing id inserts a new chapter and a present one updates it,
        // always as systemized.
        DzyChapter chapter = BeanUtil.copyProperties(dto, DzyChapter.class);
        chapter.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
        dzyChapterService.saveOrUpdate(chapter);
        return ApiResp.respOK("操作成功");
    }

    @PostMapping("/chapter/delete")
    public ApiResp<String> chapterDelete(@RequestBody @Valid IdDTO dto,
                                         TokenBean bean) {
        // The delete cascades one level, to every section whose chapterId matches, with no flag
        // filter. Contents of those sections stay as they are.
        DzyChapter dzyChapter = BeanUtil.copyProperties(dto, DzyChapter.class);
        dzyChapter.setIsDeleted(DzyConstantConfig.IS_DELETED);
        List<DzySection> list = dzySectionService.list(new LambdaQueryWrapper<DzySection>()
                .eq(DzySection::getChapterId, dto.getId()));
        list.forEach(section -> section.setIsDeleted(DzyConstantConfig.IS_DELETED));
        dzyChapterService.updateById(dzyChapter);
        dzySectionService.updateBatchById(list);
        return ApiResp.respOK("操作成功");
    }

    /**
     * 小节分页，附带每个小节的内容数
     */
    @GetMapping("/section/page")
    @RoleIgnore
    public ApiResp<List<DzySectionVO>> sectionPage(@Valid SectionQueryPageDTO dto,
                                                   TokenBean bean) {
        // Each of the four ancestor-id filters is added only when its dto field is non-empty. With
        // none set, all systemized, not-deleted sections are paged, newest createTime first.
        Page<DzySection> page = dzySectionService.page(dto.pageObj(),
                new TLambdaQueryWrapper<DzySection>()
                        .likeColumns(dto, DzySection::getName)
                        .eq(StrUtil.isNotEmpty(dto.getChapterId()), DzySection::getChapterId, dto.getChapterId())
                        .eq(StrUtil.isNotEmpty(dto.getSubjectId()), DzySection::getSubjectId, dto.getSubjectId())
                        .eq(StrUtil.isNotEmpty(dto.getSubjectParentId()), DzySection::getSubjectParentId, dto.getSubjectParentId())
                        .eq(StrUtil.isNotEmpty(dto.getSubjectParentsId()), DzySection::getSubjectParentsId, dto.getSubjectParentsId())
                        .eq(DzySection::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DzySection::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .orderByDesc(DzySection::getCreateTime)
        );
        List<DzySectionVO> vos = BeanUtil.copyToList(page.getRecords(), DzySectionVO.class);
        for (DzySectionVO dsv : vos) {
            // One count query runs per section on the page, so a page of 20 sections costs 21
            // queries. Only systemized, not-deleted contents are counted.
            long count = dzyContentService.count(new TLambdaQueryWrapper<DzyContent>()
                    .eq(DzyContent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .eq(DzyContent::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzyContent::getSectionId, dsv.getId()));
            // The long count is narrowed to int for the VO field.
            dsv.setCount((int) count);
        }
        return ApiResp.respOK(vos, page.getTotal());
    }

    /**
     * 小节内容分页
     */
    @GetMapping("/section/content/page")
    @RoleIgnore
    public ApiResp<List<DzyContent>> sectionContentPage(@Valid IdPageDTO dto) {
        // dto.getId() is the section id here. Content entities are returned as stored, with no VO
        // conversion and no TokenBean argument.
        Page<DzyContent> page = dzyContentService.page(dto.pageObj(),
                new TLambdaQueryWrapper<DzyContent>()
                        .eq(DzyContent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyContent::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DzyContent::getSectionId, dto.getId())
        );

        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 小节-只对平台放开
     */
    @PostMapping("/section/edit")
    public ApiResp<String> sectionEdit(@RequestBody @Valid DzySectionDTO dto,
                                       TokenBean bean) {
        // updateById only changes an existing row. Unlike the subject and chapter edits, this path
        // never inserts a new section.
        DzySection section = BeanUtil.copyProperties(dto, DzySection.class);
        section.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
        dzySectionService.updateById(section);
        return ApiResp.respOK("操作成功");
    }

    /**
     * 小节-只对平台放开
     */
    @PostMapping("/section/delete")
    public ApiResp<String> sectionDelete(@RequestBody @Valid IdDTO dto,
                                         TokenBean bean) {
        // Only the section row is marked deleted. Its contents are not cascaded, and sectionPage's
        // count filter then hides them from nothing, since the section itself drops out of
        // listings.
        DzySection dzySection = BeanUtil.copyProperties(dto, DzySection.class);
        dzySection.setIsDeleted(DzyConstantConfig.IS_DELETED);
        dzySectionService.updateById(dzySection);
        return ApiResp.respOK("操作成功");
    }

    /**
     * 小节-只对平台放开
     */
    @GetMapping("/section/detail")
    public ApiResp<DzySectionVO> sectionDetail(@Valid IdDTO dto,
                                               TokenBean bean) {
        // getById applies no isDeleted or systemized filter, so soft-deleted sections can still be
        // fetched by id.
        DzySection dzySection = dzySectionService.getById(dto.getId());
        DzySectionVO vo = BeanUtil.copyProperties(dzySection, DzySectionVO.class);
        return ApiResp.respOK(vo);
    }


}
