/*
 * Serves an institution's student management endpoints: a paged student listing, create/edit, a
 * per-student answer statistics tree, and a ranking. Listing and ranking are passed straight to
 * the user service. Edit loads the institution, requires the caller's token id to equal its root
 * user id, and then runs the shared userEdit routine with the student role. The stats tree
 * combines a student's subject parent ids from the user info service with the answer record
 * service's tree builder.
 */
package com.velvavia.dzy.controller.manager.institution;

import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.dzy.config.DzyConstant;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dto.MemberEditDTO;
import com.velvavia.dzy.pojos.dto.QuestionBankSubjectParentDTO;
import com.velvavia.dzy.pojos.dto.RankDTO;
import com.velvavia.dzy.pojos.dto.StudentPageDTO;
import com.velvavia.dzy.pojos.vo.MemberPageVo;
import com.velvavia.dzy.pojos.vo.RankVo;
import com.velvavia.dzy.pojos.vo.StudentQuestionSubjectParentStatsVO;
import com.velvavia.dzy.service.impl.DzyAnswerRecordServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserInfoService;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 机构学生管理模块
 *
 */
@RestController
@RequestMapping("/manager/institution/student")
@RoleAuthority(group = "institution", value = "student", platform = "web")
public class InstitutionStudentController {

    @Resource
    DzyUserServiceImpl userService;

    @Resource
    DzyAnswerRecordServiceImpl dzyAnswerRecordService;

    @Autowired
    private DzyUserInfoService dzyUserInfoService;

    /**
     * 获取学生列表分页
     *
     * @param dto the dto
     * @return the api resp
     */
    @GetMapping("/page")
    public ApiResp<List<MemberPageVo>> studentPage(StudentPageDTO dto) {
        // Records and total come from the service's page; the controller adds no filtering.
        Page<MemberPageVo> page = userService.studentPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 学生编辑/添加
     *
     * @param dto the dto
     * @return the api resp
     */
    @PostMapping("/edit")
    public ApiResp<String> studentEdit(@RequestBody @Valid MemberEditDTO dto, TokenBean bean) {
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        // A caller who is not the institution's root user gets the same not-found message as a
        // missing institution, so the response does not tell the two cases apart.
        Validator.validateEqual(dzyInstitution.getRootUserId(), bean.getId(), "机构不存在");
        userService.userEdit(dzyInstitution, dto, DzyConstant.Role.STUDENT);
        return ApiResp.respOK("");
    }

    /**
     * 学生答题统计树
     */
    @GetMapping("/question/stats/tree")
    @RoleIgnore
    public ApiResp<List<StudentQuestionSubjectParentStatsVO>> getQuestionStatsTree(QuestionBankSubjectParentDTO dto, String id) {
        // id is the student's user id; that student's subject parent ids are fetched first and
        // then passed, with the DTO's bank type and subject parent filter, to build the tree.
        List<String> subjectParentIds = dzyUserInfoService.getSubjectParentId(id);
        List<StudentQuestionSubjectParentStatsVO> vos = dzyAnswerRecordService.getUserQuestionStatsTree(id, dto.getQuestionBankType(), dto.getSubjectParentsId(), subjectParentIds);
        return ApiResp.respOK(vos);
    }

    @GetMapping("/rank")
    @RoleIgnore
    public ApiResp<List<RankVo>> getRank(@Valid RankDTO dto) {
        // The RankDTO is validated before the service builds the ranking list, and the result is
        // returned without paging.
        List<RankVo> list=userService.getRank(dto);
        return ApiResp.respOK(list);
    }
}
