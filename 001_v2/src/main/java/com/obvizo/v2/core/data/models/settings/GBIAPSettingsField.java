package com.obvizo.v2.core.data.models.settings;

/**
 * A field of the Classic V3 profile screens; its callers take it as a parameter and read none of
 * its settings yet.
 */
public class GBIAPSettingsField {
}
