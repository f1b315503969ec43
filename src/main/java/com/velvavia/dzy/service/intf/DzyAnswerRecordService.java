package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyAnswerRecord;
import com.velvavia.dzy.pojos.dto.SectionQuestionBankDTO;
import com.velvavia.dzy.pojos.dto.base.DzyAnswerRecordDTO;
import com.velvavia.dzy.pojos.dto.base.DzyAnswerRecordListDTO;
import com.velvavia.dzy.pojos.dto.page.DateQuestionBankPageDTO;
import com.velvavia.dzy.pojos.dto.page.SectionPageDTO;
import com.velvavia.dzy.pojos.vo.DzyQuestionAnswerVO;
import com.velvavia.dzy.pojos.vo.SectionCountVO;
import com.velvavia.dzy.pojos.vo.StudentAnswerStatsVO;
import com.velvavia.dzy.pojos.vo.StudentAnswerTotalStatsVO;
import com.velvavia.dzy.pojos.vo.StudentQuestionProgressStatsVO;
import com.velvavia.dzy.pojos.vo.StudentQuestionSubjectParentStatsVO;
import com.velvavia.dzy.pojos.vo.base.DzyAnswerRecordVO;
import com.velvavia.dzy.pojos.vo.base.DzySectionVO;
import com.velvavia.dzy.pojos.vo.base.DzySubjectParentVO;
import com.velvavia.util.pojos.PageDTO;

import java.util.List;

/**
 * <p>
 * 答题记录 服务类
 * </p>
 *
 */
public interface DzyAnswerRecordService extends IService<DzyAnswerRecord> {

    /**
     * 答题数量打败多少同学
     * @param userId
     * @return
     */
    int countBeaten(String userId, String institutionId,Integer questionBankType,String subjectParentId);

    /**
     * 答题正确率打败多少同学
     * @param userId
     * @return
     */
    int rateBeaten(String userId, String institutionId, Integer questionBankType,String subjectParentId);

    /**
     * 获取用户答题情况统计
     * @param userId
     * @return
     */
    List<StudentAnswerStatsVO> getUserAnswerStats(String userId,Integer questionBankType,String subjectParentsId);

    /**
     * 获取用户答题统计树
     * @param userId
     * @param questionBankType
     * @param subParentId
     * @param subjectParentIdList
     * @return
     */
    List<StudentQuestionSubjectParentStatsVO> getUserQuestionStatsTree(String userId, Integer questionBankType, String subParentId, List<String> subjectParentIdList);

    /**
     * 通过科目组id获取已作答题目及答案
     *
     * @param userId
     * @param subjectParentsId
     * @param questionBankType
     * @return
     */
    List<DzyQuestionAnswerVO> getQuestionsAndAnswersBySubjectParentId(String userId, String subjectParentsId, Integer questionBankType);

    /**
     * 通过科目id获取已作答题目及答案
     *
     * @param userId
     * @param subjectId
     * @param questionBankType
     * @return
     */
    List<DzyQuestionAnswerVO> getQuestionsAndAnswersBySubjectId(String userId, String subjectId, Integer questionBankType);

    /**
     * 通过章节id获取已作答题目及答案
     *
     * @param userId
     * @param chapterId
     * @param questionBankType
     * @return
     */
    List<DzyQuestionAnswerVO> getQuestionsAndAnswersByChaptersId(String userId, String chapterId, Integer questionBankType);

    /**
     * 通过知识点id获取已作答题目及答案
     *
     * @param userId
     * @param chapterId
     * @param questionBankType
     * @return
     */
    List<DzyQuestionAnswerVO> getQuestionsAndAnswersByChapterId(String userId, String chapterId, Integer questionBankType);

    /**
     * 通过小节id获取已作答题目及答案
     *
     * @param userId
     * @param sectionId
     * @param questionBankType
     * @return
     */
    List<DzyQuestionAnswerVO> getQuestionsAndAnswersBySectionId(String userId, String sectionId, Integer questionBankType);

