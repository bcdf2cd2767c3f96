/*
 * Reads the screen size and density from the context's display metrics, converts dp to pixels and
 * applies pixel sizes to a view.
 */
package com.app.tianqi.zwtj.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * @Description: 屏幕尺寸与 dp 换算
 */
public class DipUtil {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, which gives 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置控件宽高 (px)
     */
    public static void setViewWidthHeight(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view without layout params gets plain ViewGroup ones.
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
