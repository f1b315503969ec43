// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.web.pojos.imex;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

/**
 * 导入任务
 */
@Data
public class ImportDealDTO {
    /**
     * 上传文件的访问地址
     */
    private String file;
    private JSONObject params;
}
