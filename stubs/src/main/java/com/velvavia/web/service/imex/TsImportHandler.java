// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.web.service.imex;

import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ImportDealDTO;

import java.util.List;

/**
 * 导入处理：ready -> batchHandler（每批至多 100 条）-> getResultFile
 */
public interface TsImportHandler<T> {
    List<T> ready(ImportDealDTO dto, TokenBean token);

    int batchHandler(List<T> batch);

    String getResultFile();

    String getTemplateUrl();

    String getAction();

    default int getSort() {
        return 0;
    }
}
