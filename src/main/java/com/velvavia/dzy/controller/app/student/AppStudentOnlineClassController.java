/*
 * Exposes the student's online-class practice: paging and reading class content, marking a class
 * finished, listing classes with the student's records at several levels of the subject hierarchy,
 * overall progress, and recording a visit. Every handler except visit runs the same three steps in
 * order. It resolves the student id from the TokenBean, calls onlineClassValidate with that id,
 * and then delegates to DzyContentServiceImpl or DzyOnlineClassRecordServiceImpl. The validation
 * has to follow id resolution because it needs the id. It comes before the service call so the
 * check happens before any data is read or written.
 */
package com.velvavia.dzy.controller.app.student;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.pojos.dto.platform.resource.PlatformContentPageDTO;
import com.velvavia.dzy.pojos.vo.DzyContentOnlineClassRecordVO;
import com.velvavia.dzy.pojos.vo.StudentOnlineClassProgressStatsVO;
import com.velvavia.dzy.pojos.vo.base.DzyContentVO;
import com.velvavia.dzy.service.impl.DzyContentServiceImpl;
import com.velvavia.dzy.service.impl.DzyOnlineClassRecordServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserInfoService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * app端-业务端-课程练习
 */
@RestController
@RequestMapping("/app/student/online/class")
@RoleAuthority(value = "onlineClass", group = "student", platform = "mini")
public class AppStudentOnlineClassController {
    @Resource
    DzyContentServiceImpl dzyContentService;

    @Resource
    DzyUserInfoService dzyUserInfoService;
    @Resource
    DzyOnlineClassRecordServiceImpl dzyOnlineClassRecordService;

    /**
     * 内容分页
     */
    @GetMapping("/page")
    public ApiResp<List<DzyContentVO>> page(PlatformContentPageDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.onlineClassValidate(studentUserId);
        // The content page is built from the DTO's filters together with the student id.
        Page<DzyContentVO> voPage = dzyContentService.onlineClassPage(dto, studentUserId);
        // The current page's records and the total count are returned separately so the client can
        // page.
        return ApiResp.respOK(voPage.getRecords(), voPage.getTotal());
    }

    /**
     * 获取课程
     */
    @GetMapping("/detail")
    public ApiResp<DzyContentVO> detail(@Valid IdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.onlineClassValidate(studentUserId);
        // The class detail is fetched by content id alone. Here the student id serves only the
        // validation above.
        DzyContentVO vo = dzyContentService.getOnlineClassDetail(dto.getId());
        return ApiResp.respOK(vo);
    }

    /**
     * 课程学习结果
     */
    @PostMapping("/finish")
    public ApiResp<String> finish(@Valid @RequestBody IdDTO dto, TokenBean tokenBean) {
        // This route takes a POST with a JSON body, while the GET routes bind IdDTO from query
        // parameters. @Valid applies IdDTO's constraints to the body.
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.onlineClassValidate(studentUserId);
        // Passes the content id and the student id to onlineClassFinish. The response's only
        // payload is an empty string.
        dzyOnlineClassRecordService.onlineClassFinish(dto.getId(), studentUserId);
        return ApiResp.respOK("");
    }

    /**
     * 查询课程
     */
    @GetMapping("/subject/parents")
    public ApiResp<List<DzyContentOnlineClassRecordVO>> subjectParents(@Valid IdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.onlineClassValidate(studentUserId);
        // The id is passed to getOnlineClassesBySubjectParentId, which returns
        // DzyContentOnlineClassRecordVO entries for this student.
        List<DzyContentOnlineClassRecordVO> vos = dzyOnlineClassRecordService.getOnlineClassesBySubjectParentId(studentUserId, dto.getId());
        return ApiResp.respOK(vos);
    }

    /**
     * 查询课程--筛选长期课程
     */
    @GetMapping("/subject/parent")
    public ApiResp<List<DzyContentOnlineClassRecordVO>> subjectParent(@Valid IdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.onlineClassValidate(studentUserId);
        // Route names and the levels queried do not line up. /subject/parent passes the id to
        // getOnlineClassesBySubjectId.
        List<DzyContentOnlineClassRecordVO> vos = dzyOnlineClassRecordService.getOnlineClassesBySubjectId(studentUserId, dto.getId());
        return ApiResp.respOK(vos);
    }

    /**
     * 长期-初审
     */
    @GetMapping("/subject")
    public ApiResp<List<DzyContentOnlineClassRecordVO>> subject(@Valid IdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.onlineClassValidate(studentUserId);
        // Route /subject passes the id to getOnlineClassesByChapterId.
        List<DzyContentOnlineClassRecordVO> vos = dzyOnlineClassRecordService.getOnlineClassesByChapterId(studentUserId, dto.getId());
        return ApiResp.respOK(vos);
    }

    /**
     * 长期-复审
     */
    @GetMapping("/chapter")
    public ApiResp<List<DzyContentOnlineClassRecordVO>> chapter(@Valid IdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.onlineClassValidate(studentUserId);
        // Route /chapter passes the id to getOnlineClassesByChaptersId. This is the plural method,
        // separate from the singular one behind /subject.
        List<DzyContentOnlineClassRecordVO> vos = dzyOnlineClassRecordService.getOnlineClassesByChaptersId(studentUserId, dto.getId());
        return ApiResp.respOK(vos);
    }

    /**
     * 短期
     */
    @GetMapping("/section")
    public ApiResp<List<DzyContentOnlineClassRecordVO>> section(@Valid IdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.onlineClassValidate(studentUserId);
        // The id is passed to getOnlineClassesBySectionId.
        List<DzyContentOnlineClassRecordVO> vos = dzyOnlineClassRecordService.getOnlineClassesBySectionId(studentUserId, dto.getId());
        return ApiResp.respOK(vos);
    }

    /**
     * 长期和短期的课程的学习进度，用于占比条形图
     */
    @GetMapping("/progress")
    public ApiResp<StudentOnlineClassProgressStatsVO> getOnlineClassProgressByUserId(TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.onlineClassValidate(studentUserId);
        // Progress for the bar chart is worked out from the student id alone, and no request
        // parameters are read.
        StudentOnlineClassProgressStatsVO vo = dzyOnlineClassRecordService.getOnlineClassProgressByUserId(studentUserId);
        return ApiResp.respOK(vo);
    }

    @GetMapping("/visit")
    public ApiResp<String> visit(TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // Records a visit for the student. This is the one route in this controller that does not
        // call onlineClassValidate first.
        dzyOnlineClassRecordService.visit(studentUserId);
        return ApiResp.respOK("");
    }


}
