/*
 * Opens a DatePickerDialog for a TextView and writes the chosen day back into it as yyyy-MM-dd
 * text. The class keeps no state between calls. An optional listener runs after the text changes.
 */
package net.telvonix.sxlb.ui.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择，结果以 yyyy-MM-dd 写入TextView
 */
public class DateChooseView {

    public static void pickDate(Activity activity, TextView textView) {
        pickDate(activity, textView, null);
    }

    /**
     * The dialog starts at the date already in the text view, or today. afterPick is called with
     * the text view once the new date is written.
     */
    public static void pickDate(Activity activity, final TextView textView,
                                final View.OnClickListener afterPick) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String old = textView.getText().toString();
        // Only the first ten characters are parsed, so text with a time after the date still gives
        // its day. Shorter or unparseable text leaves the dialog starting at today.
        if (old.length() >= 10) {
            try {
                calendar.setTime(format.parse(old.substring(0, 10)));
            } catch (ParseException e) {
                // A fresh calendar at the current moment. A failed parse therefore starts the
                // dialog at today.
                calendar = Calendar.getInstance();
            }
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The dialog's month is zero-based, like Calendar.MONTH, so it passes straight
                // through. The time of day stays at now, but the format prints only the date.
                Calendar picked = Calendar.getInstance();
                picked.set(year, monthOfYear, dayOfMonth);
                textView.setText(format.format(picked.getTime()));
                if (afterPick != null) {
                    afterPick.onClick(textView);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
