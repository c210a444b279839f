/*
 * Turns query requests into JPA Criteria predicates and builds query models from beans and
 * classes. where walks a QueryModel's params and skips blank fields and empty values. It
 * dispatches on the field-name suffix: OfStart and OfEnd values are collected per base field and
 * turned into date ranges after the loop, while the other suffixes map straight to a predicate.
 * Any other field falls back to compareType, which maps the param's CompareType to a predicate.
 * addQuery converts an object's properties into a QueryModel, and addParam builds params from the
 * non-null field values of a freshly created instance. No state is kept between calls apart from
 * the logger.
 */
package top.solvezo.boot.base.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.solvezo.boot.base.query.QueryModel;
import top.solvezo.boot.base.query.entity.ParamEntity;
import top.solvezo.boot.base.query.entity.SortEntity;
import top.solvezo.boot.base.query.enums.CompareType;
import top.solvezo.boot.base.query.enums.ConnectType;
import top.solvezo.boot.base.query.enums.ParamType;
import top.solvezo.boot.base.query.enums.SortOrder;
import top.solvezo.core.bean.BeanUtil;
import top.solvezo.core.date.DateUtil;
import top.solvezo.core.util.RsObject;
import top.solvezo.core.util.RsReflect;
import top.solvezo.core.util.RsString;

/**
 * 查询帮助类
 */
public class QueryUtil {

    /**
     * Used only by addParam to record reflection access failures.
     */
    private static final Logger log = LoggerFactory.getLogger(QueryUtil.class);

    /**
     * 页号
     */
    public static final String PAGE_NUMBER = "pageNumber";

    /**
     * 页面大小
     */
    public static final String PAGE_SIZE = "pageSize";

    /**
     * 排序字段
     */
    public static final String SORT_FIELD = "sortField";

    /**
     * 排序方式
     */
    public static final String SORT_ORDER = "sortOrder";

    /**
     * 升序
     */
    public static final String ASC = "asc";

    /**
     * 起始
     */
    public static final String OF_START = "OfStart";

    /**
     * 结束
     */
    public static final String OF_END = "OfEnd";

    /**
     * 根据设置的参数生成对应的检索条件
     */
    public static Predicate compareType(Root root, CriteriaBuilder cb,
                                        ParamEntity param) {

        // Most branches below call value.toString() and need a non-null value. where() only routes
        // a param here when its value is not empty or its type is ISNULL or NOTNULL.
        Object value = param.getValue();
        // The path is typed as String, so ordering comparisons below use the value's string form.
        // The JPA Path.get call throws IllegalArgumentException when the field name is not an
        // attribute of the root entity.
        Path<String> field = root.get(param.getField());
        // Every CompareType constant has a branch below, so this stays null only when the param's
        // compare type itself is null; where() drops a null result.
        Predicate predicate = null;

        if (param.getCompareType() == CompareType.EQUALS) {

            predicate = cb.equal(field, value);

        } else if (param.getCompareType() == CompareType.NO_EQUALS) {

            predicate = cb.notEqual(field, value);

        } else if (param.getCompareType() == CompareType.BLURRY) {

            // A char plus a String concatenates into a String, so a value "abc" becomes the
            // pattern "%abc%", which matches "abc" anywhere in the column.
            predicate = cb.like(field, '%' + value.toString()
                            + '%');

        } else if (param.getCompareType() == CompareType.LEFT_BLURRY) {

            // A value "abc" gives "%abc", which matches column values ending in "abc".
            predicate = cb.like(field, '%' + value.toString());

        } else if (param.getCompareType() == CompareType.RIGHT_BLURRY) {

            // A value "abc" gives "abc%", which matches column values starting with "abc".
            predicate = cb.like(field, value.toString() + '%');

        } else if (param.getCompareType() == CompareType.ISNULL) {

            predicate = cb.isNull(field);

        } else if (param.getCompareType() == CompareType.NOTNULL) {

            predicate = cb.isNotNull(field);

        } else if (param.getCompareType() == CompareType.BETWEEN) {

            // Both bounds are inclusive and passed as strings, so valueMax must be set as well as
            // value.
            predicate = cb.between(field, value.toString(), param.getValueMax()
                            .toString());

        } else if (param.getCompareType() == CompareType.MORE) {

            // The value is compared in string form: an Integer 5 is bound as "5".
            predicate = cb.greaterThan(field, value.toString());

        } else if (param.getCompareType() == CompareType.MORE_EQUALS) {

            predicate = cb.greaterThanOrEqualTo(field, value.toString());

        } else if (param.getCompareType() == CompareType.LESS) {

            predicate = cb.lessThan(field, value.toString());

        } else if (param.getCompareType() == CompareType.LESS_EQUALS) {

            predicate = cb.lessThanOrEqualTo(field, value.toString());

        } else if (param.getCompareType() == CompareType.IN) {

            // Delegates so that a Collection value expands into its elements instead of acting as
            // one value.
            predicate = in(field, value);
        }

        return predicate;
    }

