/*
 * 替身：代替 solvezo 的 top.solvezo.core 类库（无法获取），只含本项目调用的成员，交给 Hutool 实现。
 */
package top.solvezo.core.util;

import java.lang.reflect.Field;

import cn.hutool.core.util.ReflectUtil;

/**
 * 反射工具类
 */
public class RsReflect {

    /**
     * 获取字段值（对象为Class时读取静态字段）
     */
    public static Object getFieldValue(Object obj, Field field) {
        return ReflectUtil.getFieldValue(obj, field);
    }

    /**
     * 用无参构造方法实例化类
     */
    public static <T> T newInstance(Class<T> clazz) {
        return ReflectUtil.newInstance(clazz);
    }
}
