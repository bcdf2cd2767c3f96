/*
 * Registers a new account by phone number: the user first requests an SMS verification code, then
 * submits the phone, the password twice, the code and an optional referrer phone. Both requests go
 * through mNetUtil with a tag (0 = register, 1 = send code), and onResponse branches on that tag.
 * A successful code request stores the send time and starts a one-second Timer. The timer's ticks
 * go through the Handler so the send button is updated on the UI thread, and iniView reads the
 * stored time so a countdown carries on when the page is reopened. A successful registration saves
 * the session and profile fields to shared preferences and moves on to PersMsgActivity.
 */
package com.app.tianqi.zwtj.ui.activities.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.components.umeng.UmengConfig;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.RegEntry;
import com.app.tianqi.zwtj.utils.MD5Util;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description: 注册页面
 */
public class RegAvtivity extends BaseActivity {

    private EditText mPhoneEt;
    private EditText mPersonPhoneEt;
    private EditText mPw1Et;
    private EditText mPw2Et;
    private EditText mCodeEt;

    private TextView mCodeTv;
    /**
     * Seconds elapsed since the code was sent; the button label shows MAX_TIME - count.
     */
    private int count = 0;
    /**
     * The timer increments count before it posts, so starting from 0 the first tick shows "60秒".
     * At count 61 the button resets, so the label runs from 60 down to 1.
     */
    private final static int MAX_TIME = 61;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created on the main thread, so the messages are handled there. The Timer thread may not
     * touch views, so it posts what 0 to show the remaining seconds with the button disabled, and
     * what 1 to restore the button and stop the timer.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mCodeTv.setEnabled(false);
                    mCodeTv.setText("  " + (MAX_TIME - count) + "秒  ");
                    break;
                case 1:
                    mCodeTv.setText("获取");
                    mCodeTv.setEnabled(true);
                    // Stopping the timer here keeps count from passing MAX_TIME; otherwise the
                    // next tick would post 0 again and the label would show -1.
                    destroyTimer();
                    break;
            }
        }
    };

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_reg);
        setTitle("手机注册");
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mPw1Et = (EditText) findViewById(R.id.et_pw1);
        mPw2Et = (EditText) findViewById(R.id.et_pw2);
        mCodeEt = (EditText) findViewById(R.id.et_code);
        mPersonPhoneEt = (EditText) findViewById(R.id.et_friend_phone);
        mCodeTv = (TextView) findViewById(R.id.tv_send);

        // Seconds since the last code was sent. When no send time is stored the default 0 makes
        // this huge, so no countdown starts. Example: a code sent 20 s ago gives count 20, and the
        // first tick shows 61-21 = 40 seconds.
        int timeTemp = (int) ((System.currentTimeMillis() - mAppSharedper.getLong("CodeTime", 0)) / 1000);
        // Only a send less than 60 s ago resumes the countdown; a zero or negative difference is
        // ignored.
        if (timeTemp > 0 && timeTemp < 60) {//正常时间
            count = timeTemp;
            downTime();
        }

        mPhoneEt.setSelection(mPhoneEt.getText().toString().length());
        findViewById(R.id.tv_done).setClickable(true);
    }

    @Override
    protected void iniData() {
        super.iniData();
    }

    /**
     * 注册
     * @param view
     */
    public void onDoneListener(View view) {
        String phone = mPhoneEt.getText().toString().trim();
        String pw = mPw1Et.getText().toString().trim();
        String pw1 = mPw2Et.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        String friendPhone = mPersonPhoneEt.getText().toString().trim();
        // The checks run in order and only the first failure is toasted. The length rule (6 to 12)
        // applies to the trimmed first password, and the second password must match it exactly.
        if (StrUtil.isEmpty(phone)) {
            showShortToast(R.string.phone_tip);
        } else if (StrUtil.isEmpty(pw)) {
            showShortToast(R.string.pw_tip2);
        } else if (StrUtil.isEmpty(pw1)) {
            showShortToast(R.string.pw_tip3);
        } else if (pw.length() < 6) {
            showShortToast("您输入的密码不能少于6位!");
        } else if (pw.length() > 12) {
            showShortToast("密码由6-12位数字或字母组成!");
        } else if (!pw.equals(pw1)) {
            showShortToast("两次输入密码不相同");
        } else if (StrUtil.isEmpty(code)) {
            showShortToast("请输入验证码!");
        } else {
            loadData(phone, pw, code, friendPhone);
        }
    }

    /**
     * 获取手机验证码
     * @param view
     */
    public void onSendListener(View view) {
        String phone = mPhoneEt.getText().toString().trim();
        if (StrUtil.isEmpty(phone)) {
            showShortToast(R.string.phone_tip);
        } else {
            loadDataSend(phone);
        }
    }

    /**
     * The password is sent only as its MD5 hash. The referrer phone may be an empty string. Tag 0
     * routes the reply to the registration branch of onResponse.
     */
    private void loadData(String phone, String pw, String code, String friendPhone) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", phone);
        param.put("password", MD5Util.getMD5(pw));
        param.put("checkcode", code);
        param.put("parent_mobile", friendPhone);
        NetPackageParams mNetPackageParams = new NetPackageParams(Config.Url.UrlReg, param, 0);
        mNetUtil.loadDataPost(mNetPackageParams, this);
    }

    private void loadDataSend(String phone) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", phone);
        param.put("type", "1");
        // Tag 1 routes the reply to the countdown branch of onResponse.
        NetPackageParams mNetPackageParams = new NetPackageParams(Config.Url.UrlSendCode, param, 1);
        mNetUtil.loadDataPost(mNetPackageParams, this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        // The server's description is toasted for both success and failure replies.
        showShortToast(NetHelper.getDescByJson(result));
        if (NetHelper.getResultByJson(result) == NetCode.Success) {
            if (packageParams.getmTag() == 0) {
                MobclickAgent.onEvent(this, UmengConfig.Str.EVENT_ID_REG);
                RegEntry regEntry= JsonUtil.fromJson(result,RegEntry.class);
                RegEntry.ContentBean regBean=regEntry.getContent();

                mAppSharedper.putBoolean("isLogin", true);
                mUserSharedper.putString("sessionid", regBean.getSessionid());
                mUserSharedper.putString("uid", regBean.getUid());
                mUserSharedper.putString("rytoken", StrUtil.nullToStr(regBean.getToken()));
                mUserSharedper.putString("headicon", StrUtil.nullToStr(regBean.getHeadicon()));
                mUserSharedper.putString("username", StrUtil.nullToStr(regBean.getUsername()));
                mUserSharedper.putString("isvip", StrUtil.nullToStr(regBean.getIsvip()));
                mUserSharedper.putString("isappvip", StrUtil.nullToStr(regBean.getIsvip()));
                // The stored phone is read back from the request parameters, so it is exactly the
                // value that was registered.
                mAppSharedper.putString("phone", packageParams.getParams().get("mobile"));

                //跳转个人信息页面
                Intent intent=new Intent(this, PersMsgActivity.class);
                intent.putExtra("action", "2");
                startActivity(intent);
                // Finishing keeps the Back button from returning to the registration form after
                // the account exists.
                finish();
            } else if (packageParams.getmTag() == 1) {
                // The send time is persisted so that iniView can resume the countdown if the page
                // is recreated.
                mAppSharedper.putLong("CodeTime", System.currentTimeMillis());
                count = 0;
                downTime();
            }
        }
    }


    /**
     * 倒计时
     */
    private void downTime() {
        // Each call creates a fresh Timer and task and stores them in the fields that destroyTimer
        // cancels.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                count++;
                if (count == MAX_TIME) {
                    RegAvtivity.this.handler.sendEmptyMessage(1);
                } else {
                    RegAvtivity.this.handler.sendEmptyMessage(0);
                }
            }
        };
        // Zero delay makes the first tick run at once, so the button is disabled immediately after
        // a send.
        timer.schedule(timerTask, 0, 1000);
    }

    private void destroyTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling on destroy stops the timer thread from posting to the handler after the page
        // is gone.
        destroyTimer();
    }
}
