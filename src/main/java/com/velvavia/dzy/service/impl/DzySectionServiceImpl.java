/*
 * Maintains knowledge-point (section) rows and reads them back as KnowledgeVO lists through the
 * mapper's getValidKnowledge and getUnvalidKnowledge queries, each fed a QueryWrapper whose
 * columns use the sec and sps aliases. sectionEdit copies ids and names from four hierarchy rows
 * and a referenced section onto a new or existing section, marking it not systemized and owned by
 * the caller's institution. zsdDelete picks one scope key by a fixed precedence and runs the
 * mapper delete calls chosen by type. The read methods differ in which deletion, ownership and
 * parent filters they add to the wrapper.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.mapper.DzyChapterMapper;
import com.velvavia.dzy.mapper.DzySectionMapper;
import com.velvavia.dzy.mapper.DzySubjectMapper;
import com.velvavia.dzy.mapper.DzySubjectParentMapper;
import com.velvavia.dzy.mapper.DzySubjectParentsMapper;
import com.velvavia.dzy.pojos.dao.DzyChapter;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzySection;
import com.velvavia.dzy.pojos.dao.DzySubject;
import com.velvavia.dzy.pojos.dao.DzySubjectParent;
import com.velvavia.dzy.pojos.dao.DzySubjectParents;
import com.velvavia.dzy.pojos.dto.SectionEditDTO;
import com.velvavia.dzy.pojos.dto.SubjectParentIdPageDTO;
import com.velvavia.dzy.pojos.dto.ZsdDTO;
import com.velvavia.dzy.pojos.vo.KnowledgeVO;
import com.velvavia.dzy.pojos.vo.SectionQuestionVO;
import com.velvavia.dzy.service.intf.DzySectionService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 知识点服务实现类
 * </p>
 *
 */
@Service
public class DzySectionServiceImpl extends ServiceImpl<DzySectionMapper, DzySection> implements DzySectionService {
    /**
     * Mappers for the four hierarchy levels whose rows sectionEdit reads to copy their ids and
     * names onto a section.
     */
    @Resource
    DzySubjectMapper dzySubjectMapper;
    @Resource
    DzyChapterMapper dzyChapterMapper;
    @Resource
    DzySubjectParentMapper dzySubjectParentMapper;
    @Resource
    DzySubjectParentsMapper dzySubjectParentsMapper;
    /**
     * Used in this class only by the paged sample-question query, to find the student's
     * institution.
     */
    @Resource
    DzyUserInfoService dzyUserInfoService;
     /**
      * 知识点维护
      */
     @Override
     public void sectionEdit(SectionEditDTO dto, DzyInstitution dzyInstitution) {
         // Each of these five lookups must find a row, because their getId and getName results are
         // read below in both branches with no null check.
         DzySubjectParents subjectParents = dzySubjectParentsMapper.selectById(dto.getSubjectParentsId());
         DzySubjectParent dzySubjectParent = dzySubjectParentMapper.selectById(dto.getSubjectParentId());
         DzySubject subject = dzySubjectMapper.selectById(dto.getSubjectId());
         DzyChapter chapter = dzyChapterMapper.selectById(dto.getChapterId());
         // The section that the edited row points to through systemizedSectionId; only its id is
         // copied.
         DzySection section = getById(dto.getSystemizedSectionId());
         // An empty id means create; otherwise the row with that id is loaded and overwritten.
         // Both branches set the same thirteen fields, so a field added to one must be added to
         // the other.
         if (StrUtil.isEmpty(dto.getId())) {
             DzySection newSection = new DzySection();
             newSection.setChapterId(chapter.getId());
             newSection.setChapterName(chapter.getName());
             newSection.setSubjectId(subject.getId());
             newSection.setSubjectName(subject.getName());
             newSection.setName(dto.getName());
             newSection.setRemark(dto.getRemark());
             newSection.setSystemized(DzyConstantConfig.IS_NOT_SYSTEMIZED);
             newSection.setInstitutionId(dzyInstitution.getId());
             newSection.setSystemizedSectionId(section.getId());
             newSection.setSubjectParentId(dzySubjectParent.getId());
             newSection.setSubjectParentName(dzySubjectParent.getName());
             newSection.setSubjectParentsId(subjectParents.getId());
             newSection.setSubjectParentsName(subjectParents.getName());
             save(newSection);
         } else {
             // This row must exist, as its setters are called directly; fields not set below keep
             // the values loaded here when the entity is written back.
             DzySection byId = getById(dto.getId());
             byId.setChapterId(chapter.getId());
             byId.setChapterName(chapter.getName());
             byId.setSubjectId(subject.getId());
             byId.setSubjectName(subject.getName());
             byId.setName(dto.getName());
             byId.setRemark(dto.getRemark());
             // Overwrites the stored systemized flag and institution, so editing a row makes it a
             // non-systemized section of the caller's institution.
             byId.setSystemized(DzyConstantConfig.IS_NOT_SYSTEMIZED);
             byId.setInstitutionId(dzyInstitution.getId());
             byId.setSystemizedSectionId(section.getId());
             byId.setSubjectParentId(dzySubjectParent.getId());
             byId.setSubjectParentName(dzySubjectParent.getName());
             byId.setSubjectParentsId(subjectParents.getId());
             byId.setSubjectParentsName(subjectParents.getName());
             updateById(byId);
         }
     }

