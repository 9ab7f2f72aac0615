/*
 * Collects a feedback text of at most 250 characters and a contact phone number, and submits them
 * with a complaint-or-suggestion type. The type comes from the launching intent's extras under the
 * key that createArguments writes, and otherwise stays SUGGEST. A live counter shows the current
 * length, and the phone field starts from the value stored in UserPrefs. A successful submission
 * shows a thank-you toast and closes the screen.
 */
package com.alnevex.base.act;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import butterknife.Bind;
import butterknife.OnClick;

import app.config.UserPrefs;

import titlebar.TitleGravity;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.FeedBackReq;

import app.util.AppUtil;
import app.util.ErrorHandler;

/**
 * 意见反馈
 */
public class ActFeedback extends BaseActivity {

	/**
	 * These fields are filled by the generated view binder, so their ids must exist in
	 * act_feedback.
	 */
	@Bind(R.id.tv_textSize)
	TextView mTvTextSize;
	@Bind(R.id.et_content)
	EditText mEtContent;
	@Bind(R.id.et_phone)
	EditText mEtPhone;
	@Bind(R.id.rl_rootView)
	RelativeLayout mRlRootView;

	// 最大长度
	private static final int MAX_LENGTH = 250;

	// 反馈类型
	private FeedbackType type = FeedbackType.SUGGEST;
	// 记录行数(用来判断输入内容时候超出一行，超出的话内容多了输入框就增高，这时候需要重新测量大小)
	private int lineCount = 1;

	/**
	 * The integer value, not the constant name, is what goes into the request: COMPLAIN is 1 and
	 * SUGGEST is 2.
	 */
	public static enum FeedbackType {
		// 投诉
		COMPLAIN(1),
		// 建议
		SUGGEST(2);

		private int value;

		FeedbackType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_feedback);
		initView();
	}

	private void initView() {
		navigationBar.setTitle("意见反馈");
		navigationBar.setRightText("提交");
		showContent();
		setTitleGravity(TitleGravity.LEFT);

		// 提取参数
		Bundle data = getIntent().getExtras();
		// Without this extra the default SUGGEST is kept.
		if (data != null && data.containsKey("_tag")) {
			type = (FeedbackType) data.getSerializable("_tag");
		}

		// 对edittext输入内容长度设置
		InputFilter[] filter = new InputFilter[1];
		// The length filter stops typing at 250 characters, so the counter never exceeds 250/250.
		filter[0] = new InputFilter.LengthFilter(MAX_LENGTH);
		mEtContent.setFilters(filter);
		// 控制输入内容的长度
		mTvTextSize.setText("0/" + MAX_LENGTH);
		mEtContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// For example, 12 typed characters show "12/250".
				String count_text = s.length() + "/" + MAX_LENGTH;
				mTvTextSize.setText(count_text);

				int currentLineCount = mEtContent.getLineCount();
				// 如果文本框内容量增加了则重新测量布局的大小
				if (currentLineCount != lineCount) {
					lineCount = currentLineCount;
					mRlRootView.postInvalidate();
				}

			}
		});

		// 显示账户上的手机
		mEtPhone.setText(UserPrefs.getString3("_phone"));

	}

	@Override
	@OnClick({ R.id.layout_right })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// 提交
			case R.id.layout_right:
				submit();
				break;
		}

	}

	/**
	 * 提交
	 */
	private void submit() {

		String content = mEtContent.getText().toString().trim();
		// The text is trimmed first, so input made only of whitespace is rejected with a toast.
		if (TextUtils.isEmpty(content)) {
			AppUtil.makeToast("请输入内容");
			return;
		}

		// The phone number is sent as typed, without trimming.
		FeedBackReq req = new FeedBackReq("user_feedback", content, type.getValue(), mEtPhone.getText().toString());
		CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", req.toJson(), "application/json", new CachingResponseHandler.ResponseCallback() {

			@Override
			public void onFinish() {
				// The progress shown here is hidden in both onError and onSuccess.
				showProgress();
			}

			@Override
			public void onError(CachingResponseHandler.ResponseError error) {
				hideProgress();
				ErrorHandler.getInstance().handle(ActFeedback.this, error.type, error.message, "操作失败");
			}

			@Override
			public void onSuccess(Object data, boolean fromCache) {
				hideProgress();
				AppUtil.makeToastWithDuration("提交成功，谢谢你的反馈", 1);
				// The screen closes right after the success toast.
				finish();
			}
		});
	}

	/**
	 * Callers pass this bundle as intent extras; the "_tag" key must match the one initView reads.
	 */
	public static Bundle createArguments(FeedbackType type) {
		Bundle arguments = new Bundle();
		arguments.putSerializable("_tag", type);
		return arguments;
	}

}
