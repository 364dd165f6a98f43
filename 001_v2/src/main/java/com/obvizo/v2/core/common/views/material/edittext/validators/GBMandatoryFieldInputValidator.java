/*
 * Rejects null, empty and spaces-only input with the required-field error. For example, "  " trims
 * to "" and fails, while " a" passes.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * The input holds something other than spaces.
 */
public class GBMandatoryFieldInputValidator extends GBUIInputValidator {

    public GBMandatoryFieldInputValidator() {
        setErrorMessage(Languages.getProfileV3EditFieldRequiredError());
    }

    @Override
    public boolean isValid(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
