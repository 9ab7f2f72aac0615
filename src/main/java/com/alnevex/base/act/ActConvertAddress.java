/*
 * Collects a delivery address and quantity for a goods item and sends an exchange request that
 * spends gold. It expects the bundle from buildArguments (the item and the user's gold balance)
 * and closes when there is no GoodsInfoBean. Plus and minus change count, and refreshTotals
 * rewrites the count, hint and total texts. The area text is filled from ActChooseCity's "province
 * city" result. submitExchange reads the total back from its text, checks it against the balance
 * and the form fields, then posts the request. On success it deducts the gold and closes.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.util.AppUtil;
import app.util.ErrorHandler;
import app.util.GoldUtils;

import titlebar.TitleGravity;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.CommRes;
import com.alnevex.base.http.entity.ConvertThingReq;
import com.alnevex.base.http.entity.GoodsInfoBean;

public class ActConvertAddress extends BaseActivity {

    @Bind(R.id.ed_user)
    EditText mEdUser;
    @Bind(R.id.ed_phone)
    EditText mEdPhone;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.ed_address)
    EditText mEdAddress;
    @Bind(R.id.iv_less)
    ImageView mIvLess;
    @Bind(R.id.iv_add)
    ImageView mIvAdd;
    @Bind(R.id.tv_num)
    TextView mTvNum;
    @Bind(R.id.tv_total_gold)
    TextView mTvTotalGold;
    @Bind(R.id.tv_num_hint)
    TextView mTvNumHint;
    @Bind(R.id.btn_convert)
    Button mBtnConvert;

    /**
     * goods and balance come only from the extras read in init. count starts at 1, and the minus
     * button keeps it at 1 or more.
     */
    private GoodsInfoBean goods;
    private long balance;
    private int count = 1;
    private String address;

    /**
     * Request code for the area picker. Being a final int with a constant value lets
     * onActivityResult use it as a case label.
     */
    final int requestAddress = 19;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_convert_address);
        init();
    }

    private void init() {
        navigationBar.setTitle("填写收货地址");
        setTitleGravity(TitleGravity.LEFT);

        Bundle data = getIntent().getExtras();
        // finish() only marks the activity to close. Nothing else in init runs on this path.
        if (data == null || !data.containsKey("_obj")) {
            finish();
        } else {
            if (data.getSerializable("_obj") instanceof GoodsInfoBean) {
                goods = (GoodsInfoBean) data.getSerializable("_obj");
                balance = data.getLong("_vm");
                // With count still 1, the total shown is the unit price. submitExchange later
                // parses this text.
                mTvTotalGold.setText("" + goods.getVm());
            } else {
                finish();
            }
        }
    }

    /**
     * 包装Bundle
     */
    public static Bundle buildArguments(GoodsInfoBean goods, long balance) {
        Bundle data = new Bundle();
        data.putSerializable("_obj", goods);
        data.putLong("_vm", balance);
        return data;
    }

    @Override
    @OnClick({R.id.layout_left, R.id.iv_less, R.id.iv_add, R.id.btn_convert, R.id.tv_address})
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_less) {
            // Minus is ignored at a count of 1, so the total never drops below one unit.
            if (count != 1) {
                count--;
                refreshTotals();
            }
        } else if (v.getId() == R.id.iv_add) {
            count++;
            refreshTotals();
        } else if (v.getId() == R.id.btn_convert) {
            submitExchange();
        } else if (v.getId() == R.id.tv_address) {
            Bundle data = new Bundle();
            data.putString("title", "所在地区");
            // The picker uses "title" for its heading. No "_tag" is passed, so it opens with no
            // area preselected.
            data.putInt("address", requestAddress);
            startActivityForResultWithBundle(ActChooseCity.class, requestAddress, data);
        }
    }

    /**
     * 刷新数量相关的显示
     */
    private void refreshTotals() {
        mTvNum.setText("" + count);
        mTvNumHint.setText("共" + count + "个物品");
        // For example, a unit price of 200 and a count of 3 show "600".
        mTvTotalGold.setText("" + count * goods.getVm());
    }

    /**
     * 校验并执行兑换请求
     */
    private void submitExchange() {
        // The amount checked and later deducted is parsed from the displayed total, so it is
        // whatever init or refreshTotals last wrote. For example, 600 against a balance of 500
        // stops here with the toast.
        long vm = Long.parseLong(mTvTotalGold.getText().toString().trim());
        if (balance < vm) {
            AppUtil.makeToast("金币不足");
            return;
        }
        String username = mEdUser.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            AppUtil.makeToast("请输入收货人");
            return;
        }
        String phone = mEdPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            AppUtil.makeToast("请输入11位手机号");
            return;
        }
        if (!AppUtil.isMobileNumber(phone)) {
            AppUtil.makeToast("手机号非法");
            return;
        }
        String addr = mTvAddress.getText().toString().trim();
        if (TextUtils.isEmpty(addr)) {
            AppUtil.makeToast("请输入所在地区");
            return;
        }
        // The area text holds ActChooseCity's "province city" result. For "P C", province is P and
        // city is C.
        String province = addr.split(" ")[0];
        String city = addr.split(" ")[1];
        String detail = mEdAddress.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            AppUtil.makeToast("请输入详细地址");
            return;
        }

        //请求
        final ConvertThingReq req = new ConvertThingReq("user_sp_swap", goods.getSpid(), count,
                phone, username, province, city, detail);
        // The request is sent as a JSON body, and the reply is parsed into CommRes before
        // onSuccess receives it.
        CachedRequestDispatcher.getInstance().send("http://api.service.example:9012/v2/userapi", req.toJson(),
                "application/json", new CachingResponseHandler.ResponseCallback() {
                    @Override
                    public void onFinish() {
                        showProgress();
                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        hideProgress();
                        ErrorHandler.getInstance().handle(ActConvertAddress.this, error.type, error.message, "兑换失败");
                    }

                    @Override
                    public void onSuccess(Object res, boolean fromCache) {
                        // On success the same vm that passed the balance check is deducted, and
                        // the screen closes with no result set.
                        hideProgress();
                        AppUtil.makeToast("兑换成功");
                        //更新金币余额
                        GoldUtils.deductGold(ActConvertAddress.this, vm);
                        ActConvertAddress.this.finish();
                    }
                }, CommRes.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker closes without a result, for example after its download
        // fails, so that case leaves the current area unchanged.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestAddress:
                    address = data.getStringExtra("content");
                    mTvAddress.setText(address);
                    break;
            }
        }
    }
}
