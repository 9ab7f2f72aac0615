/*
 * Hosts a subclass's page inside a full-size FrameLayout it builds itself, and forwards all
 * page-state calls (loading, empty, reload, error, messages) to a PageStateHelper. onCreate
 * creates the helper and onCreateView creates the container, so setContentLayout or setContentView
 * can only run after both; each content swap rebinds ButterKnife and re-inits the helper. onResume
 * and onPause report page start and end to StatAgent, and onDestroyView unbinds. It also has
 * activity-launch helpers and a location request whose results come back through a Handler holding
 * the fragment weakly.
 */
package com.alnevex.base.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import callback.Availability;
import callback.LocationListener;
import callback.StartStopListener;

import butterknife.ButterKnife;

import com.alnevex.base.R;
import com.alnevex.base.app.AppApplication;
import com.alnevex.base.http.entity.LocationInfoBean;
import com.alnevex.base.view.ReloadView;

import analytics.StatAgent;

import java.lang.ref.WeakReference;

public class BaseFragment extends Fragment implements Availability,StartStopListener,PageController{


    /**
     * Root view returned by onCreateView; it is null before then, so setContentView needs
     * onCreateView to have run first.
     */
    private FrameLayout contentContainer;

    /**
     * Created in onCreate; every PageController method here forwards to it.
     */
    private PageStateHelper delegate;

    /**
     * Replaced on each requestLocation call, so only the latest listener gets later results.
     */
    private LocationListener locationListener;


    /**
     * Set from the R.id.load_view child of the content; if new content has no such child, the
     * earlier value stays.
     */
    private ReloadView loadView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        delegate = new PageStateHelper();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is empty here and subclasses fill it later through setContentLayout or
        // setContentView.
        contentContainer = new FrameLayout(getActivity());
        contentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return contentContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The simple class name is used as the page name, so each subclass is reported as its own
        // page; onPause ends it under the same name.
        StatAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in setContentView once the view hierarchy is gone.
        ButterKnife.unbind(this);
    }

    public void onStarted() {

    }

    public void onStopped() {

    }

    protected void setContentLayout(int layoutId) {
        // Inflates with no parent, then passes the view on so it is bound and registered like any
        // other content.
        View view = View.inflate(getActivity(), layoutId, null);
        setContentView(view);
    }

    protected void setContentView(View view) {
        // Clearing first keeps exactly one content view; binding runs after addView so the ids can
        // be found inside the container.
        contentContainer.removeAllViews();
        contentContainer.addView(view);
        ButterKnife.bind(this, contentContainer);
        final View view2=view.findViewById(R.id.load_view);
        if(view2!=null){
            loadView=(ReloadView)view.findViewById(R.id.load_view);
        }
        // The helper is re-initialised on every content change, possibly with a null loadView when
        // no R.id.load_view exists.
        delegate.init(getActivity(),loadView);
    }

    @Override
    public void alignEmptyViewBelow(View... views){
        delegate.alignEmptyViewBelow(views);
    }

    /**
     * 以View为基准，显示空View
     * @param topMoveTopY 空View以View为基准向上移动topMoveTopY的位置
     * */
    @Override
    public void alignEmptyViewBelowWithOffset(int topMoveTopY, View... views) {
        delegate.alignEmptyViewBelowWithOffset(topMoveTopY,views);
    }

    @Override
    public void alignEmptyViewAbove(int topMoveBottomY, View... views) {
        delegate.alignEmptyViewAbove(topMoveBottomY,views);
    }

    @Override
    public void showProgress() {
      // showProgress and showLoadingView do the same thing.
      delegate.showDefaultLoading();
    }

    @Override
    public void showEmptyView(String emptyMsg) {
       delegate.showEmptyView(emptyMsg);
    }

    @Override
    public void hideProgress() {
       delegate.dismissLoadingDialog();
    }


    @Override
    public void showReload() {
        delegate.showReloadView();
    }

    @Override
    public void showContent() {
        // showContent and setRefreshEnabled(false) both just hide the reload view through the same
        // helper call.
        delegate.setReloadVisible(false);
    }

    @Override
    public void showError(String error) {
        delegate.showReloadMessage(error);
    }

    @Override
    public void showLoadingView() {
        delegate.showDefaultLoading();
    }

    @Override
    public void showMessage(String msg) {
        // The message is shown in a loading dialog, not as a toast.
        delegate.showLoadingDialog(msg);
    }

    @Override
    public void showReloadError(String msg, boolean dismmis) {
        delegate.showReloadError(msg,dismmis);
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
    public void setRefreshEnabled(boolean isRefresh) {
        delegate.setReloadVisible(isRefresh);
    }

    @Override
    public void setReloadView(ReloadView view) {
        delegate.setReloadView(view);
    }

    @Override
    public ReloadView getReloadView() {
        return delegate.getReloadView();
    }


    /**
     * 返回键交给 Fragment 处理时返回 true
     */
    public boolean handleBackPressed() {
        // Returning false leaves the back press to the activity; subclasses return true once they
        // have consumed it.
        return false;
    }

    public void onUserLogin() {

    }

    public void onUserLogout() {

    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void startActivityWithFlag(Class<?> cls, boolean isFinish) {
        startActivityWithBundle(cls, null, isFinish);
    }

    @Override
    public void startActivityWithBundle(Class<?> cls, Bundle bundle, boolean isFinish) {
        // Extras are added only when a bundle is given; startActivityWithFlag passes null, so it
        // starts the activity with a bare intent.
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // The host activity is finished after the new one is started, so it closes as the new
        // screen opens.
        if (isFinish) {
            getActivity().finish();
        }
    }

    @Override
    public void startActivityForResultByClass(Class<?> cls, int requestCode) {
        startActivityForResultWithBundle(cls, requestCode, null);
    }
    @Override
    public void startActivityForResultWithBundle(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    private BaseFragment.LocationHandler locationHandler;

    protected void requestLocation(long minTimeInterval, LocationListener listener){
        // The handler is created once and reused by later requests.
        if(locationHandler == null){
            locationHandler = new BaseFragment.LocationHandler(this);
        }
        this.locationListener = listener;
        // The application delivers the result as a Message to this handler, so the listener is
        // called on the handler's thread.
        AppApplication.getInstance().requestLocation(minTimeInterval,locationHandler);
    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * fragment alive; the message is dropped once the fragment is gone.
     */
    private static class LocationHandler extends Handler{

        private java.lang.ref.WeakReference<BaseFragment> fragmentRef;

        public LocationHandler(BaseFragment fragment){
            fragmentRef = new java.lang.ref.WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment fragment = fragmentRef.get();
            if(fragment != null){
                // Only what 999 is handled; any other message is ignored.
                switch (msg.what) {
                    // location result
                    case 999:
                        Bundle data = msg.getData();
                        String locationCity = null;
                        // The -1 values and a null city are passed on when no data came with the
                        // message; only the latitude key is checked, and when it is there,
                        // longitude and city are read too.
                        double locationLatitude = -1;
                        double locationLongitude = -1;
                        if(data != null && data.containsKey("location_latitude")){
                            locationLatitude = data.getDouble("location_latitude",-1f);
                            locationLongitude = data.getDouble("location_longitude",-1f);
                            locationCity = data.getString("location_city",null);
                        }
                        if(fragment.locationListener != null) {
                            fragment.locationListener.onLocationReceived(new LocationInfoBean(locationCity, locationLatitude, locationLongitude));
                        }
                        break;
                }
            }
        }
    }
}
