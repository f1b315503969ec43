// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.login.pojos;

import lombok.Data;

/**
 * 当前请求用户
 */
@Data
public class RequestUserInfo {
    private String id;
    private String name;
}
