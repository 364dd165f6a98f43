package com.obvizo.v2.core.users.v1.profile.utils;

import android.content.Context;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.GBPushSetting;
import com.obvizo.v2.core.users.v1.login.views.GBNextstepFieldBasic;
import com.obvizo.v2.core.users.v1.login.views.GBNextstepFieldDate;
import com.obvizo.v2.core.users.v1.login.views.GBNextstepFieldDropdown;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldBasic;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldCommon;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldDate;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldDropdown;
import com.obvizo.v2.core.users.v1.profile.fields.GBPublicProfileFieldBasic;
import com.obvizo.v2.core.users.v1.profile.fields.GBPublicProfileFieldCommon;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ProfileFieldType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** Builds the profile's field views by the kind each field has in the settings; dates and push settings helpers. */
public final class GBProfileUtils {

    private static final String TAG = GBProfileUtils.class.getSimpleName();

    private GBProfileUtils() {
    }

    /** The field at this index of the section's fields, showing the user's value. */
    public static GBProfileFieldCommon createProfileField(Context context, String sectionId, int index, GBProfileFieldBaseUIParemeters parameters) {
        return createField(context, sectionId, index, false, parameters);
    }

    /** The field at this index of the section's fields, to edit the user's value. */
    public static GBProfileFieldCommon createEditProfileField(Context context, String sectionId, int index, GBProfileFieldBaseUIParemeters parameters) {
        return createField(context, sectionId, index, true, parameters);
    }

    private static GBProfileFieldCommon createField(Context context, String sectionId, int index, boolean isEdit,
                                                    GBProfileFieldBaseUIParemeters parameters) {
        GBProfileFieldCommon field;
        // Any type other than DATE or DROPDOWN gets the basic field, including UNKNOWN and a null
        // type, since == against an enum constant does not throw on null.
        ProfileFieldType type = Settings.getGbsettingsSectionsProfileFieldsFieldtype(sectionId, index);
        if (type == ProfileFieldType.DATE) {
            field = new GBProfileFieldDate(context);
        } else if (type == ProfileFieldType.DROPDOWN) {
            field = new GBProfileFieldDropdown(context);
        } else {
            field = new GBProfileFieldBasic(context);
        }
        // The view is built bare and then configured, so every kind of field reads its settings
        // from the same section and index.
        field.initField(sectionId, index, isEdit, parameters);
        return field;
    }

    /** The field at this index, as the sign-up's next step asks it. */
    public static GBProfileFieldCommon createNextStepField(Context context, String sectionId, int index, GBProfileFieldBaseUIParemeters parameters) {
        GBProfileFieldCommon field;
        ProfileFieldType type = Settings.getGbsettingsSectionsProfileFieldsFieldtype(sectionId, index);
        if (type == ProfileFieldType.DATE) {
            field = new GBNextstepFieldDate(context);
        } else if (type == ProfileFieldType.DROPDOWN) {
            field = new GBNextstepFieldDropdown(context);
        } else {
            field = new GBNextstepFieldBasic(context);
        }
        // Next-step fields are always editable, whatever the caller wants.
        field.initField(sectionId, index, true, parameters);
        return field;
    }

    /** The field at this index of the profile's fields, as a member's public profile shows it. */
    public static GBPublicProfileFieldCommon createPublicProfileField(Context context, String sectionId, int index,
                                                                      GBProfileFieldBaseUIParemeters parameters) {
        // The public profile uses the basic field for every field type, dates and dropdowns
        // included.
        GBPublicProfileFieldCommon field = new GBPublicProfileFieldBasic(context);
        field.initField(sectionId, index, parameters);
        return field;
    }

    /** The date written in one format, in the other; "" when it can't be read. */
    public static String getDateFormattedString(String date, String fromFormat, String toFormat) {
        // A null or blank date returns "" before either pattern is read, so a bad pattern goes
        // unnoticed for empty dates.
        if (date == null || date.trim().isEmpty()) {
            return "";
        }
        try {
            // New formatters on each call, because SimpleDateFormat keeps state while parsing and
            // must not be shared across threads.
            SimpleDateFormat from = new SimpleDateFormat(fromFormat, Locale.getDefault());
            // Strict parsing: with pattern "dd/MM/yyyy", "31/02/2020" throws and gives "" instead
            // of rolling over to 02/03/2020.
            from.setLenient(false);
            return new SimpleDateFormat(toFormat, Locale.getDefault()).format(from.parse(date.trim()));
        } catch (ParseException | IllegalArgumentException e) {
            GBLog.w(TAG, "Unreadable date " + date + " (" + fromFormat + ")");
            return "";
        }
    }

    /** The push settings with their categories in alphabetical order (case left aside). */
    public static Map<String, List<GBPushSetting>> orderPushSettingsAlphabetically(Map<String, List<GBPushSetting>> settings) {
        // Keys that differ only in case collide. The first key's spelling is kept and the later
        // category's list replaces the earlier one's.
        Map<String, List<GBPushSetting>> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<GBPushSetting>> category : settings.entrySet()) {
            // A null category becomes "", which sorts first. It also merges with a category
            // already named "". The lists are copied, so the result shares none with the input.
            sorted.put(category.getKey() == null ? "" : category.getKey(), new ArrayList<>(category.getValue()));
        }
        // The copy keeps the sorted order, but lookups become case-sensitive again: get("news") no
        // longer finds "News".
        return new LinkedHashMap<>(sorted);
    }
}
