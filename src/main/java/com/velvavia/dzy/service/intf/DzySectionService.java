/*
 * Service contract for DzySection knowledge points. It covers maintenance on behalf of a
 * DzyInstitution, deletion through a ZsdDTO and a paged student-facing listing with sample
 * questions. It also holds a family of KnowledgeVO lookups. These differ in scope (all, one
 * institution, a subject parent with an institution, one id or a list of ids) and in whether
 * deleted rows are filtered out: the Valid methods filter them, the Unvalid methods do not.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzySection;
import com.velvavia.dzy.pojos.dto.SectionEditDTO;
import com.velvavia.dzy.pojos.dto.SubjectParentIdPageDTO;
import com.velvavia.dzy.pojos.dto.ZsdDTO;
import com.velvavia.dzy.pojos.vo.KnowledgeVO;
import com.velvavia.dzy.pojos.vo.SectionQuestionVO;

import java.util.List;

/**
 * <p>
 * 知识点表 服务类
 * </p>
 *
 */
public interface DzySectionService extends IService<DzySection> {

    /**
     * 知识点维护
     */
    void sectionEdit(SectionEditDTO dto, DzyInstitution dzyInstitution);

    /**
     * The subject parent id and the paging parameters both travel in the SubjectParentIdPageDTO,
     * while the student's user id is a separate argument. The answer is a MyBatis-Plus Page of
     * SectionQuestionVO.
     */
    Page<SectionQuestionVO> getSectionsWithSampleQuestionsBySubjectParentId(String studentUserId, SubjectParentIdPageDTO dto);

    /**
     * Everything that identifies the rows to delete comes inside the ZsdDTO.
     */
    void zsdDelete(ZsdDTO dto);

    /**
     * 查询所有未删除的有效知识点
     *
     * @return List<KnowledgeVO>
     */
    List<KnowledgeVO> getAllValidKnowledge();

    /**
     * 查询系统知识点及该机构的未删除有效知识点
     *
     * @return List<KnowledgeVO>
     */
    List<KnowledgeVO> getValidKnowledgeByInstitutionId(String institutionId);

    /**
     * 根据考试id和机构id获取知识点
     *
     * @param subjectParentId 考试id
     * @param institutionId 机构id
     * @return List<KnowledgeVO>
     */
    List<KnowledgeVO> getValidKnowledgeBySubjectParentIdAndInstitutionId(String subjectParentId, String institutionId);

    /**
     * 根据主键查询未删除的有效知识点
     *
     * @param sectionId 主键ID
     * @return KnowledgeVO
     */
    KnowledgeVO getValidKnowledgeBySectionId(String sectionId);

    /**
     * 根据主键获取知识点，不过滤删除状态
     */
    KnowledgeVO getUnvalidKnowledgeBySectionId(String sectionId);

    /**
     * 根据主键列表获取知识点，不过滤删除状态
     */
    List<KnowledgeVO> getUnvalidKnowledgeBySectionIdList(List<String> sectionIdList);

    /**
     * Unlike getValidKnowledgeBySubjectParentIdAndInstitutionId, this one takes a list of subject
     * parent ids as well as a single subject parent id.
     */
    List<KnowledgeVO> getValidKnowledgeByInstitutionIdAndSubParent(String institutionId, String subParentId, List<String> subjectParentIdList);

}
