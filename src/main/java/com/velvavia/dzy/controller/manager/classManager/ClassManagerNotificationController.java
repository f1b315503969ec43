/*
 * Manages class notifications created by a class manager: paging their own notifications, creating
 * or updating one and fanning it out to students, and soft-deleting one. On edit, the first class
 * id in the comma-separated list supplies the institution and the notification is saved with the
 * caller as creator. Every non-deleted student in any listed class then gets a receipt row, unless
 * one already exists for that notification. Paging and deletion are both restricted to
 * notifications whose creator is the caller, and deletion only flags the row as deleted.
 */
package com.velvavia.dzy.controller.manager.classManager;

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
import com.velvavia.dzy.pojos.dao.DzyClass;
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
 * 班级管理 通知
 */
@RestController
@RequestMapping("/manager/classManager/notification")
@RoleAuthority(value = "notification", group = "classManager", platform = "web")
public class ClassManagerNotificationController {

    @Resource
    DzyNotificationServiceImpl dzyNotificationService;

    @Resource
    DzyUserServiceImpl dzyUserService;

    @Resource
    DzyStudentNotificationRxMapper dzyStudentNotificationRxMapper;

    /**
     * 班级消息通知 - 分页数据
     * <p>
     * 支持条件查询 -  班级ID（查询使用like）， 机构ID（eq）
     *
     * @param dto           分页参数
     * @param institutionId 机构
     * @param classId       班级
     * @return
     */
    @GetMapping("/page")
    public ApiResp<List<DzyNotification>> page(PageDTO dto, String classId, String institutionId, TokenBean tokenBean) {
        // Keeps non-deleted notifications created by the caller, newest first; class id is matched
        // with like, so "c1" also finds a notification stored for "c1,c2", while institution id
        // must match exactly.
        Page<DzyNotification> page = dzyNotificationService.page(dto.pageObj(),
                new TLambdaQueryWrapper<DzyNotification>()
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyNotification::getCreatorUserId, tokenBean.getId())
                        .like(DzyNotification::getClassId, classId)
                        .eq(DzyNotification::getInstitutionId, institutionId)
                        .orderByDesc(DaoBase::getCreateTime));
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }


    /**
     * 班级消息通知 - 新增/修改
     * 通知选择完班级,自动给该班级下的学生添加
     */
    @PostMapping("/edit")
    public ApiResp<String> edit(@RequestBody @Valid NotificationEditDTO dto, TokenBean tokenBean) {

        // Only the part before the first comma is looked up, so for "c1,c2" class c1 alone decides
        // the institution; a value without commas is used whole.
        DzyClass dzyClass = dzyUserService.getDzyClassMapper().selectById(StrUtil.subBefore(dto.getClassId(), ",", false));
        // Fails the request before anything is saved when that first class does not exist.
        Validator.validateNotNull(dzyClass, "班级不存在");

        // Copies matching DTO fields into a new entity; institution and creator are then set on
        // the server, so the client cannot choose them.
        DzyNotification dzyNotification = BeanUtil.copyProperties(dto, DzyNotification.class);
        dzyNotification.setInstitutionId(dzyClass.getInstitutionId());
        dzyNotification.setCreatorUserId(tokenBean.getId());
        // MyBatis-Plus inserts or updates depending on the entity's id; after an insert the
        // generated id is set on the entity, which the receipt rows below rely on.
        dzyNotificationService.saveOrUpdate(dzyNotification);

        // Starts empty so a blank class id leaves no class ids for the student query.
        List<String> split = new ArrayList<>();
        // 按逗号拆分班级ID
        if (StrUtil.isNotEmpty(dto.getClassId())) {
            // For "c1,c2" this gives ["c1", "c2"], so students of every listed class are notified,
            // not only those of the first class used for the institution.
            split = StrUtil.split(dto.getClassId(), ",");
        }

        // Collects the non-deleted students whose class is any of the listed ids.
        List<DzyStudent> dzyStudents = dzyUserService.getDzyStudentMapper().selectList(new TLambdaQueryWrapper<DzyStudent>()
                .in(DzyStudent::getClassId, split)
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));

        /**
         * 给对应班级下的学生推送消息
         */
        if (CollUtil.isNotEmpty(dzyStudents)) {
            for (DzyStudent ds : dzyStudents) {
                // Looks for an existing non-deleted receipt for this student and notification, so
                // saving the same notification again adds no duplicate receipts.
                DzyStudentNotificationRx dzyStudentNotificationRx = dzyStudentNotificationRxMapper.selectOne(new TLambdaQueryWrapper<DzyStudentNotificationRx>()
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyStudentNotificationRx::getStudentUserId, ds.getStudentUserId())
                        .eq(DzyStudentNotificationRx::getNotificationId, dzyNotification.getId()));
                // ObjectUtil.isEmpty is true for null, so a new receipt is written only when none
                // was found.
                if (ObjectUtil.isEmpty(dzyStudentNotificationRx)) {
                    DzyStudentNotificationRx newNotificationRx = new DzyStudentNotificationRx();
                    newNotificationRx.setStudentUserId(ds.getStudentUserId());
                    newNotificationRx.setNotificationId(dzyNotification.getId());
                    // New receipts are stored with sent status 1 and the current time as their
                    // sent time.
                    newNotificationRx.setSentStatus(1);
                    newNotificationRx.setSentTime(DateUtil.date());
                    dzyStudentNotificationRxMapper.insert(newNotificationRx);
                }
            }
        }

        return ApiResp.respOK("");
    }


    /**
     * 班级消息通知 - 删除
     */
    @PostMapping("/del")
    public ApiResp<String> del(@RequestBody @Valid IdDTO dto, TokenBean tokenBean) {
        DzyNotification byId = dzyNotificationService.getById(dto.getId());
        // The null check runs first, so the creator is read only from a found row; a missing
        // notification and one created by someone else fail with the same message.
        Validator.validateTrue(byId != null && tokenBean.getId().equals(byId.getCreatorUserId()), "通知不存在");
        // Soft delete: the row stays but is flagged deleted, so the page query's non-deleted
        // filter hides it, and existing student receipts are left as they are.
        byId.setIsDeleted(DzyConstantConfig.IS_DELETED);
        dzyNotificationService.updateById(byId);
        return ApiResp.respOK("");
    }


}
