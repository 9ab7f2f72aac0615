/*
 * Shows a bottom-anchored sheet of full-width buttons. Callers register text and click handlers
 * with addButton, and show rebuilds the vertical container from them before displaying it. The
 * constructor builds the container and sets up the window once. The button map is the only state
 * shared between addButton and show. A cancel button that dismisses the dialog is always appended
 * last, so the sheet has at least one button even when none were registered.
 */
package com.alnevex.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alnevex.base.R;

import app.util.AppUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionSheetDialog extends Dialog {

    private Context context;
    /**
     * Keyed by button text. The linked map keeps first-insertion order, so buttons appear in the
     * order they were added. Adding the same text again replaces its handler but keeps its
     * original position.
     */
    private Map<String, View.OnClickListener> buttons;
    private LinearLayout container;

    public ActionSheetDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        buttons = new LinkedHashMap<>();
        initView();
    }

    private void initView() {
        // The null check lets the container and window setup run only once; the constructor is the
        // only caller shown.
        if (container == null) {
            container = new LinearLayout(context);
            container.setBackgroundColor(getContext().getResources().getColor(R.color.background));
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(lp);
            container.setOrientation(LinearLayout.VERTICAL);
            this.setContentView(container);
            Window dialogWindow = this.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM); // 底部
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
            DisplayMetrics metrics = new DisplayMetrics();
            d.getMetrics(metrics);
            // 屏幕宽度（像素）
            int screenWidth = metrics.widthPixels;
            WindowManager.LayoutParams lp2 = this.getWindow().getAttributes(); // 获取对话框当前的参数值
            // The width is the display width in pixels, so the sheet spans the screen. The
            // transparent window background set below lets only the container colour show.
            lp2.width = screenWidth; // 宽度
            getWindow().setAttributes(lp2);
            setCanceledOnTouchOutside(true); // 设置外部可以点击
            getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000)); // 设置窗口背景透明
            getWindow().setWindowAnimations(R.style.BottomAnimation);
        }
    }

    public void addButton(String text, View.OnClickListener listener) {
        // Empty or null text and a null listener are dropped silently, so such calls add no
        // button.
        if (!TextUtils.isEmpty(text) && listener != null)
            buttons.put(text, listener);
    }

    @Override
    public void show() {
        // show can run many times, so clearing first stops buttons from being added twice when the
        // sheet is reopened.
        if (container.getChildCount() > 0) container.removeAllViews();
        // 设置按钮高度
        int buttonHeight = AppUtil.dp2px(getContext(), 50.0F);
        // 按钮之间的分割线高度
        int dividerHeight = AppUtil.dp2px(getContext(), 5.0F);
        // Flag for the first button. It starts at 1 and the first pass sets it to 0. Every later
        // button gets a top margin of dividerHeight, so the container background shows as a 5dp
        // gap between buttons.
        int i = 1;
        for (Map.Entry<String, View.OnClickListener> entry : buttons.entrySet()) {
            Button button = new Button(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
            if (i != 1)
                layoutParams.setMargins(0, dividerHeight, 0, 0);
            else
                i = 0;
            button.setLayoutParams(layoutParams);
            button.setBackgroundResource(R.drawable.sel_common_bg_white);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(0xff333333);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            button.setText(entry.getKey());
            // The caller's listener is attached as is, so tapping a registered button does not
            // close the sheet unless that listener dismisses it.
            button.setOnClickListener(entry.getValue());
            container.addView(button);
        }
        Button button = new Button(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
        // The cancel button always takes the gap margin, even when it is the only child.
        layoutParams.setMargins(0, dividerHeight, 0, 0);
        button.setBackgroundResource(R.drawable.sel_common_bg_white);
        button.setLayoutParams(layoutParams);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xff3591f5);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        button.setText("取消");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        container.addView(button);
        super.show();
    }
}
