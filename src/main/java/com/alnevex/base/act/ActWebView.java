/*
 * Shows a URL passed in the intent extras in a custom web view, with optional pull-to-refresh and
 * a title taken from the loaded page. Callers build the extras with buildArgs or
 * buildArgsWithRefresh. onCreate reads them through initRefreshLayout, which loads the page and
 * registers a page listener. That listener hides progress, sets the title and ends a refresh. Back
 * steps through web history before finishing, the left layout finishes at once, and the right
 * button reloads.
 */
package com.alnevex.base.act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import titlebar.TitleGravity;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseRefreshActivity;
import com.alnevex.base.view.CustomSwipeToRefresh;
import com.alnevex.base.view.CustomWebView;

@SuppressLint("SetJavaScriptEnabled")
public class ActWebView extends BaseRefreshActivity {

	@Bind(R.id.wv_content)
	protected CustomWebView mWebView; //内容

	/**
	 * Set only through setLoaded; while it is true, a finished page no longer hides the progress
	 * indicator.
	 */
	private boolean loaded = false;  //网页是否已加载完成
	private boolean refresh = false;  //是否允许下拉刷新
	private boolean autoTitle=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_webview);

		initRefreshLayout();
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWebView.getWebView()!=null){
					mWebView.getWebView().reload();
				}            
			}
		});

	}



	private void initRefreshLayout() {
		setTitleGravity(TitleGravity.LEFT);
		setSwipeableChildren(new int[] { R.id.wv_content });
		mWebView.setReadCache(false);

		Bundle args = getIntent().getExtras();
		if (args != null) {
			final String title=args.getString("_tag", "详情");
			final String url = args.getString("_obj");
			refresh=args.getBoolean("isRefresh", false);
			// The extra title is shown only if autoTitle is already false when onCreate runs; with
			// the default true, the title comes from the loaded page instead.
			if (!autoTitle){
				navigationBar.setTitle(title);
			}
			// An empty or absent URL loads nothing, leaving a blank web view.
			if (!TextUtils.isEmpty(url)) {
				mWebView.getWebView().loadUrl(url);
			}
		}

		// With refresh false, pull-to-refresh is disabled, and the page listener never calls
		// stopRefresh.
		setRefreshEnabled(refresh);
		mWebView.setOnPageListener(new CustomWebView.OnPageListener(){

			@Override
			public void onPageFinished(String url, boolean isSucceed) {
				if(!loaded)
					hideProgress();
				// A loaded page gives its title, and the fallback "详情" is used when it has none.
				if(isSucceed&&autoTitle){
					String title=mWebView.getWebView().getTitle();
					if (TextUtils.isEmpty(navigationBar.getTitle())&&!TextUtils.isEmpty(title)){
						navigationBar.setTitle(title);
					}else{
						if (!TextUtils.isEmpty(title)){
							navigationBar.setTitle(title);
						}else{
							navigationBar.setTitle("详情");
						}
					}

				}
				// A refresh is in progress only when pull-to-refresh was enabled, so stopRefresh
				// is skipped otherwise.
				if(refresh){
					stopRefresh();
				}
			}
		});
	}

	protected void setLoaded(boolean bool){
		this.loaded=bool;
	}

	@Override
	protected void onRefresh(CustomSwipeToRefresh ptrFrameLayout) {
		mWebView.getWebView().reload();
	}

	private void goBackOrFinish() {
		// With no web history, or no inner web view, back closes the activity.
		if (mWebView.getWebView() != null && mWebView.getWebView().canGoBack()) {
			mWebView.getWebView().goBack();
		} else {
			finish();
		}
	}
	
	public void setAutoTitle(boolean bool){
		this.autoTitle=bool;
	}

	@Override
	public void onBackPressed() {
		goBackOrFinish();
	}

	@Override
	@OnClick(R.id.layout_left)
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_left:
			finish();
			break;
		}
	}

	/**
	 * Pull-to-refresh is off for these arguments; use buildArgsWithRefresh to turn it on.
	 */
	public static Bundle buildArgs(String url, String title) {
		return buildArgsWithRefresh(url, title,false);
	}
	public static Bundle buildArgsWithRefresh(String url, String title,boolean refresh) {
		Bundle args = new Bundle();
		args.putString("_obj", url);
		args.putString("_tag", title);
		args.putBoolean("isRefresh", refresh);
		return args;
	}
}
