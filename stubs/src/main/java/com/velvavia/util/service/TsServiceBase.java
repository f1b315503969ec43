// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.util.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

/**
 * Service 基类
 */
public class TsServiceBase<M extends BaseMapper<T>, T> extends ServiceImpl<M, T> {

    /**
     * column = value 且未删除的第一条，没有时返回 null
     */
    public T getOneByColumn(String column, Object value) {
        return getOne(new QueryWrapper<T>().eq(column, value).eq("is_deleted", 0).last("limit 1"));
    }
}
