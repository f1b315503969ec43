/*
 * Manages an institution's notifications: a page, a save that creates or updates a notification
 * and links it to students, and a soft delete. Saving runs in a fixed order. It loads the
 * institution, splits the comma-separated class ids, and saves the notification so it has an id.
 * It then finds the non-deleted students of those classes and inserts a sent link row for each
 * student who has none for this notification yet.
 */
package com.velvavia.dzy.controller.manager.institution;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyStudentNotificationRxMapper;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyNotification;
import com.velvavia.dzy.pojos.dao.DzyStudent;
import com.velvavia.dzy.pojos.dao.DzyStudentNotificationRx;
import com.velvavia.dzy.pojos.dto.NotificationEditDTO;
import com.velvavia.dzy.service.impl.DzyNotificationServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 通知
 **/

@RestController
@RequestMapping("/manager/institution/notification")
@RoleAuthority(value = "notification", group = "institution", platform = "web")
public class InstitutionNotificationController {

    @Resource
    DzyNotificationServiceImpl dzyNotificationService;

    @Resource
    DzyUserServiceImpl dzyUserService;

    /**
     * Used directly to look up and insert the per-student link rows created when a notification is
     * saved.
     */
    @Resource
    DzyStudentNotificationRxMapper dzyStudentNotificationRxMapper;

    /**
     * 通知列表
     */
    @GetMapping("/page")
    public ApiResp<List<DzyNotification>> page(PageDTO dto, String institutionId) {
        DzyInstitution dzyInstitution = dzyUserService.getDzyInstitutionMapper().selectById(institutionId);
        // Paging stops with a ValidateException when the institution id matches no row.
        Validator.validateNotNull(dzyInstitution,"机构不存在");
        Page<DzyNotification> page = dzyNotificationService.page(dto.pageObj(), new TLambdaQueryWrapper<DzyNotification>()
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyNotification::getInstitutionId,dzyInstitution.getId())
                .orderByDesc(DaoBase::getCreateTime));
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    /**
     * 保存
     */
    @PostMapping("/edit")
    public ApiResp<String> edit(@RequestBody @Valid NotificationEditDTO dto, TokenBean tokenBean) {

        DzyInstitution dzyInstitution = dzyUserService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution,"机构不存在");


        // The class ids arrive as one comma-separated string, for example "c1,c2" becomes [c1,
        // c2]; without it, split stays an empty list.
        List<String> split = new ArrayList<>();
        if (StrUtil.isNotEmpty(dto.getClassId())){
            split = StrUtil.split(dto.getClassId(), StrUtil.COMMA);
        }



        // Properties are copied by name from the DTO. With no id, saveOrUpdate inserts and fills
        // in the generated id; with an id, it updates the existing row.
        DzyNotification dzyNotification = BeanUtil.copyProperties(dto, DzyNotification.class);
        // The institution id comes from the loaded row and the creator from the token, overriding
        // whatever the DTO copy set.
        dzyNotification.setInstitutionId(dzyInstitution.getId());
        dzyNotification.setCreatorUserId(tokenBean.getId());
        dzyNotificationService.saveOrUpdate(dzyNotification);



        // Must run after saveOrUpdate, because the link rows below need the notification's id.
        List<DzyStudent> dzyStudents = dzyUserService.getDzyStudentMapper().selectList(
                new TLambdaQueryWrapper<DzyStudent>().in(DzyStudent::getClassId,split)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)

        );



        if (CollUtil.isNotEmpty(dzyStudents)){
            for(DzyStudent ds:dzyStudents){

                DzyStudentNotificationRx dzyStudentNotificationRx = dzyStudentNotificationRxMapper.selectOne(
                        new TLambdaQueryWrapper<DzyStudentNotificationRx>()
                                .eq(DaoBase::getIsDeleted,DzyConstantConfig.IS_NOT_DELETED)
                                .eq(DzyStudentNotificationRx::getStudentUserId,ds.getStudentUserId())
                                .eq(DzyStudentNotificationRx::getNotificationId,dzyNotification.getId())
                );

                // Only students without a link row get one, so existing rows keep their state. For
                // example, saving with class A links A's students, and saving again with A and B
                // adds rows only for B's students. Students of classes later dropped from the list
                // keep their rows.
                if (ObjectUtil.isEmpty(dzyStudentNotificationRx)){
                    DzyStudentNotificationRx newNotificationRx = new DzyStudentNotificationRx();
                    newNotificationRx.setStudentUserId(ds.getStudentUserId());
                    newNotificationRx.setNotificationId(dzyNotification.getId());
                    // New links are marked sent at the current time; the status value 1 is stored
                    // as is.
                    newNotificationRx.setSentStatus(1);
                    newNotificationRx.setSentTime(DateUtil.date());
                    dzyStudentNotificationRxMapper.insert(newNotificationRx);


                }


            }

        }

        return ApiResp.respOK("");
    }


    /**
     * 删除
     */
    @PostMapping("/del")
    public ApiResp<String> del(@RequestBody @Valid IdDTO dto) {
        DzyNotification byId = dzyNotificationService.getById(dto.getId());
        // Soft delete: the row stays and is flagged, so queries filtering on IS_NOT_DELETED stop
        // returning it. The student link rows are left unchanged.
        byId.setIsDeleted(DzyConstantConfig.IS_DELETED);
        dzyNotificationService.updateById(byId);
        return ApiResp.respOK("");
    }
}
