/*
 * Serves the institution manager's exercise screens: a paged exercise list with read and
 * completion counts, exercise detail, a per-student page, single and batch scoring, a student's
 * answer record, and publishing new exercises. Most handlers pass their bound DTOs to
 * DzyExamServiceImpl or DzyAnswerRecordServiceImpl and wrap the result in ApiResp. The page
 * handler is the exception: it builds its own query, then runs one more query per exam on the page
 * to count that exam's student link rows. Success responses carry an empty string or the service
 * result, and any error comes from the services or validation.
 */
package com.velvavia.dzy.controller.manager.institution;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyExam;
import com.velvavia.dzy.pojos.dao.DzyStudentExamRx;
import com.velvavia.dzy.pojos.dto.ExercisesAddDTO;
import com.velvavia.dzy.pojos.dto.ScoreDTO;
import com.velvavia.dzy.pojos.dto.ScoreListDTO;
import com.velvavia.dzy.pojos.dto.page.IdPageDTO;
import com.velvavia.dzy.pojos.vo.DzyQuestionAnswerVO;
import com.velvavia.dzy.pojos.vo.ExercisesGetInfoVo;
import com.velvavia.dzy.pojos.vo.ExercisesGetOneVo;
import com.velvavia.dzy.pojos.vo.ExercisesPageDTO;
import com.velvavia.dzy.pojos.vo.ExercisesPageVo;
import com.velvavia.dzy.service.impl.DzyAnswerRecordServiceImpl;
import com.velvavia.dzy.service.impl.DzyExamServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 考试
 **/
@RestController
@RequestMapping("/manager/institution/examination")
@RoleAuthority(value = "examination", group = "institution", platform = "web")
public class InstitutionExaminationController {

    /**
     * Besides paging exams, this service exposes the student-exam link mapper that the page
     * handler queries directly.
     */
    @Resource
    DzyExamServiceImpl dzyExamService;

    @Resource
    DzyAnswerRecordServiceImpl answerRecordService;

    /**
     * 习题分页，附带已读和已完成人数
     */
    @GetMapping("/page")
    public ApiResp<List<ExercisesPageVo>> exercisesPage(ExercisesPageDTO dto) {

        // Restricts the page to exam type 2, non-deleted rows and the DTO's institution, newest
        // first; the send-status and name conditions draw their values from the DTO through the
        // custom wrapper methods.
        LambdaQueryWrapper<DzyExam> queryWrapper = new TLambdaQueryWrapper<DzyExam>()
                .eqNotEmpty(DzyExam::getSendStatus, dto.getSendStatus())
                .likeColumns(dto, DzyExam::getName)
                .eq(DzyExam::getExamType, 2)
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyExam::getInstitutionId, dto.getInstitutionId())
                .orderByDesc(DaoBase::getCreateTime)
                ;


        // The returned Page holds this page's records plus the total match count, and both are
        // sent back.
        Page<DzyExam> page = dzyExamService.page(dto.pageObj(), queryWrapper);

        // Records are copied into view objects first because the read and complete counts exist
        // only on ExercisesPageVo, not on DzyExam.
        List<ExercisesPageVo> exercisesPageVos = BeanUtil.copyToList(page.getRecords(), ExercisesPageVo.class);

        for (ExercisesPageVo mv : exercisesPageVos) {
            // One link query per exam on the page, so a page of 10 exams costs 10 queries on top
            // of the paging query.
            List<DzyStudentExamRx> studentExamRxes = dzyExamService.getDzyStudentExamRxMapper().selectList(
                    new TLambdaQueryWrapper<DzyStudentExamRx>().eq(DzyStudentExamRx::getExamId, mv.getId())
                            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
            );



            // Counts link rows whose read status is 1, not distinct students, since no distinct
            // step is applied: with three rows where two have status 1, readCount becomes 2.
            List<String> readStudentIds = studentExamRxes.stream().filter(rx-> rx.getReadStatus() ==1).map(DzyStudentExamRx::getStudentUserId).collect(Collectors.toList());
            mv.setReadCount(readStudentIds.size());

            // The same counting is applied to complete status, over the same fetched rows, so the
            // link table is read only once per exam.
            List<String> completedStudentIds = studentExamRxes.stream().filter(rx-> rx.getCompleteStatus() ==1).map(DzyStudentExamRx::getStudentUserId).collect(Collectors.toList());
            mv.setCompleteCount(completedStudentIds.size());
        }

        return ApiResp.respOK(exercisesPageVos, page.getTotal());

    }

    /**
     * 具体信息
     */
    @GetMapping("/get/info")
    public ApiResp<List<ExercisesGetInfoVo>> getInfo(@Valid IdDTO dto, TokenBean tokenBean) {
        // Passes the caller's token id as the second argument and null as the third. The result is
        // a plain list, so no total is returned.
        List<ExercisesGetInfoVo> list = dzyExamService.getInfo(dto.getId(), tokenBean.getId(), null);
        return ApiResp.respOK(list);

    }


    /**
     * 获取单个信息
     */
    @GetMapping("/get/one")
    public ApiResp<List<ExercisesGetOneVo>> getOne(@Valid IdPageDTO dto, String studentUserId, Integer readStatus, Integer completeStatus) {
        // Without @RequestParam, Spring binds a missing studentUserId, readStatus or
        // completeStatus as null, and the service receives it unchanged.
        Page<ExercisesGetOneVo> page = dzyExamService.getOne(dto, studentUserId, readStatus, completeStatus);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }


    /**
     * 评分
     */
    @PostMapping("/score")
    public ApiResp<String> score(@RequestBody @Valid ScoreDTO dto) {
        // Body and ScoreDTO constraints are checked by @Valid before the service runs.
        dzyExamService.score(dto);
        return ApiResp.respOK("");
    }

    /**
     * 批量评分
     */
    @PostMapping("/score/batch")
    public ApiResp<String> scoreBatch(@RequestBody @Valid ScoreListDTO dto) {
        // The whole list DTO is handed over in one call, so how each entry is scored is decided by
        // the service.
        dzyExamService.scoreBatch(dto);
        return ApiResp.respOK("");
    }

    /**
     * 获取 批改回答详情
     */
    @GetMapping("/get/answer/record")
    public ApiResp<List<DzyQuestionAnswerVO>> getAnswerRecord(@Valid IdDTO dto,String userId){
        // The user id is passed first and the DTO's id second, which is the reverse of the
        // request's parameter order.
        List<DzyQuestionAnswerVO> vos = answerRecordService.questionsAndAnswersByExamRxId(userId,dto.getId());
        return ApiResp.respOK(vos);
    }

    /**
     * 发布习题
     */
    @PostMapping("/add")
    public ApiResp<String> exercisesAdd(@RequestBody @Valid ExercisesAddDTO dto){
        // Creation, including any linking of students, happens entirely inside the service.
        dzyExamService.exercisesAdd(dto);
        return ApiResp.respOK("");
    }



}
