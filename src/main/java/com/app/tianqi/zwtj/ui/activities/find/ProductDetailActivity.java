/*
 * Hosts a two-page ViewPager of product and detail fragments under two tab labels. An indicator
 * image, scaled to a quarter of the screen width, slides as the pager scrolls. Tapping a label
 * switches pages, and onPageSelected recolors the labels. The buy button validates form input that
 * ProductFragment exposes through static fields, and the checks depend on type code 10 or 11; the
 * first empty field produces a toast. postData1 and postData2 build order requests from those same
 * static fields and tag them 0 and 1 for onResponse. initView must run first because initData and
 * registerListener use the views it finds.
 */
package com.app.tianqi.zwtj.ui.activities.find;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseFragmentActivity;
import com.app.tianqi.zwtj.ui.adapters.ProductDetailAdater;
import com.app.tianqi.zwtj.ui.fragments.ProductFragment;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ProductDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * These fields are static so other classes can reach the pager and the price and date text
     * views. Each onCreate reassigns them, so they point at the most recently created screen.
     */
    public static ViewPager mViewPager;
    private LinearLayout back_line;
    private ImageView img_tabLine;
    private TextView product, detail, quit_buy;
    private ProductDetailAdater adapter;
    private String type;
    public static TextView money;
    private DisplayMetrics dm = new DisplayMetrics();
    /**
     * Quarter of the screen width. It is the indicator's width and the unit for its offsets.
     */
    private int tabWidth;
    public static TextView date_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_layout);

        initView();
        initData();
        bindPageData();
        registerListener();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        mViewPager = (ViewPager) findViewById(R.id.vp_coupon);
        img_tabLine = (ImageView) findViewById(R.id.img_tabLine);
        product = (TextView) findViewById(R.id.product);
        detail = (TextView) findViewById(R.id.detail);
        quit_buy = (TextView) findViewById(R.id.quit_buy);
        money=(TextView)findViewById(R.id.money);
        date_num=(TextView)findViewById(R.id.date_num);
    }

    private void initData() {
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080 px wide screen gives a tabWidth of 270.
        tabWidth = dm.widthPixels / 4;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_line);
        // The indicator bitmap is stretched to tabWidth by 8 px, so the slide offsets in
        // PageListener line up with it.
        Bitmap bitmap_line = Bitmap.createScaledBitmap(bitmap, tabWidth, 8, true);
        img_tabLine.setImageBitmap(bitmap_line);
    }

    private void bindPageData() {
        // The type code is passed on so the adapter can build fragments for that category.
        adapter = new ProductDetailAdater(getSupportFragmentManager(), type);
        mViewPager.setAdapter(adapter);
    }

    private void registerListener() {
        product.setOnClickListener(this);
        detail.setOnClickListener(this);
        quit_buy.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new PageListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.detail:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.quit_buy:
                // For code 10, name, phone, birth and remark are checked in that order, and only
                // the first empty one is reported. The first three are trimmed, so whitespace
                // alone counts as empty; the remark is not trimmed.
                if (type.equals("10")) {
                    if (TextUtils.isEmpty(ProductFragment.name_edit.getText().toString().trim())) {
                        showShortToast("请输入缘主姓名");
                    } else if (TextUtils.isEmpty(ProductFragment.phone_edit.getText().toString().trim())) {
                        showShortToast("请输入联系电话");
                    } else if (TextUtils.isEmpty(ProductFragment.birth_edit.getText().toString().trim())) {
                        showShortToast("请输入您的生辰");
                    } else if(TextUtils.isEmpty(ProductFragment.remark_edit1.getText().toString())){
                        showShortToast("请输入备注信息");

                    }
                } else if (type.equals("11")) {
                    // For code 11, the remark is checked first and then the address id from
                    // ProductFragment. Any other code does nothing when buy is tapped.
                    if(TextUtils.isEmpty(ProductFragment.remark_edit2.getText().toString())){
                        showShortToast("请输入备注信息");
                    }
                  else if(TextUtils.isEmpty(ProductFragment.address_id)){
                       showShortToast("请填写收货地址");

                    }
                }
                break;
        }
    }

    private void postData1() {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        // Values are read from ProductFragment's static fields at call time, so the fragment must
        // already have filled them in. The request is tagged 0.
        params.put("shopid", ProductFragment.shopId);
        params.put("priceid", ProductFragment.priceId);
        params.put("name", ProductFragment.name_edit.getText().toString().trim());
        params.put("birth", ProductFragment.birth_edit.getText().toString().trim());
        params.put("phone", ProductFragment.phone_edit.getText().toString().trim());
        params.put("remark", ProductFragment.remark_edit1.getText().toString().trim());
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlDipper, params, 0), this);
    }

    private void postData2() {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopid", ProductFragment.shopId);
        params.put("priceid", ProductFragment.priceId);
        // The later put of "address" replaces this empty value, because a HashMap keeps one value
        // per key.
        params.put("address", "");
        params.put("name", ProductFragment.name_edit.getText().toString().trim());
        params.put("address", ProductFragment.address);
        params.put("phone", ProductFragment.phone);
        params.put("remark", ProductFragment.remark_edit2.getText().toString().trim());
        // Tag 1 lets onResponse tell this reply apart from the one for postData1.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlPleasewill, params, 1), this);
    }

    /**
     * 重置
     */
    private void resetTab() {
        // Both labels are greyed here so that onPageSelected can then highlight only the selected
        // one.
        product.setTextColor(getResources().getColor(R.color.gray999));
        detail.setTextColor(getResources().getColor(R.color.gray999));
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        // On a non-success code, the server's description is shown as a toast. Successful replies
        // for either tag are not acted on further.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {

            }
            if (packageParams.getmTag() == 1) {

            }
        }
    }


    public class PageListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {

        }

        /**
         * The base offset comes from the left-hand page, arg0, and arg1 is the scroll fraction
         * toward the next page. Example with tabWidth 270: page 0 starts at 135, halfway gives 135
         * + 540 × 0.5 = 405, and page 1 sits at 135 + 540 = 675. tabWidth / 2 uses integer
         * division, so an odd width loses half a pixel.
         */
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            Matrix matrix = new Matrix();
            float f1 = 0;
            switch (arg0) {
                case 0:
                    matrix.setTranslate(tabWidth / 2, 0);
                    break;
                case 1:
                    matrix.setTranslate(tabWidth / 2 + tabWidth * 2, 0);
                    break;
            }
            // The indicator travels two tab widths per page, scaled by the scroll fraction.
            f1 = tabWidth * 2 * arg1;
            matrix.postTranslate(f1, 0);
            img_tabLine.setImageMatrix(matrix);
        }

        /**
         * Highlights the label of the page that became selected. Calling setCurrentItem on the
         * page that is already current leaves it in place.
         */
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    resetTab();
                    product.setTextColor(getResources().getColor(R.color.main_color_press));
                    mViewPager.setCurrentItem(0);
                    break;
                case 1:
                    resetTab();
                    detail.setTextColor(getResources().getColor(R.color.main_color_press));
                    mViewPager.setCurrentItem(1);
                    break;
            }
        }

    }

}
