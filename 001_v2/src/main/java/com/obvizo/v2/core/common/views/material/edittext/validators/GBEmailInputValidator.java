/*
 * Checks that a field holds an email address by handing the test to Utils.isEmail; when that fails
 * it reports the email error text from Languages.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * The input is an email address (surrounding spaces aside).
 */
public class GBEmailInputValidator extends GBUIInputValidator {

    public GBEmailInputValidator() {
        setErrorMessage(Languages.getFieldErrorEmail());
    }

    @Override
    public boolean isValid(String text) {
        return Utils.isEmail(text);
    }
}
