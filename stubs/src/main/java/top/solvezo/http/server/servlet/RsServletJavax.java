/*
 * 替身：代替 solvezo 的 top.solvezo.http 类库（无法获取），只含本项目调用的成员，交给 Hutool 实现。
 */
package top.solvezo.http.server.servlet;

import javax.servlet.http.HttpServletRequest;

import cn.hutool.extra.servlet.ServletUtil;

/**
 * Servlet工具类（javax）
 */
public class RsServletJavax {

    /**
     * 获取客户端IP，依次查看代理头（X-Forwarded-For 等），最后取远程地址
     */
    public static String getClientIp(HttpServletRequest request) {
        return ServletUtil.getClientIP(request);
    }
}
