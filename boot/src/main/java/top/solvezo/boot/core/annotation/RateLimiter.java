package top.solvezo.boot.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 限流注解
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RateLimiter {

    /**
     * rate limit name
     *
     * @return name
     */
    String name() default "";

    /**
     * rate limit count
     *
     * @return rate limit count
     */
    long rate() default 5L;

    /**
     * time interval
     * default => millisecond
     *
     * @return time interval
     */
    long interval() default 1000L;

    /**
     * 是否需要根据IP限定
     *
     * @return 是否需要，默认不需要
     */
    boolean ipLimit() default false;
}