    /**
     * 学生获取试卷下已答题目和答案，并更新答案查看状态
     *
     * @param userId
     * @param examRxId
     * @return
     */
    List<DzyQuestionAnswerVO> studentGetQuestionsAndAnswersByExamRxIdAndRead(String userId, String examRxId);

    /**
     * 查看试卷下已答题目和答案
     *
     * @param userId
     * @param examRxId
     * @return
     */
    List<DzyQuestionAnswerVO> questionsAndAnswersByExamRxId(String userId, String examRxId);

    /**
     * 根据学生id分页统计各章节错题数量
     *
     * @param dto
     * @param userId
     * @return
     */
    Page<SectionCountVO> sectionErrorCountPage(SectionPageDTO dto, String userId);

    /**
     * 分页获取用户错题集
     * @param dto
     * @param userId
     * @return
     */
    Page<DzyAnswerRecordVO> getUserErrorSet(SectionPageDTO dto, String userId);

    /**
     * 获取学生答题记录
     * @param dto
     * @param studentUserId
     * @return
     */
    Page<DzyAnswerRecordVO> getAnswerRecordPage(PageDTO dto, String studentUserId);

    /**
     * 查询答题日期列表
     * @param dto
     * @param studentUserId
     * @return
     */
    Page<DzyAnswerRecordVO> getAnswerRecordDatePage(DateQuestionBankPageDTO dto, String studentUserId);

    /**
     * 获取学生错题答题记录
     * @param dto
     * @param studentUserId
     * @return
     */
    Page<DzyAnswerRecordVO> getAnswerRecordErrorPage(PageDTO dto, String studentUserId);

    /**
     * 编辑答题记录
     * 修改错题集，取消打√，移出错题集
     * @param dto
     * @param studentUserId
     */
    void editRecord(DzyAnswerRecordDTO dto, String studentUserId);

    /**
     * 批量编辑答题记录
     * 修改错题集，取消打√，移出错题集
     * @param dto
     * @param studentUserId
     */
    void editRecordBatch(DzyAnswerRecordListDTO dto, String studentUserId);

    /**
     * 当日答题完成量
     * @param studentUserId
     * @return
     */
    StudentAnswerStatsVO getStudentToday(String studentUserId, Integer questionBankType, String subjectParentsId);

    /**
     * 答题完成情况统计
     * @param studentUserId
     * @return
     */
    StudentQuestionProgressStatsVO getStudentQuestionProgressStats(String studentUserId, Integer questionBankType, String subjectParentsId);

    /**
     * 获取题目总数和学生答题数
     * @param studentUserId
     * @param questionBankType
     * @return
     */
    StudentAnswerTotalStatsVO getStudentAnswerTotal(String studentUserId, Integer questionBankType);

    /**
     * 获取开通题库的用户科目组
     * @param studentUserId
     * @return
     */
    Page<DzySubjectParentVO> getUserQuestionSubjectParentPage(String studentUserId, Page<Object> pageObj);

    /**
     * 获取开通高级题库的科目组
     * @param studentUserId
     * @return
     */
    Page<DzySubjectParentVO> getUserAdvancedQuestionSubjectParentPage(String studentUserId, Page<Object> pageObj);

    /**
     * 获取开通高级题库的用户所有开通的章节信息
     *
     * @param studentUserId
     * @param pageObj
     * @return
     */
    Page<DzySectionVO> getUserAdvancedQuestionSectionPage(String studentUserId, Page<Object> pageObj);

    /**
     * 获取错题集数量
     * @param dto
     * @param studentUserId
     * @return
     */
    Long getErrorSetCount(SectionQuestionBankDTO dto, String studentUserId);

    /**
     * 同步答题记录的知识点层级id
     * @param type
     */
    void syncAnswerRecordKnowledgeId(String type);

}
