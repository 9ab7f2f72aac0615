/*
 * Lets the user pick a map point, or only view one, with the AMap SDK, and returns the picked
 * point's coordinates, address parts and optional range radius as the activity result. The map
 * uses this activity as its location source: activate starts a location request, and the first
 * successful fix moves the camera and registers the camera listener. Each finished camera move
 * stores the centre, starts a reverse geocode and moves the range circle. The geocode result fills
 * the address fields that the confirm click needs, and returnResult either finishes at once or
 * hands off to ScreenshotHandler, which saves a map capture before finishing.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.AppUtil;
import app.util.LogUtils;

import titlebar.TitleGravity;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.view.CustomTipsSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 地图定位界面
 */
public class ActLocationMap extends BaseActivity implements AMapLocationListener, AMap.OnCameraChangeListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener{

    /**
     * Message code handled by ScreenshotHandler; returnResult sends it with a delay.
     */
    private static final int MSG_SCREENSHOT = 0x3E9;

    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.iv_centerMarkerIcon)
    ImageView mIvCenterMarkerIcon;
    @Bind(R.id.sb_detail_play_progress)
    CustomTipsSeekBar mSbDetailPlayProgress;

    private AMap aMap;
    private MapView mapView;

    private OnLocationChangedListener locationListener;
    private LocationManagerProxy locationManager;
    private GeocodeSearch geocodeSearch;

    /**
     * Camera target after the last finished camera move; these are the coordinates returned as the
     * result.
     */
    private double centerLongitude, centerLatitude;//中心点坐标
    /**
     * Read from the "latitude" and "longitude" extras, defaulting to 0; in show-only mode both
     * must be non-zero for the camera to go there and a marker to be placed.
     */
    private double initLongitude, initLatitude;//初始化经纬度坐标
    /**
     * Last successful fix; activate re-centres on it when locationManager already exists.
     */
    private double currentLongitude, currentLatitude;//当前定位坐标
    /**
     * Filled only by a successful reverse geocode; province stays null until then, and onClick
     * checks it before returning a result.
     */
    private String address,province,city,district;//详细地址
    /**
     * Cleared once the show-only marker is placed, so the initial position is applied only on the
     * first fix.
     */
    private boolean firstLocate = true;//是否第一次定位
    private boolean returnScreenshot = false;//返回截屏
    private boolean onlyShow = false;//只是用来展示对应位置
    /**
     * Set by the background screenshot save; set back to null when compression fails.
     */
    private String screenshotPath;//截屏保存位置
    /**
     * Range circle; created in onCreate in show-only mode, or lazily by updateCircleCenter in pick
     * mode.
     */
    private Circle radiusCircle;

    private ScreenshotHandler handler = null;
    /**
     * -1 (the default when there is no "radius" extra) or any value of 0 or less means no range; a
     * positive value shows the circle, and in pick mode also the seek bar.
     */
    private int radius = -1;

    /**
     * Static and holding the activity through a WeakReference, so a pending delayed message does
     * not keep the activity alive; if the activity has been collected, the message is ignored.
     */
    private static class ScreenshotHandler extends Handler{

        private WeakReference<ActLocationMap> mapRef = null;

        public ScreenshotHandler(ActLocationMap map){
            mapRef = new WeakReference<ActLocationMap>(map);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ActLocationMap map = mapRef.get();
            if(map != null){
                switch (msg.what){
                    case MSG_SCREENSHOT:
                        // The capture is written to disk on a background thread, and the activity
                        // is finished afterwards on the main thread in onPostExecute.
                        map.aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                            @Override
                            public void onMapScreenShot(Bitmap bitmap) {
                                new AsyncTask<Void, Void, Boolean>() {
                                    @Override
                                    protected Boolean doInBackground(Void... params) {
                                        FileOutputStream fos = null;
                                        boolean b = false;
                                        try {
                                            // The file name is the current time in milliseconds,
                                            // turned into a full path by AppUtil.getLocalFilePath.
                                            map.screenshotPath = AppUtil.getLocalFilePath(System.currentTimeMillis() + "");
                                            fos = new FileOutputStream(map.screenshotPath);
                                            // JPEG at quality 10; b holds the compress result and
                                            // becomes the task's return value.
                                            b = bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fos);
                                            fos.flush();
                                            // A failed compression deletes the partial file and
                                            // clears the path, so the result then carries no path.
                                            if(!b){
                                                File fs = new File(map.screenshotPath);
                                                if(fs.exists()){
                                                    fs.delete();
                                                }
                                                map.screenshotPath = null;
                                            }
                                        }catch (Exception e){
                                            // Exceptions are only logged; the finally block still
                                            // closes the stream.
                                            e.printStackTrace();
                                        }finally {
                                            if(fos != null){
                                                try {
                                                    fos.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        return b;
                                    }

                                    @Override
                                    protected void onPostExecute(Boolean ret) {
                                        super.onPostExecute(ret);
                                        map.hideProgress();
                                        // Runs whether or not saving succeeded: the result is
                                        // RESULT_OK and "screenshot_path" may be null.
                                        // returnResult has already put the other extras.
                                        map.resultIntent.putExtra("screenshot_path",map.screenshotPath);
                                        map.setResult(RESULT_OK,map.resultIntent);
                                        map.finish();
                                    }
                                }.execute();
                            }
                        });
                        break;
                }
            }
        }
    }
    /**
     * Created in onCreate and filled by returnResult, then returned either directly or by the
     * screenshot handler.
     */
    private Intent resultIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_map);
        initTitleBar(TitleGravity.LEFT);
        navigationBar.setTitle("地图定位");
        navigationBar.setRightEnable(false);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView gets onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        String title = null;
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            initLatitude = extras.getDouble("latitude",0);
            initLongitude = extras.getDouble("longitude",0);
            returnScreenshot = extras.getBoolean("ret_screenshot",false);
            onlyShow = extras.getBoolean("only_show",false);
            radius = extras.getInt("radius",-1);
            title = extras.getString("title");
        }
        // initMap runs before the radius block below, which uses aMap to add the show-only circle.
        initViews();
        initMap();
        if(onlyShow){
            if(TextUtils.isEmpty(title)){
                navigationBar.setTitle("查看地图");
            }else{
                navigationBar.setTitle(title);
            }
        }
        handler = new ScreenshotHandler(this);
        resultIntent = new Intent();
        LogUtils.error("坐标：", initLatitude + "/" + initLongitude);
        // With a positive radius, pick mode gets the seek bar and show-only mode gets a fixed
        // circle at the initial coordinates.
        if(radius > 0){
            if(!onlyShow) {
                mSbDetailPlayProgress.setVisibility(View.VISIBLE);
                mSbDetailPlayProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Each seek bar step maps to a radius table, e.g. progress 4 gives 1500;
                        // the circle and the tip text follow the new value.
                        radius = progressToRadius(progress);
                        if (radiusCircle != null) {
                            radiusCircle.setRadius(radius);
                        }
                        mSbDetailPlayProgress.setTipsViewText(AppUtil.formatDistanceChinese(radius));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // radiusToProgress returns 0 for any radius not in its table, e.g. 600, and the
                // listener maps 0 back to 300, so an off-table radius is replaced as soon as the
                // bar moves.
                mSbDetailPlayProgress.setProgress(radiusToProgress(radius));
                mSbDetailPlayProgress.setTipsViewText(AppUtil.formatDistanceChinese(radius));
            }else{
                // Built with radius 300 and then set to the requested radius, centred on the
                // initial coordinates; updateCircleCenter skips show-only mode, so this circle
                // never moves.
                radiusCircle = aMap.addCircle(new CircleOptions().
                        center(new LatLng(initLatitude, initLongitude)).
                        radius(300).
                        strokeColor(Color.TRANSPARENT).
                        fillColor(Color.parseColor("#30ff8a65")).
                        strokeWidth(0));
                radiusCircle.setRadius(radius);
            }
        }
    }


    /**
     * Maps steps 1 to 12 to radii from 500 up to 30000; 0 and any other value give 300.
     */
    private int progressToRadius(int progress){
        int radius = 300;
        switch (progress){
            case 1:
                radius = 500;
                break;
            case 2:
                radius = 800;
                break;
            case 3:
                radius = 1000;
                break;
            case 4:
                radius = 1500;
                break;
            case 5:
                radius = 2000;
                break;
            case 6:
                radius = 3000;
                break;
            case 7:
                radius = 5000;
                break;
            case 8:
                radius = 8000;
                break;
            case 9:
                radius = 10000;
                break;
            case 10:
                radius = 15000;
                break;
            case 11:
                radius = 20000;
                break;
            case 12:
                radius = 30000;
                break;
        }
        return radius;
    }

    /**
     * Inverse of progressToRadius for its twelve table values; any other radius, 300 included,
     * gives 0.
     */
    private int radiusToProgress(int radius){
        int progress = 0;
        switch (radius){
            case 500:
                progress = 1;
                break;
            case 800:
                progress = 2;
                break;
            case 1000:
                progress = 3;
                break;
            case 1500:
                progress = 4;
                break;
            case 2000:
                progress = 5;
                break;
            case 3000:
                progress = 6;
                break;
            case 5000:
                progress = 7;
                break;
            case 8000:
                progress = 8;
                break;
            case 10000:
                progress = 9;
                break;
            case 15000:
                progress = 10;
                break;
            case 20000:
                progress = 11;
                break;
            case 30000:
                progress = 12;
                break;
        }
        return progress;
    }

    @OnClick({R.id.layout_right})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The address fields come from the reverse geocode; while province is empty, a toast is
        // shown and no result is returned.
        switch (v.getId()){
            case R.id.layout_right:
                if(TextUtils.isEmpty(province)){
                    AppUtil.makeToast("地址获取失败");
                }else {
                    returnResult();
                }
                break;
        }
    }

    /**
     * 返回结果
     */
    private void returnResult() {
        // Coordinates go back as strings, the radius as an int.
        resultIntent.putExtra("latitude", centerLatitude + "");
        resultIntent.putExtra("longitude", centerLongitude + "");
        resultIntent.putExtra("location", address);
        resultIntent.putExtra("radius",radius);
        // replace removes every occurrence of the suffix, not only the last one; e.g. "广东省"
        // becomes "广东" and "北京市" becomes "北京". A province ending in neither suffix leaves the
        // "province" extra unset.
        if(province.endsWith("省")){
            resultIntent.putExtra("province", province.replace("省", "").trim());
        }else if(province.endsWith("市")){
            resultIntent.putExtra("province", province.replace("市", "").trim());
        }
        // e.g. "杭州市" becomes "杭州"; other city names are only trimmed.
        if(city.endsWith("市")){
            resultIntent.putExtra("city", city.replace("市", "").trim());
        }else{
            resultIntent.putExtra("city", city.trim());
        }
        resultIntent.putExtra("district", district);

        // For a screenshot, a fixed marker replaces the floating centre icon so that the capture
        // shows the picked point. The message is delayed 700 ms, so the capture is taken after
        // these changes.
        if(returnScreenshot){
            showMessage("处理中...");
            MarkerOptions markerOption = new MarkerOptions();
            Bitmap bm = BitmapFactory.decodeResource(getResources(),
                    R.drawable.marker);
            // The marker icon is cut as a 40 dp square from the top-left corner of the decoded
            // drawable.
            int width =AppUtil.dp2px(this,40);
            int height = width;
            BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(bm, 0, 0, width, height));
            bm.recycle();
            markerOption.icon(des);
            markerOption.position(new LatLng(centerLatitude,centerLongitude));
            aMap.addMarker(markerOption);
            mIvCenterMarkerIcon.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(MSG_SCREENSHOT, 700);
        }else{
            // Without a screenshot, the result is returned at once.
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * 初始化MAP
     */
    private void initMap() {
        // The null check makes this run only once; this activity becomes the geocoder's listener.
        if (aMap == null) {
            aMap = mapView.getMap();
            geocodeSearch = new GeocodeSearch(getApplicationContext());
            geocodeSearch.setOnGeocodeSearchListener(this);
            configureMap();
        }
    }

    /**
     * Map配置
     */
    private void configureMap() {
        // The activity is its own location source, so the map calls its activate and deactivate.
        aMap.setLocationSource(this);
        // The my-location button is hidden in show-only mode.
        if(onlyShow){
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
        }else {
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 设置定位的类型为定位模式
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }


    /**
     * Called on every finished camera move; the address arrives later in onRegeocodeSearched.
     */
    private void updateCenter(CameraPosition cameraPosition) {
        centerLongitude = cameraPosition.target.longitude;
        centerLatitude = cameraPosition.target.latitude;
        searchAddress(new LatLonPoint(centerLatitude, centerLongitude));
    }

    public void searchAddress(LatLonPoint latLonPoint) {
        // Reverse geocode around the point with search radius 200 and AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * The first call, or the first one after deactivate, creates the location manager, requests
     * network location and shows a progress message; any other call only re-centres on the last
     * fix and moves the circle there.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        if(locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            // Fixes are delivered to onLocationChanged(AMapLocation).
            locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 10, this);
            showMessage("定位中...");
        }else{
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), 16f));
            updateCircleCenter(currentLatitude,currentLongitude);
        }
    }

    /**
     * Acts only in pick mode with a positive radius: the first call creates the circle, and later
     * calls move it.
     */
    private void updateCircleCenter(double lat,double lng) {
        if(!onlyShow && radius > 0) {
            if (radiusCircle == null) {
                radiusCircle = aMap.addCircle(new CircleOptions().
                        center(new LatLng(lat, lng)).
                        radius(radius).
                        strokeColor(Color.TRANSPARENT).
                        fillColor(Color.parseColor("#30ff8a65")).
                        strokeWidth(0));
            } else {
                radiusCircle.setCenter(new LatLng(lat, lng));
            }
        }
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView lifecycle calls are forwarded from the activity's own callbacks.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location updates stop while the activity is paused.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        mapView.destroyDrawingCache();
        if (locationManager != null) {
            locationManager.destroy();
        }
        if(aMap != null){
            aMap.clear();
        }
        if(geocodeSearch != null){
            // Removes the geocoder's listener so that a pending reverse geocode does not call back
            // into this activity.
            geocodeSearch.setOnGeocodeSearchListener(null);
        }
    }

    /**
     * Empty; the AMapLocation overload below handles fixes.
     */
    @Override
    public void onLocationChanged(Location location) {
        //    do nothing...
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Ignores null fixes and any fix that arrives after deactivate.
        if (locationListener != null && aMapLocation != null) {
            // Error code 0 means success.
            if (aMapLocation.getAMapException().getErrorCode() == 0) {
                hideProgress();
                currentLatitude = aMapLocation.getLatitude();
                currentLongitude = aMapLocation.getLongitude();
                // The camera listener is registered only here, so no reverse geocode runs before a
                // successful fix.
                aMap.setOnCameraChangeListener(this);
                // Show-only mode with non-zero initial coordinates: the first fix puts the camera
                // and a fixed marker on the initial point instead of the user's position.
                // Otherwise the camera goes to the fix, and the floating centre icon marks the
                // point to pick.
                if (onlyShow && initLatitude != 0 && initLongitude != 0 && firstLocate) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(initLatitude, initLongitude), 16f));
                    mIvCenterMarkerIcon.setVisibility(View.GONE);
                    MarkerOptions markerOption = new MarkerOptions();
                    Bitmap bm = BitmapFactory.decodeResource(getResources(),
                            R.drawable.marker);
                    int width =AppUtil.dp2px(this,40);
                    int height = width;
                    BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(bm, 0, 0, width, height));
                    bm.recycle();
                    markerOption.icon(des);
                    markerOption.position(new LatLng(initLatitude,initLongitude));
                    aMap.addMarker(markerOption);
                    firstLocate = false;
                } else {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), 16f));
                    mIvCenterMarkerIcon.setVisibility(View.VISIBLE);
                }

            } else {
                // On failure the confirm button is disabled and its text cleared; codes 23 and 30
                // get their own toasts, and any other code gets a generic one.
                navigationBar.setRightEnable(false);
                navigationBar.setRightText("");
                switch (aMapLocation.getAMapException().getErrorCode()) {
                    case 23:
                        AppUtil.makeToast("连接超时，请重试");
                        break;
                    case 30:
                        AppUtil.makeToast("连接异常，请检查网络");
                        break;
                    default:
                        AppUtil.makeToast("未知错误，请重试");
                }
                hideProgress();
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Each settled camera position becomes the picked centre, and the range circle follows it.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtils.error("地图移动结束", cameraPosition.toString());
        updateCenter(cameraPosition);
        updateCircleCenter(centerLatitude,centerLongitude);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // rCode 0 is success. A result without a formatted address is dropped, and the progress
        // message stays.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                hideProgress();
                address = result.getRegeocodeAddress().getFormatAddress();
                province = result.getRegeocodeAddress().getProvince();
                city = result.getRegeocodeAddress().getCity();
                district = result.getRegeocodeAddress().getDistrict();
                // e.g. province "北京市" with an empty city gives city "北京市", which returnResult
                // trims to "北京".
                if(TextUtils.isEmpty(city) && !TextUtils.isEmpty(province) && province.endsWith("市")){
                    city = province;
                }
                // Pick mode enables the confirm button and shows every new address; show-only mode
                // keeps the first address it shows.
                if(!onlyShow){
                    navigationBar.setRightText("确定");
                    navigationBar.setRightEnable(true);
                    mTvAddress.setText(address);
                }else{
                    if(TextUtils.isEmpty(mTvAddress.getText())) {
                        mTvAddress.setText(address);
                    }
                }

                // The address line is made visible only when there is no range.
                if(radius <= 0){
                    mTvAddress.setVisibility(View.VISIBLE);
                }
            }
        } else {
            LogUtils.error("获取地址", "地址获取失败");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 只显示地图
     */
    public static Bundle buildShowBundle(double latitude,double longitude){
       // Radius 0 means no "radius" extra is stored, so onCreate reads -1.
       return buildShowBundleWithRadius(latitude,longitude,0);
    }

    /**
     * 只显示有范围的地图
     */
    public static Bundle buildShowBundleWithRadius(double latitude,double longitude,int radius){
        Bundle b = new Bundle();
        b.putDouble("latitude", latitude);
        b.putDouble("longitude", longitude);
        b.putBoolean("only_show", true);
        // A radius of 0 or less leaves the key out, so no circle is drawn.
        if(radius > 0){
            b.putInt("radius",radius);
        }
        return b;
    }

    /**
     * 拾取有范围的地图坐标
     * @param lat 地图显示初始坐标
     * @param lng 地图显示初始坐标
     * @param radius 地图初始范围
     */
    public static Bundle buildPickBundle(double lat,double lng,int radius){
        Bundle b = new Bundle();
        // Coordinates are stored only when both are positive; otherwise onCreate reads 0 for both.
        // No "only_show" flag is set, so the activity opens in pick mode, and the radius is always
        // stored.
        if(lat > 0 && lng > 0){
            b.putDouble("latitude",lat);
            b.putDouble("longitude", lng);
        }
        b.putInt("radius",radius);
        return b;
    }
}
