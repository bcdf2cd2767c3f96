/*
 * Screen for lighting a temple lamp. A shop-list request (tag 0) fills a ViewPager of shop images
 * with matching dots, and a grid of the current shop's price options. The user then enters name,
 * wish, sex and a birth date and hour, and confirms the price in a dialog. That posts the order
 * (tag 1) and returns the shop id and name to the caller. Shared state ties it together: mEntry
 * holds the shops, the pager's current item picks the shop, and the adapter's selected index picks
 * the price. iniView relies on mWidth and mPriceList already being set by iniData.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.models.LssStoreEntry;
import com.app.tianqi.zwtj.ui.activities.me.DateActivity;
import com.app.tianqi.zwtj.ui.adapters.LampPriceAdapter;
import com.app.tianqi.zwtj.ui.dialogs.CommonDialog;
import com.app.tianqi.zwtj.ui.widgets.GridViewCannotScroll;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LampUpActivity extends BaseTempleActivity implements View.OnClickListener {

    /**
     * Replaced by the window width in iniData; every size below is computed as mWidth * designPx /
     * defaultWidth, scaling a 750-wide design to the screen.
     */
    private int mWidth = 750;
    private int mHeight = 1280;

    int defaultWidth = 750;
    int defaultHeight = 1334;

    /**
     * Birth date text built from year, month, day and hour, with ":00" minutes; it stays empty
     * until a date is picked, which onDoneListener treats as missing.
     */
    String mBirth = "";
    /**
     * The same list instance is handed to the adapter, so the code clears and refills it in place
     * and then calls notifyDataSetChanged instead of replacing it.
     */
    private List<LssStoreEntry.ContentBean.CatBean> mPriceList;
    //控件
    private GridViewCannotScroll mGridView;
    private LampPriceAdapter mAdapter;
    private EditText mLightNameEt, mLightWishEt;
    private TextView mLightBirthTv;
    //轮播
    private List<View> dotViewsList;
    /**
     * One slot per shop page, filled by instantiateItem and resized by onPageSelected; the array
     * is reallocated on each successful shop-list response.
     */
    private ImageView[] mLightIvs;//图片信息列表
    private LinearLayout mDotLayout;
    private ViewPager mViewPager;

    /**
     * Only one confirmation dialog exists at a time; a previous one is dismissed before a new one
     * is built.
     */
    private CommonDialog mCommonDialog = null;

    private RelativeLayout mViewPagerContainer = null;

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_lamp_up);
        setTitle("点灯");

        dotViewsList = new ArrayList<>();
        mAdapter = new LampPriceAdapter(this, mPriceList);
        mGridView = (GridViewCannotScroll) findViewById(R.id.gridView);
        mGridView.setAdapter(mAdapter);

        mLightNameEt = (EditText) findViewById(R.id.light_name);
        mLightWishEt = (EditText) findViewById(R.id.light_wish);
        mLightBirthTv = (TextView) findViewById(R.id.light_birth);

        mDotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        // Square pager of 255 design px, e.g. on a 1080 px wide window 1080 * 255 / 750 = 367 px
        // (integer division drops the .2).
        layoutParams.width = mWidth * 255 / defaultWidth;
        layoutParams.height = mWidth * 255 / defaultWidth;
        mViewPager.setLayoutParams(layoutParams);

        //设置ViewPager容器的边距和高度
        mViewPagerContainer = (RelativeLayout) findViewById(R.id.pager_layout);
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mViewPagerContainer.getLayoutParams();
        // 25 design px side margins; the height matches the pager so the container wraps it
        // exactly.
        layoutParam.setMargins(mWidth * 25 / defaultWidth, 0, mWidth * 25 / defaultWidth, 0);
        layoutParam.height = mWidth * 255 / defaultWidth;
        mViewPagerContainer.setLayoutParams(layoutParam);

        mViewPager.setPageMargin(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        //为了点击得时候能使左右两侧的也能响应点击事件,设置触摸
        mViewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches anywhere in the wider container are passed to the pager, so it receives
                // events even outside its own bounds.
                return mViewPager.dispatchTouchEvent(event);
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's index is the single source of the chosen price, read later by the
                // dialog text and the priceid parameter.
                mAdapter.setmIndex(position);
            }
        });

        // Male is preselected; getSex reads this selected state to send "1" or "2".
        findViewById(R.id.sex_girl_line).setSelected(false);
        findViewById(R.id.sex_boy_line).setSelected(true);


        // Results arrive asynchronously in onResponse with tag 0.
        loadData();

    }

    @Override
    protected void iniData() {
        super.iniData();

        mWidth = DipUtil.getWindowWidth(this);
        mHeight = DipUtil.getWindowHeight(this);

        mPriceList = new ArrayList<>();

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void onClickItem1(View view) {
        Intent intent = new Intent(LampUpActivity.this, DateActivity.class);
        intent.putExtra("isShowHour", true);
        skipActivity(DateActivity.class, intent);
        // The listener is registered on DateActivity after starting it; on callback it stores the
        // formatted date in mBirth and shows it.
        DateActivity.setmDateChooseListener(new DateActivity.DateChooseListener() {
            @Override
            public void onUpdata(int year, int mMonth, int mDay, int mHour, long mDate) {
                mBirth = (year + "-" + StrUtil.format2f(mMonth) + "-" + StrUtil.format2f(mDay) + " " + StrUtil.format2f(mHour) + ":00");
                mLightBirthTv.setText(mBirth);
            }
        });
    }

    public void onSexBoyListener(View v) {//男
        v.setSelected(true);
        findViewById(R.id.sex_girl_line).setSelected(false);
    }

    public void onSexGirlListener(View v) {//女
        v.setSelected(true);
        findViewById(R.id.sex_boy_line).setSelected(false);
    }

    public void onDoneListener(View view) {
        // Checks run in order: name, wish, birth, then loaded shop data. Only the first three show
        // a message; missing shop data returns silently.
        if (StrUtil.isEmpty(mLightNameEt.getText().toString().trim())) {
            showShortToast("请填写姓名");
        } else if (StrUtil.isEmpty(mLightWishEt.getText().toString().trim())) {
            showShortToast("请填写愿望");
        } else if (StrUtil.isEmpty(mBirth)) {
            showShortToast("请选择生日");
        } else if (mEntry == null || mEntry.getContent() == null || mEntry.getContent().isEmpty()) {
            return;
        } else {
            if (mCommonDialog != null) {
                mCommonDialog.dismiss();
                mCommonDialog = null;
            }
            mCommonDialog = new CommonDialog(this);
            // The price shown comes from the current pager page's price list at the adapter's
            // selected index, the same pair loadDataUp sends.
            mCommonDialog.setContent("确定花费" + mEntry.getContent().get(mViewPager.getCurrentItem()).getCat().get(mAdapter.getmIndex()).getPrice() + "天玉点灯吗？");
            mCommonDialog.showDialog();
            mCommonDialog.setBtnText("" + mEntry.getContent().get(mViewPager.getCurrentItem()).getCat().get(mAdapter.getmIndex()).getPrice());
            mCommonDialog.setCommonDialogLisTener(new CommonDialog.CommonDialogLisTener() {
                @Override
                public void onSure(int type) {
                    mCommonDialog.dismiss();
                    // Only type 1 places the order; any other type just closes the dialog.
                    if (type == 1) {
                        loadDataUp(mEntry.getContent().get(mViewPager.getCurrentItem()).getShop_name());
                    }
                }
            });
        }

    }

    private String getSex() {
        if (findViewById(R.id.sex_boy_line).isSelected()) {
            return "1";
        }
        return "2";
    }

    /**
     * Builds the order from the current page's shop and the selected price; the shop name travels
     * in the params so onResponse can read it back from packageParams.
     */
    private void loadDataUp(String name) {
        showLoadDialog();
        LssStoreEntry.ContentBean bean = null;
        // The lookup is wrapped so an out-of-range page leaves bean null and no request is sent.
        try {
            bean = mEntry.getContent().get(mViewPager.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("temp321654987name", name);
            params.put("shopid", bean.getId());//商品id
            params.put("lamp_name", mLightNameEt.getText().toString().trim());
            params.put("wish_desc", mLightWishEt.getText().toString().trim());
            params.put("sex", getSex());
            params.put("priceid", bean.getCat().get(mAdapter.getmIndex()).getId());
            params.put("birth", mBirth);
            // Tag 1 tells onResponse to treat this as the order result.
            mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlLamp, params, 1), this);
        }
    }

    LssStoreEntry mEntry = null;

    private void loadData() {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        // Tag 0 marks this as the shop-list request in onResponse.
        params.put("type", "5");//店铺类型
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlShoplist, params, 0), this);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if (mViewPagerContainer != null) {
                mViewPagerContainer.invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Switching shops swaps the grid to that shop's prices and resets the selection to the
            // first price, so a stale index from another shop is not reused.
            mPriceList.clear();
            mPriceList.addAll(mEntry.getContent().get(position).getCat());
            mAdapter.setmIndex(0);
            mAdapter.notifyDataSetChanged();
            ((TextView) findViewById(R.id.tv_content)).setText(StrUtil.nullToStr(mEntry.getContent().get(position).getDesc()));
            // The current page's dot gets the highlight and its image grows to 255 design px;
            // every other page shrinks to 205. Slots that are still null are skipped.
            for (int i = 0; i < mLightIvs.length; i++) {
                if (mLightIvs[i] != null) {
                    if (mViewPager.getCurrentItem() == i) {
                        dotViewsList.get(i).setBackgroundResource(R.drawable.circle_main);
                        setImageParams(mLightIvs[i], 255);
                    } else {
                        dotViewsList.get(i).setBackgroundResource(R.drawable.circle_a14525);
                        setImageParams(mLightIvs[i], 205);
                    }
                }
            }
        }
    }


    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        // Handles both requests: the loader is hidden first, and a non-success code only shows the
        // server's description.
        super.onResponse(result, call, response, packageParams);
        LogUtil.e(packageParams.getUrlFull());
        hideLoadDialog();
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {//轮播资料
                mEntry = JsonUtil.fromJson(result, LssStoreEntry.class);
                // The page, grid and dots are built only when at least one shop came back;
                // otherwise the previous state stays.
                if (mEntry != null && mEntry.getContent() != null && !mEntry.getContent().isEmpty()) {
                    ((TextView) findViewById(R.id.tv_content)).setText(StrUtil.nullToStr(mEntry.getContent().get(0).getDesc()));
                    mPriceList.clear();
                    mPriceList.addAll(mEntry.getContent().get(0).getCat());
                    mAdapter.notifyDataSetChanged();

                    mLightIvs = new ImageView[mEntry.getContent().size()];

                    // The offscreen limit equals the shop count, so every page stays alive and its
                    // mLightIvs entry keeps pointing at a view still on screen.
                    mViewPager.setOffscreenPageLimit(mEntry.getContent().size());
                    mViewPager.setAdapter(new MyPagerAdapter());

                    mDotLayout.removeAllViews();
                    dotViewsList.clear();
                    // One dot per shop, 8 dp square with 14 px side margins; the first is
                    // highlighted to match page 0.
                    for (int i = 0; i < mLightIvs.length; i++) {
                        ImageView dotView = new ImageView(LampUpActivity.this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DipUtil.dip2px(LampUpActivity.this, 8), DipUtil.dip2px(LampUpActivity.this, 8));
                        layoutParams.leftMargin = 14;
                        layoutParams.rightMargin = 14;

                        mDotLayout.addView(dotView, layoutParams);
                        dotViewsList.add(dotView);
                        if (i == 0) {
                            dotViewsList.get(i).setBackgroundResource(R.drawable.circle_main);
                        } else {
                            dotViewsList.get(i).setBackgroundResource(R.drawable.circle_a14525);
                        }
                    }
                }
            } else {
                // The caller's own intent is reused to carry the ordered shop's id and name back
                // with RESULT_OK.
                Intent intent = getIntent();
                intent.putExtra("id", packageParams.getParams().get("shopid"));// 商品id
                intent.putExtra("name", packageParams.getParams().get("temp321654987name"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 设置图片的大小
     *
     * @param imgWidth 设置图片的大小
     */
    private void setImageParams(View imageView, int imgWidth) {

        // Width and height are set equal, e.g. 205 on a 1080 px window gives 1080 * 205 / 750 =
        // 295 px.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = mWidth * imgWidth / defaultWidth;
        layoutParams.height = mWidth * imgWidth / defaultWidth;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Scales pages by closeness to centre: scale = 1 + (1 - |position|) * 0.25. Position 0 gives
     * 1.25, position 0.5 gives 1.125, and beyond ±1 gives 1.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 1.0f;//最小的size
        private static final float MAX_SCALE = 1.25f;//最大的size

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);

            } else if (position <= 1) { // [-1,1]
                // Enlarge the page as it nears the center
                float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
                view.setScaleX(scaleFactor);
                if (position > 0) {
                    // Pages shift by twice their scale in pixels toward the centre, e.g. -2.5 px
                    // at position 0+, pulling neighbours slightly inward.
                    view.setTranslationX(-scaleFactor * 2); //参数根据自己布局实际需要自己设置
                } else if (position < 0) {
                    view.setTranslationX(scaleFactor * 2);
                }
                view.setScaleY(scaleFactor);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);

            }
        }
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads mEntry directly, so this adapter is only set after mEntry has content.
            return mEntry.getContent().size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page inflates its own layout and loads that shop's image into it.
            View inflate = LayoutInflater.from(LampUpActivity.this).inflate(R.layout.layout_lampup_light, null);
            final ImageView image = (ImageView) inflate.findViewById(R.id.imageview);
            ((ViewPager) container).addView(inflate, position);

            // The first image created for a position is kept; a later re-instantiation does not
            // overwrite the slot.
            if (mLightIvs[position] == null) {
                mLightIvs[position] = image;
            }
            // Page 0 starts large and the others small, matching the initial dot highlight.
            if (position == 0) {//也就是第一个
                setImageParams(mLightIvs[position], 255);
            } else {
                setImageParams(mLightIvs[position], 205);
            }
            ImageLoadUtil.loadImg(LampUpActivity.this, mEntry.getContent().get(position).getShop_img(), image);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView image = (ImageView) object;
            ((ViewPager) container).removeView(image);

        }
    }

}
