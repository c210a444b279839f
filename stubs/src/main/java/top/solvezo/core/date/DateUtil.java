/*
 * 替身：代替 solvezo 的 top.solvezo.core 类库（无法获取），只含本项目调用的成员，交给 Hutool 实现。
 */
package top.solvezo.core.date;

import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * 按常见格式解析日期字符串
     */
    public static Date parse(String dateStr) {
        return cn.hutool.core.date.DateUtil.parse(dateStr);
    }

    /**
     * 获取某天的结束时间
     */
    public static Date endOfDay(Date date) {
        return cn.hutool.core.date.DateUtil.endOfDay(date);
    }
}
