package com.obvizo.v2.core.data.models.settings;

public class GBUISettingsHelper {
}
