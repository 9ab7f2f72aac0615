/*
 * Lets the user pick tags from a server-supplied list and returns the chosen list as the "_tag"
 * extra of an OK result. setupFromIntent reads the mode, limit, title and preselected tags from
 * the extras, attaches the adapter for the selected grid, and then calls loadTags to fetch the
 * full list. showTags splits that list into pages of 16, each with its own TagGridAdapter, a
 * ViewPager page and a RadioButton indicator kept in step with the pager. All adapters read and
 * change the single selectedTags list, and each change refreshes the counter text and the affected
 * grids so highlights follow. In common-edit mode saving returns the list at once; otherwise it
 * first posts the list to the server and finishes on success.
 */
package com.alnevex.base.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.adapter.BaseListAdapter;
import app.adapter.ViewFinder;

import api.CachingResponseHandler.ResponseCallback;
import api.CachingResponseHandler.ResponseError;
import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.HttpManager;
import api.TextResponseHandler;

import app.util.AppUtil;
import app.util.ErrorHandler;

import titlebar.TitleGravity;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.CommRes;
import com.alnevex.base.http.entity.UpdateTagReq;
import com.alnevex.base.view.FixedGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * 编辑标签 Activity Class
 * 
 */
public class ActEditTag extends BaseActivity
{
	/**
	 * These are assigned by ActEditTag$$ViewBinder.bind and set back to null by its unbind.
	 */
	@Bind(R.id.tv_selectedNum)
	TextView mTvSelectedNum;
	@Bind(R.id.gv_tagsSelected)
	GridView mGvSelected;
	@Bind(R.id.vp_tags)
	ViewPager mVpTags;
	@Bind(R.id.rg_radius)
	RadioGroup mRgRadius;

