/*
 * Shows a centered dialog with one text and one button, its view inflated once in initView. The
 * setters change the text, the button label or the background before or after showDialog. A tap on
 * the button only calls the optional listener's onSure.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.utils.DipUtil;

public class SimpleDialog extends Dialog implements View.OnClickListener {
    public interface SimpleDialogListener {
        void onSure();
    }

    private Context mContext;
    private View dialogView;
    private LinearLayout dialog_line;
    private TextView content,sure_btn;
    private SimpleDialogListener mSimpleDialogListener;

    public SimpleDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.mContext = context;
        initView();
    }

    /**
     * The one-argument constructor leaves the listener null, so the button then does nothing.
     */
    public SimpleDialog(Context context, SimpleDialogListener mSimpleDialogListener) {
        super(context, R.style.mbasedialog_style);
        this.mContext = context;
        this.mSimpleDialogListener = mSimpleDialogListener;
        initView();
    }

    public SimpleDialog(Context context, int themeResId, SimpleDialogListener mSimpleDialogListener) {
        super(context, themeResId);
        this.mContext = context;
        this.mSimpleDialogListener = mSimpleDialogListener;
        initView();
    }

    /**
     * Runs in every constructor, so the text and button views exist before any setter is called.
     */
    private void initView() {
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_simple_view, null);
        dialog_line = (LinearLayout) dialogView.findViewById(R.id.dialog_line);
        sure_btn = (TextView) dialogView.findViewById(R.id.sure_btn);
        content = (TextView) dialogView.findViewById(R.id.content);
        sure_btn.setOnClickListener(this);
        // An outside touch does not close the dialog, so the dialog closes only through onSure,
        // the back key, or code that calls dismiss.
        setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width is set to the full window width reported by DipUtil, not the theme's default
        // width.
        params.width = DipUtil.getWindowWidth(mContext);
        getWindow().setGravity(Gravity.CENTER);
        addContentView(dialogView, params);
    }

    /**
     * Does not dismiss the dialog; if the listener is null or does not call dismiss, the dialog
     * stays open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:
                if (mSimpleDialogListener != null)
                    mSimpleDialogListener.onSure();
                break;
        }
    }

    /**
     * Works like setBtnText; both set the button label.
     */
    public void setBtnName(String name) {
        sure_btn.setText(name);
    }

    public void setDialogBack(int drawable) {
        dialog_line.setBackgroundResource(drawable);
    }

    public void setContent(String contents) {
        this.content.setText(contents);
    }

    public void setContentAlignCenter() {
        content.setGravity(Gravity.CENTER);
    }

    public void setBtnText(String text) {
        sure_btn.setText(text);
    }

    public void showDialog() {
        this.show();
    }

    /**
     * Sets the text before show, so the first frame already shows it.
     */
    public void showDialog(String Content) {
        content.setText(Content);
        showDialog();
    }

}
