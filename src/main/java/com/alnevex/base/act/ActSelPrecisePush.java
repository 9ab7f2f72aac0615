/*
 * Lets the user pick up to nine push tags from a two-level industry list and returns them to the
 * caller. onCreate reads any preselected tags, then loadTagData either reuses a recent cached JSON
 * file or downloads it, and parseTagJson builds the industry list and marks the preselected
 * entries. The left list picks an industry, the middle list toggles that industry's subcategories,
 * and the grid shows the chosen tags; tapping a grid item removes it. The click handlers keep
 * three things in step: each sub bean's selected flag, each industry's selected count and the grid
 * adapter's items.
 */
package com.alnevex.base.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.BaseListAdapter;
import app.adapter.ViewFinder;

import api.ApiUrls;
import api.HttpManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import app.util.AppUtil;
import app.util.LogUtils;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.PrecisePushParentBean;
import com.alnevex.base.http.entity.PrecisePushSubBean;
import com.alnevex.base.view.DrawableTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择精准推送
 */
public class ActSelPrecisePush extends BaseActivity implements View.OnClickListener {
	// Views
	@Bind(R.id.lv_parent)
	ListView mLvParent;
	@Bind(R.id.lv_sub)
	ListView mLvSub;
	@Bind(R.id.gv_sel)
	GridView mGvSelTag;
	@Bind(R.id.tv_selNum)
	TextView mTvSelNum;
	// Model
	private List<PrecisePushParentBean> parentList;
	/**
	 * The three adapters are created in onCreate before any data loads, because parseTagJson and
	 * every click handler use them directly.
	 */
	private ParentCategoryAdapter parentAdapter;
	private SubCategoryAdapter subAdapter;
	private SelectedTagAdapter tagAdapter;
	private PrecisePushParentBean selectedParent; // 当前选中的行业
	/**
	 * 10 * 60 * 1000 = 600000 ms, the age limit passed to isFileFresh before the cached file is
	 * used instead of a request.
	 */
	private static final long CACHE_EXPIRE_MS = 10 * 60 * 1000L;

