/*
 * Runs a bell-striking screen. Each accepted tap on the bell plays a sound, shakes the background,
 * vibrates and advances DangAnimView, and the third strike of a round leads to a server report.
 * Taps are limited to one per 1500 ms and three per round through the shared index and time
 * fields. After a delay the round resets, hasOne is set and loadData posts to the strike endpoint;
 * a successful reply with tag 0 offers a dedication dialog that can lead on to the share dialog.
 * Leaving asks for confirmation unless a round has finished and no new one has started.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.dialogs.CommonDialog;
import com.app.tianqi.zwtj.ui.dialogs.HxDialog;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;
import com.app.tianqi.zwtj.ui.widgets.DangAnimView;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class DangActivity extends BaseTempleActivity implements View.OnClickListener {


    private DangAnimView mAnimView;
    /**
     * Width used to size bg1; it stays 750 until iniData replaces it with the window width.
     */
    private int mWidth = 750;
    /**
     * Set once a full three-strike round has completed; onBackPressed reads it to decide whether
     * leaving needs confirmation.
     */
    private boolean hasOne = false;

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_dang);
        setTitle("福禄寿撞钟");
        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("功德说明");
        mTitleHelper.getmRightTv1().setOnClickListener(this);
        mAnimView = (DangAnimView) findViewById(R.id.danganimview);

        ImageView bg1 = (ImageView) findViewById(R.id.bg1);
        bg1.getLayoutParams().width = mWidth;
        // Keeps bg1 at a 750:200 aspect ratio: the default width of 750 gives a height of 200, and
        // a width of 1080 would give 288.
        bg1.getLayoutParams().height = mWidth * 200 / 750;

    }

    @Override
    protected void iniData() {
        super.iniData();
        mWidth = DipUtil.getWindowWidth(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_title_right1: {
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("title", "功德说明");
                intent.putExtra("url", Config.Url.UrlH5Deszhuangz);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Strikes accepted in the current round: 0 to 2 while a round is open, and 3 while the delayed
     * reset is pending; time holds the timestamp of the last accepted tap.
     */
    int index = 0;
    long time = 0l;

    public void onDoneListener(View view) {

        long nowtime = System.currentTimeMillis();
        // Taps within 1500 ms of the last accepted one are dropped, so strikes are at least 1500
        // ms apart; for example, taps at 0, 1000 and 1600 ms accept the first and third.
        if ((nowtime - time) < 1500) {
            return;
        }
        if (index > 2) {
            return;
        }
        time = nowtime;

        // A new player is created for every strike, and each one is released by its own completion
        // listener.
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.zhuangzhong);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();

        // The view receives the strike number before index is incremented, so it sees 0, 1 and 2
        // for the three strikes.
        mAnimView.setmIndex(index);

        //开始动画
        Animation animation = new TranslateAnimation(-2f, 2f, 0, 0);//水平方向来回摆动
        // Shakes bg2 by 2 px to either side. Each 100 ms run oscillates ten cycles, and two
        // reversed repeats make three runs, about 300 ms, which matches the 300 ms vibration.
        animation.setInterpolator(new CycleInterpolator(10));
        animation.setDuration(100);
        animation.setRepeatCount(2);
        animation.setFillAfter(false);
        animation.setRepeatMode(Animation.REVERSE);


        findViewById(R.id.bg2).startAnimation(animation);
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(300);

        // On the third strike index moves past 2 until the delayed reset, so further taps are
        // ignored and the round is reported only after the last strike has played out.
        if (index == 2) {
            index++;


            mAnimView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    index = 0;
                    mAnimView.iniView();
                    hasOne = true;
                    loadData();
                }
            }, 1500);

        } else {
            index++;

        }


    }

    @Override
    public void onBackPressed() {

        // Finishes directly only when hasOne is true and index is 0, meaning a round has been
        // reported and no new strikes have begun; every other state shows the abandon prompt.
        if (hasOne && index != 0 || !hasOne) {

            final CommonDialog dialog = new CommonDialog(this);
            dialog.setContent("撞钟次数未完成，是否放弃撞钟吗？");
            dialog.setVipDescAble(false);
            dialog.getSureimg().setVisibility(View.GONE);
            dialog.setCommonDialogLisTener(new CommonDialog.CommonDialogLisTener() {
                @Override
                public void onSure(int type) {
                    dialog.dismiss();
                    // Type 1 abandons and finishes the screen; any other choice only closes the
                    // dialog.
                    if (type == 1) {
                        finish();
                    }
                }
            });
            dialog.showDialog();
        } else {
            finish();
        }


    }


    @Override
    public void onBackListener(View view) {
        onBackPressed();
    }

    private void loadData() {

        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        // Posted with no parameters and tag 0, which onResponse uses to choose the dedication
        // dialog.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlHitclock, param, 0), this);

    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        LogUtil.e(packageParams.getUrlFull());
        hideLoadDialog();
        // A non-success reply shows the server's description instead of any dialog.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {

                final HxDialog dialog = new HxDialog(this);
                dialog.setContent("世界和平，人民安乐。\n正法久往，法轮常转。\n灾障消灭，祸患不生。\n法界有情，同生极乐。");
                dialog.setTitleTxt("缘主撞钟成功,是否回向给亲友");
                dialog.setCommonDialogLisTener(new HxDialog.CommonDialogLisTener() {
                    @Override
                    public void onSure(int type) {
                        dialog.dismiss();
                        // Only type 1 continues to the share dialog; any other choice just closes
                        // it.
                        if (type == 1) {
                            showShare();
                        }
                    }
                });
                dialog.showDialog();

            } else if (packageParams.getmTag() == 1) {

            }
        }
    }


    /**
     * 显示分享弹窗
     */
    private void showShare() {

        // Shares the bell page whose address NetHelper builds from the H5 page name, using share
        // type 5.
        String url = NetHelper.getH5Url("zhuangz.html");

        ShareDialog dialog1 = new ShareDialog(this);
        dialog1.setShareType("5");
        dialog1.setShareContent("闻钟声，菩提增", "撞钟三下，分别代表福、禄、寿。", url);
        dialog1.showDialog();

    }

}
