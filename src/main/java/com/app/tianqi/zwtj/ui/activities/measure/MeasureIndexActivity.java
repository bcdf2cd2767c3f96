/*
 * Shows the ziwei home screen: a circle menu of six palaces, a center image that opens the
 * measuring screen, and a list of article links from the server. On create it sends two POST
 * requests, tag 0 for the article list and tag 1 for the chart, and onResponse routes each reply
 * by that tag into mList or mZWEntry. A menu tap opens MeasureXXDetailActivity only once mZWEntry
 * is set, passing the palace index that getIndex finds and the title that getIndex leaves in
 * mTitle.
 */
package com.app.tianqi.zwtj.ui.activities.measure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.MeasureIndexEntry;
import com.app.tianqi.zwtj.models.MeasurePresonListEntry;
import com.app.tianqi.zwtj.models.ZWEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.adapters.MeasureIndexAdapter;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;
import com.app.tianqi.zwtj.ui.widgets.CircleMenuLayout;
import com.app.tianqi.zwtj.ui.widgets.ListViewCannotScroll;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Describe: 紫微斗数主页
 */

public class MeasureIndexActivity extends BaseActivity {

    private ScrollView my_scrollview;
    private ImageView ziwei_back_image;
    private ImageView circle_image;
    private CircleMenuLayout mCircleMenuLayout;
    /**
     * Label texts for the six menu items, paired by position with mItemImgs in
     * setMenuItemIconsAndTexts.
     */
    private String[] mItemTexts = new String[]{"", "", "",
            "", "", ""};
    private int[] mItemImgs = new int[]{R.drawable.ziwei_btn1,
            R.drawable.ziwei_btn2, R.drawable.ziwei_btn3, R.drawable.ziwei_btn4,
            R.drawable.ziwei_btn5, R.drawable.ziwei_btn6};
    private ListViewCannotScroll ziwei_listview;

    private MeasureIndexEntry mMeasureIndexEntry;
    private List<MeasureIndexEntry.ContentBean.ListBean> mList = new ArrayList<>();
    private MeasureIndexAdapter mMeasureIndexAdapter;
    /**
     * Side length in pixels of the square background image, recomputed on every window focus
     * change.
     */
    private int radius;
    /**
     * Chooses the body in loadData: true sends only othertype "1", false sends the stored person's
     * birth data with othertype "2".
     */
    private boolean isOwn = true;

