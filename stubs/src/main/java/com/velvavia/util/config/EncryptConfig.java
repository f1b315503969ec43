// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.util.config;

import cn.hutool.core.util.ReUtil;
import cn.hutool.crypto.digest.BCrypt;
import com.velvavia.util.exception.ApiException;

/**
 * 密码加密（BCrypt）与校验
 */
public class EncryptConfig {
    /**
     * 密码格式（正则）
     */
    private volatile String pwdPatten = "^\\S{6,20}$";

    public void setPwdPatten(String pwdPatten) {
        this.pwdPatten = pwdPatten;
    }

    /**
     * 校验密码格式后加密
     */
    public String passwdCreate(String plain, String salt) {
        if (plain == null || !ReUtil.isMatch(pwdPatten, plain)) {
            throw new ApiException("密码格式不正确");
        }
        return BCrypt.hashpw(plain);
    }

    /**
     * 密码不一致时抛出 ApiException
     */
    public boolean passwdVerify(String plain, String hashed) {
        boolean ok;
        try {
            ok = plain != null && hashed != null && BCrypt.checkpw(plain, hashed);
        } catch (RuntimeException e) {
            ok = false;
        }
        if (!ok) {
            throw new ApiException("账号或密码有误");
        }
        return true;
    }
}
