/*
 * Builds a screen with a pull-to-refresh list whose header holds a video area, practice figures
 * and a placeholder for users who are not logged in. onCreateView inflates the layout and then
 * runs three setup steps in a fixed order, since each later step uses views found by an earlier
 * one. Data comes from one POST request, sent on every resume and every pull-down. onResponse
 * parses the reply into mDragonIndexEntry, fills the header and rebuilds mData as a flat list of
 * typed entries for the adapter. Click handlers read that parsed state, check login for most
 * targets and open other activities.
 */
package com.app.tianqi.zwtj.ui.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseV4Fragment;
import com.app.tianqi.zwtj.models.DraGonEntry;
import com.app.tianqi.zwtj.models.DragonIndexEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.find.LuckShopActivity;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;
import com.app.tianqi.zwtj.ui.activities.me.TodayTaskActivity;
import com.app.tianqi.zwtj.ui.activities.me.XXRankActivity;
import com.app.tianqi.zwtj.ui.activities.temple.BooksActivity;
import com.app.tianqi.zwtj.ui.activities.temple.DangActivity;
import com.app.tianqi.zwtj.ui.activities.temple.LampActivity;
import com.app.tianqi.zwtj.ui.activities.temple.LevelRewardActivity;
import com.app.tianqi.zwtj.ui.activities.temple.LoveTreeActivity;
import com.app.tianqi.zwtj.ui.activities.temple.MeritBoxActivity;
import com.app.tianqi.zwtj.ui.activities.temple.ReadBeadActivity;
import com.app.tianqi.zwtj.ui.activities.temple.SetFreeActivity;
import com.app.tianqi.zwtj.ui.activities.temple.TempleActivity;
import com.app.tianqi.zwtj.ui.adapters.DraGonAdapter;
import com.app.tianqi.zwtj.ui.adapters.PrayerHallAdapter;
import com.app.tianqi.zwtj.ui.video.IMPlayListener;
import com.app.tianqi.zwtj.ui.video.IMPlayer;
import com.app.tianqi.zwtj.ui.widgets.AutoTextView;
import com.app.tianqi.zwtj.ui.widgets.ListViewCannotScroll;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.OnDownUpListener;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.PullToRefreshHelper;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DragonRootFragment extends BaseV4Fragment implements Animator.AnimatorListener, SeekBar.OnSeekBarChangeListener, IMPlayListener, View.OnClickListener {
    private ListView practice_listview;
    private ListViewCannotScroll prayer_holl_listview;
    private DraGonAdapter mPracticeAdapter;
    private PrayerHallAdapter mPrayerHallAdapter;
    private View mHeadView;
    private List<String> prayerHallList = new ArrayList<>();

    private SurfaceView mPlayerView;
    private ProgressBar progress;
    private LinearLayout bottomLayout;
    private ImageView videoPlay;
    private TextView videoCurTime;
    private TextView videoTotalTime;
    private SeekBar videoPlayProgress;
    private ImageView image_obx;
    private LinearLayout temple_head_line;
    private LinearLayout pratice_day_line;
    private LinearLayout pratice_list_line;
    private LinearLayout pratice_reward_line;
    private TextView value_pratice;
    private TextView level_text;
    private ImageView no_login_image;

    private RelativeLayout head_rela;

    private PullToRefreshHelper mPullToRefreshHelper;

    private boolean videoControllerShow = true;

    private boolean animation = false;
    private String videoUrl = "";

    private ImageView red_point;

    private PtrClassicFrameLayout mPtrFrame;

    /**
     * List backing mDraGonAdapter and shared with it. onResponse clears and refills it in place,
     * and the first adapter click handler indexes into it by view tag.
     */
    private List<DraGonEntry> mData = new ArrayList<>();
    private DraGonAdapter mDraGonAdapter;

    /**
     * Last parsed reply. It stays null until the first successful response, and the third adapter
     * click handler reads from it.
     */
    DragonIndexEntry mDragonIndexEntry;

    /*公告*/
    private AutoTextView tv_text;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView must be set before initView runs, because initView finds tv_text and the refresh
        // frame through mView and not through its parameter.
        mView = inflater.inflate(R.layout.fragment_dragonroot, container, false);
        initView(mView);
        initPlayer(mView);
        initListener();
        return mView;
    }

    private void initView(View view) {

        // The header is inflated with a null parent. Its own layout params are then cast to
        // LinearLayout.LayoutParams, so the header layout's root must give head_rela that type.
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dragon_head_view, null);

        //公告
        tv_text = (AutoTextView) mView.findViewById(R.id.tv_text);
        head_rela = (RelativeLayout) mHeadView.findViewById(R.id.head_rela);
        LinearLayout.LayoutParams rela_play = (LinearLayout.LayoutParams) head_rela.getLayoutParams();
        // The banner takes the full window width and a 320:750 height ratio. Multiplying before
        // dividing keeps the integer result accurate: a 1080 px width gives 1080 * 320 / 750 =
        // 460.
        rela_play.width = DipUtil.getWindowWidth(getActivity());
        rela_play.height = DipUtil.getWindowWidth(getActivity()) * 320 / 750;
        head_rela.setLayoutParams(rela_play);

        mPtrFrame = (PtrClassicFrameLayout) mView.findViewById(R.id.ptr_layout);
        practice_listview = (ListView) view.findViewById(R.id.practice_listview);
        no_login_image = (ImageView) view.findViewById(R.id.no_login_image);


        mPrayerHallAdapter = new PrayerHallAdapter(getActivity(), prayerHallList);
        // Adding the header puts it at list position 0, ahead of every adapter row, and it is
        // added before the adapter is set.
        practice_listview.addHeaderView(mHeadView);
        mHeadView.setFocusable(true);

        // The adapter gets three click listeners in a fixed order. It tags each clicked view with
        // the value that the matching listener below reads back.
        mDraGonAdapter = new DraGonAdapter(getActivity(), mData, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must be an Integer position into mData. Any other type makes the cast
                // throw.
                int index = (Integer) v.getTag();
                if (isLogin()) {
                    Intent mIntent = new Intent(getActivity(), TempleActivity.class);
                    // The temple screen receives the entry's cattype and name, copied onto type-2
                    // entries in onResponse.
                    mIntent.putExtra("type", mData.get(index).getCattype());
                    mIntent.putExtra("name", mData.get(index).getName());

                    startActivity(mIntent);
                } else {
                    showLoginDialog();
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StrUtil.nullToInt converts the tag to an int, so it may be a number or a string.
                // Values 7, 10 and 11 all open SetFreeActivity, and a value missing from this
                // chain does nothing.
                int index = StrUtil.nullToInt(v.getTag());
                if (!isLogin()) {
                    showLoginDialog();
                } else {
                    if (index == 6) {
                        Intent mIntent = new Intent(getActivity(), LampActivity.class);
                        startActivity(mIntent);
                    } else if (index == 7) {
                        Intent mIntent = new Intent(getActivity(), SetFreeActivity.class);
                        startActivity(mIntent);
                    } else if (index == 8) {
                        Intent mIntent = new Intent(getActivity(), BooksActivity.class);
                        startActivity(mIntent);
                    } else if (index == 9) {
                        Intent mIntent = new Intent(getActivity(), LoveTreeActivity.class);
                        startActivity(mIntent);
                    } else if (index == 10) {
                        Intent mIntent = new Intent(getActivity(), SetFreeActivity.class);
                        startActivity(mIntent);
                    } else if (index == 11) {
                        Intent mIntent = new Intent(getActivity(), SetFreeActivity.class);
                        startActivity(mIntent);
                    } else if (index == 12) {
                        Intent mIntent = new Intent(getActivity(), MeritBoxActivity.class);
                        startActivity(mIntent);
                    } else if (index == 21) {
                        Intent mIntent = new Intent(getActivity(), DangActivity.class);
                        startActivity(mIntent);
                    } else if (index == 22) {
                        Intent mIntent = new Intent(getActivity(), ReadBeadActivity.class);
                        startActivity(mIntent);
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is a decimal string giving a position in the temple_serve list, the same
                // number onResponse stores as cattype on type-6 entries. It needs
                // mDragonIndexEntry from a successful response.
                String index = (String) v.getTag();
                // Cattype "37" opens a web page titled with the service name. Every other cattype
                // opens the shop screen with that cattype as its type.
                if (mDragonIndexEntry.getContent().getTemple_serve().get(Integer.valueOf(index)).getCattype().equals("37")) {
                    Intent mIntent = new Intent(getActivity(), WebviewActivity.class);
                    mIntent.putExtra("title", mDragonIndexEntry.getContent().getTemple_serve().get(Integer.valueOf(index)).getName());
                    mIntent.putExtra("url", Config.Url.UrlH5Realservice);
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(getActivity(), LuckShopActivity.class);
                    mIntent.putExtra("type", mDragonIndexEntry.getContent().getTemple_serve().get(Integer.valueOf(index)).getCattype());
                    startActivity(mIntent);
                }
            }
        });
        practice_listview.setAdapter(mDraGonAdapter);
    }

    private void initPlayer(View view) {
        // All player and stats views are looked up in the header view, so initView must already
        // have inflated mHeadView.
        mPlayerView = (SurfaceView) mHeadView.findViewById(R.id.mPlayerView);
        progress = (ProgressBar) mHeadView.findViewById(R.id.progress);
        bottomLayout = (LinearLayout) mHeadView.findViewById(R.id.bottomLayout);
        videoPlay = (ImageView) mHeadView.findViewById(R.id.videoPlay);
        videoPlayProgress = (SeekBar) mHeadView.findViewById(R.id.videoPlayProgress);
        videoCurTime = (TextView) mHeadView.findViewById(R.id.videoCurTime);
        videoTotalTime = (TextView) mHeadView.findViewById(R.id.videoTotalTime);
        image_obx = (ImageView) mHeadView.findViewById(R.id.image_obx);
        temple_head_line = (LinearLayout) mHeadView.findViewById(R.id.temple_head_line);

        pratice_day_line = (LinearLayout) mHeadView.findViewById(R.id.pratice_day_line);
        pratice_list_line = (LinearLayout) mHeadView.findViewById(R.id.pratice_list_line);
        pratice_reward_line = (LinearLayout) mHeadView.findViewById(R.id.pratice_reward_line);
        value_pratice = (TextView) mHeadView.findViewById(R.id.value_pratice);
        level_text = (TextView) mHeadView.findViewById(R.id.level_text);
        red_point = (ImageView) mHeadView.findViewById(R.id.red_point);
        // This replaces the no_login_image found in initView, so onResume and the click listener
        // both act on the copy inside the header.
        no_login_image = (ImageView) mHeadView.findViewById(R.id.no_login_image);

        RelativeLayout.LayoutParams param_videoPlay = (RelativeLayout.LayoutParams) image_obx.getLayoutParams();
        param_videoPlay.width = DipUtil.getWindowWidth(getActivity());
        // The cover image uses the same 320:750 ratio as head_rela so it fills the banner exactly.
        param_videoPlay.height = DipUtil.getWindowWidth(getActivity()) * 320 / 750;
        image_obx.setLayoutParams(param_videoPlay);

        LinearLayout.LayoutParams temple_head_line_play = (LinearLayout.LayoutParams) temple_head_line.getLayoutParams();
        temple_head_line_play.width = DipUtil.getWindowWidth(getActivity());
        // The stats row and the no-login placeholder both use a 400:750 ratio. A 1080 px width
        // gives 1080 * 400 / 750 = 576. onResume shows only one of the two at a time.
        temple_head_line_play.height = DipUtil.getWindowWidth(getActivity()) * 400 / 750;
        temple_head_line.setLayoutParams(temple_head_line_play);


        LinearLayout.LayoutParams no_login_image_play = (LinearLayout.LayoutParams) no_login_image.getLayoutParams();
        no_login_image_play.width = DipUtil.getWindowWidth(getActivity());
        no_login_image_play.height = DipUtil.getWindowWidth(getActivity()) * 400 / 750;
        no_login_image.setLayoutParams(no_login_image_play);
    }

    private void initListener() {
        // A pull-down reloads the data and puts the video area back in its initial state: cover
        // visible, pause icon and a seek bar at zero.
        mPullToRefreshHelper = new PullToRefreshHelper(mPtrFrame, new OnDownUpListener() {
            @Override
            public void onDown() {
                loadData();
                image_obx.setVisibility(View.VISIBLE);
                videoPlay.setBackgroundResource(R.drawable.icon_video_pause);
                videoPlayProgress.setProgress(0);

            }

            @Override
            public void onUp() {
            }
        });

        // Only pull-down is used. Loading more at the bottom is turned off, so onUp stays empty.
        mPullToRefreshHelper.setMore(false);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPullToRefreshHelper.showMore(false);

        // The fragment itself handles every click here. onClick tells the sources apart by view
        // id.
        mPlayerView.setOnClickListener(this);
        videoPlay.setOnClickListener(this);
        videoPlayProgress.setOnSeekBarChangeListener(this);
        image_obx.setOnClickListener(this);
        pratice_day_line.setOnClickListener(this);
        pratice_list_line.setOnClickListener(this);
        pratice_reward_line.setOnClickListener(this);
        no_login_image.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    class MMHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    }


    /*
          * 请求数据
          */
    private void loadData() {

        // The load dialog shown here is hidden first thing in onResponse, whether the request
        // succeeds or fails.
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        // The request has no parameters and tag 0. onResponse processes a success only when the
        // tag is 0.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlDraGon, param, 0), DragonRootFragment.this);
    }

    @Override
    public void onResume() {
        // The play icon is reset before the data reload, so a return to this screen always starts
        // with the play icon.
        videoPlay.setBackgroundResource( R.drawable.icon_video_play);
        super.onResume();

        // Login state is checked on every resume, so logging in elsewhere switches the header from
        // the placeholder to the stats row on return.
        if (isLogin()) {
            no_login_image.setVisibility(View.GONE);
            temple_head_line.setVisibility(View.VISIBLE);
        } else {
            no_login_image.setVisibility(View.VISIBLE);
            temple_head_line.setVisibility(View.GONE);
        }

        loadData();
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        // The dialog and the pull-to-refresh indicator are closed before the result is checked, so
        // a failed request does not leave them showing.
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        mPullToRefreshHelper.refreshComplete();
        // Any result code other than success shows the server's description as a toast and leaves
        // mData and the header as they were.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {

            if (packageParams.getmTag() == 0) {
                mDragonIndexEntry = JsonUtil.fromJson(result, DragonIndexEntry.class);

                value_pratice.setText(mDragonIndexEntry.getContent().getTitle().getPractice());
                level_text.setText(mDragonIndexEntry.getContent().getTitle().getOthname());
                // The red point shows only when is_award is exactly "1". Any other value hides it.
                if (mDragonIndexEntry.getContent().getIs_award().equals("1")) {
                    red_point.setVisibility(View.VISIBLE);
                } else {
                    red_point.setVisibility(View.GONE);
                }

                // Each message gets four spaces after it. Two messages "a" and "b" give "a    b
                // ". If the roll is null or empty, tv_text keeps its previous text.
                if (mDragonIndexEntry.getContent().getRoll() != null && mDragonIndexEntry.getContent().getRoll().size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < mDragonIndexEntry.getContent().getRoll().size(); i++) {
                        buffer.append(mDragonIndexEntry.getContent().getRoll().get(i).getMessage()).append("    ");
                    }
                    tv_text.setAlpha(0.5f);
                    tv_text.setText(buffer.toString());
                }
                // Clearing first keeps repeated loads from adding duplicate rows, since a load
                // runs on every resume and every pull-down.
                mData.clear();

                // The list is rebuilt as sections: a type-1 row, one type-2 row per wors item, a
                // type-3 row, one type-4 row per dis item, a type-5 row, then one type-6 row per
                // temple_serve item. With 2 wors, 3 dis and 1 service that is 1+2+1+3+1+1 = 9
                // entries.
                DraGonEntry item = new DraGonEntry(1);
                mData.add(item);

                for (int i = 0; i < mDragonIndexEntry.getContent().getWors().size(); i++) {

                    DraGonEntry item_1 = new DraGonEntry(2);
                    item_1.setWorsBean(mDragonIndexEntry.getContent().getWors().get(i));
                    item_1.setCattype(mDragonIndexEntry.getContent().getWors().get(i).getCattype());
                    item_1.setName(mDragonIndexEntry.getContent().getWors().get(i).getName());
                    mData.add(item_1);
                }
                DraGonEntry item_2 = new DraGonEntry(3);
                mData.add(item_2);
                for (int i = 0; i < mDragonIndexEntry.getContent().getDis().size(); i++) {
                    DraGonEntry item_3 = new DraGonEntry(4);
                    item_3.setDisBean(mDragonIndexEntry.getContent().getDis().get(i));
                    item_3.setCattype(mDragonIndexEntry.getContent().getDis().get(i).getCattype());
                    item_3.setNumcount(mDragonIndexEntry.getContent().getDis().get(i).getNumcount());
                    mData.add(item_3);
                }
                DraGonEntry item_4 = new DraGonEntry(5);
                mData.add(item_4);
                for (int i = 0; i < mDragonIndexEntry.getContent().getTemple_serve().size(); i++) {
                    DraGonEntry item_5 = new DraGonEntry(6);
                    item_5.setTempleServeBean(mDragonIndexEntry.getContent().getTemple_serve().get(i));
                    // For service rows the cattype holds the item's position as a string, not the
                    // server's cattype. The third click listener parses that position back out of
                    // the tag.
                    item_5.setCattype(String.valueOf(i));
                    mData.add(item_5);
                }
                // The same mData list is passed back to the adapter after the rebuild.
                mDraGonAdapter.setCount(getActivity(), mData);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the flag lets the next tap start a new slide. Flipping videoControllerShow
        // makes that slide go the opposite way.
        this.animation = false;
        videoControllerShow = !videoControllerShow;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress is treated as milliseconds. 125000 gives 2 minutes 5 seconds and shows "02:05".
        int[] time = getMinuteAndSecond(progress);
        videoCurTime.setText(String.format("%02d:%02d", time[0], time[1]));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStart(IMPlayer player) {

    }

    @Override
    public void onPause(IMPlayer player) {

    }

    @Override
    public void onResume(IMPlayer player) {

    }

    @Override
    public void onComplete(IMPlayer player) {
       // When playback completes, the button goes back to the play icon.
       videoPlay.setBackgroundResource(R.drawable.icon_video_play);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.pratice_day_line:
                if (!isLogin()) {
                    showLoginDialog();
                } else {
                    // The daily-task and ranking screens need a login. Without one, the login
                    // dialog is shown instead.
                    skipActivity(TodayTaskActivity.class);
                }
                break;
            case R.id.pratice_list_line:
                if (!isLogin()) {
                    showLoginDialog();
                } else {
                    skipActivity(XXRankActivity.class);
                }
                break;
            case R.id.pratice_reward_line:
                // The level-reward screen opens with no login check.
                Intent mIntent = new Intent(getActivity(), LevelRewardActivity.class);
                startActivity(mIntent);
                break;
            case R.id.mPlayerView:
                float curY = bottomLayout.getY();
                // While an animation runs, taps are ignored. Otherwise the control bar slides down
                // by its own height when shown, or back up when hidden. onAnimationEnd then flips
                // the shown state.
                if (!animation && videoControllerShow) {
                    animation = true;
                    // The move is measured from the bar's current y, so it relies on the previous
                    // slide having fully finished, which the animation flag ensures.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(bottomLayout, "y", curY, curY + bottomLayout.getHeight());
                    animator.setDuration(200);
                    animator.start();
                    // The fragment listens for the end of the animation so onAnimationEnd can
                    // update the flags.
                    animator.addListener(this);
                } else if (!animation) {
                    animation = true;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(bottomLayout, "y", curY, curY - bottomLayout.getHeight());
                    animator.setDuration(200);
                    animator.start();
                    animator.addListener(this);
                }
                break;
            case R.id.image_obx:
                // Tapping the cover hides it and switches the button to the pause icon, the same
                // state a pull-down sets up.
                image_obx.setVisibility(View.GONE);
                videoPlay.setBackgroundResource( R.drawable.icon_video_pause);
                new MMHandler().sendEmptyMessage(0);
                break;
            case R.id.no_login_image:
                // The placeholder shown to users who are not logged in opens the login screen
                // directly.
                Intent lintent = new Intent(getActivity(), LoginAvtivity.class);
                startActivity(lintent);
                break;
        }
    }
    /**
     * Integer division drops the fractions. 59999 ms gives 59 seconds and 0 minutes, and a value
     * over 99 minutes gives a three-digit minute part in the %02d format.
     */
    private int[] getMinuteAndSecond(int mils) {
        int seconds = mils / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return new int[]{minutes, seconds};
    }

}
