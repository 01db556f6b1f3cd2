// Stands in for the app's fork of the datetimepicker DatePickerDialog (with the "unknown" choice and onUnKnowClick); replaces the served AAR's class of this name.
package com.fourmob.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.widget.DatePicker;

import com.fourmob.datetimepicker.R;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

	private OnDateSetListener mCallBack;
	private int mYear;
	private int mMonth;
	private int mDay;
	private boolean mVibrate;
	private boolean mShowUnknown;
	private boolean mCloseOnSingleTapDay;
	private int mMinYear = 1900;
	private int mMaxYear = 2100;

	public interface OnDateSetListener {
		void onDateSet(DatePickerDialog dialog, int year, int month, int day);

		void onUnKnowClick();
	}

	public static DatePickerDialog newInstance(OnDateSetListener onDateSetListener, int year, int month, int day, boolean vibrate) {
		return newInstance(onDateSetListener, year, month, day, vibrate, false);
	}

	/** showUnknown adds an "unknown" button that calls onUnKnowClick. */
	public static DatePickerDialog newInstance(OnDateSetListener onDateSetListener, int year, int month, int day, boolean vibrate, boolean showUnknown) {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.mCallBack = onDateSetListener;
		dialog.mYear = year;
		dialog.mMonth = month;
		dialog.mDay = day;
		dialog.mVibrate = vibrate;
		dialog.mShowUnknown = showUnknown;
		return dialog;
	}

	public void setVibrate(boolean vibrate) {
		mVibrate = vibrate;
	}

	public void setYearRange(int minYear, int maxYear) {
		mMinYear = minYear;
		mMaxYear = maxYear;
	}

	public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
		mCloseOnSingleTapDay = closeOnSingleTapDay;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The picker is the platform DatePicker inside an AlertDialog, whereas the library draws
		// its own month grid and year list, so the library's layout and animations do not appear
		// with this stub.
		final DatePicker datePicker = new DatePicker(getActivity());
		Calendar min = Calendar.getInstance();
		min.set(mMinYear, Calendar.JANUARY, 1, 0, 0, 0);
		Calendar max = Calendar.getInstance();
		max.set(mMaxYear, Calendar.DECEMBER, 31, 23, 59, 59);
		datePicker.setMinDate(min.getTimeInMillis());
		datePicker.setMaxDate(max.getTimeInMillis());
		datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int month, int day) {
				if (mVibrate) {
					// Vibrate here means the view's haptic feedback on each date change, whereas
					// the library runs the Vibrator service for a short pulse.
					view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				}
				if (mCloseOnSingleTapDay) {
					mCallBack.onDateSet(DatePickerDialog.this, year, month, day);
					dismiss();
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(datePicker)
				.setPositiveButton(R.string.done_label, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Takes over a value still being typed into a spinner.
						datePicker.clearFocus();
						mCallBack.onDateSet(DatePickerDialog.this, datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth());
					}
				});
		if (mShowUnknown) {
			builder.setNeutralButton(R.string.unknown_label, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mCallBack.onUnKnowClick();
				}
			});
		}
		return builder.create();
	}
}
