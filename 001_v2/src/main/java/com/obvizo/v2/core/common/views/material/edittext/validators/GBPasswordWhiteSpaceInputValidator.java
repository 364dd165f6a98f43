/*
 * Fails whenever Utils.containsWhiteSpace finds whitespace in the text, showing the
 * spaces-not-allowed error; the result is simply that helper's answer negated.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * The input holds no space, tab or line break.
 */
public class GBPasswordWhiteSpaceInputValidator extends GBUIInputValidator {

    public GBPasswordWhiteSpaceInputValidator() {
        setErrorMessage(Languages.getSpacesNotAllowed());
    }

    @Override
    public boolean isValid(String text) {
        return !Utils.containsWhiteSpace(text);
    }
}
