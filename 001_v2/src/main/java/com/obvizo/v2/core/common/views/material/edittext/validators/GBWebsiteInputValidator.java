package com.obvizo.v2.core.common.views.material.edittext.validators;

import android.util.Patterns;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * The input is empty (an optional field) or a web address, with or without its http(s) scheme.
 */
public class GBWebsiteInputValidator extends GBUIInputValidator {

    public GBWebsiteInputValidator() {
        setErrorMessage(Languages.getInvalidUrl());
    }

    @Override
    public boolean isValid(String text) {
        // Blank input passes, so the field stays optional.
        if (text == null || text.trim().isEmpty()) {
            return true;
        }
        // Trimmed first, so spaces around the address are allowed.
        return Patterns.WEB_URL.matcher(text.trim()).matches();
    }
}
