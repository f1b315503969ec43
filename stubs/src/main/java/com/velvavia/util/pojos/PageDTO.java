// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.util.pojos;

import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import lombok.Data;

/**
 * 分页查询参数（pageSize 为 -1 时查询全部）
 */
@Data
public class PageDTO {
    private Long pageNum = 1L;
    private Long pageSize = 10L;
    private String keyword;

    public <E> Page<E> pageObj() {
        return new Page<>(pageNum, pageSize);
    }

    /**
     * 关键字非空时，对各列做 like 查询（各列之间为 or）
     */
    public <T> void likeColumns(QueryWrapper<T> wrapper, String... columns) {
        String kw = StrUtil.trim(keyword);
        if (StrUtil.isEmpty(kw) || columns == null || columns.length == 0) {
            return;
        }
        wrapper.and(w -> {
            for (int i = 0; i < columns.length; i++) {
                if (i > 0) {
                    w.or();
                }
                w.like(columns[i], kw);
            }
        });
    }
}
