package com.obvizo.v2.core.users.v1.profile.fields;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.gbuikit.components.calendar.GBUICalendar;
import com.obvizo.gbuikit.components.textfield.GBUITextField;
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldState;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p/>
 * Date edit field component to let a user choose a date
 * by picking it out of a GBUICalendar component
 * <p/>
 * The tricky part with this field is the fact that it plays between two date formats :
 * - The first one being the one asked by the API for the date, and which is expected when submitting data
 * - The second one being the one written in the back office for display, and then expected to be already
 * formatted while pre-filling data
 * That is why we're providing input pre-filled with data as date but submitting data to user as a String
 */

public class GBProfileFieldDate extends GBProfileFieldBasic {

    private static final String TAG = GBProfileFieldDate.class.getSimpleName();

    public GBProfileFieldDate(Context context) {
        super(context);
    }

    public GBProfileFieldDate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBProfileFieldDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initField(String uId, int index, boolean isEdit, GBProfileFieldBaseUIParemeters baseParameters) {

        // The parent has already inflated the layout and attached validators. This block only
        // turns a DATE field in edit mode into a picker.
        super.initField(uId, index, isEdit, baseParameters);

        /**
         * As GBProfileFieldBasic is managing the input tag and its layout depending of the edit boolean
         * we can easily perform our specific layout here if edit is true else it is managed by
         * the previous parent class
         */
        if (mFieldType == SettingsConstants.ProfileFieldType.DATE && isEdit) {
            //first prevents user to input to field with keyboard as we provide him a calendar to select a date
            ((RelativeLayout) mInfoEditText).setFocusable(false);
            ((RelativeLayout) mInfoEditText).setFocusableInTouchMode(false);

            // Prevent form field from displaying a soft keyboard when is empty if overlay is removed
            ((GBUITextField) mInfoEditText).disableSimpleEditText();
            mInfoEditText.setSpacingEnabled(!mIsLast);

            // Clicking any time on GBUITextField edittext overlay force calendar to dislay
            ((GBUITextField) mInfoEditText).getOverlayView().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Remove all parents focus
                    GBUiUtils.INSTANCE.removeAllParentsFocus(GBProfileFieldDate.this);
                    // Force focus to make editext 'Title' section correctly visible
                    ((GBUITextField) mInfoEditText).getStateController().setState(GBUITextFieldState.States.FOCUS.ordinal());

                    // Instanciate Material Date picker
                    final GBUICalendar calendar = new GBUICalendar();

                    // Check if a date is already displayed before parsing and pre-selecting it
                    if (Utils.isStringValid(((GBUITextField) mInfoEditText).getText())) {
                        // Pre-selects the date currently shown. If that text cannot be parsed,
                        // getDisplayedDate falls back to the current date.
                        calendar.setDate(getDisplayedDate().getTimeInMillis());
                    }
                    // The cast requires the context to be an AppCompatActivity. Any other context
                    // throws here.
                    calendar.showCalendar(((AppCompatActivity) getContext()).getSupportFragmentManager(), -1);

                    // Handle date selection and cancellation of the material datepicker
                    calendar.setCalendarListener(new GBUICalendar.GBUICalendarListener() {
                        @Override
                        public void onDateSelected(Long selectedDate) {
                            // If field is in error state before setting calendar text remove error state and put back state to initial one
                            if (((GBUITextField) mInfoEditText).isError()) {
                                ((GBUITextField) mInfoEditText).forceInputValidation();
                            }

                            // Format selected date and set text
                            SimpleDateFormat sdf = new SimpleDateFormat(getDisplayDateFormat(), Locale.getDefault());
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                            // Formats the picker's current selection, not the callback argument,
                            // into the display format used for parsing and submitting.
                            String dateStr = sdf.format(calendar.getMaterialDatePicker().getSelection());
                            ((GBUITextField) mInfoEditText).setText(dateStr);
                        }

                        @Override
                        public void onCancel() {
                            // Force state to INACTIVE or COMPLETE (if a date is selected)
                            if (!Utils.isStringValid(((GBUITextField) mInfoEditText).getText())) {
                                ((GBUITextField) mInfoEditText).getStateController().setState(GBUITextFieldState.States.INACTIVE.ordinal());
                            } else {
                                ((GBUITextField) mInfoEditText).getStateController().setState(GBUITextFieldState.States.COMPLETE.ordinal());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Build a calendar set to the displayed date, parsed
     * according to admin's date format (current date if none)
     * *
     */
    private Calendar getDisplayedDate() {

        // Holds the displayed text, which is in the display format rather than the API format.
        String backendDate = ((GBUITextField) mInfoEditText).getText().toString();

        // Defaults to now, so an empty or unparseable field still gives a usable calendar.
        Calendar calendar = Calendar.getInstance();
        if (Utils.isStringValid(backendDate)) {
            try {
                // Parse displayed date with the display format
                SimpleDateFormat sdf = new SimpleDateFormat(getDisplayDateFormat(), Locale.getDefault());
                // The picker opens on UTC midnight of the day, as it selects.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = sdf.parse(backendDate);
                calendar.setTime(date);

            } catch (Exception e) {
                GBLog.e(TAG, "Impossible to parse displayed date", e);
            }
        }

        return calendar;
    }

    private String getDisplayDateFormat() {
        return Settings.getGbsettingsDatelocalisationFormattxt4();
    }

    @Override
    public void initFieldWithData(String data, boolean isEditMode) {
        // The backend gat the date in the expected format that we must parse to get a valid date and display it
        if (isEditMode && mInfoEditText != null) {
            // For datefield we must parse the received date data with API format to local format
            mInfoEditText.setText(GBProfileUtils.getDateFormattedString(data, "yyyy-MM-dd", getDisplayDateFormat()));
        } else if (mInfoTextView != null) {
            // For datefield we must parse the received date data with API format to local format
            mInfoTextView.setText(GBProfileUtils.getDateFormattedString(data, "yyyy-MM-dd", getDisplayDateFormat()));
        }
    }

    @Override
    public String getFieldDataAsSimpleString() {
        // Return backend date format expected by the API when submitting a value for it
        return GBProfileUtils.getDateFormattedString(((GBUITextField) mInfoEditText).getText().toString(), getDisplayDateFormat(), "yyyy-MM-dd");
    }
}
