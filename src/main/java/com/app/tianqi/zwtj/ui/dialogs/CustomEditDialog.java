/*
 * Asks for one line of text in an editable field from dialog_edit and returns it through
 * CustomDialogLisTener. iniData inflates the view and wires confirm and cancel; showDialog
 * attaches it at wrap-content size and shows it. Confirm with a blank field shows a toast and
 * keeps the dialog open; otherwise it reports flag 1 with the text and dismisses. Cancel and
 * touches outside report flag 0 with an empty string.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.utils.StrUtil;

/** 自定义编辑Dialog */
public class CustomEditDialog extends BaseCustomDialog implements View.OnClickListener {
    private TextView mDoneTv, mTitleTv, mCancleTv;
    private EditText mContent;
    private Context context;
    private View dialogView;
    private CustomDialogLisTener mDialogLisTener;

    public CustomEditDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        iniData();
    }

    public CustomEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        iniData();
    }

    protected CustomEditDialog(
            Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        iniData();
    }

    void iniData() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        mDoneTv = (TextView) dialogView.findViewById(R.id.tv_done);
        // Although the id starts with tv_, this view is cast to EditText, so the layout has to
        // declare an EditText under that id or the cast fails.
        mContent = (EditText) dialogView.findViewById(R.id.tv_content);
        mCancleTv = (TextView) dialogView.findViewById(R.id.tv_cancle);
        mTitleTv = (TextView) dialogView.findViewById(R.id.tv_title);
        mDoneTv.setOnClickListener(this);
        mCancleTv.setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * The text is prefilled into the editable field for the user to change; a null argument
     * becomes the text "null".
     */
    public void setContent(String content) {
        if (mContent != null) {
            mContent.setText("" + content);
        }
    }

    /**
     * Reinflating drops typed or prefilled text and the title, so call it before setContent and
     * setTitle.
     */
    public void setContext(Context context) {
        this.context = context;
        iniData();
    }

    public void showDialog() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(dialogView, params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_done) {
            // Whitespace-only input counts as blank after trim, but the text passed to the
            // listener is untrimmed, e.g. " ab " arrives with its spaces.
            if (StrUtil.isEmpty(mContent.getText().toString().trim())) {
                Toast.makeText(context, "请填写", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mDialogLisTener != null) {
                mDialogLisTener.onClick(1, mContent.getText().toString());
            }
        } else {
            if (mDialogLisTener != null) {
                mDialogLisTener.onClick(0, "");
            }
        }
        dismiss();
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setLeftBtnGone() {
        mCancleTv.setVisibility(View.GONE);
    }

    public void setRightBtnGone() {
        mDoneTv.setVisibility(View.GONE);
    }

    /**
     * Returns the live input field, letting callers read or style it directly instead of waiting
     * for the callback.
     */
    public EditText getEditTV() {
        return mContent;
    }

    public void setRightBtnText(String title) {
        mDoneTv.setText(StrUtil.nullToStr(title));
    }

    @Override
    protected void onTouchOutside() {
        super.onTouchOutside();
        if (mDialogLisTener != null) {
            mDialogLisTener.onClick(0, "");
        }
    }

    public void setmDialogLisTener(CustomDialogLisTener mDialogLisTener) {
        this.mDialogLisTener = mDialogLisTener;
    }

    public interface CustomDialogLisTener {
        public void onClick(int flag, String content);
    }
}
