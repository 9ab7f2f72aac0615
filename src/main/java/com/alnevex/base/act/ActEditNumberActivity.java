/*
 * Edits one positive whole number and returns it to the caller. initViews fills the title, label,
 * tips, starting value and bounds from the intent extras. A tap on the right bar area runs
 * submitNumber, which parses the text and checks it against the bounds. On success it finishes
 * with RESULT_OK and the number under content.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import app.util.AppUtil;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;

/**
 * 编辑数字
 */
public class ActEditNumberActivity extends BaseActivity {
    @Bind(R.id.tv_etLabel)
    TextView mTvEtLabel;
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.tv_tips)
    TextView mTvTips;

    private Bundle extras;
    /**
     * -1 means no bound, and submitNumber ignores any bound of 0 or less.
     */
    private int minNum = -1;
    private int maxNum = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_number);
        initViews();
    }

    protected void initViews() {
        navigationBar.setRightText("保存");
        showContent();
        extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("title"))
                navigationBar.setTitle(extras.getString("title"));//标题
            else
                navigationBar.setTitle("修改内容");
            if (extras.containsKey("label")) {
                mTvEtLabel.setVisibility(View.VISIBLE);
                mTvEtLabel.setText(extras.getString("label"));
            }
            if (extras.containsKey("min_num"))
                minNum = extras.getInt("min_num");
            if (extras.containsKey("max_num"))
                maxNum = extras.getInt("max_num");
            if (extras.containsKey("tips")) {
                mTvTips.setVisibility(View.VISIBLE);
                mTvTips.setText(extras.getString("tips"));
            }
            // The starting value arrives as an int and is shown as text, with focus moved to the
            // field.
            if (extras.containsKey("content")) {
                int content = extras.getInt("content");
                mEtContent.setText(content + "");
                mEtContent.requestFocus(View.FOCUS_RIGHT);
            }
        } else {
            navigationBar.setTitle("修改内容");
        }
    }

    @Override
    @OnClick({R.id.layout_right})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_right:
                submitNumber();
                break;
            default:
                break;
        }
    }

    private void submitNumber() {
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppUtil.makeToast("请先输入内容");
        } else {
            // A number too large for an int reads as 0, which is refused below.
            int number;
            try {
                number = Integer.parseInt(content);
            } catch (NumberFormatException e) {
                number = 0;
            }
            // Accepted values are above 0 and within each positive bound. For example, with
            // min_num 5 and no max_num, 3 is refused and 7 is returned.
            if (number > 0 && (minNum <= 0 || number >= minNum) && (maxNum <= 0 || number <= maxNum)) {
                // The soft keyboard is hidden before the screen closes.
                AppUtil.hideSoftInput(this, mEtContent);
                Intent intent = new Intent();
                intent.putExtra("content", number);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                AppUtil.makeToast("取值不正确，请重新输入");
            }
        }
    }
}
