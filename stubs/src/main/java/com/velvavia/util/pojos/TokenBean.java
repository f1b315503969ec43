// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.util.pojos;

import cn.hutool.jwt.JWT;
import cn.hutool.jwt.signers.JWTSignerUtil;
import com.velvavia.web.config.VelvaviaWebConfig;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 登录凭证：用户id、角色id、附加信息（用户名）
 */
@Data
@NoArgsConstructor
public class TokenBean {
    private String id;
    private String roleId;
    private String extra;

    public TokenBean(String id, String roleId) {
        this.id = id;
        this.roleId = roleId;
    }

    /**
     * 生成 JWT（签名密钥取自 velvavia.token.secret）
     */
    public String toToken() {
        return JWT.create().setPayload("id", id).setPayload("roleId", roleId).setPayload("extra", extra)
                .sign(JWTSignerUtil.hs256(VelvaviaWebConfig.tokenKey));
    }
}
