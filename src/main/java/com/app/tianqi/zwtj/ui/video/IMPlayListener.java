/*
 * Callbacks for playback state changes, each passing the player that raised it.
 */
package com.app.tianqi.zwtj.ui.video;

/**
 * @Description: 视频播放状态回调
 */
public interface IMPlayListener {

    void onStart(IMPlayer player);

    void onPause(IMPlayer player);

    void onResume(IMPlayer player);

    void onComplete(IMPlayer player);
}
