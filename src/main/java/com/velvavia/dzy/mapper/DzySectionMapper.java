/*
 * Declares section queries beyond the MyBatis-Plus BaseMapper basics. There is a paged list of
 * sections with sample questions for one subject parent, scoped by user and institution. Two
 * knowledge-tree lists split by validity are filtered by a wrapper the caller builds. Soft-delete
 * methods cover four levels, each with companions for linked tests and content. Each SQL body is
 * bound by method name and @Param names, so renaming a parameter means changing its mapping too.
 */
package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.pojos.dao.DzySection;
import com.velvavia.dzy.pojos.vo.KnowledgeVO;
import com.velvavia.dzy.pojos.vo.SectionQuestionVO;
import com.velvavia.dzy.pojos.vo.base.DzySectionVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 知识点表 Mapper 接口
 * </p>
 *
 */
public interface DzySectionMapper extends BaseMapper<DzySection> {


    /**
     * 获取科目的知识点及树形状结构(平铺)
     */
    Page<SectionQuestionVO> getSectionsWithSampleQuestionsBySubjectParentId(
            @Param("pageObj") Page<Object> pageData,
            @Param("subjectParentId") String subjectParentId,
            @Param("userId") String userId,
            @Param("institutionId") String userInstitutionId);

    /**
     * 获取vue树形结构无效知识点
     */
    List<KnowledgeVO> getUnvalidKnowledge(
            @Param(Constants.WRAPPER)QueryWrapper<DzySection> dzySectionQueryWrapper);

    /**
     * 获取vue树形结构有效知识点
     */
    List<KnowledgeVO> getValidKnowledge(
            @Param(Constants.WRAPPER)QueryWrapper<DzySection> dzySectionQueryWrapper);
    /**
     * 假删除科目
     */
    void kmDeleted(@Param("subjectParentId") String subjectParentId);

    /**
     * 假删除章
     */
    void zDeleted(@Param("subjectId") String subjectId);

    /**
     * 假删除节
     */
    void jDeleted(@Param("chapterId") String chapterId);

    /**
     * 假删除小节
     */
    void xjDeleted(@Param("id") String id);
    /**
     *
     假删除科目关联测试
     */
    void kmTmDeleted(@Param("subjectParentId") String subjectParentId);
    /**
     *
     假删除章关联测试
     */
    void zTmDeleted(@Param("subjectId") String subjectId);
    /**
     *
     假删除节关联测试
     */
    void jTmDeleted(@Param("chapterId") String chapterId);
    /**
     *
     假删除小节关联测试
     */
    void xjTmDeleted(@Param("id") String id);
    /**
     *
     假删除科目关联内容
     */
    void kmNrDeleted(@Param("subjectParentId") String subjectParentId);
    /**
     *
     假删除章关联内容
     */
    void zNrDeleted(@Param("subjectId") String subjectId);
    /**
     *
     假删除节关联内容
     */
    void jNrDeleted(@Param("chapterId") String chapterId);
    /**
     *
     假删除小节关联内容
     */
    void xjNrDeleted(@Param("id") String id);

    /**
     * The Page argument carries the page number and size, and the wrapper bound under
     * Constants.WRAPPER lets the caller's conditions join the SQL. teacherId is passed apart from
     * the wrapper, so the SQL must refer to it by that name.
     */
    Page<DzySectionVO> page(@Param("pageObj") Page<Object> page,
                            @Param(Constants.WRAPPER)QueryWrapper<DzySection> ew,
                            @Param("teacherId") String teacherId);

    /**
     * Takes the same wrapper and teacherId as page but returns whole DzySection rows with no
     * paging.
     */
    List<DzySection> teacherList(@Param(Constants.WRAPPER)QueryWrapper<DzySection> ew,
                                 @Param("teacherId") String teacherId);

}
