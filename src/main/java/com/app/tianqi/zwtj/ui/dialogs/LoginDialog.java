/*
 * Shows a centered prompt with a content line and done, cancel and close controls, and reports the
 * user's choice through a single callback. Construction inflates the layout and wires every
 * control, but the view becomes the dialog's content only when showDialog runs, so setContent and
 * setleftBtnGone can be called before showing. A click reports 1 for done and 0 for anything else,
 * then dismisses the dialog. A touch outside the dialog also reports 0.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;

public class LoginDialog extends BaseCustomDialog implements View.OnClickListener {

    private Context context;
    private View dialogView;
    private TextView mContent, mCancleTv, mDoneTv;
    private CustomDialogLisTener mDialogLisTener;
    private View mCloseV;


    public interface CustomDialogLisTener {
        void onClick(int position);
    }

    public LoginDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        iniData();
    }

    public LoginDialog(Context mcontext, int themeResId) {
        super(mcontext, themeResId);
        this.context = mcontext;
        iniData();
    }

    protected LoginDialog(Context mcontext, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(mcontext, cancelable, cancelListener);
        this.context = mcontext;
        iniData();
    }

    /**
     * Inflates a fresh view on each call, so a call through setContext replaces every held view
     * reference; the earlier view is dropped, not reused.
     */
    void iniData() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_login, null);
        mDoneTv = (TextView) dialogView.findViewById(R.id.tv_done);
        mContent = (TextView) dialogView.findViewById(R.id.tv_content);
        mCancleTv = (TextView) dialogView.findViewById(R.id.tv_cancle);
        mCloseV = dialogView.findViewById(R.id.close);
        mCloseV.setOnClickListener(this);
        mDoneTv.setOnClickListener(this);
        mCancleTv.setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
    }


    public void setContent(String content) {
        if (mContent != null) {
            // Prefixing "" means a null argument shows the text "null" instead of passing null to
            // setText.
            mContent.setText("" + content);
        }
    }

    public void setContext(Context context) {
        this.context = context;
        iniData();
    }

    public void showDialog() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content is attached here at wrap-content size, so whichever view iniData built last
        // is the one that appears.
        setContentView(dialogView, params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_done) {
            if (mDialogLisTener != null) {
                mDialogLisTener.onClick(1);
            }
        } else {
            if (mDialogLisTener != null) {
                mDialogLisTener.onClick(0);
            }
        }
        // Dismisses after notifying, whether or not a listener is set.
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

    public void setleftBtnGone() {
        mCancleTv.setVisibility(View.GONE);
    }
}
