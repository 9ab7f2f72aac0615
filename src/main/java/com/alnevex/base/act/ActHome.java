package com.alnevex.base.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler.ResponseCallback;
import api.CachingResponseHandler.ResponseError;

import app.config.AppConstants;
import app.config.UserPrefs;
import app.message.MessageDao;
import app.util.AppUtil;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.base.BaseFragment;
import com.alnevex.base.fragment.FmHomeTab1Home;
import com.alnevex.base.fragment.FmHomeTab2Discover;
import com.alnevex.base.fragment.FmHomeTab3My;
import com.alnevex.base.http.entity.MessageBean;
import com.alnevex.base.http.entity.UserInfoRes;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class ActHome extends BaseActivity {
    
    private static final int MSG_SHOW_NEW_TAG = 1001;
    private static final int MSG_HIDE_NEW_TAG = 1002;
    
    private static final int TAB_HOME_ID = 101;
    private static final int TAB_DISCOVER_ID = 102;
    private static final int TAB_MY_ID = 103;
    
    @Bind(R.id.tv_tab1Home)
    TextView mTvTab1Home;
    
    @Bind(R.id.tv_tab2Discover)
    TextView mTvTab2Discover;
    
    @Bind(R.id.tv_tab3My)
    TextView mTvTab3My;
    
    @Bind(R.id.view_newMsgTag)
    View mNewMsgTag;
    
    private SparseArray<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    
    private HomeHandler handler;
    
    private int currentTab = -1;
    private long lastBackTime = 0;
    
    private FmHomeTab3My myFragment;
    
    private MessageDao messageDb;
    
    // =========
    // 生命周期
    // =========
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.fm_main_home);
        initTitleBar();
        navigationBar.setVisibility(View.GONE);
        
        messageDb = MessageDao.getInstance(this);
        
        handler = new HomeHandler(this);
        
        initPush();
        UmengUpdateAgent.update(this);
        
        // 初始化fragments
        initFragments();
        
        registerActionReceiver();
        
        fetchUserInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        
    }

    // ======
    // 初始化
    // ======
    
    private void initFragments() {
        myFragment = new FmHomeTab3My();
        fragmentManager = getSupportFragmentManager();
        fragments = new SparseArray<>();
        fragments.put(TAB_HOME_ID, new FmHomeTab1Home());
        fragments.put(TAB_DISCOVER_ID, new FmHomeTab2Discover());
        fragments.put(TAB_MY_ID, myFragment);
        
        switchTab(TAB_HOME_ID);
    }
    
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.alnevex.base.action.user.login".equals(action)) {
                // 用户登录，通知Fragment
                BaseFragment fragment;
                for (int i=0; i < fragments.size(); i++) {
                    fragment = fragments.get(fragments.keyAt(i));
                    if (fragment.isAdded()) {
                        fragment.onUserLogin();
                    }
                }
            } else if ("com.alnevex.base.action.user.logout".equals(action)) {
                // 用户退出，通知Fragment
                BaseFragment fragment;
                for (int i=0; i < fragments.size(); i++) {
                    fragment = fragments.get(fragments.keyAt(i));
                    if (fragment.isAdded()) {
                        fragment.onUserLogout();
                    }
                }
                handler.sendEmptyMessage(MSG_HIDE_NEW_TAG);
            } else if ("com.alnevex.base.action.msg.new_msg".equals(action)) {
                // 接受到推送的消息，显示新消息提示；更新我的Fragment
                Serializable obj = intent.getSerializableExtra("_obj");
                if (obj != null && obj instanceof MessageBean) {
                    MessageBean message = (MessageBean) obj;
                    if (message.getReadStatus() == 0) {
                        handler.sendEmptyMessage(MSG_SHOW_NEW_TAG);
                    }
                }
            }
        }
    };
    
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alnevex.base.action.user.login");
        filter.addAction("com.alnevex.base.action.user.logout");
        filter.addAction("com.alnevex.base.action.msg.new_msg");
        registerReceiver(actionReceiver, filter, AppConstants.PERMISSION_DYNAMIC_RECEIVER, null);
    }
    
    private static class HomeHandler extends Handler {
        
        private WeakReference<ActHome> activityRef;
        
        public HomeHandler(ActHome activity) {
            this.activityRef = new WeakReference<ActHome>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            ActHome activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_SHOW_NEW_TAG:
                        activity.mNewMsgTag.setVisibility(View.VISIBLE);
                        if (activity.myFragment != null && activity.myFragment.isAdded()) {
                            activity.myFragment.setNewMessageTagVisible(true);
                        }
                        break;
                    case MSG_HIDE_NEW_TAG:
                        activity.mNewMsgTag.setVisibility(View.GONE);
                        if (activity.myFragment != null && activity.myFragment.isAdded()) {
                            activity.myFragment.setNewMessageTagVisible(false);
                        }
                        break;
                }
            }
        }
    };
    
    @Override
    protected boolean shouldShowTitleBar() {
        return true;
    }
    
    @Override
    protected boolean isBackEnabled() {
        return true;
    }
    
    private void initPush() {
        final PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.enable();
        
        if (UserPrefs.isLoginAuth()) {
            final String uid = String.valueOf(UserPrefs.getUid());
            if (!TextUtils.isEmpty(uid)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            pushAgent.addAlias(uid, "boai");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }
    
    // ========
    // UI 事件
    // ========
    
    @Override
    @OnClick({R.id.tv_tab1Home, R.id.tv_tab2Discover, R.id.rl_tab3My})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab1Home:
                switchTab(TAB_HOME_ID);
                break;
            case R.id.tv_tab2Discover:
                switchTab(TAB_DISCOVER_ID);
                break;
            case R.id.rl_tab3My:
                switchTab(TAB_MY_ID);
                break;
        }
    }
    
    public void switchTab(int nextTab) {
        if (nextTab != currentTab) {
            refreshNewMsgTag();
            
            // 先启用上次选中的Tab，禁用本次选中的Tab
            setTabEnabled(currentTab, true);
            setTabEnabled(nextTab, false);
            // 显示Fragment
            showFragment(nextTab);
        }
    }
    
    /**
     * 按tabId禁用或启用控件（tab相关的tv）
     */
    private void setTabEnabled(int tabId, boolean enabled) {
        switch (tabId) {
            case TAB_HOME_ID:
                mTvTab1Home.setEnabled(enabled);
                break;
            case TAB_DISCOVER_ID:
                mTvTab2Discover.setEnabled(enabled);
                break;
            case TAB_MY_ID:
                mTvTab3My.setEnabled(enabled);
                break;
        }
    }
    
    /**
     * 显示Fragment（参数是要显示的Fragment的ID）
     */
    public void showFragment(int fragmentId) {
        if (currentTab != fragmentId) {
            Fragment currentFragment = null;
            if (currentTab > 0) {
                currentFragment = fragments.get(currentTab);
            }
            
            FragmentTransaction ft = fragmentManager.beginTransaction();
            
            // 调用暂停方法
            if (currentFragment != null) {
                currentFragment.onPause();
            }
            
            // 切换显示Fragment
            Fragment nextFragment = fragments.get(fragmentId);
            if (nextFragment.isAdded()) {
                nextFragment.onResume();
            } else {
                ft.add(R.id.fl_content, nextFragment);
            }
            
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            ft.show(nextFragment);
            
            ft.commit();
            
            currentTab = fragmentId;
        }
    }
    
    private void fetchUserInfo() {
        if (!UserPrefs.isLoginAuth()) {
            return;
        }
        
        String body = "{\"cmd\":\"user_get_info\",\"uid\":" + UserPrefs.getUid() + "}";
        
        CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", body, "application/json", new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean isFromCache) {
                UserInfoRes res = ((UserInfoRes) response);
                UserPrefs.saveUserInfo(res);
            }

            @Override
            public void onError(ResponseError error) {
            }

            @Override
            public void onFinish() {
            }
        }, UserInfoRes.class);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        refreshNewMsgTag();
    }
    
    private void refreshNewMsgTag() {
        if (UserPrefs.isLoginAuth()) {
            new AsyncTask<Void, Void, Long>() {
                @Override
                protected Long doInBackground(Void... params) {
                    return messageDb.countUnread(String.valueOf(UserPrefs.getUid()));
                }
                
                protected void onPostExecute(Long result) {
                    super.onPostExecute(result);
                    
                    if (result > 0) {
                        handler.sendEmptyMessage(MSG_SHOW_NEW_TAG);
                    } else {
                        handler.sendEmptyMessage(MSG_HIDE_NEW_TAG);
                    }
                };
            }.execute();
        }
    }
    
    @Override
    public void onDestroy() {
        if (messageDb != null && isFinishing()) {
            messageDb.close();
        }
        
        unregisterReceiver(actionReceiver);
        
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        
        super.onDestroy();
        
        if (isFinishing()) {
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        boolean isHandled = false;
        for (int i=0; i<fragments.size(); i++) {
            if (fragments.get(fragments.keyAt(i)).handleBackPressed()) {
                isHandled = true;
            }
        }
        
        if (!isHandled) {
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                AppUtil.makeToast("再按一次退出程序");
                lastBackTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        }
    }
    
}
