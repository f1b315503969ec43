/*
 * REST endpoints under /manager/teacher/exercises for a teacher's exercises, backed by three
 * injected services: exams, answer records and question templates. The page endpoint queries the
 * caller's undeleted exam-type-1 rows, with an optional type filter and an isGxh switch that drops
 * type 3. After paging, it counts read and completed relation rows per exercise, just as the
 * examination controller does. Template handling, display order, student progress, score-rate and
 * answer-record lookups, scoring, deletion, saving, publishing, favoriting and adding each pass
 * request parameters to one service call. Six endpoints carry RoleIgnore alongside the class-level
 * RoleAuthority.
 */
package com.velvavia.dzy.controller.manager.teacher;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyExam;
import com.velvavia.dzy.pojos.dao.DzyQuestionTemplate;
import com.velvavia.dzy.pojos.dao.DzyStudentExamRx;
import com.velvavia.dzy.pojos.dao.ExercisesFavoriteDTO;
import com.velvavia.dzy.pojos.dto.ExercisesAddDTO;
import com.velvavia.dzy.pojos.dto.ExercisesDelDTO;
import com.velvavia.dzy.pojos.dto.ExercisesEditDTO;
import com.velvavia.dzy.pojos.dto.ExercisesSaveDTO;
import com.velvavia.dzy.pojos.dto.ExercisesUpdateDTO;
import com.velvavia.dzy.pojos.dto.IdsDTO;
import com.velvavia.dzy.pojos.dto.QuestionTemplateEditDTO;
import com.velvavia.dzy.pojos.dto.ScoreDTO;
import com.velvavia.dzy.pojos.dto.ScoreListDTO;
import com.velvavia.dzy.pojos.dto.page.IdPageDTO;
import com.velvavia.dzy.pojos.vo.DzyQuestionAnswerVO;
import com.velvavia.dzy.pojos.vo.ExercisesGetInfoVo;
import com.velvavia.dzy.pojos.vo.ExercisesGetOneVo;
import com.velvavia.dzy.pojos.vo.ExercisesPageVo;
import com.velvavia.dzy.pojos.vo.GetZqlVo;
import com.velvavia.dzy.pojos.vo.MemberPageVo;
import com.velvavia.dzy.service.impl.DzyAnswerRecordServiceImpl;
import com.velvavia.dzy.service.impl.DzyExamServiceImpl;
import com.velvavia.dzy.service.impl.DzyQuestionTemplateServiceImpl;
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
 * The class-level RoleAuthority names the exercises value; the methods marked RoleIgnore below are
 * set apart from it.
 */
@RestController
@RequestMapping("/manager/teacher/exercises")
@RoleAuthority(platform = "web", group = "teacher", value = "exercises")
public class TeacherExercisesController {

    /**
     * Handles most endpoints here, and the page endpoint also uses its relation mapper directly.
     */
    @Resource
    DzyExamServiceImpl dzyExamService;
    /**
     * Used only by the answer-record lookup.
     */
    @Resource
    DzyAnswerRecordServiceImpl answerRecordService;
    /**
     * Used only by the three question-template endpoints.
     */
    @Resource
    DzyQuestionTemplateServiceImpl dzyQuestionTemplateService;

