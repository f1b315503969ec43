// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.web.service;

import com.velvavia.login.pojos.RequestUserInfo;
import com.velvavia.login.service.TsLoginConfigurer;
import com.velvavia.util.pojos.TokenBean;

/**
 * 项目对框架的配置
 */
public interface VelvaviaWebConfigurer {
    RequestUserInfo getCurrentUserName(TokenBean token);

    /**
     * 上传后处理：返回文件访问地址
     */
    String uploadFileDeal(String uploadPath);

    TsLoginConfigurer configureLogin();
}
