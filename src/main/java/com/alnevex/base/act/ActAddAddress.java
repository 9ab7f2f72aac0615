/*
 * Lets the user create a new shipping address, or edit or delete an existing one. When the launch
 * intent carries an AddressBean under "_tag", the form is prefilled and the delete action shown;
 * otherwise mEditingAddress stays null and saving creates a record. The region field is filled by
 * the ActChooseCity activity through onActivityResult. Saving validates the fields, builds an
 * upsert request and posts it through CachedRequestDispatcher. A successful save or delete returns
 * RESULT_OK and closes the screen, and ActAddressList reloads its list on that result.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.util.AppUtil;
import app.util.ErrorHandler;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.AddressBean;
import com.alnevex.base.http.entity.CommRes;
import com.alnevex.base.http.entity.UserUpsertAddressReq;

public class ActAddAddress extends BaseActivity {
    @Bind(R.id.ed_address)
    EditText mEdAddress;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.ed_user)
    EditText mEdUser;
    @Bind(R.id.ed_phone)
    EditText mEdPhone;
    @Bind(R.id.iv_default)
    CheckBox mIvDefault;
    @Bind(R.id.tv_delete)
    TextView mTvDelete;

    /**
     * Request code for the city picker, also put in its bundle under "address"; onActivityResult
     * accepts a region only when this code comes back.
     */
    final int REQUEST_CODE_REGION = 10009;

    /**
     * Set from the picker's "content" extra, but saveAddress reads the text shown in mTvAddress
     * rather than this field.
     */
    private String mSelectedRegion; // 省 市
    private AddressBean mEditingAddress; // 正在编辑的实体，为空是新建

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_address);
        initData();
    }

    protected void initData() {
        navigationBar.setTitle("填写收货地址");
        Bundle bundle = getIntent().getExtras();
        // Only an edit launch built by buildArguments carries "_tag"; without it the form starts
        // blank and the delete text keeps its layout visibility.
        if (bundle != null && bundle.containsKey("_tag")) {
            mEditingAddress = bundle.getParcelable("_tag");
            mTvDelete.setVisibility(View.VISIBLE);
            fillForm(mEditingAddress);
        }
        showContent();
    }

    private void fillForm(AddressBean bean) {
        mEdUser.setText(bean.getName());
        mEdPhone.setText(bean.getPhone());
        // Province and city are joined with a single space because saveAddress splits the region
        // text on a space to get them back, e.g. "Zhejiang Hangzhou" becomes "Zhejiang" and
        // "Hangzhou".
        mTvAddress.setText(bean.getProvince() + " " + bean.getCity());
        mEdAddress.setText(bean.getAddress());
        mIvDefault.setChecked(bean.isFlag());
    }

    @OnClick({R.id.tv_address, R.id.btn_save, R.id.tv_delete})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks for which AppUtil.isDoubleClick() returns true are dropped, on top of the
        // debouncing listener the binder attaches.
        if (!AppUtil.isDoubleClick()) {
            switch (v.getId()) {
                case R.id.tv_address:
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "所在地区");
                    bundle.putInt("address", REQUEST_CODE_REGION);
                    startActivityForResultWithBundle(ActChooseCity.class, REQUEST_CODE_REGION, bundle);
                    break;
                case R.id.tv_delete:
                    deleteAddress();
                    break;
                case R.id.btn_save:
                    saveAddress();
                    break;
            }
        }
    }

    private void deleteAddress() {
        // The address id goes into the JSON unquoted, as a number; this runs from tv_delete, which
        // initData makes visible when an address is being edited.
        String json = "{\"cmd\":\"user_delete_address\",\"addrid\":" + mEditingAddress.getAddrid() + "}";
        CachedRequestDispatcher.getInstance()
                .send("http://app.example:9012/v2/userapi", json, "application/json",
                        new CachingResponseHandler.ResponseCallback() {
                            @Override
                            public void onFinish() {
                                showProgress();
                            }

                            @Override
                            public void onError(CachingResponseHandler.ResponseError error) {
                                hideProgress();
                                ErrorHandler.getInstance().handle(ActAddAddress.this, error.type, error.message, "删除地址失败");
                            }

                            @Override
                            public void onSuccess(Object result, boolean isCachedData) {
                                hideProgress();
                                // RESULT_OK tells the opening list screen to fetch its addresses
                                // again.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, CommRes.class);
    }

    private void saveAddress() {
        // Fields are checked in form order; the first empty or invalid one shows a toast and
        // returns, so nothing is sent until all of them pass.
        String name = mEdUser.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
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

        String region = mTvAddress.getText().toString().trim();
        if (TextUtils.isEmpty(region)) {
            AppUtil.makeToast("请输入所在地区");
            return;
        }
        // Relies on the region text holding the province and the city separated by a space, the
        // way fillForm writes it.
        String province = region.split(" ")[0];
        String city = region.split(" ")[1];

        String address = mEdAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            AppUtil.makeToast("请输入详细地址");
            return;
        }
        UserUpsertAddressReq req = new UserUpsertAddressReq();
        req.setCmd("user_upsert_address");

        // An edit sends the existing addrid with the upsert; a new address sends none.
        if (mEditingAddress != null) req.setAddrid(mEditingAddress.getAddrid());
        req.setName(name);
        req.setPhone(phone);
        req.setProvince(province);
        req.setCity(city);
        req.setAddress(address);
        // The checkbox state goes out as flag, the same field the list uses to mark the default
        // address.
        req.setFlag(mIvDefault.isChecked());

        CachedRequestDispatcher.getInstance()
                .send("http://app.example:9012/v2/userapi", req.toJson(), "application/json",
                        new CachingResponseHandler.ResponseCallback() {
                            @Override
                            public void onFinish() {
                                showProgress();
                            }

                            @Override
                            public void onError(CachingResponseHandler.ResponseError error) {
                                hideProgress();
                                ErrorHandler.getInstance().handle(ActAddAddress.this, error.type, error.message, "保存地址失败");
                            }

                            @Override
                            public void onSuccess(Object result, boolean isCachedData) {
                                hideProgress();
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, CommRes.class);
    }

    /**
     * Builds the launch extras for edit mode: the bean goes under "_tag", the key initData reads
     * back with getParcelable.
     */
    public static Bundle buildArguments(AddressBean bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("_tag", bean);
        return bundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent or any other result code, such as a cancelled picker, leaves the current
        // region text as it is.
        if (data != null && resultCode == RESULT_OK && requestCode == REQUEST_CODE_REGION) {
            // 所在地区
            mSelectedRegion = data.getStringExtra("content");
            mTvAddress.setText(mSelectedRegion);
        }
    }
}
