/*
 * Wraps one MediaPlayer for streaming audio. playUrl resets it and prepares it asynchronously, and
 * onPrepared starts playback. Completion and error both go through finish, which reports 0 or 1 to
 * the listener and then releases the player. After that, or after stop, the instance is done:
 * playUrl only records the url and returns without a callback.
 */
package com.app.tianqi.zwtj.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * @Description: 在线语音播放 (老师语音, 经书音频)
 */
public class OnlineVoicePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public MediaPlayer mediaPlayer;
    private String mUrl = "";
    private boolean isReleased = false;
    private onVoiceListener mOnVoiceListener;

    /**
     * 播放结果: 0 播放完成, 1 播放失败
     */
    public interface onVoiceListener {
        void onResult(int result);
    }

    public OnlineVoicePlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    public void setOnVoiceListener(onVoiceListener listener) {
        mOnVoiceListener = listener;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * 异步缓冲后播放
     */
    public void playUrl(String url) {
        mUrl = StrUtil.nullToStr(url);
        if (isReleased) {
            return;
        }
        try {
            // reset returns the player to idle, so a new data source can be set even while an
            // earlier clip is loaded or playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(mUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.e("语音播放失败: " + mUrl + " " + e);
            finish(1);
        }
    }

    public boolean isPlaying() {
        try {
            // isPlaying throws when the player is in an error state, and that is reported as not
            // playing.
            return !isReleased && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * 停止并释放 (之后不能再播放)
     */
    public void stop() {
        if (isReleased) {
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            LogUtil.e("语音停止: " + e);
        }
        mediaPlayer.release();
        isReleased = true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!isReleased) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish(0);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.e("语音播放出错: " + mUrl + " what=" + what + " extra=" + extra);
        finish(1);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and finish runs once.
        return true;
    }

    /**
     * 通知结果后释放播放器
     */
    private void finish(int result) {
        if (mOnVoiceListener != null) {
            mOnVoiceListener.onResult(result);
        }
        stop();
    }
}
