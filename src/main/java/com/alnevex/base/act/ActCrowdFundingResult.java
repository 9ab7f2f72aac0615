/*
 * Shows the result of joining a crowd-funding round: the item title, how many codes were bought,
 * and the codes themselves, all taken from a JoinRes passed as a parcelable. "Join again" closes
 * the screen with RESULT_OK, and the other button opens the record list.
 */
package com.alnevex.base.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.JoinRes;

/**
 * 支付结果<br>
 */
public class ActCrowdFundingResult extends BaseActivity {

	private JoinRes joinResult;
	private String title;

	@Bind(R.id.tv_name)
	TextView mTvName;
	
	@Bind(R.id.tv_join_num)
	TextView mTvJoinNum;
	@Bind(R.id.tv_number)
	TextView mTvNumber;
	@Bind(R.id.tv_code)
	TextView mTvCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getIntent().getExtras();
		// Without the "_obj" extra the screen closes and returns before any layout is set, so
		// showResult never runs.
		if (data != null&& data.containsKey("_obj")) {
			joinResult = data.getParcelable("_obj");
			title = data.getString("_tag");
		}else {
			finish();
			return;
		}
		// The layout has to be set before showResult, because showResult writes into the bound
		// text views.
		setContentView(R.layout.act_crowdfunding_result);
		showResult();
	}

	private void showResult() {
		navigationBar.setTitle("支付结果");
		
		mTvName.setText(title);
		// The join count and the number field both show the size of the codes list.
		mTvJoinNum.setText(""+joinResult.getUsercodes().size());
		mTvNumber.setText(""+joinResult.getUsercodes().size());
		// The list's text form has its outer brackets cut off, so [101, 102] is shown as "101,
		// 102".
		mTvCode.setText("夺宝号码："+joinResult.getUsercodes().toString().substring(1, joinResult.getUsercodes().toString().length()-1));
		
		hideProgress();
	}
	
	
	@OnClick({R.id.btn_again_join, R.id.btn_see_record})
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.btn_again_join:
				//再次参与 直接关闭
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.btn_see_record:
				startActivityWithFlag(ActIndianaRecordList.class, false);
				break;
		}
	}
	
	/**
	 * Packs the result and title under the "_obj" and "_tag" keys that onCreate reads.
	 */
	public static Bundle buildArguments(JoinRes result, String title) {
		Bundle args = new Bundle();
		args.putParcelable("_obj", result);
		args.putString("_tag", title);
		return args;
	}
}
