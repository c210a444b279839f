/*
 * 替身：代替 solvezo 的 top.solvezo.core 类库（无法获取），只含本项目调用的成员，交给 Hutool 实现。
 */
package top.solvezo.core.util;

import cn.hutool.core.util.StrUtil;

/**
 * 字符串工具类
 */
public class RsString {

    /**
     * 是否为空白
     */
    public static boolean isBlank(CharSequence str) {
        return StrUtil.isBlank(str);
    }

    /**
     * 是否不为空白
     */
    public static boolean isNotBlank(CharSequence str) {
        return StrUtil.isNotBlank(str);
    }

    /**
     * 查找字符串位置，找不到返回-1
     */
    public static int indexOf(CharSequence str, CharSequence searchStr, boolean ignoreCase) {
        return StrUtil.indexOf(str, searchStr, 0, ignoreCase);
    }
}
