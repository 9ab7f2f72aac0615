/*
 * Lets the user pick one string from a list passed as the "texts" extra and returns it as the
 * "content" result extra. initViews reads the list, an optional current choice ("cur_sel_text")
 * and an optional title; it fills the adapter and turns off refresh and load-more. Tapping a row
 * stores its text in selectedText and redraws the list, so getItemView moves the check mark. The
 * right-hand navigation button confirms the choice.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ViewFinder;

import app.util.AppUtil;

import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.io.Serializable;
import java.util.List;

/**
 * 通用的字符串选择
 */
public class ActTextsSel extends BaseListActivity<String> {

	private List<String> texts;
	/**
	 * Holds the chosen text itself rather than its position; every row equal to it shows the check
	 * mark.
	 */
	private String selectedText;
	/**
	 * Only used to scroll to the preselected row when the screen opens.
	 */
	private int selectedIndex;

	@Override
	protected void initViews() {
		super.initViews();
		setRefreshEnabled(false);
		Bundle b = getIntent().getExtras();
		if (b != null && b.containsKey("texts")) {
			Serializable ss = b.getSerializable("texts");
			// An unchecked cast: the elements are assumed to be Strings.
			if (ss != null && ss instanceof List) {
				texts = (List<String>) ss;
			}
		}
		if (texts == null || texts.size() == 0) {
			AppUtil.makeToast("文字列表取值为空");
			finish();
			return;
		}
		if (b != null && b.containsKey("cur_sel_text")) {
			selectedText = b.getString("cur_sel_text", null);
			// The loop does not break, so with duplicates the last match wins; for texts [a, b, a]
			// and "a" the index is 2.
			for (int i = 0; i < texts.size(); i++) {
				String tmp = texts.get(i);
				if (tmp.equals(selectedText)) {
					selectedIndex = i;
				}
			}
		}
		if (b != null && b.containsKey("title")) {
			navigationBar.setTitle(b.getString("title", null));
		} else {
			navigationBar.setTitle("选择内容");
		}
		navigationBar.setLeftImage(R.drawable.ic_def_arrow_back);
		navigationBar.setRightText("确定");
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedText = texts.get(position);
				adapter.notifyDataSetChanged();
			}
		});
		adapter.setItems(texts);
		hideProgress();
		setLoadMoreEnabled(false);
		// Index 0 is already the top row, so only later rows need a scroll.
		if (selectedIndex > 0) {
			mListView.setSelection(selectedIndex);
		}
	}

	@Override
	protected void onRefresh(CustomSwipeToRefresh mRefreshLayout) {}

	@Override
	protected View getItemView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(this).inflate(R.layout.item_texts_sel, null);
		}
		TextView tvContent = (TextView) ViewFinder.findView(view, R.id.tv_content);
		ImageView ivSelTag = (ImageView) ViewFinder.findView(view, R.id.iv_selTag);
		String item = adapter.getItem(position);
		tvContent.setText(item);
		// The item is compared against selectedText, which may be null; a null selection marks no
		// row.
		if (item.equals(selectedText)) {
			ivSelTag.setVisibility(View.VISIBLE);
		} else {
			ivSelTag.setVisibility(View.GONE);
		}
		return view;
	}

	private void confirmSelection() {
		// With no row tapped and no preselected text, nothing is returned.
		if (TextUtils.isEmpty(selectedText)) {
			AppUtil.makeToast("您还未选择");
			return;
		}
		Intent data = new Intent();
		data.putExtra("content", selectedText);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	@OnClick(R.id.layout_right)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_right:
			confirmSelection();
			break;
		default:
			break;
		}
	}

}
