/*
 * Shows a row of text tabs kept in step with a ViewPager. setTabs inflates one TextView per label
 * and hands the pager to the indicator, which sends its page events back to this view. Each event
 * goes to the caller's listener first. onPageSelected then marks the selection by disabling the
 * new tab and re-enabling the old one. A tap on a tab reads its stored index and calls
 * setCurrentItem, so setTabs must run before any tap.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.base.R;

/**
 * @desc 顶部的tab控件
 */
public class TopTabView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private LinearLayout tabContainer;//tab项容器
	private TopTabIndicatorView indicator;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageListener;

	private LayoutInflater inflater;

	/**
	 * Index of the tab shown as selected, which is the disabled one. It starts at 0 to match the
	 * first tab, which setTabs disables.
	 */
	private int selectedIndex = 0;

	public TopTabView(Context context) {
		super(context);
		initView();
	}

	public TopTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TopTabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		inflater = LayoutInflater.from(getContext());
		// The layout is attached straight to this FrameLayout, so the container and the indicator
		// are found among its own children.
		inflater.inflate(R.layout.view_top_tab_view, this, true);
		tabContainer = (LinearLayout) findViewById(R.id.ll_tabItemContainerLL);
		indicator = (TopTabIndicatorView) findViewById(R.id.cv_topTabIndicatorView);
	}

	/** 设置所需显示的tab项目 */
	public void setTabs(String[] tabs, ViewPager viewPager,
			ViewPager.OnPageChangeListener listener) {
		// A null or empty label array returns before anything is stored, leaving the view and the
		// pager untouched.
		if (null == tabs || tabs.length <= 0) {
			return;
		}
		this.viewPager = viewPager;
		pageListener = listener;

		int index = 0;
		for (String tab : tabs) {
			TextView tv = (TextView) inflater.inflate(R.layout.view_top_tab_item, null);
			tv.setText(tab);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			tv.setLayoutParams(layoutParams);
			// The tag holds the tab's position, which onClick turns into a pager page.
			tv.setTag(index);
			tv.setOnClickListener(this);
			if (0 == index) {
				tv.setEnabled(false);
			}
			tabContainer.addView(tv);
			index++;
		}
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(this);
	}

	// 监听listener事件
	@Override
	public void onPageScrollStateChanged(int state) {
		if(null!=pageListener){
			pageListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if(null!=pageListener){
			pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if(null!=pageListener){
			pageListener.onPageSelected(position);
		}
		if (null == tabContainer || tabContainer.getChildCount() <= 0) {
			return;
		}

		// getChildAt returns null for an index out of range, so these checks skip a position that
		// has no matching tab.
		View lastView = tabContainer.getChildAt(selectedIndex);
		if (lastView != null) {
			lastView.setEnabled(true);
		}

		View curView = tabContainer.getChildAt(position);
		if (null != curView) {
			curView.setEnabled(false);
		}
		selectedIndex = position;
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			Object tag = v.getTag();
			if (null != tag && tag instanceof Integer) {
				viewPager.setCurrentItem((Integer) tag);
			}
			break;
		}
	}

}
