/*
 * Sends browsers to the mobile or manager front end. The target comes from the to parameter or,
 * when that is absent, from the user agent, and an optional mod is passed as the type query
 * parameter. A fixed test endpoint answers with a constant string.
 */
package com.velvavia.dzy.controller;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.useragent.UserAgent;
import cn.hutool.http.useragent.UserAgentParser;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.pojos.ApiResp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/index")
public class DzyIndexController {
    @Autowired
    GlobalConfig globalConfig;

    @GetMapping(value = "/redirect")
    @TokenIgnore
    public void redirect(String mod, String to, HttpServletRequest request, HttpServletResponse response) {
        UserAgent userAgent = UserAgentParser.parse(request.getHeader("user-agent"));
        // An empty to falls back to mobile only when the parsed user agent reports a mobile
        // device. Any value other than exactly mobile takes the manager branch.
        to = StrUtil.emptyToDefault(to, (userAgent != null && userAgent.isMobile()) ? "mobile" : "manager");
        if (StrUtil.equals(to, "mobile")) {
            if (StrUtil.isNotEmpty(mod)) {
                // For example, an empty to, a phone user agent and mod abc give the mobile target
                // with path /?type=abc. Without a mod, mobile uses type dzy, while manager gets
                // the bare root.
                globalConfig.redirectWithVer("mobile", "/?type=" + mod, response);
            } else {
                globalConfig.redirectWithVer("mobile", "/?type=dzy", response);
            }
        } else {
            if (StrUtil.isNotEmpty(mod)) {
                globalConfig.redirectWithVer("manager", "/?type=" + mod, response);
            } else {
                globalConfig.redirectWithVer("manager", "/", response);
            }
        }
    }

    @GetMapping(value = "/test")
    @TokenIgnore
    public ApiResp<String> test() {
        return ApiResp.respOK("test success!");
    }
}
