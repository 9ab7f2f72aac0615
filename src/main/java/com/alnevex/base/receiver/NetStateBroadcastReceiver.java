/*
 * Tracks the network type from connectivity broadcasts and keeps the latest value in a static
 * field. It notifies one static listener when the type changes.
 */
package com.alnevex.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.util.LogUtils;
import app.util.NetworkUtils;

/**
 *   网络状态广播接收器,任意类可以通过静态方法获取网络状态，也可以通过设置监听获取网咯状态
 */
public class NetStateBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Per-instance and starting at 0, so a change is judged against the value this instance last
	 * saw.
	 */
	private int lastNetworkType;
	private static int networkType;
	private static NetStateBroadcastReceiver.NetworkStateListener listener;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String act = intent.getAction();
		if(act.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			networkType = NetworkUtils.getNetworkType(context);
			LogUtils.error("TAG", "收到了一条网络状态广播 "+networkType);
			if(networkType != lastNetworkType){
				lastNetworkType = networkType;
				if(listener != null){
					// Availability is derived from the type: -1 reports false, and any other value
					// reports true.
					listener.onNetworkChanged(networkType != -1);
				}
			}
		}
	}
	
	public interface NetworkStateListener{
		public void onNetworkChanged(boolean available);
	}
	
	public static void setListener(NetStateBroadcastReceiver.NetworkStateListener finishedListener) {
		NetStateBroadcastReceiver.listener = finishedListener;
	}
	
	public static int getNetworkType(Context context){
		// A cached 0 is treated as not yet set, so the type is queried directly instead.
		return networkType==0?NetworkUtils.getNetworkType(context):networkType;
	}

}
