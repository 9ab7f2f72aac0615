/*
 * Full-screen image viewer. The launching Intent carries a list of URLs and a start position, one
 * zoomable page is inflated per URL up front, and a ViewPager shows them. Images load lazily
 * through Universal Image Loader when a page is selected; the start page is loaded directly when
 * it is the first. The page-change listener uses the previous position to reset the page being
 * left. A touch listener decides on each touch whether the pager or a zoomed image gets horizontal
 * drags. When ZoomImageView reports an image touch the screen closes, and the static start methods
 * build the Intent.
 */
package com.alnevex.base.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.view.ZoomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示大图片页面。
 */
public class ActShowBigPicture extends BaseActivity implements ZoomImageView.OnImageTouchedListener {
	public static final String EXTRA_PIC_URLS = "picUrls";
	public static final String EXTRA_SHOW_POS = "showPos";
	
	private ViewPager viewPager;
	private DisplayImageOptions displayOptions;

	private List<String> picUrls;
	private List<View> pageViews;
	private List<ZoomImageView> zoomImageViews;
	/**
	 * showPos is the page to open first. currentPos is the page now shown, and it starts at 0 to
	 * match the pager's initial item.
	 */
	private int showPos;
	private int currentPos = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_show_big_picture);
		navigationBar.setVisibility(View.GONE);
		showContent();
		Intent intent = this.getIntent();
		picUrls = intent.getStringArrayListExtra(EXTRA_PIC_URLS);
		showPos = intent.getIntExtra(EXTRA_SHOW_POS, 0);
		// Without any URL there is nothing to page through, so the screen closes before any views
		// are built.
		if(picUrls == null || picUrls.size() <= 0) {
			this.finish();
			return;
		}
		// Placeholders cover loading, failure and empty URLs. Images are cached on disk but not in
		// memory, and they fade in over 200 ms when they come from the network or disk.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.def_banner_img)
        .showImageOnFail(R.drawable.def_banner_img)
        .showImageForEmptyUri(R.drawable.def_banner_img)
        .cacheOnDisk(true).cacheInMemory(false)
        .displayer(new FadeInBitmapDisplayer(200, true, true, false)).build();
		viewPager = (ViewPager) findViewById(R.id.picViewPager);
		zoomImageViews = new ArrayList<ZoomImageView>();
		pageViews = new ArrayList<View>();
		// All pages are built eagerly, one per URL, and kept at matching indexes in pageViews and
		// zoomImageViews, so one pager position indexes both lists.
		for(int i = 0; i < picUrls.size(); i++) {
			View itemView = getLayoutInflater().inflate(R.layout.item_big_picture, null);
			ZoomImageView zoomImageView = (ZoomImageView) itemView.findViewById(R.id.zommImageView);
			zoomImageView.setOnImageTouchedListener(this);
			zoomImageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ZoomImageView imageView = (ZoomImageView) v;		// 获得当前的图片视图
					Bitmap bitmap = imageView.getImageBitmap();
					if(bitmap != null) {
						int bitmapWidth = bitmap.getWidth();
						int bitmapHeight = bitmap.getWidth();
						Matrix matrix = imageView.getImageViewMatrix();
						RectF rectF = new RectF(0, 0, bitmapWidth, bitmapHeight);
						matrix.mapRect(rectF);			// 将图片的矩形数据变换到当前视图中显示的矩形数据
						// The image extends past both the left and right edges, beyond a 0.1 px
						// tolerance, only when it is zoomed wider than the view. In that case a
						// drag should pan the image rather than turn the page.
						if(rectF.right > imageView.getWidth() + 0.1 && rectF.left < -0.1) {
							//  父视图停止拦截触摸事件，让子元素去处理事件，
							viewPager.requestDisallowInterceptTouchEvent(true);		
						} else {
							// 父视图恢复拦截触摸事件
							viewPager.requestDisallowInterceptTouchEvent(false);
						}
					}
					// Returning false leaves the event to ZoomImageView's own touch handling, so
					// zooming still works.
					return false;
				}
			});
			pageViews.add(itemView);
			zoomImageViews.add(zoomImageView);
		}
		
		// Pages come from the prebuilt list, so instantiateItem only attaches the stored view and
		// destroyItem detaches it. The view itself serves as the key, which isViewFromObject
		// compares by identity, and no state is saved or restored.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pageViews.get(position));
			}
			@Override
			public int getCount() {
				return pageViews.size();
			}
			@Override
			public Object instantiateItem(View container, int position) {
				View itemView = pageViews.get(position);
				((ViewPager) container).addView(itemView, 0);		// index 参数传递 0，而不是 position
				return itemView;
			}
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {
			}
			@Override
			public Parcelable saveState() {
				return null;
			}
			@Override
			public void startUpdate(View arg0) {
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				
				ZoomImageView currentZoomImageView = zoomImageViews.get(currentPos);		// 前一个视图
				if(currentZoomImageView != null && currentZoomImageView.getImageBitmap() != null
						&& !currentZoomImageView.getImageBitmap().isRecycled()) {
					 // 在进入下一个imageView之前，将当前imageView 重置 到 初始状态
					int angle = currentZoomImageView.getAngle();
					currentZoomImageView.reset(angle);
				} 
				
				// The newly selected page is loaded only when it has no bitmap or a recycled one,
				// so going back to a loaded page does not fetch it again.
				ZoomImageView zoomImageView = zoomImageViews.get(position);		// 下一个视图
				Bitmap bmp = zoomImageView.getImageBitmap();
				if(bmp == null || bmp.isRecycled()) {
					// 加载图片
					loadPicture(picUrls.get(position), zoomImageView, null);
				}
				
				currentPos = position;			// 更新当前position的值
			}
		});
		
		// The listener is already set, so jumping to a nonzero showPos fires onPageSelected, which
		// loads that page. Page 0 is already current, so no selection event fires for it and it is
		// loaded directly below.
		viewPager.setCurrentItem(showPos, false);
		if(showPos == 0) {			// 默认显示第一张图片
			// 加载图片
			ImageLoader.getInstance().displayImage(picUrls.get(0), zoomImageViews.get(0), displayOptions, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
				}
			});
		}
	}
	
	private void loadPicture(String imgUrl, ImageView imageView, View progressBar) {
		// Shows imgUrl in imageView with the shared options, and the loader displays the
		// placeholder until the image arrives.
		ImageLoader.getInstance().displayImage(imgUrl, imageView, displayOptions, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		});
	}
	
	
	@Override
	protected boolean isFullScreen() {
		return true;
	}

	@Override
	public void onImageTouched() {
		// ZoomImageView calls this through the listener set on each page, and any reported touch
		// closes the viewer.
		this.finish();
	}
	
	public static void start(Context context, String picUrl) {
		// Blank URLs are ignored, and a single URL is wrapped in a one-item list.
		if(TextUtils.isEmpty(picUrl)) {
			return;
		}
		ArrayList<String> picUrls = new ArrayList<String>();
		picUrls.add(picUrl);
		start(context, picUrls);
	}
	
	public static void start(Context context, ArrayList<String> picUrls) {
		start(context, picUrls, 0);
	}
	
	public static void start(Context context, ArrayList<String> picUrls, int showPos) {
		// Null or empty lists start nothing, which matches onCreate's own check. Position 0 need
		// not be sent because onCreate defaults a missing extra to 0.
		if(picUrls == null || picUrls.size() == 0) {
			return;
		}
		Intent intent = new Intent(context, ActShowBigPicture.class);
		intent.putStringArrayListExtra(ActShowBigPicture.EXTRA_PIC_URLS, picUrls);
		if(showPos != 0) {						// 仅当显示位置不为0的时候才添加 EXTRA_SHOW_POS 参数
			intent.putExtra(ActShowBigPicture.EXTRA_SHOW_POS, showPos);
		}
		context.startActivity(intent);
	}
}
