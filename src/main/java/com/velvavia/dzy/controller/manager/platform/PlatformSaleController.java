/*
 * Manages sales users, meaning rows in the user table whose roleId is the SALE constant. The page
 * endpoint lists non-deleted sales users newest first, with a like search over name, phone and
 * account. Every write except creation first calls checkSale, which rejects an id that is null,
 * unknown or not a sales user. Passwords go through encryptConfig.passwdCreate, with an empty
 * second argument, before they are stored. Deletion is soft: only the deleted flag is set.
 */
package com.velvavia.dzy.controller.manager.platform;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstant;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.dto.base.DzyUserDTO;
import com.velvavia.dzy.pojos.dto.user.UserDisabledDTO;
import com.velvavia.dzy.pojos.dto.user.UserPasswordDTO;
import com.velvavia.dzy.pojos.vo.base.DzyUserVO;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.config.EncryptConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: web平台 销售管理
 */
@RestController
@RequestMapping(value = "/manager/platform/sale")
@RoleAuthority(value = "sale", group = "platform", platform = "web")
public class PlatformSaleController {
    @Resource
    DzyUserServiceImpl userService;
    @Resource
    EncryptConfig encryptConfig;

    /**
     * @Description: 获取销售列表
     */
    @GetMapping(value = "/page")
    public ApiResp<List<DzyUserVO>> salePage(PageDTO dto, TokenBean bean) {
        Page<DzyUser> page = userService.page(
                dto.pageObj(),
                new TLambdaQueryWrapper<DzyUser>()
                        .likeColumns(dto, DzyUser::getName, DzyUser::getPhone, DzyUser::getAccount)
                        .eq(DzyUser::getRoleId, DzyConstant.Role.SALE)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .orderByDesc(DaoBase::getCreateTime)
        );
        List<DzyUser> records = page.getRecords();
        List<DzyUserVO> vos = BeanUtil.copyToList(records, DzyUserVO.class);
        return ApiResp.respOK(vos, page.getTotal());
    }

    /**
     * @Description: 编辑 创建  销售
     */
    @PostMapping(value = "/edit")
    public ApiResp<String> editSale(@Valid @RequestBody DzyUserDTO dto, TokenBean bean) {
        // An empty id means creation. Only then is the account checked for duplicates and a
        // password required. An edit must name a sale user and hashes a password only when one
        // is sent.
        if (StrUtil.isEmpty(dto.getId())) {
            // Looks for a non-deleted user with the same account whose institutionId passes the
            // isNotNull-or-not-empty group. getOne throws by default if more than one row matches.
            DzyUser dzyUser = userService.getOne(
                    new TLambdaQueryWrapper<DzyUser>()
                            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                            .and(tLambdaQueryWrapper -> {
                                tLambdaQueryWrapper
                                        .isNotNull(DzyUser::getInstitutionId)
                                        .or()
                                        .ne(DzyUser::getInstitutionId, "");
                            }).eq(DzyUser::getAccount, dto.getAccount())
            );
            // Hutool's validateNull throws a ValidateException carrying the message when the value
            // is not null, so any match stops the creation.
            Validator.validateNull(dzyUser, "账号已重复");
            // 密码
            Validator.validateNotEmpty(dto.getPassword(), "密码不能为空");
            // The plain password in the DTO is replaced before the DTO is copied into DzyUser.
            String encryptedPassword = encryptConfig.passwdCreate(dto.getPassword(), "");
            dto.setPassword(encryptedPassword);
        } else {
            checkSale(dto.getId());
            // An empty password becomes null, so the copied entity carries no password. Under the
            // default non-null update strategy, the stored one is kept.
            dto.setPassword(StrUtil.isEmpty(dto.getPassword()) ? null : encryptConfig.passwdCreate(dto.getPassword(), ""));
        }
        DzyUser user = BeanUtil.copyProperties(dto, DzyUser.class);
        // The role is set to SALE after the copy, so no value from the DTO can give the user
        // another role.
        user.setRoleId(DzyConstant.Role.SALE);
        userService.saveOrUpdate(user);
        return ApiResp.respOK("操作成功");
    }

    /**
     * @Description: 删除 销售
     */
    @PostMapping(value = "/delete")
    public ApiResp<String> deleteSale(@Valid @RequestBody IdDTO dto, TokenBean bean) {
        checkSale(dto.getId());
        // The entity holds only the id plus the deleted flag, so the update changes just that
        // flag.
        DzyUser user = BeanUtil.copyProperties(dto, DzyUser.class);
        user.setIsDeleted(DzyConstantConfig.IS_DELETED);
        userService.updateById(user);
        return ApiResp.respOK("删除成功");
    }

    /**
     * @Description: 禁用启用用户
     */
    @PostMapping(value = "/disabled")
    public ApiResp<String> disabledSale(@Valid @RequestBody UserDisabledDTO dto, TokenBean bean) {

        checkSale(dto.getId());
        // Copies whatever fields UserDisabledDTO holds and updates by id. checkSale has already
        // confirmed the target is a sales user.
        DzyUser user = BeanUtil.copyProperties(dto, DzyUser.class);
        userService.updateById(user);
        return ApiResp.respOK("操作成功");
    }

    /**
     * @Description: 重置密码
     */
    @PostMapping(value = "/reset/password")
    public ApiResp<String> resetPasswordSale(@Valid @RequestBody UserPasswordDTO dto, TokenBean bean) {
        checkSale(dto.getId());
        // The new password goes through passwdCreate before the copy, the same way as on creation.
        String encryptedPassword = encryptConfig.passwdCreate(dto.getPassword(), "");
        dto.setPassword(encryptedPassword);
        DzyUser user = BeanUtil.copyProperties(dto, DzyUser.class);
        userService.updateById(user);
        return ApiResp.respOK("密码设置成功");
    }

    /**
     * Throws ApiException for a null id without a lookup, for an id with no user, or for a user
     * whose roleId is not SALE. equals is called on the constant, so a null roleId is rejected
     * instead of throwing.
     */
    private void checkSale(Serializable id) {
        DzyUser target = id == null ? null : userService.getById(id);
        if (target == null || !DzyConstant.Role.SALE.equals(target.getRoleId())) {
            throw new ApiException("用户不存在");
        }
    }
}
