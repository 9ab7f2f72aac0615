/*
 * A popup, anchored to the bottom of the screen, for choosing how many units to join a
 * crowdfunding with. Construction inflates and binds the layout, shows the user's gold, and
 * displays the window at once. The text watcher, the minus and plus controls and setJoinNum keep
 * the shared quantity and the needed-gold text in step. Confirm re-reads the field, checks it
 * against the user's gold, and hands the quantity to the SelectionListener.
 */
package com.alnevex.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnevex.base.R;
import app.util.AppUtil;
import app.util.GoldUtils;
import callback.SelectionListener;

public class CrowdFundingPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Must be an Activity, because initView casts it to show the window over the activity's decor
     * view.
     */
    private Context context;

    @Bind(R.id.tv_user_gold)
    TextView mTvUserGold;//用户金额数
    @Bind(R.id.tv_need_gold)
    TextView mTvNeedGold;//需要消耗的金币数
    @Bind(R.id.et_join_num)
    EditText mEtJoinNum;

    private SelectionListener joinCallback;
    private int quantity = 1;
    /**
     * Upper bound on quantity. The watcher enforces it only when it is positive; for example, with
     * 5 remaining, typing 7 resets the field to 1.
     */
    private int remainingCount;//剩余数
    private long unitPrice;

    public CrowdFundingPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CrowdFundingPopupWindow(Context context, int remainingCount, long unitPrice, SelectionListener callback) {
        super(context);
        this.joinCallback = callback;
        this.remainingCount = remainingCount;
        this.context = context;
        this.unitPrice = unitPrice;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_crowdfunding, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.pop_anim_style);

        mTvUserGold.setText(GoldUtils.getGoldText());
        mEtJoinNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is ignored, so clearing the field leaves quantity at its last value.
                if (s.length() > 0) {
                    try {
                        quantity = Integer.parseInt(mEtJoinNum.getText().toString().trim());
                        // Zero, over-limit and unparsable input each reset the field to 1. The
                        // setText inside setJoinNum re-enters this watcher with "1", which takes
                        // the else branch and updates the needed gold.
                        if (quantity == 0) {
                            AppUtil.makeToast("至少参与一次");
                            setJoinNum(1);
                        } else if (remainingCount > 0 && quantity > remainingCount) {
                            AppUtil.makeToast("数据超出剩余数");
                            setJoinNum(1);
                        } else{
                            mTvNeedGold.setText(GoldUtils.formatGold(quantity * unitPrice));
                        }
                    } catch (Exception e) {
                        AppUtil.makeToast("数据不合法");
                        setJoinNum(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs after the watcher is attached, so the initial "1" passes through it and sets
        // quantity before the window is shown.
        setJoinNum(1);
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @OnClick({R.id.iv_del, R.id.pop_sure, R.id.tv_time_less, R.id.tv_time_add, R.id.view})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del:
                dismiss();
                break;
            case R.id.tv_time_less:
                if (quantity > 1) {
                    // The pre-decrement writes quantity before setJoinNum, and the guard keeps it
                    // at 1 or more.
                    setJoinNum(--quantity);
                }
                break;
            case R.id.tv_time_add:
                // Increments only while quantity is below the remaining count and the current
                // quantity is affordable.
                if (quantity < remainingCount && !isGoldInsufficient(quantity)) {
                    setJoinNum(++quantity);
                }
                break;
            case R.id.pop_sure:
                try {
                    // Re-reads the field rather than using the stored quantity. A parse failure or
                    // an unaffordable amount stops before the callback runs.
                    quantity = Integer.parseInt(mEtJoinNum.getText().toString().trim());
                } catch (Exception e) {
                    AppUtil.makeToast("数据不合法");
                    break;
                }
                if (isGoldInsufficient(quantity)) {
                    AppUtil.makeToast("金币数不足");
                    break;
                }
                if (joinCallback != null) {
                    joinCallback.onSelected(quantity);
                }
                break;
            case R.id.view:
                AppUtil.hideSoftInput(context, v);
                break;
        }
    }

    /**
     * The product is a long because unitPrice is long; for example, 3 × 50 = 150 is compared
     * against the user's gold from GoldUtils.
     */
    private boolean isGoldInsufficient(int quantity) {
        return quantity * unitPrice > GoldUtils.getUserGold();
    }

    /**
     * The parameter only sets the text. The needed-gold line reads the field this.quantity, which
     * the watcher has already updated during setText.
     */
    public void setJoinNum(int quantity) {
        mEtJoinNum.setText(quantity + "");
        mEtJoinNum.setSelection(mEtJoinNum.length());
        mTvNeedGold.setText(GoldUtils.formatGold(this.quantity * unitPrice));
    }
}
