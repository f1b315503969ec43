/*
 * Imports one section into a five-level catalogue. It walks down from the top level to the
 * chapter, reusing an existing row at each level when one matches and inserting it otherwise, then
 * inserts the section. Each lookup matches only rows flagged systemized and not deleted, keyed by
 * name and by the id of the level resolved just above, and takes at most one row. The levels must
 * be resolved in order because each query and insert needs the parent id, which for a new row is
 * read from the entity after its insert. The whole import runs in one transaction.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyChapterMapper;
import com.velvavia.dzy.mapper.DzySectionMapper;
import com.velvavia.dzy.mapper.DzySubjectMapper;
import com.velvavia.dzy.mapper.DzySubjectParentMapper;
import com.velvavia.dzy.mapper.DzySubjectParentsMapper;
import com.velvavia.dzy.pojos.dao.DzyChapter;
import com.velvavia.dzy.pojos.dao.DzySection;
import com.velvavia.dzy.pojos.dao.DzySubject;
import com.velvavia.dzy.pojos.dao.DzySubjectParent;
import com.velvavia.dzy.pojos.dao.DzySubjectParents;
import com.velvavia.dzy.pojos.vo.imex.ImSectionVo;
import com.velvavia.dzy.service.intf.DzySubjectParentsService;

import java.util.Optional;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 科目父父项 服务实现类
 * </p>
 * 
 */
