/*
 * Builds the home screen as a ListView whose single header view holds the calendar, two chart
 * images, the login prompt, the luck grid, the status strip, the horoscope list and the simiao and
 * hot cards, while the list rows show zixun items. onCreateView inflates and sizes the views in
 * initView and then wires taps in initListener. onActivityCreated sends the first request and
 * registers a receiver, so the login_success_refresh broadcast and pull-to-refresh both call
 * loadData again. onResponse parses the reply into mIndexPageEntry and pushes each section into
 * its view or adapter. Click handlers then read those lists and mIndexPageEntry, mostly to open
 * WebviewActivity or a native activity.
 */
package com.app.tianqi.zwtj.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseV4Fragment;
import com.app.tianqi.zwtj.models.IndexPageEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.find.ActiveListActivity;
import com.app.tianqi.zwtj.ui.activities.find.LuckShopActivity;
import com.app.tianqi.zwtj.ui.activities.god.GodDetailActivity;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightDateActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightPlateActivity;
import com.app.tianqi.zwtj.ui.activities.measure.HoroscopeActivity;
import com.app.tianqi.zwtj.ui.activities.measure.MeasureIndexActivity;
import com.app.tianqi.zwtj.ui.adapters.HomeAdapter;
import com.app.tianqi.zwtj.ui.adapters.HomeLuckAdapter;
import com.app.tianqi.zwtj.ui.adapters.HomeStarAdapter;
import com.app.tianqi.zwtj.ui.adapters.HomeStatusAdapter;
import com.app.tianqi.zwtj.ui.dialogs.HomeDialog;
import com.app.tianqi.zwtj.ui.widgets.GridViewCannotScroll;
import com.app.tianqi.zwtj.ui.widgets.HorizontalListView;
import com.app.tianqi.zwtj.ui.widgets.ListViewCannotScroll;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.OnDownUpListener;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.PullToRefreshHelper;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @describe:首页
 */
public class HomeFragment extends BaseV4Fragment implements View.OnClickListener, HomeDialog.HomeDialogListener {

    private ListView mListView;
    /**
     * The header is inflated separately and attached to mListView, so every view except the ptr
     * frame and the list is looked up on it rather than on mView.
     */
    private View mHeadeView;

    private TextView txtTitle;//农历详细信息
    private TextView txtLunarCalendar;//农历信息
    private TextView txtNewCalendar;
    private TextView txt_good, txt_bad;
    private ImageView clickBaziImage, clickZiweiImage;//排盘
    private LinearLayout no_login_line, yes_login_line;//未登录和已登录
    private ImageView recommendImage;//推荐
    private ImageView todayTeacherImage;//今日大神
    private TextView luck_text, star_text;//今日运程和星座运势
    private TextView check_detail_1, check_detail_2, check_detail_3;//查看详情
    private TextView title_text;//大神头衔
    private ListViewCannotScroll star_listview;//星座列表
    private LinearLayout calendar_line;//日历
    private LinearLayout home_calendar_line;//日历

    private TextView god_name_text;//大神名称
    private ImageView grade_image;//大神星数

    private GridViewCannotScroll luckGridView;//运程图片显示
    private HorizontalListView myHorizontalListView;
    private HomeLuckAdapter mHomeLuckAdapter;

    private RelativeLayout reCom_rela;//推荐
    private RelativeLayout toDayT_rela;//今日高人

    private ImageView star_Image;
    private TextView star_name_text;
    private TextView star_date_text;
    private HomeStarAdapter mHomeStarAdapter;
    private RelativeLayout star_rela;

    private HomeAdapter mAdapter;

    /**
     * Horoscope section from the last successful load. It is passed as a Serializable under the
     * key "star_rela" by the star list, star_rela and check_detail_3 handlers, and stays null
     * until a load succeeds.
     */
    private IndexPageEntry.ContentBean.YunshiBean yunshi;

