/*
 * Shows a centered purchase prompt built from the dialog_buy layout and reports the user's choice
 * through CustomBuyDialogLisTener. Each constructor stores the context and runs iniData, which
 * inflates the view, wires both clickable views to onClick and sets the VIP description's
 * visibility from UserSharedper. Callers then adjust text or buttons and call showDialog, which is
 * what attaches the inflated view, so setter calls made before it still take effect. A tap on the
 * confirm view reports 1, any other click or a touch outside reports 0, and clicks also dismiss
 * the dialog.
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
import com.app.tianqi.zwtj.Storage.sharedprefer.UserSharedper;
import com.app.tianqi.zwtj.utils.StrUtil;

/**
 * 购买弹窗
 */
public class BuyDialog extends BaseCustomDialog implements View.OnClickListener {
    private TextView mDoneTv, mContent, vip_desc;
    private View mCloseV;
    private Context context;
    private View dialogView;
    private CustomBuyDialogLisTener mDialogLisTener;

    public BuyDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        iniData();
    }

    public BuyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        iniData();
    }

    protected BuyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        iniData();
    }

    /**
     * Each call inflates a fresh view tree and replaces every view field; the VIP description
     * starts visible only when the stored user is a VIP.
     */
    void iniData() {
        UserSharedper mUserSharedper = new UserSharedper(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_buy, null);
        mDoneTv = (TextView) dialogView.findViewById(R.id.tv_done);
        mContent = (TextView) dialogView.findViewById(R.id.tv_content);
        mCloseV = dialogView.findViewById(R.id.close);
        mCloseV.setOnClickListener(this);
        vip_desc = (TextView) dialogView.findViewById(R.id.vip_desc);
        mDoneTv.setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
        if (mUserSharedper.isVip()) {
            vip_desc.setVisibility(View.VISIBLE);
        } else {
            vip_desc.setVisibility(View.GONE);
        }
    }

    public void setContent(String content) {
        if (mContent != null) {
            // Concatenating with an empty string turns a null argument into the text "null"
            // instead of passing null to setText.
            mContent.setText("" + content);
        }
    }

    public void setContentGravity(int Gravity) {
        if (mContent != null) {
            mContent.setGravity(Gravity);
        }
    }

    public View getmCloseV() {
        return mCloseV;
    }

    /**
     * Overrides the VIP-based visibility chosen in iniData; it has to come after any setContext
     * call, since that reruns iniData.
     */
    public void setVipDescVisible(boolean is_vip) {
        if (is_vip) {
            vip_desc.setVisibility(View.VISIBLE);
        } else {
            vip_desc.setVisibility(View.GONE);
        }
    }

    public void setLeftBtnGone() {
    }

    public void setRightBtnGone() {
        mDoneTv.setVisibility(View.GONE);
    }

    public void setRightBtnText(String title) {
        mDoneTv.setText(StrUtil.nullToStr(title));
    }

    public void setLeftBtnText(String title) {
    }

    /**
     * Rebuilds all views against the new context, discarding text, gravity and visibility set
     * earlier, so call it before the other setters.
     */
    public void setContext(Context context) {
        this.context = context;
        iniData();
    }

    public void showDialog() {
        // Both dimensions wrap content, so the dialog is sized by the layout itself.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(dialogView, params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        show();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view yields 1; the close view, the one other view wired here, yields 0.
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

    public void setmDialogLisTener(CustomBuyDialogLisTener mDialogLisTener) {
        this.mDialogLisTener = mDialogLisTener;
    }

    public interface CustomBuyDialogLisTener {
        public void onClick(int flag);
    }


}
