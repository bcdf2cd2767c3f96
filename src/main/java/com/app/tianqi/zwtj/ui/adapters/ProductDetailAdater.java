/*
 * Supplies the two pages of the product screen: ProductFragment at position 0 and the nested
 * DetailFragment at position 1, both built from the same type string. DetailFragment builds its
 * views in code, requests the product list for that type once its activity exists, and fills the
 * image and description from the first product in the reply. The type travels to the fragment
 * through its arguments bundle, so it survives the system recreating the fragment.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseV4Fragment;
import com.app.tianqi.zwtj.models.ProductEntry;
import com.app.tianqi.zwtj.ui.fragments.ProductFragment;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 商品详情页的两页：0 商品（ProductFragment），1 详情（商品图片和介绍）
 */
public class ProductDetailAdater extends FragmentPagerAdapter {

    private String type;

    public ProductDetailAdater(FragmentManager fm, String type) {
        super(fm);
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields a DetailFragment; getCount limits positions to 0 and 1.
        if (position == 0) {
            return ProductFragment.Initialization(type);
        }
        return DetailFragment.Initialization(type);
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * 详情页：按 type 请求商品，显示第一个商品的图片和介绍
     */
    public static class DetailFragment extends BaseV4Fragment {

        /**
         * Set in onCreateView and filled in onResponse; the request is only sent in
         * onActivityCreated, after onCreateView has created them.
         */
        private ImageView mImageView;
        private TextView mDescTv;

        /**
         * Stores type in the arguments bundle rather than a field; onActivityCreated reads it back
         * from there.
         */
        public static Fragment Initialization(String typeStr) {
            DetailFragment fragment = new DetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", typeStr);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ScrollView scrollView = new ScrollView(getActivity());
            LinearLayout lly = new LinearLayout(getActivity());
            lly.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(lly);
            int width = getResources().getDisplayMetrics().widthPixels;
            mImageView = new ImageView(getActivity());
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // 与商品页的图片比例相同 750:370
            lly.addView(mImageView, new LinearLayout.LayoutParams(width, width * 370 / 750));
            mDescTv = new TextView(getActivity());
            // Converts 15 dp to pixels; at density 3.0 the padding is 45 pixels on each side.
            int pad = (int) (15 * getResources().getDisplayMetrics().density);
            mDescTv.setPadding(pad, pad, pad, pad);
            mDescTv.setTextColor(Color.parseColor("#333333"));
            mDescTv.setTextSize(15);
            lly.addView(mDescTv);
            mView = scrollView;
            return scrollView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            HashMap<String, String> params = new HashMap<>();
            // Missing arguments send an empty type instead of failing.
            params.put("type", getArguments() == null ? "" : getArguments().getString("type"));
            mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlShopDetail, params, 0), this);
        }

        @Override
        public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
            super.onResponse(result, call, response, packageParams);
            // A non-success code shows the server's description as a toast and leaves the page
            // empty.
            if (NetHelper.getResultByJson(result) != NetCode.Success) {
                showShortToast(NetHelper.getDescByJson(result));
                return;
            }
            ProductEntry entry = JsonUtil.fromJson(result, ProductEntry.class);
            // An absent or empty shop list leaves the page blank without any message.
            if (entry == null || entry.getContent() == null || entry.getContent().getShoplist() == null
                    || entry.getContent().getShoplist().size() == 0) return;
            ProductEntry.ContentBean.ShoplistBean bean = entry.getContent().getShoplist().get(0);
            // The image loads only for a non-null URL, while the description is set regardless.
            if (bean.getShop_img() != null) {
                ImageLoadUtil.loadImg(getActivity(), bean.getShop_img(), mImageView);
            }
            mDescTv.setText(bean.getDesc());
        }
    }
}
