/*
 * Looks up the province and city of an IP through the Tencent location HTTP API and always returns
 * an IpInfo holding the IP. The ip and key go as GET parameters to the URL in the
 * solvezo.qqlbs.url system property, or the default. Only a reply with status 0 fills cityInfo.
 * Any other status, or any exception, is logged as a warning and leaves cityInfo null.
 */
package top.solvezo.boot.core.util;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import top.solvezo.boot.core.vo.IpInfo;

/**
 * IP地址信息工具类（腾讯位置服务）
 *
 */
public class IpInfoUtil {

    private static final Logger log = LoggerFactory.getLogger(IpInfoUtil.class);

    /**
     * 腾讯位置服务IP定位接口地址的设置项（系统属性）
     */
    public static final String URL_PROPERTY = "solvezo.qqlbs.url";

    /**
     * 腾讯位置服务IP定位接口默认地址
     */
    public static final String DEFAULT_URL = "https://apis.map.qq.com/ws/location/v1/ip";

    /**
     * 查询IP所在的省市，无法定位时返回的信息中省市为空
     *
     * @param key 腾讯地图秘钥
     * @param ip  IP地址
     * @return IP地址信息
     */
    public static IpInfo getInfo(String key, String ip) {
        IpInfo ipInfo = new IpInfo();
        ipInfo.setIp(ip);
        Map<String, Object> params = new HashMap<>(4);
        params.put("ip", ip);
        params.put("key", key);
        try {
            // The property is read on every call, so setting it at runtime redirects later
            // lookups.
            JSONObject json = JSONUtil.parseObj(HttpUtil.get(System.getProperty(URL_PROPERTY, DEFAULT_URL), params));
            // A reply without a status reads as -1 and counts as a failure.
            if (json.getInt("status", -1) == 0) {
                JSONObject adInfo = json.getByPath("result.ad_info", JSONObject.class);
                // Province 广东省 and city 深圳市 give 广东省深圳市; a missing part would be joined as the
                // text null.
                ipInfo.setCityInfo(adInfo.getStr("province") + adInfo.getStr("city"));
            } else {
                log.warn("IP {} 定位失败：{}", ip, json.getStr("message"));
            }
        } catch (Exception e) {
            log.warn("IP {} 定位失败：{}", ip, e.toString());
        }
        return ipInfo;
    }
}
