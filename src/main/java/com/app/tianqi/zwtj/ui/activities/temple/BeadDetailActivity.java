/*
 * Prayer-bead counting screen: each accepted tap on the bead image plays a frame animation,
 * vibrates and, when the music_bead preference is on, plays a short chant clip, then adds one to
 * this session's count. On creation it asks the server for today's and total counts (request tag
 * 0) and starts a background chant chosen from the id extra through the base class. The whole
 * layout is built in code and can be mirrored between left and right, and a picker swaps the bead
 * artwork. Leaving with a nonzero count asks for confirmation, posts the count (tag 1) and
 * finishes only after the server reports success.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.models.BeadEntry;
import com.app.tianqi.zwtj.ui.dialogs.CommonDialog;
import com.app.tianqi.zwtj.ui.widgets.BeadImageView;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class BeadDetailActivity extends BaseTempleActivity {

    private RelativeLayout bead_rela;
    private ImageView musicView;
    private RelativeLayout.LayoutParams params1, params2, params6;
    private LinearLayout lineMenu;
    private LinearLayout beadLine;
    private BeadImageView beadView;
    private ImageView menuView;
    private ImageView exchangeView;
    /**
     * Layout side flag: "1" means the next setReSetView builds the menu on the right and the bead
     * on the left, "2" the mirrored layout; each build flips it.
     */
    private String info = "1";
    /**
     * Which of the three bead artworks is shown (0 to 2); it survives layout flips because
     * setReSetView reads it again.
     */
    private int bead_index = 0;
    /**
     * Picker state: 0 means the bead picker is hidden, 1 shown; kept across layout rebuilds by
     * isShowBeadLine.
     */
    private int is_able = 0;
    private TextView this_bead_num;
    private TextView today_bead_num;
    private TextView all_bead_num;
    private AnimationDrawable animationDrawable1;
    private Vibrator vibrator;
    /**
     * Vibration timings in milliseconds; onBead passes repeat index 2, so after one pass the last
     * two entries keep repeating until ScrollHandler cancels the vibration.
     */
    private final static long[] pattern = {100, 400, 100, 400};
    /**
     * A tap-sound player separate from the base class's static background player of the same name;
     * inside this class every mMediaPlayer reference means this clip.
     */
    private static MediaPlayer mMediaPlayer;
    /**
     * Taps accepted in this visit; it is sent by postData and decides whether leaving needs
     * confirmation.
     */
    private int this_time_num = 0;
    private String id, current_bead, all_bead, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bead_detail_layout);
        // Fetched before initView so the bead listeners find it set when taps start.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        initView();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        setTitle(name);
        // The tap clip is created once here and released only in onDestroy.
        mMediaPlayer = MediaPlayer.create(this, R.raw.nianfo);
        bead_rela = (RelativeLayout) findViewById(R.id.bead_rela);
        this_bead_num = (TextView) findViewById(R.id.this_bead_num);
        today_bead_num = (TextView) findViewById(R.id.today_bead_num);
        all_bead_num = (TextView) findViewById(R.id.all_bead_num);
        // Runs before iniBgm, so isMusicPlay(1) only records isPlay in the base class while no
        // shared player exists yet; iniBgm then starts the chant only if the preference was on.
        setReSetView();
        loadData();
        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("排行榜");
        mTitleHelper.getmRightTv1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BeadDetailActivity.this, BeadRankActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        // background chant chosen by bead id
        if (id.equals("1")) {
            iniBgm(8);

        } else if (id.equals("2")) {
            iniBgm(9);

        } else if (id.equals("3")) {
            iniBgm(10);

        } else if (id.equals("4")) {
            iniBgm(11);

        } else if (id.equals("5")) {
            iniBgm(12);

        } else if (id.equals("6")) {
            iniBgm(13);

        }

    }

    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", id);
        // Tag 0 marks this request so onResponse fills in the today and total counters.
        NetPackageParams packageParams = new NetPackageParams(Config.Url.UrlBeadNum, param, 0);
        mNetUtil.loadDataPost(packageParams, this);
    }


    /**
     * 是否播放音乐
     */
    public void isMusicPlay(int type) {
        // Type 1 applies the stored preference without changing it (used when the layout is
        // built); type 2 flips it and saves the new value (used by the music button). The default
        // false means music starts off on first use.
        if (type == 1) {
            if (mAppSharedper.getBoolean("music_bead", false)) {
                musicView.setImageResource(R.drawable.music);
                // The preference switches both the base background track and, in onBead, the tap
                // clip.
                setPlayStop(true);
            } else {
                musicView.setImageResource(R.drawable.music_off);
                setPlayStop(false);
            }
        } else if (type == 2) {
            if (mAppSharedper.getBoolean("music_bead", false)) {
                musicView.setImageResource(R.drawable.music_off);
                setPlayStop(false);
                mAppSharedper.putBoolean("music_bead", false);
            } else {
                musicView.setImageResource(R.drawable.music);
                setPlayStop(true);
                mAppSharedper.putBoolean("music_bead", true);
            }
        }
    }

    public void setReSetView() {
        // Both branches build the same views and differ only in which side the menu and bead sit
        // on; everything is recreated from scratch, so old listeners and views are dropped.
        if (info.equals("1")) {
            bead_rela.removeAllViews();
            musicView = new ImageView(this);
            params1 = new RelativeLayout.LayoutParams(DipUtil.dip2px(this, 36f), DipUtil.dip2px(this, 36f));
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params1.topMargin = DipUtil.dip2px(this, 12f);
            params1.rightMargin = DipUtil.dip2px(this, 12f);
            musicView.setImageResource(R.drawable.music);
            musicView.setLayoutParams(params1);
            bead_rela.addView(musicView);
            musicView.setOnClickListener(new MusicOnclickListener());
            // Reapplies the saved music choice to the freshly created icon, which starts with the
            // "on" image.
            isMusicPlay(1);
            lineMenu = new LinearLayout(this);
            params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DipUtil.dip2px(this, 280));
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params2.bottomMargin = DipUtil.dip2px(this, 70f);
            params2.rightMargin = DipUtil.dip2px(this, 25f);
            lineMenu.setGravity(85);
            lineMenu.setOrientation(LinearLayout.VERTICAL);
            lineMenu.setLayoutParams(params2);
            beadLine = new LinearLayout(this);
            beadLine.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams beadParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            beadParams.bottomMargin = DipUtil.dip2px(this, 8f);
            beadLine.setLayoutParams(beadParams);
            int[] bead = {R.drawable.bead, R.drawable.bead1, R.drawable.bead2};
            ImageView[] beadImage = new ImageView[3];
            for (int i = 0; i < beadImage.length; i++) {
                beadImage[i] = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DipUtil.dip2px(this, 45f), DipUtil.dip2px(this, 45f));
                params.bottomMargin = DipUtil.dip2px(this, 8f);
                beadImage[i].setScaleType(ImageView.ScaleType.FIT_XY);
                beadImage[i].setImageResource(bead[i]);
                beadImage[i].setLayoutParams(params);
                beadLine.addView(beadImage[i]);
                beadImage[i].setOnClickListener(new BeadOnclickListener(i));
            }
            lineMenu.addView(beadLine);
            // Restores the picker visibility from is_able, so a picker open before the flip stays
            // open.
            isShowBeadLine();
            menuView = new ImageView(this);
            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(DipUtil.dip2px(this, 40f), DipUtil.dip2px(this, 40f));
            params4.bottomMargin = DipUtil.dip2px(this, 15f);
            menuView.setLayoutParams(params4);
            menuView.setImageResource(R.drawable.bead_next);
            lineMenu.addView(menuView);
            menuView.setOnClickListener(new MenuOnclickListener());
            exchangeView = new ImageView(this);
            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(DipUtil.dip2px(this, 40f), DipUtil.dip2px(this, 40f));
            exchangeView.setLayoutParams(params5);
            exchangeView.setImageResource(R.drawable.bead_side);
            lineMenu.addView(exchangeView);
            bead_rela.addView(lineMenu);
            exchangeView.setOnClickListener(new ExChangeOnClickListener());
            beadView = new BeadImageView(this);
            // Width keeps a 200:1060 ratio to the height, which is the window height minus 150dp;
            // for example a 1920px window at density 3 gives height 1920 - 450 = 1470px and width
            // 1470 * 200 / 1060 = 277px after integer division.
            params6 = new RelativeLayout.LayoutParams((DipUtil.getWindowHeight(this) - DipUtil.dip2px(this, 150f)) * 200 / 1060, DipUtil.getWindowHeight(this) - DipUtil.dip2px(this, 150f));
            params6.leftMargin = DipUtil.dip2px(this, 40f);
            params6.topMargin = DipUtil.dip2px(this, 20f);
            params6.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            beadView.setScaleType(ImageView.ScaleType.FIT_XY);
            beadView.setLayoutParams(params6);
            // Must run before the bead view is tapped, because it binds the animation drawable and
            // tap listener that onBead relies on.
            bead_indexShow();
            bead_rela.addView(beadView);
            info = "2";
        } else {
            bead_rela.removeAllViews();
            musicView = new ImageView(this);
            params1 = new RelativeLayout.LayoutParams(DipUtil.dip2px(this, 36f), DipUtil.dip2px(this, 36f));
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params1.topMargin = DipUtil.dip2px(this, 12f);
            params1.rightMargin = DipUtil.dip2px(this, 12f);
            musicView.setImageResource(R.drawable.music);
            musicView.setLayoutParams(params1);
            bead_rela.addView(musicView);
            musicView.setOnClickListener(new MusicOnclickListener());
            isMusicPlay(1);
            lineMenu = new LinearLayout(this);
            params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DipUtil.dip2px(this, 280));
            params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params2.bottomMargin = DipUtil.dip2px(this, 70f);
            params2.leftMargin = DipUtil.dip2px(this, 25f);
            lineMenu.setGravity(83);
            lineMenu.setOrientation(LinearLayout.VERTICAL);
            lineMenu.setLayoutParams(params2);
            beadLine = new LinearLayout(this);
            beadLine.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams beadParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            beadParams.bottomMargin = DipUtil.dip2px(this, 8f);
            beadLine.setLayoutParams(beadParams);
            int[] bead = {R.drawable.bead, R.drawable.bead1, R.drawable.bead2};
            ImageView[] beadImage = new ImageView[3];
            for (int i = 0; i < beadImage.length; i++) {
                beadImage[i] = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DipUtil.dip2px(this, 45f), DipUtil.dip2px(this, 45f));
                params.bottomMargin = DipUtil.dip2px(this, 8f);
                beadImage[i].setScaleType(ImageView.ScaleType.FIT_XY);
                beadImage[i].setImageResource(bead[i]);
                beadImage[i].setLayoutParams(params);
                beadLine.addView(beadImage[i]);
                beadImage[i].setOnClickListener(new BeadOnclickListener(i));
            }
            lineMenu.addView(beadLine);
            isShowBeadLine();
            menuView = new ImageView(this);
            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(DipUtil.dip2px(this, 40f), DipUtil.dip2px(this, 40f));
            params4.bottomMargin = DipUtil.dip2px(this, 15f);
            menuView.setLayoutParams(params4);
            menuView.setImageResource(R.drawable.bead_next);
            lineMenu.addView(menuView);
            menuView.setOnClickListener(new MenuOnclickListener());
            exchangeView = new ImageView(this);
            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(DipUtil.dip2px(this, 40f), DipUtil.dip2px(this, 40f));
            exchangeView.setLayoutParams(params5);
            exchangeView.setImageResource(R.drawable.bead_side);
            lineMenu.addView(exchangeView);
            bead_rela.addView(lineMenu);
            exchangeView.setOnClickListener(new ExChangeOnClickListener());
            beadView = new BeadImageView(this);
            params6 = new RelativeLayout.LayoutParams((DipUtil.getWindowHeight(this) - DipUtil.dip2px(this, 150f)) * 200 / 1060, DipUtil.getWindowHeight(this) - DipUtil.dip2px(this, 150f));
            params6.rightMargin = DipUtil.dip2px(this, 40f);
            params6.topMargin = DipUtil.dip2px(this, 20f);
            params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            beadView.setScaleType(ImageView.ScaleType.FIT_XY);
            beadView.setLayoutParams(params6);
            bead_indexShow();
            bead_rela.addView(beadView);
            info = "1";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only this class's tap clip is released here; the shared background player is freed by
        // the base finish.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    class MusicOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            isMusicPlay(2);
        }
    }

    class BeadOnclickListener implements View.OnClickListener {
        private int index;

        public BeadOnclickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View arg0) {
            // Choosing a bead also closes the picker and resets is_able, so the next menu tap
            // opens it again.
            bead_index = index;
            is_able = 0;
            beadLine.setVisibility(View.GONE);
            bead_indexShow();
        }
    }

    class MenuOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Toggles the picker with a 200 ms slide on its y position, flipping is_able each
            // time.
            if (is_able == 0) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(beadLine, "y", 151, 0);
                animator.setDuration(200);
                animator.start();
                beadLine.setVisibility(View.VISIBLE);
                is_able = 1;
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(beadLine, "y", 0, beadLine.getHeight());
                animator.setDuration(200);
                animator.start();
                beadLine.setVisibility(View.GONE);
                is_able = 0;
            }
        }
    }

    class ExChangeOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Rebuilds the whole screen on the opposite side, keeping bead_index, is_able and the
            // counts.
            setReSetView();
        }
    }

    public void isShowBeadLine() {
        if (is_able == 0) {
            beadLine.setVisibility(View.GONE);
        } else {
            beadLine.setVisibility(View.VISIBLE);
        }
    }

    public void bead_indexShow() {
        // Each artwork's drawable must be an AnimationDrawable, because the result is cast
        // directly; a new listener is bound each time so taps drive the current animation.
        if (bead_index == 0) {
            beadView.setImageResource(R.drawable.anim_bead);
            animationDrawable1 = (AnimationDrawable) beadView.getDrawable();
            beadView.setAppOnBeadListener(new BeadListListener());
        } else if (bead_index == 1) {
            beadView.setImageResource(R.drawable.anim_bead1);
            animationDrawable1 = (AnimationDrawable) beadView.getDrawable();
            beadView.setAppOnBeadListener(new BeadListListener());
        } else if (bead_index == 2) {
            beadView.setImageResource(R.drawable.anim_bead2);
            animationDrawable1 = (AnimationDrawable) beadView.getDrawable();
            beadView.setAppOnBeadListener(new BeadListListener());
        }
    }

    class BeadListListener implements BeadImageView.AppOnBeadListener {

        @Override
        public void onBead() {
            // Ignores taps while the previous animation or the tap clip is still running, so rapid
            // taps count once.
            if (!animationDrawable1.isRunning() && !mMediaPlayer.isPlaying()) {
                animationDrawable1.start();
                vibrator.vibrate(pattern, 2);
                if (mAppSharedper.getBoolean("music_bead", false)) {
                    mMediaPlayer.start();
                }
                // The Handler attaches to the looper of the thread that creates it; after 150 ms
                // it counts the tap and ends the animation and vibration.
                ScrollHandler handler = new ScrollHandler();
                handler.sendEmptyMessageDelayed(0, 150);
            }
        }

    }

    class ScrollHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The tap is counted here, after the delay, not at the moment of the touch.
            this_time_num++;
            this_bead_num.setText("本次念佛:" + this_time_num);
            animationDrawable1.stop();
            vibrator.cancel();
        }

    }

    @Override
    public void onResponse(String response, Call call, Response response2, NetPackageParams packageParams) {
        super.onResponse(response, call, response2, packageParams);
        LogUtil.e(packageParams.getUrlFull());
        hideLoadDialog();
        // On failure only a toast is shown, so a failed save leaves the user on this screen with
        // the count intact.
        if (NetHelper.getResultByJson(response) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(response));
        } else {
            // Tag 0 is loadData's counter query and tag 1 is postData's save, after which the
            // screen closes.
            if (packageParams.getmTag() == 0) {
                BeadEntry beadEntry = JsonUtil.fromJson(response, BeadEntry.class);
                today_bead_num.setText("今日念佛:" + beadEntry.getContent().getCurrent_bead());
                all_bead_num.setText("总次念佛:" + beadEntry.getContent().getAll_bead());
            }
            if (packageParams.getmTag() == 1) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no taps in this visit it finishes without asking or posting anything.
        if (this_time_num != 0) {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setContent("本次已念佛" + this_time_num + "次，是否确定退出念佛吗？");
            dialog.setVipDescAble(false);
            dialog.getSureimg().setVisibility(View.GONE);
            dialog.setCommonDialogLisTener(new CommonDialog.CommonDialogLisTener() {

                @Override
                public void onSure(int type) {
                    dialog.dismiss();
                    // Only type 1 saves; any other choice just closes the dialog and stays on the
                    // screen.
                    if (type == 1) {
                        postData();
                    }
                }
            });
            dialog.showDialog();
        } else {
            finish();
        }

    }

    private void postData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", id);
        param.put("num", String.valueOf(this_time_num));
        // Tag 1 makes onResponse call finish once the server accepts the count.
        NetPackageParams packageParams = new NetPackageParams(Config.Url.UrlBeadSaveNum, param, 1);
        mNetUtil.loadDataPost(packageParams, this);
    }
}
