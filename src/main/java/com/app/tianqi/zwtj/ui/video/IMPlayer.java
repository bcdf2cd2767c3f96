package com.app.tianqi.zwtj.ui.video;

/**
 * @Description: 视频播放器 (寺庙首页头部的视频). 本版本中没有地方创建它,
 * 只作为 IMPlayListener 回调的参数类型出现.
 */
public class IMPlayer {
}
