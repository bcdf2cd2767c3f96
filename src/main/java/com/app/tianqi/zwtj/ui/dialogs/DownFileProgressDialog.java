/*
 * Shows download progress with a bar, a status text and an optional speed label, from
 * dialog_down_file. iniData records the screen width and resets the bar to 0 of 100; showDialog
 * sizes the dialog to that width minus 100 pixels and shows it. Callers then feed setProgress
 * repeatedly, passing a bytes-per-second speed or -1 to hide the speed label.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.utils.DipUtil;

public class DownFileProgressDialog extends Dialog {
    private TextView mContent, mNameTv;
    private ProgressBar mDownProgress;
    private Context context;
    private View dialogView;
    private int mWidth = 0;

    public DownFileProgressDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        iniData();
    }

    public DownFileProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        iniData();
    }

    protected DownFileProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    void iniData() {
        mWidth = DipUtil.getWindowWidth(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_down_file, null);
        mContent = (TextView) dialogView.findViewById(R.id.tv_content);
        mNameTv=(TextView) dialogView.findViewById(R.id.tv_name);
        mDownProgress = (ProgressBar) dialogView.findViewById(R.id.pb_down_progress);
        mDownProgress.setMax(100);
        mDownProgress.setProgress(0);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void showDialog() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mWidth - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(dialogView, params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        show();
        // Turned off after show, so once visible the dialog ignores outside touches while the back
        // key can still cancel it because it stays cancelable.
        setCanceledOnTouchOutside(false);
    }

    public void setProgress(int progress, String text) {
      setProgress(progress, text,-1);
    }

    /**
     * Progress is on the 0–100 scale set in iniData; speed -1 hides the label and any other value
     * shows it formatted by getSpeedByByte.
     */
    public void setProgress(int progress, String text,long speed) {
        mDownProgress.setProgress(progress);
        mContent.setText(text);
        if(speed==-1){
            mNameTv.setVisibility(View.GONE);
        }else{
            mNameTv.setVisibility(View.VISIBLE);
            mNameTv.setText(getSpeedByByte(speed));
        }
    }

    private String getSpeedByByte(long speed){
        String speedNow="";
            // Integer division and strict "> 1" tests pick the unit: 3145728 bytes gives 3MB/s,
            // but 1572864 bytes gives 1 at the MB level and so shows 1536KB/s; anything up to 2047
            // bytes stays in B/s.
            if(speed/1024/1024>1){
                speedNow=speed/1024/1024+"MB/s";
            }else if(speed/1024>1){
                speedNow=speed/1024+"KB/s";
            }else{
                speedNow=speed+"B/s";
            }

        return speedNow;
    }


}
