package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.pojos.dao.DzyAnswerRecord;
import com.velvavia.dzy.pojos.vo.DzyQuestionAnswerVO;
import com.velvavia.dzy.pojos.vo.RecordCountVO;
import com.velvavia.dzy.pojos.vo.SectionCountVO;
import com.velvavia.dzy.pojos.vo.StudentAnswerCountVo;
import com.velvavia.dzy.pojos.vo.StudentAnswerStatsVO;
import com.velvavia.dzy.pojos.vo.StudentAnswerTotalStatsVO;
import com.velvavia.dzy.pojos.vo.StudentQuestionProgressStatsVO;
import com.velvavia.dzy.pojos.vo.StudentQuestionSectionStatsInfoVO;
import com.velvavia.dzy.pojos.vo.base.DzyAnswerRecordVO;
import com.velvavia.dzy.pojos.vo.base.DzySectionVO;
import com.velvavia.dzy.pojos.vo.base.DzySubjectParentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 答题记录 Mapper 接口
 * </p>
 *
 */
public interface DzyAnswerRecordMapper extends BaseMapper<DzyAnswerRecord> {
    /**
     * 已击败(学生或机构)
     *
     * @param userId            用户id
     * @param institutionId     机构id
     * @param questionBankType  知识点编码
     * @param subjectParentsId  主知识点id
     * @return int
     */
    int countBeaten(@Param("userId") String userId, @Param("institutionId") String institutionId,
                    @Param("questionBankType") Integer questionBankType, @Param("subjectParentId") String subjectParentsId);

    /**
     * 击败率(学生或机构)
     *
     * @param userId            用户id
     * @param institutionId     机构id
     * @param questionBankType  知识点编码
     * @param subjectParentsId  主知识点id
     * @return int
     */
    int rateBeaten(@Param("userId") String userId, @Param("institutionId") String institutionId,
                   @Param("questionBankType") Integer questionBankType, @Param("subjectParentId") String subjectParentsId);

    /**
     * 学生的答题统计
     *
     * @param userId             用户id
     * @param institutionId      机构id
     * @param questionBankType   知识点编码
     * @param subjectParentsId   主知识点id
     * @return {@link List }<{@link StudentAnswerStatsVO }>
     */
    List<StudentAnswerStatsVO> getUserAnswerStats(@Param("userId") String userId, @Param("institutionId") String institutionId,
                             @Param("questionBankType") Integer questionBankType, @Param("subjectParentsId") String subjectParentsId);

    /**
     * 获取章节答题数量根据主知识点
     *
     * @param userId            用户id
     * @param institutionId     机构id
     * @param questionBankType  知识点编码
     * @param subjectParentId   主知识点id
     * @param subjectParentIdList  主知识点id集合
     * @return {@link List }<{@link StudentQuestionSectionStatsInfoVO }>
     */
    List<StudentQuestionSectionStatsInfoVO> getUserSectionStats(@Param("userId") String userId, @Param("institutionId") String institutionId,
                                          @Param("questionBankType") Integer questionBankType, @Param("subjectParentId") String subjectParentId,
                                          @Param("subjectParentIdList") List<String> subjectParentIdList);

    /**
     * 根据主知识点id获取题及答案
     *
     * @param userId            用户id
     * @param institutionId     机构id
     * @param subjectParentsId  主知识点id
     * @param questionBankType  知识点编码
     * @return {@link List }<{@link DzyQuestionAnswerVO }>
     */
    List<DzyQuestionAnswerVO> getQuestionsAndAnswersBySubjectParentId(@Param("userId") String userId, @Param("institutionId") String institutionId,
                                                                      @Param("subjectParentsId") String subjectParentsId, @Param("questionBankType") Integer questionBankType);

    /**
     * 通过子知识点id获取题及答案集合
     *
     * @param userId            用户id
     * @param institutionId     机构id
     * @param subjectId         子知识点id
     * @param questionBankType  知识点编码
     * @return {@link List }<{@link DzyQuestionAnswerVO }>
     */
    List<DzyQuestionAnswerVO> getQuestionsAndAnswersBySubjectId(@Param("userId") String userId, @Param("institutionId") String institutionId,
                                                                @Param("subjectId") String subjectId, @Param("questionBankType") Integer questionBankType);

    /**
     * 根据多个章节id获取题及答案集合
     *
     * @param userId            用户id
     * @param institutionId     机构id
     * @param chapterId         章节id
     * @param questionBankType  知识点编码
     * @return {@link List }<{@link DzyQuestionAnswerVO }>
     */
    List<DzyQuestionAnswerVO> getQuestionsAndAnswersByChaptersId(@Param("userId") String userId, @Param("institutionId") String institutionId,
                                                                 @Param("chapterId") String chapterId, @Param("questionBankType") Integer questionBankType);


