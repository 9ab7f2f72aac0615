/*
 * Shows the business agreement screen: the agree button moves on to business registration, and the
 * agreement text opens the agreement page in a web view. onClick is wired by the matching view
 * binder, and its double-click check stops a quick second tap from opening either screen twice.
 */
package com.alnevex.base.act.business;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import app.util.AppUtil;

import com.alnevex.base.R;
import com.alnevex.base.act.ActWebView;
import com.alnevex.base.base.BaseActivity;

/**
 * 商家协议
 *
 */

public class ActBusinessAgreement extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_business_agreement);
		setupView();
	}

	private void setupView() {
		navigationBar.setTitle("商家协议");
		showContent();
	}

	@Override
	@OnClick({R.id.btn_agree, R.id.tv_agreement})
	public void onClick(View view) {
		if (!AppUtil.isDoubleClick()) {
			super.onClick(view);
			switch (view.getId()) {
				case R.id.btn_agree:
					startActivityWithFlag(ActRegistBusiness.class, true);
					break;
				case R.id.tv_agreement:
					startActivityWithBundle(ActWebView.class, ActWebView.buildArgs(
							"http://www.shop.example/prod/webapp/html/store.html",
							"商家协议"), false);
					break;
			}
		}
	}
}
