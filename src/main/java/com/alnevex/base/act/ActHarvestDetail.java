/*
 * Shows one harvest record fetched by its id, and lets the user confirm an address, confirm
 * receipt, or submit an online remark for it. onCreate reads the id from the launching Bundle,
 * then loadHarvestDetail sends a JSON command and showHarvestInfo redraws the screen from the
 * response. The response's getmode picks which delivery sections are visible, and its state then
 * sets the status text and button visibility. Each action builds a user_change_harvest request,
 * which is sent only after a ConfirmDialog is confirmed; a successful send reloads the record.
 * addressId is shared between the loaded record, the address picker result and the confirm
 * request. harvestChanged makes finish report RESULT_OK to the caller.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.util.AppUtil;
import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.AddressBean;
import com.alnevex.base.http.entity.CommRes;
import com.alnevex.base.http.entity.UserChangeHarvestReq;
import com.alnevex.base.http.entity.UserGetHarvestInfoRes;
import com.alnevex.base.view.ConfirmDialog;
import com.alnevex.base.view.HarvestItemView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActHarvestDetail extends BaseActivity {

    /**
     * Request code for the address picker. onActivityResult reads an address only when the result
     * carries this code.
     */
    private static final int addressRequestCode = 10001;

    @Bind(R.id.tv_state)
    TextView mTvState;
    @Bind(R.id.hv_harvest_item)
    HarvestItemView mHvHarvestItem;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.phone)
    TextView mPhone;
    @Bind(R.id.address)
    TextView mAddress;
    @Bind(R.id.tv_arrive_address)
    TextView mTvArriveAddress;
    @Bind(R.id.tv_logistics_company)
    TextView mTvCompany;
    @Bind(R.id.tv_logistics_number)
    TextView mTvLogisticNumer;
    @Bind(R.id.tv_logistics_time)
    TextView mTvLogisticTime;
    @Bind(R.id.btn_update_address)
    Button mBtnUpdateAddress;
    @Bind(R.id.btn_address_sure)
    Button mBtnAddressSure;
    @Bind(R.id.btn_logistics_sure)
    Button mBtnLogisticsSure;
    @Bind(R.id.btn_arrive_sure)
    Button mBtnArriveSure;
    @Bind(R.id.tv_arrive_time)
    TextView mTvArriveSureTime;
    @Bind(R.id.tv_address_sure_time)
    TextView mTvAddressSureTime;
    @Bind(R.id.tv_logistics_sure_time)
    TextView mTvLogisticsSureTime;
    @Bind(R.id.ll_send_address)
    RelativeLayout mRlSendAddress;
    @Bind(R.id.ll_arrive_way)
    LinearLayout mllArriveWay;
    @Bind(R.id.ll_logistics)
    LinearLayout mllLogistic;
    @Bind(R.id.rl_onlineRemarkContainer)
    RelativeLayout mRlOnlineRemarkContainer;
    @Bind(R.id.rl_showRemarkContainer)
    RelativeLayout mRlShowRemarkContainer;
    @Bind(R.id.tv_showRemark)
    TextView mTvShowRemark;
    @Bind(R.id.et_onlineRemark)
    EditText mEtOnlineRemark;

    /**
     * 0 means no address is known yet. The address-confirm check and the button enabling in
     * showAddress both depend on this value.
     */
    private long addressId = 0L;

    /**
     * Server times arrive as seconds and are multiplied by 1000L before formatting. The 1000L
     * literal makes the product a long.
     */
    private SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private DisplayImageOptions displayOptions = DisplayOptionsFactory.getDefault();
    private long harvestId;
    /**
     * Null until the first load succeeds, which is why several click cases check it before use.
     */
    private UserGetHarvestInfoRes harvestInfo;
    /**
     * Set by a successful change or by result code 19001. It is read only in finish.
     */
    private boolean harvestChanged;

    /**
     * super.onCreate is called on both branches. Without a "harvestid" extra, the activity
     * finishes without setting a layout or loading anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // The key must match createArguments; for example, createArguments(42) makes harvestId 42
        // here.
        if (bundle != null && bundle.containsKey("harvestid")) {
            harvestId = bundle.getLong("harvestid");
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_harvest_detail);
            initViews();
            loadHarvestDetail();
        } else {
            super.onCreate(savedInstanceState);
            finish();
        }

    }

    /**
     * The reload listener resends the same detail request after the error path has called
     * showReload.
     */
    protected void initViews() {
        navigationBar.setTitle("收获详情");
        mHvHarvestItem.setDisplayConfig(displayOptions, minuteFormat);
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHarvestDetail();
            }
        });
    }

    private void loadHarvestDetail() {
        // The id is concatenated without quotes because it is a long, so harvestId 42 gives
        // {"cmd":"user_get_harvest_info","harvestid":42}.
        String req = "{\"cmd\":\"user_get_harvest_info\",\"harvestid\":" + harvestId + "}";
        CachedRequestDispatcher.getInstance().send("http://api.shop.example:9012/v2/userapi", req, "application/json", new CachingResponseHandler.ResponseCallback() {
            public void onFinish() {

            }

            public void onError(CachingResponseHandler.ResponseError error) {
                showReload();
                ErrorHandler.getInstance().handle(ActHarvestDetail.this, error.type, error.message, "获取收获详情失败");
            }

            // The dispatcher parses the response as UserGetHarvestInfoRes, hence the cast.
            // harvestInfo is assigned before rendering, so later clicks see the latest record. The
            // cached flag is ignored.
            public void onSuccess(Object o, boolean b) {
                harvestInfo = (UserGetHarvestInfoRes) o;
                showHarvestInfo();
                showContent();
            }
        }, UserGetHarvestInfoRes.class);
    }

    /**
     * Runs after every successful load, including the reload after a confirmed change. It must be
     * called only when harvestInfo is non-null.
     */
    private void showHarvestInfo() {
        mHvHarvestItem.bindItem(harvestInfo);
        String note = harvestInfo.getNote();
        if (!TextUtils.isEmpty(note)) {
            mRlShowRemarkContainer.setVisibility(View.VISIBLE);
            mTvShowRemark.setText(note);
        }
        if (harvestInfo.getAddress() != null) {
            // addressId is set before showAddress because showAddress enables the confirm button
            // from addressId.
            addressId = harvestInfo.getAddress().getAddrid();
            showAddress(harvestInfo.getAddress());
        } else {
            // With no address on the record, confirming is blocked until the picker supplies one.
            mBtnAddressSure.setEnabled(false);
        }
        if (harvestInfo.getStore() != null) {
            mTvArriveAddress.setText(harvestInfo.getStore().getAddress() + " " + harvestInfo.getStore().getPhone());
        }
        if (harvestInfo.getDelivery() != null) {
            mTvCompany.setText("物流公司：" + harvestInfo.getDelivery().getName());
            mTvLogisticNumer.setText("运单编号：" + harvestInfo.getDelivery().getNumber());
            mTvLogisticTime.setText("发货时间：" + secondFormat.format(new Date(harvestInfo.getDelivery().getTime() * 1000L)));
        }
        // The online remark box is hidden by default and is shown again only for getmode 3 in
        // state 1.
        mRlOnlineRemarkContainer.setVisibility(View.GONE);
        // getmode 1 shows the pick-up section, 2 shows the send address and logistics, and 3 hides
        // all three. Any other value leaves them as they were.
        switch (harvestInfo.getGetmode()) {
            case 1:
                mRlSendAddress.setVisibility(View.GONE);
                mllArriveWay.setVisibility(View.VISIBLE);
                mllLogistic.setVisibility(View.GONE);
                break;
            case 2:
                mRlSendAddress.setVisibility(View.VISIBLE);
                mllArriveWay.setVisibility(View.GONE);
                mllLogistic.setVisibility(View.VISIBLE);
                break;
            case 3:
                mRlSendAddress.setVisibility(View.GONE);
                mllArriveWay.setVisibility(View.GONE);
                mllLogistic.setVisibility(View.GONE);
                //线上兑奖
                if (harvestInfo.getState() == 1) {
                    mRlOnlineRemarkContainer.setVisibility(View.VISIBLE);
                    String prompt = harvestInfo.getPrompt();
                    if (!TextUtils.isEmpty(prompt)) {
                        mEtOnlineRemark.setHint(prompt);
                    } else {
                        mEtOnlineRemark.setHint("请输入相关信息");
                    }
                }
                break;
        }
        // In any state other than 1 the address can no longer be changed or confirmed, so the
        // confirmation time is shown instead of the buttons.
        if (harvestInfo.getState() != 1) {
            mBtnUpdateAddress.setVisibility(View.GONE);
            mBtnAddressSure.setVisibility(View.GONE);
            mTvAddressSureTime.setVisibility(View.VISIBLE);

        }

        // This runs after the getmode switch, so it can override it. For example, getmode 2 with
        // state 2 shows the send address but hides logistics until the item ships.
        switch (harvestInfo.getState()) {
            case 1:
                mTvState.setText("待确认");
                mllLogistic.setVisibility(View.GONE);
                break;
            case 2:
                mTvState.setText("等待发货");
                mllLogistic.setVisibility(View.GONE);
                break;
            case 3:
                mTvState.setText("已发货");
                break;
            case 4:
                // A showed value of 1 means the record can still be shown off, so the navigation
                // bar gets the right-hand action handled by the layout_right click.
                if (harvestInfo.getShowed() == 1) {
                    navigationBar.setRightText("晒单");
                    mTvState.setText("待晒单");
                } else {
                    mTvState.setText("已完成");
                    mTvState.setTextColor(0xFF999999);
                }
                mBtnArriveSure.setVisibility(View.GONE);
                mTvArriveSureTime.setVisibility(View.VISIBLE);
                // The pick-up time and the receipt time below both come from getConfirmtime.
                mTvArriveSureTime.setText("领取时间:" + secondFormat.format(new Date(harvestInfo.getConfirmtime() * 1000L)));
                mBtnLogisticsSure.setVisibility(View.GONE);
                mTvLogisticsSureTime.setText("收货时间:" + secondFormat.format(new Date(harvestInfo.getConfirmtime() * 1000L)));
                mTvLogisticsSureTime.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Called with the loaded address and with a picked one. Both callers set addressId first, and
     * the confirm button is enabled only when addressId > 0.
     */
    private void showAddress(AddressBean address) {
        mName.setText(address.getName());
        mPhone.setText(address.getPhone());
        mAddress.setText(address.getProvince() + " " + address.getCity() + " " + address.getAddress());
        mTvAddressSureTime.setText("确认时间:" + secondFormat.format(new Date(address.getTime() * 1000L)));
        mBtnAddressSure.setEnabled(addressId > 0);
    }

    @Override
    @OnClick({R.id.layout_right, R.id.btn_update_address, R.id.btn_address_sure, R.id.btn_logistics_sure,
            R.id.btn_arrive_sure, R.id.hv_harvest_item, R.id.btn_onlineRemarkSure})
    public void onClick(View v) {
        super.onClick(v);
        if (AppUtil.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.hv_harvest_item:
                if (harvestInfo != null) {
                    // The record's type selects the detail screen for the linked item. Types other
                    // than 1–3 do nothing.
                    switch (harvestInfo.getType()) {
                        case 1:
                            Bundle bundle = ActCrowdFundingDetail.buildArguments(harvestInfo.getLink_id(), harvestInfo.getLink_period());
                            startActivityWithBundle(ActCrowdFundingDetail.class, bundle, false);
                            break;
                        case 2:
                            startActivityWithBundle(ActZeroSecKillDetail.class, ActZeroSecKillDetail.createArguments(harvestInfo.getLink_id()), false);
                            break;
                        case 3:
                            Bundle bundle2 = ActAuctionDetail.buildArguments(harvestInfo.getLink_id());
                            startActivityWithBundle(ActAuctionDetail.class, bundle2, false);
                            break;
                    }
                }
                break;
            case R.id.btn_update_address:
                // The picker is opened in selection mode, and its result comes back to
                // onActivityResult under addressRequestCode.
                Bundle arguments = ActAddressList.buildArguments("选择地址", true);
                startActivityForResultWithBundle(ActAddressList.class, addressRequestCode, arguments);
                break;
            case R.id.btn_address_sure:
                // Outside getmode 3, confirming needs a chosen address. With getmode 3, addressId
                // may still be 0 here.
                if (harvestInfo.getGetmode() != 3 && addressId == 0) {
                    AppUtil.makeToast("请先选择地址");
                    break;
                }

                // The address confirm and the remark submit below both send change type 2,
                // carrying either the address id or the text.
                String addressReq = new UserChangeHarvestReq("user_change_harvest", harvestId, 2, Long.valueOf(addressId)).toJson();
                showConfirmDialog(addressReq, "请确保您填写的地址可以收到货物?");
                break;
            case R.id.btn_onlineRemarkSure:
                if (harvestInfo != null) {
                    String remark = mEtOnlineRemark.getText().toString();
                    // Empty remark text is rejected before any dialog is shown.
                    if (TextUtils.isEmpty(remark)) {
                        AppUtil.makeToast("内容不能为空");
                        return;
                    }
                    String remarkReq = new UserChangeHarvestReq("user_change_harvest", harvestId, 2, remark).toJson();
                    showConfirmDialog(remarkReq, "是否确认信息无误?");
                }
                break;
            case R.id.btn_logistics_sure:
            case R.id.btn_arrive_sure:
                // Both receipt buttons send change type 4 with no extra payload.
                String req = new UserChangeHarvestReq("user_change_harvest", harvestId, 4).toJson();
                showConfirmDialog(req, "是否确认收货?");
                break;
            case R.id.layout_right:
                if (harvestInfo != null) {
                    Bundle bundle2 = ActPublishShow.buildArguments(harvestInfo.getType(), harvestInfo.getLink_id(), harvestInfo.getLink_period());
                    // Uses request code 99. onActivityResult checks result code 19001 regardless
                    // of request code.
                    startActivityForResultWithBundle(ActPublishShow.class, 99, bundle2);
                }
                break;
        }
    }

    /**
     * The request body is sent only on confirm. Cancel leaves the screen unchanged.
     */
    private void showConfirmDialog(final String body, String message) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(message);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            public void onCancel() {

            }

            public void onConfirm() {
                confirmHarvest(body);
            }
        });
        dialog.show();
    }

    /**
     * The response is parsed as CommRes, but its content is not read. Success marks harvestChanged
     * and reloads the record so the screen shows the server's new state. An error hides the
     * progress view and reports the failure.
     */
    private void confirmHarvest(String req) {
        CachedRequestDispatcher.getInstance().send("http://api.shop.example:9012/v2/userapi", req,
                "application/json", new CachingResponseHandler.ResponseCallback() {
                    @Override
                    public void onFinish() {
                        showProgress();
                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        hideProgress();
                        ErrorHandler.getInstance().handle(ActHarvestDetail.this, error.type, error.message, "确认失败");
                    }

                    @Override
                    public void onSuccess(Object object, boolean cached) {
                        harvestChanged = true;
                        loadHarvestDetail();
                        hideProgress();
                    }
                }, CommRes.class);
    }

    /**
     * The key must match the one onCreate checks, or the activity finishes at once.
     */
    public static Bundle createArguments(long link_id) {
        Bundle bundle = new Bundle();
        bundle.putLong("harvestid", link_id);
        return bundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == addressRequestCode) {
            // The picker returns the chosen address under "_obj". A null bean leaves addressId and
            // the displayed address unchanged.
            AddressBean addressBean = data.getParcelableExtra("_obj");
            if (addressBean != null) {
                addressId = addressBean.getAddrid();
                showAddress(addressBean);
            }
        }
        // Matched by result code alone, for whichever screen returns it. The status is updated
        // locally without a reload.
        if (resultCode == 19001) {
            navigationBar.hideRightLayout();
            mTvState.setText("已完成");
            mTvState.setTextColor(0xFF999999);
            harvestChanged = true;
        }
    }

    /**
     * setResult must come before super.finish for the caller to receive RESULT_OK. Otherwise the
     * default result is returned.
     */
    @Override
    public void finish() {
        if (harvestChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

}
