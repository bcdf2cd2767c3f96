/*
 * Shows one teacher's profile header and a paged list that switches between three tabs: bookable
 * services, paid voice clips to listen to, and a question form. Each tab change, pull, follow tap,
 * purchase or listen posts a request through mNetUtil with a numeric tag, and onResponse routes
 * the reply by that tag. mPageIndex, mData and the selected tab are shared by the loaders and
 * onResponse, which drops pages that no longer match them. Buying a service or asking a question
 * may open ChoosePayWayActivity, and onActivityResult then refreshes the list. Voice playback
 * keeps one player and its animated icon in fields, and stopVoice resets them on tab change and
 * pause.
 */
package com.app.tianqi.zwtj.ui.activities.god;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.im.ImUtil;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.BuyGodServiceEntry;
import com.app.tianqi.zwtj.models.CustomGodEntry;
import com.app.tianqi.zwtj.models.GodServiceslEntry;
import com.app.tianqi.zwtj.models.GodVoicelEntry;
import com.app.tianqi.zwtj.models.MasterQuestionEntry;
import com.app.tianqi.zwtj.models.custom.CustomPayEntry;
import com.app.tianqi.zwtj.ui.activities.common.ChoosePayWayActivity;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.adapters.GodAdapter;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.dialogs.CustomDialog;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;
import com.app.tianqi.zwtj.ui.widgets.CustomTablayout;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.OnDownUpListener;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.PullToRefreshHelper;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.OnlineVoicePlayer;
import com.app.tianqi.zwtj.utils.StrUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description: 老师详情
 */

