/*
 * Asks a merchant to confirm the store password before the store home opens. Login sends the
 * trimmed input, MD5-hashed, together with the business id as a store_login command. Any
 * successful response opens ActBusinessHome; errors go to ErrorHandler with a fallback message.
 * The title bar's right text opens ActUpdatePwd in its password-recovery form.
 */
package com.alnevex.base.act.business;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.ErrorHandler;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.act.ActUpdatePwd;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.BusinessValidatePwdReq;
import com.alnevex.base.http.entity.CommRes;

public class ActBusinessPwdValidate extends BaseActivity {
    @Bind(R.id.et_pwd)
    EditText mEtPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_business_pwd_validate);
        navigationBar.setTitle("商家密码验证");
        navigationBar.setRightText("忘记密码");
        // Nothing is fetched on open, so the content view is shown straight away instead of a
        // loading view.
        showContent();
    }

    @OnClick({R.id.btn_login, R.id.layout_right})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                submitPassword();
                break;
            case R.id.layout_right:
                startActivityWithBundle(ActUpdatePwd.class,
                        ActUpdatePwd.createArguments("找回密码", null, false, true), false);
                break;
        }
    }

    private void submitPassword() {
        // Only the MD5 of the trimmed text is sent, so leading and trailing spaces never count as
        // part of the password.
        String self = mEtPwd.getText().toString().trim();
        String action = "http://api.example:9012/v2/userapi";
        BusinessValidatePwdReq req = new BusinessValidatePwdReq("store_login", UserPrefs.getBusinessId(), AppUtil.md5(self));
        String content = req.toJson();
        CachedRequestDispatcher.getInstance().send(action, content, "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {
                // The progress view is shown in onFinish and hidden again in both onError and
                // onSuccess.
                showProgress();
            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
                hideProgress();
                ErrorHandler.getInstance().handle(ActBusinessPwdValidate.this, error.type, error.message, "操作失败");
            }

            @Override
            public void onSuccess(Object o, boolean fromCache) {
                // The CommRes body is never inspected: reaching onSuccess is enough to move on to
                // the store home.
                hideProgress();
                startActivityWithFlag(ActBusinessHome.class, true);

            }
        }, CommRes.class);
    }
}
