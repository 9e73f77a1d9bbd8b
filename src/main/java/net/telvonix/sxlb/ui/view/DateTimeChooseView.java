/*
 * Picks a date and then a time for a TextView and writes them back as yyyy-MM-dd HH:mm.
 * getInstance creates one instance on its first call. The instance has no fields, so each pickDate
 * call works on its own calendar. The date dialog's callback stores the day and opens the time
 * dialog. The time dialog's callback sets the hour and minute and formats the result.
 */
package net.telvonix.sxlb.ui.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期+时间选择，结果以 yyyy-MM-dd HH:mm 写入TextView
 */
public class DateTimeChooseView {

    private static DateTimeChooseView instance;

    public static DateTimeChooseView getInstance() {
        if (instance == null) {
            instance = new DateTimeChooseView();
        }
        return instance;
    }

    /**
     * A date dialog, then a 24-hour time dialog. Both start at the value already in the text
     * view, or now. The text is written only after the time is set.
     */
    public void pickDate(final Activity activity, final TextView textView) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        final Calendar calendar = Calendar.getInstance();
        String old = textView.getText().toString();
        // Sixteen is the length of a yyyy-MM-dd HH:mm value. A date-only text is too short and
        // starts at now.
        if (old.length() >= 16) {
            try {
                calendar.setTime(format.parse(old.substring(0, 16)));
            } catch (ParseException e) {
                // The calendar is final because the callbacks capture it, so it is reset in place
                // instead of being reassigned.
                calendar.setTimeInMillis(System.currentTimeMillis());
            }
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // set(year, month, day) leaves the hour and minute from the old text or from now.
                // Those then become the time dialog's starting values. Seconds stay in the
                // calendar, but the format drops them.
                calendar.set(year, monthOfYear, dayOfMonth);
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        textView.setText(format.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
