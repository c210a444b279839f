package top.solvezo.boot.base.query.enums;

/**
 * 连接方式
 *
 */
public enum ConnectType {
    // 并且
    AND
}
