/*
 * Shows one draw period. initViews reads an optional period, and loadPeriodInfo fetches that
 * period's state. showPeriodInfo fills the header and then calls loadJoinedList, so every load
 * fetches the info first and the list second. A mode value (0 first load, 1 pull refresh, 2 load
 * more) is passed along these calls and decides which loading UI is ended on success or failure. A
 * five-digit number typed in the header is mirrored into five digit views and sent by joinLottery,
 * which refreshes on success. A confirm popup is placed above the shrunk list whenever the list's
 * measured height drops below its first measured height.
 */
package com.alnevex.base.act;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.ViewFinder;

import api.CachingResponseHandler.ResponseCallback;
import api.CachingResponseHandler.ResponseError;
import api.ApiUrls;
import api.CachedRequestDispatcher;

import app.util.AppUtil;
import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;
import app.util.GoldUtils;
import app.util.LoginRouter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.CommRes;
import com.alnevex.base.http.entity.DrwGetInfoRes;
import com.alnevex.base.http.entity.DrwGetJoinedListRes;
import com.alnevex.base.http.entity.DrwJoinBean;
import com.alnevex.base.view.AdPoolView;
import com.alnevex.base.view.CustomSwipeToRefresh;
import com.alnevex.base.view.wheelview.ScreenHelper;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 抽奖页面
 */
public class ActDrawPrize extends BaseListActivity<DrwJoinBean> implements CountdownView.OnCountdownEndListener {

	/**期号*/
	private long period = -1;

	/**当前列表的类型*/
	private int joinedKind = 1;
	
    /**
     * Formats entry times for list rows; getItemView multiplies the seconds value by 1000 before
     * formatting.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
    
    /**用于获取屏幕宽高*/
    private ScreenHelper wheelPicker;
    
    /**
     * Created non-focusable (last constructor argument false), so the number input keeps focus
     * while the confirm bar is shown.
     */
    private PopupWindow popupWindow;	//输入框弹出框
    /**
     * Fixed at 40dp in initViews and subtracted again when placing the popup, so its bottom sits
     * on the list's new bottom edge.
     */
    private int popupHeight;	//弹出框的高度
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;	//布局改变监听
    /**
     * Last list height seen by layoutListener; the popup is shown or dismissed only when a layout
     * pass changes this value.
     */
    private int listHeight;	//Listview的高度
    /**
     * Height from the first layout pass, taken as the list with no keyboard; a later height equal
     * to it dismisses the popup.
     */
    private int fullListHeight;	//全屏时的最大高度
    
