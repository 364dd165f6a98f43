package com.obvizo.v2.core.common.views.material.edittext.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.gbuikit.components.textfield.GBUITextField;
import com.obvizo.v2.core.data.languages.Languages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input rules of the login, signup, profile and newsletter fields, added to a field as the screens add them. */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorsTest {

    private static GBUITextField.InputValidators rules(GBUIInputValidator... validators) {
        GBUITextField.InputValidators list = new GBUITextField.InputValidators();
        for (GBUIInputValidator validator : validators) {
            list.add(validator);
        }
        return list;
    }

    @Test
    public void signupPasswordNeedsEightCharactersWithoutSpaces() {
        GBUITextField.InputValidators password = rules(new GBPasswordLengthInputValidator(), new GBPasswordWhiteSpaceInputValidator());
        assertTrue(password.hasError("seven77"));
        assertTrue(password.hasError("eight 88"));
        assertTrue(password.hasError("eight\t88"));
        assertFalse(password.hasError("eight888"));
    }

    @Test
    public void mandatoryRefusesBlankAndNotEmptyOnlyNothing() {
        assertTrue(rules(new GBMandatoryFieldInputValidator()).hasError("   "));
        assertTrue(rules(new GBMandatoryFieldInputValidator()).hasError(null));
        assertFalse(rules(new GBMandatoryFieldInputValidator()).hasError(" a "));
        assertTrue(rules(new GBNotEmptyInputValidator()).hasError(""));
        assertFalse(rules(new GBNotEmptyInputValidator()).hasError(" "));
    }

    @Test
    public void emailAndOptionalWebsite() {
        GBUITextField.InputValidators email = rules(new GBEmailInputValidator());
        assertFalse(email.hasError("someone@example.com"));
        assertTrue(email.hasError("someone@"));
        assertTrue(email.hasError("someone example.com"));
        GBUITextField.InputValidators website = rules(new GBWebsiteInputValidator());
        assertFalse(website.hasError(""));
        assertFalse(website.hasError("https://example.com/page"));
        assertFalse(website.hasError("example.com"));
        assertTrue(website.hasError("not a site"));
    }

    @Test
    public void fieldShowsTheFirstBrokenRuleAndClearsOnValidInput() {
        GBUITextField field = new GBUITextField(RuntimeEnvironment.getApplication());
        field.getInputValidators().add(new GBMandatoryFieldInputValidator());
        field.getInputValidators().add(new GBEmailInputValidator());

        field.setText("someone@");
        assertFalse(field.forceInputValidation());
        assertTrue(field.isError());
        assertEquals(Languages.getFieldErrorEmail(), field.getInputValidators().get(1).getErrorMessage());

        field.setText("someone@example.com");
        assertTrue(field.forceInputValidation());
        assertFalse(field.isError());
    }
}
