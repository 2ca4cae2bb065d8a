/*
 * Checks CommonUtils.isValidIdCard on 18-character resident ID numbers: the last character, where
 * X is accepted in either case, must match the rest. The embedded birth date must exist, and other
 * lengths or a letter among the digits are rejected.
 */
package com.store.game.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommonUtilsTest {

    @Test
    public void residentIdNeedsItsChecksumAndARealBirthDate() {
        assertTrue(CommonUtils.isValidIdCard("110105199003071239"));
        assertTrue(CommonUtils.isValidIdCard("11010519880517100X"));
        assertTrue(CommonUtils.isValidIdCard("11010519880517100x"));
        assertFalse(CommonUtils.isValidIdCard("110105199003071238"));
        assertFalse(CommonUtils.isValidIdCard("110105198805171001"));
        // Digits seven to fourteen read 19800230, a date that does not exist.
        assertFalse(CommonUtils.isValidIdCard("440308198002300011"));
        assertFalse(CommonUtils.isValidIdCard("11010519900307123"));
        assertFalse(CommonUtils.isValidIdCard("1101051990030712390"));
        assertFalse(CommonUtils.isValidIdCard("1101051990O3071239"));
    }
}
