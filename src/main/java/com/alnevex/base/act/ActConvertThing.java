/*
 * Shows a goods item as a small HTML page and offers an exchange button that leads to
 * ActConvertAddress. It takes the item from the "_obj" extra that buildArguments builds, and
 * closes when the extra is missing or holds another type. The user's gold balance is read once in
 * init. The button is shown only when the page finishes loading, and it is disabled at that point
 * if the balance is below the item's price. Tapping it passes the item and balance on to the
 * address screen.
 */
package com.alnevex.base.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import api.ApiUrls;
import app.util.GoldUtils;

import titlebar.TitleGravity;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.GoodsInfoBean;

public class ActConvertThing extends BaseActivity {
    @Bind(R.id.btn_convert)
    Button mBtnConvert;
    @Bind(R.id.wv_content)
    WebView mWvContent;

    private GoodsInfoBean goods;
    private long balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_convert_thing);
        init();
    }

    private void init() {
        navigationBar.setTitle("实物兑换");
        setTitleGravity(TitleGravity.LEFT);
        // The client is set before the page is loaded, so onPageFinished also fires for the first
        // page and reveals the button.
        mWvContent.setWebViewClient(new ConvertThingWebViewClient());
        Bundle data = getIntent().getExtras();
        if (data == null || !data.containsKey("_obj")) {
            finish();
        } else {
            if (data.getSerializable("_obj") instanceof GoodsInfoBean) {
                goods = (GoodsInfoBean) data.getSerializable("_obj");
                // The goods page is made of what the item holds: its picture, name and price.
                mWvContent.loadDataWithBaseURL(null, "<img src=\"" + ApiUrls.buildDataUrl(goods.getImg()) + "\" width=\"100%\">"
                        + "<h3>" + TextUtils.htmlEncode(goods.getName()) + "</h3><p>" + GoldUtils.formatGold(goods.getVm()) + "金币</p>",
                        "text/html", "utf-8", null);
            } else {
                finish();
            }
        }

        //余额
        balance = GoldUtils.getUserGold();
    }

    /**
     * 包装Bundle
     */
    public static Bundle buildArguments(GoodsInfoBean goods) {
        Bundle data = new Bundle();
        data.putSerializable("_obj", goods);
        return data;
    }

    /**
     * Inner class so its callbacks can read goods, balance and mBtnConvert directly.
     */
    public class ConvertThingWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            initTitleBar();
            //gold不足,不允许兑换
            if (balance < goods.getVm()) {
                // For example, a balance of 150 against a price of 200 disables the button. An
                // equal balance leaves it enabled.
                mBtnConvert.setEnabled(false);
            }
            // The button is made visible whether or not it was disabled, so a short balance shows
            // as a greyed-out button rather than none.
            mBtnConvert.setVisibility(View.VISIBLE);//显示兑换按钮
        }
    }

    @Override
    @OnClick(R.id.btn_convert)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_convert://地址填写界面
                // The balance read in init is passed along, and ActConvertAddress checks it
                // against the total for the chosen count.
                startActivityWithBundle(ActConvertAddress.class, ActConvertAddress.buildArguments(goods, balance), false);
                break;
        }
    }
}
