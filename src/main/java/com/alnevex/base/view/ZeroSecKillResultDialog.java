/*
 * Builds a centred dialog in code that reports a flash sale or auction result. It shows a win or
 * no-win icon, a message chosen by result and kind, the number when it is positive, and an OK
 * button that dismisses it. All content is set in the constructor, and the window is four fifths
 * of the screen width.
 */
package com.alnevex.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.base.R;

/**
 * Result of joining a flash sale (or of an auction): won or not, with the number the server gave.
 */
public class ZeroSecKillResultDialog extends Dialog {

    /** Result type of a win. */
    public static final int RESULT_WIN = 1;

    /**
     * Shows a flash sale's result.
     */
    public ZeroSecKillResultDialog(Activity activity, int resultType, long number) {
        this(activity, resultType, number, false);
    }

    /**
     * @param resultType {@link #RESULT_WIN} for a win, any other value for no win
     * @param number     the number given with the result; 0 or less shows none
     * @param isAuction  true for an auction's result, false for a flash sale's
     */
    public ZeroSecKillResultDialog(Activity activity, int resultType, long number, boolean isAuction) {
        super(activity);
        // Requested before setContentView, as the window needs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only RESULT_WIN counts as a win; any other type shows the no-win icon, colour and
        // message.
        boolean won = resultType == RESULT_WIN;
        float density = activity.getResources().getDisplayMetrics().density;
        // 20dp padding, rounded to pixels; half of it spaces the message and the button.
        int padding = (int) (20 * density + 0.5f);

        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setBackgroundColor(0xFFFFFFFF);
        container.setPadding(padding, padding, padding, padding);

        ImageView icon = new ImageView(activity);
        icon.setImageResource(won ? R.drawable.ic_sec_kill_state_ing : R.drawable.ic_sec_kill_state_fail);
        container.addView(icon);

        TextView resultView = new TextView(activity);
        resultView.setGravity(Gravity.CENTER);
        resultView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        resultView.setTextColor(won ? 0xFFFF3000 : 0xFF333333);
        // The message depends on both the kind of result and whether it was won, giving four
        // texts.
        if (isAuction) {
            resultView.setText(won ? "恭喜您，竞拍成功！" : "很遗憾，竞拍失败");
        } else {
            resultView.setText(won ? "恭喜您，秒杀成功！" : "很遗憾，没有抢到");
        }
        resultView.setPadding(0, padding / 2, 0, padding / 2);
        container.addView(resultView);

        // A value of 0 or less leaves the number line out.
        if (number > 0) {
            TextView numberView = new TextView(activity);
            numberView.setGravity(Gravity.CENTER);
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            numberView.setTextColor(0xFF999999);
            numberView.setText("编号：" + number);
            container.addView(numberView);
        }

        Button okButton = new Button(activity);
        okButton.setText("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding / 2;
        container.addView(okButton, params);

        setContentView(container);
        Window window = getWindow();
        // A transparent window background, so only the white container shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Multiplied before the integer division: 1080 gives 864.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        window.setAttributes(lp);
    }
}
