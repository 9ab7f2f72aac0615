/*
 * Shows a centred, untitled waiting dialog on a transparent window background. It does not close
 * when touched outside, and setMessage writes into the text view that is bound during
 * construction.
 */
package com.alnevex.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnevex.base.R;

/**
 *  @desc  等待的对话框
 */
public class WaitingDialog extends Dialog {

    @Bind(R.id.tv_waiting)
    TextView mTvMsg;


    public WaitingDialog(Activity activity) {
        super(activity);
        // The no-title feature has to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(activity);
    }

    public void initView(Activity activity) {
        setContentView(R.layout.dialog_wating);
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    /** 设置信息 */
    public void setMessage(String msg) {
        mTvMsg.setText(msg);
    }
}
