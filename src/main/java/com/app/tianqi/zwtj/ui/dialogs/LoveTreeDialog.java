/*
 * Shows a card with a round header image, a name, a time, title and body text, and a done button
 * whose state follows an isbless flag. Construction inflates the layout and adds it as content at
 * once, sized to the window width less a 60 margin, and turns off closing by an outside touch.
 * Results reach the listener as codes: 2 when done is tapped while not blessed, and 0 for the
 * close view. setData fills every field, while setIsbless updates only the body text and the
 * button state.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.utils.DipUtil;

public class LoveTreeDialog extends BaseCustomDialog implements View.OnClickListener {

    private Context context;
    private View dialogView;
    private ImageView mHeaderIv;
    private TextView mNameTv, mTimeTv, mContentTv, mDoneTv, mContentTv2;
    private CommonDialogLisTener mDialogLisTener;

    public LoveTreeDialog(Context mcontext) {
        super(mcontext, R.style.mbasedialog_style);
        this.context = mcontext;
        iniData();
    }

    public LoveTreeDialog(Context mcontext, int themeResId) {
        super(mcontext, themeResId);
        this.context = mcontext;
        iniData();
    }

    protected LoveTreeDialog(Context mcontext, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(mcontext, cancelable, cancelListener);
        this.context = mcontext;
        iniData();
    }

    /**
     * Adds the inflated view as content with a fixed width; setContext removes the previous copy
     * before calling this again.
     */
    void iniData() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_love_tree_layout, null);
        // Outside touches never close this dialog; the setting is made before any show call, so it
        // applies from the first display.
        setCanceledOnTouchOutside(false);
        mHeaderIv = (ImageView) dialogView.findViewById(R.id.iv_header1);
        mNameTv = (TextView) dialogView.findViewById(R.id.tv_name);
        mTimeTv = (TextView) dialogView.findViewById(R.id.tv_time);
        mContentTv = (TextView) dialogView.findViewById(R.id.tv_title);
        mContentTv2 = (TextView) dialogView.findViewById(R.id.tv_content);
        mDoneTv = (TextView) dialogView.findViewById(R.id.tv_done);
        dialogView.findViewById(R.id.close).setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The width is the window width minus dip2px of 60; for example, a 1080-pixel window and a
        // margin that converts to 180 pixels give 900.
        params.width = DipUtil.getWindowWidth(context) - DipUtil.dip2px(context, 60.0f);
        getWindow().setGravity(Gravity.CENTER);
        // addContentView appends rather than replaces, which is why setContext has to detach the
        // old view before calling this again.
        addContentView(dialogView, params);
    }

    public void setData(String headerUrl, String name, String time, String content, String conent1, String isbless) {
        ImageLoadUtil.loadCircleImg(context, headerUrl, mHeaderIv);
        mNameTv.setText(name);
        mTimeTv.setText(time);
        mContentTv.setText(content);
        mContentTv2.setText(conent1);
        // isbless must be non-null. The value "1" marks the button selected and removes its
        // listener, so further taps report nothing; any other value clears the selection and makes
        // a tap report 2.
        if (isbless.equals("1")) {
            mDoneTv.setSelected(true);
            mDoneTv.setOnClickListener(null);
        } else {
            mDoneTv.setSelected(false);
            mDoneTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialogLisTener != null) {
                        mDialogLisTener.onSure(2);
                    }
                }
            });
        }
    }

    public void setContext(Context context) {
        this.context = context;
        // Detaching the old view keeps two copies from stacking once iniData adds the new one.
        if (dialogView != null && dialogView.getParent() instanceof ViewGroup) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        iniData();
    }

    /**
     * Follows the same rule as setData but leaves the image, name, time and title alone.
     */
    public void setIsbless(String isbless, String conent1) {
        mContentTv2.setText(conent1);
        if (isbless.equals("1")) {
            mDoneTv.setSelected(true);
            mDoneTv.setOnClickListener(null);
        } else {
            mDoneTv.setSelected(false);
            mDoneTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialogLisTener != null) {
                        mDialogLisTener.onSure(2);
                    }
                }
            });
        }
    }

    public void showDialog() {
        // The content was already attached during construction, so this only shows the dialog.
        show();
    }


    @Override
    public void onClick(View v) {
        // iniData registers this class only on the close view, so clicks arrive here with the
        // close id and report 0.
        if (v.getId() == R.id.sure) {
            if (mDialogLisTener != null) {
                mDialogLisTener.onSure(1);
            }
        } else if (v.getId() == R.id.close) {
            if (mDialogLisTener != null) {
                mDialogLisTener.onSure(0);
            }
        } else {
            if (mDialogLisTener != null) {
                mDialogLisTener.onSure(0);
            }
        }
    }


    public interface CommonDialogLisTener {
        void onSure(int position);
    }

    public void setCommonDialogLisTener(CommonDialogLisTener dialogLisTener) {
        this.mDialogLisTener = dialogLisTener;
    }

}
