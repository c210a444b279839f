/*
 * Checks QueryUtil against an in-memory H2 database through Hibernate. setUp maps only Article,
 * opens one session and one transaction shared by every test, and stores three rows for the cases
 * to filter on. query wraps ParamEntity objects in a QueryModel, builds a criteria WHERE clause
 * from them with QueryUtil.where and orders by id, so ids can be compared with fixed lists. The
 * last two tests check the QueryModel and the params that addQuery and addParam build from an
 * object's or a class's fields.
 */
package top.solvezo.boot.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import top.solvezo.boot.base.query.QueryModel;
import top.solvezo.boot.base.query.entity.ParamEntity;
import top.solvezo.boot.base.query.entity.SortEntity;
import top.solvezo.boot.base.query.enums.CompareType;
import top.solvezo.boot.base.query.enums.SortOrder;
import top.solvezo.core.date.DateUtil;

class QueryUtilTest {

    static SessionFactory factory;

    /**
     * tearDown closes this session without committing the transaction begun in setUp, so the rows
     * exist only in that transaction of the in-memory database.
     */
    static Session session;

    @BeforeAll
    static void setUp() {
        // create-drop builds the table from Article's fields at startup, and validation mode none
        // turns off Bean Validation for the entity.
        factory = new Configuration().addAnnotatedClass(Article.class)
                        .setProperty("hibernate.connection.url", "jdbc:h2:mem:query")
                        .setProperty("hibernate.hbm2ddl.auto", "create-drop")
                        .setProperty("javax.persistence.validation.mode", "none")
                        .buildSessionFactory();
        session = factory.openSession();
        session.beginTransaction();
        // Codes A01, B02 and C03 sort in id order, and only row 2 has a remark. Row 2's created
        // time, 23:30 on 2024-01-02, is what the date range and Date suffix cases turn on.
        save(1L, "Spring 入门", "A01", "2024-01-01 08:00:00", null);
        save(2L, "JPA 查询", "B02", "2024-01-02 23:30:00", "r");
        save(3L, "Redis 锁", "C03", "2024-01-03 09:00:00", null);
        // Flushing sends the inserts to H2 so that the criteria queries in the tests read them.
        session.flush();
    }

    static void save(Long id, String title, String code, String created, String remark) {
        Article article = new Article();
        article.id = id;
        article.title = title;
        article.code = code;
        article.created = DateUtil.parse(created);
        article.remark = remark;
        session.persist(article);
    }

    @AfterAll
    static void tearDown() {
        session.close();
        factory.close();
    }

    /**
     * Each call builds a fresh criteria query over Article, with the WHERE clause taken from
     * QueryUtil.where for the given params.
     */
    static TypedQuery<Article> query(ParamEntity... params) {
        CriteriaBuilder cb = session.getCriteriaBuilder();
        CriteriaQuery<Article> query = cb.createQuery(Article.class);
        Root<Article> root = query.from(Article.class);
        query.where(QueryUtil.where(root, cb, QueryModel.of(1, 10, null, Arrays.asList(params))));
        // Ordering by id makes every expected id list deterministic.
        query.orderBy(cb.asc(root.get("id")));
        return session.createQuery(query);
    }

    static List<Long> ids(ParamEntity... params) {
        return query(params).getResultList().stream().map(a -> a.id).collect(Collectors.toList());
    }

    @Test
    void whereFiltersByCompareType() {
        assertEquals(List.of(2L), ids(ParamEntity.of("code", "B02")));
        assertEquals(List.of(1L, 3L), ids(ParamEntity.of("code", "B02", CompareType.NO_EQUALS)));
        assertEquals(List.of(2L), ids(ParamEntity.of("title", "PA", CompareType.BLURRY)));
        assertEquals(List.of(3L), ids(ParamEntity.of("title", "锁", CompareType.LEFT_BLURRY)));
        assertEquals(List.of(1L), ids(ParamEntity.of("title", "Spring", CompareType.RIGHT_BLURRY)));
        // A null value still yields a filter for ISNULL and NOTNULL. By contrast,
        // whereSkipsBlankFieldAndEmptyValue shows that an empty value for the default type adds
        // none.
        assertEquals(List.of(1L, 3L), ids(ParamEntity.of("remark", null, CompareType.ISNULL)));
        assertEquals(List.of(2L), ids(ParamEntity.of("remark", null, CompareType.NOTNULL)));
        // BETWEEN takes its lower bound from value and its upper bound from valueMax. The result
        // 1, 2 shows that both ends, A01 and B02, are included.
        ParamEntity between = ParamEntity.of("code", "A01", CompareType.BETWEEN);
        between.setValueMax("B02");
        assertEquals(List.of(1L, 2L), ids(between));
        // The codes compare as strings: MORE and LESS exclude B02 itself, while the _EQUALS forms
        // include it.
        assertEquals(List.of(3L), ids(ParamEntity.of("code", "B02", CompareType.MORE)));
        assertEquals(List.of(2L, 3L), ids(ParamEntity.of("code", "B02", CompareType.MORE_EQUALS)));
        assertEquals(List.of(1L), ids(ParamEntity.of("code", "B02", CompareType.LESS)));
        assertEquals(List.of(1L, 2L), ids(ParamEntity.of("code", "B02", CompareType.LESS_EQUALS)));
        assertEquals(List.of(1L, 3L), ids(ParamEntity.of("code", List.of("A01", "C03"), CompareType.IN)));
    }

