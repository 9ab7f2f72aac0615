/*
 * Wraps a CustomCalendar from a layout in a centered dialog that lets the user pick one day and
 * reports it on dismissal. A tap on a calendar cell either moves the calendar by a month or
 * records the day in selectedYear, selectedMonth and selectedDay. The confirm and cancel buttons
 * set resultCode and dismiss. The dismiss listener reads resultCode and the recorded day and calls
 * the callback once per dismissal, including one caused by the back key, when a callback is set.
 * setMaxDate and setSelectedDate act on views that initView creates in the constructor.
 */
package com.alnevex.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.base.R;

import app.util.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日历选择
 */
public class CalendarDialog extends Dialog {

    private CustomCalendar calendar; // 日历对象
    private TextView monthText; // 显示月份

    private OnDateSelectedListener callback;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * These stay 0 until a day is tapped. The confirm button treats a selectedYear of 0 as no
     * choice made.
     */
    private int selectedYear, selectedMonth, selectedDay; // 记录点击的日历日期

    /**
     * 0 means the dialog was dismissed without either button, and the dismiss listener reports it
     * the same way as cancel.
     */
    private int resultCode = 0; // 记录用户按钮：1-确定 2-取消

    public CalendarDialog(Context context, OnDateSelectedListener callback) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.callback = callback;
        initView(context);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * 设置日历最大可选日期
     *
     * @param condition 0-无限制 1-小于等于当前日期 2-根据具体日期（格式yyyy-MM-dd）
     */
    public void setMaxDate(int condition, String date) {
        // Conditions other than 1 and 2 leave the calendar's current limit unchanged. For
        // condition 2, a string that fails to parse leaves maxDay null, and that null is passed to
        // setMaxDay.
        if (condition == 1)
            calendar.setMaxDay(new Date(System.currentTimeMillis()));
        else if (condition == 2) {
            Date maxDay = null;
            try {
                maxDay = dateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.setMaxDay(maxDay);
        }
    }

    /**
     * 设置默认选中日期
     *
     * @param date 默认选中日期（格式为 yyyy-MM-dd）
     */
    public void setSelectedDate(String date) {
        // Text without a dash is ignored. The year is the text before the first dash and the month
        // is the text between the first and last dash; non-numeric parts throw
        // NumberFormatException. Only the shown month and the highlight change. The selected
        // fields keep their values, so confirm still needs a tap unless a day was tapped before.
        if (date == null || !date.contains("-")) {
            return;
        }
        int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
        int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
        if (monthText == null || calendar == null) return;
        monthText.setText(year + "年" + month + "月");
        calendar.showCalendar(year, month);
        calendar.setDateBackground(date, R.drawable.calendar_date_focused);
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_calendar);

        calendar = (CustomCalendar) findViewById(R.id.cc_calendar);

        monthText = (TextView) findViewById(R.id.tv_calendarMonth);
        monthText.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");

        calendar.setOnCalendarClickListener(new CustomCalendar.CalendarClickListener() {

            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1,
                        dateFormat.lastIndexOf("-")));
                // A tap on a cell from a neighbouring month switches the page instead of selecting
                // a day. When month 1 is shown and a day of month 12 is tapped, 1 - 12 = -11, so
                // lastMonth runs. When month 3 is shown and a day of month 2 is tapped, the
                // difference is 1, so lastMonth also runs. The mirrored checks catch the next
                // month, such as 12 to 1.
                if (calendar.getCalendarMonth() - month == 1//跨年跳转
                        || calendar.getCalendarMonth() - month == -11) {
                    calendar.lastMonth();
                } else if (month - calendar.getCalendarMonth() == 1//跨年跳转
                        || month - calendar.getCalendarMonth() == -11) {
                    calendar.nextMonth();
                } else {
                    // Clearing first leaves only the newly tapped day highlighted.
                    calendar.clearDateBackground();
                    calendar.setDateBackground(dateFormat, R.drawable.calendar_date_focused);
                    Calendar c = Calendar.getInstance();
                    try {
                        // The String parameter named dateFormat shadows the field, so the outer
                        // SimpleDateFormat is reached through CalendarDialog.this. Calendar months
                        // count from 0, hence the +1 below.
                        c.setTime(CalendarDialog.this.dateFormat.parse(dateFormat));
                        selectedYear = c.get(Calendar.YEAR);
                        selectedMonth = c.get(Calendar.MONTH) + 1;
                        selectedDay = c.get(Calendar.DATE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDisabledDateClick() {
                AppUtil.makeToast("当前日期不可选");
            }
        });

        // 监听所选中的日期
        calendar.setOnCalendarDateChangedListener(new CustomCalendar.CalendarDateChangedListener() {

            @Override
            public void onCalendarDateChanged(int year, int month) {
                monthText.setText(year + "年" + month + "月");
            }
        });

        LinearLayout btnlastMonth = (LinearLayout) findViewById(R.id.ll_calendarLastMonth); // 上一月
        btnlastMonth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                calendar.lastMonth();
            }
        });

        LinearLayout btnnextMonth = (LinearLayout) findViewById(R.id.ll_calendarNextMonth); // 下一月
        btnnextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.nextMonth();
            }
        });

        findViewById(R.id.tv_calendarNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.goToday();
            }
        });

        findViewById(R.id.btn_calendarBtSel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a tapped day the dialog stays open and only shows a toast.
                if (selectedYear == 0)
                    AppUtil.makeToast("请选择日期");
                else {
                    resultCode = 1;
                    dismiss();
                }
            }
        });

        findViewById(R.id.btn_calendarBtCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultCode = 2;
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callback != null) {
                    // A resultCode of 1 passes the recorded day; 0 and 2 pass false with zeros.
                    if (resultCode == 0 || resultCode == 2)
                        callback.onDateSelected(false, 0, 0, 0);
                    else if (resultCode == 1)
                        callback.onDateSelected(true, selectedYear, selectedMonth, selectedDay);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The calendar is refreshed after the dialog window has been shown.
        calendar.refresh();
    }

    /**
     * 日期选择回调
     */
    public interface OnDateSelectedListener {
        /**
         * 当选择回调
         * @param confirmed true-点击确定按钮  false-点击取消或者非确定按钮
         * @param year 所选年
         * @param month 所选月
         * @param day 所选日
         */
        void onDateSelected(boolean confirmed, int year, int month, int day);
    }
}