    /**
     * IN 条件：值为集合时集合中的每个元素各作为一个值
     */
    private static Predicate in(Expression<?> expression, Object value) {
        // A List of 1 and 2 gives field IN (1, 2), while a single value 3 gives IN (3). An array
        // is not a Collection and has static type Object here, so it is passed as one single
        // value.
        return value instanceof Collection ? expression.in((Collection<?>) value) : expression.in(value);
    }

    /**
     * 根据查询模型生成对应的检索条件
     */
    public static Predicate[] where(Root root, CriteriaBuilder cb, QueryModel queryModel) {

        // Holds every predicate built here; the returned array carries no AND/OR combination,
        // which the caller applies.
        List<Predicate> list = new ArrayList<>();

        // 筛选项
        List<ParamEntity> params = queryModel.getParams();

        // 用于保存字段需要处理OfStart和OfEnd结尾的数据
        Map<String, Map<String, Object>> dataMap = new HashMap<>(16);
        // A null or empty params list yields no filter predicates, only an empty array.
        if (params != null && !params.isEmpty()) {
            for (ParamEntity param : params) {
                // Since && binds tighter than ||, a blank field is always skipped, and an empty
                // value is skipped unless the type is ISNULL or NOTNULL.
                if (RsString.isBlank(param.getField()) || RsObject.isEmpty(param.getValue())
                        && param.getCompareType() != CompareType.ISNULL && param.getCompareType() != CompareType.NOTNULL) {
                    continue;
                }
                // Range ends are not turned into predicates yet: "createTimeOfStart" stores its
                // value under base field "createTime" with key OfStart, so the start and end can
                // arrive in any order.
                if (param.getField().endsWith(OF_START) || param.getField().endsWith(OF_END)) {
                    String suffix = "";
                    if (param.getField().endsWith(OF_START)) {
                        suffix = OF_START;
                    } else if (param.getField().endsWith(OF_END)) {
                        suffix = OF_END;
                    }
                    if (RsString.isNotBlank(suffix)) {
                        // lastIndexOf strips only the trailing suffix: "dateOfEnd" gives index 4
                        // and base field "date".
                        int i = param.getField().lastIndexOf(suffix);
                        String fieldName = param.getField().substring(0, i);
                        // When the same suffix appears twice for one base field, the later value
                        // overwrites the earlier one.
                        if (dataMap.containsKey(fieldName)) {
                            Map<String, Object> fieldMap = dataMap.get(fieldName);
                            fieldMap.put(suffix, param.getValue());
                            dataMap.put(fieldName, fieldMap);
                        } else {
                            Map<String, Object> fieldMap = new HashMap<>(8);
                            fieldMap.put(suffix, param.getValue());
                            dataMap.put(fieldName, fieldMap);
                        }
                    }
                } else if (param.getField().endsWith("OfMore")) {
                    int i = param.getField().lastIndexOf("OfMore");
                    String fieldName = param.getField().substring(0, i);
                    // The comparison is on the value's string form; use OfMoreDate for a
                    // comparison against a parsed Date.
                    list.add(cb.greaterThan(root.get(fieldName), param
                                    .getValue().toString()));
                } else if (param.getField().endsWith("OfLess")) {
                    int i = param.getField().lastIndexOf("OfLess");
                    String fieldName = param.getField().substring(0, i);
                    list.add(cb.lessThan(root.get(fieldName), param.getValue()
                                    .toString()));
                } else if (param.getField().endsWith("OfMoreDate")) {
                    int i = param.getField().lastIndexOf("OfMoreDate");
                    String fieldName = param.getField().substring(0, i);
                    // The value's string form is parsed by DateUtil.parse, and the column is
                    // compared against the resulting Date.
                    list.add(cb.greaterThan(root.get(fieldName), DateUtil.parse(param
                                    .getValue().toString())));
                } else if (param.getField().endsWith("OfLessDate")) {
                    int i = param.getField().lastIndexOf("OfLessDate");
                    String fieldName = param.getField().substring(0, i);
                    list.add(cb.lessThan(root.get(fieldName), DateUtil.parse(param.getValue()
                                    .toString())));
                } else if (param.getField().endsWith("OfLike")) {
                    int i = param.getField().lastIndexOf("OfLike");
                    String fieldName = param.getField().substring(0, i);
                    // For example, "titleOfLike" with "ab" gives title LIKE "%ab%".
                    list.add(cb.like(root.get(fieldName), '%' + param.getValue()
                                    .toString() + '%'));
                } else if (param.getField().endsWith("OfLeftLike")) {
                    int i = param.getField().lastIndexOf("OfLeftLike");
                    String fieldName = param.getField().substring(0, i);
                    list.add(cb.like(root.get(fieldName),
                                    '%' + param.getValue().toString()));
                } else if (param.getField().endsWith("OfRightLike")) {
                    int i = param.getField().lastIndexOf("OfRightLike");
                    String fieldName = param.getField().substring(0, i);
                    list.add(cb.like(root.get(fieldName),
                                    param.getValue().toString() + '%'));
                } else if (param.getField().endsWith("OfNotLike")) {
                    int i = param.getField().lastIndexOf("OfNotLike");
                    String fieldName = param.getField().substring(0, i);
                    // This negates the OfLike pattern: both ends are wildcards, so it excludes
                    // rows containing the value anywhere.
                    list.add(cb.notLike(root.get(fieldName),
                                    '%' + param.getValue().toString() + '%'));
                } else if (param.getField().endsWith("OfNotLeftLike")) {
                    int i = param.getField().lastIndexOf("OfNotLeftLike");
                    String fieldName = param.getField().substring(0, i);
                    list.add(cb.notLike(root.get(fieldName),
                                    '%' + param.getValue().toString()));
                } else if (param.getField().endsWith("OfNotRightLike")) {
                    int i = param.getField().lastIndexOf("OfNotRightLike");
                    String fieldName = param.getField().substring(0, i);
                    list.add(cb.notLike(root.get(fieldName),
                                    param.getValue().toString() + '%'));
                } else if (param.getField().endsWith("OfIn")) {
                    int i = param.getField().lastIndexOf("OfIn");
                    String fieldName = param.getField().substring(0, i);
                    // Uses the same Collection expansion as the IN compare type.
                    list.add(in(root.get(fieldName), param.getValue()));
                } else if (param.getField().endsWith("OfNotIn")) {
                    int i = param.getField().lastIndexOf("OfNotIn");
                    String fieldName = param.getField().substring(0, i);
                    // The negated IN excludes every listed value.
                    list.add(cb.not(in(root.get(fieldName), param.getValue())));
                } else if (param.getField().endsWith("OfIsNull")) {
                    int i = param.getField().lastIndexOf("OfIsNull");
                    String fieldName = param.getField().substring(0, i);
                    // The value is compared in string form, so an Integer 0 or 1 works too: "0"
                    // adds IS NOT NULL, "1" adds IS NULL, and any other value adds nothing.
                    if ("0".equals(param.getValue().toString())) {
                        list.add(cb.isNotNull(root.get(fieldName)));
                    } else if ("1".equals(param.getValue().toString())) {
                        list.add(cb.isNull(root.get(fieldName)));
                    }
                } else {
                    // A field with none of the recognised suffixes is handled by its own
                    // CompareType; a null result, from a null compare type, is dropped.
                    Predicate predicate = compareType(root, cb, param);
                    if (predicate != null) {
                        list.add(predicate);
                    }
                }
            }
        }

        // This runs after the loop so that both ends of a range are known, whatever order they
        // came in.
        if (!dataMap.isEmpty()) {
            for (Map.Entry<String, Map<String, Object>> entry : dataMap.entrySet()) {
                Map<String, Object> fieldMap = entry.getValue();
                // Only the OfStart and OfEnd keys are ever put, so a size of 2 means both are
                // present. The end date goes through DateUtil.endOfDay before the inclusive
                // between, while the start is used as parsed.
                if (fieldMap.size() == 2) {
                    Date start = DateUtil.parse(fieldMap.get(OF_START).toString());
                    Date end = DateUtil.parse(fieldMap.get(OF_END).toString());
                    list.add(cb.between(root.get(entry.getKey()), start, DateUtil.endOfDay(end)));
                } else if (fieldMap.size() == 1) {
                    // With only a start, the filter is an open-ended column >= start.
                    if (fieldMap.containsKey(OF_START)) {
                        list.add(cb.greaterThanOrEqualTo(root.get(entry.getKey()),
                                        DateUtil.parse(fieldMap.get(OF_START).toString())));
                    } else if (fieldMap.containsKey(OF_END)) {
                        // With only an end, the filter is column <= the end after
                        // DateUtil.endOfDay.
                        Date end = DateUtil.parse(fieldMap.get(OF_END).toString());
                        list.add(cb.lessThanOrEqualTo(root.get(entry.getKey()), DateUtil.endOfDay(end)));
                    }
                }
            }
        }

        // An empty list gives a zero-length array, which means no restrictions.
        return list.toArray(new Predicate[list.size()]);
    }

