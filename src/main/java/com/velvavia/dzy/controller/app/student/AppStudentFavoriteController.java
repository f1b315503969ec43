/*
 * Serves a student's favorited questions from the basic question bank. Page, count and
 * section-count endpoints first force the bank type to basic, resolve the student id from the
 * token and pass both to the favorite service. Add also uses the student id. Cancel and detail
 * resolve the student but call the service with only the favorite id from the request.
 */
package com.velvavia.dzy.controller.app.student;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.pojos.dto.QuestionBankDTO;
import com.velvavia.dzy.pojos.dto.QuestionBankPageDTO;
import com.velvavia.dzy.pojos.dto.base.DzyUserFavoriteDTO;
import com.velvavia.dzy.pojos.dto.page.SectionPageDTO;
import com.velvavia.dzy.pojos.vo.DzyUserFavoriteDetailVO;
import com.velvavia.dzy.pojos.vo.SectionCountVO;
import com.velvavia.dzy.service.impl.DzyUserFavoriteServiceImpl;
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

@RestController
@RequestMapping("/app/student/favorite")
@RoleAuthority(value = "favorite", group = "student", platform = "mini")
public class AppStudentFavoriteController {

    @Resource
    DzyUserFavoriteServiceImpl dzyUserFavoriteService;

    @Resource
    DzyUserInfoService dzyUserInfoService;

    /**
     * 分页获取用户收藏
     *
     * @param  dto      分页入参
     * @param  tokenBean 用户信息
     * @return ApiResp<List<DzyUserFavoriteDetailVO>>
     */
    @GetMapping("/page")
    public ApiResp<List<DzyUserFavoriteDetailVO>> page(@Valid SectionPageDTO dto, TokenBean tokenBean) {
        // The client's bank type is overwritten, so the page always lists basic-bank favorites.
        dto.setQuestionBankType(DzyConstantConfig.QUESTION_TYPE_BASIC);
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        Page<DzyUserFavoriteDetailVO> voPage = dzyUserFavoriteService.getUserFavoritePage(dto, studentUserId);
        return ApiResp.respOK(voPage.getRecords(), voPage.getTotal());
    }

    /**
     * 收藏总数
     *
     * @param  dto      获取题库题目个数入参
     * @param  tokenBean 用户信息
     * @return ApiResp<Long> 返回收藏总数
     */
    @GetMapping("/count")
    public ApiResp<Long> count(@Valid QuestionBankDTO dto, TokenBean tokenBean) {
        dto.setQuestionBankType(DzyConstantConfig.QUESTION_TYPE_BASIC);
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // The total is computed from the student, the forced basic bank type and the optional
        // subject parent id in the request.
        return ApiResp.respOK(dzyUserFavoriteService.totalCount(studentUserId, dto.getQuestionBankType(),
                dto.getSubjectParentsId()));
    }

    /**
     * 按节获取收藏数据
     *
     * @param  dto      入参对象
     * @param  tokenBean 用户信息
     * @return ApiResp<List<SectionCountVO>> 返回 SectionCountVO list
     */
    @GetMapping("/section/page")
    public ApiResp<List<SectionCountVO>> sectionCountPage(@Valid QuestionBankPageDTO dto, TokenBean tokenBean) {
        dto.setQuestionBankType(DzyConstantConfig.QUESTION_TYPE_BASIC);
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // Paging values come from the DTO's pageObj; the per-section counts use the same student,
        // bank type and subject parent filters as the total count.
        Page<SectionCountVO> voPage = dzyUserFavoriteService.sectionCountPage(dto.pageObj(),
                studentUserId, dto.getQuestionBankType(), dto.getSubjectParentsId());
        return ApiResp.respOK(voPage.getRecords(), voPage.getTotal());
    }

    /**
     * @param  dto      添加收藏入参
     * @param  tokenBean 用户信息
     * @return ApiResp<String> 返回空
     */
    @PostMapping("/add")
    public ApiResp<String> add(@RequestBody @Valid DzyUserFavoriteDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // The favorite is stored against the student id derived from the token, not any user id
        // sent in the body.
        dzyUserFavoriteService.addUserFavorite(dto, studentUserId);
        return ApiResp.respOK("");
    }

    /**
     * @param  dto      入参对象
     * @param  tokenBean 用户信息
     * @return ApiResp<String> 返回空
     */
    @PostMapping("/cancel")
    public ApiResp<String> cancel(@RequestBody @Valid IdDTO dto, TokenBean tokenBean) {
        // The resolved student id is discarded; cancelFavorite receives only the favorite id from
        // the body.
        dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserFavoriteService.cancelFavorite(dto.getId());
        return ApiResp.respOK("");
    }

    /**
     * @param  dto      入参对象
     * @param  tokenBean 用户信息
     * @return ApiResp<DzyUserFavoriteDetailVO> 返回收藏具体信息
     */
    @GetMapping("/detail")
    public ApiResp<DzyUserFavoriteDetailVO> detail(@Valid IdDTO dto, TokenBean tokenBean) {
        // As with cancel, the student id is not used; the detail is fetched by the favorite id
        // alone.
        dzyUserInfoService.getStudentUserId(tokenBean);
        DzyUserFavoriteDetailVO userFavoriteDetail = dzyUserFavoriteService.getUserFavoriteDetail(dto.getId());
        return ApiResp.respOK(userFavoriteDetail);
    }
}
