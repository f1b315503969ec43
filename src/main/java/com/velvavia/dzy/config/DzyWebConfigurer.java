/*
 * Plugs the application's own login, upload and redirect rules into the Velvavia web and login
 * frameworks by implementing both configurer interfaces, and configureLogin hands this same object
 * back. At login it chooses a branch from the platform string, finds a DzyUser by account, phone
 * or WeChat openid, and checks the captcha, SMS code or password that branch requires. It then
 * runs userService.loginCheck and issues a TokenBean carrying the id, role id and name.
 * getCurrentUserName reads that name back from the token's extra field, and redirect puts the
 * token into a query parameter for the mobile or manager site.
 */
package com.velvavia.dzy.config;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.CharsetUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.log.LogFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.login.pojos.RequestUserInfo;
import com.velvavia.login.pojos.dao.CorePlatformUnique;
import com.velvavia.login.service.TsLoginConfigurer;
import com.velvavia.util.config.EncryptConfig;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.util.service.TsCacheService;
import com.velvavia.web.service.VelvaviaWebConfigurer;

import java.io.File;
import java.util.Objects;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

@Component
public class DzyWebConfigurer implements VelvaviaWebConfigurer, TsLoginConfigurer {
    @Resource
    GlobalConfig globalConfig;
    /**
     * Cache holding the captchas and the SMS login codes, which are read under LOGIN:SMS: plus the
     * phone number.
     */
    @Resource
    TsCacheService timedCacheService;
    @Resource
    DzyUserServiceImpl userService;
    @Resource
    EncryptConfig encryptConfig;
    @Resource
    DzyLoginConfig dzyLoginConfig;

    @Override
    public RequestUserInfo getCurrentUserName(TokenBean token) {
        // Rebuilds the caller from the token alone, with no database read: the id comes from the
        // token id and the name from extra, which login fills with the user's name.
        RequestUserInfo requestUserInfo = new RequestUserInfo();
        requestUserInfo.setId(token.getId());
        requestUserInfo.setName(token.getExtra());
        return requestUserInfo;
    }

    /**
     * 继承上传： 返回文件访问地址
     */
    @Override
    public String uploadFileDeal(String uploadPath) {
        // A zip upload is treated as a packaged web page. For example, a path with pack.zip is
        // unpacked into the upload folder zip/pack, and the result becomes that folder's HTTP path
        // plus /index.html. Any path without .zip (matched anywhere in the path) is returned
        // unchanged.
        if (StrUtil.contains(uploadPath, ".zip")) {
            File file = FileUtil.newFile(FileUploadPath.file(uploadPath).getAbsolutePath());
            FileUploadPath folder = FileUploadPath.folder("zip/" + FileUtil.mainName(file.getName()));
            File newFile = FileUtil.newFile(folder.getAbsolutePath());
            try {
                // Entry names are decoded as UTF-8 first, then as GBK; if both fail, the error is
                // only logged and the index.html check below rejects the upload.
                ZipUtil.unzip(file, newFile, CharsetUtil.CHARSET_UTF_8);
            } catch (Exception e) {
                try {
                    ZipUtil.unzip(file, newFile, CharsetUtil.CHARSET_GBK);
                } catch (Exception e1) {
                    LogFactory.get().info(e1);
                }
            }
            // Requires index.html directly in the unpacked folder rather than in a subfolder;
            // otherwise an exception ends the upload.
            Validator.validateTrue(FileUtil.exist(FileUtil.file(folder.getAbsolutePath() + "/index.html")), "文件有误，解压失败");
            uploadPath = folder.getHttpPath() + "/index.html";
        }
        return uploadPath;
    }

