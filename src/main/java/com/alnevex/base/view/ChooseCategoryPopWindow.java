/*
 * Full-screen popup for choosing a trade category in two levels: a parent list of industries and a
 * sub list of the chosen industry's subclasses. showAt first resolves preselected names to indices
 * with selectPosition, then drops the window below the anchor. A choice travels back as a Message
 * whose Bundle uses the KEY_ constants and goes to the handler given at construction. The parent
 * adapter's getView refills the sub adapter for the selected row. Both adapters share
 * selectedParent and selectedSub, so a parent tap only needs to notify the parent list.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.adapter.BaseListAdapter;
import app.adapter.ViewFinder;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.http.entity.TradeCategory;

import java.util.List;

/**
 * 交易类别 popwindow
 */
public class ChooseCategoryPopWindow extends PopupWindow {
    @Bind(R.id.lv_categoryParent)
    ListView mLvCategoryParent;

    @Bind(R.id.lv_categorySub)
    ListView mLvCategorySub;

    private ParentCategoryAdapter parentAdapter;
    private SubCategoryAdapter subAdapter;
    private List<TradeCategory.TradeCategoryBean> categories;
    private Handler resultHandler;
    /**
     * Index into categories; starts at 0, the entry that is chosen directly without a sub level.
     */
    private int selectedParent;
    /**
     * Index into the selected parent's subclasses; -1 means no sub row is highlighted.
     */
    private int selectedSub = 0;
    private String keyword;
    /**
     * The placeholder icon is shown while loading, for an empty uri and on failure; loaded icons
     * are cached in memory and on disk.
     */
    private DisplayImageOptions iconOptions;

    /**
     * Result bundle keys: choosing parent 0 fills KEY_CATEGORY and KEY_POSITION; a subclass tap
     * fills KEY_CATEGORY, KEY_SUBCLASS and KEY_SUBCLASS_POSITION.
     */
    public final static String KEY_CATEGORY = "category";
    public final static String KEY_POSITION = "position";
    public final static String KEY_SUBCLASS = "subclass";
    public final static String KEY_SUBCLASS_POSITION = "subclass_position";

    public ChooseCategoryPopWindow(Context context, List<TradeCategory.TradeCategoryBean> categories, Handler resultHandler) {
        this.categories = categories;
        // May be null, in which case a selection only closes the window.
        this.resultHandler = resultHandler;
        iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_search_orange).showImageForEmptyUri(R.drawable.ic_search_orange).showImageOnFail(R.drawable.ic_search_orange)
                .cacheInMemory(true).cacheOnDisk(true).build();
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_trade_category, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A background drawable is set, even a transparent one, so the focusable popup can be
        // dismissed by back and outside touches.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        parentAdapter = new ParentCategoryAdapter(context);
        subAdapter = new SubCategoryAdapter(context);
        mLvCategoryParent.setAdapter(parentAdapter);
        mLvCategorySub.setAdapter(subAdapter);
        // Only the parent list is filled here; the sub list is filled from the parent's getView
        // for the selected row.
        parentAdapter.setItems(categories);
    }

    @OnClick(R.id.ll_background)
    public void onClick(View v) {
        // Only the backdrop is bound to this handler; tapping it closes the window without sending
        // a result.
        if (v.getId() == R.id.ll_background) {
            this.dismiss();
        }
    }

    /**
     * Matches by name. Example: a cate equal to the third industry sets selectedParent to 2, and a
     * subclass equal to that industry's first entry sets selectedSub to 0. When nothing matches,
     * the earlier indices are kept.
     */
    private void selectPosition(String cate, String subclass) {
        if (!TextUtils.isEmpty(cate) && categories != null && categories.size() > 0) {
            int catePos = 0;
            for (TradeCategory.TradeCategoryBean item : categories) {
                if (cate.equals(item.getIndustry())) {
                    selectedParent = catePos;
                    if (!TextUtils.isEmpty(subclass) && item.getSubclass() != null && item.getSubclass().size() > 0) {
                        int subclassPos = 0;
                        for (String subclazz : item.getSubclass()) {
                            if (subclass.equals(subclazz)) {
                                selectedSub = subclassPos;
                                break;
                            }
                            subclassPos++;
                        }
                    }
                    break;
                }
                catePos++;
            }
        }
    }

    public void showAt(View v, String cate, String subclass) {
        // Indices are set before showing so the first layout pass highlights the right rows.
        selectPosition(cate, subclass);
        super.showAsDropDown(v);
    }

    public class ParentCategoryAdapter extends BaseListAdapter<TradeCategory.TradeCategoryBean> {
        public ParentCategoryAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_choose_pater, null);
            }
            TextView name = ViewFinder.findView(view, R.id.tv_name);
            ImageView image = ViewFinder.findView(view, R.id.iv_image);
            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(getItem(position).getIcon(), image, iconOptions);
            name.setCompoundDrawables(null, null, null, null);
            // Binding the selected row also rebinds the sub list: it is cleared, then refilled
            // with that industry's subclasses, except at position 0, whose sub list stays empty.
            if (selectedParent == position) {
                view.setBackgroundColor(Color.parseColor("#eeeeee"));
                name.setSelected(true);
                subAdapter.clearAndNotify();
                if (position != 0) {
                    subAdapter.setItems(getItem(position).getSubclass());
                }
            } else {
                // -1 is opaque white as an ARGB int.
                view.setBackgroundColor(-1);
                name.setSelected(false);
            }
            name.setText(getItem(position).getIndustry());
            // The position is stored on the recycled row under a resource-id key, so the click
            // listener reads the row's current position rather than one from an earlier bind.
            view.setTag(R.id.tv_name, position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag(R.id.tv_name);
                    //单击了全部
                    selectedParent = pos;
                    // Position 0 sends its result and closes at once, with no subclass.
                    if (selectedParent == 0) {
                        if (resultHandler != null) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString(KEY_CATEGORY, categories.get(selectedParent).getIndustry());
                            bundle.putInt(KEY_POSITION, selectedParent);
                            msg.setData(bundle);
                            resultHandler.sendMessage(msg);
                        }
                        dismiss();
                    } else {
                        // Choosing another industry clears the sub highlight and redraws the
                        // parent list, which refills the sub list through getView.
                        selectedSub = -1;
                        notifyDataSetChanged();
                    }
                }
            });
            return view;
        }
    }

    public class SubCategoryAdapter extends BaseListAdapter<String> {
        public SubCategoryAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_choose_sub, null);
            }
            TextView name = ViewFinder.findView(view, R.id.tv_name);
            // The highlight follows selectedSub, which is -1 right after a parent change, so no
            // row is marked then.
            name.setSelected(position == selectedSub);
            name.setText(getItem(position));
            name.setTag(position);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    selectedSub = pos;
                    // Names are resolved through categories and selectedParent, so the sub list
                    // must hold that parent's subclasses in the same order.
                    String cate = categories.get(selectedParent).getIndustry();
                    String subclass = categories.get(selectedParent).getSubclass().get(selectedSub);
                    if (resultHandler != null) {
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_CATEGORY, cate);
                        bundle.putString(KEY_SUBCLASS, subclass);
                        bundle.putInt(KEY_SUBCLASS_POSITION, selectedSub);
                        msg.setData(bundle);
                        resultHandler.sendMessage(msg);
                    }
                    // Closes whether or not a handler was given.
                    dismiss();
                }
            });
            return view;
        }
    }
}
