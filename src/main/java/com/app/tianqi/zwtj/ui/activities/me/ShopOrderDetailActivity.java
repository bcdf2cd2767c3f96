/*
 * Shows one order, filling the header from the order passed in the intent and then fetching the
 * details by order number and type. iniView reads mBean and mType, which iniData sets from the
 * "bean" and "type" extras, and it ends by calling loadData. onResponse handles the tag 0 reply.
 * For type "1" it fills the shipping address section, and for any other type it fills the other
 * section, using the bucket type and the second person's name. It then fills the remark and builds
 * a progress timeline, one inflated row per status entry, with tappable thumbnails that open an
 * image viewer.
 */
package com.app.tianqi.zwtj.ui.activities.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.ShopOrderDetail;
import com.app.tianqi.zwtj.models.ShopOrderEntry;
import com.app.tianqi.zwtj.ui.activities.common.ImageShowActivity;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单详情
 */
public class ShopOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order passed in by the list screen; it supplies the header fields and the order number
     * for the request.
     */
    private ShopOrderEntry.ContentBean.ListBean mBean = null;

    /**
     * Replaced in iniData by the intent extra "type"; "1" selects the address layout and any other
     * value selects the other section.
     */
    private String mType = "1";
    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_shop_order_detail);
        setTitle("订单详情");

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_status = (TextView) findViewById(R.id.tv_status);
        ImageView iv_header = (ImageView) findViewById(R.id.iv_header);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        TextView tv_count = (TextView) findViewById(R.id.tv_count);
        TextView tv_shop_count = (TextView) findViewById(R.id.tv_order_count);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        // Only the count is shown here; the total amount is computed below and put in tv_price.
        tv_shop_count.setText("共计" + mBean.getCount() + "件商品    合计：");
        tv_title.setText("订单号：" + mBean.getOrder_num());
        tv_status.setText(mBean.getStatus());
        tv_name.setText(mBean.getShop_name() + "");
        tv_content.setText(mBean.getDesc() + "");
        tv_time.setText(mBean.getPay_time() + "");
        tv_count.setText("X" + mBean.getCount());

        // Total = count × unit price, truncated to long; for example, count "3" and price "9.9"
        // give 29.7, shown as 29. If the conversion throws, the unit price alone is shown.
        long price = 0;
        try {
            price = (long) (StrUtil.nullToLong(mBean.getCount()) * StrUtil.nullToDouble(mBean.getPrice()));
        } catch (Exception e) {
            price = StrUtil.nullToLong(mBean.getPrice());
            e.printStackTrace();
        }

        // Order type "4" shows the amount with the 天玉 suffix; every other type shows it with a
        // yuan sign in front.
        if (StrUtil.nullToStr(mBean.getType()).equals("4"))
            tv_price.setText(price + "天玉");
        else
            tv_price.setText("￥" + price);

        ImageLoadUtil.loadImg(this, mBean.getShop_img(), iv_header);

        // Hides the address block early for types other than "1"; for type "1" the response makes
        // it visible again.
        if (!mType.equals("1"))
            findViewById(R.id.address_lly).setVisibility(View.GONE);



        loadData();
    }

    @Override
    protected void iniData() {
        super.iniData();

        mType = getIntent().getStringExtra("type");


        // Expected to be the Serializable order sent by ShopOrderActivity; iniView dereferences it
        // without a null check.
        mBean = (ShopOrderEntry.ContentBean.ListBean) getIntent().getSerializableExtra("bean");
        if (mBean == null) {
            finish();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * 加载数据
     */
    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("order_num", mBean.getOrder_num());
        param.put("type", mType);
        // The order number and the type together pick the detail record; tag 0 routes the reply to
        // onResponse.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlOrderdetail, param, 0), this);
    }

    ShopOrderDetail mEntry = null;

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        LogUtil.e(packageParams.getUrlFull());
        hideLoadDialog();

        // On failure only a toast is shown; the header filled in iniView stays on screen.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {

                mEntry = JsonUtil.fromJson(result, ShopOrderDetail.class);


                if (mEntry != null && mEntry.getContent() != null && mEntry.getContent().getList() != null) {

                    // Type "1" shows the address block and hides the other section.
                    if (mType.equals("1")){
                        findViewById(R.id.address_lly).setVisibility(View.VISIBLE);
                        findViewById(R.id.gf_lly).setVisibility(View.GONE);


                        ((TextView) findViewById(R.id.address_name)).setText(StrUtil.nullToStr(mEntry.getContent().getName()));
                        ((TextView) findViewById(R.id.address_phone)).setText(StrUtil.nullToStr(mEntry.getContent().getPhone()));
                        ((TextView) findViewById(R.id.address_content)).setText(StrUtil.nullToStr(mEntry.getContent().getAddress()));
                    }else {
                        findViewById(R.id.gf_lly).setVisibility(View.VISIBLE);

                        // Per the comment below, "1" hides the second person's line and "2" shows
                        // it; any other value leaves it as it is.
                        String Bucket_type = StrUtil.nullToStr(mEntry.getContent().getBucket_type());
                        // 1自己   2是和情人
                        if (Bucket_type.equals("1")){
                            ((TextView) findViewById(R.id.gf_tv2)).setVisibility(View.GONE);
                        }else if (Bucket_type.equals("2")){
                            ((TextView) findViewById(R.id.gf_tv2)).setVisibility(View.VISIBLE);
                        }

                        // With no second name, one line is built through getHtmlFromStrs, with
                        // gender and birth date shown in gray #999999. Otherwise two plain lines
                        // are shown, labelled 男 and 女.
                        if (StrUtil.isEmpty(StrUtil.nullToStr(mEntry.getContent().getBoth_name()))){

                            ((TextView) findViewById(R.id.gf_tv1)).setText(CommonUtil.getHtmlFromStrs(
                                    mEntry.getContent().getName(), "", "    " + mUserSharedper.getSex(mEntry.getContent().getSex()) , "#999999",
                                    "    " + mEntry.getContent().getBirth(), "#999999"));

                        }else {
                            ((TextView) findViewById(R.id.gf_tv1)).setText(mEntry.getContent().getName() + "    男    " + mEntry.getContent().getBirth());
                            ((TextView) findViewById(R.id.gf_tv2)).setText(mEntry.getContent().getBoth_name() + "    女    " + mEntry.getContent().getBoth_birth());
                        }

                        ((TextView) findViewById(R.id.gf_phone)).setText(mEntry.getContent().getPhone());
                    }




                    // The remark row is shown only when a remark exists.
                    if (!TextUtils.isEmpty(mEntry.getContent().getRemark())) {
                        ((LinearLayout) findViewById(R.id.remark_line)).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_desc)).setText(StrUtil.nullToStr(mEntry.getContent().getRemark()));
                    } else
                        ((LinearLayout) findViewById(R.id.remark_line)).setVisibility(View.GONE);


                    // Each list entry becomes one inflated row added to jd_lly in list order,
                    // which forms the timeline.
                    LinearLayout mStatusLly = (LinearLayout) findViewById(R.id.jd_lly);
                    // The thumbnail click listeners below also read this list to find the tapped
                    // row's images.
                    List<ShopOrderDetail.ContentBean.ListBean> mData = new ArrayList<>();
                    mData.addAll(mEntry.getContent().getList());
                    for (int i = 0; i < mData.size(); i++) {
                        ShopOrderDetail.ContentBean.ListBean bean = mData.get(i);
                        View view = LayoutInflater.from(this).inflate(R.layout.layout_goods_info, null);
                        View view_line_rly = view.findViewById(R.id.view_line_rly);
                        View bigRoundView = view.findViewById(R.id.round_img);
                        View grayRoundView = view.findViewById(R.id.round_gray);
                        View line_top = view.findViewById(R.id.line_top);
                        View line_bottom = view.findViewById(R.id.line_bottom);

                        TextView titleTv = (TextView) view.findViewById(R.id.item_title);
                        TextView contentTv = (TextView) view.findViewById(R.id.item_content);

                        // The first entry is highlighted with the main color and the big dot, and
                        // has no top connector; the others get gray text and the gray dot.
                        if (i == 0) {
                            titleTv.setTextColor(getResources().getColor(R.color.main_color));
                            line_top.setVisibility(View.INVISIBLE);
                            bigRoundView.setVisibility(View.VISIBLE);
                            grayRoundView.setVisibility(View.GONE);
                        } else  {
                            titleTv.setTextColor(getResources().getColor(R.color.gray999));
                            grayRoundView.setVisibility(View.VISIBLE);
                            bigRoundView.setVisibility(View.GONE);
                        }

                        titleTv.setText("" + bean.getDesc());
                        if (!StrUtil.isEmpty(bean.getAdd_time())) {
                            view.findViewById(R.id.item_content).setVisibility(View.VISIBLE);
                            contentTv.setText("" + bean.getAdd_time());
                        }
                        // The last entry hides its divider and bottom connector; a single entry is
                        // both first and last.
                        if (i == mData.size() - 1) {
                            view.findViewById(R.id.item_line).setVisibility(View.GONE);
                            line_bottom.setVisibility(View.INVISIBLE);
                        }
                        if (i == mData.size() - 1 && i == 0) {
                            line_top.setVisibility(View.INVISIBLE);
                        }

                        // suppy_img is a ";"-separated list of images; for example, "a.jpg;b.jpg"
                        // gives two thumbnails.
                        if (!StrUtil.isEmpty(bean.getSuppy_img())) {

                            String [] imgs=  bean.getSuppy_img().split(";");

                            if (StrUtil.nullToStr(bean.getSuppy_img()).equals(""))
                                imgs = null;

                            if (imgs != null && imgs.length > 0) {
                                // The connector column grows by 60dp once per row that has images,
                                // to span the thumbnail strip.
                                view_line_rly.getLayoutParams().height = view_line_rly.getLayoutParams().height + DipUtil.dip2px(this, 60);
                                LinearLayout contentView = (LinearLayout) view.findViewById(R.id.content_view);
                                for (int j = 0; j < imgs.length; j++) {

                                    LinearLayout linearLayout = new LinearLayout(this);

                                    final ImageView imageView = new ImageView(this);

                                    final String s = imgs[j];

                                    linearLayout.addView(imageView);

                                    contentView.addView(linearLayout);

                                    // Each thumbnail is square, with its side set from
                                    // content_view's layout height.
                                    imageView.getLayoutParams().width = contentView.getLayoutParams().height;
                                    imageView.getLayoutParams().height = contentView.getLayoutParams().height;

                                    // Thumbnails after the first get a 10dp left gap.
                                    if (j != 0) {
                                        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).leftMargin = DipUtil.dip2px(this, 10);
                                    }

                                    ImageLoadUtil.loadImg(this,imgs[j], imageView);


                                    linearLayout.setClickable(true);
                                    // The tag holds the row index i, not j, so tapping any
                                    // thumbnail opens every image of that row.
                                    linearLayout.setTag(i);
                                    linearLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            int index = (Integer) v.getTag();
                                            ShopOrderDetail.ContentBean.ListBean bean = mData.get(index);

                                            String paths = bean.getSuppy_img();
                                            // The viewer takes the paths separated by ",,"; for
                                            // example, "a.jpg;b.jpg" becomes "a.jpg,,b.jpg".
                                            paths = paths.replace(";", ",,");

                                            Intent intent = new Intent(ShopOrderDetailActivity.this, ImageShowActivity.class);

                                            intent.putExtra("mPhotoPaths", paths);
                                            startActivity(intent);
                                        }
                                    });


                                }

                            }
                        }


                        // Rows are added in list order, so the first entry ends up at the top.
                        mStatusLly.addView(view);
                    }

                }


            }
        }
    }
}
