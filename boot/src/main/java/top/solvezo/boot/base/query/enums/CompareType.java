package top.solvezo.boot.base.query.enums;

/**
 * 比较方式
 * <br>
 */
public enum CompareType {
    /**
     * 等于
     */
    EQUALS("EQUALS", "等于"),
    /**
     * 不等于
     */
    NO_EQUALS("NO_EQUALS", "不等于"),
    /**
     * 模糊
     */
    BLURRY("BLURRY", "模糊"),
    /**
     * 左模糊
     */
    LEFT_BLURRY("LEFT_BLURRY", "左模糊"),
    /**
     * 右模糊
     */
    RIGHT_BLURRY("RIGHT_BLURRY", "右模糊"),
    /**
     * 等于空
     */
    ISNULL("ISNULL", "等于空"),
    /**
     * 不等于空
     */
    NOTNULL("NOTNULL", "不等于空"),
    /**
     * 区间
     */
    BETWEEN("BETWEEN", "区间"),
    /**
     * 大于
     */
    MORE("MORE", "大于"),
    /**
     * 大于等于
     */
    MORE_EQUALS("MORE_EQUALS", "大于等于"),
    /**
     * 小于
     */
    LESS("LESS", "小于"),
    /**
     * 小于等于
     */
    LESS_EQUALS("LESS_EQUALS", "小于等于"),
    /**
     * IN
     */
    IN("IN", "IN");

    /**
     * Each code equals its constant's identifier; for example, BETWEEN has the code "BETWEEN".
     * Keep them equal when adding constants.
     */
    private final String value;
    private final String name;

    CompareType(String value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * 获取编码
     *
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * 获取名称
     *
     * @return the name
     */
    public String getName() {
        // Returns the display label, not Enum.name(). Use getValue() or name() for the code.
        return name;
    }
}