    /**
     * Starts empty and is replaced by the server list on each load. Both "today luck" share URLs
     * read its first four entries, so they expect at least four scores.
     */
    private List<IndexPageEntry.ContentBean.YunchengBean> luckList = new ArrayList<>();
    private List<IndexPageEntry.ContentBean.ZhuangkuangBean> statusList = new ArrayList<>();

    /**
     * Each inner list is one HomeAdapter row. The row click handler picks item 0, 1 or 2 from it
     * by the id of the tapped view.
     */
    private List<List<IndexPageEntry.ContentBean.ZixunBean>> askList = new ArrayList<>();
    private List<IndexPageEntry.ContentBean.YunshiBean.StarBean> starList = new ArrayList<>();

    private ImageView status_Image;

    private HomeStatusAdapter mHomeStatusAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    private PullToRefreshHelper mPullToRefreshHelper;
    private IndexPageEntry mIndexPageEntry;

    /**
     * Position of the selected entry in statusList. It starts at 0 and is not reset on reload, so
     * the last choice is marked again after a refresh as long as it is still in range.
     */
    private int indexTag = 0;

    /**
     * Registered in onActivityCreated and unregistered in onDestroy, so the two calls must stay
     * paired on the hosting activity.
     */
    private ReFreshReceiver mReFreshReceiver;
    private IntentFilter mIntentFilter;

