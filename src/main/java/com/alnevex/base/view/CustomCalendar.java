/*
 * Draws a month grid and turns taps on it into day callbacks. onDraw and onCellTapped share one
 * layout: the height is split into seven equal rows, the first holding the week-day names, and the
 * width into seven columns. cellDay maps a week row and column to a date in the shown year and
 * month. showCalendar is the only place the year and month change; it redraws and notifies the
 * date-changed listener, and lastMonth, nextMonth and goToday all go through it. Marked
 * backgrounds are looked up by yyyy-MM-dd key, and the maximum day greys later cells and sends
 * their taps to onDisabledDateClick.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a row of week days over six weeks, starting on Sunday. The edges show days of
 * the months before and after. Days after the maximum day are greyed and cannot be chosen.
 * Months are counted from 1.
 */
public class CustomCalendar extends View {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    /**
     * One pattern serves the background keys, the today check and the string given to click
     * listeners, so a key stored by setDateBackground matches the key built for a cell in onDraw.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private final GestureDetector gestureDetector;

    private int year;
    /**
     * Kept 1 to 12, unlike Calendar.MONTH; cellDay subtracts one before building the date.
     */
    private int month;
    /** Day numbers marked with a background, keyed by yyyy-MM-dd. */
    private final Map<String, Integer> dateBackgrounds = new HashMap<>();
    private Date maxDay;
    private CalendarClickListener clickListener;
    private CalendarDateChangedListener dateChangedListener;

    public interface CalendarClickListener {
        /**
         * @param dateFormat the day, as yyyy-MM-dd
         */
        void onCalendarClick(int row, int col, String dateFormat);

        void onDisabledDateClick();
    }