    /**
     * 登录配置
     */
    @Override
    public TokenBean login(CorePlatformUnique platformUnique) {
        // Stays null when a branch finds no account, and null is then returned instead of a token.
        DzyUser user = null;
        if (StrUtil.equals(platformUnique.getPlatform(), "manager")) {
            JSONObject info = JSON.parseObject(platformUnique.getInfo());
            // Manager site: the captcha is verified before any user lookup or password check.
            String captcha = info.getString("captcha");
            timedCacheService.verifyCaptcha(captcha);
            String websiteDomain = info.getString("websiteDomain");

            // Checked before equals is called on the domain, so a missing domain gives a message
            // instead of a NullPointerException.
            Validator.validateNotNull(websiteDomain, "需要域名");
            // admin, superadmin and sale look up by account alone and require the matching role
            // after the password check; any other domain is an institution and needs
            // institutionId.
            if (websiteDomain.equals("admin")) {
                user = userService.getOneByColumn("account", platformUnique.getUniqueId());
                Validator.validateNotNull(user, "账号或密码有误");
                Validator.validateNotEmpty(user.getPassword(), "密码未设置");
                encryptConfig.passwdVerify(info.getString("password"), user.getPassword());
                Validator.validateTrue(user.getRoleId().equals(DzyConstant.Role.PLATFORM), "当前登录用户不是平台管理员");
            } else if (websiteDomain.equals("superadmin")) {
                user = userService.getOneByColumn("account", platformUnique.getUniqueId());
                Validator.validateNotNull(user, "账号或密码有误");
                Validator.validateNotEmpty(user.getPassword(), "密码未设置");
                encryptConfig.passwdVerify(info.getString("password"), user.getPassword());
                Validator.validateTrue(user.getRoleId().equals("role_group_super_admin"), "当前登录用户不是超级管理员");
            } else if (websiteDomain.equals("sale")) {
                user = userService.getOneByColumn("account", platformUnique.getUniqueId());
                Validator.validateNotNull(user, "账号或密码有误");
                Validator.validateNotEmpty(user.getPassword(), "密码未设置");
                encryptConfig.passwdVerify(info.getString("password"), user.getPassword());
                Validator.validateTrue(user.getRoleId().equals(DzyConstant.Role.SALE), "当前登录用户不是销售");
            } else {
                String institutionId = info.getString("institutionId");
                Validator.validateNotNull(institutionId, "需要机构id");
                // Institution users are matched on account, institution id and the not-deleted
                // flag, limited to one row, and no role is required beyond the student and parent
                // ban that follows.
                user = userService.getOne(new TLambdaQueryWrapper<DzyUser>()
                        .eq(DzyUser::getAccount, platformUnique.getUniqueId())
                        .eq(DzyUser::getInstitutionId, institutionId)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .last("limit 1"));
                Validator.validateNotNull(user, "账号或密码有误");
                Validator.validateNotEmpty(user.getPassword(), "密码未设置");
                encryptConfig.passwdVerify(info.getString("password"), user.getPassword());
            }

            //学生禁止登录
            Validator.validateFalse(StrUtil.equals(user.getRoleId(), DzyConstant.Role.STUDENT), "学生禁止访问");
            //家长禁止登录
            Validator.validateFalse(StrUtil.equals(user.getRoleId(), DzyConstant.Role.PARENT), "家长禁止访问");

        } else if (Objects.equals(platformUnique.getPlatform(), "sms")) {
            JSONObject info = JSON.parseObject(platformUnique.getInfo());
            String captcha = info.getString("captcha");
            timedCacheService.verifyCaptcha(captcha);
            // SMS login: a missing cached code and a mismatch both fail the same way. uniqueId is
            // the phone number, used for both the cache key and the user lookup, and a phone with
            // no user yields null rather than an error.
            String smsCode = info.getString("smsCode");
            String realCode = timedCacheService.get("LOGIN:SMS:" + platformUnique.getUniqueId());
            if (realCode == null || !Objects.equals(realCode, smsCode)) {
                throw new ApiException("短信验证码不正确");
            }
            user = userService.getOneByColumn("phone", platformUnique.getUniqueId());
        } else if (Objects.equals(platformUnique.getPlatform(), "wxmini")) {
            // WeChat mini program, where uniqueId is the openid. An unknown openid with an account
            // in info starts binding, which requires a valid captcha, an existing account, a
            // non-empty password, a student or parent role, a matching password and an account not
            // yet bound; only then is the openid saved on the user.
            user = userService.getOneByColumn("openid", platformUnique.getUniqueId());
            if (user == null) {
                JSONObject info = JSON.parseObject(platformUnique.getInfo());
                String account = info.getString("account");
                if (account != null) {
                    String captcha = info.getString("captcha");
                    timedCacheService.verifyCaptcha(captcha);
                    //检查账号（学生或家长）是否存在
                    user = userService.getOneByColumn("account", account);
                    // Each failure here gives the same account-or-password message, so the reply
                    // does not show which check failed.
                    Validator.validateNotNull(user, "账号或密码错误");
                    Validator.validateNotEmpty(user.getPassword(), "账号或密码错误");
                    //检查角色权限
                    Validator.validateTrue(StrUtil.equalsAny(user.getRoleId(), DzyConstant.Role.STUDENT, DzyConstant.Role.PARENT), "账号或密码错误");
                    //校验密码
                    encryptConfig.setPwdPatten("^[a-zA-Z0-9_\\W]{6,}$");
                    // Uses the pattern set just before, which allows six or more letters, digits,
                    // underscores or non-word characters.
                    encryptConfig.passwdVerify(info.getString("password"), user.getPassword());
                    //检查该账号是否已经绑定过微信
                    String openid = user.getOpenid();
                    // An account already bound to another openid is refused instead of being
                    // rebound.
                    Validator.validateEmpty(openid, "当前登录用户已绑定其他微信，请先退出原账号");
                    user.setOpenid(platformUnique.getUniqueId());
                    userService.updateById(user);
                }
            }
            // Applies the role rule to users found by openid as well as to newly bound ones; an
            // unknown openid with no account returns null.
            if (user != null) {
                Validator.validateTrue(StrUtil.equalsAny(user.getRoleId(), DzyConstant.Role.STUDENT, DzyConstant.Role.PARENT), "账号或密码错误");
            }
        } else {
            // Any other platform: lookup is by account, and the password is checked only when the
            // account exists, so an unknown account returns null rather than failing.
            user = userService.getOneByColumn("account", platformUnique.getUniqueId());
            if (user != null) {
                encryptConfig.passwdVerify(JSON.parseObject(platformUnique.getInfo()).getString("password"), user.getPassword());
            }
        }
        if (user != null) {
            // loginCheck runs for every branch that found a user before a token is issued; extra
            // carries the name that getCurrentUserName reads back.
            userService.loginCheck(user);
            TokenBean bean = new TokenBean(user.getId(), user.getRoleId());
            bean.setExtra(user.getName());
            return bean;
        }
        return null;
    }

    /**
     * 跳转定义: 未登录跳403页，否则携带token跳转移动端或管理端
     */
    @Override
    public void redirect(TokenBean bean, String to, String extra, HttpServletResponse response) {
        // An empty id means no login, so the response is redirected to the /403 page of the
        // requested target.
        if (StrUtil.isEmpty(bean.getId())) {
            globalConfig.redirectWithVer(to, "/403", response);
            return;
        }
        // Only the value mobile goes to the mobile site; every other value, including null, goes
        // to the manager login page.
        if (StrUtil.equals(to, "mobile")) {
            globalConfig.redirectWithVer("mobile", "?token=" + bean.toToken(), response);
            return;
        }
        globalConfig.redirectWithVer("manager", "/login?token=" + bean.toToken(), response);
    }

    /**
     * 配置登录配置
     */
    @Override
    public TsLoginConfigurer configureLogin() {
        // Returns this object, since it also implements TsLoginConfigurer, so its login, redirect
        // and getLoginErrorTimes serve the login framework.
        return this;
    }

    @Override
    public int getLoginErrorTimes() {
        // Read from the velvavia.login properties bound into DzyLoginConfig; if the property is
        // unset, the int stays 0.
        return dzyLoginConfig.getErrorTimes();
    }

}
