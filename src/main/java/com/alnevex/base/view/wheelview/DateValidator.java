package com.alnevex.base.view.wheelview;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks date strings against a SimpleDateFormat pattern.
 */
public class DateValidator {

    /**
     * @return true when {@code date} is a real date in the form of {@code pattern}
     *         ("2015-02-30" is not)
     */
    public static boolean isValid(String date, String pattern) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(pattern)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Strict parsing rejects out-of-range fields such as February 30 instead of rolling them
        // into the next month.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        // Parsing stops quietly at the first unreadable character, so the index check rejects
        // trailing text such as "2015-02-01x".
        return format.parse(date, position) != null && position.getIndex() == date.length();
    }
}
