/*
 * 替身：代替 solvezo 的 top.solvezo.json 类库（无法获取），只含本项目调用的成员，交给 Hutool 实现。
 */
package top.solvezo.json;

import cn.hutool.json.JSONUtil;

/**
 * JSON工具类
 */
public class RsJson {

    /**
     * 转为JSON字符串
     */
    public static String toJsonString(Object obj) {
        return JSONUtil.toJsonStr(obj);
    }

    /**
     * 转为带缩进的JSON字符串
     */
    public static String toJsonString(Object obj, int indent) {
        return JSONUtil.parse(obj).toJSONString(indent);
    }
}
