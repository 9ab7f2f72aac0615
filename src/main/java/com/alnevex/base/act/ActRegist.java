/*
 * Runs phone-number sign-up across two pages of a ViewFlipper. Page 0 requests and verifies an SMS
 * code, then page 1 takes a password, its repeat and an optional referral code. Registration then
 * returns the phone and password to the caller through the activity result. When started with
 * third-party uid and token extras, next-step skips verification and instead logs in with the code
 * and open id. It then saves the login, fetches user info and opens the home screen. mCodeSent,
 * mPhone and mCode carry state from requestCode to the later steps, so a code request must succeed
 * before anything else can proceed.
 */
package com.alnevex.base.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.ErrorHandler;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.app.AppApplication;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.CommRes;
import com.alnevex.base.http.entity.LoginReq;
import com.alnevex.base.http.entity.LoginRes;
import com.alnevex.base.http.entity.RegAuthRes;
import com.alnevex.base.http.entity.RegisterReq;
import com.alnevex.base.http.entity.ReqCodeReq;
import com.alnevex.base.http.entity.UserInfoRes;
import com.alnevex.base.http.entity.VerifyCodeReq;
import com.umeng.message.PushAgent;

public class ActRegist extends BaseActivity {

	/**
	 * Result code set together with the phone and password extras when plain registration
	 * succeeds.
	 */
	public final static int RESULT_REGIST_SUCCESS = 1901;
	public final static int REQUEST_CODE_REGIST = 1902;
	@Bind(R.id.vf_content)
	ViewFlipper mVfContent;
	@Bind(R.id.btn_getCode)
	Button mBtnGetCode;
	@Bind(R.id.btn_nextStep)
	Button mBtnNextStep;
	@Bind(R.id.btn_submit)
	Button mBtnSubmit;
	@Bind(R.id.et_phone)
	EditText mEtPhone;
	@Bind(R.id.et_code)
	EditText mEtCode;
	@Bind(R.id.et_oldUid)
	EditText mEtOldUid;
	@Bind(R.id.et_pwd)
	EditText mEtPwd;
	@Bind(R.id.et_pwdRe)
	EditText mEtPwdRe;
	@Bind(R.id.tv_user_agreement)
	TextView mTvUserAgree;
	@Bind(R.id.cb_agreement)
	CheckBox mCheck;
	private String mCode;
	/**
	 * The number the code was actually sent to, captured on success, so later requests use it
	 * rather than whatever the phone field holds now.
	 */
	private String mPhone;
	/**
	 * Becomes true on the first successful code request and is never reset, so later steps keep
	 * working after a resend.
	 */
	private boolean mCodeSent;
	private String mOpenId;
	private String mOpenToken;
	private String mNickname;
	private String mAvatar;

