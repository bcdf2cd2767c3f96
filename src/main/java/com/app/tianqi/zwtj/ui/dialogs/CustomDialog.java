/*
 * Shows a centered two-button message dialog from dialog_custom and reports the choice through
 * CustomDialogLisTener. Each constructor runs iniData to inflate the view and wire the confirm and
 * cancel views; callers then set text, button labels, visibility or background, and showDialog
 * attaches the view at wrap-content size and shows it. Confirm reports 1, cancel or a touch
 * outside reports 0, and either click dismisses the dialog.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.utils.StrUtil;

/**
 * 自定义Dialog
 */
public class CustomDialog extends BaseCustomDialog implements View.OnClickListener {
    private TextView mDoneTv, mCancleTv, mContent;
    private LinearLayout ls1;
    private Context context;
    private View dialogView;
    private CustomDialogLisTener mDialogLisTener;

    public CustomDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        iniData();
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        iniData();
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        iniData();
    }

    void iniData() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        ls1 = (LinearLayout) dialogView.findViewById(R.id.ls1);
        mDoneTv = (TextView) dialogView.findViewById(R.id.tv_done);
        mContent = (TextView) dialogView.findViewById(R.id.tv_content);
        mCancleTv = (TextView) dialogView.findViewById(R.id.tv_cancle);
        mDoneTv.setOnClickListener(this);
        mCancleTv.setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setContent(String content) {
        if (mContent != null) {
            // Null content shows as the text "null" because of the empty-string concatenation.
            mContent.setText("" + content);
        }
    }

    /**
     * Takes a drawable resource id and applies it to the ls1 container of the inflated layout.
     */
    public void setDialogBack(int drawable) {
        ls1.setBackgroundResource(drawable);
    }

    public void setLeftBtnGone() {
        mCancleTv.setVisibility(View.GONE);
    }

    public void setRightBtnGone() {
        mDoneTv.setVisibility(View.GONE);
    }

    public void setRightBtnText(String title) {
        // The title goes through StrUtil.nullToStr before setText rather than being passed
        // straight through.
        mDoneTv.setText(StrUtil.nullToStr(title));
    }

    public void setLeftBtnText(String title) {
        mCancleTv.setText(StrUtil.nullToStr(title));
    }

    /**
     * Reinflates and rewires every view, so content, labels, background and button visibility set
     * before this call are lost.
     */
    public void setContext(Context context) {
        this.context = context;
        iniData();
    }

    public void showDialog() {
        // Wrap-content in both directions lets the layout decide the dialog's size; setContentView
        // here also replaces any earlier content on repeated calls.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(dialogView, params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        show();
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm view, which here can only be the cancel view, reports 0.
        if (v.getId() == R.id.tv_done) {
            if (mDialogLisTener != null) {
                mDialogLisTener.onClick(1);
            }
        } else {
            if (mDialogLisTener != null) {
                mDialogLisTener.onClick(0);
            }
        }
        dismiss();
    }

    @Override
    protected void onTouchOutside() {
        super.onTouchOutside();
        if (mDialogLisTener != null) {
            mDialogLisTener.onClick(0);
        }
    }

    public void setmDialogLisTener(CustomDialogLisTener mDialogLisTener) {
        this.mDialogLisTener = mDialogLisTener;
    }

    public interface CustomDialogLisTener {
        public void onClick(int flag);
    }
}