public class GodDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Profile header that is the first list header; iniHeaderUI fills it once a service page
     * returns teacher info.
     */
    private View mHeadeView = null;
    private ListView mListView;
    private GodAdapter mAdapter = null;
    private List<CustomGodEntry> mData = null;
    /**
     * Next page number to request for the current tab; reset to 0 on pull-down, tab change and
     * reloads, and advanced by onResponse after an accepted page.
     */
    private int mPageIndex = 0;
    private PtrClassicFrameLayout mPtrFrame;
    private PullToRefreshHelper mPullToRefreshHelper;
    private String mGodId;
    /**
     * Tab bar pinned above the list; it is shown only while the header holding mTablayoutHeader
     * has scrolled away, and both bars are kept on the same index.
     */
    private CustomTablayout mTablayout;
    private View mEmptyView;
    private CustomTablayout mTablayoutHeader;
    private View mBottomView;

    //    1服务项目 3偷偷听
    String[] Types = {"1", "3"};

    /**
     * Builds the two list headers, wires pull-to-refresh, both tab bars and item taps; the first
     * data arrives from onResume, which loads tab 0.
     */
    @Override
    protected void iniView() {

        super.iniView();
        setContentView(R.layout.activity_god_detail);
        setTitle("老师详情");
        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("规则说明");
        mTitleHelper.getmRightTv1().setOnClickListener(this);

        mData = new ArrayList<>();
        mAdapter = new GodAdapter(mData, this);
        mTablayout = (CustomTablayout) findViewById(R.id.tablayout);
        mTablayout.IniTab("服务项目,,偷偷听,,提问");
        mTablayout.setVisibility(View.INVISIBLE);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mBottomView = findViewById(R.id.bottom_view);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mListView = (ListView) findViewById(R.id.listview);
        // A pull-down restarts from page 0 and a pull-up asks for mPageIndex; on the question tab
        // there is nothing to page, so a pull-down just ends the refresh.
        mPullToRefreshHelper = new PullToRefreshHelper(mPtrFrame, new OnDownUpListener() {
            @Override
            public void onDown() {
                mPageIndex = 0;
                if (mTablayout.getSelectIndex() == 2) {
                    mPullToRefreshHelper.refreshComplete();
                } else
                    loadData(mPageIndex, Types[mTablayout.getSelectIndex()]);
            }

            @Override
            public void onUp() {

                if (mTablayout.getSelectIndex() != 2)
                    loadData(mPageIndex, Types[mTablayout.getSelectIndex()]);
            }

        });

        // The list gets two headers: the profile block and a second one holding the in-list tab
        // bar and the empty view, so data index = position - 2.
        mHeadeView = LayoutInflater.from(this).inflate(R.layout.layout_god_detail_header, null);

        View mHeadeView1 = LayoutInflater.from(this).inflate(R.layout.layout_god_detail_header1, null);

        View rly = mHeadeView.findViewById(R.id.rly);

        ViewGroup.LayoutParams params = rly.getLayoutParams();
        params.width = DipUtil.getWindowWidth(this);
        // Scales the banner to a 1125:450 aspect; a 1080 px wide window gives 1080 * 450 / 1125 =
        // 432 px high.
        params.height = params.width * 450 / 1125;

        rly.setLayoutParams(params);

        mFllowIv = (ImageView) mHeadeView.findViewById(R.id.iv_fllow);

        mEmptyView = mHeadeView1.findViewById(R.id.empty_view);
        mFllowIv.setOnClickListener(this);

        mTablayoutHeader = (CustomTablayout) mHeadeView1.findViewById(R.id.tablayout);
        mTablayoutHeader.setVisibility(View.VISIBLE);
        mTablayoutHeader.IniTab("服务项目,,偷偷听,,提问");
        mListView.addHeaderView(mHeadeView);
        mListView.addHeaderView(mHeadeView1);
        mListView.setAdapter(mAdapter);
        mPullToRefreshHelper.showMore(true);
        mPullToRefreshHelper.setMore(true);
        // The pinned bar appears once the first visible item is past the profile header, standing
        // in for the in-list bar that is scrolling out of view.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                if (firstVisibleItem >= 1) {
                    mTablayout.setVisibility(View.VISIBLE);
                } else {
                    mTablayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Both bars share one listener class, which mirrors a selection from either bar onto the
        // other before loading.
        mTablayoutHeader.setOnCusTabChangeListener(new CusTabSelectedListener());
        mTablayout.setOnCusTabChangeListener(new CusTabSelectedListener());
        showLoadDialog();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mTablayout.getSelectIndex() == 3) return;


                // Taps on the headers (negative index) or beyond mData are ignored.
                if (position - mListView.getHeaderViewsCount() < 0) return;
                if (position - mListView.getHeaderViewsCount() >= mData.size()) return;
                CustomGodEntry entry = mData.get(position - mListView.getHeaderViewsCount());


                // Only the services tab reacts to item taps.
                if (mTablayout.getSelectIndex() != 0) return;
                // Order status "1" or "2" opens a private chat with "master" plus the service's
                // mid instead of selecting it.
                if (entry.getServiceslEntry().getOrderstatus().equals("1") || entry.getServiceslEntry().getOrderstatus().equals("2")) {
                    ImUtil.setUserInfo(mUserSharedper.getString("headicon", ""), mUserSharedper.getString("username", ""), mUserSharedper.getUid());//自己的头像，名字，id
                    RongIM.getInstance().startConversation(GodDetailActivity.this, Conversation.ConversationType.PRIVATE, "master" + entry.getServiceslEntry().getMid(), mMabean.getName());
                    return;
                }
                // Single selection: the tapped service (matched by cid) gets status "3" and any
                // other entry already at "3" goes back to "0", which getSelectService later reads.
                for (int i = 0; i < mData.size(); i++) {
                    CustomGodEntry entryTemp = mData.get(i);
                    if (entryTemp.getServiceslEntry().getCid() == entry.getServiceslEntry().getCid()) {
                        entryTemp.getServiceslEntry().setOrderstatus("3");
                        mData.set(i, entryTemp);
                    } else if (entryTemp.getServiceslEntry().getOrderstatus().equals("3")) {
                        entryTemp.getServiceslEntry().setOrderstatus("0");
                        mData.set(i, entryTemp);
                    }
                }
                mAdapter.notifyDataSetChanged();

            }

        });

    }

    /**
     * Reloads the services tab from page 0 on each resume so order statuses reflect purchases made
     * elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mTablayout.getSelectIndex() == 0) {
            mPageIndex = 0;
            loadData(mPageIndex, Types[mTablayout.getSelectIndex()]);
        }
    }

    /**
     * The teacher id from the intent is sent with every request; without it the activity closes.
     */
    @Override
    protected void iniData() {
        super.iniData();
        mGodId = getIntent().getStringExtra("id");
        if (StrUtil.isEmpty(mGodId))
            finish();
    }


    /**
     * Keeps the pinned and in-list tab bars in step and reloads content for the chosen tab.
     */
    class CusTabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            // If the other bar shows a different position, it is moved to match and this call
            // returns, so the load below runs only in a call where both bars already show this
            // position.
            if (mTablayoutHeader.getSelectIndex() != tab.getPosition()) {
                mTablayoutHeader.setSelect(tab.getPosition());
                return;
            }

            if (mTablayout.getSelectIndex() != tab.getPosition()) {
                mTablayout.setSelect(tab.getPosition());
                return;
            }

            mPageIndex = 0;
            mPullToRefreshHelper.setMore(true);
            // The question tab loads its single form entry; tabs 0 and 1 load page 0 of their
            // list.
            if (tab.getPosition() == 2) {
                loadDataQuestion();
            } else
                loadData(mPageIndex, Types[tab.getPosition()]);
            mTitleHelper.getmRightTv1().setText("规则说明");
            // Tab 0 shows the bottom bar with the done button; other tabs stop any playing clip
            // and hide it, and the question tab also turns off the load-more footer and empty
            // view.
            if (tab.getPosition() == 0) {
                mPullToRefreshHelper.showMore(true);
                mPullToRefreshHelper.setMore(true);
                mBottomView.setVisibility(View.VISIBLE);
            } else if (tab.getPosition() == 1) {
                stopVoice();
                mPullToRefreshHelper.showMore(true);
                mPullToRefreshHelper.setMore(true);
                mBottomView.setVisibility(View.GONE);
            } else if (tab.getPosition() == 2) {
                stopVoice();
                mPullToRefreshHelper.showMore(false);
                mPullToRefreshHelper.setMore(true);
                mBottomView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
            } else {
                stopVoice();
                mPullToRefreshHelper.showMore(false);
                mPullToRefreshHelper.setMore(true);
                mBottomView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Lock and last accepted tap time used by onVoiceListener to ignore repeated taps.
     */
    private Object object = new Object();
    long time = 0;

    /**
     * The title's right button opens the rules page; the follow icon toggles following, which
     * needs a logged-in user.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right1:
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("title", "规则说明");
                intent.putExtra("url", Config.Url.UrlH5_Desguize);
                startActivity(intent);
                break;
            case R.id.iv_fllow:
                if (!isLogin()) {
                    showLoginDialog();
                    return;
                }
                // Attention "1" means already following, so a confirm dialog precedes the unfollow
                // request (type "2"); otherwise a follow request (type "1") is sent directly.
                if (mEntry.getContent().getAttention().equals("1")) {

                    BuyDialog dialog = new BuyDialog(this);
                    dialog.setVipDescVisible(false);
                    dialog.setContent("您确定要取消关注" + mMabean.getName() + "老师吗?取消后，您将不再是TA的粉丝.");
                    dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                        @Override
                        public void onClick(int result) {
                            if (result == 1)
                                loadData("2");
                        }
                    });
                    dialog.showDialog();
                } else
                    loadData("1");
                break;

            default:
                break;
        }

    }

    //        选中
    public void onCheckListener(View view) {

        // Toggles the selected state; onAskListener reads this state on ll_open_ask to decide
        // whether the question is public.
        view.setSelected(!view.isSelected());

    }

    //        提问
    public void onAskListener(View view) {
        // Sends a paid question built from the form entry, which the question tab keeps as the
        // only element of mData.
        if (!isLogin()) {
            showLoginDialog();
            return;
        }
        // The form entry carries the chosen service_id, the ask options and the text; is_open
        // becomes "1" when the open toggle is selected, else "2".
        final CustomGodEntry entryGod = mData.get(0);
        if (findViewById(R.id.ll_open_ask).isSelected())
            entryGod.setIsOpen("1");
        else entryGod.setIsOpen("2");
        // The button's tag is an index, and the question's EditText is found by the button id plus
        // that index.
        int index = (int) view.getTag();
        EditText et_content = (EditText) findViewById(view.getId() + index);
        entryGod.setProblem(et_content.getText().toString());
        if (entryGod.getProblem().isEmpty()) {
            showShortToast("请输入提问内容");
            return;
        }
        // Service_id "-1" means no question type is chosen; otherwise it is used as an index into
        // the ask options list.
        if (entryGod.getService_id().equals("-1")) {
            showShortToast("请选择提问类型");
            return;
        }
        final MasterQuestionEntry.ContentBean.ListBean mListBean = entryGod.getAskEntry().get(StrUtil.nullToInt(entryGod.getService_id()));
        final BuyDialog dialog = new BuyDialog(this);
        // Currency type "1" prices the question in yuan, any other value in the in-app currency
        // 天玉.
        if (mListBean.getCurrency_type().equals("1"))
            dialog.setContent("是否花费" + mListBean.getPrice() + "人民币提问");
        else
            dialog.setContent("是否花费" + mListBean.getPrice() + "天玉提问");
        dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
            @Override
            public void onClick(int result) {
                // On confirm, posts with cid "10"; the price is also sent so the tag-8 reply can
                // pass it on as the payment total.
                if (result == 1)
                    loadDataBuyQ(entryGod.getProblem(), "10", mGodId, mListBean.getId(), entryGod.getIsOpen(), mListBean.getPrice());
            }
        });
        dialog.showDialog();
    }

    //   服务项目点【完成】
    public void onDoneListener(View v) {
        // Buys the service marked "3" on the services tab after a confirm dialog; the reply
        // arrives as tag 7.
        if (!isLogin()) {
            showLoginDialog();
            return;
        }
        if (mTablayout.getSelectIndex() == 0) {
            CustomGodEntry entry = getSelectService();
            if (entry == null) {
                showShortToast("请选择一个服务");
                return;
            }
            mServicesInfo = entry.getServiceslEntry();
            BuyDialog dialog = new BuyDialog(this);
            if (mServicesInfo.getCurrency_type().equals("1"))
                dialog.setContent("是否花费" + mServicesInfo.getPrice() + "人民币购买" + mServicesInfo.getName());
            else
                dialog.setContent("是否花费" + mServicesInfo.getPrice() + "天玉购买" + mServicesInfo.getName());
            dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                @Override
                public void onClick(int result) {
                    // Type "1" marks a service purchase and status "2" is the first attempt; the
                    // tag-7 retry dialog resends with status "1".
                    if (result == 1)
                        loadDataBuy("1", mServicesInfo.getCid(), mGodId, "2", "");
                }
            });
            dialog.showDialog();
        }

    }

    //获取当前选中的服务
    private CustomGodEntry getSelectService() {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                CustomGodEntry entry = mData.get(i);
                if (entry.getServiceslEntry() == null)
                    return null;
                if (entry.getServiceslEntry().getOrderstatus().equals("3"))
                    return entry;
            }
            return null;
        }
        return null;
    }

    //        偷偷听
    public void onVoiceListener(View v) {
        // Plays, stops or buys a voice clip; the lock and the one-second window drop a second tap,
        // e.g. taps at 5000 ms and 5600 ms differ by 600, so the second returns early.
        synchronized (object) {
            if (!isLogin()) {
                showLoginDialog();
                return;
            }
            // The tap time is recorded before the tab and index checks, so even a tap that is then
            // ignored restarts the window.
            long timeTemp = System.currentTimeMillis();
            if (timeTemp - time < 1000) {
                return;
            }
            time = timeTemp;
            if (mTablayout.getSelectIndex() != 1) {
                return;
            }
            // The tag holds the data index, checked against mData before use.
            int index = (int) v.getTag();

            if (index < 0 || index >= mData.size()) {
                return;
            }
            final GodVoicelEntry.ContentBean.CatelistBean entry = mData.get(index).getVoicelEntry();
            if (entry == null)
                return;
            // An empty audio URL means the clip is not bought yet, so a purchase dialog sends type
            // "2" with the clip id as lis_id.
            if (StrUtil.isEmpty(entry.getAudio_url())) {
                new CustomPayEntry();
                final BuyDialog dialog = new BuyDialog(this);
                dialog.setContent("是否花费" + entry.getPrice() + "天玉购买");
                dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                    @Override
                    public void onClick(int result) {
                        if (result == 1)
                            loadDataBuy("2", entry.getCid(), mGodId, "2", entry.getId());
                    }
                });
                dialog.showDialog();
                return;
            }
            // A running clip is stopped and its icon reset first; if the tap was on that same
            // clip's URL, the tap only stops playback.
            if (mPlayer != null) {

                if (mPlayer.isPlaying())
                    mPlayer.stop();
                if (mVoiceIV != null)
                    mVoiceIV.setImageResource(R.drawable.anim_master_voice);
                if (mDrawable != null) {
                    mDrawable.stop();
                    mDrawable = null;
                }
                if (mPlayer.getUrl().equals(Config.App.HttpResourceRoot + entry.getAudio_url())) {
                    mPlayer = null;
                    return;
                }
                mPlayer = null;
            }

            // Reports a listen. Its tag-6 response reloads the current tab's list from page 0.
            loadDataVoice(StrUtil.nullToStr(entry.getId()));
            // The tapped view is the clip's row, whose iv_voice_anim drawable is animated during
            // playback.
            RelativeLayout voicerly = (RelativeLayout) v;
            mVoiceIV = (ImageView) voicerly.findViewById(R.id.iv_voice_anim);
            mDrawable = (AnimationDrawable) mVoiceIV.getDrawable();
            mDrawable.start();
            if (mPlayer == null) {
                mPlayer = new OnlineVoicePlayer();
                // When playback reports a result, the icon is reset and the player dropped; the
                // animation is stopped only for result 0.
                mPlayer.setOnVoiceListener(new OnlineVoicePlayer.onVoiceListener() {
                    @Override
                    public void onResult(int result) {
                        if (result == 0) {
                            if (mDrawable != null)
                                mDrawable.stop();
                        }
                        if (mVoiceIV != null)
                            mVoiceIV.setImageResource(R.drawable.anim_master_voice);
                        mPlayer = null;
                    }
                });
            }
            mPlayer.playUrl(Config.App.HttpResourceRoot + entry.getAudio_url());
        }

    }

    /**
     * Playback state shared by onVoiceListener and stopVoice: the animated icon, its drawable and
     * the current player.
     */
    private ImageView mVoiceIV = null;
    private OnlineVoicePlayer mPlayer = null;
    private AnimationDrawable mDrawable = null;

    /**
     * Leaving the screen stops any clip so audio does not continue in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopVoice();
    }

    /**
     * Stops and drops the player and resets the icon; mDrawable stays set, so onVoiceListener
     * stops it again on the next tap.
     */
    private void stopVoice() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer = null;
        }
        if (mDrawable != null)
            mDrawable.stop();
        if (mVoiceIV != null)
            mVoiceIV.setImageResource(R.drawable.anim_master_voice);
    }

    //分享
    public void onShareListener(View v) {
        if (!isLogin()) {
            showLoginDialog();
            return;
        }
        // Shares the teacher H5 page under share type "12"; sharing also requires login.
        String url = NetHelper.getH5Url("teacher.html");

        ShareDialog dialog = new ShareDialog(this);
        dialog.setShareType("12");
        dialog.setShareContent("最专业的老师给你最专业的风水命理在线疑惑解答", "无须到现场，都能完成咨询、测算等命理服务！", url);
        dialog.showDialog();
    }

    /**
     * Last services-page reply and the teacher info taken from it; the follow logic and header
     * rendering read the attention flag and name from these.
     */
    GodServiceslEntry mEntry = null;
    GodServiceslEntry.ContentBean.MasterinfoBean mMabean = null;
    private GodServiceslEntry.ContentBean.CatelistBean mServicesInfo;
    private ImageView mFllowIv;

    /**
     * Tag 0: one list page for the given type, with "current" as the page number that onResponse
     * compares with mPageIndex.
     */
    private void loadData(int page, String type) {
        HashMap<String, String> param = new HashMap<>();
        param.put("mid", mGodId);
        param.put("type", type);
        param.put("current", page + "");
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlMasterinfo, param, 0), this);
    }

    /**
     * Tag 6: reports a listen for the clip id.
     */
    private void loadDataVoice(String id) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", id);

        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlAddlistennum, param, 6), this);
    }

    /**
     * Tag 7: buys a service (type "1") or a voice clip (type "2"); lis_id is empty for services.
     */
    private void loadDataBuy(String type, String cid, String masterid, String status, String lis_id) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("cid", cid);
        param.put("masterid", masterid);
        param.put("status", status);
        param.put("type", type);
        param.put("lis_id", lis_id);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlBuyservice, param, 7), this);
    }

    /**
     * Tag 8: buys a question; the extra price key is not read by the reply except to fill the
     * payment screen's total.
     */
    private void loadDataBuyQ(String problem, String cid, String masterid, String service_id, String is_open, String price) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("cid", cid);
        param.put("masterid", masterid);
        param.put("problem", problem);
        param.put("service_id", service_id);
        param.put("is_open", is_open);
        param.put("temp321654987price", price);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlBuyquestion, param, 8), this);
    }

    /**
     * Tag 1: follow (type "1") or unfollow (type "2"); the reply stores this type as the new
     * attention flag.
     */
    private void loadData(String type) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("masterid", mGodId);
        param.put("type", type);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlArrentionactive, param, 1), this);
    }

    /**
     * Tag 3: loads the question options for this teacher.
     */
    private void loadDataQuestion() {
        HashMap<String, String> param = new HashMap<>();
        param.put("mid", mGodId);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlMasterQuestion, param, 3), this);
    }

    /**
     * Every reply first hides the load dialog and ends any refresh, so a failed request never
     * leaves the spinner running; failures show the server's description and stop there.
     */
    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        LogUtil.e(packageParams.getUrlFull());

        hideLoadDialog();
        mPullToRefreshHelper.refreshComplete();

        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else if (packageParams.getmTag() == 0) {

            int index = StrUtil.nullToInt(packageParams.getParams().get("current"));

            int type = StrUtil.nullToInt(packageParams.getParams().get("type"));

            // Drops a page other than the next expected one. For example, with mPageIndex at 2, a
            // late reply for page 1 is ignored, and after a pull-down resets mPageIndex to 0 so is
            // a late reply for a later page.
            if (index != mPageIndex)
                return;

            // Drops a page that belongs to a tab other than the one now selected.
            int selected = mTablayout.getSelectIndex();
            if (selected < 0 || selected >= Types.length || !Types[selected].equals(packageParams.getParams().get("type")))
                return;

            // Page 0 replaces the list; later pages append.
            if (index == 0)
                mData.clear();

            // Services: each catelist item becomes one entry; an empty page turns off load-more.
            if (type == 1) {
                mEntry = JsonUtil.fromJson(result, GodServiceslEntry.class);
                if (mEntry == null || mEntry.getContent() == null || mEntry.getContent().getCatelist() == null) return;
                for (int i = 0; i < mEntry.getContent().getCatelist().size(); i++) {
                    CustomGodEntry entry1 = new CustomGodEntry(type);
                    entry1.setServiceslEntry(mEntry.getContent().getCatelist().get(i));
                    mData.add(entry1);
                }

                if (mEntry.getContent().getCatelist().size() == 0) {
                    mPullToRefreshHelper.setMore(false);
                } else {
                    mPullToRefreshHelper.setMore(true);
                }
                // mPageIndex advances whenever the list is non-empty, even if this page added
                // nothing.
                if (mData.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mPullToRefreshHelper.showMore(false);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mPullToRefreshHelper.showMore(true);
                    mPageIndex++;
                }
                // Teacher info from a services reply registers the teacher for chat display and
                // redraws the header.
                mMabean = mEntry.getContent().getMasterinfo();
                if (mMabean == null) return;
                ImUtil.setUserInfoMaster(mMabean.getHeadericon(), mMabean.getName(), mGodId);
                iniHeaderUI();
            } else if (type == 3) {
                // Voice clips: mPageIndex advances only when this page had items, unlike the
                // services branch.
                GodVoicelEntry entry = JsonUtil.fromJson(result, GodVoicelEntry.class);

                if (entry == null || entry.getContent() == null || entry.getContent().getCatelist() == null) return;
                if (entry.getContent().getCatelist().size() == 0) {
                    mPullToRefreshHelper.setMore(false);
                } else {
                    mPageIndex++;
                }
                for (int i = 0; i < entry.getContent().getCatelist().size(); i++) {
                    CustomGodEntry entry1 = new CustomGodEntry(type);
                    entry1.setVoicelEntry(entry.getContent().getCatelist().get(i));
                    mData.add(entry1);
                }
                if (mData.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mPullToRefreshHelper.showMore(false);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mPullToRefreshHelper.showMore(true);
                }
            }

            mAdapter.notifyDataSetChanged();
        } else if (packageParams.getmTag() == 1) {
            // The request's own type ("1" follow, "2" unfollow) becomes the stored attention flag
            // and picks the icon.
            mEntry.getContent().setAttention(packageParams.getParams().get("type"));

            if (packageParams.getParams().get("type").equals("1")) {
                mFllowIv.setImageResource(R.drawable.master_cancel);
                if (!isFinishing()) {
                    CustomDialog dialog = new CustomDialog(this);
                    dialog.setDialogBack(R.drawable.round_white_big);
                    // The congratulation dialog is skipped when the activity is finishing.
                    dialog.setContent("恭喜您，您已经成为" + mMabean.getName() + "老师的粉丝！每人只能关注一位老师，可取消关注！");
                    dialog.setLeftBtnGone();
                    dialog.showDialog();
                }

            } else {
                mFllowIv.setImageResource(R.drawable.master_concern);
            }
        } else if (packageParams.getmTag() == 3) {
            // The question tab's list is replaced by a single type-0 entry holding the ask
            // options, which onAskListener reads as mData.get(0).
            MasterQuestionEntry entry = JsonUtil.fromJson(result, MasterQuestionEntry.class);

            if (entry == null || entry.getContent() == null || entry.getContent().getList() == null) return;
            CustomGodEntry entry1 = new CustomGodEntry(0);
            entry1.setType(0);
            entry1.setAskEntry(entry.getContent().getList());
            mData.clear();
            mData.add(entry1);

            mAdapter.notifyDataSetChanged();
        } else if (packageParams.getmTag() == 6) {
            // After a listen report, the current list tab reloads from page 0; the question tab
            // has no list to reload.
            if (mTablayout.getSelectIndex() == 2) {
                return;
            }
            mPageIndex = 0;
            loadData(mPageIndex, Types[mTablayout.getSelectIndex()]);
        } else if (packageParams.getmTag() == 8) {
            BuyGodServiceEntry entry = JsonUtil.fromJson(result, BuyGodServiceEntry.class);

            if (entry != null) {
                // Code "21000" sends the user to the payment screen with request code 3; any other
                // code is treated as a posted question, and the form is reloaded.
                if (StrUtil.nullToStr(entry.getContent().getCode()).equals("21000")) {
                    Intent intent = new Intent(this, ChoosePayWayActivity.class);
                    intent.putExtra("totalPrice", packageParams.getParams().get("temp321654987price"));
                    intent.putExtra("shop_name", "提问");
                    intent.putExtra("orderNum", entry.getContent().getOrdernum());
                    startActivityForResult(intent, 3);
                } else {
                    BuyDialog dialog = new BuyDialog(this);
                    dialog.setContent("提问成功，请耐心等候老师的回答!");
                    dialog.setLeftBtnGone();
                    dialog.setVipDescVisible(false);
                    dialog.showDialog();
                    dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                        @Override
                        public void onClick(int result) {

                        }
                    });
                    loadDataQuestion();
                }

            }
        } else if (packageParams.getmTag() == 7) {
            // After any purchase reply the current list reloads from page 0 so statuses update,
            // before the reply is handled further.
            if (mTablayout.getSelectIndex() != 2) {
                mPageIndex = 0;
                loadData(mPageIndex, Types[mTablayout.getSelectIndex()]);
            }

            if (packageParams.getParams().get("type").equals("1")) {
                BuyGodServiceEntry entry = JsonUtil.fromJson(result, BuyGodServiceEntry.class);

                if (entry != null) {
                    // For a service purchase, code "21000" opens payment with request code 2;
                    // status 1 offers to open the teacher chat; otherwise the server's description
                    // is shown and confirming retries with status "1".
                    if (StrUtil.nullToStr(entry.getContent().getCode()).equals("21000")) {
                        Intent intent = new Intent(this, ChoosePayWayActivity.class);
                        intent.putExtra("totalPrice", mServicesInfo.getPrice());
                        intent.putExtra("shop_name", mServicesInfo.getName());
                        intent.putExtra("orderNum", entry.getContent().getOrdernum());
                        startActivityForResult(intent, 2);
                    } else if (entry.getContent().getStatus() == 1) {
                        BuyDialog dialog = new BuyDialog(this);
                        dialog.setContent("购买服务成功，是否现在开始与老师对话？");
                        dialog.setVipDescVisible(false);
                        dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                            @Override
                            public void onClick(int result) {
                                if (result == 1)
                                    RongIM.getInstance().startConversation(GodDetailActivity.this, Conversation.ConversationType.PRIVATE, "master" + mGodId, mMabean.getName());
                            }
                        });
                        dialog.showDialog();
                    } else

                    {
                        BuyDialog dialog = new BuyDialog(this);
                        dialog.setContent(StrUtil.nullToStr(entry.getContent().getDesc()));
                        dialog.setVipDescVisible(false);
                        dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                            @Override
                            public void onClick(int result) {

                                if (result == 1)
                                    loadDataBuy("1", mServicesInfo.getCid(), mGodId, "1", "");
                            }
                        });
                        dialog.showDialog();
                    }
                }
            }
        }


    }

    /**
     * Handles only RESULT_OK returns from payment: request 2 is a paid service, 3 a paid question,
     * and any other code just reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // After a paid service the chat offer is shown and the current list reloads from page
            // 0 unless the question tab is open.
            if (requestCode == 2) {
                BuyDialog dialog = new BuyDialog(this);
                dialog.setContent("购买服务成功，是否现在开始与老师对话？");
                dialog.setVipDescVisible(false);
                dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                    @Override
                    public void onClick(int result) {
                        if (result == 1)
                            RongIM.getInstance().startConversation(GodDetailActivity.this, Conversation.ConversationType.PRIVATE, "master" + mGodId, mMabean.getName());
                    }
                });
                dialog.showDialog();
                mPageIndex = 0;
                if (mTablayout.getSelectIndex() != 2) {
                    loadData(mPageIndex, Types[mTablayout.getSelectIndex()]);
                }

            } else if (requestCode == 3) {
                BuyDialog dialog = new BuyDialog(this);
                dialog.setContent("提问成功，请耐心等候老师的回答!");
                dialog.setVipDescVisible(false);
                dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                    @Override
                    public void onClick(int result) {

                    }
                });
                dialog.showDialog();
                loadDataQuestion();
            } else {
                mPageIndex = 0;
                if (mTablayout.getSelectIndex() != 2) {
                    loadData(mPageIndex, Types[mTablayout.getSelectIndex()]);
                }
            }

        }
    }

    /**
     * Fills the profile header from mMabean and mEntry; called only after a services reply set
     * both.
     */
    private void iniHeaderUI() {
        //头像
        ImageView imageView = (ImageView) mHeadeView.findViewById(R.id.iv_header);
        ImageLoadUtil.loadImg(this, StrUtil.nullToStr(mMabean.getIcon()), imageView);
        //名字
        ((TextView) mHeadeView.findViewById(R.id.tv_name)).setText(StrUtil.nullToStr(mMabean.getName()));
        //介绍
        ((TextView) mHeadeView.findViewById(R.id.tv_content)).setText(StrUtil.nullToStr(mMabean.getDesc()));

        TextView tv_status = (TextView) mHeadeView.findViewById(R.id.tv_status);
        View view_status = mHeadeView.findViewById(R.id.view_status);

        ImageView iv_level = (ImageView) mHeadeView.findViewById(R.id.iv_level);
        // Status "1" shows online, "2" busy, and any other value offline.
        if (mMabean.getStatus().equals("1")) {
            tv_status.setText("在线");
            view_status.setBackgroundResource(R.drawable.circle_online);
            view_status.setSelected(true);
        } else if (mMabean.getStatus().equals("2")) {
            view_status.setBackgroundResource(R.drawable.circle_main);
            tv_status.setText("忙碌");
            view_status.setSelected(false);
        } else {
            view_status.setBackgroundResource(R.drawable.circle_graybbb);
            tv_status.setText("离线");
            view_status.setSelected(true);
        }
        // Attention "1" shows the unfollow icon, otherwise the follow icon.
        if (mEntry.getContent().getAttention().equals("1")) {
            mFllowIv.setImageResource(R.drawable.master_cancel);
        } else {
            mFllowIv.setImageResource(R.drawable.master_concern);
        }


        // The grade is used as an index into Config.Common.Imgs to choose the level badge.
        iv_level.setImageResource(Config.Common.Imgs[StrUtil.nullToInt(StrUtil.nullToInt(mMabean.getGrade()))]);
    }

}
