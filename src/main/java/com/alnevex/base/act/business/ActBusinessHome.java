/*
 * Shows the merchant's own store page: icon, name and account balance, plus rows that open the
 * discount, red-packet, seckill-list, account and store-edit screens. Every onResume redisplays
 * the icon through ImageLoader and re-requests store info from the user API. The response is kept
 * in businessInfo, which gates the account and edit screens and decides whether a failed request
 * shows the reload view. The reload button repeats the same icon display and fetch.
 */
package com.alnevex.base.act.business;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.DisplayOptionsFactory;
import app.util.ImageType;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.act.ActMyAccount;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.business.BusinessRegistInfoRes;

public class ActBusinessHome extends BaseActivity {
    @Bind(R.id.iv_icon)
    ImageView mIvIcon;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_money)
    TextView mTvMoney;
    /**
     * Last successful store-info response. It stays null until the first load succeeds and is only
     * ever replaced by a non-null result, never cleared.
     */
    private BusinessRegistInfoRes businessInfo;
    /**
     * Assigned in initTitleBar from onCreate, so it is set before any displayImage call in
     * onResume or in the reload listener.
     */
    private DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_business_home);
        initTitleBar();
        setTitleBarColor(getResources().getColor(R.color.home_title_bar_bg));
        setReloadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageLoader.getInstance().displayImage(
                        AppUtil.getImageUrl(ImageType.STORE_ICON,
                                UserPrefs.getBusinessId()), mIvIcon, displayOptions);
                // Reload passes false because it is only reachable after a failed first load, when
                // no content is on screen.
                loadStoreInfo(false);
            }
        });
    }

    protected void initTitleBar() {
        navigationBar.setTitle("我的店铺");
        navigationBar.setRightImage(R.drawable.ic_edit_white);
        navigationBar.setVisibility(View.VISIBLE);
        navigationBar.setBackgroundColor(getResources().getColor(R.color.home_title_bar_bg));
        navigationBar.setLeftImage(R.drawable.ic_def_arrow_white);
        navigationBar.setTitleColor(Color.WHITE);
        displayOptions = DisplayOptionsFactory.getDefault();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageLoader.getInstance().displayImage(
                AppUtil.getImageUrl(ImageType.STORE_ICON,
                        UserPrefs.getBusinessId()), mIvIcon, displayOptions);
        // Once data is on screen, a later resume (for example, returning from the editor)
        // refreshes with the title-bar spinner and keeps the page in place. Before the first
        // success, no spinner is used and the base class's reload or content views take over.
        if (businessInfo != null) {
            loadStoreInfo(true);
        } else {
            loadStoreInfo(false);
        }
    }

    private void loadStoreInfo(final boolean showLoading) {
        String action = "http://api.example:9012/v2/userapi";
        // The id is concatenated without quotes. For business id 42 the body is
        // {"cmd":"store_get_info","sid":42}.
        String content = "{\"cmd\":\"store_get_info\",\"sid\":" + UserPrefs.getBusinessId() + "}";
        CachedRequestDispatcher.getInstance().send(action, content, "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {
                if (showLoading) {
                    navigationBar.setLoading(true);
                }
            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
                if (showLoading) {
                    navigationBar.setLoading(false);
                }
                // A failed refresh keeps the info already shown. The reload view appears only if
                // nothing has loaded yet.
                if (businessInfo == null) {
                    showReload();
                }
            }

            @Override
            public void onSuccess(Object o, boolean fromCache) {
                if (showLoading) {
                    navigationBar.setLoading(false);
                }
                BusinessRegistInfoRes res = (BusinessRegistInfoRes) o;
                // A null response keeps the previous info but still switches to the content view.
                if (res != null) {
                    businessInfo = res;
                    showInfo(res);
                }
                showContent();
            }
        }, BusinessRegistInfoRes.class);
    }

    private void showInfo(BusinessRegistInfoRes businessInfo) {
        mTvName.setText(businessInfo.getName());
        // The balance is formatted by AppUtil.formatMoney and appended after the fixed label and
        // currency sign.
        mTvMoney.setText(String.format("账户余额:￥%s", AppUtil.formatMoney(businessInfo.getVm())));
    }

    @Override
    @OnClick({R.id.ll_account, R.id.ll_red_package, R.id.layout_right, R.id.ll_discount, R.id.ll_crowdFounding})
    public void onClick(final View v) {
        // AppUtil.isDoubleClick is a second filter on top of the binder's debouncing. A click it
        // flags is ignored entirely, including the base class's onClick.
        if (!AppUtil.isDoubleClick()) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.ll_discount:
                    //优惠券管理
                    startActivityWithFlag(ActBusinessDiscountList.class, false);
                    break;
                case R.id.ll_red_package:
                    //红包管理
                    startActivityWithFlag(ActRedPacketsList.class, false);
                    break;
                case R.id.ll_crowdFounding:
                    startActivityWithFlag(ActSecKillActivityList.class, false);
                    break;
                case R.id.ll_account:
                    //我的账户
                    if (businessInfo != null) {
                        startActivityWithBundle(ActMyAccount.class, ActMyAccount.buildArgs(UserPrefs.getBusinessId(), businessInfo.getName(), businessInfo.getVm()), false);
                    }
                    break;
                case R.id.layout_right:
                    if (businessInfo != null) {
                        // The editor receives the whole response as a Parcelable, with request
                        // code 100. Changes made there appear here because onResume reloads when
                        // this screen comes back.
                        startActivityForResultWithBundle(ActEditBusiness.class, 100, ActEditBusiness.buildArguments(businessInfo));
                    }
                    break;
            }
        }

    }
}
