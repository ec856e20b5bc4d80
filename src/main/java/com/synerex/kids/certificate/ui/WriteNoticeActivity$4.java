/*
 * End-date picker callback. It copies the picked year, month and day into the activity's shared
 * calendar, writes an unpadded "year-month-day" string to tv_end_time in black text and stores the
 * same string in endTime.
 */
package com.synerex.kids.certificate.ui;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.widget.DatePicker;

import java.util.Calendar;

class WriteNoticeActivity$4 implements DatePickerDialog.OnDateSetListener {
	final WriteNoticeActivity activity;

	WriteNoticeActivity$4(WriteNoticeActivity writenoticeactivity) {
		activity = writenoticeactivity;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int year, int month, int day) {
		activity.calendar.set(Calendar.YEAR, year);
		activity.calendar.set(Calendar.MONTH, month);
		activity.calendar.set(Calendar.DAY_OF_MONTH, day);
		// The zero-based month gets +1: month index 11 and day 3 give "-12-3".
		String s = year + "-" + (month + 1) + "-" + day;

		activity.tv_end_time.setText(s);
		activity.tv_end_time.setTextColor(Color.BLACK);
		activity.endTime = s;
	}
}
