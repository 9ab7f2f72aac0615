/*
 * Sets up each app process at startup and acts as a process-wide location cache. onCreate tells
 * the push subprocess from the main one by process name and runs a different setup for each; both
 * start CoreService. In the main process the AMap proxy is created, and requestLocation either
 * replays the last fix to a caller's Handler or asks the proxy for a new one. onLocationChanged
 * stores the result in shared fields and forwards it to the Handler most recently passed to
 * requestLocation. Both paths deliver a Message whose what is LOCATION_WHAT, with no data bundle
 * when there is no usable fix.
 */
package com.alnevex.base.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import api.RefererHttpClient;

import app.config.AppConstants;

import app.util.AppUtil;
import app.util.LogUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.alnevex.base.http.entity.PushMsgBean;
import com.alnevex.base.service.CoreService;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;

import logging.LogConfig;

import com.umeng.message.entity.UMessage;

import java.io.File;

/**
 * 应用程序Application
 *
 */
public class AppApplication extends Application implements AMapLocationListener {
    /** 单例的实现 **/
    private static AppApplication instance;
    /**
     * 当获取到地理位置后需要发送的what
     */
    public final static int LOCATION_WHAT = 999;
    /**
     * 设备经纬度和地址信息
     */
    private double latitude, longitude;
    /**
     * Province, city and district from the last good fix. They stay null until onLocationChanged
     * succeeds.
     */
    private String province;
    private String city;
    private String district;
    /**
     * 上一次定位的时间
     */
    private long locationTime;
    /**
     * 高德地图定位管理代理
     */
    private LocationManagerProxy locationManager;
    /**
     * 接收定位信息
     */
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();

        // instance is set before any init step, because initImageLoader builds its configuration
        // from getInstance() and would otherwise get null.
        instance = this;


        // Each process of the app creates its own instance of this class. A name ending in :push
        // selects the small push-only setup, so image loading, location and crash capture are set
        // up only in the main process.
        String processName = AppUtil.getProcessName(this, android.os.Process.myPid());
        if (!TextUtils.isEmpty(processName) && processName.endsWith(":push")) {
            // 推送子进程
            setupPushHandler();
        } else {
            //图片加载框架的初始化
            initImageLoader();
            //初始化定位
            initLocation();

            //设置日志输出工具，正式发布时，应用于通信的日志以及打印输出日志均取消
            LogConfig.setDebugMode(false);

            //创建空间缓存目录文件夹
            File tempDir = new File(AppConstants.BASE_DIR);
            // mkdir creates only the last path element, so this works only if the parent of
            // BASE_DIR already exists. Its result is not checked.
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }

            // Installed after the other steps, so uncaught exceptions thrown by them are not
            // captured here.
            CrashHandler.getInstance().init(this);
        }

        // Runs in every process, the push process included.
        startService(new Intent(this, CoreService.class));
    }

    /**
     * 初始化推送消息handler
     */
    private void setupPushHandler() {
        // Custom messages carry a JSON payload in uMessage.custom. It is parsed into a PushMsgBean
        // and rebroadcast as an app action with the bean in the _obj extra.
        PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                LogUtils.info("wg", "UmengMessageHandler dealWithCustomMessage " + uMessage.custom);

                String pushMessage = uMessage.custom;
                // A null or empty payload is dropped without a broadcast.
                if (!TextUtils.isEmpty(pushMessage)) {
                    PushMsgBean pushMsgBean = AppUtil.parseObject(pushMessage, PushMsgBean.class);
                    Intent it_11 = new Intent("com.alnevex.base.action.msg.umeng_push_msg");
                    it_11.putExtra("_obj", pushMsgBean);
                    sendBroadcast(it_11);
                }
            }
        });
    }

    /**
     * 图片加载框架初始化
     */
    public static void initImageLoader() {
        // Uses getInstance(), so this must run after onCreate has set instance. Disk files are
        // named by an MD5 hash of the image URI and the disk cache is capped at 52428800 bytes (50
        // MiB). LIFO loads the most recently queued images first, and downloads go through
        // RefererHttpClient.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getInstance())
                .threadPriority(8).denyCacheImageMultipleSizesInMemory()/**线程优先级**/
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(52428800)/**上限开始使用 LRU 策略删除图片**/
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .imageDownloader(RefererHttpClient.getInstance()).build();

        ImageLoader.getInstance().init(config);
    }

    public static AppApplication getInstance() {
        return instance;
    }

    /** 初始化高德地图定位信息 **/
    private void initLocation() {
        // Only the proxy is obtained here. Nothing is requested until requestLocation passes this
        // object as the listener.
        locationManager = LocationManagerProxy.getInstance(this);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A fix counts only when it is non-null and its AMap error code is 0. Anything else sends
        // an empty LOCATION_WHAT message, so the waiting handler still gets a reply.
        if (location != null && location.getAMapException().getErrorCode() == 0) {
            LogUtils.error("定位坐标：", location.getLatitude() + "  " + location.getLongitude());
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();
            // This timestamp lets requestLocation reuse the fix until the caller's interval has
            // passed.
            locationTime = System.currentTimeMillis();

            if (handler != null) {
                Bundle bundle = new Bundle();
                bundle.putDouble("location_latitude", latitude);
                bundle.putDouble("location_longitude", longitude);
                bundle.putString("location_province", province);
                // Once the name ends in 市, every 市 is removed and the result is written back to
                // the field, e.g. 深圳市 becomes 深圳. Later cached replies then carry the stripped
                // form.
                if (!TextUtils.isEmpty(city) && city.endsWith("市")) {
                    city = city.replace("市", "").trim();
                }
                bundle.putString("location_city", city);
                bundle.putString("location_region", district);
                Message message = new Message();
                message.what = LOCATION_WHAT;
                message.setData(bundle);
                handler.sendMessage(message);
            }
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(LOCATION_WHAT);
            }
            LogUtils.error("AmapErr", "Location ERR:" + (location == null ? "null" : location.getAMapException().getErrorCode()));
        }
    }

    /**
     * Left empty; fixes are handled through the AMapLocation overload above.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }


    /**
     * 如果定位已经更新 直接通过handler发送位置信息 否则请求定位数据后通过handler发送
     *
     * @param time_space 定位数据的时间间隔 (毫秒)
     * @param handler 接收定位结果的handler
     */
    public void requestLocation(long time_space, Handler handler) {
        // Kept in a field so the asynchronous onLocationChanged can reply to it. A later call
        // replaces it, so only the latest caller gets the next fix.
        this.handler = handler;
        // locationTime starts at 0, so for any ordinary interval the first call always requests a
        // new fix. Example: time_space 60000 with the last fix 30000 ms ago gives 30000 > 60000,
        // which is false, so the cached values are sent.
        boolean isNeed = (System.currentTimeMillis() - locationTime) > time_space;
        if (isNeed) {
            // locationManager is set only by initLocation in the main process, so this path needs
            // that step to have run.
            locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, this);
        } else {
            // 0,0 means no fix has been stored yet, so the caller gets an empty message, the same
            // as on failure.
            if (latitude == 0 && longitude == 0) {
                this.handler.sendEmptyMessage(LOCATION_WHAT);
            } else {
                Bundle bundle = new Bundle();
                bundle.putDouble("location_latitude", latitude);
                bundle.putDouble("location_longitude", longitude);
                bundle.putString("location_province", province);
                bundle.putString("location_city", city);
                bundle.putString("location_region", district);
                Message message = new Message();
                message.what = LOCATION_WHAT;
                message.setData(bundle);
                this.handler.sendMessage(message);
            }
        }
    }
}
