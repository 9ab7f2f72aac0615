/*
 * A ViewGroup that places its children left to right and wraps to a new line when the next child
 * would pass the right edge. onMeasure measures the children, then computes the width and, from
 * that width, the height. onLayout repeats the same line-breaking walk using the final width and
 * positions each child with its margins. The layout params factories give children
 * MarginLayoutParams, which the measure and layout code casts to.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

	/**
	 * Set in onMeasure before the height pass, which uses it as the line-wrap limit.
	 */
	private int measuredWidth;// 实际上已经测量好的宽度

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured first, since measureSize sums their measured sizes.
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			measureChild(childView, widthMeasureSpec, heightMeasureSpec);
		}
		measuredWidth = measureSize(widthMeasureSpec, true);
		// Both sizes are computed from the children's current measurements, since measureChild
		// runs before these calls.
		int measuredHeight = measureSize(heightMeasureSpec, false);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	private int measureSize(int measureSpec, boolean isWidth) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int result = 0;
		switch (mode) {
		// With an exact spec the given size is used as is, and the children do not change it.
		case MeasureSpec.EXACTLY:// 精确的
			result = size;
			break;
		case MeasureSpec.AT_MOST:// 最大的
		case MeasureSpec.UNSPECIFIED:// 不指定
			// The width is the sum of all children's widths plus horizontal margins, as if on one
			// line, and is capped at the spec size.
			if (isWidth) {
				int totalWidth = 0;
				for (int i = 0; i < getChildCount(); i++) {
					View childView = getChildAt(i);
					ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
					totalWidth += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
				}

				result = totalWidth > size ? size : totalWidth;// 将实际测量的宽度
																// 与 建议
																// 的宽度进行比较
			} else {
				// Trace for a width of 100 and children of width 40, 50 and 30 with heights 20, 25
				// and 15: 40 and 50 fit on one line (90); 30 would make 120, so the line closes
				// with height 25, and the last line adds 15, giving 40. The height is not capped
				// by the spec size.
				int totalHeight = 0;
				int totalWidth = 0;
				int lineMaxHeight = 0;
				for (int i = 0; i < getChildCount(); i++) {
					View childView = getChildAt(i);
					ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
					int childMeasuredWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
					int childMeasuredHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
					// The first child opens the first line. After that, totalHeight grows by the
					// tallest child of the finished line when a wrap happens.
					if (i > 0 && totalWidth + childMeasuredWidth > measuredWidth) {
						totalHeight += lineMaxHeight; // 每次新增一行，测量的Height就增加
						totalWidth = 0;
						lineMaxHeight = 0;
					}
					lineMaxHeight = Math.max(lineMaxHeight, childMeasuredHeight);
					totalWidth += childMeasuredWidth;
				}
				// Adds the still-open last line; with no children the result is 0.
				result = totalHeight + lineMaxHeight;
			}
			break;
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Lines break at the view's final width, and children are placed from 0,0 without padding.
		int righBound = getWidth();
		int curLeft = 0;
		int curTop = 0;
		int lineMaxHeight = 0; // 目前为止child的最大Height

		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			MarginLayoutParams mp = (MarginLayoutParams) childView.getLayoutParams();
			int childWidth = childView.getMeasuredWidth();
			int childHeight = childView.getMeasuredHeight();

			// A first child wider than the bound still starts at the top, since lineMaxHeight is 0
			// and curTop does not move.
			if (childWidth + curLeft + mp.leftMargin + mp.rightMargin > righBound) {
				curLeft = 0;// 新的一行 就从 最左边开始记起
				// The next line starts below the tallest child of the previous line, which is reset
				// between lines.
				curTop += lineMaxHeight;// 新的一行Top下移
				lineMaxHeight = 0;
			}
			int childLeft = curLeft + mp.leftMargin;
			int childTop = curTop + mp.topMargin;
			int childRight = childLeft + childWidth;
			int childBottom = childTop + childHeight;
			childView.layout(childLeft, childTop, childRight, childBottom);

			curLeft += mp.leftMargin + childWidth + mp.rightMargin;// 设置新的一遍进行准备

			int childHeightWithMargin = childHeight + mp.topMargin + mp.bottomMargin;

			lineMaxHeight = Math.max(lineMaxHeight, childHeightWithMargin);
		}
	}

	/**
	 * Children inflated from XML get their margins read here, so the MarginLayoutParams casts in
	 * measure and layout succeed.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}
}
