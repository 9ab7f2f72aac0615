/*
 * Runs a two-page password reset: the first page sends an SMS code to a phone number and checks
 * the code the user types, and the second page submits the new password. The three buttons reach
 * one onClick, which calls requestCode, verifySmsCode or submitNewPassword. Each of these builds a
 * JSON request, sends it through the shared dispatcher and reacts in callbacks. State carries
 * across the steps: requestCode records sentPhone and codeSent, verifySmsCode stores verifyCode,
 * and submitNewPassword reuses both, so the steps only work in that order. Launch extras decide
 * whether the phone can be edited and whether the password is the business one, which changes the
 * validation rules and the endpoint.
 */
package com.alnevex.base.act;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.ErrorHandler;

import titlebar.TitleGravity;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.ReqCodeReq;
import com.alnevex.base.http.entity.UpdatePwdReq;
import com.alnevex.base.http.entity.VerifyCodeReq;

/**
 * 更新密码
 */
public class ActUpdatePwd extends BaseActivity {

    /**
     * Keys shared by createArguments and onCreate; the phone itself travels under the literal
     * "_phone" key.
     */
    private static final String EXTRA_IS_EDIT_PHONE = "is_edit_phone";
    private static final String EXTRA_IS_BUSINESS_PASS = "is_business_pass";

    /**
     * The flipper's child 1 is shown once the code is verified, and child 0 is the page that back
     * returns to.
     */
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
    @Bind(R.id.et_pwd)
    EditText mEtPwd;
    @Bind(R.id.et_pwdRe)
    EditText mEtPwdRe;

    /** 是否允许编辑电话号码 */
    private boolean isEditPhone;
    /** 初始电话号码 */
    private String initialPhone;

    /** 是否商户密码? */
    private boolean isBusinessPass;

    /** 是否已成功发送验证码 */
    private boolean codeSent;

    /** 倒计时（获取验证码） */
    private CountDownTimer countDownTimer;

    /** 已发送验证码的电话号码 */
    private String sentPhone;

