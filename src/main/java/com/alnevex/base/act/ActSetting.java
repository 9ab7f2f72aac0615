/*
 * Settings screen. On each resume it shows the image-loader disk cache size and reloads the voice,
 * vibrate and business-push switches from UserPrefs, and onCheckedChanged writes every switch
 * change back under the same keys. One onClick, wired by the binder, branches on the view id. It
 * can toggle a switch from its row, open password change, feedback, the about page or an
 * app-market rating, clear the cache, confirm logout, or run a manual update check. The update
 * listener set for that check is held statically by the update agent and is cleared in onDestroy.
 */
package com.alnevex.base.act;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.LoginRouter;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.view.ConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.math.BigDecimal;

public class ActSetting extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.cb_voice)
    CheckBox mCbVoice;
    @Bind(R.id.cb_vibrate)
    CheckBox mCbVibrate;
    @Bind(R.id.cb_businessPush)
    CheckBox mCbBusinessPush;
    @Bind(R.id.tv_cacheSize)
    TextView mTvCacheSize;                              //缓存大小
    @Bind(R.id.btn_logout)
    Button mBtnLogout;
    @Bind(R.id.tv_updateCenter)
    TextView mTvUpdateCenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        initView();
    }

    private void initView() {
        navigationBar.setTitle("设置");
        showContent();

        // Listeners are attached here, before onResume sets the stored states. Those setChecked
        // calls therefore also go through onCheckedChanged, which stores the loaded values back
        // unchanged.
        mCbVoice.setOnCheckedChangeListener(this);
        mCbVibrate.setOnCheckedChangeListener(this);
        mCbBusinessPush.setOnCheckedChangeListener(this);
        mTvUpdateCenter.setText("v" + AppUtil.getAppVersionName(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes the size in megabytes from getDirSize and rounds it half-up to two decimals
        // through BigDecimal. For example, 12.3456 becomes 12.35 and the label reads 已使用12.35M.
        double dirSize = getDirSize(ImageLoader.getInstance().getDiskCache().getDirectory());
        BigDecimal b5 = new BigDecimal(dirSize);
        double dir = b5.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        mTvCacheSize.setText("已使用" + dir + "M");
        // When nothing is stored yet, voice and vibrate default to on and business push defaults
        // to off.
        mCbVoice.setChecked(UserPrefs.getBoolean2("_voice", true));
        mCbVibrate.setChecked(UserPrefs.getBoolean2("_vibrate", true));
        boolean pushValue = UserPrefs.getBoolean2("_business_push", false);
        mCbBusinessPush.setChecked(pushValue);

        // The logout button is visible only while UserPrefs reports a logged-in user. Checking in
        // onResume refreshes it whenever the screen comes back to the front.
        if (UserPrefs.isLoginAuth()) {
            mBtnLogout.setVisibility(View.VISIBLE);
        } else {
            mBtnLogout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ll_voice, R.id.ll_vibrate, R.id.ll_businessPush,
            R.id.tv_updatePwd, R.id.ll_cache, R.id.btn_logout,
            R.id.tv_feedback, R.id.tv_about,
            R.id.ll_updateCenter, R.id.tv_evaluation})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each row branch clicks its check box, which toggles it and fires onCheckedChanged, so
        // the new state is saved as if the box itself were tapped. Every branch returns, so only
        // one action runs per click.
        if (view.getId() == R.id.ll_voice) {
            mCbVoice.performClick();
            return;
        }
        if (view.getId() == R.id.ll_vibrate) {
            mCbVibrate.performClick();
            return;
        }

        if (view.getId() == R.id.ll_businessPush) {
            mCbBusinessPush.performClick();
            return;
        }

        if (view.getId() == R.id.tv_updatePwd) {
            LoginRouter.startIfLoggedIn(this, ActUpdatePwd.class);
            return;
        }

        // The cache is cleared and then the same directory is measured again, so the label shows
        // what remains instead of assuming zero.
        if (view.getId() == R.id.ll_cache) {
            showProgress();
            ImageLoader.getInstance().clearDiskCache(); // 清除缓存
            double dirSize = getDirSize(ImageLoader.getInstance().getDiskCache().getDirectory());
            BigDecimal b5 = new BigDecimal(dirSize);
            double dir = b5.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            mTvCacheSize.setText("已使用" + dir + "M");
            hideProgress();
            AppUtil.makeToast("清除成功");
            return;
        }

        if (view.getId() == R.id.tv_feedback) {
            startActivityWithBundle(ActFeedback.class, ActFeedback.createArguments(ActFeedback.FeedbackType.SUGGEST), false);
            return;
        }

        if (view.getId() == R.id.tv_about) {
            // The about page opens in ActWebView, titled with the about row's own text.
            startActivityWithBundle(ActWebView.class, ActWebView.buildArgs("http://www.company.example/prod/webapp/html/about.html",
                    ((TextView) findViewById(R.id.tv_about)).getText().toString()), false);
            return;
        }

        if (view.getId() == R.id.btn_logout) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle(R.string.app_name);
            dialog.setMessage("真的要退出吗？");
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // On confirm the app's notifications are cancelled, the login flag is dropped,
                    // and a logout broadcast lets other receivers react before the screen closes.
                    // Cancel does nothing.
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.cancelAll();            //取消所有通知

                    UserPrefs.setLoginAuth(false);
                    sendBroadcast(new Intent("com.alnevex.base.action.user.logout"));
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
            return;
        }

        if (view.getId() == R.id.ll_updateCenter) {
            // Auto popup is turned off so that the listener decides what to show. forceUpdate then
            // starts the check that reports to it, and result codes outside 0 to 3 are ignored.
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int code, UpdateResponse updateResponse) {
                    switch (code) {
                        case 0: // has update
                            UmengUpdateAgent.showUpdateDialog(ActSetting.this, updateResponse);
                            break;
                        case 1: // has no update
                            AppUtil.makeToast("当前已经是最新版本");
                            break;
                        case 2: // none wifi
                            AppUtil.makeToast("没有wifi连接， 只在wifi下更新");
                            break;
                        case 3: // time out
                            AppUtil.makeToast("检查失败，请重试");
                            break;
                    }
                }
            });
            UmengUpdateAgent.forceUpdate(this);
            return;
        }

        if (view.getId() == R.id.tv_evaluation) {
            try {
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                AppUtil.makeToast("您还未安装任何应用市场");
            }
        }
    }

    /**
     * Recursively sums file sizes in megabytes. A file contributes length/1024/1024, so 1,572,864
     * bytes give 1.5, and a directory contributes the sum of its children. A missing path prints a
     * message and counts as 0.0.
     */
    public static double getDirSize(File file) {
        if (file.exists()) {
            double dir = 0;
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                for (File child : children)
                    dir += getDirSize(child);
                return dir;
            } else {
                return file.length() / 1024.0 / 1024.0;
            }
        } else {
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
        }
        return 0.0;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each switch maps to the same UserPrefs key that onResume reads. The box is matched by
        // identity against the three bound check boxes.
        if (compoundButton == mCbVoice) {
            UserPrefs.putBoolean("_voice", b);
        } else if (compoundButton == mCbVibrate) {
            UserPrefs.putBoolean("_vibrate", b);
        } else if (compoundButton == mCbBusinessPush) {
            UserPrefs.putBoolean("_business_push", b);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Otherwise the static agent would keep the listener, and through it this activity, after
        // the activity is destroyed.
        UmengUpdateAgent.setUpdateListener(null);
    }
}
