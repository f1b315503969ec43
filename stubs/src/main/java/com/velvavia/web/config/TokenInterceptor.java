// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.web.config;

import cn.hutool.core.util.StrUtil;
import cn.hutool.jwt.JWT;
import cn.hutool.jwt.signers.JWTSignerUtil;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.TokenBean;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.HandlerInterceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 校验请求头 token 与角色权限，并把 TokenBean 注入到接口参数
 */
public class TokenInterceptor implements HandlerInterceptor, HandlerMethodArgumentResolver {
    private static final String ATTR = TokenBean.class.getName();

    /**
     * 解析并验签 token，无效时返回 null
     */
    public static TokenBean parse(String token) {
        if (StrUtil.isBlank(token)) {
            return null;
        }
        try {
            JWT jwt = JWT.of(token);
            // 固定 HS256 验签（不采用 token 头部声明的算法）
            if (!jwt.verify(JWTSignerUtil.hs256(VelvaviaWebConfig.tokenKey))) {
                return null;
            }
            TokenBean bean = new TokenBean(StrUtil.toStringOrNull(jwt.getPayload("id")), StrUtil.toStringOrNull(jwt.getPayload("roleId")));
            bean.setExtra(StrUtil.toStringOrNull(jwt.getPayload("extra")));
            return bean;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        if (!(handler instanceof HandlerMethod)) {
            return true;
        }
        HandlerMethod method = (HandlerMethod) handler;
        TokenBean bean = parse(request.getHeader("token"));
        request.setAttribute(ATTR, bean);
        RoleAuthority authority = method.getBeanType().getAnnotation(RoleAuthority.class);
        boolean checkRole = authority != null && !method.hasMethodAnnotation(RoleIgnore.class);
        if (bean == null && (checkRole || !method.hasMethodAnnotation(TokenIgnore.class))) {
            throw new ApiException(110, "登录失效");
        }
        if (checkRole) {
            String role = "role_group_" + StrUtil.toUnderlineCase(authority.group());
            boolean ok = StrUtil.equals(bean.getRoleId(), role)
                    || ("student".equals(authority.group()) && "role_group_parent".equals(bean.getRoleId()));
            if (!ok) {
                throw new ApiException("无权访问");
            }
        }
        return true;
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return TokenBean.class.equals(parameter.getParameterType());
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
        return webRequest.getAttribute(ATTR, RequestAttributes.SCOPE_REQUEST);
    }
}
