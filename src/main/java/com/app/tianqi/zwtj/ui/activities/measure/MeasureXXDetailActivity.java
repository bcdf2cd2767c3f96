/*
 * Shows the detail screen for one palace of a twelve-palace chart passed in the intent. It draws
 * that palace and the palaces 4, 6 and 8 places ahead into four panels that MeasureDetailAnimView
 * animates. While the panels are filled, the code also collects favorable and unfavorable star
 * phrases for the good/bad text views. It also builds the palace fields and the
 * semicolon-separated star strings that the detail request sends. The response either fills the
 * main and auxiliary star descriptions and recommended bundles, or shows a fixed teaser from the
 * lock texts when the server reports a lock for certain palaces.
 */
package com.app.tianqi.zwtj.ui.activities.measure;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.MeasureXXDetailEntry;
import com.app.tianqi.zwtj.models.ZWEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.find.CombinationOrderActivity;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.widgets.MeasureDetailAnimView;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 宫位详情
 */

public class MeasureXXDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The twelve palaces from the intent, indexed 0..11. iniData rejects any other size, and
     * setGUI reduces every index mod 12 before reading it.
     */
    private List<ZWEntry.ContentBean.GongBean> mGongData;
    /**
     * Xiaoxian data that getXXTxt uses to compute the age list shown in each panel.
     */
    private ZWEntry.ContentBean.XiaoxianBean mXianxian;
    private RelativeLayout mAnimRly;
    private int mWidth;
    /**
     * Four panels. Slot 0 shows the selected palace, slots 1 and 3 the palaces 4 and 8 ahead (加会),
     * and slot 2 the palace 6 ahead (对照).
     */
    private LinearLayout[] mAnimLlys;
    private int mIndex = 0; // 命宫的位置
    private String[] GongMings = new String[]{"命宫", "交友", "夫妻", "财帛", "官禄", "疾厄"};
    private String mTitle = "";
    /**
     * mDizhi and mName are taken from panel 0 in setGUI and sent as request parameters by
     * loadData.
     */
    String mDizhi = "";
    String mName = "";
    /**
     * The three star strings collect "name,palace;" entries during setGUI (sihua_xing collects
     * "化X,name,palace;"). setGUI then strips the final ";" before loadData sends them.
     */
    String jiahui_xing = "";
    String duizhao_xing = "";
    String sihua_xing = "";

    private MeasureXXDetailEntry mEntry;
    private MeasureDetailAnimView mAnimViewHelper;
    /**
     * Index into GongTitles/GongContents, chosen in setGUI from the selected palace's name. Values
     * 2 to 4 are the only ones the lock branch accepts.
     */
    private int mLockIndex = 0;
    /**
     * Six entries in the order 命, 交, 夫, 财, 官, 疾, which matches the characters setGUI uses to set
     * mLockIndex.
     */
    private List<String> GongTitles;
    private List<String> GongContents;

    /**
     * Reads the chart from the intent. Anything other than exactly twelve palaces, or a missing
     * xiaoxian bean, closes the screen with an error toast.
     */
    @Override
    protected void iniData() {
        super.iniData();
        mGongData = (List<ZWEntry.ContentBean.GongBean>) getIntent().getSerializableExtra("data");
        mXianxian = (ZWEntry.ContentBean.XiaoxianBean) getIntent().getSerializableExtra("xianxian");
        if (mGongData == null || mGongData.size() == 0 || mGongData.size() != 12 || mXianxian == null) {
            finish();
            showShortToast("数据出错");
        } else {
            // A missing "index" extra comes back as -1 and is mapped to 0, so the first palace is
            // used.
            mIndex = getIntent().getIntExtra("index", -1);
            mTitle = getIntent().getStringExtra("mTitle");
            if (mIndex == -1) {
                mIndex = 0;
            }
        }
    }

    /**
     * Builds the six teaser title/content strings, where "00" separates up to four items. A
     * palace's title and content strings must split into the same number of pieces, because
     * onResponse reads contents[i] for every title i.
     */
    private void iniLockTxt() {
        GongTitles = new ArrayList<>();
        GongContents = new ArrayList<>();
        String Titles = "先天性格分析00一生运势分析00适合职业分析";
        String Contents = "分析您的先天性格、爱好、能力等。00您一生的命运波折，是否有贵人帮助等。00根据您的先天性格和命运，分析出可能最适合您的职业。";
        GongTitles.add(Titles);
        GongContents.add(Contents);
        Titles = "朋友间情缘深浅分析00朋友的个性分析00事业益助";
        Contents = "与朋友的感情状况，合作成功几率大小。00朋友的性格、能力分析。00一个好的朋友的助力会对你的事业有很大的帮助。";
        GongTitles.add(Titles);
        GongContents.add(Contents);
        Titles = "命中伴侣分析00情缘深浅分析00恋爱婚姻观分析00婚姻喜好物件";
        Contents = "分析命中伴侣的性格、能力，属于您的伴侣在哪里。00预测恋爱发展方向，婚后生活状况。00了解自己感情世界，提供适合您的感情建议。00匹配出适合您的对象，恋爱婚姻更美满。";
        GongTitles.add(Titles);
        GongContents.add(Contents);
        Titles = "财运状况分析00取之有道00资产状况分析";
        Contents = "分析您的财运路是否顺遂，以及需要注意的地方。00分析您在哪些方面容易财运旺，后者做什么事能使财运旺。00理财模式，拥有固定资产和积蓄的情况。";
        GongTitles.add(Titles);
        GongContents.add(Contents);
        Titles = "事业运程分析00适合职业详细分析00事业成功注意点";
        Contents = "分析职业生涯中的难题和变故，以及成功可能性。00根据您官禄宫上的主星和辅星判断可能适合您的职业。00有的时候决定事业的成功与失败往往是一个小细节。";
        GongTitles.add(Titles);
        GongContents.add(Contents);
        Titles = "身体状况分析00影响健康的因素";
        Contents = "先天体质情况，对健康的态度和重视轻度。00透析身体易患病例，哪些外因会令身体出状况。";
        GongTitles.add(Titles);
        GongContents.add(Contents);

    }

    /**
     * Order matters here. The anim helper must exist before setGUI, because setGUI reads its panel
     * height. setGUI must run before setXingUi and loadData, because it fills goodTxt, badTxt,
     * mName, mDizhi and the star strings that those two read.
     */
    @Override
    protected void iniView() {
        setContentView(R.layout.activity_measure_xx_detail);
        if (mWidth == 0) {
            mWidth = DipUtil.getWindowWidth(this);
        }
        setTitle(mTitle);
        // Slots are filled out of layout order: slot 0 is sg_lly4, 1 is sg_lly2, 2 is sg_lly1 and
        // 3 is sg_lly3. The two 加会 slots share one background image and the 对照 slot gets another.
        mAnimLlys = new LinearLayout[4];
        mAnimLlys[2] = (LinearLayout) findViewById(R.id.sg_lly1);
        mAnimLlys[1] = (LinearLayout) findViewById(R.id.sg_lly2);
        mAnimLlys[3] = (LinearLayout) findViewById(R.id.sg_lly3);
        mAnimLlys[0] = (LinearLayout) findViewById(R.id.sg_lly4);
        ((ImageView) mAnimLlys[1].findViewById(R.id.sg_detail_iv)).setImageResource(R.drawable.ziwei_bg_hui);
        ((ImageView) mAnimLlys[3].findViewById(R.id.sg_detail_iv)).setImageResource(R.drawable.ziwei_bg_hui);
        ((ImageView) mAnimLlys[2].findViewById(R.id.sg_detail_iv)).setImageResource(R.drawable.ziwei_bg_zhao);
        mAnimRly = (RelativeLayout) findViewById(R.id.animview_rly);
        mAnimViewHelper = new MeasureDetailAnimView(mWidth, mAnimLlys, mAnimRly);
        setGUI();
        setXingUi();
        loadData();
    }


    @Override
    public void onClick(View v) {
        // Only the title bar's right button is handled; it opens the web page titled 紫微学堂.
        int id = v.getId();
        switch (id) {
            case R.id.tv_title_right1:
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("title", "紫微学堂");
                intent.putExtra("url", Config.Url.UrlH5_XT);
                startActivity(intent);

                break;

        }
    }

    // 上一个
    public void onTimeLeftListener(View v) {
        // true asks the helper for the previous panel and false for the next; the helper owns the
        // panel order and the animation.
        mAnimViewHelper.startAnim(true);
    }

    // 下一个
    public void onTimRightListener(View v) {
        mAnimViewHelper.startAnim(false);
    }

    /**
     * Shows a VIP prompt. The dialog closes on any button, and only type 1 opens the VIP web page
     * with mPageType 1.
     */
    public void onDoneListener(View v) {
        final BuyDialog dialog = new BuyDialog(this);
        dialog.setContent("VIP用户才可以使用本功能，是否成为VIP？");
        dialog.setRightBtnText("成为VIP");
        dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
            @Override
            public void onClick(int type) {
                dialog.dismiss();
                if (type == 1) {
                    Intent intent = new Intent(MeasureXXDetailActivity.this, WebviewActivity.class);
                    intent.putExtra("title", "VIP");
                    intent.putExtra("url", Config.Url.UrlH5Vip);
                    intent.putExtra("mPageType", 1);
                    startActivity(intent);
                }
            }
        });
        dialog.showDialog();
    }

    /**
     * Sends the palace fields and star strings that setGUI built. Tag 0 routes the reply to the
     * detail branch of onResponse.
     */
    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("dizhi", mDizhi);
        param.put("name", mName);
        param.put("jiahui_xing", jiahui_xing);
        param.put("duizhao_xing", duizhao_xing);
        param.put("sihua_xing", sihua_xing);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlZiweidetail, param, 0), this);
    }

    /**
     * Tag 1 request with no parameters. A successful reply only triggers loadData, which reloads
     * the detail.
     */
    private void loadDataLock() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlZiweilocking, param, 1), this);
    }

    /**
     * Both requests return here. The loading dialog is hidden first, a non-success code shows the
     * server's message, and the request tag picks the branch.
     */
    @Override
    public void onResponse(String result, final Call call, final Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                mEntry = JsonUtil.fromJson(result, MeasureXXDetailEntry.class);
                // Without content nothing on screen changes, not even the palace and main-star
                // labels.
                if (mEntry != null && mEntry.getContent() != null) {
                    setTv(R.id.gongwei, StrUtil.nullToStr(mEntry.getContent().getGongwei()));
                    setTv(R.id.zhuxing, StrUtil.nullToStr(mEntry.getContent().getZhuxing()));
                    // 2. 锁定
                    if (mEntry.getContent().getIs_lock() == 2 && (mLockIndex == 2 || mLockIndex == 3 || mLockIndex == 4)) {
                        // The locked view is used only when the server returns is_lock 2 and the
                        // palace is 夫妻, 财帛 or 官禄 (mLockIndex 2 to 4). Every other palace gets the
                        // full view even when the server reports a lock.
                        findViewById(R.id.lock_lly).setVisibility(View.VISIBLE);
                        findViewById(R.id.fx_lly).setVisibility(View.GONE);
                        findViewById(R.id.zx_lly1).setVisibility(View.GONE);
                        setTv(R.id.zx_title, StrUtil.nullToStr(mEntry.getContent().getZhufudesc().getZhuxing_desc()));
                        ImageView image = (ImageView) findViewById(R.id.zx_img);
                        // The image width is the screen width minus 58dp, and its height is
                        // width*22/64. For example, a 1000 px width gives a height of 343 px after
                        // integer division.
                        int width = DipUtil.getWindowWidth(this) - DipUtil.dip2px(this, 58);
                        DipUtil.setViewWidthHeight(image, width, width * 22 / 64);
                        ImageLoadUtil.loadImg(this, mEntry.getContent().getZhufudesc().getZhuxing_img(), image);
                        // 1. 填充锁定数据
                        iniLockTxt();
                        // 1.初始化txt
                        TextView[] titleView = new TextView[4];
                        TextView[] contentView = new TextView[4];
                        titleView[0] = (TextView) findViewById(R.id.lock_title1);
                        titleView[1] = (TextView) findViewById(R.id.lock_title2);
                        titleView[2] = (TextView) findViewById(R.id.lock_title3);
                        titleView[3] = (TextView) findViewById(R.id.lock_title4);
                        contentView[0] = (TextView) findViewById(R.id.lock_content1);
                        contentView[1] = (TextView) findViewById(R.id.lock_content2);
                        contentView[2] = (TextView) findViewById(R.id.lock_content3);
                        contentView[3] = (TextView) findViewById(R.id.lock_content4);
                        // 2.填充数据
                        String[] titles = GongTitles.get(mLockIndex).split("00");
                        // The lock texts are rebuilt on every locked response, so GongTitles
                        // always exists before it is indexed here.
                        String[] contents = GongContents.get(mLockIndex).split("00");
                        // Fills up to four rows. Rows past the number of "00" pieces are hidden;
                        // for example, 财帛 splits into three pieces, so row 4 is hidden.
                        for (int i = 0; i < titleView.length; i++) {
                            if (titles.length <= i) {
                                titleView[i].setVisibility(View.GONE);
                                contentView[i].setVisibility(View.GONE);
                            } else {
                                titleView[i].setText(titles[i]);
                                contentView[i].setText(contents[i]);

                            }
                        }
                    } else {
                        // Full view: the teaser is hidden, both star sections are shown, and both
                        // images use the same 22/64 sizing.
                        findViewById(R.id.lock_lly).setVisibility(View.GONE);
                        findViewById(R.id.fx_lly).setVisibility(View.VISIBLE);
                        findViewById(R.id.zx_lly1).setVisibility(View.VISIBLE);
                        setTv(R.id.zx_title, StrUtil.nullToStr(mEntry.getContent().getZhufudesc().getZhuxing_desc()));
                        setTv(R.id.fx_title, StrUtil.nullToStr(mEntry.getContent().getZhufudesc().getFuxing_desc()));
                        ImageView image = (ImageView) findViewById(R.id.zx_img);
                        int width = DipUtil.getWindowWidth(this) - DipUtil.dip2px(this, 58);
                        DipUtil.setViewWidthHeight(image, width, width * 22 / 64);
                        ImageLoadUtil.loadImg(this, mEntry.getContent().getZhufudesc().getZhuxing_img(), image);
                        ImageView image1 = (ImageView) findViewById(R.id.fx_img);
                        DipUtil.setViewWidthHeight(image1, width, width * 22 / 64);
                        ImageLoadUtil.loadImg(this, mEntry.getContent().getZhufudesc().getFuxing_img(), image1);

                        LinearLayout zxlly = (LinearLayout) findViewById(R.id.zx_lly1);
                        // Clearing first means a repeated response replaces the rows instead of
                        // appending duplicates. Each entry inflates one row; main stars read
                        // getDesc and auxiliary stars read getXing_desc.
                        zxlly.removeAllViews();
                        for (int i = 0; i < mEntry.getContent().getZhuxingdesc().size(); i++) {
                            View view = LayoutInflater.from(this).inflate(R.layout.layout_ziwei_fx1, null);
                            MeasureXXDetailEntry.ContentBean.ZhuxingdescBean bean = mEntry.getContent().getZhuxingdesc().get(i);
                            ((TextView) view.findViewById(R.id.title1)).setText(StrUtil.nullToStr(bean.getXing_title()));
                            ((TextView) view.findViewById(R.id.content1)).setText(StrUtil.nullToStr(bean.getDesc()));
                            zxlly.addView(view);
                        }
                        LinearLayout fxlly = (LinearLayout) findViewById(R.id.fx_lly1);
                        fxlly.removeAllViews();
                        for (int i = 0; i < mEntry.getContent().getFuxingdesc().size(); i++) {
                            View view = LayoutInflater.from(this).inflate(R.layout.layout_ziwei_fx1, null);
                            MeasureXXDetailEntry.ContentBean.FuxingdescBean bean = mEntry.getContent().getFuxingdesc().get(i);
                            ((TextView) view.findViewById(R.id.title1)).setText(StrUtil.nullToStr(bean.getXing_title()));
                            ((TextView) view.findViewById(R.id.content1)).setText(StrUtil.nullToStr(bean.getXing_desc()));
                            fxlly.addView(view);

                        }
                        LinearLayout good_lly = (LinearLayout) findViewById(R.id.good_lly);
                        List<MeasureXXDetailEntry.ContentBean.TuijianinfoBean> beans = mEntry.getContent().getTuijianinfo();

                        // A null list skips the whole bundle section. goodimg is turned on only
                        // when at least one bundle exists.
                        if (beans != null) {
                            if (beans.size() > 0) {
                                findViewById(R.id.goodimg).setVisibility(View.VISIBLE);
                            }
                            good_lly.removeAllViews();
                            for (int i = 0; i < beans.size(); i++) {
                                MeasureXXDetailEntry.ContentBean.TuijianinfoBean bean = beans.get(i);
                                View view = LayoutInflater.from(this).inflate(R.layout.layout_goods_list_item, null);
                                // In the star row, children at positions count and above are
                                // hidden. A zhishu of 3 in a row of five leaves the first three
                                // visible, and a count at or above the child count hides none.
                                int count = StrUtil.nullToInt(bean.getZhishu());
                                LinearLayout lly = (LinearLayout) view.findViewById(R.id.star_lly);
                                LinearLayout goodlly = (LinearLayout) view.findViewById(R.id.goodlly);
                                for (int j = 0; j < lly.getChildCount(); j++) {
                                    if (j >= count) {
                                        lly.getChildAt(j).setVisibility(View.GONE);
                                    }
                                }
                                ((TextView) view.findViewById(R.id.tv_content)).setText(StrUtil.nullToStr(bean.getDescription()));
                                ((TextView) view.findViewById(R.id.tv_done)).setTag(bean.getId());
                                ((TextView) view.findViewById(R.id.tv_done)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each button carries its bundle id as a tag. On click the
                                        // tag is read back as a String and passed to the order
                                        // screen as "id".
                                        String id = (String) v.getTag();
                                        Intent intent = new Intent(MeasureXXDetailActivity.this, CombinationOrderActivity.class);
                                        intent.putExtra("id", id);
                                        startActivity(intent);
                                    }
                                });
                                // One cell per shop item. Only the first cell hides goodadd, so
                                // that marker appears only between items.
                                for (int j = 0; j < bean.getShopinfo().size(); j++) {
                                    View view2 = LayoutInflater.from(this).inflate(R.layout.layout_goods_list_item_info, null);
                                    ImageView goodiv = (ImageView) view2.findViewById(R.id.goodiv);
                                    TextView goodtv = (TextView) view2.findViewById(R.id.goodtv);
                                    if (j == 0) {
                                        view2.findViewById(R.id.goodadd).setVisibility(View.GONE);
                                    }
                                    ViewGroup.LayoutParams params = goodiv.getLayoutParams();
                                    // The square image side is a third of (screen width minus
                                    // 142dp). At density 3 a 1080 px screen gives (1080 - 426) / 3
                                    // = 218 px.
                                    params.width = (DipUtil.getWindowWidth(this) - DipUtil.dip2px(this, 142)) / 3;
                                    params.height = params.width;
                                    goodiv.setLayoutParams(params);
                                    ImageLoadUtil.loadCircleImg(this, bean.getShopinfo().get(j).getShop_img(), goodiv);
                                    goodtv.setText("原价：" + bean.getShopinfo().get(j).getPrice());
                                    goodlly.addView(view2);
                                }
                                good_lly.addView(view);

                            }
                        }

                    }

                }
            } else if (packageParams.getmTag() == 1) {
                // The tag 1 reply carries nothing used here; it only re-requests the detail.
                loadData();
            }
        }
    }


    private void setXingUi() {
        // Each collected phrase ends with "、", and this swaps the final one for "。". The
        // placeholders "无吉星" and "无煞星" are exactly three characters and are left unchanged, while
        // any real phrase is longer; for example, "左辅同宫、" becomes "左辅同宫。".
        if (goodTxt.length() > 3) {
            goodTxt = goodTxt.substring(0, goodTxt.length() - 1) + "。";
        }
        if (badTxt.length() > 3) {
            badTxt = badTxt.substring(0, badTxt.length() - 1) + "。";
        }
        ((TextView) findViewById(R.id.good)).setText(goodTxt);
        ((TextView) findViewById(R.id.bad)).setText(badTxt);
    }
    /**
     * These field initializers run at construction, before iniView, even though they are declared
     * below the methods. setGUI matches star names against them exactly.
     */
    private String[] GoodXing = new String[]{"左辅", "右弼", "文昌", "天魁", "文曲", "天钺", "禄存", "天马", "化禄"};

    private String[] BadXing = new String[]{"地劫", "地空", "火星", "陀罗", "擎羊", "铃星"};
    /**
     * Placeholder text kept until setGUI finds a matching star; the first match clears it.
     */
    private String goodTxt = "无吉星";
    private String badTxt = "无煞星";

    /**
     * Offsets 4, 6 and 8 wrap mod 12, so mIndex 10 fills the panels with palaces 10, 2, 4 and 6.
     * This must run only once per screen, because the star strings and good/bad texts are fields
     * that keep accumulating.
     */
    private void setGUI() {
        int index = mIndex;
        setGUI(index, 0);
        setGUI((index + 4) % 12, 1);
        setGUI((index + 6) % 12, 2);
        setGUI((index + 8) % 12, 3);
        // Drops the ";" left by the last appended entry. An empty string is left as it is.
        if (jiahui_xing.length() > 0) {
            jiahui_xing = jiahui_xing.substring(0, jiahui_xing.length() - 1);
        }
        if (duizhao_xing.length() > 0) {
            duizhao_xing = duizhao_xing.substring(0, duizhao_xing.length() - 1);
        }
        if (sihua_xing.length() > 0) {
            sihua_xing = sihua_xing.substring(0, sihua_xing.length() - 1);
        }

    }

    /**
     * Fills one panel from one palace and adds its stars to the shared text and query fields. Each
     * phrase's suffix depends on viewIndex: 0 gives 同宫, 1 or 3 gives 加会, and 2 gives 对照.
     */
    private void setGUI(int dataIndex, int viewIndex) {
        int height = mAnimViewHelper.getmAnimHeight();
        // Text sizes scale as height*N/290 in integer math. For example, a panel height of 580
        // turns N=20 into 40 px.
        int sgDefaultHeight = 290;
        ZWEntry.ContentBean.GongBean bean = mGongData.get(dataIndex);
        LinearLayout linear = mAnimLlys[viewIndex];
        LinearLayout starlly = (LinearLayout) linear.findViewById(R.id.sz_star_lly);
        LinearLayout xyStarlly = (LinearLayout) linear.findViewById(R.id.xy_star_lly);
        TextView sgLeftGodTV = (TextView) linear.findViewById(R.id.sg_left_god_tv);
        TextView sgLeftMonthTV = (TextView) linear.findViewById(R.id.sg_left_month_tv);
        TextView xxTv = (TextView) linear.findViewById(R.id.sg_xx_tv);
        TextView gtgNameTv = (TextView) linear.findViewById(R.id.sg_gtg_name_tv);
        TextView nameTv = (TextView) linear.findViewById(R.id.sg_name_tv);
        TextView name1Tv = (TextView) linear.findViewById(R.id.sg_gm2_tv);
        TextView name2Tv = (TextView) linear.findViewById(R.id.sg_gm1_tv);
        TextView dxTv = (TextView) linear.findViewById(R.id.sg_dx_tv);
        TextView longGodTv = (TextView) linear.findViewById(R.id.sg_longgod_tv);
        LinearLayout gm1_lly2 = (LinearLayout) linear.findViewById(R.id.sg_gm1_lly2);
        LinearLayout gm1_lly1 = (LinearLayout) linear.findViewById(R.id.sg_gm1_lly1);
        // 1.设置星
        boolean haveSH = false;
        // When the palace has no star list, the star area keeps whatever it held and nothing is
        // added to the texts.
        if (bean.getXing() != null) {
            starlly.removeAllViews();
            for (int j = 0; j < bean.getXing().size(); j++) {
                ZWEntry.ContentBean.GongBean.XingBean xingBean = bean.getXing().get(j);
                LinearLayout lly = new LinearLayout(this);
                lly.setOrientation(LinearLayout.VERTICAL);
                TextView tv = new TextView(this);
                // A width of one em makes each star name stack one character per line.
                tv.setEms(1);
                tv.setText(CommonUtil.getHtmlFromStrs(xingBean.getName(), StrUtil.isEmpty(xingBean.getColor()) ? "" : "#" + xingBean.getColor(), xingBean.getStatus(), ""));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 20 / sgDefaultHeight));
                tv.setIncludeFontPadding(false);
                tv.setLineSpacing(0, 0.9f);
                lly.addView(tv);
                // A non-empty sihua adds an orange badge under the name, sets haveSH, and appends
                // to sihua_xing from any panel. 科, 权 and 禄 also go to goodTxt, and 忌 goes to
                // badTxt.
                String sihua = StrUtil.nullToStr(xingBean.getSihua());
                if (!StrUtil.isEmpty(sihua)) {
                    haveSH = true;
                    TextView tv1 = new TextView(this);
                    int color = Color.parseColor("#f1850d");
                    tv1.setBackgroundColor(color);
                    tv1.setTextColor(Color.WHITE);
                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 20 / sgDefaultHeight));
                    tv1.setText(sihua);
                    lly.addView(tv1);
                    sihua_xing += ("化" + sihua + "," + xingBean.getName() + "," + bean.getGongming() + ";");
                    if (sihua.equals("科") || sihua.equals("权") || sihua.equals("禄")) {
                        if (goodTxt.contains("无吉星"))
                            goodTxt = "";
                        if (viewIndex == 0) {
                            goodTxt += xingBean.getName() + "化" + sihua + "同宫、";
                        } else if (viewIndex == 1 || viewIndex == 3) {
                            goodTxt += xingBean.getName() + "化" + sihua + "加会、";
                        } else {
                            goodTxt += xingBean.getName() + "化" + sihua + "对照、";
                        }
                    }
                    if (sihua.equals("忌")) {
                        if (badTxt.contains("无煞星"))
                            badTxt = "";
                        if (viewIndex == 0) {
                            badTxt += xingBean.getName() + "化" + sihua + "同宫、";
                        } else if (viewIndex == 1 || viewIndex == 3) {
                            badTxt += xingBean.getName() + "化" + sihua + "加会、";
                        } else {
                            badTxt += xingBean.getName() + "化" + sihua + "对照、";
                        }
                    }
                }
                starlly.addView(lly);

                // Only names listed in GoodXing or BadXing are counted. Stars in panel 0 go only
                // to the texts, panels 1 and 3 also add to jiahui_xing, and panel 2 adds to
                // duizhao_xing.
                for (int k = 0; k < GoodXing.length; k++) {
                    if (xingBean.getName().equals(GoodXing[k])) {
                        if (goodTxt.contains("无吉星"))
                            goodTxt = "";
                        if (viewIndex == 0) {
                            goodTxt += xingBean.getName() + "同宫、";
                        } else if (viewIndex == 1 || viewIndex == 3) {
                            goodTxt += xingBean.getName() + "加会、";
                            jiahui_xing += xingBean.getName() + "," + bean.getGongming() + ";";
                        } else {
                            goodTxt += xingBean.getName() + "对照、";
                            duizhao_xing += xingBean.getName() + "," + bean.getGongming() + ";";
                        }
                        break;
                    }
                }
                for (int k = 0; k < BadXing.length; k++) {
                    if (xingBean.getName().equals(BadXing[k])) {
                        if (badTxt.contains("无煞星"))
                            badTxt = "";
                        if (viewIndex == 0) {
                            badTxt += xingBean.getName() + "同宫、";
                        } else if (viewIndex == 1 || viewIndex == 3) {
                            badTxt += xingBean.getName() + "加会、";
                            jiahui_xing += xingBean.getName() + "," + bean.getGongming() + ";";
                        } else {
                            badTxt += xingBean.getName() + "对照、";
                            duizhao_xing += xingBean.getName() + "," + bean.getGongming() + ";";
                        }
                        break;
                    }
                }

            }
        }
        // 2.设置博士12星
        if (bean.getBoshiershen() != null && bean.getBoshiershen().size() > 0) {
            // Built as alternating text and color entries: the name at 2j and its color at 2j+1.
            // Every name except the last ends with a newline; the first is colored #19cbc7 and the
            // rest #666666.
            String[] leftGodTxt = new String[bean.getBoshiershen().size() * 2];
            for (int j = 0; j < bean.getBoshiershen().size(); j++) {
                ZWEntry.ContentBean.GongBean.BoshiershenBean boBean = bean.getBoshiershen().get(j);
                if (j == bean.getBoshiershen().size() - 1) {
                    leftGodTxt[j * 2] = StrUtil.nullToStr(boBean.getName());
                } else {
                    leftGodTxt[j * 2] = StrUtil.nullToStr(boBean.getName()) + "\n";
                }
                if (j == 0) {
                    leftGodTxt[j * 2 + 1] = "#19cbc7";
                } else {
                    leftGodTxt[j * 2 + 1] = "#666666";

                }

            }
            sgLeftGodTV.setText(CommonUtil.getHtmlFromStrArray(leftGodTxt));
            sgLeftGodTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 23 / sgDefaultHeight));
        }
        // 3.设置流月

        sgLeftMonthTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 20 / sgDefaultHeight));

        // 4.设置宫位
        gtgNameTv.setText(StrUtil.nullToStr(bean.getGongtiangan()) + StrUtil.nullToStr(bean.getSign()));
        gtgNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 32 / sgDefaultHeight));
        nameTv.setText(StrUtil.nullToStr(bean.getGongming()));
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 26 / sgDefaultHeight));
        name1Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 23 / sgDefaultHeight));
        name2Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 23 / sgDefaultHeight));
        // Panel 0 sets the name and branch sent by loadData. It then picks mLockIndex from
        // whichever of the six characters the palace name contains, with the last match winning:
        // "夫妻" gives 2, and a name with none of them keeps the earlier value.
        if (viewIndex == 0) {
            mName = StrUtil.nullToStr(bean.getGongming());
            mDizhi = StrUtil.nullToStr(bean.getSign());
            String[] mGongMing = new String[]{"命", "交", "夫", "财", "官", "疾"};
            for (int i = 0; i < mGongMing.length; i++) {
                if (mName.contains(mGongMing[i])) {
                    mLockIndex = i;
                }
            }
        }

        // 5.设置小运
        xyStarlly.removeAllViews();
        // The xiaoyun parts are always cleared and hidden in this view; the month text is shown in
        // their place.
        name1Tv.setVisibility(View.GONE);
        name2Tv.setVisibility(View.GONE);
        xyStarlly.setVisibility(View.GONE);
        sgLeftMonthTV.setVisibility(View.VISIBLE);
        sgLeftMonthTV.setText(bean.getLiushieryue());
        // 6.设置次长生12
        longGodTv.setText(StrUtil.nullToStr(bean.getChangshenshiershen()));
        longGodTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 23 / sgDefaultHeight));
        // 7.设置大限
        dxTv.setVisibility(View.VISIBLE);
        dxTv.setText(StrUtil.nullToStr(bean.getDaxian()));
        // A daxian text longer than five characters uses size 18 instead of 21 in the same
        // scaling.
        if (StrUtil.nullToStr(bean.getDaxian()).length() > 5) {
            dxTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 18 / sgDefaultHeight));
        } else {
            dxTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 21 / sgDefaultHeight));

        }
        // 8.设置小限
        xxTv.setVisibility(View.VISIBLE);
        xxTv.setText(getXXTxt(dataIndex, mXianxian));
        xxTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 18 / sgDefaultHeight));
        // Without a sihua badge, xxTv gets a top margin of height*21/290, set by changing its
        // existing layout params.
        if (!haveSH) {
            ((RelativeLayout.LayoutParams) xxTv.getLayoutParams()).topMargin = (height * 21 / sgDefaultHeight);
        }
    }

    private String getXXTxt(int i, ZWEntry.ContentBean.XiaoxianBean bean) {
        String s;
        if (bean == null) {
            s = "";
        } else {
            int f = 0; // 起始虚岁
            // 1. 起始虚岁
            if (i >= bean.getIndex()) {
                // Counts forward from the start palace, 1-based. With a start index of 3, palace 5
                // gives 3 and palace 1 gives 12 - 2 + 1 = 11, so f always falls in 1..12.
                f = i - bean.getIndex() + 1;
            } else {
                f = 12 - (bean.getIndex() - i) + 1;
            }
            // Unless order is 1, f is mirrored to 14 - f, so 3 becomes 11 and 11 becomes 3. f = 1
            // is left alone, since mirroring it would give 13, which is past 12.
            if (bean.getOrder() == 1 || f == 1) {
                // 1.0顺行、排列

            } else {
                // 2.0逆行、排列
                f = 14 - f;
            }
            // 2.计算虚岁
            StringBuilder result = new StringBuilder();
            // Lists forX ages spaced 12 apart, separated by commas, with a newline after every
            // third value. For example, forX 4 and f 3 give "3,15,27,\n39"; forX 3 ends with a
            // newline after "27"; and forX 0 or less gives "".
            for (int j = 0; j < bean.getForX(); j++) {
                if (j < bean.getForX() - 1) {
                    result.append(j * 12 + f).append(",");
                } else {
                    result.append(j * 12 + f);
                }
                if ((j + 1) % 3 == 0) {
                    result.append("\n");
                }
            }

            // 3.返回
            s = result.toString();
        }
        return s;
    }
}
