/*
 * Serves user-side question reads: random picks, info filtered by a caller-built wrapper, counts
 * per institution and per section, a favorites page, and a source lookup.
 */
package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.pojos.dao.DzyAdminQuestion;
import com.velvavia.dzy.pojos.dao.DzyQuestion;
import com.velvavia.dzy.pojos.vo.ExercisesGetInfoVo;
import com.velvavia.dzy.pojos.vo.QuestionCuontVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 试题表USER端使用 Mapper 接口
 * </p>
 *
 */
public interface DzyQuestionMapper extends BaseMapper<DzyQuestion> {

    List<DzyQuestion> selectRandomQuestions(@Param("userId") String userId, @Param("institutionId") String institutionId,
                             @Param("questionBankType") Integer questionBankType, @Param("subjectParentsId") String subjectParentsId, @Param("n") Integer n);


    /**
     * 获取试题信息
     *
     * @param ew     查询条件
     * @param userId 用户id
     * @return {@link List }<{@link ExercisesGetInfoVo }>
     */
    List<ExercisesGetInfoVo> getInfo(@Param("ew")QueryWrapper<DzyQuestion> ew, @Param("userId")String userId);

    /**
     * Returns a primitive int, so the query must yield a value; MyBatis cannot map a null result
     * to int.
     */
    int getInstitutionQuestionCount(@Param("institutionId") String institutionId, @Param("questionBankType") Integer questionBankType );

    /**
     * Takes the same list and bank type as DzyAnswerRecordMapper.getUserRecordCount, but is keyed
     * by institution instead of user.
     */
    List<QuestionCuontVO> getQuestionCountBySectionIdList(@Param("institutionId") String institutionId, @Param("allSectionIdList") List<String> allSectionIdList, @Param("questionBankType") Integer questionBankType);


    //APP端-查看是否收藏题
    Page<DzyQuestion> advanceFavoritePage(@Param("pageObj") Page<Object> pageObj, @Param("ew") QueryWrapper<DzyAdminQuestion> ew);

    /**
     * Has the same signature as DzyQuestionCopyMapper.questionSource and binds the bank type as
     * "type".
     */
    List<String> questionSource(@Param("type")Integer questionBankType);
}
