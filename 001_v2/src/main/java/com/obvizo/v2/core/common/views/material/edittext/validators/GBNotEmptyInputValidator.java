/*
 * Rejects only null and the empty string, unlike the mandatory-field check, so " " passes;
 * failures show the same required-field error.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * The input holds at least one character, spaces included.
 */
public class GBNotEmptyInputValidator extends GBUIInputValidator {

    public GBNotEmptyInputValidator() {
        setErrorMessage(Languages.getProfileV3EditFieldRequiredError());
    }

    @Override
    public boolean isValid(String text) {
        return text != null && !text.isEmpty();
    }
}
