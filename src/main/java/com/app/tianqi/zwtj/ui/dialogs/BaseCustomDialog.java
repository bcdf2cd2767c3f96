/*
 * Dialog base that routes closing by an outside tap through the overridable onTouchOutside hook.
 * It keeps its own copies of the cancelable and cancel-on-touch-outside flags through the setter
 * overrides, and onTouchEvent consumes an outside tap only when both are on and the dialog is
 * showing.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * @Description: 自定义弹窗基类: 点击窗口外关闭弹窗时先回调 onTouchOutside()
 */
public class BaseCustomDialog extends Dialog {

    private boolean mCancelable = true;
    /**
     * Starts false, so onTouchEvent passes outside taps to Dialog's own handling until
     * setCanceledOnTouchOutside(true) is called.
     */
    private boolean mCanceledOnTouchOutside = false;

    public BaseCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseCustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mCancelable = cancelable;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        mCancelable = flag;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning outside-cancel on also marks the dialog cancelable; turning it off leaves
        // mCancelable unchanged.
        if (cancel) {
            mCancelable = true;
        }
        mCanceledOnTouchOutside = cancel;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps Dialog's own outside handling from also running, so the hook is the
        // single close path for that tap.
        if (mCancelable && mCanceledOnTouchOutside && isShowing() && isTouchOutside(event)) {
            onTouchOutside();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 点击了窗口外: 关闭弹窗. 子类覆盖时调用 super 后再通知各自的监听
     */
    protected void onTouchOutside() {
        cancel();
    }

    private boolean isTouchOutside(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return true;
        }
        // Apart from ACTION_OUTSIDE, only a finger lift is tested, and only when the window
        // exists.
        if (event.getAction() != MotionEvent.ACTION_UP || getWindow() == null) {
            return false;
        }
        View decorView = getWindow().getDecorView();
        int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates are relative to the window, so a point beyond the decor view's edges by more
        // than the touch slop is outside; with slop 16 and width 600, x = 620 counts and x = 610
        // does not.
        return x < -slop || y < -slop || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop;
    }
}
