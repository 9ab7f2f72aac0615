/*
 * Wraps each page's layout under a title bar and forwards page-state calls (loading, empty,
 * reload) to a PageStateHelper. onCreate creates the helper and applies window flags; every
 * setContentView overload goes through installContent, which builds the root view, binds views
 * with ButterKnife and gives the bound reload view to the helper. Subclasses must therefore call
 * setContentView after super.onCreate, once the helper exists. The PageController methods only
 * forward to the helper, and the navigation methods build explicit intents for a target class.
 * Location requests hand one reused handler to the application object, and each result goes to the
 * listener registered last.
 */
package com.alnevex.base.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import callback.LocationListener;

import butterknife.ButterKnife;

import com.alnevex.base.R;
import com.alnevex.base.app.AppApplication;
import com.alnevex.base.http.entity.LocationInfoBean;
import com.alnevex.base.view.NavigationBar;
import com.alnevex.base.view.ReloadView;

import analytics.StatAgent;

import titlebar.TitleGravity;

/**
 * Activity 基类：页面内容放在标题栏(NavigationBar)之下；页面状态(加载框、空数据、重新加载)
 * 交给 onCreate 中创建的 PageStateHelper，与 BaseFragment 相同。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener, PageController {

    /**
     * 标题栏样式：NO 不显示标题栏
     */
    public enum TitleStyle {
        /**
         * NO hides the bar exactly as shouldShowTitleBar returning false does; installContent
         * checks both.
         */
        NORMAL, NO
    }

    /**
     * 系统栏样式：OLNY_NAVIGATION_BAR 只保留系统导航栏(隐藏状态栏)
     */
    public enum BarStyle {
        /**
         * OLNY_NAVIGATION_BAR sets FLAG_FULLSCREEN in onCreate, the same as isFullScreen returning
         * true.
         */
        NORMAL, OLNY_NAVIGATION_BAR
    }

    /**
     * 标题栏，setContentView 时创建，位于页面内容之上
     */
    protected NavigationBar navigationBar;

    /**
     * 页面布局中 id 为 load_view 的重新加载控件(可无)，由 BaseActivity$$ViewBinder 绑定
     */
    ReloadView loadView;

    /**
     * Created in onCreate before any setContentView runs, because installContent calls init on it.
     */
    private PageStateHelper delegate;

    /**
     * Replaced on each requestLocation call; read by LocationHandler when a result arrives.
     */
    private LocationListener locationListener;

    /**
     * Created lazily on the first requestLocation and kept for later requests.
     */
    private BaseActivity.LocationHandler locationHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first init has no reload view yet; installContent calls init again with the bound
        // loadView.
        delegate = new PageStateHelper();
        delegate.init(this, null);

        if (isFullScreen() || getBarStyle() == BarStyle.OLNY_NAVIGATION_BAR) {
            // FLAG_FULLSCREEN hides the status bar; it is set for either option, so
            // OLNY_NAVIGATION_BAR keeps only the system navigation bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on, so on older devices the request is
        // ignored.
        if (isTransparentStatusBar() && Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name, so each visible
        // period is reported as one page.
        StatAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the generated binder's unbind, which sets loadView back to null.
        ButterKnife.unbind(this);
    }

    // ======
    // 子类可覆盖的样式
    // ======

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isTransparentStatusBar() {
        return false;
    }

    protected BarStyle getBarStyle() {
        return BarStyle.NORMAL;
    }

    protected TitleStyle getTitleStyle() {
        return TitleStyle.NORMAL;
    }

    protected boolean shouldShowTitleBar() {
        return true;
    }

    /**
     * 标题栏左侧返回按钮是否显示
     */
    protected boolean isBackEnabled() {
        return true;
    }

    // ======
    // 布局
    // ======

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the layout's own root params are dropped and the page
        // fills the content area.
        installContent(View.inflate(this, layoutResID, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view) {
        installContent(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        installContent(view, params);
    }

    /**
     * 标题栏 + 内容；之后再绑定视图，使子类能绑定标题栏里的控件(layout_left/layout_right)
     */
    private void installContent(View view, ViewGroup.LayoutParams params) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        // 布局自带标题栏(nb_bar)时就用它，不再另加一个
        View ownBar = view.findViewById(R.id.nb_bar);
        // A layout that brings its own nb_bar is used as is; if nb_bar is absent or not a
        // NavigationBar, a new bar is created and placed above the content.
        navigationBar = ownBar instanceof NavigationBar ? (NavigationBar) ownBar : new NavigationBar(this, null);
        // Only a newly created bar is added to the root; a bar from the layout already sits inside
        // the page view.
        if (ownBar != navigationBar) {
            root.addView(navigationBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        FrameLayout contentContainer = new FrameLayout(this);
        contentContainer.addView(view, params);
        // Height 0 with weight 1 makes the content fill whatever height the title bar leaves.
        root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Views must be attached before ButterKnife.bind below, or findRequiredView for
        // layout_left would fail.
        super.setContentView(root);

        if (!shouldShowTitleBar() || getTitleStyle() == TitleStyle.NO) {
            // The bar stays in the hierarchy, only GONE, so later title-bar calls still work.
            navigationBar.setVisibility(View.GONE);
        }
        if (!isBackEnabled()) {
            navigationBar.hideLeftLayout();
        }

        ButterKnife.bind(this);
        // loadView is null when the layout has no load_view, since the binder looks it up as
        // optional.
        delegate.init(this, loadView);
    }

    // ======
    // 标题栏
    // ======

    /**
     * 标题栏左右两侧的点击交给 onClick
     */
    protected void initTitleBar() {
        // Both sides go to onClick; the base onClick only handles the left side, so a subclass
        // must handle the right one.
        navigationBar.setLeftClick(this);
        navigationBar.setRightClick(this);
    }

    protected void initTitleBar(TitleGravity gravity) {
        initTitleBar();
        setTitleGravity(gravity);
    }

    protected void setTitleGravity(TitleGravity gravity) {
        TextView titleView = (TextView) navigationBar.findViewById(R.id.tv_title_bar);
        // A bar without a tv_title_bar view is left unchanged.
        if (titleView == null) {
            return;
        }
        // Only TitleGravity.LEFT gives left alignment; every other value centers the text
        // horizontally. Vertical centering is always added.
        int horizontal = gravity == TitleGravity.LEFT ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL;
        titleView.setGravity(horizontal | Gravity.CENTER_VERTICAL);
        // The view's own layout gravity can be changed only when it sits in a FrameLayout; in
        // other parents only the text gravity changes.
        if (titleView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) titleView.getLayoutParams()).gravity = horizontal | Gravity.CENTER_VERTICAL;
            titleView.requestLayout();
        }
    }

    protected void setRightClickListener(View.OnClickListener listener) {
        navigationBar.setRightClick(listener);
    }

    protected void setTitleBarColor(int color) {
        navigationBar.setBackColor(color);
    }

    /**
     * @param alpha 0~1
     */
    protected void setTitleBarAlpha(float alpha) {
        // Scales 0..1 to 0..255, truncating: 0.5 gives 127 and 1.0 gives 255.
        navigationBar.setTitleBarAlpha((int) (alpha * 255));
    }

    /**
     * 标题栏左侧(返回)点击：关闭页面。子类覆盖时调用 super.onClick(v)
     */
    @Override
    public void onClick(View v) {
        // Other ids are ignored here, so overriding subclasses still get the back behaviour
        // through super.onClick.
        if (v.getId() == R.id.layout_left) {
            finish();
        }
    }

    // ======
    // 基类钩子
    // ======

    protected void initViews() {
    }

    protected void initData() {
    }

    /**
     * Both a null array and null elements are skipped, so optional views can be passed directly.
     */
    protected void showViews(View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 加载框显示期间不处理输入
     */
    protected boolean isInputLocked() {
        // True while the helper's loading dialog is showing.
        return delegate.isLoadingDialogShowing();
    }

    // ======
    // 页面状态 (PageController)
    // ======

    @Override
    public void alignEmptyViewBelow(View... views) {
        delegate.alignEmptyViewBelow(views);
    }

    @Override
    public void alignEmptyViewBelowWithOffset(int topMoveTopY, View... views) {
        delegate.alignEmptyViewBelowWithOffset(topMoveTopY, views);
    }

    @Override
    public void alignEmptyViewAbove(int topMoveBottomY, View... views) {
        delegate.alignEmptyViewAbove(topMoveBottomY, views);
    }

    @Override
    public void showProgress() {
        // Same call as showLoadingView; both show the helper's default loading state.
        delegate.showDefaultLoading();
    }

    @Override
    public void showMessage(String msg) {
        delegate.showLoadingDialog(msg);
    }

    @Override
    public void hideProgress() {
        delegate.dismissLoadingDialog();
    }

    @Override
    public void showLoadingView() {
        delegate.showDefaultLoading();
    }

    @Override
    public void showEmptyView(String emptyMsg) {
        delegate.showEmptyView(emptyMsg);
    }

    @Override
    public void showReload() {
        delegate.showReloadView();
    }

    @Override
    public void showContent() {
        // Same helper call as setRefreshEnabled; showContent always passes false.
        delegate.setReloadVisible(false);
    }

    @Override
    public void showError(String error) {
        delegate.showReloadMessage(error);
    }

    @Override
    public void showReloadError(String msg, boolean displayNetErr) {
        delegate.showReloadError(msg, displayNetErr);
    }

    @Override
    public void setReloadClickListener(View.OnClickListener listener) {
        delegate.setReloadClickListener(listener);
    }

    @Override
    public void hideReload() {
        delegate.hideReloadMessage();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        delegate.setReloadVisible(enabled);
    }

    @Override
    public void setReloadView(ReloadView view) {
        delegate.setReloadView(view);
    }

    @Override
    public ReloadView getReloadView() {
        return delegate.getReloadView();
    }

    // ======
    // 跳转
    // ======

    @Override
    public void startActivityWithFlag(Class<?> cls, boolean isFinish) {
        // Passing a null bundle makes startActivityWithBundle add no extras.
        startActivityWithBundle(cls, null, isFinish);
    }

    @Override
    public void startActivityWithBundle(Class<?> cls, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // finish runs after startActivity, so the new page is launched before this one closes.
        if (isFinish) {
            finish();
        }
    }

    @Override
    public void startActivityForResultByClass(Class<?> cls, int requestCode) {
        startActivityForResultWithBundle(cls, requestCode, null);
    }

    @Override
    public void startActivityForResultWithBundle(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    // ======
    // 定位
    // ======

    protected void requestLocation(long minTimeInterval, LocationListener listener) {
        // One handler is reused; each call replaces the listener, so only the latest one gets results.
        if (locationHandler == null) {
            // The handler holds this activity only weakly, so keeping it in a field creates no
            // strong cycle.
            locationHandler = new BaseActivity.LocationHandler(this);
        }
        this.locationListener = listener;
        // The application replies by sending messages to this handler.
        AppApplication.getInstance().requestLocation(minTimeInterval, locationHandler);
    }

    /**
     * Holds the activity weakly, so a pending location message does not keep a finished activity alive.
     */
    private static class LocationHandler extends Handler {

        /**
         * Cleared once the activity is collected; handleMessage then drops the message.
         */
        private java.lang.ref.WeakReference<BaseActivity> activityRef;

        public LocationHandler(BaseActivity activity) {
            activityRef = new java.lang.ref.WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity activity = activityRef.get();
            // Only messages whose what is 999 are handled, and only while the activity is still
            // reachable.
            if (activity != null && msg.what == 999) {
                Bundle data = msg.getData();
                String locationCity = null;
                // These -1 values and a null city are what the listener gets when the bundle is
                // missing or has no latitude key.
                double locationLatitude = -1;
                double locationLongitude = -1;
                // Latitude, longitude and city are read only when the latitude key is present.
                if (data != null && data.containsKey("location_latitude")) {
                    locationLatitude = data.getDouble("location_latitude", -1f);
                    locationLongitude = data.getDouble("location_longitude", -1f);
                    locationCity = data.getString("location_city", null);
                }
                // With no registered listener the result is dropped.
                if (activity.locationListener != null) {
                    activity.locationListener.onLocationReceived(new LocationInfoBean(locationCity, locationLatitude, locationLongitude));
                }
            }
        }
    }
}
