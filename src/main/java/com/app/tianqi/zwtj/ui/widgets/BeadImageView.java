/*
 * ImageView that counts each completed touch on it as one bead by calling onBead when the finger
 * lifts.
 */
package com.app.tianqi.zwtj.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 念珠图片：每次点按或划动念珠（手指抬起时）回调一次 onBead
 */
public class BeadImageView extends ImageView {

    private AppOnBeadListener mListener;

    public BeadImageView(Context context) {
        super(context);
    }

    public BeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface AppOnBeadListener {
        void onBead();
    }

    public void setAppOnBeadListener(AppOnBeadListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the press is needed to receive the matching ACTION_UP; moves in between
                // go to the default handling and fire nothing.
                return true;
            case MotionEvent.ACTION_UP:
                // performClick runs first, so a set click listener runs before onBead.
                performClick();
                if (mListener != null) mListener.onBead();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
