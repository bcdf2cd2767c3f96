/*
 * Keeps one background music player in a static field, so the track is shared across temple
 * screens and starting a new track always releases the previous one first. Subclasses call iniBgm
 * with an index into VoiceResIds to start a track, and setPlay sets the static isPlay switch that
 * later starts depend on. The lifecycle hooks pause the track when Home is pressed, when the
 * screen is off at onPause, or at onStop when the login screen is on top or the app is not running
 * in the foreground. onResume restarts the track if isPlay is set, and finish stops the Home
 * watcher and, once a track was set up, releases the player.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.HomeListener;

public class BaseTempleActivity extends BaseActivity implements HomeListener.OnHomePressedListener, MediaPlayer.OnCompletionListener {


    /**
     * Static, so every temple activity shares and replaces the same player; it is null whenever no
     * track is set up.
     */
    public static MediaPlayer mMediaPlayer;
    /**
     * Static play switch shared by all temple activities; it keeps its value until setPlay changes
     * it.
     */
    static boolean isPlay = true;
    private HomeListener homeListener;
    int index;

    /**
     * Track table indexed by iniBgm; subclasses pick entries by position, for example 8 to 13 for
     * the chant screens.
     */
    int[] VoiceResIds;
    {
        VoiceResIds = new int[]{
                R.raw.bgm_dxbd
                , R.raw.bgm_gyd
                , R.raw.bgm_dzw
                ,R.raw.bgm_tsd
                ,R.raw.bgm_lamp
                ,R.raw.bgm_set_free
                ,R.raw.bgm_book
                ,R.raw.bgm_love_tree
                ,R.raw.nianfo_namoenituofo
                ,R.raw.nianfo_namoshijiamonifo
                ,R.raw.nianfo_namoguanshiyinpusa
                ,R.raw.nianfo_namodizangwangpusa
                ,R.raw.nianfo_namoyaoshifo
                ,R.raw.nianfo_namowenshupusa

        };
    }
    boolean isLoop = true;
    void iniBgm(int index) {
        iniBgm(index, isLoop);
    }
    void iniBgm(int index, boolean isLoop) {
        // An index outside VoiceResIds is ignored and leaves any current track playing unchanged.
        if (index >= 0 && index < VoiceResIds.length) {
            isCanFinish = true;
            this.isLoop = isLoop;
            this.index=index;
            // Releases the previous shared player before creating the new one, so two tracks never
            // overlap.
            stopBgm();
            mMediaPlayer = MediaPlayer.create(
                    TJApplication.getInstance(),
                    VoiceResIds[index]);
            mMediaPlayer.setLooping(this.isLoop);
            // When isPlay is false the track is prepared but stays silent until setPlay(true) or
            // onResume starts it.
            if (isPlay) {
                mMediaPlayer.start();
            }
        }
    }

    /**
     * 设置暂停
     *
     */
    public static void SetPause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }
    private PowerManager mPowerManager;
    @Override
    protected void iniView() {
        super.iniView();
        // The null check stops a repeated iniView call from registering a second watcher;
        // mPowerManager is only assigned here, so onPause skips its screen check until iniView has
        // run.
        if (homeListener == null) {
            /**
             * 2 实例化监听器
             */
            homeListener = new HomeListener(this);

            /**
             * 3 设置监听器的回调函数
             */
            homeListener.setOnHomePressedListener(this);

            /**
             * 4 启动监听器
             */
            homeListener.startWatch();
            mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        }

    }

    /**
     * 设置音乐是否循环播放
     *
     * @param loop
     */
    public void setLoop(boolean loop) {
        isLoop = loop;
        // Requires a player created by iniBgm, because mMediaPlayer is null before that.
        mMediaPlayer.setLooping(isLoop);
    }

    /**
     * 是否可以播放音乐
     *
     * @param yes
     */
    public void setPlay(boolean yes) {
        isPlay = yes;
        if (isPlay && mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (!isPlay && mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Routes to setPlay, so it changes the shared isPlay switch and not only the current player.
     */
    public void setPlayStop(boolean yes) {

        setPlay(yes);
    }

    @Override
    public void onHomePressed() {
        if (mMediaPlayer != null&&mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void onMenuPressed() {
        // 按菜单
    }



    @Override
    protected void onPause() {
        // pause the music when the screen turns off
        if (mPowerManager != null && !mPowerManager.isScreenOn()) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
        super.onPause();

    }
    @Override
    protected void onStop() {
        if(TJApplication.TopActivity instanceof LoginAvtivity || !CommonUtil.isRunningForeground(this)) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
        super.onStop();
    }


    @Override
    protected void onResume() {
        if (isPlay && mMediaPlayer != null) {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }

        }
        super.onResume();
    }

    /**
     * Set true by iniBgm; when true, finish also releases the shared player.
     */
    boolean isCanFinish = false;

    @Override
    public void finish() {
        stopHomeLis();
        if (!isCanFinish) {
            super.finish();
        } else {
            stopBgm();
            super.finish();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    void stopBgm() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mMediaPlayer.stop();

            }
            // reset and release free the player, and clearing the field lets iniBgm, setPlay and
            // the lifecycle hooks see that no track exists.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

    }

    void stopHomeLis() {
        if (homeListener != null) {
            homeListener.stopWatch();
            homeListener = null;
        }

    }
}
