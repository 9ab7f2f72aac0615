/*
 * Shows the signed-in user's profile summary (avatar, nickname, referral code, gold and item
 * counts, a charge button), or a login panel when nobody is signed in. onViewCreated picks the
 * panel and calls loadUserInfo. loadUserInfo posts a user_get_info request; on success it stores
 * the reply in userInfo and UserPrefs, and bindUserInfo then fills the views. The same reload runs
 * on login, when the tab is shown again, and when the profile or payment screen returns a matching
 * result. onClick sends each tappable view to another screen, mostly through LoginRouter, and the
 * recommend entry opens a share dialog that is built once.
 */
package com.alnevex.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.DisplayOptionsFactory;
import app.util.GoldUtils;
import app.util.LoginRouter;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.act.ActAddressList;
import com.alnevex.base.act.ActLogin;
import com.alnevex.base.act.ActMyGold;
import com.alnevex.base.act.ActMyHarvestList;
import com.alnevex.base.act.ActMyUserInfo;
import com.alnevex.base.act.ActPay;
import com.alnevex.base.act.ActSetting;
import com.alnevex.base.act.ActShowList;
import com.alnevex.base.act.ActUserMessage;
import com.alnevex.base.act.ActUserRecordList;
import com.alnevex.base.base.BaseFragment;
import com.alnevex.base.http.entity.UserInfoRes;
import com.alnevex.base.view.RiseNumberTextView;
import com.alnevex.base.view.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class FmHomeTab3My extends BaseFragment {
    /**
     * Request codes for the screens launched for a result. onActivityResult compares against them
     * to decide whether to reload.
     */
    private static final int requestUserInfo = 1001;
    private static final int requestPay = 10001;
    /**
     * Only this exact result code from the requestPay launch triggers a reload; any other result
     * from payment is ignored.
     */
    private static final int resultPaid = 90011;
    @Bind(R.id.iv_head)            ImageView          mIvHead;
    @Bind(R.id.tv_nickName)        TextView           mTvName;
    @Bind(R.id.tv_refer)      TextView mTvRefer;
    @Bind(R.id.ll_my_info)         LinearLayout       mLlMyInfo;
    @Bind(R.id.ll_login_info)      LinearLayout       mllLoginInfo;
    @Bind(R.id.tv_goldNum)         RiseNumberTextView mTvGoldNum;
    @Bind(R.id.tv_myHarvestNum)    TextView           mTvMyHarvestNum;
    @Bind(R.id.tv_tig)             TextView           mTvTig;
    @Bind(R.id.iv_message)         ImageView          mIvMessage;
    @Bind(R.id.view_newMsgTag)     View               mViewNewMsgTag;
    @Bind(R.id.btn_charge)
    Button mBtnCharge;
    /**
     * Holds the latest server reply, or the empty object set in onViewCreated for a signed-in
     * user. For a logged-out user it stays null until a reply arrives, which is why the gold entry
     * click checks it for null.
     */
    private UserInfoRes userInfo;
    private DisplayImageOptions displayOptions;
    private ShareDialog shareDialog;
    /**
     * Handed to ShareDialog when the dialog is first built. onComplete dismisses the dialog after
     * every share attempt, whatever the code.
     */
    private SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
            // 200 and 40000 are not reported as failures
            if (code != 200 && code != 40000)
                AppUtil.makeToast("分享失败:"+code);
            // shareDialog is assigned when the listener is passed in, before showDialog runs, so
            // it is set by the time a share completes.
            shareDialog.dismiss();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Comes first because every step below reads view fields from this layout.
        setContentLayout(R.layout.fm_home_tab3_my);
        displayOptions = DisplayOptionsFactory.getAvatarOptions();
        initHeaderLayout();
        if (UserPrefs.isLoginAuth()) {// 已经登录
            // An empty UserInfoRes lets bindUserInfo switch to the profile panel at once, with the
            // nickname taken from UserPrefs. The rest is filled in once loadUserInfo's reply
            // arrives.
            userInfo = new UserInfoRes();
            bindUserInfo();
        } else {
            mLlMyInfo.setVisibility(View.GONE);
            mllLoginInfo.setVisibility(View.VISIBLE);
            mIvMessage.setVisibility(View.GONE);
        }
        // Runs in both branches; for a logged-out user it only hides the profile hint.
        loadUserInfo();
    }

    private void initHeaderLayout() {
        if (UserPrefs.isLoginAuth()) {
            // 自定义动画
            AnimationSet animationSet = new AnimationSet(false);
            // Scales from 0 to 1 around the view's center, with the pivot at 0.5 of its own width
            // and height. A fade from 0 to 1 is combined with it, both over 200 ms.
            // AnimationSet(false) lets each child keep its own interpolator, so only the scale
            // accelerates, and setFillAfter keeps the final full-size, opaque state.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new AccelerateInterpolator());
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            animationSet.setFillAfter(true);
            animationSet.setDuration(200);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            mIvHead.startAnimation(animationSet);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
            mTvName.startAnimation(animation);
        }
        // 沉浸式消息气泡位置调整
        if (Build.VERSION.SDK_INT >= 19) {
            // Both top margins grow by the status bar height; for example, a 10 px margin with a
            // 24 px bar becomes 34 px. The casts require both views to sit in a RelativeLayout.
            int t_add = AppUtil.getStatusBarHeight(getActivity());
            RelativeLayout.LayoutParams t_tig_layoutParams = (RelativeLayout.LayoutParams) mTvTig.getLayoutParams();
            t_tig_layoutParams.setMargins(t_tig_layoutParams.leftMargin, t_tig_layoutParams.topMargin + t_add, t_tig_layoutParams.rightMargin, t_tig_layoutParams.bottomMargin);
            RelativeLayout.LayoutParams t_message_layoutParams = (RelativeLayout.LayoutParams) mIvMessage.getLayoutParams();
            t_message_layoutParams.setMargins(t_message_layoutParams.leftMargin, t_message_layoutParams.topMargin + t_add, t_message_layoutParams.rightMargin,
                    t_message_layoutParams.bottomMargin);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From the profile screen, a reload happens only on RESULT_OK with non-null data and
        // is_refresh set true; a missing extra counts as false.
        if (requestCode == requestUserInfo && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("is_refresh", false)) {
                loadUserInfo();
            }
        } else if (requestCode == requestPay && resultCode == resultPaid) {
            loadUserInfo();
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        if (UserPrefs.isLoginAuth()) {
            // The uid is inserted unquoted as a bare JSON value, so a uid of 42 gives
            // {"cmd":"user_get_info","uid":42}.
            String body = "{\"cmd\":\"user_get_info\"" + ",\"uid\":" + UserPrefs.getUid() + "}";
            // The reply is decoded into the class passed as the last argument, which lets
            // onSuccess cast input to UserInfoRes.
            CachedRequestDispatcher.getInstance().send("http://app.example:9012/v2/userapi", body, "application/json", new CachingResponseHandler.ResponseCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onError(CachingResponseHandler.ResponseError error) {
                    // On error only the hint is hidden; values bound earlier stay on screen.
                    mTvTig.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onSuccess(Object input, boolean isComp) {
                    userInfo = (UserInfoRes) input;
                    // Stored before the views refresh. bindUserInfo takes the nickname from
                    // UserPrefs rather than from this reply.
                    UserPrefs.saveUserInfo(userInfo);
                    mTvGoldNum.setText(GoldUtils.getGoldText());
                    // The hint shows when sex or birthday is empty or no labels are set, and hides
                    // otherwise.
                    mTvTig.setVisibility(isProfileIncomplete() ? View.VISIBLE : View.INVISIBLE);
                    bindUserInfo();
                }
            }, UserInfoRes.class);
        } else {
            mTvTig.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({ R.id.tv_address, R.id.btn_login, R.id.ll_my_info, R.id.tv_tig, R.id.fl_message, R.id.ll_myInvolvedContainer, R.id.ll_myGoldEntryContainer, R.id.tv_myRecord,
            R.id.tv_user_show, R.id.tv_recommend, R.id.tv_set, R.id.btn_charge })
    public void onClick(View v) {
        // This check gates every branch, on top of the debouncing listener attached by the binder.
        if (AppUtil.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
        //地址管理
        case R.id.tv_address:
            
            // Screens that need an account go through LoginRouter.startIfLoggedIn; login,
            // messages, settings and charge are started directly.
            LoginRouter.startIfLoggedIn(getActivity(), ActAddressList.class, ActAddressList.buildTagArguments("地址管理"));
            break;
        case R.id.btn_login:
            startActivityWithFlag(ActLogin.class, false);
            break;
        case R.id.btn_charge: {
            // Launched for a result so a payment ending in resultPaid reloads the profile. The
            // extras carry the constant 1, the uid and the nickname from UserPrefs.
            startActivityForResultWithBundle(ActPay.class, requestPay, ActPay.buildExtras(1, UserPrefs.getUid(), UserPrefs.getNickname()));
        }
            break;
        case R.id.ll_my_info: {// user info
            // The info panel and the hint both open the profile screen with requestUserInfo, so
            // either path leads to the same is_refresh check on return.
            LoginRouter.startIfLoggedIn(getActivity(), ActMyUserInfo.class, requestUserInfo, this);
        }
            break;
        case R.id.tv_tig: {// update user info
            LoginRouter.startIfLoggedIn(getActivity(), ActMyUserInfo.class, requestUserInfo, this);
        }
            break;
        case R.id.fl_message: {
            startActivityWithFlag(ActUserMessage.class, false);
        }
            break;
        case R.id.ll_myInvolvedContainer: {
            LoginRouter.startIfLoggedIn(getActivity(), ActMyHarvestList.class);
        }
            break;
        case R.id.ll_myGoldEntryContainer: {
            // Passes the charge value from userInfo, or 0 when no reply or empty object exists
            // yet.
            LoginRouter.startIfLoggedIn(getActivity(), ActMyGold.class, ActMyGold.buildArgs(userInfo != null ? userInfo.getCharge() : 0));
        }
            break;
        case R.id.tv_myRecord: {
            LoginRouter.startIfLoggedIn(getActivity(), ActUserRecordList.class, ActUserRecordList.buildSelfArgs());
        }
            break;
        case R.id.tv_user_show: {
            LoginRouter.startIfLoggedIn(getActivity(), ActShowList.class, ActShowList.createUserArgs(true));
        }
            break;
        case R.id.tv_recommend:
            // Built on first use and reused afterwards. If the package lookup fails, the app name
            // stays an empty string.
            if (shareDialog == null) {
                String appName = "";
                try {
                    appName = getActivity().getPackageManager().getPackageInfo(getActivity().getApplication().getPackageName(), 0).applicationInfo.loadLabel(getActivity().getPackageManager()).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                shareDialog = new ShareDialog(getActivity(), appName, "让用户在休闲时间能够获得心仪的物品、派发的红包及周边商家的优惠信息", "http://share.example/appshare",
                        null, R.drawable.ic_def_share, null, shareListener);
            }
            shareDialog.showDialog();
            break;
        case R.id.tv_set: {
            startActivityWithFlag(ActSetting.class, false);
        }
            break;
        }

    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo() {
        // Needs userInfo to be non-null; every caller sets it first. The avatar address is built
        // from the icon field.
        ImageLoader.getInstance()
                .displayImage(ApiUrls.buildDataUrl(userInfo.getIcon()), mIvHead, displayOptions);
        mTvName.setText(UserPrefs.getNickname());
        if (!TextUtils.isEmpty(userInfo.getRefer())) {
            mTvRefer.setText("推荐码：" + userInfo.getRefer());
            mTvRefer.setVisibility(View.VISIBLE);
        } else {
            mTvRefer.setVisibility(View.INVISIBLE);
        }
        mLlMyInfo.setVisibility(View.VISIBLE);
        mllLoginInfo.setVisibility(View.GONE);
        // The charge button shows only when the charge value equals exactly 1; any other value
        // hides it.
        if (userInfo.getCharge() == 1) {
            mBtnCharge.setVisibility(View.VISIBLE);
        } else {
            mBtnCharge.setVisibility(View.GONE);
        }
        // String.format puts the harvest count in place of %d, so 3 harvests yields the text with
        // 3 inserted.
        mTvMyHarvestNum.setText(String.format("物品%d个", userInfo.getHarvests()));
    }

    private boolean isProfileIncomplete() {
        // Incomplete when sex is empty, birthday is empty, or the label list has zero entries; any
        // one of these is enough.
        return TextUtils.isEmpty(userInfo.getSex()) || TextUtils.isEmpty(userInfo.getBirthday()) || userInfo.getLabels()
                .size() == 0;
    }

    @Override
    public void onUserLogin() {
        // The profile panel appears only later, when loadUserInfo's reply reaches bindUserInfo.
        mIvMessage.setVisibility(View.VISIBLE);
        loadUserInfo();
    }

    @Override
    public void onUserLogout() {
        // Restores the logged-out layout and placeholder dashes, mirroring the logged-out branch
        // of onViewCreated while also hiding the unread dot and charge button.
        mLlMyInfo.setVisibility(View.GONE);
        mTvTig.setVisibility(View.INVISIBLE);
        mllLoginInfo.setVisibility(View.VISIBLE);
        mTvGoldNum.setText("——");
        mTvMyHarvestNum.setText("——");
        mViewNewMsgTag.setVisibility(View.GONE);
        mIvMessage.setVisibility(View.GONE);
        mBtnCharge.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the tab becomes visible, so changes made on other screens show up.
        if (!hidden) {
            loadUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // update gold
        if (UserPrefs.isLoginAuth()) {
            // Only the gold text is refreshed here; loadUserInfo is not called, so no request is
            // sent.
            mTvGoldNum.setText(GoldUtils.getGoldText());
        }
    }

    /**
     * Lets outside callers toggle the unread dot; onUserLogout also hides it.
     */
    public void setNewMessageTagVisible(boolean visible) {
        mViewNewMsgTag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