@Service
public class DzySubjectParentsServiceImpl extends ServiceImpl<DzySubjectParentsMapper, DzySubjectParents>
        implements DzySubjectParentsService {
    /**
     * Mappers for the lower levels are called directly, while the top level goes through this
     * service's own getOne and save.
     */
    @Resource
    DzySubjectParentMapper dzySubjectParentMapper;

    @Resource
    DzySubjectMapper dzySubjectMapper;

    @Resource
    DzyChapterMapper dzyChapterMapper;

    @Resource
    DzySectionMapper dzySectionMapper;

    /**
     * Any exception, checked or unchecked, rolls back every row inserted by earlier steps, so a
     * rejected duplicate section leaves behind no levels created by this call.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void createSectionOptimized(ImSectionVo vo) {
        // 1. 参数校验
        validateParameters(vo);

        // 2. 处理科目父级
        DzySubjectParents parents = validateAndInitParents(vo.getSubjectParentsName());

        // 3. 处理科目
        DzySubjectParent parent = getOrCreateSubjectParent(parents, vo.getSubjectParentName());

        // 4. 处理章
        DzySubject subject = getOrCreateSubject(parent, vo.getSubjectName());

        // 5. 处理节
        DzyChapter chapter = getOrCreateChapter(subject, vo.getChapterName());

        // 6. 创建小节
        createSection(chapter, subject, parent, parents, vo);
    }

    /**
     * Only null is rejected, and a failure throws before any query runs. An empty string passes
     * and is used as a name.
     */
    private void validateParameters(ImSectionVo vo) {
        Validator.validateNotNull(vo.getSubjectParentsName(), "父科目不能为空");
        Validator.validateNotNull(vo.getSubjectParentName(), "科目不能为空");
        Validator.validateNotNull(vo.getSubjectName(), "章不能为空");
        Validator.validateNotNull(vo.getChapterName(), "节不能为空");
        Validator.validateNotNull(vo.getName(), "小节不能为空");
    }

    /**
     * The top level is matched by name alone, with no parent scope. When none matches, a new
     * systemized row is saved, and its id, read from the entity afterwards, scopes the next level.
     */
    private DzySubjectParents validateAndInitParents(String parentsName) {
        return Optional.ofNullable(getOne(new TLambdaQueryWrapper<DzySubjectParents>()
                .eq(DzySubjectParents::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzySubjectParents::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzySubjectParents::getName, parentsName)
                .last("limit 1")))
                .orElseGet(() -> {
                    // Only the name and the systemized flag are set here, and the other columns
                    // are left to their defaults.
                    DzySubjectParents newParents = new DzySubjectParents();
                    newParents.setName(parentsName);
                    newParents.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
                    save(newParents);
                    return newParents;
                });
    }

    /**
     * Names are unique only per parent, because the parent id is part of the match. For example,
     * the same name under two different top-level rows yields two separate rows.
     */
    private DzySubjectParent getOrCreateSubjectParent(DzySubjectParents parents, String parentName) {
        return Optional.ofNullable(dzySubjectParentMapper.selectOne(new TLambdaQueryWrapper<DzySubjectParent>()
                .eq(DzySubjectParent::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzySubjectParent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzySubjectParent::getSubjectParentsId, parents.getId())
                .eq(DzySubjectParent::getName, parentName)
                .last("limit 1")))
                .orElseGet(() -> {
                    DzySubjectParent newParent = new DzySubjectParent();
                    newParent.setName(parentName);
                    newParent.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
                    newParent.setSubjectParentsId(parents.getId());
                    dzySubjectParentMapper.insert(newParent);
                    return newParent;
                });
    }

    /**
     * This is the same find-or-insert pattern, scoped by the id of the level above, so a subject
     * is reused only when both its name and that id match.
     */
    private DzySubject getOrCreateSubject(DzySubjectParent parent, String subjectName) {
        return Optional.ofNullable(dzySubjectMapper.selectOne(new TLambdaQueryWrapper<DzySubject>()
                .eq(DzySubject::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzySubject::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzySubject::getSubjectParentId, parent.getId())
                .eq(DzySubject::getName, subjectName)
                .last("limit 1")))
                .orElseGet(() -> {
                    DzySubject newSubject = new DzySubject();
                    newSubject.setName(subjectName);
                    newSubject.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
                    newSubject.setSubjectParentId(parent.getId());
                    dzySubjectMapper.insert(newSubject);
                    return newSubject;
                });
    }

    /**
     * This is the last find-or-insert step. The chapter it returns supplies the id and name
     * written into the section.
     */
    private DzyChapter getOrCreateChapter(DzySubject subject, String chapterName) {
        return Optional.ofNullable(dzyChapterMapper.selectOne(new TLambdaQueryWrapper<DzyChapter>()
                .eq(DzyChapter::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzyChapter::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyChapter::getSubjectId, subject.getId())
                .eq(DzyChapter::getName, chapterName)
                .last("limit 1")))
                .orElseGet(() -> {
                    DzyChapter newChapter = new DzyChapter();
                    newChapter.setSubjectId(subject.getId());
                    newChapter.setName(chapterName);
                    newChapter.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
                    dzyChapterMapper.insert(newChapter);
                    return newChapter;
                });
    }

    /**
     * Unlike the levels above, the section is never reused. A live systemized row with the same
     * name and all four ancestor ids makes validateNull throw, which rolls back the transaction.
     */
    private void createSection(DzyChapter chapter, DzySubject subject,
            DzySubjectParent parent, DzySubjectParents parents, ImSectionVo vo) {

        // 检查节是否已存在
        DzySection existingSection = dzySectionMapper.selectOne(new TLambdaQueryWrapper<DzySection>()
                .eq(DzySection::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzySection::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzySection::getSubjectId, subject.getId())
                .eq(DzySection::getChapterId, chapter.getId())
                .eq(DzySection::getSubjectParentId, parent.getId())
                .eq(DzySection::getSubjectParentsId, parents.getId())
                .eq(DzySection::getName, vo.getName())
                .last("limit 1"));

        // 如果节已存在，抛出异常
        Validator.validateNull(existingSection, "当前节已存在");

        // 创建新的节
        DzySection section = new DzySection();
        // The section stores each ancestor's name next to its id, copied from the resolved rows.
        // For reused rows these are the stored names, which equal the input because matching was
        // by name.
        section.setChapterId(chapter.getId());
        section.setChapterName(chapter.getName());
        section.setName(vo.getName());
        section.setRemark(vo.getRemark());
        section.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
        section.setSubjectId(subject.getId());
        section.setSubjectName(subject.getName());
        section.setSubjectParentId(parent.getId());
        section.setSubjectParentName(parent.getName());
        section.setSubjectParentsId(parents.getId());
        section.setSubjectParentsName(parents.getName());
        // 保存新的节
        dzySectionMapper.insert(section);
    }

}
