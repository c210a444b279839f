/*
 * A minimal JPA entity whose text, timestamp and nullable remark columns the query tests filter
 * on.
 */
package top.solvezo.boot.base.util;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 测试实体
 */
@Entity
public class Article {

    @Id
    Long id;

    String title;

    String code;

    @Temporal(TemporalType.TIMESTAMP)
    Date created;

    String remark;
}
