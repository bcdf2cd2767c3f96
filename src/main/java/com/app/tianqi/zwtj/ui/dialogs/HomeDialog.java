/*
 * Builds a centred promotional dialog whose panel and image are sized from the screen width, with
 * a close icon and a confirm button that report to a HomeDialogListener. The constructors inflate
 * and size the views through iniData. setContentImage and setBtnName fill them, and showDialog
 * attaches the inflated view as content and shows it. Clicks are only forwarded to the listener
 * and the dialog does not dismiss itself, so hiding it is left to the caller.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.utils.DipUtil;

public class HomeDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout home_rela;

    private ImageView home_close, active_image;

    private TextView dialog_sure;

    /**
     * Null when the theme constructor is used; onClick checks it before each callback.
     */
    private HomeDialogListener mHomeDialogListener;

    private Context context;

    private View dialogView;

    public HomeDialog(Context context, HomeDialogListener mHomeDialogListener) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        this.mHomeDialogListener = mHomeDialogListener;
        iniData();
    }

    public HomeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        iniData();
    }

    private void iniData() {

        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_home_layout, null);

        home_rela = (RelativeLayout) dialogView.findViewById(R.id.home_rela);

        // Panel width is the window width minus 40dp, and its height keeps a 670:1084 ratio using
        // integer division: for a 1000px-wide panel, 1000 * 1084 / 670 gives 1617px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DipUtil.getWindowWidth(context) - DipUtil.dip2px(context, 40), (DipUtil.getWindowWidth(context) - DipUtil.dip2px(context, 40)) * 1084 / 670);
        home_rela.setLayoutParams(layoutParams);

        home_close = (ImageView) dialogView.findViewById(R.id.home_close);
        dialog_sure = (TextView) dialogView.findViewById(R.id.dialog_sure);
        active_image = (ImageView) dialogView.findViewById(R.id.active_image);

        // The image is a further 80dp narrower than the panel, with height in a 520:720 ratio,
        // centred horizontally and placed 130dp below the top: a 520px-wide image is 720px tall.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DipUtil.getWindowWidth(context) - DipUtil.dip2px(context, 40) - DipUtil.dip2px(context, 80), (DipUtil.getWindowWidth(context) - DipUtil.dip2px(context, 40) - DipUtil.dip2px(context, 80)) * 720 / 520);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = DipUtil.dip2px(context, 130);
        active_image.setLayoutParams(params);

        home_close.setOnClickListener(this);
        dialog_sure.setOnClickListener(this);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    public void showDialog() {

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Content is attached here rather than in iniData, so the inflated view only enters the
        // window once showDialog is called.
        this.setContentView(dialogView, layoutParams);
        // Outside touches do not close the dialog, but the back key still cancels it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        show();
    }

    public void setContentImage(String imageUrl) {
        ImageLoadUtil.loadImg(context, imageUrl, active_image);
    }

    public void setBtnName(String btnName) {
        dialog_sure.setText(btnName);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.home_close:
                if (mHomeDialogListener != null) {
                    mHomeDialogListener.homeClosr();
                }
                break;
            case R.id.dialog_sure:
                if (mHomeDialogListener != null) {
                    mHomeDialogListener.homeSure();
                }
                break;
            default:
                break;
        }
    }

    public interface HomeDialogListener {

        void homeClosr();

        void homeSure();
    }
}
