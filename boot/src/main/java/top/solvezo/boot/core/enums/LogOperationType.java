package top.solvezo.boot.core.enums;

/**
 * 日志操作类型
 *
 */
public enum LogOperationType {
    // 其他
    OTHER,
    // 增加
    INSERT,
    // 更新
    UPDATE,
    // 删除
    DELETE,
    // 查询
    SELECT,
    // 清空数据
    CLEAN,
    // 授权
    AUTHORIZE,
    // 导出
    EXPORT,
    // 导入
    IMPORT,
    // 强退
    FORCED,
    // 生成代码
    GENERATE
}