    /**
     * 获取题及答案通过章节id
     *
     * @param userId            用户id
     * @param institutionId     机构id
     * @param chapterId         章节id
     * @param questionBankType  知识点编码
     * @return {@link List }<{@link DzyQuestionAnswerVO }>
     */
    List<DzyQuestionAnswerVO> getQuestionsAndAnswersByChapterId(@Param("userId") String userId, @Param("institutionId") String institutionId,
                                                                @Param("chapterId") String chapterId, @Param("questionBankType") Integer questionBankType);

    /**
     * 获取题及答案通过节id
     *
     * @param userId            用户id
     * @param institutionId     机构id
     * @param sectionId         节id
     * @param questionBankType  知识点编码
     * @return {@link List }<{@link DzyQuestionAnswerVO }>
     */
    List<DzyQuestionAnswerVO> getQuestionsAndAnswersBySectionId(@Param("userId") String userId, @Param("institutionId") String institutionId,
                                                                @Param("sectionId") String sectionId, @Param("questionBankType") Integer questionBankType);

    /**
     * 根据任务id及类型获取question
     *
     * @param userId        用户id(可选)教师查题时，不用传递
     * @param institutionId 机构id
     * @param examRxId      关联id
     * @param examType      试卷类型(1:学生试卷，2：班级试卷，3：个人试卷)
     * @return {@link List }<{@link DzyQuestionAnswerVO }>
     */
    List<DzyQuestionAnswerVO> getQuestionsAndAnswersByExamRxId(@Param("userId") String userId, @Param("institutionId") String institutionId,
                                                                @Param("examRxId") String examRxId, @Param("examType") Integer examType, @Param("type") Integer type);
    /**
     * Takes the same arguments as getQuestionsAndAnswersByExamRxId and differs only by the
     * trailing "s". MyBatis maps each mapper method to a statement by its name, so the two cannot
     * become overloads of one name. Despite the plural name, the key is still a single String
     * bound as "examRxId". Both "examType" and "type" are bound, so the statement sees each under
     * its own name.
     */
    List<DzyQuestionAnswerVO> getQuestionsAndAnswersByExamRxIds(@Param("userId") String userId, @Param("institutionId") String institutionId,
                                                                @Param("examRxId") String examRxId, @Param("examType") Integer examType, @Param("type") Integer type);


    /**
     * 节答题错误数
     *
     * @param pageObj             page obj
     * @param userId              用户id
     * @param institutionId       机构id
     * @param questionBankType    知识点编码
     * @param subjectParentsId    主知识点id
     * @param sectionId           节id
     * @return {@link Page }<{@link SectionCountVO }>
     */
    Page<SectionCountVO> sectionErrorCountPage(@Param("pageObj") Page<Object> pageObj, @Param("userId") String userId, @Param("institutionId") String institutionId,
                                               @Param("questionBankType") Integer questionBankType, @Param("subjectParentsId") String subjectParentsId,
                                               @Param("sectionId") String sectionId);


    /**
     * 用户答题记录根据试题id集合
     * @param userId      用户id
     * @param questionIds 问题id
     * @return {@link List }<{@link DzyAnswerRecord }>
     */
    List<DzyAnswerRecord> selectRecordsByUserAndQuestions(@Param("userId") String userId, @Param("questionIds") List<String> questionIds);

    /**
     * 获取学生答题统计
     * @param userId 用户id
     * @param institutionId 机构id
     * @param questionBankType 知识库编码
     * @return {@link StudentAnswerTotalStatsVO }
     */
    StudentAnswerTotalStatsVO getStudentAnswerTotal(@Param("userId") String userId, @Param("institutionId") String institutionId, @Param("questionBankType") Integer questionBankType);

    /**
     * 获取学生答题统计
     *
     * @param userId 用户id
     * @param institutionId 机构id
     * @param questionBankType 知识库编码
     * @return {@link StudentAnswerTotalStatsVO }
     */
    StudentAnswerTotalStatsVO getStudentAnswerTotalNew(@Param("userId") String userId, @Param("institutionId") String institutionId, @Param("questionBankType") Integer questionBankType);

    /**
     * 获得学生答题总数
     *
     * @param userId           用户id
     * @param questionBankType 知识库编码
     * @return int
     */
    int getStudentAnswerTotalCount(@Param("userId") String userId, @Param("questionBankType") Integer questionBankType);

    /**
     * 学生今日答题统计
     *
     * @param userId 用户id
     * @param institutionId 机构id
     * @param questionBankType 知识库编码
     * @return {@link StudentAnswerStatsVO }
     */
    StudentAnswerStatsVO  getUserTodayAnswerCount(@Param("userId") String userId, @Param("institutionId") String institutionId,
                                 @Param("questionBankType") Integer questionBankType, @Param("subjectParentsId") String subjectParentsId);


