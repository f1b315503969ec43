/*
 * Serves the institution's member screens: a page of class managers with the ids of the classes
 * each one manages, a page of classes with their student counts, and editing a class manager. The
 * page queries use string-column TQueryWrapper conditions prefixed with the table aliases du and
 * dc, so they fit only the custom mapper methods memberPage and classPage. Each page handler then
 * loops over its records and runs one extra query per row to fill a field. Editing first checks
 * that the institution exists and that the caller is its root user, then hands the work to the
 * user service.
 */
package com.velvavia.dzy.controller.manager.institution;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstant;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.config.mybatis.TQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyClass;
import com.velvavia.dzy.pojos.dao.DzyClassMasterClassRx;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyStudent;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.dto.MemberEditDTO;
import com.velvavia.dzy.pojos.vo.ClassPageVo;
import com.velvavia.dzy.pojos.vo.MemberPageVo;
import com.velvavia.dzy.service.impl.DzyClassServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.ArrayList;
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
 * 成员
 **/
@RestController
@RequestMapping("/manager/institution/member")
@RoleAuthority(value = "member", group = "institution", platform = "web")
public class InstitutionMemberController {

    /**
     * Besides its own mapper, this service exposes the institution, class-master link and student
     * mappers used below.
     */
    @Resource
    DzyUserServiceImpl userService;

    @Resource
    DzyClassServiceImpl dzyClassService;


    /**
     * 班级管理员分页
     */
    @GetMapping("/page")
    public ApiResp<List<MemberPageVo>> memberPage(PageDTO dto, String institutionId) {


        // hutool's Validator throws a ValidateException carrying the given message when the lookup
        // returns null, which stops the request before any paging.
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(institutionId);
        Validator.validateNotNull(dzyInstitution,"机构不存在");


        // The du. prefixes must match the user-table alias in memberPage's SQL. Only non-deleted
        // users with the class-manager role in this institution are listed, newest first.
        QueryWrapper<DzyUser> queryWrapper = new TQueryWrapper<DzyUser>()
                .eq("du.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("du.role_id", DzyConstant.Role.CLASS_MANAGER)
                .eq("du.institution_id", dzyInstitution.getId())
                .orderByDesc("du.create_time")
                ;

        Page<MemberPageVo> page = userService.getBaseMapper().memberPage(dto.pageObj(), queryWrapper);

        for (MemberPageVo mv : page.getRecords()) {

            // For each manager on the page, load the non-deleted class links where they are the
            // class master.
            List<DzyClassMasterClassRx> dzyClassMasterClassRxes = userService.getDzyClassMasterClassRxMapper().selectList(
                    new TLambdaQueryWrapper<DzyClassMasterClassRx>().eq(DzyClassMasterClassRx::getClassMasterId, mv.getId())
                            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
            );

            // Class ids keep the order the mapper returns them in, and no duplicates are removed.
            List<String> classIds = dzyClassMasterClassRxes.stream().map(DzyClassMasterClassRx::getClassId).collect(Collectors.toList());
            mv.setClassIds(classIds);
        }

        return ApiResp.respOK(page.getRecords(), page.getTotal());

    }


    /**
     * 班级信息
     */
    @GetMapping("/class/page")
    public ApiResp<List<ClassPageVo>> memberClassPage(PageDTO dto, String classIds) {

        // An empty or missing classIds leaves this list empty, so the in condition below is
        // skipped and every non-deleted class is paged. For example, "a,b" splits into [a, b] and
        // limits the page to those two ids.
        List<String> split = new ArrayList<>();
        if (StrUtil.isNotEmpty(classIds)) {
            split = StrUtil.split(classIds, StrUtil.COMMA);

        }


        // The first argument of in makes the id filter conditional on the split list being
        // non-empty, and the dc. prefixes must match classPage's SQL alias.
        QueryWrapper<DzyClass> queryWrapper = new TQueryWrapper<DzyClass>()
                .in(CollUtil.isNotEmpty(split), "dc.id", split)
                .eq("dc.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc("dc.create_time")
                ;
        // PageDTO adds its own search conditions over the class name and calendar name columns.
        dto.likeColumns(queryWrapper, "dc.class_name", "dc.calendar_name");

        Page<ClassPageVo> page = dzyClassService.getBaseMapper().classPage(dto.pageObj(), queryWrapper);

        for (ClassPageVo mv : page.getRecords()) {
            // Counts the non-deleted students whose classId is this class, with one count query
            // per class on the page.
            Long count = userService.getDzyStudentMapper().selectCount(
                    new TLambdaQueryWrapper<DzyStudent>()
                            .eq(DzyStudent::getClassId, mv.getId())
                            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
            );
            // Math.toIntExact throws ArithmeticException if the count exceeds the int range,
            // rather than silently truncating it.
            mv.setCount(Math.toIntExact(count));

        }

        return ApiResp.respOK(page.getRecords(), page.getTotal());

    }


    /**
     * 编辑班级管理员
     */
    @PostMapping("/edit")
    public ApiResp<String> memberEdit(@RequestBody @Valid MemberEditDTO dto, TokenBean bean) {

        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution,"机构不存在");
        // A caller who is not the institution's root user gets the same "institution does not
        // exist" message as a missing institution.
        Validator.validateEqual(dzyInstitution.getRootUserId(), bean.getId(), "机构不存在");

        // The role argument fixes the edited user to the class-manager role.
        userService.userEdit(dzyInstitution, dto, DzyConstant.Role.CLASS_MANAGER);

        return ApiResp.respOK("");
    }

}
