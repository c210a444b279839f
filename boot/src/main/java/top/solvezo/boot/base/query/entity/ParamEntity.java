package top.solvezo.boot.base.query.entity;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import top.solvezo.boot.base.query.enums.CompareType;
import top.solvezo.boot.base.query.enums.ConnectType;
import top.solvezo.boot.base.query.enums.ParamType;

/**
 * 参数实体类
 * <br>
 */
public class ParamEntity implements Serializable {

    /** 版本号 */
    private static final long serialVersionUID = 1L;

    /**
     * 类型
     */
    @ApiModelProperty(value = "类型")
    private ParamType type = ParamType.STRING;

    /**
     * 字段名称
     */
    @ApiModelProperty(value = "字段名称")
    private String field;

    /**
     * 值
     */
    @ApiModelProperty(value = "值")
    private Object value;

    /**
     * 最大值
     */
    @ApiModelProperty(value = "最大值")
    private Object valueMax;

    /**
     * 比较方式
     */
    @ApiModelProperty(value = "比较方式")
    private CompareType compareType = CompareType.EQUALS;

    /**
     * 连接方式
     */
    @ApiModelProperty(value = "连接方式")
    private ConnectType connectType = ConnectType.AND;

    /**
     * Leaves field and value null but keeps the defaults: type STRING, compare EQUALS, connect
     * AND.
     */
    public ParamEntity() {

    }

    /**
     * 构造函数
     *
     * @param field
     *            字段
     * @param value
     *            值
     */
    protected ParamEntity(String field, Object value) {
        // Type stays STRING and compareType stays EQUALS.
        this.field = field;
        this.value = value;
    }

    /**
     * 构造函数
     *
     * @param field
     *            字段
     * @param value
     *            值
     * @param type
     *            值类型
     */
    protected ParamEntity(String field, Object value, ParamType type) {
        this.field = field;
        this.value = value;
        // Only the type changes. compareType stays EQUALS, so a non-string value with another
        // comparison needs setCompareType afterwards.
        this.type = type;
    }

    /**
     * 构造函数
     *
     * @param field
     *            字段
     * @param value
     *            值
     * @param compareType
     *            比较类型
     */
    protected ParamEntity(String field, Object value, CompareType compareType) {
        this.field = field;
        this.value = value;
        // Only the comparison changes, and type stays STRING. No constructor or factory sets
        // valueMax or connectType, so those come only from their setters and otherwise stay null
        // and AND.
        this.compareType = compareType;
    }

    public static ParamEntity of() {
        return new ParamEntity();
    }

    public static ParamEntity of(String field, Object value) {
        return new ParamEntity(field, value);
    }

    public static ParamEntity of(String field, Object value, ParamType type) {
        return new ParamEntity(field, value, type);
    }

    public static ParamEntity of(String field, Object value, CompareType compareType) {
        return new ParamEntity(field, value, compareType);
    }

    /**
     * 获取类型
     *
     * @return the type
     */
    public ParamType getType() {
        return type;
    }

    /**
     * 获取字段名称
     *
     * @return the field
     */
    public String getField() {
        return field;
    }

    /**
     * 获取值
     *
     * @return the value
     */
    public Object getValue() {
        return value;
    }

    /**
     * 获取最大值
     *
     * @return the valueMax
     */
    public Object getValueMax() {
        return valueMax;
    }

    /**
     * 获取比较方式
     *
     * @return the compareType
     */
    public CompareType getCompareType() {
        return compareType;
    }

    /**
     * 获取连接方式
     *
     * @return the connectType
     */
    public ConnectType getConnectType() {
        return connectType;
    }

    /**
     * 设置类型
     *
     * @param type
     *            the type to set
     */
    public void setType(ParamType type) {
        // Accepts null, which replaces the STRING default rather than restoring it.
        this.type = type;
    }

    /**
     * 设置字段名称
     *
     * @param field
     *            the field to set
     */
    public void setField(String field) {
        this.field = field;
    }

    /**
     * 设置值
     *
     * @param value
     *            the value to set
     */
    public void setValue(Object value) {
        // The value is an untyped Object stored by reference. Nothing here checks it against type.
        this.value = value;
    }

    /**
     * 设置最大值
     *
     * @param valueMax
     *            the valueMax to set
     */
    public void setValueMax(Object valueMax) {
        this.valueMax = valueMax;
    }

    /**
     * 设置比较方式
     *
     * @param compareType
     *            the compareType to set
     */
    public void setCompareType(CompareType compareType) {
        this.compareType = compareType;
    }

    /**
     * 设置连接方式
     *
     * @param connectType
     *            the connectType to set
     */
    public void setConnectType(ConnectType connectType) {
        // Null is stored as given and replaces the AND default.
        this.connectType = connectType;
    }

}
