/*
 * Reads a user's online-class records within an institution, scoped by subject parent, subject,
 * chapter, chapters or section, and also gives per-section counts and a progress total. The five
 * scoped lookups share one result type, so a caller changes scope just by calling a different
 * method. Every id is a string bound by its @Param name.
 */
package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyOnlineClassRecord;
import com.velvavia.dzy.pojos.vo.DzyContentOnlineClassRecordVO;
import com.velvavia.dzy.pojos.vo.StudentOnlineClassProgressStatsVO;
import com.velvavia.dzy.pojos.vo.StudentOnlineClassSectionStatsInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 上线课堂记录表 Mapper 接口
 * </p>
 *
 */
public interface DzyOnlineClassRecordMapper extends BaseMapper<DzyOnlineClassRecord> {

    /**
     * Counts come back as a list keyed under one subject parent id, which is bound as
     * "subjectParentsId" with the trailing s, so the statement must use that exact name.
     */
    List<StudentOnlineClassSectionStatsInfoVO> getSubjectChapterSectionOnlineClassCount(@Param("userId") String userId,
                                                                                         @Param("institutionId") String institutionId,
                                                                                         @Param("subjectParentsId") String subjectParentsId);

    /**
     * Argument order is user, scope id, then institution, while the count and progress queries
     * take the institution second; callers pass arguments by position, so the order matters.
     */
    List<DzyContentOnlineClassRecordVO> getOnlineClassesBySubjectParentId(@Param("userId") String userId,
                                                                          @Param("subjectParentsId") String subjectParentsId,
                                                                          @Param("institutionId") String institutionId);

    List<DzyContentOnlineClassRecordVO> getOnlineClassesBySubjectId(@Param("userId") String userId,
                                                                    @Param("subjectId") String subjectId,
                                                                    @Param("institutionId") String institutionId);

    List<DzyContentOnlineClassRecordVO> getOnlineClassesByChapterId(@Param("userId") String userId,
                                                                    @Param("chapterId") String chapterId,
                                                                    @Param("institutionId") String institutionId);

    List<DzyContentOnlineClassRecordVO> getOnlineClassesBySectionId(@Param("userId") String userId,
                                                                    @Param("sectionId") String sectionId,
                                                                    @Param("institutionId") String institutionId);

    /**
     * Takes no scope id, so the result is keyed only by user and institution.
     */
    StudentOnlineClassProgressStatsVO getOnlineClassProgressByUserId(@Param("userId") String userId,
                                                                     @Param("institutionId") String institutionId);

    /**
     * Has the same parameters as getOnlineClassesByChapterId, including the "chapterId" binding;
     * only the method name tells them apart.
     */
    List<DzyContentOnlineClassRecordVO> getOnlineClassesByChaptersId(@Param("userId") String userId, @Param("chapterId") String chapterId, @Param("institutionId") String institutionId);
}
