/*
 * Help page whose item taps are routed by view id. The customer-service item opens a BuyDialog
 * showing contact details, and its right button copies a number to the clipboard. The other three
 * items each open WebviewActivity with a title and a page URL from Config. The layout and title
 * are set in iniData, and iniView only calls super.
 */
package com.app.tianqi.zwtj.ui.activities.me;

import android.content.Intent;
import android.view.View;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.utils.CommonUtil;

/**
 * Description: 帮助页面
 */

public class HelpActivity extends BaseActivity {

    @Override
    protected void iniData() {
        super.iniData();
        setContentView(R.layout.activity_help);
        setTitle(getString(R.string.need_help));
    }

    @Override
    protected void iniView() {
        super.iniView();
    }

    /**
     * Any id not listed below falls through and does nothing.
     */
    public void onSkipListener(View view) {
        switch (view.getId()) {
            case R.id.onclickitem1://客服电话
                BuyDialog dialog = new BuyDialog(this);
                // The text is split into sections by blank lines.
                dialog.setContent("在线时间：周一至周五9：00—18：00，节假日除外\n\n客服QQ:13800000000\n\n客服微信:13800000000\n\n客服电话:13800000000");
                dialog.setRightBtnText("复制号码");
                dialog.setVipDescVisible(false);
                dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                    @Override
                    public void onClick(int type) {
                        // Only type 1, the button relabelled above, copies the number; other types
                        // just let the dialog close.
                        if (type == 1) {
                            CommonUtil.Copy(HelpActivity.this, "13800000000");
                            showShortToast("已复制到剪切板");
                        }
                    }
                });
                dialog.showDialog();
                break;
            case R.id.onclickitem3://使用说明
                // The remaining items each pass "title" and "url" extras to the same
                // WebviewActivity and differ only in those values.
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("title", "使用说明");
                intent.putExtra("url", Config.Url.UrlH5_Desuse);
                startActivity(intent);
                break;
            case R.id.onclickitem4://关于我们
                Intent intent1 = new Intent(this, WebviewActivity.class);
                intent1.putExtra("title", "关于我们");
                intent1.putExtra("url", Config.Url.UrlH5_About);
                startActivity(intent1);
                break;
            case R.id.onclickitem5://修行值说明
                Intent intent2 = new Intent(this, WebviewActivity.class);
                intent2.putExtra("title", "修行值说明");
                intent2.putExtra("url", Config.Url.UrlH5Desxiuxing);
                startActivity(intent2);
                break;
        }
    }
}
