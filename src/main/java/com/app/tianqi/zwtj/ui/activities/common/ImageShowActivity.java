/*
 * Shows a swipeable gallery of images whose paths arrive as one ",,"-separated string in the
 * "mPhotoPaths" extra. Each path gets one prebuilt ImageView, which the PagerAdapter attaches and
 * detaches as pages come and go. A row of dot views has one dot per path, kept in the same order.
 * On every page change the dot of the current page is highlighted and the title shows the page as
 * "n/total".
 */
package com.app.tianqi.zwtj.ui.activities.common;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.utils.DipUtil;

import java.util.ArrayList;

public class ImageShowActivity extends BaseActivity {
    private ViewPager mViewPager;
    private String[] mPhotoPaths;
    private ArrayList<ImageView> mPagerViewList;
    private CustomPagerAdapter mPagerAdapter = null;
    private LinearLayout mCirclelly;

    @Override

    protected void iniData() {
        super.iniData();
    }

    @Override
    protected void iniView() {
        super.iniView();

        // Layout and title are set in iniView rather than iniData, before any view lookups.
        setContentView(R.layout.activity_image_show);
        setTitle("图片详情");

        mCirclelly = (LinearLayout) findViewById(R.id.content_view);
        String photoPathsStr = getIntent().getStringExtra("mPhotoPaths");
        if (photoPathsStr.equals("")) {
            ImageShowActivity.this.finish();
        }

        // For example, "a.jpg,,b.jpg" yields two paths, so two pages and two dots.
        mPhotoPaths = photoPathsStr.split(",,");
        if (mPhotoPaths.length == 0) {
            ImageShowActivity.this.finish();
        }


        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mPagerAdapter = new CustomPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mPagerViewList = new ArrayList<>();

        // Views are built once, up front, one per path; the adapter only reuses them and never
        // creates views of its own.
        for (int i = 0; i < mPhotoPaths.length; i++) {
            ImageView view = new ImageView(ImageShowActivity.this);
            ImageLoadUtil.loadImg(ImageShowActivity.this, mPhotoPaths[i], view);
            mPagerViewList.add(view);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updataIndexCirleViews(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter was attached before the view list was filled, so it is told to refresh once
        // the list holds a view for every path.
        mPagerAdapter.notifyDataSetChanged();

        iniPageViewCircles();
    }

    /**
     * Builds one 8dp dot with an 8dp right margin per path, then marks the first page as selected
     * so that the title and dots match the opening page.
     */
    private void iniPageViewCircles() {
        if (mPhotoPaths != null) {
            mCirclelly.removeAllViews();
            for (int i = 0; i < mPhotoPaths.length; i++) {
                View view = new View(ImageShowActivity.this);
                mCirclelly.addView(view);
                // Size is set after addView, because the LinearLayout gives the view its
                // LayoutParams only when the view is added.
                view.getLayoutParams().width = DipUtil.dip2px(ImageShowActivity.this, 8);
                view.getLayoutParams().height = DipUtil.dip2px(ImageShowActivity.this, 8);
                ((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin = DipUtil.dip2px(ImageShowActivity.this, 8);
            }
            updataIndexCirleViews(0);
        }
    }

    private void updataIndexCirleViews(int currentView) {
        // Positions are zero-based, so page 0 of 3 shows "1/3".
        setTitle((currentView + 1) + "/" + mPhotoPaths.length );

        // Every dot is reset to the plain background first, so only the dot at currentView keeps
        // the selected one; this relies on dot i matching path i.
        for (int i = 0; i < mPhotoPaths.length; i++) {
            View view = mCirclelly.getChildAt(i);
            view.setBackgroundResource(R.drawable.temple_dot);
            if (i == currentView) {
                view.setBackgroundResource(R.drawable.temple_dot_sel);
            }
        }
    }

    class CustomPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotoPaths.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * The page's own ImageView is returned as its key, which is why isViewFromObject can
         * compare by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(mPagerViewList.get(position), 0);
            return mPagerViewList.get(position);
        }

        /**
         * The view is only detached from the pager; mPagerViewList keeps it, so the same view is
         * attached again when its page comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(mPagerViewList.get(position));
        }
    }
}