    @Override
    public Page<SectionQuestionVO> getSectionsWithSampleQuestionsBySubjectParentId(String studentUserId, SubjectParentIdPageDTO dto) {
        // The student's institution is looked up first and passed with the page, the subject
        // parent id and the student id to a single mapper query that builds the page.
        String institutionId = dzyUserInfoService.getInstitutionId(studentUserId);
        return this.baseMapper.getSectionsWithSampleQuestionsBySubjectParentId(dto.pageObj(), dto.getSubjectParentId(), studentUserId, institutionId);
    }

    @Override
    public void zsdDelete(ZsdDTO dto) {
        // Type chooses what to delete: 0 knowledge-point data, 1 question relations, 2
        // content-mark relations, 3 all three; any other type deletes nothing. Within a type the
        // first non-empty key wins in the order subjectParentId, subjectId, chapterId, id, so a
        // DTO with subjectId s1 and chapterId c1 calls only zDeleted(s1), and with all four empty
        // nothing runs.
        if (dto.getType() == 0) {
            if (StrUtil.isNotEmpty(dto.getSubjectParentId())) {
                //删除所有知识点数据
                this.getBaseMapper().kmDeleted(dto.getSubjectParentId());
            } else if (StrUtil.isNotEmpty(dto.getSubjectId())) {
                this.getBaseMapper().zDeleted(dto.getSubjectId());
            } else if (StrUtil.isNotEmpty(dto.getChapterId())) {
                this.getBaseMapper().jDeleted(dto.getChapterId());
            } else if (StrUtil.isNotEmpty(dto.getId())) {
                this.getBaseMapper().xjDeleted(dto.getId());
            }
        } else if (dto.getType() == 1) {
            //删除所有知识点题目关系数据
            if (StrUtil.isNotEmpty(dto.getSubjectParentId())) {
                //删除所有知识点题目关系数据
                this.getBaseMapper().kmTmDeleted(dto.getSubjectParentId());
            } else if (StrUtil.isNotEmpty(dto.getSubjectId())) {
                this.getBaseMapper().zTmDeleted(dto.getSubjectId());
            } else if (StrUtil.isNotEmpty(dto.getChapterId())) {
                this.getBaseMapper().jTmDeleted(dto.getChapterId());
            } else if (StrUtil.isNotEmpty(dto.getId())) {
                this.getBaseMapper().xjTmDeleted(dto.getId());
            }
        } else if (dto.getType() == 2) {
            //删除所有知识点内容标记关系数据
            if (StrUtil.isNotEmpty(dto.getSubjectParentId())) {
                //删除所有知识点内容标记关系数据
                this.getBaseMapper().kmNrDeleted(dto.getSubjectParentId());
            } else if (StrUtil.isNotEmpty(dto.getSubjectId())) {
                this.getBaseMapper().zNrDeleted(dto.getSubjectId());
            } else if (StrUtil.isNotEmpty(dto.getChapterId())) {
                this.getBaseMapper().jNrDeleted(dto.getChapterId());
            } else if (StrUtil.isNotEmpty(dto.getId())) {
                this.getBaseMapper().xjNrDeleted(dto.getId());
            }
        } else if (dto.getType() == 3) {
            //删除内容标记关系、题目关系及知识点本身
            if (StrUtil.isNotEmpty(dto.getSubjectParentId())) {
                // Relations go before the rows of the same scope, in the order content marks,
                // questions, then the knowledge points, using the same mapper calls that types 2,
                // 1 and 0 make one at a time.
                this.getBaseMapper().kmNrDeleted(dto.getSubjectParentId());
                this.getBaseMapper().kmTmDeleted(dto.getSubjectParentId());
                this.getBaseMapper().kmDeleted(dto.getSubjectParentId());
            } else if (StrUtil.isNotEmpty(dto.getSubjectId())) {
                this.getBaseMapper().zNrDeleted(dto.getSubjectId());
                this.getBaseMapper().zTmDeleted(dto.getSubjectId());
                this.getBaseMapper().zDeleted(dto.getSubjectId());
            } else if (StrUtil.isNotEmpty(dto.getChapterId())) {
                this.getBaseMapper().jNrDeleted(dto.getChapterId());
                this.getBaseMapper().jTmDeleted(dto.getChapterId());
                this.getBaseMapper().jDeleted(dto.getChapterId());
            } else if (StrUtil.isNotEmpty(dto.getId())) {
                this.getBaseMapper().xjNrDeleted(dto.getId());
                this.getBaseMapper().xjTmDeleted(dto.getId());
                this.getBaseMapper().xjDeleted(dto.getId());
            }
        }
    }

