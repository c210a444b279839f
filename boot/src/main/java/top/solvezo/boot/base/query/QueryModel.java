/*
 * Holds one paged, filtered and sorted query request: a page number, a page size, a list of filter
 * parameters and a list of sort entries, annotated for Swagger. Instances come from the static
 * of(...) overloads, which delegate to the protected constructors, or from the public no-argument
 * constructor plus setters. QueryUtil.addQuery fills one through its setters, and QueryUtil.where
 * reads its params to build JPA predicates. Anything left unset keeps its Java default: 0 for the
 * two ints and null for both lists, so readers of either list must allow for null.
 */
package top.solvezo.boot.base.query;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import top.solvezo.boot.base.query.entity.ParamEntity;
import top.solvezo.boot.base.query.entity.SortEntity;

/**
 * 查询模型
 */
public class QueryModel implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 页号
     */
    @ApiModelProperty(value = "页号")
    private int pageNumber;

    /**
     * 页面大小
     */
    @ApiModelProperty(value = "页面大小")
    private int pageSize;

    /**
     * 参数集合
     */
    @ApiModelProperty(value = "参数集合")
    private List<ParamEntity> params;

    /**
     * 排序集合
     */
    @ApiModelProperty(value = "排序集合")
    private List<SortEntity> sorts;

    /**
     * 无参构造函数
     */
    public QueryModel() {

    }

    /**
     * Constructors are protected, so code outside the package and subclasses creates instances
     * through of(...); lists not passed here stay null.
     */
    protected QueryModel(int pageNumber, int pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    protected QueryModel(int pageNumber, int pageSize, List<SortEntity> sorts) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.sorts = sorts;
    }

    /**
     * The argument order is sorts before params, the reverse of the field declaration order.
     */
    protected QueryModel(int pageNumber, int pageSize, List<SortEntity> sorts,
                    List<ParamEntity> params) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.sorts = sorts;
        this.params = params;
    }

    /**
     * Gives a model with page number 0, page size 0 and both lists null.
     */
    public static QueryModel of() {
        return new QueryModel();
    }

    public static QueryModel of(int pageNumber, int pageSize) {
        return new QueryModel(pageNumber, pageSize);
    }

    public static QueryModel of(int pageNumber, int pageSize, List<SortEntity> sorts) {
        return new QueryModel(pageNumber, pageSize, sorts);
    }

    public static QueryModel of(int pageNumber, int pageSize, List<SortEntity> sorts,
                    List<ParamEntity> params) {
        return new QueryModel(pageNumber, pageSize, sorts, params);
    }

    /**
     * 获取页号
     *
     * @return the pageNumber
     */
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * 获取页面大小
     *
     * @return the pageSize
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 获取参数集合
     *
     * @return the params
     */
    public List<ParamEntity> getParams() {
        // Returns the stored list itself, so changes made through the returned reference show up
        // in this model.
        return params;
    }

    /**
     * 获取排序集合
     *
     * @return the sorts
     */
    public List<SortEntity> getSorts() {
        return sorts;
    }

    /**
     * 设置页号
     *
     * @param pageNumber
     *            the pageNumber to set
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * 设置页面大小
     *
     * @param pageSize
     *            the pageSize to set
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 设置参数集合
     *
     * @param params
     *            the params to set
     */
    public void setParams(List<ParamEntity> params) {
        // Stores the caller's list reference as is; a null here makes where() skip filtering
        // entirely.
        this.params = params;

    }

    /**
     * 设置排序集合
     *
     * @param sorts
     *            the sorts to set
     */
    public void setSorts(List<SortEntity> sorts) {
        this.sorts = sorts;
    }
}
