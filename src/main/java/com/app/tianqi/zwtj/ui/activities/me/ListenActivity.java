/*
 * Lists question-and-answer entries under three tabs and plays their audio answers online. The
 * selected tab picks the type sent to the server, and mPageIndex counts the pages loaded so far. A
 * tab change, a pull-down or a RESULT_OK return resets it to 0, and the next reply replaces the
 * list; a pull-up requests the next page, and its reply is appended. At most one OnlineVoicePlayer
 * is kept, along with the animated icon of the item playing; tapping that item again, leaving the
 * screen or switching tab stops it. List replies carry tag 0 and listen-count reports carry tag 6.
 */
package com.app.tianqi.zwtj.ui.activities.me;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.QuestionProblemEntry;
import com.app.tianqi.zwtj.ui.adapters.ListenAdapter;
import com.app.tianqi.zwtj.ui.widgets.CustomTablayout;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.OnDownUpListener;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.PullToRefreshHelper;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.OnlineVoicePlayer;
import com.app.tianqi.zwtj.utils.StrUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 听
 */
public class ListenActivity extends BaseActivity {

    /**
     * Rows shown by mAdapter; page-0 replies clear it, and every successful reply with content
     * appends to it.
     */
    private List<QuestionProblemEntry.ContentBean> mData;

    private ListenAdapter mAdapter = null;

    private PullToRefreshHelper mPullToRefreshHelper;

    private PtrClassicFrameLayout mPtrFrame;

    private ListView mListView;

    private CustomTablayout mTablayout;

    /**
     * Number of the next page to request; starts at 0 and grows by one for each successful list
     * reply with content, even an empty page.
     */
    private int mPageIndex = 0;

    /**
     * Server type for each tab position: tab 0 requests type "1", tab 1 "2" and tab 2 "3"; a
     * fourth tab position would index past this array.
     */
    private String Types[] = {"1", "2", "3"};

    /**
     * Player for the item now playing, or null when nothing plays; the completion callback and
     * stopVoice both clear it.
     */
    private OnlineVoicePlayer mPlayer = null;

    /**
     * Animation on the playing item's icon, kept so it can be stopped when playback ends or
     * another item is tapped.
     */
    private AnimationDrawable mDrawable = null;

    private ImageView mVoiceIV = null;

    @Override
    protected void iniData() {
        super.iniData();

        setContentView(R.layout.activity_listen);
        setTitle(getString(R.string.ask_and_listen));

        mData = new ArrayList<>();

    }

