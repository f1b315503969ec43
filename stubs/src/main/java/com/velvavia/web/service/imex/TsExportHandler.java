// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.web.service.imex;

import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ExportDealDTO;

import java.util.List;

/**
 * 导出处理：ready -> batchHandler -> getResultFile
 */
public interface TsExportHandler<T> {
    List<T> ready(ExportDealDTO dto, TokenBean token);

    int batchHandler(List<T> list);

    String getResultFile();

    String getAction();
}
