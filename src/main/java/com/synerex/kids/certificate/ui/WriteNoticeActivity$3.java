/*
 * Start-date picker callback. It copies the picked year, month and day into the activity's shared
 * calendar, writes the date to tv_start_time in black text and keeps the same string in startTime.
 */
package com.synerex.kids.certificate.ui;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.widget.DatePicker;

import java.util.Calendar;

class WriteNoticeActivity$3 implements DatePickerDialog.OnDateSetListener {
    final WriteNoticeActivity activity;

    WriteNoticeActivity$3(WriteNoticeActivity writenoticeactivity) {
        activity = writenoticeactivity;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int year, int month, int day) {
        activity.calendar.set(Calendar.YEAR, year);
        activity.calendar.set(Calendar.MONTH, month);
        activity.calendar.set(Calendar.DAY_OF_MONTH, day);
        // The picker's month is zero-based, hence the +1. There is no padding: month index 0 and
        // day 5 give "-1-5".
        String s = year + "-" + (month + 1) + "-" + day;
        activity.tv_start_time.setText(s);
        activity.tv_start_time.setTextColor(Color.BLACK);
        activity.startTime = s;
    }
}
