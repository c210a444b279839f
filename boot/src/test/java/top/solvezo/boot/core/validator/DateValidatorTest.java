/*
 * Runs DateValidator through the default Jakarta validator on a form with one field in the default
 * format and one in yyyy-MM-dd, counting violations.
 */
package top.solvezo.boot.core.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.validation.Validation;
import jakarta.validation.Validator;

import org.junit.jupiter.api.Test;

class DateValidatorTest {

    static class Form {
        @DateValidator
        String time;

        @DateValidator(dateFormat = "yyyy-MM-dd")
        String day;

        Form(String time, String day) {
            this.time = time;
            this.day = day;
        }
    }

    final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    int violations(String time, String day) {
        return validator.validate(new Form(time, day)).size();
    }

    @Test
    void checksTheFormat() {
        assertEquals(0, violations("2024-01-01 10:00:00", "2024-01-01"));
        assertEquals(2, violations("2024-01-01", "2024/01/01"));
        // A blank or null value gives no violation.
        assertEquals(0, violations(" ", null));
    }

    @Test
    void refusesTrailingTextAndImpossibleDates() {
        assertEquals(1, violations("2024-01-01 10:00:00xyz", null));
        // Trailing text and a February 30 each give one violation, so parsing is strict.
        assertEquals(1, violations("2024-02-30 10:00:00", null));
    }
}
