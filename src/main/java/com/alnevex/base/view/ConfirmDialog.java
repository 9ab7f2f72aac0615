/*
 * Shows a centered confirm/cancel dialog built from a layout, with an optional title, message,
 * key-value label rows and footer tip; each part is made visible only when its setter is called.
 * Both buttons go through onClick, which records the pressed button in clickedResult and
 * dismisses. The dismiss listener turns that record into one call on the listener. Any way of
 * closing other than the confirm button, including the back key or a plain dismiss call, ends in
 * onCancel. Tapping outside does not close the dialog.
 */
package com.alnevex.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.base.R;
import com.alnevex.base.view.wheelview.ScreenHelper;

import app.util.AppUtil;

import java.util.Map;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private static final int labelColor = 0xff686868; // 标签颜色

    private LinearLayout labelContainer; // 标签容器
    private TextView titleView; // 标题
    private TextView messageView; // 正文
    private TextView lightTipsView; // 底部提示语
    private TextView confirmButton; // 确定
    private TextView cancelButton; // 取消
    /**
     * Reset to 0 in the dismiss listener after it is read, so a reused dialog starts each showing
     * as not clicked.
     */
    private int clickedResult = 0; // 0：未点击  1：取消按钮  2：确定按钮

    private ConfirmDialogListener listener;

    private ScreenHelper screen;

    public ConfirmDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(context);
    }

    public void initView(Context context) {
        setContentView(R.layout.dialog_confirm);
        labelContainer = (LinearLayout) findViewById(R.id.ll_labelContainer);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_msg);
        lightTipsView = (TextView) findViewById(R.id.tv_lightTips);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        // The width is the screen width minus 50dp only when the context is an Activity, which
        // ScreenHelper needs. Otherwise the window is full width and the message height is not
        // capped.
        if (context instanceof Activity) {
            screen = new ScreenHelper((Activity) context);
            window.getAttributes().width = screen.getScreenWidth() - AppUtil.dp2px(context, 50.0F);
        }
        else window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                int result = clickedResult;
                clickedResult = 0;
                if (listener != null) {
                    if (result == 2) listener.onConfirm();
                    else listener.onCancel();
                }
            }
        });
        // 使详情可滚动 最大高度为屏幕的3/4
        messageView.setMovementMethod(new ScrollingMovementMethod());
        if (screen != null) {
            // Integer math caps the message at three quarters of the screen; for example, 1920 * 3
            // / 4 = 1440 px. Longer text scrolls through the movement method set above.
            messageView.setMaxHeight(screen.getScreenHeight() * 3 / 4);
        }
    }

    public void addLabels(Map<String, String> labels) {
        // 标签与值之间的间距：7dp
        int labelMarginLeft = AppUtil.dp2px(getContext(), 7.0F);
        // 不同标签之间上边距：10dp
        int labelMarginTop = AppUtil.dp2px(getContext(), 10.0F);
        // A null or empty map leaves the existing rows and visibility untouched. Otherwise all
        // rows are replaced, one horizontal row per entry in the map's iteration order, with no
        // top margin on the first row.
        if (labels != null && labels.size() > 0) {
            labelContainer.removeAllViews();
            int i = 0;
            for (Map.Entry<String, String> entry : labels.entrySet()) {
                LinearLayout labelLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams layoutContainerParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i > 0) layoutContainerParams.topMargin = labelMarginTop;
                labelLayout.setLayoutParams(layoutContainerParams);
                labelLayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView tvLabel = new TextView(getContext());
                tvLabel.setText(entry.getKey());
                tvLabel.setTextColor(labelColor);
                tvLabel.setTextSize(16);
                LinearLayout.LayoutParams layoutLabelParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margin sits on the label, so the value starts 7dp after it.
                layoutLabelParams.rightMargin = labelMarginLeft;
                tvLabel.setLayoutParams(layoutLabelParams);
                labelLayout.addView(tvLabel);

                TextView tvValue = new TextView(getContext());
                tvValue.setText(entry.getValue());
                tvValue.setTextColor(labelColor);
                tvValue.setTextSize(16);
                labelLayout.addView(tvValue);

                labelContainer.addView(labelLayout);
                i++;
            }
            labelContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setMessageRes(int messageRes) {
        messageView.setText(getContext().getResources().getString(messageRes));
        messageView.setVisibility(View.VISIBLE);
    }

    public void setTitle2(String message) {
        titleView.setText(message);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int messageRes) {
        titleView.setText(getContext().getResources().getString(messageRes));
        titleView.setVisibility(View.VISIBLE);
    }

    public void setLightTips(String message) {
        lightTipsView.setText(message);
        lightTipsView.setVisibility(View.VISIBLE);
    }

    public void setLightTipsRes(int messageRes) {
        lightTipsView.setText(getContext().getResources().getString(messageRes));
        lightTipsView.setVisibility(View.VISIBLE);
    }

    public void setConfirmTextColor(int color) {
        confirmButton.setTextColor(color);
    }

    public void setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
    }

    /**
     * Only hides the cancel button; the dialog can still end in onCancel through the back key or a
     * dismiss call.
     */
    public void hideCancel() {
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                clickedResult = 1;
                dismiss();
                break;
            case R.id.btn_confirm:
                clickedResult = 2;
                dismiss();
                break;
        }
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    /**
     * onCancel()：未点击确定而关闭，onConfirm()：点击确定
     */
    public interface ConfirmDialogListener {
        void onCancel();

        void onConfirm();
    }
}
