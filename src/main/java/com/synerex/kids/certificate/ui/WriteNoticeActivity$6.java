/*
 * Date-picker callback that copies the picked year, month and day into the activity's shared
 * calendar, replacing the date it held. Nothing on screen changes.
 */
package com.synerex.kids.certificate.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class WriteNoticeActivity$6 implements DatePickerDialog.OnDateSetListener {
	final WriteNoticeActivity activity;

	WriteNoticeActivity$6(WriteNoticeActivity writenoticeactivity) {
		activity = writenoticeactivity;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int year, int month, int day) {
		activity.calendar.set(Calendar.YEAR, year);
		activity.calendar.set(Calendar.MONTH, month);
		activity.calendar.set(Calendar.DAY_OF_MONTH, day);
		// Zero-padded yyyy-MM-dd; the formatted text is not used
		String s = year + "-" + (month + 1 > 9 ? month + 1 + "" : "0" + (month + 1)) + "-" + (day > 9 ? day + "" : "0" + day);
	}
}
