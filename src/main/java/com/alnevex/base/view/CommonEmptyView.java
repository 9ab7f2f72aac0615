package com.alnevex.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

/**
 * Empty-data view: a tip that depends on what the list holds ({@link EmptyTipsType}). It is the
 * empty view of a list and also a list row filling the room under a header.
 */
public class CommonEmptyView extends LinearLayout {

    public enum EmptyTipsType {
        BILL, DEF, GOLD_RECORD
    }

    /**
     * Default tip for each type. setEmptyTips replaces an entry, and that text is shown for the
     * type from then on.
     */
    private final Map<EmptyTipsType, String> tips = new EnumMap<>(EmptyTipsType.class);
    private TextView tipsView;
    private int emptyViewHeight;

    public CommonEmptyView(Activity activity) {
        this(activity, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tips.put(EmptyTipsType.DEF, "暂无数据");
        tips.put(EmptyTipsType.BILL, "暂无账单");
        tips.put(EmptyTipsType.GOLD_RECORD, "暂无金币记录");
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tipsView = new TextView(context);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setTextColor(0xFF999999);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(tipsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // DEF is shown until another type is chosen.
        setTipsEmptyType(EmptyTipsType.DEF);
    }

    /**
     * Fixes the view's height in pixels (0 or less: as measured).
     */
    public void setEmptyViewHeight(int height) {
        this.emptyViewHeight = height;
        requestLayout();
    }

    public void setTipsEmptyType(EmptyTipsType type) {
        tipsView.setText(tips.get(type));
    }

    /**
     * Sets the tip of one type and shows it.
     */
    public void setEmptyTips(EmptyTipsType type, String text) {
        tips.put(type, text);
        setTipsEmptyType(type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (emptyViewHeight > 0) {
            // EXACTLY overrides what the parent offers, so as a list row the view takes the given
            // height whatever the list measures with.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(emptyViewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
