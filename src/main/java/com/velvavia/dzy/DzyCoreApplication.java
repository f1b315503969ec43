/*
 * Spring Boot entry point: it turns on transaction management and the Velvavia web layer with
 * DzyWebConfigurer, registers MyBatis mappers from the mapper package, and scans components under
 * two base packages.
 */
package com.velvavia.dzy;

import com.velvavia.dzy.config.DzyWebConfigurer;
import com.velvavia.web.EnableVelvaviaWeb;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@EnableTransactionManagement
@EnableVelvaviaWeb(webConfigurer = DzyWebConfigurer.class)
@MapperScan("com.velvavia.dzy.mapper")
//扫描多个目录
@ComponentScan(basePackages = {"com.velvavia.dzy"
        , "com.velvavia.zjsu.extension"})
public class DzyCoreApplication {
    public static void main(String[] args) {
        SpringApplication.run(DzyCoreApplication.class, args);
    }
}
