/*
 * Moves a set of card layouts between four places inside a RelativeLayout by translating and
 * scaling them; it is not a View itself. The constructor sizes the container and cards from the
 * given width and puts card i in place i. startAnim shifts every card's place by one, restacks the
 * cards with reOrder and animates each to its new place, ignoring further calls until the 300ms
 * run is over.
 */
package com.app.tianqi.zwtj.ui.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 宫位详情的四个宫位卡片轮转动画。卡片都放在 container（RelativeLayout）里，
 * 位置 0 在前（原大），1 在左、3 在右（缩小），2 在后（最小）；slots[i] 开始时在位置 i。
 * startAnim(true) 左边的卡片转到前面，startAnim(false) 右边的卡片转到前面。
 */
public class MeasureDetailAnimView {

    private static final int DURATION = 300;

    // 每个位置相对前面位置的偏移（X 按宽度，Y 按卡片高度）和缩放
    private static final float[] POS_X = {0f, -0.3f, 0f, 0.3f};
    private static final float[] POS_Y = {0f, -0.15f, -0.3f, -0.15f};
    private static final float[] POS_SCALE = {1f, 0.75f, 0.6f, 0.75f};
    // 从后到前的位置顺序，用于叠放
    private static final int[] Z_ORDER = {2, 1, 3, 0};

    private int mWidth;
    private LinearLayout[] mSlots;
    private RelativeLayout mContainer;
    /**
     * 每个卡片当前所在的位置
     */
    private int[] mPos;
    /**
     * 卡片高度，也是文字大小的基准
     */
    private int mAnimHeight;
    private boolean mAnimating = false;

    public MeasureDetailAnimView(int width, LinearLayout[] slots, RelativeLayout container) {
        mWidth = width;
        mSlots = slots;
        mContainer = container;
        // Cards are half as tall as the given width, for example 500px for a width of 1000px.
        mAnimHeight = width / 2;
        mPos = new int[slots.length];
        iniView();
    }

    private void iniView() {
        int cardWidth = mWidth * 2 / 5;
        ViewGroup.LayoutParams containerParams = mContainer.getLayoutParams();
        if (containerParams != null) {
            // The container is 15% taller than a card, 575px in that example, leaving room for
            // cards moved upwards by the negative Y offsets.
            containerParams.height = (int) (mAnimHeight * 1.15f);
            mContainer.setLayoutParams(containerParams);
        }
        for (int i = 0; i < mSlots.length; i++) {
            // Only cards placed directly in the container get the centred, bottom-aligned card
            // size.
            if (mSlots[i].getParent() == mContainer) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth, mAnimHeight);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mSlots[i].setLayoutParams(params);
            }
            // With more than four cards the places repeat, so a fifth card starts in place 0
            // together with the first.
            mPos[i] = i % POS_X.length;
            View slot = mSlots[i];
            int pos = mPos[i];
            slot.setTranslationX(POS_X[pos] * mWidth);
            slot.setTranslationY(POS_Y[pos] * mAnimHeight);
            slot.setScaleX(POS_SCALE[pos]);
            slot.setScaleY(POS_SCALE[pos]);
        }
        reOrder();
    }

    public int getmAnimHeight() {
        return mAnimHeight;
    }

    /**
     * @param previous true 上一个（左边的转到前面），false 下一个（右边的转到前面）
     */
    public void startAnim(boolean previous) {
        if (mAnimating) return;
        mAnimating = true;
        int count = POS_X.length;
        for (int i = 0; i < mSlots.length; i++) {
            // With previous, place 1 (left) becomes 0 and 0 becomes 3 (right); otherwise 3 becomes
            // 0 and 0 becomes 1.
            mPos[i] = previous ? (mPos[i] + count - 1) % count : (mPos[i] + 1) % count;
        }
        // Restacking before the animation puts the card that will end in front on top from the
        // start.
        reOrder();
        for (int i = 0; i < mSlots.length; i++) {
            int pos = mPos[i];
            mSlots[i].animate()
                    .translationX(POS_X[pos] * mWidth)
                    .translationY(POS_Y[pos] * mAnimHeight)
                    .scaleX(POS_SCALE[pos])
                    .scaleY(POS_SCALE[pos])
                    .setDuration(DURATION)
                    .start();
        }
        // The guard is cleared after a delay equal to the animation length; the animations
        // themselves are not listened to.
        mContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAnimating = false;
            }
        }, DURATION);
    }

    /**
     * 按位置从后到前叠放，前面的卡片在最上层
     */
    private void reOrder() {
        // Cards are brought to front in the order back, left, right, front, so the front card ends
        // up topmost.
        for (int pos : Z_ORDER) {
            for (int i = 0; i < mSlots.length; i++) {
                if (mPos[i] == pos) mSlots[i].bringToFront();
            }
        }
        mContainer.invalidate();
    }
}
