/*
 * Both login paths build a LoginReq and meet in sendLogin; on success the token and uid are stored
 * through ActRegist.saveLogin, then fetchUserInfo runs, and both its success and its error end in
 * onLoginSuccess. onLoginSuccess opens the target page read from the launching intent in onCreate,
 * or returns RESULT_OK. A finished registration comes back through onActivityResult and logs in
 * with the returned credentials. The progress shown in sendLogin is hidden in each callback that
 * ends the flow.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.ErrorHandler;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.LoginReq;
import com.alnevex.base.http.entity.LoginRes;
import com.alnevex.base.http.entity.UserInfoRes;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SocialLogin;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 登录：手机号+密码，或 QQ/微信授权。
 * 登录成功后保存登录信息、发送 user.login 广播、设置推送别名，再打开 LoginRouter 传来的
 * previous_activity_class（带 jump_activity_bundle）；没有目标页面时直接关闭。
 */
public class ActLogin extends BaseActivity {

	@Bind(R.id.et_phone)
	EditText mEtPhone;
	@Bind(R.id.et_pwd)
	EditText mEtPwd;
	@Bind(R.id.btn_login)
	Button mBtnLogin;

	/** 登录后要打开的页面 */
	private Class<?> mPreviousClass;
	/** 打开该页面时带的参数 */
	private Bundle mJumpBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		navigationBar.setTitle("登录");
		navigationBar.setRightText("注册");
		initTitleBar();
		Intent intent = getIntent();
		// Missing extras leave both null, and onLoginSuccess then only sets RESULT_OK and closes.
		mPreviousClass = (Class<?>) intent.getSerializableExtra("previous_activity_class");
		mJumpBundle = intent.getBundleExtra("jump_activity_bundle");
	}

	@OnClick({R.id.btn_login, R.id.tv_forget_pwd, R.id.iv_login_qq, R.id.iv_login_wx})
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.layout_right: // 注册
				startActivityForResultByClass(ActRegist.class, ActRegist.REQUEST_CODE_REGIST);
				break;
			case R.id.btn_login:
				AppUtil.hideSoftInput(this, mBtnLogin);
				// Both inputs are trimmed, so spaces around the password are not sent.
				login(mEtPhone.getText().toString().trim(), mEtPwd.getText().toString().trim());
				break;
			case R.id.tv_forget_pwd:
				startActivityWithBundle(ActUpdatePwd.class,
						ActUpdatePwd.createArguments("找回密码", mEtPhone.getText().toString().trim(), true), false);
				break;
			case R.id.iv_login_qq:
				authorize(SHARE_MEDIA.QQ);
				break;
			case R.id.iv_login_wx:
				authorize(SHARE_MEDIA.WEIXIN);
				break;
		}
	}

	/**
	 * 注册成功后带回手机号和密码，直接登录
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful registration that returns data logs in; any other result leaves the
		// form as it was.
		if (requestCode == ActRegist.REQUEST_CODE_REGIST && resultCode == ActRegist.RESULT_REGIST_SUCCESS && data != null) {
			String phone = data.getStringExtra("_phone");
			String pwd = data.getStringExtra("_pwd");
			mEtPhone.setText(phone);
			mEtPwd.setText(pwd);
			// The returned credentials still go through login's checks and hashing.
			login(phone, pwd);
		}
	}

	/**
	 * 手机号+密码登录
	 */
	private void login(String phone, String pwd) {
		// Checks run before any request, so bad input shows a toast and sends nothing.
		if (!AppUtil.isMobileNumber(phone)) {
			AppUtil.makeToast("请输入正确的手机号");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			AppUtil.makeToast("请输入密码");
			return;
		}
		LoginReq req = new LoginReq();
		req.setCmd(ApiUrls.loginApi);
		req.setMobile(phone);
		// Only the MD5 hex of the password is sent, never the typed text.
		req.setPwd(AppUtil.md5(pwd));
		req.setPushid("#");
		sendLogin(req, null);
	}

	/**
	 * QQ/微信授权，取得 openid 和 token 后登录
	 */
	private void authorize(SHARE_MEDIA platform) {
		SocialLogin.authorize(this, platform, new SocializeListeners.AuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA platform, String openId, String accessToken, String nickname, String avatar) {
				Bundle bindArgs = new Bundle();
				bindArgs.putString("_uid", openId);
				bindArgs.putString("_token", accessToken);
				bindArgs.putString("_nickname", nickname);
				bindArgs.putString("_avatar", avatar);
				// These values go to ActRegist together if the account still has to be bound.
				bindArgs.putString("a_type", platform == SHARE_MEDIA.QQ ? "qq" : "wx");

				LoginReq req = new LoginReq();
				req.setCmd(ApiUrls.loginApi);
				req.setOpentoken(accessToken);
				req.setPushid("#");
				// The openid goes into its platform's field; any platform other than QQ is sent as
				// a WeChat id.
				if (platform == SHARE_MEDIA.QQ) {
					req.setQqopenid(openId);
				} else {
					req.setWxopenid(openId);
				}
				sendLogin(req, bindArgs);
			}

			@Override
			public void onError(SHARE_MEDIA platform, String message) {
				AppUtil.makeToast("授权失败");
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				AppUtil.makeToast("授权取消");
			}
		});
	}

	/**
	 * @param bindArgs 三方登录时的授权信息：账号还没有绑定手机号时，交给 ActRegist 绑定
	 */
	private void sendLogin(LoginReq req, final Bundle bindArgs) {
		// onFinish does nothing, so progress is hidden in onError here or later in fetchUserInfo's
		// callbacks.
		showProgress();
		CachedRequestDispatcher.getInstance().send(ApiUrls.regApiUrl, req.toJson(), "application/json", new CachingResponseHandler.ResponseCallback() {
			@Override
			public void onFinish() {
			}

			@Override
			public void onError(CachingResponseHandler.ResponseError error) {
				hideProgress();
				// For a third-party login, ERR_CODE_OTHER opens ActRegist with the auth values; a
				// phone login, or any other error type, shows the error toast.
				if (bindArgs != null && error.type == CachingResponseHandler.ErrorCode.ERR_CODE_OTHER) {
					// 三方账号未绑定手机号
					startActivityWithBundle(ActRegist.class, bindArgs, true);
				} else {
					// "登录失败" shows only when the error has no message, or for service errors.
					ErrorHandler.getInstance().handle(ActLogin.this, error.type, error.message, "登录失败");
				}
			}

			@Override
			public void onSuccess(Object results, boolean isCache) {
				// results is cast to LoginRes, the class passed to send.
				LoginRes loginRes = (LoginRes) results;
				// Stored first, then the user info is requested, so that request runs with the new
				// login.
				ActRegist.saveLogin(ActLogin.this, loginRes.getToken(), loginRes.getUid());
				fetchUserInfo(loginRes.getUid());
			}
		}, LoginRes.class);
	}

	/**
	 * 登录信息保存后获取用户信息（请求带上登录签名，才有金币和手机号）
	 */
	private void fetchUserInfo(final long uid) {
		// The uid is a number, so it is written without quotes into the hand-built JSON.
		String postJson = "{\"cmd\":\"" + ApiUrls.userGetInfo + "\",\"uid\":" + uid + "}";
		CachedRequestDispatcher.getInstance().send(ApiUrls.userApiUrl, postJson, "application/json", new CachingResponseHandler.ResponseCallback() {
			@Override
			public void onFinish() {
			}

			@Override
			public void onError(CachingResponseHandler.ResponseError error) {
				hideProgress();
				// A failed info request still completes the login, leaving the stored user info as
				// it was.
				onLoginSuccess();
			}

			@Override
			public void onSuccess(Object results, boolean isCache) {
				hideProgress();
				// Saved before navigating, so the target page can read the new user info.
				UserPrefs.saveUserInfo((UserInfoRes) results);
				onLoginSuccess();
			}
		}, UserInfoRes.class);
	}

	/**
	 * 进入目标页面
	 */
	private void onLoginSuccess() {
		if (mPreviousClass != null) {
			// The target page gets the saved bundle as its extras.
			Intent intent = new Intent(this, mPreviousClass);
			if (mJumpBundle != null) {
				intent.putExtras(mJumpBundle);
			}
			// 以 startActivityForResult 打开登录页时，目标页面的结果交回给原调用方
			if (getCallingActivity() != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			}
			startActivity(intent);
		} else {
			// With no target page, the caller only receives RESULT_OK.
			setResult(RESULT_OK);
		}
		// The login page closes in both cases.
		finish();
	}
}