    /**
     * 根据传入的实体转换成检索条件
     */
    public static <T> QueryModel addQuery(T entity){
        // Property names become map keys; pageNumber, pageSize, sortField and sortOrder are read
        // from the same map.
        Map<String,Object> map = BeanUtil.beanToMap(entity,false,true);
        QueryModel queryModel = new QueryModel();
        if(RsObject.isNotNull(map.get(PAGE_NUMBER)) && RsObject.isNotEmpty(map.get(PAGE_NUMBER))){
            // The value is cast to Integer, so a pageNumber property of any other type throws
            // ClassCastException.
            queryModel.setPageNumber((Integer) map.get(PAGE_NUMBER));
        }
        if(RsObject.isNotNull(map.get(PAGE_SIZE)) && RsObject.isNotEmpty(map.get(PAGE_SIZE))){
            queryModel.setPageSize((Integer) map.get(PAGE_SIZE));
        }
        List<ParamEntity> params = new ArrayList<>();
        // Each remaining non-empty property becomes one filter. id, serialVersionUID and the four
        // paging and sorting keys are left out so they never turn into column conditions.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            boolean isParam = RsObject.isNotNull(entry.getValue())
                    && RsObject.isNotEmpty(entry.getValue())
                    && !("serialVersionUID").equals(entry.getKey())
                    && !("id").equals(entry.getKey())
                    && !(PAGE_NUMBER).equals(entry.getKey())
                    && !(PAGE_SIZE).equals(entry.getKey())
                    && !(SORT_FIELD).equals(entry.getKey())
                    && !(SORT_ORDER).equals(entry.getKey());
            if (isParam){
                ParamEntity paramEntity = new ParamEntity();
                paramEntity.setField(entry.getKey());
                paramEntity.setValue(entry.getValue());
                // Keys that contain "title", or else "name", as RsString.indexOf matches them, get
                // a LIKE "%value%" filter; for example, "nickname" becomes BLURRY. All other keys
                // use EQUALS.
                if(RsString.indexOf(entry.getKey(),"title", true) > -1){
                    paramEntity.setCompareType(CompareType.BLURRY);
                } else if(RsString.indexOf(entry.getKey(),"name", true) > -1){
                    paramEntity.setCompareType(CompareType.BLURRY);
                }else{
                    paramEntity.setCompareType(CompareType.EQUALS);
                }
                // These match the ParamEntity defaults, AND and STRING, but are set explicitly.
                paramEntity.setConnectType(ConnectType.AND);
                paramEntity.setType(ParamType.STRING);
                params.add(paramEntity);
            }
        }
        // The list is set even when empty, so getParams on the result is never null.
        queryModel.setParams(params);
        // At most one sort entry is produced, and only when sortField is non-empty; it is cast to
        // String.
        if(RsObject.isNotNull(map.get(SORT_FIELD)) && RsObject.isNotEmpty(map.get(SORT_FIELD))) {
            List<SortEntity> sorts = new ArrayList<>();
            SortEntity sortEntity = new SortEntity();
            sortEntity.setField((String) map.get(SORT_FIELD));
            if(RsObject.isNotNull(map.get(SORT_ORDER)) && RsObject.isNotEmpty(map.get(SORT_ORDER))) {
                // "asc" in any letter case gives ascending; any other value gives descending.
                if (ASC.equalsIgnoreCase((String) map.get(SORT_ORDER))) {
                    sortEntity.setOrder(SortOrder.ASC);
                } else {
                    sortEntity.setOrder(SortOrder.DESC);
                }
            }else{
                // A missing or empty sortOrder falls back to descending.
                sortEntity.setOrder(SortOrder.DESC);
            }
            sorts.add(sortEntity);
            queryModel.setSorts(sorts);
        }
        return queryModel;
    }

    /**
     * 根据传入类的字段转换成参数集合
     */
    public static List<ParamEntity> addParam(Class<?> clazz) {
        // Reads only the class's own declared fields, not inherited ones, from a new instance. The
        // values therefore come from field initializers and the constructor RsReflect.newInstance
        // uses.
        List<ParamEntity> list = new LinkedList<>();
        Field[] fields = clazz.getDeclaredFields();
        Object obj = RsReflect.newInstance(clazz);
        for (Field field : fields) {
            ParamEntity paramEntity = new ParamEntity();
            try {
                // Fields whose value on the new instance is null are skipped, as are id and
                // serialVersionUID.
                if (!("serialVersionUID").equals(field.getName())
                        && !("id").equals(field.getName())
                        && RsReflect.getFieldValue(obj, field) != null) {
                    paramEntity.setField(field.getName());
                    paramEntity.setValue(field.get(obj));
                    // Uses the same title/name rule as addQuery: BLURRY for matching names, EQUALS
                    // otherwise.
                    if(RsString.indexOf(field.getName(),"title", true) > -1){
                        paramEntity.setCompareType(CompareType.BLURRY);
                    } else if(RsString.indexOf(field.getName(),"name", true) > -1){
                        paramEntity.setCompareType(CompareType.BLURRY);
                    }else{
                        paramEntity.setCompareType(CompareType.EQUALS);
                    }
                    paramEntity.setConnectType(ConnectType.AND);
                    paramEntity.setType(ParamType.STRING);
                    list.add(paramEntity);
                }
            } catch (IllegalAccessException e) {
                // The failing field gets no param, and the loop goes on with the next field.
                log.error(e.toString());
            }
        }
        // The list holds one entry per accepted field, in getDeclaredFields order.
        return list;
    }
}
