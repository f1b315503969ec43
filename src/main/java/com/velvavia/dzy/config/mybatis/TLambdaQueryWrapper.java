/*
 * Extends MyBatis-Plus's lambda query wrapper with helpers that add a condition only when the
 * given value is non-empty, so callers can chain optional filters from request fields without null
 * checks. Each helper returns this for chaining. likeColumns is the exception: it returns the base
 * LambdaQueryWrapper type, so calls chained after it reach only the inherited methods.
 */
package com.velvavia.dzy.config.mybatis;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.velvavia.util.pojos.PageDTO;

import java.util.Collection;

/**
 * @Description: 扩展条件构造器
 */
public class TLambdaQueryWrapper<T> extends LambdaQueryWrapper<T> {

    /**
     * Hutool's object emptiness test skips null, empty strings, and empty collections, maps and
     * arrays. A String or Collection argument binds to the more specific overloads below at
     * compile time.
     */
    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, Object val) {
        if (ObjectUtil.isNotEmpty(val)) {
            eq(column, val);
        }
        return this;
    }

    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, Collection<?> val) {
        if (CollUtil.isNotEmpty(val)) {
            in(column, val);
        }
        return this;
    }

    /**
     * Only a null or empty string is skipped; a blank " " is not empty here and still adds an
     * equals on a single space.
     */
    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            eq(column, val);
        }
        return this;
    }

    public TLambdaQueryWrapper<T> eqNotEmptyLike(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            like(column, val);
        }
        return this;
    }

    public TLambdaQueryWrapper<T> eqNotEmptyHaving(String dto, String val) {
        if (CharSequenceUtil.isNotEmpty(dto)) {
            this.having(val);
        }
        return this;
    }


    public TLambdaQueryWrapper<T> gtNotEmpty(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            gt(column, val);
        }
        return this;
    }

    public TLambdaQueryWrapper<T> inNotEmpty(SFunction<T, ?> column, Collection<?> val) {
        if (ObjectUtil.isNotEmpty(val)) {
            in(column, val);
        }
        return this;
    }

    /**
     * Trims the keyword first, so "  abc " searches for "abc" and an all-space keyword adds
     * nothing. The like tests across the given columns are grouped inside one and(...) nest and
     * joined by or.
     */
    @SafeVarargs
    public final LambdaQueryWrapper<T> likeColumns(PageDTO pageDTO, SFunction<T, ?>... columns) {
        String keyword = StrUtil.trim(pageDTO.getKeyword());
        if (!StrUtil.isEmpty(keyword) && columns != null && columns.length > 0) {
            return this.and(wrapper -> {
                for (SFunction<T, ?> column : columns) {
                    wrapper.like(column, keyword).or();
                }
            });
        }
        return this;
    }

}
