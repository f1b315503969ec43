/*
 * Backs the institution class-management console. The paged class list is limited to one
 * institution the caller owns, and each row gets its student count and schedule entries. Create
 * and update are passed straight to the class service. Delete is soft and is refused while any
 * active student, class-master link or teacher link still points at the class. Every lookup
 * filters on IS_NOT_DELETED, so deleted classes and links drop out of all these queries.
 */
package com.velvavia.dzy.controller.manager.institution;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.config.mybatis.TQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyClass;
import com.velvavia.dzy.pojos.dao.DzyClassCalendarRx;
import com.velvavia.dzy.pojos.dao.DzyClassMasterClassRx;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyStudent;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassRx;
import com.velvavia.dzy.pojos.dto.ClassEditDTO;
import com.velvavia.dzy.pojos.dto.ClassPageDTO;
import com.velvavia.dzy.pojos.vo.ClassPageVo;
import com.velvavia.dzy.service.impl.DzyClassServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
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
 * 前端console: 机构端班级管理
 *
 */
@RestController
@RequestMapping("/manager/institution/class")
@RoleAuthority(group = "institution", value = "class", platform = "web")
public class InstitutionClassController {

    /**
     * Supplies the custom classPage mapper, the calendar mapper and the create/update logic.
     */
    @Resource
    DzyClassServiceImpl dzyClassService;

    /**
     * Exposes the institution, student and class-relation mappers used for ownership checks,
     * counts and delete guards.
     */
    @Resource
    DzyUserServiceImpl dzyUserService;


    /**
     * 班级分页
     *
     * @param dto {@link ClassPageDTO}
     * @return {@link ClassPageVo}
     */
    @GetMapping("/page")
    public ApiResp<List<ClassPageVo>> classPage(ClassPageDTO dto, TokenBean bean) {

        // The institution id comes from the request rather than the token, so the next two checks
        // tie it to the caller.
        DzyInstitution dzyInstitution = dzyUserService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        // A caller who is not the institution's root user gets the same "机构不存在" message as for a
        // missing institution, so a foreign id looks the same as one that does not exist.
        Validator.validateEqual(dzyInstitution.getRootUserId(), bean.getId(), "机构不存在");

        // The raw column names use the "dc." alias, which has to match the table alias inside the
        // classPage mapper query.
        QueryWrapper<DzyClass> queryWrapper = new TQueryWrapper<DzyClass>()
                .eq("dc.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("dc.institution_id",dzyInstitution.getId())
                .orderByDesc("dc.create_time");

        // Adds LIKE conditions on dc.class_name built from the dto's search input.
        dto.likeColumns(queryWrapper, "dc.class_name");

        Page<ClassPageVo> page = dzyClassService.getBaseMapper().classPage(dto.pageObj(), queryWrapper);
        // Each row on the page runs two more queries, one for the student count and one for the
        // schedule, so a page of 10 classes runs 20 extra queries.
        for (ClassPageVo mv : page.getRecords()) {
            // 统计学生数量
            Long count = dzyUserService.getDzyStudentMapper().selectCount(new TLambdaQueryWrapper<DzyStudent>()
                    .eq(DzyStudent::getClassId, mv.getId())
                    .eq(DzyStudent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            // Math.toIntExact throws ArithmeticException when the count exceeds the int range,
            // instead of truncating it silently.
            mv.setCount(Math.toIntExact(count));

            // 查询开班日程
            List<DzyClassCalendarRx> dzyClassCalendarRxes = dzyClassService.getDzyClassCalendarRxMapper().selectList(new TLambdaQueryWrapper<DzyClassCalendarRx>()
                    .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .eq(DzyClassCalendarRx::getClassId, mv.getId()));

            // Attaches every non-deleted calendar entry for the class, in whatever order the query
            // returns them.
            mv.setList(dzyClassCalendarRxes);

        }

        // Returns the enriched rows of this page together with the total number of classes that
        // match.
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 班级修改和创建
     *
     * @param dto {@link ClassEditDTO}
     * @return {@link ApiResp}
     */
    @PostMapping(value = "/edit")
    public ApiResp<String> classEdit(@Valid @RequestBody ClassEditDTO dto) {
        // @Valid checks the request fields before this line, and the service decides whether this
        // is a create or an update.
        dzyClassService.classEdit(dto);
        return ApiResp.respOK("");
    }

    /**
     * 班级删除
     *
     * @param dto {@link IdDTO}
     * @return {@link ApiResp}
     */
    @PostMapping(value = "/del")
    public ApiResp<String> classDel(@Valid @RequestBody IdDTO dto) {
        // The three guards run in order: students, class masters, then teachers. The first
        // non-empty set throws, so the message names only the first relation that blocks the
        // delete.
        List<DzyStudent> dzyStudents = dzyUserService.getDzyStudentMapper().selectList(new TLambdaQueryWrapper<DzyStudent>()
                .eq(DzyStudent::getClassId, dto.getId())
                .eq(DzyStudent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        if (CollUtil.isNotEmpty(dzyStudents)){
            throw new ApiException("当前班级有绑定学生，请先解除绑定关系再删除");
        }
        List<DzyClassMasterClassRx> dzyClassMasterClassRxes = dzyUserService.getDzyClassMasterClassRxMapper().selectList(new TLambdaQueryWrapper<DzyClassMasterClassRx>()
                .eq(DzyClassMasterClassRx::getClassId, dto.getId())
                .eq(DzyClassMasterClassRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        if (CollUtil.isNotEmpty(dzyClassMasterClassRxes)){
            throw new ApiException("当前班级有绑定机构人员，请先解除绑定关系再删除");
        }
        List<DzyTeacherClassRx> dzyTeacherClassRxes = dzyUserService.getDzyTeacherClassRxMapper().selectList(new TLambdaQueryWrapper<DzyTeacherClassRx>()
                .eq(DzyTeacherClassRx::getClassId, dto.getId())
                .eq(DzyTeacherClassRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        if (CollUtil.isNotEmpty(dzyTeacherClassRxes)){
            throw new ApiException("当前班级有绑定教师，请先解除绑定关系再删除");
        }
        // Loads the full row and saves it with only the deleted flag changed, so the other columns
        // keep their stored values.
        DzyClass byId = dzyClassService.getById(dto.getId());
        byId.setIsDeleted(DzyConstantConfig.IS_DELETED);
        dzyClassService.updateById(byId);
        return ApiResp.respOK("");
    }


}
