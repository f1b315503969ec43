// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.web.controller;

import cn.hutool.captcha.CaptchaUtil;
import cn.hutool.captcha.LineCaptcha;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.login.pojos.dao.CorePlatformUnique;
import com.velvavia.login.service.TsLoginConfigurer;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.util.service.TsCacheService;
import com.velvavia.web.config.TokenInterceptor;
import com.velvavia.web.service.VelvaviaWebConfigurer;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;

/**
 * 验证码、短信验证码、登录、登录跳转
 */
@Slf4j
@RestController
public class VelvaviaLoginController {
    private static final long FIVE_MINUTES = 5 * 60 * 1000L;
    private static final long TEN_MINUTES = 10 * 60 * 1000L;

    @Resource
    TsCacheService cacheService;
    @Resource
    VelvaviaWebConfigurer webConfigurer;

    @TokenIgnore
    @GetMapping("/captcha")
    public void captcha(HttpServletResponse response) throws IOException {
        LineCaptcha captcha = CaptchaUtil.createLineCaptcha(120, 40, 4, 20);
        cacheService.put("CAPTCHA:" + captcha.getCode().toLowerCase(), Boolean.TRUE, FIVE_MINUTES);
        log.debug("captcha code: {}", captcha.getCode());
        response.setContentType("image/png");
        captcha.write(response.getOutputStream());
    }

    /**
     * 短信网关的替代：验证码写入日志
     */
    @TokenIgnore
    @PostMapping("/login/sms")
    public ApiResp<String> sms(@RequestBody JSONObject body) {
        String phone = body.getString("phone");
        Validator.validateNotEmpty(phone, "需要手机号");
        String code = RandomUtil.randomNumbers(6);
        cacheService.put("LOGIN:SMS:" + phone, code, FIVE_MINUTES);
        log.info("sms login code for {}: {}", phone, code);
        return ApiResp.respOK("发送成功");
    }

    /**
     * 登录：{platform, uniqueId, info}，成功返回 {token, id, roleId, name}
     */
    @TokenIgnore
    @PostMapping("/login")
    public ApiResp<JSONObject> login(@RequestBody JSONObject body) {
        String platform = body.getString("platform");
        String uniqueId = body.getString("uniqueId");
        Validator.validateTrue(StrUtil.equalsAny(platform, "manager", "sms", "wxmini"), "不支持的登录平台");
        Validator.validateNotEmpty(uniqueId, "需要账号");
        TsLoginConfigurer loginConfigurer = webConfigurer.configureLogin();
        int maxErrors = loginConfigurer.getLoginErrorTimes();
        String errorKey = "LOGIN:ERROR:" + uniqueId;
        // {失败次数, 过期时间}
        long[] errors = cacheService.get(errorKey);
        if (maxErrors > 0 && errors != null && errors[0] >= maxErrors) {
            throw new ApiException("登录失败次数过多，请10分钟后再试");
        }
        Object info = body.get("info");
        CorePlatformUnique platformUnique = new CorePlatformUnique();
        platformUnique.setPlatform(platform);
        platformUnique.setUniqueId(uniqueId);
        platformUnique.setInfo(info instanceof String ? (String) info : JSON.toJSONString(info == null ? new JSONObject() : info));
        TokenBean bean = null;
        try {
            bean = loginConfigurer.login(platformUnique);
        } finally {
            if (bean == null) {
                long now = System.currentTimeMillis();
                errors = errors == null ? new long[]{0, now + TEN_MINUTES} : errors;
                errors[0]++;
                if (maxErrors > 0 && errors[0] >= maxErrors) {
                    errors[1] = now + TEN_MINUTES;
                }
                cacheService.put(errorKey, errors, Math.max(errors[1] - now, 1));
            }
        }
        if (bean == null) {
            throw new ApiException("登录失败，用户不存在");
        }
        return ApiResp.respOK(new JSONObject().fluentPut("token", bean.toToken()).fluentPut("id", bean.getId())
                .fluentPut("roleId", bean.getRoleId()).fluentPut("name", bean.getExtra()));
    }

    /**
     * 登录跳转：token 取自请求头 token 或参数 token，未登录时传入空的 TokenBean
     */
    @TokenIgnore
    @GetMapping("/login/redirect")
    public void redirect(TokenBean bean, String token, String to, String extra, HttpServletResponse response) {
        if (bean == null) {
            bean = TokenInterceptor.parse(token);
        }
        webConfigurer.configureLogin().redirect(bean == null ? new TokenBean() : bean, to, extra, response);
    }
}