    /** 验证码 */
    private String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below uses the layout's views, so the content view is set first.
        setContentView(R.layout.act_update_pwd);
        initViews();
        Bundle extras = getIntent().getExtras();
        // Each key is read only if present, so a missing extra leaves its field at false or null;
        // with no extras at all the phone is locked and read from preferences.
        if (extras != null) {
            if (extras.containsKey(EXTRA_IS_EDIT_PHONE)) {
                isEditPhone = extras.getBoolean(EXTRA_IS_EDIT_PHONE, false);
            }
            if (extras.containsKey("_phone")) {
                initialPhone = extras.getString("_phone");
            }
            if (extras.containsKey(EXTRA_IS_BUSINESS_PASS)) {
                isBusinessPass = extras.getBoolean(EXTRA_IS_BUSINESS_PASS, false);
            }
        }
        // An editable phone starts with the passed number if one was given; otherwise the field is
        // locked and shows the number saved in preferences, ignoring any passed phone.
        if (isEditPhone) {
            if (!TextUtils.isEmpty(initialPhone))
                mEtPhone.setText(initialPhone);
            mEtPhone.setEnabled(true);
        } else {
            mEtPhone.setEnabled(false);
            mEtPhone.setText(UserPrefs.getString3("_phone"));
        }
        // The watchers are added after the initial setText, so prefilling does not fire them. From
        // then on the next-step button is enabled only while both phone and code are non-empty,
        // each watcher checking its own new text against the other field.
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && mEtCode.getText().length() > 0) {
                    mBtnNextStep.setEnabled(true);
                } else {
                    mBtnNextStep.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && mEtPhone.getText().length() > 0) {
                    mBtnNextStep.setEnabled(true);
                } else {
                    mBtnNextStep.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    protected void initViews() {
        navigationBar.setTitle("重置密码");
        initTitleBar();
        setTitleGravity(TitleGravity.LEFT);
    }

    /**
     * Reached through the binder's listeners for the three buttons; the base class's onClick runs
     * first.
     */
    @Override
    @OnClick({R.id.btn_submit, R.id.btn_getCode, R.id.btn_nextStep})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_getCode:
                requestCode();
                break;
            case R.id.btn_nextStep:
                verifySmsCode();
                break;
            case R.id.btn_submit:
                submitNewPassword();
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestCode() {
        // The number is validated before any request is built, so an invalid number only shows a
        // toast.
        final String phone = mEtPhone.getText().toString().trim();
        if (!AppUtil.isMobileNumber(phone)) { // 若手机号码错误
            AppUtil.makeToast("请输入正确的手机号");
            return;
        }
        ReqCodeReq reqCodeReq = new ReqCodeReq("req_sms_code", phone, 2);
        CachedRequestDispatcher.getInstance().send("http://api.backend.example:9012/v2/regapi",
                reqCodeReq.toJson(), "application/json",
                new CachingResponseHandler.ResponseCallback() {

                    @Override
                    public void onFinish() {
                        showProgress();
                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        hideProgress();
                        // A generic error with code -2 is reported as an unregistered number;
                        // every other error goes to the shared handler with no extra message.
                        if (error.type == CachingResponseHandler.ErrorCode.ERR_CODE_OTHER
                                && error.code == -2) { // 若手机号未注册
                            AppUtil.makeToast("该手机号未注册");
                        } else
                            ErrorHandler.getInstance().handle(ActUpdatePwd.this, error.type, error.message, null);
                    }

                    @Override
                    public void onSuccess(Object response, boolean fromCache) {
                        // The number is kept in sentPhone so later steps use the number the code
                        // went to, even if the field is edited after the countdown unlocks it.
                        codeSent = true;
                        sentPhone = phone;
                        mEtPhone.setEnabled(false);
                        mBtnGetCode.setEnabled(false);
                        // Any earlier timer is cancelled first so two timers never update the
                        // button label at once.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // Counts down 60 seconds in one-second ticks, and the label shows whole
                        // seconds left: 59400 ms remaining shows 59. When it ends, the button and
                        // the phone field are unlocked so a new code can be requested.
                        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                mBtnGetCode.setText(String.format("重新获取(%d)", millisUntilFinished / 1000));
                            }

                            @Override
                            public void onFinish() {
                                mBtnGetCode.setText("重新获取");
                                mBtnGetCode.setEnabled(true);
                                mEtPhone.setEnabled(true);
                            }
                        }.start();
                        hideProgress();
                    }
                });
    }

    /**
     * 验证验证码
     */
    private void verifySmsCode() {
        // The typed code is kept in verifyCode for submitNewPassword, which sends it again with
        // the new password.
        verifyCode = mEtCode.getText().toString().trim();
        // Verification needs a code sent during this screen's lifetime, and codeSent is only set
        // by a successful requestCode.
        if (!codeSent) {
            AppUtil.makeToast("请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            AppUtil.makeToast("请输入验证码");
            return;
        }
        // Sends sentPhone rather than the phone field's current text.
        VerifyCodeReq verifyCodeReq = new VerifyCodeReq("verify_sms_code", sentPhone, verifyCode);
        CachedRequestDispatcher.getInstance().send("http://api.backend.example:9012/v2/regapi",
                verifyCodeReq.toJson(), "application/json",
                new CachingResponseHandler.ResponseCallback() {
                    @Override
                    public void onFinish() {
                        navigationBar.setLoading(true);
                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        navigationBar.setLoading(false);
                        ErrorHandler.getInstance().handle(ActUpdatePwd.this, error.type, error.message, null);
                    }

                    @Override
                    public void onSuccess(Object response, boolean fromCache) {
                        navigationBar.setLoading(false);
                        // On success the flipper slides to child 1, the new-password page.
                        mVfContent.setOutAnimation(ActUpdatePwd.this, R.anim.push_left_out);
                        mVfContent.setInAnimation(ActUpdatePwd.this, R.anim.push_right_in);
                        mVfContent.setDisplayedChild(1);
                    }
                });
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        String pwd = mEtPwd.getText().toString().trim();
        String pwdRe = mEtPwdRe.getText().toString().trim();
        // A business password may be empty or 4 to 12 characters: "" passes and "abc" (3
        // characters) fails. Any other password must pass AppUtil.isValidPassword.
        if (isBusinessPass) {
            if (!TextUtils.isEmpty(pwd) && (pwd.length() < 4 || pwd.length() > 12)) {
                AppUtil.makeToast("置空或输入4-12位密码");
                return;
            }
        } else if (!AppUtil.isValidPassword(pwd)) {
            AppUtil.makeToastFromResource(R.string.pwd_input_illegal);
            return;
        }
        // The repeat must match exactly after trimming, so an empty business password needs an
        // empty repeat too.
        if (!TextUtils.equals(pwd, pwdRe)) {
            AppUtil.makeToast("两次密码输入不一致");
            return;
        }
        String params;
        String url;
        // Business passwords go to a different endpoint along with the business id from
        // preferences, and an empty one is sent as an empty string instead of a hash; otherwise
        // the MD5 of the password is sent.
        if (isBusinessPass) {
            UpdatePwdReq request = new UpdatePwdReq("store_change_pwd",
                    UserPrefs.getBusinessId(), sentPhone, verifyCode, TextUtils.isEmpty(pwd) ? "" : AppUtil.md5(pwd));
            params = request.toJson();
            url = "http://api.backend.example:9012/v2/userapi";
        } else {
            UpdatePwdReq request = new UpdatePwdReq("change_pwd", sentPhone, verifyCode,
                    AppUtil.md5(pwd));
            params = request.toJson();
            url = "http://api.backend.example:9012/v2/regapi";
        }
        CachedRequestDispatcher.getInstance().send(url, params, "application/json",
                new CachingResponseHandler.ResponseCallback() {
                    @Override
                    public void onFinish() {
                        navigationBar.setLoading(true);
                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        navigationBar.setLoading(false);
                        // Unlike the other two requests, this one passes the handler a message
                        // saying the parameters or the code were wrong.
                        ErrorHandler.getInstance().handle(ActUpdatePwd.this, error.type, error.message,
                                "参数错误或验证码错误");
                    }

                    @Override
                    public void onSuccess(Object response, boolean fromCache) {
                        navigationBar.setLoading(false);
                        AppUtil.makeToast("修改密码成功");
                        // A successful change closes the screen.
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the views of a destroyed activity.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        // On the password page, back returns to child 0 with reversed slide animations instead of
        // leaving; only from child 0 does back close the screen.
        if (mVfContent.getDisplayedChild() == 1) {
            mVfContent.setOutAnimation(this, R.anim.push_right_out);
            mVfContent.setInAnimation(this, R.anim.push_left_in);
            mVfContent.setDisplayedChild(0);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Same as the four-argument form with the business flag set to false.
     */
    public static Bundle createArguments(String tag, String phone, boolean isEditPhone) {
        return createArguments(tag, phone, isEditPhone, false);
    }

    public static Bundle createArguments(String tag, String phone, boolean isEditPhone,
                                         boolean isBusinessPass) {
        // Packs the phone and the two flags that onCreate reads back, plus a tag under "_tag".
        Bundle args = new Bundle();
        args.putString("_tag", tag);
        args.putBoolean(EXTRA_IS_EDIT_PHONE, isEditPhone);
        args.putString("_phone", phone);
        args.putBoolean(EXTRA_IS_BUSINESS_PASS, isBusinessPass);
        return args;
    }
}
