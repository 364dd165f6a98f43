package com.obvizo.v2.core.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules the login, signup, profile and newsletter forms check with. */
@RunWith(RobolectricTestRunner.class)
public class UtilsInputRulesTest {

    /** The email pattern every form passes to isRegexValid. */
    private static final String EMAIL = "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$";

    @Test
    public void emailPatternAcceptsAddressesInAnyCaseAndRefusesMalformedOnes() {
        assertTrue(Utils.isRegexValid("jane.doe+news@example.co.uk", EMAIL));
        assertTrue(Utils.isRegexValid("JANE@EXAMPLE.COM", EMAIL));
        assertFalse(Utils.isRegexValid(".jane@example.com", EMAIL));
        assertFalse(Utils.isRegexValid("jane@example", EMAIL));
        assertFalse(Utils.isRegexValid("jane example@example.com", EMAIL));
        assertFalse(Utils.isRegexValid(null, EMAIL));
        assertTrue(Utils.isEmail(" jane@example.com "));
        assertFalse(Utils.isEmail("+33 6 12 34 56 78"));
        assertTrue(Utils.isPhone("+33 6 12 34 56 78"));
        assertFalse(Utils.isPhone("12-34"));
    }

    @Test
    public void emptyBlankAndNullTextsAreRefused() {
        assertFalse(Utils.isStringValid("   "));
        assertFalse(Utils.isStringValid(null));
        assertTrue(Utils.isStringValid(" a "));
        assertFalse(Utils.areStringValid("name", "", "password"));
        assertTrue(Utils.areStringValid("name", "login", "password"));
        assertFalse(Utils.isStringNonNull("null"));
        assertFalse(Utils.isStringNonNull(""));
        assertTrue(Utils.containsWhiteSpace("pass word"));
        assertFalse(Utils.containsWhiteSpace("password"));
    }

    @Test
    public void gridRowsCountPartialRows() {
        assertEquals(3, Utils.calculateTotalNumberRaws(5, 2));
        assertEquals(2, Utils.calculateTotalNumberRaws(4, 2));
        assertEquals(0, Utils.calculateRawPositionOfItem(1, 2));
        assertEquals(1, Utils.calculateRawPositionOfItem(2, 2));
    }
}