    /**
     * 获取学生的答题进度统计
     * @param userId 用户id
     * @param institutionId 机构id
     * @param questionBankType 知识库编码
     * @param subjectParentsId 主知识点id
     * @return {@link StudentQuestionProgressStatsVO }
     */
   public StudentQuestionProgressStatsVO getStudentQuestionProgressStats(@Param("userId") String userId, @Param("institutionId") String institutionId,
                                                                          @Param("questionBankType") Integer questionBankType, @Param("subjectParentsId") String subjectParentsId);


    /**
     * 分页获取子知识点集合
     * @param userId 用户id
     * @param institutionId 机构id
     * @param pageObj 分页参数
     * @return {@link Page }<{@link DzySubjectParentVO }>
     */
    public Page<DzySubjectParentVO> getUserQuestionSubjectParentPage(@Param("userId") String userId, @Param("institutionId") String institutionId, @Param("pageObj") Page<Object> pageObj);

    /**
     * Paged subject parent list that, unlike getUserQuestionSubjectParentPage, also takes
     * questionBankType. The page argument can sit last because MyBatis-Plus finds the page
     * parameter by its type, not its position. The returned page holds DzySubjectParentVO rows
     * even though the argument is typed Page<Object>.
     */
    Page<DzySubjectParentVO> getUserAdvancedQuestionSubjectParentPage(@Param("userId") String userId,
                                                                      @Param("institutionId") String institutionId,
                                                                      @Param("questionBankType") Integer questionBankType,
                                                                      @Param("pageObj") Page<Object> pageObj);

    /**
     * 分页获取时间日期答题
     * @param date 日期
     * @param questionBankType 知识库编码
     * @param pageObj 分页参数
     * @param subjectParentsId 主知识点id
     * @return {@link Page }<{@link DzyAnswerRecordVO }>
     */
    public Page<DzyAnswerRecordVO> getAnswerRecordDatePage(@Param("userId") String userId, @Param("institutionId") String institutionId, @Param("date") String date, @Param("questionBankType") Integer questionBankType,
                                                           @Param("subjectParentsId") String subjectParentsId, @Param("pageObj") Page<Object> pageObj);

    /**
     * 获取错题集
     * @param objectPage 分页参数
     * @param userId 用户id
     * @param institutionId 机构id
     * @param questionBankType 知识库编码
     * @param subjectParentsId 主知识点id
     * @param sectionId 节id
     * @return {@link Page }<{@link DzyAnswerRecordVO }>
     */
    Page<DzyAnswerRecordVO> getUserErrorSetPage(@Param("objectPage") Page<Object> objectPage, @Param("userId") String userId,
                                                               @Param("institutionId") String institutionId, @Param("questionBankType") Integer questionBankType,
                                                                @Param("subjectParentsId") String subjectParentsId, @Param("sectionId") String sectionId);
    /**
     * Carries the same five filters as getUserErrorSetPage, bound under the same names, but takes
     * no page. The result is a boxed Long, so a null result reaches the caller as null rather than
     * 0. Unboxing it without a check throws a NullPointerException.
     */
    Long getErrorSetCount(@Param("userId") String userId,
                                  @Param("institutionId") String institutionId, @Param("questionBankType") Integer questionBankType,
                                  @Param("subjectParentsId") String subjectParentsId, @Param("sectionId") String sectionId);

    /**
     * Section-level counterpart to getUserAdvancedQuestionSubjectParentPage, with the same user,
     * institution, bank type and page arguments. The page comes last, which MyBatis-Plus accepts
     * because it locates the page parameter by type.
     */
    Page<DzySectionVO> getUserAdvancedQuestionSectionPage(@Param("userId") String userId, @Param("institutionId") String institutionId, @Param("questionBankType") Integer questionBankType, @Param("pageObj") Page<Object> pageObj);

    /**
     * Filters by userId alone, with no institution or question bank type, unlike the paged section
     * query above. The whole list comes back unpaged.
     */
    List<DzySectionVO> getUserBasicSectionList(@Param("userId") String userId);

    /**
     * Differs from getUserBasicSubjectParentsList only by the "s" before "List". Each name is its
     * own statement, so calling the wrong one compiles and runs without any error.
     */
    List<DzySubjectParentVO> getUserBasicSubjectParentList(@Param("userId") String userId);

    /**
     * Same single userId argument and same return type as getUserBasicSubjectParentList. The two
     * are told apart only by the method name, which is also the statement id.
     */
    List<DzySubjectParentVO> getUserBasicSubjectParentsList(@Param("userId") String userId);

    //APP端-所有学生列表答题情况
    List<StudentAnswerCountVo> getStudentsAnswerCount(
            @Param("institutionId") String institutionId,
            @Param("questionBankType") Integer questionBankType,
            @Param("subjectParentsId")  String subjectParentsId);


    //APP端-作业信息-答对题数-答错题数
    List<RecordCountVO> getUserRecordCount(@Param("userId") String userId, @Param("allSectionIdList") List<String> allSectionIdList, @Param("questionBankType") Integer questionBankType);
}
