/*
 * Parses the optional bounds once with the same yyyy-MM-dd HH:mm format that is used for output.
 * showPicker then shows a date wheel and a 24-hour time wheel in an alert dialog, starting at the
 * current time pulled inside the bounds. On confirm, the chosen day and time are combined, clamped
 * to the bounds again and passed to the listener as a formatted string.
 */
package picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog to pick a day and a time between two bounds. The bounds are given and the choice is
 * returned as "yyyy-MM-dd HH:mm".
 */
public class DateTimePickerDialog {

    private final Activity activity;
    private final OnDateTimeSelectedListener listener;
    private final Date start;
    private final Date end;
    /**
     * One instance both reads the bounds and writes the result, so both follow the same pattern.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(String dateTime);
    }

    /**
     * @param start earliest choice, as yyyy-MM-dd HH:mm (null or unreadable: no bound)
     * @param end   latest choice, as yyyy-MM-dd HH:mm (null or unreadable: no bound)
     */
    public DateTimePickerDialog(Activity activity, OnDateTimeSelectedListener listener, String start, String end) {
        this.activity = activity;
        this.listener = listener;
        // Field initializers run before the constructor body, so format already exists when parse
        // uses it here.
        this.start = parse(start);
        this.end = parse(end);
    }

    public void showPicker() {
        // Starts at the current time and moves it onto start or end when it falls outside them. If
        // it is 09:00 and start is 10:00 the same day, the dialog opens at 10:00.
        Calendar initial = Calendar.getInstance();
        if (start != null && initial.getTime().before(start)) {
            initial.setTime(start);
        }
        if (end != null && initial.getTime().after(end)) {
            initial.setTime(end);
        }

        final DatePicker datePicker = new DatePicker(activity);
        // Only the spinner wheels are shown, without the calendar grid.
        datePicker.setCalendarViewShown(false);
        if (start != null) {
            datePicker.setMinDate(start.getTime());
        }
        if (end != null) {
            datePicker.setMaxDate(end.getTime());
        }
        datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));

        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);

        new AlertDialog.Builder(activity)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clear() zeroes the seconds and milliseconds, so the result compares
                        // cleanly with the minute-precision bounds. Picking the start day at 08:00
                        // when start is 10:00 gives 10:00.
                        Calendar chosen = Calendar.getInstance();
                        chosen.clear();
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        // The time wheel is not bounded, so the bounds are applied here.
                        if (start != null && chosen.getTime().before(start)) {
                            chosen.setTime(start);
                        }
                        if (end != null && chosen.getTime().after(end)) {
                            chosen.setTime(end);
                        }
                        if (listener != null) {
                            listener.onDateTimeSelected(format.format(chosen.getTime()));
                        }
                    }
                })
                .show();
    }

    /**
     * Returns null for null or for text that does not parse, and the rest of the class reads null
     * as no bound on that side.
     */
    private Date parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
