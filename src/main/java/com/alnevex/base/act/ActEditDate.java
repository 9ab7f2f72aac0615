/*
 * Lets the user pick a date on a wheel picker and returns it to the caller as a result. initViews
 * reads optional extras for the titles, the selectable year range, a no-future-dates flag and a
 * starting date, then positions the wheels. A tap on the right bar area runs submitDate, which
 * checks the picked string. On success it finishes with RESULT_OK and the date under _brithday.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import app.util.AppUtil;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.view.wheelview.DateValidator;
import com.alnevex.base.view.wheelview.ScreenHelper;
import com.alnevex.base.view.wheelview.WheelDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActEditDate extends BaseActivity {
    private WheelDatePicker datePicker;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Set from is_litter_than_today; when true, submitDate refuses any date after now.
     */
    private boolean rejectFutureDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_brithday);
        initViews();
    }

    protected void initViews() {
        navigationBar.setTitle("选择日期");
        navigationBar.setRightText("保存");
        showContent();
        ScreenHelper screenHelper = new ScreenHelper(this);
        View vPicker = (View) this.findViewById(R.id.timePicker1);
        datePicker = new WheelDatePicker(vPicker);
        datePicker.screenHeight = screenHelper.getScreenHeight();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("title")) {
            navigationBar.setTitle(bundle.getString("title"));
        }
        if (bundle != null && bundle.containsKey("bar_right")) {
            navigationBar.setRightText(bundle.getString("bar_right"));
        }
        if (bundle != null && bundle.containsKey("start_year")) {
            // The year bounds are set through static methods of WheelDatePicker, not on this
            // picker instance.
            WheelDatePicker.setStartYear(bundle.getInt("start_year"));
        }
        if (bundle != null && bundle.containsKey("end_year")) {
            WheelDatePicker.setEndYear(bundle.getInt("end_year"));
        }
        if (bundle != null && bundle.containsKey("is_litter_than_today")) {
            rejectFutureDate = bundle.getBoolean("is_litter_than_today");
        }
        String brithday;
        if (bundle != null && bundle.containsKey("_tag")) {
            brithday = bundle.getString("_tag");
        } else {
            // Without a _tag date, the picker opens on today.
            brithday = dateFormat.format(new Date(System.currentTimeMillis()));
        }
        Calendar calendar = Calendar.getInstance();
        // An invalid _tag string leaves the calendar at the current time, and a parse failure does
        // the same.
        if (DateValidator.isValid(brithday, "yyyy-MM-dd")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                calendar.setTime(sdf.parse(brithday));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a March date yields 2; setDate receives that value
        // unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        datePicker.setDate(year, month, day);
    }

    @OnClick({R.id.layout_right})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_right:
                submitDate();
                break;
            default:
                break;
        }
    }

    private void submitDate() {
        String dataOfBirth = datePicker.getDate().trim();
        if (TextUtils.isEmpty(dataOfBirth)) {
            AppUtil.makeToast("请重新选择日期");
        } else {
            // The future check runs only when the caller asked for it.
            if (rejectFutureDate && isFutureDate(dataOfBirth)) {
                AppUtil.makeToast("日期选择不合法");
            } else {
                Intent intent = new Intent();
                intent.putExtra("_brithday", dataOfBirth);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private boolean isFutureDate(String dataOfBirth) {
        try {
            // A parsed yyyy-MM-dd date is local midnight, so today's date is earlier than now and
            // passes. Only later days count as future.
            Date datetime = dateFormat.parse(dataOfBirth);
            if (datetime.getTime() > System.currentTimeMillis()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
