/*
 * Runs as a sticky background service that uploads the device location and turns incoming push
 * broadcasts into stored messages and notifications. A main-thread handler drives both jobs. A
 * self-rescheduling refresh message requests a network location fix each hour while a user is
 * logged in, and the fix arrives in onLocationChanged, which posts the coordinates. Push
 * broadcasts are handled on a cached thread pool: each message is inserted into the message store,
 * rebroadcast to the UI, and handed back to the handler for a notification. Login and logout
 * broadcasts restart or cancel the location loop.
 */
package com.alnevex.base.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.config.AppConstants;
import app.config.UserPrefs;
import app.message.MessageDao;

import app.util.AppUtil;
import app.util.ImageType;
import app.util.NotificationHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.alnevex.base.http.entity.CommRes;
import com.alnevex.base.http.entity.MessageBean;
import com.alnevex.base.http.entity.MsgTypeEnum;
import com.alnevex.base.http.entity.PushMsgBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *   核心服务类，负责上传定位，接收消息，推送通知栏消息
 */
public class CoreService extends Service implements AMapLocationListener {

	private static final int MSG_LOCATION_REFRESH = 10001;// 刷新位置信息
	private static final int MSG_PUSH_NOTIFY = 10003;// 通知栏推送消息
	private static final long LOCATION_INTERVAL_MS = 1*60*60*1000L;//位置刷新间隔,1小时
	private static final long DEFAULT_INTERVAL_MS = 10*60*1000L;// 默认10分钟
	
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private ExecutorService executor;// 全局的线程池
	private MessageDao messageStore;// 消息存储器
	private LocationManagerProxy locationManager;// 高德地图定位管理器
	private NotificationHelper messageNotifier;// 消息通知管理器
	/**
	 * Created in onCreate on the main thread, so it uses the main looper. It serves both the
	 * refresh loop and notification display.
	 */
	private ServiceHandler handler;
	
	
	@Override
	public void onCreate() {
		super.onCreate();

		messageNotifier = NotificationHelper.getInstance(this);
        handler = new ServiceHandler(this);
        locationManager = LocationManagerProxy.getInstance(this);
        // 初始化消息管理器
        messageStore = MessageDao.getInstance(this);
        // 线程池
        executor = Executors.newCachedThreadPool();
        
        // Starts the refresh loop at once. Each run posts the next one, so this single message
        // begins a cycle that lasts until it is removed.
        handler.sendEmptyMessage(MSG_LOCATION_REFRESH);
        
        // Registered last because the receiver's callbacks use the executor and the handler, which
        // must already exist.
        registerActionReceiver();
	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(messageReceiver);
	}
	
