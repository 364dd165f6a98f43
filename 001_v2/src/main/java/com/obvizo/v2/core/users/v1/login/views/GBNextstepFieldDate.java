/*
 * Turns a DATE-type field into a tap-to-pick date field on top of the basic field. After the basic
 * setup, it blocks typing and makes the text field's overlay open a calendar preset to the shown
 * date. A picked date is written back as text in the display format from settings, in UTC. Values
 * enter and leave as yyyy-MM-dd: initFieldWithData converts them to the display format and
 * getFieldDataAsSimpleString converts them back, both using the same pattern.
 */
package com.obvizo.v2.core.users.v1.login.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.gbuikit.components.calendar.GBUICalendar;
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldState;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldDate;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class GBNextstepFieldDate extends GBNextstepFieldBasic {

    private static final String TAG = GBProfileFieldDate.class.getSimpleName();

    public GBNextstepFieldDate(Context context) {
        super(context);
    }

    public GBNextstepFieldDate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBNextstepFieldDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initField(String sectionName, int fieldIndex, boolean isAuthMode,
                          GBProfileFieldBaseUIParemeters baseUIParemeters) {
        // Runs the whole basic setup first, so mInfoEditText exists before the date handling
        // below; fields of other types keep the basic behavior.
        super.initField(sectionName, fieldIndex, false, baseUIParemeters);

        if (mFieldType == SettingsConstants.ProfileFieldType.DATE) {
            // Not focusable and with editing disabled, so the overlay tap is the only way to
            // change the value.
            mInfoEditText.setFocusable(false);
            mInfoEditText.setFocusableInTouchMode(false);

            mInfoEditText.disableSimpleEditText();

            // open a calendar picker, preset with the displayed date, when the field is tapped
            mInfoEditText.getOverlayView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears focus from the parents and shows the field in its focus state while
                    // the picker is open; onCancel sets the state back.
                    GBUiUtils.INSTANCE.removeAllParentsFocus(GBNextstepFieldDate.this);
                    mInfoEditText.getStateController().setState(GBUITextFieldState.States.FOCUS.ordinal());
                    final GBUICalendar calendar = new GBUICalendar();
                    // Preset with the shown date only when text exists; otherwise the calendar
                    // opens on its own default. The context must be an AppCompatActivity to supply
                    // the fragment manager.
                    if (Utils.isStringValid(mInfoEditText.getText())) {
                        calendar.setDate(getDisplayedDate().getTimeInMillis());
                        calendar.showCalendar(((AppCompatActivity) getContext()).getSupportFragmentManager(), -1);
                    } else {
                        calendar.showCalendar(((AppCompatActivity) getContext()).getSupportFragmentManager(), -1);
                    }
                    calendar.setCalendarListener(new GBUICalendar.GBUICalendarListener() {
                        @Override
                        public void onDateSelected(Long selection) {
                            // when data is picked first check if the field has an error to reset it the valid state
                            if (mInfoEditText.isError()) {
                                mInfoEditText.setError(false);
                            }
                            // Same pattern and zone as getDisplayedDate parses, so reopening the
                            // picker lands on the day just chosen.
                            SimpleDateFormat sdf = new SimpleDateFormat(getDisplayDateFormat(), Locale.getDefault());
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                            // Reads the picker's own selection and not the listener argument; both
                            // are epoch millis at UTC midnight, formatted in UTC.
                            String date = sdf.format(calendar.getMaterialDatePicker().getSelection());
                            mInfoEditText.setText(date);
                        }

                        @Override
                        public void onCancel() {
                            // Cancel returns to the inactive state when the field is empty, and to
                            // the complete state when it has text.
                            if (!Utils.isStringValid(mInfoEditText.getText())) {
                                mInfoEditText.getStateController().setState(GBUITextFieldState.States.INACTIVE.ordinal());
                            } else {
                                mInfoEditText.getStateController().setState(GBUITextFieldState.States.COMPLETE.ordinal());
                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * Parses the shown text with the display format; empty text, or a parse failure (which is
     * logged), yields the current time instead.
     */
    private Calendar getDisplayedDate() {
        String date = mInfoEditText.getText().toString();
        Calendar calendar = Calendar.getInstance();
        if (Utils.isStringValid(date)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(getDisplayDateFormat(), Locale.getDefault());
                // The picker opens on UTC midnight of the day, as it selects.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                calendar.setTime(sdf.parse(date));
            } catch (Exception e) {
                GBLog.e(TAG, "Impossible to parse displayed date", e);
            }
        }
        return calendar;
    }

    private String getDisplayDateFormat() {
        // One pattern from settings serves display, picking and both conversions.
        return Settings.getGbsettingsDatelocalisationFormattxt4();
    }

    /**
     * isAuthMode is ignored; an incoming yyyy-MM-dd value is shown in the display pattern.
     */
    @Override
    public void initFieldWithData(String data, boolean isAuthMode) {
        // Format backend date to display format
        mInfoEditText.setText(GBProfileUtils.getDateFormattedString
                (data, "yyyy-MM-dd", getDisplayDateFormat()));
    }

    @Override
    public String getFieldDataAsSimpleString() {
        // Reverse of initFieldWithData: the shown text goes back to yyyy-MM-dd before it is handed
        // on.
        return GBProfileUtils.getDateFormattedString(mInfoEditText.getText().toString(),
                getDisplayDateFormat(), "yyyy-MM-dd");
    }
}