	// 上层传递来的标签
	private List<String> selectedTags;
	/**
	 * The count text is built with a hard-coded "/9", so it has to change together with this
	 * limit.
	 */
	private static final int MAX_SELECT_COUNT = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sel_precise_push);
		initTitleBar();
		parentAdapter = new ParentCategoryAdapter(this);
		subAdapter = new SubCategoryAdapter(this);
		tagAdapter = new SelectedTagAdapter(this);
		mLvParent.setAdapter(parentAdapter);
		mLvSub.setAdapter(subAdapter);
		// 判断是否带有参数
		Bundle args = getIntent().getExtras();
		// The key may be absent; selectedTags then stays null and parseTagJson skips the
		// preselection step.
		if (args != null) {
			if (args.containsKey("tag")) {
				selectedTags = args.getStringArrayList("tag");
			}
		}
		loadTagData();
		// The reload view shown after a failed download or parse retries the whole load, cache
		// check included.
		setReloadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadTagData();
			}
		});
	}

	private void loadTagData() {
		// The file name is appended directly to the returned directory path, so that path must end
		// with a separator.
		final String path = AppUtil.getCacheDirPath(this, "APP_JSONS")+"push_tag.json";
		final File file = new File(path);
		if (AppUtil.isFileFresh(file, CACHE_EXPIRE_MS)) {
			parseTagJson(path);
		} else {
			// The handler writes the response body into the same cache file, so a successful
			// download is parsed from path just like a cache hit.
			HttpManager.getInstance().request(
					ApiUrls.buildDataJsonUrl("push_tag"),
					new FileAsyncHttpResponseHandler(file) {
						@Override
						public void onStart() {
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, File file) {
							showReload();
							LogUtils.debug(
									"HTTP",
									"下载onFailure:  "
											+ file.getAbsolutePath() + " "
											+ throwable.getLocalizedMessage());
							AppUtil.makeToast("获取精准推送标签失败");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								File response) {
							parseTagJson(path);
						}
					});
		}
	}

	private void parseTagJson(String path) {
		// 解析json
		try {
			final JSONArray industryArray = new JSONArray(
					AppUtil.readFileToString(path));
			// Rebuilt on every parse, so a reload replaces the previous industries together with
			// their selection counts.
			parentList = new ArrayList<PrecisePushParentBean>();
			// 无子类时沿用上一个列表
			List<PrecisePushSubBean> industrySubList = null;
			for (int i = 0; i < industryArray.length(); i++) {
				PrecisePushParentBean parentBean = new PrecisePushParentBean();
				JSONObject pObj = industryArray.getJSONObject(i);
				String industry = pObj.optString("Industry");
				// Entries with an empty or missing Industry are dropped and do not reset the
				// carried sub list.
				if (TextUtils.isEmpty(industry)) {
					continue;
				}
				// industrySubList lives outside the loop, so an industry whose Subclass is missing
				// or empty gets the previous industry's list object. For
				// [{Industry:A,Subclass:[x]},{Industry:B}], A and B hold the same bean x, and
				// checking x shows it checked under both.
				JSONArray subs = pObj.optJSONArray("Subclass");
				if (subs != null && subs.length() > 0) {
					industrySubList = new ArrayList<PrecisePushSubBean>();
					for (int j = 0; j < subs.length(); j++) {
						PrecisePushSubBean subBean = new PrecisePushSubBean();
						subBean.setName(subs.optString(j));
						industrySubList.add(subBean);
					}
				}
				parentBean.setName(industry);
				parentBean.setSubList(industrySubList);
				parentList.add(parentBean);
			}
			// With no usable industry there is nothing to choose from, so the screen closes.
			if (parentList.size() == 0) {
				AppUtil.makeToast("获取数据错误 101");
				finish();
			} else {
				// The first industry starts selected; ParentCategoryAdapter highlights it by name.
				selectedParent = parentList.get(0);
				parentAdapter.setItems(parentList);
				subAdapter.setItems(selectedParent.getSubList());
				// 设置被选中的标签
				if (selectedTags != null && selectedTags.size() > 0) {
					// Tags are shown as passed, even ones matching no subcategory, and they still
					// count toward the nine.
					tagAdapter.setItems(selectedTags);
					mTvSelNum.setText(tagAdapter.getCount() + "/9");
					// Each tag is matched against every industry, so a sub list shared by two
					// industries raises both counts.
					for (String tag : selectedTags) {
						for (PrecisePushParentBean p : parentList) {
							List<PrecisePushSubBean> subList = p.getSubList();
							if (subList != null && subList.size() > 0) {
								for (PrecisePushSubBean sub : subList) {
									if (tag.equals(sub.getName())) {
										sub.setSel(true);
										p.setSelNum(p.getSelNum() + 1);
									}
								}
							}
						}
					}
				}
				mGvSelTag.setAdapter(tagAdapter);
				showContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any JSON or file-read error, including a corrupt cache file, ends at the reload
			// view.
			showReload();
		}
	}

	protected void initTitleBar() {
		navigationBar.setTitle("精准推送");
		navigationBar.setRightText("完成");
	}

	public class ParentCategoryAdapter extends
			BaseListAdapter<PrecisePushParentBean> {
		public ParentCategoryAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_sel_precise_parent, null);
			}
			TextView tv_name = (TextView) ViewFinder.findView(convertView, R.id.tv_name);
			TextView tv_selNum = (TextView) ViewFinder
					.findView(convertView, R.id.tv_selNum);
			final PrecisePushParentBean item = (PrecisePushParentBean) getItem(position);

			// 设置背景色
			if (selectedParent != null
					&& selectedParent.getName().equals(item.getName())) {
				// Selection is compared by name, so two industries with the same name would both
				// be highlighted.
				convertView.setBackgroundColor(0xfff0f0f0);
			} else {
				convertView.setBackgroundColor(0xffffffff);
			}
			// The count in parentheses, for example (2), appears only when at least one
			// subcategory of this industry is selected.
			if (item.getSelNum() > 0) {
				tv_selNum.setVisibility(View.VISIBLE);
				tv_selNum.setText(String.format("(%d)", item.getSelNum()));
			} else {
				tv_selNum.setVisibility(View.GONE);
			}
			// 显示内容
			tv_name.setText(((PrecisePushParentBean) getItem(position))
					.getName());
			// 设置点击事件
			convertView.setTag(R.id.tv_name, item);
			// The item is read back from the view's tag at click time because convertView is
			// recycled and the tag is rewritten on each getView.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag(R.id.tv_name);
					if (tag != null && tag instanceof PrecisePushParentBean) {
						selectedParent = (PrecisePushParentBean) tag;
						ParentCategoryAdapter.this.notifyDataSetChanged();
						// Swapping the middle list's items makes later sub clicks change this new
						// selectedParent's count.
						subAdapter.setItems(selectedParent.getSubList());
					}
				}
			});
			return convertView;
		}
	}

	public class SubCategoryAdapter extends
			BaseListAdapter<PrecisePushSubBean> {
		public SubCategoryAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_sel_precise_sub, null);
			}
			DrawableTextView tv_name = (DrawableTextView) ViewFinder
					.findView(convertView, R.id.tv_name);
			PrecisePushSubBean data = (PrecisePushSubBean) getItem(position);
			tv_name.setText(data.getName());
			if (data.isSel()) {
				tv_name.setCompoundDrawables(getResources().getDrawable(
						R.drawable.ck_red_package_checked), null, null, null);
			} else {
				tv_name.setCompoundDrawables(getResources().getDrawable(
						R.drawable.ck_red_package_uncheck), null, null, null);
			}
			// 设置点击事件
			convertView.setTag(R.id.et_name, data);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag(R.id.et_name);
					if (tag != null && tag instanceof PrecisePushSubBean) {
						PrecisePushSubBean data = (PrecisePushSubBean) tag;
						boolean ck = !data.isSel();
						// 最多只能选择9个
						if (tagAdapter.getCount() >= MAX_SELECT_COUNT && ck) {
							AppUtil.makeToast("最多只能选择" + MAX_SELECT_COUNT + "个");
							return;
						}
						data.setSel(ck);
						SubCategoryAdapter.this.notifyDataSetChanged();
						if (data.isSel()) {
							// selectedParent is the industry whose subcategories the middle list
							// is showing, so its count is the one that changes.
							selectedParent.setSelNum(selectedParent.getSelNum() + 1);
							tagAdapter.addItem(data.getName());
							
						} else {
							selectedParent.setSelNum(selectedParent.getSelNum() - 1);
							tagAdapter.removeItem(data.getName());
						}
						mTvSelNum.setText(tagAdapter.getCount() + "/9");
						// Refreshing the industry list updates the count shown next to each
						// industry.
						parentAdapter.notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
	}
	
	public class SelectedTagAdapter extends BaseListAdapter<String> implements
			View.OnClickListener {
		public SelectedTagAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_precise_push_sel, null);
				// The listener is attached only when a row is inflated; recycled rows keep it, and
				// the tag set below tells onClick which string the row now holds.
				convertView.setOnClickListener(this);
			}
			TextView tv_tagName = (TextView) ViewFinder
					.findView(convertView, R.id.tv_tagName);
			String itemData = (String) getItem(position);
			tv_tagName.setText(itemData);
			convertView.setTag(R.id.tv_tagName, itemData);
			convertView.setClickable(true);
			convertView.setBackgroundResource(R.drawable.sel_common_bg_tran);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			Object tag = v.getTag(R.id.tv_tagName);
			if (tag != null && tag instanceof String) {
				String tagStr = String.valueOf(tag);
				// Removal is by string value, and deselectTag then clears the matching check marks
				// and counts.
				removeItem(tagStr);
				mTvSelNum.setText(getCount() + "/9");
				deselectTag(tagStr);
			}
		}
	}

	private void deselectTag(String tag) {
		// For each industry, only the first selected sub with that name is cleared and that
		// industry's count drops by one, then the next industry is searched.
		for (PrecisePushParentBean p : parentList) {
			List<PrecisePushSubBean> subList = p.getSubList();
			// A parent whose sub list is null is skipped. That can happen when the first
			// industry has no "Subclass".
			if (subList == null) {
				continue;
			}
			for (PrecisePushSubBean sub : subList) {
				if (sub.isSel()) {
					if (tag.equals(sub.getName())) {
						sub.setSel(false);
						p.setSelNum(p.getSelNum() - 1);
						break;
					}
				}
			}
		}
		// Both lists are refreshed because the removed tag may belong to an industry other than
		// the one on show.
		parentAdapter.notifyDataSetChanged();
		subAdapter.notifyDataSetChanged();
	}

	@OnClick(R.id.layout_right)
	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; this method also receives the ViewBinder's
		// forwarded click on the finish area.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_right:
			Intent data = new Intent();
			// The cast requires getItems to return an ArrayList; the result goes back under the
			// key _tag, while the input came in under tag.
			data.putStringArrayListExtra("_tag",
					(ArrayList<String>) tagAdapter.getItems());
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}
}
