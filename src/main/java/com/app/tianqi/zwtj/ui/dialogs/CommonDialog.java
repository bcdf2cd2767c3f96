/*
 * Shows a confirmation prompt from dialog_common_layout with a title, message, confirm row and
 * close icon, sized to the screen width. iniData inflates the view, computes the width, attaches
 * the view with addContentView and sets the VIP description from UserSharedper, so the dialog is
 * ready once constructed and showDialog only shows it. Clicks go to CommonDialogLisTener with 1
 * for the confirm row and 0 for the close icon, and the dialog stays open, leaving dismissal to
 * the caller. Touches outside never cancel it.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.Storage.sharedprefer.UserSharedper;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

public class CommonDialog extends BaseCustomDialog implements View.OnClickListener {

    private TextView content;
    private ImageView close;
    private TextView sure;
    private ImageView sureimg;
    private LinearLayout sure_lly;
    private Context context;
    private View dialogView;
    private CommonDialogLisTener mDialogLisTener;
    private UserSharedper mUserSharedper;
    private TextView vip_desc, title;

    public CommonDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        iniData();
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        iniData();
    }

    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        iniData();
    }

    void iniData() {
        mUserSharedper = new UserSharedper(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_common_layout, null);
        content = (TextView) dialogView.findViewById(R.id.content);
        sure = (TextView) dialogView.findViewById(R.id.sure);
        sure_lly = (LinearLayout) dialogView.findViewById(R.id.sure_lly);
        close = (ImageView) dialogView.findViewById(R.id.close);
        sureimg = (ImageView) dialogView.findViewById(R.id.sureimg);
        vip_desc = (TextView) dialogView.findViewById(R.id.vip_desc);
        title = (TextView) dialogView.findViewById(R.id.title);
        sure_lly.setOnClickListener(this);
        close.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        // Starts as full width and wrap-content height; the width is then replaced by the screen
        // width minus 60dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.width = DipUtil.getWindowWidth(context) - DipUtil.dip2px(context, 60.0F);
        // The header area keeps a 636:60 width-to-height ratio; for a 1080px screen at density 3,
        // width is 1080 − 180 = 900 and height 900 × 60 / 636 = 84 after integer division.
        DipUtil.setViewWidthHeight(dialogView.findViewById(R.id.content_view1), params.width, params.width * 60 / 636);
        getWindow().setGravity(Gravity.CENTER);
        if (mUserSharedper.isVip()) {
            vip_desc.setVisibility(View.VISIBLE);
        } else {
            vip_desc.setVisibility(View.GONE);
        }

        // The view is attached here rather than in showDialog, which is why setContext detaches it
        // first.
        addContentView(dialogView, params);
    }

    public void setContent(String content) {
        this.content.setText(content);
    }

    public void setBtnText(String title) {
        sure.setText(StrUtil.nullToStr(title));
    }

    public void setContext(Context context) {
        this.context = context;
        // Removing the previously attached layout keeps the content area from holding both the old
        // and the newly inflated copy.
        if (dialogView != null && dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        iniData();
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        // The money icon is shown only when a listener is set, and the dialog is not dismissed
        // here, so the listener decides whether to close it.
        if (v.getId() == R.id.sure_lly) {
            if (mDialogLisTener != null) {
                mDialogLisTener.onSure(1);
                sureimg.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.close) {
            if (mDialogLisTener != null) {
                mDialogLisTener.onSure(0);
                sureimg.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCommonDialogLisTener(CommonDialogLisTener mDialogLisTener) {
        this.mDialogLisTener = mDialogLisTener;
    }

    public interface CommonDialogLisTener {
        public void onSure(int flag);
    }

    public ImageView getSureimg() {
        return sureimg;
    }

    public void hideMoneyIcon() {
        sureimg.setVisibility(View.GONE);
    }

    /**
     * Passing true restores the VIP-based rule from iniData; false hides the description
     * regardless of VIP state.
     */
    public void setVipDescAble(boolean enable) {
        if (enable) {
            if (mUserSharedper.isVip()) {
                vip_desc.setVisibility(View.VISIBLE);
            } else {
                vip_desc.setVisibility(View.GONE);
            }
        } else {
            vip_desc.setVisibility(View.GONE);
        }
    }

    public void setDialogTitle(String titleStr) {
        title.setText(titleStr);
    }
}
