// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.util.exception;

import lombok.Getter;

/**
 * 业务异常：返回给前端的错误码与信息
 */
@Getter
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(String msg) {
        this(500, msg);
    }

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
