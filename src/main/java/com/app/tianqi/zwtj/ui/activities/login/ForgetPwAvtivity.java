/*
 * Resets a forgotten password in two steps. First the user asks the server to send a verification
 * code to a phone number, then submits the phone, a new password and that code. Both requests go
 * through the shared network helper with a tag, 0 for the reset and 1 for the code, and onResponse
 * branches on that tag. After a code is sent, the send time is saved in app preferences. A
 * once-per-second Timer then counts up while a main-thread Handler shows the seconds left on the
 * send button and keeps it disabled. Reopening the screen within a minute of sending resumes that
 * countdown.
 */
package com.app.tianqi.zwtj.ui.activities.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.utils.MD5Util;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class ForgetPwAvtivity extends BaseActivity {
    private EditText mPhoneEt,mPw1Et,mPw2Et,mCodeEt;
    private TextView mCodeTv;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Countdown length in ticks. The timer fires first at 0 ms, so the button shows 60 down to 1
     * and is re-enabled on the 61st tick.
     */
    private static final int MAX_TIME = 61;

    /**
     * Seconds already elapsed since the last code was sent. The timer thread increments it and the
     * handler reads it on the main thread.
     */
    private int count = 0;

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_forgetpw);
        setTitle(getString(R.string.find_pw));
        mPhoneEt=(EditText)findViewById(R.id.et_phone);
        mPw1Et=(EditText)findViewById(R.id.et_pw1);
        mPw2Et=(EditText)findViewById(R.id.et_pw2);
        mCodeEt=(EditText)findViewById(R.id.et_code);
        mCodeTv=(TextView)findViewById(R.id.tv_send);

        // Seconds since the last successful code request. With no stored time the default of 0
        // yields a value far above 60, so no countdown starts.
        int time_temp= (int) ((System.currentTimeMillis()-mAppSharedper.getLong("CodeTime",0))/1000);
        // Example: a code sent 25 s ago gives count=25, so the first tick raises it to 26 and
        // shows 61-26=35 seconds left.
        if(time_temp>0&&time_temp<60){
            // 如果计算时间间隔在60s内才显示
            count=time_temp;
            // 如果计时器正在计时，则禁止点击
            downTime();
        }

        // Puts the cursor after any text already in the phone field.
        mPhoneEt.setSelection(mPhoneEt.getText().toString().length());
    }


    @Override
    protected void iniData() {
        super.iniData();

    }

    /**
     * 重置密码
     */
    public void onDoneListener(View view){
        // Every field is trimmed, so surrounding spaces are neither counted toward the 6–12 length
        // rule nor sent.
        String phone=mPhoneEt.getText().toString().trim();
        String pw=mPw1Et.getText().toString().trim();
        String pw1=mPw2Et.getText().toString().trim();
        String code=mCodeEt.getText().toString().trim();

        if(StrUtil.isEmpty(phone)){
            showShortToast("您输入的信息为空!");
        }else if(StrUtil.isEmpty(phone)){
            showShortToast("请输入手机号码");
        }else if(StrUtil.isEmpty(pw)){
            showShortToast("请输入密码");
        }else if(StrUtil.isEmpty(pw1)){
            showShortToast("请再次输入密码");
        }else if(pw.length()<6){
            showShortToast("您输入的密码不能少于6位!");
        }else if(pw.length()>12){
            showShortToast("密码由6-12位数字或字母组成!");
        }else if(!pw.equals(pw1)){
            showShortToast("您两次输入的密码不一致，请重新输入!");
        }else if(StrUtil.isEmpty(code)){
            showShortToast("请输入验证码!");
        }else{
            loadData(phone,pw,code);
        }
    }

    /**
     * 发送验证码
     */
    public void onSendListener(View view){
        String phone=mPhoneEt.getText().toString().trim();

        if(StrUtil.isEmpty(phone)){
            showShortToast("请输入手机号码");
        }else{
            loadDataSend(phone);
        }
    }

    /**
     * Sends the reset request with tag 0. The password is MD5-hashed via MD5Util, while the phone
     * and code go as typed.
     */
    private void loadData(String phone,String pw,String code){
        showLoadDialog();
        HashMap<String,String> param=new HashMap<>();
        param.put("mobile",phone);
        param.put("password", MD5Util.getMD5(pw));
        param.put("checkcode",code);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlForgetPw, param,0), this);
    }
    /**
     * Requests a verification code with tag 1, sending the fixed type "2" along with the phone
     * number.
     */
    private void loadDataSend(String phone){
        showLoadDialog();
        HashMap<String,String> param=new HashMap<>();
        param.put("mobile",phone);
        param.put("type","2");
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlSendCode, param,1), this);
    }
    @Override
    public void onResponse(String json, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(json, call, response, packageParams);
        hideLoadDialog();
        // The server's message is shown on both success and failure.
        showShortToast(NetHelper.getDescByJson(json));
        if(NetHelper.getResultByJson(json)==NetCode.Success){
            // Tag 0 means the reset succeeded and the screen closes. Tag 1 means a code was sent:
            // the time is stored and a fresh countdown starts from zero.
            if (packageParams.getmTag()==0){
                finish();
            }else if(packageParams.getmTag()==1){
                // 记录时间
                mAppSharedper.putLong("CodeTime",System.currentTimeMillis());
                count = 0;
                // 如果计时器正在计时，则禁止点击
                downTime();
            }
        }
    }

    private void downTime() {
        // Ticks every 1000 ms on a background thread, starting immediately. UI updates are posted
        // to the handler so the views are touched only on the main thread.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                count++;
                if (count == MAX_TIME) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Message 0 updates the remaining-seconds label and keeps the button disabled. Message 1
     * restores the label, re-enables the button and stops the timer.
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
                    destroyTimer();
                    break;
            }
        }
    };

    /**
     * Cancels and clears both timer and task. The null checks make a second call, such as from
     * onDestroy after the countdown has ended, do nothing.
     */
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
        // Stops the background ticks so they no longer post to the handler once the screen is
        // gone.
        destroyTimer();
    }
}
