/*
 * Counts characters without trimming, so eight spaces pass and seven letters fail; null fails. The
 * error text is built from MIN_LENGTH, so the message always matches the rule.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * The input (a password) is at least {@value #MIN_LENGTH} characters long.
 */
public class GBPasswordLengthInputValidator extends GBUIInputValidator {

    public static final int MIN_LENGTH = 8;

    public GBPasswordLengthInputValidator() {
        setErrorMessage(Languages.getPasswordLengthError(MIN_LENGTH));
    }

    @Override
    public boolean isValid(String text) {
        return text != null && text.length() >= MIN_LENGTH;
    }
}
