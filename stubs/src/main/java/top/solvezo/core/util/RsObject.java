/*
 * 替身：代替 solvezo 的 top.solvezo.core 类库（无法获取），只含本项目调用的成员，交给 Hutool 实现。
 */
package top.solvezo.core.util;

import cn.hutool.core.util.ObjectUtil;

/**
 * 对象工具类
 */
public class RsObject {

    /**
     * 是否为空（null、空字符串、空集合、空Map、空数组）
     */
    public static boolean isEmpty(Object obj) {
        return ObjectUtil.isEmpty(obj);
    }

    /**
     * 是否不为空
     */
    public static boolean isNotEmpty(Object obj) {
        return ObjectUtil.isNotEmpty(obj);
    }

    /**
     * 是否不为null
     */
    public static boolean isNotNull(Object obj) {
        return ObjectUtil.isNotNull(obj);
    }
}
