/*
 * Lists the comparison operators a query parameter can carry, and QueryUtil.compareType turns each
 * one into a JPA Criteria predicate.
 */
package top.solvezo.boot.core.query.enums;

public enum CompareTypeEnum {

    EQUALS("EQUALS", "等于"),

    NO_EQUALS("NO_EQUALS", "不等于"),

    BLURRY("BLURRY", "模糊"),

    LEFT_BLURRY("LEFT_BLURRY", "左模糊"),

    RIGHT_BLURRY("RIGHT_BLURRY", "右模糊"),

    ISNULL("ISNULL", "等于空"),

    NOTNULL("NOTNULL", "不等于空"),

    BETWEEN("BETWEEN", "区间"),

    MORE("MORE", "大于"),

    MORE_EQUALS("MORE_EQUALS", "大于等于"),

    LESS("LESS", "小于"),

    LESS_EQUALS("LESS_EQUALS", "小于等于"),

    IN("IN", "IN");

    private String value;

    private String name;

    /**
     * Each constant stores a code equal to its own constant name, plus a display label.
     */
    private CompareTypeEnum(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

}
