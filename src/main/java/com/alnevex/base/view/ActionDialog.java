/*
 * Builds a small dialog entirely in code: a vertical white panel holding a header, a message of up
 * to three lines and one full-width button. The constructor does all view setup once.
 * setHeaderText sets the header, and showAction fills the message and the button and then shows
 * the dialog, so one instance can be reused for many messages.
 */
package com.alnevex.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.base.R;
import com.alnevex.base.http.entity.MessageBean;

/**
 * Dialog offering one action on a message: a header, the message's text and the action button.
 */
public class ActionDialog extends Dialog {

    private TextView headerView;
    private TextView messageView;
    private Button actionButton;

    public ActionDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 15 dp in pixels, for example 30 on a density-2.0 screen; the header uses half of it as
        // bottom padding.
        int padding = dp(activity, 15);

        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);

        headerView = new TextView(activity);
        headerView.setTextColor(0xFF333333);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        headerView.setPadding(padding, padding, padding, padding / 2);
        container.addView(headerView);

        messageView = new TextView(activity);
        messageView.setTextColor(0xFF999999);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setMaxLines(3);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        messageView.setPadding(padding, 0, padding, padding);
        container.addView(messageView);

        actionButton = new Button(activity);
        actionButton.setBackgroundResource(R.drawable.sel_common_bg_white);
        actionButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        actionButton.setPadding(padding, 0, padding, 0);
        actionButton.setTextColor(0xFF333333);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        container.addView(actionButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 50)));

        setContentView(container);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // A transparent window background removes the default dialog frame, so only the white
        // panel shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Four fifths of the screen width in pixels, multiplied before dividing so integer
        // division loses little: 1080 gives 864.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        window.setAttributes(lp);
    }

    public void setHeaderText(String text) {
        headerView.setText(text);
    }

    /**
     * Shows the dialog for one message with one action.
     *
     * @param bean     the message the action is for
     * @param action   the button's text
     * @param listener run when the button is tapped
     */
    public void showAction(MessageBean bean, String action, android.view.View.OnClickListener listener) {
        messageView.setText(bean == null ? null : bean.getMsg());
        // A null bean or empty text hides the message view, so no blank gap shows between the
        // header and the button.
        messageView.setVisibility(bean == null || TextUtils.isEmpty(bean.getMsg()) ? android.view.View.GONE : android.view.View.VISIBLE);
        actionButton.setText(action);
        // Replaces any earlier listener. The button does not dismiss the dialog by itself, so the
        // listener must call dismiss if the dialog should close.
        actionButton.setOnClickListener(listener);
        show();
    }

    private static int dp(Activity activity, float dp) {
        // Adds 0.5 before the int cast to round to the nearest pixel: 15 dp at density 1.5 is
        // 22.5, and adding 0.5 gives 23.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
