/*
 * Declares the exam service on top of MyBatis-Plus CRUD: editing, saving, deleting and adding
 * exercises, scoring, per-student statistics and a display-order update.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyExam;
import com.velvavia.dzy.pojos.dao.ExercisesFavoriteDTO;
import com.velvavia.dzy.pojos.dto.ExercisesAddDTO;
import com.velvavia.dzy.pojos.dto.ExercisesDelDTO;
import com.velvavia.dzy.pojos.dto.ExercisesEditDTO;
import com.velvavia.dzy.pojos.dto.ExercisesSaveDTO;
import com.velvavia.dzy.pojos.dto.ExercisesUpdateDTO;
import com.velvavia.dzy.pojos.dto.IdsDTO;
import com.velvavia.dzy.pojos.dto.ScoreDTO;
import com.velvavia.dzy.pojos.dto.ScoreListDTO;
import com.velvavia.dzy.pojos.dto.page.IdPageDTO;
import com.velvavia.dzy.pojos.vo.ExercisesGetInfoVo;
import com.velvavia.dzy.pojos.vo.ExercisesGetOneVo;
import com.velvavia.dzy.pojos.vo.GetZqlVo;
import com.velvavia.dzy.pojos.vo.MemberPageVo;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

/**
 * <p>
 * 试卷表 服务类
 * </p>
 *
 */
public interface DzyExamService extends IService<DzyExam> {

    /**
     * The only method here that returns a String; the other write operations return nothing.
     */
    String edit(ExercisesEditDTO dto, TokenBean tokenBean);

    void exercisesDel(ExercisesDelDTO dto);

    void exercisesSave(ExercisesSaveDTO dto);

    void exercisesUpdate(ExercisesUpdateDTO dto);

    /**
     * Takes a user id and a student user id as separate arguments.
     */
    List<ExercisesGetInfoVo> getInfo(String id, String userId, String studentUserId);

    void exercisesAdd(ExercisesAddDTO dto);

    List<GetZqlVo> getZql(IdDTO dto, String studentUserId);

    Page<MemberPageVo> gxhStuPage(IdPageDTO dto);

    /**
     * Besides paging, also takes a read status and a completion status; each result row carries
     * the student's name, account and rank.
     */
    Page<ExercisesGetOneVo> getOne(IdPageDTO dto, String studentUserId, Integer readStatus, Integer completeStatus);

    void score(ScoreDTO dto);

    /**
     * Batch counterpart of score, taking a ScoreListDTO instead of a single ScoreDTO.
     */
    void scoreBatch(ScoreListDTO scoreListDTO);

    void exercisesFavorite(ExercisesFavoriteDTO dto, String userId);

    void questionDisplayOrder(IdsDTO dto);

}