    @Test
    void whereFiltersByFieldSuffix() {
        // With no CompareType given, a suffix after Of in the field name picks the comparison and
        // is dropped to find the column. So codeOfMore with A01 keeps codes B02 and C03.
        assertEquals(List.of(2L, 3L), ids(ParamEntity.of("codeOfMore", "A01")));
        assertEquals(List.of(1L), ids(ParamEntity.of("codeOfLess", "B02")));
        // The Date suffixes compare created with a date string. OfMoreDate 2024-01-02 keeps row 2,
        // created at 23:30 that day, and row 3. OfLessDate keeps only row 1.
        assertEquals(List.of(2L, 3L), ids(ParamEntity.of("createdOfMoreDate", "2024-01-02")));
        assertEquals(List.of(1L), ids(ParamEntity.of("createdOfLessDate", "2024-01-02")));
        assertEquals(List.of(2L), ids(ParamEntity.of("titleOfLike", "PA")));
        assertEquals(List.of(3L), ids(ParamEntity.of("titleOfLeftLike", "锁")));
        assertEquals(List.of(1L), ids(ParamEntity.of("titleOfRightLike", "Spring")));
        // Each Not form returns the other rows of the three, compared with its Like form above.
        assertEquals(List.of(1L, 3L), ids(ParamEntity.of("titleOfNotLike", "PA")));
        assertEquals(List.of(1L, 2L), ids(ParamEntity.of("titleOfNotLeftLike", "锁")));
        assertEquals(List.of(2L, 3L), ids(ParamEntity.of("titleOfNotRightLike", "Spring")));
        assertEquals(List.of(1L, 3L), ids(ParamEntity.of("codeOfIn", List.of("A01", "C03"))));
        assertEquals(List.of(2L), ids(ParamEntity.of("codeOfNotIn", List.of("A01", "C03"))));
        // OfIsNull takes a flag string: 1 keeps the rows whose remark is null, and 0 keeps the one
        // row with a remark.
        assertEquals(List.of(1L, 3L), ids(ParamEntity.of("remarkOfIsNull", "1")));
        assertEquals(List.of(2L), ids(ParamEntity.of("remarkOfIsNull", "0")));
    }

    @Test
    void whereBindsEachMemberOfAnInList() {
        for (ParamEntity param : List.of(ParamEntity.of("code", List.of("A01", "C03"), CompareType.IN),
                        ParamEntity.of("codeOfIn", List.of("A01", "C03")), ParamEntity.of("codeOfNotIn", List.of("A01", "C03")))) {
            String hql = query(param).unwrap(org.hibernate.query.Query.class).getQueryString();
            assertTrue(hql.contains("in (:param0, :param1)"), hql);
        }
    }

    @Test
    void whereDateRangeIncludesTheWholeEndDay() {
        assertEquals(List.of(2L), ids(ParamEntity.of("createdOfStart", "2024-01-02"),
                        ParamEntity.of("createdOfEnd", "2024-01-02")));
        assertEquals(List.of(2L, 3L), ids(ParamEntity.of("createdOfStart", "2024-01-02")));
        assertEquals(List.of(1L, 2L), ids(ParamEntity.of("createdOfEnd", "2024-01-02")));
    }

    @Test
    void whereSkipsBlankFieldAndEmptyValue() {
        // A blank field name and an empty value each add no filter, so all three rows come back.
        assertEquals(List.of(1L, 2L, 3L), ids(ParamEntity.of("", "B02"), ParamEntity.of("code", "")));
    }

    /**
     * Input for addQuery. The paging and sort fields fill the model, while id and the null remark
     * are expected to add no param.
     */
    public static class ArticleQuery {
        public Integer pageNumber = 2;
        public Integer pageSize = 10;
        public String sortField = "created";
        public String sortOrder;
        public Long id = 5L;
        public String title = "JPA";
        public String userName = "Tom";
        public String code = "B02";
        public String remark;
    }

    @Test
    void addQueryBuildsPagingSortAndParams() {
        QueryModel model = QueryUtil.addQuery(new ArticleQuery());
        assertEquals(2, model.getPageNumber());
        assertEquals(10, model.getPageSize());
        SortEntity sort = model.getSorts().get(0);
        assertEquals("created", sort.getField());
        // With sortOrder left null, the sort comes out as DESC.
        assertEquals(SortOrder.DESC, sort.getOrder());
        Map<String, CompareType> types = model.getParams().stream()
                        .collect(Collectors.toMap(ParamEntity::getField, ParamEntity::getCompareType));
        // title and userName are expected as BLURRY and code as EQUALS. No param appears for id,
        // remark, or the paging and sort fields.
        assertEquals(Map.of("title", CompareType.BLURRY, "userName", CompareType.BLURRY, "code", CompareType.EQUALS), types);

        ArticleQuery ascending = new ArticleQuery();
        ascending.sortOrder = "ASC";
        assertEquals(SortOrder.ASC, QueryUtil.addQuery(ascending).getSorts().get(0).getOrder());
        ascending.sortField = null;
        // Without a sort field, the sort list is null rather than empty.
        assertNull(QueryUtil.addQuery(ascending).getSorts());
    }

    /**
     * Mixes static and instance fields, because addParam receives only the Class.
     */
    static class Defaults {
        static Long id = 1L;
        static String title = "JPA";
        String code = "B02";
        String remark;
    }

    @Test
    void addParamReadsFieldValues() {
        Map<String, Object> values = QueryUtil.addParam(Defaults.class).stream()
                        .collect(Collectors.toMap(ParamEntity::getField, ParamEntity::getValue));
        // Only title and code become params; the static id and the null remark do not.
        assertEquals(Map.of("title", "JPA", "code", "B02"), values);
        // Used together as filters, these params match only row 2, whose title is JPA and code is
        // B02.
        assertEquals(List.of(2L), ids(QueryUtil.addParam(Defaults.class).toArray(new ParamEntity[0])));
    }
}
