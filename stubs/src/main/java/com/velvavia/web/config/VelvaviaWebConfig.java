// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.web.config;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 框架运行时：token 拦截与参数解析、/upload/** 静态访问、分页插件、框架 Mapper
 */
@Configuration
@MapperScan("com.velvavia.web.mapper")
public class VelvaviaWebConfig implements WebMvcConfigurer {
    /**
     * JWT 签名密钥（velvavia.token.secret，未配置时每次启动随机生成）
     */
    public static byte[] tokenKey;
    /**
     * 上传根目录的绝对路径（velvavia.upload.path）
     */
    public static String uploadRoot;

    private final TokenInterceptor tokenInterceptor = new TokenInterceptor();

    public VelvaviaWebConfig(@Value("${velvavia.token.secret:}") String secret,
                             @Value("${velvavia.upload.path:upload}") String uploadPath) {
        tokenKey = StrUtil.isEmpty(secret) ? RandomUtil.randomBytes(32) : secret.getBytes(StandardCharsets.UTF_8);
        uploadRoot = FileUtil.normalize(FileUtil.mkdir(uploadPath).getAbsolutePath());
    }

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(tokenInterceptor).excludePathPatterns("/error");
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        resolvers.add(tokenInterceptor);
    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        registry.addResourceHandler("/upload/**").addResourceLocations("file:" + uploadRoot + "/");
    }
}