    /**
     * 分页查询练习
     */
    @GetMapping("/page")
    public ApiResp<List<ExercisesPageVo>> exercisesPage(PageDTO dto, TokenBean tokenBean, Integer type, Integer isGxh) {
        // Exam type 1 separates exercises from exams (type 2); type goes to eqNotEmpty, so that
        // helper decides whether a missing type narrows the query.
        LambdaQueryWrapper<DzyExam> queryWrapper = new TLambdaQueryWrapper<DzyExam>()
                .eqNotEmpty(DzyExam::getType, type)
                .likeColumns(dto, DzyExam::getName)
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyExam::getCreatorUserId, tokenBean.getId())
                .eq(DzyExam::getExamType, 1)
                .orderByDesc(DaoBase::getCreateTime);
        //isGxh为1时排除类型为3的练习
        if (ObjectUtil.isNotEmpty(isGxh) && isGxh == 1) {
            // isNotEmpty is checked first so a null isGxh is never unboxed; for example, type=3
            // together with isGxh=1 yields both type = 3 and type ≠ 3, giving an empty page.
            queryWrapper.ne(DzyExam::getType, 3);
        }
        // Paging comes from dto.pageObj(), and the conditions include the optional exclusion added
        // above.
        Page<DzyExam> page = dzyExamService.page(dto.pageObj(), queryWrapper);
        // The view objects are copied without counts; the loop fills them in for each exercise.
        List<ExercisesPageVo> exercisesPageVos = BeanUtil.copyToList(page.getRecords(), ExercisesPageVo.class);
        for (ExercisesPageVo mv : exercisesPageVos) {
            // One relation query per exercise on the page; soft-deleted rows are left out of the
            // counts.
            List<DzyStudentExamRx> studentExamRxes = dzyExamService.getDzyStudentExamRxMapper().selectList(new TLambdaQueryWrapper<DzyStudentExamRx>().eq(DzyStudentExamRx::getExamId, mv.getId()).eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
             //统计已读和已完成的学生数
            List<String> readStudentIds = studentExamRxes.stream().filter(rx -> rx.getReadStatus() == 1).map(DzyStudentExamRx::getStudentUserId).collect(Collectors.toList());
            // Counts relation rows with readStatus 1, so three rows of which two are read give 2.
            mv.setReadCount(readStudentIds.size());
            List<String> completedStudentIds = studentExamRxes.stream().filter(rx -> rx.getCompleteStatus() == 1).map(DzyStudentExamRx::getStudentUserId).collect(Collectors.toList());
            // Counted separately from read status, so a row can add to both counts or to neither.
            mv.setCompleteCount(completedStudentIds.size());
        }

        // The total is the exercise match count from the paged query, not the size of this list.
        return ApiResp.respOK(exercisesPageVos, page.getTotal());
    }

    /**
     * 老师创建考试
     */
    @RoleIgnore
    @PostMapping("/edit")
    public ApiResp<String> exercisesEdit(@RequestBody @Valid ExercisesEditDTO dto, TokenBean tokenBean) {
        // Same creation call as the examination controller, but here it is marked RoleIgnore.
        String id = dzyExamService.edit(dto, tokenBean);
        return ApiResp.respOK(id);
    }

