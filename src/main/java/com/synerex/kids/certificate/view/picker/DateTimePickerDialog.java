/*
 * Builds its content from a layout with a DatePicker and a 24-hour TimePicker, both set from the
 * start time's fields in the default time zone. Only the positive button reaches onClick's work;
 * the negative one has no listener and just closes the dialog. On confirm a Calendar is rebuilt
 * from the pickers with seconds and milliseconds zeroed, so a start of 10:15:42 confirmed
 * unchanged comes back as 10:15:00.
 */
package com.synerex.kids.certificate.view.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.synerex.kids.certificate.R;

import java.util.Calendar;

/**
 * Dialog picking a date and a time of day (to the minute), starting at the given time. The
 * confirm button hands the picked moment, in milliseconds, to the listener.
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnDateTimeSetListener {
        /**
         * Receives the picked minute as milliseconds since the epoch.
         */
        void OnDateTimeSet(AlertDialog dialog, long date);
    }

    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private OnDateTimeSetListener onDateTimeSetListener;

    public DateTimePickerDialog(Context context, long date) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.date_time_picker, null);
        datePicker = (DatePicker) view.findViewById(R.id.date_time_picker_date);
        timePicker = (TimePicker) view.findViewById(R.id.date_time_picker_time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Calendar.MONTH is 0-based, as DatePicker expects, so it is passed unchanged; no change
        // listener is set.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        setView(view);
        setTitle(R.string.data_writenotice_send_dialog_title);
        setButton(BUTTON_POSITIVE, context.getString(R.string.determine), this);
        // The cast picks the setButton overload that takes a click listener; with null the button
        // only closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
        this.onDateTimeSetListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a listener nothing is computed; the dialog still closes, as AlertDialog buttons
        // do after a click.
        if (which != BUTTON_POSITIVE || onDateTimeSetListener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        // set leaves the milliseconds of getInstance's current time, so they are cleared
        // separately.
        calendar.set(Calendar.MILLISECOND, 0);
        onDateTimeSetListener.OnDateTimeSet(this, calendar.getTimeInMillis());
    }
}
