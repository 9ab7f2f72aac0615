/*
 * Shows a rotating line of prize-winner notices fetched from a remote user API, and opens the
 * matching detail screen when tapped. A static Handler drives polling. startPolling fires a
 * request at once, and each handled message requests again and queues the next one ten minutes
 * later. stopPolling, or detaching the view, clears the queue. Each successful response replaces
 * the stored list and refills the flipper with one styled line per entry, so flipper positions
 * index into that list.
 */
package com.alnevex.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnevex.base.R;
import com.alnevex.base.act.ActAuctionDetail;
import com.alnevex.base.act.ActCrowdFundingDetail;
import com.alnevex.base.act.ActZeroSecKillDetail;
import com.alnevex.base.http.entity.HomeBulletinBean;
import com.alnevex.base.http.entity.UserGetPrizeNoticeRes;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler.ResponseCallback;
import api.CachingResponseHandler.ResponseError;
import span.SpannableBuilder;
import span.ColorSpanText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeBulletinView extends FrameLayout implements View.OnClickListener {
	
	/**
	 * Single message code for the refresh loop; every scheduling call first removes pending
	 * messages with this code, so at most one refresh stays queued.
	 */
	private static final int WHAT_REFRESH = 1001;
	
	private TextViewFlipper flipper;
	private TextView emptyView;
	private BulletinHandler handler;
	
	/**
	 * Last list from a successful response, or null before any; onClick reads it at the flipper's
	 * current position.
	 */
	private List<HomeBulletinBean> bulletins;
	
	/**
	 * 1000*60*10 = 600000 ms, so one refresh every ten minutes.
	 */
	private static final long REFRESH_INTERVAL_MS = 1000*60*10;

	public HomeBulletinView(Context context) {
		this(context, null);
	}
	
	public HomeBulletinView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public HomeBulletinView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.view_home_bulletin, this);
		setOnClickListener(this);
		flipper = (TextViewFlipper) findViewById(R.id.cv_textViewFlipper);
		emptyView = (TextView) findViewById(R.id.tv_emptyData);
		handler = new BulletinHandler(this);
	}
	
	/**
	 * Holds the view only weakly, so a queued delayed message does not keep a detached view alive;
	 * once the view is gone nothing is rescheduled and the loop ends.
	 */
	private static class BulletinHandler extends Handler {
		
		private WeakReference<HomeBulletinView> viewRef;
		
		public BulletinHandler(HomeBulletinView language) {
			viewRef = new WeakReference<>(language);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HomeBulletinView bulletinView = viewRef.get();
			if (bulletinView != null) {
				bulletinView.requestBulletins();
				// Clears any other queued refresh before scheduling the next, so calls to
				// startPolling or resumePolling cannot start a second parallel chain.
				removeMessages(WHAT_REFRESH);
				sendEmptyMessageDelayed(WHAT_REFRESH, REFRESH_INTERVAL_MS);
			}
		}
		
	}

	/**
	 * Posts a fixed JSON command and handles the reply in the callback; onError does nothing, so
	 * after a failure the view keeps showing what it last showed.
	 */
	private void requestBulletins() {
		String url = "http://api.example:9012/v2/userapi";
		String data = "{\"cmd\":\"user_get_prize_notice\"}";
		CachedRequestDispatcher dispatcher = CachedRequestDispatcher.getInstance();
		dispatcher.send(url, data, "application/json", new ResponseCallback(){

			@Override
			public void onFinish() {
			}

			@Override
			public void onError(ResponseError error) {
			}

			@Override
			public void onSuccess(Object responseData, boolean isUpToDate) {
				// The cast relies on the dispatcher decoding into the class passed as the last
				// argument of send.
				UserGetPrizeNoticeRes userGetPrizeNoticeRes = (UserGetPrizeNoticeRes)responseData;
				bulletins = userGetPrizeNoticeRes.getDatas();
				// A null or empty list swaps the flipper for the empty-data text and stops
				// flipping.
				if (bulletins != null && !bulletins.isEmpty()) {
					ArrayList<CharSequence> text = new ArrayList<>();
					for (HomeBulletinBean bean : bulletins) {
						String userName = bean.getNickname();
						String lotteryType = typeLabel(bean.getType());
						String object = bean.getTitle();
						// Builds one sentence per entry from nickname, type label and title; the
						// two ColorSpanText entries then give nickname and title their own
						// colours.
						String string = String.format("恭喜%s%s获得了%s", userName, lotteryType, object);
						
						CharSequence charText = new SpannableBuilder(null, null, string, 
								new ColorSpanText(userName, 0xFF3591F5),
								new ColorSpanText(object, 0xFF333333)).build();
						
						text.add(charText);
					}
					
					flipper.setVisibility(VISIBLE);
					flipper.setTexts(text);
					emptyView.setVisibility(GONE);
				} else {
					emptyView.setVisibility(VISIBLE);
					flipper.stopFlipping();
					flipper.setVisibility(GONE);
				}
			}
			
		}, UserGetPrizeNoticeRes.class);
	}
	
	/**
	 * Maps type codes 1, 2 and 3, the same codes onClick switches on, to the labels used in the
	 * sentence; any other code gets a fallback label.
	 */
	private String typeLabel(int type) {
		String lotteryType;
		switch (type) {
		case 1:
			lotteryType = "夺宝";
			break;
		case 2:
			lotteryType = "秒杀";
			break;
		case 3:
			lotteryType = "即时拍";
			break;
		default:
			lotteryType = "未知";
		}
		return lotteryType;
	}
	
	/**
	 * Sends immediately, unlike resumePolling, so the first fetch happens at once.
	 */
	public void startPolling() {
		handler.removeMessages(WHAT_REFRESH);
		handler.sendEmptyMessage(WHAT_REFRESH);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopPolling();
	}

	public void stopPolling() {
		if (flipper != null) {
			flipper.stopFlipping();
		}
		if (handler != null) {
			handler.removeMessages(WHAT_REFRESH);
		}
	}
	
	/**
	 * Restarts flipping but waits a full interval before the next fetch, keeping the current
	 * texts.
	 */
	public void resumePolling() {
		if (flipper != null) {
			flipper.resume();
		}
		if (handler != null) {
			handler.removeMessages(WHAT_REFRESH);
			handler.sendEmptyMessageDelayed(WHAT_REFRESH, REFRESH_INTERVAL_MS);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing until a non-empty list has loaded, or when the context is not an
		// Activity; types outside 1 to 3 fall through without navigating.
		if (bulletins != null && !bulletins.isEmpty()) {
			Context context = getContext();
			if (context instanceof Activity) {
				int currentShowPosition = flipper.getCurrentShowPosition();
				// Relies on flipper positions matching list order, since the flipper texts were
				// built from this list in one loop.
				HomeBulletinBean bean = bulletins.get(currentShowPosition);
				switch (bean.getType()) {
				case 1:
					Intent intent = new Intent(getContext(), ActCrowdFundingDetail.class);
					intent.putExtras(ActCrowdFundingDetail.buildArguments(bean.getLink_id(), bean.getLink_period()));
					getContext().startActivity(intent);
					break;
				case 2:
					intent = new Intent(getContext(), ActZeroSecKillDetail.class);
					intent.putExtras(ActZeroSecKillDetail.createArguments(bean.getLink_id()));
					getContext().startActivity(intent);
					break;
				case 3:
					intent = new Intent(getContext(), ActAuctionDetail.class);
					intent.putExtras(ActAuctionDetail.buildArguments(bean.getLink_id()));
					getContext().startActivity(intent);
					break;
				}
			}
		}
	}

}
