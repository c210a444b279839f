/*
 * 替身：代替 solvezo 的 top.solvezo.core 类库（无法获取），只含本项目调用的成员，交给 Hutool 实现。
 */
package top.solvezo.core.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.hutool.core.date.DateException;
import cn.hutool.core.date.DateUtil;

/**
 * 日期工具类
 */
public class RsDate {

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String now() {
        return DateUtil.now();
    }

    /**
     * 当前日期，格式 yyyy-MM-dd
     */
    public static String today() {
        return DateUtil.today();
    }

    /**
     * 按格式严格解析：多出的字符和不存在的日期都不通过
     */
    public static Date parse(String dateStr, String format) {
        ParsePosition position = new ParsePosition(0);
        SimpleDateFormat dateFormat = DateUtil.newSimpleFormat(format);
        dateFormat.setLenient(false);
        Date date = dateFormat.parse(dateStr, position);
        if (date == null || position.getIndex() != dateStr.length()) {
            throw new DateException("[{}] 与格式 [{}] 不匹配", dateStr, format);
        }
        return date;
    }
}
