package top.solvezo.boot.core.vo;

import java.io.Serializable;

/**
 * IP地址信息
 *
 */
public class IpInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IP地址
     */
    private String ip;

    /**
     * 省市信息，无法定位时为空
     */
    private String cityInfo;

    /**
     * 获取IP地址
     *
     * @return the ip
     */
    public String getIp() {
        // This is set from the request even when the lookup fails.
        return ip;
    }

    /**
     * 设置IP地址
     *
     * @param ip
     *            the ip to set
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * 获取省市信息
     *
     * @return the cityInfo
     */
    public String getCityInfo() {
        // Stays null when the lookup failed, because getInfo sets it only on a status 0 reply.
        return cityInfo;
    }

    /**
     * 设置省市信息
     *
     * @param cityInfo
     *            the cityInfo to set
     */
    public void setCityInfo(String cityInfo) {
        this.cityInfo = cityInfo;
    }
}
