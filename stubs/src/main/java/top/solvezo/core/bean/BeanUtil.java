/*
 * 替身：代替 solvezo 的 top.solvezo.core 类库（无法获取），只含本项目调用的成员，交给 Hutool 实现。
 */
package top.solvezo.core.bean;

import java.util.Map;

/**
 * Bean工具类
 */
public class BeanUtil {

    /**
     * 对象转Map
     *
     * @param bean              对象
     * @param isToUnderlineCase 是否转换为下划线模式
     * @param ignoreNullValue   是否忽略值为空的字段
     * @return Map
     */
    public static Map<String, Object> beanToMap(Object bean, boolean isToUnderlineCase, boolean ignoreNullValue) {
        return cn.hutool.core.bean.BeanUtil.beanToMap(bean, isToUnderlineCase, ignoreNullValue);
    }
}
