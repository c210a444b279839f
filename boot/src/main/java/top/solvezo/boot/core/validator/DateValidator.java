/*
 * Declares a Bean Validation constraint for fields, checked by DateValidatorImpl, that requires a
 * string to parse with the dateFormat pattern.
 */
package top.solvezo.boot.core.validator;

import jakarta.validation.Constraint;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 日期字符格式校验器
 *
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = DateValidatorImpl.class)
public @interface DateValidator {

    String message() default "日期字符格式不匹配";

    // groups and payload are the members Jakarta Validation requires on every constraint
    // annotation.
    Class<?>[] groups() default {};

    Class<?>[] payload() default {};

    /**
     * 格式
     *
     * @return String
     */
    String dateFormat() default "yyyy-MM-dd HH:mm:ss";
}
