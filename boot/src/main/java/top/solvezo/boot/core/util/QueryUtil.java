/*
 * Builds JPA Criteria filters from query parameters and builds QueryModel objects from plain
 * beans. addQuery (from a bean's non-empty properties) and addParam (from a class's default field
 * values) turn values into ParamEntity entries. Both use a fuzzy match for names containing
 * "title" or "name" and equality otherwise. where walks a QueryModel's params. It handles the
 * field-name suffixes OfStart, OfEnd, OfMore, OfLess and OfIn itself and passes every other param
 * to compareType, which shares the in helper. Every method is static and keeps no state between
 * calls.
 */
package top.solvezo.boot.core.util;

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

import top.solvezo.boot.core.query.QueryModel;
import top.solvezo.boot.core.query.entity.ParamEntity;
import top.solvezo.boot.core.query.entity.SortEntity;
import top.solvezo.boot.core.query.enums.CompareTypeEnum;
import top.solvezo.boot.core.query.enums.ConnectTypeEnum;
import top.solvezo.boot.core.query.enums.ParamTypeEnum;
import top.solvezo.boot.core.query.enums.SortOrderEnum;
import top.solvezo.core.bean.BeanUtil;
import top.solvezo.core.date.DateUtil;
import top.solvezo.core.util.RsObject;
import top.solvezo.core.util.RsReflect;
import top.solvezo.core.util.RsString;

public class QueryUtil {

    /**
     * Resolves the param's field on root and picks exactly one predicate by compare type. The
     * result is null when the compare type is null or matches no branch, and where drops that
     * null. The LIKE, BETWEEN and ordering branches call value.toString(), so those types need a
     * non-null value.
     */
    public static Predicate compareType(Root root, CriteriaBuilder cb, ParamEntity param) {
        Object value = param.getValue();
        Path<String> field = root.get(param.getField());
        Predicate predicate = null;
        if (param.getCompareType() == CompareTypeEnum.EQUALS) {
            predicate = cb.equal(field, value);
        } else if (param.getCompareType() == CompareTypeEnum.NO_EQUALS) {
            predicate = cb.notEqual(field, value);
        } else if (param.getCompareType() == CompareTypeEnum.BLURRY) {
            // With value "abc" the pattern is "%abc%", which matches the text anywhere in the
            // field; '%' is a char, but concatenating it with a String yields a String.
            predicate = cb.like(field, '%' + value.toString() + '%');
        } else if (param.getCompareType() == CompareTypeEnum.LEFT_BLURRY) {
            // Value "abc" gives "%abc", so the field must end with the text.
            predicate = cb.like(field, '%' + value.toString());
        } else if (param.getCompareType() == CompareTypeEnum.RIGHT_BLURRY) {
            // Value "abc" gives "abc%", so the field must start with the text.
            predicate = cb.like(field, value.toString() + '%');
        } else if (param.getCompareType() == CompareTypeEnum.ISNULL) {
            predicate = cb.isNull(field);
        } else if (param.getCompareType() == CompareTypeEnum.NOTNULL) {
            predicate = cb.isNotNull(field);
        } else if (param.getCompareType() == CompareTypeEnum.BETWEEN) {
            // value is the lower bound and valueMax the upper bound, both inclusive as in SQL
            // BETWEEN, so valueMax must also be set.
            predicate = cb.between(field, value.toString(), param.getValueMax().toString());
        } else if (param.getCompareType() == CompareTypeEnum.MORE) {
            predicate = cb.greaterThan(field, value.toString());
        } else if (param.getCompareType() == CompareTypeEnum.MORE_EQUALS) {
            predicate = cb.greaterThanOrEqualTo(field, value.toString());
        } else if (param.getCompareType() == CompareTypeEnum.LESS) {
            predicate = cb.lessThan(field, value.toString());
        } else if (param.getCompareType() == CompareTypeEnum.LESS_EQUALS) {
            predicate = cb.lessThanOrEqualTo(field, value.toString());
        } else if (param.getCompareType() == CompareTypeEnum.IN) {
            predicate = in(field, value);
        }
        return predicate;
    }

    /**
     * A Collection is spread into the IN list element by element; any other object is passed as
     * the only element, giving a one-value IN.
     */
    private static Predicate in(Expression<?> expression, Object value) {
        return value instanceof Collection ? expression.in((Collection<?>) value) : expression.in(value);
    }

