/*
 * Chains two dialogs to pick a moment: showTime opens a date dialog, onDateSet stores the date in
 * the shared Calendar and opens a time dialog, and onTimeSet stores hour and minute, zeroes the
 * seconds and hands three strings to the listener. Both dialogs are shown through the activity's
 * support fragment manager and report back to this same object.
 */
package com.dortaza.wick.tools;

import android.support.v4.app.FragmentActivity;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 先选日期再选时间, 结果通过 onDateLongBackListener 返回
 *
 */
public class GetTimePickerResults implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	/**
	 * Fragment tags under which the two dialogs are added to the activity's fragment manager.
	 */
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String TIMEPICKER_TAG = "timepicker";

	private FragmentActivity activity;

	/**
	 * Shared across picks, so each dialog opens at the last chosen date and time.
	 */
	private Calendar calendar = Calendar.getInstance();

	private onDateLongBackListener dateLongBackListener;

	public interface onDateLongBackListener {
		/**
		 * @param date 显示用, 如 "2016-03-05 18:30"
		 * @param delayDate 从现在到所选时间的毫秒数, 过去的时间为负
		 * @param longTime 提交用, 如 "20160305183000"
		 */
		void onDateLongBackResult(String date, String delayDate, String longTime);
	}

	public GetTimePickerResults(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setOnDateLongBackListener(onDateLongBackListener listener) {
		this.dateLongBackListener = listener;
	}

	/**
	 * 弹出日期选择, 选定后接着弹出时间选择
	 */
	public void showTime() {
		// Opens at the calendar's date: today on first use, and after that the last date picked.
		DatePickerDialog dialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
		dialog.setVibrate(true);
		dialog.setYearRange(1985, 2028);
		dialog.setCloseOnSingleTapDay(false);
		dialog.show(activity.getSupportFragmentManager(), DATEPICKER_TAG);
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
		// Sets only the date; the hour and minute still held by the calendar preset the time
		// dialog.
		calendar.set(year, month, day);
		TimePickerDialog timeDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), true, true);
		timeDialog.setVibrate(true);
		timeDialog.setCloseOnSingleTapMinute(false);
		timeDialog.show(activity.getSupportFragmentManager(), TIMEPICKER_TAG);
	}

	/**
	 * This picker offers no "unknown" date, so there is nothing to do.
	 */
	@Override
	public void onUnKnowClick() {
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		// Seconds and milliseconds are zeroed, so longTime always ends in "00" and delayDate
		// counts from the start of the chosen minute.
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(calendar.getTime());
		// Read when onTimeSet runs, so it is measured from the moment the time is confirmed.
		String delayDate = String.valueOf(calendar.getTimeInMillis() - System.currentTimeMillis());
		String longTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(calendar.getTime());
		// The listener must be set before a time is picked.
		dateLongBackListener.onDateLongBackResult(date, delayDate, longTime);
	}
}
