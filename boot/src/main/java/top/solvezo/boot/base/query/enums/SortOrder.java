package top.solvezo.boot.base.query.enums;

/**
 * 排序方式
 *
 */
public enum SortOrder {
    // 升序
    ASC,
    // 降序
    DESC
}
