/*
 * Fetches a birth-chart reading for the person passed in the intent and fills one long scrolling
 * page with it. iniData reads the person into mBean, and iniView sizes the banner, attaches the
 * adapter and calls loadData, which posts that person's fields with tag 0. When the result code is
 * a success, onResponse parses the reply and fills, in order: the pillar grid, the five-element
 * bars with their strongest and weakest element, the descriptive sections, the advisor text, and
 * the recommended goods with their order buttons. mList is shared between onResponse, which
 * replaces it, and the adapter, which reads it.
 */
package com.app.tianqi.zwtj.ui.activities.measure;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.EightCharactersEntry;
import com.app.tianqi.zwtj.models.MeasurePresonListEntry;
import com.app.tianqi.zwtj.ui.activities.find.CombinationOrderActivity;
import com.app.tianqi.zwtj.ui.widgets.ListViewCannotScroll;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

// 八字命盘
public class EightCharactersActivity extends BaseActivity {
    /**
     * Person being read, taken from the intent in iniData; if it is still null when loadData runs,
     * the request is sent with an empty parameter map.
     */
    MeasurePresonListEntry.ContentBean.ListBean mBean;
    private ListViewCannotScroll wuhang_listview;
    private MyCharacterAdater mMyCharacterAdater;
    /**
     * Ten stems then twelve branches, 22 entries; a character's index here is also its index into
     * mFive.
     */
    private String[] mHour = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸", "子", "丑", "寅", "卯", "辰", "巳",
            "午", "未", "申", "酉", "戌", "亥"};
    /**
     * Parallel to mHour, so it must keep the same 22 entries; each value indexes mImgId, e.g. "丙"
     * at index 2 maps to 3, which is bazi_fire, and "甲" at index 0 maps to 1, which is bazi_tree.
     */
    private int[] mFive = {1, 1, 3, 3, 4, 4, 0, 0, 2, 2, 2, 4, 1, 1, 4, 3, 3, 4, 0, 0, 4, 2};
    /**
     * The order gold, tree, water, fire, earth (indexes 0 to 4) is the one every value in mFive
     * relies on.
     */
    private int[] mImgId = {R.drawable.bazi_gold, R.drawable.bazi_tree, R.drawable.bazi_water, R.drawable.bazi_fire, R.drawable.bazi_earth};

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_eight_characters);
        setTitle("八字命盘");
        // The banner spans the window less 23dp on each side and keeps a 640:220 ratio; on a 1080
        // px window at density 3 that is 1080 - 138 = 942 wide and 942 * 220 / 640 = 323 high,
        // after integer division.
        final ImageView ssIv = (ImageView) findViewById(R.id.ssIv);
        ViewGroup.LayoutParams params = ssIv.getLayoutParams();
        params.width = DipUtil.getWindowWidth(this) - DipUtil.dip2px(this, 23) * 2;
        params.height = params.width * 220 / 640;
        ssIv.setLayoutParams(params);
        wuhang_listview = (ListViewCannotScroll) findViewById(R.id.wuhang_listview);
        mMyCharacterAdater = new MyCharacterAdater();
        wuhang_listview.setAdapter(mMyCharacterAdater);
        // Starts the request only after the adapter is attached, so notifyDataSetChanged in
        // onResponse has a list view to refresh.
        loadData();
    }

    @Override
    protected void iniData() {
        super.iniData();
        // The cast assumes the caller put a ListBean under "bean"; a missing extra leaves mBean
        // null.
        mBean = (MeasurePresonListEntry.ContentBean.ListBean) getIntent().getSerializableExtra("bean");
    }

    private void loadData() {
        showLoadDialog();
        NetPackageParams packageParams;
        HashMap<String, String> param = new HashMap<>();
        if(mBean!=null){
            param.put("birthday", mBean.getBirthday());
            param.put("leap", mBean.getLeap());
            param.put("type", mBean.getType());
            param.put("sex", mBean.getSex());
        }
        // Tag 0 is the value onResponse switches on to pick the parsing branch.
        packageParams = new NetPackageParams(Config.Url.UrlBaZiPaiPan, param, 0);
        mNetUtil.loadDataPost(packageParams, this);
        LogUtil.e(packageParams.getUrlFull());
    }

    /**
     * Linear search of mHour, returning the drawable for the matched character's element; returns
     * -1 when the text is not one of the 22 characters.
     */
    private int getImgId(String hour) {
        for (int index = 0; index < mHour.length; index++) {
            if (mHour[index].equals(hour)) {
                return mImgId[mFive[index]];
            }
        }
        return -1;
    }

    /**
     * Starts empty, so the adapter reports zero rows until a successful response replaces this
     * reference.
     */
    private List<EightCharactersEntry.ContentBean.WuContentBean> mList = new ArrayList<>();

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        LogUtil.e(packageParams.getUrlFull());
        // Closes the dialog before the result check, so it is dismissed on both the error and the
        // success path.
        hideLoadDialog();
        // On a non-success code only the server's description is toasted, and every view keeps its
        // previous content.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            switch (packageParams.getmTag()) {
                case 0:
                    EightCharactersEntry entry = JsonUtil.fromJson(result, EightCharactersEntry.class);
                    if (entry != null && entry.getContent() != null) {
                        // Swaps the list reference rather than copying items, then tells the
                        // adapter to re-read it.
                        mList = entry.getContent().getWuxing().getContent();
                        mMyCharacterAdater.notifyDataSetChanged();
                        setTv(R.id.character_jiben_title,StrUtil.nullToStr(entry.getContent().getWuxing().getTopmsg()));
                        EightCharactersEntry.ContentBean.PaipanBean paipan = entry.getContent().getPaipan();
                        setText(tvId_ganshen, paipan.getGanshen(), false);
                        // The kunzao cell array holds eight ids, so this list must supply eight
                        // strings, and each one also gets its element icon.
                        setText(tvId_kunzao, paipan.getKunzao(), true);
                        setText(tvId_zhishen, paipan.getZhishen(), false);
                        setText(tvId_zanggan, paipan.getZanggan(), false);
                        // Writes to the same tvId_zhishen cells as the setText call above, so the
                        // stacked two-line form is what stays on screen.
                        setTextVer(paipan.getZhishen());
                        setText(tvId_nayin, paipan.getNayin(), false);
                        ((TextView) findViewById(R.id.tv_1_2)).setText(paipan.getNewDate() + "  " + paipan.getXingzuo());
                        ((TextView) findViewById(R.id.tv_2_2)).setText(paipan.getOldDate() + "  属" + paipan.getShengxiao());
                        EightCharactersEntry.ContentBean.InfoBean info = entry.getContent().getInfo();
                        // The order metal, wood, water, fire, earth matches fiveStr, fivecol and
                        // progress_1 to progress_5, so index i means the same element everywhere
                        // below.
                        float[] five = {info.getMetal(), info.getWood(), info.getWater(), info.getFire(), info.getEarth()};
                        ((ProgressBar) findViewById(R.id.progress_1)).setProgress(Math.round(five[0]));
                        ((ProgressBar) findViewById(R.id.progress_2)).setProgress(Math.round(five[1]));
                        ((ProgressBar) findViewById(R.id.progress_3)).setProgress(Math.round(five[2]));
                        ((ProgressBar) findViewById(R.id.progress_4)).setProgress(Math.round(five[3]));
                        ((ProgressBar) findViewById(R.id.progress_5)).setProgress(Math.round(five[4]));
                        ((TextView) findViewById(R.id.tv_five_1)).setText(five[0] + "%");
                        ((TextView) findViewById(R.id.tv_five_2)).setText(five[1] + "%");
                        ((TextView) findViewById(R.id.tv_five_3)).setText(five[2] + "%");
                        ((TextView) findViewById(R.id.tv_five_4)).setText(five[3] + "%");
                        ((TextView) findViewById(R.id.tv_five_5)).setText(five[4] + "%");
                        // Both indexes start at element 0 and the comparisons are strict, so ties
                        // keep the earliest element; with {20, 30, 10, 30, 10} the loop ends with
                        // max = 1 (wood) and min = 2 (water).
                        int max = 0, min = 0;
                        float m = five[0], n = five[0];
                        for (int i = 1; i < five.length; i++) {
                            if (m < five[i]) {
                                m = five[i];
                                max = i;
                            }
                            if (n > five[i]) {
                                n = five[i];
                                min = i;
                            }
                        }
                        String[] fiveStr = {"金", "木", "水", "火", "土"};
                        // The first five colours follow fiveStr's order; index 5 is the neutral
                        // colour used for the connecting words.
                        String[] fivecol = {"#F1B30C", "#02C56B", "#2691FF", "#FF5B4F", "#B9814F", "#333333"};
                        ((TextView) findViewById(R.id.tv_info)).setText(CommonUtil.getHtmlFromStrs("八字五行中", fivecol[5], fiveStr[max], fivecol[max], "最旺，", fivecol[5], fiveStr[min], fivecol[min], "最弱", fivecol[5]));
                        EightCharactersEntry.ContentBean.ShishenBean sBean = entry.getContent().getShishen();
                        setTv(R.id.shishentv1, StrUtil.nullToStr(sBean.getMiaoshu()));
                        ImageView shishenIv = (ImageView) findViewById(R.id.shishenIv);
                        ViewGroup.LayoutParams params1 = shishenIv.getLayoutParams();
                        // Unlike the banner, only 23dp is subtracted once here; the height uses
                        // the same 640:220 ratio.
                        params1.width = DipUtil.getWindowWidth(this) - DipUtil.dip2px(this, 23);
                        params1.height = params1.width * 220 / 640;
                        shishenIv.setLayoutParams(params1);
                        ImageLoadUtil.loadImg(this, StrUtil.nullToStr(sBean.getImg()), shishenIv);
                        TextView[] shishenTitles = new TextView[4];
                        TextView[] shishenContents = new TextView[4];
                        shishenTitles[0] = (TextView) findViewById(R.id.shishentv_title1);
                        shishenContents[0] = (TextView) findViewById(R.id.shishentv_content1);
                        shishenTitles[1] = (TextView) findViewById(R.id.shishentv_title2);
                        shishenContents[1] = (TextView) findViewById(R.id.shishentv_content2);
                        shishenTitles[2] = (TextView) findViewById(R.id.shishentv_title3);
                        shishenContents[2] = (TextView) findViewById(R.id.shishentv_content3);
                        shishenTitles[3] = (TextView) findViewById(R.id.shishentv_title4);
                        shishenContents[3] = (TextView) findViewById(R.id.shishentv_content4);
                        // Fills at most the four title and content slots, stops at the first null
                        // entry, and leaves any slot beyond the list's size showing its layout
                        // text.
                        for (int i = 0; i < shishenTitles.length && i < sBean.getDesc().size(); i++) {
                            EightCharactersEntry.ContentBean.ShishenBean.DescBean bean = sBean.getDesc().get(i);
                            if (bean == null) {
                                break;
                            }
                            shishenTitles[i].setText(StrUtil.nullToStr(bean.getName()));
                            String content = "";
                            // Joins the explanation lines with a newline between them and none
                            // after the last.
                            for (int j = 0; j < bean.getJieshi().size(); j++) {
                                content += bean.getJieshi().get(j);
                                if (j < bean.getJieshi().size() - 1) {
                                    content += "\n";
                                }
                            }
                            shishenContents[i].setText(content);
                        }
                        EightCharactersEntry.ContentBean.ShenshaBean bean = entry.getContent().getShensha();
                        setTv(R.id.sstv1, bean.getToptitle());
                        String shensha = "";
                        // Each auspicious entry becomes "name：msg", joined by newlines in the same
                        // way.
                        for (int i = 0; i < bean.getBazhishensha().size(); i++) {
                            shensha += bean.getBazhishensha().get(i).getName() + "：" + bean.getBazhishensha().get(i).getMsg();
                            if (i < bean.getBazhishensha().size() - 1) {
                                shensha += "\n";
                            }
                        }
                        setTv(R.id.sstv2, shensha);
                        ImageView ssIv = (ImageView) findViewById(R.id.ssIv);
                        ImageLoadUtil.loadImg(this, StrUtil.nullToStr(bean.getIcon()), ssIv);
                        LinearLayout sslly3 = (LinearLayout) findViewById(R.id.sslly3);
                        // Clearing first means a repeated response replaces the rows instead of
                        // appending a second set.
                        sslly3.removeAllViews();
                        for (int i = 0; i < bean.getBazhixiongsha().size(); i++) {
                            shensha += bean.getBazhixiongsha().get(i).getName() + "：" + bean.getBazhixiongsha().get(i).getMsg();
                            LinearLayout linear = new LinearLayout(this);
                            linear.setOrientation(LinearLayout.HORIZONTAL);
                            // Every row after the first gets 20 raw pixels of top padding, which
                            // separates the rows without adding space above the first one.
                            if (i != 0)
                                linear.setPadding(0, 20, 0, 0);
                            TextView tv1 = new TextView(this);

                            tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            tv1.setTextColor(Color.parseColor("#333333"));
                            TextView tv2 = new TextView(this);

                            tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            tv2.setTextColor(Color.parseColor("#333333"));
                            tv1.setText(bean.getBazhixiongsha().get(i).getName());
                            tv2.setText(bean.getBazhixiongsha().get(i).getMsg());
                            linear.addView(tv1);
                            linear.addView(tv2);

                            sslly3.addView(linear);
                        }
                        // Falls back to red, and takes the element's own colour when getQue
                        // matches one of the five element names.
                        String color = "#e62421";
                        String wuxing = entry.getContent().getDashi().getQue();
                        for (int i = 0; i < fiveStr.length; i++) {
                            if (fiveStr[i].equals(wuxing)) {
                                color = fivecol[i];
                                break;
                            }
                        }
                        EightCharactersEntry.ContentBean.DashiBean dashiBean = entry.getContent().getDashi();
                        // The description is passed with the zodiac text in red and the que text
                        // in the colour chosen above.
                        Spanned laoshitv = CommonUtil.getHtmlFromStrReplace(dashiBean.getDesc(), dashiBean.getShengxiao(), "#e62421", dashiBean.getQue(), color);
                        ((TextView) findViewById(R.id.laoshitv)).setText(laoshitv);
                        LinearLayout good_lly = (LinearLayout) findViewById(R.id.good_lly);
                        List<EightCharactersEntry.ContentBean.TuijianinfoBean> beans = entry.getContent().getTuijianinfo();
                        // When the list is null the container is not cleared, so goods from an
                        // earlier response stay visible.
                        if (beans != null) {
                            good_lly.removeAllViews();
                            for (int i = 0; i < beans.size(); i++) {
                                final EightCharactersEntry.ContentBean.TuijianinfoBean TuijianinfoBean = beans.get(i);
                                View itemView = LayoutInflater.from(this).inflate(R.layout.layout_goods_list_item, null);
                                // Star children at index count and above are hidden; for example,
                                // with five children and a count of 3, children 3 and 4 are gone.
                                int count = StrUtil.nullToInt(TuijianinfoBean.getZhishu());
                                LinearLayout lly = (LinearLayout) itemView.findViewById(R.id.star_lly);
                                LinearLayout goodlly = (LinearLayout) itemView.findViewById(R.id.goodlly);
                                for (int j = 0; j < lly.getChildCount(); j++) {
                                    if (j >= count) {
                                        lly.getChildAt(j).setVisibility(View.GONE);
                                    }
                                }
                                ((TextView) itemView.findViewById(R.id.tv_content)).setText(StrUtil.nullToStr(TuijianinfoBean.getDescription()));
                                ((TextView) itemView.findViewById(R.id.tv_done)).setTag(TuijianinfoBean.getId());
                                ((TextView) itemView.findViewById(R.id.tv_done)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The id comes back from the view tag set just above, so
                                        // each button opens the order screen for its own
                                        // recommendation.
                                        String id = (String) v.getTag();
                                        Intent intent = new Intent(EightCharactersActivity.this, CombinationOrderActivity.class);
                                        intent.putExtra("id", id);
                                        startActivity(intent);
                                    }
                                });
                                // Each shop entry adds one inflated cell to this recommendation's
                                // goodlly row.
                                for (int j = 0; j < TuijianinfoBean.getShopinfo().size(); j++) {
                                    View goodView = LayoutInflater.from(this).inflate(R.layout.layout_goods_list_item_info, null);
                                    ImageView goodiv = (ImageView) goodView.findViewById(R.id.goodiv);
                                    TextView goodtv = (TextView) goodView.findViewById(R.id.goodtv);
                                    // The first cell hides its goodadd view, so only the cells
                                    // between items show it.
                                    if (j == 0) {
                                        goodView.findViewById(R.id.goodadd).setVisibility(View.GONE);
                                    }
                                    ViewGroup.LayoutParams params = goodiv.getLayoutParams();
                                    // Three square images share the window less 142dp; at 1080 px
                                    // and density 3 that is (1080 - 426) / 3 = 218 px per side.
                                    params.width = (DipUtil.getWindowWidth(this) - DipUtil.dip2px(this, 142)) / 3;
                                    params.height = params.width;
                                    goodiv.setLayoutParams(params);
                                    ImageLoadUtil.loadCircleImg(this, TuijianinfoBean.getShopinfo().get(j).getShop_img(), goodiv);
                                    goodtv.setText("原价：" + TuijianinfoBean.getShopinfo().get(j).getPrice());
                                    goodlly.addView(goodView);
                                }
                                good_lly.addView(itemView);
                            }
                        }
                        // Returns the scroll view to the top after all content has been replaced.
                        findViewById(R.id.scrollview).scrollTo(0, 0);
                    }
                    break;
            }
        }
    }

    /**
     * Row adapter over mList that reads the field on every call, so it always reflects the latest
     * assignment.
     */
    class MyCharacterAdater extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and does not reuse convertView.
            View view = LayoutInflater.from(EightCharactersActivity.this).inflate(R.layout.adapter_eight_detail_character_layout, null);
            TextView character_name = (TextView) view.findViewById(R.id.character_name);
            TextView wuxing_desc = (TextView) view.findViewById(R.id.wuxing_desc);
            character_name.setText(mList.get(position).getName());
            wuxing_desc.setText(mList.get(position).getMsg());
            return view;
        }
    }

    /**
     * Cell ids for the chart grid, one per pillar column; setText reads exactly this many strings
     * from each list it is given.
     */
    int[] tvId_ganshen = {R.id.tv_4_2, R.id.tv_4_3, R.id.tv_4_4, R.id.tv_4_5};
    /**
     * Eight ids covering two rows of four, filled from a single list.
     */
    int[] tvId_kunzao = {R.id.tv_5_2, R.id.tv_5_3, R.id.tv_5_4, R.id.tv_5_5, R.id.tv_6_2, R.id.tv_6_3, R.id.tv_6_4, R.id.tv_6_5};
    int[] tvId_zanggan = {R.id.tv_7_2, R.id.tv_7_3, R.id.tv_7_4, R.id.tv_7_5};
    int[] tvId_zhishen = {R.id.tv_8_2, R.id.tv_8_3, R.id.tv_8_4, R.id.tv_8_5};
    int[] tvId_nayin = {R.id.tv_9_2, R.id.tv_9_3, R.id.tv_9_4, R.id.tv_9_5};

    /**
     * Sets each cell from the list at the same index, so mTv needs at least mId.length entries;
     * with addImg it also adds the element icon on the right, drawn 4 px smaller than its minimum
     * size in each dimension.
     */
    private void setText(int[] mId, List<String> mTv, boolean addImg) {
        for (int i = 0; i < mId.length; i++) {
            TextView mTextView = (TextView) findViewById(mId[i]);
            mTextView.setText(mTv.get(i));
            if (addImg) {
                Drawable rightDrawable = getResources().getDrawable(getImgId(mTv.get(i)));
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth() - 4, rightDrawable.getMinimumHeight() - 4);
                mTextView.setCompoundDrawables(null, null, rightDrawable, null);
            }
        }
    }

    /**
     * Splits each entry on commas and stacks the first characters of the pieces above their second
     * characters; "甲子,乙丑" becomes "甲乙" over "子丑". Each piece needs at least two characters.
     */
    private void setTextVer(List<String> mTv) {
        for (int i = 0; i < tvId_zhishen.length; i++) {
            TextView mTextView = (TextView) findViewById(tvId_zhishen[i]);
            String s[] = mTv.get(i).split(",");
            String m = "", n = "";
            for (int j = 0; j < s.length; j++) {
                m += s[j].substring(0, 1);
                n += s[j].substring(1, 2);
            }
            mTextView.setText(m + "\n" + n);
        }
    }
}
