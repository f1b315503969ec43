// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.web.config;

import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.util.StrUtil;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import lombok.extern.slf4j.Slf4j;
import org.springframework.validation.BindException;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 异常统一转为 ApiResp（HTTP 200，code 500 或 ApiException 的 code）
 */
@Slf4j
@RestControllerAdvice
public class GlobalExceptionHandler {

    @ExceptionHandler(ApiException.class)
    public ApiResp<Object> apiException(ApiException e) {
        return ApiResp.respError(e.getCode(), e.getMessage());
    }

    @ExceptionHandler(ValidateException.class)
    public ApiResp<Object> validateException(ValidateException e) {
        return ApiResp.respError(500, e.getMessage());
    }

    /**
     * 参数校验（含 MethodArgumentNotValidException）
     */
    @ExceptionHandler(BindException.class)
    public ApiResp<Object> bindException(BindException e) {
        ObjectError error = e.getBindingResult().getAllErrors().stream().findFirst().orElse(null);
        return ApiResp.respError(500, error == null ? e.getMessage() : error.getDefaultMessage());
    }

    @ExceptionHandler(Exception.class)
    public ApiResp<Object> exception(Exception e) {
        log.error("request failed", e);
        return ApiResp.respError(500, StrUtil.blankToDefault(e.getMessage(), e.getClass().getSimpleName()));
    }
}
