package top.solvezo.boot.core.enums;

/**
 * 日志类型
 *
 */
public enum LogType {
    // 操作日志
    OPERATION,
    // 登录日志
    LOGIN,
    // 会员操作日志
    MEMBER_OPERATION,
    // 会员登录日志
    MEMBER_LOGIN
}
