package top.solvezo.boot.core.constant;

/**
 * 内置常量
 *
 */
public final class BuiltinConstant {

    /**
     * 限流prefix
     */
    public static final String LIMIT_PRE = "RS_BOOT_LIMIT:";
}
