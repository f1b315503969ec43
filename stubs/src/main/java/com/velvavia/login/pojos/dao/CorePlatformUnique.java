// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.login.pojos.dao;

import lombok.Data;

/**
 * 登录平台与唯一标识（info 为 JSON 文本）
 */
@Data
public class CorePlatformUnique {
    private String platform;
    private String uniqueId;
    private String info;
}
