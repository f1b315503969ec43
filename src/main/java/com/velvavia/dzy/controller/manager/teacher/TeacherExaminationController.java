/*
 * REST endpoints under /manager/teacher/examination that let a teacher list, view, score, delete,
 * save, publish, favorite and create exams, all through one injected DzyExamServiceImpl. The page
 * endpoint builds its own query: it selects the caller's undeleted exam-type-2 rows, newest first,
 * pages them, and copies them into view objects. It then queries the student-exam relation rows of
 * each exam to fill in read and completed counts. Every other endpoint hands its validated input,
 * sometimes with the caller's id from the TokenBean, to one service method and wraps the outcome
 * in ApiResp.
 */
package com.velvavia.dzy.controller.manager.teacher;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyExam;
import com.velvavia.dzy.pojos.dao.DzyStudentExamRx;
import com.velvavia.dzy.pojos.dao.ExercisesFavoriteDTO;
import com.velvavia.dzy.pojos.dto.ExercisesDelDTO;
import com.velvavia.dzy.pojos.dto.ExercisesEditDTO;
import com.velvavia.dzy.pojos.dto.ExercisesSaveDTO;
import com.velvavia.dzy.pojos.dto.ExercisesUpdateDTO;
import com.velvavia.dzy.pojos.dto.ScoreDTO;
import com.velvavia.dzy.pojos.dto.ScoreListDTO;
import com.velvavia.dzy.pojos.vo.ExercisesGetInfoVo;
import com.velvavia.dzy.pojos.vo.ExercisesPageVo;
import com.velvavia.dzy.service.impl.DzyExamServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;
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
 * The class-level RoleAuthority covers every endpoint here, since none of them carries its own
 * role annotation.
 */
@RestController
@RequestMapping("/manager/teacher/examination")
@RoleAuthority(platform = "web", group = "teacher", value = "examination")
public class TeacherExaminationController {

    /**
     * Every endpoint calls this service, and the page endpoint also reaches its student-exam
     * relation mapper directly.
     */
    @Resource
    DzyExamServiceImpl dzyExamService;

    /**
     * 分页查询考试
     */
    @GetMapping("/page")
    public ApiResp<List<ExercisesPageVo>> exercisesPage(PageDTO dto, TokenBean tokenBean) {
        // Exam type 2 keeps this list apart from the exercises controller, which filters on 1; the
        // creator filter limits results to exams the calling teacher created.
        LambdaQueryWrapper<DzyExam> queryWrapper = new TLambdaQueryWrapper<DzyExam>()
                .likeColumns(dto, DzyExam::getName)
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyExam::getCreatorUserId, tokenBean.getId())
                .eq(DzyExam::getExamType, 2)
                .orderByDesc(DaoBase::getCreateTime);
        // dto.pageObj() supplies the page number and size, and the returned Page carries both the
        // records and the overall match count.
        Page<DzyExam> page = dzyExamService.page(dto.pageObj(), queryWrapper);
        // The copied view objects start without read and completed counts; the loop below fills
        // them in.
        List<ExercisesPageVo> exercisesPageVos = BeanUtil.copyToList(page.getRecords(), ExercisesPageVo.class);
        for (ExercisesPageVo mv : exercisesPageVos) {
            // This runs one extra query for each exam on the page, and it skips soft-deleted
            // relation rows so they are not counted.
            List<DzyStudentExamRx> studentExamRxes = dzyExamService.getDzyStudentExamRxMapper().selectList(new TLambdaQueryWrapper<DzyStudentExamRx>().eq(DzyStudentExamRx::getExamId, mv.getId()).eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
             //统计已读和已完成的学生数
            List<String> readStudentIds = studentExamRxes.stream().filter(rx -> rx.getReadStatus() == 1).map(DzyStudentExamRx::getStudentUserId).collect(Collectors.toList());
            // Rows are counted, not distinct students; for example, relation rows with readStatus
            // 1, 0 and 1 give a readCount of 2.
            mv.setReadCount(readStudentIds.size());
            // Same counting as above, applied to completeStatus, so read and completed are tallied
            // independently for each row.
            List<String> completedStudentIds = studentExamRxes.stream().filter(rx -> rx.getCompleteStatus() == 1).map(DzyStudentExamRx::getStudentUserId).collect(Collectors.toList());
            mv.setCompleteCount(completedStudentIds.size());
        }

        // The total comes from the exam query, so it counts matching exams across all pages, not
        // the size of this list.
        return ApiResp.respOK(exercisesPageVos, page.getTotal());
    }

    /**
     * 学生学习详情
     */
    @GetMapping("/get/info")
    public ApiResp<List<ExercisesGetInfoVo>> getInfo(@Valid IdDTO dto, TokenBean tokenBean) {
        // Null is passed as the third argument, whereas the exercises controller passes a
        // studentUserId taken from the request.
        List<ExercisesGetInfoVo> list = dzyExamService.getInfo(dto.getId(), tokenBean.getId(), null);
        return ApiResp.respOK(list);
    }

    /**
     * 批阅
     */
    @PostMapping("/score")
    public ApiResp<String> score(@RequestBody @Valid ScoreDTO dto) {
        // An empty string is the success payload; the score result itself is not returned.
        dzyExamService.score(dto);
        return ApiResp.respOK("");
    }

    /**
     * 批量批阅
     */
    @PostMapping("/score/batch")
    public ApiResp<String> scoreBatch(@RequestBody @Valid ScoreListDTO dto) {
        // Scores a list in one call, returning the same empty payload as single scoring.
        dzyExamService.scoreBatch(dto);
        return ApiResp.respOK("");
    }

    /**
     * 批量删除
     */
    @PostMapping("/del")
    public ApiResp<String> exercisesDel(@RequestBody @Valid ExercisesDelDTO dto) {
        // Deletion choice and scope are decided entirely by the service from the DTO.
        dzyExamService.exercisesDel(dto);

        return ApiResp.respOK("");
    }

    /**
     * 保存(草稿)
     */
    @PostMapping("/save")
    public ApiResp<String> exercisesSave(@RequestBody @Valid ExercisesSaveDTO dto) {
        // Saves a draft; unlike create, no caller id is passed.
        dzyExamService.exercisesSave(dto);
        return ApiResp.respOK("");
    }

    /**
     * 发布编辑后的考试
     */
    @PostMapping("/update")
    public ApiResp<String> exercisesUpdate(@RequestBody @Valid ExercisesUpdateDTO dto) {
        // Publishes an edited exam from the DTO alone.
        dzyExamService.exercisesUpdate(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/favorite")
    public ApiResp<String> exercisesFavorite(@RequestBody @Valid ExercisesFavoriteDTO dto, TokenBean tokenBean) {
        // The favorite is recorded against the caller's id from the token, not an id in the body.
        dzyExamService.exercisesFavorite(dto, tokenBean.getId());
        return ApiResp.respOK("");
    }

    /**
     * 老师创建考试
     */
    @PostMapping("/edit")
    public ApiResp<String> exercisesEdit(@RequestBody @Valid ExercisesEditDTO dto, TokenBean tokenBean) {
        // The id returned by the service becomes the response payload.
        String id = dzyExamService.edit(dto, tokenBean);
        return ApiResp.respOK(id);
    }

}
