/*
 * Handles mini-program logout by clearing the stored openid of the user identified by the caller's
 * token.
 */
package com.velvavia.dzy.controller;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/wechat")
public class DzyWeChatController {

    @Resource
    DzyUserServiceImpl dzyUserService;


    @GetMapping("/logout")
    public ApiResp<String> weChatMiniLogout(TokenBean bean) {
        // The update sets openid to null only for the row with that id, and the endpoint reports
        // success even if no row matched.
        dzyUserService.update(new LambdaUpdateWrapper<DzyUser>().eq(DzyUser::getId, bean.getId()).set(DzyUser::getOpenid, null));
        return ApiResp.respOK("");
    }

}