    /**
     * 老师创建考试模板列表
     */
    @RoleIgnore
    @GetMapping("/question/template/page")
    public ApiResp<List<DzyQuestionTemplate>> templatePage(PageDTO dto, TokenBean tokenBean) {
        // Template paging is scoped by the caller's id, and the service builds the query.
        Page<DzyQuestionTemplate> page = dzyQuestionTemplateService.templatePage(dto, tokenBean.getId());
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 老师创建考试模板添加编辑
     */
    @RoleIgnore
    @PostMapping("/question/template/edit")
    public ApiResp<String> templateEdit(@RequestBody @Valid QuestionTemplateEditDTO dto, TokenBean tokenBean) {
        // The whole TokenBean is passed, not just its id.
        dzyQuestionTemplateService.templateEdit(dto, tokenBean);
        return ApiResp.respOK("");
    }

    /**
     * 老师创建考试模板删除
     */
    @RoleIgnore
    @PostMapping("/question/template/del")
    public ApiResp<String> templateDel(@RequestBody @Valid IdDTO dto) {
        // Only the template id is passed; no caller id goes with it.
        dzyQuestionTemplateService.templateDel(dto.getId());
        return ApiResp.respOK("");
    }

    /**
     * 题目显示顺序
     */
    @RoleIgnore
    @PostMapping("/question/display/order")
    public ApiResp<String> questionDisplayOrder(@RequestBody @Valid IdsDTO dto) {
        // Hands the ordered id list to the service, which applies the display order.
        dzyExamService.questionDisplayOrder(dto);
        return ApiResp.respOK("");
    }

    /**
     * 学生学习分页
     */
    @RoleIgnore
    @GetMapping("/gxh/stu/page")
    public ApiResp<List<MemberPageVo>> gxhStuPage(@Valid IdPageDTO dto) {
        // Takes no TokenBean; the query depends only on the id and paging in the DTO.
        Page<MemberPageVo> page = dzyExamService.gxhStuPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 学生学习详情
     */
    @GetMapping("/get/info")
    public ApiResp<List<ExercisesGetInfoVo>> getInfo(@Valid IdDTO dto, TokenBean tokenBean, String studentUserId) {
        // studentUserId is an optional query parameter and reaches the service as null when
        // absent.
        List<ExercisesGetInfoVo> list = dzyExamService.getInfo(dto.getId(), tokenBean.getId(), studentUserId);
        return ApiResp.respOK(list);
    }

    /**
     * 获取得分率信息
     */
    @GetMapping("/get/zql")
    public ApiResp<List<GetZqlVo>> getZql(@Valid IdDTO dto, String studentUserId) {
        // The whole IdDTO is passed on, along with a studentUserId that may be null.
        List<GetZqlVo> list = dzyExamService.getZql(dto, studentUserId);
        return ApiResp.respOK(list);
    }

    /**
     * 单个学生学习详情
     */
    @GetMapping("/get/one")
    public ApiResp<List<ExercisesGetOneVo>> getOne(@Valid IdPageDTO dto, String studentUserId, Integer readStatus, Integer completeStatus) {
        // readStatus and completeStatus are optional filters and stay null when not sent.
        Page<ExercisesGetOneVo> page = dzyExamService.getOne(dto, studentUserId, readStatus, completeStatus);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 学生答题记录详情
     */
    @GetMapping("/get/answer/record")
    public ApiResp<List<DzyQuestionAnswerVO>> getAnswerRecord(@Valid IdDTO dto, String userId) {
        // The request's userId goes first and the DTO id second.
        List<DzyQuestionAnswerVO> vos = answerRecordService.questionsAndAnswersByExamRxId(userId, dto.getId());
        return ApiResp.respOK(vos);
    }

    /**
     * 批阅
     */
    @PostMapping("/score")
    public ApiResp<String> score(@RequestBody @Valid ScoreDTO dto) {
        // Returns an empty string once scoring completes.
        dzyExamService.score(dto);
        return ApiResp.respOK("");
    }

    /**
     * 批量批阅
     */
    @PostMapping("/score/batch")
    public ApiResp<String> scoreBatch(@RequestBody @Valid ScoreListDTO dto) {
        // Batch form of scoring, with the same empty success payload.
        dzyExamService.scoreBatch(dto);
        return ApiResp.respOK("");
    }

    /**
     * 批量删除
     */
    @PostMapping("/del")
    public ApiResp<String> exercisesDel(@RequestBody @Valid ExercisesDelDTO dto) {
        // The DTO alone decides what is deleted.
        dzyExamService.exercisesDel(dto);

        return ApiResp.respOK("");
    }

    /**
     * 保存(草稿)
     */
    @PostMapping("/save")
    public ApiResp<String> exercisesSave(@RequestBody @Valid ExercisesSaveDTO dto) {
        // Saves a draft without passing the caller's id.
        dzyExamService.exercisesSave(dto);
        return ApiResp.respOK("");
    }

    /**
     * 发布编辑后的考试
     */
    @PostMapping("/update")
    public ApiResp<String> exercisesUpdate(@RequestBody @Valid ExercisesUpdateDTO dto) {
        // Publishes the edited exercise described by the DTO.
        dzyExamService.exercisesUpdate(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/favorite")
    public ApiResp<String> exercisesFavorite(@RequestBody @Valid ExercisesFavoriteDTO dto, TokenBean tokenBean) {
        // The favorite is tied to the token's user id.
        dzyExamService.exercisesFavorite(dto, tokenBean.getId());
        return ApiResp.respOK("");
    }

    /**
     * 添加练习
     */
    @PostMapping("/add")
    public ApiResp<String> exercisesAdd(@RequestBody @Valid ExercisesAddDTO dto) {
        // The DTO alone is passed; no caller id is supplied here.
        dzyExamService.exercisesAdd(dto);
        return ApiResp.respOK("");
    }
}
