package com.alnevex.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnevex.base.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import api.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a pager of images with a row of dots, which can loop (cycle) and turn its pages
 * by itself (auto play). Subclasses load the image addresses and report the end of the load
 * through {@link #onLoadFinish()} / {@link #onLoadError()}.
 */
public class CommonCarouselView extends FrameLayout {

    /** Time a page stays before auto play turns to the next one. */
    private static final long PLAY_INTERVAL = 4000;
    /** Pages on each side of the start page when cycling. */
    private static final int CYCLE_SPAN = 10000;

    private ViewPager pager;
    private LinearLayout dotContainer;
    private final List<String> imageUrls = new ArrayList<>();
    /** Shows the default banner image as the only page while no image could be loaded. */
    private boolean placeholder;
    private DisplayImageOptions imageOptions;
    private OnItemClickListener itemClickListener;

    private boolean cycle = true;
    private boolean autoPlay = true;
    private boolean playing;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Turns one page, then posts itself again. It stops for good once playing is false or fewer
     * than two images remain.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            int count = imageUrls.size();
            if (!playing || count < 2) {
                return;
            }
            int next = pager.getCurrentItem() + 1;
            // Without cycling the adapter has exactly count pages, so the turn after the last page
            // goes back to the first.
            if (!cycle && next >= count) {
                next = 0;
            }
            pager.setCurrentItem(next, true);
            // Each run posts the next one, so only stopAutoPlay or a drag ends the chain.
            handler.postDelayed(this, PLAY_INTERVAL);
        }
    };

    public CommonCarouselView(Context context) {
        this(context, null);
    }

    public CommonCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dotContainer = new LinearLayout(context);
        dotContainer.setOrientation(LinearLayout.HORIZONTAL);
        dotContainer.setGravity(Gravity.CENTER);
        int padding = dp(6);
        dotContainer.setPadding(padding, padding, padding, padding);
        addView(dotContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // The default banner shows while loading, for a null or empty address and on failure;
        // images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.def_banner_img)
                .showImageForEmptyUri(R.drawable.def_banner_img)
                .showImageOnFail(R.drawable.def_banner_img)
                .cacheInMemory(true).cacheOnDisk(true).build();

        pager.setAdapter(new CarouselAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(toIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A finger on the pager holds auto play; it goes on after the drag.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    handler.removeCallbacks(playTask);
                } else if (state == ViewPager.SCROLL_STATE_IDLE && playing) {
                    // Removing first keeps at most one turn pending, so repeated idle events never
                    // stack extra turns.
                    handler.removeCallbacks(playTask);
                    handler.postDelayed(playTask, PLAY_INTERVAL);
                }
            }
        });
    }

    /**
     * Nested click callback: the index of the image in the list and its address.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String url);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Fixes the view's height in pixels.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            params.height = height;
            setLayoutParams(params);
        }
        // The minimum height is set too, so measuring cannot shrink the view below the given
        // height.
        setMinimumHeight(height);
    }

    /**
     * Whether the pages loop: after the last image comes the first one again.
     */
    public void setCycle(boolean cycle) {
        if (this.cycle != cycle) {
            this.cycle = cycle;
            // The page count depends on cycle, so the adapter and the start page must be reset.
            refreshPages();
        }
    }

    /**
     * Whether the pages turn by themselves. Turning it on starts playing at once.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public void setImageUrls(List<String> urls) {
        imageUrls.clear();
        if (urls != null) {
            imageUrls.addAll(urls);
        }
        // A new list always drops the placeholder page. Dots are built before refreshPages because
        // it selects dot 0.
        placeholder = false;
        setVisibility(VISIBLE);
        buildDots();
        refreshPages();
        if (autoPlay) {
            startAutoPlay();
        }
    }

    /**
     * Starts turning the pages when auto play is on and there is more than one image.
     */
    public void startAutoPlay() {
        // Removing first keeps a second call from posting a second chain of turns.
        handler.removeCallbacks(playTask);
        // With one image or none there is nothing to turn to, so playing stays false.
        playing = autoPlay && imageUrls.size() > 1;
        if (playing) {
            handler.postDelayed(playTask, PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(playTask);
    }

    /**
     * The images have been asked for and the answer is in.
     */
    protected void onLoadFinish() {
        // Nothing loaded, so no turns are left pending.
        if (imageUrls.isEmpty()) {
            stopAutoPlay();
        }
    }

    /**
     * Loading the images failed: when nothing is shown yet, the default banner image stands in.
     */
    protected void onLoadError() {
        if (imageUrls.isEmpty()) {
            // The placeholder is a single page with no dots; an image list that is not empty keeps
            // its pages.
            placeholder = true;
            dotContainer.removeAllViews();
            refreshPages();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending turn so it does not run while the view is off the window.
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    private void refreshPages() {
        // With getItemPosition returning POSITION_NONE, this rebuilds every page.
        pager.getAdapter().notifyDataSetChanged();
        int count = pageCount();
        if (count > 0) {
            // When cycling, the pager starts in the middle of its range so it can be swiped both
            // ways: 3 images give 60000 pages and start page 30000, which is image 30000 % 3 = 0.
            pager.setCurrentItem(cycle && count > 1 ? CYCLE_SPAN * count : 0, false);
            selectDot(0);
        }
    }

    private void buildDots() {
        dotContainer.removeAllViews();
        // A single image gets no dots.
        if (imageUrls.size() < 2) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < imageUrls.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackgroundDrawable(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half the dot size on each side puts one dot's width between dots: 6 dp dots, 3 dp
            // margins.
            params.leftMargin = params.rightMargin = size / 2;
            dotContainer.addView(dot, params);
        }
    }

    private void selectDot(int index) {
        for (int i = 0; i < dotContainer.getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) dotContainer.getChildAt(i).getBackground();
            // Selected dot white, the others white at alpha 0x80.
            shape.setColor(i == index ? Color.WHITE : 0x80FFFFFF);
        }
    }

    private int pageCount() {
        return placeholder ? 1 : imageUrls.size();
    }

    private int toIndex(int position) {
        int count = pageCount();
        // Maps a pager position back to an image index; returns 0 when there are no pages, to
        // avoid a modulo by zero.
        return count == 0 ? 0 : position % count;
    }

    private static String toAddress(String url) {
        // Absolute http and https addresses and null go through as they are; any other address is
        // passed to ApiUrls.buildDataUrl.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return ApiUrls.buildDataUrl(url);
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, which gives 17.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CarouselAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = pageCount();
            // A looping carousel offers pages on both sides of the start page.
            return cycle && count > 1 ? count * CYCLE_SPAN * 2 : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (placeholder) {
                imageView.setImageResource(R.drawable.def_banner_img);
            } else {
                final int index = toIndex(position);
                // A cycling pager has many positions per image, so the image comes from
                // toIndex(position).
                ImageLoader.getInstance().displayImage(toAddress(imageUrls.get(index)), imageView, imageOptions);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // The listener gets the index in the image list, not the pager
                            // position.
                            itemClickListener.onItemClick(index, imageUrls.get(index));
                        }
                    }
                });
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged drop and rebuild every page, so a new list or the
            // placeholder replaces the old pages.
            return POSITION_NONE;
        }
    }
}
