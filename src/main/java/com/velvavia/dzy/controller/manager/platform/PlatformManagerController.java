/*
 * Serves the web endpoints that manage platform-role user accounts: a paged search, create or
 * edit, soft delete, disable and password reset. Every write except account creation first calls
 * checkPlatformManager, so only an existing user whose roleId is PLATFORM can be changed. Each
 * write then copies the request DTO onto a fresh DzyUser and persists it through
 * DzyUserServiceImpl. Passwords go through EncryptConfig.passwdCreate, always with an empty second
 * argument, before they reach the entity.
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

@RestController
@RequestMapping("/manager/platform/manager")
@RoleAuthority(value = "manager", group = "platform", platform = "web")
public class PlatformManagerController {

    /**
     * Reads and writes DzyUser rows for every endpoint here and for the role check.
     */
    @Resource
    DzyUserServiceImpl userService;

    /**
     * Turns plain passwords into their stored form on create, edit and reset.
     */
    @Resource
    EncryptConfig encryptConfig;

    /**
     * Returns only users with the PLATFORM role that are not soft-deleted, matching the request
     * keyword against name, phone and account, plus the total row count for client paging.
     */
    @GetMapping("/page")
    public ApiResp<List<DzyUserVO>> managerPage(PageDTO dto, TokenBean bean) {

        //分页
        Page<DzyUser> page = userService.page(
                dto.pageObj(),
                new TLambdaQueryWrapper<DzyUser>()
                        .likeColumns(dto, DzyUser::getName, DzyUser::getPhone, DzyUser::getAccount)
                        .eq(DzyUser::getRoleId, DzyConstant.Role.PLATFORM)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        List<DzyUser> records = page.getRecords();
        // Only properties that DzyUserVO also declares are copied from each entity into the
        // response.
        List<DzyUserVO> vos = BeanUtil.copyToList(records, DzyUserVO.class);
        return ApiResp.respOK(vos, page.getTotal());
    }

    /**
     * An empty id means create; any other id updates that existing platform user.
     */
    @PostMapping("/edit")
    public ApiResp<String> editManager(@Valid @RequestBody DzyUserDTO dto, TokenBean bean) {
        //id是否为空(用于判断修改还是添加)
        if (StrUtil.isEmpty(dto.getId())) {
            //1.该账号是否已经存在？
            DzyUser dzyUser = userService.getOne(
                    new TLambdaQueryWrapper<DzyUser>()
                            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                            .and(tLambdaQueryWrapper -> {
                                // The inner condition sits inside and() so that its or() stays
                                // grouped in parentheses and cannot bypass the deletion and
                                // account filters around it.
                                tLambdaQueryWrapper
                                        .isNotNull(DzyUser::getInstitutionId)
                                        .or()
                                        .ne(DzyUser::getInstitutionId, "");
                            })
                            .eq(DzyUser::getAccount, dto.getAccount())
            );
            // An existing row with this account throws here, before any hashing or saving happens.
            Validator.validateNull(dzyUser, "账号已重复");


            //2.对该密码进行加密
            Validator.validateNotEmpty(dto.getPassword(), "密码不能为空");
            String encryptedPassword = encryptConfig.passwdCreate(dto.getPassword(), "");
            dto.setPassword(encryptedPassword);


        } else {
            // Rejects an id that is missing or belongs to a non-platform user before the row is
            // overwritten.
            checkPlatformManager(dto.getId());
            //修改时传了密码才加密保存
            dto.setPassword(StrUtil.isEmpty(dto.getPassword()) ? null : encryptConfig.passwdCreate(dto.getPassword(), ""));
        }

        //保存或修改
        DzyUser user = BeanUtil.copyProperties(dto, DzyUser.class);
        // The role is set after the copy, so whatever role the DTO carried, the saved row is a
        // platform user.
        user.setRoleId(DzyConstant.Role.PLATFORM); // administrator
        userService.saveOrUpdate(user);

        return ApiResp.respOK("操作成功");
    }

    /**
     * Soft delete: only the id and the deleted flag are placed on the entity, and updateById
     * writes them.
     */
    @PostMapping("/delete")
    public ApiResp<String> deleteManager(@Valid @RequestBody IdDTO dto, TokenBean bean) {
        //todo: 校验是否需要判断是否为自己
        checkPlatformManager(dto.getId());

        DzyUser user = BeanUtil.copyProperties(dto, DzyUser.class);
        user.setIsDeleted(DzyConstantConfig.IS_DELETED);
        userService.updateById(user);
        return ApiResp.respOK("删除成功");
    }

    /**
     * Copies the state fields from the request onto the id and updates that row after the role
     * check.
     */
    @PostMapping("/disabled")
    public ApiResp<String> disabledManager(@Valid @RequestBody UserDisabledDTO dto, TokenBean bean) {

        DzyUser user = BeanUtil.copyProperties(dto, DzyUser.class);
        checkPlatformManager(user.getId());
        userService.updateById(user);
        return ApiResp.respOK("操作成功");
    }

    /**
     * The new password is hashed before the copy, so the entity written by updateById holds only
     * the hashed value.
     */
    @PostMapping("/reset/password")
    public ApiResp<String> resetPasswordManager(@Valid @RequestBody UserPasswordDTO dto, TokenBean bean) {
        //1.对该密码进行加密
        String encryptedPassword = encryptConfig.passwdCreate(dto.getPassword(), "");
        dto.setPassword(encryptedPassword);

        DzyUser user = BeanUtil.copyProperties(dto, DzyUser.class);
        checkPlatformManager(user.getId());
        userService.updateById(user);
        return ApiResp.respOK("密码设置成功");
    }

    /**
     * A null id, a missing row and a row with any other role all give the same ApiException; for
     * example, an id of an existing user whose roleId is not PLATFORM is reported as not existing.
     */
    private void checkPlatformManager(Serializable id) {
        DzyUser target = id == null ? null : userService.getById(id);
        if (target == null || !DzyConstant.Role.PLATFORM.equals(target.getRoleId())) {
            throw new ApiException("用户不存在");
        }
    }
}
