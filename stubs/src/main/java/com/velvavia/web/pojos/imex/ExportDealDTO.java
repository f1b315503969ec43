// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.web.pojos.imex;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

/**
 * 导出任务
 */
@Data
public class ExportDealDTO {
    private JSONObject params;
}
