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

    public static Predicate compareType(Root root, CriteriaBuilder cb, ParamEntity p) {
        Object v = p.getValue();
        Path<String> field = root.get(p.getField());
        Predicate predicate = null;
        if (p.getCompareType() == CompareTypeEnum.EQUALS) {
            predicate = cb.equal(field, v);
        } else if (p.getCompareType() == CompareTypeEnum.NO_EQUALS) {
            predicate = cb.notEqual(field, v);
        } else if (p.getCompareType() == CompareTypeEnum.BLURRY) {
            predicate = cb.like(field, '%' + v.toString() + '%');
        } else if (p.getCompareType() == CompareTypeEnum.LEFT_BLURRY) {
            predicate = cb.like(field, '%' + v.toString());
        } else if (p.getCompareType() == CompareTypeEnum.RIGHT_BLURRY) {
            predicate = cb.like(field, v.toString() + '%');
        } else if (p.getCompareType() == CompareTypeEnum.ISNULL) {
            predicate = cb.isNull(field);
        } else if (p.getCompareType() == CompareTypeEnum.NOTNULL) {
            predicate = cb.isNotNull(field);
        } else if (p.getCompareType() == CompareTypeEnum.BETWEEN) {
            predicate = cb.between(field, v.toString(), p.getValueMax().toString());
        } else if (p.getCompareType() == CompareTypeEnum.MORE) {
            predicate = cb.greaterThan(field, v.toString());
        } else if (p.getCompareType() == CompareTypeEnum.MORE_EQUALS) {
            predicate = cb.greaterThanOrEqualTo(field, v.toString());
        } else if (p.getCompareType() == CompareTypeEnum.LESS) {
            predicate = cb.lessThan(field, v.toString());
        } else if (p.getCompareType() == CompareTypeEnum.LESS_EQUALS) {
            predicate = cb.lessThanOrEqualTo(field, v.toString());
        } else if (p.getCompareType() == CompareTypeEnum.IN) {
            predicate = v instanceof Collection ? field.in((Collection<?>) v) : field.in(v);
        }
        return predicate;
    }

    public static Predicate[] where(Root root, CriteriaBuilder cb, QueryModel queryModel) {
        List<Predicate> list = new ArrayList<>();
        List<ParamEntity> params = queryModel.getParams();
        Map<String, Map<String, Object>> dataMap = new HashMap<String, Map<String, Object>>(16);
        if (params != null && !params.isEmpty()) {
            for (ParamEntity p : params) {
                if (RsString.isNotBlank(p.getField())) {
                    if (RsObject.isNotEmpty(p.getValue()) || p.getCompareType() == CompareTypeEnum.ISNULL
                            || p.getCompareType() == CompareTypeEnum.NOTNULL) {
                        if (p.getField().endsWith("OfStart") || p.getField().endsWith("OfEnd")) {
                            String suffix = "";
                            if (p.getField().endsWith("OfStart")) {
                                suffix = "OfStart";
                            } else if (p.getField().endsWith("OfEnd")) {
                                suffix = "OfEnd";
                            }
                            if (RsString.isNotBlank(suffix)) {
                                int i = p.getField().lastIndexOf(suffix);
                                String s = p.getField().substring(0, i);
                                if (dataMap.containsKey(s)) {
                                    Map<String, Object> m = dataMap.get(s);
                                    m.put(suffix, p.getValue());
                                    dataMap.put(s, m);
                                } else {
                                    Map<String, Object> m = new HashMap<String, Object>(8);
                                    m.put(suffix, p.getValue());
                                    dataMap.put(s, m);
                                }
                            }
                        } else if (p.getField().endsWith("OfMore")) {
                            int i = p.getField().lastIndexOf("OfMore");
                            String s = p.getField().substring(0, i);
                            list.add(cb.greaterThan(root.get(s), p.getValue().toString()));
                        } else if (p.getField().endsWith("OfLess")) {
                            int i = p.getField().lastIndexOf("OfLess");
                            String s = p.getField().substring(0, i);
                            list.add(cb.lessThan(root.get(s), p.getValue().toString()));
                        } else if (p.getField().endsWith("OfIn")) {
                            int i = p.getField().lastIndexOf("OfIn");
                            String s = p.getField().substring(0, i);
                            list.add(p.getValue() instanceof Collection ? root.get(s).in((Collection<?>) p.getValue())
                                    : root.get(s).in(p.getValue()));
                        } else {
                            Predicate predicate = compareType(root, cb, p);
                            if (predicate != null) {
                                list.add(predicate);
                            }
                        }
                    }
                }
            }
        }
        if (!dataMap.isEmpty()) {
            for (Map.Entry<String, Map<String, Object>> entry : dataMap.entrySet()) {
                Map<String, Object> ma = entry.getValue();
                if (ma.size() == 2) {
                    Date start = DateUtil.parse(ma.get("OfStart").toString());
                    Date end = DateUtil.parse(ma.get("OfEnd").toString());
                    list.add(cb.between(root.get(entry.getKey()), start, DateUtil.endOfDay(end)));
                } else if (ma.size() == 1) {
                    if (ma.containsKey("OfStart")) {
                        list.add(cb.greaterThanOrEqualTo(root.get(entry.getKey()), DateUtil.parse(ma.get("OfStart").toString())));
                    } else if (ma.containsKey("OfEnd")) {
                        Date end = DateUtil.parse(ma.get("OfEnd").toString());
                        list.add(cb.lessThanOrEqualTo(root.get(entry.getKey()), DateUtil.endOfDay(end)));
                    }
                }
            }
        }
        Predicate[] arr = new Predicate[list.size()];
        return list.toArray(arr);
    }

    public static <T> QueryModel addQuery(T clazz) {
        Map<String, Object> map = BeanUtil.beanToMap(clazz, false, true);
        QueryModel qm = new QueryModel();

        if (RsObject.isNotNull(map.get("pageNumber")) && RsObject.isNotEmpty(map.get("pageNumber"))) {
            qm.setPageNumber((Integer) map.get("pageNumber"));
        }
        if (RsObject.isNotNull(map.get("pageSize")) && RsObject.isNotEmpty(map.get("pageSize"))) {
            qm.setPageSize((Integer) map.get("pageSize"));
        }

        List<ParamEntity> params = new ArrayList<ParamEntity>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            boolean theCondition = RsObject.isNotNull(entry.getValue()) && RsObject.isNotEmpty(entry.getValue())
                    && !"serialVersionUID".equals(entry.getKey())
                    && !"id".equals(entry.getKey())
                    && !"pageNumber".equals(entry.getKey())
                    && !"pageSize".equals(entry.getKey())
                    && !"sortField".equals(entry.getKey())
                    && !"sortOrder".equals(entry.getKey());
            if (theCondition) {
                ParamEntity paramEntity = new ParamEntity();
                paramEntity.setField(entry.getKey());
                paramEntity.setValue(entry.getValue());
                if (RsString.indexOf(entry.getKey(), "title", true) > -1) {
                    paramEntity.setCompareType(CompareTypeEnum.BLURRY);
                } else if (RsString.indexOf(entry.getKey(), "name", true) > -1) {
                    paramEntity.setCompareType(CompareTypeEnum.BLURRY);
                } else {
                    paramEntity.setCompareType(CompareTypeEnum.EQUALS);
                }
                paramEntity.setConnectType(ConnectTypeEnum.AND);
                paramEntity.setType(ParamTypeEnum.STRING);
                params.add(paramEntity);
            }
        }
        qm.setParams(params);

        if (RsObject.isNotNull(map.get("sortField")) && RsObject.isNotEmpty(map.get("sortField"))) {
            List<SortEntity> sorts = new ArrayList<SortEntity>();
            SortEntity sortEntity = new SortEntity();
            sortEntity.setField((String) map.get("sortField"));
            if (RsObject.isNotNull(map.get("sortOrder")) && RsObject.isNotEmpty(map.get("sortOrder"))) {
                if ("asc".equalsIgnoreCase((String) map.get("sortOrder"))) {
                    sortEntity.setOrder(SortOrderEnum.ASC);
                } else {
                    sortEntity.setOrder(SortOrderEnum.DESC);
                }
            } else {
                sortEntity.setOrder(SortOrderEnum.DESC);
            }
            sorts.add(sortEntity);
            qm.setSorts(sorts);
        }

        return qm;
    }

    public static List<ParamEntity> addParam(Class<?> clazz) {
        List<ParamEntity> list = new LinkedList<ParamEntity>();
        Field[] fields = clazz.getDeclaredFields();
        Object obj = RsReflect.newInstance(clazz);
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            f.setAccessible(true);
            ParamEntity paramEntity = new ParamEntity();
            try {
                if (!"serialVersionUID".equals(f.getName())
                        && !"id".equals(f.getName())
                        && RsReflect.getFieldValue(obj, f) != null) {
                    paramEntity.setField(f.getName());
                    paramEntity.setValue(f.get(obj));
                    if (RsString.indexOf(f.getName(), "title", true) > -1) {
                        paramEntity.setCompareType(CompareTypeEnum.BLURRY);
                    } else if (RsString.indexOf(f.getName(), "name", true) > -1) {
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
