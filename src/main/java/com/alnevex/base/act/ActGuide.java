/*
 * Shows a three-page swipeable introduction that ends with a button leading to the home screen.
 * onCreate sets the layout and then calls initGuide. initGuide builds the pages, hands them to the
 * pager and adds a row of dots under it. That dot row listens to the pager, marks the current
 * page's dot and shows the go button only on the last page. Pressing the button opens ActHome.
 */
package com.alnevex.base.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.adapter.ViewPagerAdapter;

import app.util.AppUtil;

import butterknife.Bind;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;

import java.util.ArrayList;

public class ActGuide extends BaseActivity {
    /**
     * Holds the inflated guide pages; its count also sizes the dot row.
     */
    private ViewPagerAdapter pagerAdapter;// 引导页面的适配器
    @Bind(R.id.vp_guide)
    ViewPager mViewPager;
    @Bind(R.id.fl_pointContainer)
    FrameLayout mFlPointContainer;// 代表页数的小灰点容器
    @Bind(R.id.btn_go)
    Button mBtnGo;// 立即体验

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected TitleStyle getTitleStyle() {
        return TitleStyle.NO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initGuide, which looks up and uses views from it.
        setContentView(R.layout.act_guide);

        initGuide();
    }

    private void initGuide() {
        // navigationBar comes from BaseActivity; it is hidden here because the guide has no
        // title bar.
        navigationBar.setVisibility(View.GONE);
        initTitleBar();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each page is inflated without a parent, and the order added to the list below is the
        // swipe order.
        View guide1 = inflater.inflate(R.layout.guide_view1, null);
        View guide2 = inflater.inflate(R.layout.guide_view2, null);
        View guide3 = inflater.inflate(R.layout.guide_view3, null);
        mViewPager = (ViewPager) findViewById(R.id.vp_guide);
        ArrayList<View> views = new ArrayList<View>();
        views.add(guide1);
        views.add(guide2);
        views.add(guide3);

        pagerAdapter = new ViewPagerAdapter(views);
        // With the limit equal to the page count (3), every page stays attached instead of being
        // rebuilt when swiped off screen.
        mViewPager.setOffscreenPageLimit(views.size());
        mViewPager.setAdapter(pagerAdapter);
        // 立即体验点击事件
        mBtnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivityWithFlag(ActHome.class,true);
            }
        });

        // 放置页码指示点
        PageIndicator point = new PageIndicator(this);
        // setupDots has to run before any page change, because it allocates the dots array that
        // onPageSelected indexes and registers the indicator as the pager's listener.
        point.setupDots(pagerAdapter.getCount(), mViewPager);
        mFlPointContainer.addView(point);
    }

    /**
     * A horizontal row with one dot per page that doubles as the page-change listener driving both
     * the dot colours and the go button.
     */
    private class PageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
        private View[] dots = null;

        public PageIndicator(Context context) {
            super(context);
        }


        public void setupDots(int count, ViewPager pager) {
            pager.setOnPageChangeListener(this);
            dots = new View[count];
            // The 6dp diameter and 5dp gap are converted to pixels; for 3 dots the row spans 3 * 6
            // + 2 * 5 = 28dp.
            int diameter =AppUtil.dp2px(getContext(), 6f);
            int space =AppUtil.dp2px(getContext(), 5f);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(diameter, diameter);
                // Only dots before the last get a right margin, so there is a gap between
                // neighbours but none after the final dot.
                if (i < count - 1) {
                    param.setMargins(0, 0, space, 0);
                }
                dot.setLayoutParams(param);
                dots[i] = dot;
                // Page 0 is shown first, so its dot starts red and the rest gray.
                if (i == 0) {
                    dots[i].setBackgroundResource(R.drawable.shape_red_dot_2);
                } else {
                    dots[i].setBackgroundResource(R.drawable.shape_gray_dot);
                }
                addView(dots[i]);
            }
        }

        @Override
        public void onPageSelected(int arg0) {//当页面选中时选定当前的点

            // Across the loop the selected dot ends red and every other dot gray, leaving exactly
            // one red dot.
            for (int i = 0; i < dots.length; i++) {
                dots[arg0].setBackgroundResource(R.drawable.shape_red_dot_2);
                if (arg0 != i) {
                    dots[i].setBackgroundResource(R.drawable.shape_gray_dot);
                }
            }
            // With 3 dots only index 2 passes 2 + 1 == 3, so the button appears on the last page
            // alone.
            if (arg0 + 1 == dots.length) {
                //动画显示
                if (mBtnGo.getVisibility() != View.VISIBLE) {
                    mBtnGo.setVisibility(View.VISIBLE);
                    mBtnGo.startAnimation(AnimationUtils.loadAnimation(ActGuide.this, android.R.anim.fade_in));
                }
            } else {//动画隐藏
                // Likewise the fade-out runs once when leaving the last page, not on every later
                // page change.
                if (mBtnGo.getVisibility() != View.GONE) {
                    mBtnGo.setVisibility(View.GONE);
                    mBtnGo.startAnimation(AnimationUtils.loadAnimation(ActGuide.this, android.R.anim.fade_out));
                }
            }
        }

        /**
         * Scroll progress is ignored; only the settled page in onPageSelected affects the dots and
         * button.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

}