     /**
      * 查询所有未删除的有效知识点
      *
      * @return List<KnowledgeVO>
      */
     @Override
     public List<KnowledgeVO> getAllValidKnowledge() {
         // Only the deletion flag is filtered, so rows of every institution, systemized or not,
         // are returned.
         return this.baseMapper.getValidKnowledge(new QueryWrapper<DzySection>()
                 .eq("sec.is_deleted", DzyConstantConfig.IS_NOT_DELETED));
     }
     /**
      * 查询系统知识点及该机构的未删除有效知识点
      *
      * @return List<KnowledgeVO>
      */
     @Override
     public List<KnowledgeVO> getValidKnowledgeByInstitutionId(String institutionId) {
         // The nested and(...) puts the OR in parentheses, giving is_deleted = ? AND (systemized =
         // ? OR institution_id = ?); without it AND binds first and deleted rows of the
         // institution would pass.
         return this.baseMapper.getValidKnowledge(new QueryWrapper<DzySection>()
                 .eq("sec.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                 .and(e -> e.eq("sec.systemized", DzyConstantConfig.IS_SYSTEMIZED).or()
                         .eq("sec.institution_id", institutionId)));
     }

     /**
      * 根据考试id和机构id获取知识点
      *
      * @param subjectParentId 考试id
      * @param institutionId 机构id
      * @return List<KnowledgeVO>
      */
     @Override
     public List<KnowledgeVO> getValidKnowledgeBySubjectParentIdAndInstitutionId(String subjectParentId, String institutionId) {
         // Same grouping as above, with the subject parent filter added after the parenthesised OR
         // so it limits both systemized and institution rows.
         return baseMapper.getValidKnowledge(new QueryWrapper<DzySection>()
                 .eq("sec.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                 .and(e -> e.eq("sec.systemized", DzyConstantConfig.IS_SYSTEMIZED).or()
                         .eq("sec.institution_id", institutionId))
                 .eq("sec.subject_parent_id", subjectParentId));
     }

     /**
      * 根据主键查询未删除的有效知识点
      *
      * @param sectionId 主键ID
      * @return KnowledgeVO
      */
     @Override
     public KnowledgeVO getValidKnowledgeBySectionId(String sectionId) {
         // Returns the first row, or null when no undeleted row has this id, so callers must
         // handle null.
         List<KnowledgeVO> knowledgeVOList = baseMapper.getValidKnowledge(new QueryWrapper<DzySection>()
                 .eq("sec.is_deleted", DzyConstantConfig.IS_NOT_DELETED).eq("sec.id", sectionId));
         return knowledgeVOList.isEmpty() ? null : knowledgeVOList.get(0);
     }

     /**
      * 根据主键获取知识点，不过滤删除状态
      */
     @Override
     public KnowledgeVO getUnvalidKnowledgeBySectionId(String sectionId) {
         // Only the id condition is applied, so a deleted section is still found; an empty result
         // gives null.
         List<KnowledgeVO> knowledgeVOList = baseMapper.getUnvalidKnowledge(new QueryWrapper<DzySection>()
                 .eq("sec.id", sectionId));
         return knowledgeVOList.isEmpty() ? null : knowledgeVOList.get(0);
     }

     /**
      * 根据主键列表获取知识点，不过滤删除状态
      */
     @Override
     public List<KnowledgeVO> getUnvalidKnowledgeBySectionIdList(List<String> sectionIdList) {
         // Matches every id in the list through IN with no deletion filter; exam submission uses
         // it to find the hierarchy of answered sections.
         return baseMapper.getUnvalidKnowledge(new QueryWrapper<DzySection>()
                 .in("sec.id", sectionIdList));
     }

     /**
      * Filters on sps.id rather than sec.subject_parent_id; the single id and the id list each
      * apply only when non-empty and are ANDed when both are given, so subParentId p1 with list
      * [p1, p2] keeps only p1 rows, and with both empty only the deletion and
      * systemized-or-institution filters remain.
      */
     @Override
     public List<KnowledgeVO> getValidKnowledgeByInstitutionIdAndSubParent(String institutionId, String subParentId, List<String> subjectParentIdList) {
         return baseMapper.getValidKnowledge(new QueryWrapper<DzySection>()
                 .eq("sec.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                 .eq(StrUtil.isNotEmpty(subParentId),"sps.id",subParentId)
                 .in(CollUtil.isNotEmpty(subjectParentIdList),"sps.id",subjectParentIdList)
                 .and(e -> e.eq("sec.systemized", DzyConstantConfig.IS_SYSTEMIZED).or()
                         .eq("sec.institution_id", institutionId))
                 );
     }


}
