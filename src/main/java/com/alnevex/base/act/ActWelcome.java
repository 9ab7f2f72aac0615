/*
 * Shows a full-screen welcome image and moves on after three seconds: to the guide on first
 * launch, otherwise to home. The image is the ad picture saved by a previous run, or a default
 * drawable. A location request is made at the same time. Its result reaches WelcomeHandler, which
 * sets city and fetches the ad list. The first image of the first ad is saved and requested ahead
 * of time, so it is only displayed on a later launch.
 */
package com.alnevex.base.act;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.config.UserPrefs;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.alnevex.base.R;
import com.alnevex.base.app.AppApplication;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.AdInfoBean;
import com.alnevex.base.http.entity.UserGetAdListReq;
import com.alnevex.base.http.entity.UserGetAdListRes;

import java.lang.ref.WeakReference;
import java.util.List;

public class ActWelcome extends BaseActivity {
	/**
	 * Holds the path of the start ad image kept between launches.
	 */
	private static final String PREF_NAME = "actwelcome";
	private static final String KEY_START_PIC_URL = "start_pic_url";
	private SharedPreferences prefs;
	private String cachedPicUrl;

	@Bind(R.id.iv_image)
	ImageView mIvImage;

	private DisplayImageOptions displayOptions;
	private WelcomeHandler handler;
	private String city;
	private Handler delayHandler;
	private Runnable jumpRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_welcome);
		// The default welcome drawable covers loading, an empty URI and failure, so the screen is
		// never blank.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_welcome)
				.showImageForEmptyUri(R.drawable.img_welcome)
				.showImageOnFail(R.drawable.img_welcome)
				.cacheInMemory(true).cacheOnDisk(false)
				.displayer(new FadeInBitmapDisplayer(500, true, true, true))
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		hideProgress();
		navigationBar.setVisibility(View.GONE);
		//延迟3秒后跳转
		delayHandler = new Handler();
		jumpRunnable = new Runnable() {

			@Override
			public void run() {
				// The flag defaults to true and is cleared before navigating, so only the first
				// run reaches the guide.
				if (UserPrefs.getBoolean2("_isFirst", true)) {
					// 首次启动
					UserPrefs.putBoolean("_isFirst", false);
					startActivityWithFlag(ActGuide.class, true);
				} else {
					startActivityWithFlag(ActHome.class, true);
				}
			}
		};
		// onDestroy removes this pending jump.
		delayHandler.postDelayed(jumpRunnable, 3000L);

		prefs = AppApplication.getInstance().getSharedPreferences(PREF_NAME, 0);
		cachedPicUrl = prefs.getString(KEY_START_PIC_URL, null);
		if (!TextUtils.isEmpty(cachedPicUrl)) {
			ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(cachedPicUrl), mIvImage, displayOptions);//显示广告图片
		} else {
			mIvImage.setImageResource(R.drawable.img_welcome);
		}

		handler = new WelcomeHandler(this);
		// The answer arrives at WelcomeHandler, which acts only on message code 999.
		AppApplication.getInstance().requestLocation(-1L, handler);//每次进入都更新最新定位信息
	}

	private void loadStartAd() {
		UserGetAdListReq req = new UserGetAdListReq();
		req.setCmd("user_get_ad_list");
		req.setAdtype("4");
		req.setCity(city);

		// onFinish and onError are empty, so a failed request keeps the stored image path
		// unchanged.
		CachedRequestDispatcher.getInstance().send("http://api.service.example:9012/v2/userapi", req.toJson(), "application/json", new CachingResponseHandler.ResponseCallback() {

			@Override
			public void onFinish() {
			}

			@Override
			public void onError(CachingResponseHandler.ResponseError error) {

			}

			@Override
			public void onSuccess(Object response, boolean cached) {
				UserGetAdListRes res = ((UserGetAdListRes) response);
				List<AdInfoBean> datas = res.getDatas();
				if (datas != null && datas.size() > 0) {
					// An empty ad list, a null first ad or an ad with no images removes the key,
					// so the next start shows the default drawable.
					if (datas.get(0) != null && datas.get(0).getImgs().size() > 0) {
						String picUrl = datas.get(0).getImgs().get(0);//只需要取第一张
						// The image is saved and requested only when its path differs from the
						// cached one; cachedPicUrl itself is not updated, so the current screen
						// keeps its image.
						if (TextUtils.isEmpty(cachedPicUrl) || !cachedPicUrl.equals(picUrl)) {
							prefs.edit().putString(KEY_START_PIC_URL, picUrl).apply();
							ImageLoader.getInstance().loadImage(ApiUrls.buildDataUrl(picUrl), (ImageLoadingListener) null);
						}
					} else {
						prefs.edit().remove(KEY_START_PIC_URL).apply();
					}
				} else {
					prefs.edit().remove(KEY_START_PIC_URL).apply();
				}
			}
		}, UserGetAdListRes.class);
	}

	/**
	 * Holds the activity only through a weak reference, so a pending message does not keep a
	 * destroyed activity alive; messages arriving after it is collected are ignored.
	 */
	private static class WelcomeHandler extends Handler {

		private WeakReference<ActWelcome> activityRef;

		public WelcomeHandler(ActWelcome activity) {
			activityRef = new WeakReference<ActWelcome>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ActWelcome activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 999:
					Bundle data = msg.getData();
					// city is read only when the bundle has a latitude; a missing or empty city
					// falls back to "全国" before the ads are requested.
					if (data != null && data.containsKey("location_latitude")) {
						activity.city = data.getString("location_city",null);
					}
					if (TextUtils.isEmpty(activity.city)) {
						activity.city = "全国";
					}
					activity.loadStartAd();
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the callback keeps a destroyed activity from starting the next screen.
		delayHandler.removeCallbacks(jumpRunnable);
		super.onDestroy();
	}

	@Override
	protected boolean isFullScreen() {
		return true;
	}

	@Override
	protected boolean isTransparentStatusBar() {
		return true;
	}

	@Override
	protected BarStyle getBarStyle() {
		return BarStyle.OLNY_NAVIGATION_BAR;
	}
}
