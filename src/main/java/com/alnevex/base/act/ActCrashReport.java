/*
 * Shows a crash-report prompt for the file path passed in the launching intent and, if the user
 * agrees, hands that file to a mail app through a send intent. onCreate reads the path and the
 * app's version name before wiring the two buttons. The send button starts a SendReportThread and
 * closes the activity at once, so the intent is built and fired off the UI thread. The thread
 * reads appVersionName from the enclosing activity, so the version lookup has to finish before any
 * click.
 */
package com.alnevex.base.act;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.util.AppUtil;

import com.alnevex.base.R;

import java.io.File;

public class ActCrashReport extends Activity {
	private String crashFileName=null;
	/**
	 * Intent extra key under which the caller passes the crash file path; this is the only input
	 * the screen needs.
	 */
	public static final String EXTRA_FILE_NAME="file_name";
	private String appVersionName;
	private String appVersionCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call has
		// to stay above the layout line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_crash_report);
		
		this.crashFileName=getIntent().getStringExtra(EXTRA_FILE_NAME);
		if(crashFileName==null){
			finish();
		}
		
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 1);
            if (packageInfo != null)
            {
                // If the package lookup fails, appVersionName stays null and the mail subject
                // reads "[vnull]".
                appVersionName = packageInfo.versionName;
                appVersionCode = packageInfo.versionCode + "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		
		Button sureReportBtn=(Button) findViewById(R.id.btn_sureReport);
		
		Button cancelReportBtn=(Button) findViewById(R.id.btn_cancelReport);
		
		sureReportBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The thread gets its own copy of the path, and finish() runs right away without
				// waiting for the send to start.
				new SendReportThread(crashFileName).start();
				finish();
			}
		});
		
		cancelReportBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Builds and fires the send intent off the UI thread; when it fails, as with no mail app, the
	 * user is told by a toast.
	 */
	class SendReportThread extends Thread{
		private String filePath;
		
		public SendReportThread(String fileName) {
			this.filePath=fileName;
		}
		
		@Override
		public void run() {
			try {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
	            // The activity may already be finishing when this runs, so the mail activity is
	            // started in a new task.
	            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            // Subject is app name, then "[v" + version + "]", then a fixed suffix; version
	            // "1.2" gives "<app>[v1.2]" followed by the suffix.
	            String subject = getString(R.string.app_name) + "[v" + appVersionName + "]"+"错误报告";
	            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"service@mail.example"});
	            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
	            emailIntent.putExtra(Intent.EXTRA_TEXT, "详情报告见附件");  
	            // The extra is used as a file path as it stands and attached as a file Uri.
	            File sendfile=new File(filePath);
		        Uri u = Uri.fromFile(sendfile);
		        emailIntent.putExtra(Intent.EXTRA_STREAM, u);
				emailIntent.setType("plain/text");  
				startActivity(emailIntent);
				
			} catch (Exception e) {
				e.printStackTrace();
				// run() executes on the worker thread, so the toast is posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AppUtil.makeToast("错误报告发送失败");
					}
				});
			}
		}
		
	}
}