    /**
     * Returns the predicates as an array for the caller to combine; the params' connect types are
     * not read here. A param is skipped when its field is blank, or when its value is empty and
     * the compare type is not ISNULL or NOTNULL.
     */
    public static Predicate[] where(Root root, CriteriaBuilder cb, QueryModel queryModel) {
        List<Predicate> list = new ArrayList<>();
        List<ParamEntity> params = queryModel.getParams();
        // Maps a base field name to its "OfStart" and/or "OfEnd" raw values, so both halves of a
        // date range can be joined after the loop whatever order they arrive in.
        Map<String, Map<String, Object>> dataMap = new HashMap<>(16);
        if (params != null && !params.isEmpty()) {
            for (ParamEntity param : params) {
                if (RsString.isNotBlank(param.getField())) {
                    // ISNULL and NOTNULL need no value, so they pass even when the value is empty.
                    if (RsObject.isNotEmpty(param.getValue()) || param.getCompareType() == CompareTypeEnum.ISNULL
                            || param.getCompareType() == CompareTypeEnum.NOTNULL) {
                        // For example, "createTimeOfStart" is collected under the base name
                        // "createTime".
                        if (param.getField().endsWith("OfStart") || param.getField().endsWith("OfEnd")) {
                            String suffix = "";
                            if (param.getField().endsWith("OfStart")) {
                                suffix = "OfStart";
                            } else if (param.getField().endsWith("OfEnd")) {
                                suffix = "OfEnd";
                            }
                            if (RsString.isNotBlank(suffix)) {
                                // lastIndexOf strips only the trailing suffix, so a name
                                // containing the suffix earlier still keeps its full base name.
                                int i = param.getField().lastIndexOf(suffix);
                                String fieldName = param.getField().substring(0, i);
                                // If two params give the same base name and suffix, the later
                                // value replaces the earlier one.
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
                            list.add(cb.greaterThan(root.get(fieldName), param.getValue().toString()));
                        } else if (param.getField().endsWith("OfLess")) {
                            int i = param.getField().lastIndexOf("OfLess");
                            String fieldName = param.getField().substring(0, i);
                            list.add(cb.lessThan(root.get(fieldName), param.getValue().toString()));
                        } else if (param.getField().endsWith("OfIn")) {
                            int i = param.getField().lastIndexOf("OfIn");
                            String fieldName = param.getField().substring(0, i);
                            // The OfIn value may be a Collection or a single value; see in.
                            list.add(in(root.get(fieldName), param.getValue()));
                        } else {
                            Predicate predicate = compareType(root, cb, param);
                            if (predicate != null) {
                                list.add(predicate);
                            }
                        }
                    }
                }
            }
        }
        // Runs only after all params are read, because a start and an end for one field may come
        // in any order.
        if (!dataMap.isEmpty()) {
            for (Map.Entry<String, Map<String, Object>> entry : dataMap.entrySet()) {
                Map<String, Object> fieldMap = entry.getValue();
                // Only the keys "OfStart" and "OfEnd" are ever put, so a size of 2 means both
                // bounds are present. The end passes through DateUtil.endOfDay before both go into
                // an inclusive between.
                if (fieldMap.size() == 2) {
                    Date start = DateUtil.parse(fieldMap.get("OfStart").toString());
                    Date end = DateUtil.parse(fieldMap.get("OfEnd").toString());
                    list.add(cb.between(root.get(entry.getKey()), start, DateUtil.endOfDay(end)));
                } else if (fieldMap.size() == 1) {
                    if (fieldMap.containsKey("OfStart")) {
                        list.add(cb.greaterThanOrEqualTo(root.get(entry.getKey()), DateUtil.parse(fieldMap.get("OfStart").toString())));
                    } else if (fieldMap.containsKey("OfEnd")) {
                        Date end = DateUtil.parse(fieldMap.get("OfEnd").toString());
                        list.add(cb.lessThanOrEqualTo(root.get(entry.getKey()), DateUtil.endOfDay(end)));
                    }
                }
            }
        }
        return list.toArray(new Predicate[list.size()]);
    }

    /**
     * Turns a bean into a QueryModel via BeanUtil.beanToMap. pageNumber and pageSize are copied
     * when present and are cast to Integer, so they must hold Integer values. The other properties
     * become AND-connected STRING params, and sortField/sortOrder become at most one sort.
     */
    public static <T> QueryModel addQuery(T entity) {
        Map<String, Object> map = BeanUtil.beanToMap(entity, false, true);
        QueryModel queryModel = new QueryModel();

        if (RsObject.isNotNull(map.get("pageNumber")) && RsObject.isNotEmpty(map.get("pageNumber"))) {
            queryModel.setPageNumber((Integer) map.get("pageNumber"));
        }
        if (RsObject.isNotNull(map.get("pageSize")) && RsObject.isNotEmpty(map.get("pageSize"))) {
            queryModel.setPageSize((Integer) map.get("pageSize"));
        }

        List<ParamEntity> params = new ArrayList<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Identity, serialization and paging/sorting keys are excluded, so only real filter
            // values become params.
            boolean isParam = RsObject.isNotNull(entry.getValue()) && RsObject.isNotEmpty(entry.getValue())
                    && !"serialVersionUID".equals(entry.getKey())
                    && !"id".equals(entry.getKey())
                    && !"pageNumber".equals(entry.getKey())
                    && !"pageSize".equals(entry.getKey())
                    && !"sortField".equals(entry.getKey())
                    && !"sortOrder".equals(entry.getKey());
            if (isParam) {
                ParamEntity paramEntity = new ParamEntity();
                paramEntity.setField(entry.getKey());
                paramEntity.setValue(entry.getValue());
                // The "title" check runs before "name", but both give BLURRY. For example,
                // "nickname" gets a LIKE "%value%" match, while "status" gets EQUALS.
                if (RsString.indexOf(entry.getKey(), "title", true) > -1) {
                    paramEntity.setCompareType(CompareTypeEnum.BLURRY);
                } else if (RsString.indexOf(entry.getKey(), "name", true) > -1) {
                    paramEntity.setCompareType(CompareTypeEnum.BLURRY);
                } else {
                    paramEntity.setCompareType(CompareTypeEnum.EQUALS);
                }
                // The connect type and param type are fixed for every entry, whatever the
                // property's real type.
                paramEntity.setConnectType(ConnectTypeEnum.AND);
                paramEntity.setType(ParamTypeEnum.STRING);
                params.add(paramEntity);
            }
        }
        queryModel.setParams(params);

        // A sort is created only when sortField is present; without it the model has no sorts set
        // here.
        if (RsObject.isNotNull(map.get("sortField")) && RsObject.isNotEmpty(map.get("sortField"))) {
            List<SortEntity> sorts = new ArrayList<>();
            SortEntity sortEntity = new SortEntity();
            sortEntity.setField((String) map.get("sortField"));
            if (RsObject.isNotNull(map.get("sortOrder")) && RsObject.isNotEmpty(map.get("sortOrder"))) {
                // "asc" in any letter case gives ASC; any other text, such as "up", and a missing
                // sortOrder both give DESC.
                if ("asc".equalsIgnoreCase((String) map.get("sortOrder"))) {
                    sortEntity.setOrder(SortOrderEnum.ASC);
                } else {
                    sortEntity.setOrder(SortOrderEnum.DESC);
                }
            } else {
                sortEntity.setOrder(SortOrderEnum.DESC);
            }
            sorts.add(sortEntity);
            queryModel.setSorts(sorts);
        }

        return queryModel;
    }

