/*
 * Reacts to login and authorization-error broadcasts. When an error arrives while an activity of
 * this app is on top, it opens the login screen once, warns the user, broadcasts a logout and
 * clears notifications. A static flag blocks repeats until the next login broadcast resets it.
 */
package com.alnevex.base.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.config.UserPrefs;

import app.util.AppUtil;

import com.alnevex.base.act.ActLogin;

import java.util.List;

/**
 * 应用消息广播接收器(登出消息)
 */
public class AuthFaultBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Static so the flag outlives each receiver instance. It is set after the first handled error
	 * and cleared only by the login action.
	 */
	private static boolean authErrorShown = false;

	public AuthFaultBroadcastReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String act = intent.getAction();
		
		if("com.alnevex.base.action.user.login".equals(act)){
			authErrorShown = false;
		}
		else if("com.alnevex.base.action.user.auth_err".equals(act) && !authErrorShown) {
			String topActivity = getTopActivityName(context);
			if(!TextUtils.isEmpty(topActivity) && topActivity.contains("com.alnevex.base")){
				Intent actIntent = new Intent(context, ActLogin.class);
				actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				actIntent.putExtra("_tag", "");
				context.startActivity(actIntent);
				authErrorShown = true;
				AppUtil.makeToast("授权失败，请重新登录");
				context.sendBroadcast(new Intent("com.alnevex.base.action.user.logout"));
				
				NotificationManager notifyMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				notifyMgr.cancelAll();
			}
			// Runs for every auth error that the flag does not suppress, even when the app is not
			// in front and no login screen opens.
			UserPrefs.setLoginAuth(false);
		}
	}
	
	private String getTopActivityName(Context context){
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runTaskInfo = activityManager.getRunningTasks(1);
		return runTaskInfo.size()>0?runTaskInfo.get(0).topActivity.getClassName():null;
	}

}
