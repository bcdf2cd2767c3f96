/*
 * Shows a swiping, auto-scrolling banner of CustomSlideEntry images with a row of dot indicators,
 * sized to the screen width. startSliding copies the entries and rebuilds everything through
 * initUI. initUI inflates the layout, builds one LinearLayout page per entry plus wrap-around
 * copies, and hands them to an adapter that reads imageViewsList. Once scrolling settles, the
 * page-change listener jumps silently from a copy to the matching real page and repaints the dots
 * from currentItem. Taps report the page's entry to the OnPageClickListener, and touch handling
 * keeps horizontal drags in the pager while letting vertical drags reach the parent.
 */
package com.app.tianqi.zwtj.ui.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.models.CustomSlideEntry;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SlideShowView extends FrameLayout {

	// 装点点的ImageView数组
	private List<View> dotViewsList;

	/**
	 * Assigned only in initUI, so setmDuration, stopAutoScroll and startAutoScroll need a prior
	 * startSliding with a non-empty list.
	 */
	private AutoScrollViewPager viewPager;
	/**
	 * Pages in adapter order; with more than one entry, positions run one ahead of entry indexes
	 * because a copy of the last entry comes first.
	 */
	private List<LinearLayout> imageViewsList;

	private Context context;
	private List<CustomSlideEntry> imageUrls = new ArrayList<CustomSlideEntry>();
	private int currentItem = 0; // 当前图片的索引号
	private OnPageClickListener listener;

	private int mWidth = 0;
	private int mHeight = 0;

	/**
	 * Auto scrolling is stopped before the old pager is removed; an empty list leaves the view
	 * blank because initUI returns early.
	 */
	public void startSliding(List<CustomSlideEntry> list) {
		imageUrls.clear();
		imageUrls.addAll(list);
		imageViewsList.clear();
		mLoadImageViews.clear();
		dotViewsList.clear();
		currentItem = 0;

		if (viewPager != null) {
			viewPager.stopAutoScroll();
		}
		this.removeAllViews();

		initUI(context);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public SlideShowView(Context context) {
		this(context, null);
		this.context = context;
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initData();
	}

	// 初始化数据
	private void initData() {

		imageViewsList = new ArrayList<LinearLayout>();
		// 缓存的view
		mLoadImageViews = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();
	}

	// 初始化Views等UI
	private void initUI(Context context) {
		if (imageUrls == null || imageUrls.size() == 0)
			return;

		LayoutInflater.from(context).inflate(R.layout.layout_slide_view, this,
				true);

		// 计算宽高
		mWidth = getResources().getDisplayMetrics().widthPixels;
		// Keeps a 25:9 banner ratio with integer division: a 1080 px wide screen gives 9720 / 25 =
		// 388 px.
		mHeight = mWidth * 9 / 25;

		// llay
		RelativeLayout rllay = (RelativeLayout) findViewById(R.id.llay);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mHeight);
		rllay.setLayoutParams(lp);

		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();

		// 多张图片时首尾各补一张，用于循环滚动
		for (int i = 0; i < imageUrls.size(); i++) {
			// Example with three entries A, B, C: the pages become C, A, B, C, A, so five pages
			// and three dots.
			if (imageUrls.size() > 1) {
				if (i == 0) {
					imageViewsList.add(getViewFromIndex(imageUrls.size() - 1));
					imageViewsList.add(getViewFromIndex(i));
				} else if (i == imageUrls.size() - 1) {
					imageViewsList.add(getViewFromIndex(i));
					imageViewsList.add(getViewFromIndex(0));
				} else {
					imageViewsList.add(getViewFromIndex(i));
				}
			} else {// 只有一张图片时，不增加
				imageViewsList.add(getViewFromIndex(i));
			}
			// 默认点
			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DipUtil.dip2px(context, 8), DipUtil.dip2px(context, 8));
			params.leftMargin = 14;
			params.rightMargin = 14;
			dotLayout.addView(dotView, params);
			dotViewsList.add(dotView);
		}
		viewPager = (AutoScrollViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(myPagerAdapter);
		viewPager.addOnPageChangeListener(new MyPageChangeListener());

		// Position 1 is the first real entry, because position 0 holds the copy of the last one.
		viewPager.setCurrentItem(1);

		viewPager.startAutoScroll();

	}

	// 在view上增加图片项
	private LinearLayout getViewFromIndex(int index) {

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeight));

		ImageView view = new ImageView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				mHeight));
		view.setScaleType(ImageView.ScaleType.FIT_XY);

		linearLayout.addView(view);

		linearLayout.setTag(imageUrls.get(index));
		return linearLayout;
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Only the idle state (0) is handled, so the jump happens only after a swipe or auto
			// scroll has settled.
			switch (state) {
			case 0:
				// From the leading copy at position 0, jump to count - 2, the real last entry;
				// with pages C, A, B, C, A that is position 3. The jump fires onPageSelected, so
				// currentItem already holds the real position when the dots are repainted below.
				if (viewPager.getCurrentItem() == 0) {
					viewPager.setCurrentItem(
							viewPager.getAdapter().getCount() - 2, false);
				}
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1) {
					viewPager.setCurrentItem(1, false);
				}
				// 设置默认点

				for (int i = 0; i < dotViewsList.size(); i++) {
					// Position p lights dot p - 1; the copies at position 0 and count - 1 match no
					// dot, so none is lit until the idle jump.
					if (i == currentItem - 1) {
						dotViewsList.get(i).setBackgroundResource(
								R.drawable.circle_main);
					} else {
						dotViewsList.get(i).setBackgroundResource(
								R.drawable.circle_black30tra);
					}
				}
				break;
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			currentItem = pos;

			// 设置默认点

			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == currentItem - 1) {
					dotViewsList.get(i).setBackgroundResource(
							R.drawable.circle_main);
				} else {
					dotViewsList.get(i).setBackgroundResource(
							R.drawable.circle_black30tra);
				}
			}
		}

	}

	PagerAdapter myPagerAdapter = new PagerAdapter() {
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViewsList.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// 获取view
			LinearLayout llay = imageViewsList.get(position);
			ImageView img = (ImageView) llay.getChildAt(0);
			final CustomSlideEntry hot = (CustomSlideEntry) llay.getTag();
			// 以下为俩种一种使用项目中的图片，一种为网络图片，热点图片
			if (StrUtil.nullToStr(hot.getImagePath()).equals("null")) {
				// A path that StrUtil.nullToStr turns into the text null falls back to the bundled
				// banner1 image; any other path goes through loadImg.
				img.setImageResource(R.drawable.banner1);
			} else {
				loadImg(img, hot.getImagePath());

			}
			// 按钮事件
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					if (listener != null) {
						listener.onPageClickListener(hot);
					}
				}
			});

			((ViewPager) container).addView(imageViewsList.get(position));
			return imageViewsList.get(position);
		}

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	};

	// 缓存加载过的view
	List<ImageView> mLoadImageViews = null;

	/**
	 * 加载图片
	 * 
	 * @param imageView
	 * @param path
	 */
	private void loadImg(ImageView imageView, String path) {
		// Compares by identity, so each ImageView is handed to ImageLoadUtil only once, and a
		// destroyed page that is instantiated again keeps its image without reloading.
		boolean has = false;
		for (int i = 0; i < mLoadImageViews.size(); i++) {
			if (mLoadImageViews.get(i) == imageView) {
				has = true;
			}
		}
		if (!has) {
			ImageLoadUtil.loadImg(context, path, imageView);
			mLoadImageViews.add(imageView);
		}
	}

	public interface OnPageClickListener {
		void onPageClickListener(CustomSlideEntry entry);
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		this.listener = listener;
	}

	// 控制滚动事件问题
	int downX = 0;
	int downY = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// On down, stop the parent from intercepting, so a horizontal swipe inside a scrolling
			// container reaches the pager.
			getParent().requestDisallowInterceptTouchEvent(true);
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) ev.getX();
			int moveY = (int) ev.getY();
			// A move counts as vertical when its vertical distance from the down point is larger;
			// for example dx 10 and dy 30 hands the gesture back to the parent.
			if (Math.abs(moveX - downX) < Math.abs(moveY - downY)) {
				// 纵向拖动时交给父控件处理
				getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				viewPager.dispatchTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
			viewPager.dispatchTouchEvent(ev);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 设置页卡切换时间
	 */
	public void setmDuration(int time) {
		try {
			Field mScroller;
			// Swaps the pager's private mScroller by reflection for a FixedSpeedScroller, so that
			// page changes take the given duration; reflection failures are swallowed and the
			// default scroller stays.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					viewPager.getContext(), sInterpolator);
			scroller.setmDuration(time);
			mScroller.set(viewPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {

		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * 停止滚动
	 */
	public void stopAutoScroll() {
		viewPager.stopAutoScroll();
	}

	/**
	 * 开始滚动
	 */
	public void startAutoScroll() {
		viewPager.startAutoScroll();
	}

}
