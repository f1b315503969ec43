// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.annotation.role;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 角色权限：需要角色 role_group_ + group（蛇形命名）
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RoleAuthority {
    String value();

    String group();

    String platform();
}
