// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.login.service;

import com.velvavia.login.pojos.dao.CorePlatformUnique;
import com.velvavia.util.pojos.TokenBean;

import javax.servlet.http.HttpServletResponse;

/**
 * 登录配置
 */
public interface TsLoginConfigurer {
    /**
     * 登录，用户不存在时返回 null
     */
    TokenBean login(CorePlatformUnique platformUnique);

    void redirect(TokenBean bean, String to, String extra, HttpServletResponse response);

    /**
     * 登录错误次数上限
     */
    int getLoginErrorTimes();
}
