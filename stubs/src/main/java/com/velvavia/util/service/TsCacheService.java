// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.util.service;

import cn.hutool.cache.CacheUtil;
import cn.hutool.cache.impl.TimedCache;
import cn.hutool.core.util.StrUtil;
import com.velvavia.util.exception.ApiException;

/**
 * 内存定时缓存（hutool TimedCache）
 */
public class TsCacheService {
    private final TimedCache<String, Object> cache = CacheUtil.newTimedCache(5 * 60 * 1000L);

    public TsCacheService() {
        cache.schedulePrune(60 * 1000L);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) cache.get(key, false);
    }

    public void put(String key, Object value, long millis) {
        cache.put(key, value, millis);
    }

    /**
     * 校验 /captcha 发放的验证码（不区分大小写，仅可用一次），不正确时抛出 ApiException
     */
    public void verifyCaptcha(String code) {
        String key = "CAPTCHA:" + StrUtil.nullToEmpty(code).toLowerCase();
        if (StrUtil.isEmpty(code) || cache.get(key, false) == null) {
            throw new ApiException("验证码不正确");
        }
        cache.remove(key);
    }
}