    /**
     * Instantiates clazz through RsReflect.newInstance and reads only the fields declared on clazz
     * itself, not inherited ones. A field becomes a param only when its value on the fresh
     * instance is non-null, so only fields set by an initializer or constructor produce filters.
     * The order follows getDeclaredFields, which the JDK does not guarantee.
     */
    public static List<ParamEntity> addParam(Class<?> clazz) {
        List<ParamEntity> list = new LinkedList<>();
        Field[] fields = clazz.getDeclaredFields();
        Object obj = RsReflect.newInstance(clazz);
        for (Field field : fields) {
            // Makes private fields readable by field.get below.
            field.setAccessible(true);
            ParamEntity paramEntity = new ParamEntity();
            try {
                // serialVersionUID and id are never turned into filters, whatever their values.
                if (!"serialVersionUID".equals(field.getName())
                        && !"id".equals(field.getName())
                        && RsReflect.getFieldValue(obj, field) != null) {
                    paramEntity.setField(field.getName());
                    paramEntity.setValue(field.get(obj));
                    if (RsString.indexOf(field.getName(), "title", true) > -1) {
                        paramEntity.setCompareType(CompareTypeEnum.BLURRY);
                    } else if (RsString.indexOf(field.getName(), "name", true) > -1) {
                        paramEntity.setCompareType(CompareTypeEnum.BLURRY);
                    } else {
                        paramEntity.setCompareType(CompareTypeEnum.EQUALS);
                    }
                    paramEntity.setConnectType(ConnectTypeEnum.AND);
                    paramEntity.setType(ParamTypeEnum.STRING);
                    list.add(paramEntity);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

}
