/*
 * Custom top bar with left and right action areas, a title, a progress indicator, an optional
 * two-tab switch and an inline search mode. The attribute constructors inflate the layout, read
 * styled attributes, wire listeners and apply the initial text, icons and colours. The right area
 * shows either text or an icon, and setRightText and setRightImage switch between them.
 * enterSearchMode saves the right area and left visibility, then shows the search field with a
 * cancel action. exitSearchMode restores that state and tells the SearchListener whether a search
 * ran.
 */
package com.alnevex.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.base.R;

import app.util.AppUtil;

public class NavigationBar extends FrameLayout implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private TextView leftText, rightText, titleView;
	private ImageView leftIcon, rightIcon, searchIcon;
	private View bottomLine, loadingView, leftLayout, rightLayout;
	/** 搜索框输入区域 */
	private EditText searchInput;
	/**
	 * During construction this briefly holds a resource id; afterwards it is the colour applied as
	 * background and returned by getBackgroundColor. setBackColor does not update it.
	 */
	private int backgroundColor;
	/** 搜索删除按钮区域 */
	private FrameLayout clearContainer;
	/** 切换栏子元素 */
	private RadioGroup tabGroup;
	private RadioButton tab1, tab2;
	/** 搜索栏 */
	private RelativeLayout searchContainer;
	/**
	 * Right-area state captured by enterSearchMode: the text if the text was visible, otherwise
	 * the icon id, with -1 meaning none.
	 */
	private String savedRightText;
	private int savedRightImage;
	private boolean leftWasVisible = false;
	/**
	 * Icon currently shown on the right, or -1 after setRightText.
	 */
	private int rightImageRes = -1;
	/**
	 * Kept so exitSearchMode can reattach it after search mode has borrowed the right area.
	 */
	private OnClickListener rightClickListener;
	private TabSelectListener tabListener;
	private SearchListener searchListener;
	/** 最短搜索字数 */
	private int minSearchLength = 0;
	/** 是否搜索过 */
	private boolean searched = false;

	/**
	 * Does not call initAttributes, so no layout is inflated and the child view fields stay null.
	 */
	public NavigationBar(Context context) {
		super(context);
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	/**
	 * 初始化自定义属性
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		View.inflate(context, R.layout.navigation_bar, this);

		// 获取自定义属性
		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.NavigationBar);
		// Styleable entries are read by position: 1, 2 and 3 are the left, right and title texts,
		// 4 is the text colour, 5 and 6 are the left and right icons, and 0 is the background.
		String text = typeArray.getString(1);
		String text1 = typeArray.getString(2);
		String text2 = typeArray.getString(3);

		int leftImageRes = typeArray
				.getResourceId(
						5, 0);
		int rightImageRes = typeArray.getResourceId(
				6, 0);

		int textColor = typeArray.getColor(4,
				0);
		// First tries the background as a resource reference; -1 means it is absent or a literal
		// colour, handled further down.
		backgroundColor = typeArray.getResourceId(
				0, -1);

		loadingView = findViewById(R.id.pb_loading);
		leftText = (TextView) findViewById(R.id.tv_left);
		rightText = (TextView) findViewById(R.id.tv_right);
		titleView = (TextView) findViewById(R.id.tv_title_bar);
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		searchIcon = (ImageView) findViewById(R.id.iv_search);
		bottomLine = findViewById(R.id.view_bottomLine);
		leftLayout = findViewById(R.id.layout_left);
		rightLayout = findViewById(R.id.layout_right);
		// The right area starts disabled; setRightText and setRightImage enable it.
		setRightEnable(false);

		searchInput = (EditText) findViewById(R.id.et_search);
		clearContainer = (FrameLayout) findViewById(R.id.fl_DelContainer);
		tabGroup = (RadioGroup) findViewById(R.id.rg_switchBtnContainer);
		tab1 = (RadioButton) findViewById(R.id.rb_btn1);
		tab2 = (RadioButton) findViewById(R.id.rb_btn2);
		searchContainer = (RelativeLayout) findViewById(R.id.rl_searchContainer);

		/** 监听事件 */
		tabGroup.setOnCheckedChangeListener(this);
		searchIcon.setOnClickListener(this);
		clearContainer.setOnClickListener(this);
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is shown only while the field has text.
				if (s.length() > 0) {
					clearContainer.setVisibility(View.VISIBLE);
				} else {
					clearContainer.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard search action reuses the search-icon click, so both paths run the
				// same validation.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchIcon.performClick();
					return true;
				}
				return false;
			}
		});

		// 根据对应属性赋值
		if (!TextUtils.isEmpty(text2)) {
			titleView.setText(text2);
		}

		if (!TextUtils.isEmpty(text)) {
			leftText.setText(text);
		}

		// Falls back to a default back arrow, so the left area stays visible unless hideLeftLayout
		// is called.
		if (leftImageRes != 0) {
			setLeftImage(leftImageRes);
		} else {
			setLeftImage(R.drawable.ic_def_arrow_back);
		}

		if (!TextUtils.isEmpty(text1)) {
			setRightText(text1);
		}

		if (rightImageRes != 0) {
			setRightImage(rightImageRes);
		}

		// A resource reference resolves through getResources; otherwise a literal colour is read
		// directly, and if that gives 0 (absent, or a literal fully transparent colour) the
		// default bar colour resource is used.
		if (backgroundColor == -1) {
			backgroundColor = typeArray.getColor(
					0, 0);
			if (backgroundColor == 0) {
				backgroundColor = getResources().getColor(R.color.bg_navigation_bar);
			}
		} else {
			backgroundColor = getResources().getColor(backgroundColor);
		}
		setBackgroundColor(backgroundColor);

		// A text colour of 0 counts as unset, leaving the layout's colours.
		if (textColor != 0) {
			leftText.setTextColor(textColor);
			rightText.setTextColor(textColor);
			titleView.setTextColor(textColor);
		}
		// Recycled last because the background branch above still reads from the TypedArray.
		typeArray.recycle();
	}

	public void setTitle(int titleRes) {
		titleView.setText(titleRes);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public String getTitle() {
		return titleView.getText().toString();
	}

	/**
	 * 设置标题右侧的箭头，up为向上，否则向下
	 */
	public void setTitleArrow(boolean up) {
		if (up) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(
							R.drawable.arrow_up_red), null);
		} else {
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(
							R.drawable.arrow_down_red), null);
		}
	}

	/**
	 * 去掉图标
	 */
	public void clearTitleArrow() {
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
	}

	public void setLeftImage(int resourceId) {
		leftIcon.setImageResource(resourceId);
		leftLayout.setVisibility(View.VISIBLE);
	}

	public void setLeftClick(OnClickListener listener) {
		leftLayout.setOnClickListener(listener);
	}

	/**
	 * Shows text, hides the icon and resets rightImageRes, so enterSearchMode treats the area as
	 * text.
	 */
	public void setRightText(String rightText) {
		rightLayout.setVisibility(View.VISIBLE);
		this.rightText.setVisibility(View.VISIBLE);
		this.rightText.setText(rightText);
		setRightEnable(true);
		this.rightImageRes = -1;
		rightIcon.setVisibility(View.GONE);
	}

	public void setLeftEnable(boolean enable) {
		leftLayout.setEnabled(enable);
	}

	public void setRightEnable(boolean enable) {
		rightLayout.setEnabled(enable);
	}

	/**
	 * Shows the icon and hides the text; the id is remembered so search mode can save and restore
	 * it.
	 */
	public void setRightImage(int resourceId) {
		rightLayout.setVisibility(View.VISIBLE);
		this.rightImageRes = resourceId;
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setImageResource(resourceId);
		setRightEnable(true);
		rightText.setVisibility(View.GONE);
	}

	public void showRightLayout() {
		rightLayout.setVisibility(View.VISIBLE);
	}

	public void hideRightLayout() {
		rightLayout.setVisibility(View.GONE);
	}

	public void hideLeftLayout() {
		leftLayout.setVisibility(View.GONE);
	}

	/**
	 * Also stored so it can be restored after search mode replaced it with this view's own
	 * handler.
	 */
	public void setRightClick(OnClickListener listener) {
		rightClickListener = listener;
		rightLayout.setOnClickListener(listener);
	}

	/**
	 * Only configures the search; the field appears after enterSearchMode, and a null listener
	 * makes the search icon ignore taps.
	 */
	public void enableSearch(String hint, int minSearchLength,
			SearchListener listener) {
		if (!TextUtils.isEmpty(hint)) {
			searchInput.setHint(hint);
		}
		this.searchListener = listener;
		this.minSearchLength = minSearchLength;
	}

	/**
	 * Order matters: the right area is saved before setRightText overwrites it with the cancel
	 * label. The click listener switches to this view, so a tap reaches exitSearchMode via
	 * onClick.
	 */
	public void enterSearchMode() {
		if (rightText.getVisibility() == View.VISIBLE) {
			savedRightText = rightText.getText().toString();
			savedRightImage = -1;
		} else {
			savedRightImage = rightImageRes;
			savedRightText = null;
		}

		if (leftLayout.getVisibility() == View.VISIBLE) {
			leftWasVisible = true;
		} else {
			leftWasVisible = false;
		}

		hideLeftLayout();
		searchContainer.setVisibility(View.VISIBLE);
		searchInput.requestFocus(View.FOCUS_RIGHT);
		titleView.setVisibility(View.GONE);
		rightLayout.setOnClickListener(this);
		setRightText("取消");
		AppUtil.showSoftInput2(getContext(), searchInput);
	}

	public void exitSearchMode() {
		searchContainer.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
		rightLayout.setOnClickListener(rightClickListener);
		AppUtil.hideSoftInput(getContext(), searchInput);
		if (leftWasVisible) {
			leftLayout.setVisibility(View.VISIBLE);
		}
		// Text takes priority, and an icon is restored only for a positive id.
		if (!TextUtils.isEmpty(savedRightText)) {
			setRightText(savedRightText);
		} else if (savedRightImage > 0) {
			setRightImage(savedRightImage);
		}

		// Clearing the field also hides the clear button through the text watcher; the listener
		// then learns whether onSearch ran since entering search mode, and the flag resets.
		searchInput.setText("");
		if (searchListener != null) {
			searchListener.onSearchClosed(searched);
		}
		searched = false;
		leftWasVisible = false;
	}

	public void showTabs(String tab1Title, String tab2Title, int defaultTab,
			TabSelectListener listener) {
		tabGroup.setVisibility(View.VISIBLE);
		tabListener = listener;
		tab1.setText(tab1Title);
		tab2.setText(tab2Title);
		// Any value other than 2 selects the first tab. The listener is assigned before checking,
		// so it hears the default selection whenever that changes the checked state.
		if (defaultTab == 2) {
			tab2.setChecked(true);
		} else {
			tab1.setChecked(true);
		}
	}

	public void hideTabs() {
		tabGroup.setVisibility(View.GONE);
	}

	/**
	 * 设置顶部背景颜色
	 */
	public void setBackColor(int backColor) {
		setBackgroundColor(backColor);
	}

	/**
	 * 显示或隐藏加载进度
	 */
	public void setLoading(boolean isLoading) {
		if (isLoading) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * alpha runs from 0 to 255 and fades both the background and a white title; for example 128
	 * gives a half-transparent bar and title, overriding any earlier title colour.
	 */
	public void setTitleBarAlpha(int alpha) {

		// 注意drawable.setAlpha与drawable.setColorFilter()的区别
		getBackground().setAlpha(alpha);
		titleView.setTextColor(Color.argb(alpha, 255, 255, 255));
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	/**
	 * 是否正在显示加载进度
	 */
	public boolean isLoading() {
		return loadingView.getVisibility() == View.VISIBLE;
	}

	/**
	 * 隐藏最底部分隔线
	 */
	public void hideBottomLine() {
		bottomLine.setVisibility(View.GONE);
	}

	/**
	 * 显示最底部分隔线
	 */
	public void showBottomLine() {
		bottomLine.setVisibility(View.VISIBLE);
	}

	/**
	 * Reports tabs as 1 or 2 by radio id, matching the defaultTab values of showTabs.
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		if (tabListener != null) {
			switch (checkId) {
			case R.id.rb_btn1:
				tabListener.onTabChanged(1);
				break;
			case R.id.rb_btn2:
				tabListener.onTabChanged(2);
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 搜索框点击事件
		case R.id.iv_search:
			// Empty untrimmed text asks for input; otherwise the trimmed length must reach
			// minSearchLength, so with a minimum of 2, " a " trims to 1 and is rejected. Only
			// accepted input hides the keyboard, sets searched and is passed on trimmed.
			String text = searchInput.getText().toString();
			if (searchListener != null) {
				if (TextUtils.isEmpty(text)) {
					AppUtil.makeToast("请输入查询内容");
				} else if (text.trim().length() < minSearchLength) {
					AppUtil.makeToast(String.format("查询至少需要%d个字符", minSearchLength));
				} else {
					AppUtil.hideSoftInput(getContext(), searchInput);
					searched = true;
					searchListener.onSearch(text.trim());
				}
			}

			break;
		// 点击删除
		case R.id.fl_DelContainer:
			searchInput.setText("");
			break;

		// 取消搜索
		case R.id.layout_right:
			// Reached only while search mode has made this view the right area's click listener.
			exitSearchMode();
			break;
		default:
			break;
		}
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public interface TabSelectListener {
		/** 1，2 */
		public void onTabChanged(int tabIndex);
	}

	public interface SearchListener {
		public void onSearch(String content);

		public void onSearchClosed(boolean searchHasBeenExecuted);
	}
}
