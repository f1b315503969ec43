// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.web;

import com.velvavia.util.config.EncryptConfig;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.service.TsCacheService;
import com.velvavia.web.config.GlobalExceptionHandler;
import com.velvavia.web.config.VelvaviaWebConfig;
import com.velvavia.web.controller.VelvaviaFileController;
import com.velvavia.web.controller.VelvaviaLoginController;
import com.velvavia.web.service.VelvaviaWebConfigurer;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Import;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 启用 Spring Boot 自动配置及框架运行时
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@SpringBootConfiguration
@EnableAutoConfiguration
@Import({VelvaviaWebConfig.class, GlobalExceptionHandler.class, VelvaviaLoginController.class, VelvaviaFileController.class,
        GlobalConfig.class, EncryptConfig.class, TsCacheService.class})
public @interface EnableVelvaviaWeb {
    Class<? extends VelvaviaWebConfigurer> webConfigurer();
}