    public interface CalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCalendar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
        // Calendar.MONTH counts from 0, so one is added to start on the current month in the
        // 1-based form.
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector follow the rest of the gesture;
                // without it onSingleTapUp would never be reached.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onCellTapped(e.getX(), e.getY());
                return true;
            }
        });
    }

    public int getCalendarYear() {
        return year;
    }

    public int getCalendarMonth() {
        return month;
    }

    /**
     * Shows a month.
     *
     * @param month 1 to 12
     */
    public void showCalendar(int year, int month) {
        this.year = year;
        this.month = month;
        invalidate();
        if (dateChangedListener != null) {
            dateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    public void lastMonth() {
        // January steps back to December of the previous year; other months just decrease.
        if (month == 1) {
            showCalendar(year - 1, 12);
        } else {
            showCalendar(year, month - 1);
        }
    }

    public void nextMonth() {
        if (month == 12) {
            showCalendar(year + 1, 1);
        } else {
            showCalendar(year, month + 1);
        }
    }

    public void goToday() {
        Calendar today = Calendar.getInstance();
        showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    /**
     * Marks a day with a background.
     *
     * @param date     the day, as yyyy-MM-dd
     * @param drawable the background's drawable resource
     */
    public void setDateBackground(String date, int drawable) {
        // Parsing and formatting again yields the zero-padded form used as the key, so a day
        // written as 3 instead of 03 still matches; null or unparsable input is ignored without
        // marking anything.
        String key = normalize(date);
        if (key != null) {
            dateBackgrounds.put(key, drawable);
            invalidate();
        }
    }

    public void clearDateBackground() {
        dateBackgrounds.clear();
        invalidate();
    }

    /**
     * Days after this one cannot be chosen (null: no limit).
     */
    public void setMaxDay(Date maxDay) {
        this.maxDay = maxDay;
        invalidate();
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void setOnCalendarClickListener(CalendarClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnCalendarDateChangedListener(CalendarDateChangedListener listener) {
        this.dateChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact height, the height is the integer column width times seven rows, so
        // cells come out square: a width of 700 gives 100 per column and a height of 700.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : width / COLUMNS * (ROWS + 1);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Since onDown always returns true, the detector claims every touch and the superclass is
        // reached only when it returns false.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same division as in onCellTapped, so drawn cells and tapped cells line up.
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) (ROWS + 1);
        textPaint.getFontMetrics(fontMetrics);
        // Ascent is negative and descent positive, so half their sum shifts the baseline to centre
        // the glyphs on the given y.
        float textOffset = -(fontMetrics.ascent + fontMetrics.descent) / 2f;

        textPaint.setColor(0xFF999999);
        for (int col = 0; col < COLUMNS; col++) {
            canvas.drawText(WEEK_DAYS[col], cellWidth * (col + 0.5f), cellHeight / 2f + textOffset, textPaint);
        }

        // Formatted once per draw and compared as a string with each cell's key.
        String today = dateFormat.format(new Date());
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                Calendar day = cellDay(row, col);
                String key = dateFormat.format(day.getTime());
                float left = cellWidth * col;
                float top = cellHeight * (row + 1);
                Integer background = dateBackgrounds.get(key);
                if (background != null) {
                    Drawable drawable = getResources().getDrawable(background);
                    drawable.setBounds((int) left, (int) top, (int) (left + cellWidth), (int) (top + cellHeight));
                    drawable.draw(canvas);
                }
                // Days outside the shown month and days past the maximum are greyed, and this
                // check comes before the today colour, so a disabled today is grey.
                boolean inMonth = day.get(Calendar.MONTH) + 1 == month;
                if (isDisabled(day) || !inMonth) {
                    textPaint.setColor(0xFFCCCCCC);
                } else if (key.equals(today)) {
                    textPaint.setColor(0xFFFF5000);
                } else {
                    textPaint.setColor(0xFF333333);
                }
                canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), left + cellWidth / 2f,
                        top + cellHeight / 2f + textOffset, textPaint);
            }
        }
    }

    private void onCellTapped(float x, float y) {
        int col = (int) (x / (getWidth() / (float) COLUMNS));
        // One is subtracted for the week-day header row: with a height of 700 and cells 100 high,
        // y = 50 gives row -1 and is ignored, while y = 150 gives week row 0.
        int row = (int) (y / (getHeight() / (float) (ROWS + 1))) - 1;
        if (row < 0 || row >= ROWS || col < 0 || col >= COLUMNS || clickListener == null) {
            return;
        }
        Calendar day = cellDay(row, col);
        if (isDisabled(day)) {
            clickListener.onDisabledDateClick();
        } else {
            clickListener.onCalendarClick(row, col, dateFormat.format(day.getTime()));
        }
    }

    /**
     * @return the day shown in a cell of the week rows
     */
    private Calendar cellDay(int row, int col) {
        // Clearing drops the time fields, so every cell day sits at midnight and its key and the
        // comparison in isDisabled depend on the date alone.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, month - 1, 1);
        // Offset is how many days the 1st lies after Sunday; when the 1st is a Wednesday the
        // offset is 3, so cell (0,0) lands three days before the 1st in the previous month and
        // cell (0,3) is the 1st. Calendar.add carries across month and year ends.
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        day.add(Calendar.DAY_OF_MONTH, row * COLUMNS + col - offset);
        return day;
    }

    private boolean isDisabled(Calendar day) {
        if (maxDay == null) {
            return false;
        }
        // The limit is moved to the last millisecond of its day, so the maximum day itself stays
        // selectable and only later midnight days count as after it.
        Calendar max = Calendar.getInstance();
        max.setTime(maxDay);
        max.set(Calendar.HOUR_OF_DAY, 23);
        max.set(Calendar.MINUTE, 59);
        max.set(Calendar.SECOND, 59);
        max.set(Calendar.MILLISECOND, 999);
        return day.after(max);
    }

    /**
     * Returns null for null or unparsable input, which setDateBackground treats as nothing to
     * mark.
     */
    private String normalize(String date) {
        if (date == null) {
            return null;
        }
        try {
            return dateFormat.format(dateFormat.parse(date));
        } catch (ParseException e) {
            return null;
        }
    }
}
