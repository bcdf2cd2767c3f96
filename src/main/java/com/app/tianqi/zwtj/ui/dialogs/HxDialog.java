/*
 * Shows a centred dialog with a title, a text area, a confirm button and a close icon, and reports
 * the user's choice to a CommonDialogLisTener as an index. Each constructor builds and attaches
 * the views in iniData, and setContext reruns it after detaching the old view. Confirm reports 1
 * and then posts a request to Config.Url.UrlHuixiang with this dialog as the callback, while close
 * and the outside-touch hook report 0. The setters write to the views from the most recent
 * iniData, so they must be called after any setContext call.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.components.net.NetUtil;
import com.app.tianqi.zwtj.components.net.OnStringCallback;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class HxDialog extends BaseCustomDialog implements View.OnClickListener, OnStringCallback {

    private EditText content,content1;

    private TextView sure,titleTv;

    private ImageView close;

    private LinearLayout line_one;

    private View dialogView;

    private Context context;

    @Override
    public void onResponse(String strData, NetPackageParams packageParams) {
    }

    @Override
    public void onResponse(String strData, Call call, Response response, NetPackageParams packageParams) {
    }

    public interface CommonDialogLisTener {
        void onSure(int index);

    }

    public void setContent(String conent) {

        content1.setText(conent);

    }

    public void setBtnText(String txt) {

        sure.setText(StrUtil.nullToStr(txt));
    }


    public void setTitleTxt(String txt) {

        titleTv.setText(StrUtil.nullToStr(txt));
    }

    private CommonDialogLisTener mDialogLisTener;


    /**
     * Switches to a new context and rebuilds the views: the old dialogView is removed from its
     * parent first, so only the newly inflated view remains in the dialog content once iniData
     * adds a fresh one.
     */
    public void setContext(Context context) {
        this.context = context;
        if (dialogView != null && dialogView.getParent() instanceof ViewGroup) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        iniData();
    }

    public HxDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        iniData();
    }

    public HxDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        iniData();
    }

    protected HxDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        this.context = context;
        iniData();
    }


    void iniData() {

        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_hx_layout, null);

        line_one = (LinearLayout) dialogView.findViewById(R.id.line_one);
        content = (EditText) dialogView.findViewById(R.id.content);
        sure = (TextView) dialogView.findViewById(R.id.sure);
        titleTv = (TextView) dialogView.findViewById(R.id.title);
        close = (ImageView) dialogView.findViewById(R.id.close);
        content1 = (EditText) dialogView.findViewById(R.id.content1);

        sure.setOnClickListener(this);
        close.setOnClickListener(this);

        // Outside touches do not cancel this dialog.
        this.setCanceledOnTouchOutside(false);

        LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is the window width less 60dp, set over the MATCH_PARENT passed above; height
        // wraps the content.
        layoutP.width = DipUtil.getWindowWidth(context) - DipUtil.dip2px(context, 60);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // addContentView adds rather than replaces, which is why setContext detaches the previous
        // view before calling iniData again.
        this.addContentView(dialogView, layoutP);

    }


    public void showDialog() {
        this.show();
    }

    @Override
    public void onClick(View v) {

        // Confirm notifies the listener with 1 before the request is sent, so the listener runs
        // whatever the request's outcome.
        if (v.getId() == R.id.sure) {

            if (null != mDialogLisTener) {
                mDialogLisTener.onSure(1);
            }
            loadDataDone();

        } else if (v.getId() == R.id.close) {
            if (null != mDialogLisTener) {
                mDialogLisTener.onSure(0);
            }
        }
    }

    /**
     * Treats an outside touch like the close icon: after the base handling, the listener gets 0.
     */
    @Override
    protected void onTouchOutside() {
        super.onTouchOutside();
        if (null != mDialogLisTener) {
            mDialogLisTener.onSure(0);
        }
    }


    public void setCommonDialogLisTener(CommonDialogLisTener dialogLisTener) {
        mDialogLisTener = dialogLisTener;
    }


    /**
     * 点击完成任务回向
     */
    private void loadDataDone() {
        // The request is sent with an empty parameter map, and NetUtil reports the result to this
        // dialog's onResponse methods.
        HashMap<String, String> param = new HashMap<>();

        NetUtil mNetUtil = new NetUtil();
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlHuixiang, param, 0), this);
    }

}
