package com.velvavia.dzy.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 登录配置
 */
@Data
@Configuration
@ConfigurationProperties(prefix = "velvavia.login")
public class DzyLoginConfig {
    /**
     * 登录错误次数
     */
    private int errorTimes;
}