	private String mAuthType;// 三方登陆平台的类型
	private String mReferCode;// 介绍码
	/**
	 * Resend countdown, kept so it can be cancelled on a new request or on destroy.
	 */
	private CountDownTimer mTimer;
	private boolean mIsThirdParty = false;// 是否是三方登陆

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_regist);
		initView();
	}

	private void initView() {
		navigationBar.setTitle("注册");
		initTitleBar();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Third-party mode needs both keys present; the title changes here even if the values
			// then prove empty.
			if (extras.containsKey("_uid") && extras.containsKey("_token")) {
				mIsThirdParty = true;
				mOpenId = extras.getString("_uid");
				mOpenToken = extras.getString("_token");
				mNickname = extras.getString("_nickname");
				mAvatar = extras.getString("_avatar");
				mAuthType = extras.getString("a_type");

				navigationBar.setTitle("绑定手机号");
				// An empty open id or token falls back to plain registration with the normal flow.
				if (TextUtils.isEmpty(mOpenId) || TextUtils.isEmpty(mOpenToken)) {
					mIsThirdParty = false;
				}
			}
		}
		if (mIsThirdParty) {
			// In third-party mode this button finishes sign-up directly instead of moving to the
			// password page.
			mBtnNextStep.setText("完成注册");
		}
		mEtCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Next-step is enabled only when a code was sent, the code field is non-empty and
				// the agreement is checked; for example, typing a code before requesting one keeps
				// it disabled.
				if (mCodeSent && s.length() > 0 && mCheck.isChecked()) {
					mBtnNextStep.setEnabled(true);
				} else {
					mBtnNextStep.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking re-enables next-step only if the other two conditions hold, while
				// unchecking always disables it.
				if (isChecked) {
					if (mCodeSent && !TextUtils.isEmpty(mEtCode.getText().toString().trim())) {
						mBtnNextStep.setEnabled(true);
					}
				} else {
					mBtnNextStep.setEnabled(false);
				}
			}
		});
	}

	@OnClick({R.id.tv_user_agreement, R.id.btn_nextStep, R.id.btn_getCode, R.id.btn_submit})
	@Override
	public void onClick(View v) {
		// The base class handles its own views first; this class then tells its buttons apart by
		// reference.
		super.onClick(v);
		if (v == mBtnNextStep) {
			if (mIsThirdParty) {
				register();
			} else {
				verifyCode();
			}
		} else if (v == mBtnGetCode) {
			requestCode();
		} else if (v == mBtnSubmit) {
			AppUtil.hideSoftInput(this, mBtnSubmit);
			register();
		} else if (v == mTvUserAgree) {
			Bundle args = ActWebView.buildArgs("http://www.regapp.example/prod/webapp/html/user.html", "用户使用协议");
			startActivityWithBundle(ActWebView.class, args, false);
		}
	}

	/*
	* 获取短信验证码
	* */
	private void requestCode() {
		final String phone = mEtPhone.getText().toString().trim();
		// An invalid number stops here, before any network request is sent.
		if (!AppUtil.isMobileNumber(phone)) {
			AppUtil.makeToast("请输入正确的手机号");
			return;
		}
		ReqCodeReq reqCodeReq = null;
		// The third constructor argument is 3 in third-party mode and 1 otherwise.
		if (mIsThirdParty) {
			reqCodeReq = new ReqCodeReq("req_sms_code", phone, 3);
		} else {
			reqCodeReq = new ReqCodeReq("req_sms_code", phone, 1);
		}
		CachedRequestDispatcher.getInstance().send("http://api.regapp.example:9012/v2/regapi", reqCodeReq.toJson(), "application/json", new CachingResponseHandler.ResponseCallback() {
			@Override
			public void onFinish() {
				showProgress();
			}

			@Override
			public void onError(CachingResponseHandler.ResponseError error) {
				hideProgress();
				// Error code -3 of the other-error type is shown as an already-registered message;
				// every other failure goes to ErrorHandler with a generic fallback text.
				if (error.type == CachingResponseHandler.ErrorCode.ERR_CODE_OTHER && error.code == -3) {
					AppUtil.makeToast("该手机号已注册，请直接登录");
				} else {
					ErrorHandler.getInstance().handle(ActRegist.this, error.type, error.message, "获取验证码失败");
				}
			}

			@Override
			public void onSuccess(Object results, boolean isCache) {
				hideProgress();
				mCodeSent = true;
				mPhone = phone;
				// The phone field and the resend button stay locked until the countdown ends, so
				// the code and mPhone stay matched.
				mEtPhone.setEnabled(false);
				mBtnGetCode.setEnabled(false);
				// Any earlier timer is cancelled so two countdowns never write to the button at
				// once.
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				// Sixty seconds with one-second ticks; integer division shows whole seconds, e.g.
				// 45500 ms left displays 45.
				mTimer = new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						mBtnGetCode.setText(String.format("重新获取(%d)", millisUntilFinished / 1000));
					}

					@Override
					public void onFinish() {
						// After the countdown the number can be edited and a new code requested,
						// while mCodeSent stays true.
						mBtnGetCode.setText("重新获取");
						mBtnGetCode.setEnabled(true);
						mEtPhone.setEnabled(true);
					}
				}.start();
			}
		});
	}

	/**
	 * 校验验证码
	 */
	private void verifyCode() {
		// mCode is stored in a field so register can send the same code on the password page.
		mCode = mEtCode.getText().toString().trim();
		if (!mCodeSent) {
			AppUtil.makeToast("请先获取验证码");
			return;
		}
		if (TextUtils.isEmpty(mCode)) {
			AppUtil.makeToast("请输入验证码");
			return;
		}

		VerifyCodeReq verifyCodeReq = new VerifyCodeReq("verify_sms_code", mPhone, mCode);
		CachedRequestDispatcher.getInstance().send("http://api.regapp.example:9012/v2/regapi", verifyCodeReq.toJson(), "application/json", new CachingResponseHandler.ResponseCallback() {
			@Override
			public void onFinish() {
				showProgress();
			}

			@Override
			public void onError(CachingResponseHandler.ResponseError error) {
				hideProgress();
				ErrorHandler.getInstance().handle(ActRegist.this, error.type, error.message, "校验验证码失败");
			}

			@Override
			public void onSuccess(Object results, boolean isCache) {
				hideProgress();
				mVfContent.setOutAnimation(ActRegist.this, R.anim.push_left_out);
				mVfContent.setInAnimation(ActRegist.this, R.anim.push_right_in);
				// A verified code slides the flipper to page 1, the password page.
				mVfContent.setDisplayedChild(1);
			}
		}, CommRes.class);
	}

	/**
	 * 注册
	 */
	private void register() {
		// pwd is final because the success callback puts it into the result intent.
		final String pwd = mEtPwd.getText().toString().trim();
		String pwdRe = mEtPwdRe.getText().toString().trim();
		mReferCode = mEtOldUid.getText().toString().trim();

		// Plain registration validates the passwords, while third-party mode checks the code here
		// because it never ran verifyCode.
		if (!mIsThirdParty) {
			if (!AppUtil.isValidPassword(pwd)) {
				AppUtil.makeToastFromResource(R.string.pwd_input_illegal);
				return;
			}
			if (!TextUtils.equals(pwd, pwdRe)) {
				AppUtil.makeToast("两次密码输入不一致");
				return;
			}
		} else {
			mCode = mEtCode.getText().toString().trim();
			if (!mCodeSent) {
				AppUtil.makeToast("请先获取验证码");
				return;
			}
			if (TextUtils.isEmpty(mCode)) {
				AppUtil.makeToast("请输入验证码");
				return;
			}
		}

		if (mIsThirdParty) {
			// Only "qq" (type 1) and "wx" (type 2) start a login; any other auth type does
			// nothing.
			switch (mAuthType) {
				case "qq":
					loginWithThirdParty(1, mOpenId, mOpenToken);
					break;
				case "wx":
					loginWithThirdParty(2, mOpenId, mOpenToken);
					break;
			}
		} else {
			RegisterReq req = new RegisterReq();
			req.setCmd("register");
			req.setMobile(mPhone);
			req.setCode(mCode);
			// The password is sent as its MD5 hash, and the referral is added only when the user
			// typed one.
			req.setPwd(AppUtil.md5(pwd));
			if (!TextUtils.isEmpty(mReferCode)) {
				req.setRefer(mReferCode);
			}
			CachedRequestDispatcher.getInstance().send("http://api.regapp.example:9012/v2/regapi", req.toJson(), "application/json", new CachingResponseHandler.ResponseCallback() {
				@Override
				public void onFinish() {
					showMessage("正在注册，请稍等...");
				}

				@Override
				public void onError(CachingResponseHandler.ResponseError error) {
					hideProgress();
					if (error.type == CachingResponseHandler.ErrorCode.ERR_CODE_OTHER) {
						// Error codes -1 to -4 map to bad code, number already registered,
						// registration failed and bad password; any other code shows registration
						// failed.
						switch (error.code) {
							case -1:
								AppUtil.makeToast("验证码错误");
								break;
							case -2:
								AppUtil.makeToast("手机号码已经被注册");
								break;
							case -3:
								AppUtil.makeToast("注册失败");
								break;
							case -4:
								AppUtil.makeToast("密码参数错误");
								break;
							default:
								AppUtil.makeToast("注册失败");
						}
					} else {
						ErrorHandler.getInstance().handle(ActRegist.this, error.type, error.message, null);
					}
				}

				@Override
				public void onSuccess(Object results, boolean isCache) {
					hideProgress();
					AppUtil.makeToast("注册成功");
					Intent data = new Intent();
					data.putExtra("_phone", mPhone);
					// The result carries the plain password the user typed, not the hash that was
					// sent.
					data.putExtra("_pwd", pwd);
					setResult(RESULT_REGIST_SUCCESS, data);
					finish();
				}
			}, RegAuthRes.class);
		}
	}

	/**
	 * 三方登陆绑定手机一键登陆
	 */
	private void loginWithThirdParty(int type, final String id, final String token) {
		LoginReq req = new LoginReq();
		req.setCmd("login");
		req.setMobile(mPhone);
		req.setOpentoken(token);
		// The open id goes into the qq or wx field by type, and any type other than 1 counts as
		// wx.
		req.setPushid("#");
		req.setCode(mCode);
		if (!TextUtils.isEmpty(mReferCode)) {
			req.setRefer(mReferCode);
		}
		if (type == 1) {
			req.setQqopenid(id);
		} else {
			req.setWxopenid(id);
		}

		CachedRequestDispatcher.getInstance().send("http://api.regapp.example:9012/v2/regapi", req.toJson(), "application/json", new CachingResponseHandler.ResponseCallback() {
			@Override
			public void onFinish() {
				showProgress();
			}

			@Override
			public void onError(CachingResponseHandler.ResponseError error) {
				hideProgress();
				ErrorHandler.getInstance().handle(ActRegist.this, error.type, error.message, "登录失败", true);
			}

			@Override
			public void onSuccess(Object results, boolean isCache) {
				hideProgress();
				LoginRes loginRes = (LoginRes) results;
				// 先保存登录信息，获取用户信息的请求才带上登录签名
				saveLogin(ActRegist.this, loginRes.getToken(), loginRes.getUid());
				// The user-info request follows the save, so it is signed with the new login.
				fetchUserInfo(loginRes.getToken(), loginRes.getUid());
			}
		}, LoginRes.class);
	}

	/**
	 * 登陆获取用户信息
	 */
	private void fetchUserInfo(final String token, final long uid) {
		String url = "http://api.regapp.example:9012/v2/userapi";
		String postJson = "{\"cmd\":\"user_get_info\",\"uid\":" + uid + "}";
		CachedRequestDispatcher.getInstance().send(url, postJson, "application/json", new CachingResponseHandler.ResponseCallback() {
			@Override
			public void onFinish() {

			}

			@Override
			public void onError(CachingResponseHandler.ResponseError error) {
				// A failed user-info fetch still enters home, so login does not depend on it.
				enterHome(token, uid);
			}

			@Override
			public void onSuccess(Object results, boolean isCache) {
				UserInfoRes userInfo = (UserInfoRes) results;
				UserPrefs.saveUserInfo(userInfo);
				enterHome(token, uid);
			}
		}, UserInfoRes.class);
	}

	/**
	 * 进入首页
	 */
	private void enterHome(final String token, final long uid) {
		// 进入首页
		startActivityWithFlag(ActHome.class, true);
	}

	/**
	 * 保存登录信息，通知登录，设置推送别名（ActLogin 也经由此处）
	 */
	static void saveLogin(Context context, String token, final long uid) {
		// The auth flag, token and uid are stored before the broadcast, so receivers can read
		// them.
		UserPrefs.setLoginAuth(true);
		UserPrefs.setToken(token); // 保存登录Token
		UserPrefs.setUid(uid); // 保存登录uid
		context.sendBroadcast(new Intent("com.alnevex.base.action.user.login"));
		// 设置友盟推送别名
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The uid is registered as the push alias on a background thread, and a
					// failure is only printed.
					PushAgent.getInstance(AppApplication.getInstance()).addAlias(uid + "", "boai");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from touching views after the activity is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// Back on the password page returns to page 0 with reversed animations instead of leaving
		// the activity.
		if (mVfContent.getDisplayedChild() == 1) {
			mVfContent.setOutAnimation(this, R.anim.push_right_out);
			mVfContent.setInAnimation(this, R.anim.push_left_in);
			mVfContent.setDisplayedChild(0);
		} else {
			super.onBackPressed();
		}
	}
}
