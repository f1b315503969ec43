// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.util.pojos;

import lombok.Data;

/**
 * 接口统一返回：{"code":200,"msg":"success","data":...,"total":N}
 */
@Data
public class ApiResp<T> {
    private int code;
    private String msg;
    private T data;
    private Long total;

    public static <T> ApiResp<T> respOK(T data) {
        ApiResp<T> resp = respError(200, "success");
        resp.setData(data);
        return resp;
    }

    public static <T> ApiResp<T> respOK(T data, long total) {
        ApiResp<T> resp = respOK(data);
        resp.setTotal(total);
        return resp;
    }

    public static <T> ApiResp<T> respError(int code, String msg) {
        ApiResp<T> resp = new ApiResp<>();
        resp.setCode(code);
        resp.setMsg(msg);
        return resp;
    }
}
