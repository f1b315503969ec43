/*
 * Gives students a paged list of their notifications and the detail of a single notification. Both
 * handlers resolve the student from the TokenBean through DzyUserInfoService before calling
 * DzyStudentNotificationRxServiceImpl, then wrap the outcome in ApiResp.
 */
package com.velvavia.dzy.controller.app.student;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.pojos.dto.ReadStatusPageDTO;
import com.velvavia.dzy.pojos.vo.DzyStudentNotificationDetailVO;
import com.velvavia.dzy.pojos.vo.DzyStudentNotificationOverviewVO;
import com.velvavia.dzy.service.impl.DzyStudentNotificationRxServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserInfoService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * app端-业务端-通知
 */
@RestController
@RequestMapping("/app/student/notification")
@RoleAuthority(value = "notification", group = "student", platform = "mini")
public class AppStudentNotificationController {
    @Resource
    DzyStudentNotificationRxServiceImpl dzyStudentNotificationRxService;
    @Resource
    DzyUserInfoService dzyUserInfoService;

    /**
     * 通知分页
     */
    @GetMapping("/page")
    public ApiResp<List<DzyStudentNotificationOverviewVO>> page(ReadStatusPageDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // The page query is scoped by the student id and by the paging and read-status fields that
        // ReadStatusPageDTO binds from the query string.
        Page<DzyStudentNotificationOverviewVO> page = dzyStudentNotificationRxService.notificationOverviewPage(dto, studentUserId);
        // The response carries only the current page's records and the total row count, and the
        // client computes paging from them. The Page object itself is not returned.
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 获取通知
     */
    @GetMapping("/detail")
    public ApiResp<DzyStudentNotificationDetailVO> detail(@Valid IdDTO dto, TokenBean tokenBean) {
        // The student is resolved from the token before the lookup, but the returned id is
        // discarded. The detail is fetched by the notification id alone.
        dzyUserInfoService.getStudentUserId(tokenBean);
        DzyStudentNotificationDetailVO vo = dzyStudentNotificationRxService.getStudentNotificationDetail(dto.getId());
        return ApiResp.respOK(vo);
    }
}
