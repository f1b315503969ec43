/*
 * Serves the student mini-platform's knowledge-mastery pages. These are progress trees for
 * question practice and for online classes, plus the videos of one section. Every handler first
 * turns the request's TokenBean into a student user id through DzyUserInfoService. It then passes
 * that id and the DTO's fields to a single service and wraps the result in ApiResp.respOK. The
 * class-level RoleAuthority binds all three routes to the student group's knowledge authority on
 * the mini platform.
 */
package com.velvavia.dzy.controller.app.student;

import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.pojos.dto.QuestionBankSubjectParentDTO;
import com.velvavia.dzy.pojos.dto.SubjectParentIdDTO;
import com.velvavia.dzy.pojos.vo.StudentOnlineClassSubjectParentStatsVO;
import com.velvavia.dzy.pojos.vo.StudentQuestionSubjectParentStatsVO;
import com.velvavia.dzy.pojos.vo.base.DzyResourceVO;
import com.velvavia.dzy.service.impl.DzyAnswerRecordServiceImpl;
import com.velvavia.dzy.service.impl.DzyContentServiceImpl;
import com.velvavia.dzy.service.impl.DzyOnlineClassRecordServiceImpl;
import com.velvavia.dzy.service.impl.DzySectionServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserInfoService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * app端-业务端-知识掌握
 */
@RestController
@RequestMapping("/app/student/knowledge")
@RoleAuthority(value = "knowledge", group = "student", platform = "mini")
public class AppStudentKnowledgeController {
    /**
     * The container injects these services. The handlers below only delegate to them, and the
     * controller keeps no other state.
     */
    @Resource
    DzyAnswerRecordServiceImpl dzyAnswerRecordService;
    @Resource
    DzyOnlineClassRecordServiceImpl dzyOnlineClassRecordService;
    @Autowired
    private DzyContentServiceImpl dzyContentServiceImpl;
    @Resource
    DzyUserInfoService dzyUserInfoService;
    @Autowired
    private DzySectionServiceImpl dzySectionServiceImpl;

    /**
     * 查所有题目学习进度页面
     */
    @GetMapping("/question/stats/tree")
    public ApiResp<List<StudentQuestionSubjectParentStatsVO>> getQuestionStatsTree(QuestionBankSubjectParentDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // Two sets of ids reach the service: the subject parent ids tied to the student in user
        // info, and the DTO's own subjectParentsId. getUserQuestionStatsTree decides how they
        // combine.
        List<String> subjectParentIds = dzyUserInfoService.getSubjectParentId(studentUserId);
        // The DTO is bound from query parameters without @Valid. If the client omits
        // questionBankType or subjectParentsId, they arrive as null and are passed through
        // unchanged.
        List<StudentQuestionSubjectParentStatsVO> vos = dzyAnswerRecordService.getUserQuestionStatsTree(studentUserId, dto.getQuestionBankType(), dto.getSubjectParentsId(), subjectParentIds);
        return ApiResp.respOK(vos);
    }

    /**
     * 查所有课程学习进度页面
     */
    @GetMapping("/online/class/stats/tree")
    public ApiResp<List<StudentOnlineClassSubjectParentStatsVO>> getOnlineClassStatsTree(SubjectParentIdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // Only the DTO's subjectParentsId narrows this tree. Unlike the question tree, no list of
        // the student's subject parent ids is fetched first.
        List<StudentOnlineClassSubjectParentStatsVO> vos = dzyOnlineClassRecordService.getUserOnlineClassStatsTree(studentUserId, dto.getSubjectParentsId());
        return ApiResp.respOK(vos);
    }

    /**
     * 学生根据小节id找视频
     */
    @GetMapping("/section/video")
    public ApiResp<List<DzyResourceVO>> getVideosBySectionId(@Valid IdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // The student id resolved from the token goes in with the section id, so the service can
        // tie the video lookup to this student and not to the section alone.
        List<DzyResourceVO> vos = dzyContentServiceImpl.getVideosBySectionId(studentUserId, dto.getId());
        return ApiResp.respOK(vos);
    }


}
