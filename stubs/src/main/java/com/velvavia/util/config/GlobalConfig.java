// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.util.config;

import cn.hutool.core.io.IORuntimeException;
import org.springframework.core.env.Environment;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;

/**
 * 全局配置：前端地址 velvavia.global.front.&lt;mod&gt;
 */
public class GlobalConfig {
    @Resource
    private Environment environment;

    /**
     * 跳转到 mod 对应的前端地址并拼接 suffix
     */
    public void redirectWithVer(String mod, String suffix, HttpServletResponse response) {
        try {
            response.sendRedirect(environment.getProperty("velvavia.global.front." + mod, "") + suffix);
        } catch (IOException e) {
            throw new IORuntimeException(e);
        }
    }
}
