/*
 * Shows a fixed review-status screen from its layout and sets only the navigation bar title.
 */
package com.alnevex.base.act;

import android.os.Bundle;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;

/**
 * 审核状态
 */
public class ActVerifying extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_verifying);
		navigationBar.setTitle("审核状态");
	}

}
