/*
 * REST endpoints let a sales user list and manage the institutions and students assigned to them,
 * under the sale/institution web role. The page and update endpoints limit rows to those whose
 * sale user id is the caller's token id and that are not marked deleted. Paging copies institution
 * records into view objects, then adds each root user's disabled flag. Update sets one of two
 * student permission columns, chosen by type. Info and edit hand everything to the services.
 */
package com.velvavia.dzy.controller.manager.sale;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyStudent;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.dto.InstitutionEditDTO;
import com.velvavia.dzy.pojos.dto.StudentPageDTO;
import com.velvavia.dzy.pojos.dto.UpdateDTO;
import com.velvavia.dzy.pojos.vo.InstitutionPageVo;
import com.velvavia.dzy.pojos.vo.MemberPageVo;
import com.velvavia.dzy.service.impl.DzyInstitutionServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.PageDTO;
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
 * Description: 销售机构管理
 */

@RestController
@RequestMapping("/manager/sale/institution")
@RoleAuthority(group = "sale",value = "institution",platform = "web")
public class SaleInstitutionController {
    @Resource
    DzyInstitutionServiceImpl dzyInstitutionService;

    @Resource
    DzyUserServiceImpl userService;

    /**
     * Returns one page of the caller's institutions, newest first, with the overall match count as
     * the second response argument.
     */
    @GetMapping("/page")
    public ApiResp<List<InstitutionPageVo>> institutionPage(PageDTO dto, TokenBean tokenBean) {
        // The dto's paging settings come from pageObj(), and its search terms go to likeColumns
        // along with three columns: name, remark and root user account.
        Page<DzyInstitution> page = dzyInstitutionService.page(
                dto.pageObj(),
                new TLambdaQueryWrapper<DzyInstitution>()
                        .likeColumns(
                                dto,
                                DzyInstitution::getInstitutionName,
                                DzyInstitution::getRemark,
                                DzyInstitution::getRootUserAccount
                        )
                        .eq(DzyInstitution::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyInstitution::getSaleUserId, tokenBean.getId())
                        .orderByDesc(DzyInstitution::getCreateTime)
        );
        // Only the current page's records are copied. The total from page.getTotal() travels
        // separately so the client can build its pager.
        List<InstitutionPageVo> institutionPageVos = BeanUtil.copyToList(page.getRecords(), InstitutionPageVo.class);
        if (CollUtil.isNotEmpty(institutionPageVos)) {
            for (InstitutionPageVo iv : institutionPageVos) {
                // This runs one user query per row, so a page of 10 institutions costs 10 extra
                // lookups.
                DzyUser byId =  userService.getById(iv.getRootUserId());
                iv.setDisabled(byId.getDisabled());
            }
        }
        return ApiResp.respOK(institutionPageVos, page.getTotal());
    }

    /**
     * The whole lookup is done by userService.studentPage. No token is passed here, so the dto is
     * its only input.
     */
    @GetMapping("/info")
    public ApiResp<List<MemberPageVo>> info(StudentPageDTO dto){
        Page<MemberPageVo> page = userService.studentPage(dto);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    // 开通题库权限 课程权限
    @PostMapping("/update")
    public ApiResp<String> update(@Valid @RequestBody UpdateDTO dto, TokenBean tokenBean){
        // A type of exactly 0 sets question_bank_status. Any other type sets online_course_status.
        // Both branches match the same rows: not deleted, student_user_id among the dto's ids, and
        // sale_user_id equal to the caller.
        if (dto.getType() == 0){
            UpdateWrapper<DzyStudent> updateWrapper = new UpdateWrapper<DzyStudent>()
                    .eq("is_deleted",DzyConstantConfig.IS_NOT_DELETED)
                    .in("student_user_id",dto.getId())
                    .eq("sale_user_id",tokenBean.getId())
                    .set("question_bank_status",dto.getStatus());
            // With a null entity, MyBatis-Plus builds the SET clause only from the wrapper. The
            // affected-row count is ignored, so ids that match no row still return OK.
            userService.getDzyStudentMapper().update(null,updateWrapper);
        }else{
            UpdateWrapper<DzyStudent> updateWrapper = new UpdateWrapper<DzyStudent>()
                    .eq("is_deleted",DzyConstantConfig.IS_NOT_DELETED)
                    .in("student_user_id",dto.getId())
                    .eq("sale_user_id",tokenBean.getId())
                    .set("online_course_status",dto.getStatus());
            // Same update as above, aimed at the online course column.
            userService.getDzyStudentMapper().update(null,updateWrapper);
        }
        return ApiResp.respOK("");
    }


    /**
     * 机构编辑
     *
     * @param dto 参数
     * @param bean 登录人数据
     * @return ApiResp<String>
     */
    @RoleIgnore
    @PostMapping("/edit")
    public ApiResp<String> institutionEdit(@Valid @RequestBody InstitutionEditDTO dto, TokenBean bean) {
        // @Valid checks the body before this call, and the service receives the caller's token
        // bean along with the dto.
        dzyInstitutionService.institutionEdit(dto, bean);
        return ApiResp.respOK("操作成功");
    }

}