    @Override
    protected void iniView() {
        super.iniView();

        mTablayout = (CustomTablayout) findViewById(R.id.ct1);
        mTablayout.setOnCusTabChangeListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // When the custom layout's own index differs from the tapped tab, setSelect
                // updates it; only when the two agree does the tab reload from page 0 and stop any
                // audio.
                if (mTablayout.getSelectIndex() != tab.getPosition()) {
                    mTablayout.setSelect(tab.getPosition());
                } else {
                    mPageIndex = 0;
                    loadData(mPageIndex, Types[tab.getPosition()], false);
                    stopVoice();

                    mPlayer = null;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Sends the first request for the tab selected at start, with the load dialog. It runs
        // before mPullToRefreshHelper is built, and onResponse uses that helper, so the reply has
        // to be handled after iniView returns.
        loadData(mPageIndex, Types[mTablayout.getSelectIndex()], true);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        mAdapter = new ListenAdapter(mData, this);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        mPullToRefreshHelper = new PullToRefreshHelper(mPtrFrame, new OnDownUpListener() {
            @Override
            public void onDown() {
                // Pull-down restarts at page 0, so its reply clears the list before adding rows.
                mPageIndex = 0;
                loadData(mPageIndex, Types[mTablayout.getSelectIndex()], false);
            }

            @Override
            public void onUp() {
                // Pull-up sends the current mPageIndex, the page after the last one received; e.g.
                // after pages 0 and 1 it asks for page 2.
                loadData(mPageIndex, Types[mTablayout.getSelectIndex()], false);
            }
        });

        // Load-more stays hidden until the first reply arrives.
        mPullToRefreshHelper.showMore(false);

    }

    private void loadData(int current, String type, boolean isShowDialog) {
        if (isShowDialog) {//显示加载对话框
            showLoadDialog();
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("type", type);
        param.put("userid", mUserSharedper.getUid());
        param.put("current", current + "");
        // onResponse reads "current" back from these params to decide whether the reply replaces
        // the list or extends it.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlUserQuestionProblem, param, 0), this);
    }

    /**
     * 增加在线听音频次数
     */
    private void loadDataVoice(String id) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", id);
        // Tag 6 reports a listen; onResponse has no success branch for it, so only a failure shows
        // anything.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlAddlistennum, param, 6), this);
    }

    /**
     * 在线听
     *
     * @param v
     */
    public void onVoiceListener(View v) {
        if (!isLogin()) {
            showLoginDialog();
        } else {
            //音频
            int position = (Integer) v.getTag();
            // The row's tag holds its position in mData; a position out of range is ignored.
            if (position >= 0 && position < mData.size()) {
                // Anything already playing is stopped and its icon reset before deciding what to
                // do next.
                if (mPlayer != null) {
                    if (mPlayer.mediaPlayer.isPlaying()) {
                        mPlayer.stop();
                    }

                    if (mDrawable != null) {
                        mDrawable.stop();
                        mDrawable = null;
                    }

                    if (mVoiceIV != null) {
                        mVoiceIV.setImageResource(R.drawable.anim_master_voice);
                    }

                    // Tapping the item that is already loaded toggles it off: the player is
                    // dropped and nothing new starts.
                    if (mPlayer.getUrl().equals(Config.App.HttpResourceRoot + mData.get(position).getAudio_url())) {//同一个链接
                        mPlayer = null;
                        return;
                    }
                    mPlayer = null;
                }

                // The listen count is reported each time a new item starts, before its audio
                // loads.
                loadDataVoice(mData.get(position).getId());

                // The tapped view is the row's RelativeLayout, whose iv_voice_anim icon holds the
                // animation that runs during play.
                mVoiceIV = (ImageView) ((RelativeLayout) v).findViewById(R.id.iv_voice_anim);
                mDrawable = (AnimationDrawable) mVoiceIV.getDrawable();
                mDrawable.start();

                if (mPlayer == null) {
                    mPlayer = new OnlineVoicePlayer();
                    mPlayer.setOnVoiceListener(new OnlineVoicePlayer.onVoiceListener() {
                        @Override
                        public void onResult(int isSuccess) {
                            // A result of 0 returns the animation to its first frame and resets
                            // the icon; any result drops the player, so the next tap starts fresh.
                            if (isSuccess == 0) {
                                if (mDrawable != null) {
                                    mDrawable.stop();
                                    mDrawable.selectDrawable(0);
                                }

                                if (mVoiceIV != null) {
                                    mVoiceIV.setImageResource(R.drawable.anim_master_voice);
                                }
                            }
                            mPlayer = null;
                        }
                    });
                }
                // The audio URL is the resource root plus the item's relative path; the next tap
                // compares against this same string.
                mPlayer.playUrl(Config.App.HttpResourceRoot + mData.get(position).getAudio_url());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio stops whenever the screen leaves the foreground.
        stopVoice();
    }

    /**
     * Stops playback and the animation; mDrawable and mVoiceIV still point at the last item, so a
     * later tap resets that icon again.
     */
    private void stopVoice() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer = null;
        }
        if (mDrawable != null) {
            mDrawable.stop();
        }
        if (mVoiceIV != null) {
            mVoiceIV.setImageResource(R.drawable.anim_master_voice);
        }
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        LogUtil.e(packageParams.getUrlFull());
        //关闭对话框
        hideLoadDialog();
        // These steps run for every reply, so a listen-count reply also ends any refresh and shows
        // load-more.
        mPullToRefreshHelper.refreshComplete();
        mPullToRefreshHelper.showMore(true);

        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
            // After a list load error no more pages are offered until a pull-down refresh.
            if (packageParams.getmTag() == 0) {
                mPullToRefreshHelper.setMore(false);
            }
        } else {
            if (packageParams.getmTag() == 0) {
                // The page number comes from the request's own params, so each reply is matched to
                // the page it asked for, not to the current mPageIndex.
                int current = StrUtil.nullToInt(packageParams.getParams().get("current"));

                if (current == 0) {
                    mData.clear();
                }

                QuestionProblemEntry questionProblemEntry = JsonUtil.fromJson(result, QuestionProblemEntry.class);
                if (questionProblemEntry != null && questionProblemEntry.getContent() != null) {
                    // An empty page stops further pull-ups but still advances mPageIndex.
                    if (questionProblemEntry.getContent().size() == 0) {
                        mPullToRefreshHelper.setMore(false);
                    }

                    mData.addAll(questionProblemEntry.getContent());
                    mPageIndex++;

                    mAdapter.notifyDataSetChanged();

                    // The empty notice reflects the whole list, so it shows only when no rows have
                    // been loaded at all.
                    if (mData.size() == 0) {
                        findViewById(R.id.ll_noting).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.ll_noting).setVisibility(View.GONE);
                    }
                } else {
                    // A reply without content is treated as the end of the list.
                    mPullToRefreshHelper.setMore(false);
                }
            } else if (packageParams.getmTag() == 1) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads the current tab from page 0, without the dialog.
        if (resultCode == RESULT_OK) {
            mPageIndex = 0;
            loadData(mPageIndex, Types[mTablayout.getSelectIndex()], false);
        }
    }
}
