/*
 * Shows a donation form for a temple item and submits it to the donate endpoint after the user
 * confirms the spend. A type of "1" is a free-amount donation typed into price_edit; any other
 * type is a fixed-price item whose priceId, price and counts come from the launching intent. The
 * donor's name, the birth time picked in DateActivity and the selected sex go into the same POST.
 * One onSure handler serves both the purchase confirmation and the post-success dedication dialog,
 * and the action field records which step is active, so action must be set before either dialog is
 * shown.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.ui.activities.common.RechargeActivity;
import com.app.tianqi.zwtj.ui.activities.me.DateActivity;
import com.app.tianqi.zwtj.ui.dialogs.CommonDialog;
import com.app.tianqi.zwtj.ui.dialogs.HxDialog;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class DonateActivity extends BaseTempleActivity implements View.OnClickListener,
        CommonDialog.CommonDialogLisTener, HxDialog.CommonDialogLisTener {
    private ImageView donateImage;
    private TextView descritionText, a_littteText, titleText, priceText, allNumText, birthEdit;
    private EditText nameEdit, price_edit;
    private LinearLayout sexLineBoy, sexLineGirl;
    /**
     * Values from the launching intent. priceId, price, num and sur_num are read only in
     * fixed-price mode and stay null when type is "1".
     */
    private String type, shopId, desc, shopName, priceId, price, num, sur_num;
    /**
     * Step marker read by onSure: "1" is purchase confirmation, "2" is recharge, and "3" is after
     * a successful donation.
     */
    private String action;
    private LinearLayout limitNoLine, limitLine;
    private CommonDialog mCommonDialog;
    private HxDialog mHxDialog;

    // matches the initially selected "boy" option
    private String sex = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_layout);
        initView();
        initListener();
    }

    private void initView() {
        setTitle("捐献");
        mCommonDialog = new CommonDialog(this);
        mCommonDialog.setCommonDialogLisTener(this);
        mHxDialog = new HxDialog(this);
        mHxDialog.setCommonDialogLisTener(this);
        type = getIntent().getStringExtra("type");
        shopId = getIntent().getStringExtra("shopId");
        desc = getIntent().getStringExtra("desc");
        shopName = getIntent().getStringExtra("shopName");
        titleText = (TextView) findViewById(R.id.title_text);
        limitNoLine = (LinearLayout) findViewById(R.id.limit_no_line);
        limitLine = (LinearLayout) findViewById(R.id.limit_line);
        priceText = (TextView) findViewById(R.id.price_text);
        allNumText = (TextView) findViewById(R.id.all_num_text);
        descritionText = (TextView) findViewById(R.id.descrition_text);
        a_littteText = (TextView) findViewById(R.id.a_littte_text);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        sexLineBoy = (LinearLayout) findViewById(R.id.sex_line_boy);
        sexLineGirl = (LinearLayout) findViewById(R.id.sex_line_girl);
        birthEdit = (TextView) findViewById(R.id.birth_edit);
        donateImage = (ImageView) findViewById(R.id.donate_image);
        price_edit = (EditText) findViewById(R.id.price_edit);
        titleText.setText(shopName);

        // The launching intent must supply "type" because it is dereferenced here. A value of "1"
        // shows the free-amount input and hides the price and count line.
        if (type.equals("1")) {
            limitNoLine.setVisibility(View.VISIBLE);
            limitLine.setVisibility(View.GONE);
            a_littteText.setVisibility(View.GONE);
        } else {
            priceId = getIntent().getStringExtra("priceId");
            price = getIntent().getStringExtra("price");
            num = getIntent().getStringExtra("num");
            sur_num = getIntent().getStringExtra("sur_num");
            limitNoLine.setVisibility(View.GONE);
            limitLine.setVisibility(View.VISIBLE);
            a_littteText.setVisibility(View.VISIBLE);
            priceText.setText("￥" + price);
            // For example, num "10" and sur_num "3" produce 共10根顶梁柱,已捐献3根, meaning 10 pillars in
            // total with 3 donated.
            allNumText.setText("共" + num + "根顶梁柱,已捐献" + sur_num + "根");
        }
        descritionText.setText(desc);
        sexLineBoy.setSelected(true);
    }

    private void initListener() {
        sexLineBoy.setOnClickListener(this);
        sexLineGirl.setOnClickListener(this);
        donateImage.setOnClickListener(this);
        birthEdit.setOnClickListener(this);


    }

    /**
     * Sends money in free-amount mode or priceid in fixed-price mode, never both, plus the trimmed
     * name, birth text and sex, which can be empty strings. Tag 0 routes the reply to the success
     * branch of onResponse.
     */
    private void postData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("shopid", shopId);
        if (type.equals("1")) {
            param.put("money", price_edit.getText().toString().trim());
        } else {
            param.put("priceid", priceId);
        }
        param.put("name", nameEdit.getText().toString().trim());
        param.put("birth", birthEdit.getText().toString().trim());
        param.put("sex", sex);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlDonate, param, 0), this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Calendar flags filled by the date picker callback. yangli becomes "2" when isChina is true
     * and "1" otherwise, and runyue becomes "1" for a leap month and "0" otherwise.
     */
    private String yangli = "0", runyue = "1";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.birth_edit:
                Intent bIntent = new Intent(this, DateActivity.class);
                bIntent.putExtra("isShowHour", true);
                bIntent.putExtra("isShowChina", true);
                // The listener is set through DateActivity's static setter after the start call.
                // The callback writes year-month-day and hour back into birthEdit, with the
                // minutes always fixed at 00.
                skipActivity(DateActivity.class, bIntent);
                DateActivity.setmChinaDateChooseListener(new DateActivity.ChinaDateChooseListener() {
                    @Override
                    public void onUpdata(int mYear, int mMonth, int mDay, int mHour, boolean isChina, boolean isRunMonth) {
                        String birthday = mYear + "-" + StrUtil.format2f(mMonth) +
                                "-" + StrUtil.format2f(mDay) + " " + StrUtil.format2f(mHour) + ":00";
                        birthEdit.setText(birthday);

                        if (isRunMonth) {
                            runyue = "1";
                        } else {
                            runyue = "0";

                        }
                        if (isChina) {
                            yangli = "2";
                        } else {
                            yangli = "1";
                        }
                    }
                });
                break;
            // The two sex options are kept mutually exclusive, and sex follows the selection: "1"
            // for boy and "2" for girl.
            case R.id.sex_line_boy:
                sexLineBoy.setSelected(true);
                sexLineGirl.setSelected(false);
                sex = "1";
                break;
            case R.id.sex_line_girl:
                sexLineBoy.setSelected(false);
                sexLineGirl.setSelected(true);
                sex = "2";
                break;
            case R.id.donate_image://随喜物品（点击完成后弹出购买框）
                if (type.equals("1")) {
                    // In free-amount mode, an empty amount is blocked with a toast; otherwise the
                    // typed amount appears in both the confirmation text and the button.
                    if (TextUtils.isEmpty(price_edit.getText().toString().trim())) {
                        showShortToast("请输入随喜金额");
                    } else {
                        action = "1";
                        mCommonDialog.setVipDescAble(true);
                        mCommonDialog.setContent("您确定花费" + price_edit.getText().toString().trim() + "天玉完成购买吗？\n");
                        mCommonDialog.setBtnText(price_edit.getText().toString().trim());
                        mCommonDialog.showDialog();
                    }
                } else {
                    // Fixed-price mode confirms with the price from the intent, which the user
                    // cannot edit.
                    action = "1";
                    mCommonDialog.setVipDescAble(true);
                    mCommonDialog.setContent("您确定花费" + price + "天玉完成购买吗？\n");
                    mCommonDialog.setBtnText(price);
                    mCommonDialog.showDialog();
                }
                break;
        }
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                // Broadcasts donate_success_refresh so any receivers registered for that action
                // can refresh. action becomes "3", so either button of the following dialog
                // finishes this screen.
                Intent intent = new Intent("donate_success_refresh");
                sendBroadcast(intent);
                action = "3";
                mHxDialog.setTitleTxt("缘主捐献成功，是否回向？");
                mHxDialog.showDialog();
            }
        }
    }

    @Override
    public void onSure(int type) {
        // Both dialogs share this listener, so both are dismissed no matter which one fired.
        mCommonDialog.dismiss();
        mHxDialog.dismiss();
        if (type == 1) {
            // Type 1 confirms: action "1" posts the donation, "2" opens RechargeActivity, and "3"
            // closes the screen.
            if (action.equals("1")) {
                postData();
            } else if (action.equals("2")) {
                Intent intent = new Intent(this, RechargeActivity.class);
                startActivity(intent);
            } else if (action.equals("3")) {
                finish();
            }

        } else {
            // Any other type closes the screen only when action is "3", so cancelling a purchase
            // leaves the form open for editing.
            if (action.equals("1")) {

            } else if (action.equals("2")) {

            } else if (action.equals("3")) {
                finish();
            }

        }
    }
}
