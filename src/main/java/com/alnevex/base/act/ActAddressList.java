/*
 * Shows the user's saved addresses in one unpaged list, fetched with a single
 * "user_get_address_list" request. The launch extras set the mode: "_tag" gives the title, and
 * "_isChoose" makes a tap return the tapped address to the caller. Otherwise a tap or the edit
 * button opens ActAddAddress to edit that address. The right navigation action opens ActAddAddress
 * for a new address, and any RESULT_OK that comes back shows progress and fetches the whole list
 * again.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ViewFinder;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.util.AppUtil;
import app.util.ErrorHandler;

import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.AddressBean;
import com.alnevex.base.http.entity.UserGetAddressListRes;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.util.List;

public class ActAddressList extends BaseListActivity<AddressBean> implements AdapterView.OnItemClickListener {
    /**
     * True when the caller wants an address picked; read once from "_isChoose" in initViews.
     */
    private boolean mIsChoose;

    /**
     * Both request codes lead to the same refetch, because onActivityResult checks only the result
     * code.
     */
    final int REQUEST_CODE_ADD = 10001;
    final int REQUEST_CODE_EDIT = 10002;

    @Override
    protected void initViews() {
        super.initViews();
        navigationBar.setRightText("添加地址");
        // The list arrives whole, so pull-to-refresh and paging are turned off and onRefresh stays
        // empty.
        setRefreshEnabled(false);      // 禁止刷新
        setLoadMoreEnabled(false);     // 禁止加载更多
        mListView.setOnItemClickListener(this);
        // The reload action runs the same fetch again.
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddresses();
            }
        });
        Bundle bundle = getIntent().getExtras();
        // Without "_tag" the screen has no title or mode and closes at once; buildArguments and
        // buildTagArguments both put that key.
        if (bundle != null && bundle.containsKey("_tag")) {
            navigationBar.setTitle(bundle.getString("_tag"));
            mIsChoose = bundle.getBoolean("_isChoose");
            loadAddresses();
        } else {
            finish();
        }
    }

    private void loadAddresses() {
        String json = "{\"cmd\":\"user_get_address_list\"}";
        CachedRequestDispatcher.getInstance()
                .send("http://app.example:9012/v2/userapi", json, "application/json",
                        new CachingResponseHandler.ResponseCallback() {
                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onError(CachingResponseHandler.ResponseError error) {
                                resetLoadMoreState();
                                hideProgress();
                                ErrorHandler.getInstance().handle(ActAddressList.this, error.type, error.message, "获取地址信息失败");
                            }

                            @Override
                            public void onSuccess(Object result, boolean isCachedData) {
                                // The whole response list goes to the adapter in one call; no page
                                // state is involved.
                                List<AddressBean> addressList = ((UserGetAddressListRes) result).getDatas();
                                adapter.setItems(addressList);
                                showContent();
                                hideProgress();
                            }
                        }, UserGetAddressListRes.class);
    }

    @Override
    protected void onRefresh(CustomSwipeToRefresh refreshLayout) {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_address, parent, false);
        }
        ImageView ivState = (ImageView) ViewFinder.findView(convertView, R.id.iv_state);
        TextView tvName = (TextView) ViewFinder.findView(convertView, R.id.tv_name);
        TextView tvPhone = (TextView) ViewFinder.findView(convertView, R.id.tv_phone);
        TextView tvAddress = (TextView) ViewFinder.findView(convertView, R.id.tv_address);
        ImageButton btnEdit = (ImageButton) ViewFinder.findView(convertView, R.id.btn_edit);

        final AddressBean item = adapter.getItem(position);
        // The marker appears only for the address whose flag is true, the default one.
        ivState.setVisibility(item.isFlag() ? View.VISIBLE : View.GONE);

        tvName.setText(item.getName());
        tvPhone.setText(item.getPhone());
        // Province, city and street are joined with no separator between them.
        tvAddress.setText(item.getProvince() + item.getCity() + item.getAddress());
        // The listener is set again on every bind because convertView may be reused for another
        // position; the final item makes the click edit the address at this position.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResultWithBundle(ActAddAddress.class, REQUEST_CODE_EDIT, ActAddAddress.buildArguments(item));
            }
        });
        return convertView;
    }

    @OnClick({R.id.layout_right})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!AppUtil.isDoubleClick()) {
            switch (v.getId()) {
                case R.id.layout_right:
                    // 添加地址
                    startActivityForResultByClass(ActAddAddress.class, REQUEST_CODE_ADD);
                    break;
            }
        }
    }

    /**
     * Browse mode: sets a title only, with isChoose false.
     */
    public static Bundle buildTagArguments(String title) {
        return buildArguments(title, false);
    }

    public static Bundle buildArguments(String title, boolean isChoose) {
        Bundle bundle = new Bundle();
        bundle.putString("_tag", title);
        bundle.putBoolean("_isChoose", isChoose);
        return bundle;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final AddressBean item = adapter.getItem(position);
        // In choose mode the address goes back under "_obj" with RESULT_OK and the screen closes;
        // otherwise the tap opens the same edit screen as the edit button.
        if (mIsChoose) {
            Intent intent = new Intent();
            intent.putExtra("_obj", item);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            startActivityForResultWithBundle(ActAddAddress.class, REQUEST_CODE_EDIT, ActAddAddress.buildArguments(item));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, triggers a refetch; a cancelled child screen
        // leaves the list as it is.
        if (resultCode == RESULT_OK) {
            showProgress();
            loadAddresses();
        }
    }
}