    private MeasurePresonListEntry.ContentBean.ListBean mBean;
    private ZWEntry mZWEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_index_layout);
        setTitle("紫微斗数");

        //右边标题头
        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("分享");
        mTitleHelper.getmRightTv1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareDialog(MeasureIndexActivity.this).setCommonDataShow("15");
            }
        });

        mCircleMenuLayout = (CircleMenuLayout) findViewById(R.id.circleView);
        my_scrollview = (ScrollView) findViewById(R.id.my_scrollview);
        mCircleMenuLayout.setmScrollView(my_scrollview);

        mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);

        circle_image = (ImageView) findViewById(R.id.circle_image);
        ziwei_back_image = (ImageView) findViewById(R.id.ziwei_back_image);
        ziwei_listview = (ListViewCannotScroll) findViewById(R.id.ziwei_listview);

        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                // mZWEntry stays null until the tag-1 reply arrives, so taps before then are
                // ignored.
                if (mZWEntry != null) {
                    Intent intent = new Intent(MeasureIndexActivity.this, MeasureXXDetailActivity.class);
                    // getIndex runs before the next line reads mTitle because it overwrites mTitle
                    // for this pos; swapping the two lines would send the previous tap's title.
                    intent.putExtra("index", getIndex(pos));
                    intent.putExtra("mTitle", mTitle);
                    // The palace list is cast to Serializable to fit putExtra, so its runtime type
                    // must implement Serializable or the cast throws ClassCastException.
                    intent.putExtra("data", (Serializable) mZWEntry.getContent().getGong());
                    intent.putExtra("xianxian", mZWEntry.getContent().getXiaoxian());
                    startActivity(intent);
                }

            }
        });

        mCircleMenuLayout.setCenterCircle(R.drawable.ziwei_bg1);
        circle_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到测算界面
                Intent intent = new Intent(MeasureIndexActivity.this, MeasureActivity.class);
                intent.putExtra("isOwn", isOwn);
                startActivity(intent);
            }
        });

        mMeasureIndexAdapter = new MeasureIndexAdapter(this, mList);
        ziwei_listview.setAdapter(mMeasureIndexAdapter);
        ziwei_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MeasureIndexActivity.this, WebviewActivity.class);
                // position indexes mList directly, since no header row is added to this list, and
                // mList is the same list last handed to the adapter in onResponse.
                intent.putExtra("title", mList.get(position).getTitle());
                // The item's url is prefixed with Config.App.HttpH5Root to form the page address.
                intent.putExtra("url", Config.App.HttpH5Root + mList.get(position).getUrl());
                startActivity(intent);
            }
        });

        // Both requests start together and their replies may arrive in either order; onResponse
        // tells them apart by tag, not by arrival order.
        postData();
        loadData();
    }

    /**
     * Posts the chart request with tag 1; the reply ends up in mZWEntry through onResponse.
     */
    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        if (!isOwn) {
            param.put("birthday", mBean.getBirthday());
            param.put("leap", mBean.getLeap());
            param.put("type", mBean.getType());
            param.put("sex", mBean.getSex());
            param.put("username", mBean.getUsername());
            param.put("othertype", "2");
        } else {
            param.put("othertype", "1");
        }
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlZiwei, param, 1), this);
    }

    /**
     * Maps a menu position 0–5 to a palace character, then returns the index of the first gong
     * entry whose gongming contains it; e.g. pos 2 searches for "官" and, if the third entry holds
     * it, returns 2. Returns 0 when no chart is loaded or nothing matches, and always stores the
     * heading for pos in mTitle as a side effect. Both arrays have six entries, so a pos outside
     * 0–5 throws ArrayIndexOutOfBoundsException.
     */
    private int getIndex(int pos) {
        String[] mGongMing = {"命", "交", "官", "财", "疾", "夫"};
        String[] mGongMingTitles = {"性格分析", "人际关系", "事业前程", "人生财运", "健康要素", "感情状况"};
        String name = mGongMing[pos];
        mTitle = mGongMingTitles[pos];
        if (mZWEntry != null) {
            for (int i = 0; i < mZWEntry.getContent().getGong().size(); i++) {
                if (StrUtil.nullToStr(mZWEntry.getContent().getGong().get(i).getGongming()).contains(name)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Heading for the detail screen, written by getIndex and read right after it in the menu click
     * handler.
     */
    String mTitle = "";

    /**
     * Posts type "1" to the bazi home url with tag 0; the reply fills the article list.
     */
    private void postData() {
        showLoadDialog();
        final HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlBaziHome, params, 0), this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        int i = (int) mCircleMenuLayout.getPadding();

        // Side of the square background: the window width minus the dip100 dimension, e.g. a 1080
        // px window and a 300 px dimension give a 780 × 780 image.
        radius = (int) (DipUtil.getWindowWidth(this) - getResources().getDimension(R.dimen.dip100));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(radius, radius);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        ziwei_back_image.setLayoutParams(params);

        ziwei_back_image.setImageResource(R.drawable.ziwei_bg2);
    }


    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        //打印
        LogUtil.e(packageParams.getUrlFull());
        // On any non-success code only the server message is shown; neither field changes, so the
        // previous data stays on screen.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            //错误
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                mMeasureIndexEntry = JsonUtil.fromJson(result, MeasureIndexEntry.class);
                // mList is replaced rather than filled in place, and the new list goes to the
                // adapter through setCount; the list click handler reads the field, so it indexes
                // the same list the adapter shows.
                mList = mMeasureIndexEntry.getContent().getList();
                mMeasureIndexAdapter.setCount(this, mList);
            } else if (packageParams.getmTag() == 1) {
                //命宫请求
                mZWEntry = JsonUtil.fromJson(result, ZWEntry.class);
                if (mZWEntry != null) {
                    if (mZWEntry.getContent() == null) {
                    }
                }

            }
        }
    }
}
