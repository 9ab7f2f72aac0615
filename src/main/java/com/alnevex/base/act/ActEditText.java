/*
 * Edits a single piece of text configured by intent extras and returns the trimmed result as the
 * "content" extra of an OK result. setupFromIntent applies the title, line mode, input type, hint,
 * initial text, length limits, tips and right-button label, then registers the activity as its own
 * TextWatcher. afterTextChanged keeps the character counter current and redraws the root layout
 * when the line count changes. saveAndFinish checks emptiness and minimum length before finishing.
 */
package com.alnevex.base.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtil;

import titlebar.TitleGravity;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;

public class ActEditText extends BaseActivity implements TextWatcher
{
	/**
	 * These are assigned by ActEditText$$ViewBinder.bind and set back to null by its unbind.
	 */
	@Bind(R.id.et_content)
	EditText mEtContent;
	@Bind(R.id.tv_textSize)
	TextView mTvTextSize;
	@Bind(R.id.tv_tips)
	TextView mTvTips;
	@Bind(R.id.tv_bottomTips)
	TextView mTvBottomTips;
	@Bind(R.id.rl_rootView)
	RelativeLayout mRlRootView;

	private Bundle extras;
	/**
	 * -1 means no maximum: no length filter is installed and the counter is hidden.
	 */
	private int maxSize = -1;
	/**
	 * -1 turns off the minimum-length check in saveAndFinish.
	 */
	private int minSize = -1;
	/**
	 * When true, text that is empty after trimming may be returned instead of prompting for input.
	 */
	private boolean saveWhenEmpty = false;
	/**
	 * Line count at the last edit; afterTextChanged compares against it so it redraws only when
	 * the count changes.
	 */
	private int lastLineCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_text);

		setupFromIntent();
	}

	@Override
	@OnClick({ R.id.layout_left, R.id.layout_right })
	public void onClick(View view)
	{
		if (view.getId() == R.id.layout_left)
		{
			AppUtil.hideSoftInput(this, mEtContent);
		}
		else if (view.getId() == R.id.layout_right)
		{
			saveAndFinish();
		}
		// Runs after either branch, including after saveAndFinish has called finish.
		super.onClick(view);
	}

	@Override
	public void onBackPressed()
	{
		AppUtil.hideSoftInput(this, mEtContent);
		super.onBackPressed();
	}

	private void setupFromIntent()
	{
		navigationBar.setRightText("保存");
		initTitleBar();
		setTitleGravity(TitleGravity.LEFT);

		extras = getIntent().getExtras();
		if (extras != null)
		{
			if (extras.containsKey("title"))
			{
				navigationBar.setTitle(extras.getString("title"));
			}
			else
			{
				navigationBar.setTitle("修改内容");
			}
			if (extras.containsKey("is_single"))
			{ // 是否单行
				boolean isSingle = extras.getBoolean("is_single");
				mEtContent.setSingleLine(isSingle);
			}
			else
			{
				// Without "is_single" the field shows at least three lines.
				mEtContent.setMinLines(3);
			}
			if (extras.containsKey("input_type"))
			{//输入类型
				// password
				int inputType = extras.getInt("input_type", 0);
				// The value 0x90 gets a password transformation; any other value is applied
				// directly as the input type.
				if (inputType == 0x90)
				{
					mEtContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				else
				{
					mEtContent.setInputType(inputType);
				}
			}
			if (extras.containsKey("hint"))
			{
				String hint = extras.getString("hint");
				mEtContent.setHint(hint);
			}
			if (extras.containsKey("content"))
			{
				String content = extras.getString("content");
				mEtContent.setText(content);
				mEtContent.requestFocus(View.FOCUS_RIGHT);
			}
			if (extras.containsKey("min_size"))
			{
				minSize = extras.getInt("min_size", -1);
			}
			if (extras.containsKey("max_size"))
			{
				// 最大算入字数
				maxSize = extras.getInt("max_size", -1);
				// Limits the typed length to maxSize characters.
				InputFilter[] filters = { new InputFilter.LengthFilter(maxSize) };
				mEtContent.setFilters(filters);
				String content = mEtContent.getText().toString().trim();
				// The counter starts from the trimmed length of any prefilled text.
				mTvTextSize.setText(content.length() + "/" + maxSize);
			}
			else
			{
				mTvTextSize.setVisibility(View.GONE);
			}
			if (extras.containsKey("is_save_null"))
			{
				saveWhenEmpty = extras.getBoolean("is_save_null");
			}
			if (extras.containsKey("tips"))
			{//上面的提示语
				mTvTips.setVisibility(View.VISIBLE);
				mTvTips.setText(extras.getString("tips"));
			}
			if (extras.containsKey("tips2"))
			{//底下的提示语
				mTvBottomTips.setVisibility(View.VISIBLE);
				mTvBottomTips.setText(extras.getString("tips2"));
			}
			if (extras.containsKey("bar_right"))
			{
				navigationBar.setRightText(extras.getString("bar_right"));
			}
		}
		else
		{
			navigationBar.setTitle("修改内容");
		}

		// Registered last, so the setText call above does not trigger afterTextChanged.
		mEtContent.addTextChangedListener(this);
	}

	private void saveAndFinish()
	{
		String str = mEtContent.getText().toString().trim();
		// Empty text is refused unless saveWhenEmpty is set; only then are the length checks
		// reached with empty text.
		if (TextUtils.isEmpty(str) && !saveWhenEmpty)
		{
			AppUtil.makeToast("请先输入内容");
		}
		else if (minSize != -1)
		{
			// Empty text passes here only because saveWhenEmpty let it through above. With minSize
			// 4, "ab" shows the too-short toast and "abcd" is returned.
			if (str.length() >= minSize || TextUtils.isEmpty(str))
			{
				AppUtil.hideSoftInput(this, mEtContent);
				// 当内容为空时可以保存
				Intent data = new Intent();
				data.putExtra("content", str);
				setResult(Activity.RESULT_OK, data);
				AppUtil.hideSoftInput(this, mEtContent);
				finish();
			}
			else
			{
				AppUtil.makeToast("输入信息过短");
			}
		}
		else
		{
			AppUtil.hideSoftInput(this, mEtContent);
			// 当内容为空时可以保存
			Intent data = new Intent();
			// The result holds the trimmed text, which may be empty when saveWhenEmpty is set.
			data.putExtra("content", str);
			setResult(Activity.RESULT_OK, data);
			AppUtil.hideSoftInput(this, mEtContent);
			finish();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Counts characters of the current text against maxSize.
		mTvTextSize.setText(s.length() + "/" + maxSize);

		int currlinecount = mEtContent.getLineCount();

		if (currlinecount != lastLineCount)
		{
			lastLineCount = currlinecount;
			// Asks the root layout to redraw when the text gains or loses a line.
			mRlRootView.postInvalidate();
		}
	}
}
