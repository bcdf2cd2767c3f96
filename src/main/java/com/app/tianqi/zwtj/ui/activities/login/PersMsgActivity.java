/*
 * Collects birthday and sex after login and posts them to the server. Tapping the birthday row
 * opens DateActivity and registers a static listener that fills in the birthday text and the
 * calendar-type and leap-month flags. Sex is held as the selected state of two mutually exclusive
 * rows. On success the screen opens the main activity, marks the form written in user preferences,
 * broadcasts login_success_refresh and closes. Pressing back instead asks the application to
 * finish all activities.
 */
package com.app.tianqi.zwtj.ui.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.me.DateActivity;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 填写个人信息
 */
public class PersMsgActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Value of the action extra; the login screen passes "1".
     */
    private String action;
    /**
     * 生日
     */
    private LinearLayout birthdayLine;
    private TextView birthdayText;
    /**
     * 男孩
     */
    private LinearLayout sexBoyLine;
    /**
     * 女孩
     */
    private LinearLayout sexGirlLine;

    private TextView vipInstro,tvSure;


    /**
     * 是否是阳历
     */
    private String yangli = "0";
    /**
     * 是否是润月
     */
    private String runyue = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pers_msg);
        initView();
        initListener();
    }
    private void initView(){
        action = getIntent().getStringExtra("action");
        birthdayLine = (LinearLayout) findViewById(R.id.birthday_line);
        birthdayText = (TextView) findViewById(R.id.birthday_text);
        sexBoyLine = (LinearLayout) findViewById(R.id.sex_boy_line);
        sexGirlLine = (LinearLayout) findViewById(R.id.sex_girl_line);
        vipInstro = (TextView) findViewById(R.id.vip_instro);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        // The vip note is shown only to VIP users.
        if (mUserSharedper.isVip()){
            vipInstro.setVisibility(View.VISIBLE);
        }else {
            vipInstro.setVisibility(View.GONE);
        }

    }

    private void initListener(){
        // Boy is the default selection, so getSex returns "1" unless the girl row is tapped.
        sexBoyLine.setSelected(true);
        sexGirlLine.setSelected(false);
        birthdayLine.setOnClickListener(this);
        sexBoyLine.setOnClickListener(this);
        sexGirlLine.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLogin()){
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sex_boy_line:
                sexBoyLine.setSelected(true);
                sexGirlLine.setSelected(false);
                break;
            case R.id.sex_girl_line:
                sexBoyLine.setSelected(false);
                sexGirlLine.setSelected(true);
                break;
            case R.id.birthday_line:
                Intent intent = new Intent(this, DateActivity.class);
                intent.putExtra("isShowHour", true);
                intent.putExtra("isShowChina", true);
                // The result comes back through a listener registered with a static setter on
                // DateActivity, not through an activity result.
                skipActivity(DateActivity.class, intent);
                DateActivity.setmChinaDateChooseListener(new DateActivity.ChinaDateChooseListener() {
                    @Override
                    public void onUpdata(int mYear, int mMonth, int mDay, int mHour, boolean isYangLi, boolean isRunMonth) {
                        // Builds "year-month-day hour:00", with format2f applied to the month, day
                        // and hour.
                        String birthday = mYear + "-" + StrUtil.format2f(mMonth) + "-" + StrUtil.format2f(mDay) + " " + StrUtil.format2f(mHour) + ":00";
                        birthdayText.setText(birthday);
                        // The leap flag becomes "1" or "0". The calendar flag becomes "1" for
                        // solar and "2" otherwise, while the field initialisers are "0" and "1".
                        if (isRunMonth) {
                            runyue = "1";
                        }else {
                            runyue = "0";
                        }
                        if (isYangLi) {
                            yangli = "1";
                        }else {
                            yangli = "2";
                        }
                    }
                });
                break;
            case R.id.tv_sure:
                // Blocks submission until the birthday text has been filled in.
                if (StrUtil.isEmpty(birthdayText.getText().toString())){
                    showShortToast("请选择生日");
                    return;
                }
                postPersMsgData(birthdayText.getText().toString().trim(),getSex(),yangli,runyue);
                break;
            default:
                break;
        }

    }

    private void postPersMsgData(String birthday,String sex,String yangli,String runyue){
        showLoadDialog();
        HashMap<String,String> params = new HashMap<>();
        // The calendar flag goes out as type and the leap flag as isleap.
        params.put("type",yangli);
        params.put("isleap",runyue);
        params.put("birthday",birthday);
        params.put("sex",sex);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlWritePersMsg, params,0), this);

    }

    @Override
    public void onResponse(String json, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(json, call, response, packageParams);

        hideLoadDialog();
        if(NetHelper.getResultByJson(json)!=NetCode.Success){
            showShortToast(NetHelper.getDescByJson(json));
        }else{
            if (packageParams.getmTag()==0){
                // 提交成功
                skipActivity(MainActivity.class);
                mUserSharedper.putBoolean("iswritepersmsg", true);
                Intent intentActivity = new Intent("login_success_refresh");
                sendBroadcast(intentActivity);
                finish();
            }
        }
    }


    private String getSex(){
        // "1" when the boy row is selected, otherwise "2".
        return sexBoyLine.isSelected() ? "1" : "2";
    }

    @Override
    public void onBackPressed() {
        // Replaces default back handling without calling super; the application's
        // FinishActivityAllClass is called instead.
        TJApplication tjApplication = (TJApplication) getApplication();
        tjApplication.FinishActivityAllClass();
    }
}
