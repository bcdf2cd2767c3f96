package com.app.tianqi.zwtj.ui.widgets.measure;

/**
 * 竖宫
 */
public class ZGongView {
}
