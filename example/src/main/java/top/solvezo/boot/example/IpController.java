/*
 * Serves GET /ip, returning the caller's IP and province-city text in a fixed key order.
 */
package top.solvezo.boot.example;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import top.solvezo.boot.api.util.IpInfoHelper;
import top.solvezo.boot.core.annotation.RateLimiter;
import top.solvezo.boot.core.vo.IpInfo;

/**
 * 示例接口：调用方的IP与所在省市，按IP限流
 */
@RestController
public class IpController {

    private final IpInfoHelper ipInfoHelper;

    public IpController(IpInfoHelper ipInfoHelper) {
        this.ipInfoHelper = ipInfoHelper;
    }

    /**
     * RateLimiterAspect runs before this method and throws a 429 status once this caller IP has
     * used up its limit.
     */
    @RateLimiter(ipLimit = true)
    @GetMapping("/ip")
    public Map<String, String> ip(HttpServletRequest request) {
        IpInfo ipInfo = ipInfoHelper.getInfo(request);
        Map<String, String> result = new LinkedHashMap<>(4);
        result.put("ip", ipInfo.getIp());
        // cityInfo stays null when the lookup fails, and the map keeps that null.
        result.put("cityInfo", ipInfo.getCityInfo());
        return result;
    }
}
