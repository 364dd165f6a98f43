package com.obvizo.v2.core.users.v1.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * One filter of the members' advanced search, for one field of the profile: its value goes to the
 * search as {"id": field id, "value": value}.
 */
public abstract class GBSearch extends RelativeLayout {

    protected String mFieldId;
    /**
     * UNKNOWN until initField runs, and never null afterwards.
     */
    protected SettingsConstants.ProfileFieldType mFieldType = SettingsConstants.ProfileFieldType.UNKNOWN;
    protected int mFieldTextColor;
    protected int mFieldBackgroundColor;
    protected int mFieldBorderColor;

    public GBSearch(Context context) {
        super(context);
    }

    public GBSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Reads the profile's field at this index and the look of the section's advanced search fields. */
    public void initField(String sectionId, String profileSectionId, int fieldIndex) {
        // The field comes from the profile section, while the colours below come from the search
        // section. The two ids must not be swapped.
        mFieldId = Settings.getGbsettingsSectionsFieldsId(profileSectionId, fieldIndex);
        SettingsConstants.ProfileFieldType type = Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileSectionId, fieldIndex);
        // A field type missing from the settings is stored as UNKNOWN.
        mFieldType = type == null ? SettingsConstants.ProfileFieldType.UNKNOWN : type;
        mFieldTextColor = Settings.getGbsettingsSectionsSearchAdvancedsearchFieldTextcolor(sectionId);
        mFieldBackgroundColor = Settings.getGbsettingsSectionsSearchAdvancedsearchFieldBackgroundcolor(sectionId);
        mFieldBorderColor = Settings.getGbsettingsSectionsSearchAdvancedsearchFieldBordercolor(sectionId);
    }

    /** The value entered; "" for no filter. */
    public abstract String getFieldDataAsSimpleString();

    /** Shows again the value read last (after the filters panel is built anew). */
    public abstract void recoverLastSelection();

    public JsonNode getFieldDataAsJson() {
        // Example: {"id": "f3", "value": ""} when no filter is set. The value is sent even when
        // empty. "id" is a JSON null before initField.
        return JsonNodeFactory.instance.objectNode().put("id", mFieldId).put("value", getFieldDataAsSimpleString());
    }
}
