/*
 * String-column counterpart of the lambda wrapper: each helper adds its condition only when its
 * input is non-empty and returns this, so optional filters can be chained by database column name.
 */
package com.velvavia.dzy.config.mybatis;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.Collection;
import java.util.List;

/**
 * @Description: 扩展条件构造器
 */
public class TQueryWrapper<T> extends QueryWrapper<T> {

    public TQueryWrapper<T> eqNotEmpty(String column, Object val) {
        if (ObjectUtil.isNotEmpty(val)) {
            eq(column, val);
        }
        return this;
    }

    /**
     * Emptiness is tested on the raw string, so whitespace still counts as a value.
     */
    public TQueryWrapper<T> eqNotEmpty(String column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            eq(column, val);
        }
        return this;
    }

    public TQueryWrapper<T> ltNotEmpty(String column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            lt(column, val);
        }
        return this;
    }

    public TQueryWrapper<T> inNotEmpty(String column, List<String> val) {
        if (CollUtil.isNotEmpty(val)) {
            in(column, val);
        }
        return this;
    }

    /**
     * Despite the eq name, a non-empty collection becomes an in condition. A null or empty one
     * adds nothing, so no empty in list is ever built.
     */
    public TQueryWrapper<T> eqNotEmpty(String column, Collection<?> val) {
        if (CollUtil.isNotEmpty(val)) {
            in(column, val);
        }
        return this;
    }

    public TQueryWrapper<T> eqNotEmptyLike(String column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            like(column, val);
        }
        return this;
    }

    public TQueryWrapper<T> eqNotEmptyHaving(String dto, String val) {
        if (CharSequenceUtil.isNotEmpty(dto)) {
            this.having(val);
        }
        return this;
    }


    public TQueryWrapper<T> gtNotEmpty(String column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            gt(column, val);
        }
        return this;
    }

    /**
     * Both bounds must be non-empty. If either one is missing, for example val "a" with an empty
     * val2, no range is added at all rather than a one-sided comparison.
     */
    public TQueryWrapper<T> gtNotEmptyBetween(String column, String val,String val2) {
        if (StrUtil.isNotEmpty(val) && StrUtil.isNotEmpty(val2)) {
            between(column, val,val2);
        }
        return this;
    }

}
