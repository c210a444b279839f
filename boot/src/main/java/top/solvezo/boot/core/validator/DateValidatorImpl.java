/*
 * Checks a string field against the DateValidator pattern. initialize stores dateFormat once, then
 * isValid parses each value with it.
 */
package top.solvezo.boot.core.validator;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Date;

import top.solvezo.core.util.RsDate;
import top.solvezo.core.util.RsString;

/**
 * 日期校验实现类
 *
 */
public class DateValidatorImpl implements ConstraintValidator<DateValidator, String> {
    private String dateFormat;

    @Override
    public void initialize(DateValidator constraintAnnotation) {
        this.dateFormat = constraintAnnotation.dateFormat();
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext constraintValidatorContext) {
        // RsString.isBlank covers null as well as empty text.
        if (RsString.isBlank(value)) {
            // 这里不需要 用NotEmpty等注解来校验
            return true;
        }
        // A parse exception or a null result both make the value invalid instead of propagating an
        // error to the validator.
        try {
            Date date = RsDate.parse(value, dateFormat);
            return date != null;
        } catch (Exception e) {
            return false;
        }
    }
}
