/*
 * Picks an industry and one of its subcategories from a two-column list and returns them as
 * "industry,subcategory" in the "_tag" result extra. The same "_tag" format passed in restores the
 * earlier choice. Category data comes from a cached industry.json that is downloaded again once
 * the file is no longer fresh. Both adapters share selectedParentIndex and selectedSubIndex:
 * drawing the selected parent row fills the subcategory list, and tapping a subcategory finishes
 * with the result.
 */
package com.alnevex.base.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.BaseListAdapter;
import app.adapter.ViewFinder;

import api.ApiUrls;
import api.HttpManager;

import butterknife.Bind;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import app.util.AppUtil;
import app.util.LogUtils;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.TradeCategory;
import com.alnevex.base.http.entity.TradeCategory.TradeCategoryBean;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

/**
 * 选择行业类目
 */
public class ActTradeCategoty extends BaseActivity {

	// 数据缓存1天
	private static final long CACHE_DURATION_MS = 86400000L;

	@Bind(R.id.lv_categoryParent)
	ListView mLvCategoryParent;
	@Bind(R.id.lv_categorySub)
	ListView mLvCategorySub;

	private List<TradeCategoryBean> categories;
	private ParentAdapter parentAdapter;
	private SubAdapter subAdapter;

	/**
	 * Defaults to 0, so the first category is shown as selected when nothing is restored.
	 */
	private int selectedParentIndex;
	// 用户之前选过的，在重新进入时是要显示的
	private String[] savedTags;
	/**
	 * -1 means no subcategory is highlighted; it is reset to -1 whenever another parent is tapped.
	 */
	private int selectedSubIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_trade_category);
		setupViews();
	}

	private void setupViews() {
		navigationBar.setTitle("行业类别");
		Bundle b = getIntent().getExtras();
		// The input uses the result's own "industry,subcategory" format; restoreSelection reads
		// both parts.
		if (b != null && b.containsKey("_tag")) {
			String saveStr = b.getString("_tag");
			if (!TextUtils.isEmpty(saveStr)) {
				savedTags = saveStr.split(",");
			}
		}

		parentAdapter = new ParentAdapter(this);
		subAdapter = new SubAdapter(this);
		mLvCategoryParent.setAdapter(parentAdapter);
		mLvCategorySub.setAdapter(subAdapter);
		mLvCategoryParent.setDivider(null);
		loadIndustries();
		// Lets the reload view retry the whole load, cache check included.
		setReloadClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				loadIndustries();
			}
		});
	}

	/**
	 * 加载行业数据
	 */
	private void loadIndustries() {
		File jsonFile = new File(AppUtil.getCacheDirPath(this, "APP_JSONS") + "industry.json");
		// A file within CACHE_DURATION_MS is parsed directly; otherwise the JSON is downloaded
		// into that same file path before parsing.
		if (AppUtil.isFileFresh(jsonFile, CACHE_DURATION_MS)) {
			parseIndustries();
		} else {
			HttpManager.getInstance().request(ApiUrls.buildDataJsonUrl("industry"),
					new FileAsyncHttpResponseHandler(jsonFile) {
						@Override
						public void onStart() {
						};

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
							// On failure the reload view is shown, so the user can retry through
							// the listener set up in setupViews.
							showReload();
							LogUtils.debug("HTTP", "下载onFailure:  " + file.getAbsolutePath() + " " + throwable.getLocalizedMessage());
							AppUtil.makeToast("获取信息失败");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, File file) {
							parseIndustries();
						}

					});
		}
	}

	/**
	 * 解析行业信息，并刷新界面
	 */
	private void parseIndustries() {
		categories = TradeCategory.parse(this, "industry");
		if (categories != null && categories.size() > 0) {
			// The first category, and then the first subclass of each remaining category, are
			// dropped before display; restoreSelection and the adapters use these trimmed lists.
			categories.remove(0);
			for (TradeCategoryBean tcb : categories) {
				tcb.getSubclass().remove(0);
			}
			// The selection must be restored before the items are set, because drawing the
			// selected parent row is what fills the subcategory list.
			restoreSelection();
			parentAdapter.setItems(categories);
			hideProgress();
		} else {
			showReload();
		}
	}

	/**
	 * 用户上次选择的行业恢复选择
	 */
	private void restoreSelection() {
		if (savedTags == null) {
			return;
		}
		// If no industry matches, selectedParentIndex stays 0 and selectedSubIndex stays -1; for
		// "_tag" "A,B" with a matching "A" but no "B", only the parent is selected.
		for (int i = 0; i < categories.size(); i++) {
			if (TextUtils.equals(categories.get(i).getIndustry(), savedTags[0])) {
				selectedParentIndex = i;
				List<String> subclass = categories.get(selectedParentIndex).getSubclass();
				for (int j = 0; j < subclass.size(); j++) {
					if (TextUtils.equals(savedTags[1], subclass.get(j))) {
						selectedSubIndex = j;
						break;
					}
				}
				break;
			}
		}
	}

	public class SubAdapter extends BaseListAdapter<String> {

		public SubAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(ActTradeCategoty.this).inflate(R.layout.item_choose_sub, null);
			}
			TextView tv_name = (TextView) ViewFinder.findView(view, R.id.tv_name);
			// Highlights the row whose position equals selectedSubIndex, which is -1 when none is
			// chosen.
			tv_name.setSelected(position == selectedSubIndex);
			tv_name.setText(getItem(position));
			// The position is kept on the view because recycled rows get a new listener but must
			// report their current position.
			tv_name.setTag(position);
			tv_name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					int tag = (Integer) view.getTag();
					selectedSubIndex = tag;
					String industry = categories.get(selectedParentIndex).getIndustry();
					String subcategory = categories.get(selectedParentIndex).getSubclass().get(selectedSubIndex);
					Intent data = new Intent();
					// Written in the same "industry,subcategory" form that setupViews splits on
					// the next visit.
					data.putExtra("_tag", industry + "," + subcategory);
					setResult(RESULT_OK, data);
					finish();
				}
			});
			return view;
		}

	}

	public class ParentAdapter extends BaseListAdapter<TradeCategoryBean> {
		public ParentAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(ActTradeCategoty.this).inflate(R.layout.item_choose_pater, null);
			}
			TextView tv_name = (TextView) ViewFinder.findView(view, R.id.tv_name);
			tv_name.setCompoundDrawables(null, null, null, null);
			// Each time the selected parent row is drawn, the subcategory list is cleared and
			// refilled with that parent's subclasses, which keeps both columns in step.
			if (selectedParentIndex == position) {
				view.setBackgroundColor(Color.parseColor("#eeeeee"));
				tv_name.setSelected(true);
				subAdapter.clearAndNotify();
				subAdapter.setItems(getItem(position).getSubclass());
			} else {
				view.setBackgroundColor(Color.WHITE);
				tv_name.setSelected(false);
			}
			tv_name.setText(getItem(position).getIndustry());
			view.setTag(R.id.tv_name, position);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					int tag = (Integer) view.getTag(R.id.tv_name);
					// Changing the parent clears the sub highlight; the redraw then shows the new
					// parent's subcategories through the branch above.
					selectedParentIndex = tag;
					selectedSubIndex = -1;
					notifyDataSetChanged();
				}
			});
			return view;
		}
	}

}
