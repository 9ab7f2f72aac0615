/*
 * Shows one zero-price flash-sale item, whose id comes in the launch extras, and moves the screen
 * through three states: waiting for the start, an open "grab now" window, and a finished state
 * that lists winners. initViews builds the footer and calls loadDetail. Its success stores
 * detailInfo and calls bindDetail, which chooses the state and, once the sale is over, hands off
 * to startCountdown and loadLuckyList. Winner rows are paged into the adapter and drawn by
 * getItemView. The fields detailInfo, countingDown and countDownTimer are shared between the
 * callbacks, and countingDown decides whether tapping the action button calls joinSkaEvent.
 */
package com.alnevex.base.act;

import span.SpannableBuilder;

import span.OnSpanClickListener;

import span.ColorSpanText;
import span.LinkSpan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.adapter.ViewFinder;
import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.iwgang.countdownview.CountdownView;

import com.alnevex.base.R;
import com.alnevex.base.app.AppApplication;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.SkaGetInfoRes;
import com.alnevex.base.http.entity.SkaGetLuckyListRes;
import com.alnevex.base.http.entity.StoreBean;
import com.alnevex.base.http.entity.ZskLuckInfo;
import com.alnevex.base.view.AdPoolView;
import com.alnevex.base.view.CustomSwipeToRefresh;
import com.alnevex.base.view.ZeroSecKillResultDialog;
import com.alnevex.base.view.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秒杀详情页
 */