	// 控制类消息，如用户登陆，没有发送定位信息，则需要重新定位并更新
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String action = arg1.getAction();
			// 收到友盟消息
			if("com.alnevex.base.action.msg.umeng_push_msg".equals(action)){
				// Pushes are dropped while no user is logged in; a uid of -1 means none.
				if(UserPrefs.getUid() != -1){
					final Serializable pushMsgBean = arg1.getSerializableExtra("_obj");// 获取并判断实体类型
					if(pushMsgBean != null){
						// The database insert and the broadcast run on a pool thread, keeping them
						// off the main thread.
						executor.submit(new Runnable() {
							@Override
							public void run() {
								handlePushMsg((PushMsgBean)pushMsgBean);
							}
						});
					}
				}
			}
			else if("com.alnevex.base.action.user.login".equals(action)) {
				// Removing before sending keeps a single chain. Otherwise a pending delayed
				// message and the new one would each reschedule, doubling the refresh rate.
				handler.removeMessages(MSG_LOCATION_REFRESH);
				handler.sendEmptyMessage(MSG_LOCATION_REFRESH);
			}
			// 上层用户登出，停止心跳更新
			else if("com.alnevex.base.action.user.logout".equals(action)) {
				// The loop stays stopped until the next login broadcast or until the service is
				// created again.
				handler.removeMessages(MSG_LOCATION_REFRESH);// 移除定位刷新心跳
			}
		}
	};
	
	private void registerActionReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.alnevex.base.action.msg.umeng_push_msg");
		intentFilter.addAction("com.alnevex.base.action.user.login");
		intentFilter.addAction("com.alnevex.base.action.user.logout");
		// On API 33 and above an export flag is required, and not-exported limits senders to this
		// app. Older versions instead require senders to hold the permission constant.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(messageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(messageReceiver, intentFilter, AppConstants.PERMISSION_DYNAMIC_RECEIVER, null);
		}
	}
	
	
	// 发送位置
	private void uploadLocation(double lng, double lat, String cityName) {
		//用户更新心跳位置
		String reqStr = "{\"cmd\":\"user_update_loc\", \"lon\":"+lng+", \"lat\":"+lat+", \"city\":\""+cityName+"\"}";
		// All callbacks are empty, so the result is ignored and a failed upload waits for the next
		// hourly fix.
		CachedRequestDispatcher.getInstance().send("http://app.example:9012/v2/userapi", reqStr, "application/json", new CachingResponseHandler.ResponseCallback() {
			@Override
			public void onSuccess(Object response, boolean isCache) {
			}

			@Override
			public void onError(CachingResponseHandler.ResponseError error) {
			}

			@Override
			public void onFinish() {
			}
		}, CommRes.class);
	}
	
	
	// 处理推送消息
	private void handlePushMsg(PushMsgBean msg) {
		// A red packet whose rid already exists for this user returns early, so a repeated push
		// creates no second row or notification. Every other type is stored each time it arrives.
		long dbid = -1;// 添加新消息到数据库
		MessageBean bean = null;
		// 红包
		if(msg.getMsgtype() == MsgTypeEnum.RED_PACKET.getTypeValue()){
			// 判断是否存在该消息
			if(messageStore.hasRedPacket(msg.getRid(), String.valueOf(UserPrefs.getUid())))
				return;
			// 通知栏没有昵称则用消息内容
			if(TextUtils.isEmpty(msg.getNickname())){
				// Falls back to the message text so the notification still has a title.
				msg.setNickname(msg.getMsg());
			}
			bean = buildMessage(msg);
			dbid = bean.getId();
		}
		else{// 其他
			bean = buildMessage(msg);
			dbid = bean.getId();
		}
		// The store's long id is narrowed to int. It travels with the push bean and as arg1 of the
		// notify message.
		msg.setDbid((int)dbid);
		// This is set after buildMessage has already inserted the row, so it only marks the
		// broadcast copy as unread.
		bean.setReadStatus(0);// 添加到数据库默认未读
		
		// 通知系统的首页消息列表和消息界面更新消息
		Intent mIntent = new Intent("com.alnevex.base.action.msg.new_msg");
		mIntent.putExtra("_obj", bean);
		// The notification is then posted through the handler so it is built on the main thread.
		// This happens only when the _business_push preference is false or unset.
		sendBroadcast(mIntent);

		// 用户如果没有关闭推送通知，则需要再通知中推送消息
		if(!UserPrefs.getBoolean2("_business_push", false)){
			// 发送设置图标的消息
			handler.obtainMessage(MSG_PUSH_NOTIFY, (int)dbid, 0, msg).sendToTarget();
		}
	}
	
	
	// 构造一条消息，保存到数据库
	private MessageBean buildMessage(PushMsgBean msg){
		// Fields depend on type. Follow stores the sender id, nickname and an avatar URL; system
		// stores the title in extData; red packet stores the rid as text in extData. Other types
		// keep only the text, type and receiver.
		MessageBean message = new MessageBean();
		message.setMsg(msg.getMsg());
		int type = msg.getMsgtype();
		message.setType(type);
		message.setReceiveUid(String.valueOf(UserPrefs.getUid()));
		if(type == MsgTypeEnum.FOLLOW.getTypeValue()){
			message.setSenderUid(msg.getSid());
			message.setSenderNickname(msg.getNickname());
			// Long.parseLong throws on a non-numeric sid, which ends handling before the insert.
			message.setSenderAvatar(AppUtil.getImageUrl(ImageType.USER_ICON, Long.parseLong(msg.getSid())));
		}
		else if(type == MsgTypeEnum.SYSTEM.getTypeValue()){
			message.setExtData(msg.getTitle());
		}
		else if(type == MsgTypeEnum.RED_PACKET.getTypeValue()){
			message.setExtData(msg.getRid()+"");
			message.setSenderNickname(msg.getNickname());
		}
		long dbid = messageStore.insertMessage(message);
		message.setId((int) dbid);// 赋值ID
		return message;
	}
	

	// 定位回调
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Only fixes whose error code is zero are used.
		if (aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
			double lnt = aLocation.getLongitude();// 获取经度
			double lat = aLocation.getLatitude();// 获取纬度
			String city = aLocation.getCity();
			// For example "杭州市" becomes "杭州". replace removes every occurrence of the character,
			// not only the trailing one.
			if(!TextUtils.isEmpty(city) && city.endsWith("市")){
				city = city.replace("市", "").trim();
			}
			// Only positive coordinates are uploaded. A zero fix, or any west or south position,
			// is skipped.
			if(lnt > 0 && lat > 0){
				uploadLocation(lnt, lat, city);
			}
		}
	}
	
	/**
	 * These callbacks come from the listener interface and are left empty.
	 */
	@Override
	public void onLocationChanged(Location location) {}
	
	@Override
	public void onProviderEnabled(String provider) {}
	
	@Override
	public void onProviderDisabled(String provider) {}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	
	
	/**
	 * Static, holding the service only weakly, so pending delayed messages do not keep a destroyed
	 * service alive.
	 */
	private static class ServiceHandler extends Handler {
		
		private WeakReference<CoreService> serviceRef;
		
		public ServiceHandler(CoreService service){
			serviceRef = new WeakReference<CoreService>(service);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final CoreService service = serviceRef.get();
			// Once the service is collected the message is dropped, and no further refresh is
			// scheduled.
			if(service== null) return;
			switch (msg.what) {
			case MSG_LOCATION_REFRESH:
				// The fix is requested only when logged in, but the next refresh is posted in
				// every case.
				if(UserPrefs.isLoginAuth()){
					// 发起位置定位
					service.locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, service);
				}
				// 每小时刷新一次
				sendEmptyMessageDelayed(MSG_LOCATION_REFRESH, LOCATION_INTERVAL_MS);
				break;
			case MSG_PUSH_NOTIFY:
				final PushMsgBean bean = (PushMsgBean) msg.obj;
				final int dbId = msg.arg1;
				
				// 关注消息先加载对方头像
				if(bean.getMsgtype() == MsgTypeEnum.FOLLOW.getTypeValue()){
					// A follow notification waits for the sender's avatar. Failure, cancellation
					// and a thrown exception each show it without an icon.
					try {
						String iconPath = AppUtil.getImageUrl(ImageType.USER_ICON, Long.parseLong(bean.getSid()));
						ImageLoader.getInstance().loadImage(iconPath, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {}
							
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								service.messageNotifier.showNotification(bean, dbId, null);
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								service.messageNotifier.showNotification(bean, dbId, loadedImage);
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								service.messageNotifier.showNotification(bean, dbId, null);
							}
						});
					}catch(Exception ex){
						ex.printStackTrace();
						service.messageNotifier.showNotification(bean, dbId, null);
					}
				}
				else{
					service.messageNotifier.showNotification(bean, dbId, null);
				}
				break;

			default:
				break;
			}
		}
	}
}