    private HomeDialog homeDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView has to be assigned before initView runs, because initView looks up the
        // pull-to-refresh frame on mView rather than on the header.
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        initView(mView);
        // initListener needs the views and mPtrFrame that initView found, so the order matters. It
        // also creates mPullToRefreshHelper, which onResponse uses.
        initListener();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from the login screen swaps the login prompt
        // for the logged-in block without waiting for a reload. It also swaps the two section
        // title backgrounds.
        if (isLogin()) {
            no_login_line.setVisibility(View.GONE);
            yes_login_line.setVisibility(View.VISIBLE);
            luck_text.setBackgroundResource(R.drawable.bean_home_title2);
            star_text.setBackgroundResource(R.drawable.bean_home_title3);
        } else {
            no_login_line.setVisibility(View.VISIBLE);
            yes_login_line.setVisibility(View.GONE);
            luck_text.setBackgroundResource(R.drawable.home_title2);
            star_text.setBackgroundResource(R.drawable.home_title3);

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By now onCreateView has created mPullToRefreshHelper, which onResponse calls
        // refreshComplete on.
        loadData();
        mReFreshReceiver = new ReFreshReceiver();
        // Any broadcast with the action login_success_refresh reloads the page through
        // ReFreshReceiver.
        mIntentFilter = new IntentFilter("login_success_refresh");
        getActivity().registerReceiver(mReFreshReceiver, mIntentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initView(View view) {

        mWidth = DipUtil.getWindowWidth(getActivity());
        mListView = (ListView) view.findViewById(R.id.listview);

        // It is inflated without a parent, so its top-level layout params come from the ListView
        // once it is added as a header.
        mHeadeView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_heade_view, null);
        calendar_line = mHeadeView.findViewById(R.id.calendar_line);
        home_calendar_line = mHeadeView.findViewById(R.id.home_calendar_line);
        txtTitle = (TextView) mHeadeView.findViewById(R.id.txt_title);
        txtLunarCalendar = (TextView) mHeadeView.findViewById(R.id.txt_lunar_calendar);
        txtNewCalendar = (TextView) mHeadeView.findViewById(R.id.txt_new_calendar);
        txt_good = (TextView) mHeadeView.findViewById(R.id.txt_good);
        txt_bad = (TextView) mHeadeView.findViewById(R.id.txt_bad);

        clickBaziImage = (ImageView) mHeadeView.findViewById(R.id.click_bazi_image);
        clickZiweiImage = (ImageView) mHeadeView.findViewById(R.id.click_ziwei_image);
        no_login_line = mHeadeView.findViewById(R.id.no_login_line);
        yes_login_line = mHeadeView.findViewById(R.id.yes_login_line);
        recommendImage = (ImageView) mHeadeView.findViewById(R.id.recommend_image);
        todayTeacherImage = (ImageView) mHeadeView.findViewById(R.id.today_teacher_image);

        LinearLayout bzzr = mHeadeView.findViewById(R.id.bzzr);

        LinearLayout.LayoutParams bzzrParams = (LinearLayout.LayoutParams) bzzr.getLayoutParams();
        // The banner height keeps a 702:200 ratio against the screen width less 24dp of side
        // margins. For example, on a 1080-pixel screen where 24dp is 72px: (1080 - 72) * 200 / 702
        // = 287 with integer division.
        bzzrParams.height = (DipUtil.getWindowWidth(getActivity()) - DipUtil.dip2px(getActivity(), 24F)) * 200 / 702;
        bzzr.setLayoutParams(bzzrParams);

        star_name_text = (TextView) mHeadeView.findViewById(R.id.star_name_text);
        star_date_text = (TextView) mHeadeView.findViewById(R.id.star_date_text);

        luckGridView = (GridViewCannotScroll) mHeadeView.findViewById(R.id.luck_GridView);
        myHorizontalListView = (HorizontalListView) mHeadeView.findViewById(R.id.myHorizontalListView);
        // The frame belongs to the fragment layout and not to the header, which is why it is
        // looked up on mView.
        mPtrFrame = (PtrClassicFrameLayout) mView.findViewById(R.id.ptr_layout);
        status_Image = (ImageView) mHeadeView.findViewById(R.id.status_Image);

        reCom_rela = (RelativeLayout) mHeadeView.findViewById(R.id.reCom_rela);
        toDayT_rela = (RelativeLayout) mHeadeView.findViewById(R.id.toDayT_rela);


        star_Image = (ImageView) mHeadeView.findViewById(R.id.star_image);
        god_name_text = (TextView) mHeadeView.findViewById(R.id.god_name_text);
        grade_image = (ImageView) mHeadeView.findViewById(R.id.grade_image);

        title_text = (TextView) mHeadeView.findViewById(R.id.title_text);
        star_listview = (ListViewCannotScroll) mHeadeView.findViewById(R.id.star_listview);
        star_rela = (RelativeLayout) mHeadeView.findViewById(R.id.star_rela);
        luck_text = (TextView) mHeadeView.findViewById(R.id.luck_text);
        star_text = (TextView) mHeadeView.findViewById(R.id.star_text);

        check_detail_1 = (TextView) mHeadeView.findViewById(R.id.check_detail_1);
        check_detail_2 = (TextView) mHeadeView.findViewById(R.id.check_detail_2);
        check_detail_3 = (TextView) mHeadeView.findViewById(R.id.check_detail_3);

        ViewGroup.LayoutParams lparams = no_login_line.getLayoutParams();
        lparams.width = DipUtil.getWindowWidth(getActivity()) - DipUtil.dip2px(getActivity(), 24F);
        // Same 702-wide base as the banner, here 592 tall. With the 1008px example width the block
        // becomes 1008 * 592 / 702 = 850px.
        lparams.height = (DipUtil.getWindowWidth(getActivity()) - DipUtil.dip2px(getActivity(), 24F)) * 592 / 702;
        no_login_line.setLayoutParams(lparams);

        // The calendar block uses the 702:406 ratio. With the 1008px width that is 582px tall, and
        // the 12dp left and right margins make up the 24dp taken off the width.
        RelativeLayout.LayoutParams calendarParams = new RelativeLayout.LayoutParams(DipUtil.getWindowWidth(getActivity()) - DipUtil.dip2px(getActivity(), 24F),
                (DipUtil.getWindowWidth(getActivity()) - DipUtil.dip2px(getActivity(), 24F)) * 406 / 702);
        calendarParams.leftMargin = DipUtil.dip2px(getActivity(), 12F);
        calendarParams.rightMargin = DipUtil.dip2px(getActivity(), 12F);
        calendarParams.topMargin = DipUtil.dip2px(getActivity(), 11F);
        home_calendar_line.setLayoutParams(calendarParams);

        // One LayoutParams object is shared by both cards, so they always get the same 1125:450
        // size. With the 1008px width that is 403px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DipUtil.getWindowWidth(getActivity()) - DipUtil.dip2px(getActivity(), 24F),
                (DipUtil.getWindowWidth(getActivity()) - DipUtil.dip2px(getActivity(), 24F)) * 450 / 1125);
        params.topMargin = DipUtil.dip2px(getActivity(), 15F);
        params.leftMargin = DipUtil.dip2px(getActivity(), 12F);
        params.rightMargin = DipUtil.dip2px(getActivity(), 12F);
        reCom_rela.setLayoutParams(params);
        toDayT_rela.setLayoutParams(params);

        // The status image leaves 40dp of width and uses a 668:230 ratio. On the example screen,
        // where 40dp is 120px, that gives 960 * 230 / 668 = 330px.
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(DipUtil.getWindowWidth(getActivity()) - DipUtil.dip2px(getActivity(), 40F),
                (DipUtil.getWindowWidth(getActivity()) - DipUtil.dip2px(getActivity(), 40F)) * 230 / 668);
        statusParams.leftMargin = DipUtil.dip2px(getActivity(), 8F);
        statusParams.rightMargin = DipUtil.dip2px(getActivity(), 8F);
        statusParams.bottomMargin = DipUtil.dip2px(getActivity(), 8F);
        status_Image.setLayoutParams(statusParams);

        // The subtraction and the division by 2 are both done in int before the result is widened
        // to float, so an odd width loses its half pixel. For example, (1080 - 102) / 2 = 489, and
        // the height is 489 * 200 / 340 = 287.6, which the casts below cut to 287.
        float smallWidth = (DipUtil.getWindowWidth(getActivity()) - DipUtil.dip2px(getActivity(), 34F)) / 2;
        float smallHeight = smallWidth * 200 / 340;
        LinearLayout.LayoutParams sparams1 = (LinearLayout.LayoutParams) clickBaziImage.getLayoutParams();
        LinearLayout.LayoutParams sparams2 = (LinearLayout.LayoutParams) clickZiweiImage.getLayoutParams();

        sparams1.width = (int) smallWidth;
        sparams1.height = (int) smallHeight;
        sparams2.width = (int) smallWidth;
        sparams2.height = (int) smallHeight;
        clickBaziImage.setLayoutParams(sparams1);
        clickZiweiImage.setLayoutParams(sparams2);

        // Adapters start on the empty field lists. onResponse later passes the loaded lists to the
        // first three through setCount, and refreshes HomeAdapter by notifyDataSetChanged.
        mHomeLuckAdapter = new HomeLuckAdapter(getActivity(), luckList);
        luckGridView.setAdapter(mHomeLuckAdapter);

        //状态
        mHomeStatusAdapter = new HomeStatusAdapter(getActivity(), statusList);
        myHorizontalListView.setAdapter(mHomeStatusAdapter);

        mHomeStarAdapter = new HomeStarAdapter(getActivity(), starList);
        star_listview.setAdapter(mHomeStarAdapter);

        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(mHeadeView);
        // The first listener opens the general zixun page. The second opens a single item chosen
        // by row and column.
        mAdapter = new HomeAdapter(askList, getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "资讯");
                intent.putExtra("canGoBack", true);
                intent.putExtra("url", Config.Url.UrlH5_ZX);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row index comes from the view tag. The range check below makes a missing or
                // out-of-range tag do nothing instead of indexing askList.
                int index = StrUtil.nullToInt(v.getTag());

                if (index < 0 || index >= askList.size()) {
                    return;
                }

                int po = 0;
                // home_lly_2 gives item 1 and home_lly_3 gives item 2. Any other view id falls
                // back to item 0.
                if (v.getId() == R.id.home_lly_2) {
                    po = 1;
                } else if (v.getId() == R.id.home_lly_3) {
                    po = 2;
                }

                IndexPageEntry.ContentBean.ZixunBean bean = askList.get(index).get(po);

                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "资讯");
                intent.putExtra("url", bean.getUrl());
                intent.putExtra("rightTitle", "分享");
                // The share link is the item URL with an m parameter holding the phone from
                // mAppSharedper, encoded by CommonUtil.encodeData.
                intent.putExtra("rightUrl", bean.getUrl() + "?m=" + CommonUtil.encodeData(mAppSharedper.getString("phone", "")));
                intent.putExtra("mShareTitle", StrUtil.nullToStr(bean.getContent()));
                intent.putExtra("mShareContent", StrUtil.nullToStr(bean.getDesc()));
                intent.putExtra("mShareIcon", StrUtil.nullToStr(bean.getSicon()));
                startActivity(intent);
            }
        });
        mListView.setAdapter(mAdapter);


        // The banner opens EightDateActivity only for a logged-in user. Otherwise it shows the
        // login dialog.
        bzzr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()){
                    Intent intent = new Intent(getActivity(), EightDateActivity.class);
                    startActivity(intent);
                }else{
                    showLoginDialog();
                }
            }
        });


        // Every cell opens the same page whatever position was tapped. The uid is added to the
        // page URL, and the share URL carries the first four luck scores under keys s, c, g and j.
        luckGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "今日运程");
                intent.putExtra("canGoBack", true);
                intent.putExtra("url", Config.Url.UrlH5TodayDesc + "?uid=" + mUserSharedper.getUid());
                intent.putExtra("rightTitle", "分享");
                intent.putExtra("rightUrl", NetHelper.getH5Url("todayyc.html",
                        "s", luckList.get(0).getScore(),
                        "c", luckList.get(1).getScore(),
                        "g", luckList.get(2).getScore(),
                        "j", luckList.get(3).getScore()));
                intent.putExtra("mShareTitle", mUserSharedper.getString("username", "") + "向您分享了TA的今日运势");
                intent.putExtra("mShareContent", "运势的好坏，就是告诉TA如何趋吉避凶！来看下您今日运势如何吧！");
                startActivity(intent);
            }
        });
    }

    private void initListener() {
        clickZiweiImage.setOnClickListener(this);
        clickBaziImage.setOnClickListener(this);
        no_login_line.setOnClickListener(this);
        todayTeacherImage.setOnClickListener(this);
        status_Image.setOnClickListener(this);
        star_rela.setOnClickListener(this);

        recommendImage.setOnClickListener(this);

        check_detail_1.setOnClickListener(this);
        check_detail_2.setOnClickListener(this);
        check_detail_3.setOnClickListener(this);

        // Any row opens the same horoscope screen with the whole yunshi section, not the tapped
        // item.
        star_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent sintent = new Intent(getActivity(), HoroscopeActivity.class);
                Bundle sbundle = new Bundle();
                sbundle.putSerializable("star_rela", yunshi);
                sintent.putExtras(sbundle);
                startActivity(sintent);
            }
        });


        // Pulling down reloads the whole page. onResponse calls refreshComplete for every reply,
        // success or not, so the header is always released.
        mPullToRefreshHelper = new PullToRefreshHelper(mPtrFrame, new OnDownUpListener() {
            @Override
            public void onDown() {
                loadData();
            }

            @Override
            public void onUp() {

            }
        });


        mPullToRefreshHelper.setMore(false);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPullToRefreshHelper.showMore(false);

        // The old selection is cleared before the new one is set, so only one entry carries the
        // flag. For example, with indexTag 0, tapping position 2 clears entry 0, sets entry 2 and
        // stores 2. The list is then handed back to the adapter and the matching icon is loaded
        // into status_Image.
        myHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                statusList.get(indexTag).setOnclick(false);
                statusList.get(position).setOnclick(true);
                indexTag = position;
                mHomeStatusAdapter.setCount(getActivity(),statusList);
                // The icon is read from mIndexPageEntry, which holds the same list that onResponse
                // assigned to statusList.
                ImageLoadUtil.loadImg(getActivity(), mIndexPageEntry.getContent().getZhuangkuang().get(position).getIcon(), status_Image);

            }
        });


        // The calendar block and check_detail_1 in onClick open the same calendar page with index
        // "1".
        calendar_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("url", Config.Url.UrlH5_Calendar);
                intent.putExtra("index", "1");
                startActivity(intent);

            }
        });


    }

    private void loadData() {
        // The loading dialog is hidden at the start of onResponse.
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        // The request has no parameters and uses tag 0, which is the only tag onResponse handles.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlHome, param, 0), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        mPullToRefreshHelper.refreshComplete();

        // A non-success result code only shows the server's description as a toast. All fields and
        // views keep their previous contents.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {


            if (packageParams.getmTag() == 0) {
                mIndexPageEntry = JsonUtil.fromJson(result, IndexPageEntry.class);

                if (mIndexPageEntry != null && mIndexPageEntry.getContent() != null) {


                    if (mIndexPageEntry.getContent().getWannianli() != null) {
                        txtTitle.setText(mIndexPageEntry.getContent().getWannianli().getLunarinfo());
                        txtLunarCalendar.setText(mIndexPageEntry.getContent().getWannianli().getLunardate());
                        txtNewCalendar.setText(mIndexPageEntry.getContent().getWannianli().getDate());

                        // Each list is joined with a trailing space after every item. For example,
                        // ["A","B"] becomes "A B ".
                        StringBuffer yiBuff = new StringBuffer();
                        StringBuffer jiBuff = new StringBuffer();
                        for (int i = 0; i < mIndexPageEntry.getContent().getWannianli().getYi().size(); i++) {
                            yiBuff.append(mIndexPageEntry.getContent().getWannianli().getYi().get(i)).append(" ");
                        }
                        txt_good.setText(yiBuff.toString());
                        for (int i = 0; i < mIndexPageEntry.getContent().getWannianli().getJi().size(); i++) {
                            jiBuff.append(mIndexPageEntry.getContent().getWannianli().getJi().get(i)).append(" ");
                        }
                        txt_bad.setText(jiBuff.toString());

                        ((TextView) mView.findViewById(R.id.home_date_tv)).setText(StrUtil.nullToStr(mIndexPageEntry.getContent().getWannianli().getDay()));
                    }

                    // Entry 0 of mypan goes to the ziwei image and entry 1 to the bazi image, so
                    // the list must hold at least two entries.
                    ImageLoadUtil.loadImg(getActivity(), mIndexPageEntry.getContent().getMypan().get(0).getIcon(), clickZiweiImage);
                    ImageLoadUtil.loadImg(getActivity(), mIndexPageEntry.getContent().getMypan().get(1).getIcon(), clickBaziImage);


                    // The field is replaced rather than filled in place, so the grid learns of the
                    // new list only through setCount.
                    luckList = mIndexPageEntry.getContent().getYuncheng();
                    if (luckList != null) {
                        mHomeLuckAdapter.setCount(getActivity(), luckList);

                    }

                    statusList = mIndexPageEntry.getContent().getZhuangkuang();
                    // An empty or missing status list leaves the strip as it was. Otherwise the
                    // entry at the kept indexTag is marked and its icon shown, which relies on
                    // indexTag still being in range for the new list.
                    if (statusList != null && statusList.size() > 0) {
                        statusList.get(indexTag).setOnclick(true);
                        mHomeStatusAdapter.setCount(getActivity(),statusList);
                        ImageLoadUtil.loadImg(getActivity(), mIndexPageEntry.getContent().getZhuangkuang().get(indexTag).getIcon(), status_Image);
                    }

                    yunshi = mIndexPageEntry.getContent().getYunshi();
                    // When the star list is missing, starList keeps its previous contents and is
                    // still handed to the adapter.
                    if (mIndexPageEntry.getContent().getYunshi().getStar() != null) {
                        starList = mIndexPageEntry.getContent().getYunshi().getStar();
                    }
                    mHomeStarAdapter.setCount(getActivity(), starList);

                    star_name_text.setText(mIndexPageEntry.getContent().getYunshi().getXingzuo());

                    star_date_text.setText(mIndexPageEntry.getContent().getYunshi().getTime());
                    ImageLoadUtil.loadImg(getActivity(), mIndexPageEntry.getContent().getYunshi().getIcon(), star_Image);

                    // The simiao field of the simiao section is used as the image address of the
                    // recommendation card.
                    ImageLoadUtil.loadImg(getActivity(), mIndexPageEntry.getContent().getSimiao().getSimiao(), recommendImage);

                    ((TextView) mView.findViewById(R.id.recommend_title)).setText(StrUtil.nullToStr(mIndexPageEntry.getContent().getSimiao().getDesc()));

                    ImageLoadUtil.loadImg(getActivity(), mIndexPageEntry.getContent().getHot().getIcon(), todayTeacherImage);
                    god_name_text.setText(mIndexPageEntry.getContent().getHot().getName());
                    title_text.setText(mIndexPageEntry.getContent().getHot().getTitle());

                    // The hot entry's grade, converted by StrUtil.nullToInt, is used as an index
                    // into Config.Common.Imgs, so it must fall within that array.
                    grade_image.setImageResource(Config.Common.Imgs[StrUtil.nullToInt(mIndexPageEntry.getContent().getHot().getGrade())]);
                    // askList is cleared and refilled in place rather than replaced, because
                    // HomeAdapter is refreshed here only by notifyDataSetChanged and is never
                    // handed a new list.
                    askList.clear();
                    if (mIndexPageEntry.getContent().getZixun() != null) {
                        askList.addAll(mIndexPageEntry.getContent().getZixun());
                    }
                    mAdapter.notifyDataSetChanged();
                    // After each successful load the status strip is scrolled to 46dp converted to
                    // pixels.
                    myHorizontalListView.scrollTo( DipUtil.dip2px(getActivity(), 46F));


                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_detail_1://日历
                Intent cintent = new Intent(getActivity(), WebviewActivity.class);
                cintent.putExtra("url", Config.Url.UrlH5_Calendar);
                cintent.putExtra("index", "1");
                startActivity(cintent);
                break;

            case R.id.click_ziwei_image://紫薇排盘
                // Ziwei and bazi charts both require login. A logged-out tap shows the login
                // dialog and goes no further.
                if(isLogin()){
                    Intent intent = new Intent(getActivity(), MeasureIndexActivity.class);
                    startActivity(intent);
                }else{
                    showLoginDialog();
                }

                break;
            case R.id.click_bazi_image://八字排盘
                if(isLogin()) {
                    skipActivity(EightPlateActivity.class);
                }else {
                    showLoginDialog();
                }
                break;
            case R.id.no_login_line://未登陆
                skipActivity(LoginAvtivity.class);
                break;

            case R.id.check_detail_2://今日运程
                Intent tintent = new Intent(getActivity(), WebviewActivity.class);
                tintent.putExtra("title", "今日运程");
                tintent.putExtra("canGoBack", true);
                // Same target and share data as the luck grid click in initView, so the two need
                // to be kept in step.
                tintent.putExtra("url", Config.Url.UrlH5TodayDesc + "?uid=" + mUserSharedper.getUid());
                tintent.putExtra("rightTitle", "分享");

                NetHelper.getH5Url("todayyc.html",
                        "s", luckList.get(0).getScore(),
                        "c", luckList.get(1).getScore(),
                        "g", luckList.get(2).getScore(),
                        "j", luckList.get(3).getScore());
                tintent.putExtra("rightUrl", NetHelper.getH5Url("todayyc.html",
                        "s", luckList.get(0).getScore(),
                        "c", luckList.get(1).getScore(),
                        "g", luckList.get(2).getScore(),
                        "j", luckList.get(3).getScore()));
                tintent.putExtra("mShareTitle", mUserSharedper.getString("username", "") + "向您分享了TA的今日运势");
                tintent.putExtra("mShareContent", "运势的好坏，就是告诉TA如何趋吉避凶！来看下您今日运势如何吧！");
                startActivity(tintent);
                break;
            case R.id.status_Image://状态
                // Before the first successful load, or if the list shrank, the tap does nothing
                // rather than index past the end.
                if (statusList == null || indexTag >= statusList.size()) {
                    break;
                }
                Intent sIntent = new Intent(getActivity(), WebviewActivity.class);
                sIntent.putExtra("title", statusList.get(indexTag).getName());
                String uid = mUserSharedper.getString("uid", "");
                String type = statusList.get(indexTag).getId();
                // The uid is read from mUserSharedper by key here, while the luck pages use
                // getUid(). The query text is appended to Config.Url.UrlH5_Status as is.
                sIntent.putExtra("url", Config.Url.UrlH5_Status + "uid=" + uid + "&type=" + type);
                startActivity(sIntent);
                break;
            // star_rela and check_detail_3 both open HoroscopeActivity with the same yunshi extra.
            case R.id.star_rela: {
                Intent intent = new Intent(getActivity(), HoroscopeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("star_rela", yunshi);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.check_detail_3://运势详情
                Intent xintent = new Intent(getActivity(), HoroscopeActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("star_rela", yunshi);
                xintent.putExtras(bundle1);
                startActivity(xintent);

                break;
            case R.id.recommend_image://推荐图片
                // Until a load succeeds mIndexPageEntry is null, so the card ignores taps.
                if (mIndexPageEntry == null || mIndexPageEntry.getContent() == null) {
                    break;
                }
                // Ids "10", "11", "12" and "17" open LuckShopActivity with the id as type, and
                // "20" opens ActiveListActivity. Any other id does nothing.
                if (mIndexPageEntry.getContent().getSimiao().getSimiaoid().equals("10")) {
                    Intent intent = new Intent(getActivity(), LuckShopActivity.class);
                    intent.putExtra("type", mIndexPageEntry.getContent().getSimiao().getSimiaoid());
                    startActivity(intent);
                } else if (mIndexPageEntry.getContent().getSimiao().getSimiaoid().equals("11")) {
                    Intent intent = new Intent(getActivity(), LuckShopActivity.class);
                    intent.putExtra("type", mIndexPageEntry.getContent().getSimiao().getSimiaoid());
                    startActivity(intent);
                } else if (mIndexPageEntry.getContent().getSimiao().getSimiaoid().equals("12")) {
                    Intent intent = new Intent(getActivity(), LuckShopActivity.class);
                    intent.putExtra("type", mIndexPageEntry.getContent().getSimiao().getSimiaoid());
                    startActivity(intent);
                } else if (mIndexPageEntry.getContent().getSimiao().getSimiaoid().equals("20")) {
                    Intent intent = new Intent(getActivity(), ActiveListActivity.class);
                    startActivity(intent);
                } else if (mIndexPageEntry.getContent().getSimiao().getSimiaoid().equals("17")) {
                    Intent intent = new Intent(getActivity(), LuckShopActivity.class);
                    intent.putExtra("type", mIndexPageEntry.getContent().getSimiao().getSimiaoid());
                    startActivity(intent);
                }
                break;
            case R.id.today_teacher_image://今日老师
                // Without loaded data there is no hot id to pass, so the tap is ignored.
                if (mIndexPageEntry == null || mIndexPageEntry.getContent() == null) {
                    break;
                }

                Intent tIntent = new Intent(getActivity(), GodDetailActivity.class);
                tIntent.putExtra("id", mIndexPageEntry.getContent().getHot().getId());
                startActivity(tIntent);
                break;


        }

    }

    /**
     * Both dialog callbacks only dismiss homeDialog.
     */
    @Override
    public void homeSure() {
        homeDialog.dismiss();

    }

    @Override
    public void homeClosr() {
        homeDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registerReceiver in onActivityCreated on the same activity.
        getActivity().unregisterReceiver(mReFreshReceiver);
    }


    /**
     * Inner class, so onReceive can call the fragment's loadData directly.
     */
    class ReFreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();

        }
    }

    /**
     * Gives the VIP flag from mUserSharedper as the string "1" or "0".
     */
    public String isVip() {
        return mUserSharedper.isVipApp() ? "1" : "0";
    }

}
