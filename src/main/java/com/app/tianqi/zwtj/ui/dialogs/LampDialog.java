/*
 * Shows a centred card with an avatar, a lamp image, a name, a time, two text lines and a done
 * button, and reports taps to a CommonDialogLisTener as an index. Every constructor and setContext
 * build the views through iniData. setData fills all of them, and setIsbless later refreshes only
 * the second text line and the done button. The done button reports 2 only while isbless is not
 * "1", and the close view reports 0. showDialog turns on closing by outside touch, which iniData
 * turned off.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.utils.DipUtil;

public class LampDialog extends BaseCustomDialog implements View.OnClickListener {

    private TextView mDoneTv;

    private TextView mNameTv;

    private TextView mTimeTv;

    private TextView mContentTv;
    private TextView mContentTv2;

    private ImageView mHeaderIv;

    private ImageView mLampIv;

    private View dialogView;

    private Context context;

    public interface CommonDialogLisTener {
        void onSure(int index);

    }

    private CommonDialogLisTener mDialogLisTener;

    /**
     * Detaches the previously added view before iniData inflates and adds a new one, so the
     * content holds one card; data set earlier is not carried over, and setData must be called
     * again.
     */
    public void setContext(Context context) {
        this.context = context;
        if (dialogView != null && dialogView.getParent() instanceof ViewGroup) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        iniData();
    }

    public LampDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        iniData();
    }

    public LampDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        iniData();
    }

    protected LampDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        this.context = context;
        iniData();
    }


    void iniData() {

        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_lamp_layout, null);

        this.setCanceledOnTouchOutside(false);

        mHeaderIv = (ImageView) dialogView.findViewById(R.id.iv_header1);
        mLampIv = (ImageView) dialogView.findViewById(R.id.iv_light);
        mNameTv = (TextView) dialogView.findViewById(R.id.tv_name);
        mTimeTv = (TextView) dialogView.findViewById(R.id.tv_time);
        mContentTv = (TextView) dialogView.findViewById(R.id.tv_title);
        mContentTv2 = (TextView) dialogView.findViewById(R.id.tv_content);
        mDoneTv = (TextView) dialogView.findViewById(R.id.tv_done);
        // Only the close view uses this class's onClick; the done button gets its own listener in
        // setData or setIsbless.
        dialogView.findViewById(R.id.close).setOnClickListener(this);

        LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Card width is the window width minus 60dp converted to pixels, replacing the
        // MATCH_PARENT given above.
        layoutP.width = DipUtil.getWindowWidth(context) - DipUtil.dip2px(context, 60);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        this.addContentView(dialogView, layoutP);

    }

    /**
     * isbless must not be null, since it is compared with equals: "1" marks the button selected
     * and removes its click listener, and any other value unselects it so that a tap reports 2.
     * The avatar loads as a circle and the lamp image loads unchanged.
     */
    public void setData(String mHeader,String mName, String mTime,String mContent,String mContent1,String mLampImg,String isbless) {

        ImageLoadUtil.loadCircleImg(context, mHeader, mHeaderIv);
        ImageLoadUtil.loadImg(context, mLampImg, mLampIv);
        mNameTv.setText(mName);
        mTimeTv.setText(mTime);
        mContentTv.setText(mContent);
        mContentTv2.setText(mContent1);
        if(isbless.equals("1")){
            mDoneTv.setSelected(true);
            mDoneTv.setOnClickListener(null);
        }else{
            mDoneTv.setSelected(false);
            mDoneTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (null != mDialogLisTener) {
                        mDialogLisTener.onSure(2);
                    }
                }
            });
        }
    }

    /**
     * Refreshes state after a later change: count replaces the second text line, and the done
     * button follows the same "1" rule as setData.
     */
    public void setIsbless(String isbless,String count){

        mContentTv2.setText(count);
        if(isbless.equals("1")){
            mDoneTv.setSelected(true);
            mDoneTv.setOnClickListener(null);
        }else{
            mDoneTv.setSelected(false);
            mDoneTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (null != mDialogLisTener) {
                        mDialogLisTener.onSure(2);
                    }
                }
            });
        }
    }

    public void showDialog() {
        this.show();
        // Runs after show, so the dialog opens with the false set in iniData and from then on an
        // outside touch can close it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {

        // Close and any other view both report 0; 1 is reported only for a view with the id sure.
        if (v.getId() == R.id.sure) {

            if (null != mDialogLisTener) {
                mDialogLisTener.onSure(1);
            }

        } else if (v.getId() == R.id.close) {
            if (null != mDialogLisTener) {
                mDialogLisTener.onSure(0);
            }
        } else {
            if (null != mDialogLisTener) {
                mDialogLisTener.onSure(0);
            }
        }
    }

    public void setCommonDialogLisTener(CommonDialogLisTener dialogLisTener) {
        mDialogLisTener = dialogLisTener;
    }
}
