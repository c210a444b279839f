/*
 * Finds a request's client IP and looks up location info for it; each request-based method gets
 * the IP through RsServletJavax.getClientIp, then delegates to getInfo(String), which passes the
 * configured key to IpInfoUtil.
 */
package top.solvezo.boot.api.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import top.solvezo.boot.core.util.IpInfoUtil;
import top.solvezo.boot.core.vo.IpInfo;
import top.solvezo.http.server.servlet.RsServletJavax;

/**
 * 功能描述: ip地址信息相关工具类
 */
@Component
public class IpInfoHelper {

    /**
     * 腾讯地图秘钥
     */
    @Value("${solvezo.qqlbs.key:YOUR_QQLBS_KEY}")
    private String key;

    public String getIp(HttpServletRequest request) {

        return RsServletJavax.getClientIp(request);
    }

    public String getCityInfo(HttpServletRequest request) {
        // Same lookup as getInfo(request), reduced to its city text.
        IpInfo ipInfo = getInfo(RsServletJavax.getClientIp(request));
        return ipInfo.getCityInfo();
    }

    public IpInfo getInfo(HttpServletRequest request) {
        return getInfo(RsServletJavax.getClientIp(request));
    }

    public IpInfo getInfo(String ip) {
        // The key comes from the solvezo.qqlbs.key property.
        return IpInfoUtil.getInfo(key, ip);
    }
}
