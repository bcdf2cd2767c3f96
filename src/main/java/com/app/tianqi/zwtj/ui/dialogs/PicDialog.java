/*
 * Shows a centered picture card with a single confirm control that dismisses it. The card keeps a
 * fixed 600:780 aspect ratio scaled to the window width minus 80. Outside touches are ignored,
 * while back still cancels.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.utils.DipUtil;

/**
 * @desc pic dialog
 */
public class PicDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    private View dialogView;
    private TextView dialog_sure;
    private RelativeLayout dialog_rela;

    public PicDialog(Context mcontext, int themeResId) {
        super(mcontext, themeResId);
        this.context = mcontext;
        iniData();
    }

    public PicDialog(Context mcontext) {
        super(mcontext, R.style.mbasedialog_style);
        this.context = mcontext;
        iniData();
    }

    private void iniData() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pic_layout, null);
        dialog_rela = (RelativeLayout) dialogView.findViewById(R.id.dialog_rela);
        // The height is the width times 780/600 in integer math; a width of 600 gives 780, and a
        // width of 840 gives 1092.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DipUtil.getWindowWidth(context) - DipUtil.dip2px(context, 80), (DipUtil.getWindowWidth(context) - DipUtil.dip2px(context, 80)) * 780 / 600);
        dialog_rela.setLayoutParams(params);
        dialog_sure = (TextView) dialogView.findViewById(R.id.dialog_sure);
        dialog_sure.setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void showDialog() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(dialogView, params);
        // Outside touches don't close the dialog, but back does, through setCancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_sure:
                // Dismissing is the only action; no result is reported.
                this.dismiss();
                break;
        }
    }
}