public class ActZeroSecKillDetail extends BaseListActivity<ZskLuckInfo> implements AdapterView.OnItemClickListener,
		CountdownView.OnCountdownEndListener {
	/**
	 * Extra key written by createArguments and read back in onCreate; without it the screen closes
	 * itself.
	 */
	private static final String EXTRA_SKT_ID = "sktid";

	/**
	 * 2 * 60 * 60 * 1000 = 7,200,000 ms. Starts closer than this get the live CountdownView; later
	 * ones show the start time as text.
	 */
	private static final long TWO_HOURS_MILLIS = 60 * 60 * 1000 * 2;

	private AdPoolView adPoolView;
	private TextView titleText, priceText, storeNameText, getModeText, locationText, goShopText;
	private ImageView imageView;
	private TextView unLoginTips, timeText, timeText2, lotteryTimeText;
	private LinearLayout timeContainer;
	private FrameLayout optBtnContainer;
	private CountdownView countdownView;

	private RelativeLayout imgTxtDetailContainer, winningListContainer;

	private View footerView, line1, goShopBottomLine;

	private DisplayImageOptions imageOptions, avatarOptions;

	/**
	 * Put into every request body and into the detail and share URLs.
	 */
	private long sktId;
	/**
	 * Stays null until the first successful detail load; the click handlers for the detail page,
	 * the map and sharing check for this first.
	 */
	private SkaGetInfoRes detailInfo;
	/**
	 * At most one timer is live: it is cancelled before a new one is made, when the sale ends, and
	 * in onDestroy.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Created on the first tap and reused, so repeated taps show the same Toast instead of
	 * stacking new ones.
	 */
	private Toast toast;
	/**
	 * Built on the first share tap and reused afterwards, so its text keeps the detail values from
	 * that moment.
	 */
	private ShareDialog shareDialog;

	/**
	 * timeFormat is used for a start later the same day; dateFormat with startTimeFormat for a
	 * start on another day; minuteFormat for the share text.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH时mm分", Locale.getDefault()),
			dateFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault()),
			startTimeFormat = new SimpleDateFormat("HH:mm开抢", Locale.getDefault()),
			minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	/**
	 * Formats the start time shown as the draw time once the sale has ended.
	 */
	private SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	/**
	 * True only during the open window set up by startCountdown; while it is true, the action
	 * button joins the sale instead of showing the wait toast.
	 */
	private boolean countingDown = false;

	/**
	 * Undoes the logged-out layout from initViews once a login broadcast arrives: the action
	 * button shows and the login tip hides.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.alnevex.base.action.user.login".equals(intent.getAction())) {
				optBtnContainer.setVisibility(View.VISIBLE);
				unLoginTips.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without an id the activity shows a toast and finishes. It still calls super.onCreate,
		// and initViews returns early while finishing, so no views are built and no request is
		// sent.
		Bundle args = getIntent().getExtras();
		if (args != null && args.containsKey(EXTRA_SKT_ID)) {
			sktId = args.getLong(EXTRA_SKT_ID);
			super.onCreate(savedInstanceState);

			avatarOptions = DisplayOptionsFactory.getDefault();
			// Banner images show the default banner while loading, for an empty URI and on
			// failure. RGB_565 uses 2 bytes per pixel instead of 4.
			imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.def_banner_img)
					.showImageForEmptyUri(R.drawable.def_banner_img).showImageOnFail(R.drawable.def_banner_img)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			// Set after super.onCreate, which is where mListView becomes available to this class.
			mListView.setOnItemClickListener(this);
			registerLoginReceiver();
		} else {
			AppUtil.makeToast("参数错误101");
			finish();
			loginReceiver = null; // never registered, so onDestroy leaves it
			super.onCreate(savedInstanceState);
		}
	}

	private void registerLoginReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.alnevex.base.action.user.login");
		registerReceiver(loginReceiver, intentFilter);
	}

	@Override
	protected void initViews() {
		if (isFinishing()) {
			return;
		}
		super.initViews();
		navigationBar.setTitle("秒杀详情");
		mListView.setBackgroundColor(0xffffffff);

		initTitleBar();

		initListView();
		setLoadMoreEnabled(false);

		// The footer holds the login tip, the start-time area, the live countdown and the action
		// button.
		footerView = View.inflate(this, R.layout.footer_zero_sec_kill, null);
		unLoginTips = (TextView) ButterKnife.findById(footerView, R.id.tv_unLoginTips);
		timeContainer = (LinearLayout) ButterKnife.findById(footerView, R.id.ll_timeContainer);
		timeText = (TextView) ButterKnife.findById(footerView, R.id.tv_time);
		timeText2 = (TextView) ButterKnife.findById(footerView, R.id.tv_time2);
		countdownView = (CountdownView) ButterKnife.findById(footerView, R.id.cv_countdownView);
		optBtnContainer = (FrameLayout) ButterKnife.findById(footerView, R.id.fl_optBtnContainer);
		optBtnContainer.setOnClickListener(this);
		countdownView.setOnCountdownEndListener(this);

		addFooterView(footerView);

		// For a logged-out user, the word 登录 inside the tip text is coloured and made clickable to
		// open the login screen, and the action button stays hidden.
		if (!UserPrefs.isLoginAuth()) {
			unLoginTips.setVisibility(View.VISIBLE);
			optBtnContainer.setVisibility(View.GONE);

			String text = unLoginTips.getText().toString();
			ColorSpanText colorSpanText = new ColorSpanText("登录", 0xff3591f5);
			colorSpanText.setLinkSpan(new LinkSpan(new OnSpanClickListener() {
				@Override
				public void onSpanClick(TextView widget, String url) {
					startActivityWithFlag(ActLogin.class, false);
				}
			}).setColor(0xff0000ff));

			unLoginTips.setText(new SpannableBuilder(this, unLoginTips, text, colorSpanText).build());
		}

		// A reload retries the detail request as a first load. loadLuckyList(0) later replaces
		// this listener with one that retries the winner list.
		setReloadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDetail(0);
			}
		});

		loadDetail(0);
	}

	@Override
	protected View getHeaderView() {
		// Binds the detail widgets. The price is drawn struck through, with anti-aliasing.
		View headerView = View.inflate(this, R.layout.header_zero_sec_kill, null);
		adPoolView = (AdPoolView) ButterKnife.findById(headerView, R.id.cv_adPoolView);
		titleText = (TextView) ButterKnife.findById(headerView, R.id.tv_title);
		priceText = (TextView) ButterKnife.findById(headerView, R.id.tv_price);
		storeNameText = (TextView) ButterKnife.findById(headerView, R.id.tv_storeName);
		getModeText = (TextView) ButterKnife.findById(headerView, R.id.tv_getMode);
		locationText = (TextView) ButterKnife.findById(headerView, R.id.tv_location);
		imageView = (ImageView) ButterKnife.findById(headerView, R.id.iv_img);
		goShopText = (TextView) ButterKnife.findById(headerView, R.id.tv_goShop);
		goShopBottomLine = ButterKnife.findById(headerView, R.id.view_goShopBottomLine);
		imgTxtDetailContainer = (RelativeLayout) ButterKnife.findById(headerView, R.id.rl_imgAndTxtDetailContainer);
		winningListContainer = (RelativeLayout) ButterKnife.findById(headerView, R.id.rl_winningListContainer);
		line1 = ButterKnife.findById(headerView, R.id.view_line1);
		lotteryTimeText = (TextView) ButterKnife.findById(headerView, R.id.tv_lotteryTime);

		priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		priceText.getPaint().setAntiAlias(true);// 抗锯齿

		imgTxtDetailContainer.setOnClickListener(this);
		locationText.setOnClickListener(this);
		goShopText.setOnClickListener(this);

		return headerView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Position 0 is the header, so the row index is position - 1. Tapping position 3, for
		// example, opens the records of the user in item 2.
		if (adapter.getCount() == 0 || position == 0) {
			return;
		}

		ZskLuckInfo luckInfo = adapter.getItem(position - 1);
		startActivityWithBundle(ActUserRecordList.class, ActUserRecordList.buildUidArgs(luckInfo.getUid()), false);
	}

	/**
	 * loadMode 1 (pull-to-refresh) makes each path end with showReload. A missing detail does
	 * nothing else.
	 */
	private void bindDetail(final int loadMode) {
		if (detailInfo == null) {
			if (loadMode == 1) {
				showReload();
			}
			return;
		}

		titleText.setText(detailInfo.getTitle());
		// The cast binds before the division, so the value is whole yuan from cents with the
		// remainder dropped; 12999 gives ￥129.
		priceText.setText(String.format("￥%d", (int) detailInfo.getPrice() / 100));
		String getMode;
		// Delivery codes 1 to 4 map to fixed labels; any other value shows 未知方式.
		switch (detailInfo.getGetmode()) {
			case 1:
				getMode = "到店领取";
				break;
			case 2:
				getMode = "快递配送";
				break;
			case 3:
				getMode = "在线发货";
				break;
			case 4:
				getMode = "金币直充";
				break;
			default:
				getMode = "未知方式";
				break;
		}
		getModeText.setText(getMode);

		// A countdown above zero means the sale has not started. Otherwise joined == 2 goes
		// straight to the finished state, and any other value goes into the open window for
		// leftsecond seconds, or to the finished state if that is zero or less.
		final long countdownMillis = detailInfo.getCountdown() * 1000L;
		long leftMillis = detailInfo.getLeftsecond() * 1000L;
		if (countdownMillis <= 0) {
			if (detailInfo.getJoined() == 2) {
				startCountdown(0L, loadMode);
			} else {
				startCountdown(leftMillis, loadMode);
			}
		} else {
			winningListContainer.setVisibility(View.GONE);
			footerView.setVisibility(View.VISIBLE);

			// A countdown of 3600 s gives 3,600,000 ms, which is within the threshold, so it ticks
			// live. 10800 s gives 10,800,000 ms, so the start time is shown as text instead.
			if (countdownMillis <= TWO_HOURS_MILLIS) {
				countdownView.setVisibility(View.VISIBLE);
				timeContainer.setVisibility(View.GONE);
				countdownView.start(countdownMillis);
			} else {
				timeContainer.setVisibility(View.VISIBLE);
				countdownView.setVisibility(View.GONE);
				long starttimeMillis = detailInfo.getStarttime() * 1000L;
				// On the same day only HH时mm分 is shown, at size 23. On another day the date shows
				// at size 18, with a second line "HH:mm开抢".
				if (AppUtil.isSameDay(starttimeMillis)) {
					timeText2.setVisibility(View.GONE);
					timeText.setTextSize(23);
					timeText.setText(timeFormat.format(new Date(starttimeMillis)));
				} else {
					Date startTime = new Date(starttimeMillis);
					timeText2.setVisibility(View.VISIBLE);
					timeText.setTextSize(18);
					timeText2.setText(startTimeFormat.format(startTime));
					timeText.setText(dateFormat.format(startTime));
				}
			}
			if (loadMode == 1) {
				showReload();
			}
		}

		// Only the first image is shown; a missing or empty list falls back to the default banner.
		List<String> imgs = detailInfo.getImgs();
		if (imgs == null || imgs.size() <= 0) {
			imageView.setImageResource(R.drawable.def_banner_img);
		} else {
			ImageLoader.getInstance().displayImage(ApiUrls.buildPicUrl(imgs.get(0)), imageView, imageOptions);
		}

		if (!TextUtils.isEmpty(detailInfo.getDetailurl())) {
			imgTxtDetailContainer.setVisibility(View.VISIBLE);
		} else {
			imgTxtDetailContainer.setVisibility(View.GONE);
		}

		String goShopUrl = detailInfo.getEeurl();
		if (!TextUtils.isEmpty(goShopUrl)) {
			goShopText.setVisibility(View.VISIBLE);
			goShopBottomLine.setVisibility(View.VISIBLE);
		} else {
			goShopText.setVisibility(View.GONE);
			goShopBottomLine.setVisibility(View.GONE);
		}

		// This must come after the countdown branch and the two URL checks, which set these
		// visibilities. The divider hides only when the winner area, the detail entry and the shop
		// line are all hidden.
		if (winningListContainer.getVisibility() == View.GONE
				&& imgTxtDetailContainer.getVisibility() == View.GONE
				&& goShopBottomLine.getVisibility() == View.GONE) {
			line1.setVisibility(View.GONE);
		} else {
			line1.setVisibility(View.VISIBLE);
		}

		StoreBean store = detailInfo.getStore();
		if (store != null) {
			storeNameText.setVisibility(View.VISIBLE);
			storeNameText.setText(String.format("赞助商:%s", store.getName()));

			// The address, which opens the map, is shown only for in-store pickup from a known
			// store.
			if (detailInfo.getGetmode() == 1) { // 到店领取
				locationText.setVisibility(View.VISIBLE);
				locationText.setText(store.getAddress());
			} else {
				locationText.setVisibility(View.GONE);
			}
		} else {
			storeNameText.setVisibility(View.GONE);
			locationText.setVisibility(View.GONE);
		}
	}

	/**
	 * A value of zero or less switches to the finished state: the winner area shows, the footer
	 * hides, the timer stops and winners are reloaded from an empty list. A positive value opens
	 * the grab window for that long, and the timer's onFinish calls back here with 0.
	 */
	private void startCountdown(long leftMillis, final int loadMode) {
		if (leftMillis <= 0) {
			lotteryTimeText.setText(secondFormat.format(new Date(1000L * detailInfo.getStarttime())));
			winningListContainer.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.GONE);
			countingDown = false;

			if (countDownTimer != null) {
				countDownTimer.cancel();
			}

			// The list is cleared first because loadLuckyList appends to the adapter.
			adapter.clearAndNotify();
			loadLuckyList(loadMode);
		} else {
			timeContainer.setVisibility(View.VISIBLE);
			timeText2.setVisibility(View.GONE);
			timeText.setTextSize(23);
			timeText.setText("马上抢");
			countingDown = true;
			countdownView.setVisibility(View.GONE);

			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			// Ticks are ignored; only the end matters, since the label is a fixed 马上抢.
			countDownTimer = new CountDownTimer(leftMillis, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					startCountdown(0L, loadMode);
				}
			}.start();

			if (loadMode == 1) {
				showReload();
			}
		}
	}

	@Override
	public void onEnd(CountdownView cv) {
		// When the live countdown reaches zero, the open window starts, using leftsecond from the
		// last detail response.
		startCountdown(detailInfo.getLeftsecond() * 1000L, 0);
	}

	// loadMode: 0 首次加载，1 下拉刷新，2 加载更多
	private void loadDetail(final int loadMode) {
		// The JSON body is built by string joining; sktId is a long, so it goes in as a bare
		// number.
		String params = "{\"cmd\":\"ska_get_info\", \"sktid\":" + sktId + "}";

		CachedRequestDispatcher.getInstance().send("http://server.example:9012/v2/userapi", params,
				"application/json", new CachingResponseHandler.ResponseCallback() {
					@Override
					public void onFinish() {
					}

					@Override
					public void onError(CachingResponseHandler.ResponseError error) {
						// Only a first load hides the progress indicator here; all modes show the
						// reload view.
						if (loadMode == 0) {
							hideProgress();
						}

						ErrorHandler.getInstance().handle(ActZeroSecKillDetail.this, error.type,
								error.message, "获取数据失败");
						showReload();
					}

					@Override
					public void onSuccess(Object response, boolean fromCache) {
						// The dispatcher has already turned the response into SkaGetInfoRes, the
						// class passed as the last argument.
						detailInfo = (SkaGetInfoRes) response;

						hideProgress();
						showViews(adPoolView);
						navigationBar.setRightImage(R.drawable.ic_share);

						bindDetail(loadMode);
						// Ads load after binding, using the ad id from the same response.
						adPoolView.loadAdsById(detailInfo.getAdid());
					}
				}, SkaGetInfoRes.class);
	}

	private void loadLuckyList(final int loadMode) {
		// On a first load the paging is reset, the progress indicator shows, reload is pointed at
		// the winner list, and the list scrolls towards the footer area.
		if (loadMode == 0) {
			resetLoadMoreState();
			showProgress();

			setReloadClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadLuckyList(0);
				}
			});
			mListView.setSelection(mListView.getBottom());
		}

		// The page number comes from the adapter, which onLoadMore advances before calling here.
		String params = "{\"cmd\":\"ska_get_lucky_list\", \"sktid\":" + sktId + ",\"page\":"
				+ adapter.getPage() + "}";

		CachedRequestDispatcher.getInstance().send("http://server.example:9012/v2/userapi", params,
				"application/json", new CachingResponseHandler.ResponseCallback() {
					@Override
					public void onFinish() {
					}

					@Override
					public void onError(CachingResponseHandler.ResponseError error) {
						switch (loadMode) {
							case 0: // 首次加载
								stopRefresh();
								setLoadMoreEnabled(false);
								hideProgress();
								ErrorHandler.getInstance().handle(ActZeroSecKillDetail.this, error.type,
										error.message, "获取数据失败");
								showReload();
								break;
							case 1: // 下拉刷新
								ErrorHandler.getInstance().handle(ActZeroSecKillDetail.this, error.type,
										error.message, "获取数据失败");

								showReload();
								break;
							case 2: // 加载更多
								// Undoes the nextPage from onLoadMore, so the next load-more asks
								// for the same page again.
								adapter.previousPage();
								ErrorHandler.getInstance().handle(ActZeroSecKillDetail.this, error.type,
										error.message, "加载更多数据失败");
								finishLoadMore();
								break;
						}
					}

					@Override
					public void onSuccess(Object response, boolean fromCache) {
						List<ZskLuckInfo> luckInfos = ((SkaGetLuckyListRes) response).getDatas();

						if (luckInfos != null && luckInfos.size() > 0) {
							adapter.appendItems(luckInfos);
							// A page with fewer than 10 rows is treated as the last; 7 rows, for
							// example, turn load-more off.
							if (luckInfos.size() < 10) {
								setLoadMoreEnabled(false);
							} else {
								setLoadMoreEnabled(true);
							}
						} else {
							// An empty refresh result clears the rows that are still shown.
							if (loadMode == 1 && adapter.getCount() > 0) {
								adapter.clearAndNotify();
							}

							setLoadMoreEnabled(false);
						}

						switch (loadMode) {
							case 0:
								hideProgress();
								break;
							case 1:
								showReload();
								break;
							case 2:
								finishLoadMore();
								break;
						}
					}

				}, SkaGetLuckyListRes.class);
	}

	/**
	 * Asks the server to enter the user in this sale and shows the result.
	 */
	private void joinSkaEvent() {
		String params = "{\"cmd\":\"ska_join\", \"sktid\":" + sktId + "}";
		CachedRequestDispatcher.getInstance().send("http://server.example:9012/v2/userapi", params,
				"application/json", new CachingResponseHandler.ResponseCallback() {

					@Override
					public void onFinish() {
						showProgress();
					}

					@Override
					public void onError(CachingResponseHandler.ResponseError error) {
						hideProgress();
						ErrorHandler.getInstance().handle(ActZeroSecKillDetail.this, error.type,
								error.message, "请求失败，请重试");
					}

					@Override
					public void onSuccess(Object response, boolean fromCache) {
						try {
							JSONObject result = new JSONObject(response.toString());
							// kind defaults to -1 when missing. The dialog gets kind and number,
							// and closing it moves the screen to the finished state.
							int kind = result.optInt("kind", -1);
							long number = result.optLong("number");

							ZeroSecKillResultDialog zeroSecKillResultDialog = new ZeroSecKillResultDialog(
									ActZeroSecKillDetail.this, kind, number);
							zeroSecKillResultDialog
									.setOnDismissListener(new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											startCountdown(0, 0);
											hideProgress();
										}
									});

							zeroSecKillResultDialog.show();
						} catch (JSONException e) {
							e.printStackTrace();

							// If the response cannot be parsed, the dialog is skipped and the
							// screen still moves to the finished state.
							startCountdown(0, 0);
							hideProgress();
						}
					}
				});
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		// Recycled row views are reused; only a new row is inflated.
		if (convertView == null) {
			convertView = View.inflate(this, R.layout.item_zsk_lucky_list, null);
		}

		ImageView headImage = ViewFinder.findView(convertView, R.id.iv_head);
		TextView nameText = ViewFinder.findView(convertView, R.id.tv_name);
		TextView ipText = ViewFinder.findView(convertView, R.id.tv_ip);
		TextView infoText = ViewFinder.findView(convertView, R.id.tv_lucky_info);

		ZskLuckInfo item = adapter.getItem(position);

		ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(item.getIcon()), headImage, avatarOptions);
		nameText.setText(item.getNickname());
		ipText.setText(item.getIp());
		infoText.setText(item.getInfo());

		return convertView;
	}

	@Override
	protected void onRefresh(CustomSwipeToRefresh customSwipeToRefresh) {
		// A refresh reloads the detail in mode 1, which goes through bindDetail to startCountdown
		// and, once the sale is over, to loadLuckyList.
		loadDetail(1);
	}

	@Override
	protected void onLoadMore() {
		// The page advances before the request; a failure moves it back.
		adapter.nextPage();
		loadLuckyList(2);
	}

	/**
	 * Also bound through ButterKnife to the title bar's right button, which handles sharing.
	 */
	@Override
	@OnClick(R.id.layout_right)
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.fl_optBtnContainer:
				if (countingDown) {
					joinSkaEvent();
				} else {
					// Outside the grab window, the wait toast shows only when more than 10,000 ms
					// remain; with 5 s left, a tap does nothing.
					if (countdownView.getRemainTime() > 10 * 1000) {
						if (toast == null) {
							toast = Toast.makeText(AppApplication.getInstance(), "活动暂未开始，请耐心等待", Toast.LENGTH_SHORT);
						}
						toast.show();
					}
				}
				break;
			case R.id.rl_imgAndTxtDetailContainer:
				if (detailInfo != null) {
					startActivityWithBundle(ActWebView.class, ActWebView.buildArgs(
							AppUtil.buildShareUrl(detailInfo.getDetailurl(), 4, sktId), "图文详情"), false);
				}
				break;
			case R.id.tv_location: // 显示地图
				if (detailInfo == null) {
					return;
				}

				// Needs exactly two coordinates. Element 1 is passed first and element 0 second.
				List<Double> loc = detailInfo.getStore().getLoc();
				if (loc == null || loc.size() != 2) {
					return;
				}

				startActivityWithBundle(ActLocationMap.class,
						ActLocationMap.buildShowBundle(loc.get(1), loc.get(0)), false);
				break;
			case R.id.tv_goShop: // 逛店
				startActivityWithBundle(ActWebView.class, ActWebView.buildArgs(detailInfo.getEeurl(), "商品信息"), false);
				break;
			case R.id.layout_right:
				if (detailInfo == null) {
					return;
				}

				String shareUrl = detailInfo.getShareurl();
				if (!TextUtils.isEmpty(shareUrl)) {
					String url = AppUtil.buildShareUrl(shareUrl, 2, sktId);
					// Built only on the first share tap; later taps reuse it.
					if (shareDialog == null) {
						long startTime = detailInfo.getStarttime() * 1000L;

						// The share text is the start time as yyyy-MM-dd HH:mm, a newline, then
						// the server's share text.
						shareDialog = new ShareDialog(this, "0元秒杀", minuteFormat.format(startTime) + "\n"
								+ detailInfo.getSharetext(), url, ApiUrls.buildPicUrl(detailInfo.getIcon()), 0,
								null, shareListener);
					}
					shareDialog.showDialog();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered only if onCreate registered it. The timer is cancelled so
		// its onFinish cannot touch views after destroy.
		super.onDestroy();

		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}

		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Codes 200 and 40000 count as success; any other code shows a toast with the code. The dialog
	 * is dismissed in every case.
	 */
	private SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity socializeEntity) {

			if (stCode != 200 && stCode != 40000)
				AppUtil.makeToast("分享失败:" + stCode);

			shareDialog.dismiss();
		}

	};

	/**
	 * Builds the extras that onCreate expects: the sale id as a long under EXTRA_SKT_ID.
	 */
	public static Bundle createArguments(long sktId) {
		Bundle args = new Bundle();
		args.putLong(EXTRA_SKT_ID, sktId);
		return args;
	}
}
