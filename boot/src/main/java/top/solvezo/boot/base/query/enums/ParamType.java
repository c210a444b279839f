package top.solvezo.boot.base.query.enums;

/**
 * 参数类型
 *
 */
public enum ParamType {
    // 字符串
    STRING
}
