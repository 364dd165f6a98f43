// Stand-in for the maker's UI kit (com.obvizo.gbuikit), which no package registry serves: a date
// picker shown as a dialog.
package com.obvizo.gbuikit.components.calendar;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Shows a date picker dialog, set to a given date or today. The date chosen (UTC midnight, in
 * epoch milliseconds) is the picker's selection and goes to the listener; closing the dialog
 * without a choice tells the listener it was cancelled.
 */
public class GBUICalendar
{
	public interface GBUICalendarListener
	{
		void onDateSelected(Long pSelection);

		void onCancel();
	}

	private Long mDate;
	private GBUICalendarListener mListener;
	private DatePicker mDatePicker;

	/** The date the picker opens on: its day at UTC, in epoch milliseconds. */
	public void setDate(final long pDate)
	{
		mDate = pDate;
	}

	public void setCalendarListener(final GBUICalendarListener pListener)
	{
		mListener = pListener;
	}

	/**
	 * @param pThemeResId the dialog's theme, or -1 for the default one
	 */
	public void showCalendar(final FragmentManager pFragmentManager, final int pThemeResId)
	{
		mDatePicker = new DatePicker();
		mDatePicker.mCalendar = this;
		mDatePicker.mThemeResId = pThemeResId;
		mDatePicker.show(pFragmentManager, GBUICalendar.class.getSimpleName());
	}

	public DatePicker getMaterialDatePicker()
	{
		return mDatePicker;
	}

	/** The dialog of a {@link GBUICalendar}. */
	public static class DatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener
	{
		private GBUICalendar mCalendar;
		private int mThemeResId = -1;
		private Long mSelection;

		/** The date chosen (UTC midnight, epoch milliseconds), or null before a choice. */
		public Long getSelection()
		{
			return mSelection;
		}

		@NonNull
		@Override
		public Dialog onCreateDialog(final Bundle pSavedInstanceState)
		{
			final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			if (mCalendar != null && mCalendar.mDate != null)
			{
				calendar.setTimeInMillis(mCalendar.mDate);
			}
			final int year = calendar.get(Calendar.YEAR);
			final int month = calendar.get(Calendar.MONTH);
			final int day = calendar.get(Calendar.DAY_OF_MONTH);
			return mThemeResId == -1
					? new DatePickerDialog(requireContext(), this, year, month, day)
					: new DatePickerDialog(requireContext(), mThemeResId, this, year, month, day);
		}

		@Override
		public void onDateSet(final android.widget.DatePicker pView, final int pYear, final int pMonth, final int pDay)
		{
			final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			calendar.clear();
			calendar.set(pYear, pMonth, pDay);
			mSelection = calendar.getTimeInMillis();
			if (mCalendar != null && mCalendar.mListener != null)
			{
				mCalendar.mListener.onDateSelected(mSelection);
			}
		}

		@Override
		public void onCancel(@NonNull final DialogInterface pDialog)
		{
			super.onCancel(pDialog);
			if (mCalendar != null && mCalendar.mListener != null)
			{
				mCalendar.mListener.onCancel();
			}
		}
	}
}
