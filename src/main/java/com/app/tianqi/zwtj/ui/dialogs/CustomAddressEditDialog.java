/*
 * Collects a name, phone number and address in three text fields from dialog_edit_address and
 * hands them to CustomDialogLisTener. iniData inflates the view and wires the confirm and cancel
 * views; showDialog attaches it at wrap-content size and shows it. Confirm checks each field in
 * order and stays open with a short toast on the first blank one; once all three are filled it
 * reports flag 1 with the texts and dismisses. Cancel reports flag 0 with empty strings and
 * dismisses, and a touch outside also reports 0.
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

public class CustomAddressEditDialog extends BaseCustomDialog implements View.OnClickListener {
    private TextView mDoneTv, mTitleTv, mCancleTv;
    private EditText mEdit1, mEdit2, mEdit3;
    private Context context;
    private View dialogView;
    private CustomDialogLisTener mDialogLisTener;
    private String data = "";

    public CustomAddressEditDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        iniData();
    }

    public CustomAddressEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        iniData();
    }

    protected CustomAddressEditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        iniData();
    }

    void iniData() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_address, null);
        mDoneTv = (TextView) dialogView.findViewById(R.id.tv_done);
        mEdit1 = (EditText) dialogView.findViewById(R.id.edit_1);
        mEdit2 = (EditText) dialogView.findViewById(R.id.edit_2);
        mEdit3 = (EditText) dialogView.findViewById(R.id.edit_3);
        mCancleTv = (TextView) dialogView.findViewById(R.id.tv_cancle);
        mTitleTv = (TextView) dialogView.findViewById(R.id.tv_title);
        mDoneTv.setOnClickListener(this);
        mCancleTv.setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
    }


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Each argument is concatenated with an empty string, so a null argument fills its field with
     * the text "null".
     */
    public void setContent(String content, String content1, String conten2) {
        if (mEdit1 != null) {
            mEdit1.setText("" + content);
        }
        if (mEdit2 != null) {
            mEdit2.setText("" + content1);
        }
        if (mEdit3 != null) {
            mEdit3.setText("" + conten2);
        }
    }

    /**
     * Reinflates the views, so text already typed or set through setContent is dropped; call it
     * before filling the fields.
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
            // Trimming means a field holding only spaces counts as empty, e.g. "  " triggers the
            // name toast.
            if (StrUtil.isEmpty(mEdit1.getText().toString().trim())) {
                Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
                // Returning before dismiss keeps the dialog open so the user can fill the missing
                // field.
                return;
            }
            if (StrUtil.isEmpty(mEdit2.getText().toString().trim())) {
                Toast.makeText(context, "请输入电话", Toast.LENGTH_SHORT).show();
                return;
            }
            if (StrUtil.isEmpty(mEdit3.getText().toString().trim())) {
                Toast.makeText(context, "请输入地址", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mDialogLisTener != null) {
                // The values passed on are the untrimmed texts, so leading or trailing spaces
                // reach the listener.
                mDialogLisTener.onClick(1, mEdit1.getText().toString(), mEdit2.getText().toString(), mEdit3.getText().toString());
            }
        } else {
            // Any click other than confirm, which here can only be the cancel view, reports 0 with
            // three empty strings.
            if (mDialogLisTener != null) {
                mDialogLisTener.onClick(0, "", "", "");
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
     * Returns only the first (name) field; the phone and address fields are not exposed.
     */
    public EditText getEditTV() {
        return mEdit1;
    }

    public void setRightBtnText(String title) {
        mDoneTv.setText(StrUtil.nullToStr(title));
    }

    @Override
    protected void onTouchOutside() {
        super.onTouchOutside();
        // Outside touches report the same flag 0 and empty strings as cancel.
        if (mDialogLisTener != null) {
            mDialogLisTener.onClick(0, "", "", "");
        }
    }

    public void setmDialogLisTener(CustomDialogLisTener mDialogLisTener) {
        this.mDialogLisTener = mDialogLisTener;
    }

    public interface CustomDialogLisTener {
        public void onClick(int flag, String name, String phone, String address);
    }
}