	/**已选择的标签*/
	private ArrayList<String> selectedTags = new ArrayList<String>();
	/**
	 * Adapter for the grid of chosen tags; its row count is read straight from selectedTags, so it
	 * must be notified after every change to that list.
	 */
	private SelectedTagAdapter selectedAdapter;
	/**
	 * Holds one adapter per page of 16 tags, filled by showTags in page order; TagPagerAdapter
	 * indexes it by page position and the delete handler refreshes every entry.
	 */
	private List<TagGridAdapter> tagAdapters = new ArrayList<TagGridAdapter>();
	/**
	 * Cap on selectedTags, checked before each addition; the "_common_edit_tag_max_tag_nul" extra
	 * replaces the default 7.
	 */
	private int maxTagCount = 7;
	/**
	 * When true, saving skips the at-least-one check and the network update and returns the list
	 * straight to the caller.
	 */
	private boolean isCommonEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_tag);
		// Runs after setContentView because it configures views from that layout.
		setupFromIntent();
	}

	@Override
	@OnClick({ R.id.layout_right })
	public void onClick(View view)
	{
		super.onClick(view);
		// Only layout_right triggers saving; super.onClick still receives every click first.
		if (view.getId() == R.id.layout_right) saveTags();
	}

	private void setupFromIntent()
	{
		navigationBar.setTitle("编辑标签");
		navigationBar.setRightText("保存");
		setTitleGravity(TitleGravity.LEFT);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("_is_common_edit_tag"))
		{ // 通用编辑
			isCommonEdit = bundle.getBoolean("_is_common_edit_tag", false);
		}

		if (bundle != null && bundle.containsKey("_common_edit_tag_max_tag_nul"))
		{// 最大选择限制
			maxTagCount = bundle.getInt("_common_edit_tag_max_tag_nul", 7);
			// The counter starts at 0 here; the "_tag" branch below overwrites it with the real
			// count, and because the limit is read first, that text also shows the new maximum.
			mTvSelectedNum.setText("已有标签 (0/" + maxTagCount + ")");
		}

		if (bundle != null && bundle.containsKey("_common_edit_tag_title"))
		{ // 标题
			String title = bundle.getString("_common_edit_tag_title", null);
			if (!TextUtils.isEmpty(title)) navigationBar.setTitle(title);
		}

		if (bundle != null && bundle.containsKey("_tag"))
		{ // 已添加的标签数据
			ArrayList<String> datas = bundle.getStringArrayList("_tag");
			// Preselected tags enter selectedTags before any adapter exists, so the first draw of
			// the pages already highlights them.
			selectedTags.addAll(datas);
			if (!isCommonEdit) mTvSelectedNum.setText("已有标签 (" + selectedTags.size() + "/" + maxTagCount + ")");
		}

		selectedAdapter = new SelectedTagAdapter(this);
		mGvSelected.setAdapter(selectedAdapter);

		loadTags();
	}

	private void loadTags()
	{
		// The request is asynchronous: initTitleBar runs once right after sending and again when a
		// successful response arrives.
		HttpManager.getInstance().request(ApiUrls.buildDataJsonUrl("tag"), new TextResponseHandler()
		{

			@Override
			public void onFailureString(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				AppUtil.makeToast("获取标签失败");
			}

			@Override
			public void onSuccessString(int statusCode, Header[] headers, String responseString)
			{
				// An empty body is reported like a failed request, and no pages are built.
				if (!TextUtils.isEmpty(responseString))
				{
					showTags(responseString);
				}
				else
				{
					AppUtil.makeToast("获取标签失败");
				}
				initTitleBar();
			}
		});
		initTitleBar();
	}

	private void showTags(String responseString)
	{
		List<String> datas = new ArrayList<String>();
		JSONArray array;
		try
		{
			array = new JSONArray(responseString);

			for (int i = 0; i < array.length(); i++)
			{
				// Each element is cast to String, so a non-string element throws before any page
				// is built and ends in the catch below.
				String s = (String) array.get(i);
				datas.add(s);
			}

			// 组装数据
			if (datas.size() != 0)
			{
				List<String> customTags = new ArrayList<String>();
				boolean isLast = false;// 是否为最后一组
				// Pages hold 16 tags. For 20 tags, i=0 takes indices 0–15; for i=1 end is 32 > 20,
				// so end becomes 20, the page gets 4 tags, isLast is set and the loop stops after
				// adding it.
				int count = 4 * 4;// 每4*4组装
				// The loop exits through the isLast break, since end grows by 16 each pass until
				// it passes datas.size().
				for (int i = 0; i < Integer.MAX_VALUE; i++)
				{
					int start = i * count;
					int end = (i + 1) * count;
					if (end > datas.size())
					{
						isLast = true;
						end = datas.size();
					}

					for (int j = start; j < end; j++)
					{
						customTags.add(datas.get(j));
					}

					TagGridAdapter adapter = new TagGridAdapter(this);
					adapter.setItems(customTags);
					tagAdapters.add(adapter);
					customTags.clear();

					RadioButton radius = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_radius, null);
					// The button's tag holds its page index, which the listener uses to move the
					// pager.
					radius.setTag(i);
					radius.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
						{
							if (isChecked)
							{
								int index = (Integer) buttonView.getTag();
								mVpTags.setCurrentItem(index);
							}
						}
					});
					// Indicators are added in page order, so child i of mRgRadius matches pager
					// page i; onPageSelected relies on this.
					mRgRadius.addView(radius);
					if (isLast)
					{
						break;
					}
				}
				// Checks the indicator for the first page, which is the page the pager shows by
				// default.
				if (mRgRadius.getChildCount() > 0)
				{
					((RadioButton) mRgRadius.getChildAt(0)).setChecked(true);
				}
				// Set only after tagAdapters is fully built, because the pager adapter's count is
				// read from that list.
				mVpTags.setAdapter(new TagPagerAdapter());
				// Pager and radio group drive each other: checking a button moves the pager, and a
				// swipe checks the matching button.
				mVpTags.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
				{

					@Override
					public void onPageSelected(int arg0)
					{
						((RadioButton) mRgRadius.getChildAt(arg0)).setChecked(true);
					}

					@Override
					public void onPageScrollStateChanged(int arg0)
					{

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2)
					{
					}
				});
			}
			else
			{
				AppUtil.makeToast("获取标签失败");
			}
		}
		catch (Exception e)
		{
			// A JSON parse failure is only logged; unlike the empty cases, no toast is shown.
			e.printStackTrace();
		}
	}

	private void saveTags()
	{
		// Outside common-edit mode at least one tag is required before saving.
		if (!isCommonEdit && (selectedTags == null || selectedTags.size() < 1))
		{
			AppUtil.makeToast("请至少选择一个标签");
			return;
		}
		if (isCommonEdit)
		{
			finishWithResult();
		}
		else
		{
			// The update carries the current selectedTags; the activity finishes only in
			// onSuccess, so after an error the screen stays open for another attempt.
			UpdateTagReq req = new UpdateTagReq("user_update_info", selectedTags);
			CachedRequestDispatcher.getInstance().send("http://app.api.example:9012/v2/userapi", req.toJson(), "application/json", new ResponseCallback()
			{

				@Override
				public void onSuccess(Object result, boolean isCache)
				{
					hideProgress();
					finishWithResult();
				}

				@Override
				public void onError(ResponseError error)
				{
					hideProgress();
					ErrorHandler.getInstance().handle(ActEditTag.this, error.type, error.message, null);
				}

				@Override
				public void onFinish()
				{
					hideProgress();
				}
			}, CommRes.class);
		}
	}

	private void finishWithResult()
	{
		Intent intent = new Intent();
		// The list goes back under the same "_tag" key that setupFromIntent reads as input.
		intent.putExtra("_tag", selectedTags);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Linear scan using TextUtils.equals, which also handles null; it runs for every tag cell on
	 * each redraw.
	 */
	private boolean isTagSelected(String tag)
	{
		boolean selected = false;
		for (String item : selectedTags)
		{
			if (TextUtils.equals(tag, item))
			{
				selected = true;
				break;
			}
		}
		return selected;
	}

	/**
	 * Shows one page's tags; highlighting is recomputed from selectedTags in every getView, so
	 * notifying the adapter is enough to update it.
	 */
	public class TagGridAdapter extends BaseListAdapter<String>
	{

		public TagGridAdapter(Context context)
		{
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A fresh listener is set on every call, so a recycled cell always acts on the tag at
			// its current position.
			if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.item_tag, null);
			TextView tvName = ViewFinder.findView(convertView, R.id.tv_name);
			final String tag = (String) getItem(position);
			tvName.setText(tag);
			tvName.setSelected(isTagSelected(tag));

			tvName.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The limit is checked first, so once the list is full every tap only shows
					// the toast; otherwise an unselected tag is appended, and tapping a selected
					// one does nothing.
					if (selectedTags.size() >= maxTagCount)
					{
						AppUtil.makeToast("最多选择" + maxTagCount + "个标签");
					}
					else if (!v.isSelected())
					{
						selectedTags.add(tag);
						// 刷新
						mTvSelectedNum.setText("已有标签 (" + selectedTags.size() + "/" + maxTagCount + ")");
						selectedAdapter.notifyDataSetChanged();
						// Redraws this page so the tapped cell shows as selected.
						notifyDataSetChanged();
					}
				}
			});

			return convertView;
		}
	}

	public class SelectedTagAdapter extends BaseListAdapter<String>
	{
		public SelectedTagAdapter(Context context)
		{
			super(context);
		}

		@Override
		public int getCount()
		{
			// The count comes from selectedTags rather than the base adapter's items, so the grid
			// always mirrors the shared list.
			return selectedTags.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_selected, null);
				LinearLayout llBg = ViewFinder.findView(convertView, R.id.ll_tabBg);
				// The color is picked once per inflated row, so a recycled row keeps its color
				// when it shows another tag.
				switch (new Random().nextInt(3))
				{
				case 0:
					llBg.setBackgroundColor(getResources().getColor(R.color.green));
					break;
				case 1:
					llBg.setBackgroundColor(getResources().getColor(R.color.blue));
					break;
				case 2:
					llBg.setBackgroundColor(getResources().getColor(R.color.blue_deep));
					break;
				}
			}
			TextView name = ViewFinder.findView(convertView, R.id.tv_name);
			ImageButton ibDelete = ViewFinder.findView(convertView, R.id.ib_delete);
			name.setText(selectedTags.get(position));

			// Stores the position so the click handler knows which entry to remove.
			ibDelete.setTag(position);
			ibDelete.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					int index = (Integer) v.getTag();
					// index is an int, so List.remove(int) deletes by position rather than by
					// value.
					selectedTags.remove(index);
					mTvSelectedNum.setText("已有标签 (" + selectedTags.size() + "/" + maxTagCount + ")");
					notifyDataSetChanged();
					// Every page adapter is refreshed so the removed tag loses its highlight on
					// whichever page it appears.
					for (TagGridAdapter adapter : tagAdapters)
					{
						adapter.notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}

	}

	public class TagPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			// One pager page per TagGridAdapter built in showTags.
			return tagAdapters.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o)
		{
			// instantiateItem returns the page view itself, so identity comparison identifies it.
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Each call inflates a new page view bound to the existing adapter for that position,
			// so selection state survives pages being destroyed and recreated.
			View view = LayoutInflater.from(ActEditTag.this).inflate(R.layout.item_tag_viewpager, null);
			FixedGridView mGvTags = (FixedGridView) view.findViewById(R.id.gv_tags);
			mGvTags.setAdapter(tagAdapters.get(position));
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			View view = (View) object;
			container.removeView(view);
		}
	}
}
