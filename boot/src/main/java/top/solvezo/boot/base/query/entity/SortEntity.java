package top.solvezo.boot.base.query.entity;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import top.solvezo.boot.base.query.enums.SortOrder;

/**
 * 排序实体类
 * <br>
 */
public class SortEntity implements Serializable {

    /** 版本号 */
    private static final long serialVersionUID = 1L;

    /**
     * 字段
     */
    @ApiModelProperty(value = "字段")
    private String field;

    /**
     * 排序方式
     */
    @ApiModelProperty(value = "排序方式")
    private SortOrder order = SortOrder.DESC;

    /**
     * Field stays null, and order defaults to DESC, not ascending.
     */
    public SortEntity() {
    }

    /**
     * 构造函数
     *
     * @param field
     *            字段
     */
    protected SortEntity(String field) {
        // With only a field the sort is descending, because order keeps its DESC default.
        this.field = field;
    }

    /**
     * 构造函数
     *
     * @param field
     *            字段
     * @param order
     *            排序方式
     */
    protected SortEntity(String field, SortOrder order) {
        // The order is not checked, so passing null leaves the sort without a direction.
        this.field = field;
        this.order = order;
    }

    public static SortEntity of() {
        return new SortEntity();
    }

    public static SortEntity of(String field) {
        return new SortEntity(field);
    }

    public static SortEntity of(String field, SortOrder order) {
        return new SortEntity(field, order);
    }

    /**
     * 获取字段
     *
     * @return the field
     */
    public String getField() {
        return field;
    }

    /**
     * 获取排序方式
     *
     * @return the order
     */
    public SortOrder getOrder() {
        return order;
    }

    /**
     * 设置字段
     *
     * @param field
     *            the field to set
     */
    public void setField(String field) {
        this.field = field;
    }

    /**
     * 设置排序方式
     *
     * @param order
     *            the order to set
     */
    public void setOrder(SortOrder order) {
        // Null is stored as given and replaces the DESC default.
        this.order = order;
    }
}