    /**
     * Uses the header fields numberInput, countdownView and adPoolView directly, so these must
     * already be assigned by getHeaderView when this body runs.
     */
    @Override
    protected void initViews() {
    	super.initViews();
    	navigationBar.setTitle("抽奖");
    	setTitleBarAlpha(0.0F);
    	mListView.setBackgroundColor(Color.parseColor("#fbbd3c"));
    	mListView.setEmptyView(null);
    	setListPadding(0, AppUtil.dp2px(this, 10));
    	
    	addNumberInputWatcher();
    	
    	countdownView.setOnCountdownEndListener(this);
    	
    	// Reload retries from the info step with mode 0, so a second failure shows the reload view
    	// again instead of a toast.
    	setReloadClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				loadPeriodInfo(period, 0);
				
				adPoolView.loadAds();
			}
		});
    	
    	// isCloseRight is read only when a period is passed; otherwise it stays false. period
    	// stays -1, and loadPeriodInfo then leaves the period field out of the request.
    	Bundle arguments = getIntent().getExtras();
    	if (arguments != null) {
    		if (arguments.containsKey("period")) {
    			period = arguments.getLong("period");
    			isCloseRight = arguments.getBoolean("_isCloseRight");
    		}
    	}
    	if(!isCloseRight){
    		navigationBar.setRightText("往期");
    	}
    	
    	// First load uses mode 0, so non-special errors end in the reload view.
    	loadPeriodInfo(period, 0);
    	
    	adPoolView.loadAds();
    	
    	//创建PopupWindow
    	wheelPicker = new ScreenHelper(this);
    	
    	popupHeight = AppUtil.dp2px(this, 40);
    	RelativeLayout view = new RelativeLayout(this);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setBackgroundColor(getResources().getColor(R.color.bg_navigation_bar));
		// 240 of 255 keeps the confirm bar nearly opaque.
		view.getBackground().setAlpha(240);
		
		TextView tvSure = new TextView(this);
		tvSure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tvSure.setText("确定");
		tvSure.setTextColor(Color.parseColor("#3572BD"));
		tvSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String numestr = numberInput.getText().toString();
				// Requires exactly five characters; the text watcher already trims longer input to
				// five, so shorter input is the usual failing case.
				if(TextUtils.isEmpty(numestr) || numestr.length() != 5){
					AppUtil.makeToast("请先输入5位幸运号码");
					return;
				}
				
				// Submission goes on only when startIfLoggedIn returns true.
				if(!LoginRouter.startIfLoggedIn(ActDrawPrize.this)){
					return;
				}
				
				AppUtil.hideSoftInput(ActDrawPrize.this, numberInput);
				
				joinLottery(numestr);

			}
		});
		RelativeLayout.LayoutParams tvSureParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tvSureParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tvSureParams.setMargins(0, 0, AppUtil.dp2px(this, 10), 0);
		tvSureParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tvSure.setLayoutParams(tvSureParams);
		view.addView(tvSure);
		
		// Screen-wide and popupHeight tall; it is shown and dismissed only by layoutListener.
		popupWindow = new PopupWindow(view, wheelPicker.getScreenWidth(), popupHeight, false);
    	

        // Runs on layout passes after the first. A height different from fullListHeight shows the
        // popup right above the list's current bottom; a return to fullListHeight dismisses it.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            	
            	if(listHeight != mListView.getMeasuredHeight()){
                    listHeight = mListView.getMeasuredHeight();
                    
                    if(listHeight == fullListHeight){
                    	popupWindow.dismiss();
                    	
                    }else{
                    	
                    	 // Example: screen 1920, full list 1700, shrunk list 1000, popup 120 px
                    	 // gives 1920 - 700 - 120 = 1100 as the popup's top y.
                    	 int footY = wheelPicker.getScreenHeight() - (fullListHeight - mListView.getMeasuredHeight()) - popupHeight;
                    	 popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, footY);
                    }
            	}
            }
        };

        // One-shot listener: it removes itself on the first layout and records the full height.
        // Only then does it register layoutListener, so layoutListener never compares against an
        // unset fullListHeight of zero.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before API 16 the removal method has the older name
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                	mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                	mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                
                fullListHeight = mListView.getMeasuredHeight();
                listHeight = fullListHeight;
                
                mListView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        });

    }
    
    /**添加输入框的文本监听*/
    private void addNumberInputWatcher(){
    	
    	// Mirrors the input into the five digit views and caps it at five characters.
    	numberInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				if(s.length() == 0){
					
					digitView1.setText("");
				}else{
					
					String text = numberInput.getText().toString();
				
					// Text over five is cut to its first five and the cursor moved to the end.
					// That setText fires this watcher again with five characters, which then fills
					// the digit views; for example, typing 123456 leaves 12345.
					if(text.length() > 5){
						numberInput.setText(text.substring(0, 5));  
						numberInput.setSelection(numberInput.getText().toString().length());  
					}else{
						
						if(text.length() >= 1){ 
							digitView1.setText(text.substring(0, 1));
						} 
						
						// Each view n shows character n-1 once the text reaches length n and is
						// blanked below that, so deleting a character clears the view it filled.
						if(text.length() < 2){ 
							digitView2.setText("");
						} 
						if(text.length() >= 2){ 
							digitView2.setText(text.substring(1, 2));
						} 
						
						if(text.length() < 3){ 
							digitView3.setText("");
						} 
						if(text.length() >= 3){ 
							digitView3.setText(text.substring(2, 3));
						} 
						
						if(text.length() < 4){ 
							digitView4.setText("");
						} 
						if(text.length() >= 4){ 
							digitView4.setText(text.substring(3, 4));
						} 
						
						if(text.length() < 5){ 
							digitView5.setText("");
						} 
						if(text.length() == 5){ 
							digitView5.setText(text.substring(4, 5));
						}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
    }
    
    /**
     * Shared display options for every row's avatar image.
     */
    private DisplayImageOptions imageOptions = DisplayOptionsFactory.getDefault(); 

	/**
	 * Inflates the header and assigns the view fields used throughout the activity; those fields
	 * stay null until this runs.
	 */
	@Override
	protected View getHeaderView() {

		View headerView = LayoutInflater.from(this).inflate(R.layout.header_draw_prize, null);
		
		//标题
		titleText = (TextView) ButterKnife.findById(headerView, R.id.tv_draw_prize_title);
		//倒计时时钟
		countdownView = (CountdownView) ButterKnife.findById(headerView, R.id.cv_prize_cd_time);
		//提示我的幸运号码
		numberHint = (TextView) ButterKnife.findById(headerView, R.id.tv_number_hint);
		//奖池总金币
		prizeTotalText = (TextView) ButterKnife.findById(headerView, R.id.tv_prize_totle_number);
		//开奖的号码
		openPrizeText = (TextView) ButterKnife.findById(headerView, R.id.tv_open_prize_number);
		//参加列表的文本
		joinListText = (TextView) ButterKnife.findById(headerView, R.id.tv_join_list);
		//输入框
		numberInput = (EditText) ButterKnife.findById(headerView, R.id.ed_number);
		//状态文本提示
		stateHint = (TextView) ButterKnife.findById(headerView, R.id.tv_state_hint);
		//倒计时文本的布局容器
		countdownContainer = (LinearLayout) ButterKnife.findById(headerView, R.id.ll_countdownContainer);
		
		//输入框数字1
		digitView1 = (TextView) ButterKnife.findById(headerView, R.id.tv_number1);
		digitView2 = (TextView) ButterKnife.findById(headerView, R.id.tv_number2);
		digitView3 = (TextView) ButterKnife.findById(headerView, R.id.tv_number3);
		digitView4 = (TextView) ButterKnife.findById(headerView, R.id.tv_number4);
		digitView5 = (TextView) ButterKnife.findById(headerView, R.id.tv_number5);
		
		// The rules hint uses this activity's onClick, which dispatches on the tv_result_hint id.
		ButterKnife.findById(headerView, R.id.tv_result_hint).setOnClickListener(this);
		//广告View池
		adPoolView = (AdPoolView) ButterKnife.findById(headerView, R.id.cv_adPoolView);
		
		return headerView;
	}
	
	/**
	 * Builds the JSON body by hand. Example: period 25 gives {"cmd": "drw_get_info", "period":
	 * 25}, while period -1 gives only the cmd field.
	 */
	private void loadPeriodInfo(long period, final int mode) {

        StringBuilder builder = new StringBuilder();
        builder.append("{\"cmd\": \"drw_get_info\"");
        if(period != -1){
        	builder.append(", \"period\": ").append(period);
        }
        builder.append("}");
        
		CachedRequestDispatcher.getInstance().send("http://api.draw.example:9012/v2/userapi", builder.toString(),
				"application/json", new ResponseCallback() {

					@Override
					public void onFinish() {

					}

					@Override
					public void onError(ResponseError error) {

						// Error code -2 shows the error view with the message in any mode.
						// Otherwise a pull refresh stops the spinner and reports through
						// ErrorHandler, and any other mode shows reload.
						if(error.type.getCode() == -2){
							showError(error.message);
							
						}else{
							if(mode == 1){
								 stopRefresh();
								ErrorHandler.getInstance().handle(ActDrawPrize.this, error.type, error.message, null);
							}else{
								 showReload();
							}
						}
					}

					@Override
					public void onSuccess(Object data, boolean fromCache) {
						
						// showPeriodInfo chains to loadJoinedList with the same mode, so the list
						// load follows this success.
						DrwGetInfoRes res = (DrwGetInfoRes) data;
						
						showPeriodInfo(res, mode);

						showContent();
						
						stopRefresh();
						
						showViews(new View[]{adPoolView});
					}
				}, DrwGetInfoRes.class);
	}
	
	private TextView titleText;	//标题
	private CountdownView countdownView;	//倒计时时钟
	private TextView numberHint;	//提示我的幸运号码
	private TextView prizeTotalText;	//奖池总金额
	private TextView openPrizeText;	//开奖文本
	private TextView joinListText;	//参与列表的文本
	private EditText numberInput;	//输入框
	private TextView stateHint;	//状态文本提示
	private LinearLayout countdownContainer;	//倒计时文本的布局容器
	
	private TextView digitView1;
	private TextView digitView2;
	private TextView digitView3;
	private TextView digitView4;
	private TextView digitView5;
	
	private AdPoolView adPoolView;	//广告View池
	/**
	 * When true, the past periods text is not set on the navigation bar; it is read from the
	 * intent only together with period.
	 */
	private boolean isCloseRight;
	
	/**
	 * Stores the returned period so later joins, list loads and refreshes target it. It then sets
	 * the header for states 1 to 4 and picks the list kind: 2 for state 3 and 1 for the others. An
	 * unknown state leaves joinedKind unchanged.
	 */
	private void showPeriodInfo(final DrwGetInfoRes res, final int mode){
		
		period = res.getPeriod();
		
		//标题
		titleText.setText(String.format("第%d期", res.getPeriod()));
		//金币
		prizeTotalText.setText(String.format("金币%d", (int) (res.getAmount() / 100)));
		
		//状态
		if(res.getState() == 1){
			//投注期
			joinedKind = 1;
			stateHint.setText("投注截止");
			// The countdown arrives in seconds and start takes milliseconds; reaching zero calls
			// onEnd, which refreshes.
			countdownView.start(res.getCountdown() * 1000L);
			
		}else if(res.getState() == 2){
			//等待开奖
			joinedKind = 1;
			stateHint.setText("等待开奖");
			countdownView.start(res.getCountdown() * 1000L);
			
			numberInput.setVisibility(View.GONE);
		}else if(res.getState() == 3){
			//已开结果期
			joinedKind = 2;
			// A drawn period shows the winning code, hides the input and countdown, and relabels
			// the list, since joinedKind 2 is requested.
			openPrizeText.setText(String.format("开奖号码： %s", res.getLotterycode()));
			openPrizeText.setVisibility(View.VISIBLE);
			numberInput.setVisibility(View.GONE);
			
			countdownContainer.setVisibility(View.GONE);
			
			joinListText.setText("中奖名单");
			
		}else if(res.getState() == 4){
			//开奖故障
			joinedKind = 1;
			openPrizeText.setText("开奖故障");
			openPrizeText.setVisibility(View.VISIBLE);
			countdownContainer.setVisibility(View.GONE);
			
			resetDigitBackgrounds();
			
			numberInput.setVisibility(View.GONE);
		}
		
		//我的幸运号码，未参与的话，是为空
		if(!TextUtils.isEmpty(res.getMycode())){
			
			numberInput.setVisibility(View.GONE);
			
			numberHint.setText("我的幸运号码");
			numberHint.setTextSize(12);
			numberHint.setTextColor(Color.RED);
			
			resetDigitBackgrounds();
			
			digitView1.setText(res.getMycode().substring(0,1));
			digitView2.setText(res.getMycode().substring(1,2));
			digitView3.setText(res.getMycode().substring(2,3));
			digitView4.setText(res.getMycode().substring(3,4));
			digitView5.setText(res.getMycode().substring(4,5));
			
		}else{
			//为空且不在投注期的话，显示未参与的状态
			if(res.getState() != 1){
				numberInput.setVisibility(View.GONE);
				numberHint.setText("未参与此期");
				numberHint.setTextSize(12);
				numberHint.setTextColor(Color.WHITE);
				
				resetDigitBackgrounds();
				
				digitView1.setText("-");
				digitView2.setText("-");
				digitView3.setText("-");
				digitView4.setText("-");
				digitView5.setText("-");
			}
		}
		
		// The list is requested after the info so that it uses the period and joinedKind just set.
		loadJoinedList(mode);
	}
	
	/**参加抽奖活动*/
	private void joinLottery(final String numberC){
		
		StringBuilder builder = new StringBuilder();
        builder.append("{\"cmd\": \"drw_join\"").append(", \"period\": ").append(period)
        	   .append(", \"usercode\":").append(JSONObject.quote(numberC)).append("}");
        
		CachedRequestDispatcher.getInstance().send("http://api.draw.example:9012/v2/userapi", builder.toString(),
				"application/json", new ResponseCallback() {

					@Override
					public void onFinish() {

						showProgress();
					}

					@Override
					public void onError(ResponseError error) {
						hideProgress();
						// The last argument gives ErrorHandler a fallback message for a failed
						// join.
						ErrorHandler.getInstance().handle(ActDrawPrize.this, error.type, error.message, "参与活动失败");
					}

					@Override
					public void onSuccess(Object data, boolean fromCache) {
						
						hideProgress();
						AppUtil.makeToast("参与活动成功");
						
						// A successful join runs a mode 1 refresh: page reset, then info and list
						// reloaded for the same period.
						onRefresh(null);
					}
				}, CommRes.class);
	}
	
	/**
	 * 加载参与抽奖的人员列表
	 * @param mode 0 首次加载，1 下拉刷新，2 加载更多
	 */
	private void loadJoinedList(final int mode){
		StringBuilder builder = new StringBuilder();
        builder.append("{\"cmd\": \"drw_get_joined_list\"").append(", \"period\":").append(period)
        	.append(", \"page\":").append(adapter.getPage()).append(",\"kind\": ").append(joinedKind)
        	.append("}");
        
		CachedRequestDispatcher.getInstance().send("http://api.draw.example:9012/v2/userapi", builder.toString(),
				"application/json", new ResponseCallback() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onError(ResponseError error) {
						
						// Mode 0 also disables load more. Mode 2 steps the adapter back a page so
						// the next load more retries the page that failed.
						switch (mode) {
							case 0:
								showReload();
								setLoadMoreEnabled(false);
								break;
							case 1:
								ErrorHandler.getInstance().handle(ActDrawPrize.this, error.type, error.message, "获取参与人员数据失败");
								stopRefresh();
								break;
							case 2:
								adapter.previousPage();
								ErrorHandler.getInstance().handle(ActDrawPrize.this, error.type, error.message, "加载更多参与人员数据失败");
								finishLoadMore();
								break;
							default:
								break;
						}
					}

					@Override
					public void onSuccess(Object data, boolean fromCache) {
						
						// Page 1 turns load more back on before the row count decides its final
						// state.
						if (adapter.getPage() == 1) {
							setLoadMoreEnabled(true);
						}
						
						DrwGetJoinedListRes joinedListRes = (DrwGetJoinedListRes) data;

						List<DrwJoinBean> datas = joinedListRes.getDatas();
						if(datas != null && datas.size() > 0){
							
							adapter.setItems(datas);
							
								// A page of fewer than 10 rows is taken as the last one: 7 rows
								// disables load more, while 10 keeps it on.
								if(datas.size() < 10){
									setLoadMoreEnabled(false);
								}else{
									setLoadMoreEnabled(true);
								}
						}else{
							
							// An empty result on refresh clears the rows left from before. On load
							// more the existing rows stay, and only load more is turned off.
							if (mode == 1) {
								if (adapter.getCount() > 0)
									adapter.clearAndNotify();
							}
							setLoadMoreEnabled(false);
						}
						
						switch (mode) {
						case 0:
							showContent();
							break;
						case 1:
							stopRefresh();
							break;
						case 2:
							finishLoadMore();
							break;
						default:
							break;
					}
					}
				}, DrwGetJoinedListRes.class);
	}
	
	/**
	 * Goes back to page 1 and reloads from the info step with mode 1; onEnd and a successful join
	 * also call it with null.
	 */
	@Override
	protected void onRefresh(CustomSwipeToRefresh materialRefreshLayout) {

		adapter.resetPage();
		
        loadPeriodInfo(period, 1);
	}
	
    /**
     * Advances the page before requesting it; the mode 2 error path in loadJoinedList moves it
     * back.
     */
    @Override
    protected void onLoadMore() {

        adapter.nextPage();
        
        loadJoinedList(2);
    }
    
	/**
	 * Reached from layout_right through the generated binder and from tv_result_hint through
	 * getHeaderView; isDoubleClick filters rapid repeats.
	 */
	@OnClick(R.id.layout_right)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!AppUtil.isDoubleClick()) {
        	
            switch (v.getId()) {
            case R.id.tv_result_hint:	//开奖规则说明
            	startActivityWithBundle(ActWebView.class, ActWebView.buildArgs("http://pages.site.example/prod/webapp/html/rules.html",
        				"活动规则"), false);
				break;
	        case R.id.layout_right:	//查看往期记录
	            startActivityWithFlag(ActDrawPrizeList.class, false);
	        	break;
	        default:
	            break;
            }
        }
    }
    
    /**
     * Reuses the given row view when there is one and inflates a new row otherwise.
     */
    @Override
	protected View getItemView(int position, View view, ViewGroup parent) {
    	
    	if(view == null){
    		view = View.inflate(this, R.layout.item_drw_joiner, null);
    	}
    	ImageView imgIcon = ViewFinder.findView(view, R.id.iv_head);
    	TextView tvName = ViewFinder.findView(view, R.id.tv_name);
    	TextView tvIp = ViewFinder.findView(view, R.id.tv_ip);
    	TextView tvTime = ViewFinder.findView(view, R.id.tv_datetime);
    	TextView tvNumber = ViewFinder.findView(view, R.id.tv_choice_number);
    	TextView tvPrize = ViewFinder.findView(view, R.id.tv_prize_gold);
    	
        final DrwJoinBean joinBean = adapter.getItem(position);
        
		// A new listener is set on each bind and captures that position's bean, so a reused row
		// opens the current entrant's records.
		imgIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				startActivityWithBundle(ActUserRecordList.class, ActUserRecordList.buildUidArgs(joinBean.getUid()), false);
				
			}
		});
        ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(joinBean.getIcon()), imgIcon, imageOptions);
        tvName.setText(joinBean.getNickname());
        tvIp.setText(joinBean.getIp());
        // ts is in seconds, so it is scaled to milliseconds for the formatter.
        tvTime.setText(dateFormat.format(joinBean.getTs() * 1000L));
        tvNumber.setText(String.format("号码:%s", joinBean.getUsercode()));
        
        if(joinBean.getPrize() != 0){
            tvPrize.setText(String.format("金币:%s", GoldUtils.formatGold(joinBean.getPrize())));
        }
        
        return view;
	}
    
    /**
     * The keys match the ones initViews reads, and period is stored as a long.
     */
    public static Bundle createArguments(long period, boolean isCloseRight) {
        Bundle bundle = new Bundle();
        bundle.putLong("period", period);
        bundle.putBoolean("_isCloseRight", isCloseRight);
        return bundle;
    }
    
	/**
	 * 创建参数，显示右侧往期按钮
	 */
	public static Bundle createArguments(int period) {
		return createArguments(period, false);
	}
    
    /**
     * Gives all five digit views the same rounded background when they switch from input mirroring
     * to a fixed code or dashes.
     */
    private void resetDigitBackgrounds(){
    	
        digitView1.setBackgroundResource(R.drawable.btn_white_gray_radius);
        digitView2.setBackgroundResource(R.drawable.btn_white_gray_radius);
        digitView3.setBackgroundResource(R.drawable.btn_white_gray_radius);
        digitView4.setBackgroundResource(R.drawable.btn_white_gray_radius);
        digitView5.setBackgroundResource(R.drawable.btn_white_gray_radius);
    	
    }

	/**
	 * When the countdown ends, the keyboard is hidden and the page refreshes to fetch the period's
	 * next state.
	 */
	@Override
	public void onEnd(CountdownView cv) {

		AppUtil.hideSoftInput(this, numberInput);
		
		onRefresh(null);
	}
	
    /**
     * Ad auto-play runs only while the activity is resumed; the null check skips the call if the
     * header field is unset.
     */
    @Override
    public void onPause() {
        super.onPause();
        
    	if(adPoolView != null){
    		adPoolView.stopAutoPlay();
    	}
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
    	if(adPoolView != null){
    		adPoolView.startAutoPlay();
    		
    	}
    }

	/**
	 * Stops the ads and removes layoutListener, which the one-shot listener added to the list's
	 * tree observer.
	 */
	@Override
	protected void onDestroy() {

        super.onDestroy();
		if(adPoolView != null){
			adPoolView.stopAutoPlay();
		}
      
	    // Same API 16 split as at registration: older versions only have
	    // removeGlobalOnLayoutListener.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	    	mListView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
        	mListView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
	}
}
