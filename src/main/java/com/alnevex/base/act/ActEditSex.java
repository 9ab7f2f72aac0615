/*
 * Offers two buttons for choosing a sex and returns the choice at once. A caller builds the extras
 * with createArguments. initViews uses the title and the _tag flag to highlight the current
 * choice. A tap on either button highlights it, stores its label in selectedSex and finishes with
 * RESULT_OK and that label under _sex.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import app.util.AppUtil;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;

public class ActEditSex extends BaseActivity {
    @Bind(R.id.btn_man)
    Button mBtMan;
    @Bind(R.id.btn_women)
    Button mBtWomen;

    /**
     * Null until selectSex runs. Both onClick cases call selectSex before submitSex, so submitSex
     * never sees null.
     */
    private String selectedSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_eidt_sex);
        initViews();
    }

    protected void initViews() {
        navigationBar.setTitle("选择性别");
        showContent();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("title"))
            navigationBar.setTitle(bundle.getString("title"));
        if (bundle != null && bundle.containsKey("_tag"))
            selectSex(bundle.getBoolean("_tag"));
    }

    @Override
    @OnClick({R.id.btn_man, R.id.btn_women})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_man:
                selectSex(true);
                submitSex();
                break;
            case R.id.btn_women:
                selectSex(false);
                submitSex();
                break;
            default:
                break;
        }
    }

    private void selectSex(boolean isMan) {
        // The chosen button turns red and the other gray, so only one looks selected.
        if (isMan) {
            selectedSex = "男";
            mBtMan.setTextColor(getResources().getColor(R.color.actionsheet_red));
            mBtWomen.setTextColor(getResources().getColor(R.color.actionsheet_gray));
        } else {
            selectedSex = "女";
            mBtMan.setTextColor(getResources().getColor(R.color.actionsheet_gray));
            mBtWomen.setTextColor(getResources().getColor(R.color.actionsheet_red));
        }
    }

    private void submitSex() {
        if (TextUtils.isEmpty(selectedSex.trim())) {
            AppUtil.makeToast("请重新选择");
        } else {
            Intent intent = new Intent();
            intent.putExtra("_sex", selectedSex);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Builds the extras that initViews reads; _tag true highlights the man button when the screen
     * opens.
     */
    public static Bundle createArguments(boolean isMan, String title) {
        Bundle args = new Bundle();
        args.putBoolean("_tag", isMan);
        args.putString("title", title);
        return args;
    }
}
